/*
 * Specializing Truffle nodes for Python lists: converting an index value, building a list from a
 * constructor argument, building a list quickly from a sequence, and appending to a list. Each
 * node keeps its active cases as bits in a state field. execute tests those bits against the
 * argument and calls the first matching case. On a miss it leaves compiled code and
 * executeAndSpecialize picks the first applicable case, records its bit and runs it. Bits are only
 * added, except that a cached-library bit is cleared when that node switches to its
 * uncached-library variant. getCost reports how many cases are active, and the construct and
 * append nodes also offer one shared uncached instance.
 */
package com.oracle.graal.python.nodes.builtins;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holds one nested node class per node of ListNodes; each is built through its static create
 * method, and the construct and append nodes also through getUncached.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

    @GeneratedBy(ListNodes.IndexNode.class)
    public static final class IndexNodeGen extends ListNodes.IndexNode {

        /**
         * Bits 0 to 5 mark doLong, doPInt, doSlice, doFloat, doDouble and doGeneric as active.
         * Bits 6 to 8 keep the implicit long conversion id and bits 9 to 10 the implicit double
         * conversion id. Because the field is CompilationFinal, compiled code treats it as a
         * constant, so every write comes after transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private IndexNodeGen(String func, CheckType checkType) {
            super(func, checkType);
        }

        /**
         * Returns true if none of the specialized cases can handle the index.
         */
        private boolean fallbackGuard_(int state_0_, Object idx) {
            // Any value that can be converted implicitly to long is claimed by doLong, so it never
            // counts as a generic case, whatever the state.
            if (PythonArithmeticTypesGen.isImplicitLong(idx)) {
                return false;
            }
            // A PInt is kept out of the fallback only while doPInt is inactive, so the first PInt
            // reaches specialization instead of doGeneric; once doPInt is active, execute has
            // already dispatched PInts before this guard runs.
            if ((state_0_ & 0b10) == 0 /* is-inactive doPInt(PInt) */ && (idx instanceof PInt)) {
                return false;
            }
            if (idx instanceof PSlice) {
                assert isSubscript();
                return false;
            }
            if (idx instanceof Float) {
                assert isNumber();
                return false;
            }
            if (PythonArithmeticTypesGen.isImplicitDouble(idx)) {
                assert isNumber();
                return false;
            }
            return true;
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object idx) {
            int state_0 = state_0_;
            // Only the conversion recorded in bits 6 to 8 is tried. Example: specializing with
            // conversion id 2 stores 2 << 6 = 0b10000000 plus the active bit, giving 0b10000001;
            // masking with 0b111000000 and shifting right by 6 yields 2 again.
            if ((state_0 & 0b1) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000) >>> 6, idx)) {
                long idxLong__ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000) >>> 6, idx);
                return doLong(idxLong__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doPInt(PInt) */ && (idx instanceof PInt)) {
                PInt idxPInt__ = (PInt) idx;
                return doPInt(idxPInt__);
            }
            if ((state_0 & 0b100) != 0 /* is-active doSlice(PSlice) */ && (idx instanceof PSlice)) {
                PSlice idxSlice__ = (PSlice) idx;
                assert isSubscript();
                return doSlice(idxSlice__);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doFloat(float) */ && (idx instanceof Float)) {
                float idxFloat__ = (float) idx;
                assert isNumber();
                return doFloat(idxFloat__);
            }
            // Same scheme as the long case, with the double conversion id kept in bits 9 to 10.
            if ((state_0 & 0b10000) != 0 /* is-active doDouble(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000000) >>> 9, idx)) {
                double idxDouble__ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000000) >>> 9, idx);
                assert isNumber();
                return doDouble(idxDouble__);
            }
            if ((state_0 & 0b100000) != 0 /* is-active doGeneric(VirtualFrame, Object) */ && fallbackGuard_(state_0, idx)) {
                return doGeneric(frameValue, idx);
            }
            // No active case matched, so compiled code is invalidated and the case is chosen in
            // the interpreter; the new bit takes effect in later compilations.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, idx);
        }

        /**
         * Tries the cases in the same order as execute, so a value that converts implicitly to
         * long is taken by doLong before the PInt, slice, float and double checks. This method
         * takes no lock, unlike the other nodes in this file.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object idx) {
            int state_0 = state_0_;
            {
                int id_idxLong__ = PythonArithmeticTypesGen.specializeImplicitLong(idx);
                if (id_idxLong__ != 0) {
                    long idxLong__ = PythonArithmeticTypesGen.asImplicitLong(id_idxLong__, idx);
                    // The conversion id is merged into the state before the active bit is
                    // published, so execute never sees doLong active without its id.
                    state_0 = state_0 | (id_idxLong__ << 6);
                    state_0_ = state_0 | 0b1;
                    return doLong(idxLong__);
                }
                if (idx instanceof PInt) {
                    PInt idxPInt__ = (PInt) idx;
                    state_0_ = state_0 = state_0 | 0b10;
                    return doPInt(idxPInt__);
                }
                if (idx instanceof PSlice) {
                    PSlice idxSlice__ = (PSlice) idx;
                    // A slice specializes only on a subscript node; otherwise it falls through the
                    // remaining checks to doGeneric.
                    if (isSubscript()) {
                        state_0_ = state_0 = state_0 | 0b100;
                        return doSlice(idxSlice__);
                    }
                }
                if (idx instanceof Float) {
                    float idxFloat__ = (float) idx;
                    // A Float is taken by doFloat only on a number node; otherwise the double
                    // check below may still claim it through implicit conversion.
                    if (isNumber()) {
                        state_0_ = state_0 = state_0 | 0b1000;
                        return doFloat(idxFloat__);
                    }
                }
                int id_idxDouble__ = PythonArithmeticTypesGen.specializeImplicitDouble(idx);
                if (id_idxDouble__ != 0) {
                    double idxDouble__ = PythonArithmeticTypesGen.asImplicitDouble(id_idxDouble__, idx);
                    if (isNumber()) {
                        state_0 = state_0 | (id_idxDouble__ << 9);
                        state_0_ = state_0 = state_0 | 0b10000;
                        return doDouble(idxDouble__);
                    }
                }
            }
            // Reached by any value the cases above rejected, such as a slice on a node that is not
            // a subscript node.
            state_0_ = state_0 = state_0 | 0b100000;
            return doGeneric(frameValue, idx);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only the six case bits count; the conversion id bits are masked off. Example:
            // 0b000010 & 0b000001 is 0, so one case is MONOMORPHIC, while 0b100001 & 0b100000 is
            // not 0, so two cases are POLYMORPHIC.
            if ((state_0 & 0b111111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if (((state_0 & 0b111111) & ((state_0 & 0b111111) - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        public static ListNodes.IndexNode create(String func, ListNodes.IndexNode.CheckType checkType) {
            return new IndexNodeGen(func, checkType);
        }
    }

    @GeneratedBy(ListNodes.ConstructListNode.class)
    public static final class ConstructListNodeGen extends ListNodes.ConstructListNode {

        /**
         * One shared instance, returned by getUncached, that checks every case on each call.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 is listString, bit 1 is listIterable for a no-value PNone, bit 2 is listIterable
         * with a cached library, bit 3 is listIterable with the uncached library, and bit 4 is
         * listObject. Volatile because it is written under the lock while other threads read it
         * without one.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_0_;
        /**
         * Bit 0 is set once the cached-library variant has been replaced by the uncached one;
         * after that the cache is never refilled.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Head of a chain of cache entries, newest first, each holding one library bound to the
         * kind of receiver it was created for.
         */
        @Node.Child private ConstructListNodeGen.ListIterable1Data listIterable1Cache;
        @Node.Child private SequenceStorageNodes.CreateStorageFromIteratorInteropNode listIterable2CreateStorageNode;
        /**
         * Shared by the string case and the no-value case, and created the first time either is
         * specialized.
         */
        @Node.Child private PythonObjectFactory factory;
        @Node.Child private PythonObjectFactory listIterable2Factory;

        private ConstructListNodeGen() {
        }

        @ExplodeLoop
        @Override
        protected PList execute(Object cls, Object iterable) {
            // A zero state means nothing is specialized yet, so all checks are skipped.
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active listString(Object, String, PythonObjectFactory) */ && (iterable instanceof String)) {
                    String iterableString__ = (String) iterable;
                    return listString(cls, iterableString__, factory);
                }
                if ((state_0 & 0b10) != 0 /* is-active listIterable(Object, PNone, PythonObjectFactory) */ && (iterable instanceof PNone)) {
                    PNone iterableNone__ = (PNone) iterable;
                    if (PGuards.isNoValue(iterableNone__)) {
                        return listIterable(cls, iterableNone__, factory);
                    }
                }
                // One mask covers bits 2 to 4, so a node using only the string or no-value cases
                // skips all three remaining checks with a single test.
                if ((state_0 & 0b11100) != 0 /* is-active listIterable with cached library || listIterable with uncached library || listObject(Object, Object) */) {
                    if ((state_0 & 0b100) != 0 /* is-active listIterable(Object, Object, PythonObjectLibrary, CreateStorageFromIteratorInteropNode, PythonObjectFactory) with cached library */) {
                        // The loop is unrolled in compiled code; its length is bounded by the
                        // call-site inline cache depth enforced in executeAndSpecialize.
                        for (ConstructListNodeGen.ListIterable1Data s1_ = listIterable1Cache; s1_ != null; s1_ = s1_.next) {
                            // The no-value and string guards are checked again because this case
                            // must not take values that belong to the first two cases.
                            if ((s1_.lib.accepts(iterable)) && (!PGuards.isNoValue(iterable)) && (!PGuards.isString(iterable))) {
                                return listIterable(cls, iterable, s1_.lib, s1_.createStorageNode, s1_.factory);
                            }
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active listIterable(Object, Object, PythonObjectLibrary, CreateStorageFromIteratorInteropNode, PythonObjectFactory) with uncached library */ && (!PGuards.isNoValue(iterable)) && (!PGuards.isString(iterable))) {
                        // The uncached library lookup is done behind a TruffleBoundary, so it
                        // stays out of compiled code.
                        return listIterable2Boundary(state_0, cls, iterable);
                    }
                    // listObject runs only when fallbackGuard_ confirms that no earlier case
                    // applies to this argument.
                    if ((state_0 & 0b10000) != 0 /* is-active listObject(Object, Object) */ && fallbackGuard_(state_0, cls, iterable)) {
                        return listObject(cls, iterable);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(cls, iterable);
        }

        @CompilerDirectives.TruffleBoundary
        private PList listIterable2Boundary(int state_0, Object cls, Object iterable) {
            // Makes this node the current encapsulating node while the uncached library runs, so
            // code reached through it can find this node as its location. The finally block
            // restores the previous node even if listIterable throws.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary listIterable2Lib__ = PYTHON_OBJECT_LIBRARY.getUncached(iterable);
                return listIterable(cls, iterable, listIterable2Lib__, this.listIterable2CreateStorageNode, this.listIterable2Factory);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        private PList executeAndSpecialize(Object cls, Object iterable) {
            // hasLock tells the finally block whether it must still unlock. Each successful path
            // unlocks after updating the state but before calling the case, so the list building
            // itself runs without the lock.
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                int exclude = this.exclude_;
                if (iterable instanceof String) {
                    String iterableString__ = (String) iterable;
                    // The factory is created lazily, so a node that never sees a string or
                    // no-value argument never creates it.
                    if (this.factory == null) {
                        this.factory = this.insert(PythonObjectFactory.create());
                    }
                    state_0_ = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return listString(cls, iterableString__, factory);
                }
                if (iterable instanceof PNone) {
                    PNone iterableNone__ = (PNone) iterable;
                    if (PGuards.isNoValue(iterableNone__)) {
                        if (this.factory == null) {
                            this.factory = this.insert(PythonObjectFactory.create());
                        }
                        state_0_ = state_0 = state_0 | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return listIterable(cls, iterableNone__, factory);
                    }
                }
                // Once the cached variant is excluded, every new receiver goes straight to the
                // uncached library.
                if ((exclude & 0b1) == 0 /* is-not-excluded listIterable with cached library */) {
                    int listIterable1CacheCount = 0;
                    ConstructListNodeGen.ListIterable1Data s1_ = this.listIterable1Cache;
                    if ((state_0 & 0b100) != 0 /* is-active listIterable with cached library */) {
                        // Walks the existing entries and counts them; if none accepts the
                        // receiver, the count ends equal to the chain length and s1_ ends null.
                        while (s1_ != null) {
                            if ((s1_.lib.accepts(iterable)) && (!PGuards.isNoValue(iterable)) && (!PGuards.isString(iterable))) {
                                break;
                            }
                            s1_ = s1_.next;
                            listIterable1CacheCount++;
                        }
                    }
                    if (s1_ == null) {
                        if ((!PGuards.isNoValue(iterable)) && (!PGuards.isString(iterable))) {
                            // A new entry is added only while the chain is shorter than the
                            // configured depth. Example: with depth 3 and three entries that all
                            // reject the receiver, the count is 3, nothing is added, s1_ stays
                            // null and the code moves on to the uncached variant.
                            if (listIterable1CacheCount < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // The entry's children are inserted before it becomes the head and
                                // before bit 2 is set, so execute never sees a partly built entry.
                                s1_ = this.insert(new ConstructListNodeGen.ListIterable1Data(this.listIterable1Cache));
                                s1_.lib = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.create(iterable));
                                s1_.createStorageNode = s1_.insertAccessor((SequenceStorageNodes.CreateStorageFromIteratorInteropNode) SequenceStorageNodes.CreateStorageFromIteratorInteropNode.create());
                                s1_.factory = s1_.insertAccessor((PythonObjectFactory) PythonObjectFactory.create());
                                listIterable1Cache = s1_;
                                state_0_ = state_0 = state_0 | 0b100;
                            }
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return listIterable(cls, iterable, s1_.lib, s1_.createStorageNode, s1_.factory);
                    }
                }
                PythonObjectLibrary listIterable2Lib__ = null;
                {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // Replaces the whole cache with one uncached library: the exclude bit is
                        // set, the chain is dropped, bit 2 is cleared and bit 3 is set. Example:
                        // state 0b00101 becomes 0b01001.
                        if ((!PGuards.isNoValue(iterable)) && (!PGuards.isString(iterable))) {
                            listIterable2Lib__ = PYTHON_OBJECT_LIBRARY.getUncached(iterable);
                            this.listIterable2CreateStorageNode = this.insert((SequenceStorageNodes.CreateStorageFromIteratorInteropNode.create()));
                            this.listIterable2Factory = this.insert((PythonObjectFactory.create()));
                            exclude_ = exclude = exclude | 0b1 /* add-excluded listIterable with cached library */;
                            listIterable1Cache = null;
                            state_0 &= 0b11111111111111111111111111111011;
                            state_0_ = state_0 = state_0 | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return listIterable(cls, iterable, listIterable2Lib__, this.listIterable2CreateStorageNode, this.listIterable2Factory);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Reached only when the argument passes isNoValue or isString without being the
                // String or PNone that the first two checks accept.
                state_0_ = state_0 = state_0 | 0b10000;
                lock.unlock();
                hasLock = false;
                return listObject(cls, iterable);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // The node is monomorphic only with one active bit and at most one cache entry.
            // Example: state 0b100 with two entries in the chain is reported as POLYMORPHIC.
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                ConstructListNodeGen.ListIterable1Data listIterable1Cache = this.listIterable1Cache;
                if ((listIterable1Cache == null) || (listIterable1Cache.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false whenever an earlier case would claim the argument. A String is excluded
         * only while listString is inactive, a no-value PNone is always excluded, and any other
         * argument is excluded only while the uncached listIterable is inactive. Every other
         * combination is handed to listObject.
         */
        private static boolean fallbackGuard_(int state_0, Object cls, Object iterable) {
            if (((state_0 & 0b1) == 0 /* is-not listString(Object, String, PythonObjectFactory) */) && iterable instanceof String) {
                return false;
            }
            if ((iterable instanceof PNone)) {
                PNone iterableNone__ = (PNone) (iterable);
                if (PGuards.isNoValue(iterableNone__)) {
                    return false;
                }
            }
            if (((state_0 & 0b1000) == 0 /* is-not listIterable with uncached library */) && !PGuards.isNoValue(iterable) && !PGuards.isString(iterable)) {
                return false;
            }
            return true;
        }

        public static ListNodes.ConstructListNode create() {
            return new ConstructListNodeGen();
        }

        public static ListNodes.ConstructListNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cache entry in the chain. Its cost is NONE, so the entries do not add to the node's
         * cost. insertAccessor exposes insert so the owner can adopt children under this entry.
         */
        @GeneratedBy(ListNodes.ConstructListNode.class)
        private static final class ListIterable1Data extends Node {

            @Child ConstructListNodeGen.ListIterable1Data next;
            @Child PythonObjectLibrary lib;
            @Child SequenceStorageNodes.CreateStorageFromIteratorInteropNode createStorageNode;
            @Child PythonObjectFactory factory;

            ListIterable1Data(ConstructListNodeGen.ListIterable1Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return insert(node);
            }

        }

        /**
         * Tests the cases in the same order as the cached node but takes uncached helpers each
         * time. It reports MEGAMORPHIC and refuses adoption, so the single instance can be shared
         * without becoming part of any tree.
         */
        @GeneratedBy(ListNodes.ConstructListNode.class)
        private static final class Uncached extends ListNodes.ConstructListNode {
            @CompilerDirectives.TruffleBoundary
            @Override
            protected PList execute(Object cls, Object iterable) {
                if (iterable instanceof String) {
                    String iterableString__ = (String) iterable;
                    return listString(cls, iterableString__, PythonObjectFactory.getUncached());
                }
                if (iterable instanceof PNone) {
                    PNone iterableNone__ = (PNone) iterable;
                    if (PGuards.isNoValue(iterableNone__)) {
                        return listIterable(cls, iterableNone__, PythonObjectFactory.getUncached());
                    }
                }
                if (!PGuards.isNoValue(iterable) && !PGuards.isString(iterable)) {
                    return listIterable(cls, iterable, PYTHON_OBJECT_LIBRARY.getUncached(iterable), SequenceStorageNodes.CreateStorageFromIteratorInteropNode.getUncached(), PythonObjectFactory.getUncached());
                }
                return listObject(cls, iterable);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    @GeneratedBy(ListNodes.FastConstructListNode.class)
    public static final class FastConstructListNodeGen extends ListNodes.FastConstructListNode {

        /**
         * Bit 0 is doPList with a cached library, bit 1 is doPList with the uncached library, and
         * bit 2 is doGeneric.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_0_;
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Head of a chain of cached libraries, newest first, holding at most two entries.
         */
        @Node.Child private FastConstructListNodeGen.PList0Data pList0Cache;

        private FastConstructListNodeGen() {
        }

        @ExplodeLoop
        @Override
        public PSequence execute(Object iterable) {
            int state_0 = state_0_;
            // Both doPList variants require a PSequence, so one instanceof test guards them both.
            if ((state_0 & 0b11) != 0 /* is-active doPList with cached library || doPList with uncached library */ && (iterable instanceof PSequence)) {
                PSequence iterableSequence_ = (PSequence) iterable;
                if ((state_0 & 0b1) != 0 /* is-active doPList(PSequence, PythonObjectLibrary) with cached library */) {
                    for (FastConstructListNodeGen.PList0Data s0_ = pList0Cache; s0_ != null; s0_ = s0_.next) {
                        // An entry matches only if its library accepts the sequence and the
                        // sequence's lazy class cannot be overridden; sequences whose class can be
                        // overridden go to doGeneric instead.
                        if ((s0_.lib.accepts(iterableSequence_)) && (PGuards.cannotBeOverridden(s0_.lib.getLazyPythonClass(iterableSequence_)))) {
                            return doPList(iterableSequence_, s0_.lib);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doPList(PSequence, PythonObjectLibrary) with uncached library */) {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // The uncached library is used here only to read the class for the guard;
                        // the boundary method fetches it again for the actual call.
                        PythonObjectLibrary pList1Lib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                        if (PGuards.cannotBeOverridden(pList1Lib__.getLazyPythonClass(iterableSequence_))) {
                            return pList1Boundary(state_0, iterableSequence_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            if ((state_0 & 0b100) != 0 /* is-active doGeneric(Object) */ && fallbackGuard_(iterable)) {
                return doGeneric(iterable);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(iterable);
        }

        @CompilerDirectives.TruffleBoundary
        private PSequence pList1Boundary(int state_0, PSequence iterableSequence_) {
            PythonObjectLibrary pList1Lib__ = PYTHON_OBJECT_LIBRARY.getUncached();
            return doPList(iterableSequence_, pList1Lib__);
        }

        private PSequence executeAndSpecialize(Object iterable) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                int exclude = this.exclude_;
                if (iterable instanceof PSequence) {
                    PSequence iterableSequence_ = (PSequence) iterable;
                    if ((exclude & 0b1) == 0 /* is-not-excluded doPList with cached library */) {
                        // Counts the entries checked, so the size limit below can be enforced.
                        int pList0_pList0__cacheCount = 0;
                        FastConstructListNodeGen.PList0Data s0_ = this.pList0Cache;
                        if ((state_0 & 0b1) != 0 /* is-active doPList with cached library */) {
                            while (s0_ != null) {
                                if ((s0_.lib.accepts(iterableSequence_)) && (PGuards.cannotBeOverridden(s0_.lib.getLazyPythonClass(iterableSequence_)))) {
                                    break;
                                }
                                s0_ = s0_.next;
                                pList0_pList0__cacheCount++;
                            }
                        }
                        if (s0_ == null) {
                            PythonObjectLibrary lib__ = null;
                            lib__ = this.insert((PYTHON_OBJECT_LIBRARY.create(iterableSequence_)));
                            // The limit here is a fixed 2 entries. Example: if two entries exist
                            // and neither matches, the count is 2, no entry is added and the code
                            // moves on to the uncached variant.
                            if ((PGuards.cannotBeOverridden(lib__.getLazyPythonClass(iterableSequence_))) && pList0_pList0__cacheCount < (2)) {
                                s0_ = this.insert(new FastConstructListNodeGen.PList0Data(this.pList0Cache));
                                s0_.lib = s0_.insertAccessor(lib__);
                                pList0Cache = s0_;
                                state_0_ = state_0 = state_0 | 0b1;
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doPList(iterableSequence_, s0_.lib);
                        }
                    }
                    PythonObjectLibrary pList1Lib__ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            pList1Lib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                            // When the class can be overridden, neither doPList variant applies
                            // and execution continues to doGeneric.
                            if (PGuards.cannotBeOverridden(pList1Lib__.getLazyPythonClass(iterableSequence_))) {
                                // Switches to the uncached variant: the exclude bit is set, the
                                // cache is dropped, bit 0 is cleared and bit 1 is set, so state
                                // 0b101 becomes 0b110.
                                exclude_ = exclude = exclude | 0b1 /* add-excluded doPList with cached library */;
                                pList0Cache = null;
                                state_0 &= 0b11111111111111111111111111111110;
                                state_0_ = state_0 = state_0 | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return doPList(iterableSequence_, pList1Lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Any argument that is not a PSequence, or whose class can be overridden, ends up
                // in doGeneric.
                state_0_ = state_0 = state_0 | 0b100;
                lock.unlock();
                hasLock = false;
                return doGeneric(iterable);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                FastConstructListNodeGen.PList0Data pList0Cache = this.pList0Cache;
                if ((pList0Cache == null) || (pList0Cache.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false only for a PSequence whose lazy class cannot be overridden, since doPList
         * owns those; the class is read with the uncached library on each call.
         */
        private static boolean fallbackGuard_(Object iterable) {
            if ((iterable instanceof PSequence)) {
                PSequence iterableSequence_ = (PSequence) (iterable);
                PythonObjectLibrary pList1Lib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                if (PGuards.cannotBeOverridden(pList1Lib__.getLazyPythonClass(iterableSequence_))) {
                    return false;
                }
            }
            return true;
        }

        public static ListNodes.FastConstructListNode create() {
            return new FastConstructListNodeGen();
        }

        @GeneratedBy(ListNodes.FastConstructListNode.class)
        private static final class PList0Data extends Node {

            @Child FastConstructListNodeGen.PList0Data next;
            @Child PythonObjectLibrary lib;

            PList0Data(FastConstructListNodeGen.PList0Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return insert(node);
            }

        }
    }

    @GeneratedBy(ListNodes.AppendNode.class)
    public static final class AppendNodeGen extends ListNodes.AppendNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * A single bit, set once the append node and the profiles exist.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_0_;
        /**
         * With dimensions = 1, the array elements are treated as compilation constants as well as
         * the array reference.
         */
        @CompilerDirectives.CompilationFinal(dimensions = 1) private BranchProfile[] updateStoreProfile;
        @Node.Child private SequenceStorageNodes.AppendNode appendNode;

        private AppendNodeGen() {
        }

        @Override
        public void execute(PList list, Object value) {
            int state_0 = state_0_;
            // Once initialized, every call takes the one generic path with the cached append node
            // and profiles.
            if (state_0 != 0) {
                appendObjectGeneric(list, value, this.appendNode, this.updateStoreProfile);
                return;
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(list, value);
        }

        private void executeAndSpecialize(PList list, Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                // The child node and the profiles are created before the state bit is set, so
                // execute never sees the bit without them. The append runs after the lock is
                // released.
                this.appendNode = this.insert((SequenceStorageNodes.AppendNode.create()));
                this.updateStoreProfile = ListNodes.AppendNode.getUpdateStoreProfile();
                state_0_ = state_0 = state_0 | 0b1;
                lock.unlock();
                hasLock = false;
                appendObjectGeneric(list, value, this.appendNode, this.updateStoreProfile);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only one case exists, so any set bit means MONOMORPHIC.
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static ListNodes.AppendNode create() {
            return new AppendNodeGen();
        }

        public static ListNodes.AppendNode getUncached() {
            return UNCACHED;
        }

        /**
         * Shared instance that appends with the uncached storage append node and the uncached
         * profiles. It cannot be adopted into a tree.
         */
        @GeneratedBy(ListNodes.AppendNode.class)
        private static final class Uncached extends ListNodes.AppendNode {
            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(PList list, Object value) {
                appendObjectGeneric(list, value, SequenceStorageNodes.AppendNode.getUncached(), ListNodes.AppendNode.getUpdateStoreProfileUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Resolved once and shared by every node in this file: create(receiver) gives cached
     * libraries, and getUncached gives uncached ones, with or without a receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);
}
