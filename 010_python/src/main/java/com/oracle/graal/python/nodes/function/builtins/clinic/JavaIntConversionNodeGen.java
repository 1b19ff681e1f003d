/*
 * Converts a Python argument to a Java int, and returns a configured default for a missing
 * argument (and for None, when useDefaultForNone is set). The execute method tests the bits of
 * specializationState in a fixed order: missing value, int, long that fits in an int, then the
 * general doOthers path. The first bit whose guard matches decides the result. On a miss it leaves
 * compiled code and calls executeAndSpecialize, which sets a new bit under the node lock. doOthers
 * starts with a cache of at most three library instances, keyed on what each library accepts. It
 * then moves for good to a single uncached library.
 */
package com.oracle.graal.python.nodes.function.builtins.clinic;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(JavaIntConversionNode.class)
public final class JavaIntConversionNodeGen extends JavaIntConversionNode {

    /**
     * The factory is resolved once for all instances: create(value) builds a library bound to that
     * value for the cache, and getUncached serves the uncached path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit 0 is doNoValue, bit 1 doNoValueAndNone, bit 2 doInt, bit 3 doLong, 0x10 the cached
     * doOthers and 0x20 the uncached doOthers. Bits are only added, except that switching to
     * uncached clears 0x10.
     */
    @CompilationFinal private volatile int specializationState;
    /**
     * Bit 0 set means the cached doOthers is replaced by the uncached one and is never re-entered.
     */
    @CompilationFinal private volatile int excludedSpecializations;

    /**
     * Head of a linked list of cached doOthers entries, each bound to one library; the newest is
     * at the head.
     */
    @Child private OthersData othersCache;

    /**
     * These two are only used by the uncached doOthers path and are filled in when that path is
     * first taken.
     */
    @Child private IsSubtypeNode othersIsSubtypeNode;
    @CompilationFinal private BranchProfile othersIsFloatProfile;

    private JavaIntConversionNodeGen(int defaultValue, boolean useDefaultForNone) {
        super(defaultValue, useDefaultForNone);
    }

