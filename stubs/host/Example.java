// The start: one short session in one world, with the harness playing the host's part around the mod.
package host;

import com.cyritra.CyriTra;
import com.cyritra.item.CoinPurseItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_3222;
import net.minecraft.class_342;

public class Example {
    public static void main(String[] args) {
        class_1657.chatListener = (player, line) -> System.out.println("  [" + player.method_5477().getString() + "'s chat] " + line);
        Host host = Host.start();
        class_3222 alice = host.addPlayer("Alice", 0);
        class_3222 bob = host.addPlayer("Bob", 0);
        class_2338 chestPos = new class_2338(0, 64, 2);
        class_2338 signPos = chestPos.method_10078();
        host.placeChest(chestPos);
        host.placeSign(signPos, "[Trade]", "Alice");

        step("Alice runs /cyritra tradechest looking at the chest");
        alice.lookingAt = chestPos;
        host.run(alice, "cyritra tradechest");

        step("Alice puts 16 diamonds into the chest");
        alice.method_31548().method_5447(0, new class_1799(class_1802.DIAMOND, 16));
        alice.method_31548().method_5447(1, new class_1799(class_1802.DIAMOND, 2));
        System.out.println("  chest opened: " + host.putIntoChest(alice, chestPos, 0));

        step("Alice shift-right-clicks the sign");
        host.use(alice, signPos, true);
        printScreen(host);

        step("Alice drags a diamond into Trade 1, sets 5 copper + 1 iron for 2, BUY, names the shop, and clicks Save");
        int panelX = host.screen().field_22789 - 120;
        host.click(panelX + 18 + 8, 90 + 8);   // her inventory panel, slot 1
        host.click(28 + 16, 107 + 16);          // Trade 1's item slot
        host.clickField(1);
        host.key(class_342.KEY_BACKSPACE);
        host.type("5");
        host.clickField(2);
        host.key(class_342.KEY_BACKSPACE);
        host.type("1");
        host.clickField(4);
        host.key(class_342.KEY_BACKSPACE);
        host.type("2");
        host.clickButton("SELL");
        host.clickField(0);
        host.type("Alice's Diamonds");
        printScreen(host);
        host.clickButton("Save");

        step("Bob puts 3 iron and 20 copper coins into his coin purse");
        bob.method_31548().method_5447(0, new class_1799(CyriTra.COIN_PURSE));
        bob.method_31548().method_5447(1, new class_1799(CyriTra.IRON_COIN, 3));
        bob.method_31548().method_5447(2, new class_1799(CyriTra.COPPER_COIN, 20));
        host.useItem(bob);
        class_1703 purse = bob.currentScreenHandler;
        System.out.println("  [Bob opens the " + bob.currentScreenTitle.getString() + "]");
        purse.method_7601(bob, 9 + 27 + 1);   // shift-click hotbar slot 1
        purse.method_7601(bob, 9 + 27 + 2);   // shift-click hotbar slot 2
        host.closeHandler(bob);
        show("Bob's inventory", bob.method_31548());

        step("Bob shift-right-clicks the sign and clicks Buy");
        host.use(bob, signPos, true);
        printScreen(host);
        host.clickButton("Buy");
        show("Bob's inventory", bob.method_31548());
        show("The chest", (class_2595) host.world.method_8321(chestPos));

        step("Alice runs /cyritra stats looking at the chest");
        alice.lookingAt = chestPos;
        host.run(alice, "cyritra stats");

        step("The server stops");
        host.stop();
    }

    private static void step(String what) {
        System.out.println();
        System.out.println("== " + what);
    }

    private static void printScreen(Host host) {
        System.out.println("  [screen " + host.screen().getClass().getSimpleName() + "]");
        for (String line : host.screenText()) System.out.println("    " + line);
    }

    private static void show(String title, class_1263 inventory) {
        List<String> stacks = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            String line = stack.toString();
            if (stack.method_7909() instanceof CoinPurseItem purse) {
                List<String> inside = new ArrayList<>();
                for (class_1799 coins : purse.getInventory(stack)) {
                    if (!coins.method_7960()) inside.add(coins.toString());
                }
                line += " holding " + inside;
            }
            stacks.add(line);
        }
        System.out.println("  " + title + ": " + stacks);
    }
}
