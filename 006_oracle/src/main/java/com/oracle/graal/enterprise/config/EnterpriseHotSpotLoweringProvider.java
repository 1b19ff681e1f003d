/*
 * Lowers HotSpot graph nodes. It handles array-length, string-copy, array-copy and monitor-exit
 * nodes itself, and passes every other node to the superclass, which holds a
 * DefaultHotSpotLoweringProvider as its delegate. initialize must run before lower: it stores the
 * VM config, builds the allocation lowering, initializes the delegate with templates backed by
 * FastAllocationSnippets, registers the vector and array-intrinsic snippet caches, and wraps the
 * delegate's monitor snippets in enterprise monitor-exit templates. Size helpers derive instance
 * and array sizes from HotSpot metadata. guardArrayAllocation attaches a deoptimizing length
 * check, either as a guard or as an explicit If.
 */
package com.oracle.graal.enterprise.config;

import com.oracle.graal.enterprise.hotspot.replacements.ArrayIntrinsics;
import com.oracle.graal.enterprise.hotspot.replacements.EnterpriseMonitorSnippets;
import com.oracle.graal.enterprise.hotspot.replacements.FastAllocationSnippets;
import com.oracle.graal.enterprise.lowering.AbstractLoweringProvider;
import com.oracle.graal.enterprise.lowering.EnterpriseMidTier;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.stringconcat.ArrayLengthNode;
import com.oracle.graal.enterprise.stringconcat.StringCopyNode;
import com.oracle.graal.enterprise.vectorization.mapshaped.VectorizeMapShapedOptions;
import com.oracle.graal.vector.replacements.VectorPlugins;
import com.oracle.graal.vector.replacements.VectorSnippets;
import com.oracle.graal.vector.replacements.VectorSupportSnippets;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotCompressedNullConstant;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SerializableConstant;
import jdk.vm.ci.meta.SpeculationLog;

import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.replacements.HotSpotAllocationSnippets;
import org.graalvm.compiler.hotspot.replacements.ObjectCloneSnippets;
import org.graalvm.compiler.hotspot.stubs.ForeignCallSnippets;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.DeoptimizeNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.extended.BranchProbabilityNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.java.MonitorExitNode;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.AllocationSnippets;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopyNode;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopySnippets;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopyWithDelayedLoweringNode;

/**
 * Enterprise {@code HotSpotLoweringProvider}, delegating most calls to the
 * {@code DefaultHotSpotLoweringProvider}.
 */
public class EnterpriseHotSpotLoweringProvider extends AbstractLoweringProvider implements HotSpotLoweringProvider {

    /**
     * Kept for its host providers, which supply array base offsets, and passed to the allocation
     * and vector snippet templates in initialize.
     */
    private final HotSpotGraalRuntimeProvider runtimeProvider;

    /**
     * Null until initialize; lower dereferences it for ArrayLengthNode and StringCopyNode, so
     * lowering those nodes earlier would throw NullPointerException.
     */
    protected ArrayIntrinsics.Templates nodeSnippets;
    /**
     * Null until initialize; lower checks for null and then uses only the superclass lowering for
     * monitor exits.
     */
    protected EnterpriseMonitorSnippets.MonitorExitTemplates monitorSnippets;
    /**
     * Set by initialize; arraySize reads objectAlignment from it.
     */
    private GraalHotSpotVMConfig vmConfig;

    /**
     * useTLAB from the runtime's VM config goes to the superclass together with the delegate
     * lowerer and the vector length provider.
     */
    public EnterpriseHotSpotLoweringProvider(DefaultHotSpotLoweringProvider lowerer, VectorLengthProvider vectorLengths, HotSpotGraalRuntimeProvider runtime) {
        super(lowerer, vectorLengths, runtime.getVMConfig().useTLAB);
        this.runtimeProvider = runtime;
    }

    @Override
    public VectorLengthProvider getVectorLengthProvider() {
        // Returns the inherited config field, the same object that initialize hands to the vector
        // snippet cache.
        return config;
    }

