/*
 * Picks and installs the fast path for Python's dict update operation on first use. Under the
 * node's lock, executeAndSpecialize tests the receiver, the positional-argument array and the
 * keyword array against a fixed order of guards. For the first case that matches, it builds and
 * adopts that case's helper nodes, records the case as one bit in state_, releases the lock and
 * runs the matching DictBuiltins.UpdateNode routine. Helper nodes live either in fields prefixed
 * with the case name or in small holder nodes such as UpdateData and UpdateDict0Data. The
 * updateMapping and updateSequence cases share one keysLib library, which whichever of them runs
 * first creates. Inputs that fit no case end in UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.builtins.ListNodes;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Resolved once for the class. Each createDispatched(n) call below builds a new library node
     * whose dispatch cache is limited to n entries. Examples are 1 for the single argument and 3
     * for the dict storage being written.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    
    @GeneratedBy(DictBuiltins.UpdateNode.class)
    public static final class UpdateNodeFactory implements NodeFactory<DictBuiltins.UpdateNode> {

        /**
         * Concrete update node that adds the case caches and the case bits to
         * DictBuiltins.UpdateNode.
         */
        @GeneratedBy(DictBuiltins.UpdateNode.class)
        public static final class UpdateNodeGen extends DictBuiltins.UpdateNode {

            /**
             * Children that supply self, the positional array and the keyword array. In the code
             * shown, they are used only to report the failing inputs in
             * UnsupportedSpecializationException.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Bit set of activated cases, in check order: 0b1 empty, 0b10 self, 0b100 keywords
             * only, 0b1000 and 0b10000 chained dict caches, 0b100000 and 0b1000000 single dict
             * caches, 0b10000000 mapping, 0b100000000 sequence, 0b1000000000 not iterable.
             * executeAndSpecialize only ORs bits in, always while holding the lock. It is volatile
             * so reads outside the lock see the latest value, and compilation-final so compiled
             * code may treat it as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            // Shared by the updateMapping and updateSequence specializations.
            @Node.Child private PythonObjectLibrary keysLib;

            // Cached state of the update specialization (no positional arguments, some keywords).
            @Node.Child private UpdateData update_cache;

            // Caches of the updateDict specializations.
            @Node.Child private UpdateDict0Data updateDict0_cache;
            /**
             * Heads of the other case caches. The dict1 chain works like dict0 but with keywords
             * present; dict2 and dict3 each hold a single holder for the isDictEconomicMap cases.
             */
            @Node.Child private UpdateDict1Data updateDict1_cache;
            @Node.Child private UpdateDict2Data updateDict2_cache;
            @Node.Child private UpdateDict3Data updateDict3_cache;

            // Cached state of the updateMapping specialization (argument with a keys attribute).
            @Node.Child private PythonObjectLibrary updateMapping_libArg_;
            /**
             * Storage library for the dict being written, with a dispatch cache of 3.
             */
            @Node.Child private HashingStorageLibrary updateMapping_lib_;

            /**
             * Look up and call the argument's keys and __getitem__ methods by name.
             */
            @Node.Child private LookupAndCallUnaryNode updateMapping_callKeysNode_;
            @Node.Child private LookupAndCallBinaryNode updateMapping_callGetItemNode_;
            @Node.Child private GetNextNode updateMapping_nextNode_;
            @Node.Child private IsBuiltinClassProfile updateMapping_errorProfile_;
            @Node.Child private HashingCollectionNodes.GetDictStorageNode updateMapping_getStorage_;
            @Node.Child private HashingCollectionNodes.SetDictStorageNode updateMapping_setStorage_;

            // Cached state of the updateSequence specialization (argument without a keys attribute).
            @Node.Child private PythonObjectLibrary updateSequence_libArg_;
            /**
             * The sequence case keeps its own storage library, also with a cache of 3, separate
             * from the mapping case's.
             */
            @Node.Child private HashingStorageLibrary updateSequence_lib_;
            @Node.Child private PRaiseNode updateSequence_raise_;
            @Node.Child private GetNextNode updateSequence_nextNode_;
            @Node.Child private ListNodes.FastConstructListNode updateSequence_createListNode_;
            @Node.Child private LookupAndCallBinaryNode updateSequence_getItemNode_;
            @Node.Child private SequenceNodes.LenNode updateSequence_seqLenNode_;
            /**
             * Not a child node, because a ConditionProfile is not a Node. It is therefore assigned
             * directly, with no insert, when the sequence case is activated.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile updateSequence_lengthTwoProfile_;
            @Node.Child private IsBuiltinClassProfile updateSequence_errorProfile_;
            @Node.Child private IsBuiltinClassProfile updateSequence_isTypeErrorProfile_;
            @Node.Child private HashingCollectionNodes.GetDictStorageNode updateSequence_getStorage_;
            @Node.Child private HashingCollectionNodes.SetDictStorageNode updateSequence_setStorage_;

            // Cached state of the notIterable specialization.
            @Node.Child private PythonObjectLibrary notIterable_libOther_;

            /**
             * Groups the four helper nodes of the keyword-only case under one child. update_cache
             * is written only after all four are set.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateData extends Node {

                /**
                 * Passed to update alongside the storage nodes when keywords must be merged into
                 * the dict.
                 */
                @Node.Child HashingStorage.InitNode initNode_;
                @Node.Child HashingStorageLibrary lib_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Node.Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateData() {
                }

                /**
                 * The holder only groups children and does no work itself, so it reports
                 * NodeCost.NONE and adds nothing to the node's cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }

            /**
             * One entry of the chained cache for arguments that pass isDictButNotEconomicMap with
             * no keywords. Each entry carries its own guard node in getStorage_.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict0Data extends Node {

                /**
                 * Previous head of the chain. New entries are put in front with the old head as
                 * next_, so the chain runs newest first and holds at most three entries.
                 */
                @Node.Child UpdateDict0Data next_;
                @Node.Child HashingStorageLibrary lib_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Node.Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateDict0Data(UpdateDict0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }

            /**
             * Holder for the isDictEconomicMap case without keywords. It has no next_, so at most
             * one of these is ever created and stored in updateDict2_cache.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict2Data extends Node {

                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Node.Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                /**
                 * The library for self gets a cache of 2 and the one for the other dict gets 1, as
                 * set where the holder is filled.
                 */
                @Node.Child HashingStorageLibrary libSelf_;
                @Node.Child HashingStorageLibrary libOther_;

                UpdateDict2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }

            /**
             * Slow path that selects and installs a case. The lock covers every read and write of
             * the cache fields and state_. Each case releases the lock before running its routine,
             * so Python code run by the update, such as a keys or __getitem__ call, does not run
             * while the lock is held. hasLock tells the finally block not to unlock a second time.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object selfValue, Object argsValue, Object kwargsValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Local copy of the case bits. Each activation writes 'this.state_ = state |=
                // bit', so the field keeps all earlier bits plus the new one; every such write
                // happens under the lock.
                int state = state_;
                try {
                    // Every case needs a PDict receiver, an Object[] of positional arguments and a
                    // PKeyword[] of keywords. Any other types skip straight to the exception at
                    // the end.
                    if (selfValue instanceof PDict) {
                        PDict self = (PDict) selfValue;

                        if (argsValue instanceof Object[]) {
                            Object[] args = (Object[]) argsValue;

                            if (kwargsValue instanceof PKeyword[]) {
                                PKeyword[] kwargs = (PKeyword[]) kwargsValue;

                                // Checked first. For example, d.update() has args.length 0 and
                                // kwargs.length 0 and sets bit 0b1, so an empty call never reaches
                                // the isSelf guard.
                                if (args.length == 0 && kwargs.length == 0) {
                                    this.state_ = state |= 0b0001;
                                    lock.unlock();
                                    hasLock = false;
                                    return DictBuiltins.UpdateNode.updateEmpy(frame, self, args, kwargs);
                                }

                                // Needs no keywords. It comes before every case that builds helper
                                // nodes, so a call passing this guard creates no children.
                                if (DictBuiltins.UpdateNode.isSelf(self, args) && kwargs.length == 0) {
                                    this.state_ = state |= 0b0010;
                                    lock.unlock();
                                    hasLock = false;
                                    return DictBuiltins.UpdateNode.updateSelf(frame, self, args, kwargs);
                                }

                                // Keyword-only call: d.update(a=1) gives args.length 0 and
                                // kwargs.length 1 and sets bit 0b100. The holder's four nodes are
                                // all inserted before the holder is published.
                                if (args.length == 0 && kwargs.length > 0) {
                                    UpdateData updateData = super.insert(new UpdateData());
                                    updateData.initNode_ = updateData.insertAccessor(HashingStorage.InitNode.create());
                                    updateData.lib_ = updateData.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                                    updateData.getStorage_ = updateData.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                    updateData.setStorage_ = updateData.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                                    this.update_cache = updateData;
                                    this.state_ = state |= 0b0100;
                                    lock.unlock();
                                    hasLock = false;
                                    return DictBuiltins.UpdateNode.update(frame, self, args, kwargs, updateData.initNode_, updateData.lib_, updateData.getStorage_, updateData.setStorage_);
                                }

                                // Walks the chain only when the case is already active. It stops
                                // at the first entry whose own storage node passes
                                // isDictButNotEconomicMap with no keywords. dict0Count ends as the
                                // number of entries skipped.
                                int dict0Count = 0;
                                UpdateDict0Data dict0 = this.updateDict0_cache;
                                if ((state & 0b1000) != 0 /* is-active dict0.updateDict() */) {
                                    while (dict0 != null && (!DictBuiltins.UpdateNode.isDictButNotEconomicMap(args, dict0.getStorage_) || kwargs.length != 0)) {
                                        dict0 = dict0.next_;
                                        dict0Count++;
                                    }
                                }
                                if (dict0 == null) {
                                    // A fresh storage node is inserted so the guard can be tested
                                    // before any entry exists. If the guard holds, the same node
                                    // becomes the new entry's getStorage_.
                                    HashingCollectionNodes.GetDictStorageNode dict0GetStorage = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                    if (DictBuiltins.UpdateNode.isDictButNotEconomicMap(args, dict0GetStorage) && kwargs.length == 0) {
                                        // Limit of three entries. With three entries present and
                                        // none matching, the walk leaves dict0Count at 3, no entry
                                        // is added, dict0 stays null, and control falls through to
                                        // the later cases.
                                        if (dict0Count < 3) {
                                            dict0 = super.insert(new UpdateDict0Data(this.updateDict0_cache));
                                            dict0.lib_ = dict0.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                                            dict0.getStorage_ = dict0.insertAccessor(dict0GetStorage);
                                            dict0.setStorage_ = dict0.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                                            this.updateDict0_cache = dict0;
                                            this.state_ = state |= 0b1000;
                                        }
                                    }
                                }
                                // Either a matching entry from the walk or the entry just created.
                                if (dict0 != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return DictBuiltins.UpdateNode.updateDict(self, args, kwargs, dict0.lib_, dict0.getStorage_, dict0.setStorage_);
                                }

                                // Same chain scheme for arguments passing isDictButNotEconomicMap
                                // together with keywords. These entries also carry an InitNode,
                                // which goes to the frame-taking updateDict overload.
                                int dict1Count = 0;
                                UpdateDict1Data dict1 = this.updateDict1_cache;
                                if ((state & 0b10000) != 0 /* is-active dict1.updateDict() */) {
                                    // kwargs.length <= 0 is the negation of the kwargs.length > 0
                                    // guard used below, so an entry is skipped whenever either
                                    // part of that guard fails.
                                    while (dict1 != null && (!DictBuiltins.UpdateNode.isDictButNotEconomicMap(args, dict1.getStorage_) || kwargs.length <= 0)) {
                                        dict1 = dict1.next_;
                                        dict1Count++;
                                    }
                                }
                                if (dict1 == null) {
                                    HashingCollectionNodes.GetDictStorageNode dict1GetStorage = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                    if (DictBuiltins.UpdateNode.isDictButNotEconomicMap(args, dict1GetStorage) && kwargs.length > 0) {
                                        if (dict1Count < 3) {
                                            dict1 = super.insert(new UpdateDict1Data(this.updateDict1_cache));
                                            dict1.lib_ = dict1.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                                            dict1.initNode_ = dict1.insertAccessor(HashingStorage.InitNode.create());
                                            dict1.getStorage_ = dict1.insertAccessor(dict1GetStorage);
                                            dict1.setStorage_ = dict1.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                                            this.updateDict1_cache = dict1;
                                            this.state_ = state |= 0b10000;
                                        }
                                    }
                                }
                                if (dict1 != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return DictBuiltins.UpdateNode.updateDict(frame, self, args, kwargs, dict1.lib_, dict1.initNode_, dict1.getStorage_, dict1.setStorage_);
                                }

                                // A single holder is reused only when bit 0b100000 is set, its
                                // guard isDictEconomicMap holds and there are no keywords. The bit
                                // is tested first, so dict2 is dereferenced only after the case
                                // has been activated.
                                UpdateDict2Data dict2 = this.updateDict2_cache;
                                boolean dict2Found = false;
                                if ((state & 0b100000) != 0 /* is-active dict2.updateDict() */ && DictBuiltins.UpdateNode.isDictEconomicMap(args, dict2.getStorage_) && kwargs.length == 0) {
                                    dict2Found = true;
                                }
                                if (!dict2Found) {
                                    HashingCollectionNodes.GetDictStorageNode dict2GetStorage = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                    if (DictBuiltins.UpdateNode.isDictEconomicMap(args, dict2GetStorage) && kwargs.length == 0) {
                                        // A holder is built only if the case was never activated.
                                        // Once the case is active, an argument that fails the
                                        // stored guard does not get a second holder and goes on to
                                        // the later cases.
                                        if ((state & 0b100000) == 0 /* only-active dict2.updateDict() */) {
                                            dict2 = super.insert(new UpdateDict2Data());
                                            dict2.getStorage_ = dict2.insertAccessor(dict2GetStorage);
                                            dict2.setStorage_ = dict2.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                                            dict2.libSelf_ = dict2.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                                            dict2.libOther_ = dict2.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                                            this.updateDict2_cache = dict2;
                                            this.state_ = state |= 0b100000;
                                            dict2Found = true;
                                        }
                                    }
                                }
                                if (dict2Found) {
                                    lock.unlock();
                                    hasLock = false;
                                    // Unqualified updateDict overload. It takes the storage nodes
                                    // first, then the self library (cache 2) and the other library
                                    // (cache 1).
                                    return updateDict(self, args, kwargs, dict2.getStorage_, dict2.setStorage_, dict2.libSelf_, dict2.libOther_);
                                }

                                // Counterpart of the dict2 case for isDictEconomicMap arguments
                                // with keywords. Its holder also carries an InitNode, and again
                                // only one holder can exist.
                                UpdateDict3Data dict3 = this.updateDict3_cache;
                                boolean dict3Found = false;
                                if ((state & 0b1000000) != 0 /* is-active dict3.updateDict() */ && DictBuiltins.UpdateNode.isDictEconomicMap(args, dict3.getStorage_) && kwargs.length > 0) {
                                    dict3Found = true;
                                }
                                if (!dict3Found) {
                                    HashingCollectionNodes.GetDictStorageNode dict3GetStorage = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                    if (DictBuiltins.UpdateNode.isDictEconomicMap(args, dict3GetStorage) && kwargs.length > 0) {
                                        if ((state & 0b1000000) == 0 /* only-active dict3.updateDict() */) {
                                            dict3 = super.insert(new UpdateDict3Data());
                                            dict3.getStorage_ = dict3.insertAccessor(dict3GetStorage);
                                            dict3.setStorage_ = dict3.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                                            dict3.libSelf_ = dict3.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                                            dict3.libOther_ = dict3.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                                            dict3.initNode_ = dict3.insertAccessor(HashingStorage.InitNode.create());
                                            this.updateDict3_cache = dict3;
                                            this.state_ = state |= 0b1000000;
                                            dict3Found = true;
                                        }
                                    }
                                }
                                if (dict3Found) {
                                    lock.unlock();
                                    hasLock = false;
                                    return updateDict(frame, self, args, kwargs, dict3.getStorage_, dict3.setStorage_, dict3.libSelf_, dict3.libOther_, dict3.initNode_);
                                }

                                // Exactly one positional argument that is not a dict. A probe
                                // library with cache 1 is inserted to test hasKeysAttr. When the
                                // test passes, the probe is kept as updateMapping_libArg_ and also
                                // passed as the argument library.
                                if (args.length == 1 && !DictBuiltins.UpdateNode.isDict(args)) {
                                    PythonObjectLibrary mappingArg = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                                    if (DictBuiltins.UpdateNode.hasKeysAttr(args, frame, mappingArg)) {
                                        this.updateMapping_libArg_ = super.insert(mappingArg);
                                        this.updateMapping_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                                        // keysLib is shared with the sequence case and created
                                        // here only if that case has not created it already. Its
                                        // cache depth comes from
                                        // PythonOptions.getCallSiteInlineCacheMaxDepth().
                                        if (this.keysLib == null) {
                                            this.keysLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                        }
                                        this.updateMapping_callKeysNode_ = super.insert(LookupAndCallUnaryNode.create("keys"));
                                        this.updateMapping_callGetItemNode_ = super.insert(LookupAndCallBinaryNode.create("__getitem__"));
                                        this.updateMapping_nextNode_ = super.insert(GetNextNode.create());
                                        this.updateMapping_errorProfile_ = super.insert(IsBuiltinClassProfile.create());
                                        this.updateMapping_getStorage_ = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                        this.updateMapping_setStorage_ = super.insert(HashingCollectionNodes.SetDictStorageNode.create());
                                        // The mapping case's nodes are all stored in fields before
                                        // its bit is set and the lock released.
                                        this.state_ = state |= 0b10000000;
                                        lock.unlock();
                                        hasLock = false;
                                        return DictBuiltins.UpdateNode.updateMapping(frame, self, args, kwargs, mappingArg, this.updateMapping_lib_, this.keysLib, this.updateMapping_callKeysNode_, this.updateMapping_callGetItemNode_, this.updateMapping_nextNode_, this.updateMapping_errorProfile_, this.updateMapping_getStorage_, this.updateMapping_setStorage_);
                                    }
                                }

                                // Same argument shape as the mapping case, but with the
                                // hasKeysAttr test negated. The test is done with a second,
                                // separate probe library, so a single-argument call that failed
                                // the mapping guard is checked again here.
                                if (args.length == 1 && !DictBuiltins.UpdateNode.isDict(args)) {
                                    PythonObjectLibrary sequenceArg = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                                    if (!DictBuiltins.UpdateNode.hasKeysAttr(args, frame, sequenceArg)) {
                                        this.updateSequence_libArg_ = super.insert(sequenceArg);
                                        this.updateSequence_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                                        // Same lazy creation of the shared keysLib, so whichever
                                        // of the two cases activates first owns its construction.
                                        if (this.keysLib == null) {
                                            this.keysLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                        }
                                        // Besides iteration nodes, this case keeps a list
                                        // constructor, a __getitem__ caller, a length node and two
                                        // class profiles. The routine receives them in exactly
                                        // this field order.
                                        this.updateSequence_raise_ = super.insert(PRaiseNode.create());
                                        this.updateSequence_nextNode_ = super.insert(GetNextNode.create());
                                        this.updateSequence_createListNode_ = super.insert(ListNodes.FastConstructListNode.create());
                                        this.updateSequence_getItemNode_ = super.insert(LookupAndCallBinaryNode.create("__getitem__"));
                                        this.updateSequence_seqLenNode_ = super.insert(SequenceNodes.LenNode.create());
                                        this.updateSequence_lengthTwoProfile_ = ConditionProfile.createBinaryProfile();
                                        this.updateSequence_errorProfile_ = super.insert(IsBuiltinClassProfile.create());
                                        this.updateSequence_isTypeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                                        this.updateSequence_getStorage_ = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                        this.updateSequence_setStorage_ = super.insert(HashingCollectionNodes.SetDictStorageNode.create());
                                        // Set only after every field of the case, including the
                                        // profile, has been stored.
                                        this.state_ = state |= 0b100000000;
                                        lock.unlock();
                                        hasLock = false;
                                        return DictBuiltins.UpdateNode.updateSequence(frame, self, args, kwargs, sequenceArg, this.updateSequence_lib_, this.keysLib, this.updateSequence_raise_, this.updateSequence_nextNode_, this.updateSequence_createListNode_, this.updateSequence_getItemNode_, this.updateSequence_seqLenNode_, this.updateSequence_lengthTwoProfile_, this.updateSequence_errorProfile_, this.updateSequence_isTypeErrorProfile_, this.updateSequence_getStorage_, this.updateSequence_setStorage_);
                                    }
                                }

                                // Last case, reached by any PDict call with the right array types
                                // that no earlier case took. isIterable is tested with a new
                                // cache-1 library. If it fails, notIterable runs with that same
                                // library.
                                PythonObjectLibrary notIterableOther = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                                if (!DictBuiltins.UpdateNode.isIterable(args, notIterableOther)) {
                                    this.notIterable_libOther_ = super.insert(notIterableOther);
                                    this.state_ = state |= 0b1000000000;
                                    lock.unlock();
                                    hasLock = false;
                                    return notIterable(self, args, kwargs, notIterableOther);
                                }
                            }
                        }
                    }

                    // No case matched. Both the argument children and the raw values are passed to
                    // the exception.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_}, selfValue, argsValue, kwargsValue);
                } finally {
                    // Releases the lock only on paths that did not release it themselves, namely
                    // the final throw and any exception thrown while a guard is tested or a node
                    // is created.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
