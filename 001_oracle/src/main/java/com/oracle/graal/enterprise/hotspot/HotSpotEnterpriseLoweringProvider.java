/*
 * Adapts the enterprise lowering provider to HotSpot by wrapping a default HotSpot lowering
 * provider and forwarding most snippet lookups and capability queries to it. Bulk allocation is
 * enabled only when the VM uses thread-local allocation buffers and the collector is not Z.
 * initialize must run before lowering or size queries. It stores the VM config, builds the
 * bulk-allocation and string-builder templates, initializes the wrapped provider with enterprise
 * array-copy and allocation snippets, and registers the vector and copyOf snippet caches. Array
 * copies are lowered here through the wrapped provider's array-copy templates, and every other
 * node goes to the superclass.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseLoweringProvider;
import com.oracle.graal.enterprise.hotspot.replacements.HotSpotBulkAllocationSnippets;
import com.oracle.graal.enterprise.hotspot.replacements.HotSpotEnterpriseArrayCopySnippets;
import com.oracle.graal.enterprise.phases.strings.StringBuilderSnippets;
import com.oracle.graal.vector.replacements.CopyOfSnippets;
import com.oracle.graal.vector.replacements.VectorSnippets;

import jdk.graal.compiler.debug.Assertions;
import jdk.graal.compiler.debug.DebugDumpHandlersFactory;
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
import jdk.graal.compiler.vector.architecture.VectorArchitecture;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotCompressedNullConstant;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SerializableConstant;

public class HotSpotEnterpriseLoweringProvider extends EnterpriseLoweringProvider implements HotSpotLoweringProvider {

    private final HotSpotGraalRuntimeProvider runtime;
    /**
     * Null until initialize runs; before then, arraySize throws NullPointerException and
     * getVMConfig returns null.
     */
    private GraalHotSpotVMConfig config;

    /**
     * Both conditions must hold: with TLABs off, or under the Z collector, the superclass is told
     * that bulk allocation is unsupported.
     */
    private static boolean supportsBulkAllocation(HotSpotGraalRuntimeProvider runtime) {
        return runtime.getVMConfig().useTLAB && runtime.getVMConfig().gc != HotSpotGraalRuntime.HotSpotGC.Z;
    }

    public HotSpotEnterpriseLoweringProvider(DefaultHotSpotLoweringProvider basicLoweringProvider, VectorArchitecture vectorArchitecture, HotSpotGraalRuntimeProvider runtime) {
        // The helper is static and takes the runtime as an argument, because no instance field can
        // be read before the super call completes.
        super(basicLoweringProvider, vectorArchitecture, supportsBulkAllocation(runtime));
        this.runtime = runtime;
    }

    public boolean supportsBulkClearArray(JavaKind elementKind) {
        return basicLoweringProvider.supportsBulkClearArray(elementKind);
    }

    @Override
    public VectorArchitecture getVectorArchitecture() {
        return vectorArchitecture;
    }

    public void initialize(OptionValues options, Iterable<DebugDumpHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig vmConfig) {
        this.config = vmConfig;
        TargetDescription target = providers.getCodeCache().getTarget();
        // This inherited field is assigned here rather than in the constructor, because it needs
        // the providers and the VM config.
        bulkAllocationSnippets = new HotSpotBulkAllocationSnippets.Templates(options, providers, vmConfig);
        DefaultHotSpotLoweringProvider defaultHotSpotLoweringProvider = (DefaultHotSpotLoweringProvider) basicLoweringProvider;
        // The wrapped provider receives enterprise array-copy snippets and allocation templates
        // built on the bulk-allocation snippets, so its array-copy and allocation lowering runs
        // through these.
        defaultHotSpotLoweringProvider.initialize(options, factories, providers, vmConfig,
                        new ArrayCopySnippets.Templates(new HotSpotEnterpriseArrayCopySnippets(), runtime, options, providers),
                        new HotSpotAllocationSnippets.Templates(new HotSpotBulkAllocationSnippets(config, providers.getRegisters()), options, runtime, providers, config));
        providers.getReplacements().registerSnippetTemplateCache(new VectorSnippets.Templates(options, runtime, providers, target, vectorArchitecture));
        providers.getReplacements().registerSnippetTemplateCache(new CopyOfSnippets.Templates(options, providers));
        // The templates are kept in the inherited field and are also registered with the
        // replacements cache.
        this.stringBuilderSnippets = new StringBuilderSnippets.Templates(options, providers);
        providers.getReplacements().registerSnippetTemplateCache(stringBuilderSnippets);
    }

    public void initializeExtensions(OptionValues options, Iterable<DebugDumpHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig c, Iterable<DefaultHotSpotLoweringProvider.Extensions> iterableExtensions) {
        DefaultHotSpotLoweringProvider defaultHotSpotLoweringProvider = (DefaultHotSpotLoweringProvider) basicLoweringProvider;
        defaultHotSpotLoweringProvider.initializeExtensions(options, factories, providers, c, iterableExtensions);
    }

    @Override
    public void lower(Node n, LoweringTool tool) {
        // ArrayCopyNode is lowered with the flag from mayExpandToLoop, while delayed-lowering
        // copies use the overload without it.
        if (n instanceof ArrayCopyNode) {
            this.getArraycopySnippets().lower((ArrayCopyNode) n, mayExpandToLoop((ArrayCopyNode) n), tool);
        } else if (n instanceof ArrayCopyWithDelayedLoweringNode) {
            this.getArraycopySnippets().lower((ArrayCopyWithDelayedLoweringNode) n, tool);
        } else {
            super.lower(n, tool);
        }
    }

    @Override
    protected SerializableConstant asSerializable(JavaConstant c) {
        // A compressed null is written out as the int constant zero, because a compressed
        // reference is a 32-bit value.
        if (HotSpotCompressedNullConstant.COMPRESSED_NULL.equals(c)) {
            return JavaConstant.INT_0;
        }
        return super.asSerializable(c);
    }

    @Override
    protected long instanceSize(ResolvedJavaType t) {
        HotSpotResolvedObjectType type = (HotSpotResolvedObjectType) t;
        int size = type.instanceSize();
        // HotSpot instance sizes are expected in whole words; on an 8-byte-word target, 24 passes
        // and 20 fails.
        assert size % getTarget().wordSize == 0 : Assertions.errorMessage(type, size);
        return size;
    }

    @Override
    protected long arraySize(ResolvedJavaType componentType, int length) {
        JavaKind elementKind = componentType.getJavaKind();
        int headerSize = basicLoweringProvider.getMetaAccess().getArrayBaseOffset(elementKind);
        // The element size is turned into a shift, so an int scale of 4 becomes 2;
        // arrayAllocationSize then combines it with the header offset and the VM's object
        // alignment.
        int log2ElementSize = CodeUtil.log2(basicLoweringProvider.getMetaAccess().getArrayIndexScale(elementKind));
        return HotSpotAllocationSnippets.arrayAllocationSize(length, headerSize, log2ElementSize, config.objectAlignment);
    }

    @Override
    public ObjectCloneSnippets.Templates getObjectCloneSnippets() {
        // The object-clone and foreign-call templates come from the wrapped provider, which must
        // implement HotSpotLoweringProvider or the cast fails.
        return ((HotSpotLoweringProvider)this.basicLoweringProvider).getObjectCloneSnippets();
    }

    @Override
    public ForeignCallSnippets.Templates getForeignCallSnippets() {
        return ((HotSpotLoweringProvider)this.basicLoweringProvider).getForeignCallSnippets();
    }

    public ArrayCopySnippets.Templates getArraycopySnippets() {
        return ((DefaultHotSpotLoweringProvider) basicLoweringProvider).getArraycopySnippets();
    }

    public boolean supportsImplicitNullChecks() {
        // A limit of zero or below reports that implicit null checks are not supported.
        return getTarget().implicitNullCheckLimit > 0;
    }

    @Override
    public boolean divisionOverflowIsJVMSCompliant() {
        // This query and supportsBulkClearArray are answered by the wrapped provider alone.
        return basicLoweringProvider.divisionOverflowIsJVMSCompliant();
    }

    public GraalHotSpotVMConfig getVMConfig() {
        return this.config;
    }
}
