// Stand-in for Minecraft's CommandSource: where the answers of a command go.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {

    void sendSystemMessage(Component message);
}
