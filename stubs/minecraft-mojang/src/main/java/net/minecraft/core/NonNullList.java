// Stand-in for Minecraft's NonNullList (Mojang names): a fixed-size list filled with a default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        // A null default is accepted here, while Minecraft's withSize rejects it.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        if (value == null) throw new NullPointerException();
        return list.set(index, value);
    }

    @Override
    public int size() {
        return list.size();
    }
}
