// Stand-in for Minecraft's User: the player signed in to the client.
package net.minecraft.client;

import java.util.UUID;

public class User {

    private final UUID profileId;

    public User(UUID profileId) {
        this.profileId = profileId;
    }

    public UUID getProfileId() {
        return this.profileId;
    }
}
