// Stand-in for Minecraft's server: its world folder and its players; tasks run at once, on the calling thread.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {

    private final Path worldDirectory;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    public Path getWorldPath(LevelResource resource) {
        return this.worldDirectory.resolve(resource.id()).normalize();
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
