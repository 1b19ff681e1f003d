// Stand-in for Minecraft's GuiGraphicsExtractor (Mojang names): the stand-in draws nothing; each draw call is logged instead.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final PrintStream log;
    private int calls;

    public GuiGraphicsExtractor(PrintStream log) {
        this.log = log;
    }

    public int calls() {
        return calls;
    }

    private void draw(String what) {
        calls++;
        log.println("[draw] " + what);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw(String.format("fill %d,%d..%d,%d #%08x", x1, y1, x2, y2, color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        draw(String.format("text '%s' at %d,%d #%08x", text.getString(), x, y, color));
    }

    public void blit(Identifier texture, int x, int y, int width, int height, float u, float v, float textureWidth, float textureHeight) {
        draw(String.format("blit %s at %d,%d size %dx%d uv %.0f,%.0f of %.0fx%.0f", texture, x, y, width, height, u, v, textureWidth, textureHeight));
    }
}
