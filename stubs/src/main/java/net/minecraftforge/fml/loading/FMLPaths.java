// Plain stand-in for Forge: the game's folders, under the game dir given at boot.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    static Path gameDir = Path.of(".");

    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public Path get() {
        return gameDir.resolve(folder);
    }
}
