// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server side of a player's connection once in the game.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {

    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        super(connection, player.getGameProfile());
        this.player = player;
        player.connection = this;
    }
}
