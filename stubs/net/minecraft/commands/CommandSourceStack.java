// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which permissions, and where its answers go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {

    private final CommandSource source;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;
    private final PermissionSet permissions;

    public CommandSourceStack(CommandSource source, MinecraftServer server, @Nullable Entity entity, PermissionSet permissions) {
        this.source = source;
        this.server = server;
        this.entity = entity;
        this.permissions = permissions;
    }

    public PermissionSet permissions() {
        return this.permissions;
    }

    @Nullable
    public Entity getEntity() {
        return this.entity;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    /**
     * allowLogging is ignored here; in Minecraft, true also relays the message to other operators
     * and the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        this.source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        this.source.sendSystemMessage(message);
    }
}
