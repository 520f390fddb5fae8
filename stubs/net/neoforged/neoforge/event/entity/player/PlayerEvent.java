// Stand-in for NeoForge's PlayerEvent: events of a player: login, logout, the save of its data, and the names
// shown for it.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

public abstract class PlayerEvent extends Event {

    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return this.player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {

        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {

        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    /**
     * Unlike NeoForge's event, gives no player data folder or file.
     */
    public static class SaveToFile extends PlayerEvent {

        public SaveToFile(Player player) {
            super(player);
        }
    }

    public static class NameFormat extends PlayerEvent {

        private Component displayname;

        /**
         * Unlike NeoForge's event, the username is kept only as the starting display name, with no
         * getUsername.
         */
        public NameFormat(Player player, Component username) {
            super(player);
            this.displayname = username;
        }

        public Component getDisplayname() {
            return this.displayname;
        }

        public void setDisplayname(Component displayname) {
            this.displayname = displayname;
        }
    }

    public static class TabListNameFormat extends PlayerEvent {

        @Nullable
        private Component displayName;

        public TabListNameFormat(Player player) {
            super(player);
        }

        @Nullable
        public Component getDisplayName() {
            return this.displayName;
        }

        public void setDisplayName(@Nullable Component displayName) {
            this.displayName = displayName;
        }
    }
}