    @Override
    public void initialize(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig newVMConfig) {
        this.vmConfig = newVMConfig;
        TargetDescription target = providers.getCodeCache().getTarget();
        // Assigns the inherited deoptLowerer field, built from the new VM config and the code
        // cache's target.
        this.deoptLowerer = new FastAllocationSnippets.TemplatedAllocationLowering(options, factories, providers, target, vmConfig);
        // The cast relies on delegate holding the DefaultHotSpotLoweringProvider type that the
        // constructor accepts.
        DefaultHotSpotLoweringProvider defaultLowerer = (DefaultHotSpotLoweringProvider) delegate;
        // The delegate gets allocation templates backed by FastAllocationSnippets, built from this
        // VM config and the registers in providers.
        defaultLowerer.initialize(options, factories, providers, newVMConfig,
                        new HotSpotAllocationSnippets.Templates(new FastAllocationSnippets(vmConfig, providers.getRegisters()), options, factories, runtimeProvider, providers, target, vmConfig));
        // Vector snippet caches are registered with the shared Replacements so that their
        // templates can be found during lowering.
        providers.getReplacements().registerSnippetTemplateCache(new VectorSnippets.SnippetCache(options, factories, runtimeProvider, providers, providers.getSnippetReflection(), target, config));
        providers.getReplacements().registerSnippetTemplateCache(new VectorSupportSnippets.SnippetTemplateCache(options, factories, providers, providers.getSnippetReflection(), target));
        this.nodeSnippets = new ArrayIntrinsics.Templates(options, factories, providers, providers.getSnippetReflection(), target);

        // nodeSnippets is kept in a field for lower and is also registered as a template cache.
        providers.getReplacements().registerSnippetTemplateCache(nodeSnippets);
        // Built after defaultLowerer.initialize, so getMonitorSnippets is read from the delegate
        // once it has been initialized.
        this.monitorSnippets = new EnterpriseMonitorSnippets.MonitorExitTemplates(options, factories, providers, target, defaultLowerer.getMonitorSnippets());
    }

    @Override
    public void lower(Node node, LoweringTool tool) {
        // The graph is needed only in the monitor-exit branch, to read its guards stage.
        StructuredGraph graph = (StructuredGraph) node.graph();
        if (node instanceof ArrayLengthNode) {
            nodeSnippets.lower((ArrayLengthNode) node, tool);
        } else if (node instanceof MonitorExitNode) {
            // Enterprise monitor-exit lowering runs only when templates exist and frame states
            // already sit at deopts; the superclass lower is called afterwards in either case.
            if (monitorSnippets != null && graph.getGuardsStage().areFrameStatesAtDeopts()) {
                monitorSnippets.lowerMonitorExit((MonitorExitNode) node, tool);
            }
            super.lower(node, tool);
        } else if (node instanceof StringCopyNode) {
            nodeSnippets.lower((StringCopyNode) node, tool);
        } else if (node instanceof ArrayCopyNode) {
            // isVectorizedArrayCopy chooses the vectorized form only when all three vectorization
            // options are enabled.
            getArrayCopySnippets().lower((ArrayCopyNode) node, isVectorizedArrayCopy((ArrayCopyNode) node), tool);
        } else if (node instanceof ArrayCopyWithDelayedLoweringNode) {
            // Delayed-lowering copies always pass true for the vectorized flag, whatever the
            // options say.
            getArrayCopySnippets().lower(((ArrayCopyWithDelayedLoweringNode) node), true, tool);
        } else {
            super.lower(node, tool);
        }
    }

    /**
     * The compressed null constant becomes the int constant 0, so it serializes as a 32-bit zero;
     * every other constant goes to the superclass.
     */
    @Override
    protected SerializableConstant toSerializableConstant(JavaConstant constant) {
        if (HotSpotCompressedNullConstant.COMPRESSED_NULL.equals(constant)) {
            return JavaConstant.INT_0;
        }
        return super.toSerializableConstant(constant);
    }

    /**
     * The type must be a HotSpotResolvedObjectType. The asserts require a non-negative size that
     * is a multiple of the word size; for example, 24 bytes with 8-byte words passes and 20 would
     * fail.
     */
    @Override
    protected long instanceSize(ResolvedJavaType type) {
        int instanceSize = ((HotSpotResolvedObjectType) type).instanceSize();
        assert instanceSize % getTarget().wordSize == 0;
        assert instanceSize >= 0;
        return instanceSize;
    }

