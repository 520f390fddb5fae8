/*
 * Decodes base64 skin images from SkinData, uploads each as a texture under the data's location,
 * and caches the resulting class_8685 keyed by that location together with the base64 it came
 * from. A repeat registration with identical base64 reuses the cached texture and only rebuilds
 * the record with the new model and secure flag, while different base64 decodes and uploads again
 * and replaces the entry. clear only empties the map and does not touch uploaded textures.
 */
package com.torletro.characterselector.client;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.core.model.SkinData;
import com.torletro.characterselector.core.model.SkinModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8685;

public final class ServerSkinRegistry {

    /**
     * Each entry keeps the exact base64 its texture was built from, so a later registration can
     * tell whether the image content changed.
     */
    private final Map<class_2960, RegisteredSkin> skins = new HashMap<>();

    /**
     * Defaults the secure flag to true.
     */
    public Optional<class_8685> register(SkinData skinData) {
        return register(skinData, true);
    }

    public Optional<class_8685> register(SkinData skinData, boolean secure) {
        RegisteredSkin existingSkin = skins.get(skinData.location());
        // A cache hit needs an exact string match; model and secure flag come from this call
        // rather than the cached record, so they can change without a new upload.
        if (existingSkin != null && existingSkin.base64().equals(skinData.base64())) {
            return Optional.of(new class_8685(
                    existingSkin.playerSkin().comp_1626(),
                    null,
                    null,
                    null,
                    toPlayerSkinModel(skinData.skinModel()),
                    secure
            ));
        }

        try {
            // Malformed base64 throws IllegalArgumentException and unreadable image bytes throw
            // IOException; both fall to the catch below.
            byte[] decodedBytes = Base64.getDecoder().decode(skinData.base64());
            class_1011 nativeImage = class_1011.method_4309(new ByteArrayInputStream(decodedBytes));
            // Registering under an existing location replaces the earlier texture there, which is
            // how changed base64 for a known location takes effect.
            class_310.method_1551().method_1531().method_4616(skinData.location(), new class_1043(nativeImage));

            class_8685 playerSkin = new class_8685(
                    skinData.location(),
                    null,
                    null,
                    null,
                    toPlayerSkinModel(skinData.skinModel()),
                    secure
            );
            // Only reached after a successful upload, so failed input never enters the map and any
            // earlier entry for the location is kept.
            skins.put(skinData.location(), new RegisteredSkin(skinData.base64(), playerSkin));
            return Optional.of(playerSkin);
        } catch (IOException | IllegalArgumentException exception) {
            CharacterSelectorCommon.LOG.error("Failed to register server skin {}", skinData.location(), exception);
            return Optional.empty();
        }
    }

    public void clear() {
        skins.clear();
    }

    private class_8685.class_7920 toPlayerSkinModel(SkinModel skinModel) {
        // Any value other than SLIM, including null, maps to field_41123.
        return skinModel == SkinModel.SLIM
                ? class_8685.class_7920.field_41122
                : class_8685.class_7920.field_41123;
    }

    private record RegisteredSkin(String base64, class_8685 playerSkin) {
    }
}
