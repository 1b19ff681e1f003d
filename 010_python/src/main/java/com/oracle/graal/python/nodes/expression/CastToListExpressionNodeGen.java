/*
 * Evaluates an operand expression and turns its value into a PList through a node that rewrites
 * itself according to the values it sees. The outer expression node creates one CastToListNode the
 * first time it runs. That inner node chooses among tuple, list, iterable and generic strategies.
 * Active strategies are bits in state_, and strategies that may no longer be chosen are bits in
 * exclude_. A value no active strategy accepts goes from execute to executeAndSpecialize, which,
 * under the node lock, builds the child nodes it needs, updates the bits and then runs the chosen
 * strategy outside the lock.
 */
package com.oracle.graal.python.nodes.expression;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.builtins.ListNodes;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToListExpressionNode.class)
public final class CastToListExpressionNodeGen extends CastToListExpressionNode {

    /**
     * Shared library factory: create(value) yields a library cached for that receiver, while
     * getUncached() yields one instance usable for any value, at a slower per-call cost.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    @Child private ExpressionNode operand;
    /**
     * Zero until castToListNode_ has been inserted, then bit 0b1; compiled code treats the value
     * as a constant, so it may only change after invalidation.
     */
    @CompilationFinal private volatile int state_;
    @Child private CastToListNode castToListNode_;

    private CastToListExpressionNodeGen(ExpressionNode operand) {
        this.operand = operand;
    }

    @Override
    public ExpressionNode getOperand() {
        return this.operand;
    }

    @Override
    public Object execute(VirtualFrame frameValue) {
        int state_0 = state_;
        // The operand is evaluated before the state is checked, so it runs once whether or not the
        // node still has to initialize.
        Object operandValue_ = this.operand.execute(frameValue);
        if (state_0 != 0 /* is-active castToListNode */) {
            return doObject(frameValue, operandValue_, castToListNode_);
        }
        // Compiled code assumed the uninitialized state, so it is discarded before the tree is
        // changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, operandValue_);
    }

