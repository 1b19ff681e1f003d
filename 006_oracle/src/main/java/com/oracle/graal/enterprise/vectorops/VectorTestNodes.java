/*
 * Declares a node intrinsic that tests two vectors. emitTest builds the boolean result from an
 * IntegerTestNode.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.IntegerTestNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

@Node.NodeIntrinsicFactory
public class VectorTestNodes {
    @Node.NodeIntrinsic
    public static native boolean test(Vector.ByteVector lhs, Vector.ByteVector rhs);

    public static boolean emitTest(GraphBuilderContext b, ValueNode lhs, ValueNode rhs) {
        // IntegerTestNode holds when lhs AND rhs is all zero bits. ConditionalNode turns that into
        // 1 or 0, pushed as the call's boolean.
        b.addPush(JavaKind.Boolean, new ConditionalNode(b.add(new IntegerTestNode(lhs, rhs))));
        return true;
    }
}
