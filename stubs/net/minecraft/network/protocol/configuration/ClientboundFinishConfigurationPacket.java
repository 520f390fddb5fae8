// Stand-in for Minecraft's ClientboundFinishConfigurationPacket: the server has run all configuration tasks.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.Packet;

public final class ClientboundFinishConfigurationPacket implements Packet<Object> {

    public static final ClientboundFinishConfigurationPacket INSTANCE = new ClientboundFinishConfigurationPacket();

    private ClientboundFinishConfigurationPacket() {
    }
}
