/*
 * On each HUD frame, runs every registered Python HUD callback in list order with one shared
 * PythonGuiContext. An exception in one callback is logged and the remaining callbacks still run.
 */
package net.fabricmc.language.python.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.language.python.MinecraftBridge;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.graalvm.polyglot.Value;

public class PythonHudElement implements HudElement {
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // No context is built when there are no callbacks.
        if (!MinecraftBridge.HUD_CALLBACKS.isEmpty()) {
            PythonGuiContext context = new PythonGuiContext(graphics);
            for (Value callback : MinecraftBridge.HUD_CALLBACKS) {
                try {
                    callback.executeVoid(context);
                } catch (Exception e) {
                    System.err.println("Error executing Python HUD callback: " + e.getMessage());
                }
            }
        }
    }
}
