/*
 * Lets graph building replace a call to readVector with a vector read at an array element address.
 * addArrayRead builds the address from the array, the index and the array and element kinds. It
 * reads one vector whose stamp carries the lane width and flags, and can widen the lanes by zero
 * extension. The pushed value becomes the call's result, and the method always reports the call as
 * handled.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.ZeroExtendNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.address.IndexAddressNode;

@Node.NodeIntrinsicFactory
public class VectorReadIntrinsics {

    @Node.NodeIntrinsic
    public static native Vector.ByteVector readVector(@Node.ConstantNodeParameter JavaKind arrayKind, @Node.ConstantNodeParameter JavaKind elementKind, @Node.ConstantNodeParameter JavaKind resultKind,
                    @Node.ConstantNodeParameter int flags, @Node.ConstantNodeParameter boolean extend, Object array, long offset);

    public static boolean addArrayRead(GraphBuilderContext b, JavaKind arrayKind, JavaKind elementKind, JavaKind resultKind, int flags, boolean extend, ValueNode array, ValueNode index) {
        IndexAddressNode address = new IndexAddressNode(array, index, arrayKind, elementKind);
        ReadNode read;
        // Widening happens only when requested and when the kinds differ. For byte elements and an
        // int result, the read has 8-bit lanes and the pushed ZeroExtendNode turns them into
        // 32-bit lanes. The read itself is added but not pushed.
        if (extend && elementKind != resultKind) {
            read = b.add(new ReadNode(address, NamedLocationIdentity.getArrayLocation(arrayKind), VectorStamp.of(StampFactory.forInteger(elementKind.getBitCount()), flags),
                            OnHeapMemoryAccess.BarrierType.NONE));
            b.addPush(JavaKind.Object, ZeroExtendNode.create(read, elementKind.getBitCount(), resultKind.getBitCount(), NodeView.DEFAULT));
        } else {
            read = (ReadNode) b.addPush(JavaKind.Object, new ReadNode(address, NamedLocationIdentity.getArrayLocation(arrayKind), VectorStamp.of(StampFactory.forInteger(resultKind.getBitCount()), flags),
                            OnHeapMemoryAccess.BarrierType.NONE));
        }
        // Applies to the read in either branch, so it stays fixed in control flow instead of
        // floating.
        read.setForceFixed(true);
        return true;
    }
}
