/*
 * Implements the node classes and NodeFactory singletons behind the zlib decompression object's
 * Python builtins: decompress, three copy variants, flush, unused_data, unconsumed_tail and eof.
 * Each node keeps an int bitset of active specializations. Its execute method tests those bits,
 * re-checks each specialization's guards on the arguments and calls the matching method of
 * ZlibDecompressBuiltins. When no active bit fits, it leaves compiled code and calls
 * executeAndSpecialize, which picks the first specialization whose guards hold, creates and
 * publishes its cached child nodes, sets its bit and runs it. Native-backed and Java-backed
 * compression objects take separate paths throughout. The copy builtins share one inlinable
 * BaseCopyNode whose state lives in bits 1 to 4 of each host node's own state field.
 */
package com.oracle.graal.python.builtins.modules.zlib;

import com.oracle.graal.python.builtins.modules.zlib.ZLibCompObject.JavaZlibCompObject;
import com.oracle.graal.python.builtins.modules.zlib.ZLibCompObject.NativeZlibCompObject;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.BaseCopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.CopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.DecompressNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.DeepCopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.EOFNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.FlushNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.UndescoreCopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.UnconsumedTailNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibDecompressBuiltins.UnusedDataNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.GetNativeBufferNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.NativeDeallocation;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeDecompressObj;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeErrorHandling;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.GetNativeBufferNodeGen;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.NativeDeallocationNodeGen;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.ZlibNativeDecompressObjNodeGen;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.ZlibNativeErrorHandlingNodeGen;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetInternalByteArrayNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.GetInternalByteArrayNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.NativeLibrary.InvokeNativeFunction;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Container for one NodeFactory per decompress-object builtin and for the inlinable
 * BaseCopyNodeGen. Only the factories are registered; BaseCopyNodeGen is reached solely through
 * the copy nodes that inline it.
 */
@GeneratedBy(ZlibDecompressBuiltins.class)
public final class ZlibDecompressBuiltinsFactory {

    /**
     * Returns the eight builtin factories in a fixed order, each a shared singleton from
     * getInstance(). BaseCopyNodeGen is absent because it has no factory and is only used inside
     * CopyNode, UndescoreCopyNode and DeepCopyNode.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(DecompressNodeFactory.getInstance(), CopyNodeFactory.getInstance(), UndescoreCopyNodeFactory.getInstance(), DeepCopyNodeFactory.getInstance(), FlushNodeFactory.getInstance(), UnusedDataNodeFactory.getInstance(), UnconsumedTailNodeFactory.getInstance(), EOFNodeFactory.getInstance());
    }

    /**
     * Factory for the decompress builtin. It has no creation arguments, and each create() call
     * builds a fresh DecompressNodeGen with empty state.
     */
    @GeneratedBy(ZlibDecompressBuiltins.DecompressNode.class)
    static final class DecompressNodeFactory implements NodeFactory<DecompressNode> {

        /**
         * Single shared instance returned by getInstance(). The constructor is private, so no
         * other instance can exist.
         */
        private static final DecompressNodeFactory DECOMPRESS_NODE_FACTORY_INSTANCE = new DecompressNodeFactory();

        /**
         * Decompress node with five specialization bits in state_0_: 0b1 doNativeBytes, 0b10
         * doNativeObject, 0b100 doit for Java objects, 0b1000 error for an uninitialized object
         * and 0b10000 err for a negative max length. Bits are only ever added, so a node that has
         * seen several object kinds keeps checking all of them in that order.
         */
        @GeneratedBy(ZlibDecompressBuiltins.DecompressNode.class)
        static final class DecompressNodeGen extends DecompressNode {

