// Stand-in for NeoForge's PermissionNode: a named permission and the resolver of its default value.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Node name is mod id and name joined by a dot; unlike NeoForge's node, the type argument is
 * discarded.
 */
public final class PermissionNode<T> {

    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modID, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modID + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public PermissionResolver<T> getDefaultResolver() {
        return this.defaultResolver;
    }

    @FunctionalInterface
    public interface PermissionResolver<T> {

        T resolve(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
