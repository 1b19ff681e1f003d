/*
 * Wraps the frame's GuiGraphicsExtractor for Python callbacks, so Python passes only plain strings
 * and numbers and this class turns them into Components and Identifiers. Callers create a new
 * context for each frame.
 */
package net.fabricmc.language.python.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PythonGuiContext {
    private final GuiGraphicsExtractor extractor;

    public PythonGuiContext(GuiGraphicsExtractor extractor) {
        this.extractor = extractor;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        extractor.fill(x1, y1, x2, y2, color);
    }

    public void drawText(String text, int x, int y, int color) {
        extractor.text(Minecraft.getInstance().font, Component.literal(text), x, y, color);
    }

    public void drawTexture(String texture, int x, int y, int w, int h, float u, float v, float texW, float texH) {
        extractor.blit(Identifier.parse(texture), x, y, w, h, u, v, texW, texH);
    }

    /**
     * UV 0,0 with a texture size equal to the drawn size, so a 16×16 texture drawn at 16×16 shows
     * whole at 1:1.
     */
    public void drawSprite(String texture, int x, int y, int width, int height) {
        extractor.blit(Identifier.parse(texture), x, y, width, height, 0, 0, width, height);
    }
}
