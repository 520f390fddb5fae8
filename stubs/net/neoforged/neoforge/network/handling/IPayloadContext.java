// Stand-in for NeoForge's IPayloadContext: the connection a payload came in on, as its handler sees it.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public interface IPayloadContext {

    /**
     * Returns nothing here; NeoForge returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);

    void reply(CustomPacketPayload payload);

    ICommonPacketListener listener();

    void finishCurrentTask(ConfigurationTask.Type type);

    void disconnect(Component reason);
}
