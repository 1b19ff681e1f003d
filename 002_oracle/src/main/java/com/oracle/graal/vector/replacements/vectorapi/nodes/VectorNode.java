/*
 * Defines the shared base for Vector API macro nodes. Subclasses state the vector values they
 * read, their result stamp, whether a given architecture can handle them, and how to lower them
 * using a map from original inputs to lowered values. The static helpers resolve types and op
 * codes lazily: each takes the currently known value and returns it untouched when it is non-null.
 * Canonicalization in subclasses can therefore detect progress by reference comparison.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiOps;
import com.oracle.graal.vector.replacements.vectorapi.VectorStamps;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

@NodeInfo
public abstract class VectorNode extends MacroNode implements IterableNodeType {
    public static final NodeClass<VectorNode> TYPE = NodeClass.create(VectorNode.class);

    protected VectorNode(NodeClass<? extends VectorNode> nc, MacroParams params) {
        super(nc, params);
    }

    /**
     * The vector values whose lowered forms lower expects to find in nodeMap.
     */
    public abstract Iterable<ValueNode> inputNodes();

    public abstract Stamp outputStamp();

    public abstract boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> nodeStampMap);

    /**
     * Builds the replacement value from the lowered inputs in nodeMap.
     */
    public abstract ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> nodeMap);

    /**
     * Returns the same stamp instance when it is already exact, when the argument yields no object
     * stamp, or when that stamp adds nothing. Callers rely on this identity to see that nothing
     * changed.
     */
    protected ObjectStamp improveStamp(CoreProviders providers, int arg) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        if (stamp.isExactType()) {
            return stamp;
        }

        ObjectStamp inputStamp = VectorStamps.resolveObjectStamp(providers, getArgument(arg));
        if (inputStamp == null || this.stamp.equals(inputStamp)) {
            return stamp;
        }
        return (ObjectStamp) this.stamp.improveWith(inputStamp);
    }

    /**
     * Resolves from three slots: class, element type and length.
     */
    protected static VectorStamp resolveVectorType(VectorStamp current, ValueNode[] args, int clazz, int elementType, int vlen, CoreProviders providers) {
        if (current != null) {
            return current;
        }
        return VectorStamps.resolveVectorStamp(args[clazz], args[elementType], args[vlen], providers);
    }

    /**
     * Variant that resolves from the element type and length alone, without a class slot.
     */
    protected static VectorStamp resolveVectorType(VectorStamp current, ValueNode[] args, int elementType, int vlen, CoreProviders providers) {
        if (current != null) {
            return current;
        }
        return VectorStamps.resolveVectorStampForElement(args[elementType], args[vlen], providers);
    }

    /**
     * A -1 from intConstant means the op code or vector type is not yet known, so null is returned
     * for a later retry. The op table is chosen by the vector's element kind.
     */
    protected static ArithmeticOpTable.BinaryOp<?> resolveBinaryOp(ArithmeticOpTable.BinaryOp<?> currentBinaryOp, ValueNode[] args, int op, VectorStamp vectorType, CoreProviders providers) {
        if (currentBinaryOp != null) {
            return currentBinaryOp;
        }

        int opCode = intConstant(args, op, vectorType);
        if (opCode == -1) {
            return null;
        }

        if (vectorType.isIntegerStamp()) {
            return VectorApiOps.integerBinaryOp(opCode);
        } else if (vectorType.isFloatStamp()) {
            return VectorApiOps.floatBinaryOp(opCode);
        } else if (VectorStamp.isLogicVector(vectorType)) {
            // logic vectors take integer ops where the target keeps masks in integer vectors
            if (VectorStamps.getArchitecture(providers).usesIntegerMasks()) {
                return VectorApiOps.integerBinaryOp(opCode);
            } else {
                return VectorApiOps.logicBinaryOp(opCode);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when the vector type is unknown or the slot is not an int constant.
     */
    protected static int intConstant(ValueNode[] args, int op, VectorStamp vectorType) {
        if (vectorType == null) {
            return -1;
        }
        ValueNode arg = args[op];
        if (arg.isJavaConstant() && arg.asJavaConstant().getJavaKind() == JavaKind.Int) {
            return arg.asJavaConstant().asInt();
        }
        return -1;
    }
}
