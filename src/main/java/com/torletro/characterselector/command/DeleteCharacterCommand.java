/*
 * Registers a delete subcommand under the mod's id and runs it. The command is gated by the
 * predicate the caller passes. The player argument resolves to an online ServerPlayer and the rest
 * of the line becomes the character name. The selection manager then removes that name from the
 * player's saved characters, and a failure or success message goes back to the command source.
 */
package com.torletro.characterselector.command;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /characterselector delete <player> <character>}: removes one of a player's saved characters.
 */
public final class DeleteCharacterCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, Predicate<CommandSourceStack> canDelete) {
        // The root literal is the mod id, so the full syntax is the mod id, then delete, then a
        // player, then a character name.
        dispatcher.register(Commands.literal(CharacterSelectorCommon.MOD_ID)
                .requires(canDelete)
                .then(Commands.literal("delete")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("character", StringArgumentType.greedyString())
                                        .executes(DeleteCharacterCommand::deleteCharacter)))));
    }

    private static int deleteCharacter(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        String playerName = player.getGameProfile().name();
        String characterName = StringArgumentType.getString(context, "character");
        // Names are compared exactly, case included, and the file is only rewritten when a match
        // was removed; the player's in-memory active character is left as it is.
        if (!CharacterSelectorCommon.instance().characterSelectionManager().deleteCharacter(player.getGameProfile().id(), characterName)) {
            context.getSource().sendFailure(Component.literal(playerName + " has no character named " + characterName));
            // Returning 0 reports that the command did nothing.
            return 0;
        }
        // The supplier builds the message only when it is sent; true asks for it to be relayed
        // beyond the source.
        context.getSource().sendSuccess(() -> Component.literal("Deleted character " + characterName + " of " + playerName), true);
        return Command.SINGLE_SUCCESS;
    }
}
