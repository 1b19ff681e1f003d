/*
 * Converts a SequenceStorage to a NativeSequenceStorage through one of three paths. doManaged
 * handles storages that are neither native nor empty, doNative handles NativeSequenceStorage and
 * doEmptyStorage handles EmptySequenceStorage. The inlined node keeps 7 bits in its host's state:
 * bits 0 to 2 mark which paths are active, bits 3 and 4 feed a condition profile and bits 5 and 6
 * belong to an inlined GetInternalArrayNode. Two reference slots hold a StorageToNativeNode shared
 * by doManaged and doEmptyStorage, and the internal-array node's data. execute runs an already
 * active path, otherwise executeAndSpecialize records the matching path and runs it. The uncached
 * node re-checks the same guards on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetInternalArrayNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.StorageToNativeNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.GetInternalArrayNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.StorageToNativeNodeGen;
import com.oracle.graal.python.runtime.sequence.storage.EmptySequenceStorage;
import com.oracle.graal.python.runtime.sequence.storage.NativeSequenceStorage;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.VarHandle;

@GeneratedBy(PySequenceArrayWrapper.class)
public final class PySequenceArrayWrapperFactory {

    @GeneratedBy(PySequenceArrayWrapper.ToNativeStorageNode.class)
    public static final class ToNativeStorageNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static PySequenceArrayWrapper.ToNativeStorageNode inline(@RequiredField(bits = 7, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Object.class, value = ReferenceField.class) InlineTarget target) {
            // The target must provide exactly what the RequiredField annotations list: a 7-bit
            // state field, a Node reference and an Object reference, in that order.
            return new Inlined(target);
        }

        @NeverDefault
        public static PySequenceArrayWrapper.ToNativeStorageNode getUncached() {
            // Shared singleton for callers outside a specialized tree.
            return UNCACHED;
        }

        @GeneratedBy(PySequenceArrayWrapper.ToNativeStorageNode.class)
        @DenyReplace
        private static final class Inlined extends PySequenceArrayWrapper.ToNativeStorageNode {

            /**
             * Bits 0 to 6 of the host's state. After a native storage and then an empty storage
             * have been seen, the low three bits read 0b110.
             */
            private final StateField state;
            /**
             * Lazily filled slot, null until doManaged or doEmptyStorage first runs. Both paths
             * then reuse the same node.
             */
            private final ReferenceField<StorageToNativeNode> storageToNativeNode;
            private final ReferenceField<Object> managedGetInternalArrayNodeField;
            private final InlinedConditionProfile managedIsObjectArrayProfile;
            private final GetInternalArrayNode managedGetInternalArrayNode;


            private Inlined(InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(PySequenceArrayWrapper.ToNativeStorageNode.class);
                // Indexes 0, 1 and 2 must match the order of the RequiredField annotations on
                // inline.
                this.state = target.getState(0, 7);
                this.storageToNativeNode = target.getReference(1, StorageToNativeNode.class);
                this.managedGetInternalArrayNodeField = target.getReference(2, Object.class);
                // Sub-ranges 3 to 4 and 5 to 6 are carved out of the same 7-bit state. Widening
                // either one means shifting the other and the state size together.
                this.managedIsObjectArrayProfile = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class, state.subUpdater(3, 2)));
                this.managedGetInternalArrayNode = GetInternalArrayNodeGen.inline(InlineTarget.create(GetInternalArrayNode.class, state.subUpdater(5, 2), managedGetInternalArrayNodeField));
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NativeSequenceStorage execute(Node inliningTarget, SequenceStorage storage, boolean deprecated) {
                int state = this.state.get(inliningTarget);
                // Quick exit: if none of the three path bits is set, nothing has been specialized
                // yet, so the call goes straight to specialization.
                if ((state & 0b111) != 0 /* is-active doManaged(Node, SequenceStorage, boolean, InlinedConditionProfile, StorageToNativeNode, GetInternalArrayNode) || doNative(NativeSequenceStorage, boolean) || doEmptyStorage(EmptySequenceStorage, boolean, StorageToNativeNode) */) {
                    if ((state & 0b1) != 0 /* is-active doManaged(Node, SequenceStorage, boolean, InlinedConditionProfile, StorageToNativeNode, GetInternalArrayNode) */) {
                        StorageToNativeNode storageToNativeNodeInlinedValue_ = this.storageToNativeNode.get(inliningTarget);
                        // The guard for doManaged is the negation of both other cases, so a native
                        // or empty storage skips this branch and falls through to the next checks.
                        // A still-null shared node also falls through.
                        if (storageToNativeNodeInlinedValue_ != null && !(isNative(storage)) && !(isEmptySequenceStorage(storage))) {
                            assert InlineSupport.validate(inliningTarget, this.state, this.state, managedGetInternalArrayNodeField);
                            return doManaged(inliningTarget, storage, deprecated, managedIsObjectArrayProfile, storageToNativeNodeInlinedValue_, managedGetInternalArrayNode);
                        }
                    }
                    // doNative needs no cached node, so its bit plus an instanceof check is
                    // enough.
                    if ((state & 0b10) != 0 /* is-active doNative(NativeSequenceStorage, boolean) */ && storage instanceof NativeSequenceStorage) {
                        NativeSequenceStorage s = (NativeSequenceStorage) storage;
                        return doNative(s, deprecated);
                    }
                    if ((state & 0b100) != 0 /* is-active doEmptyStorage(EmptySequenceStorage, boolean, StorageToNativeNode) */ && storage instanceof EmptySequenceStorage) {
                        EmptySequenceStorage s = (EmptySequenceStorage) storage;
                        StorageToNativeNode storageToNativeNodeInlinedValue_ = this.storageToNativeNode.get(inliningTarget);
                        // The shared node is read again here; if it is unexpectedly null, control
                        // reaches specialization, which creates and stores it.
                        if (storageToNativeNodeInlinedValue_ != null) {
                            return doEmptyStorage(s, deprecated, storageToNativeNodeInlinedValue_);
                        }
                    }
                }
                // The state is about to change, so compiled code built on the old state is
                // discarded before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, storage, deprecated);
            }

            private NativeSequenceStorage executeAndSpecialize(Node inliningTarget, SequenceStorage storage, boolean deprecated) {
                int state = this.state.get(inliningTarget);
                // Guards are tested in the same order as in execute, so a storage that is native
                // or empty never takes doManaged.
                if (!(isNative(storage)) && !(isEmptySequenceStorage(storage))) {
                    StorageToNativeNode storageToNativeNodeInlinedValue__ = this.storageToNativeNode.get(inliningTarget);
                    if (storageToNativeNodeInlinedValue__ == null) {
                        // insert adopts the new node under the inlining target, so it lives in the
                        // host's tree rather than in this shared object.
                        storageToNativeNodeInlinedValue__ = inliningTarget.insert(StorageToNativeNodeGen.create());
                        if (storageToNativeNodeInlinedValue__ == null) {
                            // Null cannot be stored as a real value because null in the slot means
                            // not yet initialized.
                            throw new IllegalStateException("Specialization 'doManaged(Node, SequenceStorage, boolean, InlinedConditionProfile, StorageToNativeNode, GetInternalArrayNode)' contains a shared cache with name 'storageToNativeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        // The fence makes the node's construction visible before the reference is
                        // published, so a concurrent reader that sees a non-null slot sees a fully
                        // built node.
                        VarHandle.storeStoreFence();
                        this.storageToNativeNode.set(inliningTarget, storageToNativeNodeInlinedValue__);
                    }
                    // The path bit is set only after the shared node is stored, so the fast path
                    // never finds the bit set with an empty slot.
                    state = state | 0b1 /* add-active doManaged(Node, SequenceStorage, boolean, InlinedConditionProfile, StorageToNativeNode, GetInternalArrayNode) */;
                    this.state.set(inliningTarget, state);
                    assert InlineSupport.validate(inliningTarget, this.state, this.state, managedGetInternalArrayNodeField);
                    return doManaged(inliningTarget, storage, deprecated, managedIsObjectArrayProfile, storageToNativeNodeInlinedValue__, managedGetInternalArrayNode);
                } else {
                    if (storage instanceof NativeSequenceStorage) {
                        NativeSequenceStorage s = (NativeSequenceStorage) storage;
                        // No cached data is needed here, so only the bit is recorded.
                        state = state | 0b10 /* add-active doNative(NativeSequenceStorage, boolean) */;
                        this.state.set(inliningTarget, state);
                        return doNative(s, deprecated);
                    } else if (storage instanceof EmptySequenceStorage) {
                        EmptySequenceStorage s = (EmptySequenceStorage) storage;
                        StorageToNativeNode storageToNativeNodeInlinedValue__ = this.storageToNativeNode.get(inliningTarget);
                        // Empty storages may be the first to need the shared node; if doManaged
                        // already created it, that instance is reused.
                        if (storageToNativeNodeInlinedValue__ == null) {
                            storageToNativeNodeInlinedValue__ = inliningTarget.insert(StorageToNativeNodeGen.create());
                            if (storageToNativeNodeInlinedValue__ == null) {
                                throw new IllegalStateException("Specialization 'doEmptyStorage(EmptySequenceStorage, boolean, StorageToNativeNode)' contains a shared cache with name 'storageToNativeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.storageToNativeNode.set(inliningTarget, storageToNativeNodeInlinedValue__);
                        }
                        state = state | 0b100 /* add-active doEmptyStorage(EmptySequenceStorage, boolean, StorageToNativeNode) */;
                        this.state.set(inliningTarget, state);
                        return doEmptyStorage(s, deprecated, storageToNativeNodeInlinedValue__);
                    }

                }
                // Reached when storage matches none of the three guards.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, inliningTarget, storage, deprecated);
            }

        }
        @GeneratedBy(PySequenceArrayWrapper.ToNativeStorageNode.class)
        @DenyReplace
        private static final class Uncached extends PySequenceArrayWrapper.ToNativeStorageNode {

            @Override
            @TruffleBoundary
            public NativeSequenceStorage execute(Node inliningTarget, SequenceStorage storage, boolean deprecated) {
                // Guards run in the same order as in the inlined node, but no state is recorded
                // and uncached helper nodes are passed in their place.
                if (!(isNative(storage)) && !(isEmptySequenceStorage(storage))) {
                    return doManaged(inliningTarget, storage, deprecated, InlinedConditionProfile.getUncached(), StorageToNativeNode.getUncached(), GetInternalArrayNodeGen.getUncached());
                }
                if (storage instanceof NativeSequenceStorage) {
                    NativeSequenceStorage s = (NativeSequenceStorage) storage;
                    return doNative(s, deprecated);
                }
                if (storage instanceof EmptySequenceStorage) {
                    EmptySequenceStorage s = (EmptySequenceStorage) storage;
                    // The same uncached StorageToNativeNode is used here as on the managed path,
                    // matching the shared slot of the inlined variant.
                    return doEmptyStorage(s, deprecated, StorageToNativeNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, inliningTarget, storage, deprecated);
            }

            @Override
            public boolean isAdoptable() {
                // A single shared instance, so it must never be adopted into a tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }
    }
}
