/*
 * Lowers compiler graph nodes that need vector support, combined allocation or wide writes, and
 * passes the remaining nodes to a wrapped default lowering provider. The lower method dispatches
 * on node type and the graph's guard stage. Array allocations become fill nodes, and vector array
 * reads and writes become lowered accesses with a conversion applied to each lane. A commit
 * allocation is split so that one TLAB request of the total size backs all its objects, with a
 * per-object allocation path kept for when that request yields zero. Stores collected during
 * commit lowering are sorted by offset in a StoreBuffer and emitted as single writes or
 * MultiWriteNode groups, which lowerMultiWrite later packs into wide, possibly vector, constant
 * writes. Subclasses supply instance and array sizes and may override the allocation hooks.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.nodes.enterprise.FastInitializeObjectNode;
import com.oracle.graal.nodes.enterprise.TLABAllocateNode;
import com.oracle.graal.nodes.enterprise.gc.FastInitializeArrayNode;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.VectorLoweringProvider;
import com.oracle.graal.vector.nodes.consumer.LoweredArrayWriteNode;
import com.oracle.graal.vector.nodes.consumer.VectorArrayWriteNode;
import com.oracle.graal.vector.nodes.op.ElementwiseOpNode;
import com.oracle.graal.vector.nodes.producer.LoweredArrayReadNode;
import com.oracle.graal.vector.nodes.producer.VectorArrayReadNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.nodes.type.VectorElementStamp;
import com.oracle.graal.vector.phases.LoopVectorizationPhase;
import com.oracle.graal.vector.phases.NodeVectorizationPhase;
import com.oracle.graal.vector.replacements.ArrayAllocationNode;
import com.oracle.graal.vector.replacements.ArrayFillNode;
import com.oracle.graal.vector.replacements.ObjectArrayFillNode;
import com.oracle.graal.vector.replacements.PrimitiveArrayFillNode;
import com.oracle.graal.vector.replacements.PrimitiveArrayFillNode.ArrayLayoutProvider;
import com.oracle.graal.vector.replacements.VectorReplacements.VectorOptions;
import com.oracle.graal.virtual.enterprise.MultiWriteNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.PriorityQueue;

import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.memory.MemoryExtendKind;
import jdk.graal.compiler.core.common.memory.MemoryOrderMode;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.TypeReference;
import jdk.graal.compiler.debug.Assertions;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeList;
import jdk.graal.compiler.nodeinfo.Verbosity;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.CompressionNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.DeoptimizeNode;
import jdk.graal.compiler.nodes.EndNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.MergeNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PiArrayNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.calc.IntegerEqualsNode;
import jdk.graal.compiler.nodes.calc.IntegerLessThanNode;
import jdk.graal.compiler.nodes.debug.DynamicCounterNode;
import jdk.graal.compiler.nodes.extended.BranchProbabilityNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.gc.BarrierSet;
import jdk.graal.compiler.nodes.java.AbstractNewArrayNode;
import jdk.graal.compiler.nodes.java.AbstractNewObjectNode;
import jdk.graal.compiler.nodes.java.DynamicNewArrayNode;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.graal.compiler.nodes.java.NewInstanceNode;
import jdk.graal.compiler.nodes.memory.ExtendableMemoryAccess;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.nodes.virtual.AllocatedObjectNode;
import jdk.graal.compiler.nodes.virtual.CommitAllocationNode;
import jdk.graal.compiler.nodes.virtual.VirtualArrayNode;
import jdk.graal.compiler.nodes.virtual.VirtualInstanceNode;
import jdk.graal.compiler.nodes.virtual.VirtualObjectNode;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.replacements.DefaultJavaLoweringProvider;
import jdk.graal.compiler.replacements.arraycopy.ArrayCopyNode;
import jdk.graal.compiler.word.WordCastNode;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.PrimitiveConstant;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SerializableConstant;
import jdk.vm.ci.meta.SpeculationLog;

import org.graalvm.word.LocationIdentity;

/**
 * Lowering templates which depend on EE features are implemented here.
 */
public abstract class EnterpriseLowering implements VectorLoweringProvider {
    /**
     * Vector capabilities of the target, returned by getVectorInfo and used by maxAlignment to
     * size the widest constant chunk.
     */
    protected final VectorArchitecture architecture;
    /**
     * When false, commit allocations go to the default lowering and are never split into a
     * combined TLAB path.
     */
    protected final boolean vectorEnabled;
    /**
     * Receives every node this class does not lower itself, and supplies the target, meta-access,
     * barrier set and load/store conversion helpers.
     */
    protected final DefaultJavaLoweringProvider defaultLowering;
    /**
     * Used by lower for TLAB-allocate and fast-initialize nodes. No constructor here assigns it,
     * so it has to be set before such nodes reach lower.
     */
    protected AllocationLoweringTemplates enterpriseLowerer;

    public static class LoweringOptions {
        /**
         * Enables combined lowering of commit allocations. With vectorEnabled false it has no
         * effect, and when it is false lower passes commits to the default lowering.
         */
        public static final OptionKey<Boolean> vectorizeLoweringOption = new OptionKey<>(true);
        /**
         * Adds a dynamic counter before each commit allocation, keyed by describeCommit, so
         * executions can be counted per commit shape.
         */
        public static final OptionKey<Boolean> traceCommitOption = new OptionKey<>(false);
    }

    public EnterpriseLowering(DefaultJavaLoweringProvider defaultLowering,
                    VectorArchitecture architecture, boolean vectorEnabled) {
        this.defaultLowering = defaultLowering;
        this.architecture = architecture;
        this.vectorEnabled = vectorEnabled;
    }

    @Override
    public final TargetDescription getTarget() {
        return defaultLowering.getTarget();
    }

    public BarrierSet getBarrierSet() {
        return defaultLowering.getBarrierSet();
    }

    @Override
    public VectorArchitecture getVectorInfo() {
        return architecture;
    }

    public boolean isVectorEnabled() {
        return vectorEnabled;
    }

    @Override
    public final ValueNode reconstructArrayIndex(JavaKind memoryKind, AddressNode address) {
        return defaultLowering.reconstructArrayIndex(memoryKind, address);
    }

