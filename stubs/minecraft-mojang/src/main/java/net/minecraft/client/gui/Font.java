// Stand-in for Minecraft's Font (Mojang names): the stand-in client draws nothing, so a font holds nothing.
package net.minecraft.client.gui;

public class Font {
}
