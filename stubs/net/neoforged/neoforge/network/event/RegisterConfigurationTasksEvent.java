// Stand-in for NeoForge's RegisterConfigurationTasksEvent: mods add their tasks to a connection's configuration phase.
package net.neoforged.neoforge.network.event;

import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.bus.api.Event;

public class RegisterConfigurationTasksEvent extends Event {

    private final ServerConfigurationPacketListenerImpl listener;

    public RegisterConfigurationTasksEvent(ServerConfigurationPacketListenerImpl listener) {
        this.listener = listener;
    }

    public ServerConfigurationPacketListener getListener() {
        return this.listener;
    }

    public void register(ConfigurationTask task) {
        this.listener.addTask(task);
    }
}
