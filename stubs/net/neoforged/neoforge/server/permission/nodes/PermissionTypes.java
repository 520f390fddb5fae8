// Stand-in for NeoForge's PermissionTypes: the types of permission values.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {

    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>();
}
