/*
 * Turns a vector store call into a plain memory write of a vector value to an address node held as
 * an input of this node. canonical resolves the vector type from the call arguments until it is
 * known. isSupported checks that the target can store the vector, after conversion to a byte
 * vector when the stamp requires it. lower emits that conversion when needed, then a WriteNode
 * with no barrier and plain memory ordering that receives this node's frame state.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiSupport;

import java.util.List;

import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.memory.MemoryOrderMode;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.replacements.nodes.MacroNode;

import org.graalvm.collections.EconomicMap;
import org.graalvm.word.LocationIdentity;

/**
 * Stores a vector to memory.
 */
@NodeInfo
public class VectorStoreNode extends VectorVoidNode implements Canonicalizable {
    public static final NodeClass<VectorStoreNode> TYPE = NodeClass.create(VectorStoreNode.class);

    private final VectorStamp vectorStamp;

    /**
     * Write target and memory location; both pass unchanged into the node built by canonical and
     * into the WriteNode.
     */
    @Node.Input(InputType.Association) AddressNode address;
    private final LocationIdentity locationIdentity;

    /**
     * Argument positions used for type resolution.
     */
    private static final int VECTOR_INDEX = 0;
    private static final int ADDRESS_INDEX = 1;
    private static final int IDENTITY_INDEX = 2;

    /**
     * Index of the stored value; it is one position later from JDK 22 on.
     */
    private static final int VALUE_INDEX = Runtime.version().feature() >= 22 ? 6 : 5;

    public VectorStoreNode(MacroNode.MacroParams params, VectorStamp vectorStamp, AddressNode address, LocationIdentity locationIdentity) {
        this(params, vectorStamp, address, locationIdentity, null);
    }

    private VectorStoreNode(MacroNode.MacroParams params, VectorStamp vectorStamp, AddressNode address, LocationIdentity locationIdentity, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorStamp = vectorStamp;
        this.address = address;
        this.locationIdentity = locationIdentity;
        this.stateAfter = stateAfter;
    }

    private ValueNode getValue() {
        return getArgument(VALUE_INDEX);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // The stored value is the only operand that must be lowered first; the address is used as
        // it is.
        return List.of(getValue());
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Only the vector type can change here, so once it is known the node stays as it is.
        if (vectorStamp != null) {
            return this;
        }
        VectorStamp newVectorStamp = resolveVectorType(vectorStamp, toArgumentArray(), VECTOR_INDEX, ADDRESS_INDEX, IDENTITY_INDEX, tool);
        if (newVectorStamp != vectorStamp) {
            return new VectorStoreNode(copyParams(), newVectorStamp, address, locationIdentity, stateAfter());
        }
        return this;
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> nodeStampMap) {
        VectorStamp vector = vectorStamp;
        // When the vector needs byte conversion, support is checked for the byte vector that is
        // actually stored, at the same length, together with the blend and conversion that produce
        // it.
        if (VectorStamp.requiresByteConversion(vector)) {
            // The value is stored as a byte vector.
            IntegerStamp byteStamp = IntegerStamp.create(Byte.SIZE);
            if (arch.getSupportedVectorBlendLength(byteStamp, vector.getLength()) != vector.getLength()) {
                return false;
            }
            if (!VectorApiSupport.canConvertToBytes(vector, arch)) {
                return false;
            }
            vector = VectorStamp.create(byteStamp, vector.getLength());
        }
        // A null stamp is rejected, and the store must be supported at the full vector length.
        return vector != null && arch.getSupportedVectorStoreLength(vector.getComponent(0), vector.getLength()) == vector.getLength();
    }

    @Override
    public ValueNode lower(VectorArchitecture architecture, NodeMap<ValueNode> nodeMap) {
        var vector = getValue();
        var vectorLowered = (ValueNode) nodeMap.get(vector);
        if (VectorStamp.requiresByteConversion(vectorStamp)) {
            // addOrUniqueWithInputs adds the conversion and its inputs to the graph, reusing equal
            // existing nodes where it can.
            vectorLowered = (ValueNode) vector.graph().addOrUniqueWithInputs(
                            VectorApiSupport.convertToBytes(vectorLowered, architecture));
        }
        var store = (WriteNode) vector.graph().add(
                        new WriteNode(address, locationIdentity, vectorLowered, BarrierType.NONE, MemoryOrderMode.PLAIN));
        // The write is a side effect, so it takes over the macro node's frame state.
        store.setStateAfter(stateAfter());
        return store;
    }
}
