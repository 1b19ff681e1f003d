/*
 * Builds the executable nodes for four PArray operations, each delegating to a static method on
 * the matching PythonCextArrayBuiltins class: _PyArray_Resize, _PyArray_Data,
 * PyTruffle_Array_getbuffer and PyTruffle_Array_releasebuffer. Each node holds a state_0_ int
 * whose bit 0 marks its single specialization as active. The first call goes through
 * executeAndSpecialize, which checks the argument types, creates and publishes any cached helper
 * nodes, sets the bit and then delegates. Later calls take the fast path in execute while the bit
 * is set and the types still match; otherwise control drops to the interpreter, compiled code is
 * invalidated and specialization runs again, throwing UnsupportedSpecializationException if the
 * types still do not fit.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.array.ArrayNodes;
import com.oracle.graal.python.builtins.objects.array.ArrayNodesFactory;
import com.oracle.graal.python.builtins.objects.array.PArray;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextArrayBuiltins.class)
public final class PythonCextArrayBuiltinsFactory {

    /**
     * Resolved once for the whole factory; only the releasebuffer node uses it, to create a
     * dispatched InteropLibrary child with a limit of 1.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Resize node: accepts only a PArray plus a boxed Long size and hands both to resize along
     * with two inlined helper nodes that keep their state inside this object.
     */
    @GeneratedBy(PythonCextArrayBuiltins._PyArray_Resize.class)
    static final class _PyArray_ResizeNodeGen extends PythonCextArrayBuiltins._PyArray_Resize {

        /**
         * Updater over state_0_ that lets the inlined helpers read and write their own bit ranges
         * of that same int instead of owning separate node objects.
         */
        private static final InlineSupport.StateField STATE_0__PyArray_Resize_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * These three updaters give the inlined EnsureCapacityNode access to the three Node fields
         * declared below, which hold its state on this node.
         */
        private static final InlineSupport.ReferenceField<Node> ENSURE_CAPACITY_NODE_ENSURE_CAPACITY_NODE__FIELD1_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureCapacityNode__field1_", Node.class);
        private static final InlineSupport.ReferenceField<Node> ENSURE_CAPACITY_NODE_ENSURE_CAPACITY_NODE__FIELD2_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureCapacityNode__field2_", Node.class);
        private static final InlineSupport.ReferenceField<Node> ENSURE_CAPACITY_NODE_ENSURE_CAPACITY_NODE__FIELD3_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureCapacityNode__field3_", Node.class);
        /**
         * Typed Object rather than Node because the matching field is CompilationFinal, not a
         * Child, so SetLengthNode stores a plain cached value there.
         */
        private static final InlineSupport.ReferenceField<Object> SET_LENGTH_NODE_SET_LENGTH_NODE__FIELD1_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setLengthNode__field1_", Object.class);

        /**
         * subUpdater(1, 5) hands EnsureCapacityNode bits 1 through 5 of state_0_ (mask 0b111110),
         * leaving bit 0 for this node's own active flag; changing the offsets must keep the ranges
         * from overlapping.
         */
        private static final ArrayNodes.EnsureCapacityNode INLINED_ENSURE_CAPACITY_NODE_ = ArrayNodesFactory.EnsureCapacityNodeGen.inline(InlineSupport.InlineTarget.create(ArrayNodes.EnsureCapacityNode.class, STATE_0__PyArray_Resize_UPDATER.subUpdater(1, 5), ENSURE_CAPACITY_NODE_ENSURE_CAPACITY_NODE__FIELD1_UPDATER, ENSURE_CAPACITY_NODE_ENSURE_CAPACITY_NODE__FIELD2_UPDATER, ENSURE_CAPACITY_NODE_ENSURE_CAPACITY_NODE__FIELD3_UPDATER));
        /**
         * SetLengthNode gets bits 6 and 7 (mask 0b11000000), so state_0_ is fully used up to bit 7
         * by this node and its two inlined helpers together.
         */
        private static final ArrayNodes.SetLengthNode INLINED_SET_LENGTH_NODE_ = ArrayNodesFactory.SetLengthNodeGen.inline(InlineSupport.InlineTarget.create(ArrayNodes.SetLengthNode.class, STATE_0__PyArray_Resize_UPDATER.subUpdater(6, 2), SET_LENGTH_NODE_SET_LENGTH_NODE__FIELD1_UPDATER));

        /**
         * Bit 0 is the resize flag; higher bits belong to the inlined helpers. CompilationFinal
         * lets compiled code fold the value as a constant, which is why every change is preceded
         * by transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Storage for the inlined EnsureCapacityNode, reached only through the updaters above;
         * Child makes any node stored here adopted into this tree.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node ensureCapacityNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node ensureCapacityNode__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node ensureCapacityNode__field3_;
        /**
         * Storage slot for the inlined SetLengthNode, accessed through
         * SET_LENGTH_NODE_SET_LENGTH_NODE__FIELD1_UPDATER.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object setLengthNode__field1_;

        /**
         * Private so instances are obtained through create().
         */
        private _PyArray_ResizeNodeGen() {
        }

        @Override
        public Object execute(Object _array, Object size) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active resize(PArray, long, Node, EnsureCapacityNode, SetLengthNode) */ && _array instanceof PArray) {
                PArray array = (PArray) _array;
                if (size instanceof Long) {
                    long newSize = (long) size;
                    // The inlined helpers keep their state in this node's fields, so they must be
                    // passed this node as their target to find it.
                    Node inliningTarget = this;
                    return PythonCextArrayBuiltins._PyArray_Resize.resize(array, newSize, inliningTarget, INLINED_ENSURE_CAPACITY_NODE_, INLINED_SET_LENGTH_NODE_);
                }
            }
            // Leaves compiled code before the state change so that code built on the old state_0_
            // value is discarded rather than reused.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(_array, size);
        }

        /**
         * Returns the int result of resize directly; execute boxes it when returning Object.
         */
        private int executeAndSpecialize(Object _array, Object size) {
            int state_0 = state_0_;
            // Stays null unless the types match, since only then is there a target to hand to the
            // helpers.
            Node inliningTarget = null;
            if (_array instanceof PArray) {
                PArray array = (PArray) _array;
                if (size instanceof Long) {
                    long newSize = (long) size;
                    inliningTarget = this;
                    // The flag is written before resize runs, so the node stays specialized even
                    // if resize throws.
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active resize(PArray, long, Node, EnsureCapacityNode, SetLengthNode) */;
                    return PythonCextArrayBuiltins._PyArray_Resize.resize(array, newSize, inliningTarget, INLINED_ENSURE_CAPACITY_NODE_, INLINED_SET_LENGTH_NODE_);
                }
            }
            // Two null entries, one per argument, because neither argument is produced by a child
            // node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, _array, size);
        }

        /**
         * Reports UNINITIALIZED until the first successful specialization, MONOMORPHIC afterwards,
         * since there is only one specialization to activate.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active resize(PArray, long, Node, EnsureCapacityNode, SetLengthNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * NeverDefault records that create always returns a new instance and never null.
         */
        @NeverDefault
        public static PythonCextArrayBuiltins._PyArray_Resize create() {
            return new _PyArray_ResizeNodeGen();
        }
    }

    /**
     * Data node: takes a single argument, accepts only a PArray, and passes it to get with an
     * inlined EnsureNativeStorageNode.
     */
    @GeneratedBy(PythonCextArrayBuiltins._PyArray_Data.class)
    static final class _PyArray_DataNodeGen extends PythonCextArrayBuiltins._PyArray_Data {

        private static final InlineSupport.StateField STATE_0__PyArray_Data_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.ReferenceField<Node> ENSURE_NATIVE_STORAGE_NODE_ENSURE_NATIVE_STORAGE_NODE__FIELD1_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNode__field1_", Node.class);

        /**
         * subUpdater(1, 1) gives the inlined EnsureNativeStorageNode exactly bit 1 of state_0_;
         * bit 0 remains this node's active flag.
         */
        private static final ArrayNodes.EnsureNativeStorageNode INLINED_ENSURE_NATIVE_STORAGE_NODE_ = ArrayNodesFactory.EnsureNativeStorageNodeGen.inline(InlineSupport.InlineTarget.create(ArrayNodes.EnsureNativeStorageNode.class, STATE_0__PyArray_Data_UPDATER.subUpdater(1, 1), ENSURE_NATIVE_STORAGE_NODE_ENSURE_NATIVE_STORAGE_NODE__FIELD1_UPDATER));

        /**
         * Bit 0 flags the get specialization; bit 1 belongs to the inlined helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Holds the inlined helper's single node reference, read and written through the updater
         * above.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNode__field1_;

        private _PyArray_DataNodeGen() {
        }

        /**
         * Fast path requires bit 0 and a PArray; anything else, including null, goes through
         * specialization and ends in UnsupportedSpecializationException.
         */
        @Override
        public Object execute(Object _array) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active get(PArray, Node, EnsureNativeStorageNode) */ && _array instanceof PArray) {
                PArray array = (PArray) _array;
                // Same target rule as in the resize node: the inlined helper stores its state on
                // this node.
                Node inliningTarget = this;
                return PythonCextArrayBuiltins._PyArray_Data.get(array, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE_);
            }
            // Leaves compiled code before state_0_ changes so the constant-folded old value is not
            // kept.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(_array);
        }

        private Object executeAndSpecialize(Object _array) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            if (_array instanceof PArray) {
                PArray array = (PArray) _array;
                inliningTarget = this;
                // Sets the flag before calling get, so a failure inside get does not undo the
                // specialization.
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active get(PArray, Node, EnsureNativeStorageNode) */;
                return PythonCextArrayBuiltins._PyArray_Data.get(array, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE_);
            }
            // One null entry for the single argument.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, _array);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active get(PArray, Node, EnsureNativeStorageNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextArrayBuiltins._PyArray_Data create() {
            return new _PyArray_DataNodeGen();
        }
    }

    /**
     * Getbuffer node: requires a PArray and a boxed Integer flags value, while view is passed
     * through with any type; it combines one inlined helper with eight ordinary cached child
     * nodes.
     */
    @GeneratedBy(PythonCextArrayBuiltins.PyTruffle_Array_getbuffer.class)
    static final class PyTruffle_Array_getbufferNodeGen extends PythonCextArrayBuiltins.PyTruffle_Array_getbuffer {

        private static final InlineSupport.StateField STATE_0_PyTruffle_Array_getbuffer_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.ReferenceField<Node> ENSURE_NATIVE_STORAGE_NODE_ENSURE_NATIVE_STORAGE_NODE__FIELD1_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNode__field1_", Node.class);

        /**
         * Same layout as the data node: bit 1 of state_0_ for the inlined EnsureNativeStorageNode,
         * bit 0 for this node's flag.
         */
        private static final ArrayNodes.EnsureNativeStorageNode INLINED_ENSURE_NATIVE_STORAGE_NODE_ = ArrayNodesFactory.EnsureNativeStorageNodeGen.inline(InlineSupport.InlineTarget.create(ArrayNodes.EnsureNativeStorageNode.class, STATE_0_PyTruffle_Array_getbuffer_UPDATER.subUpdater(1, 1), ENSURE_NATIVE_STORAGE_NODE_ENSURE_NATIVE_STORAGE_NODE__FIELD1_UPDATER));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNode__field1_;
        /**
         * The eight cached children below stay null until the first specialization creates them,
         * and they are then kept for every later call.
         */
        @Child private TruffleString.SwitchEncodingNode switchEncodingNode_;
        @Child private TruffleString.CopyToByteArrayNode copyToByteArrayNode_;
        @Child private CApiTransitions.PythonToNativeNewRefNode toNativeNewRefNode_;
        @Child private CStructAccess.WritePointerNode writePointerNode_;
        @Child private CStructAccess.WriteLongNode writeLongNode_;
        @Child private CStructAccess.WriteIntNode writeIntNode_;
        @Child private CStructAccess.WriteByteNode writeByteNode_;
        @Child private CStructAccess.AllocateNode allocateNode_;

        private PyTruffle_Array_getbufferNodeGen() {
        }

        @Override
        public Object execute(Object _array, Object view, Object flagsObj) {
            int state_0 = state_0_;
            // Bit 0 alone is not trusted here: each cached child is read into a local and checked
            // for null, so a caller that sees the flag but not yet a field falls back to
            // specialization instead of passing null to getbuffer.
            if ((state_0 & 0b1) != 0 /* is-active getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode) */ && _array instanceof PArray) {
                PArray array = (PArray) _array;
                if (flagsObj instanceof Integer) {
                    // Only a boxed Integer is accepted; a Long flags value fails this check and
                    // ends in UnsupportedSpecializationException after specialization.
                    int flags = (int) flagsObj;
                    TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                    if (switchEncodingNode__ != null) {
                        TruffleString.CopyToByteArrayNode copyToByteArrayNode__ = this.copyToByteArrayNode_;
                        if (copyToByteArrayNode__ != null) {
                            CApiTransitions.PythonToNativeNewRefNode toNativeNewRefNode__ = this.toNativeNewRefNode_;
                            if (toNativeNewRefNode__ != null) {
                                CStructAccess.WritePointerNode writePointerNode__ = this.writePointerNode_;
                                if (writePointerNode__ != null) {
                                    CStructAccess.WriteLongNode writeLongNode__ = this.writeLongNode_;
                                    if (writeLongNode__ != null) {
                                        CStructAccess.WriteIntNode writeIntNode__ = this.writeIntNode_;
                                        if (writeIntNode__ != null) {
                                            CStructAccess.WriteByteNode writeByteNode__ = this.writeByteNode_;
                                            if (writeByteNode__ != null) {
                                                CStructAccess.AllocateNode allocateNode__ = this.allocateNode_;
                                                if (allocateNode__ != null) {
                                                    // Needed only by the inlined
                                                    // EnsureNativeStorageNode; the eight cached children
                                                    // are passed as ordinary node references.
                                                    Node inliningTarget = this;
                                                    return PythonCextArrayBuiltins.PyTruffle_Array_getbuffer.getbuffer(array, view, flags, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE_, switchEncodingNode__, copyToByteArrayNode__, toNativeNewRefNode__, writePointerNode__, writeLongNode__, writeIntNode__, writeByteNode__, allocateNode__);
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
            // Leaves compiled code and invalidates it before the cached children or flag are
            // changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(_array, view, flagsObj);
        }

        /**
         * Returns getbuffer's result as an int, which execute boxes as Object.
         */
        private int executeAndSpecialize(Object _array, Object view, Object flagsObj) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            if (_array instanceof PArray) {
                PArray array = (PArray) _array;
                if (flagsObj instanceof Integer) {
                    int flags = (int) flagsObj;
                    // Set only once both type checks pass, so the throw path below never sees a
                    // target.
                    inliningTarget = this;
                    TruffleString.SwitchEncodingNode switchEncodingNode__ = null;
                    // insert adopts the new node into this tree so it gets a parent before it is
                    // stored and used.
                    switchEncodingNode__ = (TruffleString.SwitchEncodingNode) this.insert((TruffleString.SwitchEncodingNode.create()));
                    // Rejects a null result from the factory, because a null cache would be
                    // indistinguishable from the not-yet-created state the fast path checks for.
                    switchEncodingNode__ = Objects.requireNonNull(switchEncodingNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Orders the construction stores of the new node before the store that
                    // publishes its reference, so a reader of the field sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.switchEncodingNode_ = switchEncodingNode__;
                    // Each remaining child follows the same order: create, adopt with insert, null
                    // check, fence, then store into its field.
                    TruffleString.CopyToByteArrayNode copyToByteArrayNode__ = null;
                    copyToByteArrayNode__ = (TruffleString.CopyToByteArrayNode) this.insert((TruffleString.CopyToByteArrayNode.create()));
                    copyToByteArrayNode__ = Objects.requireNonNull(copyToByteArrayNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'copyToByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.copyToByteArrayNode_ = copyToByteArrayNode__;
                    CApiTransitions.PythonToNativeNewRefNode toNativeNewRefNode__ = null;
                    toNativeNewRefNode__ = (CApiTransitions.PythonToNativeNewRefNode) this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                    toNativeNewRefNode__ = Objects.requireNonNull(toNativeNewRefNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'toNativeNewRefNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.toNativeNewRefNode_ = toNativeNewRefNode__;
                    CStructAccess.WritePointerNode writePointerNode__ = null;
                    writePointerNode__ = (CStructAccess.WritePointerNode) this.insert((CStructAccessFactory.WritePointerNodeGen.create()));
                    writePointerNode__ = Objects.requireNonNull(writePointerNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'writePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.writePointerNode_ = writePointerNode__;
                    CStructAccess.WriteLongNode writeLongNode__ = null;
                    writeLongNode__ = (CStructAccess.WriteLongNode) this.insert((CStructAccessFactory.WriteLongNodeGen.create()));
                    writeLongNode__ = Objects.requireNonNull(writeLongNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'writeLongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.writeLongNode_ = writeLongNode__;
                    CStructAccess.WriteIntNode writeIntNode__ = null;
                    writeIntNode__ = (CStructAccess.WriteIntNode) this.insert((CStructAccessFactory.WriteIntNodeGen.create()));
                    writeIntNode__ = Objects.requireNonNull(writeIntNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'writeIntNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.writeIntNode_ = writeIntNode__;
                    CStructAccess.WriteByteNode writeByteNode__ = null;
                    writeByteNode__ = (CStructAccess.WriteByteNode) this.insert((CStructAccessFactory.WriteByteNodeGen.create()));
                    writeByteNode__ = Objects.requireNonNull(writeByteNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'writeByteNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.writeByteNode_ = writeByteNode__;
                    CStructAccess.AllocateNode allocateNode__ = null;
                    allocateNode__ = (CStructAccess.AllocateNode) this.insert((CStructAccessFactory.AllocateNodeGen.create()));
                    allocateNode__ = Objects.requireNonNull(allocateNode__, "Specialization 'getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode)' cache 'allocateNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.allocateNode_ = allocateNode__;
                    // The flag is stored only after all eight children are published, so the last
                    // write of specialization is the one that enables the fast path.
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode) */;
                    // Uses the locals just created rather than rereading the fields.
                    return PythonCextArrayBuiltins.PyTruffle_Array_getbuffer.getbuffer(array, view, flags, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE_, switchEncodingNode__, copyToByteArrayNode__, toNativeNewRefNode__, writePointerNode__, writeLongNode__, writeIntNode__, writeByteNode__, allocateNode__);
                }
            }
            // Three null entries, one for each argument, since none comes from a child node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, _array, view, flagsObj);
        }

        /**
         * Reflects only bit 0; the inlined helper's bit does not change the reported cost.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active getbuffer(PArray, Object, int, Node, EnsureNativeStorageNode, SwitchEncodingNode, CopyToByteArrayNode, PythonToNativeNewRefNode, WritePointerNode, WriteLongNode, WriteIntNode, WriteByteNode, AllocateNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Always returns a fresh instance, never null.
         */
        @NeverDefault
        public static PythonCextArrayBuiltins.PyTruffle_Array_getbuffer create() {
            return new PyTruffle_Array_getbufferNodeGen();
        }
    }

    /**
     * Releasebuffer node: accepts a PArray and a view of any type, and uses three cached children
     * with no inlined helpers.
     */
    @GeneratedBy(PythonCextArrayBuiltins.PyTruffle_Array_releasebuffer.class)
    static final class PyTruffle_Array_releasebufferNodeGen extends PythonCextArrayBuiltins.PyTruffle_Array_releasebuffer {

        /**
         * Nothing else shares this int, so any non-zero value means the releasebuffer
         * specialization is active.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Dispatched InteropLibrary created with a limit of 1 from INTEROP_LIBRARY_, passed on to
         * releasebuffer.
         */
        @Child private InteropLibrary lib_;
        @Child private CStructAccess.ReadPointerNode readPointerNode_;
        @Child private CStructAccess.FreeNode freeNode_;

        private PyTruffle_Array_releasebufferNodeGen() {
        }

        @Override
        public Object execute(Object _array, Object view) {
            int state_0 = state_0_;
            // Tests the whole int against zero instead of masking bit 0, which is equivalent
            // because only bit 0 is ever set here.
            if (state_0 != 0 /* is-active releasebuffer(PArray, Object, InteropLibrary, ReadPointerNode, FreeNode) */ && _array instanceof PArray) {
                PArray array = (PArray) _array;
                // Each child is null-checked for the same reason as in the getbuffer node: the
                // flag may be observed before a field is.
                InteropLibrary lib__ = this.lib_;
                if (lib__ != null) {
                    CStructAccess.ReadPointerNode readPointerNode__ = this.readPointerNode_;
                    if (readPointerNode__ != null) {
                        CStructAccess.FreeNode freeNode__ = this.freeNode_;
                        if (freeNode__ != null) {
                            // No inlining target is passed because this node has no inlined
                            // helpers.
                            return PythonCextArrayBuiltins.PyTruffle_Array_releasebuffer.releasebuffer(array, view, lib__, readPointerNode__, freeNode__);
                        }
                    }
                }
            }
            // Leaves compiled code before specialization mutates the cached children and flag.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(_array, view);
        }

        /**
         * Returns Object directly, unlike the other three nodes whose specialization paths return
         * int.
         */
        private Object executeAndSpecialize(Object _array, Object view) {
            int state_0 = state_0_;
            if (_array instanceof PArray) {
                PArray array = (PArray) _array;
                InteropLibrary lib__ = null;
                // Adopts the dispatched library as a child so it gets a parent in this tree.
                lib__ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(1)));
                lib__ = Objects.requireNonNull(lib__, "Specialization 'releasebuffer(PArray, Object, InteropLibrary, ReadPointerNode, FreeNode)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the library's construction stores before the store that makes it visible
                // through lib_.
                VarHandle.storeStoreFence();
                this.lib_ = lib__;
                // The read-pointer and free nodes follow the same create, insert, null-check,
                // fence and store order.
                CStructAccess.ReadPointerNode readPointerNode__ = null;
                readPointerNode__ = (CStructAccess.ReadPointerNode) this.insert((CStructAccessFactory.ReadPointerNodeGen.create()));
                readPointerNode__ = Objects.requireNonNull(readPointerNode__, "Specialization 'releasebuffer(PArray, Object, InteropLibrary, ReadPointerNode, FreeNode)' cache 'readPointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.readPointerNode_ = readPointerNode__;
                CStructAccess.FreeNode freeNode__ = null;
                freeNode__ = (CStructAccess.FreeNode) this.insert((CStructAccess.FreeNode.create()));
                freeNode__ = Objects.requireNonNull(freeNode__, "Specialization 'releasebuffer(PArray, Object, InteropLibrary, ReadPointerNode, FreeNode)' cache 'freeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.freeNode_ = freeNode__;
                // Set last, after all three children are published, so the fast path never runs
                // with a missing child.
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active releasebuffer(PArray, Object, InteropLibrary, ReadPointerNode, FreeNode) */;
                return PythonCextArrayBuiltins.PyTruffle_Array_releasebuffer.releasebuffer(array, view, lib__, readPointerNode__, freeNode__);
            }
            // Two null entries, matching the two arguments.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, _array, view);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Zero means no specialization has run yet; any set bit means the single one is
            // active.
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Entry point for obtaining this node; never returns null.
         */
        @NeverDefault
        public static PythonCextArrayBuiltins.PyTruffle_Array_releasebuffer create() {
            return new PyTruffle_Array_releasebufferNodeGen();
        }
    }
}
