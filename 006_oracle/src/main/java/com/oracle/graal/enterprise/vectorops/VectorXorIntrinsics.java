/*
 * Expands a call to xor into one XorNode over two vector operands, pushed as the call's result.
 * The stamp takes its lane width from the kind's bit count, such as 32 bits for int, and also
 * carries the given flags. addXor always reports the call as handled.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.XorNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

@Node.NodeIntrinsicFactory
public class VectorXorIntrinsics {

    @Node.NodeIntrinsic
    public static native Vector.ByteVector xor(@Node.ConstantNodeParameter JavaKind kind, @Node.ConstantNodeParameter int flags, Vector.ByteVector left, Vector.ByteVector right);

    public static boolean addXor(GraphBuilderContext b, JavaKind kind, int flags, ValueNode left, ValueNode right) {
        b.addPush(JavaKind.Object, XorNode.createForSnippet(left, right, VectorStamp.of(StampFactory.forInteger(kind.getBitCount()), flags)));
        return true;
    }
}
