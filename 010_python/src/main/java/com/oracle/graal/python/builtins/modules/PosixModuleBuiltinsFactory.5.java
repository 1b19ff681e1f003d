/*
 * Builds and runs the call nodes for two posix builtins: a two-argument node that dispatches to
 * dup, dupPInt or dupOvf, and a four-argument node that dispatches to open or openMode. Each
 * factory hands out a singleton that checks the creation arguments and builds a node whose
 * ReadArgumentNode children are evaluated at the start of every execute. execute takes a fast path
 * chosen by the bits already set in state_. When no active case matches, it drops to the
 * interpreter and calls executeAndSpecialize, which under the node lock picks a case, records it
 * in state_ and exclude_, and runs it or throws. getCost reports how many cases are live.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Shared by every OpenNodeGen: create(receiver) yields a library instance that later answers
     * accepts() for that kind of receiver and is kept in a cache entry, while getUncached() yields
     * one instance usable for any receiver, taken once a cache overflows.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Factory for the two-argument node; it exposes a signature describing two ReadArgumentNode
     * children built from one array argument.
     */
    @GeneratedBy(PosixModuleBuiltins.Dup2Node.class)
    static final class Dup2NodeFactory implements NodeFactory<PosixModuleBuiltins.Dup2Node> {

        private Dup2NodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.Dup2Node> getNodeClass() {
            return PosixModuleBuiltins.Dup2Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children, one per argument read, matching the two fields arguments0_ and
            // arguments1_ of Dup2NodeGen.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single creation form exists: one ReadArgumentNode array, which createNode and
            // create both expect.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.Dup2Node createNode(Object... arguments) {
            // Exactly one creation argument is accepted, and it may be null; a null array reaches
            // the constructor, which then leaves both children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature."); // NOI18N
            }
        }

        static NodeFactory<PosixModuleBuiltins.Dup2Node> getInstance() {
            return DUP2_NODE_FACTORY_INSTANCE;
        }

        /**
         * Singleton returned by getInstance; the factory holds no state, so one instance serves
         * every caller.
         */
        private static final Dup2NodeFactory DUP2_NODE_FACTORY_INSTANCE = new Dup2NodeFactory();

        public static PosixModuleBuiltins.Dup2Node create(ReadArgumentNode[] arguments) {
            return new Dup2NodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.Dup2Node.class)
        static final class Dup2NodeGen extends PosixModuleBuiltins.Dup2Node {
            /**
             * Children are annotated so the tree adopts them; each yields one call argument per
             * execute.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 marks dup(int, int) active, bit 1 dupPInt, bit 2 dupOvf; bits 3-4 and 5-6 hold
             * the implicit-int conversion codes chosen for the first and second argument. Compiled
             * code treats the value as a constant, so every change is preceded by a
             * deoptimization.
             */
            @CompilerDirectives.CompilationFinal private int state_;
            /**
             * Bit 0 set means dupPInt has overflowed once and must never be activated again, so
             * PInt pairs then go to dupOvf.
             */
            @CompilerDirectives.CompilationFinal private int exclude_;

            private Dup2NodeGen(ReadArgumentNode[] arguments) {
                // Bounds check lets a short or null array leave the missing child null instead of
                // throwing an index error.
                arguments0_ = ((arguments) != null && (0) < (arguments).length) ? (arguments)[0] : null;
                arguments1_ = ((arguments) != null && (1) < (arguments).length) ? (arguments)[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array each call, so writing into it does not replace the node's
                // children.
                return new ReadArgumentNode[] { arguments0_, arguments1_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once so that all checks below see a single consistent snapshot
                // even if another thread specializes meanwhile.
                int state = state_;
                // Both arguments are evaluated exactly once, before any case check, and the same
                // values are passed on to executeAndSpecialize if no case matches.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                if ((state & 0b1) != 0 /* is-active dup(int, int) */) {
                    // Only the conversion recorded in bits 3-4 is tried, so an argument of a kind
                    // never seen before fails this check and falls through to specialization.
                    if (PythonArithmeticTypesGen.isImplicitInteger(((state & 0b11000) >>> 3) /* extract-bit-set-1 dup(int, int) */, arguments0Value_)) {
                        int arguments0Value__ = PythonArithmeticTypesGen.asImplicitInteger(((state & 0b11000) >>> 3) /* extract-bit-set-1 dup(int, int) */, arguments0Value_);
                        if (PythonArithmeticTypesGen.isImplicitInteger(((state & 0b1100000) >>> 5) /* extract-bit-set-1 dup(int, int) */, arguments1Value_)) {
                            int arguments1Value__ = PythonArithmeticTypesGen.asImplicitInteger(((state & 0b1100000) >>> 5) /* extract-bit-set-1 dup(int, int) */, arguments1Value_);
                            return dup(frameValue, arguments0Value__, arguments1Value__);
                        }
                    }
                }
                // Entered when either PInt case is active; both arguments must be PInt instances,
                // and dupPInt is tried before dupOvf.
                if ((state & 0b110) != 0 /* is-active dupPInt(PInt, PInt) || dupOvf(PInt, PInt) */) {
                    if (arguments0Value_ instanceof PInt) {
                        PInt arguments0Value__ = (PInt) arguments0Value_;
                        if (arguments1Value_ instanceof PInt) {
                            PInt arguments1Value__ = (PInt) arguments1Value_;
                            if ((state & 0b10) != 0 /* is-active dupPInt(PInt, PInt) */) {
                                try {
                                    // dupPInt may throw OverflowException; the catch below turns
                                    // that into a permanent switch to dupOvf for this node.
                                    return dupPInt(frameValue, arguments0Value__, arguments1Value__);
                                } catch (OverflowException ex) {
                                    // Deoptimize first, since compiled code assumed state_ and
                                    // exclude_ were constants and both are about to change.
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    // Flag updates happen under the tree lock so they do not race
                                    // with executeAndSpecialize on another thread.
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        // Setting the exclusion before clearing the active bit
                                        // ensures the rerun below cannot reactivate dupPInt and
                                        // instead takes the dupOvf branch.
                                        exclude_ = exclude_ | 0b1 /* add-excluded-flag dupPInt(PInt, PInt) */;
                                        state_ = state_ & 0xfffffffd /* remove-active-flag dupPInt(PInt, PInt) */;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Rerun with the same PInt values; with bit 0 of exclude_ set,
                                    // specialization activates dupOvf and calls it.
                                    return executeAndSpecialize(frameValue, arguments0Value__, arguments1Value__);
                                }
                            } else if ((state & 0b100) != 0 /* is-active dupOvf(PInt, PInt) */) {
                                return dupOvf(frameValue, arguments0Value__, arguments1Value__);
                            }
                        }
                    }
                }
                // No active case matched these values, so leave compiled code before changing the
                // state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses the first case that fits, in order dup(int, int), then dupPInt, then dupOvf,
             * records it and calls it. The lock is held while state is read and written, but
             * released before the case method runs; hasLock tells the finally block whether an
             * unlock is still owed, so each path unlocks exactly once.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    int dup0_argument0Cast;
                    // A nonzero code means the first argument can be converted to int; the same
                    // code is stored in state so the fast path repeats that conversion.
                    if ((dup0_argument0Cast = PythonArithmeticTypesGen.specializeImplicitInteger(arguments0Value)) != 0) {
                        int arguments0Value_ = PythonArithmeticTypesGen.asImplicitInteger(dup0_argument0Cast, arguments0Value);
                        int dup0_argument1Cast;
                        if ((dup0_argument1Cast = PythonArithmeticTypesGen.specializeImplicitInteger(arguments1Value)) != 0) {
                            int arguments1Value_ = PythonArithmeticTypesGen.asImplicitInteger(dup0_argument1Cast, arguments1Value);
                            // Example: a code of 0b10 for the first argument lands in bits 3-4 as
                            // 0b10000, and a code of 0b01 for the second lands in bits 5-6 as
                            // 0b100000.
                            state = state | (dup0_argument0Cast << 3)  /* set-implicit-bit-set-owner-dup dup(int, int) */;
                            state = state | (dup0_argument1Cast << 5)  /* set-implicit-bit-set-owner-dup dup(int, int) */;
                            this.state_ = state = state | 0b1 /* add-active-flag dup(int, int) */;
                            // The lock is released before the call so the case method never runs
                            // while holding it.
                            lock.unlock();
                            hasLock = false;
                            return dup(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments0Value instanceof PInt) {
                        PInt arguments0Value_ = (PInt) arguments0Value;
                        if (arguments1Value instanceof PInt) {
                            PInt arguments1Value_ = (PInt) arguments1Value;
                            // dupPInt is preferred for PInt pairs until it has overflowed once;
                            // after that the else branch below is taken.
                            if ((this.exclude_ & 0b1) == 0 /* is-not-excluded dupPInt(PInt, PInt) */) {
                                this.state_ = state = state | 0b10 /* add-active-flag dupPInt(PInt, PInt) */;
                                try {
                                    // Unlock before calling so that a failing or slow call does
                                    // not hold the lock, and clear hasLock so the finally block
                                    // skips its unlock.
                                    lock.unlock();
                                    hasLock = false;
                                    return dupPInt(frameValue, arguments0Value_, arguments1Value_);
                                } catch (OverflowException ex) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    // The lock was released before the call, so it is taken again
                                    // just for the flag update.
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1 /* add-excluded-flag dupPInt(PInt, PInt) */;
                                        state_ = state_ & 0xfffffffd /* remove-active-flag dupPInt(PInt, PInt) */;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // This recursion goes at most one level deeper: the exclusion
                                    // bit now set sends the PInt pair straight to the dupOvf
                                    // branch.
                                    return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
                                }
                            } else {
                                // Activating dupOvf also clears the dupPInt bit, so once dupOvf is
                                // live bits 1 and 2 are never both set.
                                exclude_ = exclude | 0b1 /* add-excluded-flag dupPInt(PInt, PInt) */;
                                state = state & 0xfffffffd /* remove-active-flag dupPInt(PInt, PInt) */;
                                this.state_ = state = state | 0b100 /* add-active-flag dupOvf(PInt, PInt) */;
                                lock.unlock();
                                hasLock = false;
                                return dupOvf(frameValue, arguments0Value_, arguments1Value_);
                            }
                        }
                    }
                    // Reached when the arguments are neither both convertible to int nor both
                    // PInt; the exception carries the child nodes and the actual values.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    // Covers the throw above and any path that returned before unlocking.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // The low three bits are the active cases; for example 0b001 or 0b100 has one bit
                // set, since x & (x - 1) is zero, giving MONOMORPHIC, while 0b011 gives 0b010 and
                // so POLYMORPHIC.
                if ((state & 0b111) == 0 /* none active */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b111) & ((state & 0b111) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Public factory for the four-argument node; the same single-array creation form as the
     * two-argument factory applies.
     */
    @GeneratedBy(PosixModuleBuiltins.OpenNode.class)
    public static final class OpenNodeFactory implements NodeFactory<PosixModuleBuiltins.OpenNode> {

        private OpenNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.OpenNode> getNodeClass() {
            return PosixModuleBuiltins.OpenNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four children, one per argument read, matching arguments0_ to arguments3_ in
            // OpenNodeGen.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.OpenNode createNode(Object... arguments) {
            // Same rule as the other factory: exactly one argument, either null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature."); // NOI18N
            }
        }

        public static NodeFactory<PosixModuleBuiltins.OpenNode> getInstance() {
            return OPEN_NODE_FACTORY_INSTANCE;
        }

        private static final OpenNodeFactory OPEN_NODE_FACTORY_INSTANCE = new OpenNodeFactory();

        public static PosixModuleBuiltins.OpenNode create(ReadArgumentNode[] arguments) {
            // Each call builds a new node; nodes are not shared between call sites.
            return new OpenNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.OpenNode.class)
        public static final class OpenNodeGen extends PosixModuleBuiltins.OpenNode {
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            @Node.Child private ReadArgumentNode arguments3_;

            /**
             * Bit 0 marks open with cached libraries active, bit 1 open with the uncached library,
             * bit 2 openMode cached, bit 3 openMode uncached; bits 4-6 hold the implicit-long code
             * for the second argument and bits 7-9 the one for the third.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 forbids the cached open case and bit 1 the cached openMode case; each is set
             * once its cache has been abandoned for the uncached library.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked list of at most three entries, each holding a library bound to one
             * kind of first argument; newest entries sit at the head.
             */
            @Node.Child private Open0Data open0_cache;
            /**
             * Same kind of list for openMode, kept separately so the two cases fill their limits
             * independently.
             */
            @Node.Child private OpenMode0Data openMode0_cache;

            private OpenNodeGen(ReadArgumentNode[] arguments) {
                arguments0_ = ((arguments) != null && (0) < (arguments).length) ? (arguments)[0] : null;
                arguments1_ = ((arguments) != null && (1) < (arguments).length) ? (arguments)[1] : null;
                arguments2_ = ((arguments) != null && (2) < (arguments).length) ? (arguments)[2] : null;
                // Each child is taken only if the array is long enough, otherwise it stays null.
                arguments3_ = ((arguments) != null && (3) < (arguments).length) ? (arguments)[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_, arguments1_, arguments2_, arguments3_ };
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // One snapshot of the state drives every check in this call.
                int state = state_;
                // All four arguments are evaluated once before any case check, and the same values
                // reach executeAndSpecialize if nothing matches.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                Object arguments3Value_ = arguments3_.execute(frameValue);
                // Both cases need the second argument as a long and the fourth as PNone, so those
                // checks are shared before the cases split.
                if ((state & 0b1111) != 0 /* is-active open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */) {
                    // Bits 4-6 select which conversion to long is allowed for the second argument,
                    // as recorded when a case was specialized.
                    if (PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4) /* extract-bit-set-1 open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */, arguments1Value_)) {
                        long arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4) /* extract-bit-set-1 open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */, arguments1Value_);
                        if (arguments3Value_ instanceof PNone) {
                            PNone arguments3Value__ = (PNone) arguments3Value_;
                            // The open cases additionally need the third argument to be PNone;
                            // otherwise only the openMode branch below can apply.
                            if ((state & 0b11) != 0 /* is-active open(Object, long, PNone, PNone) || open(Object, long, PNone, PNone) */ && arguments2Value_ instanceof PNone) {
                                PNone arguments2Value__ = (PNone) arguments2Value_;
                                if ((state & 0b1) != 0 /* is-active open(Object, long, PNone, PNone) */) {
                                    // The first entry whose library accepts the first argument is
                                    // used; the loop is unrolled in compiled code, which the
                                    // three-entry limit keeps small.
                                    for (Open0Data s1_ = open0_cache; s1_ != null; s1_ = s1_.next_) {
                                        if (s1_.lib_.accepts(arguments0Value_)) {
                                            if (PGuards.isNoValue(arguments2Value__)) {
                                                if (PGuards.isNoValue(arguments3Value__)) {
                                                    return open(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, s1_.lib_);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Uncached open: one library instance handles any first argument,
                                // so no accepts check is needed.
                                if ((state & 0b10) != 0 /* is-active open(Object, long, PNone, PNone) */ && PGuards.isNoValue(arguments2Value__)) {
                                    if (PGuards.isNoValue(arguments3Value__)) {
                                        {
                                            // While the uncached library runs, this node is made
                                            // the current encapsulating node so that library calls
                                            // can find a location; the previous node is restored
                                            // in finally even if open throws.
                                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                            Node prev_ = encapsulating_.set(this);
                                            try {
                                                return open(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached());
                                            } finally {
                                                encapsulating_.set(prev_);
                                            }
                                        }
                                    }
                                }
                            }

                            // openMode needs the third argument as a long, converted as recorded
                            // in bits 7-9; a PNone third argument normally fails this check unless
                            // that conversion accepts it.
                            if ((state & 0b1100) != 0 /* is-active openMode(Object, long, long, PNone) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000000) >>> 7) /* extract-bit-set-1 open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */, arguments2Value_)) {
                                long arguments2Value__ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000000) >>> 7) /* extract-bit-set-1 open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */, arguments2Value_);
                                if ((state & 0b100) != 0 /* is-active openMode(Object, long, long, PNone) */) {
                                    // Same first-accepting walk as for open, over the openMode
                                    // list.
                                    for (OpenMode0Data s3_ = openMode0_cache; s3_ != null; s3_ = s3_.next_) {
                                        if (s3_.lib_.accepts(arguments0Value_)) {
                                            if (PGuards.isNoValue(arguments3Value__)) {
                                                return openMode(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, s3_.lib_);
                                            }
                                        }
                                    }
                                }
                                // Uncached openMode, taken once bit 3 is set; it needs only the
                                // fourth argument to pass the isNoValue guard.
                                if ((state & 0b1000) != 0 /* is-active openMode(Object, long, long, PNone) */ && PGuards.isNoValue(arguments3Value__)) {
                                    {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            return openMode(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached());
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // None of the active cases fit these values, so leave compiled code before
                // specialization changes state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Tries, in order, cached open, uncached open, cached openMode and uncached openMode,
             * all requiring the second argument to convert to long and the fourth to be PNone.
             * Each path records its conversion codes and active bit under the lock, then unlocks
             * before calling the case; hasLock prevents a second unlock in finally.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    int open0_argument1Cast;
                    // A nonzero code means the second argument converts to long; the code is later
                    // shifted into bits 4-6.
                    if ((open0_argument1Cast = PythonArithmeticTypesGen.specializeImplicitLong(arguments1Value)) != 0) {
                        long arguments1Value_ = PythonArithmeticTypesGen.asImplicitLong(open0_argument1Cast, arguments1Value);
                        if (arguments3Value instanceof PNone) {
                            PNone arguments3Value_ = (PNone) arguments3Value;
                            if (arguments2Value instanceof PNone) {
                                PNone arguments2Value_ = (PNone) arguments2Value;
                                // Skipped once the open cache has been given up; control then goes
                                // directly to the uncached block below.
                                if ((this.exclude_ & 0b1) == 0 /* is-not-excluded open(Object, long, PNone, PNone) */) {
                                    int open0_open0_length = 0;
                                    Open0Data open0_cache__ = this.open0_cache;
                                    // The list is searched only if the cached case is active; the
                                    // walk also counts entries so the limit can be checked if no
                                    // entry matches.
                                    if ((state & 0b1) != 0 /* is-active open(Object, long, PNone, PNone) */) {
                                        while (open0_cache__ != null) {
                                            if (open0_cache__.lib_.accepts(arguments0Value) && PGuards.isNoValue(arguments2Value_) && PGuards.isNoValue(arguments3Value_)) {
                                                break;
                                            }
                                            open0_cache__ = open0_cache__.next_;
                                            open0_open0_length++;
                                        }
                                    }
                                    if (open0_cache__ == null) {
                                        if (PGuards.isNoValue(arguments2Value_)) {
                                            if (PGuards.isNoValue(arguments3Value_)) {
                                                // A new entry is added only while fewer than three
                                                // exist; for example, a fourth kind of first
                                                // argument finds length 3, adds nothing, leaves
                                                // open0_cache__ null and so falls to the uncached
                                                // block.
                                                if (open0_open0_length < 3 /* open(Object, long, PNone, PNone) cache limit */) {
                                                    // The new entry points at the old head and becomes
                                                    // the new head, so insert adopts it into the tree
                                                    // before it is published in open0_cache.
                                                    open0_cache__ = (Open0Data) super.insert(new Open0Data(this.open0_cache));
                                                    // The library is created for this specific first
                                                    // argument and adopted as a child of the entry, so
                                                    // its accepts test later matches arguments of the
                                                    // same kind.
                                                    open0_cache__.lib_ = open0_cache__.insertAccessor((PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                                    this.open0_cache = open0_cache__;
                                                    // Conversion code and active bit are written only
                                                    // after the entry is in place, so the fast path
                                                    // never sees an active bit without a usable entry.
                                                    state = state | (open0_argument1Cast << 4)  /* set-implicit-bit-set-owner-open open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */;
                                                    this.state_ = state = state | 0b1 /* add-active-flag open(Object, long, PNone, PNone) */;
                                                }
                                            }
                                        }
                                    } else {
                                        // An existing entry matched; the bits are set again, which
                                        // changes nothing if they were already present.
                                        state = state | (open0_argument1Cast << 4)  /* set-implicit-bit-set-owner-open open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */;
                                        this.state_ = state = state | 0b1 /* add-active-flag open(Object, long, PNone, PNone) */;
                                    }
                                    // Null here means the limit was reached or a guard failed, and
                                    // the call moves on to the uncached attempt.
                                    if (open0_cache__ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return open(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, open0_cache__.lib_);
                                    }
                                }
                                // Uncached fallback for open, reached when the cached case is
                                // excluded, full, or its guards failed.
                                PythonObjectLibrary open1_lib__ = null;
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        if (PGuards.isNoValue(arguments2Value_)) {
                                            if (PGuards.isNoValue(arguments3Value_)) {
                                                open1_lib__ = (PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached());
                                                // Switching to uncached is permanent: the cache list
                                                // is dropped, its active bit cleared, and the
                                                // exclusion stops it from being rebuilt.
                                                this.exclude_ = exclude | 0b1 /* add-excluded-flag open(Object, long, PNone, PNone) */;
                                                this.open0_cache = null;
                                                state = state & 0xfffffffe /* remove-active-flag open(Object, long, PNone, PNone) */;
                                                state = state | (open0_argument1Cast << 4)  /* set-implicit-bit-set-owner-open open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */;
                                                this.state_ = state = state | 0b10 /* add-active-flag open(Object, long, PNone, PNone) */;
                                                lock.unlock();
                                                hasLock = false;
                                                return open(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, open1_lib__);
                                            }
                                        }
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }

                            // Reached only if neither open path returned, for example when the
                            // third argument is not PNone or fails the isNoValue guard.
                            int openMode2_argument2Cast;
                            if ((openMode2_argument2Cast = PythonArithmeticTypesGen.specializeImplicitLong(arguments2Value)) != 0) {
                                long arguments2Value_ = PythonArithmeticTypesGen.asImplicitLong(openMode2_argument2Cast, arguments2Value);
                                // Skipped after the openMode cache has been abandoned, leaving
                                // only the uncached openMode block.
                                if ((this.exclude_ & 0b10) == 0 /* is-not-excluded openMode(Object, long, long, PNone) */) {
                                    int openMode2_openMode2_length = 0;
                                    OpenMode0Data openMode2_cache__ = this.openMode0_cache;
                                    if ((state & 0b100) != 0 /* is-active openMode(Object, long, long, PNone) */) {
                                        while (openMode2_cache__ != null) {
                                            if (openMode2_cache__.lib_.accepts(arguments0Value) && PGuards.isNoValue(arguments3Value_)) {
                                                break;
                                            }
                                            openMode2_cache__ = openMode2_cache__.next_;
                                            openMode2_openMode2_length++;
                                        }
                                    }
                                    if (openMode2_cache__ == null) {
                                        if (PGuards.isNoValue(arguments3Value_)) {
                                            // Same three-entry limit as for open, counted
                                            // separately; the fourth distinct kind of first
                                            // argument switches openMode to the uncached library.
                                            if (openMode2_openMode2_length < 3 /* openMode(Object, long, long, PNone) cache limit */) {
                                                openMode2_cache__ = (OpenMode0Data) super.insert(new OpenMode0Data(this.openMode0_cache));
                                                openMode2_cache__.lib_ = openMode2_cache__.insertAccessor((PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                                this.openMode0_cache = openMode2_cache__;
                                                // Both the second-argument code in bits 4-6 and the
                                                // third-argument code in bits 7-9 are recorded,
                                                // since the fast path checks both before calling
                                                // openMode.
                                                state = state | (open0_argument1Cast << 4)  /* set-implicit-bit-set-owner-open open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */;
                                                state = state | (openMode2_argument2Cast << 7)  /* set-implicit-bit-set-owner-openMode openMode(Object, long, long, PNone) || open(Object, long, PNone, PNone) */;
                                                this.state_ = state = state | 0b100 /* add-active-flag openMode(Object, long, long, PNone) */;
                                            }
                                        }
                                    } else {
                                        state = state | (open0_argument1Cast << 4)  /* set-implicit-bit-set-owner-open open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */;
                                        state = state | (openMode2_argument2Cast << 7)  /* set-implicit-bit-set-owner-openMode openMode(Object, long, long, PNone) || open(Object, long, PNone, PNone) */;
                                        this.state_ = state = state | 0b100 /* add-active-flag openMode(Object, long, long, PNone) */;
                                    }
                                    if (openMode2_cache__ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return openMode(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, openMode2_cache__.lib_);
                                    }
                                }
                                // Uncached fallback for openMode, needing only the fourth argument
                                // to pass the isNoValue guard.
                                PythonObjectLibrary openMode1_lib__ = null;
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        if (PGuards.isNoValue(arguments3Value_)) {
                                            openMode1_lib__ = (PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached());
                                            // As for open, the cached openMode list is discarded
                                            // for good and bit 2 is replaced by bit 3.
                                            this.exclude_ = exclude | 0b10 /* add-excluded-flag openMode(Object, long, long, PNone) */;
                                            this.openMode0_cache = null;
                                            state = state & 0xfffffffb /* remove-active-flag openMode(Object, long, long, PNone) */;
                                            state = state | (open0_argument1Cast << 4)  /* set-implicit-bit-set-owner-open open(Object, long, PNone, PNone) || openMode(Object, long, long, PNone) */;
                                            state = state | (openMode2_argument2Cast << 7)  /* set-implicit-bit-set-owner-openMode openMode(Object, long, long, PNone) || open(Object, long, PNone, PNone) */;
                                            this.state_ = state = state | 0b1000 /* add-active-flag openMode(Object, long, long, PNone) */;
                                            lock.unlock();
                                            hasLock = false;
                                            return openMode(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, openMode1_lib__);
                                        }
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }

                        }

                    }
                    // Reached when the second argument cannot become a long, the fourth is not
                    // PNone, or every guard above failed.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // The low four bits are the active cases; no bit set means nothing has been
                // specialized yet.
                if ((state & 0b1111) == 0 /* none active */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active */) {
                    Open0Data s1_ = open0_cache;
                    OpenMode0Data s3_ = openMode0_cache;
                    // A single active case counts as MONOMORPHIC only if its list has at most one
                    // entry; for example, one open entry gives MONOMORPHIC, while two entries, or
                    // any two active bits, give POLYMORPHIC.
                    if ((s1_ == null || s1_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cache entry for the cached open case: a library bound to one kind of first
             * argument plus a link to the next, older entry.
             */
            @GeneratedBy(PosixModuleBuiltins.OpenNode.class)
            private static final class Open0Data extends Node {
                @Node.Child Open0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                Open0Data(Open0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report no cost of their own, so only the owning node's getCost
                    // describes the specialization.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected insert available to OpenNodeGen so the library becomes a
                    // child of this entry rather than of the owning node.
                    return super.insert(node);
                }
            }

            @GeneratedBy(PosixModuleBuiltins.OpenNode.class)
            private static final class OpenMode0Data extends Node {
                @Node.Child OpenMode0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                OpenMode0Data(OpenMode0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Like the open entry, it reports no cost, leaving the summary to the owning
                    // node.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }
}
