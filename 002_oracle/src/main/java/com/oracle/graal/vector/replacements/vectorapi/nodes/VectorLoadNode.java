/*
 * Loads one whole vector from memory at an address fixed when the node is created. The vector type
 * is resolved from argument slots 0–2 and refined by canonical until the stamp is exact and the
 * type is known. The address and location identity are carried unchanged into every rebuilt node.
 * lower emits a plain read with no barrier, kept fixed in control flow.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;

import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.memory.MemoryOrderMode;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;

import org.graalvm.collections.EconomicMap;
import org.graalvm.word.LocationIdentity;

/**
 * Vector API load of a whole vector from memory.
 */
@NodeInfo
public class VectorLoadNode extends VectorNode implements Canonicalizable {
    public static final NodeClass<VectorLoadNode> TYPE = NodeClass.create(VectorLoadNode.class);

    /**
     * A graph input, so the node framework tracks the address as a usage; it is passed to each
     * replacement built by canonical.
     */
    @Input(InputType.Association) AddressNode address;
    private final VectorStamp vectorType;
    private final LocationIdentity location;

    /**
     * Class, element-type and length slots for resolveVectorType; slot 0 also supplies the class
     * used to refine the stamp.
     */
    private static final int ARG0_INDEX = 0;
    private static final int ARG1_INDEX = 1;
    private static final int ARG2_INDEX = 2;

    protected VectorLoadNode(MacroParams p, VectorStamp vectorType, AddressNode address, LocationIdentity location, FrameState stateAfter) {
        super(TYPE, p);
        this.vectorType = vectorType;
        this.address = address;
        this.location = location;
        this.stateAfter = stateAfter;
    }

    public static VectorLoadNode create(MacroParams params, AddressNode address, LocationIdentity location, CoreProviders providers) {
        VectorStamp vectorType = resolveVectorType(null, params.arguments, ARG0_INDEX, ARG1_INDEX, ARG2_INDEX, providers);
        return new VectorLoadNode(params, vectorType, address, location, null);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        return Collections.emptyList();
    }

    public VectorStamp getVectorType() {
        return vectorType;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        // Nothing more can be learned once the stamp is exact and the type is known.
        if (stamp.isExactType() && vectorType != null) {
            return this;
        }

        ObjectStamp improvedStamp = improveStamp(tool, ARG0_INDEX);

        VectorStamp newVectorType = resolveVectorType(vectorType, toArgumentArray(), ARG0_INDEX, ARG1_INDEX, ARG2_INDEX, tool);

        // Reference comparison works because the helpers hand back the same objects when nothing
        // improved.
        if (improvedStamp == stamp &&
                        newVectorType == vectorType) {
            return this;
        }

        return new VectorLoadNode(copyParamsWithImprovedStamp(improvedStamp), newVectorType, address, location, stateAfter());
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> nodeStampMap) {
        // An unresolved type or inexact stamp means the shape cannot be checked yet.
        if (!((ObjectStamp) stamp).isExactType() || vectorType == null) {
            return false;
        }
        // Support at a shorter length is not enough; the whole vector must load in one operation.
        return arch.getSupportedVectorLength(vectorType.getComponent(0), vectorType.getLength()) == vectorType.getLength();
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> nodeMap) {
        ReadNode node = new ReadNode(address, location, vectorType, BarrierType.NONE, MemoryOrderMode.PLAIN);
        // Keeps the read as a fixed node so it stays at this point in control flow instead of
        // floating.
        node.setForceFixed(true);
        return node;
    }

    @Override
    public Stamp outputStamp() {
        return getVectorType();
    }
}
