// Stand-in for Minecraft's Player: a player entity with its profile, on the server or on the client.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {

    private final GameProfile gameProfile;

    public Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    public boolean isLocalPlayer() {
        return false;
    }
}
