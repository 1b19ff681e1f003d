/*
 * Builds a screen whose behaviour comes from Python callables. The init callback receives the
 * screen itself so it can call addButton and addTextField, the render callback gets a new
 * PythonGuiContext with mouse position and delta each frame, and the close callback runs before
 * the screen closes. Text fields are kept by id so getTextFieldValue can read them later. A null
 * or non-executable callback is skipped, and exceptions from the three lifecycle callbacks are
 * logged rather than thrown.
 */
package net.fabricmc.language.python.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.graalvm.polyglot.Value;

public class PythonScreen extends Screen {
    private final Value initCallback;
    private final Value renderCallback;
    private final Value closeCallback;

    public PythonScreen(String title, Value init, Value render, Value close) {
        super(Component.literal(title));
        this.initCallback = init;
        this.renderCallback = render;
        this.closeCallback = close;
    }

    @Override
    protected void init() {
        super.init();
        // Screen.init runs again on resize, so the callback re-adds its widgets each time.
        if (initCallback != null && initCallback.canExecute()) {
            try {
                initCallback.executeVoid(this);
            } catch (Exception e) {
                System.err.println("Error executing Python Screen init callback: " + e.getMessage());
            }
        }
    }

    /**
     * A repeated id replaces the earlier entry for lookups, but both widgets stay on screen.
     */
    private final Map<String, EditBox> textFields = new HashMap<>();

    public void addButton(int x, int y, int width, int height, String text, Value callback) {
        this.addRenderableWidget(Button.builder(Component.literal(text), (btn) -> {
            if (callback != null && callback.canExecute()) {
                // The button callback is called with no arguments.
                callback.executeVoid();
            }
        }).bounds(x, y, width, height).build());
    }

    public void addTextField(String id, int x, int y, int width, int height, String hint) {
        EditBox field = new EditBox(Minecraft.getInstance().font, x, y, width, height, Component.literal(hint));
        // The hint is used both as the widget message and as the placeholder.
        field.setHint(Component.literal(hint));
        this.addRenderableWidget(field);
        textFields.put(id, field);
    }

    public String getTextFieldValue(String id) {
        EditBox field = textFields.get(id);
        // An unknown id gives an empty string, so Python never gets null.
        return field != null ? field.getValue() : "";
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Python drawing runs after the base screen's pass.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        if (renderCallback != null && renderCallback.canExecute()) {
            try {
                PythonGuiContext context = new PythonGuiContext(graphics);
                renderCallback.executeVoid(context, mouseX, mouseY, delta);
            } catch (Exception e) {
                System.err.println("Error executing Python Screen render callback: " + e.getMessage());
            }
        }
    }

    @Override
    public void onClose() {
        // The callback runs before super.onClose, while this screen is still open.
        if (closeCallback != null && closeCallback.canExecute()) {
            try {
                closeCallback.executeVoid();
            } catch (Exception e) {
                System.err.println("Error executing Python Screen close callback: " + e.getMessage());
            }
        }
        super.onClose();
    }
}
