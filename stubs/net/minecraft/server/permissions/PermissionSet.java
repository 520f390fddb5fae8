// Stand-in for Minecraft's PermissionSet: a permission level, 0 for a player who is no operator, 4 for the console.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
}
