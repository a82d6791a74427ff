// The host harness: plays the game's part around the stand-in host, for the example and the tests.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

/**
 * A server with one world, its players and the one client. The mod is loaded once a JVM from
 * fabric.mod.json's entrypoints, as the loader does; each start is a new server with an empty world.
 */
public class Host {
    private static boolean loaded;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = server.world;
    public final class_310 client = class_310.method_1551();
    /** What the console's commands answered. */
    public final List<String> console = new ArrayList<>();

    private Host() {
    }

    public static Host start() {
        if (!loaded) {
            loadMod();
            loaded = true;
        }
        Host host = new Host();
        host.client.field_1724 = null;
        host.client.method_1507(null);
        CommandRegistrationCallback.EVENT.invoker().register(host.server.dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        return host;
    }

    private static void loadMod() {
        class_1802.bootstrap();
        try (InputStreamReader in = new InputStreamReader(
                Host.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement main : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
            }
            for (JsonElement client : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        } catch (Exception e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    /** Saves the world's persistent state and reads it back, as a restart would. */
    public void saveAndReload() {
        world.method_17983().reload();
    }

    public class_3222 addPlayer(String name, int opLevel) {
        class_3222 player = new class_3222(name, world);
        player.opLevel = opLevel;
        return player;
    }

    public class_2595 placeChest(class_2338 pos) {
        class_2595 chest = new class_2595();
        world.setBlock(pos, class_2246.field_10034, chest);
        return chest;
    }

    public class_2625 placeSign(class_2338 pos, String... lines) {
        class_2625 sign = new class_2625(lines);
        world.setBlock(pos, class_2246.field_10121, sign);
        return sign;
    }

    /** Runs a typed command line (without the slash) as the player; a refused line is an error to the player. */
    public int run(class_3222 player, String line) {
        return execute(new class_2168(player, world, player.opLevel,
            text -> player.method_7353(class_2561.method_43470(text), false)), line);
    }

    /** Runs a command line as the console (op level 4); its answers go to {@link #console}. */
    public int runConsole(String line) {
        return execute(new class_2168(null, world, 4, console::add), line);
    }

    private int execute(class_2168 source, String line) {
        try {
            return server.dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    /** A right-click on a block, sneaking or not; the client follows the player who acts. */
    public class_1269 use(class_3222 player, class_2338 pos, boolean sneaking) {
        connect(player);
        player.sneaking = sneaking;
        player.lookingAt = pos;
        return UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, new class_3965(pos));
    }

    /**
     * Opens a chest with a plain right-click and, when the game would open it (no listener took the
     * click), moves the stack in the player's inventory slot into it. False if the chest stayed shut.
     */
    public boolean putIntoChest(class_3222 player, class_2338 pos, int inventorySlot) {
        if (use(player, pos, false) != class_1269.field_5811 || !(world.method_8321(pos) instanceof class_2595 chest)) {
            return false;
        }
        for (int i = 0; i < chest.method_5439(); i++) {
            if (chest.method_5438(i).method_7960()) {
                chest.method_5447(i, player.method_31548().method_5438(inventorySlot));
                player.method_31548().method_5447(inventorySlot, class_1799.field_8037);
                return true;
            }
        }
        return false;
    }

    /**
     * A plain right-click on a sign opens the game's sign editor when no listener took the click;
     * the lines typed then replace the sign's text. False if the editor stayed shut.
     */
    public boolean editSign(class_3222 player, class_2338 pos, String... lines) {
        if (use(player, pos, false) != class_1269.field_5811) {
            return false;
        }
        world.setBlock(pos, world.method_8320(pos).method_26204(), new class_2625(lines));
        return true;
    }

    /** Breaks a block: a BEFORE listener can stop it; AFTER runs once the block is gone. */
    public boolean breakBlock(class_3222 player, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            return false;
        }
        world.removeBlock(pos);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
        return true;
    }

    /** A right-click with the item in the main hand. */
    public class_1271<class_1799> useItem(class_3222 player) {
        connect(player);
        return player.method_5998(class_1268.MAIN_HAND).method_7909().method_7836(world, player, class_1268.MAIN_HAND);
    }

    /** Closes the player's open screen handler. */
    public void closeHandler(class_3222 player) {
        player.currentScreenHandler.method_7595(player);
        player.currentScreenHandler = null;
    }

    /** The client connects as this player, closing any screen of another player. */
    public void connect(class_3222 player) {
        if (client.field_1724 == null || client.field_1724.connection != player) {
            client.method_1507(null);
            client.field_1724 = new class_746(player);
        }
    }

    public class_437 screen() {
        return client.field_1755;
    }

    public void click(double x, double y) {
        screen().method_25402(x, y, 0);
    }

    /** Clicks the centre of the screen's button with this label. */
    public void clickButton(String label) {
        class_339 button = screen().children().stream()
            .filter(child -> child instanceof class_4185 b && b.getMessage().getString().equals(label))
            .findFirst().orElseThrow(() -> new IllegalStateException("No button " + label));
        click(button.x + button.width / 2.0, button.y + button.height / 2.0);
    }

    /** Clicks the centre of the screen's text field at this index (in the order the screen added them). */
    public void clickField(int index) {
        class_339 field = screen().children().stream().filter(child -> child instanceof class_342)
            .skip(index).findFirst().orElseThrow();
        click(field.x + field.width / 2.0, field.y + field.height / 2.0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) screen().method_25400(c, 0);
    }

    public void key(int keyCode) {
        screen().method_25404(keyCode, 0, 0);
    }

    public void scroll(double x, double y, double amount) {
        screen().method_25401(x, y, amount);
    }

    /** The text and items the open screen draws, in order. */
    public List<String> screenText() {
        class_332 context = new class_332();
        screen().method_25394(context, -1, -1, 0);
        return context.lines();
    }
}
