// Stand-in for Minecraft's client: the open screen, the signed-in user and the saves folder; tasks run at once,
// on the calling thread. Nothing is rendered.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.jetbrains.annotations.Nullable;

public class Minecraft {

    private static Minecraft instance;

    @Nullable
    public Screen screen;
    public final Font font = new Font();
    private final User user;
    private final LevelStorageSource levelSource;

    public Minecraft(User user, LevelStorageSource levelSource) {
        this.user = user;
        this.levelSource = levelSource;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    public User getUser() {
        return this.user;
    }

    public LevelStorageSource getLevelSource() {
        return this.levelSource;
    }
}
