// Stand-in for Minecraft's Commands: the admin permission check and the command tree builders.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.server.permissions.PermissionCheck;

public class Commands {

    public static final PermissionCheck LEVEL_ADMINS = permissions -> permissions.level() >= 3;

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * Only DEDICATED exists here; Minecraft also has ALL and INTEGRATED.
     */
    public enum CommandSelection {
        DEDICATED
    }
}
