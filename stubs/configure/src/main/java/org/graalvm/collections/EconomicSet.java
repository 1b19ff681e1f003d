// Stand-in for the economic set of the compiler's collections: an insertion-ordered set on
// java.util.LinkedHashSet with the members 013 calls.
package org.graalvm.collections;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class EconomicSet<E> implements Iterable<E> {

    private final Set<E> set = new LinkedHashSet<>();

    private EconomicSet() {
    }

    public static <E> EconomicSet<E> create() {
        return new EconomicSet<>();
    }

    /**
     * Accepts null, unlike the compiler's set, which rejects null elements.
     */
    public boolean add(E element) {
        return set.add(element);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }
}
