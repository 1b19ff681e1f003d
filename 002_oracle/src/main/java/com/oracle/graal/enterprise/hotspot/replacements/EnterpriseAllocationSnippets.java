/*
 * Extends the HotSpot allocation snippets so TLAB allocation and header initialization go through
 * AllocationLoweringTemplates helpers. Fills marked as initializing writes become a single
 * initializing-write node. Other fills fall back to the inherited code. The nested templates class
 * builds one snippets instance and registers its three snippets into inherited template fields. It
 * supplies a constant hub argument for each allocated type and the VM prefetch step size as the
 * array prefetch threshold.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.compiler.enterprise.AllocationLoweringTemplates;
import com.oracle.graal.vector.nodes.consumer.InitializingWriteNode;

import jdk.graal.compiler.api.replacements.Snippet;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.hotspot.meta.HotSpotRegistersProvider;
import jdk.graal.compiler.hotspot.nodes.type.KlassPointerStamp;
import jdk.graal.compiler.hotspot.replacements.HotSpotAllocationSnippets;
import jdk.graal.compiler.hotspot.replacements.HotSpotReplacementsUtil;
import jdk.graal.compiler.hotspot.word.KlassPointer;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.replacements.AllocationSnippets;
import jdk.graal.compiler.replacements.SnippetTemplate;
import jdk.graal.compiler.word.Word;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.word.LocationIdentity;
import org.graalvm.word.UnsignedWord;

public class EnterpriseAllocationSnippets extends HotSpotAllocationSnippets {
    public EnterpriseAllocationSnippets(GraalHotSpotVMConfig config, HotSpotRegistersProvider registers) {
        super(config, registers);
    }

    @Snippet
    public Word tlabAllocate(int size, @Snippet.ConstantParameter boolean prefetch) {
        return AllocationLoweringTemplates.allocateFromTlab(this, size, prefetch);
    }

    @Snippet
    public void fastInitializeObject(Word object, KlassPointer hub) {
        AllocationLoweringTemplates.initializeHeader(this, object, hub.asWord());
    }

    @Snippet
    public void fastInitializeArray(Word object, KlassPointer hub, int length) {
        AllocationLoweringTemplates.initializeArrayHeader(this, object, hub.asWord(), length);
    }

    @Override
    protected void fillMemoryAlignedUnrollable(long value, Word base, UnsignedWord startOffset, UnsignedWord endOffset, boolean initializingWrite, AllocationSnippets.AllocationSnippetCounters snippetCounters) {
        // The count is the range in 8-byte words. Start 16 and end 48 write 4 words from base+16,
        // and any remainder under 8 bytes is dropped by the division.
        if (initializingWrite) {
            InitializingWriteNode.initializingWrite(OffsetAddressNode.address(base, startOffset.rawValue()), value, endOffset.subtract(startOffset).unsignedDivide(8));
        } else {
            super.fillMemoryAlignedUnrollable(value, base, startOffset, endOffset, initializingWrite, snippetCounters);
        }
    }

    @Override
    protected void fillMemoryAligned(long value, Word base, UnsignedWord startOffset, UnsignedWord endOffset, boolean rawFillStartWasPartiallyPreceededByZeroing, UnsignedWord memoryFence, boolean useTlabTop,
                                     boolean initializingWrite, AllocationSnippets.AllocationSnippetCounters snippetCounters) {
        // On this path the fence, TLAB-top and partial-zeroing arguments are not used; only the
        // non-initializing path passes them on.
        if (initializingWrite) {
            InitializingWriteNode.initializingWrite(OffsetAddressNode.address(base, startOffset.rawValue()), value, endOffset.subtract(startOffset).unsignedDivide(8));
        } else {
            super.fillMemoryAligned(value, base, startOffset, endOffset, rawFillStartWasPartiallyPreceededByZeroing, memoryFence, useTlabTop, initializingWrite, snippetCounters);
        }
    }

    /**
     * Creates templates for the enclosing snippets and keeps the VM config for the prefetch
     * threshold.
     */
    public static class EnterpriseAllocationTemplates extends AllocationLoweringTemplates {

        private final GraalHotSpotVMConfig config;

        public EnterpriseAllocationTemplates(OptionValues options, HotSpotProviders providers, GraalHotSpotVMConfig config) {
            super(options, providers);
            this.config = config;

            EnterpriseAllocationSnippets snippets = new EnterpriseAllocationSnippets(config, providers.getRegisters());
            // The location identities given with each snippet are TLAB top and end for allocation,
            // and mark word and hub writes for initialization.
            tlabAllocateSnippet = snippet(providers, EnterpriseAllocationSnippets.class, "tlabAllocate", null, snippets, new LocationIdentity[]{HotSpotReplacementsUtil.TLAB_TOP_LOCATION, HotSpotReplacementsUtil.TLAB_END_LOCATION});
            fastInitObjectSnippet = snippet(providers, EnterpriseAllocationSnippets.class, "fastInitializeObject", null, snippets, new LocationIdentity[]{HotSpotReplacementsUtil.MARK_WORD_LOCATION, HotSpotReplacementsUtil.HUB_WRITE_LOCATION,
                            HotSpotReplacementsUtil.PROTOTYPE_MARK_WORD_LOCATION});
            fastInitArraySnippet = snippet(providers, EnterpriseAllocationSnippets.class, "fastInitializeArray", null, snippets, new LocationIdentity[]{HotSpotReplacementsUtil.MARK_WORD_LOCATION, HotSpotReplacementsUtil.HUB_WRITE_LOCATION});
        }

        @Override
        protected void addTypeArguments(MetaAccessProvider metaAccess, StructuredGraph graph, ResolvedJavaType type, SnippetTemplate.Arguments args) {
            HotSpotResolvedObjectType javaType = (HotSpotResolvedObjectType) type;
            // The cast requires a HotSpot resolved type. The hub is passed as a non-null klass
            // pointer constant of that type.
            args.add("hub", ConstantNode.forConstant(KlassPointerStamp.klassNonNull(), javaType.klass(), metaAccess, graph));
        }

        @Override
        protected int getArrayPrefetchThreshold() {
            return config.allocatePrefetchStepSize;
        }
    }
}
