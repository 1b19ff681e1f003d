/*
 * Implements three Truffle nodes that read, write and delete items of interop objects, each
 * choosing among slice, string-key and general-index handlers declared in AccessForeignItemNodes.
 * Each node has a lock-free execute that tests bits in a volatile state_ word and reuses helper
 * nodes held in child fields. When no active path matches, executeAndSpecialize runs under the
 * node lock, creates the helpers, sets state_ bits and then calls the chosen handler with the lock
 * released. Per-receiver caches are singly linked lists capped by
 * PythonOptions.getCallSiteInlineCacheMaxDepth(); when a full list misses, an exclude_ bit retires
 * it and uncached libraries serve from then on. Both paths test the index in the same order:
 * slice, then string key, then any other index.
 */
package com.oracle.graal.python.builtins.objects.foreign;

import static com.oracle.graal.python.builtins.objects.foreign.AccessForeignItemNodes.AccessForeignItemBaseNode.isSlice;
import static com.oracle.graal.python.builtins.objects.foreign.AccessForeignItemNodes.AccessForeignItemBaseNode.isString;
import static com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.asImplicitString;
import static com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.isImplicitString;
import static com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen.specializeImplicitString;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.LenOfRangeNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodesFactory.LenOfRangeNodeFactory;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.CoerceToIntSlice;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.ComputeIndices;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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

import java.util.concurrent.locks.Lock;

@GeneratedBy(AccessForeignItemNodes.class)
final class AccessForeignItemNodesFactory {

    /**
     * Library factories are resolved once and shared by all three nodes. create(value) yields a
     * library specialised to the value it is given and tested later with accepts(); getUncached()
     * yields one that works for any receiver but is not specialised.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Dispatch limit for the createDispatched libraries used by the read slice path and the read
     * and delete key paths. These single libraries cope with several receivers themselves, so
     * those paths keep no per-receiver list; the other lists use the PythonOptions depth instead.
     */
    private static final int INTEROP_LIBRARY_LIMIT = 3;

    /**
     * Read node. state_ bits: 0b1 slice handler, 0b10 string-key handler, 0b100 cached object
     * list, 0b1000 uncached object handler, and bits 4-5 hold the implicit-string code recorded by
     * specializeImplicitString. exclude_ bit 0b1 marks the cached object list as retired, and it
     * is never cleared.
     */
    @GeneratedBy(AccessForeignItemNodes.GetForeignItemNode.class)
    protected static final class GetForeignItemNodeGen extends AccessForeignItemNodes.GetForeignItemNode {

        /**
         * Single slice holder with no receiver guard; once bit 0b1 is set, every PSlice index uses
         * it, relying on its dispatched library to handle differing receivers.
         */
        @Child private ForeignObjectSliceDataNodeGen sliceCache_;
        /**
         * One dispatched interop library shared by all string-key reads, whatever the receiver.
         */
        @Child private InteropLibrary keyLib_;
        /**
         * Head of the per-receiver list for other indices. The newest entry comes first and the
         * rest hang off next_; the field is set to null when the list is retired.
         */
        @Child private ForeignObjectDataNodeGen objectCache_;
        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        private GetForeignItemNodeGen() {
        }

        @ExplodeLoop
        @Override
        public Object execute(VirtualFrame frameValue, Object objectValue, Object indexValue) {
            // Reads the field once into a local so that every test in this call sees the same
            // bits, even if another thread specializes the node meanwhile.
            int state_ = this.state_;
            // Mask 0b1111 covers only the four handler bits and leaves out the implicit-string
            // bits 4-5; zero means no handler has been chosen yet.
            if ((state_ & 0b1111) != 0 /* is-active doForeignObjectSlice || doForeignKey || doForeignObject || doForeignObject */) {
                if ((state_ & 0b1) != 0 /* is-active doForeignObjectSlice */ && indexValue instanceof PSlice) {
                    PSlice indexValue_ = (PSlice) indexValue;
                    {
                        ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                        // A null holder falls through to the later tests and finally to
                        // executeAndSpecialize rather than failing.
                        if (s0_ != null) {
                            return doForeignObjectSlice(objectValue, indexValue_, s0_.lib_, s0_.factory_, s0_.sliceCast_, s0_.compute_, s0_.sliceLen_);
                        }
                    }
                }
                // Shifting the masked bits down by 4 recovers the implicit code; e.g. state_
                // 0b100110 gives (0b100110 & 0b110000) >>> 4 = 0b10, and isImplicitString accepts
                // only index types covered by that code. Other index types skip the key handler
                // here.
                if ((state_ & 0b10) != 0 /* is-active doForeignKey */ && isImplicitString((state_ & 0b110000) >>> 4, indexValue)) {
                    String indexValue_ = (String) asImplicitString((state_ & 0b110000) >>> 4, indexValue);
                    return doForeignKey(objectValue, indexValue_, this.keyLib_);
                }
                if ((state_ & 0b1100) != 0 /* is-active doForeignObject || doForeignObject */) {
                    if ((state_ & 0b100) != 0 /* is-active doForeignObject */) {
                        {
                            ForeignObjectDataNodeGen s2_ = this.objectCache_;
                            while (s2_ != null) {
                                // An entry is used only when its index library and its receiver
                                // library both accept the current values. Otherwise the walk moves
                                // on, and a miss over the whole list ends in the uncached test
                                // below or in executeAndSpecialize.
                                if (s2_.pythonLib_.accepts(indexValue) && s2_.lib_.accepts(objectValue)) {
                                    // Slices and strings are kept out so the object handler never
                                    // overlaps the two handlers tested earlier.
                                    if (!isSlice(indexValue) && !isString(indexValue)) {
                                        return doForeignObject(frameValue, objectValue, indexValue, s2_.pythonLib_, s2_.lib_);
                                    }
                                }
                                s2_ = s2_.next_;
                            }
                        }
                    }
                    // After the list is retired, bit 0b1000 serves every non-slice, non-string
                    // index with uncached libraries, at the cost of no receiver-specific
                    // specialisation.
                    if ((state_ & 0b1000) != 0 /* is-active doForeignObject */ && (!isSlice(indexValue)) && (!isString(indexValue))) {
                        {
                            // Uncached libraries carry no node of their own; making this node the
                            // encapsulating node gives their calls a location in the tree. The
                            // finally restores the previous node even when the handler throws.
                            Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary pythonLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                                InteropLibrary libValue_ = (InteropLibrary.getUncached());
                                return doForeignObject(frameValue, objectValue, indexValue, pythonLibValue_, libValue_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                            }
                        }
                    }
                }
            }
            // Compiled code must be invalidated before state_ changes, because it folded the old
            // bits as constants and would keep taking the old paths.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, objectValue, indexValue);
        }

