/*
 * Plugs faster allocation code into HotSpot allocation lowering. TemplatedAllocationLowering
 * builds its three snippets from one FastAllocationSnippets instance, and each snippet forwards to
 * a static AllocationLowering helper with this instance as context. The two fill overrides decide,
 * from their flags, whether a range is cleared by one BoundedAccessNode.initializingWrite or by
 * the inherited HotSpotAllocationSnippets code.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.enterprise.arraylength.BoundedAccessNode;
import com.oracle.graal.enterprise.lowering.AllocationLowering;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotResolvedObjectType;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.api.replacements.Snippet;
import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.meta.HotSpotRegistersProvider;
import org.graalvm.compiler.hotspot.nodes.type.KlassPointerStamp;
import org.graalvm.compiler.hotspot.replacements.HotSpotAllocationSnippets;
import org.graalvm.compiler.hotspot.replacements.HotSpotReplacementsUtil;
import org.graalvm.compiler.hotspot.word.KlassPointer;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.AllocationSnippets;
import org.graalvm.compiler.replacements.SnippetTemplate;
import org.graalvm.compiler.word.Word;
import org.graalvm.word.UnsignedWord;

/**
 * Allocation snippets whose TLAB allocation and header initialization delegate to
 * {@link AllocationLowering}, and which fill memory with a single initializing write when requested.
 */
public class FastAllocationSnippets extends HotSpotAllocationSnippets {

    public FastAllocationSnippets(final GraalHotSpotVMConfig config, final HotSpotRegistersProvider registers) {
        super(config, registers);
    }

    @Snippet
    public Word tlabAllocate(int size, @Snippet.ConstantParameter boolean useTlabAllocateFast) {
        return AllocationLowering.tryTlabAllocate(this, size, useTlabAllocateFast);
    }

    @Snippet
    public void fastInitializeObject(Word memory, KlassPointer hub, Word size) {
        // The hub is passed to the header helper as a raw word.
        AllocationLowering.initializeHeader(this, memory, hub.asWord(), size);
    }

    @Snippet
    public void fastInitializeArray(Word memory, KlassPointer hub, Word size, int length) {
        // Same as object initialization, plus the length that goes into the array header.
        AllocationLowering.initializeArrayHeader(this, memory, hub.asWord(), size, length);
    }

    /**
     * Allocation lowering that uses the snippets of {@link FastAllocationSnippets}.
     */
    public static class TemplatedAllocationLowering extends AllocationLowering {

        /**
         * Kept only to supply the prefetch step size.
         */
        private final GraalHotSpotVMConfig vmConfig;

        public TemplatedAllocationLowering(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, TargetDescription target, GraalHotSpotVMConfig vmConfig) {
            super(options, factories, providers, providers.getSnippetReflection(), target);
            this.vmConfig = vmConfig;
            // The snippets are instance methods, so this one object is the receiver for all three.
            // It carries the VM config and registers the superclass uses.
            FastAllocationSnippets allocationSnippets = new FastAllocationSnippets(vmConfig, providers.getRegisters());
            // The TLAB snippet is registered as touching the TLAB top and end locations, because
            // allocation moves the top pointer within those bounds.
            tlabAllocateSnippet = snippet(FastAllocationSnippets.class, "tlabAllocate", null, allocationSnippets, HotSpotReplacementsUtil.TLAB_TOP_LOCATION,
                            HotSpotReplacementsUtil.TLAB_END_LOCATION);
            fastInitializeObjectSnippet = snippet(FastAllocationSnippets.class, "fastInitializeObject", null, allocationSnippets,
                            HotSpotReplacementsUtil.MARK_WORD_LOCATION,
                            HotSpotReplacementsUtil.HUB_WRITE_LOCATION, HotSpotReplacementsUtil.PROTOTYPE_MARK_WORD_LOCATION);
            fastInitializeArraySnippet = snippet(FastAllocationSnippets.class, "fastInitializeArray", null, allocationSnippets,
                            HotSpotReplacementsUtil.MARK_WORD_LOCATION,
                            HotSpotReplacementsUtil.HUB_WRITE_LOCATION);
        }

        @Override
        protected void addTypeArguments(StructuredGraph graph, ResolvedJavaType type, SnippetTemplate.Arguments args) {
            HotSpotResolvedObjectType hotspotResolvedType = (HotSpotResolvedObjectType) type;
            // The cast assumes a HotSpot type. The hub becomes a constant, non-null klass pointer
            // built from that type's klass.
            args.add("hub", ConstantNode.forConstant(KlassPointerStamp.klassNonNull(), (hotspotResolvedType).klass(), providers.getMetaAccess(), graph));
            // The prototype mark word comes from the type and is passed as the snippet argument
            // "prototypeMarkWord".
            args.add("prototypeMarkWord", hotspotResolvedType.prototypeMarkWord());
        }

        @Override
        protected int arrayPrefetchThreshold() {
            // The VM's allocation prefetch step size serves as the array prefetch threshold.
            return vmConfig.allocatePrefetchStepSize;
        }

    }

    @Override
    protected void fillMemoryAlignedUnrollable(long value, Word memory, UnsignedWord startOffset, UnsignedWord endOffset, boolean startIsTLABBottom, AllocationSnippets.AllocationSnippetCounters snippetCounters) {
        // Only fills that start at the TLAB bottom take the single-write path; other fills use the
        // inherited unrollable fill.
        if (startIsTLABBottom) {
            // The count is in 8-byte words: for startOffset 16 and endOffset 48, (48 - 16) / 8 = 4
            // words are written from memory + 16.
            BoundedAccessNode.initializingWrite(OffsetAddressNode.address(memory, startOffset.rawValue()), value, endOffset.subtract(startOffset).unsignedDivide(8));
        } else {
            super.fillMemoryAlignedUnrollable(value, memory, startOffset, endOffset, startIsTLABBottom, snippetCounters);
        }
    }

    @Override
    protected void fillMemoryAligned(long value, Word memory, UnsignedWord startOffset, UnsignedWord endOffset, boolean startIsTLABBottom, UnsignedWord size, boolean useSnippet,
                    boolean useLocationMemoryEffect, AllocationSnippets.AllocationSnippetCounters snippetCounters) {
        // Here the single write is chosen by useLocationMemoryEffect, not by startIsTLABBottom.
        // The other flags and the size matter only on the inherited path.
        if (useLocationMemoryEffect) {
            BoundedAccessNode.initializingWrite(OffsetAddressNode.address(memory, startOffset.rawValue()), value, endOffset.subtract(startOffset).unsignedDivide(8));
        } else {
            super.fillMemoryAligned(value, memory, startOffset, endOffset, startIsTLABBottom, size, useSnippet, useLocationMemoryEffect, snippetCounters);
        }
    }

}
