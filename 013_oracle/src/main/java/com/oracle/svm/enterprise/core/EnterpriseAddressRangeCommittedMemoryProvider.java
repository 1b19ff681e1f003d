/*
 * Reserves space just after the image heap for an optional auxiliary image, then places the
 * collected heap after it. It also records, on each free-list node, the span that may still be
 * committed, so that unused memory can be uncommitted later. initializeCollectedHeapBegin reads
 * the isolate arguments, reserves and optionally loads the auxiliary image, and writes where the
 * collected heap starts. The overridden free-list steps (splitting, merging, trimming, uncommit)
 * each call addCommitted or trimCommitted, so every node's committed span stays inside its bounds.
 * uncommitUnusedMemory0 walks the unused list, releases each recorded span and clears it.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.IsolateArgumentAccess;
import com.oracle.svm.core.IsolateArgumentParser;
import com.oracle.svm.core.IsolateArguments;
import com.oracle.svm.core.VMInspectionOptions;
import com.oracle.svm.core.genscavenge.AddressRangeCommittedMemoryProvider;
import com.oracle.svm.core.heap.Heap;
import com.oracle.svm.core.nmt.NativeMemoryTracking;
import com.oracle.svm.core.nmt.NmtCategory;
import com.oracle.svm.core.os.VirtualMemoryProvider;
import com.oracle.svm.core.util.PointerUtils;
import com.oracle.svm.enterprise.core.auximage.AuxiliaryImageLoader;
import com.oracle.svm.enterprise.core.auximage.AuxiliaryImageProvider;
import com.oracle.svm.guest.staging.SubstrateGCOptions;
import com.oracle.svm.guest.staging.core.graal.stackvalue.UnsafeStackValue;
import com.oracle.svm.guest.staging.log.Log;
import com.oracle.svm.shared.NeverInline;
import com.oracle.svm.shared.Uninterruptible;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonLayeredInstallationKind;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;
import com.oracle.svm.shared.util.UnsignedUtils;
import com.oracle.svm.shared.util.VMError;

import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.c.struct.RawField;
import org.graalvm.nativeimage.c.struct.RawStructure;
import org.graalvm.nativeimage.c.struct.SizeOf;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.nativeimage.c.type.WordPointer;
import org.graalvm.word.Pointer;
import org.graalvm.word.UnsignedWord;
import org.graalvm.word.impl.Word;

/**
 * Heap layout is [image heap][aligned auxiliary area][collected heap]; the collected heap begins
 * at the larger of the reservation end and the loaded image end.
 */
@SingletonTraits(access = BuiltinTraits.AllAccess.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class, layeredInstallationKind = SingletonLayeredInstallationKind.Duplicable.class, other = BuiltinTraits.PartiallyLayerAware.class)
public class EnterpriseAddressRangeCommittedMemoryProvider extends AddressRangeCommittedMemoryProvider {

    /**
     * Created only at image build time, by EnterpriseCommittedMemoryProviderFeature when no other
     * provider is registered.
     */
    @Platforms(Platform.HOSTED_ONLY.class)
    public EnterpriseAddressRangeCommittedMemoryProvider() {
    }

