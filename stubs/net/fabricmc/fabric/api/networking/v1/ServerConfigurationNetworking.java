// Stand-in for Fabric API's ServerConfigurationNetworking: the server's receivers of configuration payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationNetworking {

    public static final Map<Identifier, ConfigurationPacketHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPacketHandler<T> handler) {
        RECEIVERS.put(type.id(), handler);
    }

    /**
     * Whether the client can receive the payload type: in this game of one process, whether the client registered a
     * receiver for it, which a real client would have told the server.
     */
    public static boolean canSend(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload.Type<?> type) {
        return ClientConfigurationNetworking.RECEIVERS.containsKey(type.id());
    }

    @FunctionalInterface
    public interface ConfigurationPacketHandler<T extends CustomPacketPayload> {

        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerConfigurationPacketListenerImpl packetListener) {
    }
}
