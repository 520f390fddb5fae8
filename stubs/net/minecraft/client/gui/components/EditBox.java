// Stand-in for Minecraft's EditBox: a text field with a maximum length, a grey suggestion and a responder that
// hears each change; it draws its label, its value and its suggestion.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {

    private String value = "";
    private int maxLength = 32;
    @Nullable
    private String suggestion;
    @Nullable
    private Consumer<String> responder;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setSuggestion(@Nullable String suggestion) {
        this.suggestion = suggestion;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Types the text at the end of the value, as much of it as the maximum length leaves room for.
     */
    public void insertText(String text) {
        if (!this.editable) {
            return;
        }
        String typed = this.value + text;
        this.value = typed.substring(0, Math.min(typed.length(), this.maxLength));
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean suggested = this.suggestion != null && !this.suggestion.isEmpty();
        graphics.widget(this, getMessage().getString() + ": [" + this.value + (suggested ? "(" + this.suggestion + ")" : "") + "]");
    }
}
