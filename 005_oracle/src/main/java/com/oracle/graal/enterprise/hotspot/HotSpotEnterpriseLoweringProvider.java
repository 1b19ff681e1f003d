/*
 * Lowers nodes for HotSpot by wrapping a default HotSpot lowering provider. initialize builds the
 * allocation, vector, string and monitor snippet templates and registers most of them with the
 * replacements. lower dispatches on node type to those templates, and any other node goes to the
 * superclass. Size helpers derive instance and array allocation sizes from HotSpot metadata, while
 * several getters forward to the wrapped default provider. initialize must run before lower or the
 * size helpers, because config and the string and monitor templates are set only there.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseLoweringProvider;
import com.oracle.graal.compiler.enterprise.phases.strings.StringBuilderAppendNode;
import com.oracle.graal.compiler.enterprise.phases.strings.StringBuilderConcatNode;
import com.oracle.graal.compiler.enterprise.phases.strings.StringBuilderSnippets;
import com.oracle.graal.compiler.enterprise.phases.strings.StringBuilderToStringNode;
import com.oracle.graal.enterprise.hotspot.replacements.EnterpriseAllocationSnippets;
import com.oracle.graal.enterprise.hotspot.replacements.EnterpriseMonitorSnippets;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.replacements.BouncyCastleSnippets;
import com.oracle.graal.vector.replacements.VectorReplacementSnippets;
import com.oracle.graal.vector.replacements.VectorSnippets;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotCompressedNullConstant;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SerializableConstant;

import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.meta.HotSpotRegistersProvider;
import org.graalvm.compiler.hotspot.replacements.HotSpotAllocationSnippets;
import org.graalvm.compiler.hotspot.replacements.ObjectCloneSnippets;
import org.graalvm.compiler.hotspot.stubs.ForeignCallSnippets;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.java.MonitorExitNode;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.AllocationSnippets;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopyNode;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopySnippets;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopyWithDelayedLoweringNode;

/**
 * VM specific lowering for Graal Enterprise.
 */
public class HotSpotEnterpriseLoweringProvider extends EnterpriseLoweringProvider implements HotSpotLoweringProvider {

    /**
     * Assigned in initialize. lower dereferences it without a null check for the three
     * StringBuilder node types.
     */
    protected StringBuilderSnippets.Templates stringSnippets;
    protected EnterpriseMonitorSnippets.Templates monitorSnippets;
    /**
     * Not final: it stays null until initialize runs, yet lower and getArrayAllocationSize read
     * it.
     */
    private GraalHotSpotVMConfig config;
    private final HotSpotGraalRuntimeProvider runtime;
    private final HotSpotRegistersProvider registersProvider;

    public HotSpotEnterpriseLoweringProvider(DefaultHotSpotLoweringProvider defaultProvider,
                                             VectorArchitecture vectorArchitecture,
                                             HotSpotGraalRuntimeProvider runtime,
                                             HotSpotRegistersProvider registersProvider) {
        // Whether TLABs are in use is taken from the runtime's VM config at construction,
        // independent of the config later passed to initialize.
        super(defaultProvider, vectorArchitecture, runtime.getVMConfig().useTLAB);
        this.runtime = runtime;
        this.registersProvider = registersProvider;
    }
    
    @Override
    public VectorArchitecture getVectorArchitecture() {
        return vectorArchitecture;
    }

    @Override
    public void initialize(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig vmConfig) {
        config = vmConfig;
        TargetDescription target = providers.getCodeCache().getTarget();
        // Enterprise allocation templates fill the inherited snippets field, while the default
        // provider below gets HotSpot allocation templates that wrap a separate
        // EnterpriseAllocationSnippets instance.
        snippets = new EnterpriseAllocationSnippets.Templates(options, providers, vmConfig);

        // The constructor accepts a DefaultHotSpotLoweringProvider, and this cast relies on
        // defaultLowering still being that object.
        DefaultHotSpotLoweringProvider hsDefaultProvider = (DefaultHotSpotLoweringProvider) defaultLowering;
        hsDefaultProvider.initialize(options, factories, providers, vmConfig, new HotSpotAllocationSnippets.Templates(new EnterpriseAllocationSnippets(config, providers.getRegisters()), options, runtime, providers, config));
        providers.getReplacements().registerSnippetTemplateCache(new VectorSnippets.Templates(options, runtime, providers, target, vectorArchitecture));

        providers.getReplacements().registerSnippetTemplateCache(new VectorReplacementSnippets.Templates(options, providers));

        // Kept in a field as well as registered, because lower calls these templates directly.
        stringSnippets = new StringBuilderSnippets.Templates(options, providers);
        providers.getReplacements().registerSnippetTemplateCache(stringSnippets);
        // Built from the default provider's monitor snippets. This line follows the default
        // provider's initialize call, which gets that provider's providers and templates.
        monitorSnippets = new EnterpriseMonitorSnippets.Templates(options, providers, hsDefaultProvider.getMonitorSnippets());

        // BouncyCastle templates are created and registered only when the vector architecture
        // supports them. Otherwise the inherited field is left untouched.
        if (vectorArchitecture.supportsBouncyCastle()) {
            bouncyCastleSnippets = new BouncyCastleSnippets.Templates(options, providers);
            providers.getReplacements().registerSnippetTemplateCache(bouncyCastleSnippets);
        }
    }

