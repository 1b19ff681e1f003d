/*
 * Converts a slice index argument to a Java int for a builtin, choosing among several cases
 * recorded as bits in stateBits. execute is the fast path: it tests the active bits and the
 * argument's type, handling PNone according to useDefaultForNone, Integer, Long values that fit in
 * an int, and any other value through doOthers. doOthers is served either by a chain of at most
 * three cached per-receiver libraries or, once that chain overflows, by one uncached library. On
 * any miss, execute leaves compiled code and executeAndSpecialize, under the node lock, activates
 * the matching case and runs it. getCost derives the reported cost from the same bits and the
 * chain length.
 */
package com.oracle.graal.python.nodes.function.builtins.clinic;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(SliceIndexConversionNode.class)
public final class SliceIndexConversionNodeGen extends SliceIndexConversionNode {

    /**
     * Resolved once and shared by all instances; it yields both the receiver-specialized libraries
     * in the cache chain and the uncached library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit layout: 0b1 doNoValue, 0b10 doNoValueAndNone, 0b100 doInt, 0b1000 doLong, 0b10000 cached
     * doOthers, 0b100000 uncached doOthers. Compiled code treats the value as constant, so every
     * change is preceded by transferToInterpreterAndInvalidate in execute.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Bit 0b1 is set when the cached doOthers chain is abandoned; from then on no chain entries
     * are created.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    /**
     * Head of a linked list of cache entries, newest first, each holding a library for one kind of
     * receiver.
     */
    @Child private Others0Data others0Cache;
    /**
     * Used only by the uncached doOthers path and created when that path is activated.
     */
    @Child private CastToJavaIntLossyNode others1CastToInt;

    private SliceIndexConversionNodeGen(int defaultValue, boolean useDefaultForNone) {
        super(defaultValue, useDefaultForNone);
    }

