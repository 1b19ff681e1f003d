package com.oracle.graal.enterprise.packs;

import java.util.List;

/**
 * Supplies the groups that PackGenerator.zipGroups walks. Every group must have as many members as
 * the first group has.
 */
public interface Packing<M, C, V> {
    /**
     * Returns the list of groups to be zipped.
     */
    List<M> getGroups();

    /**
     * Returns the members of a group, each member being mapped onto one vector lane.
     */
    List<C> getMembers(M group);

    /**
     * Returns a fresh vector value.
     */
    V newValue();

    /**
     * Links a pack member to a vector value.
     */
    void link(V value, C member);
}