    @Override
    public void lower(Node n, LoweringTool tool) {
        StructuredGraph graph = (StructuredGraph) n.graph();
        if (n instanceof StringBuilderConcatNode) {
            stringSnippets.lower((StringBuilderConcatNode) n, tool);
        } else if (n instanceof StringBuilderAppendNode) {
            stringSnippets.lower((StringBuilderAppendNode) n, tool);
        } else if (n instanceof MonitorExitNode) {
            // The enterprise monitor-exit snippet runs only when its templates exist,
            // BulkAllocationFlags is set, biased locking is on and frame states sit at deopts.
            // Either way the node is then still passed to super.lower.
            if (monitorSnippets != null && EnterpriseLoweringProvider.Options.BulkAllocationFlags.getValue(n.getOptions()) && ((config.useBiasedLocking) && graph.getGuardsStage().areFrameStatesAtDeopts())) {
                monitorSnippets.lower((MonitorExitNode) n, registersProvider, tool);
            }
            super.lower(n, tool);
        } else if (n instanceof StringBuilderToStringNode) {
            stringSnippets.lower((StringBuilderToStringNode) n, tool);
        } else if (n instanceof ArrayCopyNode) {
            // mayExpandArrayCopy, from the superclass, decides the expansion flag passed to the
            // default provider's array-copy templates.
            getArrayCopySnippets().lower((ArrayCopyNode) n, mayExpandArrayCopy((ArrayCopyNode) n),
                            tool);
        } else if (n instanceof ArrayCopyWithDelayedLoweringNode) {
            getArrayCopySnippets().lower((ArrayCopyWithDelayedLoweringNode) n, tool);
        } else {
            super.lower(n, tool);
        }
    }

    @Override
    protected SerializableConstant toSerializableConstant(JavaConstant constant) {
        // A compressed null becomes the int constant 0, and every other constant is handled by the
        // superclass.
        if (HotSpotCompressedNullConstant.COMPRESSED_NULL.equals(constant)) {
            return JavaConstant.INT_0;
        }
        return super.toSerializableConstant(constant);
    }

    @Override
    protected long getInstanceSize(ResolvedJavaType type) {
        // The cast requires a HotSpot type. The asserts check that the size is non-negative and a
        // multiple of the word size, for example 24 bytes with 8-byte words.
        int size = ((HotSpotResolvedObjectType) type).instanceSize();
        assert (size % getTarget().wordSize) == 0;
        assert size >= 0;
        return size;
    }

    @Override
    protected long getArrayAllocationSize(ResolvedJavaType type, int length) {
        // The element kind drives both the base offset and the index scale, and the scale is
        // passed as a shift. For example, an int array with scale 4 gives log2 2, and object
        // alignment comes from the VM config.
        JavaKind elementKind = type.getJavaKind();
        return AllocationSnippets.arrayAllocationSize(length, runtime.getHostProviders().getMetaAccess().getArrayBaseOffset(elementKind),
                CodeUtil.log2(defaultLowering.getMetaAccess().getArrayIndexScale(elementKind)), config.objectAlignment);
    }

    @Override
    public ObjectCloneSnippets.Templates getObjectCloneSnippets() {
        // Both clone and foreign-call templates come from the wrapped default provider, so they
        // depend on its initialization.
        return ((HotSpotLoweringProvider) defaultLowering).getObjectCloneSnippets();
    }

    @Override
    public ForeignCallSnippets.Templates getForeignCallSnippets() {
        return ((HotSpotLoweringProvider) defaultLowering).getForeignCallSnippets();
    }

    public ArrayCopySnippets.Templates getArrayCopySnippets() {
        return ((DefaultHotSpotLoweringProvider) defaultLowering).getArraycopySnippets();
    }

    @Override
    public boolean supportsImplicitNullChecks() {
        // A limit of 0 or less means the target cannot rely on faulting accesses for null checks.
        return getTarget().implicitNullCheckLimit > 0;
    }

    @Override
    public boolean divisionOverflowIsJVMSCompliant() {
        return defaultLowering.divisionOverflowIsJVMSCompliant();
    }
}
