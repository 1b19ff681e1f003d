/*
 * Supplies the HotSpot versions of the bulk allocation snippets. Three snippet methods each
 * forward to static code in BulkAllocationSnippetTemplates, and a nested Templates class registers
 * them and answers type, prefetch and TLAB questions from the HotSpot VM config. Templates builds
 * one receiver and binds all three snippets to it, so the fill overrides at the end of the class
 * apply to that receiver. Those overrides replace the inherited fill with a single vector write
 * when optimized filling is supported.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.compiler.enterprise.BulkAllocationSnippetTemplates;
import com.oracle.graal.nodes.enterprise.TLABAllocateNode;
import com.oracle.graal.vector.nodes.consumer.VectorWriteNode;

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
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.replacements.AllocationSnippets;
import jdk.graal.compiler.replacements.SnippetTemplate;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.word.LocationIdentity;
import org.graalvm.word.UnsignedWord;
import org.graalvm.word.impl.Word;

public class HotSpotBulkAllocationSnippets extends HotSpotAllocationSnippets {

    public HotSpotBulkAllocationSnippets(GraalHotSpotVMConfig config, HotSpotRegistersProvider registers) {
        super(config, registers);
    }

    /**
     * @see BulkAllocationSnippetTemplates#tlabAllocate
     */
    @Snippet
    public Word tlabAllocate(
                    int size,
                    @Snippet.ConstantParameter boolean useTLAB,
                    @Snippet.ConstantParameter boolean useArrayPrefetch) {
        // Passes this instance to the shared template so it works against the HotSpot receiver;
        // useTLAB and useArrayPrefetch are constant parameters, fixed when the snippet is
        // instantiated.
        return BulkAllocationSnippetTemplates.tlabAllocate(this, size, useTLAB, useArrayPrefetch);
    }

    /**
     * Fast initialization code of an object.
     *
     * @param memory address of block of memory to be initialized
     * @param hub the hub of the newly allocated object's type
     */
    @Snippet
    public void fastInitializeObject(Word memory, KlassPointer hub) {
        // The klass pointer is turned into a raw word because the shared template takes the hub as
        // a plain Word.
        BulkAllocationSnippetTemplates.fastInitializeObject(this, memory, hub.asWord());
    }

    @Snippet
    public void fastInitializeArray(Word memory, KlassPointer hub, int length) {
        // Same as the object case, with the array length passed through as well.
        BulkAllocationSnippetTemplates.fastInitializeArray(this, memory, hub.asWord(), length);
    }

    public static class Templates extends BulkAllocationSnippetTemplates {

        /**
         * Kept so the prefetch step size and the TLAB decision can be read from the VM config
         * after construction.
         */
        private final GraalHotSpotVMConfig config;

        public Templates(OptionValues options, HotSpotProviders providers, GraalHotSpotVMConfig config) {
            super(options, providers);
            this.config = config;

            // One receiver is shared by all three snippets below, built from the same config and
            // the providers' registers.
            HotSpotBulkAllocationSnippets receiver = new HotSpotBulkAllocationSnippets(config, providers.getRegisters());

            // The snippet is tagged with the TLAB top and end locations.
            tlabAllocate = snippet(providers, HotSpotBulkAllocationSnippets.class, "tlabAllocate", null, receiver,
                            new LocationIdentity[]{HotSpotReplacementsUtil.TLAB_TOP_LOCATION, HotSpotReplacementsUtil.TLAB_END_LOCATION});

            /*
             * fastInitializeObject writes the initial mark word and klass.
             */
            fastInitializeObject = snippet(providers, HotSpotBulkAllocationSnippets.class, "fastInitializeObject", null, receiver,
                            new LocationIdentity[]{HotSpotReplacementsUtil.MARK_WORD_LOCATION,
                                            HotSpotReplacementsUtil.HUB_WRITE_LOCATION,
                                            HotSpotReplacementsUtil.PROTOTYPE_MARK_WORD_LOCATION});
            // Lists the mark word and hub locations but not the prototype mark word location that
            // the object snippet adds.
            fastInitializeArray = snippet(providers, HotSpotBulkAllocationSnippets.class, "fastInitializeArray", null, receiver,
                            new LocationIdentity[]{HotSpotReplacementsUtil.MARK_WORD_LOCATION,
                                            HotSpotReplacementsUtil.HUB_WRITE_LOCATION});

        }

        @Override
        protected void addTypeArguments(MetaAccessProvider metaAccess, StructuredGraph graph, ResolvedJavaType t, SnippetTemplate.Arguments args) {
            // The cast requires a HotSpot resolved type; any other ResolvedJavaType fails here
            // with a ClassCastException.
            HotSpotResolvedObjectType type = (HotSpotResolvedObjectType) t;
            // The argument name "hub" must match the parameter name in fastInitializeObject and
            // fastInitializeArray, or the constant klass cannot be bound to the snippet.
            args.add("hub", ConstantNode.forConstant(KlassPointerStamp.klassNonNull(), type.klass(), metaAccess, graph));
        }

        @Override
        protected int allocatePrefetchStepSize() {
            return config.allocatePrefetchStepSize;
        }

        @Override
        protected boolean shouldUseTLAB(TLABAllocateNode node) {
            // The TLAB choice is delegated to the shared HotSpot rule, using this config and the
            // node's allocation size.
            return HotSpotAllocationSnippets.Templates.shouldUseTLAB(config, node.getSize());
        }
    }

    @Override
    protected void fillMemoryAlignedUnrollable(long vectorValue, Word memory, UnsignedWord unalignedStart, UnsignedWord unalignedEnd, boolean supportsOptimizedFilling,
                    AllocationSnippets.AllocationSnippetCounters counters) {
        // With optimized filling, the whole range becomes one vector write; otherwise the
        // inherited fill runs with the same arguments.
        if (supportsOptimizedFilling) {
            // The write starts at memory plus unalignedStart, so a start of 16 addresses the
            // seventeenth byte of the block.
            AddressNode.Address address = OffsetAddressNode.address(memory, unalignedStart.rawValue());
            // The count is in 8-byte words: start 16 and end 48 give 32 bytes, so length 4.
            // Integer division drops any trailing bytes short of a full word.
            UnsignedWord length = unalignedEnd.subtract(unalignedStart).unsignedDivide(Long.BYTES);
            VectorWriteNode.initializingWrite(address, vectorValue, length);
        } else {
            super.fillMemoryAlignedUnrollable(vectorValue, memory, unalignedStart, unalignedEnd, supportsOptimizedFilling, counters);
        }
    }

    @Override
    protected void fillMemoryAligned(long vectorValue, Word memory, UnsignedWord startOffset, UnsignedWord endOffset, boolean constantEnd, UnsignedWord vectorSize, boolean supportsBulkZeroing,
                    boolean supportsOptimizedFilling, AllocationSnippets.AllocationSnippetCounters counters) {
        // constantEnd, vectorSize and supportsBulkZeroing matter only on the inherited path; the
        // vector write needs just the address, value and word count.
        if (supportsOptimizedFilling) {
            AddressNode.Address address = OffsetAddressNode.address(memory, startOffset.rawValue());
            // Same word count as above, e.g. offsets 24 to 56 give 32 / 8 = 4 words.
            UnsignedWord length = endOffset.subtract(startOffset).unsignedDivide(Long.BYTES);
            VectorWriteNode.initializingWrite(address, vectorValue, length);
        } else {
            super.fillMemoryAligned(vectorValue, memory, startOffset, endOffset, constantEnd, vectorSize, supportsBulkZeroing, supportsOptimizedFilling, counters);
        }
    }

}
