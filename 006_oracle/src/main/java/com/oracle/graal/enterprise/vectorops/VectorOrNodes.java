/*
 * Declares the vector OR node intrinsic and the code that builds it. Its kind and lane mask are
 * constant node parameters. emitOr turns them into a vector stamp and pushes an OrNode over the
 * two operands.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.OrNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

@Node.NodeIntrinsicFactory
public class VectorOrNodes {
    /**
     * Never runs as Java; OrPlugin or OrReplacement replace each call during graph building.
     */
    @Node.NodeIntrinsic
    public static native Vector.ByteVector or(@Node.ConstantNodeParameter JavaKind kind, @Node.ConstantNodeParameter int linearLanesMask, Vector.ByteVector lhs, Vector.ByteVector rhs);

    public static boolean emitOr(GraphBuilderContext b, JavaKind kind, int linearLanesMask, ValueNode lhs, ValueNode rhs) {
        // Lanes are integers as wide as kind: for example, JavaKind.Int gives 32-bit lanes,
        // combined with the given lane mask.
        VectorStamp newStamp = VectorStamp.create(StampFactory.forInteger(kind.getBitCount()), linearLanesMask);

        // The result is pushed as an Object-kind value, since the intrinsic returns a ByteVector
        // object.
        b.addPush(JavaKind.Object, OrNode.createForSnippet(lhs, rhs, newStamp));
        return true;
    }
}
