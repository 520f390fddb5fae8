// Stand-in for NeoForge's PermissionDynamicContext: context for resolving a permission (none is passed here).
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionDynamicContext<T> {
}
