package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.enterprise.phases.strings.StringBuilderCoderNode;
import com.oracle.graal.enterprise.phases.strings.StringBuilderCopyCharsNode;
import com.oracle.graal.enterprise.phases.strings.StringBuilderSizeNode;
import com.oracle.graal.enterprise.phases.strings.StringBuilderSnippets;
import com.oracle.graal.nodes.enterprise.FastInitializeInstanceNode;
import com.oracle.graal.nodes.enterprise.TLABAllocateNode;
import com.oracle.graal.nodes.enterprise.gc.FastInitializeArrayNode;
import com.oracle.graal.vector.nodes.consumer.LoweredMaterializeVectorNode;
import com.oracle.graal.vector.nodes.consumer.MaterializeVectorNode;
import com.oracle.graal.vector.nodes.op.MapVectorNode;
import com.oracle.graal.vector.nodes.producer.LoadVectorNode;
import com.oracle.graal.vector.nodes.producer.VectorReadNode;
import com.oracle.graal.vector.nodes.type.VectorStamp;
import com.oracle.graal.vector.phases.LoopVectorizationPhase;
import com.oracle.graal.vector.phases.NodeVectorizationPhase;
import com.oracle.graal.vector.replacements.LoweredDynamicNewArrayNode;
import com.oracle.graal.vector.replacements.LoweredDynamicNewObjectArrayNode;
import com.oracle.graal.vector.replacements.LoweredDynamicNewUnknownArrayNode;
import com.oracle.graal.vector.replacements.LoweredNewArrayNode;
import com.oracle.graal.vector.replacements.VectorIntrinsics;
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
import jdk.graal.compiler.nodes.FrameState;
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
import jdk.graal.compiler.vector.architecture.VectorArchitecture;
import jdk.graal.compiler.vector.architecture.VectorLoweringProvider;
import jdk.graal.compiler.vector.nodes.simd.SimdConstant;
import jdk.graal.compiler.vector.nodes.simd.SimdStamp;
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
 * Abstract because the byte sizes used for bulk allocation come from instanceSize and arraySize,
 * which subclasses define.
 */
public abstract class EnterpriseLoweringProvider implements VectorLoweringProvider {

    /**
     * Graph option keys read from each graph's OptionValues when a node is lowered.
     */
    public static class Options {
        /**
         * Defaults to true; together with supportBulkAllocation it decides whether
         * CommitAllocationNodes are lowered here or passed to the basic provider.
         */
        public static final OptionKey<Boolean> OptBulkAllocation = new OptionKey<>(true);
        /**
         * Defaults to false; when true, each lowered commit gets a dynamic counter before it,
         * keyed by the string built by format.
         */
        public static final OptionKey<Boolean> ProfileOptBulkAllocation = new OptionKey<>(false);
    }

    /**
     * Fixed at construction and checked together with OptBulkAllocation before any bulk path is
     * taken.
     */
    protected final boolean supportBulkAllocation;
    protected final DefaultJavaLoweringProvider basicLoweringProvider;
    protected final VectorArchitecture vectorArchitecture;
    /**
     * Not set by the constructor, so it stays null until a subclass assigns it; lower dereferences
     * it for TLABAllocateNode and the fast-initialize nodes.
     */
    protected BulkAllocationSnippetTemplates bulkAllocationSnippets;
    /**
     * Also assigned outside the constructor; lower uses it for the three string-builder node kinds
     * before it even reads the graph.
     */
    protected StringBuilderSnippets.Templates stringBuilderSnippets;

    public EnterpriseLoweringProvider(DefaultJavaLoweringProvider basicLoweringProvider, VectorArchitecture vectorArchitecture, boolean supportBulkAllocation) {
        this.basicLoweringProvider = basicLoweringProvider;
        this.vectorArchitecture = vectorArchitecture;
        this.supportBulkAllocation = supportBulkAllocation;
    }

    public final TargetDescription getTarget() {
        return basicLoweringProvider.getTarget();
    }

    public BarrierSet getBarrierSet() {
        return basicLoweringProvider.getBarrierSet();
    }

    @Override
    public VectorArchitecture getVectorArchitecture() {
        return vectorArchitecture;
    }

    public boolean supportBulkAllocation() {
        return supportBulkAllocation;
    }

    /**
     * Delegates to the basic provider so both providers derive the same index from an array
     * address.
     */
    public final ValueNode reconstructArrayIndex(JavaKind elementKind, AddressNode address) {
        return basicLoweringProvider.reconstructArrayIndex(elementKind, address);
    }

