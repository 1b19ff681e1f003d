/*
 * Extends GuardedNode with a foldGuard callback that optimistic guards invoke on their usages.
 */
package com.oracle.graal.guards.optimistic;

import jdk.graal.compiler.nodes.extended.GuardedNode;

public interface GuardFoldable extends GuardedNode {

    void foldGuard();
}
