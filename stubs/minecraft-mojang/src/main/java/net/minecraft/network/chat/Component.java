// Stand-in for Minecraft's Component (Mojang names): literal text, or a key looked up in the language files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public record Component(String text, boolean translatable) {
    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? Language.getInstance().getOrDefault(text) : text;
    }

    @Override
    public String toString() {
        // Gives the resolved text, whereas Minecraft's component prints its structure.
        return getString();
    }
}
