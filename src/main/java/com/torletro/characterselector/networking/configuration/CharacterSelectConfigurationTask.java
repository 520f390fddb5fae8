/*
 * Runs during the connection's configuration phase and starts character selection for one joining
 * player. start first asks the shared selection manager to select a default character for the
 * player's id and name. It then reads that player's characters and the manager's maximum character
 * count and sends both to the client in one custom payload packet. The default selection is made
 * before the list is read.
 */
package com.torletro.characterselector.networking.configuration;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.core.CharacterSelectionManager;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ConfigurationTask;

public record CharacterSelectConfigurationTask(UUID playerId, String playerName) implements ConfigurationTask {

    /**
     * The type key is the mod-namespaced identifier in its string form,
     * "<modid>:character_selection".
     */
    public static final ConfigurationTask.Type TYPE = new ConfigurationTask.Type(Identifier.fromNamespaceAndPath(
            CharacterSelectorCommon.MOD_ID, "character_selection").toString());

    public void start(Consumer<Packet<?>> sender) {
        CharacterSelectionManager manager = CharacterSelectorCommon.instance().characterSelectionManager();
        manager.selectDefaultCharacter(this.playerId, this.playerName);
        // The characters are copied into a new ArrayList, so the payload holds its own list and
        // not the manager's collection.
        sender.accept(new ClientboundCustomPayloadPacket(new ClientboundCharacterSelectChoicePayload(new ArrayList<>(manager.getCharacters(this.playerId)), manager.getMaxCharacterCount())));
    }

    @Override
    public Type type() {
        return TYPE;
    }
}
