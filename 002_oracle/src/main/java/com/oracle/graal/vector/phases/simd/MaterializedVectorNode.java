/*
 * Represents one memory access as a Match that also carries the access's base value and its
 * decomposed address. Its pattern names no node classes, and its matchNode throws, so instances
 * come only from the constructor rather than from pattern matching. Callers read the base and
 * address back through the getters.
 */
package com.oracle.graal.vector.phases.simd;

import java.util.Collections;
import java.util.List;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.AddressableMemoryAccess;

public class MaterializedVectorNode extends Match {

    private AddressExpression descriptor;

    private ValueNode base;

    /**
     * The empty node-class array gives this pattern no node kinds to match, and rewrite returns
     * null; toString labels these matches "LOAD".
     */
    private final static Pattern<?> LOAD_KIND = new Pattern<Match>(Match.class) {
    
        @SuppressWarnings("rawtypes")
        private final NodeClass<?>[] nodeClasses = new NodeClass[] {};

        @Override
        public Match matchNode(Node node, VectorArchitecture architecture) {
            throw GraalError.unimplementedOverride();
        }

        @Override
        public Rewrite rewrite(List<? extends Match> matches, VectorArchitecture architecture) {
            return null;
        }

        @Override
        public NodeClass<?>[] getNodeClasses() {
            return nodeClasses;
        }

        @Override
        public String toString() {
            return "LOAD";
        }
    
        
    };

    public MaterializedVectorNode(int specificity, AddressableMemoryAccess access, ValueNode base,
            AddressExpression descriptor) {
        // The cast requires the access to also be a ValueNode, otherwise a ClassCastException is
        // thrown; the match gets an empty list and a one-element list holding the access.
        super(LOAD_KIND, specificity, Collections.emptyList(), Collections.singletonList((ValueNode) access));
        this.base = base;
        this.descriptor = descriptor;
    }

    public ValueNode getBase() {
        return base;
    }

    public AddressExpression getDescriptor() {
        return descriptor;
    }

}