        /**
         * Slow path under the node lock: re-checks the handlers in the same order as execute,
         * installs what the first match needs, records it in state_ and exclude_, and calls it
         * after unlocking. Returns the handler's result or throws
         * UnsupportedSpecializationException.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object indexValue) {
            Lock lock = getLock();
            // hasLock tracks whether the finally must still unlock. Each branch unlocks before
            // calling a handler, so a handler never runs under the lock and re-entrant or
            // concurrent calls on this node are not held up by it.
            boolean hasLock = true;
            lock.lock();
            // Fresh reads under the lock, since another thread may have changed the bits after
            // execute read them.
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                if (indexValue instanceof PSlice) {
                    PSlice indexValue_ = (PSlice) indexValue;
                    {
                        // Each visit builds a new holder and overwrites sliceCache_, so the read
                        // slice path holds exactly one holder.
                        ForeignObjectSliceDataNodeGen s0_ = super.insert(new ForeignObjectSliceDataNodeGen());
                        // A dispatched library with INTEROP_LIBRARY_LIMIT = 3 handles different
                        // receivers itself, which is why this path keeps no receiver guard or
                        // list.
                        s0_.lib_ = s0_.insertAccessor_((InteropLibrary.getFactory().createDispatched(INTEROP_LIBRARY_LIMIT)));
                        s0_.factory_ = s0_.insertAccessor_((PythonObjectFactory.create()));
                        s0_.sliceCast_ = s0_.insertAccessor_((CoerceToIntSlice.create()));
                        s0_.compute_ = s0_.insertAccessor_((ComputeIndices.create()));
                        s0_.sliceLen_ = s0_.insertAccessor_((LenOfRangeNodeFactory.create()));
                        // The holder is stored before the state bit is published, so a concurrent
                        // execute that sees bit 0b1 finds a holder that is filled in.
                        this.sliceCache_ = s0_;
                        state_ = state_ | 0b1 /* add-active doForeignObjectSlice */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return doForeignObjectSlice(objectValue, indexValue_, s0_.lib_, s0_.factory_, s0_.sliceCast_, s0_.compute_, s0_.sliceLen_);
                    }
                }
                {
                    int toIntState = -1;
                    // specializeImplicitString returns 0 when the index has no implicit string
                    // form and otherwise a nonzero code for the conversion; the code is used at
                    // once by asImplicitString and saved in state_ for execute.
                    if ((toIntState = specializeImplicitString(indexValue)) != 0 /* is-compatible doForeignKey */) {
                        String indexValue_ = (String) asImplicitString(toIntState, indexValue);
                        this.keyLib_ = super.insert((InteropLibrary.getFactory().createDispatched(INTEROP_LIBRARY_LIMIT)));
                        // The code is OR-ed into bits 4-5, so codes recorded by earlier calls stay
                        // set and execute keeps accepting every index type seen so far.
                        state_ = state_ | toIntState << 4 /* set-implicit-state doForeignKey */;
                        state_ = state_ | 0b10 /* add-active doForeignKey */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return doForeignKey(objectValue, indexValue_, this.keyLib_);
                    }
                }
                // Skipped once exclude_ bit 0b1 is set, so a retired list is never rebuilt.
                if ((exclude_ & 0b1) == 0 /* is-not-excluded doForeignObject */) {
                    // Counts the entries walked; after a full miss it equals the list length and
                    // decides whether one more entry fits.
                    int s2_next_ = 0;
                    ForeignObjectDataNodeGen s2_ = this.objectCache_;
                    if ((state_ & 0b100) != 0 /* is-active doForeignObject */) {
                        while (s2_ != null) {
                            if (s2_.pythonLib_.accepts(indexValue) && s2_.lib_.accepts(objectValue)) {
                                if (!isSlice(indexValue) && !isString(indexValue)) {
                                    break;
                                }
                            }
                            s2_ = s2_.next_;
                            s2_next_++;
                        }
                    }
                    if (s2_ == null && (!isSlice(indexValue)) && (!isString(indexValue))) {
                        // Worked case: with a depth of 4 and four entries that all reject the
                        // values, s2_next_ reaches 4, 4 < 4 fails, s2_ stays null and control
                        // falls to the uncached handler below.
                        if (s2_next_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // The new entry takes the old head as its next_, so it is prepended
                            // and tested first on later calls.
                            s2_ = super.insert(new ForeignObjectDataNodeGen(objectCache_));
                            // Each entry's libraries are specialised to the index and receiver
                            // seen now; on later calls accepts() decides whether other values can
                            // reuse them.
                            s2_.pythonLib_ = s2_.insertAccessor_((PYTHON_OBJECT_LIBRARY.create(indexValue)));
                            s2_.lib_ = s2_.insertAccessor_((INTEROP_LIBRARY.create(objectValue)));
                            // The head is stored before state_ gains 0b100, so a concurrent
                            // execute that sees the bit also sees this entry.
                            this.objectCache_ = s2_;
                            state_ = state_ | 0b100 /* add-active doForeignObject */;
                            this.state_ = state_;
                        }
                    }
                    // Non-null here means either a hit during the walk or an entry just added.
                    if (s2_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doForeignObject(frameValue, objectValue, indexValue, s2_.pythonLib_, s2_.lib_);
                    }
                }
                InteropLibrary fallback_libValue_ = null;
                PythonObjectLibrary fallback_pythonLibValue_ = null;
                {
                    Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                    try {
                        // Repeats the object handler's guard; if it fails, no handler applies and
                        // the exception below is thrown.
                        if ((!isSlice(indexValue)) && (!isString(indexValue))) {
                            fallback_pythonLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                            fallback_libValue_ = (InteropLibrary.getUncached());
                            // Retires the list: the exclude bit is set, cached entries are
                            // dropped, 0b100 is cleared and 0b1000 set, so every later non-slice,
                            // non-string index takes the uncached handler.
                            exclude_ = exclude_ | 0b1 /* exclude doForeignObject */;
                            this.exclude_ = exclude_;
                            this.objectCache_ = null;
                            state_ = state_ & 0xfffffffb /* remove-active doForeignObject */;
                            state_ = state_ | 0b1000 /* add-active doForeignObject */;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return doForeignObject(frameValue, objectValue, indexValue, fallback_pythonLibValue_, fallback_libValue_);
                        }
                    } finally {
                        EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                    }
                }
                // Reached only when the index is not a PSlice, has no implicit string form, and
                // isSlice or isString holds for it. The Node array lists no child nodes for the
                // two arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, objectValue, indexValue);
            } finally {
                // Covers exits where no branch released the lock, including exceptions thrown
                // while helpers are built.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports cost for tooling: no active handler is UNINITIALIZED; exactly one active handler
         * with at most one cached object entry is MONOMORPHIC; anything else is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0b1111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_ & 0b1111 & (state_ & 0b1111) - 1) == 0) {
                ForeignObjectDataNodeGen s2_ = this.objectCache_;
                if (s2_ == null || s2_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Factory for callers; the node starts with no handler active and specializes on its first
         * execute.
         */
        public static AccessForeignItemNodes.GetForeignItemNode create() {
            return new GetForeignItemNodeGen();
        }

        /**
         * Helper holder for the read slice path: a dispatched interop library, an object factory,
         * slice coercion, index computation and a range length node, all passed straight to
         * doForeignObjectSlice.
         */
        @GeneratedBy(AccessForeignItemNodes.GetForeignItemNode.class)
        private static final class ForeignObjectSliceDataNodeGen extends Node {

            @Child InteropLibrary lib_;
            @Child PythonObjectFactory factory_;
            @Child CoerceToIntSlice sliceCast_;
            @Child ComputeIndices compute_;
            @Child LenOfRangeNode sliceLen_;

            ForeignObjectSliceDataNodeGen() {
            }

            /**
             * NONE keeps helper holders from counting toward the outer node's cost.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Node.insert is protected, so this forwarder lets the outer node adopt children into
             * this holder while keeping their static type.
             */
            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

        /**
         * One link of the read object list: a PythonObjectLibrary bound to the index and an
         * InteropLibrary bound to the receiver, chained through next_.
         */
        @GeneratedBy(AccessForeignItemNodes.GetForeignItemNode.class)
        private static final class ForeignObjectDataNodeGen extends Node {

            @Child ForeignObjectDataNodeGen next_;
            @Child PythonObjectLibrary pythonLib_;
            @Child InteropLibrary lib_;

            ForeignObjectDataNodeGen(ForeignObjectDataNodeGen next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

    }

    /**
     * Write node. state_ bits: 0b1 cached slice list, 0b10 generic slice, 0b100 cached key list,
     * 0b1000 uncached key, 0b10000 cached object list, 0b100000 generic object, and bits 6-7 the
     * implicit-string code. exclude_ bits 0b1, 0b10 and 0b100 retire the slice, key and object
     * lists.
     */
    @GeneratedBy(AccessForeignItemNodes.SetForeignItemNode.class)
    protected static final class SetForeignItemNodeGen extends AccessForeignItemNodes.SetForeignItemNode {

        /**
         * Slice list keyed on both receiver and assigned value; it is set to null when bit 0b1 of
         * exclude_ is set.
         */
        @Child private ForeignObjectSliceDataNodeGen sliceCache_;
        /**
         * Holds only receiver-independent slice helpers; the generic slice handler fetches its
         * libraries uncached on each call.
         */
        @Child private ForeignObjectSliceGenericDataNodeGen genericSliceCache_;
        /**
         * Key list keyed on the receiver alone, since the key itself is converted to String before
         * use.
         */
        @Child private ForeignKeyDataNodeGen keyCache_;
        @Child private ForeignObjectDataNodeGen objectCache_;
        /**
         * Helpers for the generic object handler, whose libraries are also fetched uncached on
         * each call.
         */
        @Child private ForeignObjectGenericDataNodeGen genericObjectCache_;
        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        private SetForeignItemNodeGen() {
        }

        @ExplodeLoop
        @Override
        public Object execute(VirtualFrame frameValue, Object objectValue, Object indexValue, Object valueValue) {
            int state_ = this.state_;
            // 0b111111 selects the six handler bits and leaves out the implicit bits 6-7.
            if ((state_ & 0b111111) != 0 /* is-active doForeignObjectSlice || doForeignObjectSlice || doForeignKey || doForeignKey || doForeignObject || doForeignObject */) {
                if ((state_ & 0b11) != 0 /* is-active doForeignObjectSlice || doForeignObjectSlice */ && indexValue instanceof PSlice) {
                    PSlice indexValue_ = (PSlice) indexValue;
                    if ((state_ & 0b1) != 0 /* is-active doForeignObjectSlice */) {
                        {
                            ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                            while (s0_ != null) {
                                // Both must accept: the receiver library is bound to the receiver
                                // and the second library to the assigned value, not to the index.
                                if (s0_.lib_.accepts(objectValue)) {
                                    if (s0_.valuesLib_.accepts(valueValue)) {
                                        return doForeignObjectSlice(frameValue, objectValue, indexValue_, valueValue, s0_.lib_, s0_.valuesLib_, s0_.getNext_, s0_.valueToForeignNode_, s0_.unsupportedMessage_, s0_.unsupportedType_, s0_.wrongIndex_, s0_.sliceCast_, s0_.compute_);
                                    }
                                }
                                s0_ = s0_.next_;
                            }
                        }
                    }
                    if ((state_ & 0b10) != 0 /* is-active doForeignObjectSlice */) {
                        {
                            // Generic slice path: helpers come from the holder, while both
                            // libraries are fetched uncached on each call.
                            ForeignObjectSliceGenericDataNodeGen s1_ = this.genericSliceCache_;
                            if (s1_ != null) {
                                {
                                    // Makes this node the location for the uncached library calls
                                    // and restores the previous one afterwards, even on
                                    // exceptions.
                                    Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                                    try {
                                        InteropLibrary libValue_ = (InteropLibrary.getUncached());
                                        PythonObjectLibrary valuesLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                                        return doForeignObjectSlice(frameValue, objectValue, indexValue_, valueValue, libValue_, valuesLibValue_, s1_.getNext_, s1_.valueToForeignNode_, s1_.unsupportedMessage_, s1_.unsupportedType_, s1_.wrongIndex_, s1_.sliceCast_, s1_.compute_);
                                    } finally {
                                        EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                                    }
                                }
                            }
                        }
                    }
                }
                // The implicit code sits in bits 6-7 here; e.g. state_ 0b01000100 gives
                // (0b01000100 & 0b11000000) >>> 6 = 1, with bit 0b100 also marking the cached key
                // list active.
                if ((state_ & 0b1100) != 0 /* is-active doForeignKey || doForeignKey */ && isImplicitString((state_ & 0b11000000) >>> 6, indexValue)) {
                    String indexValue_ = (String) asImplicitString((state_ & 0b11000000) >>> 6, indexValue);
                    if ((state_ & 0b100) != 0 /* is-active doForeignKey */) {
                        {
                            ForeignKeyDataNodeGen s2_ = this.keyCache_;
                            // A receiver that no entry accepts falls through to the uncached key
                            // test or to executeAndSpecialize.
                            while (s2_ != null) {
                                if (s2_.lib_.accepts(objectValue)) {
                                    return doForeignKey(objectValue, indexValue_, valueValue, s2_.lib_);
                                }
                                s2_ = s2_.next_;
                            }
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-active doForeignKey */) {
                        // Uncached key writes go through a @TruffleBoundary method, keeping the
                        // uncached library out of compiled code.
                        return foreignKey1Boundary(state_, objectValue, indexValue_, valueValue);
                    }
                }
                if ((state_ & 0b110000) != 0 /* is-active doForeignObject || doForeignObject */) {
                    if ((state_ & 0b10000) != 0 /* is-active doForeignObject */) {
                        {
                            ForeignObjectDataNodeGen s3_ = this.objectCache_;
                            while (s3_ != null) {
                                // Here the receiver is checked before the index; both libraries
                                // must accept.
                                if (s3_.lib_.accepts(objectValue) && s3_.pythonLib_.accepts(indexValue)) {
                                    if (!isSlice(indexValue) && !isString(indexValue)) {
                                        return doForeignObject(frameValue, objectValue, indexValue, valueValue, s3_.lib_, s3_.pythonLib_, s3_.valueToForeignNode_, s3_.unsupportedMessage_, s3_.unsupportedType_, s3_.wrongIndex_);
                                    }
                                }
                                s3_ = s3_.next_;
                            }
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-active doForeignObject */) {
                        {
                            ForeignObjectGenericDataNodeGen s4_ = this.genericObjectCache_;
                            if (s4_ != null) {
                                // The guard is tested on each call, so an index for which isSlice
                                // or isString holds still ends in executeAndSpecialize.
                                if ((!isSlice(indexValue)) && (!isString(indexValue))) {
                                    {
                                        Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                                        try {
                                            InteropLibrary libValue_ = (InteropLibrary.getUncached());
                                            PythonObjectLibrary pythonLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                                            return doForeignObject(frameValue, objectValue, indexValue, valueValue, libValue_, pythonLibValue_, s4_.valueToForeignNode_, s4_.unsupportedMessage_, s4_.unsupportedType_, s4_.wrongIndex_);
                                        } finally {
                                            EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Old compiled code folded state_; it must be invalidated before the slow path changes
            // it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, objectValue, indexValue, valueValue);
        }

        // uncached key access runs behind a compilation boundary
        @TruffleBoundary
        private Object foreignKey1Boundary(int state_, Object objectValue, String indexValue_, Object valueValue) {
            Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
            try {
                // This uncached library is fetched for the given receiver, unlike the no-argument
                // getUncached() calls on the slice and object paths.
                InteropLibrary libValue_ = (INTEROP_LIBRARY.getUncached(objectValue));
                return doForeignKey(objectValue, indexValue_, valueValue, libValue_);
            } finally {
                EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
            }
        }

        /**
         * Slow path for writes under the node lock. Each index kind first tries to reuse or extend
         * its cached list and, once the list is full, retires it in favour of a generic or
         * uncached handler.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object indexValue, Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                if (indexValue instanceof PSlice) {
                    PSlice indexValue_ = (PSlice) indexValue;
                    // The cached slice list is searched or grown only until exclude_ bit 0b1 is
                    // set.
                    if ((exclude_ & 0b1) == 0 /* is-not-excluded doForeignObjectSlice */) {
                        int s0_next_ = 0;
                        ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                        if ((state_ & 0b1) != 0 /* is-active doForeignObjectSlice */) {
                            while (s0_ != null) {
                                if (s0_.lib_.accepts(objectValue)) {
                                    if (s0_.valuesLib_.accepts(valueValue)) {
                                        break;
                                    }
                                }
                                s0_ = s0_.next_;
                                // Counts the entries walked so the cap test below knows the list
                                // length after a full miss.
                                s0_next_++;
                            }
                        }
                        if (s0_ == null) {
                            // A miss with room adds an entry; a miss at the cap leaves s0_ null,
                            // and the code below switches to the generic slice handler.
                            if (s0_next_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // Prepends the new entry to the existing list, so it is tested
                                // first on later calls.
                                s0_ = super.insert(new ForeignObjectSliceDataNodeGen(sliceCache_));
                                s0_.lib_ = s0_.insertAccessor_((INTEROP_LIBRARY.create(objectValue)));
                                s0_.valuesLib_ = s0_.insertAccessor_((PYTHON_OBJECT_LIBRARY.create(valueValue)));
                                s0_.getNext_ = s0_.insertAccessor_((GetNextNode.create()));
                                s0_.valueToForeignNode_ = s0_.insertAccessor_((PTypeToForeignNode.create()));
                                // Each entry gets fresh branch profiles, so every receiver and
                                // value pair keeps its own profile state.
                                s0_.unsupportedMessage_ = BranchProfile.create();
                                s0_.unsupportedType_ = BranchProfile.create();
                                s0_.wrongIndex_ = BranchProfile.create();
                                s0_.sliceCast_ = s0_.insertAccessor_((CoerceToIntSlice.create()));
                                s0_.compute_ = s0_.insertAccessor_((ComputeIndices.create()));
                                // The list head is stored before bit 0b1 is published, so a
                                // concurrent execute that sees the bit finds the entry.
                                this.sliceCache_ = s0_;
                                state_ = state_ | 0b1 /* add-active doForeignObjectSlice */;
                                this.state_ = state_;
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doForeignObjectSlice(frameValue, objectValue, indexValue_, valueValue, s0_.lib_, s0_.valuesLib_, s0_.getNext_, s0_.valueToForeignNode_, s0_.unsupportedMessage_, s0_.unsupportedType_, s0_.wrongIndex_, s0_.sliceCast_, s0_.compute_);
                        }
                    }
                    {
                        InteropLibrary fallback_libValue_ = null;
                        PythonObjectLibrary fallback_valuesLibValue_ = null;
                        {
                            Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                // A new generic holder is built whenever this point is reached and
                                // replaces genericSliceCache_.
                                ForeignObjectSliceGenericDataNodeGen s1_ = super.insert(new ForeignObjectSliceGenericDataNodeGen());
                                fallback_libValue_ = (InteropLibrary.getUncached());
                                fallback_valuesLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                                s1_.getNext_ = s1_.insertAccessor_((GetNextNode.create()));
                                s1_.valueToForeignNode_ = s1_.insertAccessor_((PTypeToForeignNode.create()));
                                s1_.unsupportedMessage_ = BranchProfile.create();
                                s1_.unsupportedType_ = BranchProfile.create();
                                s1_.wrongIndex_ = BranchProfile.create();
                                s1_.sliceCast_ = s1_.insertAccessor_((CoerceToIntSlice.create()));
                                s1_.compute_ = s1_.insertAccessor_((ComputeIndices.create()));
                                this.genericSliceCache_ = s1_;
                                // Retires the slice list: exclusion bit set, list dropped, 0b1
                                // swapped for 0b10, so later slice writes use the generic handler.
                                exclude_ = exclude_ | 0b1 /* exclude doForeignObjectSlice */;
                                this.exclude_ = exclude_;
                                this.sliceCache_ = null;
                                state_ = state_ & 0xfffffffe /* remove-active doForeignObjectSlice */;
                                state_ = state_ | 0b10 /* add-active doForeignObjectSlice */;
                                this.state_ = state_;
                                lock.unlock();
                                hasLock = false;
                                return doForeignObjectSlice(frameValue, objectValue, indexValue_, valueValue, fallback_libValue_, fallback_valuesLibValue_, s1_.getNext_, s1_.valueToForeignNode_, s1_.unsupportedMessage_, s1_.unsupportedType_, s1_.wrongIndex_, s1_.sliceCast_, s1_.compute_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                            }
                        }
                    }
                }
                {
                    int toIntState = -1;
                    // A nonzero code means the index has an implicit string form; the same code is
                    // recorded in bits 6-7 on every branch below.
                    if ((toIntState = specializeImplicitString(indexValue)) != 0 /* is-compatible doForeignKey */) {
                        String indexValue_ = (String) asImplicitString(toIntState, indexValue);
                        // Skipped once exclude_ bit 0b10 is set, so the retired key list is not
                        // rebuilt.
                        if ((exclude_ & 0b10) == 0 /* is-not-excluded doForeignKey */) {
                            int s2_next_ = 0;
                            ForeignKeyDataNodeGen s2_ = this.keyCache_;
                            if ((state_ & 0b100) != 0 /* is-active doForeignKey */) {
                                while (s2_ != null) {
                                    if (s2_.lib_.accepts(objectValue)) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    s2_next_++;
                                }
                            }
                            if (s2_ == null) {
                                if (s2_next_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    // Prepends a receiver-bound entry, keyed on the receiver only
                                    // because the key is already a String.
                                    s2_ = super.insert(new ForeignKeyDataNodeGen(keyCache_));
                                    s2_.lib_ = s2_.insertAccessor_((INTEROP_LIBRARY.create(objectValue)));
                                    this.keyCache_ = s2_;
                                    state_ = state_ | toIntState << 6 /* set-implicit-state doForeignKey */;
                                    state_ = state_ | 0b100 /* add-active doForeignKey */;
                                    this.state_ = state_;
                                }
                            } else {
                                // An existing entry matched, but the index may be of a type whose
                                // code is not yet recorded, which is why the code is OR-ed in here
                                // too.
                                state_ = state_ | toIntState << 6 /* set-implicit-state doForeignKey */;
                                state_ = state_ | 0b100 /* add-active doForeignKey */;
                                this.state_ = state_;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doForeignKey(objectValue, indexValue_, valueValue, s2_.lib_);
                            }
                        }
                        {
                            // Reached when the key list is excluded or full at the cap; the
                            // uncached key handler takes over.
                            InteropLibrary fallback_libValue_ = null;
                            {
                                Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                                try {
                                    fallback_libValue_ = (INTEROP_LIBRARY.getUncached(objectValue));
                                    exclude_ = exclude_ | 0b10 /* exclude doForeignKey */;
                                    this.exclude_ = exclude_;
                                    this.keyCache_ = null;
                                    // 0xfffffffb clears bit 0b100 only; the implicit bits stay and
                                    // gain the current code before 0b1000 is set.
                                    state_ = state_ & 0xfffffffb /* remove-active doForeignKey */;
                                    state_ = state_ | toIntState << 6 /* set-implicit-state doForeignKey */;
                                    state_ = state_ | 0b1000 /* add-active doForeignKey */;
                                    this.state_ = state_;
                                    lock.unlock();
                                    hasLock = false;
                                    return doForeignKey(objectValue, indexValue_, valueValue, fallback_libValue_);
                                } finally {
                                    EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                                }
                            }
                        }
                    }
                }
                // Skipped once exclude_ bit 0b100 is set; the object list then stays retired.
                if ((exclude_ & 0b100) == 0 /* is-not-excluded doForeignObject */) {
                    int s3_next_ = 0;
                    ForeignObjectDataNodeGen s3_ = this.objectCache_;
                    if ((state_ & 0b10000) != 0 /* is-active doForeignObject */) {
                        while (s3_ != null) {
                            if (s3_.lib_.accepts(objectValue) && s3_.pythonLib_.accepts(indexValue)) {
                                if (!isSlice(indexValue) && !isString(indexValue)) {
                                    break;
                                }
                            }
                            s3_ = s3_.next_;
                            s3_next_++;
                        }
                    }
                    // Only non-slice, non-string indices may add an entry, matching the guard used
                    // in execute.
                    if (s3_ == null && (!isSlice(indexValue)) && (!isString(indexValue))) {
                        if (s3_next_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            s3_ = super.insert(new ForeignObjectDataNodeGen(objectCache_));
                            // Receiver and index libraries are specialised to the current values;
                            // later calls reuse the entry only if both accept.
                            s3_.lib_ = s3_.insertAccessor_((INTEROP_LIBRARY.create(objectValue)));
                            s3_.pythonLib_ = s3_.insertAccessor_((PYTHON_OBJECT_LIBRARY.create(indexValue)));
                            s3_.valueToForeignNode_ = s3_.insertAccessor_((PTypeToForeignNode.create()));
                            s3_.unsupportedMessage_ = BranchProfile.create();
                            s3_.unsupportedType_ = BranchProfile.create();
                            s3_.wrongIndex_ = BranchProfile.create();
                            this.objectCache_ = s3_;
                            state_ = state_ | 0b10000 /* add-active doForeignObject */;
                            this.state_ = state_;
                        }
                    }
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        // The entry's own profiles and conversion node go to the handler, so each
                        // receiver and index pair keeps its own profile state.
                        return doForeignObject(frameValue, objectValue, indexValue, valueValue, s3_.lib_, s3_.pythonLib_, s3_.valueToForeignNode_, s3_.unsupportedMessage_, s3_.unsupportedType_, s3_.wrongIndex_);
                    }
                }
                PythonObjectLibrary fallback_pythonLibValue_ = null;
                InteropLibrary fallback_libValue_ = null;
                {
                    Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                    try {
                        if ((!isSlice(indexValue)) && (!isString(indexValue))) {
                            // Built whenever this point is reached; it replaces
                            // genericObjectCache_ and holds the helpers the generic handler needs
                            // besides libraries.
                            ForeignObjectGenericDataNodeGen s4_ = super.insert(new ForeignObjectGenericDataNodeGen());
                            fallback_libValue_ = (InteropLibrary.getUncached());
                            fallback_pythonLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                            s4_.valueToForeignNode_ = s4_.insertAccessor_((PTypeToForeignNode.create()));
                            s4_.unsupportedMessage_ = BranchProfile.create();
                            s4_.unsupportedType_ = BranchProfile.create();
                            s4_.wrongIndex_ = BranchProfile.create();
                            this.genericObjectCache_ = s4_;
                            // Retires the object list: exclusion bit 0b100 set, list dropped,
                            // 0b10000 cleared and 0b100000 set.
                            exclude_ = exclude_ | 0b100 /* exclude doForeignObject */;
                            this.exclude_ = exclude_;
                            this.objectCache_ = null;
                            state_ = state_ & 0xffffffef /* remove-active doForeignObject */;
                            state_ = state_ | 0b100000 /* add-active doForeignObject */;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return doForeignObject(frameValue, objectValue, indexValue, valueValue, fallback_libValue_, fallback_pythonLibValue_, s4_.valueToForeignNode_, s4_.unsupportedMessage_, s4_.unsupportedType_, s4_.wrongIndex_);
                        }
                    } finally {
                        EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                    }
                }
                // Reached only when the index is not a PSlice, has no implicit string form, and
                // isSlice or isString holds for it; the array lists no child nodes for the three
                // arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, objectValue, indexValue, valueValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same rules as the read node, but MONOMORPHIC also needs each of the three cached lists
         * to have at most one entry.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0b111111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_ & 0b111111 & (state_ & 0b111111) - 1) == 0) {
                ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                ForeignKeyDataNodeGen s2_ = this.keyCache_;
                ForeignObjectDataNodeGen s3_ = this.objectCache_;
                // A retired list is null and passes this test, so a single generic or uncached
                // handler counts as MONOMORPHIC.
                if ((s0_ == null || s0_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Factory for callers; the returned node has no active handler until its first execute.
         */
        public static AccessForeignItemNodes.SetForeignItemNode create() {
            return new SetForeignItemNodeGen();
        }

        /**
         * One link of the write slice list: receiver library, value library, plus the iteration,
         * value conversion, branch profiles and slice helpers passed to doForeignObjectSlice.
         */
        @GeneratedBy(AccessForeignItemNodes.SetForeignItemNode.class)
        private static final class ForeignObjectSliceDataNodeGen extends Node {

            @Child ForeignObjectSliceDataNodeGen next_;
            @Child InteropLibrary lib_;
            @Child PythonObjectLibrary valuesLib_;
            @Child GetNextNode getNext_;
            @Child PTypeToForeignNode valueToForeignNode_;
            @CompilationFinal BranchProfile unsupportedMessage_;
            @CompilationFinal BranchProfile unsupportedType_;
            @CompilationFinal BranchProfile wrongIndex_;
            @Child CoerceToIntSlice sliceCast_;
            @Child ComputeIndices compute_;

            ForeignObjectSliceDataNodeGen(ForeignObjectSliceDataNodeGen next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

        /**
         * Receiver-independent subset of the slice holder used by the generic slice handler; the
         * libraries are fetched uncached per call.
         */
        @GeneratedBy(AccessForeignItemNodes.SetForeignItemNode.class)
        private static final class ForeignObjectSliceGenericDataNodeGen extends Node {

            @Child GetNextNode getNext_;
            @Child PTypeToForeignNode valueToForeignNode_;
            @CompilationFinal BranchProfile unsupportedMessage_;
            @CompilationFinal BranchProfile unsupportedType_;
            @CompilationFinal BranchProfile wrongIndex_;
            @Child CoerceToIntSlice sliceCast_;
            @Child ComputeIndices compute_;

            ForeignObjectSliceGenericDataNodeGen() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

        /**
         * One link of the write key list, holding only a library bound to the receiver.
         */
        @GeneratedBy(AccessForeignItemNodes.SetForeignItemNode.class)
        private static final class ForeignKeyDataNodeGen extends Node {

            @Child ForeignKeyDataNodeGen next_;
            @Child InteropLibrary lib_;

            ForeignKeyDataNodeGen(ForeignKeyDataNodeGen next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

        /**
         * One link of the write object list: receiver and index libraries plus value conversion
         * and three branch profiles.
         */
        @GeneratedBy(AccessForeignItemNodes.SetForeignItemNode.class)
        private static final class ForeignObjectDataNodeGen extends Node {

            @Child ForeignObjectDataNodeGen next_;
            @Child InteropLibrary lib_;
            @Child PythonObjectLibrary pythonLib_;
            @Child PTypeToForeignNode valueToForeignNode_;
            @CompilationFinal BranchProfile unsupportedMessage_;
            @CompilationFinal BranchProfile unsupportedType_;
            @CompilationFinal BranchProfile wrongIndex_;

            ForeignObjectDataNodeGen(ForeignObjectDataNodeGen next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

        /**
         * Helpers for the generic write object handler; the libraries are fetched uncached per
         * call.
         */
        @GeneratedBy(AccessForeignItemNodes.SetForeignItemNode.class)
        private static final class ForeignObjectGenericDataNodeGen extends Node {

            @Child PTypeToForeignNode valueToForeignNode_;
            @CompilationFinal BranchProfile unsupportedMessage_;
            @CompilationFinal BranchProfile unsupportedType_;
            @CompilationFinal BranchProfile wrongIndex_;

            ForeignObjectGenericDataNodeGen() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

    }

    /**
     * Delete node. state_ bits: 0b1 cached slice list, 0b10 uncached slice, 0b100 string key,
     * 0b1000 cached object list, 0b10000 uncached object, and bits 5-6 the implicit-string code.
     * exclude_ bit 0b1 retires the slice list and 0b10 the object list.
     */
    @GeneratedBy(AccessForeignItemNodes.RemoveForeignItemNode.class)
    protected static final class RemoveForeignItemNodeGen extends AccessForeignItemNodes.RemoveForeignItemNode {

        @Child private ForeignObjectSliceDataNodeGen sliceCache_;
        /**
         * Slice helpers used by the uncached slice handler once the slice list is retired; they do
         * not depend on the receiver, so one pair serves all calls.
         */
        @Child private CoerceToIntSlice uncachedSliceCast_;
        @Child private ComputeIndices uncachedCompute_;
        /**
         * Single dispatched library for all string-key deletions; the slow path inserts a new one
         * each time it takes the key branch.
         */
        @Child private InteropLibrary keyLib_;
        @Child private ForeignObjectDataNodeGen objectCache_;
        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        private RemoveForeignItemNodeGen() {
        }

        @ExplodeLoop
        @Override
        public Object execute(VirtualFrame frameValue, Object objectValue, Object indexValue) {
            int state_ = this.state_;
            // 0b11111 selects the five handler bits and leaves out the implicit bits 5-6.
            if ((state_ & 0b11111) != 0 /* is-active doForeignObjectSlice || doForeignObjectSlice || doForeignKey || doForeignObject || doForeignObject */) {
                if ((state_ & 0b11) != 0 /* is-active doForeignObjectSlice || doForeignObjectSlice */ && indexValue instanceof PSlice) {
                    PSlice indexValue_ = (PSlice) indexValue;
                    if ((state_ & 0b1) != 0 /* is-active doForeignObjectSlice */) {
                        {
                            ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                            while (s0_ != null) {
                                // The slice list is keyed on the receiver only; the slice itself
                                // is coerced on each call.
                                if (s0_.lib_.accepts(objectValue)) {
                                    return doForeignObjectSlice(objectValue, indexValue_, s0_.lib_, s0_.sliceCast_, s0_.compute_);
                                }
                                s0_ = s0_.next_;
                            }
                        }
                    }
                    if ((state_ & 0b10) != 0 /* is-active doForeignObjectSlice */) {
                        // Uncached slice deletion runs behind a @TruffleBoundary method, keeping
                        // the uncached library out of compiled code.
                        return foreignObjectSlice1Boundary(state_, objectValue, indexValue_);
                    }
                }
                // (state_ & 0b1100000) >>> 5 gives the code; e.g. state_ 0b0100100 gives 0b0100000
                // >>> 5 = 1, with bit 0b100 set for the key handler.
                if ((state_ & 0b100) != 0 /* is-active doForeignKey */ && isImplicitString((state_ & 0b1100000) >>> 5, indexValue)) {
                    String indexValue_ = (String) asImplicitString((state_ & 0b1100000) >>> 5, indexValue);
                    return doForeignKey(objectValue, indexValue_, this.keyLib_);
                }
                if ((state_ & 0b11000) != 0 /* is-active doForeignObject || doForeignObject */) {
                    if ((state_ & 0b1000) != 0 /* is-active doForeignObject */) {
                        {
                            ForeignObjectDataNodeGen s3_ = this.objectCache_;
                            while (s3_ != null) {
                                if (s3_.pythonLib_.accepts(indexValue) && s3_.lib_.accepts(objectValue)) {
                                    // Unlike the read and write nodes, only slices are excluded
                                    // here, so an index the key test did not take can match an
                                    // object entry even when isString holds for it.
                                    if (!isSlice(indexValue)) {
                                        return doForeignObject(frameValue, objectValue, indexValue, s3_.pythonLib_, s3_.lib_);
                                    }
                                }
                                s3_ = s3_.next_;
                            }
                        }
                    }
                    // After the object list is retired, bit 0b10000 serves any non-slice index
                    // with uncached libraries.
                    if ((state_ & 0b10000) != 0 /* is-active doForeignObject */ && (!isSlice(indexValue))) {
                        {
                            // Makes this node the location for the uncached library calls and
                            // restores the previous node in the finally.
                            Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary pythonLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                                InteropLibrary libValue_ = (InteropLibrary.getUncached());
                                return doForeignObject(frameValue, objectValue, indexValue, pythonLibValue_, libValue_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                            }
                        }
                    }
                }
            }
            // Invalidate compiled code first, since it folded the state_ bits the slow path is
            // about to change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, objectValue, indexValue);
        }

        // uncached slice removal runs behind a compilation boundary
        @TruffleBoundary
        private Object foreignObjectSlice1Boundary(int state_, Object objectValue, PSlice indexValue_) {
            Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
            try {
                InteropLibrary uncachedSliceLibValue_ = (INTEROP_LIBRARY.getUncached(objectValue));
                // Combines a receiver-specific uncached library with the shared uncachedSliceCast_
                // and uncachedCompute_ children set up in executeAndSpecialize.
                return doForeignObjectSlice(objectValue, indexValue_, uncachedSliceLibValue_, this.uncachedSliceCast_, this.uncachedCompute_);
            } finally {
                EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
            }
        }

        /**
         * Slow path for deletions under the node lock: extends or retires the slice list, installs
         * the key library, or extends or retires the object list, then calls the handler with the
         * lock released.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object indexValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                if (indexValue instanceof PSlice) {
                    PSlice indexValue_ = (PSlice) indexValue;
                    // The cached slice list is searched or grown only until exclude_ bit 0b1 is
                    // set.
                    if ((exclude_ & 0b1) == 0 /* is-not-excluded doForeignObjectSlice */) {
                        int s0_next_ = 0;
                        ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                        if ((state_ & 0b1) != 0 /* is-active doForeignObjectSlice */) {
                            while (s0_ != null) {
                                if (s0_.lib_.accepts(objectValue)) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                s0_next_++;
                            }
                        }
                        if (s0_ == null) {
                            // Worked case: with a depth of 2 and two entries that both reject the
                            // receiver, s0_next_ is 2, 2 < 2 fails, and the list is retired below.
                            if (s0_next_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // Prepends an entry bound to this receiver so it is tested first
                                // on later calls.
                                s0_ = super.insert(new ForeignObjectSliceDataNodeGen(sliceCache_));
                                s0_.lib_ = s0_.insertAccessor_((INTEROP_LIBRARY.create(objectValue)));
                                s0_.sliceCast_ = s0_.insertAccessor_((CoerceToIntSlice.create()));
                                s0_.compute_ = s0_.insertAccessor_((ComputeIndices.create()));
                                this.sliceCache_ = s0_;
                                state_ = state_ | 0b1 /* add-active doForeignObjectSlice */;
                                this.state_ = state_;
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doForeignObjectSlice(objectValue, indexValue_, s0_.lib_, s0_.sliceCast_, s0_.compute_);
                        }
                    }
                    InteropLibrary fallback_uncachedSliceLibValue_ = null;
                    {
                        Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            fallback_uncachedSliceLibValue_ = (INTEROP_LIBRARY.getUncached(objectValue));
                            // These children are inserted before state_ gains 0b10, so the
                            // boundary method never finds them unset.
                            this.uncachedSliceCast_ = super.insert((CoerceToIntSlice.create()));
                            this.uncachedCompute_ = super.insert((ComputeIndices.create()));
                            // Retires the slice list: exclusion bit set, list dropped, 0b1 swapped
                            // for 0b10.
                            exclude_ = exclude_ | 0b1 /* exclude doForeignObjectSlice */;
                            this.exclude_ = exclude_;
                            this.sliceCache_ = null;
                            state_ = state_ & 0xfffffffe /* remove-active doForeignObjectSlice */;
                            state_ = state_ | 0b10 /* add-active doForeignObjectSlice */;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return doForeignObjectSlice(objectValue, indexValue_, fallback_uncachedSliceLibValue_, this.uncachedSliceCast_, this.uncachedCompute_);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                        }
                    }
                }
                {
                    int toIntState = -1;
                    if ((toIntState = specializeImplicitString(indexValue)) != 0 /* is-compatible doForeignKey */) {
                        String indexValue_ = (String) asImplicitString(toIntState, indexValue);
                        // Replaces keyLib_ with a new dispatched library on each visit; no
                        // receiver list is kept for keys.
                        this.keyLib_ = super.insert((InteropLibrary.getFactory().createDispatched(INTEROP_LIBRARY_LIMIT)));
                        // The code is OR-ed into bits 5-6, so codes from earlier calls remain and
                        // execute keeps accepting those index types.
                        state_ = state_ | toIntState << 5 /* set-implicit-state doForeignKey */;
                        state_ = state_ | 0b100 /* add-active doForeignKey */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return doForeignKey(objectValue, indexValue_, this.keyLib_);
                    }
                }
                // Skipped once exclude_ bit 0b10 is set, so a retired object list is not rebuilt.
                if ((exclude_ & 0b10) == 0 /* is-not-excluded doForeignObject */) {
                    int s3_next_ = 0;
                    ForeignObjectDataNodeGen s3_ = this.objectCache_;
                    if ((state_ & 0b1000) != 0 /* is-active doForeignObject */) {
                        while (s3_ != null) {
                            if (s3_.pythonLib_.accepts(indexValue) && s3_.lib_.accepts(objectValue)) {
                                if (!isSlice(indexValue)) {
                                    break;
                                }
                            }
                            s3_ = s3_.next_;
                            s3_next_++;
                        }
                    }
                    // Entries are added for any index that is not a slice and reached this point.
                    if (s3_ == null && (!isSlice(indexValue))) {
                        if (s3_next_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // The new entry is prepended; its index and receiver libraries are
                            // bound to the current values.
                            s3_ = super.insert(new ForeignObjectDataNodeGen(objectCache_));
                            s3_.pythonLib_ = s3_.insertAccessor_((PYTHON_OBJECT_LIBRARY.create(indexValue)));
                            s3_.lib_ = s3_.insertAccessor_((INTEROP_LIBRARY.create(objectValue)));
                            this.objectCache_ = s3_;
                            state_ = state_ | 0b1000 /* add-active doForeignObject */;
                            this.state_ = state_;
                        }
                    }
                    // Non-null here means either a hit during the walk or an entry just added.
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doForeignObject(frameValue, objectValue, indexValue, s3_.pythonLib_, s3_.lib_);
                    }
                }
                PythonObjectLibrary fallback_pythonLibValue_ = null;
                InteropLibrary fallback_libValue_ = null;
                {
                    Node encapsulatingInlinedNode = EncapsulatingNodeReference.getCurrent().set(this);
                    try {
                        // The guard of the uncached object handler; if it fails, no handler
                        // applies.
                        if ((!isSlice(indexValue))) {
                            fallback_pythonLibValue_ = (PYTHON_OBJECT_LIBRARY.getUncached());
                            fallback_libValue_ = (InteropLibrary.getUncached());
                            // Retires the object list: exclusion bit 0b10 set, list dropped,
                            // 0b1000 cleared and 0b10000 set.
                            exclude_ = exclude_ | 0b10 /* exclude doForeignObject */;
                            this.exclude_ = exclude_;
                            this.objectCache_ = null;
                            state_ = state_ & 0xfffffff7 /* remove-active doForeignObject */;
                            state_ = state_ | 0b10000 /* add-active doForeignObject */;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return doForeignObject(frameValue, objectValue, indexValue, fallback_pythonLibValue_, fallback_libValue_);
                        }
                    } finally {
                        EncapsulatingNodeReference.getCurrent().set(encapsulatingInlinedNode);
                    }
                }
                // Reached only when the index is not a PSlice, has no implicit string form, and
                // isSlice holds for it.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, objectValue, indexValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * UNINITIALIZED with no handler bit; MONOMORPHIC with exactly one handler bit and at most
         * one entry in each cached list; otherwise POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0b11111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_ & 0b11111 & (state_ & 0b11111) - 1) == 0) {
                ForeignObjectSliceDataNodeGen s0_ = this.sliceCache_;
                ForeignObjectDataNodeGen s3_ = this.objectCache_;
                if ((s0_ == null || s0_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Factory for callers; the node starts with no handler active.
         */
        public static AccessForeignItemNodes.RemoveForeignItemNode create() {
            return new RemoveForeignItemNodeGen();
        }

        /**
         * One link of the delete slice list: a receiver library plus slice coercion and index
         * computation helpers.
         */
        @GeneratedBy(AccessForeignItemNodes.RemoveForeignItemNode.class)
        private static final class ForeignObjectSliceDataNodeGen extends Node {

            @Child ForeignObjectSliceDataNodeGen next_;
            @Child InteropLibrary lib_;
            @Child CoerceToIntSlice sliceCast_;
            @Child ComputeIndices compute_;

            ForeignObjectSliceDataNodeGen(ForeignObjectSliceDataNodeGen next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

        /**
         * One link of the delete object list: an index library and a receiver library, tested
         * together with accepts().
         */
        @GeneratedBy(AccessForeignItemNodes.RemoveForeignItemNode.class)
        private static final class ForeignObjectDataNodeGen extends Node {

            @Child ForeignObjectDataNodeGen next_;
            @Child PythonObjectLibrary pythonLib_;
            @Child InteropLibrary lib_;

            ForeignObjectDataNodeGen(ForeignObjectDataNodeGen next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor_(T node) {
                return (T) insert(node);
            }

        }

    }

}
