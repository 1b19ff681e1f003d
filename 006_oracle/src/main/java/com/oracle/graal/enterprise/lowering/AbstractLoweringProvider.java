/*
 * Lowers allocation, vector-load, array-write, type-guard and multi-write nodes for a vector-aware
 * backend, and hands every other node to the wrapped DefaultJavaLoweringProvider. The lower method
 * picks a path from the node class and the graph's guards stage. New-array nodes become filling
 * array nodes whose length is clamped at zero. A CommitAllocationNode is expanded into real
 * allocations, optionally behind a branch on an IntConstantNode that can place all objects in one
 * block at precomputed offsets. Stores go through WriteBatch, which sorts them by offset and
 * flushes them as one WriteNode or one MultiWriteNode. A later lowering of that MultiWriteNode
 * packs neighbouring constants into wide chunked writes. Lowerable nodes created during expansion
 * are collected and lowered only after finishAllocatedObjects has run.
 */
package com.oracle.graal.enterprise.lowering;

import static com.oracle.graal.enterprise.narrowing.AllocationVectorizationPhase.Options.VectorizeAllocation;
import static com.oracle.graal.vector.replacements.VectorReplacements.VectorOptions.Vectorization;
import static org.graalvm.compiler.nodes.extended.BranchProbabilityNode.VERY_SLOW_PATH_PROFILE;

import com.oracle.graal.enterprise.arraylength.ArrayAllocationNode;
import com.oracle.graal.enterprise.arraylength.ArrayWriteNode;
import com.oracle.graal.enterprise.compare.ConvertNodeFactory;
import com.oracle.graal.enterprise.lanes.SimdConstant;
import com.oracle.graal.enterprise.lanes.SimdStamp;
import com.oracle.graal.enterprise.lir.IntConstantNode;
import com.oracle.graal.enterprise.lir.TypeGuardNode;
import com.oracle.graal.enterprise.merge.MultiWriteNode;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.stamps.VectorLoweringProvider;
import com.oracle.graal.enterprise.typeguard.ArrayTypeGuardNode;
import com.oracle.graal.enterprise.vector2.IndexedMemoryAccessNode;
import com.oracle.graal.enterprise.vector2.LoadVectorNode;
import com.oracle.graal.vector.nodes.type.VectorStamp;
import com.oracle.graal.vector.replacements.AbstractArrayFillNode;
import com.oracle.graal.vector.replacements.FillingArrayNode;
import com.oracle.graal.vector.replacements.LayoutAwareArrayNode;
import com.oracle.graal.vector.replacements.VectorNewArrayNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.PriorityQueue;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.PrimitiveConstant;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SerializableConstant;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.type.TypeReference;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeList;
import org.graalvm.compiler.nodeinfo.Verbosity;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.CompressionNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PiArrayNode;
import org.graalvm.compiler.nodes.PiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.IntegerEqualsNode;
import org.graalvm.compiler.nodes.calc.IntegerLessThanNode;
import org.graalvm.compiler.nodes.debug.DynamicCounterNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.java.AbstractNewObjectNode;
import org.graalvm.compiler.nodes.java.DynamicNewArrayNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;
import org.graalvm.compiler.nodes.java.NewInstanceNode;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess.BarrierType;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.nodes.virtual.AllocatedObjectNode;
import org.graalvm.compiler.nodes.virtual.CommitAllocationNode;
import org.graalvm.compiler.nodes.virtual.VirtualArrayNode;
import org.graalvm.compiler.nodes.virtual.VirtualInstanceNode;
import org.graalvm.compiler.nodes.virtual.VirtualObjectNode;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.DefaultJavaLoweringProvider;
import org.graalvm.compiler.replacements.SnippetTemplate;
import org.graalvm.compiler.serviceprovider.BufferUtil;
import org.graalvm.compiler.word.WordCastNode;
import org.graalvm.word.LocationIdentity;

public abstract class AbstractLoweringProvider implements VectorLoweringProvider {

    /**
     * OptBulkAllocation and the constructor flag useBulkAllocation must both be true for the bulk
     * CommitAllocation path. ProfileOptBulkAllocation, off by default, puts a dynamic counter
     * before each CommitAllocationNode lowered on that path, keyed by describeCommitAllocation.
     */
    public static class LoweringOptions {
        public static final OptionKey<Boolean> OptBulkAllocation = new OptionKey<>(true);
        public static final OptionKey<Boolean> ProfileOptBulkAllocation = new OptionKey<>(false);
    }

    final protected boolean useBulkAllocation;
    protected final DefaultJavaLoweringProvider delegate;
    protected final VectorLengthProvider config;
    /**
     * Used by lower for IntConstantNode, TypeGuardNode and ArrayTypeGuardNode once frame states
     * are at deopts, so it must be assigned before lowering reaches that stage.
     */
    protected AllocationLowering deoptLowerer;

    public AbstractLoweringProvider(DefaultJavaLoweringProvider provider, VectorLengthProvider config, boolean useBulkAllocation) {
        this.delegate = provider;
        this.config = config;
        this.useBulkAllocation = useBulkAllocation;
    }

    public final TargetDescription getTarget() {
        return delegate.getTarget();
    }

    @Override
    public VectorLengthProvider getVectorLengthProvider() {
        return config;
    }

    public boolean isBulkAllocationEnabled() {
        return useBulkAllocation;
    }

    @Override
    public final ValueNode reconstructArrayIndex(JavaKind elementKind, AddressNode address) {
        return delegate.reconstructArrayIndex(elementKind, address);
    }

