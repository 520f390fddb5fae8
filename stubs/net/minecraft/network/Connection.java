// Stand-in for Minecraft's Connection: the link between the server and one client, made by the host.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public abstract class Connection {

    public abstract void send(Packet<?> packet);

    public abstract void disconnect(Component reason);
}
