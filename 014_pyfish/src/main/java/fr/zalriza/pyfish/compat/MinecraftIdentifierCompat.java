/*
 * Static helpers that build class_2960 values from a namespace and path or from one string, and
 * read both parts back; the readers cast their Object argument, so any other type throws
 * ClassCastException.
 */
package fr.zalriza.pyfish.compat;

import net.minecraft.class_2960;

final class MinecraftIdentifierCompat {
    private MinecraftIdentifierCompat() {
    }

    static class_2960 id(String namespace, String path) {
        return class_2960.method_60655(namespace, path);
    }

    static class_2960 parseId(String value) {
        return class_2960.method_60654(value);
    }

    static String namespace(Object id) {
        return ((class_2960) id).method_12836();
    }

    static String path(Object id) {
        return ((class_2960) id).method_12832();
    }
}
