/*
 * Registers the client's packet receivers. During configuration, a choice payload opens the
 * selection screen, and the player's pick goes back through that connection's response sender.
 * During play, a sync payload is passed to the profile handler. Both receivers queue their work on
 * the client instance rather than acting inside the receiver.
 */
package com.torletro.characterselector;

import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectSyncPayload;
import com.torletro.characterselector.networking.handler.CharacterSelectionClientHandler;
import com.torletro.characterselector.networking.handler.SelectedCharacterProfilePayloadClientHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class CharacterSelectorFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientConfigurationNetworking.registerGlobalReceiver(ClientboundCharacterSelectChoicePayload.TYPE, (payload, context) -> {
            // The selection callback keeps the configuration-phase response sender, so the reply
            // travels on the same connection that sent the choice.
            context.client().execute(() -> {
                CharacterSelectionClientHandler.openSelectionScreen(payload, (selection) -> context.responseSender().sendPacket(selection));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(
                ClientboundCharacterSelectSyncPayload.TYPE,
                (payload, context) -> context.client().execute(() -> SelectedCharacterProfilePayloadClientHandler.handle(payload))
        );
    }
}