    /**
     * On success it writes the collected heap start to collectedHeapBeginOut and returns 0; on any
     * nonzero return the output is left unwritten and the code goes back to the caller unchanged.
     */
    @Override
    @Uninterruptible(reason = "Still being initialized.")
    @NeverInline("Base registers are set in caller, prevent reads from floating before that.")
    protected int initializeCollectedHeapBegin(IsolateArguments arguments, Pointer reservedBegin, UnsignedWord reservedSize, Pointer imageHeapEnd, WordPointer collectedHeapBeginOut) {
        // A null pointer here means no path was given, which together with a zero reservation
        // selects the base layout below.
        CCharPointer auxImagePath = IsolateArgumentAccess.readCCharPointer(arguments, IsolateArgumentParser.getOptionIndex(SubstrateEnterpriseOptions.AuxiliaryImagePath));
        UnsignedWord auxImageReserved = Word.unsigned(IsolateArgumentAccess.readLong(arguments, IsolateArgumentParser.getOptionIndex(SubstrateEnterpriseOptions.AuxiliaryImageBytes)));
        if (auxImageReserved.equal(Word.zero())) {
            // not explicitly set, use default value
            auxImageReserved = SubstrateEnterpriseOptions.getReservedAuxiliaryImageBytes();
        }
        // Rounding keeps the auxiliary end, and so the collected heap start, on a granularity
        // boundary; with a 64 KiB granularity a request of 100 KiB becomes 128 KiB.
        auxImageReserved = UnsignedUtils.roundUp(auxImageReserved, getGranularity());

        // A nonzero reservation with no path still carves out empty space ahead of the collected
        // heap; only when both are absent is the base layout used.
        if (auxImagePath.isNull() && auxImageReserved.equal(0)) {
            // no auxiliary image
            return super.initializeCollectedHeapBegin(arguments, reservedBegin, reservedSize, imageHeapEnd, collectedHeapBeginOut);
        }
        // consider the aligned image heap end
        Pointer auxBegin = PointerUtils.roundUp(imageHeapEnd, Word.unsigned(Heap.getHeap().getImageHeapAlignment()));
        // Bytes from the aligned auxiliary start to the end of the whole reservation, e.g.
        // reservedBegin 0x10000000, reservedSize 0x40000000 and auxBegin 0x12000000 leave
        // 0x3E000000.
        UnsignedWord auxAvailable = reservedSize.subtract(auxBegin.subtract(reservedBegin));
        assert UnsignedUtils.isAMultiple(auxAvailable, getGranularity());

        // can we satisfy that?
        if (auxImageReserved.aboveThan(0)) {
            // A reservation larger than what remains fails with the fixed nonzero code 17, before
            // anything is recorded or tracked.
            if (auxImageReserved.aboveThan(auxAvailable)) {
                return 17;
            }
            // yes, reserve it
            auxAvailable = auxImageReserved;
            // Narrowing auxAvailable to the reservation bounds a later load by it; with no
            // reservation the loader may use all space up to the end of the heap reservation.
            AuxiliaryImageLoader.setAuxImageReservedSpace(auxBegin, auxImageReserved);

            // The reservation is reported to native memory tracking only when that support is
            // built into the image.
            if (VMInspectionOptions.hasNativeMemoryTrackingSupport()) {
                NativeMemoryTracking.singleton().trackReserve(auxImageReserved, NmtCategory.AuxiliaryImage);
            }
        }

        // Stack storage is used because this runs during isolate startup in uninterruptible code.
        WordPointer auxLoadedEndPtr = StackValue.get(WordPointer.class);
        // ensure that if no aux image is loaded, we return an appropriate end
        auxLoadedEndPtr.write(Word.nullPointer());
        // The loader reports the loaded image's begin and end through the two stack slots; only
        // the end is used to place the collected heap.
        if (auxImagePath.isNonNull()) {
            // try to register and load an auxiliary image
            WordPointer auxLoadedBeginPtr = StackValue.get(WordPointer.class);
            int errorCode = AuxiliaryImageProvider.get().loadAuxiliaryImage(auxBegin, auxAvailable, auxImagePath, auxLoadedBeginPtr, auxLoadedEndPtr);
            if (errorCode != 0) {
                return errorCode;
            }
        }
        // can't use collectedHeapSpace.getEnd() yet, set explicitly
        // the end is maximum of the reserved auxiliary image size and the size of a loaded auxiliary image
        Pointer result = PointerUtils.max((Pointer) auxLoadedEndPtr.read(), auxBegin.add(auxImageReserved));
        assert PointerUtils.isAMultiple(result, getGranularity());

        collectedHeapBeginOut.write(result);
        return 0;
    }

    /**
     * When a CloudHostingProvider singleton is installed it performs the whole reservation and the
     * isolate arguments are not consulted; otherwise the base reservation runs.
     */
    @Override
    @Uninterruptible(reason = "Still being initialized.")
    protected Pointer reserveHeapMemory0(UnsignedWord reserved, UnsignedWord alignment, IsolateArguments arguments) {
        if (ImageSingletons.contains(CloudHostingProvider.class)) {
            return CloudHostingProvider.singleton().reserveHeapSpace(reserved, alignment);
        }
        return super.reserveHeapMemory0(reserved, alignment, arguments);
    }

    /**
     * Reports the size of the extended node layout, including the two committed-range fields that
     * cast exposes.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    protected UnsignedWord sizeOfFreeListNode() {
        return SizeOf.unsigned(EnterpriseFreeListNode.class);
    }

    /**
     * Answers true with no dependence on provider state.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public boolean areUnalignedChunksZeroed() {
        return true;
    }

    /* algorithmic interceptors - to keep the free(), committed, and uncommitted ranges consistent */

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    protected void uncommit(FreeListNode node, Pointer mapBegin, UnsignedWord alignedSize) {
        // Does not release memory here; it records [mapBegin, mapBegin+alignedSize) on the node,
        // clipped to the node by addCommitted. The pages are released in uncommitUnusedMemory0.
        addCommitted(cast(node), mapBegin, mapBegin.add(alignedSize));
    }