    @Override
    public void lower(Node n, LoweringTool tool) {
        StructuredGraph graph = (StructuredGraph) n.graph();

        // Array allocations are replaced by fill nodes only while both vectorization options are
        // on and the graph has not reached the AFTER_FSA guards stage. Otherwise they fall through
        // to the dispatch below.
        if (VectorOptions.vectorization.getValue(graph.getOptions()) &&
                        NodeVectorizationPhase.AllocationVectorizationOptions.vectorizeAllocation.getValue(graph.getOptions()) &&
                        graph.getGuardsStage() != GraphState.GuardsStage.AFTER_FSA) {
            if (n instanceof ArrayFillNode || n instanceof ArrayAllocationNode) {
                return;         // already lowered
            } else if (n instanceof NewArrayNode) {
                lowerNewArray((NewArrayNode) n, tool);
                return;
            } else if (n instanceof DynamicNewArrayNode) {
                lowerDynamicNewArray((DynamicNewArrayNode) n, tool);
                return;
            }
        }

        // Under the vector setting, a commit allocation is lowered only in the FIXED_DEOPTS stage
        // and is left untouched in any other stage for a later round. Without vector support it
        // always goes to the default lowering.
        if (n instanceof CommitAllocationNode) {
            if (vectorEnabled && LoweringOptions.vectorizeLoweringOption.getValue(graph.getOptions())) {
                if (graph.getGuardsStage() == GraphState.GuardsStage.FIXED_DEOPTS) {
                    lowerCommitAllocation(tool, (CommitAllocationNode) n);
                }
            } else {
                defaultLowering.lower(n, tool);
            }
        } else if (n instanceof TLABAllocateNode) {
            // These nodes are created by commit lowering. They are expanded only once frame states
            // sit at deopts, and earlier rounds leave them in the graph.
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                enterpriseLowerer.lowerTLABAllocate((TLABAllocateNode) n, tool);
            }
        } else if (n instanceof FastInitializeObjectNode) {
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                enterpriseLowerer.lowerFastInitializeObject((FastInitializeObjectNode) n, tool);
            }
        } else if (n instanceof FastInitializeArrayNode) {
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                enterpriseLowerer.lowerFastInitializeArray((FastInitializeArrayNode) n, tool);
            }
        } else if (n instanceof VectorArrayReadNode) {
            lowerArrayRead((VectorArrayReadNode) n, tool);
        } else if (n instanceof VectorArrayWriteNode) {
            lowerArrayWrite((VectorArrayWriteNode) n);
        } else if (n instanceof MultiWriteNode) {
            lowerMultiWrite((MultiWriteNode) n);
        } else {
            defaultLowering.lower(n, tool);
        }
    }

    /**
     * Guards that {@code condition} does not hold, deoptimizing otherwise, and returns the guard.
     */
    protected GuardingNode guardNewArray(AbstractNewArrayNode node, LogicNode condition, LoweringTool tool) {
        StructuredGraph graph = node.graph();
        // While guards may still float, a guard is created with the condition negated, so
        // execution deoptimizes when the condition holds. The returned guard anchors the values
        // that depend on the check.
        if (graph.getGuardsStage().allowsGuardInsertion()) {
            return tool.createGuard(node, condition, DeoptimizationReason.RuntimeConstraint, DeoptimizationAction.None, SpeculationLog.NO_SPECULATION, true, null);
        } else {
            try (DebugCloseable position = node.withNodeSourcePosition()) {
                // Otherwise the check is built explicitly as an if. Its true branch deoptimizes
                // using the allocation's state before, and its false branch continues to the
                // allocation.
                DeoptimizeNode deopt = graph.add(new DeoptimizeNode(DeoptimizationAction.None, DeoptimizationReason.RuntimeConstraint));
                deopt.setStateBefore(node.stateBefore());
                BeginNode fastPath = graph.add(new BeginNode());
                IfNode outOfBoundsTest = graph.add(new IfNode(condition, deopt, fastPath, BranchProbabilityNode.DEOPT_PROFILE));
                // The false successor is the begin node placed right before the allocation.
                // Returning it lets callers pin values that are valid only after the condition was
                // false.
                AbstractBeginNode slowPath = outOfBoundsTest.falseSuccessor();
                // The if takes over the allocation's predecessor slot, and fastPath is chained to
                // the node. As a result the allocation is reachable only on the branch that does
                // not deoptimize.
                node.replaceAtPredecessor(outOfBoundsTest);
                fastPath.setNext(node);
                return slowPath;
            }
        }
    }

    /**
     * Uses the storage kind of the element type for layout and the default value. Subclasses can
     * call lowerNewArrayOfKind with another kind.
     */
    protected void lowerNewArray(NewArrayNode newArray, LoweringTool tool) {
        lowerNewArrayOfKind(newArray, tool, defaultLowering.getStorageKind(newArray.elementType()));
    }

    /**
     * Replaces the allocation with an ArrayFillNode. The fill node carries the length (guarded
     * non-negative), the fill flag, the kind's default value converted to its stored form, and the
     * base offset and index scale for that kind.
     */
    protected void lowerNewArrayOfKind(NewArrayNode newArray, LoweringTool tool, JavaKind elementKind) {
        try (DebugCloseable position = newArray.withNodeSourcePosition()) {
            StructuredGraph graph = newArray.graph();
            ResolvedJavaType type = newArray.elementType();

            int arrayBaseOffset = defaultLowering.getMetaAccess().getArrayBaseOffset(elementKind);
            int arrayIndexScale = defaultLowering.getMetaAccess().getArrayIndexScale(elementKind);

            ConstantNode fillValue = ConstantNode.defaultForKind(elementKind, graph);
            ValueNode fillValueStored = defaultLowering.implicitStoreConvert(graph, elementKind, fillValue);
            ValueNode nonNegativeLength = nonNegativeLength(newArray, tool);
            ArrayFillNode replacement = graph.add(new ArrayFillNode(type, nonNegativeLength, newArray.fillContents(), fillValueStored,
                            arrayBaseOffset,
                            arrayIndexScale,
                            newArray.stateBefore()));
            // replaceFixedWithFixed moves usages and control flow to the fill node, and the
            // allocation's stateBefore is handed to the replacement.
            graph.replaceFixedWithFixed(newArray, replacement);
        }
    }

    /**
     * Gets the length of an array allocation, guarded to be non-negative unless its stamp already
     * proves it.
     */
    private ValueNode nonNegativeLength(AbstractNewArrayNode tlabAllocate, LoweringTool tool) {
        ValueNode length = tlabAllocate.length();
        IntegerStamp lengthStamp = (IntegerStamp) length.stamp(NodeView.DEFAULT);
        ValueNode nonNegativeLength;
        // Array lengths are 32-bit ints, and the stamp is expected to say so.
        assert lengthStamp.getBits() == 32 : Assertions.errorMessage(tlabAllocate, length);
        // isPositive means the stamp's lower bound is at least zero. A length stamped [0, 100] is
        // returned unchanged. A length stamped [-5, 100] gets a guard on length < 0 and a Pi
        // narrowing it to the non-negative int range.
        if (lengthStamp.isPositive()) {
            nonNegativeLength = length;
        } else {
            StructuredGraph graph = tlabAllocate.graph();
            // addOrUniqueWithInputs reuses an equal comparison node if the graph already has one.
            GuardingNode guard = guardNewArray(tlabAllocate, (LogicNode) graph.addOrUniqueWithInputs(IntegerLessThanNode.create(length, ConstantNode.forInt(0), NodeView.DEFAULT)), tool);
            // Anchoring the Pi on the guard keeps the narrowed length from floating above the
            // check.
            nonNegativeLength = (ValueNode) graph.addOrUniqueWithInputs(PiNode.create(length, StampFactory.positiveInt(), guard.asNode()));
        }
        return nonNegativeLength;
    }

    private void lowerDynamicNewArray(DynamicNewArrayNode node, LoweringTool tool) {
        try (DebugCloseable position = node.withNodeSourcePosition()) {
            StructuredGraph graph = node.graph();
            ValueNode nonNegativeLength = nonNegativeLength(node, tool);
            ArrayAllocationNode replacement;

            // When the element kind is known to be Object, the layout numbers are computed here.
            // Otherwise no kind is fixed at this point, so the layout is provided per kind through
            // ArrayLayoutSource instead.
            if (node.getKnownElementKind() == JavaKind.Object) {
                int arrayBaseOffset = defaultLowering.getMetaAccess().getArrayBaseOffset(JavaKind.Object);
                int arrayIndexScale = defaultLowering.getMetaAccess().getArrayIndexScale(JavaKind.Object);

                ConstantNode fillValue = ConstantNode.defaultForKind(JavaKind.Object, graph);
                // The null default is converted to the form it takes in memory before it becomes
                // the fill value.
                ValueNode fillValueStored = defaultLowering.implicitStoreConvert(graph, JavaKind.Object, fillValue);

                replacement = graph.add(new ObjectArrayFillNode(tool.getMetaAccess(), node.getElementType(), nonNegativeLength,
                                node.fillContents(), fillValueStored,
                                arrayBaseOffset,
                                arrayIndexScale,
                                node.stateBefore()));

            } else {
                replacement = graph.add(new PrimitiveArrayFillNode(tool.getMetaAccess(), node.getElementType(), nonNegativeLength,
                                node.fillContents(),
                                new ArrayLayoutSource(),
                                node.stateBefore()));
            }

            graph.replaceFixedWithFixed(node, replacement);
        }

    }

    /**
     * Array access layout source for the VM.
     */
    private class ArrayLayoutSource implements ArrayLayoutProvider {

        @Override
        public int getArrayBaseOffset(JavaKind kind) {
            // Each answer comes from the default lowering's meta-access, the same source
            // lowerNewArrayOfKind uses for known kinds.
            return EnterpriseLowering.this.defaultLowering.getMetaAccess().getArrayBaseOffset(kind);
        }

        @Override
        public int getArrayIndexScale(JavaKind kind) {
            return EnterpriseLowering.this.defaultLowering.getMetaAccess().getArrayIndexScale(kind);
        }

        @Override
        public ValueNode getDefaultValue(JavaKind kind) {
            // The default constant and its conversion are created without a graph argument, unlike
            // the fill values built in the lowering methods above.
            return EnterpriseLowering.this.defaultLowering.implicitStoreConvert(kind, ConstantNode.defaultForKind(kind));
        }
    }

    private void lowerArrayRead(VectorArrayReadNode read, LoweringTool tool) {
        // Replaces a vector array read with a raw LoweredArrayReadNode at the element address,
        // followed by an ElementwiseOpNode. The ElementwiseOpNode applies the scalar load
        // conversion to each lane, so usages see values in their stack form.
        try (DebugCloseable position = read.withNodeSourcePosition()) {
            StructuredGraph graph = read.graph();
            JavaKind elementKind = read.getElementKind();
            AddressNode address = defaultLowering.createArrayAddress(graph, read.getArray(), elementKind, read.getIndex());
            Stamp loadStamp = defaultLowering.loadStamp(read.getVectorStamp().getElementStamp(), elementKind);
            // The barrier type is chosen by the platform's barrier set from the location, the
            // address and the load stamp.
            BarrierType barrierType = tool.getPlatformConfigurationProvider().getBarrierSet().readBarrierType(read.getLocationIdentity(), address,
                            loadStamp);
            // graph.unique lets identical lowered reads collapse into one node. The original
            // read's last location access and guard are carried over.
            LoweredArrayReadNode loweredRead = graph.unique(new LoweredArrayReadNode(address, read.getLocationIdentity(), defaultLowering.getMetaAccess().getArrayIndexScale(elementKind),
                            new VectorElementStamp(loadStamp), barrierType, read.getLastLocationAccess(), read.getGuard()));
            ElementwiseOpNode replacement = ElementwiseOpNode.create(graph,
                            (g) -> defaultLowering.implicitLoadConvert(g, elementKind, g.getParameter(0)), new ValueNode[]{loweredRead});
            read.replaceAtUsagesAndDelete(replacement);
        }
    }

    private void lowerArrayWrite(VectorArrayWriteNode write) {
        try (DebugCloseable position = write.withNodeSourcePosition()) {
            StructuredGraph graph = write.graph();
            // Mirrors lowerArrayRead. Each lane of the value vector is first converted to its
            // storage form. Then one LoweredArrayWriteNode writes the given length of elements,
            // using the base offset, index scale and array write barrier of the storage kind.
            JavaKind storageKind = write.getAccess().getStorageKind();
            ElementwiseOpNode valueNode = ElementwiseOpNode.create(graph,
                            (g) -> defaultLowering.implicitStoreConvert(g, storageKind, g.getParameter(0)), new ValueNode[]{write.getValueVector().asNode()});
            graph.replaceFixedWithFixed(write, graph.add(new LoweredArrayWriteNode(write.getAccess(), write.stamp(NodeView.DEFAULT), valueNode, write.getLength(),
                            defaultLowering.getMetaAccess().getArrayBaseOffset(storageKind),
                            defaultLowering.getMetaAccess().getArrayIndexScale(storageKind),
                            defaultLowering.getBarrierSet().arrayWriteBarrierType(storageKind))));
        }
    }

    /**
     * Builds a readable key for a commit: the object count, then for each object its id, short
     * type name and entries in order. For instances each entry is also labelled with the field's
     * type and name. Null and default constant values print as '_', allocated objects as 'v' plus
     * id, and other nodes as 'i' plus id. For example, a default field and a plain node with id 7
     * print as '_' and 'i7'.
     */
    private static String describeCommit(CommitAllocationNode commit) {
        StringBuilder str = new StringBuilder();
        str.append("CommitAllocation(").append(commit.getVirtualObjects().size()).append(")-");
        // valuePos walks commit.getValues() across all objects, because the entries of every
        // object sit in one flat list in object order.
        int valuePos = 0;
        for (int objIndex = 0; objIndex < commit.getVirtualObjects().size(); objIndex++) {
            VirtualObjectNode virtual = commit.getVirtualObjects().get(objIndex);
            if (virtual == null) {
                str.append("object(" + objIndex + ")=null,");
            } else {
                ResolvedJavaField[] fields = null;
                // Field names exist only for instance classes, so array entries are printed
                // without them.
                if (virtual.type().isInstanceClass()) {
                    fields = virtual.type().getInstanceFields(true);
                }
                str.append("object(" + virtual.toString(Verbosity.Id) + ")=");
                str.append(virtual.type().toJavaName(false)).append("[");
                for (int i = 0; i < virtual.entryCount(); i++) {
                    ValueNode value = commit.getValues().get(valuePos++);
                    if (i != 0) {
                        str.append(',');
                    }
                    if (fields != null) {
                        str.append(fields[i].getType().toJavaName(false)).append(' ');
                        str.append(fields[i].getName()).append("=");
                    }
                    if (value == null) {
                        str.append('_');
                    } else if (value.isConstant()) {
                        if (value.asConstant().isDefaultForKind()) {
                            str.append('_');
                        } else {
                            str.append(value.asConstant().toValueString());
                        }
                    } else if (value instanceof AllocatedObjectNode) {
                        str.append("v" + value.toString(Verbosity.Id));
                    } else {
                        str.append("i" + value.toString(Verbosity.Id));
                    }
                }
                str.append("] ");
            }
        }
        return str.toString();
    }

    /**
     * Either splits the commit into a combined-TLAB branch and a per-object branch joined by phis,
     * or just allocates each object before the commit. The lowerable nodes created along the way
     * are collected and lowered only after finishAllocatedObjects. The commit itself is removed
     * last.
     */
    private void lowerCommitAllocation(LoweringTool tool, CommitAllocationNode commit) {
        StructuredGraph graph = commit.graph();

        {
            if (LoweringOptions.traceCommitOption.getValue(graph.getOptions())) {
                // The counter is incremented before the commit and grouped under the commit's
                // description string.
                DynamicCounterNode.addCounterBefore("CommitAllocationNode", describeCommit(commit), 1, true, commit);
            }
        }
        try (DebugCloseable position = graph.withNodeSourcePosition(commit)) {
            // 0. prepare operation
            List<VirtualObjectNode> virtualObjects = commit.getVirtualObjects();
            List<Lowerable> loweredNodes = new ArrayList<>();

            // 1. allocate
            ValueNode[] allocations = new ValueNode[virtualObjects.size()];
            // objectOffsets receives each object's start offset within the combined block.
            int[] objectOffsets = new int[virtualObjects.size()];
            // size is the combined byte size. It is -1 when some instance size is unknown or the
            // total passes the limit checked in computeLayout.
            int size = computeLayout(virtualObjects, objectOffsets);
            // Combining requires vector support, the option, a known size, and an object count
            // other than one.
            boolean vectorizeLowering = vectorEnabled && (LoweringOptions.vectorizeLoweringOption.getValue(graph.getOptions()) && virtualObjects.size() != 1 && size >= 0);
            MergeNode merge = null;
            if (vectorizeLowering) {
                ValueNode[] mergeAllocated = new ValueNode[allocations.length];
                // splitCommitWithMerge fills mergeAllocated with typed pointers into the combined
                // block and moves the commit onto the branch taken when the combined request
                // returns zero. allocateVirtualObjects then inserts per-object allocations before
                // the commit on that branch.
                merge = splitCommitWithMerge(commit, graph, virtualObjects, mergeAllocated, loweredNodes, size, objectOffsets);
                ValueNode[] pureAllocations = allocateVirtualObjects(commit, loweredNodes);
                for (int i = 0; i < pureAllocations.length; i++) {
                    // Phi inputs follow the merge's end order. The commit branch's end was added
                    // first and the combined branch's end second, so pureAllocations come first.
                    ValuePhiNode phi = graph.addWithoutUnique(
                                    new ValuePhiNode(pureAllocations[i].stamp(NodeView.DEFAULT), merge));
                    phi.addInput(pureAllocations[i]);
                    phi.addInput(mergeAllocated[i]);
                    allocations[i] = phi;
                }
            } else {
                allocations = allocateVirtualObjects(commit, loweredNodes);
            }

            // 2. Finish allocation
            FixedWithNextNode insertionPoint = vectorizeLowering ? merge : (FixedWithNextNode) commit.predecessor();
            defaultLowering.finishAllocatedObjects(tool, insertionPoint, commit, allocations);

            // 3. "Lower" for secondary nodes
            for (Lowerable lowerable : loweredNodes) {
                lowerable.lower(tool);
            }
            // Removing the commit splices its predecessor to its successor. On the split path this
            // joins the zero-result branch's begin directly to its end.
            graph.removeFixed(commit);
        }
    }

    /**
     * Builds a diamond. One TLAB allocation of size bytes is tested against zero. The original
     * commit sits on the rare zero branch. On the other branch every object is placed at its
     * offset in the block, with its header and entries written. Returns the merge where both
     * branches meet, and fills allocations with the combined branch's typed pointers.
     */
    private MergeNode splitCommitWithMerge(CommitAllocationNode commit, StructuredGraph graph, List<VirtualObjectNode> virtualObjects, ValueNode[] allocations, List<Lowerable> loweredNodes,
                    int size, int[] objectOffsets) {
        JavaKind wordKind = getTarget().wordJavaKind;
        List<ValueNode> values = commit.getValues();
        AddNode[] pointers = new AddNode[virtualObjects.size()];
        // The allocation is recorded in loweredNodes so lowerCommitAllocation expands it after the
        // split has been built.
        TLABAllocateNode allocation = graph.add(
                        new TLABAllocateNode(wordKind, size));
        graph.addBeforeFixed(commit, allocation);
        loweredNodes.add(allocation);
        CompareNode sizeIsZero = graph.addOrUnique(
                        new IntegerEqualsNode(allocation,
                                        ConstantNode.forIntegerKind(wordKind, 0, graph)));
        AbstractBeginNode allocationFallback = graph.add(new BeginNode());
        EndNode allocationFallbackEnd = graph.add(new EndNode());
        allocationFallback.setNext(allocationFallbackEnd);
        AbstractBeginNode fastNewInstance = graph.add(new BeginNode());
        EndNode fastNewInstanceEnd = graph.add(new EndNode());
        // The true successor, where the result is zero, gets a very-slow-path probability, so the
        // combined block is the expected path.
        IfNode ifNode = graph.add(new IfNode(sizeIsZero, fastNewInstance, allocationFallback,
                        BranchProbabilityNode.VERY_SLOW_PATH_PROFILE));
        MergeNode merge = graph.add(new MergeNode());
        // Ends are added in a fixed order, commit branch first and combined branch second, and the
        // phis in lowerCommitAllocation rely on that order.
        merge.addForwardEnd(fastNewInstanceEnd);
        merge.addForwardEnd(allocationFallbackEnd);
        FixedWithNextNode before = (FixedWithNextNode) commit.predecessor();
        // The merge needs its own frame state. It takes a copy, including virtual state, of the
        // last state found before the TLAB allocation.
        merge.setStateAfter(GraphUtil.findLastFrameState(allocation).duplicateWithVirtualState());

        // Rewires control as follows: the predecessor flows into the if, the zero branch runs the
        // commit and then its end, and the merge continues to whatever followed the commit.
        before.setNext(ifNode);
        FixedNode next = commit.next();
        fastNewInstance.setNext(commit);
        commit.setNext(fastNewInstanceEnd);

        merge.setNext(next);

        // Every typed pointer is created before any object is written. This way an entry that
        // refers to a later object in the list can already use that object's pointer.
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objIndex);
            try (DebugCloseable position = graph.withNodeSourcePosition(virtual)) {
                // An object's address is the block start plus its layout offset. For example,
                // offsets [0, 16] place the second object 16 bytes after the first.
                AddNode address = pointers[objIndex] = graph.addWithoutUnique(
                                new AddNode(allocation, ConstantNode.forIntegerKind(wordKind, objectOffsets[objIndex], graph)));

                WordCastNode objectPointer = graph.add(WordCastNode.wordToObjectNonNull(address, wordKind));
                // Casts and initialization are inserted before the combined branch's end, so they
                // run only on that branch.
                graph.addBeforeFixed(allocationFallbackEnd, objectPointer);
                if (virtual instanceof VirtualInstanceNode) {
                    // The Pi gives the raw pointer an exact, non-null object stamp. Arrays use
                    // PiArrayNode, which also records the constant length.
                    allocations[objIndex] = graph.addWithoutUnique(
                                    new PiNode(objectPointer,
                                                    StampFactory.objectNonNull(TypeReference.createExactTrusted(virtual.type()))));
                } else {
                    assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(virtual);
                    final int entryCount = virtual.entryCount();
                    allocations[objIndex] = graph.addWithoutUnique(
                                    new PiArrayNode(objectPointer,
                                                    ConstantNode.forInt(entryCount, graph),
                                                    StampFactory.objectNonNull(TypeReference.createExactTrusted(virtual.type()))));
                }

            }
        }

        // One buffer is reused for all objects. Each object's stores are queued, then flushed
        // relative to that object's pointer before the branch end.
        StoreBuffer buffer = new StoreBuffer();
        int valuePos = 0;
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            valuePos = writeVirtualObject(commit, graph, virtualObjects, values, allocations, pointers[objIndex], loweredNodes, allocationFallbackEnd, buffer, objIndex, valuePos);
            buffer.flushStores(graph, allocationFallbackEnd, pointers[objIndex]);
        }

        return merge;
    }

    /**
     * Emits header initialization for one object of the combined block and queues its entry stores
     * in buffer. Returns the flat value position just past this object's entries; for example, pos
     * 3 with 2 entries returns 5.
     */
    private int writeVirtualObject(CommitAllocationNode commit, StructuredGraph graph, List<VirtualObjectNode> virtualObjects, List<ValueNode> values, ValueNode[] allocations, AddNode pointer,
                    List<Lowerable> loweredNodes, EndNode addBefore, StoreBuffer buffer, int objIndex, int pos) {
        int valuePos = pos;
        VirtualObjectNode virtual = virtualObjects.get(objIndex);
        try (DebugCloseable position = graph.withNodeSourcePosition(virtual)) {
            int entryCount = virtual.entryCount();
            // Subclass hook that may add stores to the buffer before this object's entries are
            // queued.
            prepareVirtualObject(virtual, buffer);
            if (virtual instanceof VirtualInstanceNode) {
                FastInitializeObjectNode newInstance = graph.add(
                                new FastInitializeObjectNode(pointer, virtual.type()));
                graph.addBeforeFixed(addBefore, newInstance);
                loweredNodes.add(newInstance);
                VirtualInstanceNode instance = (VirtualInstanceNode) virtual;
                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = values.get(valuePos++);
                    // A reference to another committed object is replaced by that object's typed
                    // pointer into the combined block.
                    if (value instanceof VirtualObjectNode) {
                        value = allocations[virtualObjects.indexOf(value)];
                    }
                    ResolvedJavaField field = instance.field(i);
                    int offset = defaultLowering.fieldOffset(field);
                    // Fields with a negative offset have no storage slot and are skipped. valuePos
                    // was still advanced above, so later entries stay aligned with the flat list.
                    if (offset >= 0) {
                        // storeAt queues the value with no barrier. Its address becomes the
                        // object's pointer plus offset when the buffer is flushed.
                        buffer.storeAt(value, defaultLowering.getStorageKind(field), offset);
                    }
                }
            } else {
                assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(commit, virtual);
                VirtualArrayNode array = (VirtualArrayNode) virtual;
                FastInitializeArrayNode newArray = graph.add(
                                new FastInitializeArrayNode(pointer, virtual.type(), entryCount));

                graph.addBeforeFixed(addBefore, newArray);
                loweredNodes.add(newArray);
                JavaKind componentKind = defaultLowering.getStorageKind(array.componentType());
                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = values.get(valuePos);
                    if (value instanceof VirtualObjectNode) {
                        value = allocations[virtualObjects.indexOf(value)];
                    }
                    // The element offset is the base offset plus i times the index scale, computed
                    // in long. For example, base 16, scale 4 and i 3 give 28. valuePos is read for
                    // the value first and advanced in this call's argument.
                    buffer.addVirtualArrayStore(commit, value, componentKind,
                                    defaultLowering.getMetaAccess().getArrayBaseOffset(componentKind) + (long) i * defaultLowering.getMetaAccess().getArrayIndexScale(componentKind),
                                    virtual, valuePos++);
                }
            }
        }
        return valuePos;
    }

    /**
     * Overridable hooks for the per-object path. The base versions create plain allocation nodes
     * from the object's type, or from the array's component type and the given length.
     */
    protected NewInstanceNode newInstanceFor(VirtualObjectNode virtual) {
        return new NewInstanceNode(virtual.type(), false);
    }

    protected NewArrayNode newArrayFor(VirtualObjectNode virtual, ValueNode lenth) {
        return new NewArrayNode(((VirtualArrayNode) virtual).componentType(), lenth, false);
    }

    /**
     * Called once per object before its entry stores, on both the combined and the per-object
     * path. It does nothing in this class.
     */
    protected void prepareVirtualObject(VirtualObjectNode virtual, StoreBuffer buffer) {
        // nothing to do
    }

    /**
     * Per-object path. Creates one allocation node per virtual object before the commit and writes
     * each entry through the store buffer. A second pass then writes references to objects that
     * had not yet been allocated when their referrer was filled. Returns the allocation nodes in
     * object order.
     */
    public ValueNode[] allocateVirtualObjects(CommitAllocationNode commit, List<Lowerable> loweredNodes) {

        StructuredGraph graph = commit.graph();
        List<VirtualObjectNode> virtualObjects = commit.getVirtualObjects();
        ValueNode[] allocations = new ValueNode[virtualObjects.size()];
        // Marks flat value positions whose real store was deferred because the referenced object
        // comes later in the list.
        BitSet omittedValues = new BitSet();
        int valuePos = 0;
        StoreBuffer buffer = new StoreBuffer();
        ConstantNode defaultForKind = null;
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objIndex);
            try (DebugCloseable position = graph.withNodeSourcePosition(virtual)) {
                int entryCount = virtual.entryCount();
                AbstractNewObjectNode newObject;
                if (virtual instanceof VirtualInstanceNode) {
                    newObject = graph.add(newInstanceFor(virtual));
                } else {
                    assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(virtual);
                    newObject = graph.add(newArrayFor(virtual, ConstantNode.forInt(entryCount, graph)));
                }
                // The allocation's own memory barrier is turned off. The commit's objects are
                // finished together by finishAllocatedObjects in lowerCommitAllocation.
                newObject.clearEmitMemoryBarrier();
                loweredNodes.add(newObject);
                // Each allocation goes directly before the commit, so the objects appear in list
                // order.
                newObject.graph().addBeforeFixed(commit, newObject);
                allocations[objIndex] = newObject;
                prepareVirtualObject(virtual, buffer);
                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = commit.getValues().get(valuePos);
                    // Only objects earlier in the list have an allocation at this point. A later
                    // object still maps to null here.
                    if (value instanceof VirtualObjectNode) {
                        value = allocations[virtualObjects.indexOf(value)];
                    }
                    // This is a forward reference. A null default constant, created once and
                    // shared, is stored for now, and the position is marked so the second pass
                    // writes the real object.
                    if (value == null) {
                        omittedValues.set(valuePos);
                        if (defaultForKind == null) {
                            defaultForKind = ConstantNode.defaultForKind(JavaKind.Object, graph);
                        }
                        value = defaultForKind;
                    }
                    if (virtual instanceof VirtualInstanceNode) {
                        ResolvedJavaField field = ((VirtualInstanceNode) virtual).field(i);
                        int offset = defaultLowering.fieldOffset(field);
                        // Fields without a storage slot are skipped. The barrier type comes from
                        // the field, so a store that needs a barrier is written at once by
                        // addStore instead of being queued.
                        if (offset >= 0) {
                            BarrierType barrierType = defaultLowering.getBarrierSet().fieldWriteBarrierType(field, defaultLowering.getStorageKind(field));
                            buffer.addStore(commit, newObject, value, defaultLowering.getStorageKind(field), offset, barrierType);
                        }
                    } else {
                        assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(virtual);
                        JavaKind entryKind = virtual.entryKind(defaultLowering.getMetaAccessExtensionProvider(), i);

                        // Array entries use that index's entry kind and the matching array write
                        // barrier type.
                        buffer.addVirtualArrayStoreBarrier(commit, newObject, value, entryKind,
                                        defaultLowering.getMetaAccess().getArrayBaseOffset(entryKind) + (long) i * defaultLowering.getMetaAccess().getArrayIndexScale(entryKind),
                                        defaultLowering.getBarrierSet().arrayWriteBarrierType(entryKind), virtual, valuePos);
                    }
                    valuePos++;
                }
                // This object's queued barrier-free stores are emitted before the commit, relative
                // to its allocation node.
                buffer.flushStores(graph, commit, newObject);
            }
        }
        // The second pass walks the same flat positions again, now that every object is allocated.
        valuePos = 0;
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objIndex);
            try (DebugCloseable position = graph.withNodeSourcePosition(virtual)) {
                int entryCount = virtual.entryCount();
                ValueNode newObject = allocations[objIndex];
                for (int i = 0; i < entryCount; i++) {
                    if (omittedValues.get(valuePos)) {
                        ValueNode value = commit.getValues().get(valuePos);
                        assert value instanceof VirtualObjectNode : Assertions.errorMessage(value);
                        ValueNode allocValue = allocations[virtualObjects.indexOf(value)];
                        // A default-constant target needs no store, because the first pass already
                        // wrote the default there.
                        if (!(allocValue.isConstant() && allocValue.asConstant().isDefaultForKind())) {
                            assert virtual.entryKind(defaultLowering.getMetaAccessExtensionProvider(), i) == JavaKind.Object && allocValue.getStackKind() == JavaKind.Object : Assertions.errorMessage(virtual,
                                            virtual.entryKind(defaultLowering.getMetaAccessExtensionProvider(), i));
                            // address stays null for a field without a storage slot, and that
                            // skips the write.
                            AddressNode address = null;
                            BarrierType barrierType = null;
                            if (virtual instanceof VirtualInstanceNode) {
                                VirtualInstanceNode instance = (VirtualInstanceNode) virtual;
                                ResolvedJavaField field = instance.field(i);
                                if (defaultLowering.fieldOffset(field) >= 0) {
                                    address = defaultLowering.createFieldAddress(graph, newObject, field);
                                    barrierType = defaultLowering.getBarrierSet().fieldWriteBarrierType(field, defaultLowering.getStorageKind(field));
                                }
                            } else {
                                assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(virtual);
                                JavaKind entryKind = virtual.entryKind(defaultLowering.getMetaAccessExtensionProvider(), i);
                                address = defaultLowering.createArrayAddress(graph, newObject, virtual.entryKind(defaultLowering.getMetaAccessExtensionProvider(), i),
                                                ConstantNode.forInt(i, graph));
                                barrierType = defaultLowering.getBarrierSet().arrayWriteBarrierType(entryKind);
                            }
                            if (address != null) {
                                // The deferred reference is written before the commit as a plain
                                // init-location write, using the barrier type of its slot.
                                FixedWithNextNode store = graph.add(new WriteNode(address, LocationIdentity.init(), defaultLowering.implicitStoreConvert(graph, JavaKind.Object, allocValue),
                                                barrierType, MemoryOrderMode.PLAIN));
                                store.graph().addBeforeFixed(commit, store);
                            }
                        }
                    }
                    valuePos++;
                }
            }
        }
        return allocations;
    }

    /**
     * Lays the objects out back to back and records each start in objectOffsets. For example,
     * sizes 16 and 24 give offsets [0, 16] and a total of 40. Returns -1 if an instance size is
     * negative or the running total passes the limit, which turns combining off.
     */
    private int computeLayout(List<VirtualObjectNode> virtualObjects, int[] objectOffsets) {
        assert objectOffsets.length == virtualObjects.size() : Assertions.errorMessage(virtualObjects, objectOffsets);
        long currentOffset = 0;
        int pos = 0;
        for (VirtualObjectNode virtual : virtualObjects) {
            final long size;
            if (virtual instanceof VirtualInstanceNode) {
                size = instanceSize(virtual.type());
                if (size < 0) {
                    return -1;
                }
            } else if (virtual instanceof VirtualArrayNode) {
                size = arraySize(virtual.type().getComponentType(), virtual.entryCount());
            } else {
                throw GraalError.shouldNotReachHereUnexpectedValue(virtual);
            }
            // Array sizes have no -1 escape, so a negative array size fails this guarantee.
            GraalError.guarantee(size >= 0, "negative size: %s", virtual);
            objectOffsets[pos++] = (int) currentOffset;
            currentOffset += size;
            // no combined layout beyond this total size
            if (currentOffset > 16384L) {
                return -1;
            }
        }
        // The cast keeps every bit because the total was already checked against the limit.
        return (int) currentOffset;
    }

    /**
     * Supplied by subclasses. The result must be non-negative for every array that reaches
     * computeLayout.
     */
    protected abstract long arraySize(ResolvedJavaType elementType, int length);

    /**
     * Supplied by subclasses. A negative result stops computeLayout and disables combining for the
     * commit.
     */
    protected abstract long instanceSize(ResolvedJavaType type);

    /**
     * Returns c itself when it can be serialized to bytes, and a word-sized zero for the null
     * constant. It returns null otherwise, including when c is null because the value is not
     * constant, and lowerMultiWrite then writes that value on its own.
     */
    protected SerializableConstant serializableConstant(JavaConstant c) {
        if (c instanceof SerializableConstant) {
            return (SerializableConstant) c;
        } else if (c != null && c.isNull()) {
            return JavaConstant.forIntegerKind(getTarget().wordJavaKind, 0);
        }
        return null;
    }

    /**
     * Turns a MultiWriteNode into plain writes. Runs of constants at contiguous offsets are
     * serialized into one native-order byte buffer and written in wide chunks by writeBuffer.
     * Non-constant values are written one at a time.
     */
    private void lowerMultiWrite(MultiWriteNode multiWriteNode) {

        // Only the first emitted write may take over the multi-write's null-check role, and the
        // flag is cleared after each emission.
        boolean hasUsedAsNullCheck = true;
        long currentBufferStart = -1;
        // lastOffset marks the end of the current constant run, so a constant extends the run only
        // if it starts exactly there.
        long lastOffset = -1;
        long[] offsets = multiWriteNode.getOffsets();
        NodeList<ValueNode> values = multiWriteNode.getValues();
        // The buffer spans from the first offset to the last offset plus eight bytes, enough for a
        // last value no wider than a long.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[(int) (offsets[offsets.length - 1] - offsets[0] + JavaKind.Long.getByteCount())]).order(ByteOrder.nativeOrder());
        for (int i = 0; i < offsets.length; i++) {
            assert offsets[i] >= lastOffset : "overlapping multi-write" + multiWriteNode + " at " + i;
            SerializableConstant serializableConstant = serializableConstant(values.get(i).asJavaConstant());
            // Example with int constants at offsets 0, 4 and 12. The first two form a run ending
            // at 8. At offset 12 the 8 pending bytes are flushed at offset 0 and a new run starts
            // at 12.
            if (serializableConstant == null || offsets[i] != lastOffset) {
                if (buffer.position() > 0) {
                    writeBuffer(multiWriteNode, hasUsedAsNullCheck, buffer, currentBufferStart);
                    hasUsedAsNullCheck = false;
                    buffer.clear();
                }
                currentBufferStart = lastOffset = offsets[i];
            }
            if (serializableConstant == null) {
                // A non-constant is written at its own offset. Any pending run was flushed just
                // above, so the writes stay in offset order.
                writeSingle(multiWriteNode, hasUsedAsNullCheck, values.get(i), lastOffset);
                hasUsedAsNullCheck = false;
            } else {
                // Advancing by the serialized size lets the next constant continue the run only
                // when it is directly adjacent.
                lastOffset += serializableConstant.getSerializedSize();
                serializableConstant.serialize(buffer);
            }
        }
        if (buffer.position() > 0) {
            writeBuffer(multiWriteNode, hasUsedAsNullCheck, buffer, currentBufferStart);
        }
        // The last emitted write sits directly before the multi-write, so usages move to that
        // write before the node is removed.
        multiWriteNode.replaceAtUsages((WriteNode) multiWriteNode.predecessor());
        multiWriteNode.graph().removeFixed(multiWriteNode);
    }

    /**
     * Emits one plain write at the multi-write's address plus offset, keeping its location,
     * barrier type and guard. When allowed and requested, this write also becomes the null check
     * and takes the multi-write's state before.
     */
    private static void writeSingle(MultiWriteNode multiWriteNode, boolean hasUsedAsNullCheck, ValueNode value, long offset) {
        StructuredGraph g = multiWriteNode.graph();
        AddressNode writeAddress = (AddressNode) g.unique(new OffsetAddressNode(multiWriteNode.getAddress(), ConstantNode.forLong(offset, g)));
        WriteNode write = g.add(new WriteNode(writeAddress, multiWriteNode.getKilledLocationIdentity(), value, multiWriteNode.getBarrierType(), MemoryOrderMode.PLAIN));
        write.setGuard(multiWriteNode.getGuard());
        if (hasUsedAsNullCheck && multiWriteNode.getUsedAsNullCheck()) {
            write.setUsedAsNullCheck(true);
            write.setStateBefore(multiWriteNode.stateBefore());
        }
        g.addBeforeFixed(multiWriteNode, write);
    }

    private void writeBuffer(MultiWriteNode multiWriteNode, boolean hasUsedAsNullCheck, ByteBuffer buffer, long offset) {
        StructuredGraph g = multiWriteNode.graph();
        long currentOffset = offset;
        long remaining = buffer.position();
        // position held the byte count and was saved in remaining first. rewind then resets the
        // read position to zero.
        buffer.rewind();
        boolean vectorize = VectorOptions.vectorization.getValue(g.getOptions());
        boolean alignNecessary = !getTarget().arch.supportsUnalignedMemoryAccess();
        while (remaining > 0) {
            // Starts from the widest chunk and halves it until it fits in what remains and, on
            // targets that need aligned access, divides the current offset. Example without
            // vectors, with aligned access, 12 bytes at offset 4: a chunk of 8 fails alignment, so
            // 4 bytes are written at 4, then 8 bytes at 8.
            int curLargest = maxAlignment(remaining, vectorize);
            // Align currentOffset by curLargest and don't go larger than remaining!
            while (curLargest > remaining || (alignNecessary && (currentOffset % curLargest) != 0)) {
                curLargest /= 2;
            }
            assert CodeUtil.isPowerOf2(curLargest);
            ConstantNode constant;
            // Chunks of up to eight bytes become scalar constants of matching width, read in
            // native order as they were serialized. Larger chunks become vector constants.
            switch (curLargest) {
                case 1:
                    constant = g.unique(new ConstantNode(JavaConstant.forByte(buffer.get()), IntegerStamp.create(8)));
                    break;
                case 2:
                    constant = g.unique(new ConstantNode(JavaConstant.forShort(buffer.getShort()), IntegerStamp.create(16)));
                    break;
                case 4:
                    constant = ConstantNode.forInt(buffer.getInt(), g);
                    break;
                case 8:
                    constant = ConstantNode.forLong(buffer.getLong(), g);
                    break;
                default:
                    constant = constantFromBuffer(buffer, curLargest, g);
                    break;
            }
            writeSingle(multiWriteNode, hasUsedAsNullCheck, constant, currentOffset);
            currentOffset += curLargest;
            remaining -= curLargest;
        }
    }

    /**
     * Returns eight bytes, or, with vectors, the larger of eight and eight times the vector length
     * that the architecture reports for 64-bit lanes given remaining.
     */
    private int maxAlignment(long remaining, boolean withVectors) {
        int result = 8;
        if (withVectors) {
            result = Math.max(result, architecture.maxVectorLength(IntegerStamp.create(64), (int) remaining) * 8);
        }
        return result;
    }

    /**
     * Packs length bytes into a vector constant of 64-bit lanes. For example, 32 bytes become four
     * longs with four 64-bit stamps.
     */
    private static ConstantNode constantFromBuffer(ByteBuffer buffer, int length, StructuredGraph g) {
        assert length % 8 == 0 : length;
        int numLongs = length / 8;
        PrimitiveConstant[] constants = new PrimitiveConstant[numLongs];
        Stamp[] stamps = new Stamp[numLongs];
        for (int i = 0; i < numLongs; i++) {
            constants[i] = JavaConstant.forLong(buffer.getLong());
            stamps[i] = IntegerStamp.create(64);
        }
        return g.unique(new ConstantNode(new VectorConstant(constants), VectorStamp.create(stamps)));
    }

    /**
     * Checks if a value is the null constant, possibly wrapped in a compression.
     */
    static boolean isNullValue(ValueNode v) {
        if (v.isNullConstant()) {
            return true;
        }
        if (v instanceof CompressionNode && ((CompressionNode) v).getValue().isNullConstant()) {
            return true;
        }
        return false;
    }

    public final Integer smallestCompareWidth() {
        return defaultLowering.smallestCompareWidth();
    }

    @Override
    public final boolean supportsBulkZeroing() {
        return defaultLowering.supportsBulkZeroing();
    }

    /**
     * Reports true under the same two options that make lower replace array allocations with fill
     * nodes.
     */
    public final boolean supportsOptimizedFilling(OptionValues options) {
        return VectorOptions.vectorization.getValue(options) && NodeVectorizationPhase.AllocationVectorizationOptions.vectorizeAllocation.getValue(options);
    }

    public final boolean supportsRounding() {
        return defaultLowering.supportsRounding();
    }

    public final boolean writesStronglyOrdered() {
        return defaultLowering.writesStronglyOrdered();
    }

    public boolean divisionOverflowIsJVMSCompliant() {
        return defaultLowering.divisionOverflowIsJVMSCompliant();
    }

    public boolean narrowsUseCastValue() {
        return defaultLowering.narrowsUseCastValue();
    }

    public final boolean supportsFoldingExtendIntoAccess(ExtendableMemoryAccess extendable, MemoryExtendKind extendKind) {
        return defaultLowering.supportsFoldingExtendIntoAccess(extendable, extendKind);
    }

    @Override
    public DefaultJavaLoweringProvider getDefaultLowering() {
        return defaultLowering;
    }

    /**
     * Vector array copy requires general vectorization plus both array-copy options.
     */
    protected static boolean supportsVectorArrayCopy(ArrayCopyNode arrayCopy) {
        OptionValues options = arrayCopy.graph().getOptions();
        return VectorOptions.vectorization.getValue(options) && LoopVectorizationPhase.LoopVectorizationOptions.vectorizeArrayCopy.getValue(options) &&
                        LoopVectorizationPhase.LoopVectorizationOptions.vectorizeArrayCopyLoops.getValue(options);
    }

    /**
     * A store waiting to be emitted, ordered by its offset.
     */
    private static final class PendingStore implements Comparable {
        /**
         * The value is already converted to its storage form when it is queued.
         */
        private final ValueNode value;
        private final long offset;

        private PendingStore(ValueNode value, long offset) {
            this.value = value;
            this.offset = offset;
        }

        /**
         * Orders by offset only, so stores with equal offsets compare as equal.
         */
        public int compareOffset(PendingStore o) {
            return Long.compare(offset, o.offset);
        }

        @Override
        public int compareTo(Object o) {
            return compareOffset((PendingStore) o);
        }
    }

    /**
     * Collects barrier-free stores in offset order and emits them together at flush, while stores
     * needing a barrier are written immediately. Flushing empties the queue, so one buffer can
     * serve one object after another.
     */
    protected final class StoreBuffer {
        private final PriorityQueue<PendingStore> pendingStores = new PriorityQueue<>();

        /**
         * With no barrier, neither an insertion point nor a base node is needed until flushStores.
         */
        public void storeAt(ValueNode value, JavaKind storageKind, long offset) {
            addStore(null, null, value, storageKind, offset, BarrierType.NONE);
        }

        public void addStore(FixedNode llValueNode, ValueNode v, ValueNode value, JavaKind storageKind, long offset, BarrierType barrierType) {
            assert barrierType == BarrierType.NONE || (v != null && llValueNode != null) : Assertions.errorMessage(barrierType, llValueNode, v, value);
            // A value whose stack kind is Illegal produces no store at all.
            if (value.getStackKind() != JavaKind.Illegal) {
                StructuredGraph g = value.graph();
                ValueNode valueToStore = defaultLowering.implicitStoreConvert(g, storageKind, value);
                // Barrier-free stores are queued. A store with a barrier is written immediately
                // before llValueNode, at v plus offset.
                if (barrierType == BarrierType.NONE) {
                    pendingStores.add(new PendingStore(valueToStore, offset));
                } else {
                    AddressNode writeAddress = (AddressNode) g.unique(new OffsetAddressNode(v, ConstantNode.forLong(offset, g)));
                    g.addBeforeFixed(llValueNode, g.add(new WriteNode(writeAddress, LocationIdentity.init(), valueToStore, barrierType, MemoryOrderMode.PLAIN)));
                }
            }
        }

        public void addVirtualArrayStore(CommitAllocationNode commit, ValueNode value, JavaKind storageKind, long offset, VirtualObjectNode virtual, int entryIndex) {
            addVirtualArrayStoreBarrier(commit, null, value, storageKind, offset, BarrierType.NONE, virtual, entryIndex);
        }

        public void addVirtualArrayStoreBarrier(CommitAllocationNode commit, ValueNode v, ValueNode value, JavaKind storageKind, long offset, BarrierType barrierType, VirtualObjectNode virtual,
                        int entryIndex) {
            assert (barrierType == BarrierType.NONE || v != null);
            if (value.getStackKind() != JavaKind.Illegal) {
                StructuredGraph g = commit.graph();
                // Array values use the array-specific store conversion, which is given the commit,
                // the object and the entry index.
                ValueNode valueToStore = defaultLowering.arrayImplicitStoreConvert(g, storageKind, value, commit, virtual, entryIndex);
                if (barrierType == BarrierType.NONE) {
                    pendingStores.add(new PendingStore(valueToStore, offset));
                } else {
                    AddressNode writeAddress = (AddressNode) g.unique(new OffsetAddressNode(v, ConstantNode.forLong(offset, g)));
                    // Stores with a barrier are placed directly before the commit.
                    g.addBeforeFixed(commit, g.add(new WriteNode(writeAddress, LocationIdentity.init(), valueToStore, barrierType, MemoryOrderMode.PLAIN)));
                }
            }
        }

        public void flushStores(StructuredGraph g, FixedNode addBefore, ValueNode base) {
            if (!pendingStores.isEmpty()) {
                // A single queued store becomes a plain write at base plus its offset.
                if (pendingStores.size() == 1) {
                    PendingStore toWrite = pendingStores.remove();
                    AddressNode writeAddress = (AddressNode) g.unique(new OffsetAddressNode(base, ConstantNode.forLong(toWrite.offset, g)));
                    g.addBeforeFixed(addBefore, g.add(new WriteNode(writeAddress, LocationIdentity.init(), toWrite.value, BarrierType.NONE, MemoryOrderMode.PLAIN)));
                } else {
                    // Several stores leave the queue in ascending offset order, which satisfies
                    // the ordering assertion in lowerMultiWrite. They become one MultiWriteNode at
                    // base plus zero.
                    long[] offsets = new long[pendingStores.size()];
                    ValueNode[] values = new ValueNode[pendingStores.size()];
                    for (int i = 0; i < values.length; i++) {
                        PendingStore pending = pendingStores.remove();
                        offsets[i] = pending.offset;
                        values[i] = pending.value;
                    }
                    AddressNode writeAddress = (AddressNode) g.addOrUniqueWithInputs(
                                    new OffsetAddressNode(base, ConstantNode.forIntegerKind(getTarget().wordJavaKind, 0)));
                    FixedWithNextNode write = g.add(new MultiWriteNode(writeAddress, LocationIdentity.init(),
                                    values, offsets,
                                    null, BarrierType.NONE, false, true, null));
                    write.graph().addBeforeFixed(addBefore, write);
                }
            }
        }
    }

}
