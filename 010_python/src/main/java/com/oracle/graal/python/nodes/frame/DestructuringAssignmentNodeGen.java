/*
 * Assigns a right-hand value to target slots by picking one of six cases from its runtime type and
 * from whether a starred target exists (starredIndex >= 0). The cases are a builtin list, a
 * builtin tuple, their starred forms, and any other value with or without a star. executeWith
 * checks the active cases recorded in the bit set state_ in a fixed order, and on a miss it hands
 * over to executeAndSpecialize. That method, under the node lock, activates a case, caches the
 * child nodes it needs, and runs it. The three non-starred cases keep linked chains of at most
 * three cache entries. The nested starred-write node chooses between a length-keyed path and a
 * generic path in the same way.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.LenNode;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.builtins.TupleNodes;
import com.oracle.graal.python.nodes.builtins.TupleNodes.ConstructTupleNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.statement.StatementNode;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(DestructuringAssignmentNode.class)
public final class DestructuringAssignmentNodeGen extends DestructuringAssignmentNode {

    /**
     * Bit set of active cases: 0b1 writeList, 0b10 writeTuple, 0b100 writeListStarred, 0b1000
     * writeTupleStarred, 0b10000 writeIterable, 0b100000 writeIterableStarred. Bits are only
     * added, under the lock, and never cleared in this class. Because the field is
     * compilation-final, each change must follow an invalidation.
     */
    @CompilationFinal private volatile int state_;
    /**
     * One node shared by all three starred cases; whichever starred case activates first creates
     * it, and the others reuse it.
     */
    @Child private WriteSequenceStorageStarredNode writeStarred;
    /**
     * Head of the chain of list entries; a new entry is put in front of the old head, so the
     * newest is tried first.
     */
    @Child private WriteListData writeList_cache;
    @Child private WriteTupleData writeTuple_cache;
    /**
     * Profile kept by the starred list case; each starred case keeps exactly one, with no chain.
     */
    @Child private IsBuiltinClassProfile writeListStarred_isBuiltinClass_;
    @Child private IsBuiltinClassProfile writeTupleStarred_isBuiltinClass_;
    /**
     * Head of the chain of generic entries, capped at three entries like the list and tuple
     * chains.
     */
    @Child private WriteIterableData writeIterable_cache;
    @Child private ConstructTupleNode writeIterableStarred_constructTupleNode_;
    @Child private IsBuiltinClassProfile writeIterableStarred_tupleProfile_;
    @Child private IsBuiltinClassProfile writeIterableStarred_listProfile_;

    private DestructuringAssignmentNodeGen(ExpressionNode rhs, ReadNode[] slots, int starredIndex, StatementNode[] assignments) {
        super(rhs, slots, starredIndex, assignments);
    }

    /**
     * Fast path. It tries each active case in order and returns after the first match, so a value
     * reaches executeAndSpecialize only when no active case accepts it.
     */
    @Override
    @ExplodeLoop
    public void executeWith(VirtualFrame frameValue, Object iterableValue) {
        // State is read once, so every test in this call sees the same bits even if another thread
        // specializes meanwhile.
        int state = state_;
        if ((state & 0b1) != 0 /* is-active writeList(VirtualFrame, PList, LenNode, GetItemNode, IsBuiltinClassProfile) */ && iterableValue instanceof PList) {
            PList iterableValue_ = (PList) iterableValue;
            // An entry matches when its own profile classifies the list as builtin; if none does,
            // control moves on to the later cases rather than failing.
            for (WriteListData s1_ = this.writeList_cache; s1_ != null; s1_ = s1_.next_) {
                if (isBuiltinList(iterableValue_, s1_.isBuiltinClass_)) {
                    // Entries are only created when starredIndex < 0 (see the guard in
                    // executeAndSpecialize), and this assert restates that guard.
                    assert starredIndex < 0;
                    writeList(frameValue, iterableValue_, s1_.lenNode_, s1_.getItemNode_, s1_.isBuiltinClass_);
                    return;
                }
            }
        }
        if ((state & 0b10) != 0 /* is-active writeTuple(VirtualFrame, PTuple, LenNode, GetItemNode, IsBuiltinClassProfile) */ && iterableValue instanceof PTuple) {
            PTuple iterableValue_ = (PTuple) iterableValue;
            for (WriteTupleData s2_ = this.writeTuple_cache; s2_ != null; s2_ = s2_.next_) {
                if (isBuiltinTuple(iterableValue_, s2_.isBuiltinClass_)) {
                    assert starredIndex < 0;
                    writeTuple(frameValue, iterableValue_, s2_.lenNode_, s2_.getItemNode_, s2_.isBuiltinClass_);
                    return;
                }
            }
        }
        // The starred list case has a single profile, so one check decides it; a list that fails
        // here can still reach the generic cases below.
        if ((state & 0b100) != 0 /* is-active writeListStarred(VirtualFrame, PList, WriteSequenceStorageStarredNode, IsBuiltinClassProfile) */ && iterableValue instanceof PList) {
            PList iterableValue_ = (PList) iterableValue;
            if (isBuiltinList(iterableValue_, this.writeListStarred_isBuiltinClass_)) {
                assert starredIndex >= 0;
                writeListStarred(frameValue, iterableValue_, this.writeStarred, this.writeListStarred_isBuiltinClass_);
                return;
            }
        }
        if ((state & 0b1000) != 0 /* is-active writeTupleStarred(VirtualFrame, PTuple, WriteSequenceStorageStarredNode, IsBuiltinClassProfile) */ && iterableValue instanceof PTuple) {
            PTuple iterableValue_ = (PTuple) iterableValue;
            if (isBuiltinTuple(iterableValue_, this.writeTupleStarred_isBuiltinClass_)) {
                assert starredIndex >= 0;
                writeTupleStarred(frameValue, iterableValue_, this.writeStarred, this.writeTupleStarred_isBuiltinClass_);
                return;
            }
        }
        // One combined mask test skips both generic cases at once when neither is active.
        if ((state & 0b110000) != 0 /* is-active writeIterable(VirtualFrame, Object, ConstructTupleNode, LenNode, GetItemNode, IsBuiltinClassProfile, IsBuiltinClassProfile) || writeIterableStarred(VirtualFrame, Object, ConstructTupleNode, WriteSequenceStorageStarredNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */) {
            if ((state & 0b10000) != 0 /* is-active writeIterable(VirtualFrame, Object, ConstructTupleNode, LenNode, GetItemNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */) {
                for (WriteIterableData s5_ = this.writeIterable_cache; s5_ != null; s5_ = s5_.next_) {
                    // A generic entry applies only when its two profiles say the value is neither
                    // a builtin tuple nor a builtin list, so a PList or PTuple that failed the
                    // earlier builtin checks can still land here.
                    if (!(isBuiltinTuple(iterableValue, s5_.tupleProfile_)) && !(isBuiltinList(iterableValue, s5_.listProfile_))) {
                        assert starredIndex < 0;
                        writeIterable(frameValue, iterableValue, s5_.constructTupleNode_, s5_.lenNode_, s5_.getItemNode_, s5_.tupleProfile_, s5_.listProfile_);
                        return;
                    }
                }
            }
            if ((state & 0b100000) != 0 /* is-active writeIterableStarred(VirtualFrame, Object, ConstructTupleNode, WriteSequenceStorageStarredNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */ && !(isBuiltinTuple(iterableValue, this.writeIterableStarred_tupleProfile_)) && !(isBuiltinList(iterableValue, this.writeIterableStarred_listProfile_))) {
                assert starredIndex >= 0;
                writeIterableStarred(frameValue, iterableValue, this.writeIterableStarred_constructTupleNode_, this.writeStarred, this.writeIterableStarred_tupleProfile_, this.writeIterableStarred_listProfile_);
                return;
            }
        }
        // state_ and the cache fields are compilation-final, so compiled code that assumed the old
        // state is discarded before the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, iterableValue);
    }

    /**
     * Repeats the fast path's order under the node lock. For each case it reuses a matching entry
     * or creates one, publishes the new bit, releases the lock, and only then runs the case. The
     * lock therefore guards only cache and state changes, never the assignment itself.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, Object iterableValue) {
        Lock lock = getLock();
        // Each early exit unlocks and clears this flag, so the finally block unlocks only when no
        // path has done so.
        boolean hasLock = true;
        lock.lock();
        // State is read again under the lock, because another thread may have added cases since
        // the fast path read it.
        int state = state_;
        try {
            if (iterableValue instanceof PList) {
                PList iterableValue_ = (PList) iterableValue;
                // Counts the entries walked without a match; the count limits the chain length
                // when a new entry is considered.
                int writeList_writeList__depth = 0;
                WriteListData s1_ = this.writeList_cache;
                if ((state & 0b1) != 0 /* is-active writeList(VirtualFrame, PList, LenNode, GetItemNode, IsBuiltinClassProfile) */) {
                    while (s1_ != null) {
                        if (isBuiltinList(iterableValue_, s1_.isBuiltinClass_)) {
                            assert starredIndex < 0;
                            break;
                        }
                        s1_ = s1_.next_;
                        writeList_writeList__depth++;
                    }
                }
                // Reached when no entry matched or the chain is empty. When bit 0b1 is inactive
                // the head is still null, because the head is only assigned together with setting
                // that bit.
                if (s1_ == null) {
                    IsBuiltinClassProfile isBuiltinClass__ = super.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinList(iterableValue_, isBuiltinClass__)) {
                        // Depth 0, 1 or 2 allows a new entry; after three non-matching entries
                        // depth is 3, nothing is added, and the list falls through to the later
                        // cases.
                        if ((starredIndex < 0) && writeList_writeList__depth < 3) {
                            // The new entry wraps the current head as its next_, so the chain
                            // grows at the front.
                            s1_ = super.insert(new WriteListData(this.writeList_cache));
                            s1_.lenNode_ = s1_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                            s1_.getItemNode_ = s1_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                            s1_.isBuiltinClass_ = s1_.insertAccessor((isBuiltinClass__));
                            this.writeList_cache = s1_;
                            // The bit is written after the entry is complete and linked, so a
                            // fast-path reader that sees the bit finds a fully built chain.
                            state_ = state = state | 0b1 /* add-active writeList(VirtualFrame, PList, LenNode, GetItemNode, IsBuiltinClassProfile) */;
                        }
                    }
                }
                // Non-null here means either a found entry or the one just created; either way the
                // case runs outside the lock.
                if (s1_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        writeList(frameValue, iterableValue_, s1_.lenNode_, s1_.getItemNode_, s1_.isBuiltinClass_);
                        return;
                    }
                }
            }
            if (iterableValue instanceof PTuple) {
                PTuple iterableValue_ = (PTuple) iterableValue;
                int writeTuple_writeTuple__depth = 0;
                WriteTupleData s2_ = this.writeTuple_cache;
                if ((state & 0b10) != 0 /* is-active writeTuple(VirtualFrame, PTuple, LenNode, GetItemNode, IsBuiltinClassProfile) */) {
                    while (s2_ != null) {
                        if (isBuiltinTuple(iterableValue_, s2_.isBuiltinClass_)) {
                            assert starredIndex < 0;
                            break;
                        }
                        s2_ = s2_.next_;
                        writeTuple_writeTuple__depth++;
                    }
                }
                if (s2_ == null) {
                    IsBuiltinClassProfile isBuiltinClass__ = super.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinTuple(iterableValue_, isBuiltinClass__)) {
                        if ((starredIndex < 0) && writeTuple_writeTuple__depth < 3) {
                            s2_ = super.insert(new WriteTupleData(this.writeTuple_cache));
                            s2_.lenNode_ = s2_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                            s2_.getItemNode_ = s2_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                            s2_.isBuiltinClass_ = s2_.insertAccessor((isBuiltinClass__));
                            this.writeTuple_cache = s2_;
                            state_ = state = state | 0b10 /* add-active writeTuple(VirtualFrame, PTuple, LenNode, GetItemNode, IsBuiltinClassProfile) */;
                        }
                    }
                }
                if (s2_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        writeTuple(frameValue, iterableValue_, s2_.lenNode_, s2_.getItemNode_, s2_.isBuiltinClass_);
                        return;
                    }
                }
            }
            // Starred list case: it activates at most once and has no chain.
            if (iterableValue instanceof PList) {
                PList iterableValue_ = (PList) iterableValue;
                boolean writeListStarred__writeListStarred_doExclude = false;
                // Already active and the stored profile accepts this list, so the value is taken
                // without any new state.
                if ((state & 0b100) != 0 /* is-active writeListStarred(VirtualFrame, PList, WriteSequenceStorageStarredNode, IsBuiltinClassProfile) */ && isBuiltinList(iterableValue_, this.writeListStarred_isBuiltinClass_)) {
                    assert starredIndex >= 0;
                    writeListStarred__writeListStarred_doExclude = true;
                }
                if (!writeListStarred__writeListStarred_doExclude) {
                    IsBuiltinClassProfile isBuiltinClass__ = super.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinList(iterableValue_, isBuiltinClass__)) {
                        // The (state & 0b100) == 0 test makes activation one-time. If the case is
                        // active but its profile rejected the list at the check above, nothing is
                        // changed and the value falls through.
                        if ((starredIndex >= 0) && (state & 0b100) == 0) {
                            // The shared starred writer is created only if no earlier starred case
                            // has already inserted it.
                            if (writeStarred == null) {
                                writeStarred = super.insert((DestructuringAssignmentNodeGen.WriteSequenceStorageStarredNodeGen.create()));
                            }
                            this.writeListStarred_isBuiltinClass_ = super.insert((isBuiltinClass__));
                            state_ = state = state | 0b100 /* add-active writeListStarred(VirtualFrame, PList, WriteSequenceStorageStarredNode, IsBuiltinClassProfile) */;
                            writeListStarred__writeListStarred_doExclude = true;
                        }
                    }
                }
                if (writeListStarred__writeListStarred_doExclude) {
                    {
                        lock.unlock();
                        hasLock = false;
                        writeListStarred(frameValue, iterableValue_, this.writeStarred, this.writeListStarred_isBuiltinClass_);
                        return;
                    }
                }
            }
            // Same one-time activation as the starred list case, using bit 0b1000 and its own
            // profile.
            if (iterableValue instanceof PTuple) {
                PTuple iterableValue_ = (PTuple) iterableValue;
                boolean writeTupleStarred__writeTupleStarred_doExclude = false;
                if ((state & 0b1000) != 0 /* is-active writeTupleStarred(VirtualFrame, PTuple, WriteSequenceStorageStarredNode, IsBuiltinClassProfile) */ && isBuiltinTuple(iterableValue_, this.writeTupleStarred_isBuiltinClass_)) {
                    assert starredIndex >= 0;
                    writeTupleStarred__writeTupleStarred_doExclude = true;
                }
                if (!writeTupleStarred__writeTupleStarred_doExclude) {
                    IsBuiltinClassProfile isBuiltinClass__ = super.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinTuple(iterableValue_, isBuiltinClass__)) {
                        if ((starredIndex >= 0) && (state & 0b1000) == 0) {
                            if (writeStarred == null) {
                                writeStarred = super.insert((DestructuringAssignmentNodeGen.WriteSequenceStorageStarredNodeGen.create()));
                            }
                            this.writeTupleStarred_isBuiltinClass_ = super.insert((isBuiltinClass__));
                            state_ = state = state | 0b1000 /* add-active writeTupleStarred(VirtualFrame, PTuple, WriteSequenceStorageStarredNode, IsBuiltinClassProfile) */;
                            writeTupleStarred__writeTupleStarred_doExclude = true;
                        }
                    }
                }
                if (writeTupleStarred__writeTupleStarred_doExclude) {
                    {
                        lock.unlock();
                        hasLock = false;
                        writeTupleStarred(frameValue, iterableValue_, this.writeStarred, this.writeTupleStarred_isBuiltinClass_);
                        return;
                    }
                }
            }
            // Generic non-starred case. There is no instanceof test, so any value reaches here,
            // including lists and tuples that the earlier cases did not take.
            int writeIterable_writeIterable__depth = 0;
            WriteIterableData s5_ = this.writeIterable_cache;
            if ((state & 0b10000) != 0 /* is-active writeIterable(VirtualFrame, Object, ConstructTupleNode, LenNode, GetItemNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */) {
                while (s5_ != null) {
                    if (!(isBuiltinTuple(iterableValue, s5_.tupleProfile_)) && !(isBuiltinList(iterableValue, s5_.listProfile_))) {
                        assert starredIndex < 0;
                        break;
                    }
                    s5_ = s5_.next_;
                    writeIterable_writeIterable__depth++;
                }
            }
            // The list profile is created and checked only after the tuple check fails, so a
            // builtin tuple never creates the second profile.
            if (s5_ == null) {
                IsBuiltinClassProfile tupleProfile__ = super.insert(IsBuiltinClassProfile.create());
                if (!(isBuiltinTuple(iterableValue, tupleProfile__))) {
                    IsBuiltinClassProfile listProfile__ = super.insert(IsBuiltinClassProfile.create());
                    if (!(isBuiltinList(iterableValue, listProfile__))) {
                        // Same cap as the list and tuple chains: at most three generic entries,
                        // each with its own profiles.
                        if ((starredIndex < 0) && writeIterable_writeIterable__depth < 3) {
                            s5_ = super.insert(new WriteIterableData(this.writeIterable_cache));
                            s5_.constructTupleNode_ = s5_.insertAccessor((TupleNodes.ConstructTupleNode.create()));
                            s5_.lenNode_ = s5_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                            s5_.getItemNode_ = s5_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                            s5_.tupleProfile_ = s5_.insertAccessor((tupleProfile__));
                            s5_.listProfile_ = s5_.insertAccessor((listProfile__));
                            this.writeIterable_cache = s5_;
                            // Published after the entry and all five of its children are inserted,
                            // as with the other chains.
                            state_ = state = state | 0b10000 /* add-active writeIterable(VirtualFrame, Object, ConstructTupleNode, LenNode, GetItemNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */;
                        }
                    }
                }
            }
            if (s5_ != null) {
                {
                    lock.unlock();
                    hasLock = false;
                    writeIterable(frameValue, iterableValue, s5_.constructTupleNode_, s5_.lenNode_, s5_.getItemNode_, s5_.tupleProfile_, s5_.listProfile_);
                    return;
                }
            }
            // Generic starred case: one slot, activated at most once.
            boolean writeIterableStarred__writeIterableStarred_doExclude = false;
            if ((state & 0b100000) != 0 /* is-active writeIterableStarred(VirtualFrame, Object, ConstructTupleNode, WriteSequenceStorageStarredNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */ && !(isBuiltinTuple(iterableValue, this.writeIterableStarred_tupleProfile_)) && !(isBuiltinList(iterableValue, this.writeIterableStarred_listProfile_))) {
                assert starredIndex >= 0;
                writeIterableStarred__writeIterableStarred_doExclude = true;
            }
            if (!writeIterableStarred__writeIterableStarred_doExclude) {
                IsBuiltinClassProfile tupleProfile__ = super.insert(IsBuiltinClassProfile.create());
                if (!(isBuiltinTuple(iterableValue, tupleProfile__))) {
                    IsBuiltinClassProfile listProfile__ = super.insert(IsBuiltinClassProfile.create());
                    if (!(isBuiltinList(iterableValue, listProfile__))) {
                        // Once active, a value its stored profiles reject (see the check above)
                        // cannot activate the case again and ends at the throw below.
                        if ((starredIndex >= 0) && (state & 0b100000) == 0) {
                            // The tuple-construction node belongs to this case alone, while
                            // writeStarred is shared with the other starred cases.
                            this.writeIterableStarred_constructTupleNode_ = super.insert((TupleNodes.ConstructTupleNode.create()));
                            if (writeStarred == null) {
                                writeStarred = super.insert((DestructuringAssignmentNodeGen.WriteSequenceStorageStarredNodeGen.create()));
                            }
                            this.writeIterableStarred_tupleProfile_ = super.insert((tupleProfile__));
                            this.writeIterableStarred_listProfile_ = super.insert((listProfile__));
                            state_ = state = state | 0b100000 /* add-active writeIterableStarred(VirtualFrame, Object, ConstructTupleNode, WriteSequenceStorageStarredNode, IsBuiltinClassProfile, IsBuiltinClassProfile) */;
                            writeIterableStarred__writeIterableStarred_doExclude = true;
                        }
                    }
                }
            }
            if (writeIterableStarred__writeIterableStarred_doExclude) {
                {
                    lock.unlock();
                    hasLock = false;
                    writeIterableStarred(frameValue, iterableValue, this.writeIterableStarred_constructTupleNode_, this.writeStarred, this.writeIterableStarred_tupleProfile_, this.writeIterableStarred_listProfile_);
                    return;
                }
            }
            // No case accepts the value. One example is a builtin list with starredIndex < 0 when
            // the list chain already holds three non-matching entries and new profiles still
            // classify it as builtin, so the generic case refuses it too.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, iterableValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports how specialized the node is from state_ and the chain lengths; it is read-only and
     * changes no state.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so zero means exactly one case is
            // active. For 0b100, 0b100 & 0b011 = 0; for 0b101, 0b101 & 0b100 = 0b100, which is
            // polymorphic.
            if ((state & (state - 1)) == 0) {
                WriteListData s1_ = this.writeList_cache;
                WriteTupleData s2_ = this.writeTuple_cache;
                WriteIterableData s5_ = this.writeIterable_cache;
                // Even with one case active, a chain holding two or more entries makes the node
                // polymorphic.
                if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s5_ == null || s5_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Factory that passes all four arguments unchanged to the superclass constructor.
     */
    public static DestructuringAssignmentNode create(ExpressionNode rhs, ReadNode[] slots, int starredIndex, StatementNode[] assignments) {
        return new DestructuringAssignmentNodeGen(rhs, slots, starredIndex, assignments);
    }

    /**
     * One entry of the list chain: the nodes writeList receives, plus the profile that decides
     * whether the entry matches.
     */
    @GeneratedBy(DestructuringAssignmentNode.class)
    private static final class WriteListData extends Node {

        @Child WriteListData next_;
        @Child LenNode lenNode_;
        @Child GetItemNode getItemNode_;
        @Child IsBuiltinClassProfile isBuiltinClass_;

        WriteListData(WriteListData next_) {
            this.next_ = next_;
        }

        /**
         * An entry adds no cost of its own; the outer node's getCost accounts for the chains.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * Tuple-chain entry; it has the same layout and role as the list entry.
     */
    @GeneratedBy(DestructuringAssignmentNode.class)
    private static final class WriteTupleData extends Node {

        @Child WriteTupleData next_;
        @Child LenNode lenNode_;
        @Child GetItemNode getItemNode_;
        @Child IsBuiltinClassProfile isBuiltinClass_;

        WriteTupleData(WriteTupleData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * Generic-chain entry. It holds two profiles, because matching requires both the tuple test
     * and the list test to fail.
     */
    @GeneratedBy(DestructuringAssignmentNode.class)
    private static final class WriteIterableData extends Node {

        @Child WriteIterableData next_;
        @Child ConstructTupleNode constructTupleNode_;
        @Child LenNode lenNode_;
        @Child GetItemNode getItemNode_;
        @Child IsBuiltinClassProfile tupleProfile_;
        @Child IsBuiltinClassProfile listProfile_;

        WriteIterableData(WriteIterableData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * Writes elements from a SequenceStorage. Bit 0b1 of state_ selects doExploded, keyed on one
     * storage length; bit 0b10 selects doGeneric, which accepts any length. Seeing a second length
     * moves the node to doGeneric for good.
     */
    @GeneratedBy(WriteSequenceStorageStarredNode.class)
    static final class WriteSequenceStorageStarredNodeGen extends WriteSequenceStorageStarredNode {

        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 here permanently bars doExploded once the node has moved to doGeneric.
         */
        @CompilationFinal private volatile int exclude_;
        @Child private GetItemNode getItemNode;
        @Child private LenNode lenNode;
        /**
         * Storage length recorded when doExploded activated. The fast path uses doExploded only
         * while the current length equals it.
         */
        @CompilationFinal private int exploded_cachedLength_;

        private WriteSequenceStorageStarredNodeGen() {
        }

        @Override
        void execute(VirtualFrame frameValue, SequenceStorage listValue, WriteNode[] elementWriters, int starredIndex) {
            int state = state_;
            if (state != 0 /* is-active doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) || doGeneric(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode) */) {
                // lenNode is inserted before bit 0b1 is set, so it is non-null whenever this
                // length check runs.
                if ((state & 0b1) != 0 /* is-active doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */ && WriteSequenceStorageStarredNode.getLength(lenNode, listValue) == exploded_cachedLength_) {
                    doExploded(frameValue, listValue, elementWriters, starredIndex, getItemNode, lenNode, exploded_cachedLength_);
                    return;
                }
                if ((state & 0b10) != 0 /* is-active doGeneric(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode) */) {
                    doGeneric(frameValue, listValue, elementWriters, starredIndex, getItemNode, lenNode);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frameValue, listValue, elementWriters, starredIndex);
        }

        /**
         * Under the lock, it either activates doExploded with the current length or switches to
         * doGeneric. As in the outer node, it unlocks before running the chosen method.
         */
        private void executeAndSpecialize(VirtualFrame frameValue, SequenceStorage listValue, WriteNode[] elementWriters, int starredIndex) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // doExploded is still allowed only while no exclude bit is set.
                if (exclude == 0 /* is-not-excluded doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */) {
                    boolean writeExploded__writeExploded_doExclude = false;
                    if ((state & 0b1) != 0 /* is-active doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */ && WriteSequenceStorageStarredNode.getLength(lenNode, listValue) == exploded_cachedLength_) {
                        writeExploded__writeExploded_doExclude = true;
                    }
                    if (!writeExploded__writeExploded_doExclude) {
                        LenNode lenNode__ = super.insert(LenNode.create());
                        // The length measured here becomes the key of doExploded if this call
                        // activates it.
                        int exploded_cachedLength__ = WriteSequenceStorageStarredNode.getLength(lenNode__, listValue);
                        if (WriteSequenceStorageStarredNode.getLength(lenNode__, listValue) == exploded_cachedLength__) {
                            // Activation happens only once. If doExploded is already active for
                            // another length, this call falls to the generic switch below.
                            if ((state & 0b1) == 0 /* is-not doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */) {
                                if (getItemNode == null) {
                                    getItemNode = super.insert(((GetItemNode.create())));
                                }
                                if (lenNode == null) {
                                    // The freshly created LenNode is adopted only when no lenNode
                                    // exists yet.
                                    lenNode = super.insert(lenNode__);
                                }
                                // Example: the first call with a storage of length 3 records 3;
                                // later calls with length 3 take doExploded; a call with length 4
                                // misses and causes the switch to doGeneric.
                                exploded_cachedLength_ = exploded_cachedLength__;
                                state_ = state = state | 0b1 /* add-active doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */;
                                writeExploded__writeExploded_doExclude = true;
                            }
                        }
                    }
                    if (writeExploded__writeExploded_doExclude) {
                        {
                            lock.unlock();
                            hasLock = false;
                            doExploded(frameValue, listValue, elementWriters, starredIndex, getItemNode, lenNode, exploded_cachedLength_);
                            return;
                        }
                    }
                }
                {
                    // Reached when doExploded is excluded, or when it cannot serve this length.
                    // Missing children are created first so doGeneric always receives non-null
                    // nodes.
                    if (getItemNode == null) {
                        getItemNode = super.insert(((GetItemNode.create())));
                    }
                    if (lenNode == null) {
                        lenNode = super.insert(((LenNode.create())));
                    }
                    // Excluding doExploded stops the branch above from ever reactivating it, so
                    // the state settles on doGeneric.
                    exclude_ = exclude = exclude | 0b1 /* exclude doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */;
                    // The doExploded bit is cleared while doGeneric's bit is added, so state goes
                    // from 0b1 to 0b10 and still holds a single bit.
                    state &= ~0b1 /* remove-active doExploded(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode, int) */;
                    state_ = state = state | 0b10 /* add-active doGeneric(VirtualFrame, SequenceStorage, WriteNode[], int, GetItemNode, LenNode) */;
                }
                // Unlocks before doGeneric runs, and clears hasLock so the finally block does not
                // unlock again.
                lock.unlock();
                hasLock = false;
                doGeneric(frameValue, listValue, elementWriters, starredIndex, getItemNode, lenNode);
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
                // Exactly one set bit means monomorphic. Since the switch clears doExploded's bit,
                // state is always 0, 0b1 or 0b10.
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Called from the outer node when the first starred case activates.
         */
        public static WriteSequenceStorageStarredNode create() {
            return new WriteSequenceStorageStarredNodeGen();
        }
    }
}
