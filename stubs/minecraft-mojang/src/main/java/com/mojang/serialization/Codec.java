// Stand-in for DataFixerUpper's Codec: decodes a value from JSON through a decoder function.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    static <A> Codec<A> fromJson(Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<A>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                try {
                    // Input goes through JSON first; real codecs read any DynamicOps format
                    // directly.
                    return decoder.apply(ops.toJson(input));
                } catch (RuntimeException e) {
                    return DataResult.error(String.valueOf(e.getMessage()));
                }
            }
        };
    }
}
