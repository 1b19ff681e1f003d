/*
 * Supplies the concrete node classes for four array builtins: array data, getbuffer, releasebuffer
 * and resize. Each execute checks the argument types and then either calls the matching static
 * method in PythonCextArrayBuiltins or throws UnsupportedSpecializationException. Some helper
 * nodes are inlined: their state lives in bit ranges of the owning node's state int and in its
 * child fields, so nothing has to be set up lazily. The buffer nodes instead create their cached
 * child nodes on the first call in executeAndSpecialize, publish them, and then set bit 0 of
 * state. After that, execute takes the fast path only when that bit and every cache field are set.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.array.ArrayNodes;
import com.oracle.graal.python.builtins.objects.array.ArrayNodesFactory;
import com.oracle.graal.python.builtins.objects.array.PArray;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds one nested node class per builtin and an interop library factory used by the releasebuffer
 * node; each nested class has a static create() that returns a new node with zeroed state and
 * empty child fields.
 */
@GeneratedBy(PythonCextArrayBuiltins.class)
public final class PythonCextArrayBuiltinsFactory {

    /**
     * Factory to create the builtin node {@link PythonCextArrayBuiltins.GraalPyArray_Data}.
     */
    @GeneratedBy(PythonCextArrayBuiltins.GraalPyArray_Data.class)
    static final class GraalPyArray_DataNodeGen extends PythonCextArrayBuiltins.GraalPyArray_Data {

        /**
         * Lets inlined helpers read and write bit ranges of the state field declared below; the
         * field is found by the name "state", so the two must stay in step.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(
                MethodHandles.lookup(), "state");

        /**
         * The inlined EnsureNativeStorageNode owns bits 0 and 1 of state (subUpdater(0, 2) means
         * offset 0, width 2) and keeps its three children in the fields named here rather than
         * being a separate node.
         */
        private static final ArrayNodes.EnsureNativeStorageNode INLINED_ENSURE_NATIVE_STORAGE_NODE = ArrayNodesFactory.EnsureNativeStorageNodeGen.inline(
                InlineSupport.InlineTarget.create(ArrayNodes.EnsureNativeStorageNode.class, STATE_UPDATER.subUpdater(0, 2),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNodeField1",
                                Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNodeField2",
                                Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNodeField3",
                                Node.class)));

