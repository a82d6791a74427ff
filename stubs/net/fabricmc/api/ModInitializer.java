// Stand-in for the host: Fabric Loader's main entrypoint, named in fabric.mod.json.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
