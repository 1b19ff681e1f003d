/*
 * Specializes two node operations that fold the elements of a value into a target storage: one
 * appends into a SequenceStorage, the other adds into a HashingStorage through a caller-supplied
 * HashingStorageLibrary. Each node keeps a bit set in its state field that records which of its
 * two paths has been set up. execute tries the active paths with their guards and otherwise drops
 * to executeAndSpecialize, which, under the node lock, creates the path's child nodes, sets its
 * bit and runs it. The sequence path takes a PSequence whose lazy class cannot be overridden, and
 * the iterable path takes values that fail that same guard. getCost turns the active bits into
 * uninitialized, monomorphic or polymorphic.
 */
package com.oracle.graal.python.nodes.literal;

import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(StarredExpressionNode.class)
public final class StarredExpressionNodeFactory {

    /**
     * One library factory is shared by both nodes; each specialization asks it for a dispatched
     * PythonObjectLibrary with a limit of 2, which is then adopted as a child.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(StarredExpressionNode.AppendToStorageNode.class)
    private static final class IterableData extends Node {
        @Child GetNextNode next;
        @Child IsBuiltinClassProfile errorProfile;
        @Child SequenceStorageNodes.AppendNode appendNode;
        @Child PythonObjectLibrary plib;

        IterableData() {
        }

        @Override
        public NodeCost getCost() {
            // Reports NONE so this holder adds nothing to the tree's cost; the owning node reports
            // the cost instead.
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected insert so the owning node can adopt each new child with this
            // holder as parent before storing it in a field.
            return super.insert(node);
        }
    }

    @GeneratedBy(StarredExpressionNode.AppendToStorageNode.class)
    public static final class AppendToStorageNodeGen extends StarredExpressionNode.AppendToStorageNode {

        /**
         * Bit 0 marks the sequence path ready and bit 1 the iterable path. Bits are only ever
         * added, so 0 means nothing has run yet and 0b11 means both paths are in use.
         */
        @CompilationFinal private volatile int state;
        /**
         * Assigned only in executeAndSpecialize, together with sequencePlib_, before bit 0 is
         * published.
         */
        @Child private SequenceStorageNodes.ConcatNode sequenceConcatNode_;
        @Child private PythonObjectLibrary sequencePlib_;
        /**
         * Null until the iterable path is first specialized; execute checks it for null before use
         * even when bit 1 is set.
         */
        @Child private IterableData iterableCache;

        private AppendToStorageNodeGen() {
        }

        @Override
        public SequenceStorage execute(VirtualFrame frameValue, SequenceStorage initialSequenceStorageValue, Object iterableValue) {
            // The volatile field is read once so every bit test in this call sees the same value.
            int state_ = state;
            if (state_ != 0) {
                if ((state_ & 0b1) != 0 /* is-active doPSequence(VirtualFrame, SequenceStorage, PSequence, SequenceStorageNodes.ConcatNode, PythonObjectLibrary) */) {
                    if (iterableValue instanceof PSequence) {
                        PSequence iterableCast = (PSequence) iterableValue;
                        // The class is looked up through the cached library on each call, so a
                        // sequence whose class can be overridden falls through to the iterable
                        // check below instead of taking this path.
                        if (PGuards.cannotBeOverridden(sequencePlib_.getLazyPythonClass(iterableCast))) {
                            return doPSequence(initialSequenceStorageValue, iterableCast, sequenceConcatNode_, sequencePlib_);
                        }
                    }
                }
                if ((state_ & 0b10) != 0 /* is-active doIterable(VirtualFrame, SequenceStorage, Object, GetNextNode, IsBuiltinClassProfile, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */) {
                    {
                        IterableData s1_ = iterableCache;
                        if (s1_ != null) {
                            // This is the exact negation of the sequence guard, so a value is
                            // accepted here only when the sequence path would refuse it.
                            if (!(PGuards.isPSequence(iterableValue)) || !PGuards.cannotBeOverridden(s1_.plib.getLazyPythonClass(iterableValue))) {
                                return doIterable(frameValue, initialSequenceStorageValue, iterableValue, s1_.next, s1_.errorProfile, s1_.appendNode, s1_.plib);
                            }
                        }
                    }
                }
            }
            // Reached when no active path accepts the value, for example on the first call with
            // state 0, or on a first plain iterable after only sequences. Compiled code is
            // discarded because the node is about to gain children.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, initialSequenceStorageValue, iterableValue);
        }

