// Stand-in for DataFixerUpper's DynamicOps: the format a codec reads from.
package com.mojang.serialization;

public interface DynamicOps<T> {
    /** Turns a value of this format into a JSON tree, which the stand-in codecs read. */
    com.google.gson.JsonElement toJson(T input);
}
