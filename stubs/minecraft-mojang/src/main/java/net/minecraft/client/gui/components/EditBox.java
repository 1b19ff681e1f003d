// Stand-in for Minecraft's EditBox (Mojang names): a text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Any length is kept here; Minecraft's EditBox cuts the value to its maximum length, 32 by
        // default.
        this.value = value;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        if (value.isEmpty() && hint != null) graphics.text(font, hint, x + 4, y + (height - 8) / 2, 0xFF808080);
        else graphics.text(font, Component.literal(value), x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
