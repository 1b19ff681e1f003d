/*
 * Appends JVM type descriptors, the form used in JNI method signatures, to a string builder.
 */
package com.oracle.truffle.compiler.hotspot.libgraal;

/**
 * Shared utility methods.
 */
final class Utilities {
    private Utilities() {
    }

    /**
     * Primitives and void map to one letter. Arrays add "[" per dimension by recursing on the
     * component type. Other classes become "L", the name with slashes, then ";". So int[][] gives
     * "[[I" and String gives "Ljava/lang/String;".
     */
    static void encodeType(Class<?> type, StringBuilder sb) {
        String sig;
        if (type == boolean.class) {
            sig = "Z";
        } else if (type == byte.class) {
            sig = "B";
        } else if (type == char.class) {
            sig = "C";
        } else if (type == short.class) {
            sig = "S";
        } else if (type == int.class) {
            sig = "I";
        } else if (type == long.class) {
            sig = "J";
        } else if (type == float.class) {
            sig = "F";
        } else if (type == double.class) {
            sig = "D";
        } else if (type == void.class) {
            sig = "V";
        } else if (type.isArray()) {
            sb.append('[');
            encodeType(type.getComponentType(), sb);
            return;
        } else {
            sig = "L" + type.getName().replace('.', '/') + ";";
        }
        sb.append(sig);
    }
}
