// Stand-in for Fabric API's ClientConfigurationNetworking: the client's receivers of configuration payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientConfigurationNetworking {

    public static final Map<Identifier, ConfigurationPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /**
     * Overwrites any earlier receiver for the id and returns nothing, whereas Fabric keeps the
     * first and returns false.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) {
        RECEIVERS.put(type.id(), handler);
    }

    @FunctionalInterface
    public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> {

        void receive(T payload, Context context);
    }

    public record Context(Minecraft client, PacketSender responseSender) {
    }
}
