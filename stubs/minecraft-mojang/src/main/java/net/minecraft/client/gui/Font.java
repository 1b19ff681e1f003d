// Stand-in for Minecraft's Font (Mojang names): the stand-in client draws nothing, so a font is only a width rule.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
