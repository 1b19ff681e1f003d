// Stand-in for DataFixerUpper's JsonOps: gson's JSON tree as a codec format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override
    public JsonElement toJson(JsonElement input) {
        return input;
    }
}