    /**
     * Dispatches on node class and guards stage; some branches return with the node left in place,
     * so a later lowering round can handle it. LoadVectorNode, ArrayWriteNode and MultiWriteNode
     * are lowered at any stage.
     */
    @Override
    public void lower(Node node, LoweringTool tool) {
        StructuredGraph graph = (StructuredGraph) node.graph();
        // The array-allocation rewrites apply only while Vectorization is on and the graph has not
        // reached AFTER_FSA; outside that window, new-array nodes fall through to the delegate.
        if (Vectorization.getValue(graph.getOptions())
                && graph.getGuardsStage() != StructuredGraph.GuardsStage.AFTER_FSA) {
            // The fill node types that this method produces are returned untouched while this
            // window holds.
            if (node instanceof VectorNewArrayNode) {
                return;
            }
            if (node instanceof AbstractArrayFillNode) {
                return;
            }
            if (node instanceof NewArrayNode) {
                lowerNewArray((NewArrayNode) node, tool);
                return;
            } else if (node instanceof DynamicNewArrayNode) {
                lowerDynamicNewArray((DynamicNewArrayNode) node, tool);
                return;
            }
        }
        if (node instanceof CommitAllocationNode) {
            // With bulk allocation enabled, the node is lowered here only at FIXED_DEOPTS and is
            // neither lowered nor delegated at other stages; with it disabled, the delegate lowers
            // it.
            if (useBulkAllocation
                    && (LoweringOptions.OptBulkAllocation.getValue(graph.getOptions()))) {
                if (graph.getGuardsStage() == StructuredGraph.GuardsStage.FIXED_DEOPTS) {
                    lowerCommitAllocation(tool, (CommitAllocationNode) node);
                }
            } else {
                delegate.lower(node, tool);
            }
        } else if (node instanceof IntConstantNode) {
            // Before frame states are at deopts these guard-like nodes stay in the graph
            // unchanged.
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                deoptLowerer.lowerIntConstant((IntConstantNode) node, tool);
            }
        } else if (node instanceof TypeGuardNode) {
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                deoptLowerer.lowerTypeGuard((TypeGuardNode) node,
                        tool);
            }
        } else if (node instanceof ArrayTypeGuardNode) {
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                deoptLowerer.lowerArrayTypeGuard((ArrayTypeGuardNode) node,
                        tool);
            }
        } else if (node instanceof LoadVectorNode) {
            lowerArrayRead((LoadVectorNode) node);
        } else if (node instanceof ArrayWriteNode) {
            lowerArrayWrite((ArrayWriteNode) node);
        } else if (node instanceof MultiWriteNode) {
            coalesceWrites((MultiWriteNode) node);
        } else {
            delegate.lower(node, tool);
        }
    }

    /**
     * Receives the condition "length < 0" built by clampArrayLength and must emit whatever check
     * the subclass uses for a negative array length.
     */
    protected abstract GuardingNode guardArrayAllocation(AbstractNewArrayNode newArrayNode, LogicNode condition, LoweringTool tool);

    protected void lowerNewArray(NewArrayNode node, LoweringTool tool) {
        JavaKind storageKind = delegate.getStorageKind(node.elementType());
        lowerNewArrayOfKind(node, tool, storageKind);
    }

    /**
     * Replaces the new-array node with a VectorNewArrayNode carrying the array header offset, the
     * index scale for storageKind, the default fill value, the clamped length and the original
     * frame state. For example, for an int storage kind the fill is the int zero constant.
     */
    protected void lowerNewArrayOfKind(NewArrayNode node, LoweringTool tool, JavaKind storageKind) {

        try (DebugCloseable position = node.withNodeSourcePosition()) {
            StructuredGraph graph = node.graph();
            ResolvedJavaType elementType = node.elementType();
            final int headerSize = delegate.getMetaAccess().getArrayBaseOffset(storageKind);
            final int element = delegate.getMetaAccess().getArrayIndexScale(storageKind);

            ConstantNode fill = ConstantNode.defaultForKind(storageKind, graph);
            // The default constant is passed through implicitStoreConvert so the fill has the
            // representation that is stored in memory for this kind.
            ValueNode vector = delegate.implicitStoreConvert(graph, storageKind, fill);
            final ValueNode clampedLengthNode = clampArrayLength((AbstractNewArrayNode) node, tool);
            VectorNewArrayNode newNode = new VectorNewArrayNode(elementType, clampedLengthNode, node.fillContents(), vector, headerSize, element, node.stateBefore());
            // replaceFixedWithFixed keeps the new node at the old node's place in control flow and
            // moves its usages over.
            graph.replaceFixedWithFixed(node, graph.add(newNode));
        }
    }

    /**
     * Builds the node "length < 0", passes it to guardArrayAllocation, and returns a conditional
     * that selects zero when it is true and the length otherwise. A length of -3 yields 0 and a
     * length of 5 yields 5, so the fill node never sees a negative count. The length must have a
     * 32-bit integer stamp.
     */
    private ValueNode clampArrayLength(AbstractNewArrayNode node, LoweringTool tool) {
        ValueNode allocLength = node.length();
        StructuredGraph graph = node.graph();
        assert ((IntegerStamp) allocLength.stamp(NodeView.DEFAULT)).getBits() == 32;
        ConstantNode zero = ConstantNode.forInt(0);
        LogicNode condition = (LogicNode) graph
                .addOrUniqueWithInputs(IntegerLessThanNode.create(allocLength, zero, NodeView.DEFAULT));
        guardArrayAllocation(node, condition, tool);
        return (ValueNode) graph.addOrUniqueWithInputs(
                ConditionalNode.create(condition, zero, allocLength, NodeView.DEFAULT));
    }

    /**
     * Answers layout queries from LayoutAwareArrayNode by asking the delegate's meta access about
     * whatever element kind is passed in, so one adapter serves every kind the node asks about.
     */
    private class ArrayAccessAdapter implements LayoutAwareArrayNode.ArrayLayout {

        @Override
        public int getBaseOffset(JavaKind elementKind) {
            return AbstractLoweringProvider.this.delegate.getMetaAccess().getArrayBaseOffset(elementKind);
        }

        @Override
        public int getIndexScale(JavaKind elementKind) {
            return AbstractLoweringProvider.this.delegate.getMetaAccess().getArrayIndexScale(elementKind);
        }

        @Override
        public ValueNode getFillValue(JavaKind elementKind) {
            // Unlike lowerNewArrayOfKind, this default constant is created without a graph
            // argument.
            ConstantNode fill = ConstantNode.defaultForKind(elementKind);
            return AbstractLoweringProvider.this.delegate.implicitStoreConvert(elementKind, fill);
        }
    }

    /**
     * Clamps the length first, then picks the replacement. If the element kind is known to be
     * Object, a FillingArrayNode gets the object header offset, scale and converted null fill;
     * otherwise a LayoutAwareArrayNode gets an ArrayAccessAdapter to query layout by kind.
     */
    private void lowerDynamicNewArray(DynamicNewArrayNode node, LoweringTool tool) {
        try (DebugCloseable position = node.withNodeSourcePosition()) {
            StructuredGraph graph = node.graph();
            AbstractArrayFillNode replacement;
            final ValueNode clampedLengthNode = clampArrayLength((AbstractNewArrayNode) node, tool);
            if (node.getKnownElementKind() == JavaKind.Object) {
                final int headerSize = delegate.getMetaAccess().getArrayBaseOffset(JavaKind.Object);
                final int element = delegate.getMetaAccess().getArrayIndexScale(JavaKind.Object);
                ConstantNode fill = ConstantNode.defaultForKind(JavaKind.Object, graph);
                ValueNode vector = delegate.implicitStoreConvert(graph, JavaKind.Object, fill);
                replacement = graph.add(new FillingArrayNode(tool.getMetaAccess(), node.getElementType(), clampedLengthNode,
                        node.fillContents(), vector, headerSize, element, node.stateBefore()));
            } else {
                replacement = graph.add(new LayoutAwareArrayNode(tool.getMetaAccess(), node.getElementType(), clampedLengthNode,
                        node.fillContents(), new ArrayAccessAdapter(), node.stateBefore()));
            }
            graph.replaceFixedWithFixed(node, replacement);
        }
    }

    /**
     * Rewrites a vector load into an IndexedMemoryAccessNode over the array address, keeping its
     * location identity, last memory access and guard. The element-scale is passed along, and the
     * element stamp is turned into a memory load stamp and wrapped in a VectorStamp.
     */
    private void lowerArrayRead(LoadVectorNode load) {
        try (DebugCloseable nsp = load.withNodeSourcePosition()) {
            StructuredGraph graph = load.graph();
            JavaKind storageKind = load.getElementKind();

            AddressNode addr = delegate.createArrayAddress(graph, load.getArray(), storageKind, load.getIndex());
            Stamp loadStamp = delegate.loadStamp(load.getVectorStamp().getElementStamp(), storageKind);
            IndexedMemoryAccessNode indexedAccess = (IndexedMemoryAccessNode) graph.unique(
                    new IndexedMemoryAccessNode(addr, load.getLocationIdentity(), delegate.getMetaAccess().getArrayIndexScale(storageKind),
                            new VectorStamp(loadStamp), load.getLastLocationAccess(), load.getGuard()));

            // The load conversion is given as a function over parameter 0, with indexedAccess as
            // the sole input; usages of the vector load move to the converted result and the load
            // is deleted.
            load.replaceAtUsagesAndDelete(ConvertNodeFactory.create(graph,
                    (g) -> delegate.implicitLoadConvert(g, storageKind, g.getParameter(0)), new ValueNode[]{indexedAccess}));
        }
    }

    /**
     * Replaces the ArrayWriteNode with an ArrayAllocationNode at the same control-flow position.
     * It gets the allocation, the write's stamp, the array value wrapped in a store conversion for
     * the allocation's element kind, the length, and that kind's base offset and index scale.
     */
    private void lowerArrayWrite(ArrayWriteNode write) {
        JavaKind storageKind;

        try (DebugCloseable nsp = write.withNodeSourcePosition()) {
            StructuredGraph graph = write.graph();
            storageKind = write.getAllocation().getElementKind();


            ConvertNodeFactory convertedBase = ConvertNodeFactory.create(graph,
                    (g) -> delegate.implicitStoreConvert(g, storageKind, g.getParameter(0)), new ValueNode[]{write.getArray().asNode()});
            graph.replaceFixedWithFixed(write, graph.add(new ArrayAllocationNode(write.getAllocation(), write.stamp(NodeView.DEFAULT),
                    convertedBase, write.getLength(), delegate.getMetaAccess().getArrayBaseOffset(storageKind), delegate.getMetaAccess().getArrayIndexScale(storageKind))));
        }
    }

    /**
     * Builds the profiling key, for example "CommitAllocation(1)-object(id)=T[int a=_,int b=7] "
     * for one instance whose two int fields hold 0 and 7. A null or default constant prints as
     * '_', other constants print their value, and allocated objects and other inputs print their
     * id prefixed with "v" and "i". valueIndex walks the flat values list across all objects; a
     * null virtual object consumes no values.
     */
    private static String describeCommitAllocation(CommitAllocationNode node) {
        StringBuilder builder = new StringBuilder();
        builder.append("CommitAllocation(").append(node.getVirtualObjects().size()).append(")-");
        int valueIndex = 0;
        for (int objectIndex = 0; objectIndex < node.getVirtualObjects().size(); objectIndex++) {
            VirtualObjectNode virtual = node.getVirtualObjects().get(objectIndex);
            if (virtual == null) {
                builder.append("object(" + objectIndex + ")=null,");
                continue;
            }
            ResolvedJavaField[] fields = null;
            // Only instance classes get field labels: entry i is labelled with the i-th instance
            // field, superclass fields included, while array entries print bare values.
            if (virtual.type().isInstanceClass()) {
                fields = virtual.type().getInstanceFields(true);
            }
            builder.append("object(" + virtual.toString(Verbosity.Id) + ")=");
            builder.append(virtual.type().toJavaName(false)).append("[");
            for (int entryIndex = 0; entryIndex < virtual.entryCount(); entryIndex++) {
                ValueNode value = node.getValues().get(valueIndex++);
                if (entryIndex != 0) {
                    builder.append(',');
                }
                if (fields != null) {
                    builder.append(fields[entryIndex].getType().toJavaName(false)).append(' ');
                    builder.append(fields[entryIndex].getName()).append("=");
                }
                if (value == null) {
                    builder.append('_');
                } else if (value.isConstant()) {
                    if (value.asConstant().isDefaultForKind()) {
                        builder.append('_');
                    } else {
                        builder.append(value.asConstant().toValueString());
                    }
                } else {
                    if (value instanceof AllocatedObjectNode) {
                        builder.append("v" + value.toString(Verbosity.Id));
                    } else {
                        builder.append("i" + value.toString(Verbosity.Id));
                    }
                }
            }
            builder.append("] ");
        }
        return builder.toString();
    }

    /**
     * Expands the node into concrete allocations inserted before it. It then calls
     * finishAllocatedObjects, lowers the saved Lowerable nodes, and removes the node.
     */
    private void lowerCommitAllocation(LoweringTool tool, CommitAllocationNode node) {
        StructuredGraph graph = node.graph();
        // The counter is added before the node and increments by one per execution under the
        // describeCommitAllocation key.
        if (LoweringOptions.ProfileOptBulkAllocation.getValue(graph.getOptions())) {
            DynamicCounterNode.addCounterBefore("CommitAllocationNode", describeCommitAllocation(node), 1, true, node);
        }
        try (DebugCloseable nsp = graph.withNodeSourcePosition(node)) {
            List<VirtualObjectNode> virtualObjects = node.getVirtualObjects();

            // Lowerable nodes created while expanding the allocations; they are lowered at the end.
            List<Lowerable> savedLoweringList = new ArrayList<>();
            ValueNode[] allocations = new ValueNode[virtualObjects.size()];

            FixedWithNextNode positionTarget;
            // The bulk path is taken only when both flags allow it and the object count is not
            // exactly one.
            if (useBulkAllocation &&
                    LoweringOptions.OptBulkAllocation.getValue(graph.getOptions()) && virtualObjects.size() != 1) {
                ValueNode[] nonVirtualAllocations = new ValueNode[virtualObjects.size()];

                // This must run before allocateVirtualObjects: it moves the node into the branch
                // taken when the size equals zero, so the allocations inserted before the node
                // land in that branch.
                MergeNode merge = buildMergeBranches(node, graph, virtualObjects, nonVirtualAllocations, savedLoweringList);

                allocations = allocateVirtualObjects(node, savedLoweringList);

                // Each phi's inputs follow the merge's end order: first the regular allocation
                // from the zero-size branch, then the block-based object from the other branch.
                for (int i = 0; i < allocations.length; i++) {
                    final ValuePhiNode phi = graph.addWithoutUnique(new ValuePhiNode(allocations[i].stamp(NodeView.DEFAULT), merge));
                    phi.addInput(allocations[i]);
                    phi.addInput(nonVirtualAllocations[i]);
                    allocations[i] = phi;
                }
                positionTarget = merge;
            } else {
                allocations = allocateVirtualObjects(node, savedLoweringList);
                // Without the bulk path, finishing work is anchored at the node's current
                // predecessor.
                positionTarget = (FixedWithNextNode) node.predecessor();
            }

            delegate.finishAllocatedObjects(tool, positionTarget, node, allocations);

            // The saved nodes (allocations, size constant, type guards) are lowered only now,
            // after finishAllocatedObjects has seen the allocations.
            for (Lowerable virtual : savedLoweringList) {
                virtual.lower(tool);
            }

            // In the bulk path the node sits between its branch begin and end, so removing it
            // leaves only the inserted allocations and stores on that branch.
            graph.removeFixed(node);
        }
    }

    /**
     * Builds the two-way split and fills the non-zero branch with objects cast from word
     * addresses. Each object's address is the IntConstantNode allocationSize plus that object's
     * offset from computeAllocationSize. Returns the merge, which now precedes the node's old
     * successor.
     */
    private MergeNode buildMergeBranches(CommitAllocationNode node, StructuredGraph g,
                                         List<VirtualObjectNode> virtualObjects, ValueNode[] nonVirtualAllocations, List<Lowerable> savedLoweringList) {
        JavaKind wordKind = getTarget().wordJavaKind;
        List<ValueNode> values = node.getValues();
        // Per-object address nodes (allocationSize + offset), reused as the base of that object's
        // type guard and flushed stores.
        AddNode[] edgeVirtics = new AddNode[virtualObjects.size()];
        int[] offsets = new int[virtualObjects.size()];

        // Insert allocation size dispatch node
        IntConstantNode allocationSize = g.add(new IntConstantNode(wordKind, computeAllocationSize(virtualObjects, offsets)));
        // Inserting before the node makes allocationSize the node's predecessor, which the branch
        // is attached to below.
        g.addBeforeFixed(node, allocationSize);
        // Saved so it is lowered after finishAllocatedObjects, through
        // deoptLowerer.lowerIntConstant.
        savedLoweringList.add(allocationSize);
        // The dispatch condition compares the size node against a word-kind zero.
        IntegerEqualsNode sizeBranchNode = g.addOrUnique(new IntegerEqualsNode(allocationSize, ConstantNode.forIntegerKind(wordKind, 0L, g)));

        BeginNode trueEdge = g.add(new BeginNode());
        EndNode trueEnd = g.add(new EndNode());
        trueEdge.setNext(trueEnd);
        BeginNode falseEdge = g.add(new BeginNode());
        EndNode falseEnd = g.add(new EndNode());
        // The true successor is falseEdge, so falseEdge, which gets the CommitAllocationNode, runs
        // when the size equals zero. VERY_SLOW_PATH_PROFILE is given for that side.
        IfNode branch = g.add(new IfNode(sizeBranchNode, falseEdge, trueEdge, VERY_SLOW_PATH_PROFILE));
        MergeNode merge = g.add(new MergeNode());
        // The order of these ends (falseEnd first) fixes the order of the phi inputs built by the
        // caller.
        merge.addForwardEnd(falseEnd);
        merge.addForwardEnd(trueEnd);
        // Read after allocationSize was inserted, so position is allocationSize itself and the If
        // follows it.
        FixedWithNextNode position = (FixedWithNextNode) node.predecessor();
        // The merge needs its own frame state; it is duplicated, with virtual state, from the last
        // frame state found from allocationSize.
        merge.setStateAfter(SnippetTemplate.findLastFrameState(allocationSize).duplicateWithVirtualState());
        position.setNext(branch);

        // Non-virtual temporary nodes are initialized in the true block, the CommitAllocationNode
        // is moved into the false block and replaced by a merge displaying the allocation values
        FixedNode afterAllocations = node.next();
        // The old successor was captured first; the node now sits alone between falseEdge and
        // falseEnd, and that successor follows the merge.
        falseEdge.setNext(node);
        node.setNext(falseEnd);
        merge.setNext(afterAllocations);

        // Create non-virtual temporary nodes:
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objIndex);
            try (DebugCloseable nsp = g.withNodeSourcePosition(virtual)) {
                final int entries = virtual.entryCount();
                // With object sizes 16 and 24, offsets are 0 and 16, so the edges are size+0 and
                // size+16.
                AddNode edge = g.addWithoutUnique(new AddNode(allocationSize, ConstantNode.forIntegerKind(wordKind, offsets[objIndex], g)));
                edgeVirtics[objIndex] = edge;

                // The cast is placed just before trueEnd, so it belongs to the non-zero branch
                // only.
                WordCastNode allocation = g.add(WordCastNode.wordToObjectNonNull(edge, wordKind));
                g.addBeforeFixed(trueEnd, allocation);
                if (virtual instanceof VirtualInstanceNode) {
                    // The Pi gives the cast word an exact, non-null type; for arrays PiArrayNode
                    // also records the length as the entry count.
                    nonVirtualAllocations[objIndex] = g.addWithoutUnique(new PiNode(allocation,
                            StampFactory.objectNonNull(TypeReference.createExactTrusted(virtual.type()))));
                } else {
                    assert virtual instanceof VirtualArrayNode;
                    nonVirtualAllocations[objIndex] = g.addWithoutUnique(new PiArrayNode(allocation, ConstantNode.forInt(entries, g),
                            StampFactory.objectNonNull(TypeReference.createExactTrusted(virtual.type()))));
                }
            }
        }

        // Write all non-virtual temporary nodes:
        WriteBatch batch = new WriteBatch();
        // writeVirtualObjectFields returns the index past this object's values, so values are read
        // in order across objects.
        int valueIndex = 0;
        for (int objectIndex = 0; objectIndex < virtualObjects.size(); objectIndex++) {
            valueIndex = writeVirtualObjectFields(node, g, virtualObjects, values, nonVirtualAllocations, edgeVirtics[objectIndex], savedLoweringList, trueEnd, batch, objectIndex, valueIndex);
            // Each object's stores are flushed before trueEnd with that object's own address as
            // base, and flushing empties the batch for the next object.
            batch.flushStores(g, trueEnd, edgeVirtics[objectIndex]);
        }

        return merge;
    }

    /**
     * Emits, before lowestInsertionPoint, a type guard for one object of the block and batches its
     * initial stores without barriers. Values that name another virtual object of this commit are
     * replaced by that object's block-based node. Returns the next unread index in the flat values
     * list.
     */
    private int writeVirtualObjectFields(CommitAllocationNode node, StructuredGraph g, List<VirtualObjectNode> virtualObjects,
                                         List<ValueNode> values, ValueNode[] nonVirtualAllocations, AddNode addressNode,
                                         List<Lowerable> savedLoweringList, EndNode lowestInsertionPoint, WriteBatch batch, int objectIndex, int initialValueIndex) {

        VirtualObjectNode virtual = virtualObjects.get(objectIndex);
        int valueIndex = initialValueIndex;
        try (DebugCloseable nsp = g.withNodeSourcePosition(virtual)) {
            final int entryCount = virtual.entryCount();
            prepareVirtualObject(virtual, batch);

            if (virtual instanceof VirtualInstanceNode) {
                final VirtualInstanceNode instVirtic = (VirtualInstanceNode) virtual;

                // The guard takes the object's address and type and is saved so deoptLowerer
                // lowers it after finishAllocatedObjects.
                TypeGuardNode typeGuard = g.add(new TypeGuardNode(addressNode, virtual.type()));
                g.addBeforeFixed(lowestInsertionPoint, typeGuard);
                savedLoweringList.add(typeGuard);

                for (int fieldIndex = 0; fieldIndex < entryCount; fieldIndex++) {
                    ValueNode value = values.get(valueIndex++);
                    if (value instanceof VirtualObjectNode) {
                        value = nonVirtualAllocations[virtualObjects.indexOf(value)];
                    }

                    ResolvedJavaField field = instVirtic.field(fieldIndex);

                    int offset = delegate.fieldOffset(field);
                    // Fields with a negative offset get no store, but their value is still
                    // consumed.
                    if (offset >= 0) {
                        batch.addStore(value, delegate.getStorageKind(field), offset);
                    }
                }
            } else {
                assert virtual instanceof VirtualArrayNode;
                VirtualArrayNode arrayVirtic = (VirtualArrayNode) virtual;

                // The array guard also gets the entry count as the length.
                ArrayTypeGuardNode typeGuard = g.add(
                        new ArrayTypeGuardNode(addressNode, virtual.type(), entryCount));
                g.addBeforeFixed(lowestInsertionPoint, typeGuard);
                savedLoweringList.add(typeGuard);

                // One storage kind, from the component type, is used for every entry here.
                JavaKind entryKind = delegate.getStorageKind(arrayVirtic.componentType());
                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = values.get(valueIndex);
                    if (value instanceof VirtualObjectNode) {
                        value = nonVirtualAllocations[virtualObjects.indexOf(value)];
                    }

                    // The element offset is base + i * scale; for example, with base 16 and scale
                    // 4, entry 3 lands at 28.
                    batch.addArrayStore(node, value, entryKind,
                            delegate.getMetaAccess().getArrayBaseOffset(entryKind) + i * delegate.getMetaAccess().getArrayIndexScale(entryKind),
                            virtual, valueIndex++);
                }
            }
        }
        return valueIndex;
    }

    /**
     * Creates the allocation with fillContents false, so its contents come from the stores that
     * allocateVirtualObjects batches. Subclasses may override how the node is built.
     */
    protected NewInstanceNode createNewInstance(VirtualObjectNode vobj) {
        return new NewInstanceNode(vobj.type(), false);
    }

    protected NewArrayNode createNewArray(VirtualObjectNode vobj, ValueNode length) {
        return new NewArrayNode(((VirtualArrayNode) vobj).componentType(), length, false);
    }

    /**
     * Empty hook, called before an object's stores are batched, so subclasses can add to the
     * batch.
     */
    protected void prepareVirtualObject(VirtualObjectNode vobj, WriteBatch batch) {
    }

    /**
     * Two passes over the objects in list order. The first inserts each allocation before the
     * node, batches and flushes its initial stores, and writes a null placeholder for any
     * reference it cannot resolve yet. The second writes the real references for those
     * placeholders. Returns the allocations indexed like the virtual object list.
     */
    public ValueNode[] allocateVirtualObjects(CommitAllocationNode node, List<Lowerable> savedLoweringList) {

        StructuredGraph graph = node.graph();
        List<VirtualObjectNode> virtualObjects = node.getVirtualObjects();
        ValueNode[] allocations = new ValueNode[virtualObjects.size()];
        // Bits are indexed by position in the flat values list and mark entries stored as null in
        // the first pass.
        BitSet omitAndRestoreSet = new BitSet();

        // Allocate and initialize all virtual objects
        int valueIndex = 0;
        WriteBatch batch = new WriteBatch();
        // One null constant, created on first need, is shared by all placeholder entries.
        ConstantNode constantDefaultNull = null;
        for (int objectIndex = 0; objectIndex < virtualObjects.size(); objectIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objectIndex);
            try (DebugCloseable nsp = graph.withNodeSourcePosition(virtual)) {
                final int entryCount = virtual.entryCount();
                AbstractNewObjectNode newObject;
                if (virtual instanceof VirtualInstanceNode) {
                    newObject = graph.add(createNewInstance(virtual));
                } else {
                    assert virtual instanceof VirtualArrayNode;
                    newObject = graph.add(createNewArray(virtual, ConstantNode.forInt(entryCount, graph)));
                }
                /*
                 * No memory barrier per allocation; finishAllocatedObjects runs after all allocations.
                 */
                newObject.clearEmitMemoryBarrier();
                savedLoweringList.add(newObject);
                newObject.graph().addBeforeFixed(node, newObject);
                allocations[objectIndex] = newObject;

                prepareVirtualObject(virtual, batch);
                for (int fieldIndex = 0; fieldIndex < entryCount; fieldIndex++, valueIndex++) {
                    ValueNode value = node.getValues().get(valueIndex);
                    if (value instanceof VirtualObjectNode) {
                        // An object later in the list has no allocation yet, so this lookup yields
                        // null and the entry becomes a placeholder. Example: if A at index 0
                        // points to B at index 1, A's entry stores null now and gets B in the
                        // second pass.
                        value = allocations[virtualObjects.indexOf(value)];
                    }
                    if (value == null) {
                        omitAndRestoreSet.set(valueIndex);
                        if (constantDefaultNull == null) {
                            constantDefaultNull = ConstantNode.defaultForKind(JavaKind.Object, graph);
                        }
                        value = constantDefaultNull;
                    }
                    if (virtual instanceof VirtualInstanceNode) {
                        ResolvedJavaField field = ((VirtualInstanceNode) virtual).field(fieldIndex);
                        int offset = delegate.fieldOffset(field);
                        if (offset >= 0) {
                            // A barrier store is emitted by WriteBatch at once, before the node,
                            // unless it writes a null object; other stores wait for the flush.
                            BarrierType barrierType = this.delegate.getBarrierSet().fieldStoreBarrierType(field, delegate.getStorageKind(field));
                            batch.addStoreWithBarrier(node, newObject, value, delegate.getStorageKind(field), offset, barrierType);
                        }
                    } else {
                        assert virtual instanceof VirtualArrayNode;
                        // Unlike writeVirtualObjectFields, the entry kind is asked per index.
                        JavaKind entryKind = virtual.entryKind(delegate.getMetaAccessExtensionProvider(), fieldIndex);
                        BarrierType barrierType = this.delegate.getBarrierSet().arrayStoreBarrierType(entryKind);
                        int offset = delegate.getMetaAccess().getArrayBaseOffset(entryKind) + fieldIndex * delegate.getMetaAccess().getArrayIndexScale(entryKind);
                        batch.addArrayStoreWithBarrier(node, newObject, value, entryKind, offset, barrierType, virtual, valueIndex);
                    }
                }
                // Flushes this object's queued stores before the node, relative to newObject.
                batch.flushStores(graph, node, newObject);
            }
        }

        // Write the references to objects that were not yet allocated in the first pass
        int nullIndex = 0;
        for (int objectIndex = 0; objectIndex < virtualObjects.size(); objectIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objectIndex);
            try (DebugCloseable nsp = graph.withNodeSourcePosition(virtual)) {
                final int entryCount = virtual.entryCount();
                ValueNode newObject = allocations[objectIndex];
                for (int fieldIndex = 0; fieldIndex < entryCount; fieldIndex++, nullIndex++) {
                    if (omitAndRestoreSet.get(nullIndex)) {
                        ValueNode value = node.getValues().get(nullIndex);
                        assert value instanceof VirtualObjectNode;
                        ValueNode nonVirtualAlloc = allocations[virtualObjects.indexOf(value)];
                        // If the target allocation is a default constant, the null written in the
                        // first pass already holds it and no write is added.
                        if (nonVirtualAlloc.isConstant() && nonVirtualAlloc.asConstant().isDefaultForKind()) {
                            continue;
                        }
                        assert virtual.entryKind(delegate.getMetaAccessExtensionProvider(), fieldIndex) == JavaKind.Object
                                && nonVirtualAlloc.getStackKind() == JavaKind.Object;
                        AddressNode address = null;
                        BarrierType barrierType = null;
                        if (virtual instanceof VirtualInstanceNode) {
                            ResolvedJavaField field = ((VirtualInstanceNode) virtual).field(fieldIndex);
                            int offset = delegate.fieldOffset(field);
                            // A negative field offset leaves the address null, so no write is
                            // made.
                            if (offset >= 0) {
                                address = delegate.createFieldAddress(graph, newObject, field);
                                barrierType = delegate.getBarrierSet().fieldStoreBarrierType(field, delegate.getStorageKind(field));
                            }
                        } else {
                            assert virtual instanceof VirtualArrayNode;
                            JavaKind entryKind = virtual.entryKind(delegate.getMetaAccessExtensionProvider(), fieldIndex);

                            address = delegate.createArrayAddress(graph, newObject, virtual.entryKind(delegate.getMetaAccessExtensionProvider(), fieldIndex),
                                    ConstantNode.forInt(fieldIndex, graph));
                            barrierType = this.delegate.getBarrierSet().arrayStoreBarrierType(entryKind);
                        }
                        if (address != null) {
                            // The reference is written as an init-location store with the field or
                            // array barrier, placed before the node after all allocations.
                            FixedWithNextNode newStoreNode = graph.add(
                                    new WriteNode(address, LocationIdentity.init(), delegate.implicitStoreConvert(graph, JavaKind.Object, nonVirtualAlloc), barrierType));
                            newStoreNode.graph().addBeforeFixed(node, newStoreNode);
                        }
                    }
                }
            }
        }
        return allocations;
    }

    /**
     * Assigns each object an offset equal to the sum of the sizes of the objects before it, then
     * returns the total. For sizes 16, 24 and 32, offsets become 0, 16 and 40 and the result is
     * 72. Only instance and array virtual objects are handled; any other kind throws.
     */
    private int computeAllocationSize(List<VirtualObjectNode> virtualObjects, int[] offsets) {
        assert offsets.length == virtualObjects.size();
        long size = 0;
        int objIndex = 0;
        for (VirtualObjectNode object : virtualObjects) {
            final long objectSize;
            if (object instanceof VirtualInstanceNode) {
                objectSize = instanceSize(object.type());
            } else if (object instanceof VirtualArrayNode) {
                objectSize = arraySize(object.type().getComponentType(), object.entryCount());
            } else {
                throw GraalError.shouldNotReachHere();
            }
            offsets[objIndex++] = (int) size;
            size += objectSize;
        }
        assert size <= Integer.MAX_VALUE;
        return (int) size;
    }

    /**
     * Size of one instance, added to the running offset in computeAllocationSize.
     */
    protected abstract long instanceSize(ResolvedJavaType type);

    /**
     * Size of an array with the given component type and length, added to the running offset in
     * computeAllocationSize.
     */
    protected abstract long arraySize(ResolvedJavaType componentType, int length);

    /**
     * A serializable constant is returned as it is, and a null constant becomes a word-kind zero.
     * Any other value, including a non-constant whose constant is null, returns null so the caller
     * writes it on its own.
     */
    protected SerializableConstant toSerializableConstant(JavaConstant constant) {
        if (constant instanceof SerializableConstant) {
            return (SerializableConstant) constant;
        } else if (constant != null && constant.isNull()) {
            // A null constant is written as a zero word.
            return JavaConstant.forIntegerKind(getTarget().wordJavaKind, 0);
        }
        return null;
    }

    /**
     * Walks the offset-sorted values, serializing runs of contiguous constants into a native-order
     * buffer. A gap or a non-constant flushes the run as chunked writes, and each non-constant
     * becomes its own write. Usages then move to the last emitted write and the multi-write is
     * removed.
     */
    private void coalesceWrites(MultiWriteNode write) {
        boolean first = true;
        long start = -1;
        long nextOffset = -1;
        final long[] offsets = write.getOffsets();
        NodeList<ValueNode> values = write.getValues();
        // Sized to the span from first to last offset plus eight bytes, room for a last value up
        // to a long; offsets 0 and 12 give 20 bytes.
        final int initialCapacity = (int) (offsets[offsets.length - 1] - offsets[0] + JavaKind.Long.getByteCount());
        ByteBuffer buffer = ByteBuffer.wrap(new byte[initialCapacity]).order(ByteOrder.nativeOrder());
        for (int i = 0; i < offsets.length; i++) {
            assert offsets[i] >= nextOffset : "overlapping multi-write" + write + " at " + i;
            SerializableConstant constant = toSerializableConstant(values.get(i).asJavaConstant());
            // Example: int constants at 0 and 4 then a non-constant at 16. The first two fill
            // eight bytes starting at 0; at 16 the expected offset is 8, so those bytes are
            // flushed and the non-constant is written at 16.
            if (constant == null || offsets[i] != nextOffset) {
                // Non-constant value or new position: emit all previous constants.
                if (buffer.position() > 0) {
                    emitBufferedWrites(write, first, buffer, start);
                    // Only the first emitted write may take over the null check and frame state.
                    first = false;
                    BufferUtil.asBaseBuffer(buffer).clear();
                }
                start = nextOffset = offsets[i];
            }
            if (constant == null) {
                emitSingleWrite(write, first, values.get(i), nextOffset);
                first = false;
            } else {
                nextOffset += constant.getSerializedSize();
                constant.serialize(buffer);
            }
        }
        if (buffer.position() > 0) {
            emitBufferedWrites(write, first, buffer, start);
        }

        // Each emitted write is added directly before the multi-write, so its predecessor is the
        // last of them.
        write.replaceAtUsages((WriteNode) write.predecessor());
        write.graph().removeFixed(write);
    }

    /**
     * Emits one WriteNode at base address plus offset, copying the killed location, barrier type
     * and guard. The null check and frame state are copied only for the first write, when the
     * multi-write had a null check.
     */
    private static void emitSingleWrite(MultiWriteNode write, boolean first, ValueNode value, long offset) {
        final StructuredGraph g = write.graph();
        AddressNode addr = g.unique(new OffsetAddressNode(write.getAddress(), ConstantNode.forLong(offset, g)));
        WriteNode single = g.add(new WriteNode(addr, write.getKilledLocationIdentity(), value, write.getBarrierType()));
        single.setGuard(write.getGuard());
        if (first && write.getNullCheck()) {
            single.setNullCheck(true);
            single.setStateBefore(write.stateBefore());
        }
        g.addBeforeFixed(write, single);
    }

    /**
     * Rewinds the buffer and turns its bytes into writes from start onward, choosing the largest
     * allowed chunk each step. Example: 12 bytes at offset 4 without vectorization give an int at
     * 4 and a long at 8 when aligned access is needed, and a long at 4 and an int at 12 otherwise.
     */
    private void emitBufferedWrites(MultiWriteNode write, boolean first, ByteBuffer buffer, long start) {
        StructuredGraph g = write.graph();
        long offset = start;
        long length = buffer.position();
        BufferUtil.asBaseBuffer(buffer).rewind();
        boolean vectorize = Vectorization.getValue(g.getOptions());
        boolean requiresAlignedAccess = !getTarget().arch.supportsUnalignedMemoryAccess();
        while (length > 0) {
            int chunkSize = chunkSize(length, vectorize);
            // Crop chunk based on alignment and size:
            while (chunkSize > length || (requiresAlignedAccess && offset % chunkSize != 0)) {
                chunkSize /= 2;
            }
            assert CodeUtil.isPowerOf2(chunkSize);
            ConstantNode replace;
            // Chunks of 1, 2, 4 and 8 bytes become scalar constants; larger powers of two are read
            // as SIMD constants of longs.
            switch (chunkSize) {
                case 1:
                    // Byte and short chunks get explicit 8- and 16-bit integer stamps.
                    replace = g.unique(new ConstantNode(JavaConstant.forByte(buffer.get()), StampFactory.forInteger(Byte.SIZE)));
                    break;
                case 2:
                    replace = g.unique(new ConstantNode(JavaConstant.forShort(buffer.getShort()), StampFactory.forInteger(Short.SIZE)));
                    break;
                case 4:
                    replace = ConstantNode.forInt(buffer.getInt(), g);
                    break;
                case 8:
                    replace = ConstantNode.forLong(buffer.getLong(), g);
                    break;
                default:
                    replace = readPrimitiveConstant(buffer, chunkSize, g);
            }
            emitSingleWrite(write, first, replace, offset);
            offset += chunkSize;
            length -= chunkSize;
        }
    }

    /**
     * Starts at eight bytes; with vectorization it uses the 64-bit vector length for the remaining
     * count times eight when that is larger, so a length of 4 gives 32 bytes.
     */
    private int chunkSize(long length, boolean vectorize) {
        int chunkSize = 8;
        if (vectorize) {
            chunkSize = Math.max(chunkSize,
                    config.getVectorLengthForCount(StampFactory.forInteger(64), (int) length) * 8);
        }
        return chunkSize;
    }

    /**
     * Reads bytes/8 longs in buffer order into one SimdConstant whose lanes are 64-bit integers;
     * 32 bytes give four lanes.
     */
    private static ConstantNode readPrimitiveConstant(ByteBuffer buffer, int bytes, StructuredGraph g) {
        assert bytes % 8 == 0;
        int longs = bytes / 8;
        PrimitiveConstant[] constants = new PrimitiveConstant[longs];
        Stamp[] stamps = new Stamp[longs];
        for (int i = 0; i < longs; i++) {
            constants[i] = JavaConstant.forLong(buffer.getLong());
            stamps[i] = StampFactory.forInteger(Long.SIZE);
        }
        return g.unique(new ConstantNode(new SimdConstant(constants), SimdStamp.of(stamps)));
    }

    /**
     * Pairs a pending store with its offset so the priority queue releases stores in ascending
     * offset order.
     */
    private static final class OffsetWrite implements Comparable {
        private final ValueNode value;
        private final long offset;

        private OffsetWrite(ValueNode value, long offset) {
            this.value = value;
            this.offset = offset;
        }

        public int compareByOffset(OffsetWrite other) {
            return Long.compare(this.offset, other.offset);
        }

        @Override
        public int compareTo(Object o) {
            return compareByOffset((OffsetWrite) o);
        }
    }

    /**
     * True for a null constant or a compression of one; such object stores skip the barrier path
     * in WriteBatch.
     */
    static boolean isNullValue(ValueNode value) {
        if (value.isNullConstant()) {
            return true;
        }

        if (value instanceof CompressionNode && ((CompressionNode) value).getValue().isNullConstant()) {
            return true;
        }
        return false;
    }

    /**
     * Collects the stores for one object. A store that needs a barrier and is not a null object is
     * emitted at once before the anchor; the rest are queued by offset until flushStores. Values
     * whose stack kind is Illegal are dropped without a store.
     */
    protected final class WriteBatch {
        private final PriorityQueue<OffsetWrite> pendingStores = new PriorityQueue<>();

        public void addStore(ValueNode value, JavaKind entryKind, int offset) {
            addStoreWithBarrier(null, null, value, entryKind, offset, BarrierType.NONE);
        }

        public void addStoreWithBarrier(FixedNode positionAnchor, ValueNode object, ValueNode value, JavaKind entryKind, int offset, BarrierType barrierType) {
            assert barrierType == BarrierType.NONE || (object != null && positionAnchor != null);
            if (value.getStackKind() != JavaKind.Illegal) {
                StructuredGraph g = value.graph();
                ValueNode storedValue = delegate.implicitStoreConvert(g, entryKind, value);
                // Storing a null object needs no barrier, so such stores join the queue even when
                // a barrier type is given.
                if (barrierType != BarrierType.NONE && !(entryKind == JavaKind.Object && isNullValue(value))) {
                    AddressNode address = g.unique(new OffsetAddressNode(object, ConstantNode.forLong(offset, g)));

                    WriteNode write = g.add(new WriteNode(address, LocationIdentity.init(), storedValue, barrierType));
                    g.addBeforeFixed(positionAnchor, write);
                } else {
                    pendingStores.add(new OffsetWrite(storedValue, offset));
                }
            }
        }

        public void addArrayStore(CommitAllocationNode positionAnchor, ValueNode value, JavaKind entryKind, int offset, VirtualObjectNode virtual, int entryIndex) {
            addArrayStoreWithBarrier(positionAnchor, null, value, entryKind, offset, BarrierType.NONE, virtual, entryIndex);
        }

        public void addArrayStoreWithBarrier(CommitAllocationNode positionAnchor, ValueNode object, ValueNode value, JavaKind entryKind,
                                             int offset, BarrierType barrierType, VirtualObjectNode virtual, int entryIndex) {
            assert barrierType == BarrierType.NONE || object != null;
            if (value.getStackKind() != JavaKind.Illegal) {
                StructuredGraph g = positionAnchor.graph();
                // The array conversion also receives the anchor, the virtual object and the entry
                // index.
                ValueNode storedValue = delegate.arrayImplicitStoreConvert(g, entryKind, value, positionAnchor, virtual, entryIndex);
                if (barrierType != BarrierType.NONE && !(entryKind == JavaKind.Object && isNullValue(value))) {
                    AddressNode address = g.unique(new OffsetAddressNode(object, ConstantNode.forLong(offset, g)));

                    WriteNode write = g.add(new WriteNode(address, LocationIdentity.init(), storedValue, barrierType));
                    g.addBeforeFixed(positionAnchor, write);
                } else {
                    pendingStores.add(new OffsetWrite(storedValue, offset));
                }
            }
        }

        /**
         * One queued store becomes a plain WriteNode at its offset; several are drained in
         * ascending offset order into one MultiWriteNode based at the object with offset zero,
         * which coalesceWrites lowers later. Either way the queue ends empty, so one batch serves
         * successive objects.
         */
        public void flushStores(StructuredGraph g, FixedNode position, ValueNode object) {
            if (!pendingStores.isEmpty()) {
                if (pendingStores.size() == 1) {
                    // Emit regular write when there is a single value to write.
                    OffsetWrite next = pendingStores.remove();
                    AddressNode address = g.unique(new OffsetAddressNode(object, ConstantNode.forLong(next.offset, g)));
                    WriteNode write = g.add(new WriteNode(address, LocationIdentity.init(), next.value, BarrierType.NONE));
                    g.addBeforeFixed(position, write);
                } else {
                    long[] offsets = new long[pendingStores.size()];
                    ValueNode[] values = new ValueNode[pendingStores.size()];
                    for (int i = 0; i < values.length; i++) {
                        OffsetWrite next = pendingStores.remove();
                        offsets[i] = next.offset;
                        values[i] = next.value;
                    }
                    AddressNode address = g.addOrUniqueWithInputs(new OffsetAddressNode(object, ConstantNode.forIntegerKind(getTarget().wordJavaKind, 0L)));
                    FixedWithNextNode multiWrite = g.add(new MultiWriteNode(address, LocationIdentity.init(), values, offsets, null, BarrierType.NONE, false, true, null));
                    multiWrite.graph().addBeforeFixed(position, multiWrite);
                }
            }
        }
    }

    public Integer smallestCompareWidth() {
        return delegate.smallestCompareWidth();
    }

    @Override
    public boolean supportsBulkZeroing() {
        return delegate.supportsBulkZeroing();
    }

    /**
     * Optimized filling needs both the Vectorization and the VectorizeAllocation options.
     */
    public boolean supportsOptimizedFilling(OptionValues options) {
        return Vectorization.getValue(options) && VectorizeAllocation.getValue(options);
    }

    public boolean supportsRounding() {
        return delegate.supportsRounding();
    }

}
