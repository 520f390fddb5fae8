// Stand-in for NeoForge's PermissionAPI with its default handler: a registered node's value for a player is
// what the node's default resolver answers.
package net.neoforged.neoforge.server.permission;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {

    private static Set<PermissionNode<?>> registeredNodes = Set.of();

    /**
     * Gathers the permission nodes that mods register, as the server does when it starts.
     */
    public static void initializePermissionAPI(IEventBus eventBus) {
        registeredNodes = eventBus.post(new PermissionGatherEvent.Nodes()).getNodes();
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!registeredNodes.contains(node)) {
            throw new IllegalStateException("Permission node " + node.getNodeName() + " is not registered");
        }
        return node.getDefaultResolver().resolve(player, player.getGameProfile().id());
    }
}
