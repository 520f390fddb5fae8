/*
 * Wires the character-selection flow into NeoForge's event bus, networking and permission systems.
 * A CharacterSelectionManager is built when the server starts, from a characters folder under the
 * world root, and characterSelectionManager() refuses access before then. During configuration
 * each connecting player gets a CharacterSelectConfigurationTask. The choice payload opens the
 * client's selection screen, and the client's reply is applied on the server before the task is
 * finished; if applying fails, the player is disconnected. After login the active character is
 * synced to the client, and name events show the character's display name. A logout marks the
 * player so that the next save drops their active character.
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
import com.torletro.characterselector.networking.handler.CharacterSelectionClientHandler;
import com.torletro.characterselector.networking.handler.CharacterSelectionServerHandler;
import com.torletro.characterselector.networking.handler.SelectedCharacterProfilePayloadClientHandler;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

import org.jetbrains.annotations.Nullable;

/**
 * NeoForge mod entrypoint. Listens to login, config, command registration and networking events
 * to drive the character-selection flow.
 */
@Mod(CharacterSelectorCommon.MOD_ID)
public class CharacterSelectorNeoForge extends CharacterSelectorCommon {

    /**
     * Null until serverStarting runs; reads before that go through characterSelectionManager() and
     * throw.
     */
    @Nullable
    private CharacterSelectionManager characterSelectionManager;

    public CharacterSelectorNeoForge(IEventBus eventBus) {
        // The eventBus argument is unused; handlers are picked up through the static
        // EventBusSubscriber. This lambda makes every NetworkPayloadDispatcher.sendToPlayer call
        // go out through NeoForge's PacketDistributor.
        NetworkPayloadDispatcher.setPayloadSender((player, payload) -> PacketDistributor.sendToPlayer(player, payload));
    }

    @Override
    public CharacterSelectionManager characterSelectionManager() {
        // Throws rather than returning null, so a handler that fires before server start fails at
        // once instead of hitting a null later.
        if (this.characterSelectionManager == null) {
            throw new IllegalStateException("CharacterSelectionManager has not been initialized yet");
        }
        return this.characterSelectionManager;
    }

    /**
     * Each call replaces the previous manager, so every server start gets a fresh manager for that
     * world's folder.
     */
    private void initializeCharacterSelectionManager(CharacterLoader characterLoader) {
        this.characterSelectionManager = new CharacterSelectionManager(characterLoader);
    }

    @EventBusSubscriber(modid = MOD_ID)
    public static class EventHandler {

        /**
         * Ids of players who have logged out but whose save has not yet been seen. playerLogout
         * adds to this set and playerSaved removes from it.
         */
        private static final Set<UUID> PLAYERS_LOGGING_OUT = new HashSet<>();

        /**
         * The default resolver grants the node only when a player is present and passes the admin
         * command level; with a null player it returns false.
         */
        private static final PermissionNode<Boolean> DELETE_CHARACTER_PERMISSION = new PermissionNode<>(
                MOD_ID,
                "delete_character",
                PermissionTypes.BOOLEAN,
                (player, playerUUID, contexts) -> player != null && Commands.LEVEL_ADMINS.check(player.permissions())
        );

        /**
         * Called at the end of login. Sends the player's currently-active character (UUID, name and
         * whether it is the default player) to their client.
         */
        @SubscribeEvent
        public static void playerJoin(PlayerEvent.PlayerLoggedInEvent event) {
            // Only ServerPlayer entities are synced.
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                ActiveCharacter character = CharacterSelectorAPI.getSelectedCharacter(serverPlayer);
                NetworkPayloadDispatcher.sendToPlayer(serverPlayer, new ClientboundCharacterSelectSyncPayload(character.getUUID(), character.getName(), character.isDefaultPlayer()));
            }
        }

