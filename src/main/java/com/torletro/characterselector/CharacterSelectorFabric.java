/*
 * Wires the character selector into a Fabric server. It registers the three custom payload types
 * and hooks the configuration phase, so that a client able to receive the choice payload must pick
 * a character before it enters play. It then sends the resolved character to the player on join,
 * and it creates the selection manager when the server starts. The manager exists only from
 * SERVER_STARTING onward, and characterSelectionManager() throws before then, so the receivers and
 * the join hook depend on the server having started. Logout is handled in two steps: LEAVE marks
 * the player's id in a shared set, and onPlayerSavedDuringLogout clears the active character only
 * for ids found in that set.
 */
package com.torletro.characterselector;

import com.torletro.characterselector.command.DeleteCharacterCommand;
import com.torletro.characterselector.core.ActiveCharacter;
import com.torletro.characterselector.core.CharacterSelectionManager;
import com.torletro.characterselector.core.data.CharacterLoader;
import com.torletro.characterselector.networking.NetworkPayloadDispatcher;
import com.torletro.characterselector.networking.configuration.CharacterSelectConfigurationTask;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectSyncPayload;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.handler.CharacterSelectionServerHandler;
import com.torletro.epherolib.CommonPlatform;
import com.torletro.epherolib.FabricPlatform;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

public class CharacterSelectorFabric extends CharacterSelectorCommon implements ModInitializer {

    /**
     * Holds the ids of players who have left but whose logout save has not yet been handled. An id
     * is added on LEAVE and removed by onPlayerSavedDuringLogout, so a save for a player outside
     * this set keeps their active character.
     */
    private static final Set<UUID> PLAYERS_LOGGING_OUT = new HashSet<>();
    /**
     * Stays null until SERVER_STARTING fires, and is read through characterSelectionManager(),
     * which refuses access while it is unset.
     */
    @Nullable
    private CharacterSelectionManager characterSelectionManager;

    static {
        // Runs once when the class loads, before onInitialize, so the common platform layer is
        // already set to the Fabric implementation when initialization starts.
        CommonPlatform.create(new FabricPlatform());
    }


    @Override
    public void onInitialize() {

        // Payload types must be registered with their codecs before receivers and senders can use
        // them. The choice goes both ways during configuration, while the sync payload goes only
        // to the client during play.
        PayloadTypeRegistry.serverboundConfiguration().register(ServerboundCharacterSelectChoicePayload.TYPE, ServerboundCharacterSelectChoicePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundConfiguration().register(ClientboundCharacterSelectChoicePayload.TYPE, ClientboundCharacterSelectChoicePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundCharacterSelectSyncPayload.TYPE, ClientboundCharacterSelectSyncPayload.STREAM_CODEC);

        // The work is queued onto the server thread with execute, so the selection and the task
        // completion run there and not on the network thread.
        ServerConfigurationNetworking.registerGlobalReceiver(ServerboundCharacterSelectChoicePayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ServerConfigurationPacketListenerImpl handler = context.packetListener();
                try {
                    CharacterSelectionServerHandler.applySelection(payload, characterSelectionManager(), handler.getOwner().id(), handler.getOwner().name());
                    // The task is completed only after applySelection returns normally, which lets
                    // the connection leave configuration. If applySelection throws, the task stays
                    // pending and the catch disconnects the player instead.
                    handler.completeTask(CharacterSelectConfigurationTask.TYPE);
                } catch (Exception exception) {
                    CharacterSelectorCommon.LOG.error("Failed to process character selection payload", exception);
                    // An exception's message can be null, so the disconnect reason falls back to
                    // the exception's toString.
                    handler.disconnect(Component.literal(Objects.requireNonNullElse(exception.getMessage(), exception.toString())));
                }
            });
        });

        ServerConfigurationConnectionEvents.CONFIGURE.register((handler, server) -> {
            // The task is queued only for clients that registered a receiver for the choice
            // payload, so a client without that channel skips the selection step.
            if (ServerConfigurationNetworking.canSend(handler, ClientboundCharacterSelectChoicePayload.TYPE)) {
                handler.addTask(new CharacterSelectConfigurationTask(handler.getOwner().id(), handler.getOwner().name()));
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
                    // Looks up the server-side active character, which may be none, in which case
                    // ActiveCharacter holds null. It then sends that character's id, name and
                    // default flag to this player.
                    ActiveCharacter activeCharacter = CharacterSelectorAPI.getSelectedCharacter(handler.player);
                    NetworkPayloadDispatcher.sendToPlayer(
                            handler.player,
                            new ClientboundCharacterSelectSyncPayload(
                                activeCharacter.getUUID(),
                                activeCharacter.getName(),
                                activeCharacter.isDefaultPlayer()
                        )
                    );
                }
        );

        // Only marks the player here; the active character is cleared later, in
        // onPlayerSavedDuringLogout, when the logout save runs.
        ServerPlayerEvents.LEAVE.register(player -> PLAYERS_LOGGING_OUT.add(player.getGameProfile().id()));

        // Recreated at each server start, loading from characterselections/characters under that
        // world's root folder, so each world keeps its own character store.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> this.characterSelectionManager = new CharacterSelectionManager(
                new CharacterLoader(server.getWorldPath(LevelResource.ROOT).resolve("characterselections/characters"))
        ));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Only sources whose permissions pass the admin-level check can use the delete
            // command.
            DeleteCharacterCommand.register(dispatcher, source -> Commands.LEVEL_ADMINS.check(source.permissions()));
        });

        // Routes NetworkPayloadDispatcher.sendToPlayer through Fabric's play-phase sender, which
        // the JOIN hook above relies on when it sends the sync payload.
        NetworkPayloadDispatcher.setPayloadSender(ServerPlayNetworking::send);
    }

    @Override
    public CharacterSelectionManager characterSelectionManager() {
        // Throws instead of returning null, so a call made before the server starts fails with a
        // clear message.
        if (characterSelectionManager == null) {
            throw new IllegalStateException("CharacterSelectionManager has not been initialized yet");
        }
        return characterSelectionManager;
    }

    public static void onPlayerSavedDuringLogout(ServerPlayer player) {
        UUID playerId = player.getGameProfile().id();
        // Set.remove returns true only for ids marked on LEAVE. A save for a player who has not
        // left therefore keeps their active character, and a second save after logout finds the id
        // gone and does nothing.
        if (PLAYERS_LOGGING_OUT.remove(playerId)) {
            CharacterSelectorCommon.instance().characterSelectionManager().removeActiveCharacter(playerId);
        }
    }
}
