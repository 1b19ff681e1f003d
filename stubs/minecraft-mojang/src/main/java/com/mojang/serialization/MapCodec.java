// Stand-in for DataFixerUpper's MapCodec (a type only: blocks name their codec with it).
package com.mojang.serialization;

public interface MapCodec<A> {
}
