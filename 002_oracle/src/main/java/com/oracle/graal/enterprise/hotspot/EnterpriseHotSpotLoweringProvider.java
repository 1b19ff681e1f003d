/*
 * Lowers graph nodes for HotSpot by layering enterprise handling over a default HotSpot lowering
 * provider that it wraps. The constructor tells the parent whether allocation may use TLABs, which
 * needs TLABs on and a GC other than Z. initialize must then run before any lowering: it stores
 * the VM config, builds the allocation templates, initializes the wrapped provider with optimistic
 * arraycopy and enterprise allocation snippets, and registers the vector and string template
 * caches. lower sends string, array length and arraycopy nodes to those templates and passes every
 * other node to the parent. Several queries just delegate to the wrapped provider.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseLowering;
import com.oracle.graal.enterprise.hotspot.phases.strings.ArrayLengthNode2;
import com.oracle.graal.enterprise.hotspot.phases.strings.IntArrayInliner.StringOptimizationTemplates;
import com.oracle.graal.enterprise.hotspot.phases.strings.StringLengthNode2;
import com.oracle.graal.enterprise.hotspot.phases.strings.StringPutCharsNode;
import com.oracle.graal.enterprise.hotspot.replacements.EnterpriseAllocationSnippets;
import com.oracle.graal.enterprise.hotspot.replacements.OptimisticArraycopySnippets;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.replacements.VectorSnippets;
import com.oracle.graal.vector.replacements.VectorSupportSnippets;

import jdk.graal.compiler.debug.Assertions;
import jdk.graal.compiler.debug.DebugHandlersFactory;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntime;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.hotspot.replacements.HotSpotAllocationSnippets;
import jdk.graal.compiler.hotspot.replacements.ObjectCloneSnippets;
import jdk.graal.compiler.hotspot.stubs.ForeignCallSnippets;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.replacements.arraycopy.ArrayCopyNode;
import jdk.graal.compiler.replacements.arraycopy.ArrayCopySnippets;
import jdk.graal.compiler.replacements.arraycopy.ArrayCopyWithDelayedLoweringNode;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotCompressedNullConstant;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SerializableConstant;

public class EnterpriseHotSpotLoweringProvider extends EnterpriseLowering implements HotSpotLoweringProvider {

    /**
     * Set only in initialize, and lower dereferences it for string and array length nodes, so
     * initialize must run first.
     */
    protected StringOptimizationTemplates stringTemplates;

    private final HotSpotGraalRuntimeProvider runtimeProvider;
    /**
     * Assigned in initialize; arraySize reads its objectAlignment, so it must be set before any
     * array size is computed.
     */
    private GraalHotSpotVMConfig vmConfig;

    public EnterpriseHotSpotLoweringProvider(DefaultHotSpotLoweringProvider defaultLowering, VectorArchitecture vectorArchitecture, HotSpotGraalRuntimeProvider runtimeProvider) {
        super(defaultLowering, vectorArchitecture, hasTlabWithoutZgc(runtimeProvider));
        this.runtimeProvider = runtimeProvider;
    }

    /**
     * True only when the VM uses TLABs and the GC is not Z: useTLAB with G1 gives true, while
     * useTLAB with Z gives false.
     */
    private static boolean hasTlabWithoutZgc(HotSpotGraalRuntimeProvider runtimeProvider) {
        return runtimeProvider.getVMConfig().useTLAB && runtimeProvider.getVMConfig().gc != HotSpotGraalRuntime.HotSpotGC.Z;
    }

    @Override
    public VectorArchitecture getVectorInfo() {
        return architecture;
    }

    /**
     * The wrapped provider is initialized with the enterprise arraycopy and allocation snippet
     * templates instead of its defaults. stringTemplates is both kept for lower and registered as
     * a template cache.
     */
    public void initialize(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig config) {
        this.vmConfig = config;
        TargetDescription target = providers.getCodeCache().getTarget();

        // This field is inherited from the parent and is built from the same options, providers
        // and config as the templates below.
        enterpriseLowerer = new EnterpriseAllocationSnippets.EnterpriseAllocationTemplates(options, providers, config);

        ((DefaultHotSpotLoweringProvider) defaultLowering).initialize(options, factories, providers, config, new ArrayCopySnippets.Templates(
                        new OptimisticArraycopySnippets(), runtimeProvider, options, providers),
                        new HotSpotAllocationSnippets.Templates(new EnterpriseAllocationSnippets(vmConfig, providers.getRegisters()), options, runtimeProvider, providers, vmConfig));

        providers.getReplacements().registerSnippetTemplateCache(new VectorSnippets.VectorSnippetsTemplateCache(options, runtimeProvider, providers, target, architecture));
        providers.getReplacements().registerSnippetTemplateCache(new VectorSupportSnippets.VectorSnippetCache(options, providers));

        stringTemplates = new StringOptimizationTemplates(options, providers);
        providers.getReplacements().registerSnippetTemplateCache(stringTemplates);
    }

    /**
     * Forwards extension setup unchanged to the wrapped provider, which the constructor types as a
     * DefaultHotSpotLoweringProvider.
     */
    public void initializeExtensions(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig config,
                    Iterable<DefaultHotSpotLoweringProvider.Extensions> extensionsList) {
        ((DefaultHotSpotLoweringProvider) defaultLowering).initializeExtensions(options, factories, providers, config, extensionsList);
    }

    /**
     * The type checks run in order and the first match wins. For an ArrayCopyNode the call also
     * passes whether that node supports vector copying; the delayed-lowering variant gets no such
     * flag.
     */
    @Override
    public void lower(Node n, LoweringTool tool) {
        if (n instanceof StringLengthNode2) {
            stringTemplates.lowerStringLength((StringLengthNode2) n, tool);
        } else if (n instanceof ArrayLengthNode2) {
            stringTemplates.lowerArrayLength((ArrayLengthNode2) n, tool);
        } else if (n instanceof StringPutCharsNode) {
            stringTemplates.lowerStringPutChars((StringPutCharsNode) n, tool);
        } else if (n instanceof ArrayCopyNode) {
            getArrayCopySnippets().lower((ArrayCopyNode) n, supportsVectorArrayCopy((ArrayCopyNode) n), tool);
        } else if (n instanceof ArrayCopyWithDelayedLoweringNode) {
            getArrayCopySnippets().lower((ArrayCopyWithDelayedLoweringNode) n, tool);
        } else {
            super.lower(n, tool);
        }
    }

    /**
     * The compressed null constant is serialized as the int constant 0; every other constant goes
     * to the parent.
     */
    @Override
    protected SerializableConstant serializableConstant(JavaConstant constant) {
        if (HotSpotCompressedNullConstant.COMPRESSED_NULL.equals(constant)) {
            return JavaConstant.INT_0;
        }
        return super.serializableConstant(constant);
    }

    /**
     * Uses the HotSpot instance size in bytes. The assertion requires a multiple of the target
     * word size, for example 24 bytes with an 8-byte word.
     */
    @Override
    protected long instanceSize(ResolvedJavaType type) {
        HotSpotResolvedObjectType hotSpotType = (HotSpotResolvedObjectType) type;
        int instanceSize = hotSpotType.instanceSize();
        assert instanceSize % getTarget().wordSize == 0 : Assertions.errorMessage(hotSpotType, instanceSize);
        return instanceSize;
    }

    /**
     * Passes the element kind's base offset, log2 of its index scale and the VM object alignment.
     * For an int array the index scale of 4 becomes a shift of 2.
     */
    @Override
    protected long arraySize(ResolvedJavaType type, int length) {
        JavaKind elementKind = type.getJavaKind();
        return HotSpotAllocationSnippets.arrayAllocationSize(length, defaultLowering.getMetaAccess().getArrayBaseOffset(elementKind), CodeUtil.log2(defaultLowering.getMetaAccess().getArrayIndexScale(elementKind)),
                        vmConfig.objectAlignment);
    }

    @Override
    public ObjectCloneSnippets.Templates getObjectCloneSnippets() {
        return ((HotSpotLoweringProvider) defaultLowering).getObjectCloneSnippets();
    }

    @Override
    public ForeignCallSnippets.Templates getForeignCallSnippets() {
        return ((HotSpotLoweringProvider) defaultLowering).getForeignCallSnippets();
    }

    /**
     * The wrapped provider holds the templates that initialize built around
     * OptimisticArraycopySnippets.
     */
    public ArrayCopySnippets.Templates getArrayCopySnippets() {
        return ((DefaultHotSpotLoweringProvider) defaultLowering).getArraycopySnippets();
    }

    /**
     * Implicit null checks count as supported only when the target's limit is positive; a limit of
     * 0 turns them off.
     */
    @Override
    public boolean supportsImplicitNullChecks() {
        return getTarget().implicitNullCheckLimit > 0;
    }

    @Override
    public boolean divisionOverflowIsJVMSCompliant() {
        return defaultLowering.divisionOverflowIsJVMSCompliant();
    }
}
