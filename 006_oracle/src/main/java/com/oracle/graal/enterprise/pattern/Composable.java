/*
 * Lets a pattern node present itself as a composite over PatternComponents, and makes that
 * composite its graph node.
 */
package com.oracle.graal.enterprise.pattern;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeInterface;

public interface Composable extends NodeInterface {
    CompositeNode<PatternComponent> toComposite();

    @Override
    default Node asNode() {
        return toComposite();
    };
}
