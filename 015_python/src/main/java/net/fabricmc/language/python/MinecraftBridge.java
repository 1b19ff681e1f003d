/*
 * Static state shared by Python scripts and the game code. Scripts fill the data pack, resource
 * pack and recipe maps and the HUD callback list, and game-side classes read them. The camera
 * fields and HOT_RELOAD_ACTION are plain static fields. clearReloadableState resets all of this,
 * together with PolyglotEventBus, so that re-imported modules can register again.
 */
package net.fabricmc.language.python;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.language.python.gui.PythonContainerMenu;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.MenuType;

import org.graalvm.polyglot.Value;

/**
 * Shared state between Python scripts and the game: files and recipes that scripts add, HUD
 * callbacks, the camera shake and roll, and the hot-reload action the adapter sets.
 */
public class MinecraftBridge {
    /**
     * The lambda refers to PYTHON_MENU_TYPE only when a menu is created, by which time the field
     * is set. Each menu made this way gets its own empty 27-slot container, which is three rows in
     * PythonContainerMenu, and no Python object.
     */
    public static final MenuType<PythonContainerMenu> PYTHON_MENU_TYPE = new MenuType<>(
            (id, inventory) -> new PythonContainerMenu(MinecraftBridge.PYTHON_MENU_TYPE, id, inventory, new SimpleContainer(27), null));

    /** Data pack files by "namespace/path", served by PythonPackResources. */
    public static final Map<String, String> CUSTOM_DATAPACK_FILES = new ConcurrentHashMap<>();
    /** Resource pack files by "namespace/path", served by PythonPackResources. */
    public static final Map<String, String> CUSTOM_RESOURCEPACK_FILES = new ConcurrentHashMap<>();
    /** Recipe JSON by recipe id, merged into the recipe manager by RecipeManagerMixin. */
    public static final Map<String, String> CUSTOM_RECIPES = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so a loop over the callbacks works on a snapshot and is not disturbed
     * by adds or a clear made during the loop.
     */
    public static final List<Value> HUD_CALLBACKS = new CopyOnWriteArrayList<>();

    public static double cameraShakeX;
    public static double cameraShakeY;
    public static double cameraShakeZ;
    /** Degrees. */
    public static double cameraRoll;

    /**
     * Null until it is set. clearReloadableState leaves it in place, so it survives a reload.
     */
    public static Runnable HOT_RELOAD_ACTION;

    /** Drops what the Python modules register when imported, before they are imported again. */
    public static void clearReloadableState() {
        // PYTHON_MENU_TYPE and HOT_RELOAD_ACTION are left alone. Only what the modules add on
        // import is cleared.
        CUSTOM_DATAPACK_FILES.clear();
        CUSTOM_RESOURCEPACK_FILES.clear();
        CUSTOM_RECIPES.clear();
        HUD_CALLBACKS.clear();
        PolyglotEventBus.clear();
        cameraShakeX = 0;
        cameraShakeY = 0;
        cameraShakeZ = 0;
        cameraRoll = 0;
    }
}
