// Stand-in for Minecraft's GameRenderer (Mojang names): holds the post effect; the stand-in draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public class GameRenderer {
    private Identifier postEffect;

    private void setPostEffect(Identifier id) {
        this.postEffect = id;
    }
}
