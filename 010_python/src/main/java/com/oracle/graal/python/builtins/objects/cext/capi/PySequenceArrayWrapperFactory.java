/*
 * Implements the self-specializing nodes behind PySequenceArrayWrapper: storing an element,
 * reading an element, converting a wrapper's sequence or a storage to native form, and obtaining a
 * native type ID. Each node keeps a bit set of active cases in state_0_. Its execute method tests
 * those bits against the arguments in a fixed order and calls the matching PySequenceArrayWrapper
 * method. When nothing fits, it deoptimizes and calls executeAndSpecialize, which holds the node
 * lock while it installs child nodes and sets the bit, then runs the chosen case after releasing
 * the lock. Each node also has one shared Uncached variant that tests the same guards on every
 * call using uncached helpers and records no state.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.mmap.PMMap;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.graal.python.runtime.sequence.storage.EmptySequenceStorage;
import com.oracle.graal.python.runtime.sequence.storage.NativeSequenceStorage;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PySequenceArrayWrapper.class)
public final class PySequenceArrayWrapperFactory {

    /**
     * Resolved once and shared by every node in this class. ReadArrayItemNodeGen creates
     * dispatched children from it with a limit of 3, and its Uncached variant uses the uncached
     * library instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used by ToNativeArrayNodeGen both for the dispatched library children that read the
     * wrapper's delegate and, in its Uncached variant, for the uncached library.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    /**
     * Stores a value at an index of a receiver. The cases are tried in this order: bytes-like with
     * a byte, short, int or implicit-long value; list; tuple; then any PythonAbstractObject. All
     * but the last need the index to convert implicitly to long, while the generic case receives
     * the index unconverted.
     */
    @GeneratedBy(PySequenceArrayWrapper.WriteArrayItemNode.class)
    static final class WriteArrayItemNodeGen extends PySequenceArrayWrapper.WriteArrayItemNode {

        /**
         * The single instance returned by getUncached. It refuses adoption, so this one object
         * serves every caller that asks for the uncached form.
         */
        private static final Uncached UNCACHED = new Uncached();
        /**
         * Bits 0–3 are the four bytes-like cases (byte, short, int, long value), bit 4 is list,
         * bit 5 is tuple and bit 6 is generic. Bits 7–8 hold the index's implicit-long conversion
         * code and bits 9–10 hold the code for a long-typed value. The field is written only under
         * the node lock, and compiled code treats it as a constant.
         */
        @CompilationFinal private volatile int state_0_;
        /**
         * Shared by all four bytes-like cases, so whichever of them is specialized first creates
         * it and the others reuse it.
         */
        @Child private SequenceStorageNodes.SetItemDynamicNode setByteItemNode_;
        /**
         * Shared by doList, doTuple and doGeneric. Each specialization path creates it only if it
         * is still null.
         */
        @Child private CExtNodes.ToJavaStealingNode toJavaNode_;
        @Child private SequenceStorageNodes.SetItemDynamicNode listSetListItemNode_;
        /**
         * Binary profile passed to doList. It is created together with listSetListItemNode_ when
         * the list case is specialized.
         */
        @CompilationFinal private ConditionProfile listUpdateStorageProfile_;
        @Child private SequenceStorageNodes.SetItemDynamicNode tupleSetListItemNode_;
        @Child private PythonAbstractObject.PInteropSubscriptAssignNode genericSetItemNode_;

        private WriteArrayItemNodeGen() {
        }

        @Override
        public void execute(Object arg0, Object arg1, Object arg2) throws UnsupportedMessageException {
            // Reading the volatile field into a local once gives every test in this call the same
            // snapshot, even if another thread specializes at the same time.
            int state_0 = state_0_;
            // If none of bits 0–5 is set, no index-converting case is active, so control jumps
            // straight to the generic check.
            if ((state_0 & 0b111111) != 0 /* is-active doBytes(PBytesLike, long, byte, SetItemDynamicNode) || doBytes(PBytesLike, long, short, SetItemDynamicNode) || doBytes(PBytesLike, long, int, SetItemDynamicNode) || doBytes(PBytesLike, long, long, SetItemDynamicNode) || doList(PList, long, Object, ToJavaStealingNode, SetItemDynamicNode, ConditionProfile) || doTuple(PTuple, long, Object, ToJavaStealingNode, SetItemDynamicNode) */) {
                // Converts arg1 only through a conversion recorded in bits 7–8. An index whose
                // type has not been seen yet falls through and triggers specialization, which ORs
                // its conversion code into the state.
                if (PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, arg1)) {
                    long arg1_ = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, arg1);
                    // Groups the four bytes-like cases behind a single type test, so a receiver
                    // that is not bytes-like pays for only one instanceof before reaching the list
                    // and tuple checks.
                    if ((state_0 & 0b1111) != 0 /* is-active doBytes(PBytesLike, long, byte, SetItemDynamicNode) || doBytes(PBytesLike, long, short, SetItemDynamicNode) || doBytes(PBytesLike, long, int, SetItemDynamicNode) || doBytes(PBytesLike, long, long, SetItemDynamicNode) */ && arg0 instanceof PBytesLike) {
                        PBytesLike arg0_ = (PBytesLike) arg0;
                        if ((state_0 & 0b0001) != 0 /* is-active doBytes(PBytesLike, long, byte, SetItemDynamicNode) */ && arg2 instanceof Byte) {
                            byte arg2_ = (byte) arg2;
                            doBytes(arg0_, arg1_, arg2_, this.setByteItemNode_);
                            return;
                        }
                        if ((state_0 & 0b0010) != 0 /* is-active doBytes(PBytesLike, long, short, SetItemDynamicNode) */ && arg2 instanceof Short) {
                            short arg2_ = (short) arg2;
                            doBytes(arg0_, arg1_, arg2_, this.setByteItemNode_);
                            return;
                        }
                        if ((state_0 & 0b0100) != 0 /* is-active doBytes(PBytesLike, long, int, SetItemDynamicNode) */ && arg2 instanceof Integer) {
                            int arg2_ = (int) arg2;
                            doBytes(arg0_, arg1_, arg2_, this.setByteItemNode_);
                            return;
                        }
                        // The long-valued case converts arg2 using its own code from bits 9–10,
                        // which is kept separate from the index conversion in bits 7–8.
                        if ((state_0 & 0b1000) != 0 /* is-active doBytes(PBytesLike, long, long, SetItemDynamicNode) */ && PythonTypesGen.isImplicitLong((state_0 & 0b11000000000) >>> 9, arg2)) {
                            long arg2_ = PythonTypesGen.asImplicitLong((state_0 & 0b11000000000) >>> 9, arg2);
                            doBytes(arg0_, arg1_, arg2_, this.setByteItemNode_);
                            return;
                        }
                    }
                    // The list and tuple cases take the element as a plain Object together with
                    // the shared toJavaNode_. There is no per-type split on the value here.
                    if ((state_0 & 0b110000) != 0 /* is-active doList(PList, long, Object, ToJavaStealingNode, SetItemDynamicNode, ConditionProfile) || doTuple(PTuple, long, Object, ToJavaStealingNode, SetItemDynamicNode) */) {
                        if ((state_0 & 0b010000) != 0 /* is-active doList(PList, long, Object, ToJavaStealingNode, SetItemDynamicNode, ConditionProfile) */ && arg0 instanceof PList) {
                            PList arg0_1 = (PList) arg0;
                            doList(arg0_1, arg1_, arg2, this.toJavaNode_, this.listSetListItemNode_, this.listUpdateStorageProfile_);
                            return;
                        }
                        if ((state_0 & 0b100000) != 0 /* is-active doTuple(PTuple, long, Object, ToJavaStealingNode, SetItemDynamicNode) */ && arg0 instanceof PTuple) {
                            PTuple arg0_2 = (PTuple) arg0;
                            doTuple(arg0_2, arg1_, arg2, this.toJavaNode_, this.tupleSetListItemNode_);
                            return;
                        }
                    }
                }
            }
            // Reached when the index did not convert with a recorded code or no typed case
            // matched. doGeneric receives arg1 in its original form.
            if ((state_0 & 0b1000000) != 0 /* is-active doGeneric(PythonAbstractObject, Object, Object, ToJavaStealingNode, PInteropSubscriptAssignNode) */ && arg0 instanceof PythonAbstractObject) {
                PythonAbstractObject arg0_3 = (PythonAbstractObject) arg0;
                doGeneric(arg0_3, arg1, arg2, this.toJavaNode_, this.genericSetItemNode_);
                return;
            }
            // No active case fits these arguments. Compiled code that relied on the current state
            // is invalidated, and execution returns to the interpreter before the state is
            // changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            this.executeAndSpecialize(arg0, arg1, arg2);
        }

        /**
         * Holds the node lock so two threads cannot install children or update state_0_ at the
         * same time. Each successful branch releases the lock and clears hasLock before calling
         * the case, so the finally block unlocks only when the method leaves early through
         * UnsupportedSpecializationException.
         */
        private void executeAndSpecialize(Object arg0, Object arg1, Object arg2) throws UnsupportedMessageException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                // Returns 0 when arg1 has no implicit conversion to long. Otherwise it returns a
                // nonzero code, which is shifted into bits 7–8 so the fast path can repeat exactly
                // that conversion.
                int arg1Cast_ = PythonTypesGen.specializeImplicitLong(arg1);
                if (arg1Cast_ != 0) {
                    long arg1CastValue_ = PythonTypesGen.asImplicitLong(arg1Cast_, arg1);
                    if (arg0 instanceof PBytesLike) {
                        PBytesLike arg0_ = (PBytesLike) arg0;
                        if (arg2 instanceof Byte) {
                            byte arg2_ = (byte) arg2;
                            if (this.setByteItemNode_ == null) {
                                this.setByteItemNode_ = this.insert(SequenceStorageNodes.SetItemDynamicNode.create());
                            }
                            // Example: with an index conversion code of 1 on a fresh node, this
                            // stores (1 << 7) | 0b0001 = 0b10000001, so the next call with a Byte
                            // value is handled by the first fast-path branch.
                            state_0 = state_0 | (arg1Cast_ << 7) | 0b0001 /* add-active doBytes(PBytesLike, long, byte, SetItemDynamicNode) */;
                            state_0_ = state_0;
                            // The lock is released before the call, so the body of the case runs
                            // without holding the node lock.
                            lock.unlock();
                            hasLock = false;
                            doBytes(arg0_, arg1CastValue_, arg2_, this.setByteItemNode_);
                            return;
                        } else if (arg2 instanceof Short) {
                            short arg2_ = (short) arg2;
                            if (this.setByteItemNode_ == null) {
                                this.setByteItemNode_ = this.insert(SequenceStorageNodes.SetItemDynamicNode.create());
                            }
                            state_0 = state_0 | (arg1Cast_ << 7) | 0b0010 /* add-active doBytes(PBytesLike, long, short, SetItemDynamicNode) */;
                            state_0_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            doBytes(arg0_, arg1CastValue_, arg2_, this.setByteItemNode_);
                            return;
                        } else if (arg2 instanceof Integer) {
                            int arg2_ = (int) arg2;
                            if (this.setByteItemNode_ == null) {
                                this.setByteItemNode_ = this.insert(SequenceStorageNodes.SetItemDynamicNode.create());
                            }
                            state_0 = state_0 | (arg1Cast_ << 7) | 0b0100 /* add-active doBytes(PBytesLike, long, int, SetItemDynamicNode) */;
                            state_0_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            doBytes(arg0_, arg1CastValue_, arg2_, this.setByteItemNode_);
                            return;
                        } else {
                            // The last bytes-like option: the value itself must convert implicitly
                            // to long. If it does not, the search continues with the list, tuple
                            // and generic checks below.
                            int arg2Cast_ = PythonTypesGen.specializeImplicitLong(arg2);
                            if (arg2Cast_ != 0) {
                                long arg2CastValue_ = PythonTypesGen.asImplicitLong(arg2Cast_, arg2);
                                if (this.setByteItemNode_ == null) {
                                    this.setByteItemNode_ = this.insert(SequenceStorageNodes.SetItemDynamicNode.create());
                                }
                                // Records both conversion codes: the index's code in bits 7–8 and
                                // the value's code in bits 9–10.
                                state_0 = state_0 | (arg1Cast_ << 7) | (arg2Cast_ << 9) | 0b1000 /* add-active doBytes(PBytesLike, long, long, SetItemDynamicNode) */;
                                state_0_ = state_0;
                                lock.unlock();
                                hasLock = false;
                                doBytes(arg0_, arg1CastValue_, arg2CastValue_, this.setByteItemNode_);
                                return;
                            }
                        }
                    }
                    // A PBytesLike whose value matched none of the four types also reaches this
                    // point. It fails the list and tuple tests and is left to the generic check.
                    if (arg0 instanceof PList) {
                        PList arg0_1 = (PList) arg0;
                        if (this.toJavaNode_ == null) {
                            this.toJavaNode_ = this.insert(CExtNodesFactory.ToJavaStealingNodeGen.create());
                        }
                        // This set-item child and the profile belong to the list case alone. The
                        // toJavaNode_ above is reused if another case has already created it.
                        this.listSetListItemNode_ = this.insert(SequenceStorageNodes.SetItemDynamicNode.create());
                        this.listUpdateStorageProfile_ = ConditionProfile.createBinaryProfile();
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b010000 /* add-active doList(PList, long, Object, ToJavaStealingNode, SetItemDynamicNode, ConditionProfile) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        doList(arg0_1, arg1CastValue_, arg2, this.toJavaNode_, this.listSetListItemNode_, this.listUpdateStorageProfile_);
                        return;
                    } else if (arg0 instanceof PTuple) {
                        PTuple arg0_2 = (PTuple) arg0;
                        if (this.toJavaNode_ == null) {
                            this.toJavaNode_ = this.insert(CExtNodesFactory.ToJavaStealingNodeGen.create());
                        }
                        // The tuple case has its own set-item child, separate from the list case,
                        // but it shares toJavaNode_.
                        this.tupleSetListItemNode_ = this.insert(SequenceStorageNodes.SetItemDynamicNode.create());
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b100000 /* add-active doTuple(PTuple, long, Object, ToJavaStealingNode, SetItemDynamicNode) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        doTuple(arg0_2, arg1CastValue_, arg2, this.toJavaNode_, this.tupleSetListItemNode_);
                        return;
                    }
                }
                // Generic fallback: it accepts any PythonAbstractObject whether or not the index
                // converted to long. Bit 6 carries no conversion code because arg1 is passed
                // through unchanged.
                if (arg0 instanceof PythonAbstractObject) {
                    PythonAbstractObject arg0_3 = (PythonAbstractObject) arg0;
                    if (this.toJavaNode_ == null) {
                        this.toJavaNode_ = this.insert(CExtNodesFactory.ToJavaStealingNodeGen.create());
                    }
                    this.genericSetItemNode_ = this.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    state_0 = state_0 | 0b1000000 /* add-active doGeneric(PythonAbstractObject, Object, Object, ToJavaStealingNode, PInteropSubscriptAssignNode) */;
                    state_0_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    doGeneric(arg0_3, arg1, arg2, this.toJavaNode_, this.genericSetItemNode_);
                    return;
                }
                // No case applies, for example when the receiver is not a PythonAbstractObject.
                // The array holds no child nodes for the three arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Masks out the conversion codes so only the seven case bits count. x & (x - 1) clears the
         * lowest set bit, so it is zero exactly when one case is active: 0b0010000 gives
         * MONOMORPHIC and 0b0010001 gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1111111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & 0b1111111 & (state_0 & 0b1111111) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call returns a fresh node with state 0, which specializes on its first execute.
         */
        public static PySequenceArrayWrapper.WriteArrayItemNode create() {
            return new WriteArrayItemNodeGen();
        }

        public static PySequenceArrayWrapper.WriteArrayItemNode getUncached() {
            return UNCACHED;
        }

        /**
         * Tests the same guards in the same order on every call, passing uncached helper instances
         * and recording nothing. It reports MEGAMORPHIC and refuses adoption so the one static
         * instance can be shared.
         */
        @GeneratedBy(PySequenceArrayWrapper.WriteArrayItemNode.class)
        private static final class Uncached extends PySequenceArrayWrapper.WriteArrayItemNode {

            @Override
            @TruffleBoundary
            public void execute(Object arg0, Object arg1, Object arg2) throws UnsupportedMessageException {
                // Without a recorded conversion code, this overload of isImplicitLong accepts an
                // index of any type that converts to long.
                if (PythonTypesGen.isImplicitLong(arg1)) {
                    long arg1_ = PythonTypesGen.asImplicitLong(arg1);
                    if (arg0 instanceof PBytesLike) {
                        PBytesLike arg0_ = (PBytesLike) arg0;
                        if (arg2 instanceof Byte) {
                            byte arg2_ = (byte) arg2;
                            doBytes(arg0_, arg1_, arg2_, SequenceStorageNodes.SetItemDynamicNode.getUncached());
                            return;
                        } else if (arg2 instanceof Short) {
                            short arg2_ = (short) arg2;
                            doBytes(arg0_, arg1_, arg2_, SequenceStorageNodes.SetItemDynamicNode.getUncached());
                            return;
                        } else if (arg2 instanceof Integer) {
                            int arg2_ = (int) arg2;
                            doBytes(arg0_, arg1_, arg2_, SequenceStorageNodes.SetItemDynamicNode.getUncached());
                            return;
                        } else if (PythonTypesGen.isImplicitLong(arg2)) {
                            long arg2_ = PythonTypesGen.asImplicitLong(arg2);
                            doBytes(arg0_, arg1_, arg2_, SequenceStorageNodes.SetItemDynamicNode.getUncached());
                            return;
                        }
                    }
                    if (arg0 instanceof PList) {
                        PList arg0_1 = (PList) arg0;
                        doList(arg0_1, arg1_, arg2, CExtNodesFactory.ToJavaStealingNodeGen.getUncached(), SequenceStorageNodes.SetItemDynamicNode.getUncached(), ConditionProfile.getUncached());
                        return;
                    } else if (arg0 instanceof PTuple) {
                        PTuple arg0_2 = (PTuple) arg0;
                        doTuple(arg0_2, arg1_, arg2, CExtNodesFactory.ToJavaStealingNodeGen.getUncached(), SequenceStorageNodes.SetItemDynamicNode.getUncached());
                        return;
                    }
                }
                if (arg0 instanceof PythonAbstractObject) {
                    PythonAbstractObject arg0_3 = (PythonAbstractObject) arg0;
                    doGeneric(arg0_3, arg1, arg2, CExtNodesFactory.ToJavaStealingNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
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
     * Reads the element at an index of a receiver. Tuples and lists first get cached-index cases
     * for up to three distinct indices each, then move to a general case. Bytes-like objects,
     * mmaps, and other receivers that are not tuples, lists or byte-array content each have their
     * own case. Every case needs the index to convert implicitly to long.
     */
    @GeneratedBy(PySequenceArrayWrapper.ReadArrayItemNode.class)
    static final class ReadArrayItemNodeGen extends PySequenceArrayWrapper.ReadArrayItemNode {

        private static final Uncached UNCACHED = new Uncached();
        /**
         * Bits 0–6 are, in order: tuple cached-index, tuple, list cached-index, list, bytes-like,
         * mmap and generic. Bits 7–8 hold the index's implicit-long conversion code.
         */
        @CompilationFinal private volatile int state_0_;
        /**
         * Bit 0 permanently disables the tuple cached-index case and bit 1 the list cached-index
         * case. Each bit is set when that case could not serve a new index because its three-entry
         * chain was full.
         */
        @CompilationFinal private volatile int exclude_0_;
        /**
         * Head of a linked chain of at most three entries, newest first. Each entry has one cached
         * index and its own child nodes.
         */
        @Child private TupleCachedIdxData tupleCachedIdxCache_;
        @Child private ListCachedIdxData listCachedIdxCache_;
        @Child private BytesI64Data bytesI64Cache_;
        @Child private PMmapI64Data pMmapI64Cache_;
        /**
         * Shared by the general tuple, general list and generic cases, and created by whichever of
         * them is specialized first. Cached-index entries carry their own ToSulongNode instead.
         */
        @Child private CExtNodes.ToSulongNode toSulongNode_;
        @Child private SequenceStorageNodes.GetItemDynamicNode tupleGetItemNode_;
        @Child private SequenceStorageNodes.GetItemDynamicNode listGetItemNode_;
        @Child private LookupInheritedAttributeNode.Dynamic genericLookupGetItemNode_;
        @Child private CallNode genericCallGetItemNode_;

        private ReadArrayItemNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object arg0, Object arg1) {
            int state_0 = state_0_;
            if ((state_0 & 0b1111111) != 0 /* is-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) || doTuple(PTuple, long, GetItemDynamicNode, ToSulongNode) || doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) || doList(PList, long, GetItemDynamicNode, ToSulongNode) || doBytesI64(PBytesLike, long, ValueProfile, LenNode, GetItemDynamicNode, PythonObjectLibrary) || doPMmapI64(PMMap, long, LookupInheritedAttributeNode.Dynamic, CallNode, PythonObjectLibrary) || doGeneric(Object, long, LookupInheritedAttributeNode.Dynamic, CallNode, ToSulongNode) */) {
                // Converts the index only through a recorded conversion code. Because every case
                // here needs a long index, an index of a new type always leads to
                // respecialization.
                if (PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, arg1)) {
                    long arg1_ = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, arg1);
                    if ((state_0 & 0b11) != 0 /* is-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) || doTuple(PTuple, long, GetItemDynamicNode, ToSulongNode) */ && arg0 instanceof PTuple) {
                        PTuple arg0_ = (PTuple) arg0;
                        if ((state_0 & 0b01) != 0 /* is-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */) {
                            // Compares the index with each cached index in the chain. On a hit,
                            // that entry's own children are used; on a miss, control moves to the
                            // general tuple case if it is active, and otherwise to
                            // respecialization.
                            for (TupleCachedIdxData s = tupleCachedIdxCache_; s != null; s = s.next_) {
                                // cachedIdx is compilation-final, so in compiled code each test
                                // compares against a constant.
                                if (arg1_ == s.cachedIdx) {
                                    return PySequenceArrayWrapper.ReadArrayItemNode.doTupleCachedIdx(arg0_, arg1_, s.cachedIdx, s.getItemNode, s.toSulongNode);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doTuple(PTuple, long, GetItemDynamicNode, ToSulongNode) */) {
                            return PySequenceArrayWrapper.ReadArrayItemNode.doTuple(arg0_, arg1_, this.tupleGetItemNode_, this.toSulongNode_);
                        }
                    }
                    // Mirrors the tuple logic for lists, using bits 2 and 3 and the list cache
                    // chain.
                    if ((state_0 & 0b1100) != 0 /* is-active doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) || doList(PList, long, GetItemDynamicNode, ToSulongNode) */ && arg0 instanceof PList) {
                        PList arg0_1 = (PList) arg0;
                        if ((state_0 & 0b0100) != 0 /* is-active doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */) {
                            for (ListCachedIdxData s1 = listCachedIdxCache_; s1 != null; s1 = s1.next_) {
                                if (arg1_ == s1.cachedIdx) {
                                    return PySequenceArrayWrapper.ReadArrayItemNode.doListCachedIdx(arg0_1, arg1_, s1.cachedIdx, s1.getItemNode, s1.toSulongNode);
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active doList(PList, long, GetItemDynamicNode, ToSulongNode) */) {
                            return PySequenceArrayWrapper.ReadArrayItemNode.doList(arg0_1, arg1_, this.listGetItemNode_, this.toSulongNode_);
                        }
                    }
                    // The bytes-like and mmap cases each keep their children in one data node,
                    // which is read into a local before use.
                    if ((state_0 & 0b10000) != 0 /* is-active doBytesI64(PBytesLike, long, ValueProfile, LenNode, GetItemDynamicNode, PythonObjectLibrary) */ && arg0 instanceof PBytesLike) {
                        PBytesLike arg0_2 = (PBytesLike) arg0;
                        BytesI64Data s2 = this.bytesI64Cache_;
                        if ((s2 != null)) {
                            return PySequenceArrayWrapper.ReadArrayItemNode.doBytesI64(arg0_2, arg1_, s2.profile, s2.lenNode, s2.getItemNode, s2.libItem);
                        }
                    }
                    if ((state_0 & 0b100000) != 0 /* is-active doPMmapI64(PMMap, long, LookupInheritedAttributeNode.Dynamic, CallNode, PythonObjectLibrary) */ && arg0 instanceof PMMap) {
                        PMMap arg0_3 = (PMMap) arg0;
                        PMmapI64Data s3 = this.pMmapI64Cache_;
                        if ((s3 != null)) {
                            return PySequenceArrayWrapper.ReadArrayItemNode.doPMmapI64(arg0_3, arg1_, s3.lookupGetItemNode, s3.callGetItemNode, s3.libItem);
                        }
                    }
                    // The generic guard is checked again on every call, so tuples, lists and
                    // byte-array content never reach doGeneric even after it is active.
                    if ((state_0 & 0b1000000) != 0 /* is-active doGeneric(Object, long, LookupInheritedAttributeNode.Dynamic, CallNode, ToSulongNode) */ && !PySequenceArrayWrapper.ReadArrayItemNode.isTuple(arg0)
                                    && !PySequenceArrayWrapper.ReadArrayItemNode.isList(arg0)
                                    && !PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        return PySequenceArrayWrapper.ReadArrayItemNode.doGeneric(arg0, arg1_, this.genericLookupGetItemNode_, this.genericCallGetItemNode_, this.toSulongNode_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        /**
         * Uses the same locking pattern as the write node. For tuples and lists it first tries the
         * cached-index case unless that case is excluded, and otherwise installs the general case.
         * Every other receiver kind installs a single case.
         */
        private Object executeAndSpecialize(Object arg0, Object arg1) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                int exclude_0 = exclude_0_;
                int arg1Cast_ = PythonTypesGen.specializeImplicitLong(arg1);
                if (arg1Cast_ != 0) {
                    long arg1CastValue_ = PythonTypesGen.asImplicitLong(arg1Cast_, arg1);
                    if (arg0 instanceof PTuple) {
                        PTuple arg0_ = (PTuple) arg0;
                        // Skipped permanently once exclude bit 0 is set, so after that a tuple
                        // read always installs or uses the general tuple case.
                        if ((exclude_0 & 0b01) == 0 /* is-not-excluded doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */) {
                            int count0_ = 0;
                            TupleCachedIdxData cachedIdxCache__ = this.tupleCachedIdxCache_;
                            // The existing chain is walked only if the cached case is active. When
                            // the index is not found, count0_ ends equal to the chain length.
                            if ((state_0 & 0b01) != 0 /* is-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */) {
                                while (cachedIdxCache__ != null) {
                                    if ((arg1CastValue_ == cachedIdxCache__.cachedIdx)) {
                                        break;
                                    }
                                    cachedIdxCache__ = cachedIdxCache__.next_;
                                    count0_++;
                                }
                            }
                            // Example: with indices 0, 1 and 2 cached, a read at 5 walks all three
                            // entries and count0_ becomes 3. No entry is added, so control falls
                            // to the general tuple case below. A read at 1 finds its existing
                            // entry instead.
                            if (cachedIdxCache__ == null) {
                                // Specialization limit is 3
                                if (count0_ < (3)) {
                                    // New entries are inserted at the head, taking the old head as
                                    // next_, and get their own GetItemDynamicNode and
                                    // ToSulongNode.
                                    cachedIdxCache__ = this.insert(new TupleCachedIdxData(tupleCachedIdxCache_));
                                    cachedIdxCache__.cachedIdx = arg1CastValue_;
                                    cachedIdxCache__.getItemNode = cachedIdxCache__.insertAccessor(SequenceStorageNodes.GetItemDynamicNode.create());
                                    cachedIdxCache__.toSulongNode = cachedIdxCache__.insertAccessor(CExtNodes.ToSulongNode.create());
                                    this.tupleCachedIdxCache_ = cachedIdxCache__;
                                    state_0 = state_0 | (arg1Cast_ << 7) | 0b01 /* add-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */;
                                    state_0_ = state_0;
                                }

                            } else {
                                // An existing entry matched. Setting the bit again also ORs in the
                                // current index conversion code, so this kind of index is accepted
                                // on the fast path from now on.
                                state_0 = state_0 | (arg1Cast_ << 7) | 0b01 /* add-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */;
                                state_0_ = state_0;
                            }
                            // A null entry here means the three-entry limit was reached and the
                            // cached case cannot serve this index.
                            if (cachedIdxCache__ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PySequenceArrayWrapper.ReadArrayItemNode.doTupleCachedIdx(arg0_, arg1CastValue_, cachedIdxCache__.cachedIdx, cachedIdxCache__.getItemNode, cachedIdxCache__.toSulongNode);
                            }
                        }
                        // The general tuple case gets its own GetItemDynamicNode, while
                        // toSulongNode_ is shared with the list and generic cases.
                        this.tupleGetItemNode_ = this.insert(SequenceStorageNodes.GetItemDynamicNode.create());
                        if (toSulongNode_ == null) {
                            this.toSulongNode_ = this.insert(CExtNodes.ToSulongNode.create());
                        }
                        // Switching to the general case: the exclude bit is set, the whole chain
                        // is dropped and its active bit is cleared. From then on every tuple read
                        // goes through doTuple, whatever the index.
                        this.exclude_0_ = exclude_0 |= 0b01 /* add-excluded doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */;
                        this.tupleCachedIdxCache_ = null;
                        state_0 = state_0 & 0xfffffffe /* remove-active doTupleCachedIdx(PTuple, long, long, GetItemDynamicNode, ToSulongNode) */;
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b10 /* add-active doTuple(PTuple, long, GetItemDynamicNode, ToSulongNode) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doTuple(arg0_, arg1CastValue_, this.tupleGetItemNode_, this.toSulongNode_);
                    } else if (arg0 instanceof PList) {
                        PList arg0_1 = (PList) arg0;
                        // Same steps as for tuples, but with exclude bit 1, active bits 2 and 3,
                        // and the list chain.
                        if ((exclude_0 & 0b10) == 0 /* is-not-excluded doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */) {
                            int count1_ = 0;
                            ListCachedIdxData cachedIdxCache1__ = this.listCachedIdxCache_;
                            if ((state_0 & 0b100) != 0 /* is-active doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */) {
                                while (cachedIdxCache1__ != null) {
                                    if ((arg1CastValue_ == cachedIdxCache1__.cachedIdx)) {
                                        break;
                                    }
                                    cachedIdxCache1__ = cachedIdxCache1__.next_;
                                    count1_++;
                                }
                            }
                            if (cachedIdxCache1__ == null) {
                                // Specialization limit is 3
                                if (count1_ < (3)) {
                                    cachedIdxCache1__ = this.insert(new ListCachedIdxData(listCachedIdxCache_));
                                    cachedIdxCache1__.cachedIdx = arg1CastValue_;
                                    cachedIdxCache1__.getItemNode = cachedIdxCache1__.insertAccessor(SequenceStorageNodes.GetItemDynamicNode.create());
                                    cachedIdxCache1__.toSulongNode = cachedIdxCache1__.insertAccessor(CExtNodes.ToSulongNode.create());
                                    this.listCachedIdxCache_ = cachedIdxCache1__;
                                    state_0 = state_0 | (arg1Cast_ << 7) | 0b100 /* add-active doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */;
                                    state_0_ = state_0;
                                }

                            } else {
                                state_0 = state_0 | (arg1Cast_ << 7) | 0b100 /* add-active doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */;
                                state_0_ = state_0;
                            }
                            if (cachedIdxCache1__ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PySequenceArrayWrapper.ReadArrayItemNode.doListCachedIdx(arg0_1, arg1CastValue_, cachedIdxCache1__.cachedIdx, cachedIdxCache1__.getItemNode, cachedIdxCache1__.toSulongNode);
                            }
                        }
                        this.listGetItemNode_ = this.insert(SequenceStorageNodes.GetItemDynamicNode.create());
                        if (toSulongNode_ == null) {
                            this.toSulongNode_ = this.insert(CExtNodes.ToSulongNode.create());
                        }
                        // After this point list reads never try the cached-index case again, and
                        // the list chain is released.
                        this.exclude_0_ = exclude_0 |= 0b10 /* add-excluded doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */;
                        this.listCachedIdxCache_ = null;
                        state_0 = state_0 & 0xfffffffb /* remove-active doListCachedIdx(PList, long, long, GetItemDynamicNode, ToSulongNode) */;
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b1000 /* add-active doList(PList, long, GetItemDynamicNode, ToSulongNode) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doList(arg0_1, arg1CastValue_, this.listGetItemNode_, this.toSulongNode_);
                    } else if (arg0 instanceof PBytesLike) {
                        PBytesLike arg0_2 = (PBytesLike) arg0;
                        // Bytes-like receivers have no index cache. One data node bundles a class
                        // profile, length and get-item children, and a library dispatched for up
                        // to three receiver types.
                        BytesI64Data s2_ = this.insert(new BytesI64Data());
                        s2_.profile = ValueProfile.createClassProfile();
                        s2_.lenNode = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                        s2_.getItemNode = s2_.insertAccessor(SequenceStorageNodes.GetItemDynamicNode.create());
                        s2_.libItem = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        // The data node is fully populated before it is published in the field and
                        // before its bit is set, so the fast path never sees a partly built entry.
                        this.bytesI64Cache_ = s2_;
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b10000 /* add-active doBytesI64(PBytesLike, long, ValueProfile, LenNode, GetItemDynamicNode, PythonObjectLibrary) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doBytesI64(arg0_2, arg1CastValue_, s2_.profile, s2_.lenNode, s2_.getItemNode, s2_.libItem);
                    } else if (arg0 instanceof PMMap) {
                        PMMap arg0_3 = (PMMap) arg0;
                        // The mmap case bundles a lookup node, a call node and a dispatched
                        // library (limit 3) in its own data node.
                        PMmapI64Data s3_ = this.insert(new PMmapI64Data());
                        s3_.lookupGetItemNode = s3_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                        s3_.callGetItemNode = s3_.insertAccessor(CallNode.create());
                        s3_.libItem = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        this.pMmapI64Cache_ = s3_;
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b100000 /* add-active doPMmapI64(PMMap, long, LookupInheritedAttributeNode.Dynamic, CallNode, PythonObjectLibrary) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doPMmapI64(arg0_3, arg1CastValue_, s3_.lookupGetItemNode, s3_.callGetItemNode, s3_.libItem);
                    } else if (!PySequenceArrayWrapper.ReadArrayItemNode.isTuple(arg0) && !PySequenceArrayWrapper.ReadArrayItemNode.isList(arg0) && !PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        this.genericLookupGetItemNode_ = this.insert(LookupInheritedAttributeNode.Dynamic.create());
                        this.genericCallGetItemNode_ = this.insert(CallNode.create());
                        if (toSulongNode_ == null) {
                            this.toSulongNode_ = this.insert(CExtNodes.ToSulongNode.create());
                        }
                        state_0 = state_0 | (arg1Cast_ << 7) | 0b1000000 /* add-active doGeneric(Object, long, LookupInheritedAttributeNode.Dynamic, CallNode, ToSulongNode) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doGeneric(arg0, arg1CastValue_, this.genericLookupGetItemNode_, this.genericCallGetItemNode_, this.toSulongNode_);
                    }
                }
                // Reached when the index does not convert to long, or when the receiver is none of
                // PTuple, PList, PBytesLike or PMMap and fails the generic guard.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * MONOMORPHIC requires exactly one active case bit and no cached-index chain longer than
         * one entry. For example, a lone tuple cached-index case with indices 0 and 1 cached
         * reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1111111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & 0b1111111 & (state_0 & 0b1111111) - 1) == 0) {
                    TupleCachedIdxData tupleCachedIdxCache__ = this.tupleCachedIdxCache_;
                    ListCachedIdxData listCachedIdxCache__ = this.listCachedIdxCache_;
                    if ((tupleCachedIdxCache__ == null || tupleCachedIdxCache__.next_ == null) && (listCachedIdxCache__ == null || listCachedIdxCache__.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static PySequenceArrayWrapper.ReadArrayItemNode create() {
            return new ReadArrayItemNodeGen();
        }

        public static PySequenceArrayWrapper.ReadArrayItemNode getUncached() {
            return UNCACHED;
        }

        /**
         * Holds the bytes-like case's children under one node so they are adopted together and
         * installed with a single field write. Its NONE cost keeps it out of cost reports.
         */
        @GeneratedBy(PySequenceArrayWrapper.ReadArrayItemNode.class)
        private static final class BytesI64Data extends Node {

            @CompilationFinal ValueProfile profile;
            @Child SequenceStorageNodes.LenNode lenNode;
            @Child SequenceStorageNodes.GetItemDynamicNode getItemNode;
            @Child PythonObjectLibrary libItem;

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Exposes the protected Node.insert so the enclosing node can adopt children under
             * this data node.
             */
            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * Holds the mmap case's children, which are adopted and installed together in the same way
         * as BytesI64Data.
         */
        @GeneratedBy(PySequenceArrayWrapper.ReadArrayItemNode.class)
        private static final class PMmapI64Data extends Node {

            @Child LookupInheritedAttributeNode.Dynamic lookupGetItemNode;
            @Child CallNode callGetItemNode;
            @Child PythonObjectLibrary libItem;

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * One cached tuple index; next_ points to the entry created before it.
         */
        @GeneratedBy(PySequenceArrayWrapper.ReadArrayItemNode.class)
        private static final class TupleCachedIdxData extends Node {

            @Child TupleCachedIdxData next_;
            /**
             * The index this entry serves. It is set once, before the entry is published.
             */
            @CompilationFinal long cachedIdx;
            @Child SequenceStorageNodes.GetItemDynamicNode getItemNode;
            @Child CExtNodes.ToSulongNode toSulongNode;

            TupleCachedIdxData(TupleCachedIdxData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * One cached list index, with the same layout and insertion order as the tuple entries.
         */
        @GeneratedBy(PySequenceArrayWrapper.ReadArrayItemNode.class)
        private static final class ListCachedIdxData extends Node {

            @Child ListCachedIdxData next_;
            @CompilationFinal long cachedIdx;
            @Child SequenceStorageNodes.GetItemDynamicNode getItemNode;
            @Child CExtNodes.ToSulongNode toSulongNode;

            ListCachedIdxData(ListCachedIdxData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * Has no cached-index cases: tuples and lists go straight to doTuple and doList with
         * uncached helpers. It still requires the index to convert to long and otherwise throws.
         */
        @GeneratedBy(PySequenceArrayWrapper.ReadArrayItemNode.class)
        private static final class Uncached extends PySequenceArrayWrapper.ReadArrayItemNode {

            @Override
            @TruffleBoundary
            public Object execute(Object arg0, Object arg1) {
                if (PythonTypesGen.isImplicitLong(arg1)) {
                    long arg1_ = PythonTypesGen.asImplicitLong(arg1);
                    if (arg0 instanceof PTuple) {
                        PTuple arg0_ = (PTuple) arg0;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doTuple(arg0_, arg1_, SequenceStorageNodes.GetItemDynamicNode.getUncached(), CExtNodes.ToSulongNode.getUncached());
                    } else if (arg0 instanceof PList) {
                        PList arg0_1 = (PList) arg0;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doList(arg0_1, arg1_, SequenceStorageNodes.GetItemDynamicNode.getUncached(), CExtNodes.ToSulongNode.getUncached());
                    } else if (arg0 instanceof PBytesLike) {
                        PBytesLike arg0_2 = (PBytesLike) arg0;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doBytesI64(arg0_2, arg1_, ValueProfile.getUncached(), SequenceStorageNodes.LenNode.getUncached(), SequenceStorageNodes.GetItemDynamicNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
                    } else if (arg0 instanceof PMMap) {
                        PMMap arg0_3 = (PMMap) arg0;
                        return PySequenceArrayWrapper.ReadArrayItemNode.doPMmapI64(arg0_3, arg1_, LookupInheritedAttributeNode.Dynamic.getUncached(), CallNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
                    } else if (!PySequenceArrayWrapper.ReadArrayItemNode.isTuple(arg0) && !PySequenceArrayWrapper.ReadArrayItemNode.isList(arg0) && !PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        return PySequenceArrayWrapper.ReadArrayItemNode.doGeneric(arg0, arg1_, LookupInheritedAttributeNode.Dynamic.getUncached(), CallNode.getUncached(), CExtNodes.ToSulongNode.getUncached());
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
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
     * Prepares the sequence behind a PySequenceArrayWrapper for native use. The wrapper's delegate
     * decides the case: a PSequence delegate goes to doPSequence with storage getter, setter and
     * ToNativeStorageNode children, and any other delegate goes to doGeneric with a C API call
     * node.
     */
    @GeneratedBy(PySequenceArrayWrapper.ToNativeArrayNode.class)
    static final class ToNativeArrayNodeGen extends PySequenceArrayWrapper.ToNativeArrayNode {

        private static final Uncached UNCACHED = new Uncached();
        /**
         * Bit 0 is doPSequence and bit 1 is doGeneric; there are no conversion codes.
         */
        @CompilationFinal private volatile int state_0_;
        /**
         * Holds doPSequence's children, including the library its guard uses to read the delegate.
         */
        @Child private PSequenceData pSequenceCache_;
        @Child private PythonNativeWrapperLibrary genericLib_;
        @Child private CExtNodes.PCallCapiFunction genericCallNativeHandleForArrayNode_;

        private ToNativeArrayNodeGen() {
        }

        @Override
        public Object execute(PySequenceArrayWrapper arg0) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active doPSequence(PySequenceArrayWrapper, GetSequenceStorageNode, SetSequenceStorageNode, PythonNativeWrapperLibrary, ToNativeStorageNode) || doGeneric(PySequenceArrayWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */) {
                if ((state_0 & 0b01) != 0 /* is-active doPSequence(PySequenceArrayWrapper, GetSequenceStorageNode, SetSequenceStorageNode, PythonNativeWrapperLibrary, ToNativeStorageNode) */) {
                    PSequenceData s0 = this.pSequenceCache_;
                    // The guard is evaluated again on each call through the cached library, so a
                    // wrapper whose delegate is not a PSequence skips this case.
                    if ((s0 != null) && PySequenceArrayWrapper.ToNativeArrayNode.isPSequence(s0.lib.getDelegate(arg0))) {
                        return PySequenceArrayWrapper.ToNativeArrayNode.doPSequence(arg0, s0.getStorage, s0.setStorage, s0.lib, s0.toNativeStorageNode);
                    }
                }
                // This guard is the exact negation of the doPSequence guard, so for a given
                // delegate at most one of the two cases fits.
                if ((state_0 & 0b10) != 0 /* is-active doGeneric(PySequenceArrayWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */ && !PySequenceArrayWrapper.ToNativeArrayNode.isPSequence(this.genericLib_.getDelegate(arg0))) {
                    return PySequenceArrayWrapper.ToNativeArrayNode.doGeneric(arg0, this.genericLib_, this.genericCallNativeHandleForArrayNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(arg0);
        }

        private Object executeAndSpecialize(PySequenceArrayWrapper arg0) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                {
                    // A library dispatched for up to three wrapper types is created and inserted
                    // first, because the delegate must be read before a case can be chosen.
                    PythonNativeWrapperLibrary lib__ = this.insert((PYTHON_NATIVE_WRAPPER_LIBRARY_.createDispatched(3)));
                    if (PySequenceArrayWrapper.ToNativeArrayNode.isPSequence(lib__.getDelegate(arg0))) {
                        {
                            // All four children are placed in the data node before it is published
                            // in pSequenceCache_ and the bit is set.
                            PSequenceData s0_ = this.insert(new PSequenceData());
                            s0_.getStorage = s0_.insertAccessor((SequenceNodes.GetSequenceStorageNode.create()));
                            s0_.setStorage = s0_.insertAccessor((SequenceNodesFactory.SetSequenceStorageNodeGen.create()));
                            s0_.lib = s0_.insertAccessor((lib__));
                            s0_.toNativeStorageNode = s0_.insertAccessor((ToNativeStorageNodeGen.create()));
                            this.pSequenceCache_ = s0_;
                            state_0 = state_0 | 0b01 /* add-active doPSequence(PySequenceArrayWrapper, GetSequenceStorageNode, SetSequenceStorageNode, PythonNativeWrapperLibrary, ToNativeStorageNode) */;
                            state_0_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            return PySequenceArrayWrapper.ToNativeArrayNode.doPSequence(arg0, s0_.getStorage, s0_.setStorage, s0_.lib, s0_.toNativeStorageNode);
                        }

                    }
                }
                {
                    // Reached when the delegate is not a PSequence. A dispatched library is
                    // created for the guard and kept as genericLib_ for later fast-path checks.
                    PythonNativeWrapperLibrary lib__ = this.insert((PYTHON_NATIVE_WRAPPER_LIBRARY_.createDispatched(3)));
                    if (!PySequenceArrayWrapper.ToNativeArrayNode.isPSequence(lib__.getDelegate(arg0))) {
                        this.genericLib_ = this.insert((lib__));
                        this.genericCallNativeHandleForArrayNode_ = this.insert((CExtNodes.PCallCapiFunction.create()));
                        state_0 = state_0 | 0b10 /* add-active doGeneric(PySequenceArrayWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return PySequenceArrayWrapper.ToNativeArrayNode.doGeneric(arg0, lib__, this.genericCallNativeHandleForArrayNode_);
                    }
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Here every bit is a case bit, so the state itself is tested: 0b01 or 0b10 alone gives
         * MONOMORPHIC and 0b11 gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static PySequenceArrayWrapper.ToNativeArrayNode create() {
            return new ToNativeArrayNodeGen();
        }

        public static PySequenceArrayWrapper.ToNativeArrayNode getUncached() {
            return UNCACHED;
        }

        /**
         * Bundles doPSequence's children so they are adopted together under one node.
         */
        @GeneratedBy(PySequenceArrayWrapper.ToNativeArrayNode.class)
        private static final class PSequenceData extends Node {

            @Child SequenceNodes.GetSequenceStorageNode getStorage;
            @Child SequenceNodes.SetSequenceStorageNode setStorage;
            @Child PythonNativeWrapperLibrary lib;
            @Child PySequenceArrayWrapper.ToNativeStorageNode toNativeStorageNode;

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * Evaluates the delegate guard with the uncached library on each call and passes uncached
         * storage, library and conversion helpers.
         */
        @GeneratedBy(PySequenceArrayWrapper.ToNativeArrayNode.class)
        private static final class Uncached extends PySequenceArrayWrapper.ToNativeArrayNode {

            @Override
            @TruffleBoundary
            public Object execute(PySequenceArrayWrapper arg0) {
                if (PySequenceArrayWrapper.ToNativeArrayNode.isPSequence(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached().getDelegate(arg0))) {
                    return PySequenceArrayWrapper.ToNativeArrayNode.doPSequence(arg0, SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceNodesFactory.SetSequenceStorageNodeGen.getUncached(), PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(), ToNativeStorageNodeGen.getUncached());
                } else if (!PySequenceArrayWrapper.ToNativeArrayNode.isPSequence(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached().getDelegate(arg0))) {
                    return PySequenceArrayWrapper.ToNativeArrayNode.doGeneric(arg0, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(), CExtNodes.PCallCapiFunction.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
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
     * Returns a NativeSequenceStorage for a SequenceStorage. The cases are tested in order:
     * storage for which isNative is false goes to doManaged, a NativeSequenceStorage goes to
     * doNative, and an EmptySequenceStorage goes to doEmptyStorage.
     */
    @GeneratedBy(PySequenceArrayWrapper.ToNativeStorageNode.class)
    static final class ToNativeStorageNodeGen extends PySequenceArrayWrapper.ToNativeStorageNode {

        private static final Uncached UNCACHED = new Uncached();
        /**
         * Bit 0 is doManaged, bit 1 is doNative and bit 2 is doEmptyStorage.
         */
        @CompilationFinal private volatile int state_0_;
        /**
         * Shared by doManaged and doEmptyStorage, and created by whichever of them is specialized
         * first.
         */
        @Child private SequenceStorageNodes.StorageToNativeNode storageToNativeNode_;
        @Child private SequenceStorageNodes.GetInternalArrayNode managedGetInternalArrayNode_;

        private ToNativeStorageNodeGen() {
        }

        @Override
        public NativeSequenceStorage execute(SequenceStorage arg0) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active doManaged(SequenceStorage, StorageToNativeNode, GetInternalArrayNode) || doNative(NativeSequenceStorage) || doEmptyStorage(EmptySequenceStorage, StorageToNativeNode) */) {
                // doManaged is tested first, so any storage for which isNative is false takes this
                // case before the later type tests are reached.
                if ((state_0 & 0b001) != 0 /* is-active doManaged(SequenceStorage, StorageToNativeNode, GetInternalArrayNode) */ && !PySequenceArrayWrapper.ToNativeStorageNode.isNative(arg0)) {
                    return PySequenceArrayWrapper.ToNativeStorageNode.doManaged(arg0, this.storageToNativeNode_, this.managedGetInternalArrayNode_);
                }
                if ((state_0 & 0b010) != 0 /* is-active doNative(NativeSequenceStorage) */ && arg0 instanceof NativeSequenceStorage) {
                    NativeSequenceStorage arg0_ = (NativeSequenceStorage) arg0;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doNative(arg0_);
                }
                if ((state_0 & 0b100) != 0 /* is-active doEmptyStorage(EmptySequenceStorage, StorageToNativeNode) */ && arg0 instanceof EmptySequenceStorage) {
                    EmptySequenceStorage arg0_1 = (EmptySequenceStorage) arg0;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doEmptyStorage(arg0_1, this.storageToNativeNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(arg0);
        }

        private NativeSequenceStorage executeAndSpecialize(SequenceStorage arg0) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                // Uses the same order as the fast path, so a storage type is bound to the same
                // case whether it arrives first or later.
                if (!PySequenceArrayWrapper.ToNativeStorageNode.isNative(arg0)) {
                    if (this.storageToNativeNode_ == null) {
                        this.storageToNativeNode_ = this.insert((SequenceStorageNodes.StorageToNativeNode.create()));
                    }
                    this.managedGetInternalArrayNode_ = this.insert((SequenceStorageNodesFactory.GetInternalArrayNodeGen.create()));
                    state_0 = state_0 | 0b001 /* add-active doManaged(SequenceStorage, StorageToNativeNode, GetInternalArrayNode) */;
                    state_0_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doManaged(arg0, this.storageToNativeNode_, this.managedGetInternalArrayNode_);
                } else if (arg0 instanceof NativeSequenceStorage) {
                    NativeSequenceStorage arg0_ = (NativeSequenceStorage) arg0;
                    // doNative needs no children, so only the state bit changes.
                    state_0 = state_0 | 0b010 /* add-active doNative(NativeSequenceStorage) */;
                    state_0_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doNative(arg0_);
                } else if (arg0 instanceof EmptySequenceStorage) {
                    EmptySequenceStorage arg0_1 = (EmptySequenceStorage) arg0;
                    if (this.storageToNativeNode_ == null) {
                        this.storageToNativeNode_ = this.insert((SequenceStorageNodes.StorageToNativeNode.create()));
                    }
                    state_0 = state_0 | 0b100 /* add-active doEmptyStorage(EmptySequenceStorage, StorageToNativeNode) */;
                    state_0_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doEmptyStorage(arg0_1, this.storageToNativeNode_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * With three case bits, any single active case (0b001, 0b010 or 0b100) is MONOMORPHIC, and
         * any combination is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static PySequenceArrayWrapper.ToNativeStorageNode create() {
            return new ToNativeStorageNodeGen();
        }

        public static PySequenceArrayWrapper.ToNativeStorageNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PySequenceArrayWrapper.ToNativeStorageNode.class)
        private static final class Uncached extends PySequenceArrayWrapper.ToNativeStorageNode {

            @Override
            @TruffleBoundary
            public NativeSequenceStorage execute(SequenceStorage arg0) {
                if (!PySequenceArrayWrapper.ToNativeStorageNode.isNative(arg0)) {
                    return PySequenceArrayWrapper.ToNativeStorageNode.doManaged(arg0, SequenceStorageNodes.StorageToNativeNode.getUncached(), SequenceStorageNodesFactory.GetInternalArrayNodeGen.getUncached());
                } else if (arg0 instanceof NativeSequenceStorage) {
                    NativeSequenceStorage arg0_ = (NativeSequenceStorage) arg0;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doNative(arg0_);
                } else if (arg0 instanceof EmptySequenceStorage) {
                    EmptySequenceStorage arg0_1 = (EmptySequenceStorage) arg0;
                    return PySequenceArrayWrapper.ToNativeStorageNode.doEmptyStorage(arg0_1, SequenceStorageNodes.StorageToNativeNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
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
     * Returns a native type ID for a wrapped sequence: one ID for objects with byte-array content
     * and another for the rest. While the single-context assumption holds, each ID is fetched once
     * during specialization and cached in a field. After the assumption fails, the multi-context
     * cases are used instead; they receive callUnaryNode_ and no cached ID.
     */
    @GeneratedBy(PySequenceArrayWrapper.GetTypeIDNode.class)
    static final class GetTypeIDNodeGen extends PySequenceArrayWrapper.GetTypeIDNode {

        private static final Uncached UNCACHED = new Uncached();
        /**
         * Bit 0 is doByteArray, bit 1 is doPtrArray, bit 2 is doByteArrayMultiCtx and bit 3 is
         * doPtrArrayMultiCtx.
         */
        @CompilationFinal private volatile int state_0_;
        /**
         * Bit 0 excludes doByteArray and bit 1 excludes doPtrArray once the matching multi-context
         * case has replaced it.
         */
        @CompilationFinal private volatile int exclude_0_;
        /**
         * Type ID obtained from callGetByteArrayTypeIDUncached when doByteArray was specialized.
         * It is used only while byteArrayAssumption0_ is valid.
         */
        @CompilationFinal private Object byteArrayNativeType_;
        /**
         * Guards byteArrayNativeType_ and is checked at the start of every fast-path use of
         * doByteArray.
         */
        @CompilationFinal private Assumption byteArrayAssumption0_;
        @CompilationFinal private Object ptrArrayNativeType_;
        @CompilationFinal private Assumption ptrArrayAssumption0_;
        /**
         * Stored once by whichever single-context case is specialized first, and then passed to
         * both doByteArray and doPtrArray.
         */
        @CompilationFinal private Assumption singleContextAssumption_;
        @Child private CExtNodes.PCallCapiFunction callUnaryNode_;

        private GetTypeIDNodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active doByteArray(Object, Assumption, Object) || doPtrArray(Object, Assumption, Object) || doByteArrayMultiCtx(Object, PCallCapiFunction) */) {
                if ((state_0 & 0b01) != 0 /* is-active doByteArray(Object, Assumption, Object) */) {
                    // An invalid assumption clears the doByteArray bit and respecializes at once.
                    // This check runs before the content guard, so it also happens for arguments
                    // that would have gone to doPtrArray.
                    if (!Assumption.isValidAssumption(this.byteArrayAssumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        this.removeByteArray();
                        // Trace: with the bit cleared, executeAndSpecialize fetches
                        // singleContextAssumption() again. If that is not valid, it skips the
                        // cached case, sets exclude bit 0 and activates doByteArrayMultiCtx.
                        return this.executeAndSpecialize(arg0);
                    }
                    if (PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        return doByteArray(arg0, this.singleContextAssumption_, this.byteArrayNativeType_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doPtrArray(Object, Assumption, Object) */) {
                    // Same invalidation handling for the pointer-array case, which leads to
                    // doPtrArrayMultiCtx and exclude bit 1 if no valid assumption is available.
                    if (!Assumption.isValidAssumption(this.ptrArrayAssumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        this.removePtrArray();
                        return this.executeAndSpecialize(arg0);
                    }
                    if (!PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        return doPtrArray(arg0, this.singleContextAssumption_, this.ptrArrayNativeType_);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active doByteArrayMultiCtx(Object, PCallCapiFunction) */ && PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                    return doByteArrayMultiCtx(arg0, this.callUnaryNode_);
                }
            }
            // This case sits outside the first block because doPtrArrayMultiCtx also needs a
            // PSequence receiver. A non-PSequence without byte-array content has no multi-context
            // case and ends in an exception.
            if ((state_0 & 0b1000) != 0 /* is-active doPtrArrayMultiCtx(PSequence, PCallCapiFunction) */ && arg0 instanceof PSequence) {
                PSequence arg0_ = (PSequence) arg0;
                if (!PySequenceArrayWrapper.hasByteArrayContent(arg0_)) {
                    return doPtrArrayMultiCtx(arg0_, this.callUnaryNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(arg0);
        }

        private Object executeAndSpecialize(Object arg0) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                // These locals collect the assumption fetched for each case, so it can be stored
                // in singleContextAssumption_ if that field is still empty.
                Assumption byteArraySingleContextAssumption__ = null;
                Assumption byteArrayAssumption0__ = null;
                Assumption ptrArraySingleContextAssumption__ = null;
                Assumption ptrArrayAssumption0__ = null;
                // Tried only until exclude bit 0 is set. The assumption is fetched fresh and must
                // be valid now for the cached case to be installed.
                if ((exclude_0_ & 0b01) == 0 /* is-not-excluded doByteArray(Object, Assumption, Object) */) {
                    if (PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        byteArraySingleContextAssumption__ = PySequenceArrayWrapper.GetTypeIDNode.singleContextAssumption();
                        byteArrayAssumption0__ = byteArraySingleContextAssumption__;
                        if (Assumption.isValidAssumption(byteArrayAssumption0__)) {
                            if (this.singleContextAssumption_ == null) {
                                ptrArraySingleContextAssumption__ = byteArraySingleContextAssumption__;
                            }
                            // The ID is fetched once here, inside the lock, and reused by every
                            // later doByteArray call until the assumption fails.
                            this.byteArrayNativeType_ = PySequenceArrayWrapper.GetTypeIDNode.callGetByteArrayTypeIDUncached();
                            this.byteArrayAssumption0_ = byteArrayAssumption0__;
                            if (ptrArraySingleContextAssumption__ != null) {
                                this.singleContextAssumption_ = ptrArraySingleContextAssumption__;
                            }
                            state_0 = state_0 | 0b01 /* add-active doByteArray(Object, Assumption, Object) */;
                            state_0_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            return doByteArray(arg0, byteArraySingleContextAssumption__, this.byteArrayNativeType_);
                        }
                    }
                }
                if ((exclude_0_ & 0b10) == 0 /* is-not-excluded doPtrArray(Object, Assumption, Object) */) {
                    if (!PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                        // The pointer-array case fetches its own copy of the single-context
                        // assumption and follows the same steps as the byte-array case.
                        ptrArraySingleContextAssumption__ = PySequenceArrayWrapper.GetTypeIDNode.singleContextAssumption();
                        ptrArrayAssumption0__ = ptrArraySingleContextAssumption__;
                        if (Assumption.isValidAssumption(ptrArrayAssumption0__)) {
                            if (this.singleContextAssumption_ == null) {
                                byteArraySingleContextAssumption__ = ptrArraySingleContextAssumption__;
                            }
                            this.ptrArrayNativeType_ = PySequenceArrayWrapper.GetTypeIDNode.callGetPtrArrayTypeIDUncached();
                            this.ptrArrayAssumption0_ = ptrArrayAssumption0__;
                            if (byteArraySingleContextAssumption__ != null) {
                                this.singleContextAssumption_ = byteArraySingleContextAssumption__;
                            }
                            state_0 = state_0 | 0b10 /* add-active doPtrArray(Object, Assumption, Object) */;
                            state_0_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            return doPtrArray(arg0, ptrArraySingleContextAssumption__, this.ptrArrayNativeType_);
                        }
                    }
                }
                // Multi-context fallback: permanently excludes doByteArray, clears its active bit
                // and activates doByteArrayMultiCtx. callUnaryNode_ is shared with the
                // pointer-array fallback.
                if (PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                    if (this.callUnaryNode_ == null) {
                        this.callUnaryNode_ = this.insert((CExtNodes.PCallCapiFunction.create()));
                    }
                    this.exclude_0_ = this.exclude_0_ | 0b01 /* add-excluded doByteArray(Object, Assumption, Object) */;
                    state_0 = (state_0 & 0xfffffffe)/* remove-active doByteArray(Object, Assumption, Object) */ | 0b100 /* add-active doByteArrayMultiCtx(Object, PCallCapiFunction) */;
                    state_0_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return doByteArrayMultiCtx(arg0, this.callUnaryNode_);
                } else if (arg0 instanceof PSequence) {
                    PSequence arg0_ = (PSequence) arg0;
                    if (!PySequenceArrayWrapper.hasByteArrayContent(arg0_)) {
                        if (this.callUnaryNode_ == null) {
                            this.callUnaryNode_ = this.insert((CExtNodes.PCallCapiFunction.create()));
                        }
                        // Permanently excludes doPtrArray, clears bit 1 and activates bit 3 in one
                        // state write.
                        this.exclude_0_ = this.exclude_0_ | 0b10 /* add-excluded doPtrArray(Object, Assumption, Object) */;
                        state_0 = (state_0 & 0xfffffffd)/* remove-active doPtrArray(Object, Assumption, Object) */ | 0b1000 /* add-active doPtrArrayMultiCtx(PSequence, PCallCapiFunction) */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doPtrArrayMultiCtx(arg0_, this.callUnaryNode_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Two active cases, for example doByteArray and doPtrArray (0b11), give POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Called from the fast path when byteArrayAssumption0_ is no longer valid. The lock keeps
         * this bit update from racing with executeAndSpecialize.
         */
        void removeByteArray() {
            Lock lock = getLock();
            lock.lock();
            try {
                state_0_ = state_0_ & 0xfffffffe /* remove-active doByteArray(Object, Assumption, Object) */;
            } finally {
                lock.unlock();
            }
        }

        /**
         * The pointer-array counterpart of removeByteArray, called when ptrArrayAssumption0_ is no
         * longer valid.
         */
        void removePtrArray() {
            Lock lock = getLock();
            lock.lock();
            try {
                state_0_ = state_0_ & 0xfffffffd /* remove-active doPtrArray(Object, Assumption, Object) */;
            } finally {
                lock.unlock();
            }
        }

        public static PySequenceArrayWrapper.GetTypeIDNode create() {
            return new GetTypeIDNodeGen();
        }

        public static PySequenceArrayWrapper.GetTypeIDNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uses only the multi-context cases with an uncached call node, so no type ID is kept
         * between calls.
         */
        @GeneratedBy(PySequenceArrayWrapper.GetTypeIDNode.class)
        private static final class Uncached extends PySequenceArrayWrapper.GetTypeIDNode {

            @Override
            @TruffleBoundary
            public Object execute(Object arg0) {
                if (PySequenceArrayWrapper.hasByteArrayContent(arg0)) {
                    return doByteArrayMultiCtx(arg0, CExtNodes.PCallCapiFunction.getUncached());
                } else if (arg0 instanceof PSequence) {
                    PSequence arg0_ = (PSequence) arg0;
                    if (!PySequenceArrayWrapper.hasByteArrayContent(arg0_)) {
                        return doPtrArrayMultiCtx(arg0_, CExtNodes.PCallCapiFunction.getUncached());
                    }
                }
                // Reached for arguments without byte-array content that are not a PSequence.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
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
}