    @Override
    public void lower(Node n, LoweringTool tool) {
        // String-builder nodes are matched first and return at once, so none of the option or
        // guards-stage checks below apply to them.
        if (n instanceof StringBuilderSizeNode) {
            stringBuilderSnippets.lower((StringBuilderSizeNode) n, tool);
            return;
        }
        if (n instanceof StringBuilderCoderNode) {
            stringBuilderSnippets.lower((StringBuilderCoderNode) n, tool);
            return;
        }
        if (n instanceof StringBuilderCopyCharsNode) {
            stringBuilderSnippets.lower((StringBuilderCopyCharsNode) n, tool);
            return;
        }
        StructuredGraph graph = (StructuredGraph) n.graph();
        // All three conditions must hold; if any fails, array allocations fall through to the
        // chain below and end at the basic provider.
        if (VectorIntrinsics.Options.Vectorization.getValue(graph.getOptions()) && /*
                                                                                    * vectorization
                                                                                    * on?
                                                                                    */
                        NodeVectorizationPhase.Options.VectorizeAllocation.getValue(graph.getOptions()) &&
                        graph.getGuardsStage().areFrameStatesAtSideEffects()) {
            // Already-lowered array nodes are left as they are, so they are neither rewritten
            // again nor handed to the basic provider.
            if (n instanceof LoweredNewArrayNode || n instanceof LoweredDynamicNewArrayNode) {
                return;
            }
            if (n instanceof NewArrayNode) {
                lowerNewArrayToVector((NewArrayNode) n, tool);
                return;
            }
            if (n instanceof DynamicNewArrayNode) {
                lowerDynamicNewArrayToVector((DynamicNewArrayNode) n, tool);
                return;
            }
        }

        // The NewArrayNode checks above return early, so only other node kinds reach this chain.
        if (n instanceof CommitAllocationNode) {
            // With bulk allocation on, the commit is lowered only once deopts are fixed; in
            // earlier stages the node is left unchanged for a later lowering round.
            if (supportBulkAllocation && Options.OptBulkAllocation.getValue(graph.getOptions())) {
                if (graph.getGuardsStage().areDeoptsFixed()) {
                    lowerCommitAllocationNode(tool, (CommitAllocationNode) n);
                }
            } else {
                basicLoweringProvider.lower(n, tool);
            }
        } else if (n instanceof TLABAllocateNode) {
            // These three bulk-allocation helper nodes are created by the commit lowering and are
            // only expanded through snippets once frame states sit at deopts; before that the call
            // does nothing.
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                bulkAllocationSnippets.lower((TLABAllocateNode) n, tool);
            }
        } else if (n instanceof FastInitializeInstanceNode) {
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                bulkAllocationSnippets.lower((FastInitializeInstanceNode) n, tool);
            }
        } else if (n instanceof FastInitializeArrayNode) {
            if (graph.getGuardsStage().areFrameStatesAtDeopts()) {
                bulkAllocationSnippets.lower((FastInitializeArrayNode) n, tool);
            }
        } else if (n instanceof LoadVectorNode) {
            // Vector loads and materializations are lowered here whatever the vectorization
            // options, since such nodes can only exist in the graph once they have been created.
            lowerLoadVectorNode((LoadVectorNode) n, tool);
        } else if (n instanceof MaterializeVectorNode) {
            lowerMaterializeVectorNode((MaterializeVectorNode) n);
        } else if (n instanceof MultiWriteNode) {
            lowerMultiWriteNode((MultiWriteNode) n);
        } else {
            basicLoweringProvider.lower(n, tool);
        }
    }

    /**
     * Returns the node that anchors a non-negative length: a floating guard that fails when the
     * condition is true if the stage still allows guards, otherwise the non-deopt branch of an
     * explicit IfNode.
     */
    protected GuardingNode createNegativeArrayLengthGuard(AbstractNewArrayNode newArray, LogicNode condition, LoweringTool tool) {
        StructuredGraph graph = newArray.graph();
        if (graph.getGuardsStage().allowsGuardInsertion()) {
            // The true flag negates the guard, so it deoptimizes when the condition (length below
            // zero) holds rather than when it fails.
            return tool.createGuard(newArray, condition, DeoptimizationReason.RuntimeConstraint, DeoptimizationAction.None, SpeculationLog.NO_SPECULATION, true, null);
        }

        try (DebugCloseable position = newArray.withNodeSourcePosition()) {
            DeoptimizeNode deopt = graph.add(new DeoptimizeNode(DeoptimizationAction.None, DeoptimizationReason.RuntimeConstraint));
            // The deopt reuses the allocation's state before, so execution resumes at the point
            // before the array was created.
            deopt.setStateBefore(newArray.stateBefore());
            BeginNode success = graph.add(new BeginNode());
            // The true successor is the deopt and the false successor is the success begin, so the
            // array is only reached when the condition is false.
            IfNode ifNode = graph.add(new IfNode(condition, deopt, success, BranchProbabilityNode.DEOPT_PROFILE));
            AbstractBeginNode noDeoptSuccessor = ifNode.falseSuccessor();
            // Must run before the array is relinked below, because after success.setNext the
            // array's predecessor would be the new begin node instead of its original one.
            newArray.replaceAtPredecessor(ifNode);
            success.setNext(newArray);
            // This is the same begin node as success, now sitting directly above the array.
            return noDeoptSuccessor;
        }
    }

    protected void lowerNewArrayToVector(NewArrayNode newArray, LoweringTool tool) {
        // The element type is mapped to its storage kind before the offset, scale and default
        // value are looked up.
        lowerNewArrayToVector(newArray, tool, basicLoweringProvider.getStorageKind(newArray.elementType()));
    }

    /**
     * Replaces the allocation with a LoweredNewArrayNode that carries everything needed to
     * allocate and fill the array: element type, a length proven non-negative, the fill flag, the
     * default value in store form, the base offset, the index scale and the state before.
     */
    protected void lowerNewArrayToVector(NewArrayNode newArray, LoweringTool tool, JavaKind elementKind) {
        try (DebugCloseable position = newArray.withNodeSourcePosition()) {
            StructuredGraph graph = newArray.graph();
            ResolvedJavaType elementType = newArray.elementType();
            int arrayBaseOffset = basicLoweringProvider.getMetaAccess().getArrayBaseOffset(elementKind);
            int arrayIndexScale = basicLoweringProvider.getMetaAccess().getArrayIndexScale(elementKind);
            ValueNode defaultValue = ConstantNode.defaultForKind(elementKind, graph);
            // The default constant is converted into the form used when storing an element of this
            // kind, since it is written directly into array memory.
            defaultValue = basicLoweringProvider.implicitStoreConvert(graph, elementKind, defaultValue);
            ValueNode positiveLength = getPositiveArrayLength(newArray, tool);
            LoweredNewArrayNode loweredNewArray = graph.add(
                            new LoweredNewArrayNode(elementType, positiveLength, newArray.fillContents(), defaultValue, arrayBaseOffset, arrayIndexScale, newArray.stateBefore()));
            // The memory barrier flag is copied over so replacing the node does not drop it.
            loweredNewArray.setEmitMemoryBarrier(newArray.emitMemoryBarrier());
            // The lowered node takes the original's place in control flow and all its usages.
            graph.replaceFixedWithFixed(newArray, loweredNewArray);
        }
    }

    /**
     * Returns the length itself when its stamp already proves it is at least zero; otherwise it
     * adds a length-below-zero check and returns a PiNode with a non-negative int stamp anchored
     * on that check, so users only see a non-negative length.
     */
    private ValueNode getPositiveArrayLength(AbstractNewArrayNode newArray, LoweringTool tool) {
        ValueNode length = newArray.length();
        IntegerStamp lengthStamp = (IntegerStamp) length.stamp(NodeView.DEFAULT);
        // The length must be a 32-bit integer; IntegerLessThanNode below compares it against a
        // 32-bit zero.
        assert lengthStamp.getBits() == Integer.SIZE : Assertions.errorMessage(newArray, length);
        if (lengthStamp.isPositive()) {
            return length;
        }

        StructuredGraph graph = newArray.graph();
        // The zero constant is not added on its own; addOrUniqueWithInputs adds it along with the
        // comparison that uses it.
        ConstantNode zero = ConstantNode.forInt(0);
        LogicNode lengthNegative = graph.addOrUniqueWithInputs(IntegerLessThanNode.create(length, zero, NodeView.DEFAULT));
        GuardingNode guard = createNegativeArrayLengthGuard(newArray, lengthNegative, tool);
        return graph.addOrUniqueWithInputs(PiNode.create(length, StampFactory.positiveInt(), guard.asNode()));
    }

    /**
     * Supplies layout facts per element kind on demand, for dynamic array allocations whose
     * element kind is only settled when the lowered node is processed later.
     */
    private final class ArrayInfo implements LoweredDynamicNewUnknownArrayNode.ArrayLoweringInfo {

        @Override
        public int getArrayBaseOffset(JavaKind elementKind) {
            return basicLoweringProvider.getMetaAccess().getArrayBaseOffset(elementKind);
        }

        @Override
        public int getArrayIndexScale(JavaKind elementKind) {
            return basicLoweringProvider.getMetaAccess().getArrayIndexScale(elementKind);
        }

        @Override
        public ValueNode getDefaultValue(JavaKind elementKind) {
            // Unlike the eager paths, this uses the graph-less constant and conversion variants,
            // so the returned node is not yet in any graph.
            ValueNode defaultValue = ConstantNode.defaultForKind(elementKind);
            return basicLoweringProvider.implicitStoreConvert(elementKind, defaultValue);
        }
    }

    /**
     * Picks the lowered node by what is known about the element kind: with Object known, base
     * offset, scale and null default are computed here; for any other or unknown kind, an
     * ArrayInfo is handed over so the lowered node can look them up for whatever kind it ends up
     * with.
     */
    private void lowerDynamicNewArrayToVector(DynamicNewArrayNode newArray, LoweringTool tool) {
        try (DebugCloseable position = newArray.withNodeSourcePosition()) {
            StructuredGraph graph = newArray.graph();
            ValueNode positiveLength = getPositiveArrayLength(newArray, tool);
            LoweredDynamicNewArrayNode loweredNewArray;
            if (newArray.getKnownElementKind() == JavaKind.Object) {
                int arrayBaseOffset = basicLoweringProvider.getMetaAccess().getArrayBaseOffset(JavaKind.Object);
                int arrayIndexScale = basicLoweringProvider.getMetaAccess().getArrayIndexScale(JavaKind.Object);
                ValueNode defaultValue = ConstantNode.defaultForKind(JavaKind.Object, graph);
                defaultValue = basicLoweringProvider.implicitStoreConvert(graph, JavaKind.Object, defaultValue);
                loweredNewArray = graph.add(new LoweredDynamicNewObjectArrayNode(tool.getMetaAccess(), newArray.getElementType(), positiveLength, newArray.fillContents(), defaultValue,
                                arrayBaseOffset, arrayIndexScale, newArray.stateBefore()));
            } else {
                loweredNewArray = graph.add(new LoweredDynamicNewUnknownArrayNode(tool.getMetaAccess(), newArray.getElementType(), positiveLength, newArray.fillContents(),
                                new ArrayInfo(),
                                newArray.stateBefore()));
            }
            graph.replaceFixedWithFixed(newArray, loweredNewArray);
        }
    }

    /**
     * Rewrites a vector load from an array into a VectorReadNode at the array element address,
     * followed by a per-lane load conversion; the read keeps the original location identity,
     * memory dependency and guard, and uses the barrier type the barrier set chooses for that
     * location, address and stamp.
     */
    private void lowerLoadVectorNode(LoadVectorNode loadVector, LoweringTool tool) {
        try (DebugCloseable position = loadVector.withNodeSourcePosition()) {
            StructuredGraph graph = loadVector.graph();
            JavaKind elementKind = loadVector.getElementKind();
            AddressNode address = basicLoweringProvider.createArrayAddress(graph, loadVector.getArray(), elementKind, loadVector.getIndex());
            Stamp loadStamp = basicLoweringProvider.loadStamp(loadVector.getVectorStamp().getElementStamp(), elementKind);
            BarrierType barrierType = tool.getPlatformConfigurationProvider().getBarrierSet().readBarrierType(loadVector.getLocationIdentity(), address, loadStamp);
            // The array index scale is passed so the read knows the byte distance between adjacent
            // lanes.
            VectorReadNode memoryRead = graph.add(new VectorReadNode(address, loadVector.getLocationIdentity(), basicLoweringProvider.getMetaAccess().getArrayIndexScale(elementKind),
                            new VectorStamp(loadStamp), barrierType, loadVector.getLastLocationAccess(), loadVector.getGuard()));
            // The lambda builds, for one lane, the conversion from the stored form to the value
            // form, and MapVectorNode applies it to every lane of the read.
            MapVectorNode convert = MapVectorNode.map(graph, sub -> basicLoweringProvider.implicitLoadConvert(sub, elementKind, sub.getParameter(0)), memoryRead);
            // The read is placed after the original node and usages move to the conversion before
            // the original is removed, since a fixed node can only be removed once nothing uses
            // it.
            graph.addAfterFixed(loadVector, memoryRead);
            loadVector.replaceAtUsages(convert);
            graph.removeFixed(loadVector);
        }
    }

    /**
     * Lowers a vector materialization into a LoweredMaterializeVectorNode: each lane is first
     * converted to the store form of the allocator's array kind, and the lowered node gets the
     * array base offset, index scale and array write barrier type for that kind.
     */
    private void lowerMaterializeVectorNode(MaterializeVectorNode materialize) {
        try (DebugCloseable position = materialize.withNodeSourcePosition()) {
            StructuredGraph graph = materialize.graph();
            JavaKind elementKind = materialize.getAllocator().getArrayKind();
            MapVectorNode convert = MapVectorNode.map(graph, sub -> basicLoweringProvider.implicitStoreConvert(sub, elementKind, sub.getParameter(0)), materialize.getVector().asNode());
            LoweredMaterializeVectorNode ret = graph.add(new LoweredMaterializeVectorNode(materialize.getAllocator(),
                            materialize.stamp(NodeView.DEFAULT),
                            convert, materialize.getLength(),
                            basicLoweringProvider.getMetaAccess().getArrayBaseOffset(elementKind),
                            basicLoweringProvider.getMetaAccess().getArrayIndexScale(elementKind),
                            basicLoweringProvider.getBarrierSet().arrayWriteBarrierType(elementKind)));
            graph.replaceFixedWithFixed(materialize, ret);
        }
    }

    /**
     * Builds the profiling key for a commit: its object count, then for each object its id, type
     * and entries. Values are read from one flat list, object after object, each taking entryCount
     * slots; for an instance with 2 fields followed by an array of 3, slots 0 and 1 belong to the
     * instance and slots 2 to 4 to the array.
     */
    private static String format(CommitAllocationNode commit) {
        StringBuilder sb = new StringBuilder();
        sb.append("CommitAllocation(").append(commit.getVirtualObjects().size()).append(")-");
        int valuePos = 0;
        for (int objIndex = 0; objIndex < commit.getVirtualObjects().size(); objIndex++) {
            VirtualObjectNode virtual = commit.getVirtualObjects().get(objIndex);
            // A null entry in the object list is printed and skipped without consuming any values.
            if (virtual == null) {
                sb.append("object(" + objIndex + ")=null,");
                continue;
            }
            ResolvedJavaField[] fields = null;
            if (virtual.type().isInstanceClass()) {
                // Field names are only available for instance classes; for arrays fields stays
                // null and only the values are printed.
                fields = virtual.type().getInstanceFields(true);
            }
            sb.append("object(" + virtual.toString(Verbosity.Id) + ")=");
            sb.append(virtual.type().toJavaName(false)).append("[");
            for (int i = 0; i < virtual.entryCount(); i++) {
                ValueNode value = commit.getValues().get(valuePos++);
                if (i != 0) {
                    sb.append(',');
                }
                if (fields != null) {
                    // Entry i is labelled with field i, so the printed names follow the order
                    // getInstanceFields(true) returns.
                    sb.append(fields[i].getType().toJavaName(false)).append(' ');
                    sb.append(fields[i].getName()).append("=");
                }
                // Null values and default-valued constants both print as an underscore; allocated
                // objects are prefixed with v and every other value with i.
                if (value == null) {
                    sb.append('_');
                } else if (value.isConstant()) {
                    if (value.asConstant().isDefaultForKind()) {
                        sb.append('_');
                    } else {
                        sb.append(value.asConstant().toValueString());
                    }
                } else {
                    if (value instanceof AllocatedObjectNode) {
                        sb.append("v" + value.toString(Verbosity.Id));
                    } else {
                        sb.append("i" + value.toString(Verbosity.Id));
                    }
                }
            }
            sb.append("] ");
        }
        return sb.toString();
    }

    /**
     * Lowers a commit into real allocations and removes it. The per-object slow path is always
     * built; when the bulk path is also built, the original commit ends up on its slow branch, and
     * phis at the merge pick between each object's slow and fast allocation. Finishing, the queued
     * sub-lowerings and removal of the commit then follow in that order.
     */
    private void lowerCommitAllocationNode(LoweringTool tool, CommitAllocationNode commit) {
        StructuredGraph graph = commit.graph();
        if (Options.ProfileOptBulkAllocation.getValue(graph.getOptions())) {
            // The counter is added before the commit, so it counts each execution of this commit.
            DynamicCounterNode.addCounterBefore("CommitAllocationNode", format(commit), 1, true, commit);
        }
        try (DebugCloseable context = graph.withNodeSourcePosition(commit)) {
            List<VirtualObjectNode> virtualObjects = commit.getVirtualObjects();
            List<Lowerable> recursiveLowerings = new ArrayList<>();
            ValueNode[] allocations = new ValueNode[virtualObjects.size()];
            int[] offsets = new int[virtualObjects.size()];
            // Also fills offsets with each object's byte position inside the shared buffer; a
            // result of -1 means a bulk buffer cannot be used.
            int allocationSize = bulkAllocationSize(virtualObjects, offsets);
            FixedWithNextNode insertAfter;
            // A single object never takes the bulk path, so one allocation gets no extra buffer
            // check.
            if (supportBulkAllocation && Options.OptBulkAllocation.getValue(graph.getOptions()) && virtualObjects.size() != 1 && allocationSize >= 0) {
                ValueNode[] fastAllocations = new ValueNode[virtualObjects.size()];
                // Must run before the slow path is built: it moves the commit onto the slow
                // branch, so the allocations optimizedAllocationPath inserts before the commit
                // land on that branch.
                MergeNode merge = bulkAllocationPath(commit, graph, virtualObjects, fastAllocations, recursiveLowerings, allocationSize, offsets);
                ValueNode[] slowAllocations = optimizedAllocationPath(commit, recursiveLowerings);
                for (int i = 0; i < slowAllocations.length; i++) {
                    // Phi inputs follow the merge's end order, slow end first and fast end second,
                    // as they were added in bulkAllocationPath.
                    ValuePhiNode phi = graph.addWithoutUnique(new ValuePhiNode(slowAllocations[i].stamp(NodeView.DEFAULT), merge));
                    phi.addInput(slowAllocations[i]);
                    phi.addInput(fastAllocations[i]);
                    allocations[i] = phi;
                }
                insertAfter = merge;
            } else {
                allocations = optimizedAllocationPath(commit, recursiveLowerings);
                // Read after optimizedAllocationPath, so this is the last node that path inserted
                // before the commit.
                insertAfter = (FixedWithNextNode) commit.predecessor();
            }
            basicLoweringProvider.finishAllocatedObjects(tool, insertAfter, commit, allocations);
            // Sub-lowerings are run only after the whole structure is built, because each expands
            // a node in place and needs its final position.
            for (Lowerable recursiveLowering : recursiveLowerings) {
                recursiveLowering.lower(tool);
            }
            graph.removeFixed(commit);
        }
    }

    /**
     * Builds the fast path for a bulk commit. One buffer of allocationSize bytes is requested; if
     * the result is zero, control takes a branch holding the original commit, otherwise a branch
     * where object i lives at buffer plus offsets[i]. Both branches meet at the returned merge,
     * which takes over the commit's former successor. fastAllocations is filled with each object's
     * typed reference on the fast branch.
     */
    @SuppressWarnings("try")
    private MergeNode bulkAllocationPath(CommitAllocationNode commit,
                    StructuredGraph graph,
                    List<VirtualObjectNode> virtualObjects,
                    ValueNode[] fastAllocations,
                    List<Lowerable> recursiveLowerings, int allocationSize, int[] offsets) {

        JavaKind wordKind = getTarget().wordJavaKind;
        List<ValueNode> values = commit.getValues();
        AddNode[] memoryRefs = new AddNode[virtualObjects.size()];
        TLABAllocateNode buffer = graph.add(new TLABAllocateNode(wordKind, allocationSize));
        graph.addBeforeFixed(commit, buffer);
        // The buffer node is queued so it is expanded after the graph is fully shaped.
        recursiveLowerings.add(buffer);
        // A zero word from the buffer allocation marks a failed carve-out and selects the slow
        // branch.
        CompareNode nullCheck = graph.addOrUnique(new IntegerEqualsNode(buffer, ConstantNode.forIntegerKind(wordKind, 0L, graph)));

        AbstractBeginNode fastInitializationBegin = graph.add(new BeginNode());
        EndNode fastInitializationEnd = graph.add(new EndNode());
        fastInitializationBegin.setNext(fastInitializationEnd);

        AbstractBeginNode slowBegin = graph.add(new BeginNode());
        EndNode slowEnd = graph.add(new EndNode());
        // The null-buffer branch is marked very slow, so the fast initialization branch is treated
        // as the expected case.
        IfNode ifNode = graph.add(new IfNode(nullCheck, slowBegin, fastInitializationBegin, BranchProbabilityNode.VERY_SLOW_PATH_PROFILE));
        MergeNode merge = graph.add(new MergeNode());
        merge.addForwardEnd(slowEnd);
        merge.addForwardEnd(fastInitializationEnd);
        FixedWithNextNode pred = (FixedWithNextNode) commit.predecessor();
        FrameState state = GraphUtil.findLastFrameState(buffer);
        // The merge gets a copy, virtual state included, of the last frame state before the
        // buffer, so the merge has a valid state of its own.
        merge.setStateAfter(state.duplicateWithVirtualState());

        pred.setNext(ifNode);
        // Captured before commit.setNext below overwrites it, because the merge must continue to
        // the commit's original successor.
        FixedNode commitNext = commit.next();
        slowBegin.setNext(commit);
        commit.setNext(slowEnd);
        merge.setNext(commitNext);

        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objIndex);
            try (DebugCloseable virtualObjectContext = graph.withNodeSourcePosition(virtual)) {
                int entryCount = virtual.entryCount();
                // Each object gets its own AddNode, added without unique, and the address is kept
                // in memoryRefs for the initializing writes made later.
                ValueNode memoryRef = memoryRefs[objIndex] = graph.addWithoutUnique(new AddNode(buffer, ConstantNode.forIntegerKind(wordKind, offsets[objIndex], graph)));
                WordCastNode wordCast = (WordCastNode) graph.add(WordCastNode.wordToObjectNonNull(memoryRef, wordKind));
                // Casts are placed before the fast branch's end, one after another in object
                // order.
                graph.addBeforeFixed(fastInitializationEnd, wordCast);
                if (virtual instanceof VirtualInstanceNode) {
                    // Instances get an exact non-null type stamp; arrays below also carry their
                    // constant length via PiArrayNode.
                    fastAllocations[objIndex] = graph.addWithoutUnique(new PiNode(wordCast, StampFactory.objectNonNull(TypeReference.createExactTrusted(virtual.type()))));
                } else {
                    assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(virtual);
                    fastAllocations[objIndex] = graph.addWithoutUnique(
                                    new PiArrayNode(wordCast, ConstantNode.forInt(entryCount, graph), StampFactory.objectNonNull(TypeReference.createExactTrusted(virtual.type()))));
                }
            }
        }

        // All fast allocations already exist at this point, which lets an object's values refer to
        // objects that come later in the list. One collector is shared, but finish drains it after
        // each object, so every object gets its own writes.
        WriteCollector collector = new WriteCollector();
        int valuePos = 0;
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            valuePos = collectInitialization(commit, graph, virtualObjects, values, fastAllocations, memoryRefs[objIndex], recursiveLowerings, fastInitializationEnd, collector, objIndex, valuePos);
            collector.finish(graph, fastInitializationEnd, memoryRefs[objIndex]);
        }
        return merge;
    }

    /**
     * Adds the fast-initialize node for one object on the fast branch and queues its entry writes
     * in the collector; it reads entryCount values starting at startingValuePos and returns the
     * position after them, so the caller can pass it on to the next object.
     */
    private int collectInitialization(CommitAllocationNode commit, StructuredGraph graph, List<VirtualObjectNode> virtualObjects, List<ValueNode> values, ValueNode[] fastAllocations,
                    AddNode memoryRef, List<Lowerable> recursiveLowerings, EndNode fastInitializationEnd, WriteCollector collector, int objIndex, int startingValuePos) {
        VirtualObjectNode virtual = virtualObjects.get(objIndex);
        int valuePos = startingValuePos;
        try (DebugCloseable virtualObjectContext = graph.withNodeSourcePosition(virtual)) {
            int entryCount = virtual.entryCount();
            // Runs before the entry writes, so synthetic field writes go into the same collector
            // batch as this object's fields.
            initializeSyntheticFields(virtual, collector);
            if (virtual instanceof VirtualInstanceNode) {
                FastInitializeInstanceNode instance = graph.add(new FastInitializeInstanceNode(memoryRef, virtual.type()));
                VirtualInstanceNode instanceVirtual = (VirtualInstanceNode) virtual;
                graph.addBeforeFixed(fastInitializationEnd, instance);
                // Queued so the fast-initialize node is expanded after the whole commit has been
                // lowered.
                recursiveLowerings.add(instance);
                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = values.get(valuePos++);
                    if (value instanceof VirtualObjectNode) {
                        // A reference to another object of this commit is replaced by that
                        // object's fast-path reference; indexOf searches the commit's object list.
                        value = fastAllocations[virtualObjects.indexOf(value)];
                    }
                    ResolvedJavaField field = instanceVirtual.field(i);
                    int fieldOffset = basicLoweringProvider.fieldOffset(field);
                    // A field with a negative offset gets no write, but its value slot is still
                    // consumed.
                    if (fieldOffset >= 0) {
                        collector.addInitializingWrite(value, basicLoweringProvider.getStorageKind(field), fieldOffset);
                    }
                }
            } else {
                assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(commit, virtual);
                VirtualArrayNode array = (VirtualArrayNode) virtual;
                FastInitializeArrayNode init = graph.add(new FastInitializeArrayNode(memoryRef, virtual.type(), entryCount));
                graph.addBeforeFixed(fastInitializationEnd, init);
                recursiveLowerings.add(init);
                // The storage kind comes from the array's component type and is used for every
                // element of this array.
                JavaKind entryKind = basicLoweringProvider.getStorageKind(array.componentType());
                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = values.get(valuePos);
                    if (value instanceof VirtualObjectNode) {
                        value = fastAllocations[virtualObjects.indexOf(value)];
                    }
                    // Element offset is base offset plus index times scale, computed in long; with
                    // a base of 16 and a scale of 4, element 3 lands at 16 + 3 * 4 = 28.
                    long offset = basicLoweringProvider.getMetaAccess().getArrayBaseOffset(entryKind) +
                                    ((long) i * basicLoweringProvider.getMetaAccess().getArrayIndexScale(entryKind));
                    // The current position is passed before the increment, so the converter sees
                    // the slot of this very element.
                    collector.addArrayInitializingWrite(commit, value, entryKind, offset, virtual, valuePos++);
                }
            }
        }
        return valuePos;
    }

    // Extension point for initializing synthetic fields of a virtual object
    protected void initializeSyntheticFields(@SuppressWarnings("unused") VirtualObjectNode virtualObject, @SuppressWarnings("unused") WriteCollector collector) {
        return;
    }

    /**
     * Builds the per-object path before the commit: one uninitialized allocation per object, with
     * contents filling turned off, then an initializing write for each entry. Any slot written as
     * null here is recorded in omittedValues and filled in afterwards by the basic provider's
     * writeOmittedValues.
     */
    public ValueNode[] optimizedAllocationPath(CommitAllocationNode commit, List<Lowerable> recursiveLowerings) {
        StructuredGraph graph = commit.graph();
        List<VirtualObjectNode> virtualObjects = commit.getVirtualObjects();
        ValueNode[] allocations = new ValueNode[virtualObjects.size()];
        BitSet omittedValues = new BitSet();
        int valuePos = 0;
        WriteCollector collector = new WriteCollector();
        ConstantNode nullValue = null;
        for (int objIndex = 0; objIndex < virtualObjects.size(); objIndex++) {
            VirtualObjectNode virtual = virtualObjects.get(objIndex);
            try (DebugCloseable nsp = graph.withNodeSourcePosition(virtual)) {
                int entryCount = virtual.entryCount();
                AbstractNewObjectNode newObject = basicLoweringProvider.createUninitializedObject(virtual, graph);
                // Contents are not filled in, so every entry must be written by the loop below or
                // by writeOmittedValues.
                newObject.setFillContents(false);
                recursiveLowerings.add(newObject);
                graph.addBeforeFixed(commit, newObject);
                allocations[objIndex] = newObject;

                initializeSyntheticFields(virtual, collector);

                for (int i = 0; i < entryCount; i++) {
                    ValueNode value = commit.getValues().get(valuePos);
                    // A reference to an earlier object maps to its allocation; one to the same or
                    // a later object yields null here, because that slot of allocations is not yet
                    // set.
                    if (value instanceof VirtualObjectNode) {
                        value = allocations[virtualObjects.indexOf(value)];
                    }
                    // Null values and such not-yet-allocated references are both written as a null
                    // constant and marked omitted, so the real value can be stored once all
                    // objects exist.
                    if (value == null) {
                        omittedValues.set(valuePos);
                        // A single null constant is created lazily and shared by every omitted
                        // slot of this commit.
                        if (nullValue == null) {
                            nullValue = ConstantNode.defaultForKind(JavaKind.Object, graph);
                        }
                        value = nullValue;
                    }
                    if (virtual instanceof VirtualInstanceNode) {
                        ResolvedJavaField field = ((VirtualInstanceNode) virtual).field(i);
                        int fieldOffset = basicLoweringProvider.fieldOffset(field);
                        if (fieldOffset >= 0) {
                            // Writes that need a barrier are emitted at once before the commit;
                            // barrier-free ones are queued in the collector.
                            BarrierType barrierType = basicLoweringProvider.getBarrierSet().fieldWriteBarrierType(field, basicLoweringProvider.getStorageKind(field));
                            collector.addInitializingWrite(commit, newObject, value, basicLoweringProvider.getStorageKind(field), fieldOffset, barrierType);
                        }
                    } else {
                        assert virtual instanceof VirtualArrayNode : Assertions.errorMessage(virtual);
                        // The storage kind is asked for each index separately, so element writes
                        // may differ in kind within one array.
                        JavaKind storageKind = virtual.entryKind(basicLoweringProvider.getMetaAccessExtensionProvider(), i);

                        // Element offset is base plus index times scale for that entry's kind, as
                        // in the fast path.
                        long offset = basicLoweringProvider.getMetaAccess().getArrayBaseOffset(storageKind) +
                                        ((long) i * basicLoweringProvider.getMetaAccess().getArrayIndexScale(storageKind));
                        BarrierType barrierType = basicLoweringProvider.getBarrierSet().arrayWriteBarrierType(storageKind);
                        collector.addArrayInitializingWrite(commit, newObject, value, storageKind, offset, barrierType, virtual, valuePos);
                    }
                    valuePos++;
                }
                // Flushes this object's queued writes before the commit, leaving the collector
                // empty for the next object.
                collector.finish(graph, commit, newObject);
            }
        }
        basicLoweringProvider.writeOmittedValues(commit, graph, allocations, omittedValues);
        return allocations;
    }

    /**
     * Lays the objects out back to back and returns the total size in bytes, or -1 when an
     * instance size is unknown or the running total exceeds 0x4000 (16384) bytes. With sizes 24,
     * 16 and 32 the offsets become 0, 24 and 40 and the result is 72.
     */
    private int bulkAllocationSize(List<VirtualObjectNode> virtualObjects, int[] offsets) {
        assert offsets.length == virtualObjects.size() : Assertions.errorMessage(virtualObjects, offsets);
        long offset = 0L;
        int cnt = 0;
        for (VirtualObjectNode virtual : virtualObjects) {
            long size;
            if (virtual instanceof VirtualInstanceNode) {
                size = instanceSize(virtual.type());
                // Only instance sizes may be reported as unknown; a negative array size fails the
                // guarantee below instead.
                if (size < 0) {
                    return -1;
                }
            } else if (virtual instanceof VirtualArrayNode) {
                size = arraySize(virtual.type().getComponentType(), virtual.entryCount());
            } else {
                throw GraalError.shouldNotReachHereUnexpectedValue(virtual);
            }

            GraalError.guarantee(size >= 0, "negative size: %s", virtual);
            // The offset is stored before the limit check, so offsets may be partly filled when -1
            // is returned.
            offsets[cnt++] = (int) offset;
            offset += size;
            // The check comes after adding, so the layout may end exactly at 0x4000 but not past
            // it.
            if (offset > 0x4000) {
                return -1;
            }
        }
        // The cast cannot overflow because the total is at most 0x4000.
        return (int) offset;
    }

    /**
     * A negative result marks a type whose instances are never bulk-allocated.
     */
    protected abstract long instanceSize(ResolvedJavaType type);

    /**
     * Must not return a negative size; bulkAllocationSize treats one as an error.
     */
    protected abstract long arraySize(ResolvedJavaType type, int length);

    /**
     * Returns a constant that can be packed into a byte buffer: serializable constants as they
     * are, a null object constant as a word-sized zero, and null for anything else, including a
     * null argument.
     */
    protected SerializableConstant asSerializable(JavaConstant c) {
        if (c instanceof SerializableConstant) {
            return (SerializableConstant) c;
        }
        if (c != null && c.isNull()) {
            return JavaConstant.forIntegerKind(getTarget().wordJavaKind, 0L);
        }
        return null;
    }

    /**
     * Turns a multi-write into plain writes: constants at adjacent offsets are serialized into one
     * buffer and written as wide constants, and other values get a write each. Offsets [0,4,8,16]
     * with int constants at 0 and 4, a non-constant at 8 and an int constant at 16 give an 8-byte
     * constant write at 0, a regular write at 8 and a 4-byte write at 16.
     */
    private void lowerMultiWriteNode(MultiWriteNode n) {
        // Only the first emitted write may carry the null-check role, so this flag is cleared
        // after the first emission.
        boolean first = true;
        long startOffset = -1;
        long currentOffset = -1;
        long[] offset = n.getOffsets();
        NodeList<ValueNode> values = n.values();
        // The buffer spans the first to the last offset plus 8 bytes, the widest single value; for
        // offsets 0 to 16 that is 24 bytes.
        int worstCaseSize = (int) (offset[offset.length - 1] - offset[0] + JavaKind.Long.getByteCount());
        // serialize and the later getShort, getInt and getLong calls use the same byte order, so
        // the bytes are read back in the order they were laid down.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[worstCaseSize]).order(ByteOrder.nativeOrder());
        for (int i = 0; i < offset.length; i++) {
            assert offset[i] >= currentOffset : "overlapping multi-write" + n + " at " + i;
            SerializableConstant value = asSerializable(values.get(i).asJavaConstant());
            // A run is flushed when the value cannot be packed or does not start right where the
            // previous packed value ended.
            if (value == null || offset[i] != currentOffset) {
                if (buffer.position() > 0) {
                    createMultiConstWrite(n, first, buffer, startOffset);
                    first = false;
                    buffer.clear();
                }
                startOffset = currentOffset = offset[i];
            }
            if (value == null) {
                // A regular write does not advance currentOffset, so a constant after it always
                // starts a new run.
                createRegularWrite(n, first, values.get(i), currentOffset);
                first = false;
            } else {
                currentOffset += value.getSerializedSize();
                value.serialize(buffer);
            }
        }
        if (buffer.position() > 0) {
            createMultiConstWrite(n, first, buffer, startOffset);
        }
        // Every write was inserted before the multi-write, so its predecessor is the last one, and
        // it takes over the multi-write's usages.
        WriteNode lastWrite = (WriteNode) n.predecessor();
        n.replaceAtUsages(lastWrite);
        n.graph().removeFixed(n);
    }

    /**
     * Writes one value at base address plus offset, copying the multi-write's location, barrier
     * type and guard; only a first write of a multi-write used as a null check takes that role
     * along with its state before.
     */
    private static void createRegularWrite(MultiWriteNode multiWrite,
                    boolean first, ValueNode value, long offset) {
        StructuredGraph graph = multiWrite.graph();
        AddressNode address = graph.unique(new OffsetAddressNode(multiWrite.getAddress(), ConstantNode.forLong(offset, graph)));
        WriteNode write = graph.add(new WriteNode(address, multiWrite.getKilledLocationIdentity(), value, multiWrite.getBarrierType(), MemoryOrderMode.PLAIN));
        write.setGuard(multiWrite.getGuard());
        if (first && multiWrite.getUsedAsNullCheck()) {
            write.setUsedAsNullCheck(true);
            write.setStateBefore(multiWrite.stateBefore());
        }
        graph.addBeforeFixed(multiWrite, write);
    }

    /**
     * Writes the constants serialized in {@code buffer}, starting at {@code offset}, using the
     * widest individual writes that fit the remaining bytes and the alignment requirements.
     */
    private void createMultiConstWrite(MultiWriteNode multiWrite,
                    boolean first, ByteBuffer buffer, long offset) {
        StructuredGraph graph = multiWrite.graph();
        long currentOffset = offset;
        // The number of packed bytes is the buffer's position; rewind then lets the reads start
        // from the first packed byte.
        long bytesRemaining = buffer.position();
        buffer.rewind();
        boolean useVectorization = VectorIntrinsics.Options.Vectorization.getValue(graph.getOptions());
        boolean needAlignment = !getTarget().arch.supportsUnalignedMemoryAccess();
        while (bytesRemaining > 0) {
            int bytes = getNumberOfBytesToWrite(bytesRemaining, useVectorization);
            // Halving stops at the latest at one byte, which fits any remaining count and divides
            // any offset. With alignment required, 12 bytes at offset 4 become an int at 4 and a
            // long at 8; without it, a long at 4 and an int at 12.
            while (bytes > bytesRemaining || (needAlignment && (currentOffset % bytes) != 0)) {
                // shrink to fit the remaining bytes and the alignment
                bytes /= 2;
            }
            assert CodeUtil.isPowerOf2(bytes);

            ConstantNode c;
            // Widths of 1, 2, 4 and 8 bytes become scalar constants of that size; any wider power
            // of two becomes a SIMD constant.
            switch (bytes) {
                case Byte.BYTES:
                    c = graph.unique(new ConstantNode(JavaConstant.forByte(buffer.get()), IntegerStamp.create(Byte.SIZE)));
                    break;
                case Short.BYTES:
                    c = graph.unique(new ConstantNode(JavaConstant.forShort(buffer.getShort()), IntegerStamp.create(Short.SIZE)));
                    break;
                case Integer.BYTES:
                    c = ConstantNode.forInt(buffer.getInt(), graph);
                    break;
                case Long.BYTES:
                    c = ConstantNode.forLong(buffer.getLong(), graph);
                    break;
                default:
                    c = createSimdConstant(buffer, bytes, graph);
                    break;
            }

            createRegularWrite(multiWrite, first, c, currentOffset);
            currentOffset += bytes;
            bytesRemaining -= bytes;
        }
    }

    /**
     * Starts at 8 bytes; with vectorization, the supported move length for 64-bit lanes is turned
     * into bytes at 8 bytes per lane, so 4 lanes give 32. The caller shrinks the result to fit.
     */
    private int getNumberOfBytesToWrite(long bytesRemaining, boolean useVectorization) {
        int bytes = Long.BYTES;
        if (useVectorization) {
            int vectorizableBytes = Byte.SIZE * vectorArchitecture.getSupportedVectorMoveLength(IntegerStamp.create(64), (int) bytesRemaining);
            bytes = Math.max(bytes, vectorizableBytes);
        }
        return bytes;
    }

    /**
     * Splits the bytes into 64-bit lanes, 32 bytes giving 4 long lanes, and reads them in buffer
     * order into one SIMD constant.
     */
    private static ConstantNode createSimdConstant(ByteBuffer buffer, int bytes, StructuredGraph graph) {
        assert bytes % Long.BYTES == 0 : bytes;
        int numberOfLongs = bytes / Long.BYTES;
        PrimitiveConstant[] constants = new PrimitiveConstant[numberOfLongs];
        Stamp[] stamps = new Stamp[numberOfLongs];
        for (int i = 0; i < numberOfLongs; i++) {
            constants[i] = JavaConstant.forLong(buffer.getLong());
            stamps[i] = IntegerStamp.create(Long.SIZE);
        }
        return graph.unique(new ConstantNode(new SimdConstant(constants), SimdStamp.create(stamps)));
    }

    /**
     * A queued barrier-free write; ordering is by offset alone, so the priority queue hands writes
     * out in ascending offset order.
     */
    private static final class Write implements Comparable<Write> {

        private final ValueNode value;
        private final long offset;

        private Write(ValueNode value, long offset) {
            this.value = value;
            this.offset = offset;
        }

        @Override
        public int compareTo(Write o) {
            return Long.compare(offset, o.offset);
        }
    }

    /**
     * Recognizes a null constant directly or wrapped in a CompressionNode.
     */
    static boolean isNullConstant(ValueNode value) {
        if (value.isNullConstant()) {
            return true;
        }
        if (value instanceof CompressionNode) {
            CompressionNode compress = (CompressionNode) value;
            if (compress.getValue().isNullConstant()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers barrier-free initializing writes for one object until finish emits them; writes that
     * need a barrier are emitted right away and never queued.
     */
    protected final class WriteCollector {
        private final PriorityQueue<Write> writes = new PriorityQueue<>();

        /**
         * Add a "new" write to the list. Calling this method is a guarantee that there was no
         * previous write to this location.
         *
         */
        public void addInitializingWrite(ValueNode value, JavaKind entryKind, long offset) {
            // Passes no insertion point and no barrier, so the write is always queued.
            addInitializingWrite(null, null, value, entryKind, offset, BarrierType.NONE);
        }

        public void addInitializingWrite(FixedNode insertBefore, ValueNode newObject, ValueNode value, JavaKind entryKind, long offset, BarrierType barrierType) {
            assert barrierType == BarrierType.NONE || (newObject != null && insertBefore != null) : Assertions.errorMessage(barrierType, insertBefore, newObject, value);

            // Values whose stack kind is Illegal produce no write at all.
            if (value.getStackKind() != JavaKind.Illegal) {
                StructuredGraph graph = value.graph();
                ValueNode convertedValue = basicLoweringProvider.implicitStoreConvert(graph, entryKind, value);
                if (barrierType == BarrierType.NONE) {
                    writes.add(new Write(convertedValue, offset));
                } else {
                    AddressNode address = graph.unique(new OffsetAddressNode(newObject, ConstantNode.forLong(offset, graph)));
                    graph.addBeforeFixed(insertBefore, graph.add(new WriteNode(address, LocationIdentity.init(), convertedValue, barrierType, MemoryOrderMode.PLAIN)));
                }
            }
        }

        /**
         * Passes no object and no barrier, so the write is always queued.
         */
        public void addArrayInitializingWrite(CommitAllocationNode commit, ValueNode value, JavaKind entryKind, long offset, VirtualObjectNode virtual, int valuePos) {
            addArrayInitializingWrite(commit, null, value, entryKind, offset, BarrierType.NONE, virtual, valuePos);
        }

        public void addArrayInitializingWrite(CommitAllocationNode commit, ValueNode newObject, ValueNode value, JavaKind entryKind, long offset, BarrierType barrierType, VirtualObjectNode virtual,
                        int valuePos) {
            assert barrierType == BarrierType.NONE || newObject != null;
            if (value.getStackKind() != JavaKind.Illegal) {
                StructuredGraph graph = commit.graph();
                // The array conversion also gets the commit, the virtual object and the value
                // slot, so it can treat each element on its own terms.
                ValueNode convertedValue = basicLoweringProvider.arrayImplicitStoreConvert(graph, entryKind, value, commit, virtual, valuePos);
                if (barrierType == BarrierType.NONE) {
                    writes.add(new Write(convertedValue, offset));
                } else {
                    AddressNode address = graph.unique(new OffsetAddressNode(newObject, ConstantNode.forLong(offset, graph)));
                    // Barrier writes go straight in before the commit, using the init location
                    // identity.
                    graph.addBeforeFixed(commit, graph.add(new WriteNode(address, LocationIdentity.init(), convertedValue, barrierType, MemoryOrderMode.PLAIN)));
                }
            }
        }

        /**
         * Emits the queued writes before lastNode and empties the queue, so the collector can be
         * reused for the next object. One write becomes a plain WriteNode at newObject plus its
         * offset; several become one MultiWriteNode based at newObject plus a word-sized zero,
         * with the offsets and values in ascending order.
         */
        public void finish(StructuredGraph graph, FixedNode lastNode, ValueNode newObject) {
            if (!writes.isEmpty()) {
                if (writes.size() == 1) {
                    Write first = writes.remove();
                    AddressNode address = graph.unique(new OffsetAddressNode(newObject, ConstantNode.forLong(first.offset, graph)));
                    graph.addBeforeFixed(lastNode,
                                    graph.add(new WriteNode(address, LocationIdentity.init(), first.value, BarrierType.NONE, MemoryOrderMode.PLAIN)));
                } else {
                    long[] offsets = new long[writes.size()];
                    ValueNode[] values = new ValueNode[writes.size()];
                    // Each remove returns the write with the smallest remaining offset, so the
                    // arrays come out sorted as lowerMultiWriteNode requires.
                    for (int i = 0; i < values.length; i++) {
                        Write write = writes.remove();
                        offsets[i] = write.offset;
                        values[i] = write.value;
                    }
                    AddressNode address = graph.addOrUniqueWithInputs(new OffsetAddressNode(newObject, ConstantNode.forIntegerKind(getTarget().wordJavaKind, 0)));
                    FixedWithNextNode node = graph.add(new MultiWriteNode(address, LocationIdentity.init(), values, offsets, null, BarrierType.NONE, false, true, null));
                    node.graph().addBeforeFixed(lastNode, node);
                }
            }
        }
    }

    @Override
    public final Integer smallestCompareWidth() {
        return basicLoweringProvider.smallestCompareWidth();
    }

    @Override
    public final boolean supportsBulkZeroingOfEden() {
        return basicLoweringProvider.supportsBulkZeroingOfEden();
    }

    /**
     * Checks the same two options as the vector allocation lowering in lower, but without its
     * guards-stage condition.
     */
    public final boolean supportsOptimizedFilling(OptionValues options) {
        return VectorIntrinsics.Options.Vectorization.getValue(options) && /*
                                                                            * vectorization on?
                                                                            */
                        NodeVectorizationPhase.Options.VectorizeAllocation.getValue(options);
    }

    @Override
    public final boolean writesStronglyOrdered() {
        return basicLoweringProvider.writesStronglyOrdered();
    }

    @Override
    public boolean divisionOverflowIsJVMSCompliant() {
        return basicLoweringProvider.divisionOverflowIsJVMSCompliant();
    }

    @Override
    public boolean narrowsUseCastValue() {
        return basicLoweringProvider.narrowsUseCastValue();
    }

    @Override
    public final boolean supportsFoldingExtendIntoAccess(ExtendableMemoryAccess access, MemoryExtendKind extendKind) {
        return basicLoweringProvider.supportsFoldingExtendIntoAccess(access, extendKind);
    }

    @Override
    public DefaultJavaLoweringProvider getBasicLoweringProvider() {
        return basicLoweringProvider;
    }

    /**
     * True only when vectorization, loop vectorization and map-shaped loop vectorization are all
     * enabled in the copy's graph options.
     */
    protected static boolean mayExpandToLoop(ArrayCopyNode arraycopy) {
        OptionValues options = arraycopy.graph().getOptions();
        return VectorIntrinsics.Options.Vectorization.getValue(options) && /*
                                                                            * vectorization on?
                                                                            */
                        LoopVectorizationPhase.Options.VectorizeLoops.getValue(options) &&
                        LoopVectorizationPhase.Options.VectorizeMapShaped.getValue(options);
    }
}
