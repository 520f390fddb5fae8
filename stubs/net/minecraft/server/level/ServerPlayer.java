// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection and permission level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    public ServerGamePacketListenerImpl connection;
    private final PermissionSet permissions;

    public ServerPlayer(Level level, GameProfile gameProfile, PermissionSet permissions) {
        super(level, gameProfile);
        this.permissions = permissions;
    }

    public PermissionSet permissions() {
        return this.permissions;
    }
}
