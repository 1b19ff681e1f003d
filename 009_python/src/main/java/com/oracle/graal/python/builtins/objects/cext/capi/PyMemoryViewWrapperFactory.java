/*
 * Wraps a Python memoryview (PMemoryView) into a native representation by handing it, with a set
 * of helper nodes, to doPythonNativeWrapper in PyMemoryViewWrapper.AllocateNode. The cached node
 * starts empty. On its first call it drops to the interpreter, creates and adopts every helper
 * child, publishes each behind a store-store fence, sets bit 0 of its state, and then delegates.
 * Later calls take a fast path that checks that bit and every cached child. A shared uncached
 * singleton fetches uncached helpers on each call, and a nested node applies the same pattern to
 * turn an int[] into a native array through getShape.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.memoryview.PMemoryView;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the node implementations for PyMemoryViewWrapper. Callers obtain nodes only through the
 * static create and getUncached methods of the nested classes.
 */
@GeneratedBy(PyMemoryViewWrapper.class)
public final class PyMemoryViewWrapperFactory {

    /**
     * Cached AllocateNode with exactly one specialization, which accepts only PMemoryView
     * arguments. Its helper nodes are either child fields filled lazily on the first call, or
     * inlined nodes whose state lives in this node's own fields.
     */
    @GeneratedBy(PyMemoryViewWrapper.AllocateNode.class)
    public static final class AllocateNodeGen extends PyMemoryViewWrapper.AllocateNode {

