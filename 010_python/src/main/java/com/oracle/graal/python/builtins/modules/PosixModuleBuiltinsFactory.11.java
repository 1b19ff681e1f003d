/*
 * Dispatches a five-argument node to one of several utime variants on its superclass, chosen by
 * the runtime types of arguments one to four, and specializes itself as it runs. execute reads all
 * five argument nodes, then tests the guards of each variant already recorded in the state_ bit
 * set; if none matches, it leaves compiled code and calls executeAndSpecialize. That method, under
 * the node lock, picks the first variant whose guards hold, records its bit and calls it. Each of
 * the four typed cases has a cached variant that holds one PythonObjectLibrary made for argument
 * zero, and an uncached variant that replaces it for good once the cached one misses, tracked in
 * exclude_. Three mismatch variants and a final utimeError variant take every other combination.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import java.util.concurrent.locks.Lock;

/**
 * Holds the one library factory shared by every node instance, and the node factory for UtimeNode.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {
    /**
     * Resolved once for the class; create(arg0) yields a library cached for that receiver, and
     * getUncached() yields one usable for any receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Factory for UtimeNode that holds the specializing node class below.
     */
    @GeneratedBy(PosixModuleBuiltins.UtimeNode.class)
    static final class UtimeNodeFactory implements NodeFactory<PosixModuleBuiltins.UtimeNode> {

        /**
         * Specialized UtimeNode: the state_ bits say which variants have been seen, so execute
         * only runs the checks for those.
         */
        @GeneratedBy(PosixModuleBuiltins.UtimeNode.class)
        static final class UtimeNodeGen extends PosixModuleBuiltins.UtimeNode  {

            /**
             * Five argument readers, evaluated in order 0 to 4 on every execute before any guard
             * is tested, so each argument is read once per call.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            /**
             * Bit set of active variants. 0x1/0x2 are cached/uncached for arguments 1-4 all PNone;
             * 0x4/0x8 for argument 1 a PTuple with 2-4 PNone; 0x10/0x20 for 1 PNone, 2 PTuple, 3
             * and 4 PNone; 0x40/0x80 for 1 PNone, 2 PTuple, 3 PNone, 4 Boolean. 0x100 is
             * utimeWrongTimes, 0x200 and 0x400 are the two utimeWrongNs variants, and 0x800 is
             * utimeError. It is written only under the lock, and compiled code treats it as a
             * constant.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bits 0x1, 0x2, 0x4 and 0x8 mark the four typed cases whose cached variant was given
             * up for the uncached one; executeAndSpecialize skips the cached attempt for a marked
             * case, so no library is cached for it again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library for the 0x1 variant, inserted when that bit is first set; execute uses it
             * only after accepts confirms it fits argument zero.
             */
            @Child private PythonObjectLibrary utime0_lib_;
            /**
             * Library for the 0x4 variant, inserted and checked the same way as the one above.
             */
            @Child private PythonObjectLibrary utime2_lib_;
            /**
             * Library for the 0x10 variant, inserted and checked the same way.
             */
            @Child private PythonObjectLibrary utime4_lib_;
            /**
             * Library for the 0x40 variant, inserted and checked the same way.
             */
            @Child private PythonObjectLibrary utime6_lib_;

            @Override
            public Object execute(VirtualFrame frameValue) {
                // state_ is read once into a local, so every guard below sees the same snapshot
                // even if another thread specializes at the same time.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                Object arguments3Value_ = arguments3_.execute(frameValue);
                Object arguments4Value_ = arguments4_.execute(frameValue);
                // With state zero nothing is specialized yet, so control goes straight to
                // executeAndSpecialize.
                if (state != 0) {
                    // The masks nest. 0xff covers all eight typed variants, which all need
                    // argument 3 to be PNone; 0x3f covers the six that also need argument 4 PNone;
                    // 0xf covers the four that also need argument 2 PNone. A branch is skipped
                    // entirely when none of its variants is active.
                    if ((state & 0xff) != 0 && arguments3Value_ instanceof PNone) {
                        PNone arguments3Value__ = (PNone) arguments3Value_;
                        if ((state & 0x3f) != 0 && arguments4Value_ instanceof PNone) {
                            PNone arguments4Value__ = (PNone) arguments4Value_;
                            if ((state & 0xf) != 0 && arguments2Value_ instanceof PNone) {
                                PNone arguments2Value__ = (PNone) arguments2Value_;
                                if ((state & 3) != 0 && arguments1Value_ instanceof PNone) {
                                    PNone arguments1Value__ = (PNone) arguments1Value_;
                                    // The cached path is taken only if this variant's stored
                                    // library accepts argument zero; a receiver the library
                                    // rejects falls through to the uncached check.
                                    if ((state & 0x1) != 0 && utime0_lib_.accepts(arguments0Value_)) {
                                        return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime0_lib_);
                                    }
                                    // Bit 0x2 replaces 0x1 once the cached library has missed, so
                                    // the uncached library serves any argument zero.
                                    if ((state & 0x2) != 0) {
                                        // Makes this node the current encapsulating node while the
                                        // uncached library is used, and restores the previous one
                                        // in finally, even if utime throws.
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary utime1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime1_lib__);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                                // Argument 1 a PTuple with arguments 2 to 4 PNone, in the same
                                // cached-then-uncached order as above, with bits 0x4 and 0x8.
                                if ((state & 0xc) != 0 && arguments1Value_ instanceof PTuple) {
                                    PTuple arguments1Value__ = (PTuple) arguments1Value_;
                                    if ((state & 0x4) != 0 && utime2_lib_.accepts(arguments0Value_)) {
                                        return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime2_lib_);
                                    }
                                    if ((state & 0x8) != 0) {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary utime3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime3_lib__);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                            // Here argument 2 is a PTuple, which the branch above (needing it
                            // PNone) rejects, so this check runs after that branch falls through.
                            if ((state & 0x30) != 0 && arguments1Value_ instanceof PNone) {
                                PNone arguments1Value__ = (PNone) arguments1Value_;
                                if (arguments2Value_ instanceof PTuple) {
                                    PTuple arguments2Value__ = (PTuple) arguments2Value_;
                                    if ((state & 0x10) != 0 && utime4_lib_.accepts(arguments0Value_)) {
                                        return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime4_lib_);
                                    }
                                    if ((state & 0x20) != 0) {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary utime5_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime5_lib__);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                        // Needs only argument 3 to be PNone, so it sits outside the
                        // argument-4-PNone block; argument 4 is unboxed to a boolean before the
                        // call.
                        if ((state & 0xc0) != 0 && arguments1Value_ instanceof PNone) {
                            PNone arguments1Value__ = (PNone) arguments1Value_;
                            if (arguments2Value_ instanceof PTuple) {
                                PTuple arguments2Value__ = (PTuple) arguments2Value_;
                                if (arguments4Value_ instanceof Boolean) {
                                    boolean arguments4Value__ = (boolean) arguments4Value_;
                                    if ((state & 0x40) != 0 && utime6_lib_.accepts(arguments0Value_)) {
                                        return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime6_lib_);
                                    }
                                    if ((state & 0x80) != 0) {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary utime7_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            return utime(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, utime7_lib__);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Mismatch variants, reached when no typed variant matched; each one's guards
                    // are checked again here, because a set bit only says the variant was seen
                    // before.
                    if ((state & 0xf00) != 0) {
                        // Argument 1 that is neither PNone nor PTuple, for example an int, goes to
                        // utimeWrongTimes whatever the other arguments are.
                        if ((state & 0x100) != 0 && !PGuards.isPNone(arguments1Value_) && !PGuards.isPTuple(arguments1Value_)) {
                            return utimeWrongTimes(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
                        }
                        // Argument 1 PNone with argument 2 neither PTuple nor PNone goes to
                        // utimeWrongNs.
                        if ((state & 0x200) != 0 && arguments1Value_ instanceof PNone) {
                            PNone arguments1Value__ = (PNone) arguments1Value_;
                            if (!PGuards.isPTuple(arguments2Value_) && !PGuards.isPNone(arguments2Value_)) {
                                return utimeWrongNs(frameValue, arguments0Value_, arguments1Value__, arguments2Value_, arguments3Value_, arguments4Value_);
                            }
                        }
                        // Argument 1 a PTuple with any non-PNone argument 2 also goes to
                        // utimeWrongNs, this time with the tuple type.
                        if ((state & 0x400) != 0 && arguments1Value_ instanceof PTuple) {
                            PTuple arguments1Value__ = (PTuple) arguments1Value_;
                            if (!PGuards.isPNone(arguments2Value_)) {
                                return utimeWrongNs(frameValue, arguments0Value_, arguments1Value__, arguments2Value_, arguments3Value_, arguments4Value_);
                            }
                        }
                        // utimeError takes only arguments that no still-inactive variant could
                        // claim; otherwise control falls to specialization, so that variant gets
                        // activated instead.
                        if ((state & 0x800) != 0 && fallbackGuard_(state, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_)) {
                            return utimeError(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
                        }
                    }
                }
                // No active variant fits, so execution drops to the interpreter and compiled code
                // is invalidated, because the state is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Finds the first variant whose guards hold, in the same order execute tests them,
             * records it in state_ (and in exclude_ for uncached switches) and calls it. It runs
             * under the node lock so that two threads can't insert libraries or update the bits at
             * the same time.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                Lock lock = getLock(); 
                // Tracks whether the lock is still held, so finally unlocks only when no branch
                // released it before calling its variant.
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock, because another thread may have specialized since
                // execute read state_.
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arguments3Value instanceof PNone) {
                        PNone arguments3Value_ = (PNone) arguments3Value;
                        if (arguments4Value instanceof PNone) {
                            PNone arguments4Value_ = (PNone) arguments4Value;
                            if (arguments2Value instanceof PNone) {
                                PNone arguments2Value_ = (PNone) arguments2Value;
                                if (arguments1Value instanceof PNone) {
                                    PNone arguments1Value_ = (PNone) arguments1Value;
                                    // The cached attempt is skipped once exclude bit 0x1 is set,
                                    // so this case goes straight to the uncached variant.
                                    if ((exclude & 0x1) == 0) {
                                        boolean Utime0_duplicateFound_ = false;
                                        // Another thread may already have activated this variant
                                        // with a library that fits argument zero; that library is
                                        // then reused without inserting a new one.
                                        if ((state & 0x1) != 0 && utime0_lib_.accepts(arguments0Value)) {
                                            Utime0_duplicateFound_ = true;
                                        }
                                        // A library is created only when none exists yet. If one
                                        // exists but rejects argument zero, the cache of one entry
                                        // is full and control falls to the uncached variant below.
                                        if (!Utime0_duplicateFound_ && (state & 0x1) == 0) {
                                            // insert adopts the new library as a child of this
                                            // node, so it becomes part of the tree.
                                            utime0_lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                            state_ = state = state | 0x1;
                                            Utime0_duplicateFound_ = true;
                                        }
                                        if (Utime0_duplicateFound_) {
                                            // The lock is released before utime runs, so the call
                                            // itself never holds it.
                                            lock.unlock();
                                            hasLock = false;
                                            return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime0_lib_);
                                        }
                                    }
                                    PythonObjectLibrary utime1_lib__ = null;
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        utime1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        // Switching to uncached sets exclude 0x1 and swaps bit 0x1
                                        // for 0x2. For example, state 0x5 becomes (0x5 &
                                        // 0xfffffffe) | 0x2 = 0x6, which keeps the 0x4 variant
                                        // active.
                                        exclude_ = exclude = exclude | 0x1;
                                        state_ = state = (state & 0xfffffffe) | 0x2;
                                        lock.unlock();
                                        hasLock = false;
                                        return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime1_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                                // Argument 1 a PTuple with arguments 2 to 4 PNone: the same steps,
                                // with exclude bit 0x2 and state bits 0x4 and 0x8.
                                if (arguments1Value instanceof PTuple) {
                                    PTuple arguments1Value_ = (PTuple) arguments1Value;
                                    if ((exclude & 0x2) == 0) {
                                        boolean Utime2_duplicateFound_ = false;
                                        if ((state & 0x4) != 0 && utime2_lib_.accepts(arguments0Value)) {
                                            Utime2_duplicateFound_ = true;
                                        }
                                        if (!Utime2_duplicateFound_ && (state & 0x4) == 0) {
                                            utime2_lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                            state_ = state = state | 0x4;
                                            Utime2_duplicateFound_ = true;
                                        }
                                        if (Utime2_duplicateFound_) {
                                            lock.unlock();
                                            hasLock = false;
                                            return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime2_lib_);
                                        }
                                    }
                                    PythonObjectLibrary utime3_lib__ = null;
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        utime3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        exclude_ = exclude = exclude | 0x2;
                                        // Clears 0x4 and sets 0x8; for example, state 0x5 becomes
                                        // (0x5 & 0xfffffffb) | 0x8 = 0x9.
                                        state_ = state = (state & 0xfffffffb) | 0x8;
                                        lock.unlock();
                                        hasLock = false;
                                        return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime3_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                            // Arguments 3 and 4 PNone but argument 2 not: argument 1 PNone with
                            // argument 2 a PTuple uses exclude bit 0x4 and state bits 0x10 and
                            // 0x20.
                            if (arguments1Value instanceof PNone) {
                                PNone arguments1Value_ = (PNone) arguments1Value;
                                if (arguments2Value instanceof PTuple) {
                                    PTuple arguments2Value_ = (PTuple) arguments2Value;
                                    if ((exclude & 0x4) == 0) {
                                        boolean Utime4_duplicateFound_ = false;
                                        if ((state & 0x10) != 0 && utime4_lib_.accepts(arguments0Value)) {
                                            Utime4_duplicateFound_ = true;
                                        }
                                        if (!Utime4_duplicateFound_ && (state & 0x10) == 0) {
                                            utime4_lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                            state_ = state = state | 0x10;
                                            Utime4_duplicateFound_ = true;
                                        }
                                        if (Utime4_duplicateFound_) {
                                            lock.unlock();
                                            hasLock = false;
                                            return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime4_lib_);
                                        }
                                    }
                                    PythonObjectLibrary utime5_lib__ = null;
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        utime5_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        exclude_ = exclude = exclude | 0x4;
                                        state_ = state = (state & 0xffffffef) | 0x20;
                                        lock.unlock();
                                        hasLock = false;
                                        return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime5_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                        // Needs argument 4 to be a Boolean, so it is reached only when the PNone
                        // blocks above did not return; it uses exclude bit 0x8 and state bits 0x40
                        // and 0x80.
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (arguments2Value instanceof PTuple) {
                                PTuple arguments2Value_ = (PTuple) arguments2Value;
                                if (arguments4Value instanceof Boolean) {
                                    boolean arguments4Value_ = (boolean) arguments4Value;
                                    if ((exclude & 0x8) == 0) {
                                        boolean Utime6_duplicateFound_ = false;
                                        if ((state & 0x40) != 0 && utime6_lib_.accepts(arguments0Value)) {
                                            Utime6_duplicateFound_ = true;
                                        }
                                        if (!Utime6_duplicateFound_ && (state & 0x40) == 0) {
                                            utime6_lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                            state_ = state = state | 0x40;
                                            Utime6_duplicateFound_ = true;
                                        }
                                        if (Utime6_duplicateFound_) {
                                            lock.unlock();
                                            hasLock = false;
                                            return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime6_lib_);
                                        }
                                    }
                                    PythonObjectLibrary utime7_lib__ = null;
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        utime7_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        exclude_ = exclude = exclude | 0x8;
                                        state_ = state = (state & 0xffffffbf) | 0x80;
                                        lock.unlock();
                                        hasLock = false;
                                        return utime(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, utime7_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                    // No typed case fits; the mismatch checks follow in the same order as in
                    // execute, and each records its bit before the call.
                    if (!PGuards.isPNone(arguments1Value) && !PGuards.isPTuple(arguments1Value)) {
                        state_ = state = state | 0x100;
                        lock.unlock();
                        hasLock = false;
                        return utimeWrongTimes(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
                    }
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (!PGuards.isPTuple(arguments2Value) && !PGuards.isPNone(arguments2Value)) {
                            state_ = state = state | 0x200;
                            lock.unlock();
                            hasLock = false;
                            return utimeWrongNs(frameValue, arguments0Value, arguments1Value_, arguments2Value, arguments3Value, arguments4Value);
                        }
                    }
                    if (arguments1Value instanceof PTuple) {
                        PTuple arguments1Value_ = (PTuple) arguments1Value;
                        if (!PGuards.isPNone(arguments2Value)) {
                            state_ = state = state | 0x400;
                            lock.unlock();
                            hasLock = false;
                            return utimeWrongNs(frameValue, arguments0Value, arguments1Value_, arguments2Value, arguments3Value, arguments4Value);
                        }
                    }
                    // Anything left lands in utimeError. For example, argument 1 PNone, argument 2
                    // a PTuple and argument 3 not PNone fail every typed and mismatch guard above.
                    state_ = state = state | 0x800;
                    lock.unlock();
                    hasLock = false;
                    return utimeError(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
                } finally {
                    // Releases the lock if a branch threw before releasing it.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports the node's polymorphism from how many bits are active.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so it is zero only when
                    // exactly one bit is set: 0x4 & 0x3 = 0 is monomorphic, while 0x6 & 0x5 = 0x4
                    // is polymorphic.
                    if ((state & (state - 0b1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            // True when no specialization that is not yet active could still take these arguments.
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                // For the typed cases only the uncached bits are tested: while a matching case's
                // uncached variant is not active, that case could still specialize, so the
                // fallback must not be taken.
                if (arguments3Value instanceof PNone) {
                    if (arguments4Value instanceof PNone) {
                        if (arguments2Value instanceof PNone) {
                            if ((state & 0x2) == 0 && arguments1Value instanceof PNone) {
                                return false;
                            }
                            if ((state & 0x8) == 0 && arguments1Value instanceof PTuple) {
                                return false;
                            }
                        }
                        if ((state & 0x20) == 0 && arguments1Value instanceof PNone && arguments2Value instanceof PTuple) {
                            return false;
                        }
                    }
                    if ((state & 0x80) == 0 && arguments1Value instanceof PNone && arguments2Value instanceof PTuple && arguments4Value instanceof Boolean) {
                        return false;
                    }
                }
                // Each mismatch variant blocks the fallback while it is inactive and its guard
                // holds.
                if ((state & 0x100) == 0 && !PGuards.isPNone(arguments1Value) && !PGuards.isPTuple(arguments1Value)) {
                    return false;
                }
                if ((state & 0x200) == 0 && arguments1Value instanceof PNone && !PGuards.isPTuple(arguments2Value) && !PGuards.isPNone(arguments2Value)) {
                    return false;
                }
                if ((state & 0x400) == 0 && arguments1Value instanceof PTuple && !PGuards.isPNone(arguments2Value)) {
                    return false;
                }
                // No inactive variant's guards hold for these arguments.
                return true;
            }

        }

    }
}
