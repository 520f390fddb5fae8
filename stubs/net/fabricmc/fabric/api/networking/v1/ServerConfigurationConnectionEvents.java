// Stand-in for Fabric API's ServerConfigurationConnectionEvents: a connection starts its configuration phase.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationConnectionEvents {

    /**
     * Only CONFIGURE here; the real class also has DISCONNECT.
     */
    public static final Event<Configure> CONFIGURE = new Event<>(listeners -> (handler, server) -> listeners.forEach(listener -> listener.onSendConfiguration(handler, server)));

    @FunctionalInterface
    public interface Configure {

        void onSendConfiguration(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
    }
}
