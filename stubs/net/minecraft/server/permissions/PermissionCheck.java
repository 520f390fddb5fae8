// Stand-in for Minecraft's PermissionCheck: whether a set of permissions allows something.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionCheck {

    boolean check(PermissionSet permissions);
}