    @Override
    @ExplodeLoop
    public Object execute(VirtualFrame frameValue, Object valueValue) {
        int state = specializationState;
        if ((state & 0b11) != 0) /* is-active doNoValue(PNone) || doNoValueAndNone(PNone) */ {
            if (valueValue instanceof PNone) {
                PNone valueValue_ = (PNone) valueValue;
                if ((state & 0b1) != 0 /* is-active doNoValue(PNone) */) {
                    // doNoValue is only activated when useDefaultForNone is false, so both PNone
                    // bits are never set for the same node.
                    assert !useDefaultForNone;
                    if (PGuards.isNoValue(valueValue_)) {
                        return doNoValue(valueValue_);
                    }
                }
                if ((state & 0b10) != 0 /* is-active doNoValueAndNone(PNone) */) {
                    assert useDefaultForNone;
                    return doNoValueAndNone(valueValue_);
                }
            }
        }
        if ((state & 0b100) != 0 /* is-active doInt(int) */) {
            if (valueValue instanceof Integer) {
                int valueValue_ = (int) ((int) valueValue);
                return IntConversionBaseNode.doInt(valueValue_);
            }
        }
        if ((state & 0b1000) != 0 /* is-active doLong(long) */) {
            if (valueValue instanceof Long) {
                long valueValue_ = (long) ((long) valueValue);
                // A long outside int range skips doLong and may still be handled by doOthers
                // below.
                if (IntConversionBaseNode.fitsInInt(valueValue_)) {
                    return IntConversionBaseNode.doLong(valueValue_);
                }
            }
        }
        if ((state & 0x30) != 0) /* is-active doOthers(Object, IsSubtypeNode, BranchProfile, PythonObjectLibrary) cached || uncached */ {
            if ((state & 0x10) != 0 /* is-active doOthers(Object, IsSubtypeNode, BranchProfile, PythonObjectLibrary) cached */) {
                OthersData s2_ = othersCache;
                // The first entry whose library accepts the value wins; if none does, execution
                // falls through to respecialization.
                while (s2_ != null) {
                    if (s2_.lib.accepts(valueValue) && !isHandledPNone(valueValue)) {
                        return doOthers(frameValue, valueValue, s2_.isSubtypeNode_, s2_.isFloatProfile_, s2_.lib);
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state & 0x20) != 0 /* is-active doOthers(Object, IsSubtypeNode, BranchProfile, PythonObjectLibrary) uncached */) {
                if (!isHandledPNone(valueValue)) {
                    // The current encapsulating node is set to this node while the uncached
                    // library runs, and restored in the finally block even if doOthers throws.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        return doOthers(frameValue, valueValue, othersIsSubtypeNode, othersIsFloatProfile, lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
        }
        // Reaching here means no active specialization matched, so the compiled code is discarded
        // before the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, valueValue);
    }

    private int executeAndSpecialize(VirtualFrame frameValue, Object valueValue) {
        // The node lock serializes state changes. Each branch stores its bit and releases the lock
        // before running the specialization, and clears hasLock so the finally block does not
        // unlock twice.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = specializationState;
            int exclude = excludedSpecializations;
            if (valueValue instanceof PNone) {
                PNone valueValue_ = (PNone) valueValue;
                // The guards are checked in the same order as in execute, so a value picks the
                // same specialization on the fast path later.
                if (!useDefaultForNone && PGuards.isNoValue(valueValue_)) {
                    this.specializationState = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doNoValue(valueValue_);
                }
                if (useDefaultForNone) {
                    this.specializationState = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doNoValueAndNone(valueValue_);
                }
            }
            if (valueValue instanceof Integer) {
                int valueValue_ = (int) valueValue;
                this.specializationState = state = state | 0b100;
                lock.unlock();
                hasLock = false;
                return IntConversionBaseNode.doInt(valueValue_);
            }
            if (valueValue instanceof Long) {
                long valueValue_ = (long) valueValue;
                if (IntConversionBaseNode.fitsInInt(valueValue_)) {
                    this.specializationState = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return IntConversionBaseNode.doLong(valueValue_);
                }
            }
            // Skipped for good once the uncached variant has replaced the cached one.
            if ((exclude & 0b1) == 0 /* is-not replaced by the uncached doOthers */) {
                {
                    int count2_ = 0;
                    OthersData s6_ = this.othersCache;
                    if ((state & 0x10) != 0 /* is-active doOthers(Object, IsSubtypeNode, BranchProfile, PythonObjectLibrary) cached */) {
                        while (s6_ != null) {
                            if (s6_.lib.accepts(valueValue) && !isHandledPNone(valueValue)) {
                                break;
                            }
                            s6_ = s6_.next_;
                            // count2_ ends as the number of entries walked without a match, which
                            // is the cache size when nothing matched.
                            count2_++;
                        }
                    }
                    if (s6_ == null) {
                        // With three entries and no match, count2_ is 3, which fails the test, so
                        // s6_ stays null and control goes to the uncached path below.
                        if (!isHandledPNone(valueValue) && count2_ < (3)) {
                            // The new entry points at the old head and becomes the head, so the
                            // list grows at the front.
                            s6_ = super.insert(new OthersData(this.othersCache));
                            s6_.isSubtypeNode_ = s6_.insertAccessor((IsSubtypeNode.create()));
                            s6_.isFloatProfile_ = BranchProfile.create();
                            s6_.lib = s6_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(valueValue)));
                            this.othersCache = s6_;
                            this.specializationState = state = state | 0b10000;
                        }
                    }
                    if (s6_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doOthers(frameValue, valueValue, s6_.isSubtypeNode_, s6_.isFloatProfile_, s6_.lib);
                    }
                }
            }
            PythonObjectLibrary lib = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                if (!isHandledPNone(valueValue)) {
                    this.othersIsSubtypeNode = (super.insert((IsSubtypeNode.create())));
                    this.othersIsFloatProfile = BranchProfile.create();
                    lib = (PYTHON_OBJECT_LIBRARY_.getUncached());
                    // Switching to uncached drops the cache and clears bit 0x10 through the mask
                    // 0xffffffef. For example, state 0b10100 becomes 0b100100, so later values go
                    // straight to the uncached path.
                    this.excludedSpecializations = exclude = exclude | 0b1;
                    this.othersCache = null;
                    this.specializationState = state = state & 0xffffffef | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return doOthers(frameValue, valueValue, this.othersIsSubtypeNode, this.othersIsFloatProfile, lib);
                }
            } finally {
                encapsulating_.set(prev_);
            }
            // Only reached for a value that isHandledPNone reports as handled but that no PNone
            // branch above took.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, valueValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = specializationState;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // A single set bit means one specialization: 0x10 gives 0x10 & 0x0f = 0, while 0b1100
            // gives 0b1000, which is polymorphic. A cache of two or more entries also counts as
            // polymorphic.
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                OthersData s8_ = othersCache;
                if (s8_ == null || s8_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    @GeneratedBy(JavaIntConversionNode.class)
    @SuppressWarnings("unused")
    private static final class OthersData extends Node {

        @Child OthersData next_;
        @Child IsSubtypeNode isSubtypeNode_;
        @CompilationFinal BranchProfile isFloatProfile_;
        @Child PythonObjectLibrary lib;

        OthersData(OthersData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    public static JavaIntConversionNode create(int defaultValue, boolean useDefaultForNone) {
        return new JavaIntConversionNodeGen(defaultValue, useDefaultForNone);
    }

}
