/*
 * Nodes here pick their behaviour on first use and keep it. Each execute method checks the state_
 * bits for a case that is already active and runs it directly. Otherwise it deoptimizes and calls
 * executeAndSpecialize, which takes the node lock, inserts any child nodes the case needs, sets
 * the case's state bit, releases the lock and then runs the case. ReleaseNativeWrapperNodeGen
 * accepts only PythonObject arguments, and TraverseNativeWrapperNodeGen splits its input into
 * tuples and everything else. CreateArgsTupleNodeGen keeps one set of per-position child nodes for
 * each of a few argument counts before falling back to one shared pair, and
 * MaterializePrimitiveNodeGen routes large ints and longs, doubles, strings and other values to
 * separate cases.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.cext.capi.CApiGuards;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Only a holder for the node classes below; it keeps no state of its own.
 */
@GeneratedBy(ExternalFunctionNodes.class)
public final class ExternalFunctionNodesFactory {

    @GeneratedBy(ExternalFunctionNodes.ReleaseNativeWrapperNode.class)
    static final class ReleaseNativeWrapperNodeGen extends ExternalFunctionNodes.ReleaseNativeWrapperNode {

        /**
         * Zero until the first PythonObject call, then bit 0b1 marks doPythonObjectWithWrapper as
         * active; volatile so a thread taking the lock sees what another thread stored, and
         * CompilationFinal so compiled code can treat it as constant until invalidated.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Both children stay null until executeAndSpecialize inserts them, and the state bit is
         * set only after that, so the fast path never passes null children.
         */
        @Child private ExternalFunctionNodes.TraverseNativeWrapperNode traverseNode;
        @Child private CExtNodes.SubRefCntNode subRefCntNode;

        private ReleaseNativeWrapperNodeGen() {
        }

        @Override
        public void execute(Object arg0, PythonNativeWrapper arg1) {
            // Reading state_ once into a local keeps the check and the call consistent even if
            // another thread changes the field meanwhile.
            int state = state_;
            if (state != 0 /* is-active doPythonObjectWithWrapper(PythonObject, PythonNativeWrapper, TraverseNativeWrapperNode, SubRefCntNode) */ && arg0 instanceof PythonObject) {
                PythonObject arg0_ = (PythonObject) arg0;
                doPythonObjectWithWrapper(arg0_, arg1, traverseNode, subRefCntNode);
                return;
            }
            // No active case matched, so compiled code is invalidated before the state changes;
            // otherwise it would keep running with the outdated constant state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0, arg1);
        }

        private void executeAndSpecialize(Object arg0, PythonNativeWrapper arg1) {
            // Inserting children and updating state_ happen under the node lock so that concurrent
            // first calls change the node one at a time.
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    traverseNode = super.insert((TraverseNativeWrapperNodeGen.create()));
                    subRefCntNode = super.insert((CExtNodesFactory.SubRefCntNodeGen.create()));
                    state_ = state = state | 0b1 /* add-active doPythonObjectWithWrapper(PythonObject, PythonNativeWrapper, TraverseNativeWrapperNode, SubRefCntNode) */;
                    // The lock is released before the case runs, so the case does not execute
                    // while holding it; clearing hasLock stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    doPythonObjectWithWrapper(arg0_, arg1, traverseNode, subRefCntNode);
                    return;
                }
                // No child node produces these arguments, so both entries of the node array are
                // null.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0, arg1);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            // Any nonzero state means the one case is active, hence MONOMORPHIC.
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static ExternalFunctionNodes.ReleaseNativeWrapperNode create() {
            return new ReleaseNativeWrapperNodeGen();
        }
    }

    @GeneratedBy(ExternalFunctionNodes.TraverseNativeWrapperNode.class)
    static final class TraverseNativeWrapperNodeGen extends ExternalFunctionNodes.TraverseNativeWrapperNode {