    /**
     * The new node inherits the part of fit's committed span that lies inside its own bounds, e.g.
     * fit committed [0,64K) split off at [32K,64K) gives [32K,64K). Fit's own span is left as is
     * here.
     */
    @Override
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    protected FreeListNode createNodeWhenSplitting(FreeListNode fit, Pointer start, UnsignedWord size) {
        FreeListNode result = super.createNodeWhenSplitting(fit, start, size);
        addCommitted(cast(result), cast(fit).getCommittedStart(), cast(fit).getCommittedEnd());
        return result;
    }

    /**
     * After the base merge, the target's span becomes one interval covering both old spans and
     * anything between them, e.g. [0,8K) and [24K,32K) become [0,32K).
     */
    @Override
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    protected void mergeNodes(FreeListNode target, FreeListNode obsolete) {
        super.mergeNodes(target, obsolete);
        addCommitted(cast(target), cast(obsolete).getCommittedStart(), cast(obsolete).getCommittedEnd());
    }

    /**
     * The base narrows the node first, so trimCommitted clips against the new bounds; a span left
     * wholly outside becomes null.
     */
    @Override
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    protected void trimBounds(FreeListNode fit, Pointer newStart, UnsignedWord newSize) {
        super.trimBounds(fit, newStart, newSize);
        trimCommitted(cast(fit));
    }

    /* committed/uncommitted range tracking */

    @RawStructure
    protected interface EnterpriseFreeListNode extends FreeListNode {

        /**
         * Start and end are both null or both set, lie within the node's [start, end) and are
         * granularity-aligned, as addCommitted asserts; null means nothing is recorded.
         */
        @RawField
        Pointer getCommittedStart();

        @RawField
        void setCommittedStart(Pointer value);

        @RawField
        Pointer getCommittedEnd();

        @RawField
        void setCommittedEnd(Pointer value);
    }

    /**
     * Views a base node through the extended layout so the committed fields can be read and
     * written.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    private static EnterpriseFreeListNode cast(FreeListNode n) {
        return (EnterpriseFreeListNode) n;
    }

    /**
     * Clips [committedStart, committedEnd) to the node and widens the node's span to include it;
     * it never shrinks a span. For node [64K,192K), adding [0,128K) records [64K,128K); adding
     * [160K,256K) then widens it to [64K,192K).
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    private void addCommitted(EnterpriseFreeListNode node, Pointer committedStart, Pointer committedEnd) {
        assert node.getCommittedStart().isNull() == node.getCommittedEnd().isNull();
        assert committedStart.isNull() == committedEnd.isNull();
        if (committedStart.isNull()) {
            return;
        }
        assert committedStart.aboveOrEqual(collectedHeapBegin);
        assert committedStart.belowThan(committedEnd);
        assert PointerUtils.isAMultiple(committedStart, getGranularity());
        assert PointerUtils.isAMultiple(committedEnd, getGranularity());
        assert committedEnd.subtract(committedStart).belowOrEqual(collectedHeapSize);
        Pointer nodeEnd = getNodeEnd(node);
        // The ranges are half-open, so one that only touches the node, such as an end equal to the
        // node start, counts as unrelated.
        if (committedStart.aboveOrEqual(nodeEnd) || committedEnd.belowOrEqual(node.getStart())) {
            // ranges are not related
            return;
        }
        Pointer enclosedBegin = PointerUtils.max(committedStart, node.getStart());
        Pointer enclosedEnd = PointerUtils.min(committedEnd, nodeEnd);

        // The null checks let the first overlapping range set both bounds; later calls only move
        // the start down or the end up.
        if (node.getCommittedStart().isNull() || enclosedBegin.belowThan(node.getCommittedStart())) {
            node.setCommittedStart(enclosedBegin);
        }
        if (node.getCommittedEnd().isNull() || enclosedEnd.aboveThan(node.getCommittedEnd())) {
            node.setCommittedEnd(enclosedEnd);
        }
    }

    /**
     * Clears the span before re-adding it, because addCommitted only widens; this re-clips the old
     * span to the node's current bounds.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    private void trimCommitted(EnterpriseFreeListNode node) {
        Pointer begin = node.getCommittedStart();
        Pointer end = node.getCommittedEnd();
        if (begin.isNonNull()) {
            node.setCommittedStart(Word.nullPointer());
            node.setCommittedEnd(Word.nullPointer());
            addCommitted(node, begin, end);
        }
    }

    /**
     * Only nodes on the unused list are visited. Each recorded span is uncommitted as one call of
     * end minus start bytes and then cleared; a failure logs the span and node bounds, then stops
     * the VM.
     */
    protected void uncommitUnusedMemory0() {
        for (FreeListNode n = unusedListHead; n.isNonNull(); n = n.getUnusedNext()) {
            EnterpriseFreeListNode node = cast(n);
            Pointer mapping = node.getCommittedStart();
            if (mapping.isNonNull()) {
                assert mapping.aboveOrEqual(node.getStart());
                assert node.getCommittedEnd().belowOrEqual(getNodeEnd(node));
                Pointer mappingSize = node.getCommittedEnd().subtract(mapping);
                int code = VirtualMemoryProvider.get().uncommit(mapping, mappingSize);
                if (code != 0) {
                    Log.log().string("Uncommitting ").unsigned(mappingSize).string(" bytes of unused memory at ").zhex(mapping)
                            .string(" failed. nodeStart=").zhex(node.getStart())
                            .string(", nodeEnd=").zhex(getNodeEnd(node))
                            .newline();
                    throw VMError.shouldNotReachHere("Failed while uncommitting memory. This error may occur if the operating system's memory mapping limit is too low (see vm.max_map_count on Linux). " +
                            "Please increase this limit and try again.");
                }

                // Clearing means a second call does not uncommit the same span again, and later
                // addCommitted calls start from nothing.
                node.setCommittedStart(Word.nullPointer());
                node.setCommittedEnd(Word.nullPointer());
            }
        }
        // With VerifyHeap enabled, the free lists are checked after every span has been cleared.
        if (SubstrateGCOptions.VerifyHeap.getValue()) {
            verifyFreeList();
        }
    }