        /**
         * Only the inlined helper uses this int; this node has a single path and no active flag of
         * its own.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;

        /**
         * Child slots for the inlined helper, reached through the ReferenceField handles above, so
         * the names must match those strings.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNodeField1;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNodeField2;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNodeField3;

        private GraalPyArray_DataNodeGen() {
        }

        /**
         * Needs no lazy setup because the only helper is inlined, so there is no slow path apart
         * from the type error.
         */
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arrayArg) {
            // Only a PArray matches; passing this node as inliningTarget makes the inlined helper
            // keep its state and children in this object.
            if (arrayArg instanceof PArray array) {
                Node inliningTarget = this;
                return PythonCextArrayBuiltins.GraalPyArray_Data.get(array, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE);
            }

            // Any other argument leaves compiled code and invalidates it before the error is
            // raised; for example, passing a tuple instead of an array ends here.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, arrayArg);
        }

        @NeverDefault
        public static PythonCextArrayBuiltins.GraalPyArray_Data create() {
            return new GraalPyArray_DataNodeGen();
        }

    }

    /**
     * Shared by every releasebuffer node; each node takes its own dispatched library from it in
     * executeAndSpecialize.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory
            .resolve(InteropLibrary.class);

    /**
     * Factory to create the builtin node
     * {@link PythonCextArrayBuiltins.GraalPyPrivate_Array_releasebuffer}.
     */
    @GeneratedBy(PythonCextArrayBuiltins.GraalPyPrivate_Array_releasebuffer.class)
    static final class GraalPyPrivate_Array_releasebufferNodeGen extends PythonCextArrayBuiltins.GraalPyPrivate_Array_releasebuffer {

        /**
         * Bit 0 marks releasebuffer as active; no inlined helper shares this int, so any nonzero
         * value means active.
         */
        @CompilerDirectives.CompilationFinal private int state;

        /**
         * lib, readPointerNode and freeNode start as null and are filled in executeAndSpecialize;
         * execute treats a null in any of them as not yet specialized.
         */
        @Node.Child private InteropLibrary lib;

        @Node.Child private CStructAccess.ReadPointerNode readPointerNode;

        @Node.Child private CStructAccess.FreeNode freeNode;

        private GraalPyPrivate_Array_releasebufferNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arrayArg, Object viewArg) {
            int stateLocal_ = state;
            // Both the active bit and each cached child are checked, so any miss falls to the slow
            // path instead of passing a null child to releasebuffer.
            if (stateLocal_ != 0 /* is-active releasebuffer(PArray, Object, ...) */
                            && arrayArg instanceof PArray array) {
                InteropLibrary libLocal_ = this.lib;
                if (libLocal_ != null) {
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadPointerNode readPointerNodeLocal_ = this.readPointerNode;
                    if (readPointerNodeLocal_ != null) {
                        com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.FreeNode freeNodeLocal_ = this.freeNode;
                        if (freeNodeLocal_ != null) {
                            return PythonCextArrayBuiltins.GraalPyPrivate_Array_releasebuffer.releasebuffer(array, viewArg, libLocal_, readPointerNodeLocal_, freeNodeLocal_);
                        }
                    }
                }
            }

            // The first call, or a call whose array is not a PArray, leaves compiled code and
            // specializes in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arrayArg, viewArg);
        }

        /**
         * Creates the three cached children in order, adopting each with insert so it joins this
         * node's tree, stores them, sets the active bit, and then runs releasebuffer with the
         * local values.
         */
        private Object executeAndSpecialize(Object arrayArg, Object viewArg) {
            int stateLocal_ = this.state;
            if (arrayArg instanceof PArray array) {
                {
                    // The library is dispatched with a limit of 1.
                    InteropLibrary lib__ = (InteropLibrary) insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));

                    // A null cache would fail execute's null check on every call and force the
                    // slow path forever, so null is rejected here.
                    Objects.requireNonNull(lib__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // The fence orders the child's construction before its store into the field,
                    // so a thread reading the field on the fast path sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.lib = lib__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadPointerNode readPointerNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadPointerNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.ReadPointerNodeGen.create());

                    Objects.requireNonNull(readPointerNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.readPointerNode = readPointerNode__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.FreeNode freeNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.FreeNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.FreeNode.create());

                    Objects.requireNonNull(freeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.freeNode = freeNode__;
                    // The bit is set only after all three fields are stored, which keeps the rule
                    // that an active state implies non-null caches.
                    stateLocal_ = stateLocal_ | 1 /* add-active releasebuffer(PArray, Object, ...) */;
                    state = stateLocal_;
                    return PythonCextArrayBuiltins.GraalPyPrivate_Array_releasebuffer.releasebuffer(array, viewArg, lib__, readPointerNode__, freeNode__);
                }
            }

            // Reached only when array is not a PArray; viewArg is never type-checked.
            throw new UnsupportedSpecializationException(this, null, arrayArg, viewArg);
        }

        @NeverDefault
        public static PythonCextArrayBuiltins.GraalPyPrivate_Array_releasebuffer create() {
            return new GraalPyPrivate_Array_releasebufferNodeGen();
        }

    }

    /**
     * Factory to create the builtin node
     * {@link PythonCextArrayBuiltins.GraalPyPrivate_Array_getbuffer}.
     */
    @GeneratedBy(PythonCextArrayBuiltins.GraalPyPrivate_Array_getbuffer.class)
    static final class GraalPyPrivate_Array_getbufferNodeGen extends PythonCextArrayBuiltins.GraalPyPrivate_Array_getbuffer {

        /**
         * The helper gets bits 1 and 2 (offset 1, width 2) because bit 0 is this node's own active
         * flag; overlapping ranges would let the helper overwrite that flag.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(
                MethodHandles.lookup(), "state");

        private static final ArrayNodes.EnsureNativeStorageNode INLINED_ENSURE_NATIVE_STORAGE_NODE = ArrayNodesFactory.EnsureNativeStorageNodeGen.inline(
                InlineSupport.InlineTarget.create(ArrayNodes.EnsureNativeStorageNode.class, STATE_UPDATER.subUpdater(1, 2),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNodeField1",
                                Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNodeField2",
                                Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureNativeStorageNodeField3",
                                Node.class)));

        /**
         * Bit 0 means getbuffer is active; bits 1 and 2 belong to the inlined
         * EnsureNativeStorageNode.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;

        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNodeField1;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNodeField2;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureNativeStorageNodeField3;

        /**
         * This field and the six child fields below are created together in executeAndSpecialize
         * and stay null until then.
         */
        @Node.Child private TruffleString.SwitchEncodingNode switchEncodingNode;

        @Node.Child private CApiTransitions.PythonToNativeNewRefNode toNativeNewRefNode;

        @Node.Child private CStructAccess.WritePointerNode writePointerNode;

        @Node.Child private CStructAccess.WriteLongNode writeLongNode;

        @Node.Child private CStructAccess.WriteIntNode writeIntNode;

        @Node.Child private CStructAccess.WriteTruffleStringNode writeTruffleStringNode;

        @Node.Child private CStructAccess.AllocateNode allocateNode;

        private GraalPyPrivate_Array_getbufferNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arrayArg, Object viewArg, Object flagsArg) {
            int stateLocal_ = state;
            // Masks only bit 0, since the helper may have set bits 1 and 2 by itself. flags must
            // arrive as a boxed Integer, so a Long flags value misses the fast path.
            if ((stateLocal_ & 1) != 0 /* is-active getbuffer(PArray, Object, int, ...) */
                            && arrayArg instanceof PArray array
                            && flagsArg instanceof Integer) {
                int flags = (((Integer) flagsArg));
                com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode switchEncodingNodeLocal_ = this.switchEncodingNode;
                if (switchEncodingNodeLocal_ != null) {
                    com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode toNativeNewRefNodeLocal_ = this.toNativeNewRefNode;
                    if (toNativeNewRefNodeLocal_ != null) {
                        com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WritePointerNode writePointerNodeLocal_ = this.writePointerNode;
                        if (writePointerNodeLocal_ != null) {
                            com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteLongNode writeLongNodeLocal_ = this.writeLongNode;
                            if (writeLongNodeLocal_ != null) {
                                com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteIntNode writeIntNodeLocal_ = this.writeIntNode;
                                if (writeIntNodeLocal_ != null) {
                                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteTruffleStringNode writeTruffleStringNodeLocal_ = this.writeTruffleStringNode;
                                    if (writeTruffleStringNodeLocal_ != null) {
                                        com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.AllocateNode allocateNodeLocal_ = this.allocateNode;
                                        if (allocateNodeLocal_ != null) {
                                            // The same node is the holder of the inlined helper's
                                            // state and children.
                                            Node inliningTarget = this;
                                            return PythonCextArrayBuiltins.GraalPyPrivate_Array_getbuffer.getbuffer(array, viewArg, flags, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE, switchEncodingNodeLocal_, toNativeNewRefNodeLocal_, writePointerNodeLocal_, writeLongNodeLocal_, writeIntNodeLocal_, writeTruffleStringNodeLocal_, allocateNodeLocal_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A missing cache or a type mismatch deoptimizes and re-enters through the slow path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arrayArg, viewArg, flagsArg);
        }

        /**
         * Declared as int, so getbuffer's result is an int here and is boxed when execute returns
         * it. Creates the seven cached children in a fixed order, null-checks and fences each one
         * before storing it, sets bit 0, and calls getbuffer with the local values.
         */
        private int executeAndSpecialize(Object arrayArg, Object viewArg, Object flagsArg) {
            int stateLocal_ = this.state;
            // Stays null unless both argument types match; it is used only on that path.
            Node inliningTarget = null;
            if (arrayArg instanceof PArray array
                            && flagsArg instanceof Integer) {
                int flags = (((Integer) flagsArg));
                inliningTarget = this;
                {
                    TruffleString.SwitchEncodingNode switchEncodingNode__ = (TruffleString.SwitchEncodingNode) insert(TruffleString.SwitchEncodingNode.create());

                    Objects.requireNonNull(switchEncodingNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.switchEncodingNode = switchEncodingNode__;
                    com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode toNativeNewRefNode__ = (com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode) insert(com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode.create());

                    Objects.requireNonNull(toNativeNewRefNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.toNativeNewRefNode = toNativeNewRefNode__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WritePointerNode writePointerNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WritePointerNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.WritePointerNodeGen.create());

                    Objects.requireNonNull(writePointerNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.writePointerNode = writePointerNode__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteLongNode writeLongNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteLongNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.WriteLongNodeGen.create());

                    Objects.requireNonNull(writeLongNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.writeLongNode = writeLongNode__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteIntNode writeIntNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteIntNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.WriteIntNodeGen.create());

                    Objects.requireNonNull(writeIntNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.writeIntNode = writeIntNode__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteTruffleStringNode writeTruffleStringNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.WriteTruffleStringNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.WriteTruffleStringNodeGen.create());

                    Objects.requireNonNull(writeTruffleStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.writeTruffleStringNode = writeTruffleStringNode__;
                    com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.AllocateNode allocateNode__ = (com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.AllocateNode) insert(com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.AllocateNodeGen.create());

                    Objects.requireNonNull(allocateNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.allocateNode = allocateNode__;
                    // The OR keeps any helper bits already in bits 1 and 2; for example, state
                    // 0b100 becomes 0b101.
                    stateLocal_ = stateLocal_ | 1 /* add-active getbuffer(PArray, Object, int, ...) */;
                    state = stateLocal_;
                    return PythonCextArrayBuiltins.GraalPyPrivate_Array_getbuffer.getbuffer(array, viewArg, flags, inliningTarget, INLINED_ENSURE_NATIVE_STORAGE_NODE, switchEncodingNode__, toNativeNewRefNode__, writePointerNode__, writeLongNode__, writeIntNode__, writeTruffleStringNode__, allocateNode__);
                }
            }

            // For example, flags given as a Long fails the Integer test and ends here, as does an
            // array that is not a PArray.
            throw new UnsupportedSpecializationException(this, null, arrayArg, viewArg, flagsArg);
        }

        @NeverDefault
        public static PythonCextArrayBuiltins.GraalPyPrivate_Array_getbuffer create() {
            return new GraalPyPrivate_Array_getbufferNodeGen();
        }

    }

    /**
     * Factory to create the builtin node {@link PythonCextArrayBuiltins.GraalPyArray_Resize}.
     */
    @GeneratedBy(PythonCextArrayBuiltins.GraalPyArray_Resize.class)
    static final class GraalPyArray_ResizeNodeGen extends PythonCextArrayBuiltins.GraalPyArray_Resize {

        /**
         * Shared by two inlined helpers that split the state int between them.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(
                MethodHandles.lookup(), "state");

        /**
         * EnsureCapacityNode owns bits 0 to 10 (offset 0, width 11) and one child field.
         */
        private static final ArrayNodes.EnsureCapacityNode INLINED_ENSURE_CAPACITY_NODE = ArrayNodesFactory.EnsureCapacityNodeGen.inline(
                InlineSupport.InlineTarget.create(ArrayNodes.EnsureCapacityNode.class, STATE_UPDATER.subUpdater(0, 11),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ensureCapacityNodeField1",
                                Node.class)));

        /**
         * SetLengthNode owns the next 5 bits, 11 to 15, directly after EnsureCapacityNode's range,
         * plus two child fields; together the helpers use 16 of the 32 bits.
         */
        private static final ArrayNodes.SetLengthNode INLINED_SET_LENGTH_NODE = ArrayNodesFactory.SetLengthNodeGen.inline(
                InlineSupport.InlineTarget.create(ArrayNodes.SetLengthNode.class, STATE_UPDATER.subUpdater(11, 5),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setLengthNodeField1", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setLengthNodeField2", Node.class)));

        /**
         * Holds only the two helpers' bits; with both helpers inlined, this node needs no active
         * flag.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;

        @Node.Child @InlineSupport.UnsafeAccessedField private Node ensureCapacityNodeField1;

        @Node.Child @InlineSupport.UnsafeAccessedField private Node setLengthNodeField1;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setLengthNodeField2;

        private GraalPyArray_ResizeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arrayArg, Object sizeArg) {
            // size must be a boxed Long; for example, an Integer 8 fails this test and leads to
            // the exception instead of being widened.
            if (arrayArg instanceof PArray array
                            && sizeArg instanceof Long) {
                long size = (((Long) sizeArg));
                Node inliningTarget = this;
                // resize receives both inlined helpers with this node as the holder of their
                // state.
                return PythonCextArrayBuiltins.GraalPyArray_Resize.resize(array, size, inliningTarget, INLINED_ENSURE_CAPACITY_NODE, INLINED_SET_LENGTH_NODE);
            }

            // A wrong array or size type deoptimizes and raises the unsupported-specialization
            // error.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, arrayArg, sizeArg);
        }

        @NeverDefault
        public static PythonCextArrayBuiltins.GraalPyArray_Resize create() {
            return new GraalPyArray_ResizeNodeGen();
        }

    }

}
