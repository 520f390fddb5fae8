// Stand-in for Minecraft's NameAndId: a player's UUID and name.
package net.minecraft.server.players;

import java.util.UUID;

public record NameAndId(UUID id, String name) {
}
