/*
 * Typed getters over the parsed JSON tree: getValue finds an entry in a map-shaped object, and
 * getString and getPrimitiveArray build on it, so each one reports a missing entry or a wrong kind
 * of value the same way.
 */
package com.oracle.svm.enterprise.profiling;

import java.lang.reflect.Array;
import java.util.List;

import org.graalvm.collections.EconomicMap;

/**
 * Reads values out of the objects that the JSON parser returns for profiles and source mappings.
 * A missing key or a value of the wrong kind is reported as an {@link IllegalArgumentException}.
 */
public final class ProfilingJsonUtils {

    private ProfilingJsonUtils() {
    }

    /**
     * Returns the value stored under {@code key} in the JSON object {@code json}.
     */
    public static Object getValue(Object json, String key) {
        if (json instanceof EconomicMap<?, ?> object) {
            @SuppressWarnings("unchecked")
            Object value = ((EconomicMap<String, ?>) object).get(key);
            // An entry mapped to null counts as missing, as does any json that is not an
            // EconomicMap.
            if (value != null) {
                return value;
            }
        }
        throw new IllegalArgumentException("Missing entry '" + key + "' in " + json);
    }

    public static String getString(Object json, String key) {
        if (getValue(json, key) instanceof String value) {
            return value;
        }
        throw new IllegalArgumentException("Entry '" + key + "' is not a string in " + json);
    }

    /**
     * Returns the JSON array stored under {@code key} as a primitive array of type
     * {@code arrayType}, for example {@code int[].class}.
     */
    public static Object getPrimitiveArray(Object json, String key, Class<?> arrayType) {
        if (getValue(json, key) instanceof List<?> list) {
            Object array = Array.newInstance(arrayType.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                // Array.set unwraps each boxed element and widens it where needed, so an Integer
                // fits a long[] slot; an element that cannot be converted, or a null, makes it
                // throw IllegalArgumentException.
                Array.set(array, i, list.get(i));
            }
            return array;
        }
        throw new IllegalArgumentException("Entry '" + key + "' is not an array in " + json);
    }
}
