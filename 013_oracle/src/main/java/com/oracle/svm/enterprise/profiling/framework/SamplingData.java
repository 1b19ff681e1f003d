/*
 * Supplies sampled call-stack counts as a PrefixTree. When a ProfilingJFRSampler singleton is
 * registered, samples() wraps its lock-free prefix tree; otherwise it returns an empty tree. The
 * wrapper's topDown walks the lock-free tree and decodes each stored instruction pointer into code
 * positions, extending the calling context with them. It then reports each nonzero count with the
 * context cut at the sampling entry. The wrapper throws on roots(), so topDown is its only way in.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.core.code.CodeInfo;
import com.oracle.svm.core.code.CodeInfoAccess;
import com.oracle.svm.core.code.CodeInfoDecoder;
import com.oracle.svm.core.code.CodeInfoTable;
import com.oracle.svm.core.code.FrameInfoQueryResult;
import com.oracle.svm.core.code.UntetheredCodeInfo;
import com.oracle.svm.core.sampler.CallStackFrameMethodInfo;
import com.oracle.svm.enterprise.profiling.ProfilingJFRSampler;
import com.oracle.svm.enterprise.profiling.SamplingCallStackFrameMethodInfo;
import com.oracle.svm.enterprise.profiling.framework.collection.CallingContext;
import com.oracle.svm.enterprise.profiling.framework.collection.CodePosition;
import com.oracle.svm.enterprise.profiling.framework.collection.PrefixTree;
import com.oracle.svm.shared.Uninterruptible;
import com.oracle.svm.shared.util.VMError;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BiConsumer;

import org.graalvm.collections.LockFreePrefixTree;
import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.c.function.CodePointer;
import org.graalvm.word.impl.Word;

public final class SamplingData implements ProfileDumper.SampleProvider {

    /**
     * One cursor is reused by every decode, and initialize resets it for each instruction pointer,
     * so decodes must run one at a time.
     */
    private static final CodeInfoDecoder.FrameInfoCursor FRAME_INFO_CURSOR = new CodeInfoDecoder.FrameInfoCursor();

    @Override
    public PrefixTree<Long> samples() {
        if (ImageSingletons.contains(ProfilingJFRSampler.class)) {
            ProfilingJFRSampler sampler = ImageSingletons.lookup(ProfilingJFRSampler.class);
            return new CallingContextPrefixTree(sampler.prefixTree());
        }
        return new EmptyPrefixTree();
    }

    /**
     * Used when no sampler is registered: it has no roots, and topDown visits nothing.
     */
    private static final class EmptyPrefixTree implements PrefixTree<Long> {

        @Override
        public List<PrefixTree.Cursor<Long>> roots() {
            return Collections.emptyList();
        }

        @Override
        public void topDown(BiConsumer<CallingContext, Long> callback) {
            // No samples to visit.
        }
    }

    private static final class CallingContextPrefixTree implements PrefixTree<Long> {

        private final LockFreePrefixTree lockFreePrefixTree;

        CallingContextPrefixTree(LockFreePrefixTree lockFreePrefixTree) {
            this.lockFreePrefixTree = lockFreePrefixTree;
        }

        @Override
        public void topDown(BiConsumer<CallingContext, Long> callback) {
            // The first function builds a child context from its parent context and an instruction
            // pointer. A null result marks the context as dropped: both functions return early on
            // a null context, so a drop also skips every descendant. For decoded positions [P1,
            // P2], the child becomes withCallee(P2, withCallee(P1, context)), which puts P2 at the
            // head.
            lockFreePrefixTree.topDown(CallingContext.empty(),
                            (context, ip) -> {
                                List<CodePosition> codePositions = decodeInstructionPointer(ip.longValue());
                                if (codePositions == null || context == null) {
                                    return null;
                                }
                                CallingContext current = context;
                                for (CodePosition position : codePositions) {
                                    current = CallingContext.withCallee(position, current);
                                }
                                return current;
                            },
                            (context, count) -> {
                                // A zero count belongs to a node that only leads to deeper
                                // samples, so it is not reported.
                                if (count.longValue() == 0L || context == null) {
                                    return;
                                }
                                callback.accept(filterSafepointSamplingEntries(context), count);
                            });
        }

        /**
         * Walks from the head toward the tail. At the first entry whose method is a sampling code
         * entry, it returns the tail below that entry, dropping the entry and everything
         * calleeward. For head X, then S (a sampling entry), then M, the result starts at M. With
         * no such entry the context is returned unchanged.
         */
        private static CallingContext filterSafepointSamplingEntries(CallingContext context) {
            // The cast requires the registered CallStackFrameMethodInfo to be a
            // SamplingCallStackFrameMethodInfo.
            SamplingCallStackFrameMethodInfo frameInfo = (SamplingCallStackFrameMethodInfo) ImageSingletons.lookup(CallStackFrameMethodInfo.class);
            CallingContext current = context;
            // The loop stops when it compares equal by identity to the empty context.
            while (current != CallingContext.empty()) {
                if (frameInfo.isSamplingCodeEntry(current.head().methodID())) {
                    return current.tail();
                }
                current = current.tail();
            }
            return context;
        }

        @Override
        public List<PrefixTree.Cursor<Long>> roots() {
            // Cursor access is not offered; consumers must go through topDown.
            throw new UnsupportedOperationException();
        }

        @Uninterruptible(reason = "Ensure CodeInfo instance is bound with tether.", calleeMustBe = false)
        private static List<CodePosition> decodeInstructionPointer(long address) {
            CodePointer ip = Word.pointer(address);
            UntetheredCodeInfo untetheredInfo = CodeInfoTable.lookupCodeInfo(ip);
            // An address that matches no known code is treated as a fatal VM error.
            if (untetheredInfo.isNull()) {
                /* If walking started in Java, the code should always be found. */
                VMError.shouldNotReachHere("Stack walk must walk only frames of known code.");
            }

            // The tether keeps the CodeInfo bound while frames are decoded, and the finally block
            // releases it even if decoding throws.
            Object tether = CodeInfoAccess.acquireTether(untetheredInfo);
            try {
                CodeInfo tetheredCodeInfo = CodeInfoAccess.convert(untetheredInfo, tether);
                return decodeInstructionPointer(tetheredCodeInfo, ip);
            } finally {
                CodeInfoAccess.releaseTether(untetheredInfo, tether);
            }
        }

        /**
         * Returns null as soon as any frame comes from a non-instrumentable class. Otherwise it
         * returns a list that the assert expects to be non-empty, holding one position per decoded
         * frame.
         */
        private static List<CodePosition> decodeInstructionPointer(CodeInfo codeInfo, CodePointer ip) {
            List<CodePosition> frames = new LinkedList<>();
            FRAME_INFO_CURSOR.initialize(codeInfo, ip, false);
            while (FRAME_INFO_CURSOR.advance()) {
                /*
                 * Each decoded frame is inserted at the front, so the resulting list is in the
                 * reverse of the decoding order.
                 */
                FrameInfoQueryResult result = FRAME_INFO_CURSOR.get();
                if (InstrumentationData.singleton().isTypeNonInstrumentable(result.getSourceClassName())) {
                    /* Samples that contain a non-instrumentable frame are dropped. */
                    return null;
                }
                // A position is the source method id paired with the bytecode index.
                CodePosition codePosition = new CodePosition(result.getSourceMethodId(), result.getBci());
                frames.add(0, codePosition);
            }
            assert !frames.isEmpty();
            return frames;
        }
    }
}
