/*
 * Copies and pastes text through up to three clipboard backends, always tried in the same order:
 * the AWT system clipboard, GLFW's clipboard for the game window, then the game client's keyboard
 * handler. Everything past AWT is reached by reflection. The code walks from the game instance,
 * found through Fabric's loader or a static getInstance, to its window, its native handle or its
 * keyboard handler. It tries known member names first and then scans members. Each backend reports
 * failure as false or null so the next one is tried, and a shared volatile string keeps the last
 * text copied or pasted for when none yields a value.
 */
package fr.zalriza.pyfish.compat;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PyFishClipboardCompat {
    /**
     * Holds the last text copied or read from a backend; paste returns it when every backend
     * fails, and it starts empty, so a paste before any copy with no working backend returns an
     * empty string.
     */
    private static volatile String fallbackClipboard = "";

    private PyFishClipboardCompat() {
    }

    public static void copy(String text) {
        // Stored before any backend is tried, so a later paste still sees this text even if every
        // copy attempt fails; null becomes the empty string so backends never receive null.
        fallbackClipboard = text != null ? text : "";
        // The first backend to report success ends the chain; the client keyboard handler is only
        // tried when both AWT and GLFW fail.
        if (copyViaAwt(fallbackClipboard)) {
            return;
        }
        if (copyViaGlfwClipboard(fallbackClipboard)) {
            return;
        }
        copyViaMinecraftClient(fallbackClipboard);
    }

    /**
     * Uses the same backend order as copy; a non-null value, an empty string included, counts as
     * success and refreshes the remembered text, so a later paste that finds no backend returns
     * it.
     */
    public static String paste() {
        String awtValue = pasteViaAwt();
        if (awtValue != null) {
            fallbackClipboard = awtValue;
            return awtValue;
        }

        String glfwValue = pasteViaGlfwClipboard();
        if (glfwValue != null) {
            fallbackClipboard = glfwValue;
            return glfwValue;
        }

        String clientValue = pasteViaMinecraftClient();
        if (clientValue != null) {
            fallbackClipboard = clientValue;
            return clientValue;
        }

        return fallbackClipboard;
    }

    private static boolean copyViaAwt(String text) {
        // In a headless runtime this backend is skipped rather than attempted.
        if (isHeadless()) {
            return false;
        }
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static String pasteViaAwt() {
        if (isHeadless()) {
            return null;
        }
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Returning null here rather than an empty string lets paste fall through to GLFW when
            // the clipboard holds non-text data.
            if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                return null;
            }
            Object value = clipboard.getData(DataFlavor.stringFlavor);
            return value != null ? value.toString() : "";
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean copyViaGlfwClipboard(String text) {
        Long windowHandle = resolveWindowHandle();
        // A missing or zero handle means no usable game window was found, so GLFW is not
        // attempted.
        if (windowHandle == null || windowHandle == 0L) {
            return false;
        }
        try {
            // Loaded by name, so when LWJGL is absent the ClassNotFoundException lands in the
            // catch below and the method reports failure.
            Class<?> glfwClass = Class.forName("org.lwjgl.glfw.GLFW");
            glfwClass.getMethod("glfwSetClipboardString", long.class, CharSequence.class)
                .invoke(null, windowHandle, text);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static String pasteViaGlfwClipboard() {
        Long windowHandle = resolveWindowHandle();
        if (windowHandle == null || windowHandle == 0L) {
            return null;
        }
        try {
            Class<?> glfwClass = Class.forName("org.lwjgl.glfw.GLFW");
            Object value = glfwClass.getMethod("glfwGetClipboardString", long.class)
                .invoke(null, windowHandle);
            // A null string from GLFW becomes an empty string, which paste still counts as
            // success.
            return value != null ? value.toString() : "";
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static boolean copyViaMinecraftClient(String text) {
        Object keyboardHandler = resolveKeyboardHandler();
        if (keyboardHandler == null) {
            return false;
        }
        try {
            // setClipboard is looked up on the handler's runtime class; a handler without it
            // throws NoSuchMethodException and this returns false.
            keyboardHandler.getClass().getMethod("setClipboard", String.class).invoke(keyboardHandler, text);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static String pasteViaMinecraftClient() {
        Object keyboardHandler = resolveKeyboardHandler();
        if (keyboardHandler == null) {
            return null;
        }
        try {
            Object value = keyboardHandler.getClass().getMethod("getClipboard").invoke(keyboardHandler);
            return value != null ? value.toString() : "";
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Tries each field name in turn: first as a public field, inherited ones included, then as a
     * field declared on the client's runtime class and made accessible. A field holding null also
     * moves on to the next name.
     */
    private static Object resolveKeyboardHandler() {
        Object client = resolveMinecraftClient();
        if (client == null) {
            return null;
        }
        for (String fieldName : new String[]{"keyboardHandler", "keyboard"}) {
            try {
                Field field = client.getClass().getField(fieldName);
                Object value = field.get(client);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException ignored) {
                try {
                    Field field = client.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);
                    Object value = field.get(client);
                    if (value != null) {
                        return value;
                    }
                } catch (ReflectiveOperationException ignoredAgain) {
                    // Try the next supported field name.
                }
            }
        }
        return null;
    }

    /**
     * Prefers the instance reported by Fabric's loader; only when that is null or unavailable are
     * the two class names tried, each through a public static getInstance, and the first non-null
     * instance wins.
     */
    private static Object resolveMinecraftClient() {
        Object fabricGameInstance = resolveFabricGameInstance();
        if (fabricGameInstance != null) {
            return fabricGameInstance;
        }
        for (String className : new String[]{"net.minecraft.client.Minecraft", "net.minecraft.client.MinecraftClient"}) {
            try {
                Class<?> clientClass = Class.forName(className);
                Method getInstance = clientClass.getMethod("getInstance");
                Object client = getInstance.invoke(null);
                if (client != null) {
                    return client;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next supported client class.
            }
        }
        return null;
    }

    /**
     * May return null when the loader exists but reports no game instance, which
     * resolveMinecraftClient treats the same as a missing loader.
     */
    private static Object resolveFabricGameInstance() {
        try {
            Class<?> loaderClass = Class.forName("net.fabricmc.loader.api.FabricLoader");
            Object loader = loaderClass.getMethod("getInstance").invoke(null);
            Method getGameInstance = loaderClass.getMethod("getGameInstance");
            return getGameInstance.invoke(loader);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Chains client, window object and native handle; any step yielding null ends the chain with
     * null, and callers also reject zero.
     */
    private static Long resolveWindowHandle() {
        Object client = resolveMinecraftClient();
        if (client == null) {
            return null;
        }
        Object window = resolveWindowObject(client);
        if (window == null) {
            return null;
        }
        return extractWindowHandle(window);
    }

    /**
     * Searches in three widening stages: a public getWindow accessor, a field named window, and
     * finally every non-static field declared on the client's own runtime class. Superclass fields
     * are not part of that last scan.
     */
    private static Object resolveWindowObject(Object client) {
        for (String methodName : new String[]{"getWindow"}) {
            try {
                Object value = client.getClass().getMethod(methodName).invoke(client);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next accessor.
            }
        }

        for (String fieldName : new String[]{"window"}) {
            Object value = readField(client, fieldName);
            if (value != null) {
                return value;
            }
        }

        for (Field field : client.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object candidate = field.get(client);
                if (candidate == null) {
                    continue;
                }
                // A value counts as the window if its class name contains window in any case, for
                // example a class named GameWindow; otherwise it qualifies only if it exposes a
                // non-zero long handle.
                String typeName = candidate.getClass().getName().toLowerCase();
                if (typeName.contains("window")) {
                    return candidate;
                }
                if (extractWindowHandle(candidate) != null) {
                    return candidate;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next field.
            }
        }
        return null;
    }

    /**
     * Named accessors are tried first, and a zero result is skipped like a missing method; for
     * example, if getWindow returns 0 and getHandle returns 42, the result is 42.
     */
    private static Long extractWindowHandle(Object window) {
        for (String methodName : new String[]{"getWindow", "getHandle", "getWindowHandle"}) {
            Long handle = invokeLongMethod(window, methodName);
            if (handle != null && handle != 0L) {
                return handle;
            }
        }

        // Fallback: any public, non-static, no-argument method returning long or Long; getMethods
        // has no defined order, so when several return non-zero values the one chosen is not
        // fixed.
        for (Method method : window.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0) {
                continue;
            }
            Class<?> returnType = method.getReturnType();
            if (returnType == long.class || returnType == Long.class) {
                try {
                    Object value = method.invoke(window);
                    if (value instanceof Long handle && handle != 0L) {
                        return handle;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Try the next accessor.
                }
            }
        }
        return null;
    }

    private static Long invokeLongMethod(Object instance, String methodName) {
        try {
            Object value = instance.getClass().getMethod(methodName).invoke(instance);
            // Method.invoke boxes a primitive long result into Long, so both long and Long return
            // types pass this check; any other type yields null.
            return value instanceof Long handle ? handle : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Same public-then-declared lookup as the keyboard handler search, but a null field value is
     * returned as is and the caller moves to its next stage.
     */
    private static Object readField(Object instance, String fieldName) {
        try {
            Field field = instance.getClass().getField(fieldName);
            return field.get(instance);
        } catch (ReflectiveOperationException ignored) {
            try {
                Field field = instance.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(instance);
            } catch (ReflectiveOperationException ignoredAgain) {
                return null;
            }
        }
    }

    /**
     * Any failure while asking counts as not headless, so the AWT call is still tried and its own
     * catch reports the failure.
     */
    private static boolean isHeadless() {
        try {
            return GraphicsEnvironment.isHeadless();
        } catch (Throwable ignored) {
            return false;
        }
    }
}