    /**
     * Combines the length, the kind's base offset from the host providers, log2 of the element
     * scale from the delegate's MetaAccess, and the object alignment; for an int array the scale
     * of 4 gives a shift of 2.
     */
    @Override
    protected long arraySize(ResolvedJavaType type, int length) {
        JavaKind kind = type.getJavaKind();
        return AllocationSnippets.arrayAllocationSize(length, runtimeProvider.getHostProviders().getMetaAccess().getArrayBaseOffset(kind), CodeUtil.log2(delegate.getMetaAccess().getArrayIndexScale(kind)),
                        vmConfig.objectAlignment);
    }

    /**
     * This method is overridden to delegate the call to the enclosed HotSpotLoweringProvider.
     */
    @Override
    public ObjectCloneSnippets.Templates getObjectCloneSnippets() {
        return ((HotSpotLoweringProvider) delegate).getObjectCloneSnippets();
    }

    /**
     * Forwarded to the delegate through a cast to HotSpotLoweringProvider, like the clone snippets
     * above.
     */
    @Override
    public ForeignCallSnippets.Templates getForeignCallSnippets() {
        return ((HotSpotLoweringProvider) delegate).getForeignCallSnippets();

    }

    /**
     * lower uses these delegate-owned templates for both ArrayCopyNode and
     * ArrayCopyWithDelayedLoweringNode.
     */
    public ArrayCopySnippets.Templates getArrayCopySnippets() {
        return ((DefaultHotSpotLoweringProvider) delegate).getArraycopySnippets();
    }

    /**
     * While the graph still allows guard insertion, the check becomes a negated guard, so it
     * deoptimizes with RuntimeConstraint and no action when lengthCheck is true, matching the If
     * branch built below.
     */
    @Override
    protected GuardingNode guardArrayAllocation(AbstractNewArrayNode node, LogicNode lengthCheck, LoweringTool tool) {
        StructuredGraph graph = node.graph();
        if (graph.getGuardsStage().allowsGuardInsertion()) {
            return tool.createGuard(node, lengthCheck, DeoptimizationReason.RuntimeConstraint, DeoptimizationAction.None, SpeculationLog.NO_SPECULATION, true, null);
        }
        // Otherwise an explicit If is built, and the nodes created inside this try take the
        // allocation's source position.
        try (DebugCloseable closeable = node.withNodeSourcePosition()) {
            DeoptimizeNode deopt = graph.add(new DeoptimizeNode(DeoptimizationAction.None, DeoptimizationReason.RuntimeConstraint));
            // The deopt reuses the allocation's state before, so execution resumes ahead of the
            // allocation.
            deopt.setStateBefore(node.stateBefore());
            BeginNode begin = graph.add(new BeginNode());
            // A true lengthCheck goes to the deopt and a false one to the new begin, which gets
            // the deopt profile probability.
            IfNode ifNode = graph.add(new IfNode(lengthCheck, deopt, begin, BranchProbabilityNode.DEOPT_PROFILE));
            // The false successor is the begin node; it is returned as the guard that anchors the
            // allocation.
            AbstractBeginNode originalNext = ifNode.falseSuccessor();
            // Puts the If in place of the allocation and clears the allocation's predecessor link,
            // which begin.setNext then takes over, so the order of these two calls matters.
            node.replaceAtPredecessor(ifNode);
            begin.setNext(node);
            return originalNext;
        }
    }

    /**
     * True only when Vectorization, VectorizeLoops and VectorizeMapShaped are all enabled in the
     * graph's options; if any one is false the result is false.
     */
    protected static boolean isVectorizedArrayCopy(ArrayCopyNode arrayCopyNode) {
        OptionValues options = arrayCopyNode.graph().getOptions();
        return VectorPlugins.VectorOptions.Vectorization.getValue(options) && EnterpriseMidTier.MidTierOptions.VectorizeLoops.getValue(options) &&
                        VectorizeMapShapedOptions.VectorizeMapShaped.getValue(options);
    }
}
