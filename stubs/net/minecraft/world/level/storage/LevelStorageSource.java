// Stand-in for Minecraft's LevelStorageSource: the client's saves folder, one folder per world.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {

    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public Path getBaseDir() {
        return this.baseDir;
    }
}