            /**
             * Accessor for the int state inside NativeBytesData. Bits 0 to 22 go to the inlined
             * GetInternalByteArrayNode and bits 23 to 25 to the inlined ZlibNativeDecompressObj,
             * 26 bits in all, so both fit in one int.
             */
            private static final InlineSupport.StateField NATIVE_BYTES__DECOMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER = InlineSupport.StateField.create(NativeBytesData.lookup_(), "nativeBytes_state_0_");
            /**
             * Accessor for the int state inside NativeObjectData. Only bits 0 to 2 are used, by
             * that path's inlined ZlibNativeDecompressObj.
             */
            private static final InlineSupport.StateField NATIVE_OBJECT__DECOMPRESS_NODE_NATIVE_OBJECT_STATE_0_UPDATER = InlineSupport.StateField.create(NativeObjectData.lookup_(), "nativeObject_state_0_");
            /**
             * Shared, stateless GetInternalByteArrayNode whose per-node state is bits 0 to 22 of
             * nativeBytes_state_0_ plus three Node fields of NativeBytesData. It must always be
             * called with the NativeBytesData instance as inlining target, or it would read and
             * write the wrong object's fields.
             */
            private static final GetInternalByteArrayNode INLINED_NATIVE_BYTES_TO_BYTES_ = GetInternalByteArrayNodeGen.inline(InlineTarget.create(GetInternalByteArrayNode.class, new InlineSupport.InlinableField[] {NATIVE_BYTES__DECOMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER.subUpdater(0, 23), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toBytes__field1_", Node.class), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toBytes__field2_", Node.class), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toBytes__field3_", Node.class)}));
            /**
             * ZlibNativeDecompressObj for the bytes path. It uses state bits 23 to 25 right after
             * the byte-array node's slice, so the two never overlap, and five reference fields of
             * NativeBytesData.
             */
            private static final ZlibNativeDecompressObj INLINED_NATIVE_BYTES_DECOMPRESS_OBJ_ = ZlibNativeDecompressObjNodeGen.inline(InlineTarget.create(ZlibNativeDecompressObj.class, new InlineSupport.InlinableField[] {NATIVE_BYTES__DECOMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER.subUpdater(23, 3), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_decompressObj__field1_", Node.class), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_decompressObj__field2_", Node.class), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_decompressObj__field3_", Node.class), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_decompressObj__field4_", Node.class), InlineSupport.ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_decompressObj__field5_", Node.class)}));
            /**
             * Second ZlibNativeDecompressObj, bound to NativeObjectData state bits 0 to 2 and its
             * five reference fields. It keeps its state apart from the bytes path, so both native
             * specializations can be active at once.
             */
            private static final ZlibNativeDecompressObj INLINED_NATIVE_OBJECT_DECOMPRESS_OBJ_ = ZlibNativeDecompressObjNodeGen.inline(InlineTarget.create(ZlibNativeDecompressObj.class, new InlineSupport.InlinableField[] {NATIVE_OBJECT__DECOMPRESS_NODE_NATIVE_OBJECT_STATE_0_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_decompressObj__field1_", Node.class), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_decompressObj__field2_", Node.class), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_decompressObj__field3_", Node.class), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_decompressObj__field4_", Node.class), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_decompressObj__field5_", Node.class)}));

            /**
             * Bitset of active specializations. Zero means nothing has run yet. Because the field
             * is CompilationFinal, compiled code treats it as constant, which is why every change
             * to it happens after transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private int state_0_;
            /**
             * Holder for the doNativeBytes caches, null until that specialization is first chosen.
             * The fast path checks it for null as well as testing bit 0b1, so a missing holder
             * falls back to respecialization rather than a null dereference.
             */
            @Child private NativeBytesData nativeBytes_cache;
            /**
             * PythonObjectFactory shared by doNativeBytes, doNativeObject and doit. The first
             * specialization to run creates it and later ones reuse it, so at most one factory is
             * stored here.
             */
            @Child private PythonObjectFactory factory;
            @Child private NativeObjectData nativeObject_cache;
            /**
             * ToBytesNode cache used only by the Java-object doit specialization. It is published
             * with a store fence before bit 0b100 is set.
             */
            @Child private BytesNodes.ToBytesNode it_toBytes_;
            /**
             * PRaiseNode shared by the two raising specializations, error and err. Whichever is
             * set up first creates it and the other reuses it.
             */
            @Child private PRaiseNode raiseNode;

            private DecompressNodeGen() {
            }

            /**
             * Fast path for decompress. A max length that is not an Integer skips every check and
             * goes to executeAndSpecialize, whose guards also need an Integer, so such input
             * always ends in UnsupportedSpecializationException. This method and
             * executeWithoutClinic run the same dispatch.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object compObjValue, Object dataValue, Object valueValue) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (valueValue instanceof Integer) {
                        int maxLengthInt = (int) valueValue;
                        // The two native specializations share one type test. Inside, each bit
                        // check is paired with null checks on its cached fields, and every guard
                        // is evaluated again on each call, because an active bit only says the
                        // specialization has run before, not that it fits these arguments.
                        if ((state_0 & 0b11) != 0 /* is-active doNativeBytes(NativeZlibCompObject, PBytesLike, int, Node, GetInternalByteArrayNode, ZlibNativeDecompressObj, PythonObjectFactory) || doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory) */) {
                            if (compObjValue instanceof NativeZlibCompObject) {
                                NativeZlibCompObject nativeObj1 = (NativeZlibCompObject) compObjValue;
                                // doNativeBytes needs bytes-like data, a max length of zero or
                                // more and an initialized native object. If any of these fails,
                                // control falls through to the next candidate rather than to an
                                // error.
                                if ((state_0 & 0b1) != 0 /* is-active doNativeBytes(NativeZlibCompObject, PBytesLike, int, Node, GetInternalByteArrayNode, ZlibNativeDecompressObj, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                                    PBytesLike dataValue_1 = (PBytesLike) dataValue;
                                    NativeBytesData nativeBytes_cache_1 = this.nativeBytes_cache;
                                    if (nativeBytes_cache_1 != null) {
                                        PythonObjectFactory factory_1 = this.factory;
                                        if (factory_1 != null) {
                                            if (maxLengthInt >= 0 && nativeObj1.isInitialized()) {
                                                return doNativeBytes(nativeObj1, dataValue_1, maxLengthInt, nativeBytes_cache_1, INLINED_NATIVE_BYTES_TO_BYTES_, INLINED_NATIVE_BYTES_DECOMPRESS_OBJ_, factory_1);
                                            }
                                        }
                                    }
                                }
                                // doNativeObject covers any data that PGuards does not class as
                                // bytes, with the same length and initialization guards. Such data
                                // is converted through the ToBytesNode kept in NativeObjectData.
                                if ((state_0 & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory) */) {
                                    NativeObjectData nativeObject_cache_1 = this.nativeObject_cache;
                                    if (nativeObject_cache_1 != null) {
                                        PythonObjectFactory factory_1 = this.factory;
                                        if (factory_1 != null) {
                                            if (maxLengthInt >= 0 && nativeObj1.isInitialized()) {
                                                // The !isBytes guard keeps this specialization from
                                                // taking data that PGuards treats as bytes. Such
                                                // data goes through the other specializations'
                                                // guards instead.
                                                if (!(PGuards.isBytes(dataValue))) {
                                                    return doNativeObject(frameValue, nativeObj1, dataValue, maxLengthInt, nativeObject_cache_1, nativeObject_cache_1.toBytes_, INLINED_NATIVE_OBJECT_DECOMPRESS_OBJ_, factory_1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Covers the Java-object path and both raising paths. These are checked
                        // only after the native paths, so a native object that passes a native
                        // guard never reaches them.
                        if ((state_0 & 0b11100) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory) || error(ZLibCompObject, Object, int, PRaiseNode) || err(ZLibCompObject, Object, int, PRaiseNode) */) {
                            if ((state_0 & 0b100) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory) */ && compObjValue instanceof JavaZlibCompObject) {
                                JavaZlibCompObject javaObj1 = (JavaZlibCompObject) compObjValue;
                                BytesNodes.ToBytesNode it_toBytes__1 = this.it_toBytes_;
                                if (it_toBytes__1 != null) {
                                    PythonObjectFactory factory_1 = this.factory;
                                    if (factory_1 != null) {
                                        // A Java object is decompressed only with a non-negative
                                        // max length and only once initialized. Any other
                                        // combination falls through to error or err.
                                        if (maxLengthInt >= 0) {
                                            if (javaObj1.isInitialized()) {
                                                return doit(frameValue, javaObj1, dataValue, maxLengthInt, it_toBytes__1, factory_1);
                                            }
                                        }
                                    }
                                }
                            }
                            // Raising paths for any ZLibCompObject. error fires only for max
                            // length 0 or more on an uninitialized object. err fires for any
                            // negative max length, whatever the object state. For example, max
                            // length -1 on an uninitialized object fails error's length guard, so
                            // err is the one that runs.
                            if ((state_0 & 0b11000) != 0 /* is-active error(ZLibCompObject, Object, int, PRaiseNode) || err(ZLibCompObject, Object, int, PRaiseNode) */ && compObjValue instanceof ZLibCompObject) {
                                ZLibCompObject compObj11 = (ZLibCompObject) compObjValue;
                                if ((state_0 & 0b1000) != 0 /* is-active error(ZLibCompObject, Object, int, PRaiseNode) */) {
                                    PRaiseNode raiseNode_1 = this.raiseNode;
                                    if (raiseNode_1 != null) {
                                        if (maxLengthInt >= 0) {
                                            if (!compObj11.isInitialized()) {
                                                return error(compObj11, dataValue, maxLengthInt, raiseNode_1);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b10000) != 0 /* is-active err(ZLibCompObject, Object, int, PRaiseNode) */) {
                                    PRaiseNode raiseNode_2 = this.raiseNode;
                                    if (raiseNode_2 != null) {
                                        if (maxLengthInt < 0) {
                                            return err(compObj11, dataValue, maxLengthInt, raiseNode_2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when no active specialization fits. Compiled code is invalidated before
                // executeAndSpecialize changes state_0_, so no compiled code keeps the old
                // constant state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, compObjValue, dataValue, valueValue);
            }

            /**
             * Same dispatch as execute1, reading the third argument as the max length. Both
             * methods fall back to the same executeAndSpecialize.
             */
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object compObjValue, Object dataValue, Object maxLengthValue) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (maxLengthValue instanceof Integer) {
                        int maxLengthInt = (int) maxLengthValue;
                        if ((state_0 & 0b11) != 0 /* is-active doNativeBytes(NativeZlibCompObject, PBytesLike, int, Node, GetInternalByteArrayNode, ZlibNativeDecompressObj, PythonObjectFactory) || doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory) */) {
                            if (compObjValue instanceof NativeZlibCompObject) {
                                NativeZlibCompObject nativeObj1 = (NativeZlibCompObject) compObjValue;
                                if ((state_0 & 0b1) != 0 /* is-active doNativeBytes(NativeZlibCompObject, PBytesLike, int, Node, GetInternalByteArrayNode, ZlibNativeDecompressObj, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                                    PBytesLike dataValue_1 = (PBytesLike) dataValue;
                                    NativeBytesData nativeBytes_cache_1 = this.nativeBytes_cache;
                                    if (nativeBytes_cache_1 != null) {
                                        PythonObjectFactory factory_1 = this.factory;
                                        if (factory_1 != null) {
                                            if (maxLengthInt >= 0 && nativeObj1.isInitialized()) {
                                                return doNativeBytes(nativeObj1, dataValue_1, maxLengthInt, nativeBytes_cache_1, INLINED_NATIVE_BYTES_TO_BYTES_, INLINED_NATIVE_BYTES_DECOMPRESS_OBJ_, factory_1);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory) */) {
                                    NativeObjectData nativeObject_cache_1 = this.nativeObject_cache;
                                    if (nativeObject_cache_1 != null) {
                                        PythonObjectFactory factory_1 = this.factory;
                                        if (factory_1 != null) {
                                            if (maxLengthInt >= 0 && nativeObj1.isInitialized()) {
                                                if (!(PGuards.isBytes(dataValue))) {
                                                    return doNativeObject(frameValue, nativeObj1, dataValue, maxLengthInt, nativeObject_cache_1, nativeObject_cache_1.toBytes_, INLINED_NATIVE_OBJECT_DECOMPRESS_OBJ_, factory_1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b11100) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory) || error(ZLibCompObject, Object, int, PRaiseNode) || err(ZLibCompObject, Object, int, PRaiseNode) */) {
                            if ((state_0 & 0b100) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory) */ && compObjValue instanceof JavaZlibCompObject) {
                                JavaZlibCompObject javaObj1 = (JavaZlibCompObject) compObjValue;
                                BytesNodes.ToBytesNode it_toBytes__1 = this.it_toBytes_;
                                if (it_toBytes__1 != null) {
                                    PythonObjectFactory factory_1 = this.factory;
                                    if (factory_1 != null) {
                                        if (maxLengthInt >= 0) {
                                            if (javaObj1.isInitialized()) {
                                                return doit(frameValue, javaObj1, dataValue, maxLengthInt, it_toBytes__1, factory_1);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b11000) != 0 /* is-active error(ZLibCompObject, Object, int, PRaiseNode) || err(ZLibCompObject, Object, int, PRaiseNode) */ && compObjValue instanceof ZLibCompObject) {
                                ZLibCompObject compObj11 = (ZLibCompObject) compObjValue;
                                if ((state_0 & 0b1000) != 0 /* is-active error(ZLibCompObject, Object, int, PRaiseNode) */) {
                                    PRaiseNode raiseNode_1 = this.raiseNode;
                                    if (raiseNode_1 != null) {
                                        if (maxLengthInt >= 0) {
                                            if (!compObj11.isInitialized()) {
                                                return error(compObj11, dataValue, maxLengthInt, raiseNode_1);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b10000) != 0 /* is-active err(ZLibCompObject, Object, int, PRaiseNode) */) {
                                    PRaiseNode raiseNode_2 = this.raiseNode;
                                    if (raiseNode_2 != null) {
                                        if (maxLengthInt < 0) {
                                            return err(compObj11, dataValue, maxLengthInt, raiseNode_2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, compObjValue, dataValue, maxLengthValue);
            }

            /**
             * Picks the first specialization whose guards hold, in the order doNativeBytes,
             * doNativeObject, doit, error, err. It creates that specialization's caches, sets its
             * bit and runs it. Bits are OR-ed into the value read on entry and never cleared, so
             * state only grows.
             */
            private PythonAbstractObject executeAndSpecialize(VirtualFrame frameValue, Object compObjValue, Object dataValue, Object maxLengthValue) {
                int state_0 = state_0_;
                if (maxLengthValue instanceof Integer) {
                    int maxLengthInt = (int) maxLengthValue;
                    if (compObjValue instanceof NativeZlibCompObject) {
                        NativeZlibCompObject nativeObj1 = (NativeZlibCompObject) compObjValue;
                        Node inliningTarget;
                        PBytesLike dataValue_1;
                        // Bytes-like data on an initialized native object with max length 0 or
                        // more selects doNativeBytes. If any guard fails, the same call goes on to
                        // try doNativeObject.
                        if (dataValue instanceof PBytesLike) {
                            dataValue_1 = (PBytesLike) dataValue;
                            if (maxLengthInt >= 0) {
                                if (nativeObj1.isInitialized()) {
                                    // A new holder node is adopted as a child and serves as the
                                    // inlining target. The inlined byte-array and decompress nodes
                                    // therefore keep their state and child references inside this
                                    // holder, not in this node.
                                    NativeBytesData nativeBytes_cache_12 = this.insert(new NativeBytesData());
                                    inliningTarget = nativeBytes_cache_12;
                                    // Reuses the shared factory if another specialization already
                                    // made one. Otherwise it creates one adopted by the new
                                    // holder, which the following lines also publish to
                                    // this.factory.
                                    PythonObjectFactory factory_2 = this.factory;
                                    PythonObjectFactory factory_1;
                                    if (factory_2 != null) {
                                        factory_1 = factory_2;
                                    } else {
                                        factory_1 = nativeBytes_cache_12.insert((PythonObjectFactory.create()));
                                        // A null factory is refused because null in the shared
                                        // field means not yet created. Storing it would make later
                                        // calls treat the cache as missing.
                                        if (factory_1 == null) {
                                            throw new IllegalStateException("Specialization 'doNativeBytes(NativeZlibCompObject, PBytesLike, int, Node, GetInternalByteArrayNode, ZlibNativeDecompressObj, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    // Published only if still unset, so the factory first stored
                                    // stays the one shared by all specializations.
                                    if (this.factory == null) {
                                        this.factory = factory_1;
                                    }
                                    // The fence makes the holder's fields visible to other threads
                                    // before the holder reference itself is, so a thread that sees
                                    // nativeBytes_cache non-null also sees the cached children in
                                    // it.
                                    VarHandle.storeStoreFence();
                                    this.nativeBytes_cache = nativeBytes_cache_12;
                                    // The bit is set only after all caches are stored. The fast
                                    // path can then rely on finding them, and its extra null
                                    // checks cover the case where they are not yet visible.
                                    state_0 = state_0 | 0b1 /* add-active doNativeBytes(NativeZlibCompObject, PBytesLike, int, Node, GetInternalByteArrayNode, ZlibNativeDecompressObj, PythonObjectFactory) */;
                                    state_0_ = state_0;
                                    return doNativeBytes(nativeObj1, dataValue_1, maxLengthInt, inliningTarget, INLINED_NATIVE_BYTES_TO_BYTES_, INLINED_NATIVE_BYTES_DECOMPRESS_OBJ_, factory_1);
                                }
                            }
                        }
                        // Also reached for bytes-like data whose doNativeBytes guards failed. For
                        // example, bytes-like data with max length 5 on an uninitialized native
                        // object fails both native paths here and ends in error below.
                        Node inliningTarget_1;
                        if (maxLengthInt >= 0) {
                            if (nativeObj1.isInitialized()) {
                                if (!(PGuards.isBytes(dataValue))) {
                                    NativeObjectData nativeObject_cache_12 = this.insert(new NativeObjectData());
                                    inliningTarget_1 = nativeObject_cache_12;
                                    // ToBytesNode adopted under the NativeObjectData holder. It is
                                    // kept in the holder's package-visible field so the fast path
                                    // can pass nativeObject_cache_1.toBytes_ directly.
                                    BytesNodes.ToBytesNode toBytes_1 = nativeObject_cache_12.insert((BytesNodes.ToBytesNode.create()));
                                    Objects.requireNonNull(toBytes_1, "Specialization 'doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    nativeObject_cache_12.toBytes_ = toBytes_1;
                                    PythonObjectFactory factory_3 = this.factory;
                                    PythonObjectFactory factory_1;
                                    if (factory_3 != null) {
                                        factory_1 = factory_3;
                                    } else {
                                        factory_1 = nativeObject_cache_12.insert((PythonObjectFactory.create()));
                                        if (factory_1 == null) {
                                            throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.factory == null) {
                                        this.factory = factory_1;
                                    }
                                    // Same fence-then-publish order as the bytes path, so a
                                    // visible nativeObject_cache always has its toBytes_ and
                                    // inlined fields set.
                                    VarHandle.storeStoreFence();
                                    this.nativeObject_cache = nativeObject_cache_12;
                                    state_0 = state_0 | 0b10 /* add-active doNativeObject(VirtualFrame, NativeZlibCompObject, Object, int, Node, ToBytesNode, ZlibNativeDecompressObj, PythonObjectFactory) */;
                                    state_0_ = state_0;
                                    return doNativeObject(frameValue, nativeObj1, dataValue, maxLengthInt, inliningTarget_1, toBytes_1, INLINED_NATIVE_OBJECT_DECOMPRESS_OBJ_, factory_1);
                                }
                            }
                        }
                    }
                }
                // Java-backed objects need a non-negative max length and prior initialization. An
                // uninitialized Java object falls through to error, and a negative length to err.
                if (maxLengthValue instanceof Integer) {
                    int maxLengthInt = (int) maxLengthValue;
                    if (compObjValue instanceof JavaZlibCompObject) {
                        JavaZlibCompObject javaObj1 = (JavaZlibCompObject) compObjValue;
                        if (maxLengthInt >= 0) {
                            if (javaObj1.isInitialized()) {
                                // The ToBytesNode is adopted directly by this node, not by a
                                // holder, because the Java path inlines no nodes and needs no
                                // separate inlining target.
                                BytesNodes.ToBytesNode it_toBytes__1 = this.insert((BytesNodes.ToBytesNode.create()));
                                Objects.requireNonNull(it_toBytes__1, "Specialization 'doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                this.it_toBytes_ = it_toBytes__1;
                                PythonObjectFactory factory_2 = this.factory;
                                PythonObjectFactory factory_1;
                                if (factory_2 != null) {
                                    factory_1 = factory_2;
                                } else {
                                    factory_1 = this.insert((PythonObjectFactory.create()));
                                    if (factory_1 == null) {
                                        throw new IllegalStateException("Specialization 'doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                // The fence here precedes publishing the factory. Other threads
                                // reading this.factory then see a fully built node.
                                if (this.factory == null) {
                                    VarHandle.storeStoreFence();
                                    this.factory = factory_1;
                                }
                                state_0 = state_0 | 0b100 /* add-active doit(VirtualFrame, JavaZlibCompObject, Object, int, ToBytesNode, PythonObjectFactory) */;
                                state_0_ = state_0;
                                return doit(frameValue, javaObj1, dataValue, maxLengthInt, it_toBytes__1, factory_1);
                            }
                        }
                    }
                    // Raising cases are checked against the common ZLibCompObject type, so
                    // uninitialized native objects that failed every native guard end up here as
                    // well.
                    if (compObjValue instanceof ZLibCompObject) {
                        ZLibCompObject compObj11 = (ZLibCompObject) compObjValue;
                        // error applies only to max length 0 or more; negative lengths are left to
                        // err. The raise node is created once and shared with err.
                        if (maxLengthInt >= 0) {
                            if (!compObj11.isInitialized()) {
                                PRaiseNode raiseNode_4 = this.raiseNode;
                                PRaiseNode raiseNode_3;
                                if (raiseNode_4 != null) {
                                    raiseNode_3 = raiseNode_4;
                                } else {
                                    raiseNode_3 = this.insert((PRaiseNode.create()));
                                    if (raiseNode_3 == null) {
                                        throw new IllegalStateException("Specialization 'error(ZLibCompObject, Object, int, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.raiseNode == null) {
                                    VarHandle.storeStoreFence();
                                    this.raiseNode = raiseNode_3;
                                }
                                state_0 = state_0 | 0b1000 /* add-active error(ZLibCompObject, Object, int, PRaiseNode) */;
                                state_0_ = state_0;
                                return error(compObj11, dataValue, maxLengthInt, raiseNode_3);
                            }
                        }
                        // err handles every negative max length. For example, -3 on an initialized
                        // Java object fails doit's length guard and error's initialization guard,
                        // and matches here.
                        if (maxLengthInt < 0) {
                            PRaiseNode raiseNode_4 = this.raiseNode;
                            PRaiseNode raiseNode_3;
                            if (raiseNode_4 != null) {
                                raiseNode_3 = raiseNode_4;
                            } else {
                                raiseNode_3 = this.insert((PRaiseNode.create()));
                                if (raiseNode_3 == null) {
                                    throw new IllegalStateException("Specialization 'err(ZLibCompObject, Object, int, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.raiseNode == null) {
                                VarHandle.storeStoreFence();
                                this.raiseNode = raiseNode_3;
                            }
                            state_0 = state_0 | 0b10000 /* add-active err(ZLibCompObject, Object, int, PRaiseNode) */;
                            state_0_ = state_0;
                            return err(compObj11, dataValue, maxLengthInt, raiseNode_3);
                        }
                    }
                }
                // Thrown when the max length is not an Integer or the object is not a
                // ZLibCompObject. The node array holds one null entry per argument because the
                // arguments come from no child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, compObjValue, dataValue, maxLengthValue);
            }

            /**
             * Reports cost from the bitset: zero is UNINITIALIZED, and x & (x - 1) == 0 picks out
             * a single set bit. For example, 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b101 &
             * 0b100 = 0b100 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder node for the doNativeBytes specialization. It owns the int state and the Node
             * references used by the two inlined nodes of that path. DenyReplace keeps it from
             * being swapped out, which would lose that inlined state.
             */
            @GeneratedBy(ZlibDecompressBuiltins.DecompressNode.class)
            @DenyReplace
            private static final class NativeBytesData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Bits 0 to 22 belong to the byte-array node and bits 23 to 25 to the
                 * decompress-object node. The code here never reads this field directly; only the
                 * StateField accessors do.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nativeBytes_state_0_;
                /**
                 * Child slots written and read through ReferenceField handles made from lookup_().
                 * Their names must match the strings used in the static inline setup.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_toBytes__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_toBytes__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_toBytes__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_decompressObj__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_decompressObj__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_decompressObj__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_decompressObj__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_decompressObj__field5_;

                NativeBytesData() {
                }

                /**
                 * Reports NONE so the holder itself does not count as a specialization when the
                 * tree's cost is summed.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the static field accessors private access to this class, so they can reach
                 * fields that are private and named only by string.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Holder node for doNativeObject. It owns the ToBytesNode and the state and references
             * of that path's inlined ZlibNativeDecompressObj.
             */
            @GeneratedBy(ZlibDecompressBuiltins.DecompressNode.class)
            @DenyReplace
            private static final class NativeObjectData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Only bits 0 to 2 are used, by INLINED_NATIVE_OBJECT_DECOMPRESS_OBJ_.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nativeObject_state_0_;
                /**
                 * Not private and not reached through a handle, so the enclosing node reads it by
                 * name on the fast path.
                 */
                @Node.Child BytesNodes.ToBytesNode toBytes_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeObject_decompressObj__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeObject_decompressObj__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeObject_decompressObj__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeObject_decompressObj__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeObject_decompressObj__field5_;

                NativeObjectData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }

        /**
         * Private so the static singleton stays the only factory.
         */
        private DecompressNodeFactory() {
        }

        @Override
        public Class<DecompressNode> getNodeClass() {
            return DecompressNode.class;
        }

        /**
         * One Node entry per executed argument: the compression object, the data and the max
         * length.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        /**
         * A single empty signature: create() takes no arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Accepts only an empty argument list, to match the single empty signature above; any
         * argument raises IllegalArgumentException.
         */
        @Override
        public DecompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DecompressNode> getInstance() {
            return DECOMPRESS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a fresh node with zero state on every call, so no specialization state is shared
         * between call sites.
         */
        @NeverDefault
        public static DecompressNode create() {
            return new DecompressNodeGen();
        }

    }

    /**
     * Inlinable copy logic shared by CopyNode, UndescoreCopyNode and DeepCopyNode. It holds no
     * per-node fields of its own: inline() binds a shared Inlined instance to four state bits and
     * two Node references that each host node provides.
     */
    @GeneratedBy(ZlibDecompressBuiltins.BaseCopyNode.class)
    static final class BaseCopyNodeGen {

        /**
         * Accessor for NativeData.native_state_0_. Only bit 0 is used, by the
         * ZlibNativeErrorHandling inlined inside NativeData.
         */
        private static final InlineSupport.StateField NATIVE__BASE_COPY_NODE_NATIVE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeData.lookup_(), "native_state_0_");

        /**
         * Builds the inlined form over the host's fields: a 4-bit state slice, reference 1 for the
         * raise node and reference 2 for the NativeData holder. The RequiredFields annotation
         * states that layout to callers.
         */
        @NeverDefault
        public static BaseCopyNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 4, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Inlined copy dispatcher. Its four state bits are 0b1 doNative, 0b10 doJava, 0b100 error
         * for a Java object that cannot be copied and 0b1000 error for an uninitialized object.
         */
        @GeneratedBy(ZlibDecompressBuiltins.BaseCopyNode.class)
        @DenyReplace
        private static final class Inlined extends BaseCopyNode {

            /**
             * Despite its name, this slice holds all four specialization bits, not only the native
             * one.
             */
            private final InlineSupport.StateField native_state_0_;
            /**
             * Error-handling node stored inside NativeData. It is called with the NativeData
             * holder as its inlining target, not the host.
             */
            private final ZlibNativeErrorHandling native_errorHandling_;
            /**
             * Raise node shared by both error specializations and stored in the host's first
             * reference slot.
             */
            private final InlineSupport.ReferenceField<PRaiseNode> raise;
            /**
             * Host slot that holds the NativeData holder once doNative has been specialized.
             */
            private final InlineSupport.ReferenceField<NativeData> native_cache;

            /**
             * Takes bits 0 to 3 of the slice the host passes in. Each host passes subUpdater(1,
             * 4), so these map to bits 1 to 4 of the host's state_0_, and bit 0 stays the host's
             * own.
             */
            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(BaseCopyNode.class);
                this.native_state_0_ = target.getState(0, 4);
                this.native_errorHandling_ = ZlibNativeErrorHandlingNodeGen.inline(InlineTarget.create(ZlibNativeErrorHandling.class, NATIVE__BASE_COPY_NODE_NATIVE_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_errorHandling__field1_", Node.class), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_errorHandling__field2_", Node.class)));
                this.raise = target.getReference(1, PRaiseNode.class);
                this.native_cache = target.getReference(2, NativeData.class);
            }

            /**
             * Checks, in order: initialized native object, copyable initialized Java object,
             * non-copyable initialized Java object, then any uninitialized object. State and
             * references are read through inliningTarget, which must be the host node given at
             * inline time.
             */
            @Override
            public Object execute(Node inliningTarget, ZLibCompObject compObj, PythonContext context, PythonObjectFactory factory) {
                int state_0 = this.native_state_0_.get(inliningTarget);
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling) */ && compObj instanceof NativeZlibCompObject) {
                        NativeZlibCompObject nativeObj = (NativeZlibCompObject) compObj;
                        NativeData native_cache_ = this.native_cache.get(inliningTarget);
                        if (native_cache_ != null) {
                            if (nativeObj.isInitialized()) {
                                // native_cache_ is passed as the inlining target of doNative, so
                                // the error handler's state resolves inside NativeData.
                                return doNative(native_cache_, nativeObj, context, factory, native_cache_.createCompObject_, native_cache_.decompressObjCopy_, native_cache_.deallocateStream_, native_errorHandling_);
                            }
                        }
                    }
                    if ((state_0 & 0b110) != 0 /* is-active doJava(Node, JavaZlibCompObject, PythonContext, PythonObjectFactory) || error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */ && compObj instanceof JavaZlibCompObject) {
                        JavaZlibCompObject javaObj = (JavaZlibCompObject) compObj;
                        if ((state_0 & 0b10) != 0 /* is-active doJava(Node, JavaZlibCompObject, PythonContext, PythonObjectFactory) */) {
                            // doJava needs both initialization and canCopy. It uses no cached
                            // nodes, so only the bit and these guards are checked.
                            if (javaObj.isInitialized() && javaObj.canCopy()) {
                                return doJava(inliningTarget, javaObj, context, factory);
                            }
                        }
                        if ((state_0 & 0b100) != 0 /* is-active error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */) {
                            PRaiseNode raise_ = this.raise.get(inliningTarget);
                            if (raise_ != null) {
                                if (javaObj.isInitialized() && !javaObj.canCopy()) {
                                    return error(javaObj, context, factory, raise_);
                                }
                            }
                        }
                    }
                    // The uninitialized case is checked last and applies to both native and Java
                    // objects, since neither copy specialization accepts an uninitialized object.
                    if ((state_0 & 0b1000) != 0 /* is-active error(ZLibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */) {
                        PRaiseNode raise_ = this.raise.get(inliningTarget);
                        if (raise_ != null) {
                            if (!compObj.isInitialized()) {
                                return error(compObj, context, factory, raise_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, compObj, context, factory);
            }

            /**
             * Same order as execute. The first matching specialization gets its caches, its bit in
             * the host's slice and the call; the others are left untouched.
             */
            private Object executeAndSpecialize(Node inliningTarget, ZLibCompObject compObj, PythonContext context, PythonObjectFactory factory) {
                int state_0 = native_state_0_.get(inliningTarget);
                if (compObj instanceof NativeZlibCompObject) {
                    NativeZlibCompObject nativeObj = (NativeZlibCompObject) compObj;
                    if (nativeObj.isInitialized()) {
                        // The holder is adopted by the host node and filled with three
                        // native-function invokers before it is published.
                        NativeData native_cache_ = inliningTarget.insert(new NativeData());
                        InvokeNativeFunction createCompObject = native_cache_.insert((InvokeNativeFunction.create()));
                        Objects.requireNonNull(createCompObject, "Specialization 'doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling)' cache 'createCompObject' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        native_cache_.createCompObject_ = createCompObject;
                        InvokeNativeFunction decompressObjCopy = native_cache_.insert((InvokeNativeFunction.create()));
                        Objects.requireNonNull(decompressObjCopy, "Specialization 'doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling)' cache 'decompressObjCopy' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        native_cache_.decompressObjCopy_ = decompressObjCopy;
                        InvokeNativeFunction deallocateStream = native_cache_.insert((InvokeNativeFunction.create()));
                        Objects.requireNonNull(deallocateStream, "Specialization 'doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling)' cache 'deallocateStream' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        native_cache_.deallocateStream_ = deallocateStream;
                        // The fence ensures the three invokers are visible before the holder
                        // reference is stored in the host, which the fast path reads without
                        // locking.
                        VarHandle.storeStoreFence();
                        native_cache.set(inliningTarget, native_cache_);
                        state_0 = state_0 | 0b1 /* add-active doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling) */;
                        native_state_0_.set(inliningTarget, state_0);
                        return doNative(native_cache_, nativeObj, context, factory, createCompObject, decompressObjCopy, deallocateStream, native_errorHandling_);
                    }
                }
                if (compObj instanceof JavaZlibCompObject) {
                    JavaZlibCompObject javaObj = (JavaZlibCompObject) compObj;
                    // Copyable Java objects need no caches, so only the state bit is recorded
                    // before doJava runs.
                    if (javaObj.isInitialized() && javaObj.canCopy()) {
                        state_0 = state_0 | 0b10 /* add-active doJava(Node, JavaZlibCompObject, PythonContext, PythonObjectFactory) */;
                        native_state_0_.set(inliningTarget, state_0);
                        return doJava(inliningTarget, javaObj, context, factory);
                    }
                    // An initialized Java object that cannot be copied is routed to the raising
                    // specialization, never to doJava.
                    if (javaObj.isInitialized() && !javaObj.canCopy()) {
                        PRaiseNode raise_ = this.raise.get(inliningTarget);
                        PRaiseNode raise_1;
                        if (raise_ != null) {
                            raise_1 = raise_;
                        } else {
                            raise_1 = inliningTarget.insert((PRaiseNode.create()));
                            if (raise_1 == null) {
                                throw new IllegalStateException("Specialization 'error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode)' contains a shared cache with name 'raise' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // The raise node is published only if the slot is still empty, so both
                        // error specializations share the first one created.
                        if (this.raise.get(inliningTarget) == null) {
                            VarHandle.storeStoreFence();
                            this.raise.set(inliningTarget, raise_1);
                        }
                        state_0 = state_0 | 0b100 /* add-active error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */;
                        native_state_0_.set(inliningTarget, state_0);
                        return error(javaObj, context, factory, raise_1);
                    }
                }
                // Any object not yet initialized, native or Java, raises through the second error
                // specialization.
                if (!compObj.isInitialized()) {
                    PRaiseNode raise_ = this.raise.get(inliningTarget);
                    PRaiseNode raise_1;
                    if (raise_ != null) {
                        raise_1 = raise_;
                    } else {
                        raise_1 = inliningTarget.insert((PRaiseNode.create()));
                        if (raise_1 == null) {
                            throw new IllegalStateException("Specialization 'error(ZLibCompObject, PythonContext, PythonObjectFactory, PRaiseNode)' contains a shared cache with name 'raise' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.raise.get(inliningTarget) == null) {
                        VarHandle.storeStoreFence();
                        this.raise.set(inliningTarget, raise_1);
                    }
                    state_0 = state_0 | 0b1000 /* add-active error(ZLibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */;
                    native_state_0_.set(inliningTarget, state_0);
                    return error(compObj, context, factory, raise_1);
                }
                // Reached only for an initialized object that is neither a NativeZlibCompObject
                // nor a JavaZlibCompObject.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, inliningTarget, compObj, context, factory);
            }

            /**
             * The instance is a static shared by every host of one class, so it must not be
             * adopted into any single node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
        /**
         * Holder for doNative's caches: three native-function invokers and the fields of the
         * inlined error handler. It is adopted under the host node that copies.
         */
        @GeneratedBy(ZlibDecompressBuiltins.BaseCopyNode.class)
        @DenyReplace
        private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bit 0 holds the inlined ZlibNativeErrorHandling state; no other bits are assigned.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int native_state_0_;
            /**
             * Invokers for creating the new native object, copying the decompress stream and
             * freeing a stream, passed to doNative as separate arguments.
             */
            @Node.Child InvokeNativeFunction createCompObject_;
            @Node.Child InvokeNativeFunction decompressObjCopy_;
            @Node.Child InvokeNativeFunction deallocateStream_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node native_errorHandling__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node native_errorHandling__field2_;

            NativeData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * Factory for the copy builtin. It takes no creation arguments and gives each call a fresh
     * CopyNodeGen.
     */
    @GeneratedBy(ZlibDecompressBuiltins.CopyNode.class)
    static final class CopyNodeFactory implements NodeFactory<CopyNode> {

        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        /**
         * Copy node with a single specialization for any ZLibCompObject. The detailed dispatch is
         * delegated to the inlined BaseCopyNode.
         */
        @GeneratedBy(ZlibDecompressBuiltins.CopyNode.class)
        static final class CopyNodeGen extends CopyNode {

            /**
             * Accessor for this node's own state_0_, from which the inlined BaseCopyNode receives
             * bits 1 to 4.
             */
            private static final InlineSupport.StateField STATE_0_CopyNode_UPDATER =
                            InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Bound to bits 1 to 4 of state_0_ and to copyNode__field1_ (raise node) and
             * copyNode__field2_ (NativeData holder). Bit 0 stays free for this node's own
             * specialization.
             */
            private static final BaseCopyNode INLINED_COPY_NODE_ = BaseCopyNodeGen.inline(InlineTarget.create(BaseCopyNode.class,
                            STATE_0_CopyNode_UPDATER.subUpdater(1, 4),
                            ReferenceField.create(MethodHandles.lookup(), "copyNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "copyNode__field2_", Node.class)));

            /**
             * Bit 0 marks doit active; bits 1 to 4 belong to the inlined BaseCopyNode.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Slots owned by the inlined BaseCopyNode and reached only through its
             * ReferenceFields. This node never reads them directly.
             */
            @Child @UnsafeAccessedField private Node copyNode__field1_;
            @Child @UnsafeAccessedField private Node copyNode__field2_;
            /**
             * Factory handed to doit. It is created once, with a fence, before bit 0 is set.
             */
            @Child private PythonObjectFactory factory_;

            private CopyNodeGen() {
            }

            /**
             * With bit 0 set and a ZLibCompObject argument, doit runs with this node as the
             * inlining target, since the BaseCopyNode's state and references are fields of this
             * node.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if ((state_0 & 0b1) != 0 /* is-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */) {
                    if (compObjValue instanceof ZLibCompObject) {
                        ZLibCompObject zObjValue = (ZLibCompObject) compObjValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            inliningTarget = this;
                            return doit(zObjValue, inliningTarget, INLINED_COPY_NODE_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue);
            }

            /**
             * Any ZLibCompObject qualifies; the factory is the only cache this node itself needs.
             */
            private Object executeAndSpecialize(Object compObjValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject zObjValue = (ZLibCompObject) compObjValue;
                    inliningTarget = this;
                    // Created without checking for an existing factory because doit is the only
                    // specialization, so this runs at most once per node unless the fast path
                    // fails to see factory_.
                    PythonObjectFactory factory__ = insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = state_0 | 0b1 /* add-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */;
                    state_0_ = state_0;
                    return doit(zObjValue, inliningTarget, INLINED_COPY_NODE_, factory__);
                }
                // Only non-ZLibCompObject arguments reach here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, compObjValue);
            }

            /**
             * Only bit 0 is considered; bits 1 to 4 of the inlined BaseCopyNode do not change the
             * reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }}

        private CopyNodeFactory() {
        }

        @Override
        public Class<CopyNode> getNodeClass() {
            return CopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry for the single executed argument, the compression object.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CopyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CopyNode create() {
            return new CopyNodeGen();
        }

    }

    /**
     * Factory for the UndescoreCopyNode builtin, which has the same layout and behavior as
     * CopyNode.
     */
    @GeneratedBy(ZlibDecompressBuiltins.UndescoreCopyNode.class)
    static final class UndescoreCopyNodeFactory implements NodeFactory<UndescoreCopyNode> {

        private static final UndescoreCopyNodeFactory UNDESCORE_COPY_NODE_FACTORY_INSTANCE = new UndescoreCopyNodeFactory();

        /**
         * Same state layout as CopyNodeGen: bit 0 for doit and bits 1 to 4 for the inlined
         * BaseCopyNode.
         */
        @GeneratedBy(ZlibDecompressBuiltins.UndescoreCopyNode.class)
        static final class UndescoreCopyNodeGen extends UndescoreCopyNode {

            private static final InlineSupport.StateField STATE_0_UndescoreCopyNode_UPDATER =
                            InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Separate static inlined instance bound to this class's own fields, because a
             * ReferenceField is tied to the class it was created for.
             */
            private static final BaseCopyNode INLINED_COPY_NODE_ = BaseCopyNodeGen.inline(InlineTarget.create(BaseCopyNode.class,
                            STATE_0_UndescoreCopyNode_UPDATER.subUpdater(1, 4),
                            ReferenceField.create(MethodHandles.lookup(), "copyNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "copyNode__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node copyNode__field1_;
            @Child @UnsafeAccessedField private Node copyNode__field2_;
            @Child private PythonObjectFactory factory_;

            private UndescoreCopyNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if ((state_0 & 0b1) != 0 /* is-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */) {
                    if (compObjValue instanceof ZLibCompObject) {
                        ZLibCompObject zObjValue = (ZLibCompObject) compObjValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            inliningTarget = this;
                            // Calls CopyNode.doit, so this builtin and the copy builtin go through
                            // the same copy logic.
                            return CopyNode.doit(zObjValue, inliningTarget, INLINED_COPY_NODE_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue);
            }

            private Object executeAndSpecialize(Object compObjValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject zObjValue = (ZLibCompObject) compObjValue;
                    inliningTarget = this;
                    // As in CopyNodeGen, the factory is created once, fenced and then published
                    // before bit 0 is set.
                    PythonObjectFactory factory__ = insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = state_0 | 0b1 /* add-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */;
                    state_0_ = state_0;
                    return CopyNode.doit(zObjValue, inliningTarget, INLINED_COPY_NODE_, factory__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, compObjValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }}

        private UndescoreCopyNodeFactory() {
        }

        @Override
        public Class<UndescoreCopyNode> getNodeClass() {
            return UndescoreCopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public UndescoreCopyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<UndescoreCopyNode> getInstance() {
            return UNDESCORE_COPY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static UndescoreCopyNode create() {
            return new UndescoreCopyNodeGen();
        }

    }

    /**
     * Factory for the deep-copy builtin, which takes a memo argument besides the compression
     * object.
     */
    @GeneratedBy(ZlibDecompressBuiltins.DeepCopyNode.class)
    static final class DeepCopyNodeFactory implements NodeFactory<DeepCopyNode> {

        private static final DeepCopyNodeFactory DEEP_COPY_NODE_FACTORY_INSTANCE = new DeepCopyNodeFactory();

        /**
         * Same layout as the other copy nodes: bit 0 for doit and bits 1 to 4 for BaseCopyNode.
         */
        @GeneratedBy(ZlibDecompressBuiltins.DeepCopyNode.class)
        static final class DeepCopyNodeGen extends DeepCopyNode {

            private static final InlineSupport.StateField STATE_0_DeepCopyNode_UPDATER =
                            InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final BaseCopyNode INLINED_COPY_NODE_ = BaseCopyNodeGen.inline(InlineTarget.create(BaseCopyNode.class,
                            STATE_0_DeepCopyNode_UPDATER.subUpdater(1, 4),
                            ReferenceField.create(MethodHandles.lookup(), "copyNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "copyNode__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node copyNode__field1_;
            @Child @UnsafeAccessedField private Node copyNode__field2_;
            @Child private PythonObjectFactory factory_;

            private DeepCopyNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue, Object memoValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if ((state_0 & 0b1) != 0 /* is-active doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory) */) {
                    if (compObjValue instanceof ZLibCompObject) {
                        ZLibCompObject zObjValue = (ZLibCompObject) compObjValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            inliningTarget = this;
                            // The memo is passed to doit unchanged; this node never reads it.
                            return doit(zObjValue, memoValue, inliningTarget, INLINED_COPY_NODE_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue, memoValue);
            }

            private Object executeAndSpecialize(Object compObjValue, Object memoValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject zObjValue = (ZLibCompObject) compObjValue;
                    inliningTarget = this;
                    PythonObjectFactory factory__ = insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = state_0 | 0b1 /* add-active doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory) */;
                    state_0_ = state_0;
                    return doit(zObjValue, memoValue, inliningTarget, INLINED_COPY_NODE_, factory__);
                }
                // The node array has two null entries, one per executed argument, and the memo is
                // listed among the rejected values.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, compObjValue, memoValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-active doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }}

        private DeepCopyNodeFactory() {
        }

        @Override
        public Class<DeepCopyNode> getNodeClass() {
            return DeepCopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries: the compression object and the memo.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DeepCopyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DeepCopyNode> getInstance() {
            return DEEP_COPY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static DeepCopyNode create() {
            return new DeepCopyNodeGen();
        }

    }

    /**
     * Factory for the flush builtin, which takes the compression object and a length.
     */
    @GeneratedBy(ZlibDecompressBuiltins.FlushNode.class)
    static final class FlushNodeFactory implements NodeFactory<FlushNode> {

        private static final FlushNodeFactory FLUSH_NODE_FACTORY_INSTANCE = new FlushNodeFactory();

        /**
         * Flush node with five bits: 0b1 native doit, 0b10 Java doit, 0b100 empty for a Java
         * object, 0b1000 empty for a native object and 0b10000 error for a length of zero or less.
         */
        @GeneratedBy(ZlibDecompressBuiltins.FlushNode.class)
        static final class FlushNodeGen extends FlushNode {

            /**
             * Accessor for It0Data's state: bit 0 for the buffer node, bits 1 and 2 for
             * deallocation and bit 3 for error handling.
             */
            private static final InlineSupport.StateField IT0__FLUSH_NODE_IT0_STATE_0_UPDATER = InlineSupport.StateField.create(It0Data.lookup_(), "it0_state_0_");
            /**
             * Buffer node whose state is bit 0 of It0Data. It must be called with It0Data as
             * inlining target.
             */
            private static final GetNativeBufferNode INLINED_IT0_GET_BUFFER_ = GetNativeBufferNodeGen.inline(InlineTarget.create(GetNativeBufferNode.class, IT0__FLUSH_NODE_IT0_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(It0Data.lookup_(), "it0_getBuffer__field1_", Node.class), InlineSupport.ReferenceField.create(It0Data.lookup_(), "it0_getBuffer__field2_", Node.class)));
            /**
             * Deallocation node using bits 1 and 2, just after the buffer node's bit, with two
             * reference fields of It0Data.
             */
            private static final NativeDeallocation INLINED_IT0_PROCESS_DEALLOCATION_ = NativeDeallocationNodeGen.inline(InlineTarget.create(NativeDeallocation.class, IT0__FLUSH_NODE_IT0_STATE_0_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(It0Data.lookup_(), "it0_processDeallocation__field1_", Node.class), InlineSupport.ReferenceField.create(It0Data.lookup_(), "it0_processDeallocation__field2_", Node.class)));
            /**
             * Error-handling node at bit 3, the last bit used in It0Data.
             */
            private static final ZlibNativeErrorHandling INLINED_IT0_ERROR_HANDLING_ = ZlibNativeErrorHandlingNodeGen.inline(InlineTarget.create(ZlibNativeErrorHandling.class, IT0__FLUSH_NODE_IT0_STATE_0_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField.create(It0Data.lookup_(), "it0_errorHandling__field1_", Node.class), InlineSupport.ReferenceField.create(It0Data.lookup_(), "it0_errorHandling__field2_", Node.class)));

            /**
             * Bitset of the five flush specializations, only ever OR-ed with new bits.
             */
            @CompilationFinal private int state_0_;
            /**
             * Holder for the native flush caches, null until that path is first chosen.
             */
            @Child private It0Data it0_cache;
            /**
             * Factory shared by the native, Java and both empty specializations.
             */
            @Child private PythonObjectFactory factory;
            @Child private BytesNodes.ToBytesNode it1_toBytes_;
            /**
             * Raise node owned by the error specialization alone, so it is not shared.
             */
            @Child private PRaiseNode error_raiseNode_;

            private FlushNodeGen() {
            }

            /**
             * Dispatch order: native flush, Java flush, Java empty, native empty, then error. A
             * non-Integer length always ends in UnsupportedSpecializationException.
             */
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object compObjValue, Object lengthValue) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (lengthValue instanceof Integer) {
                        int lengthInt = (int) lengthValue;
                        if ((state_0 & 0b1) != 0 /* is-active doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory) */ && compObjValue instanceof NativeZlibCompObject) {
                            NativeZlibCompObject nativeCompObj = (NativeZlibCompObject) compObjValue;
                            It0Data it0_cache_1 = this.it0_cache;
                            if (it0_cache_1 != null) {
                                PythonObjectFactory factory_1 = this.factory;
                                if (factory_1 != null) {
                                    // A positive length is required by every non-error path. For
                                    // example, length 0 fails this guard and every empty guard,
                                    // and only the error branch below accepts it.
                                    if (lengthInt > 0) {
                                        // A native object is flushed only if it has not reached
                                        // EOF and is initialized. Otherwise it falls to the native
                                        // empty branch.
                                        if (!nativeCompObj.isEof()) {
                                            if (nativeCompObj.isInitialized()) {
                                                // It0Data is both the inlining target and the source
                                                // of the two native-function invokers, so all
                                                // inlined state of this path stays in one holder.
                                                return doit(nativeCompObj, lengthInt, it0_cache_1, it0_cache_1.decompressObjFlush_, INLINED_IT0_GET_BUFFER_, it0_cache_1.getIsInitialised_, INLINED_IT0_PROCESS_DEALLOCATION_, INLINED_IT0_ERROR_HANDLING_, factory_1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b110) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, int, ToBytesNode, PythonObjectFactory) || empty(JavaZlibCompObject, int, PythonObjectFactory) */ && compObjValue instanceof JavaZlibCompObject) {
                            JavaZlibCompObject javaCompObj = (JavaZlibCompObject) compObjValue;
                            if ((state_0 & 0b10) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, int, ToBytesNode, PythonObjectFactory) */) {
                                BytesNodes.ToBytesNode it1_toBytes__1 = this.it1_toBytes_;
                                if (it1_toBytes__1 != null) {
                                    PythonObjectFactory factory_ = this.factory;
                                    if (factory_ != null) {
                                        if (lengthInt > 0) {
                                            if (!javaCompObj.isEof()) {
                                                if (javaCompObj.isInitialized()) {
                                                    return doit(frameValue, javaCompObj, lengthInt, it1_toBytes__1, factory_);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active empty(JavaZlibCompObject, int, PythonObjectFactory) */) {
                                PythonObjectFactory factory_ = this.factory;
                                if (factory_ != null) {
                                    if (lengthInt > 0) {
                                        // A Java object at EOF or not yet initialized yields the
                                        // empty result, provided the length is positive.
                                        if (javaCompObj.isEof() || !javaCompObj.isInitialized()) {
                                            return empty(javaCompObj, lengthInt, factory_);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active empty(NativeZlibCompObject, int, PythonObjectFactory) */ && compObjValue instanceof NativeZlibCompObject) {
                            NativeZlibCompObject nativeCompObj2 = (NativeZlibCompObject) compObjValue;
                            PythonObjectFactory factory_ = this.factory;
                            if (factory_ != null) {
                                if (lengthInt > 0) {
                                    // Same rule as the Java empty branch, applied to native
                                    // objects that failed the native flush guards.
                                    if (nativeCompObj2.isEof() || !nativeCompObj2.isInitialized()) {
                                        return empty(nativeCompObj2, lengthInt, factory_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10000) != 0 /* is-active error(ZLibCompObject, int, PRaiseNode) */ && compObjValue instanceof ZLibCompObject) {
                            ZLibCompObject compObj_1 = (ZLibCompObject) compObjValue;
                            PRaiseNode error_raiseNode__1 = this.error_raiseNode_;
                            if (error_raiseNode__1 != null) {
                                // Any length of zero or below raises, whatever the object's kind
                                // or state.
                                if (lengthInt <= 0) {
                                    return error(compObj_1, lengthInt, error_raiseNode__1);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, compObjValue, lengthValue);
            }

            /**
             * Tries native flush, Java flush, Java empty, native empty, then error. The first
             * match gets its caches and bit, and its result is returned as PBytes.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object compObjValue, Object lengthValue) {
                int state_0 = this.state_0_;
                if (lengthValue instanceof Integer) {
                    int lengthInt = (int) lengthValue;
                    Node inliningTarget;
                    NativeZlibCompObject nativeCompObj;
                    if (compObjValue instanceof NativeZlibCompObject) {
                        nativeCompObj = (NativeZlibCompObject) compObjValue;
                        if (lengthInt > 0) {
                            if (!nativeCompObj.isEof()) {
                                if (nativeCompObj.isInitialized()) {
                                    // The holder is adopted as a child and serves as inlining
                                    // target for the three inlined nodes.
                                    It0Data it0_cache_1 = this.insert(new It0Data());
                                    inliningTarget = it0_cache_1;
                                    // Two invokers stored in the holder: one for the flush call
                                    // and one for the initialization query, each checked for null
                                    // before use.
                                    InvokeNativeFunction decompressObjFlush_1 = it0_cache_1.insert((InvokeNativeFunction.create()));
                                    Objects.requireNonNull(decompressObjFlush_1, "Specialization 'doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'decompressObjFlush' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    it0_cache_1.decompressObjFlush_ = decompressObjFlush_1;
                                    InvokeNativeFunction isInitialised_ = it0_cache_1.insert((InvokeNativeFunction.create()));
                                    Objects.requireNonNull(isInitialised_, "Specialization 'doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'getIsInitialised' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    it0_cache_1.getIsInitialised_ = isInitialised_;
                                    PythonObjectFactory factory_2 = this.factory;
                                    PythonObjectFactory factory_1;
                                    if (factory_2 != null) {
                                        factory_1 = factory_2;
                                    } else {
                                        factory_1 = it0_cache_1.insert((PythonObjectFactory.create()));
                                        if (factory_1 == null) {
                                            throw new IllegalStateException("Specialization 'doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.factory == null) {
                                        this.factory = factory_1;
                                    }
                                    // The fence publishes the filled holder, so a thread reading
                                    // it_cache non-null sees all its children.
                                    VarHandle.storeStoreFence();
                                    this.it0_cache = it0_cache_1;
                                    state_0 = state_0 | 0b1 /* add-active doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory) */;
                                    this.state_0_ = state_0;
                                    return doit(nativeCompObj, lengthInt, inliningTarget, decompressObjFlush_1, INLINED_IT0_GET_BUFFER_, isInitialised_, INLINED_IT0_PROCESS_DEALLOCATION_, INLINED_IT0_ERROR_HANDLING_, factory_1);
                                }
                            }
                        }
                    }
                    // Java flush: positive length, not at EOF and initialized. Its ToBytesNode is
                    // stored directly on this node.
                    JavaZlibCompObject javaCompObj;
                    BytesNodes.ToBytesNode it1_toBytes_1;
                    if (compObjValue instanceof JavaZlibCompObject) {
                        javaCompObj = (JavaZlibCompObject) compObjValue;
                        if (lengthInt > 0) {
                            if (!javaCompObj.isEof()) {
                                if (javaCompObj.isInitialized()) {
                                    it1_toBytes_1 = this.insert((BytesNodes.ToBytesNode.create()));
                                    Objects.requireNonNull(it1_toBytes_1, "Specialization 'doit(VirtualFrame, JavaZlibCompObject, int, ToBytesNode, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    VarHandle.storeStoreFence();
                                    this.it1_toBytes_ = it1_toBytes_1;
                                    PythonObjectFactory factory_3 = this.factory;
                                    PythonObjectFactory factory_1;
                                    if (factory_3 != null) {
                                        factory_1 = factory_3;
                                    } else {
                                        factory_1 = this.insert((PythonObjectFactory.create()));
                                        if (factory_1 == null) {
                                            throw new IllegalStateException("Specialization 'doit(VirtualFrame, JavaZlibCompObject, int, ToBytesNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.factory == null) {
                                        VarHandle.storeStoreFence();
                                        this.factory = factory_1;
                                    }
                                    state_0 = state_0 | 0b10 /* add-active doit(VirtualFrame, JavaZlibCompObject, int, ToBytesNode, PythonObjectFactory) */;
                                    this.state_0_ = state_0;
                                    return doit(frameValue, javaCompObj, lengthInt, it1_toBytes_1, factory_1);
                                }
                            }
                        }
                        // Reached for a Java object that failed the flush guards; a positive
                        // length then leads to the empty result.
                        if (lengthInt > 0) {
                            if (javaCompObj.isEof() || !javaCompObj.isInitialized()) {
                                PythonObjectFactory factory_4 = this.factory;
                                PythonObjectFactory factory_1;
                                if (factory_4 != null) {
                                    factory_1 = factory_4;
                                } else {
                                    factory_1 = this.insert((PythonObjectFactory.create()));
                                    if (factory_1 == null) {
                                        throw new IllegalStateException("Specialization 'empty(JavaZlibCompObject, int, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.factory == null) {
                                    VarHandle.storeStoreFence();
                                    this.factory = factory_1;
                                }
                                state_0 = state_0 | 0b100 /* add-active empty(JavaZlibCompObject, int, PythonObjectFactory) */;
                                this.state_0_ = state_0;
                                return empty(javaCompObj, lengthInt, factory_1);
                            }
                        }
                    }
                    // Native objects that failed the flush guards because they are at EOF or
                    // uninitialized get the empty result here.
                    if (compObjValue instanceof NativeZlibCompObject) {
                        nativeCompObj = (NativeZlibCompObject) compObjValue;
                        if (lengthInt > 0) {
                            if (nativeCompObj.isEof() || !nativeCompObj.isInitialized()) {
                                PythonObjectFactory factory_4 = this.factory;
                                PythonObjectFactory factory_1;
                                if (factory_4 != null) {
                                    factory_1 = factory_4;
                                } else {
                                    factory_1 = this.insert((PythonObjectFactory.create()));
                                    if (factory_1 == null) {
                                        throw new IllegalStateException("Specialization 'empty(NativeZlibCompObject, int, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.factory == null) {
                                    VarHandle.storeStoreFence();
                                    this.factory = factory_1;
                                }
                                state_0 = state_0 | 0b1000 /* add-active empty(NativeZlibCompObject, int, PythonObjectFactory) */;
                                this.state_0_ = state_0;
                                return empty(nativeCompObj, lengthInt, factory_1);
                            }
                        }
                    }
                    // Handles a length of zero or below for any ZLibCompObject, with a raise node
                    // created just for this specialization.
                    ZLibCompObject compObj_1;
                    if (compObjValue instanceof ZLibCompObject) {
                        compObj_1 = (ZLibCompObject) compObjValue;
                        if (lengthInt <= 0) {
                            PRaiseNode error_raiseNode__1 = this.insert((PRaiseNode.create()));
                            Objects.requireNonNull(error_raiseNode__1, "Specialization 'error(ZLibCompObject, int, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.error_raiseNode_ = error_raiseNode__1;
                            state_0 = state_0 | 0b10000 /* add-active error(ZLibCompObject, int, PRaiseNode) */;
                            this.state_0_ = state_0;
                            return error(compObj_1, lengthInt, error_raiseNode__1);
                        }
                    }
                }
                // Thrown for a non-Integer length or an argument that is not a ZLibCompObject.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, compObjValue, lengthValue);
            }

            /**
             * Same cost rule as the decompress node: zero state is UNINITIALIZED, one set bit is
             * MONOMORPHIC, and more than one is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder for native flush caches and the state and references of its three inlined
             * nodes.
             */
            @GeneratedBy(ZlibDecompressBuiltins.FlushNode.class)
            @DenyReplace
            private static final class It0Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Bit layout: 0 for the buffer node, 1 and 2 for deallocation and 3 for error
                 * handling.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int it0_state_0_;
                /**
                 * Invoker for the native flush call, passed explicitly to doit.
                 */
                @Node.Child InvokeNativeFunction decompressObjFlush_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node it0_getBuffer__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node it0_getBuffer__field2_;
                /**
                 * Invoker for the native initialization query, passed to doit after the buffer
                 * node.
                 */
                @Node.Child InvokeNativeFunction getIsInitialised_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node it0_processDeallocation__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node it0_processDeallocation__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node it0_errorHandling__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node it0_errorHandling__field2_;

                It0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }

        private FlushNodeFactory() {
        }

        @Override
        public Class<FlushNode> getNodeClass() {
            return FlushNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FlushNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FlushNode> getInstance() {
            return FLUSH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FlushNode create() {
            return new FlushNodeGen();
        }

    }

    /**
     * Factory for the unused_data property node, which takes only the compression object.
     */
    @GeneratedBy(ZlibDecompressBuiltins.UnusedDataNode.class)
    static final class UnusedDataNodeFactory implements NodeFactory<UnusedDataNode> {

        private static final UnusedDataNodeFactory UNUSED_DATA_NODE_FACTORY_INSTANCE = new UnusedDataNodeFactory();

        /**
         * Bits: 0b1 doit for an initialized native object, 0b10 doeof for an uninitialized native
         * object and 0b100 doit for any Java object. Bit 3 belongs to the inlined buffer node.
         */
        @GeneratedBy(ZlibDecompressBuiltins.UnusedDataNode.class)
        static final class UnusedDataNodeGen extends UnusedDataNode {

            private static final InlineSupport.StateField STATE_0_UnusedDataNode_UPDATER =
                            InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The buffer node keeps its state in bit 3 of this node's own state_0_, above the
             * three specialization bits, and uses two fields of this node as references.
             */
            private static final GetNativeBufferNode INLINED_IT0_GET_BUFFER_ = GetNativeBufferNodeGen.inline(InlineTarget.create(GetNativeBufferNode.class,
                            STATE_0_UnusedDataNode_UPDATER.subUpdater(3, 1),
                            ReferenceField.create(MethodHandles.lookup(), "it0_getBuffer__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "it0_getBuffer__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node it0_getBuffer__field1_;
            @Child @UnsafeAccessedField private Node it0_getBuffer__field2_;
            /**
             * Factory used only by the native doit specialization.
             */
            @Child private PythonObjectFactory it0_factory_;

            private UnusedDataNodeGen() {
            }

            /**
             * For a native object, the initialized check picks between doit and doeof. A Java
             * object always takes the cache-free doit.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b111) != 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) || doit(JavaZlibCompObject) */) {
                    if ((state_0 & 0b11) != 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) */ && compObjValue instanceof NativeZlibCompObject) {
                        NativeZlibCompObject zObjValue = (NativeZlibCompObject) compObjValue;
                        if ((state_0 & 0b1) != 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) */) {
                            PythonObjectFactory it0_factory__1 = this.it0_factory_;
                            if (it0_factory__1 != null) {
                                if (zObjValue.isInitialized()) {
                                    Node inliningTarget = this;
                                    // This node is the inlining target because the buffer node's
                                    // state and references are its own fields.
                                    return doit(zObjValue, inliningTarget, INLINED_IT0_GET_BUFFER_, it0_factory__1);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doeof(NativeZlibCompObject) */) {
                            if (!zObjValue.isInitialized()) {
                                return doeof(zObjValue);
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active doit(JavaZlibCompObject) */ && compObjValue instanceof JavaZlibCompObject) {
                        JavaZlibCompObject zObjValue_1 = (JavaZlibCompObject) compObjValue;
                        // Java objects need no guard and no cache beyond the type test.
                        return doit(zObjValue_1);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue);
            }

            /**
             * Native initialized objects take doit with a new factory, native uninitialized ones
             * take doeof, and Java objects take the Java doit. Anything else throws.
             */
            private PBytes executeAndSpecialize(Object compObjValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if (compObjValue instanceof NativeZlibCompObject) {
                    NativeZlibCompObject zObjValue = (NativeZlibCompObject) compObjValue;
                    if (zObjValue.isInitialized()) {
                        inliningTarget = this;
                        PythonObjectFactory it0_factory__1 = insert(PythonObjectFactory.create());
                        Objects.requireNonNull(it0_factory__1, "Specialization 'doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.it0_factory_ = it0_factory__1;
                        state_0 = state_0 | 0b1 /* add-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) */;
                        state_0_ = state_0;
                        return doit(zObjValue, inliningTarget, INLINED_IT0_GET_BUFFER_, it0_factory__1);
                    }
                    if (!zObjValue.isInitialized()) {
                        state_0 = state_0 | 0b10 /* add-active doeof(NativeZlibCompObject) */;
                        state_0_ = state_0;
                        return doeof(zObjValue);
                    }
                }
                if (compObjValue instanceof JavaZlibCompObject) {
                    JavaZlibCompObject zObjValue_1 = (JavaZlibCompObject) compObjValue;
                    state_0 = state_0 | 0b100 /* add-active doit(JavaZlibCompObject) */;
                    state_0_ = state_0;
                    return doit(zObjValue_1);
                }
                // Only arguments that are neither native nor Java compression objects reach here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, compObjValue);
            }

            /**
             * Masks with 0b111 so the buffer node's bit 3 is ignored. For example, state 0b1001
             * masks to 0b001, a single bit, so MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b111) == 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) || doit(JavaZlibCompObject) */) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_0 & 0b111 & ((state_0 & 0b111) - 1)) == 0 /* is-single-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) || doit(JavaZlibCompObject) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }}

        private UnusedDataNodeFactory() {
        }

        @Override
        public Class<UnusedDataNode> getNodeClass() {
            return UnusedDataNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public UnusedDataNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<UnusedDataNode> getInstance() {
            return UNUSED_DATA_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static UnusedDataNode create() {
            return new UnusedDataNodeGen();
        }

    }

    /**
     * Factory for the unconsumed_tail property node, which has the same structure and dispatch as
     * the unused_data node.
     */
    @GeneratedBy(ZlibDecompressBuiltins.UnconsumedTailNode.class)
    static final class UnconsumedTailNodeFactory implements NodeFactory<UnconsumedTailNode> {

        private static final UnconsumedTailNodeFactory UNCONSUMED_TAIL_NODE_FACTORY_INSTANCE = new UnconsumedTailNodeFactory();

        /**
         * Same bits as the unused_data node: 0b1 native initialized, 0b10 native uninitialized,
         * 0b100 Java, and bit 3 for the inlined buffer node.
         */
        @GeneratedBy(ZlibDecompressBuiltins.UnconsumedTailNode.class)
        static final class UnconsumedTailNodeGen extends UnconsumedTailNode {

            private static final InlineSupport.StateField STATE_0_UnconsumedTailNode_UPDATER =
                            InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The buffer node uses bit 3 of this class's own state_0_ and its two reference
             * fields.
             */
            private static final GetNativeBufferNode INLINED_IT0_GET_BUFFER_ = GetNativeBufferNodeGen.inline(InlineTarget.create(GetNativeBufferNode.class,
                            STATE_0_UnconsumedTailNode_UPDATER.subUpdater(3, 1),
                            ReferenceField.create(MethodHandles.lookup(), "it0_getBuffer__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "it0_getBuffer__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node it0_getBuffer__field1_;
            @Child @UnsafeAccessedField private Node it0_getBuffer__field2_;
            @Child private PythonObjectFactory it0_factory_;

            private UnconsumedTailNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b111) != 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) || doit(JavaZlibCompObject) */) {
                    if ((state_0 & 0b11) != 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) */ && compObjValue instanceof NativeZlibCompObject) {
                        NativeZlibCompObject zObjValue = (NativeZlibCompObject) compObjValue;
                        if ((state_0 & 0b1) != 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) */) {
                            PythonObjectFactory it0_factory__1 = this.it0_factory_;
                            if (it0_factory__1 != null) {
                                if (zObjValue.isInitialized()) {
                                    Node inliningTarget = this;
                                    // This node is passed as the inlining target so the buffer
                                    // node reaches its fields here.
                                    return doit(zObjValue, inliningTarget, INLINED_IT0_GET_BUFFER_, it0_factory__1);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doeof(NativeZlibCompObject) */) {
                            if (!zObjValue.isInitialized()) {
                                return doeof(zObjValue);
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active doit(JavaZlibCompObject) */ && compObjValue instanceof JavaZlibCompObject) {
                        JavaZlibCompObject zObjValue_1 = (JavaZlibCompObject) compObjValue;
                        return doit(zObjValue_1);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue);
            }

            /**
             * Same selection order as the unused_data node: native initialized, native
             * uninitialized, then Java.
             */
            private PBytes executeAndSpecialize(Object compObjValue) {
                int state_0 = state_0_;
                Node inliningTarget;
                if (compObjValue instanceof NativeZlibCompObject) {
                    NativeZlibCompObject zObjValue = (NativeZlibCompObject) compObjValue;
                    if (zObjValue.isInitialized()) {
                        inliningTarget = this;
                        PythonObjectFactory it0_factory__1 = insert(PythonObjectFactory.create());
                        Objects.requireNonNull(it0_factory__1, "Specialization 'doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.it0_factory_ = it0_factory__1;
                        state_0 = state_0 | 0b1 /* add-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) */;
                        state_0_ = state_0;
                        return doit(zObjValue, inliningTarget, INLINED_IT0_GET_BUFFER_, it0_factory__1);
                    }
                    if (!zObjValue.isInitialized()) {
                        state_0 = state_0 | 0b10 /* add-active doeof(NativeZlibCompObject) */;
                        state_0_ = state_0;
                        return doeof(zObjValue);
                    }
                }
                if (compObjValue instanceof JavaZlibCompObject) {
                    JavaZlibCompObject zObjValue_1 = (JavaZlibCompObject) compObjValue;
                    state_0 = state_0 | 0b100 /* add-active doit(JavaZlibCompObject) */;
                    state_0_ = state_0;
                    return doit(zObjValue_1);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, compObjValue);
            }

            /**
             * The 0b111 mask drops the buffer node's bit 3 before the single-bit test.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b111) == 0 /* is-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) || doit(JavaZlibCompObject) */) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_0 & 0b111 & ((state_0 & 0b111) - 1)) == 0 /* is-single-active doit(NativeZlibCompObject, Node, GetNativeBufferNode, PythonObjectFactory) || doeof(NativeZlibCompObject) || doit(JavaZlibCompObject) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }}

        private UnconsumedTailNodeFactory() {
        }

        @Override
        public Class<UnconsumedTailNode> getNodeClass() {
            return UnconsumedTailNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public UnconsumedTailNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<UnconsumedTailNode> getInstance() {
            return UNCONSUMED_TAIL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static UnconsumedTailNode create() {
            return new UnconsumedTailNodeGen();
        }

    }

    /**
     * Factory for the eof property node.
     */
    @GeneratedBy(ZlibDecompressBuiltins.EOFNode.class)
    static final class EOFNodeFactory implements NodeFactory<EOFNode> {

        private static final EOFNodeFactory E_O_F_NODE_FACTORY_INSTANCE = new EOFNodeFactory();

        /**
         * The eof node returns a boolean. Bit 0b1 reads the EOF answer without a native call when
         * the object is already at EOF or uninitialized, 0b10 asks native code through getEOF, and
         * 0b100 handles Java objects.
         */
        @GeneratedBy(ZlibDecompressBuiltins.EOFNode.class)
        static final class EOFNodeGen extends EOFNode {

            /**
             * Three specialization bits and no inlined nodes, so every bit of state_0_ is a
             * specialization bit.
             */
            @CompilationFinal private int state_0_;
            /**
             * Native invoker used only by getit. It is created once, fenced and then published.
             */
            @Child private InvokeNativeFunction getit_getEOF_;

            private EOFNodeGen() {
            }

            /**
             * For native objects, doit is tried first and is chosen when EOF is already recorded
             * or the object is uninitialized. Otherwise getit queries native code.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = state_0_;
                NativeZlibCompObject zObjValue;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b11) != 0 /* is-active doit(NativeZlibCompObject) || getit(NativeZlibCompObject, InvokeNativeFunction) */ && compObjValue instanceof NativeZlibCompObject) {
                        zObjValue = (NativeZlibCompObject) compObjValue;
                        if ((state_0 & 0b1) != 0 /* is-active doit(NativeZlibCompObject) */) {
                            // An object at EOF or not yet initialized never reaches the native
                            // query.
                            if (zObjValue.isEof() || !zObjValue.isInitialized()) {
                                return doit(zObjValue);
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active getit(NativeZlibCompObject, InvokeNativeFunction) */) {
                            InvokeNativeFunction getEOF = this.getit_getEOF_;
                            if (getEOF != null) {
                                // getit's guards are the exact complement of doit's. Any native
                                // object matches exactly one of the two.
                                if (!zObjValue.isEof()) {
                                    if (zObjValue.isInitialized()) {
                                        return getit(zObjValue, getEOF);
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active doit(JavaZlibCompObject) */ && compObjValue instanceof JavaZlibCompObject) {
                        JavaZlibCompObject zObjValue_1 = (JavaZlibCompObject) compObjValue;
                        return doit(zObjValue_1);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue);
            }

            /**
             * Returns a boolean, so every specialization of this node yields a boolean value.
             */
            private boolean executeAndSpecialize(Object compObjValue) {
                int state_0 = this.state_0_;
                NativeZlibCompObject zObjValue;
                if (compObjValue instanceof NativeZlibCompObject) {
                    zObjValue = (NativeZlibCompObject) compObjValue;
                    if (zObjValue.isEof() || !zObjValue.isInitialized()) {
                        state_0 = state_0 | 0b1 /* add-active doit(NativeZlibCompObject) */;
                        this.state_0_ = state_0;
                        return doit(zObjValue);
                    }
                }
                if (compObjValue instanceof NativeZlibCompObject) {
                    zObjValue = (NativeZlibCompObject) compObjValue;
                    // The complement of the previous guard. For example, a native object with
                    // isEof() false and isInitialized() true skips doit and reaches here.
                    if (!zObjValue.isEof() && zObjValue.isInitialized()) {
                        InvokeNativeFunction getEOF = this.insert((InvokeNativeFunction.create()));
                        Objects.requireNonNull(getEOF, "Specialization 'getit(NativeZlibCompObject, InvokeNativeFunction)' cache 'getEOF' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getit_getEOF_ = getEOF;
                        state_0 = state_0 | 0b10 /* add-active getit(NativeZlibCompObject, InvokeNativeFunction) */;
                        this.state_0_ = state_0;
                        return getit(zObjValue, getEOF);
                    }
                }
                if (compObjValue instanceof JavaZlibCompObject) {
                    JavaZlibCompObject zObjValue_1 = (JavaZlibCompObject) compObjValue;
                    state_0 = state_0 | 0b100 /* add-active doit(JavaZlibCompObject) */;
                    this.state_0_ = state_0;
                    return doit(zObjValue_1);
                }
                // Only arguments that are neither native nor Java compression objects are rejected
                // here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, compObjValue);
            }

            /**
             * All three bits are specialization bits. For example, state 0b011 gives 0b011 & 0b010
             * = 0b010, which is not zero, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111) == 0 /* is-active doit(NativeZlibCompObject) || getit(NativeZlibCompObject, InvokeNativeFunction) || doit(JavaZlibCompObject) */) {
                    return NodeCost.UNINITIALIZED;
                }
                if (((state_0 & 0b111) & ((state_0 & 0b111) - 1)) == 0 /* is-single-active doit(NativeZlibCompObject) || getit(NativeZlibCompObject, InvokeNativeFunction) || doit(JavaZlibCompObject) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }}

        private EOFNodeFactory() {
        }

        @Override
        public Class<EOFNode> getNodeClass() {
            return EOFNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public EOFNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<EOFNode> getInstance() {
            return E_O_F_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new EOFNodeGen with zero state.
         */
        @NeverDefault
        public static EOFNode create() {
            return new EOFNodeGen();
        }

    }


}
