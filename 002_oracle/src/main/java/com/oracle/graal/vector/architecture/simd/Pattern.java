/*
 * Base for node patterns. Subclasses match single nodes into typed Match objects, list the node
 * classes they handle, and turn a list of matches into a Rewrite.
 */
package com.oracle.graal.vector.architecture.simd;

import java.util.List;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;

import com.oracle.graal.vector.architecture.VectorArchitecture;

public abstract class Pattern<M extends Match> {

    private final Class<M> type;

    protected Pattern(Class<M> type) {
        this.type = type;
    }

    public abstract M matchNode(Node node, VectorArchitecture arch);

    public abstract Rewrite rewrite(List<? extends M> matches, VectorArchitecture arch);

    public abstract NodeClass<?>[] getNodeClasses();

    public final M asMatch(Match match) {
        // The comparison is by identity, so a match made by another instance of the same pattern
        // class yields null.
        if (match.getPattern() == this) {
            return type.cast(match);
        } else {
            return null;
        }
    }

    public boolean matches(Node node) {
        // Node classes are compared exactly, so a subclass of a listed node class does not match.
        for (NodeClass<?> nodeClass : getNodeClasses()) {
            if (node.getNodeClass() == nodeClass) {
                return true;
            }
        }
        return false;
    }

    public boolean isRewritable() {
        return true;
    }

    public boolean isVectorizable() {
        return true;
    }

}