    @Override
    @ExplodeLoop
    public Object execute(VirtualFrame frameValue, Object argValue) {
        int state_0 = stateBits;
        if ((state_0 & 0b11) != 0 /* is-active doNoValue(PNone) || doNoValueAndNone(PNone) */ && argValue instanceof PNone) {
            PNone argValue_ = (PNone) argValue;
            if ((state_0 & 0b1) != 0 /* is-active doNoValue(PNone) */) {
                // doNoValue is only ever activated when useDefaultForNone is false, so the two
                // PNone cases never both apply.
                assert !useDefaultForNone;
                // A PNone other than the no-value marker is not handled here and falls through to
                // the later checks.
                if (PGuards.isNoValue(argValue_)) {
                    return doNoValue(argValue_);
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active doNoValueAndNone(PNone) */) {
                assert useDefaultForNone;
                // With useDefaultForNone, every PNone value takes this case with no further guard.
                return doNoValueAndNone(argValue_);
            }
        }
        if ((state_0 & 0b1100) != 0 /* is-active doInt(int) || doLong(long) */) {
            if ((state_0 & 0b100) != 0 /* is-active doInt(int) */ && argValue instanceof Integer) {
                int argValue_ = (int) argValue;
                return IntConversionBaseNode.doInt(argValue_);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doLong(long) */ && argValue instanceof Long) {
                long argValue_ = (long) argValue;
                // A long outside int range, for example 1L << 40, fails this guard and falls
                // through to doOthers or to specialization.
                if (IntConversionBaseNode.fitsInInt(argValue_)) {
                    return IntConversionBaseNode.doLong(argValue_);
                }
            }
        }
        if ((state_0 & 0b110000) != 0 /* is-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */) {
            if ((state_0 & 0b10000) != 0 /* is-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */) {
                Others0Data s2_ = others0Cache;
                // Uses the first entry whose library accepts the argument; a value for which
                // isHandledPNone holds breaks out and, failing the uncached guard too, reaches
                // specialization.
                while (s2_ != null) {
                    if (s2_.lib.accepts(argValue)) {
                        if (isHandledPNone(argValue)) {
                            break;
                        }
                        return doOthers(frameValue, argValue, s2_.castToInt, s2_.lib);
                    }
                    s2_ = s2_.next;
                }
            }
            if ((state_0 & 0b100000) != 0 /* is-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */ && !isHandledPNone(argValue)) {
                // Marks this node as the current location while the uncached library runs; the
                // previous value is restored in finally.
                EncapsulatingNodeReference encapsulation_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulation_.set(this);
                try {
                    PythonObjectLibrary lib_ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached();
                    return doOthers(frameValue, argValue, others1CastToInt, lib_);
                } finally {
                    encapsulation_.set(encapsulatingNode_);
                }
            }
        }
        // No active case matched, so compiled code is discarded before a new case is added.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, argValue);
    }

    /**
     * Lock is held only while state is read and updated and is released before the chosen case
     * runs; hasLock keeps the finally block from unlocking twice.
     */
    private int executeAndSpecialize(VirtualFrame frameValue, Object argValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = stateBits;
            int exclude = excludeBits;
            if (argValue instanceof PNone) {
                PNone argValue_ = (PNone) argValue;
                if (!useDefaultForNone && PGuards.isNoValue(argValue_)) {
                    this.stateBits = state_0 = state_0 | 0b1 /* add-active doNoValue(PNone) */;
                    lock.unlock();
                    hasLock = false;
                    return doNoValue(argValue_);
                }
                if (useDefaultForNone) {
                    this.stateBits = state_0 = state_0 | 0b10 /* add-active doNoValueAndNone(PNone) */;
                    lock.unlock();
                    hasLock = false;
                    return doNoValueAndNone(argValue_);
                }
            }
            // Every Integer is accepted, with no range guard.
            if (argValue instanceof Integer) {
                int argValue_ = (int) argValue;
                this.stateBits = state_0 = state_0 | 0b100 /* add-active doInt(int) */;
                lock.unlock();
                hasLock = false;
                return IntConversionBaseNode.doInt(argValue_);
            }
            if (argValue instanceof Long) {
                long argValue_ = (long) argValue;
                if (IntConversionBaseNode.fitsInInt(argValue_)) {
                    this.stateBits = state_0 = state_0 | 0b1000 /* add-active doLong(long) */;
                    lock.unlock();
                    hasLock = false;
                    return IntConversionBaseNode.doLong(argValue_);
                }
            }
            // The cached chain is considered only until the exclude bit is set.
            if (exclude == 0) {
                int count0_ = 0;
                Others0Data s2_ = this.others0Cache;
                // count0_ ends as the number of entries walked, which equals the chain length when
                // no entry matches.
                if ((state_0 & 0b10000) != 0 /* is-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */) {
                    while (s2_ != null) {
                        if (s2_.lib.accepts(argValue) && !isHandledPNone(argValue)) {
                            break;
                        }
                        s2_ = s2_.next;
                        count0_++;
                    }
                }
                if (s2_ == null) {
                    // A new entry is added only while fewer than three exist; with three receiver
                    // kinds cached, a fourth leaves s2_ null and goes to the uncached path.
                    if (!isHandledPNone(argValue) && count0_ < (3)) {
                        s2_ = super.insert(new Others0Data(this.others0Cache));
                        s2_.castToInt = s2_.insertAccessor(CastToJavaIntLossyNode.create());
                        // This library is specialized to the receiver of this first argument.
                        s2_.lib = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY.create(argValue));
                        this.others0Cache = s2_;
                        this.stateBits = state_0 = state_0 | 0b10000 /* add-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */;
                    }
                }
                if (s2_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return doOthers(frameValue, argValue, s2_.castToInt, s2_.lib);
                }
            }
            {
                PythonObjectLibrary lib_ = null;
                EncapsulatingNodeReference encapsulation_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulation_.set(this);
                try {
                    // Such values have no matching case at all, so they are rejected with
                    // UnsupportedSpecializationException.
                    if (isHandledPNone(argValue)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, argValue);
                    }
                    others1CastToInt = super.insert(CastToJavaIntLossyNode.create());
                    lib_ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached();
                    // Switching to uncached: the exclude bit is set, the chain is dropped,
                    // 0xffffffef clears the cached bit 0b10000 and 0b100000 is set, so later
                    // values take the uncached branch.
                    this.excludeBits = exclude = exclude | 0b1 /* add-exclude doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */;
                    this.others0Cache = null;
                    this.stateBits = state_0 = (state_0 & 0xffffffef /* remove-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */) | 0b100000 /* add-active doOthers(VirtualFrame, Object, CastToJavaIntLossyNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doOthers(frameValue, argValue, others1CastToInt, lib_);
                } finally {
                    encapsulation_.set(encapsulatingNode_);
                }
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state_0 = stateBits;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) is zero only when one bit is set, for example 0b100 & 0b011 ==
            // 0; with a chain of more than one entry the node still counts as polymorphic.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                Others0Data s2_ = this.others0Cache;
                if ((s2_ == null || s2_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    public static SliceIndexConversionNode create(int defaultValue, boolean useDefaultForNone) {
        return new SliceIndexConversionNodeGen(defaultValue, useDefaultForNone);
    }

    @GeneratedBy(SliceIndexConversionNode.class)
    private static final class Others0Data extends Node {

        @Child Others0Data next;
        @Child CastToJavaIntLossyNode castToInt;
        @Child PythonObjectLibrary lib;

        Others0Data(Others0Data next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            // Entries report NONE so that only the outer node's cost is counted.
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected insert so the outer node can adopt children into this entry.
            return super.insert(node);
        }

    }
}
