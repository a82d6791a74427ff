// Stand-in for the host: Fabric Loader, written from the mod's calls.
package net.fabricmc.loader.api;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game's config folder, under the folder the game runs in. */
    public Path getConfigDir() {
        File dir = new File("config");
        dir.mkdirs();
        return Paths.get("config");
    }
}
