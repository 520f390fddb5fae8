// Stand-in for NeoForge's PermissionType: the type of a permission's value.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionType<T> {
}
