/*
 * Answers a client's skin page request with at most eight skins from the shared skin list,
 * starting at the requested offset, and returns the clamped start with them.
 */
package com.torletro.characterselector.networking.handler;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.core.model.SkinData;
import com.torletro.characterselector.networking.configuration.ClientboundSkinPagePayload;
import com.torletro.characterselector.networking.configuration.ServerboundSkinPageRequestPayload;

import java.util.List;

public final class SkinPageRequestServerHandler {
    public static final int PAGE_SIZE = 8;

    public static ClientboundSkinPagePayload createResponse(ServerboundSkinPageRequestPayload payload) {
        List<SkinData> allSkins = CharacterSelectorCommon.instance().skinData();
        // Clamping start to the list size turns an offset past the end into an empty page; for
        // example, 20 skins and offset 30 give start 20.
        int start = Math.min(payload.offset(), allSkins.size());
        // With 20 skins and offset 16, end is min(24, 20) = 20, so the last page holds 4 skins.
        int end = Math.min(start + PAGE_SIZE, allSkins.size());
        return new ClientboundSkinPagePayload(start, allSkins.subList(start, end));
    }
}