    private PList executeAndSpecialize(VirtualFrame frameValue, Object operandValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // The state is read only after the lock is held, so a concurrent initialization is seen.
        int state_0 = state_;
        try {
            // insert adopts the new node as a child of this one, which is needed before it can
            // execute inside the tree.
            castToListNode_ = super.insert(CastToListNode.create());
            state_ = state_0 = state_0 | 0b1 /* add-active castToListNode */;
            // The lock is released before the conversion runs; hasLock tells the finally block
            // that no second unlock is due.
            lock.unlock();
            hasLock = false;
            return doObject(frameValue, operandValue, castToListNode_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state_0 = state_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    public static CastToListExpressionNode create(ExpressionNode operand) {
        return new CastToListExpressionNodeGen(operand);
    }

    @GeneratedBy(CastToListNode.class)
    public static final class CastToListNodeGen extends CastToListNode {

        /**
         * Active bits: 0b1 tuple by cached length, 0b10 tuple with cached library, 0b100 tuple
         * uncached, 0b1000 list cached, 0b10000 list uncached, 0b100000 PythonObject iterable,
         * 0b1000000 generic.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Excluded bits: 0b1 tuple by cached length, 0b10 cached tuple, 0b100 cached list, 0b1000
         * iterable; once set, executeAndSpecialize never chooses that strategy again for this
         * node.
         */
        @CompilationFinal private volatile int exclude_;

        /**
         * Filled lazily the first time the iterable or generic strategy is chosen, and then
         * reused.
         */
        @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        @Child private StarredTupleCachedLengthData tupleLengthCache_;
        @Child private StarredTuple0Data tupleEmptyCache_;
        @Child private PythonObjectFactory tuple1Factory_;
        @Child private SequenceNodes.GetObjectArrayNode tuple1GetObjectArrayNode_;
        @Child private StarredList0Data listCache_;
        @Child private ListNodes.ConstructListNode iterableConstructListNode_;
        @Child private StarredGenericData genericCache_;

        private CastToListNodeGen() {
        }

        @Override
        @ExplodeLoop
        public PList execute(VirtualFrame frameValue, Object valueValue) {
            int state_0 = state_;
            // One combined test lets a non-tuple skip all three tuple checks.
            if ((state_0 & 0b111) != 0 /* is-active starredTupleCachedLength || starredTuple0 || starredTuple1 */ && valueValue instanceof PTuple) {
                PTuple tupleValue = (PTuple) valueValue;
                if ((state_0 & 0b1) != 0 /* is-active starredTupleCachedLength */) {
                    for (StarredTupleCachedLengthData s = tupleLengthCache_; s != null; s = s.next_) {
                        // An entry matches when its library accepts the tuple, the tuple's class
                        // cannot be overridden and the length equals the cached one; for example,
                        // entries for lengths 3 and 5 miss a tuple of length 4.
                        if (s.plib_.accepts(tupleValue) && PGuards.cannotBeOverridden(s.plib_.getLazyPythonClass(tupleValue)) && s.cachedLength_ == getLength(tupleValue)) {
                            // Entries are only created for lengths below 32, so this holds for
                            // every entry in the chain.
                            assert s.cachedLength_ < 32;
                            return starredTupleCachedLength(frameValue, tupleValue, s.plib_, s.factory_, s.cachedLength_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active starredTuple0 */) {
                    for (StarredTuple0Data s = tupleEmptyCache_; s != null; s = s.next_) {
                        if (s.plib_.accepts(tupleValue) && PGuards.cannotBeOverridden(s.plib_.getLazyPythonClass(tupleValue))) {
                            return starredTuple(tupleValue, s.factory_, s.getObjectArrayNode_, s.plib_);
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active starredTuple1 */) {
                    // The uncached library has no fixed parent node, so this node is published as
                    // the encapsulating node for its calls and the previous one is restored in
                    // finally, even if an exception is thrown.
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        PythonObjectLibrary tuple1Plib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                        if (PGuards.cannotBeOverridden(tuple1Plib__.getLazyPythonClass(tupleValue))) {
                            // The uncached call runs behind a boundary, so compiled code does not
                            // inline the generic library paths.
                            return starredTuple1Boundary(state_0, tupleValue);
                        }
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                }
            }
            // Lists follow the same pattern as tuples: cached entries first, then the uncached
            // form.
            if ((state_0 & 0b11000) != 0 /* is-active starredList0 || starredList1 */ && valueValue instanceof PList) {
                PList listValue = (PList) valueValue;
                if ((state_0 & 0b1000) != 0 /* is-active starredList0 */) {
                    for (StarredList0Data s = listCache_; s != null; s = s.next_) {
                        if (s.plib_.accepts(listValue) && PGuards.cannotBeOverridden(s.plib_.getLazyPythonClass(listValue))) {
                            return starredList(listValue, s.plib_);
                        }
                    }
                }
                if ((state_0 & 0b10000) != 0 /* is-active starredList1 */) {
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        PythonObjectLibrary list1Plib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                        if (PGuards.cannotBeOverridden(list1Plib__.getLazyPythonClass(listValue))) {
                            return starredList1Boundary(state_0, listValue);
                        }
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                }
            }
            // Any PythonObject not taken above, including a tuple or list whose class can be
            // overridden, reaches this strategy.
            if ((state_0 & 0b100000) != 0 /* is-active starredIterable */ && valueValue instanceof PythonObject) {
                PythonObject objectValue = (PythonObject) valueValue;
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference__;
                try {
                    return starredIterable(frameValue, objectValue, iterableConstructListNode_, contextRef);
                } catch (PException ex2) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000;
                        // 0xffffffdf clears only bit 0b100000, the iterable bit.
                        state_ = state_ & 0xffffffdf /* remove-active starredIterable */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(frameValue, objectValue);
                }
            }
            // Generic has no guard, so once active it accepts every value that reaches it.
            if ((state_0 & 0b1000000) != 0 /* is-active starredGeneric */) {
                StarredGenericData s = genericCache_;
                if (s != null) {
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                    return starredGeneric(frameValue, valueValue, s.constructListNode_, s.attrProfile_, s.raise_, pythonLanguageContextReference__);
                }
            }
            // No active strategy accepted the value, so compiled code is dropped before the tree
            // is changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, valueValue);
        }

        /**
         * Runs the uncached tuple path outside compilation; the factory and array node were
         * inserted when starredTuple1 was activated.
         */
        @TruffleBoundary
        private PList starredTuple1Boundary(int state_0, PTuple tupleValue) {
            PythonObjectLibrary tuple1Plib_ = PYTHON_OBJECT_LIBRARY.getUncached();
            return starredTuple(tupleValue, tuple1Factory_, tuple1GetObjectArrayNode_, tuple1Plib_);
        }

        @TruffleBoundary
        private PList starredList1Boundary(int state_0, PList listValue) {
            PythonObjectLibrary list1Plib_ = PYTHON_OBJECT_LIBRARY.getUncached();
            return starredList(listValue, list1Plib_);
        }

        /**
         * Walks the strategies in the same order as execute, skipping excluded ones, reusing a
         * matching cache entry or adding one, and widening to an uncached form when the caches are
         * full.
         */
        private PList executeAndSpecialize(VirtualFrame frameValue, Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            // Both words are read under the lock, so a specialization added by another thread is
            // seen and not added twice.
            int exclude_0 = exclude_;
            try {
                if (valueValue instanceof PTuple) {
                    PTuple tupleValue = (PTuple) valueValue;
                    if ((exclude_0 & 0b1) == 0 /* is-not-excluded starredTupleCachedLength */) {
                        int tupleLengthCount1_ = 0;
                        StarredTupleCachedLengthData s = tupleLengthCache_;
                        if ((state_0 & 0b1) != 0 /* is-active starredTupleCachedLength */) {
                            // Looks for a matching entry, because another thread may have added it
                            // since execute ran, and counts the entries walked to enforce the
                            // limit.
                            while (s != null) {
                                if (s.plib_.accepts(tupleValue) && PGuards.cannotBeOverridden(s.plib_.getLazyPythonClass(tupleValue)) && s.cachedLength_ == getLength(tupleValue)) {
                                    assert s.cachedLength_ < 32;
                                    break;
                                }
                                s = s.next_;
                                tupleLengthCount1_++;
                            }
                        }
                        if (s == null) {
                            // A library cached for this receiver is created so the class guard can
                            // be checked.
                            PythonObjectLibrary plib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(tupleValue));
                            if (PGuards.cannotBeOverridden(plib__.getLazyPythonClass(tupleValue))) {
                                int cachedLength = getLength(tupleValue);
                                // A new entry needs a length below 32 and fewer than two existing
                                // entries; for example, a tuple of length 40, or a third distinct
                                // length, falls through to the next tuple strategy.
                                if (cachedLength == getLength(tupleValue) && cachedLength < 32 && tupleLengthCount1_ < 2) {
                                    // The new entry takes the current head as next_ and becomes
                                    // the new head.
                                    s = super.insert(new StarredTupleCachedLengthData(tupleLengthCache_));
                                    s.plib_ = s.insertAccessor(plib__);
                                    s.factory_ = s.insertAccessor(PythonObjectFactory.create());
                                    s.cachedLength_ = cachedLength;
                                    tupleLengthCache_ = s;
                                    state_ = state_0 = state_0 | 0b1 /* add-active starredTupleCachedLength */;
                                }
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return starredTupleCachedLength(frameValue, tupleValue, s.plib_, s.factory_, s.cachedLength_);
                        }
                    }
                    // This strategy caches by library only, not by length, and has the same limit
                    // of two entries.
                    if ((exclude_0 & 0b10) == 0 /* is-not-excluded starredTuple0 */) {
                        int tupleEmptyCount1_ = 0;
                        StarredTuple0Data s = tupleEmptyCache_;
                        if ((state_0 & 0b10) != 0 /* is-active starredTuple0 */) {
                            while (s != null) {
                                if (s.plib_.accepts(tupleValue) && PGuards.cannotBeOverridden(s.plib_.getLazyPythonClass(tupleValue))) {
                                    break;
                                }
                                s = s.next_;
                                tupleEmptyCount1_++;
                            }
                        }
                        if (s == null) {
                            PythonObjectLibrary plib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(tupleValue));
                            if (PGuards.cannotBeOverridden(plib__.getLazyPythonClass(tupleValue)) && tupleEmptyCount1_ < 2) {
                                s = super.insert(new StarredTuple0Data(tupleEmptyCache_));
                                s.factory_ = s.insertAccessor(PythonObjectFactory.create());
                                s.getObjectArrayNode_ = s.insertAccessor(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                                s.plib_ = s.insertAccessor(plib__);
                                tupleEmptyCache_ = s;
                                // Activating it replaces the length-keyed strategy: that strategy
                                // is excluded and its chain dropped, so tuples of every length now
                                // use these entries.
                                exclude_ = exclude_0 = exclude_0 | 0b1 /* add-excluded starredTupleCachedLength */;
                                tupleLengthCache_ = null;
                                state_0 = state_0 & 0xfffffffe /* remove-active starredTupleCachedLength */;
                                state_ = state_0 = state_0 | 0b10 /* add-active starredTuple0 */;
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return starredTuple(tupleValue, s.factory_, s.getObjectArrayNode_, s.plib_);
                        }
                    }
                    // Reached when both cached tuple strategies are excluded or full; it uses the
                    // uncached library and retires both caches, so one node serves every tuple
                    // whose class cannot be overridden.
                    PythonObjectLibrary tuple1Plib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        tuple1Plib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                        if (PGuards.cannotBeOverridden(tuple1Plib__.getLazyPythonClass(tupleValue))) {
                            tuple1Factory_ = super.insert(PythonObjectFactory.create());
                            tuple1GetObjectArrayNode_ = super.insert(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                            // 0b11 excludes both cached tuple strategies at once, and 0xfffffffc
                            // clears their two active bits.
                            exclude_ = exclude_0 = exclude_0 | 0b11 /* add-excluded starredTupleCachedLength, starredTuple0 */;
                            tupleLengthCache_ = null;
                            tupleEmptyCache_ = null;
                            state_0 = state_0 & 0xfffffffc /* remove-active starredTupleCachedLength, starredTuple0 */;
                            state_ = state_0 = state_0 | 0b100 /* add-active starredTuple1 */;
                            lock.unlock();
                            hasLock = false;
                            return starredTuple(tupleValue, tuple1Factory_, tuple1GetObjectArrayNode_, tuple1Plib__);
                        }
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                }
                if (valueValue instanceof PList) {
                    PList listValue = (PList) valueValue;
                    // At most two cached list entries are kept, as with tuples; a third distinct
                    // library leads to the uncached list form below.
                    if ((exclude_0 & 0b100) == 0 /* is-not-excluded starredList0 */) {
                        int listCount1_ = 0;
                        StarredList0Data s = listCache_;
                        if ((state_0 & 0b1000) != 0 /* is-active starredList0 */) {
                            while (s != null) {
                                if (s.plib_.accepts(listValue) && PGuards.cannotBeOverridden(s.plib_.getLazyPythonClass(listValue))) {
                                    break;
                                }
                                s = s.next_;
                                listCount1_++;
                            }
                        }
                        if (s == null) {
                            PythonObjectLibrary plib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(listValue));
                            if (PGuards.cannotBeOverridden(plib__.getLazyPythonClass(listValue)) && listCount1_ < 2) {
                                s = super.insert(new StarredList0Data(listCache_));
                                s.plib_ = s.insertAccessor(plib__);
                                listCache_ = s;
                                state_ = state_0 = state_0 | 0b1000 /* add-active starredList0 */;
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return starredList(listValue, s.plib_);
                        }
                    }
                    PythonObjectLibrary list1Plib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        list1Plib__ = PYTHON_OBJECT_LIBRARY.getUncached();
                        if (PGuards.cannotBeOverridden(list1Plib__.getLazyPythonClass(listValue))) {
                            // The uncached list form retires the cached list entries; 0xfffffff7
                            // clears the 0b1000 bit.
                            exclude_ = exclude_0 = exclude_0 | 0b100 /* add-excluded starredList0 */;
                            listCache_ = null;
                            state_0 = state_0 & 0xfffffff7 /* remove-active starredList0 */;
                            state_ = state_0 = state_0 | 0b10000 /* add-active starredList1 */;
                            lock.unlock();
                            hasLock = false;
                            return starredList(listValue, list1Plib__);
                        }
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                }
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = null;
                // A PythonObject that no tuple or list strategy accepted is handled through
                // ConstructListNode, unless an earlier exception excluded this strategy.
                if ((exclude_0 & 0b1000) == 0 /* is-not-excluded starredIterable */ && (valueValue instanceof PythonObject)) {
                    PythonObject objectValue = (PythonObject) valueValue;
                    iterableConstructListNode_ = super.insert(ListNodes.ConstructListNode.create());
                    pythonLanguageContextReference__ = pythonLanguageContextReference_;
                    // The context reference is looked up only once and kept in the field.
                    if (pythonLanguageContextReference__ == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference__ = super.lookupContextReference(PythonLanguage.class);
                    }
                    TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference__;
                    // The bit is set before the conversion runs, so later executions use the fast
                    // path in execute.
                    state_ = state_0 = state_0 | 0b100000 /* add-active starredIterable */;
                    try {
                        // The conversion runs without the lock.
                        lock.unlock();
                        hasLock = false;
                        return starredIterable(frameValue, objectValue, iterableConstructListNode_, contextRef);
                    } catch (PException ex2) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        // The lock was released before the call, so it is taken again to change
                        // the bits.
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b1000;
                            state_ = state_ & 0xffffffdf /* remove-active starredIterable */;
                        } finally {
                            lock.unlock();
                        }
                        // Because bit 0b1000 is now excluded, this second call cannot pick the
                        // iterable strategy again.
                        return executeAndSpecialize(frameValue, objectValue);
                    }
                }
                {
                    // Fallback for any value not handled above; it bundles a list constructor, a
                    // builtin-class profile and a raise node in one holder stored in
                    // genericCache_.
                    StarredGenericData s = super.insert(new StarredGenericData());
                    s.constructListNode_ = s.insertAccessor(ListNodes.ConstructListNode.create());
                    s.attrProfile_ = s.insertAccessor(IsBuiltinClassProfile.create());
                    s.raise_ = s.insertAccessor(PRaiseNode.create());
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference___ = pythonLanguageContextReference_;
                    if (pythonLanguageContextReference___ == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference___ = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReference__ = pythonLanguageContextReference___;
                    genericCache_ = s;
                    state_ = state_0 = state_0 | 0b1000000 /* add-active starredGeneric */;
                    lock.unlock();
                    hasLock = false;
                    // The holder's children are passed on together with the context reference.
                    return starredGeneric(frameValue, valueValue, s.constructListNode_, s.attrProfile_, s.raise_, pythonLanguageContextReference__);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * MONOMORPHIC requires exactly one active strategy and no cache chain with more than one
         * entry; for example, state 0b1 with entries for lengths 3 and 5 is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so the result is zero only for a single
                // bit; for example, 0b1000 & 0b0111 is 0, but 0b1100 & 0b1011 is 0b1000.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                    StarredTupleCachedLengthData tupleLengthCache__ = tupleLengthCache_;
                    StarredTuple0Data tupleEmptyCache__ = tupleEmptyCache_;
                    StarredList0Data listCache__ = listCache_;
                    if ((tupleLengthCache__ == null || tupleLengthCache__.next_ == null) && (tupleEmptyCache__ == null || tupleEmptyCache__.next_ == null) && (listCache__ == null || listCache__.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static CastToListNode create() {
            return new CastToListNodeGen();
        }

        @GeneratedBy(CastToListNode.class)
        private static final class StarredTupleCachedLengthData extends Node {

            @Node.Child StarredTupleCachedLengthData next_;
            @Node.Child PythonObjectLibrary plib_;
            @Node.Child PythonObjectFactory factory_;
            /**
             * Compilation-final, so compiled code compares the tuple length against a constant.
             */
            @CompilationFinal int cachedLength_;

            StarredTupleCachedLengthData(StarredTupleCachedLengthData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                // Holders report no cost of their own, so only the owning node's cost counts.
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T n) {
                // Exposes the protected insert so the owning node can adopt children into this
                // holder.
                return super.insert(n);
            }

        }
        @GeneratedBy(CastToListNode.class)
        private static final class StarredTuple0Data extends Node {

            @Node.Child StarredTuple0Data next_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child SequenceNodes.GetObjectArrayNode getObjectArrayNode_;
            @Node.Child PythonObjectLibrary plib_;

            StarredTuple0Data(StarredTuple0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T n) {
                return super.insert(n);
            }

        }
        @GeneratedBy(CastToListNode.class)
        private static final class StarredList0Data extends Node {

            @Node.Child StarredList0Data next_;
            @Node.Child PythonObjectLibrary plib_;

            StarredList0Data(StarredList0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T n) {
                return super.insert(n);
            }

        }
        @GeneratedBy(CastToListNode.class)
        private static final class StarredGenericData extends Node {

            @Node.Child ListNodes.ConstructListNode constructListNode_;
            @Node.Child IsBuiltinClassProfile attrProfile_;
            @Node.Child PRaiseNode raise_;

            StarredGenericData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T n) {
                return super.insert(n);
            }

        }
    }
}