        /**
         * Bit 0b1 marks doTuple active, bit 0b10 marks doOther active.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        @Child private SequenceStorageNodes.ToArrayNode tupleToArrayNode;
        @Child private CExtNodes.SubRefCntNode tupleSubRefCntNode;

        private TraverseNativeWrapperNodeGen() {
        }

        @Override
        public void execute(Object arg0) {
            int state = state_;
            if ((state & 0b1) != 0 /* is-state_0 doTuple(PTuple, ToArrayNode, SubRefCntNode) */ && arg0 instanceof PTuple) {
                PTuple arg0_ = (PTuple) arg0;
                doTuple(arg0_, tupleToArrayNode, tupleSubRefCntNode);
                return;
            }
            // A tuple seen while only doOther is active fails fallbackGuard_ and goes on to
            // specialization, so that doTuple gets activated for it.
            if ((state & 0b10) != 0 /* is-state_0 doOther(Object) */ && fallbackGuard_(state, arg0)) {
                doOther(arg0);
                return;
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0);
        }

        private void executeAndSpecialize(Object arg0) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0 instanceof PTuple) {
                    PTuple arg0_ = (PTuple) arg0;
                    tupleToArrayNode = super.insert((SequenceStorageNodesFactory.ToArrayNodeGen.create()));
                    tupleSubRefCntNode = super.insert((CExtNodesFactory.SubRefCntNodeGen.create()));
                    state_ = state = state | 0b1 /* add-state_0 doTuple(PTuple, ToArrayNode, SubRefCntNode) */;
                    lock.unlock();
                    hasLock = false;
                    doTuple(arg0_, tupleToArrayNode, tupleSubRefCntNode);
                    return;
                }
                // Every non-tuple value activates doOther, so this node never throws
                // UnsupportedSpecializationException.
                state_ = state = state | 0b10 /* add-state_0 doOther(Object) */;
                lock.unlock();
                hasLock = false;
                doOther(arg0);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state - 1) clears the lowest set bit, so it is zero only when one case
                // is active: 0b01 or 0b10 give MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives
                // POLYMORPHIC.
                if ((state & (state - 1)) == 0 /* is-single-state_0 doTuple(PTuple, ToArrayNode, SubRefCntNode) || doOther(Object) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns false only for a PTuple while doTuple is still inactive; once doTuple is active,
         * the tuple check in execute catches tuples first.
         */
        private static boolean fallbackGuard_(int state, Object arg0) {
            if (((state & 0b1)) == 0 /* is-not-state_0 doTuple(PTuple, ToArrayNode, SubRefCntNode) */ && (arg0 instanceof PTuple)) {
                return false;
            }
            return true;
        }

        public static ExternalFunctionNodes.TraverseNativeWrapperNode create() {
            return new TraverseNativeWrapperNodeGen();
        }
    }

    @GeneratedBy(ExternalFunctionNodes.CreateArgsTupleNode.class)
    static final class CreateArgsTupleNodeGen extends ExternalFunctionNodes.CreateArgsTupleNode {

        /**
         * Bit 0b1 marks doCachedLen active, bit 0b10 marks doGeneric active.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 is set once doGeneric takes over and keeps doCachedLen from ever being activated
         * again.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Head of a linked list of CachedLenData entries, newest first, with one entry per
         * distinct argument count.
         */
        @Child private CachedLenData cachedLenCache;
        @Child private CExtNodes.ToBorrowedRefNode genericToNewRefNode;
        @Child private ExternalFunctionNodes.MaterializePrimitiveNode genericMaterializeNode;

        private CreateArgsTupleNodeGen() {
        }

        @Override
        @ExplodeLoop
        public PTuple execute(PythonObjectFactory arg0, Object[] arg1) {
            int state = state_;
            if (state != 0 /* is-active doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]), doGeneric(PythonObjectFactory, Object[], ToBorrowedRefNode, MaterializePrimitiveNode) */) {
                if ((state & 0b1) != 0 /* is-active doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) */) {
                    CachedLenData s1_ = cachedLenCache;
                    // Looks for an entry whose count equals the array length; with counts 2 and 3
                    // cached, a 3-element call uses the node arrays of the entry for 3.
                    while (s1_ != null) {
                        if (arg1.length == s1_.cachedLen) {
                            assert (s1_.cachedLen <= 16);
                            return doCachedLen(arg0, arg1, s1_.cachedLen, s1_.toBorrowedRefNodes, s1_.materializeNodes);
                        }
                        s1_ = s1_.next;
                    }
                }
                // Reached when no cached count matched or doCachedLen is inactive; doGeneric
                // handles any length.
                if ((state & 0b10) != 0 /* is-active doGeneric(PythonObjectFactory, Object[], ToBorrowedRefNode, MaterializePrimitiveNode) */) {
                    return doGeneric(arg0, arg1, genericToNewRefNode, genericMaterializeNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        private PTuple executeAndSpecialize(PythonObjectFactory arg0, Object[] arg1) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (exclude == 0 /* is-not-excluded doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) */) {
                    // Counts the entries walked, so when no match is found it equals the number of
                    // counts already cached.
                    int s1_cachedLen_ = 0;
                    CachedLenData s1_ = cachedLenCache;
                    if ((state & 0b1) != 0 /* is-state_0 doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) */) {
                        while (s1_ != null) {
                            if (arg1.length == s1_.cachedLen) {
                                assert (s1_.cachedLen <= 16);
                                break;
                            }
                            s1_ = s1_.next;
                            s1_cachedLen_++;
                        }
                    }
                    if (s1_ == null) {
                        int cachedLen = arg1.length;
                        // A new entry is added only for arrays of at most 16 elements and while
                        // fewer than 3 counts are cached; with counts 1, 2 and 3 cached, a
                        // 4-element call fails here and falls through to the generic case.
                        if (cachedLen <= 16 && s1_cachedLen_ < 3) {
                            // The new entry takes the current head as next and then becomes the
                            // head itself.
                            s1_ = super.insert(new CachedLenData(cachedLenCache));
                            s1_.cachedLen = cachedLen;
                            // One ToBorrowedRefNode and one MaterializePrimitiveNode per argument
                            // position let each position specialize on its own; insertAccessor
                            // adopts the arrays as children of the entry.
                            s1_.toBorrowedRefNodes = s1_.insertAccessor((createToBorrowedRefNodes(arg1.length)));
                            s1_.materializeNodes = s1_.insertAccessor((createMaterializeNodes(arg1.length)));
                            cachedLenCache = s1_;
                            state_ = state = state | 0b1 /* add-state_0 doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) */;
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doCachedLen(arg0, arg1, s1_.cachedLen, s1_.toBorrowedRefNodes, s1_.materializeNodes);
                    }
                }
                // Generic fallback: one pair of child nodes serves every position and every
                // length.
                this.genericToNewRefNode = super.insert((CExtNodesFactory.ToBorrowedRefNodeGen.create()));
                this.genericMaterializeNode = super.insert((MaterializePrimitiveNodeGen.create()));
                // Setting the exclude bit, dropping the list and clearing bit 0b1 together ensure
                // doCachedLen is never used again, even for counts cached earlier; state 0b01
                // becomes 0b10.
                exclude_ = exclude = exclude | 0b1 /* exclude doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) */;
                cachedLenCache = null;
                state = state & 0xfffffffe /* remove doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) */;
                state_ = state = state | 0b10 /* add-state_0 doGeneric(PythonObjectFactory, Object[], ToBorrowedRefNode, MaterializePrimitiveNode) */;
                lock.unlock();
                hasLock = false;
                return doGeneric(arg0, arg1, genericToNewRefNode, genericMaterializeNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // MONOMORPHIC only when one case is active and the list holds at most one entry;
                // doCachedLen with counts 2 and 3 cached is POLYMORPHIC although only one state
                // bit is set.
                if ((state & (state - 1)) == 0 /* is-single-state_0 doCachedLen(PythonObjectFactory, Object[], int, ToBorrowedRefNode[], MaterializePrimitiveNode[]) || doGeneric(PythonObjectFactory, Object[], ToBorrowedRefNode, MaterializePrimitiveNode) */) {
                    CachedLenData s1_ = cachedLenCache;
                    if (s1_ == null || s1_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static ExternalFunctionNodes.CreateArgsTupleNode create() {
            return new CreateArgsTupleNodeGen();
        }

        @GeneratedBy(ExternalFunctionNodes.CreateArgsTupleNode.class)
        private static final class CachedLenData extends Node {

            @Child CachedLenData next;
            @CompilerDirectives.CompilationFinal int cachedLen;
            @Children CExtNodes.ToBorrowedRefNode[] toBorrowedRefNodes;
            @Children ExternalFunctionNodes.MaterializePrimitiveNode[] materializeNodes;

            CachedLenData(CachedLenData next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T[] insertAccessor(T[] nodes) {
                // Exposes the protected Node.insert so the owning node can make the arrays
                // children of this entry instead of itself.
                return insert(nodes);
            }
        }
    }

    @GeneratedBy(ExternalFunctionNodes.MaterializePrimitiveNode.class)
    static final class MaterializePrimitiveNodeGen extends ExternalFunctionNodes.MaterializePrimitiveNode {

        /**
         * Bits 0b1 to 0b10000 mark doInteger, doLong, doDouble, doString and doObject active; bits
         * 5 and 6 (mask 0b1100000) hold the implicit-cast state for viewing the argument as a
         * long.
         */
        @CompilerDirectives.CompilationFinal private int state_;
        /**
         * Bit 0b1 is set together with activating doLong and keeps doInteger from being activated
         * later.
         */
        @CompilerDirectives.CompilationFinal private int exclude_;

        private MaterializePrimitiveNodeGen() {
        }

        @Override
        public Object execute(PythonObjectFactory arg0, Object arg1) {
            int state = state_;
            if ((state & 0b11111) != 0 /* is-active doInteger(PythonObjectFactory, int), doLong(PythonObjectFactory, long), doDouble(PythonObjectFactory, double), doString(PythonObjectFactory, String), doObject(PythonObjectFactory, Object) */) {
                if ((state & 0b1) != 0 /* is-active doInteger(PythonObjectFactory, int) */ && arg1 instanceof Integer) {
                    int arg1_ = (int) (Integer) arg1;
                    // A small int fails this guard and continues to the later checks instead of
                    // using doInteger.
                    if (!CApiGuards.isSmallInteger(arg1_)) {
                        return doInteger(arg0, arg1_);
                    }
                }
                // The stored cast state is shifted down by 5 so PythonTypesGen gets the same value
                // that specialization recorded.
                if ((state & 0b10) != 0 /* is-active doLong(PythonObjectFactory, long) */ && PythonTypesGen.isImplicitLong((state & 0b1100000) >>> 5, arg1)) {
                    long arg1_ = (long) PythonTypesGen.asImplicitLong((state & 0b1100000) >>> 5, arg1);
                    if (!CApiGuards.isSmallLong(arg1_)) {
                        return doLong(arg0, arg1_);
                    }
                }
                if ((state & 0b100) != 0 /* is-active doDouble(PythonObjectFactory, double) */ && arg1 instanceof Double) {
                    double arg1_ = (double) (Double) arg1;
                    return doDouble(arg0, arg1_);
                }
                if ((state & 0b1000) != 0 /* is-active doString(PythonObjectFactory, String) */ && arg1 instanceof String) {
                    String arg1_ = (String) arg1;
                    return doString(arg0, arg1_);
                }
                // doObject runs only for values that do not need materialization; any other value
                // goes back to specialization.
                if ((state & 0b10000) != 0 /* is-active doObject(PythonObjectFactory, Object) */ && !needsMaterialization(arg1)) {
                    return doObject(arg0, arg1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        private Object executeAndSpecialize(PythonObjectFactory arg0, Object arg1) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // After doLong has taken over, an int argument is no longer given doInteger here
                // and falls to the long check below.
                if ((exclude & 0b1) == 0 /* is-not-excluded doInteger(PythonObjectFactory, int) */ && arg1 instanceof Integer) {
                    int arg1_ = (int) (Integer) arg1;
                    if (!CApiGuards.isSmallInteger(arg1_)) {
                        state_ = state = state | 0b1 /* add-active doInteger(PythonObjectFactory, int) */;
                        lock.unlock();
                        hasLock = false;
                        return doInteger(arg0, arg1_);
                    }
                }
                // specializeImplicitLong returns 0 when arg1 cannot be viewed as a long; a nonzero
                // result is the cast state stored in bits 5 and 6 below.
                int longCastState = PythonTypesGen.specializeImplicitLong(arg1);
                if (longCastState != 0) {
                    long arg1_ = (long) PythonTypesGen.asImplicitLong(longCastState, arg1);
                    if (!CApiGuards.isSmallLong(arg1_)) {
                        exclude_ = exclude = exclude | 0b1 /* exclude doInteger(PythonObjectFactory, int) */;
                        state = state & 0xfffffffe /* remove doInteger(PythonObjectFactory, int) */;
                        // A prior state of 0b00001 loses bit 0 and gains 0b10 plus the cast state
                        // shifted left by 5, so doInteger and doLong are never active together.
                        state_ = state = state | longCastState << 5 /* set-implicit-cast-state-bits */ | 0b10 /* add-active doLong(PythonObjectFactory, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doLong(arg0, arg1_);
                    }
                }
                if (arg1 instanceof Double) {
                    double arg1_ = (double) (Double) arg1;
                    state_ = state = state | 0b100 /* add-active doDouble(PythonObjectFactory, double) */;
                    lock.unlock();
                    hasLock = false;
                    return doDouble(arg0, arg1_);
                }
                if (arg1 instanceof String) {
                    String arg1_ = (String) arg1;
                    state_ = state = state | 0b1000 /* add-active doString(PythonObjectFactory, String) */;
                    lock.unlock();
                    hasLock = false;
                    return doString(arg0, arg1_);
                }
                // A value that needs materialization but matched none of the cases above is
                // rejected; everything else goes to doObject.
                if (needsMaterialization(arg1)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0, arg1);
                }
                state_ = state = state | 0b10000 /* add-active doObject(PythonObjectFactory, Object) */;
                lock.unlock();
                hasLock = false;
                return doObject(arg0, arg1);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            // Only the five case bits count; the cast-state bits 5 and 6 are masked off, so cast
            // state alone never looks like an active case.
            if ((state & 0b11111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state & 0b11111) & ((state & 0b11111) - 1)) == 0 /* is-single-active doInteger(PythonObjectFactory, int) doLong(PythonObjectFactory, long) doDouble(PythonObjectFactory, double) doString(PythonObjectFactory, String) doObject(PythonObjectFactory, Object) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static ExternalFunctionNodes.MaterializePrimitiveNode create() {
            return new MaterializePrimitiveNodeGen();
        }
    }
}