        private SequenceStorage executeAndSpecialize(VirtualFrame frameValue, SequenceStorage initialSequenceStorageValue, Object iterableValue) {
            // The node lock serializes specialization so two threads cannot both insert children
            // or race on the state bits.
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_ = state;
                {
                    if (iterableValue instanceof PSequence) {
                        PSequence iterableCast = (PSequence) iterableValue;
                        // A fresh library is created just to test the guard. If the guard fails it
                        // is not stored, and the iterable path below creates its own.
                        PythonObjectLibrary doPSequencePlib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                        if (PGuards.cannotBeOverridden(doPSequencePlib.getLazyPythonClass(iterableCast))) {
                            SequenceStorageNodes.ConcatNode sequenceConcatNodeThis_ = super.insert(StarredExpressionNode.AppendToStorageNode.createConcatStorageNode());
                            this.sequenceConcatNode_ = sequenceConcatNodeThis_;
                            PythonObjectLibrary sequencePlibThis_ = super.insert(doPSequencePlib);
                            this.sequencePlib_ = sequencePlibThis_;
                            // The bit is set only after both child fields are assigned, so a
                            // reader that sees bit 0 also finds sequencePlib_ non-null.
                            state = state_ = state_ | 0b1 /* add-active doPSequence(VirtualFrame, SequenceStorage, PSequence, SequenceStorageNodes.ConcatNode, PythonObjectLibrary) */;
                            // The lock is released before running the specialization so the
                            // concatenation does not hold it. Setting hasLock to false keeps
                            // finally from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return doPSequence(initialSequenceStorageValue, iterableCast, sequenceConcatNodeThis_, sequencePlibThis_);
                        }
                    }
                }
                PythonObjectLibrary doIterablePlib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                if (PGuards.isPSequence(iterableValue) && PGuards.cannotBeOverridden(doIterablePlib.getLazyPythonClass(iterableValue))) {
                    // A value that meets the sequence guard has no iterable path, so it is
                    // rejected, with the storage and the value reported as arguments, instead of
                    // being handled under bit 1.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {initialSequenceStorageValue, iterableValue});
                }
                // Each child is adopted into the holder before the holder is stored in
                // iterableCache, so execute never sees a partly filled holder.
                IterableData s2_ = super.insert(new IterableData());
                s2_.next = s2_.insertAccessor(GetNextNode.create());
                s2_.errorProfile = s2_.insertAccessor(IsBuiltinClassProfile.create());
                s2_.appendNode = s2_.insertAccessor(SequenceStorageNodes.AppendNode.create());
                s2_.plib = s2_.insertAccessor(doIterablePlib);
                iterableCache = s2_;
                state = state_ = state_ | 0b10 /* add-active doIterable(VirtualFrame, SequenceStorage, Object, GetNextNode, IsBuiltinClassProfile, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */;
                lock.unlock();
                hasLock = false;
                return doIterable(frameValue, initialSequenceStorageValue, iterableValue, s2_.next, s2_.errorProfile, s2_.appendNode, s2_.plib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = state;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Subtracting 1 clears the lowest set bit, so the and is zero only when a single
                // bit is set: 0b01 & 0b00 = 0 gives MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives
                // POLYMORPHIC.
                if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each new node starts with state 0 and null children; paths are added as execution meets
         * values.
         */
        public static StarredExpressionNode.AppendToStorageNode create() {
            return new AppendToStorageNodeGen();
        }
    }

    @GeneratedBy(StarredExpressionNode.AppendToSetNode.class)
    private static final class SetPSequenceData extends Node {
        @Child SequenceStorageNodes.LenNode lenNode;
        @Child SequenceStorageNodes.GetItemNode getItemNode;
        @Child PythonObjectLibrary plib;

        SetPSequenceData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    @GeneratedBy(StarredExpressionNode.AppendToSetNode.class)
    private static final class SetIterableData extends Node {
        @Child GetNextNode next;
        @Child IsBuiltinClassProfile errorProfile;
        @Child PythonObjectLibrary plib;

        SetIterableData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    @GeneratedBy(StarredExpressionNode.AppendToSetNode.class)
    public static final class AppendToSetNodeGen extends StarredExpressionNode.AppendToSetNode {

        @CompilationFinal private volatile int state;
        @Child private SetPSequenceData setPSequenceCache;
        @Child private SetIterableData setIterableCache;

        private AppendToSetNodeGen() {
        }

        @Override
        public HashingStorage execute(VirtualFrame frameValue, HashingStorage initialSequenceStorageValue, HashingStorageLibrary hashingStorageLib, Object iterableValue,
                        PArguments.ThreadState state) {
            // The ThreadState parameter is named state and shadows the bit field, so the field
            // must be read and written as this.state throughout this class.
            int state_ = this.state;
            if (state_ != 0) {
                if ((state_ & 0b1) != 0 /* is-active doSetPSequence(VirtualFrame, HashingStorage, HashingStorageLibrary, PSequence, ThreadState, LenNode, GetItemNode, PythonObjectLibrary) */) {
                    if (iterableValue instanceof PSequence) {
                        PSequence iterableCast = (PSequence) iterableValue;
                        {
                            SetPSequenceData s0_ = setPSequenceCache;
                            if (s0_ != null) {
                                if (PGuards.cannotBeOverridden(s0_.plib.getLazyPythonClass(iterableCast))) {
                                    return doSetPSequence(frameValue, initialSequenceStorageValue, hashingStorageLib, iterableCast, state, s0_.lenNode, s0_.getItemNode, s0_.plib);
                                }
                            }
                        }
                    }
                }
                if ((state_ & 0b10) != 0 /* is-active doSetIterable(VirtualFrame, HashingStorage, HashingStorageLibrary, Object, ThreadState, GetNextNode, IsBuiltinClassProfile, PythonObjectLibrary) */) {
                    {
                        SetIterableData s1_ = setIterableCache;
                        if (s1_ != null) {
                            if (!(PGuards.isPSequence(iterableValue)) || !PGuards.cannotBeOverridden(s1_.plib.getLazyPythonClass(iterableValue))) {
                                return doSetIterable(frameValue, initialSequenceStorageValue, hashingStorageLib, iterableValue, state, s1_.next, s1_.errorProfile, s1_.plib);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The ThreadState parameter, not the bit field, is what gets passed on to
            // specialization.
            return executeAndSpecialize(frameValue, initialSequenceStorageValue, hashingStorageLib, iterableValue, state);
        }

        private HashingStorage executeAndSpecialize(VirtualFrame frameValue, HashingStorage initialSequenceStorageValue, HashingStorageLibrary hashingStorageLib, Object iterableValue,
                        PArguments.ThreadState state) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_ = this.state;
                {
                    if (iterableValue instanceof PSequence) {
                        PSequence iterableCast = (PSequence) iterableValue;
                        // As in the storage node, the library first serves only to test the guard;
                        // it is kept in the holder only if the sequence path is taken.
                        PythonObjectLibrary doSetPSequencePlib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                        if (PGuards.cannotBeOverridden(doSetPSequencePlib.getLazyPythonClass(iterableCast))) {
                            SetPSequenceData s0_ = super.insert(new SetPSequenceData());
                            s0_.lenNode = s0_.insertAccessor(SequenceStorageNodes.LenNode.create());
                            s0_.getItemNode = s0_.insertAccessor(SequenceStorageNodes.GetItemNode.create());
                            s0_.plib = s0_.insertAccessor(doSetPSequencePlib);
                            setPSequenceCache = s0_;
                            this.state = state_ = state_ | 0b1 /* add-active doSetPSequence(VirtualFrame, HashingStorage, HashingStorageLibrary, PSequence, ThreadState, LenNode, GetItemNode, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            // The local library passed here is the same instance just adopted into
                            // s0_.
                            return doSetPSequence(frameValue, initialSequenceStorageValue, hashingStorageLib, iterableCast, state, s0_.lenNode, s0_.getItemNode, doSetPSequencePlib);
                        }
                    }
                }
                PythonObjectLibrary doSetIterablePlib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                if (PGuards.isPSequence(iterableValue) && PGuards.cannotBeOverridden(doSetIterablePlib.getLazyPythonClass(iterableValue))) {
                    // The same rejection rule as in the storage node applies, with all four
                    // arguments reported.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, new Object[] {initialSequenceStorageValue, hashingStorageLib, iterableValue, state});
                }
                SetIterableData s1_ = super.insert(new SetIterableData());
                s1_.next = s1_.insertAccessor(GetNextNode.create());
                s1_.errorProfile = s1_.insertAccessor(IsBuiltinClassProfile.create());
                s1_.plib = s1_.insertAccessor(doSetIterablePlib);
                setIterableCache = s1_;
                this.state = state_ = state_ | 0b10 /* add-active doSetIterable(VirtualFrame, HashingStorage, HashingStorageLibrary, Object, ThreadState, GetNextNode, IsBuiltinClassProfile, PythonObjectLibrary) */;
                lock.unlock();
                hasLock = false;
                // Once the bit is set and the lock dropped, later calls with a value that fails
                // the sequence guard take the fast path in execute.
                return doSetIterable(frameValue, initialSequenceStorageValue, hashingStorageLib, iterableValue, state, s1_.next, s1_.errorProfile, doSetIterablePlib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = state;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // This is the same single-bit test as in the storage node.
                if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a fresh node with no active paths.
         */
        public static StarredExpressionNode.AppendToSetNode create() {
            return new AppendToSetNodeGen();
        }
    }
}
