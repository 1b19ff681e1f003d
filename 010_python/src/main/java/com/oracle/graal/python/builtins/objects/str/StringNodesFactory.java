/*
 * Holds the specializing node classes behind a set of string operations: a checked cast to a Java
 * string, forward and reverse substring search, joining an iterable with a separator, appending an
 * argument to a StringBuilder, measuring a length, and turning a PString into a Java String. Each
 * stateful node keeps an int bitmask of active specializations in state_, and some also keep an
 * exclude_ mask of specializations that a more general one replaced. On a miss, execute
 * deoptimizes and calls executeAndSpecialize, which builds cached helpers under the node's lock,
 * publishes the new bits and runs the chosen specialization after unlocking.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Static holder only: each nested class extends the matching node type in StringNodes and supplies
 * execute, a create() factory and getCost(), while the specialization methods such as doConvert,
 * find or doPSequence come from the superclass and are called unchanged.
 */
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

    /**
     * Library factories resolved once and shared by every node below; they hand out libraries
     * bound to one receiver (create), dispatched ones with a fixed limit (createDispatched), and
     * uncached ones (getUncached).
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Wraps a single specialization, doConvert, whose three helper nodes are built on first use
     * and kept in convert_cache; after that every call goes straight to doConvert with the same
     * helpers.
     */
    @GeneratedBy(StringNodes.CastToJavaStringCheckedNode.class)
    public static final class CastToJavaStringCheckedNodeGen extends StringNodes.CastToJavaStringCheckedNode {

        /**
         * Bit 0b1 set means convert_cache is filled. Volatile so a thread that sees the bit also
         * sees the cache written before it; CompilationFinal so compiled code folds it as a
         * constant and relies on invalidation when it changes.
         */
        @CompilationFinal private volatile int state_;

        /**
         * Holds the three helpers passed to doConvert; null until the first executeAndSpecialize.
         */
        @Child private ConvertData convert_cache;

        private CastToJavaStringCheckedNodeGen() {
        }

        @Override
        public String execute(Object value, String errorMessage, Object[] format) {
            // The state is read once, so every check in this call uses the same snapshot even if
            // another thread specializes at the same time.
            int state = state_;
            if (state != 0 /* is-active doConvert(Object, String, Object[], CastToJavaStringNode, BranchProfile, PRaiseNode) */) {
                ConvertData s1_ = convert_cache;
                // A null cache sends the call to the slow path below instead of dereferencing it.
                if (s1_ != null) {
                    return doConvert(value, errorMessage, format, s1_.castToJavaStringNode_, s1_.errorBranch_, s1_.raiseNode_);
                }
            }
            // Reached on the first call: compiled code that assumed the uninitialized state is
            // dropped, and specialization continues in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value, errorMessage, format);
        }

        /**
         * Creates the cache under the node's lock, publishes bit 0b1 and calls doConvert after
         * releasing the lock. Two threads that both reach this method each build a ConvertData;
         * the later assignment to convert_cache replaces the earlier one.
         */
        private String executeAndSpecialize(Object value, String errorMessage, Object[] format) {
            Lock lock = getLock();
            // hasLock records whether the finally block still owes an unlock. It is cleared just
            // before the early unlock, so an exception while building the cache still releases the
            // lock, and one thrown from doConvert does not unlock twice.
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                {
                    // insert adopts the holder as a child of this node; its own children are then
                    // adopted into the holder through insertAccessor, so all of them sit in the
                    // node tree.
                    ConvertData s1_ = super.insert(new ConvertData());
                    s1_.castToJavaStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                    s1_.errorBranch_ = BranchProfile.create();
                    s1_.raiseNode_ = s1_.insertAccessor(PRaiseNode.create());
                    // The cache is stored before the state bit, so any reader that sees bit 0b1
                    // through the volatile state_ also finds the filled cache.
                    convert_cache = s1_;
                    state = state | 0b1 /* add-active doConvert(Object, String, Object[], CastToJavaStringNode, BranchProfile, PRaiseNode) */;
                    state_ = state;
                    // Unlocking before the call keeps the lock out of doConvert and anything it
                    // calls.
                    lock.unlock();
                    hasLock = false;
                    return doConvert(value, errorMessage, format, s1_.castToJavaStringNode_, s1_.errorBranch_, s1_.raiseNode_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports UNINITIALIZED until the single specialization is active, and MONOMORPHIC
         * afterwards.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call returns a new node with no active specialization.
         */
        public static StringNodes.CastToJavaStringCheckedNode create() {
            return new CastToJavaStringCheckedNodeGen();
        }

        /**
         * Groups the helper nodes of doConvert so they are created and published together.
         */
        @GeneratedBy(StringNodes.CastToJavaStringCheckedNode.class)
        private static final class ConvertData extends Node {
            @Child CastToJavaStringNode castToJavaStringNode_;
            /**
             * BranchProfile is not a Node, so it is a CompilationFinal field rather than a child.
             */
            @CompilationFinal BranchProfile errorBranch_;
            @Child PRaiseNode raiseNode_;

            ConvertData() {
            }

            /**
             * NONE keeps the holder from adding to the reported cost; the outer node's getCost
             * speaks for the whole group.
             */
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Exposes Node.insert so the outer class can adopt children into this holder.
             */
            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
    }

    /**
     * Stateless: execute forwards its four arguments to the inherited find on every call, so the
     * node never changes and reports MONOMORPHIC.
     */
    @GeneratedBy(StringNodes.FindNode.class)
    public static final class FindNodeGen extends StringNodes.FindNode {

        private FindNodeGen() {
        }

        @Override
        public int execute(String text, String pattern, int start, int end) {
            return find(text, pattern, start, end);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        public static StringNodes.FindNode create() {
            return new FindNodeGen();
        }
    }

    /**
     * Joins the items of an iterable with a separator string by one of three routes: a String
     * iterable goes to doString, an exact list or tuple to doPSequence with per-shape cached
     * helpers, and any other value to doGeneric. doGeneric first keeps a list of receiver-bound
     * libraries; once that list is full, it is replaced by one entry that uses the uncached
     * library for any receiver.
     */
    @GeneratedBy(StringNodes.JoinInternalNode.class)
    public static final class JoinInternalNodeGen extends StringNodes.JoinInternalNode {

        /**
         * Active bits: 0b1 doString, 0b10 doPSequence, 0b100 doGeneric with cached libraries,
         * 0b1000 doGeneric with the uncached library.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 records that the cached-library doGeneric was replaced by the uncached one, so
         * executeAndSpecialize never adds generic0 entries again.
         */
        @CompilationFinal private volatile int exclude_;

        /**
         * Head of up to three PSequenceData entries, newest first, each with its own dispatched
         * library and list and tuple profiles.
         */
        @Child private PSequenceData pSequence_cache;
        /**
         * Head of the generic0 entries, each bound to the receivers its library accepts; set to
         * null when the uncached variant takes over.
         */
        @Child private Generic0Data generic0_cache;
        /**
         * Single holder for the uncached-library doGeneric; its helper nodes serve every receiver.
         */
        @Child private Generic1Data generic1_cache;

        private JoinInternalNodeGen() {
        }

        @Override
        @ExplodeLoop
        public String execute(VirtualFrame frameValue, String string, Object iterable) {
            // Specializations are tried in the order doString, doPSequence, cached doGeneric,
            // uncached doGeneric, and the first match returns.
            int state = state_;
            if (state != 0 /* is-active doString(String, String) || doPSequence(VirtualFrame, String, PSequence, PythonObjectLibrary, IsBuiltinClassProfile, IsBuiltinClassProfile, GetSequenceStorageNode, LenNode, ConditionProfile, ConditionProfile, GetItemNode, CastToJavaStringCheckedNode, PRaiseNode) || doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) || doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */) {
                // While doString is active a String is handled here; if only the generic bits were
                // active, a String would reach doGeneric instead.
                if ((state & 0b1) != 0 /* is-active doString(String, String) */ && iterable instanceof String) {
                    String iterableString_ = (String) iterable;
                    return doString(string, iterableString_);
                }
                // The instanceof test is only the type half of the guard; each entry then checks
                // isExactlyListOrTuple with its own library and profiles, because a PSequence that
                // is not exactly a list or tuple must go elsewhere.
                if ((state & 0b10) != 0 /* is-active doPSequence(VirtualFrame, String, PSequence, PythonObjectLibrary, IsBuiltinClassProfile, IsBuiltinClassProfile, GetSequenceStorageNode, LenNode, ConditionProfile, ConditionProfile, GetItemNode, CastToJavaStringCheckedNode, PRaiseNode) */ && iterable instanceof PSequence) {
                    PSequence iterablePSequence_ = (PSequence) iterable;
                    PSequenceData s2_ = pSequence_cache;
                    // Walks the entries newest first: with entries A then B added, the order is B,
                    // A. A value that no entry accepts leaves the loop and reaches the generic
                    // checks.
                    while (s2_ != null) {
                        if (isExactlyListOrTuple(s2_.plib_, s2_.tupleProfile_, s2_.listProfile_, iterablePSequence_)) {
                            return doPSequence(frameValue, string, iterablePSequence_, s2_.plib_, s2_.tupleProfile_, s2_.listProfile_, s2_.getSequenceStorageNode_, s2_.lenNode_, s2_.isEmptyProfile_, s2_.isSingleItemProfile_, s2_.getItemNode_, s2_.castToJavaStringNode_, s2_.raise_);
                        }
                        s2_ = s2_.next_;
                    }
                }
                if ((state & 0b1100) != 0 /* is-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) || doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */) {
                    if ((state & 0b100) != 0 /* is-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */) {
                        Generic0Data s3_ = generic0_cache;
                        while (s3_ != null) {
                            // accepts ties the entry to the receivers its library was created for;
                            // if no entry accepts, the value is of a new kind and may get a new
                            // entry on the slow path.
                            if (s3_.lib_.accepts(iterable)) {
                                return doGeneric(frameValue, string, iterable, s3_.raise_, s3_.lib_, s3_.nextNode_, s3_.errorProfile0_, s3_.errorProfile1_, s3_.errorProfile2_, s3_.castStrNode_);
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    // The uncached variant takes any receiver, so when it is active it is the last
                    // resort before specializing again.
                    if ((state & 0b1000) != 0 /* is-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */) {
                        Generic1Data s4_ = generic1_cache;
                        if (s4_ != null) {
                            // This node is made the encapsulating node while the uncached library
                            // runs, so those calls are attributed here; the previous value is
                            // restored in finally, even when doGeneric raises.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, string, iterable, s4_.raise_, lib, s4_.nextNode_, s4_.errorProfile0_, s4_.errorProfile1_, s4_.errorProfile2_, s4_.castStrNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
            }
            // No active specialization matched this value, so compiled code is dropped and the
            // state is extended in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, string, iterable);
        }

        /**
         * Decides under the lock which specialization handles this value, adds its bit and any
         * cache entry, then runs it unlocked.
         */
        private String executeAndSpecialize(VirtualFrame frameValue, String string, Object iterable) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // A String iterable needs no helpers, so only the bit is set.
                if (iterable instanceof String) {
                    String iterableString_ = (String) iterable;
                    state = state | 0b1 /* add-active doString(String, String) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doString(string, iterableString_);
                }
                if (iterable instanceof PSequence) {
                    PSequence iterablePSequence_ = (PSequence) iterable;
                    {
                        // count2_ counts the entries passed during the walk and is checked against
                        // the limit of three below.
                        int count2_ = 0;
                        PSequenceData s2_ = pSequence_cache;
                        // If the bit is clear, no entry has been stored yet, so the walk is
                        // skipped with a count of zero.
                        if ((state & 0b10) != 0 /* is-active doPSequence(VirtualFrame, String, PSequence, PythonObjectLibrary, IsBuiltinClassProfile, IsBuiltinClassProfile, GetSequenceStorageNode, LenNode, ConditionProfile, ConditionProfile, GetItemNode, CastToJavaStringCheckedNode, PRaiseNode) */) {
                            while (s2_ != null) {
                                if (isExactlyListOrTuple(s2_.plib_, s2_.tupleProfile_, s2_.listProfile_, iterablePSequence_)) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            // A fresh dispatched library (limit 3) and two class profiles are
                            // built first because the guard needs them; they become the new
                            // entry's children only if the guard passes.
                            PythonObjectLibrary plib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            IsBuiltinClassProfile tupleProfile = super.insert(IsBuiltinClassProfile.create());
                            IsBuiltinClassProfile listProfile = super.insert(IsBuiltinClassProfile.create());
                            if (isExactlyListOrTuple(plib, tupleProfile, listProfile, iterablePSequence_)) {
                                // Limit of three entries: with three entries already present and
                                // none matching, count2_ is 3, no entry is added, s2_ stays null,
                                // and the value falls through to the generic route.
                                if (count2_ < 3) {
                                    // The new entry links to the current head and then becomes the
                                    // head, which keeps the list newest first.
                                    s2_ = super.insert(new PSequenceData(pSequence_cache));
                                    s2_.plib_ = s2_.insertAccessor(plib);
                                    s2_.tupleProfile_ = s2_.insertAccessor(tupleProfile);
                                    s2_.listProfile_ = s2_.insertAccessor(listProfile);
                                    s2_.getSequenceStorageNode_ = s2_.insertAccessor(SequenceNodes.GetSequenceStorageNode.create());
                                    s2_.lenNode_ = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                                    s2_.isEmptyProfile_ = ConditionProfile.create();
                                    s2_.isSingleItemProfile_ = ConditionProfile.create();
                                    s2_.getItemNode_ = s2_.insertAccessor(SequenceStorageNodes.GetItemNode.create());
                                    s2_.castToJavaStringNode_ = s2_.insertAccessor(CastToJavaStringCheckedNodeGen.create());
                                    s2_.raise_ = s2_.insertAccessor(PRaiseNode.create());
                                    // The head is published before the state bit, so a reader that
                                    // sees 0b10 also sees the entry.
                                    pSequence_cache = s2_;
                                    state = state | 0b10 /* add-active doPSequence(VirtualFrame, String, PSequence, PythonObjectLibrary, IsBuiltinClassProfile, IsBuiltinClassProfile, GetSequenceStorageNode, LenNode, ConditionProfile, ConditionProfile, GetItemNode, CastToJavaStringCheckedNode, PRaiseNode) */;
                                    state_ = state;
                                }
                            }
                        }
                        // s2_ is non-null when an existing entry matched or a new one was added;
                        // either way doPSequence runs with that entry's helpers.
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doPSequence(frameValue, string, iterablePSequence_, s2_.plib_, s2_.tupleProfile_, s2_.listProfile_, s2_.getSequenceStorageNode_, s2_.lenNode_, s2_.isEmptyProfile_, s2_.isSingleItemProfile_, s2_.getItemNode_, s2_.castToJavaStringNode_, s2_.raise_);
                        }
                    }
                }
                {
                    // Skipped once the cached-library generic variant is excluded; from then on
                    // every value not handled above goes to the uncached variant.
                    if ((exclude & 0b1) == 0) {
                        int count3_ = 0;
                        Generic0Data s3_ = generic0_cache;
                        if ((state & 0b100) != 0 /* is-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */) {
                            while (s3_ != null) {
                                if (s3_.lib_.accepts(iterable)) {
                                    break;
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            // Entries are limited by
                            // PythonOptions.getCallSiteInlineCacheMaxDepth(). For example, with a
                            // depth of 2 and two entries whose libraries reject this value,
                            // count3_ is 2 and control passes to the uncached variant below.
                            if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                s3_ = super.insert(new Generic0Data(generic0_cache));
                                s3_.raise_ = s3_.insertAccessor(PRaiseNode.create());
                                // The library is created for this very value, so the entry later
                                // serves only values its accepts test admits.
                                s3_.lib_ = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(iterable));
                                s3_.nextNode_ = s3_.insertAccessor(GetNextNode.create());
                                s3_.errorProfile0_ = s3_.insertAccessor(IsBuiltinClassProfile.create());
                                s3_.errorProfile1_ = s3_.insertAccessor(IsBuiltinClassProfile.create());
                                s3_.errorProfile2_ = s3_.insertAccessor(IsBuiltinClassProfile.create());
                                s3_.castStrNode_ = s3_.insertAccessor(CastToJavaStringNode.create());
                                generic0_cache = s3_;
                                state = state | 0b100 /* add-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */;
                                state_ = state;
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, string, iterable, s3_.raise_, s3_.lib_, s3_.nextNode_, s3_.errorProfile0_, s3_.errorProfile1_, s3_.errorProfile2_, s3_.castStrNode_);
                        }
                    }
                    // Reached when the cached-library variant is excluded or full; the node
                    // switches to one uncached-library entry that takes any value.
                    Generic1Data s4_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            s4_ = super.insert(new Generic1Data());
                            s4_.raise_ = s4_.insertAccessor(PRaiseNode.create());
                            // The uncached library is not stored; the fast path fetches it again
                            // on each call.
                            PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            s4_.nextNode_ = s4_.insertAccessor(GetNextNode.create());
                            s4_.errorProfile0_ = s4_.insertAccessor(IsBuiltinClassProfile.create());
                            s4_.errorProfile1_ = s4_.insertAccessor(IsBuiltinClassProfile.create());
                            s4_.errorProfile2_ = s4_.insertAccessor(IsBuiltinClassProfile.create());
                            s4_.castStrNode_ = s4_.insertAccessor(CastToJavaStringNode.create());
                            generic1_cache = s4_;
                            // The exclude bit, clearing generic0_cache and swapping bit 0b100 for
                            // 0b1000 go together. For example, state 0b110 becomes 0b110 &
                            // 0xfffffffb = 0b010 and then 0b1010, so the fast path no longer tries
                            // the dropped entries.
                            exclude = exclude | 0b1 /* add-excluded doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */;
                            exclude_ = exclude;
                            generic0_cache = null;
                            state = state & 0xfffffffb /* remove-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */;
                            state = state | 0b1000 /* add-active doGeneric(VirtualFrame, String, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, CastToJavaStringNode) */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, string, iterable, s4_.raise_, lib, s4_.nextNode_, s4_.errorProfile0_, s4_.errorProfile1_, s4_.errorProfile2_, s4_.castStrNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports UNINITIALIZED with no bits, MONOMORPHIC when exactly one bit is set and neither
         * entry list has more than one entry, and POLYMORPHIC otherwise. state & (state - 1)
         * clears the lowest set bit: 0b100 & 0b011 = 0 means a single bit, while 0b110 gives
         * 0b100, meaning two bits.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    PSequenceData s2_ = pSequence_cache;
                    Generic0Data s3_ = generic0_cache;
                    if ((s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Each call returns a new node with empty caches.
         */
        public static StringNodes.JoinInternalNode create() {
            return new JoinInternalNodeGen();
        }

        /**
         * One cached doPSequence route: its library and profiles decide the guard, and the other
         * children are the helpers doPSequence receives.
         */
        @GeneratedBy(StringNodes.JoinInternalNode.class)
        private static final class PSequenceData extends Node {
            /**
             * The next older entry, or null at the end of the list.
             */
            @Child PSequenceData next_;
            @Child PythonObjectLibrary plib_;
            @Child IsBuiltinClassProfile tupleProfile_;
            @Child IsBuiltinClassProfile listProfile_;
            @Child SequenceNodes.GetSequenceStorageNode getSequenceStorageNode_;
            @Child SequenceStorageNodes.LenNode lenNode_;
            /**
             * ConditionProfiles are not Nodes, so they are CompilationFinal fields instead of
             * children.
             */
            @CompilationFinal ConditionProfile isEmptyProfile_;
            @CompilationFinal ConditionProfile isSingleItemProfile_;
            @Child SequenceStorageNodes.GetItemNode getItemNode_;
            /**
             * Filled by CastToJavaStringCheckedNodeGen.create, so each entry has its own checked
             * cast node.
             */
            @Child StringNodes.CastToJavaStringCheckedNode castToJavaStringNode_;
            @Child PRaiseNode raise_;

            PSequenceData(PSequenceData next_) {
                this.next_ = next_;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * One cached-library doGeneric route, bound through lib_ to the receivers it accepts.
         */
        @GeneratedBy(StringNodes.JoinInternalNode.class)
        private static final class Generic0Data extends Node {
            @Child Generic0Data next_;
            @Child PRaiseNode raise_;
            @Child PythonObjectLibrary lib_;
            @Child GetNextNode nextNode_;
            @Child IsBuiltinClassProfile errorProfile0_;
            @Child IsBuiltinClassProfile errorProfile1_;
            @Child IsBuiltinClassProfile errorProfile2_;
            @Child CastToJavaStringNode castStrNode_;

            Generic0Data(Generic0Data next_) {
                this.next_ = next_;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Holds the same helpers as Generic0Data but no library or link: the uncached library is
         * looked up per call, and only one holder exists.
         */
        @GeneratedBy(StringNodes.JoinInternalNode.class)
        private static final class Generic1Data extends Node {
            @Child PRaiseNode raise_;
            @Child GetNextNode nextNode_;
            @Child IsBuiltinClassProfile errorProfile0_;
            @Child IsBuiltinClassProfile errorProfile1_;
            @Child IsBuiltinClassProfile errorProfile2_;
            @Child CastToJavaStringNode castStrNode_;

            Generic1Data() {
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
    }

    /**
     * Same shape as FindNodeGen: no state, every call forwards to the inherited find, and the cost
     * is a constant MONOMORPHIC.
     */
    @GeneratedBy(StringNodes.RFindNode.class)
    public static final class RFindNodeGen extends StringNodes.RFindNode {

        private RFindNodeGen() {
        }

        @Override
        public int execute(String text, String pattern, int start, int end) {
            return find(text, pattern, start, end);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        public static StringNodes.RFindNode create() {
            return new RFindNodeGen();
        }
    }

    /**
     * Appends one argument to a StringBuilder according to its runtime type: None, int, long,
     * PInt, String, or any other object that is not an integer, PInt or None. The helper nodes are
     * fields of the node itself; they are shared by the specializations that need them and created
     * the first time one of those specializations activates.
     */
    @GeneratedBy(StringNodes.SpliceNode.class)
    public static final class SpliceNodeGen extends StringNodes.SpliceNode {

        /**
         * Active bits: 0b1 doNone, 0b10 doInt, 0b100 doLong, 0b1000 doPInt, 0b10000 doString,
         * 0b100000 doObject.
         */
        @CompilationFinal private volatile int state_;

        /**
         * Shared by doInt, doLong, doPInt and doObject, and created by whichever of them activates
         * first.
         */
        @Child private PRaiseNode raise;
        /**
         * Shared by doLong and doPInt, and created the first time either one activates.
         */
        @CompilationFinal private BranchProfile overflow;
        /**
         * Used only by doObject and created when that specialization activates.
         */
        @Child private CastToJavaStringNode object_castToJavaStringNode_;

        private SpliceNodeGen() {
        }

        @Override
        public void execute(StringBuilder buffer, Object arg) {
            int state = state_;
            if (state != 0 /* is-active doNone(StringBuilder, PNone) || doInt(StringBuilder, int, PRaiseNode) || doLong(StringBuilder, long, PRaiseNode, BranchProfile) || doPInt(StringBuilder, PInt, PRaiseNode, BranchProfile) || doString(StringBuilder, String) || doObject(StringBuilder, Object, PRaiseNode, CastToJavaStringNode) */) {
                // A PNone must also pass PGuards.isNone; one that fails skips doNone and is tested
                // against the later specializations.
                if ((state & 0b1) != 0 /* is-active doNone(StringBuilder, PNone) */ && arg instanceof PNone) {
                    PNone argPNone_ = (PNone) arg;
                    if (PGuards.isNone(argPNone_)) {
                        doNone(buffer, argPNone_);
                        return;
                    }
                }
                // A boxed Integer is unboxed before doInt; a Long never matches here and goes to
                // doLong.
                if ((state & 0b10) != 0 /* is-active doInt(StringBuilder, int, PRaiseNode) */ && arg instanceof Integer) {
                    int argInt_ = (int) (Integer) arg;
                    doInt(buffer, argInt_, raise);
                    return;
                }
                if ((state & 0b100) != 0 /* is-active doLong(StringBuilder, long, PRaiseNode, BranchProfile) */ && arg instanceof Long) {
                    long argLong_ = (long) (Long) arg;
                    doLong(buffer, argLong_, raise, overflow);
                    return;
                }
                if ((state & 0b1000) != 0 /* is-active doPInt(StringBuilder, PInt, PRaiseNode, BranchProfile) */ && arg instanceof PInt) {
                    PInt argPInt_ = (PInt) arg;
                    doPInt(buffer, argPInt_, raise, overflow);
                    return;
                }
                if ((state & 0b10000) != 0 /* is-active doString(StringBuilder, String) */ && arg instanceof String) {
                    String argString_ = (String) arg;
                    doString(buffer, argString_);
                    return;
                }
                // doObject's guard rejects integers, PInt and None through PGuards, not by type.
                // So if doObject is active and doString is not yet active, a String is handled by
                // doObject here.
                if ((state & 0b100000) != 0 /* is-active doObject(StringBuilder, Object, PRaiseNode, CastToJavaStringNode) */ && !PGuards.isInteger(arg) && !PGuards.isPInt(arg) && !PGuards.isNone(arg)) {
                    Object argObject_ = (Object) arg;
                    doObject(buffer, argObject_, raise, object_castToJavaStringNode_);
                    return;
                }
            }
            // No active specialization took the argument, so compiled code is dropped and the node
            // specializes for it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(buffer, arg);
        }

        /**
         * Tries the six guards in the same order as execute; the first that holds creates any
         * missing shared helpers, adds its bit and runs unlocked.
         */
        private void executeAndSpecialize(StringBuilder buffer, Object arg) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (arg instanceof PNone) {
                    PNone argPNone_ = (PNone) arg;
                    if (PGuards.isNone(argPNone_)) {
                        state = state | 0b1 /* add-active doNone(StringBuilder, PNone) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        doNone(buffer, argPNone_);
                        return;
                    }
                }
                if (arg instanceof Integer) {
                    int argInt_ = (int) (Integer) arg;
                    // raise is created once and kept; specializations that activate later find it
                    // non-null and reuse it.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state = state | 0b10 /* add-active doInt(StringBuilder, int, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    doInt(buffer, argInt_, raise);
                    return;
                }
                if (arg instanceof Long) {
                    long argLong_ = (long) (Long) arg;
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (overflow == null) {
                        overflow = BranchProfile.create();
                    }
                    state = state | 0b100 /* add-active doLong(StringBuilder, long, PRaiseNode, BranchProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    doLong(buffer, argLong_, raise, overflow);
                    return;
                }
                if (arg instanceof PInt) {
                    PInt argPInt_ = (PInt) arg;
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (overflow == null) {
                        overflow = BranchProfile.create();
                    }
                    state = state | 0b1000 /* add-active doPInt(StringBuilder, PInt, PRaiseNode, BranchProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    doPInt(buffer, argPInt_, raise, overflow);
                    return;
                }
                if (arg instanceof String) {
                    String argString_ = (String) arg;
                    state = state | 0b10000 /* add-active doString(StringBuilder, String) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    doString(buffer, argString_);
                    return;
                }
                // A String never reaches this test because it returned above; an argument that
                // fails every guard ends in UnsupportedSpecializationException.
                if (!PGuards.isInteger(arg) && !PGuards.isPInt(arg) && !PGuards.isNone(arg)) {
                    Object argObject_ = (Object) arg;
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    object_castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state = state | 0b100000 /* add-active doObject(StringBuilder, Object, PRaiseNode, CastToJavaStringNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    doObject(buffer, argObject_, raise, object_castToJavaStringNode_);
                    return;
                }
                // Reports the node together with both argument values when no specialization
                // applies.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, buffer, arg);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * One active bit means MONOMORPHIC. For example, state 0b110 (doInt and doLong) gives
         * 0b110 & 0b101 = 0b100, which is not zero, so the node reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static StringNodes.SpliceNode create() {
            return new SpliceNodeGen();
        }
    }

    /**
     * Returns the length of a Java String, a PString in one of several representations, or a
     * native object, choosing a specialization by type and by PString guards from StringNodes.
     * Unmaterialized native char sequences use an InteropLibrary cached per sequence for up to
     * three entries, then the uncached library; native objects use a PythonObjectLibrary cached
     * per receiver for up to two entries, then the uncached one. getUncached returns a stateless
     * variant that checks the guards on each call.
     */
    @GeneratedBy(StringNodes.StringLenNode.class)
    public static final class StringLenNodeGen extends StringNodes.StringLenNode {

        /**
         * Shared stateless instance returned by getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Active bits: 0b1 doString, 0b10 doMaterialized, 0b100 doNativeCharSequence, 0b1000
         * doLazyString, 0b10000 nativeString, 0b100000 cached nativeStringMat, 0b1000000 uncached
         * nativeStringMat, 0b10000000 cached doNativeObject, 0b100000000 uncached doNativeObject.
         */
        @CompilationFinal private volatile int state_;
        /**
         * 0b1 excludes nativeString, 0b10 the cached nativeStringMat, and 0b100 the cached
         * doNativeObject; each bit is set when a more general variant replaces that
         * specialization.
         */
        @CompilationFinal private volatile int exclude_;

        /**
         * Head of up to three cached nativeStringMat entries, newest first, each with an
         * InteropLibrary created for one native char sequence.
         */
        @Child private NativeStringMat0Data nativeStringMat0_cache;
        /**
         * Helper for doNativeCharSequence, created when that specialization activates.
         */
        @Child private StringNodes.StringMaterializeNode nativeCharSequence_materializeNode_;
        /**
         * Head of up to two cached doNativeObject entries; set to null when the uncached variant
         * takes over.
         */
        @Child private NativeObject0Data nativeObject0_cache;
        /**
         * Helpers for the uncached doNativeObject variant.
         */
        @Child private NativeObject1Data nativeObject1_cache;
        /**
         * Cast helper for the uncached nativeStringMat variant, which keeps no library of its own.
         */
        @Child private CastToJavaIntExactNode nativeStringMat1_castToJavaIntNode_;

        private StringLenNodeGen() {
        }

        @Override
        @ExplodeLoop
        public int execute(Object object) {
            int state = state_;
            // A plain Java String is tested first and needs no helpers.
            if ((state & 0b1) != 0 /* is-active doString(String) */ && object instanceof String) {
                String objectString_ = (String) object;
                return doString(objectString_);
            }
            // Mask 0b1111110 covers all six PString specializations, so a single test skips the
            // whole PString block when none of them is active.
            if ((state & 0b1111110) != 0 /* is-active doMaterialized(PString) || doNativeCharSequence(PString, StringMaterializeNode) || doLazyString(PString) || nativeString(PString) || nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) || nativeStringMat(PString, Object, InteropLibrary, CastToJavaIntExactNode) */) {
                if (object instanceof PString) {
                    PString objectPString_ = (PString) object;
                    if ((state & 0b10) != 0 /* is-active doMaterialized(PString) */ && StringNodes.isMaterialized(objectPString_)) {
                        return doMaterialized(objectPString_);
                    }
                    if ((state & 0b100) != 0 /* is-active doNativeCharSequence(PString, StringMaterializeNode) */ && StringNodes.isNativeCharSequence(objectPString_)) {
                        return doNativeCharSequence(objectPString_, nativeCharSequence_materializeNode_);
                    }
                    if ((state & 0b1000) != 0 /* is-active doLazyString(PString) */ && StringNodes.isLazyCharSequence(objectPString_)) {
                        return doLazyString(objectPString_);
                    }
                    if ((state & 0b10000) != 0 /* is-active nativeString(PString) */ && StringNodes.isNativeCharSequence(objectPString_) && StringNodes.isNativeMaterialized(objectPString_)) {
                        return nativeString(objectPString_);
                    }
                    if ((state & 0b100000) != 0 /* is-active nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */) {
                        NativeStringMat0Data s6_ = nativeStringMat0_cache;
                        while (s6_ != null) {
                            // The native char sequence is fetched for each entry because each
                            // entry's library decides, through accepts, on that sequence.
                            NativeCharSequence ncs = getNativeCharSequence(objectPString_);
                            if (s6_.lib_.accepts(ncs)) {
                                if ((StringNodes.isNativeCharSequence(objectPString_)) && !(StringNodes.isNativeMaterialized(objectPString_))) {
                                    return nativeStringMat(objectPString_, ncs, s6_.lib_, s6_.castToJavaIntNode_);
                                }
                            }
                            s6_ = s6_.next_;
                        }
                    }
                    // The uncached variant runs in a TruffleBoundary method, which keeps its
                    // uncached library calls out of compiled code.
                    if ((state & 0b1000000) != 0 /* is-active nativeStringMat(PString, Object, InteropLibrary, CastToJavaIntExactNode) */ && (StringNodes.isNativeCharSequence(objectPString_)) && !(StringNodes.isNativeMaterialized(objectPString_))) {
                        return nativeStringMatBoundary(state, objectPString_);
                    }
                }
            }
            // Mask 0b110000000 covers both doNativeObject variants.
            if ((state & 0b110000000) != 0 /* is-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) || doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */) {
                if (object instanceof PythonNativeObject) {
                    PythonNativeObject objectPythonNativeObject_ = (PythonNativeObject) object;
                    if ((state & 0b10000000) != 0 /* is-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */) {
                        NativeObject0Data s8_ = nativeObject0_cache;
                        while (s8_ != null) {
                            if (s8_.plib_.accepts(objectPythonNativeObject_)) {
                                return doNativeObject(objectPythonNativeObject_, s8_.plib_, s8_.isSubtypeNode_, s8_.callNativeUnicodeAsStringNode_, s8_.toSulongNode_, s8_.raiseNode_);
                            }
                            s8_ = s8_.next_;
                        }
                    }
                    if ((state & 0b100000000) != 0 /* is-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */) {
                        NativeObject1Data s9_ = nativeObject1_cache;
                        if (s9_ != null) {
                            return nativeObjectBoundary(state, s9_, objectPythonNativeObject_);
                        }
                    }
                }
            }
            // No active specialization matched, so compiled code is dropped and the node
            // specializes for this value.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object);
        }

        /**
         * Runs the uncached nativeStringMat outside compiled code. It looks up an uncached
         * InteropLibrary for the sequence on every call and sets this node as the encapsulating
         * node while that library runs.
         */
        @TruffleBoundary
        private int nativeStringMatBoundary(int stateValue, PString objectPString) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                NativeCharSequence ncs2 = getNativeCharSequence(objectPString);
                InteropLibrary lib2 = INTEROP_LIBRARY_.getUncached(ncs2);
                return nativeStringMat(objectPString, ncs2, lib2, nativeStringMat1_castToJavaIntNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Runs the uncached doNativeObject the same way: an uncached PythonObjectLibrary is
         * fetched for the receiver on each call, while the other helpers come from the single
         * NativeObject1Data holder.
         */
        @TruffleBoundary
        private int nativeObjectBoundary(int stateValue, NativeObject1Data s9__, PythonNativeObject objectPythonNativeObject) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary plib1 = PYTHON_OBJECT_LIBRARY_.getUncached(objectPythonNativeObject);
                return doNativeObject(objectPythonNativeObject, plib1, s9__.isSubtypeNode_, s9__.callNativeUnicodeAsStringNode_, s9__.toSulongNode_, s9__.raiseNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Finds the first specialization whose guard holds, in this order: String, materialized,
         * native char sequence, lazy, natively materialized, cached then uncached native sequence,
         * and finally native object. It builds any cache entry, updates the bits and runs the
         * specialization after unlocking.
         */
        private int executeAndSpecialize(Object object) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                if (object instanceof String) {
                    String objectString_ = (String) object;
                    state = state | 0b1 /* add-active doString(String) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doString(objectString_);
                }
                if (object instanceof PString) {
                    PString objectPString_ = (PString) object;
                    if ((StringNodes.isMaterialized(objectPString_))) {
                        state = state | 0b10 /* add-active doMaterialized(PString) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doMaterialized(objectPString_);
                    }
                    if (StringNodes.isNativeCharSequence(objectPString_)) {
                        nativeCharSequence_materializeNode_ = super.insert(StringMaterializeNodeGen.create());
                        state = state | 0b100 /* add-active doNativeCharSequence(PString, StringMaterializeNode) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doNativeCharSequence(objectPString_, nativeCharSequence_materializeNode_);
                    }
                    if (StringNodes.isLazyCharSequence(objectPString_)) {
                        state = state | 0b1000 /* add-active doLazyString(PString) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doLazyString(objectPString_);
                    }
                    // Tried only while nativeString is not excluded; the cached nativeStringMat
                    // excludes it when it adds an entry.
                    if ((exclude & 0b1) == 0 /* is-not nativeString(PString) */) {
                        if ((StringNodes.isNativeCharSequence(objectPString_)) && (StringNodes.isNativeMaterialized(objectPString_))) {
                            state = state | 0b10000 /* add-active nativeString(PString) */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return nativeString(objectPString_);
                        }
                    }
                    NativeCharSequence ncs1 = null;
                    if ((exclude & 0b10) == 0 /* is-not nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */) {
                        // count6_ counts the entries passed during the walk and is checked against
                        // the limit of three below.
                        int count6_ = 0;
                        NativeStringMat0Data s6_ = nativeStringMat0_cache;
                        if ((state & 0b100000) != 0 /* is-active nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */) {
                            while (s6_ != null) {
                                ncs1 = getNativeCharSequence(objectPString_);
                                if (s6_.lib_.accepts(ncs1)) {
                                    if ((StringNodes.isNativeCharSequence(objectPString_)) && !(StringNodes.isNativeMaterialized(objectPString_))) {
                                        break;
                                    }
                                }
                                s6_ = s6_.next_;
                                count6_++;
                            }
                        }
                        if (s6_ == null) {
                            if ((StringNodes.isNativeCharSequence(objectPString_)) && !(StringNodes.isNativeMaterialized(objectPString_))) {
                                // Limit of three entries: with three entries present whose
                                // libraries reject this sequence, no entry is added and the
                                // uncached variant below takes over.
                                if (count6_ < 3) {
                                    s6_ = super.insert(new NativeStringMat0Data(nativeStringMat0_cache));
                                    // The sequence is fetched again so that the new library is
                                    // created for this very sequence.
                                    ncs1 = getNativeCharSequence(objectPString_);
                                    s6_.lib_ = s6_.insertAccessor(INTEROP_LIBRARY_.create(ncs1));
                                    s6_.castToJavaIntNode_ = s6_.insertAccessor(CastToJavaIntExactNode.create());
                                    nativeStringMat0_cache = s6_;
                                    // Adding a cached entry also excludes nativeString and clears
                                    // its bit: 0xffffffef clears 0b10000, so, for example, state
                                    // 0b10010 becomes 0b10 and then 0b100010.
                                    exclude = exclude | 0b1 /* add-excluded nativeString(PString) */;
                                    exclude_ = exclude;
                                    state = state & 0xffffffef /* remove-active nativeString(PString) */;
                                    state = state | 0b100000 /* add-active nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */;
                                    state_ = state;
                                }
                            }
                        }
                        if (s6_ != null) {
                            lock.unlock();
                            hasLock = false;
                            // ncs1 was set either during the walk or when the entry was added, so
                            // it is the sequence that the chosen library accepts.
                            return nativeStringMat(objectPString_, ncs1, s6_.lib_, s6_.castToJavaIntNode_);
                        }
                    }
                    InteropLibrary lib2 = null;
                    NativeCharSequence ncs2 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // If this guard fails, the PString matched no specialization, and
                            // control continues past the PString block.
                            if ((StringNodes.isNativeCharSequence(objectPString_)) && !(StringNodes.isNativeMaterialized(objectPString_))) {
                                ncs2 = getNativeCharSequence(objectPString_);
                                lib2 = INTEROP_LIBRARY_.getUncached(ncs2);
                                nativeStringMat1_castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                                // Switching to the uncached variant excludes both nativeString and
                                // the cached nativeStringMat (0b11), drops the cached entries and
                                // clears both bits with 0xffffffcf, which removes 0b110000. For
                                // example, state 0b100010 becomes 0b10 and then 0b1000010.
                                exclude = exclude | 0b11 /* add-excluded nativeString(PString), nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */;
                                exclude_ = exclude;
                                nativeStringMat0_cache = null;
                                state = state & 0xffffffcf /* remove-active nativeString(PString), nativeStringMat(PString, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */;
                                state = state | 0b1000000 /* add-active nativeStringMat(PString, Object, InteropLibrary, CastToJavaIntExactNode) */;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return nativeStringMat(objectPString_, ncs2, lib2, nativeStringMat1_castToJavaIntNode_);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                if (object instanceof PythonNativeObject) {
                    PythonNativeObject objectPythonNativeObject_ = (PythonNativeObject) object;
                    {
                        if ((exclude & 0b100) == 0 /* is-not doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */) {
                            // Limit of two cached native-object entries, each holding a
                            // PythonObjectLibrary created for one receiver.
                            int count8_ = 0;
                            NativeObject0Data s8_ = nativeObject0_cache;
                            if ((state & 0b10000000) != 0 /* is-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */) {
                                while (s8_ != null) {
                                    if (s8_.plib_.accepts(objectPythonNativeObject_)) {
                                        break;
                                    }
                                    s8_ = s8_.next_;
                                    count8_++;
                                }
                            }
                            if (s8_ == null) {
                                // With two entries that both reject this object, count8_ is 2, no
                                // entry is added, and the uncached variant below replaces the
                                // list.
                                if (count8_ < (2)) {
                                    s8_ = super.insert(new NativeObject0Data(nativeObject0_cache));
                                    s8_.plib_ = s8_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(objectPythonNativeObject_));
                                    s8_.isSubtypeNode_ = s8_.insertAccessor(IsSubtypeNode.create());
                                    s8_.callNativeUnicodeAsStringNode_ = s8_.insertAccessor(CExtNodes.PCallCapiFunction.create());
                                    s8_.toSulongNode_ = s8_.insertAccessor(CExtNodes.ToSulongNode.create());
                                    s8_.raiseNode_ = s8_.insertAccessor(PRaiseNode.create());
                                    nativeObject0_cache = s8_;
                                    state = state | 0b10000000 /* add-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */;
                                    state_ = state;
                                }
                            }
                            if (s8_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doNativeObject(objectPythonNativeObject_, s8_.plib_, s8_.isSubtypeNode_, s8_.callNativeUnicodeAsStringNode_, s8_.toSulongNode_, s8_.raiseNode_);
                            }
                        }
                        PythonObjectLibrary plib = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                NativeObject1Data s9_ = super.insert(new NativeObject1Data());
                                plib = PYTHON_OBJECT_LIBRARY_.getUncached(objectPythonNativeObject_);
                                s9_.isSubtypeNode_ = s9_.insertAccessor(IsSubtypeNode.create());
                                s9_.callNativeUnicodeAsStringNode_ = s9_.insertAccessor(CExtNodes.PCallCapiFunction.create());
                                s9_.toSulongNode_ = s9_.insertAccessor(CExtNodes.ToSulongNode.create());
                                s9_.raiseNode_ = s9_.insertAccessor(PRaiseNode.create());
                                nativeObject1_cache = s9_;
                                // 0xffffff7f clears bit 0b10000000. For example, state 0b10000000
                                // becomes 0 and then 0b100000000, so the fast path skips the
                                // dropped entries and goes to nativeObjectBoundary.
                                exclude = exclude | 0b100 /* add-excluded doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */;
                                exclude_ = exclude;
                                nativeObject0_cache = null;
                                state = state & 0xffffff7f /* remove-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */;
                                state = state | 0b100000000 /* add-active doNativeObject(Object, PythonObjectLibrary, IsSubtypeNode, PCallCapiFunction, ToSulongNode, PRaiseNode) */;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return doNativeObject(objectPythonNativeObject_, plib, s9_.isSubtypeNode_, s9_.callNativeUnicodeAsStringNode_, s9_.toSulongNode_, s9_.raiseNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached for a value that is not a String, PString or PythonNativeObject, or for
                // a PString whose guards all fail.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * MONOMORPHIC needs exactly one active bit and at most one entry in each cached list; one
         * bit with two native-object entries reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    NativeStringMat0Data s6_ = nativeStringMat0_cache;
                    NativeObject0Data s8_ = nativeObject0_cache;
                    if ((s6_ == null || s6_.next_ == null) && (s8_ == null || s8_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static StringNodes.StringLenNode create() {
            return new StringLenNodeGen();
        }

        /**
         * Returns the one shared stateless instance.
         */
        public static StringNodes.StringLenNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cached nativeStringMat route whose InteropLibrary was created for the sequence that
         * first needed it.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        private static final class NativeStringMat0Data extends Node {
            @Child NativeStringMat0Data next_;
            @Child InteropLibrary lib_;
            @Child CastToJavaIntExactNode castToJavaIntNode_;

            NativeStringMat0Data(NativeStringMat0Data next_) {
                this.next_ = next_;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * One cached doNativeObject route: plib_ decides through accepts, and the other children
         * are the helpers doNativeObject receives.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        private static final class NativeObject0Data extends Node {
            @Child NativeObject0Data next_;
            @Child PythonObjectLibrary plib_;
            @Child IsSubtypeNode isSubtypeNode_;
            @Child CExtNodes.PCallCapiFunction callNativeUnicodeAsStringNode_;
            @Child CExtNodes.ToSulongNode toSulongNode_;
            @Child PRaiseNode raiseNode_;

            NativeObject0Data(NativeObject0Data next_) {
                this.next_ = next_;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Helpers of the uncached doNativeObject variant; the library itself is fetched on each
         * call in nativeObjectBoundary.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        private static final class NativeObject1Data extends Node {
            @Child IsSubtypeNode isSubtypeNode_;
            @Child CExtNodes.PCallCapiFunction callNativeUnicodeAsStringNode_;
            @Child CExtNodes.ToSulongNode toSulongNode_;
            @Child PRaiseNode raiseNode_;

            NativeObject1Data() {
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Stateless variant: each call walks the guards in order and passes uncached helpers, so
         * nothing carries over between calls.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        private static final class Uncached extends StringNodes.StringLenNode {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public int execute(Object object) {
                if (object instanceof String) {
                    String objectString_ = (String) object;
                    return doString(objectString_);
                }
                if (object instanceof PString) {
                    PString objectPString_ = (PString) object;
                    if ((StringNodes.isMaterialized(objectPString_))) {
                        return doMaterialized(objectPString_);
                    }
                    // Any PString that is a native char sequence returns here, and its length is
                    // taken through the uncached StringMaterializeNode.
                    if (StringNodes.isNativeCharSequence(objectPString_)) {
                        return doNativeCharSequence(objectPString_, StringMaterializeNodeGen.getUncached());
                    }
                    if (StringNodes.isLazyCharSequence(objectPString_)) {
                        return doLazyString(objectPString_);
                    }
                    if ((StringNodes.isNativeCharSequence(objectPString_)) && !(StringNodes.isNativeMaterialized(objectPString_))) {
                        return nativeStringMat(objectPString_, getNativeCharSequence(objectPString_), INTEROP_LIBRARY_.getUncached(getNativeCharSequence(objectPString_)), CastToJavaIntExactNode.getUncached());
                    }
                }
                if (object instanceof PythonNativeObject) {
                    PythonNativeObject objectPythonNativeObject_ = (PythonNativeObject) object;
                    // Native objects get an uncached PythonObjectLibrary for the receiver, plus
                    // uncached helpers, on each call.
                    return doNativeObject(objectPythonNativeObject_, PYTHON_OBJECT_LIBRARY_.getUncached(objectPythonNativeObject_), IsSubtypeNode.getUncached(), CExtNodes.PCallCapiFunction.getUncached(), CExtNodes.ToSulongNode.getUncached(), PRaiseNode.getUncached());
                }
                // Reached for any value that is not a String, PString or PythonNativeObject, or
                // for a PString that matches none of the tests.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC because it handles every case without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Produces a Java String from a PString by one of four routes: a native char sequence already
     * materialized, a native one that still needs conversion through a C API call or wide-char
     * decoding, a lazy char sequence, or an already materialized string. Once a native sequence
     * that needs conversion is seen, the materialized-native route is excluded and doNative
     * handles every native sequence.
     */
    @GeneratedBy(StringNodes.StringMaterializeNode.class)
    public static final class StringMaterializeNodeGen extends StringNodes.StringMaterializeNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Active bits: 0b1 doMaterializedNative, 0b10 doNative, 0b100 doLazyString, 0b1000
         * doMaterialized.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 excludes doMaterializedNative once doNative is active.
         */
        @CompilationFinal private volatile int exclude_;

        /**
         * Helpers of doNative, created together when it activates.
         */
        @Child private CExtNodes.PCallCapiFunction native_callCStringToStringNode_;
        @Child private CExtCommonNodes.UnicodeFromWcharNode native_fromWcharNode_;

        private StringMaterializeNodeGen() {
        }

        @Override
        public String execute(PString object) {
            int state = state_;
            if (state != 0 /* is-active doMaterializedNative(PString) || doNative(PString, PCallCapiFunction, UnicodeFromWcharNode) || doLazyString(PString) || doMaterialized(PString) */) {
                // The materialized-native route has a narrower guard than doNative's, so it must
                // be tested before the broader native test.
                if ((state & 0b1) != 0 /* is-active doMaterializedNative(PString) */ && (StringNodes.isNativeCharSequence(object)) && (StringNodes.isNativeMaterialized(object))) {
                    return doMaterializedNative(object);
                }
                // Once active, this route takes every native char sequence, materialized or not.
                if ((state & 0b10) != 0 /* is-active doNative(PString, PCallCapiFunction, UnicodeFromWcharNode) */ && StringNodes.isNativeCharSequence(object)) {
                    return doNative(object, native_callCStringToStringNode_, native_fromWcharNode_);
                }
                if ((state & 0b100) != 0 /* is-active doLazyString(PString) */ && StringNodes.isLazyCharSequence(object)) {
                    return doLazyString(object);
                }
                if ((state & 0b1000) != 0 /* is-active doMaterialized(PString) */ && (StringNodes.isMaterialized(object))) {
                    return doMaterialized(object);
                }
            }
            // Reached on the first call or when a new kind of PString appears.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object);
        }

        /**
         * Checks the guards in the same priority as execute; only activating doNative changes the
         * exclude mask.
         */
        private String executeAndSpecialize(PString object) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // Skipped after exclusion, so from then on a materialized native sequence goes to
                // doNative like any other.
                if ((exclude & 0b1) == 0 /* is-not doMaterializedNative(PString) */ && (StringNodes.isNativeCharSequence(object)) && (StringNodes.isNativeMaterialized(object))) {
                    state = state | 0b1 /* add-active doMaterializedNative(PString) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doMaterializedNative(object);
                }
                if (StringNodes.isNativeCharSequence(object)) {
                    native_callCStringToStringNode_ = super.insert(CExtNodes.PCallCapiFunction.create());
                    native_fromWcharNode_ = super.insert(CExtCommonNodesFactory.UnicodeFromWcharNodeGen.create());
                    exclude = exclude | 0b1 /* add-excluded doMaterializedNative(PString) */;
                    exclude_ = exclude;
                    // 0xfffffffe clears bit 0b1. For example, state 0b101 becomes 0b100 and then
                    // 0b110.
                    state = state & 0xfffffffe /* remove-active doMaterializedNative(PString) */;
                    state = state | 0b10 /* add-active doNative(PString, PCallCapiFunction, UnicodeFromWcharNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doNative(object, native_callCStringToStringNode_, native_fromWcharNode_);
                }
                if (StringNodes.isLazyCharSequence(object)) {
                    state = state | 0b100 /* add-active doLazyString(PString) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doLazyString(object);
                }
                if ((StringNodes.isMaterialized(object))) {
                    state = state | 0b1000 /* add-active doMaterialized(PString) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doMaterialized(object);
                }
                // A PString that none of the guards accepts ends here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * One active bit, such as 0b10, means MONOMORPHIC; two bits, such as 0b110, report
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static StringNodes.StringMaterializeNode create() {
            return new StringMaterializeNodeGen();
        }

        public static StringNodes.StringMaterializeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Stateless variant with uncached helpers. It behaves like the cached node after
         * exclusion, sending every native char sequence to doNative.
         */
        @GeneratedBy(StringNodes.StringMaterializeNode.class)
        private static final class Uncached extends StringNodes.StringMaterializeNode {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public String execute(PString object) {
                // Any native char sequence, materialized or not, is converted by doNative with
                // uncached helpers.
                if (StringNodes.isNativeCharSequence(object)) {
                    return doNative(object, CExtNodes.PCallCapiFunction.getUncached(), CExtCommonNodesFactory.UnicodeFromWcharNodeGen.getUncached());
                }
                if (StringNodes.isLazyCharSequence(object)) {
                    return doLazyString(object);
                }
                if ((StringNodes.isMaterialized(object))) {
                    return doMaterialized(object);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC because it handles every case without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