        /**
         * Gives typed access to state_0_, whose int bits are split between owners. Bit 0 marks the
         * memoryview specialization as active. subUpdater(1, 17) hands bits 1 through 17 to the
         * inlined GetClassNode, subUpdater(18, 3) hands bits 18 through 20 to
         * GetSequenceStorageNode, and subUpdater(21, 2) hands bits 21 and 22 to
         * SetSequenceStorageNode. Changing any range width means shifting the later offsets so
         * that no two owners overlap.
         */
        private static final InlineSupport.StateField STATE_0_AllocateNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * One static descriptor serves every instance because the inlined GetClassNode keeps its
         * per-instance data in the passed node: its state bits and the getClass__field1_ child
         * slot. This is why execute passes this as inliningTarget.
         */
        private static final GetClassNode INLINED_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_AllocateNode_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClass__field1_", Node.class)));
        /**
         * Inlined storage reader whose single extra slot is getStorage__field1_, declared as an
         * Object field.
         */
        private static final SequenceNodes.GetSequenceStorageNode INLINED_GET_STORAGE_ = SequenceNodesFactory.GetSequenceStorageNodeGen.inline(InlineSupport.InlineTarget.create(SequenceNodes.GetSequenceStorageNode.class, STATE_0_AllocateNode_UPDATER.subUpdater(18, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getStorage__field1_", Object.class)));
        /**
         * Inlined storage writer using bits 21 and 22 and the setStorage__field1_ slot; it shares
         * the same state int as the other two inlined nodes.
         */
        private static final SequenceNodes.SetSequenceStorageNode INLINED_SET_STORAGE_ = SequenceNodesFactory.SetSequenceStorageNodeGen.inline(InlineSupport.InlineTarget.create(SequenceNodes.SetSequenceStorageNode.class, STATE_0_AllocateNode_UPDATER.subUpdater(21, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setStorage__field1_", Object.class)));

        /**
         * CompilationFinal, so compiled code treats the value as constant. Any write to it must be
         * preceded by transferToInterpreterAndInvalidate, or already-compiled code would keep the
         * stale value.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Child slot owned by the inlined GetClassNode and reached only through the ReferenceField
         * created above. This class never reads or writes it directly.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClass__field1_;
        /**
         * Cached helper children are null until the first memoryview call creates them, and they
         * are never reset afterwards. The fast path reads each one into a local and null-checks
         * it.
         */
        @Node.Child private CApiTransitions.PythonToNativeNewRefNode toNative_;
        @Node.Child private CStructAccess.AllocateNode allocNode_;
        @Node.Child private CStructAccess.GetElementPtrNode getElementNode_;
        @Node.Child private CStructAccess.WritePointerNode writePointerNode_;
        @Node.Child private CStructAccess.WriteLongNode writeI64Node_;
        @Node.Child private CStructAccess.WriteIntNode writeI32Node_;
        /**
         * Per-instance slots for the two inlined sequence-storage nodes. They are declared as
         * Object fields and accessed reflectively via their ReferenceField descriptors.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getStorage__field1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object setStorage__field1_;
        @Node.Child private CExtNodes.PointerAddNode pointerAddNode_;
        @Node.Child private PySequenceArrayWrapper.ToNativeStorageNode toNativeStorageNode_;
        @Node.Child private PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray intArrayToNativePySSizeArray_;
        @Node.Child private CExtNodes.AsCharPointerNode asCharPointerNode_;

        /**
         * Private so that instances come only from create().
         */
        private AllocateNodeGen() {
        }

        @Override
        public Object execute(Object value) {
            int state_0 = state_0_;
            // The instanceof check is still required when the bit is set, because a non-memoryview
            // argument must reach executeAndSpecialize to raise the error.
            if ((state_0 & 0x1) != 0 /* is-active doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode) */ && value instanceof PMemoryView) {
                PMemoryView memoryView = (PMemoryView) value;
                CApiTransitions.PythonToNativeNewRefNode toNative = this.toNative_;
                if (toNative != null) {
                    CStructAccess.AllocateNode allocNode = this.allocNode_;
                    if (allocNode != null) {
                        CStructAccess.GetElementPtrNode getElementNode = this.getElementNode_;
                        if (getElementNode != null) {
                            CStructAccess.WritePointerNode writePointerNode = this.writePointerNode_;
                            if (writePointerNode != null) {
                                CStructAccess.WriteLongNode writeI64Node = this.writeI64Node_;
                                if (writeI64Node != null) {
                                    CStructAccess.WriteIntNode writeI32Node = this.writeI32Node_;
                                    if (writeI32Node != null) {
                                        CExtNodes.PointerAddNode pointerAddNode = this.pointerAddNode_;
                                        if (pointerAddNode != null) {
                                            PySequenceArrayWrapper.ToNativeStorageNode toNativeStorageNode = this.toNativeStorageNode_;
                                            if (toNativeStorageNode != null) {
                                                PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray intArrayToNativePySSizeArray = this.intArrayToNativePySSizeArray_;
                                                if (intArrayToNativePySSizeArray != null) {
                                                    CExtNodes.AsCharPointerNode asCharPointerNode = this.asCharPointerNode_;
                                                    if (asCharPointerNode != null) {
                                                        // The inlined nodes resolve their state through this
                                                        // node, so it is passed as the inlining target.
                                                        Node inliningTarget = this;
                                                        return doPythonNativeWrapper(memoryView, inliningTarget, INLINED_GET_CLASS_, toNative, allocNode, getElementNode, writePointerNode, writeI64Node, writeI32Node, INLINED_GET_STORAGE_, INLINED_SET_STORAGE_, pointerAddNode, toNativeStorageNode, intArrayToNativePySSizeArray, asCharPointerNode);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Specializing writes to state_0_ and to child fields that compiled code may have
            // folded as constants, so the current compiled code is discarded first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Slow path, run on the first memoryview call or when any cached child is found missing.
         * It rebuilds every helper even if some already exist. insert adopts each new node under
         * this parent, so it joins the tree.
         */
        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            // Stays null when the argument is not a memoryview; in that case it is never used
            // before the throw.
            Node inliningTarget = null;
            if (value instanceof PMemoryView) {
                PMemoryView memoryView = (PMemoryView) value;
                inliningTarget = this;
                CApiTransitions.PythonToNativeNewRefNode toNative = insert(CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                // Enforces the NeverDefault contract: a null from the factory would leave the fast
                // path unable ever to succeed.
                Objects.requireNonNull(toNative, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'toNative' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the new child's construction before the field write. Another
                // thread that sees a non-null field therefore also sees a fully built node.
                VarHandle.storeStoreFence();
                this.toNative_ = toNative;
                CStructAccess.AllocateNode allocNode = insert(CStructAccessFactory.AllocateNodeGen.create());
                Objects.requireNonNull(allocNode, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'allocNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.allocNode_ = allocNode;
                CStructAccess.GetElementPtrNode getElementNode = insert(CStructAccessFactory.GetElementPtrNodeGen.create());
                Objects.requireNonNull(getElementNode, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'getElementNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getElementNode_ = getElementNode;
                CStructAccess.WritePointerNode writePointerNode = insert(CStructAccessFactory.WritePointerNodeGen.create());
                Objects.requireNonNull(writePointerNode, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'writePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writePointerNode_ = writePointerNode;
                CStructAccess.WriteLongNode writeI64Node = insert(CStructAccessFactory.WriteLongNodeGen.create());
                Objects.requireNonNull(writeI64Node, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'writeI64Node' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeI64Node_ = writeI64Node;
                CStructAccess.WriteIntNode writeI32Node = insert(CStructAccessFactory.WriteIntNodeGen.create());
                Objects.requireNonNull(writeI32Node, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'writeI32Node' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeI32Node_ = writeI32Node;
                CExtNodes.PointerAddNode pointerAddNode = insert(CExtNodesFactory.PointerAddNodeGen.create());
                Objects.requireNonNull(pointerAddNode, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'pointerAddNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.pointerAddNode_ = pointerAddNode;
                PySequenceArrayWrapper.ToNativeStorageNode toNativeStorageNode = insert(PySequenceArrayWrapperFactory.ToNativeStorageNodeGen.create());
                Objects.requireNonNull(toNativeStorageNode, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'toNativeStorageNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toNativeStorageNode_ = toNativeStorageNode;
                PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray intArrayToNativePySSizeArray = insert(IntArrayToNativePySSizeArrayNodeGen.create());
                Objects.requireNonNull(intArrayToNativePySSizeArray, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'intArrayToNativePySSizeArray' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.intArrayToNativePySSizeArray_ = intArrayToNativePySSizeArray;
                CExtNodes.AsCharPointerNode asCharPointerNode = insert(CExtNodesFactory.AsCharPointerNodeGen.create());
                Objects.requireNonNull(asCharPointerNode, "Specialization 'doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode)' cache 'asCharPointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.asCharPointerNode_ = asCharPointerNode;
                // The active bit is set only after all eleven children are stored. The fast path's
                // null checks still cover a reader that observes the fields in a different order.
                state_0 = state_0 | 0x00000001 /* add-active doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode) */;
                state_0_ = state_0;
                // The first call uses the fresh locals directly rather than rereading the fields
                // it just wrote.
                return doPythonNativeWrapper(memoryView, inliningTarget, INLINED_GET_CLASS_, toNative, allocNode, getElementNode, writePointerNode, writeI64Node, writeI32Node, INLINED_GET_STORAGE_, INLINED_SET_STORAGE_, pointerAddNode, toNativeStorageNode, intArrayToNativePySSizeArray, asCharPointerNode);
            }
            // Any argument other than a PMemoryView ends here. The array holds one null because
            // the single argument has no child node that produced it.
            throw new UnsupportedSpecializationException(this, new Node[] { null }, value);
        }

        /**
         * Reports UNINITIALIZED while bit 0 is clear and MONOMORPHIC once it is set, because only
         * one specialization exists to activate.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0x1) == 0 /* is-not-active doPythonNativeWrapper(PMemoryView, Node, GetClassNode, PythonToNativeNewRefNode, AllocateNode, GetElementPtrNode, WritePointerNode, WriteLongNode, WriteIntNode, GetSequenceStorageNode, SetSequenceStorageNode, PointerAddNode, ToNativeStorageNode, IntArrayToNativePySSizeArray, AsCharPointerNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a new, unspecialized node each time; it must be adopted into a tree before its
         * insert calls can work.
         */
        @NeverDefault
        public static PyMemoryViewWrapper.AllocateNode create() {
            return new AllocateNodeGen();
        }

        /**
         * Returns the same shared instance on every call, for use where no node tree is available.
         */
        @NeverDefault
        public static PyMemoryViewWrapper.AllocateNode getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Stateless variant with no cached children. Each call obtains the uncached version of
         * every helper, including singleton helpers in place of the inlined ones.
         */
        @GeneratedBy(PyMemoryViewWrapper.AllocateNode.class)
        @DenyReplace
        private static final class Uncached extends PyMemoryViewWrapper.AllocateNode {

            /**
             * TruffleBoundary keeps this call out of partial evaluation, since uncached helpers
             * are not meant to be compiled into the caller.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object value) {
                // Accepts only PMemoryView, the same as the cached node, and throws the same
                // exception for anything else.
                if (value instanceof PMemoryView) {
                    PMemoryView memoryView = (PMemoryView) value;
                    // this stands in as the inlining target; the uncached GetClassNode is passed
                    // in place of the inlined one, so no state fields of this node are needed.
                    return doPythonNativeWrapper(memoryView, this, GetClassNode.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CStructAccessFactory.AllocateNodeGen.getUncached(), CStructAccessFactory.GetElementPtrNodeGen.getUncached(), CStructAccessFactory.WritePointerNodeGen.getUncached(), CStructAccessFactory.WriteLongNodeGen.getUncached(), CStructAccessFactory.WriteIntNodeGen.getUncached(), SequenceNodes.GetSequenceStorageNode.getUncached(), SequenceNodesFactory.SetSequenceStorageNodeGen.getUncached(), CExtNodesFactory.PointerAddNodeGen.getUncached(), PySequenceArrayWrapper.ToNativeStorageNode.getUncached(), IntArrayToNativePySSizeArrayNodeGen.getUncached(), CExtNodesFactory.AsCharPointerNodeGen.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] { null }, value);
            }

            /**
             * MEGAMORPHIC marks the uncached form, which handles every input without specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The singleton is shared across callers, so it must not be adopted as a child of any
             * one parent. Together with DenyReplace, it stays out of every tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Cached node that hands an int[] to getShape together with an allocation node and a
         * long-writing node. Its one specialization has no type guard, because the parameter is
         * already typed as int[].
         */
        @GeneratedBy(PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray.class)
        static final class IntArrayToNativePySSizeArrayNodeGen extends PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray {

            /**
             * Only bit 0 is ever set. The fast path therefore tests the whole int against zero
             * instead of masking it.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Both children stay null until the first call, and the fast path null-checks each
             * before use.
             */
            @Node.Child private CStructAccess.AllocateNode alloc_;
            @Node.Child private CStructAccess.WriteLongNode write_;

            private IntArrayToNativePySSizeArrayNodeGen() {
            }

            @Override
            public Object execute(int[] value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active getShape(int[], AllocateNode, WriteLongNode) */) {
                    CStructAccess.AllocateNode alloc = this.alloc_;
                    if (alloc != null) {
                        CStructAccess.WriteLongNode write = this.write_;
                        if (write != null) {
                            return PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray.getShape(value, alloc, write);
                        }
                    }
                }
                // state_0_ is CompilationFinal, so compiled code is invalidated before the slow
                // path changes it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(value);
            }

            /**
             * Creates and adopts both children, publishing each behind a fence, and only then sets
             * the state bit. This is the same ordering used by the outer node.
             */
            private Object executeAndSpecialize(int[] value) {
                int state_0 = state_0_;
                CStructAccess.AllocateNode alloc = insert(CStructAccessFactory.AllocateNodeGen.create());
                // A null from the allocation factory would break the NeverDefault contract and
                // leave the fast path permanently unsatisfied, so it fails immediately.
                Objects.requireNonNull(alloc, "Specialization 'getShape(int[], AllocateNode, WriteLongNode)' cache 'alloc' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.alloc_ = alloc;
                CStructAccess.WriteLongNode write = insert(CStructAccessFactory.WriteLongNodeGen.create());
                Objects.requireNonNull(write, "Specialization 'getShape(int[], AllocateNode, WriteLongNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.write_ = write;
                // The bit is written after both children are stored, so a set bit implies that
                // both were published.
                state_0 = state_0 | 0x00000001 /* add-active getShape(int[], AllocateNode, WriteLongNode) */;
                state_0_ = state_0;
                // The first call delegates with the freshly created children rather than rereading
                // the fields.
                return PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray.getShape(value, alloc, write);
            }

            /**
             * UNINITIALIZED until the single specialization activates, MONOMORPHIC after.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not-active getShape(int[], AllocateNode, WriteLongNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Each call yields a fresh node that must be adopted before use.
             */
            @NeverDefault
            public static PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray create() {
                return new IntArrayToNativePySSizeArrayNodeGen();
            }

            /**
             * Returns one shared stateless instance for callers outside a node tree.
             */
            @NeverDefault
            public static PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray getUncached() {
                return UNCACHED;
            }

            private static final Uncached UNCACHED = new Uncached();

            /**
             * Stateless form that fetches uncached allocation and write nodes on every call and
             * does no specialization.
             */
            @GeneratedBy(PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray.class)
            @DenyReplace
            private static final class Uncached extends PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray {

                @Override
                @CompilerDirectives.TruffleBoundary
                public Object execute(int[] value) {
                    return PyMemoryViewWrapper.AllocateNode.IntArrayToNativePySSizeArray.getShape(value, CStructAccessFactory.AllocateNodeGen.getUncached(), CStructAccessFactory.WriteLongNodeGen.getUncached());
                }

                /**
                 * Reports MEGAMORPHIC for the uncached form.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                /**
                 * Refuses adoption so the shared singleton is never attached to a single parent
                 * node.
                 */
                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }

    }
}
