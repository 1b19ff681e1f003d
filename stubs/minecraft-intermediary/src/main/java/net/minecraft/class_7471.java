// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// SignedMessage: a chat message.
package net.minecraft;

public record class_7471(String content) {
    public String method_44862() {
        return content;
    }
}
