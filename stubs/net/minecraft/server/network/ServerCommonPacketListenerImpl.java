// Stand-in for Minecraft's ServerCommonPacketListenerImpl: the server side of a player's connection. As in
// NeoForge, it is an ICommonPacketListener.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public abstract class ServerCommonPacketListenerImpl implements ICommonPacketListener {

    protected final Connection connection;
    private final GameProfile owner;

    protected ServerCommonPacketListenerImpl(Connection connection, GameProfile owner) {
        this.connection = connection;
        this.owner = owner;
    }

    public GameProfile getOwner() {
        return this.owner;
    }

    public void send(Packet<?> packet) {
        this.connection.send(packet);
    }

    /**
     * Closes the connection at once in this stub, unlike Minecraft, which first sends the client a
     * disconnect packet with the reason.
     */
    public void disconnect(Component reason) {
        this.connection.disconnect(reason);
    }
}
