// Stand-in for NeoForge's PermissionGatherEvent: mods register their permission nodes.
package net.neoforged.neoforge.server.permission.events;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {

    public static class Nodes extends PermissionGatherEvent {

        private final Set<PermissionNode<?>> nodes = new HashSet<>();

        /**
         * Duplicates are silently dropped here; NeoForge throws IllegalArgumentException for a
         * duplicate node.
         */
        public void addNodes(PermissionNode<?>... nodes) {
            this.nodes.addAll(List.of(nodes));
        }

        public Set<PermissionNode<?>> getNodes() {
            return this.nodes;
        }
    }
}