        @SubscribeEvent
        public static void playerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            // Removal of the active character is deferred to playerSaved rather than done here.
            PLAYERS_LOGGING_OUT.add(event.getEntity().getGameProfile().id());
        }

        /**
         * Clears the active character of a logging-out player once the player's data is saved.
         */
        @SubscribeEvent
        public static void playerSaved(PlayerEvent.SaveToFile event) {
            UUID playerId = event.getEntity().getGameProfile().id();
            // remove returns true only for ids added at logout, so routine saves of online players
            // keep their character. Each logout clears on exactly one following save, because the
            // id is removed at the same time.
            if (PLAYERS_LOGGING_OUT.remove(playerId)) {
                instance().characterSelectionManager().removeActiveCharacter(playerId);
            }
        }

        /**
         * Replaces the player's display name with the active character's display name.
         * Runs at HIGH priority.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void changePlayerDisplayName(PlayerEvent.NameFormat event) {
            // HIGH priority lets this replacement run before normal-priority listeners, which then
            // see the character's name.
            ActiveCharacter activeCharacter = CharacterSelectorAPI.getSelectedCharacter(event.getEntity());
            event.setDisplayname(activeCharacter.getDisplayName());
        }

        @SubscribeEvent
        public static void changePlayerTabListName(PlayerEvent.TabListNameFormat event) {
            // Uses the same display name as changePlayerDisplayName, so chat and the tab list
            // agree.
            ActiveCharacter activeCharacter = CharacterSelectorAPI.getSelectedCharacter(event.getEntity());
            event.setDisplayName(activeCharacter.getDisplayName());
        }

        /**
         * The loader path resolves to <world root>/characterselections/characters, so each world
         * keeps its own character data.
         */
        @SubscribeEvent
        public static void serverStarting(ServerStartingEvent serverStartingEvent) {
            ((CharacterSelectorNeoForge) instance()).initializeCharacterSelectionManager(new CharacterLoader(serverStartingEvent.getServer().getWorldPath(LevelResource.ROOT).resolve("characterselections/characters")));
        }

        /**
         * Inserts {@link CharacterSelectConfigurationTask} into the configuration phase for the
         * connecting player.
         */
        @SubscribeEvent
        public static void registerConfigurationTasks(RegisterConfigurationTasksEvent event) {
            // Only listeners of this type get the task. The owner's profile id and name tell the
            // task which player it is configuring.
            if (event.getListener() instanceof ServerCommonPacketListenerImpl listener) {
                event.register(new CharacterSelectConfigurationTask(listener.getOwner().id(), listener.getOwner().name()));
            }
        }

        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event) {
            DeleteCharacterCommand.register(event.getDispatcher(), EventHandler::canDeleteCharacter);
        }

        @SubscribeEvent
        public static void registerPermissionNodes(PermissionGatherEvent.Nodes event) {
            event.addNodes(DELETE_CHARACTER_PERMISSION);
        }

        @SubscribeEvent
        public static void registerNetworkPayloads(RegisterPayloadHandlersEvent event) {
            // "1" is the payload protocol version that NeoForge compares between both sides when
            // negotiating.
            PayloadRegistrar registrar = event.registrar("1");

            // Server -> Client (configuration phase): opens the selection screen; the client's choice
            // is sent back as a reply.
            registrar.configurationToClient(ClientboundCharacterSelectChoicePayload.TYPE, ClientboundCharacterSelectChoicePayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CharacterSelectionClientHandler.openSelectionScreen(payload, response -> context.enqueueWork(() -> context.reply(response)))));

            // Client -> Server (configuration phase): applies the chosen character and finishes the
            // configuration task; on failure the player is disconnected.
            registrar.configurationToServer(ServerboundCharacterSelectChoicePayload.TYPE, ServerboundCharacterSelectChoicePayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
                // Any other listener type skips applying a selection but still finishes the task,
                // so configuration is not left waiting on it.
                if (context.listener() instanceof ServerCommonPacketListenerImpl listener) {
                    try {
                        // The selection is tied to the connection owner's id and name, not to
                        // anything in the payload. Any exception thrown here falls to the catch
                        // below.
                        CharacterSelectionServerHandler.applySelection(payload, CharacterSelectorCommon.instance().characterSelectionManager(), listener.getOwner().id(), listener.getOwner().name());

                        // Reached only after applySelection returns normally, so the player moves
                        // on only once the selection is applied.
                        context.finishCurrentTask(CharacterSelectConfigurationTask.TYPE);
                    } catch (Exception e) {
                        // The full exception goes to the log; the player sees only the short
                        // message below.
                        CharacterSelectorCommon.LOG.error("Failed to process character selection payload", e);
                        // A null message falls back to toString(); for example, a message-less
                        // IllegalStateException shows its class name as the disconnect reason.
                        context.disconnect(Component.literal(Objects.requireNonNullElse(e.getMessage(), e.toString())));
                    }
                } else {
                    context.finishCurrentTask(CharacterSelectConfigurationTask.TYPE);
                }
            }));

            // Server -> Client (play phase): notifies the client of the selected character.
            registrar.playToClient(ClientboundCharacterSelectSyncPayload.TYPE, ClientboundCharacterSelectSyncPayload.STREAM_CODEC, (payload, context) -> {
                // The handler is queued with enqueueWork instead of being called directly on the
                // network thread.
                context.enqueueWork(() -> SelectedCharacterProfilePayloadClientHandler.handle(payload));
            });
        }

        /**
         * Used as the delete command's requirement check. Players are resolved through
         * PermissionAPI, so a permission handler can override the node's default.
         */
        private static boolean canDeleteCharacter(CommandSourceStack source) {
            if (source.getEntity() instanceof ServerPlayer serverPlayer) {
                return PermissionAPI.getPermission(serverPlayer, DELETE_CHARACTER_PERMISSION);
            }
            // Sources that are not players, such as the server console, fall back to the plain
            // admin-level check.
            return Commands.LEVEL_ADMINS.check(source.permissions());
        }

    }
}