    /**
     * Gives tests access to protected state and operations.
     */
    public static final class TestingBackdoor {
        public static void initialize(EnterpriseAddressRangeCommittedMemoryProvider provider, Pointer spaceBegin, UnsignedWord spaceSize, Pointer runtimeHeapBegin) {
            provider.initializeFields(spaceBegin, spaceSize, runtimeHeapBegin);
        }

        public static void guaranteeEmpty(EnterpriseAddressRangeCommittedMemoryProvider provider) {
            // Together the checks in guaranteeEmpty require a fully free provider: one node on
            // both lists, spanning the whole collected heap, with no committed span.
            VMError.guarantee(provider.unusedListCount == 1, "more than one unused node");
            VMError.guarantee(provider.allocListCount == 1, "more than one alloc node");
            VMError.guarantee(provider.allocListHead == provider.unusedListHead, "different nodes");
            VMError.guarantee(provider.unusedListHead.getStart().equal(provider.collectedHeapBegin), "begin is incorrect");
            VMError.guarantee(provider.unusedListHead.getSize().equal(provider.collectedHeapSize), "size is incorrect");
            VMError.guarantee(cast(provider.unusedListHead).getCommittedStart().isNull(), "committed start is incorrect");
            VMError.guarantee(cast(provider.unusedListHead).getCommittedEnd().isNull(), "committed end is incorrect");
        }

        public static void guaranteeFull(EnterpriseAddressRangeCommittedMemoryProvider provider) {
            VMError.guarantee(provider.unusedListCount == 0, "there must not be any nodes left");
            VMError.guarantee(provider.allocListCount == 0, "there must not be any nodes left");
            VMError.guarantee(provider.allocListHead.isNull(), "must be null");
            VMError.guarantee(provider.unusedListHead.isNull(), "must be null");
        }

        /**
         * The allocated address comes back through a stack slot, which this reads and returns.
         */
        public static Pointer allocateInHeapAddressSpace(EnterpriseAddressRangeCommittedMemoryProvider provider, UnsignedWord size, UnsignedWord alignment) {
            WordPointer allocOut = UnsafeStackValue.get(WordPointer.class);
            provider.allocateInHeapAddressSpace(size, alignment, allocOut);
            return allocOut.read();
        }

        public static void freeInHeapAddressSpace(EnterpriseAddressRangeCommittedMemoryProvider provider, Pointer start, UnsignedWord nbytes) {
            provider.freeInHeapAddressSpace(start, nbytes);
        }

        public static void uncommitUnusedMemory0(EnterpriseAddressRangeCommittedMemoryProvider provider) {
            provider.uncommitUnusedMemory0();
        }
    }
}
