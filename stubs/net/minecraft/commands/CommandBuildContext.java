// Stand-in for Minecraft's CommandBuildContext: the registries that commands are built against (none are used here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
