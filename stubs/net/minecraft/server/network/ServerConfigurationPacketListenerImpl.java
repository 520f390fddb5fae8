// Stand-in for Minecraft's ServerConfigurationPacketListenerImpl (with the task methods Fabric adds): runs the
// configuration tasks one after another; once none is left, it tells the client to finish configuration.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;

import org.jetbrains.annotations.Nullable;

/**
 * Starts queued tasks one by one when startConfiguration or a matching completeTask is called, and
 * sends the finish packet once the queue is empty.
 */
public class ServerConfigurationPacketListenerImpl extends ServerCommonPacketListenerImpl implements ServerConfigurationPacketListener {

    private final Queue<ConfigurationTask> tasks = new ArrayDeque<>();
    @Nullable
    private ConfigurationTask currentTask;

    public ServerConfigurationPacketListenerImpl(Connection connection, GameProfile owner) {
        super(connection, owner);
    }

    public void addTask(ConfigurationTask task) {
        this.tasks.add(task);
    }

    public void startConfiguration() {
        startNextTask();
    }

    public void completeTask(ConfigurationTask.Type type) {
        ConfigurationTask.Type currentType = this.currentTask != null ? this.currentTask.type() : null;
        if (!type.equals(currentType)) {
            throw new IllegalStateException("Unexpected request for task finish, current task: " + currentType + ", requested: " + type);
        }
        startNextTask();
    }

    /**
     * Unlike Minecraft, this neither refuses while a task is still running nor checks that the
     * connection accepts messages.
     */
    private void startNextTask() {
        this.currentTask = this.tasks.poll();
        if (this.currentTask == null) {
            send(ClientboundFinishConfigurationPacket.INSTANCE);
        } else {
            this.currentTask.start(this::send);
        }
    }
}
