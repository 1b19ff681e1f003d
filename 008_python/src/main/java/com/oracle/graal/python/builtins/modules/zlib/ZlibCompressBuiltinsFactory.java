/*
 * Builds and dispatches the nodes behind the zlib compression object's operations: compress, copy,
 * the UndescoreCopyNode copy, deepcopy and flush. Each node keeps an int bit set of active
 * specializations. execute first retries the active ones against the argument types and guards. On
 * a miss it drops to the interpreter, where executeAndSpecialize tests the guards in a fixed
 * order, creates and publishes the cached child nodes, sets the bit and calls the chosen static
 * method of ZlibCompressBuiltins. The three copy nodes share BaseCopyNode logic that is embedded
 * into each host through state bits and reference fields, not added as a child node.
 */
package com.oracle.graal.python.builtins.modules.zlib;

import com.oracle.graal.python.builtins.modules.zlib.ZlibCompressBuiltins.BaseCopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibCompressBuiltins.CompressNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibCompressBuiltins.CopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibCompressBuiltins.DeepCopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibCompressBuiltins.FlushNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibCompressBuiltins.UndescoreCopyNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.GetNativeBufferNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.NativeDeallocation;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeCompressObj;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeErrorHandling;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetInternalByteArrayNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.NativeLibrary.InvokeNativeFunction;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlinableField;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one nested factory per builtin node, plus BaseCopyNodeGen, which has no factory because
 * BaseCopyNode appears here only in embedded form.
 */
@GeneratedBy(ZlibCompressBuiltins.class)
public final class ZlibCompressBuiltinsFactory {

    @GeneratedBy(ZlibCompressBuiltins.CompressNode.class)
    static final class CompressNodeFactory implements NodeFactory<CompressNode> {

        /**
         * The factory has no state, so this one instance is what getInstance returns on every
         * call.
         */
        private static final CompressNodeFactory COMPRESS_NODE_FACTORY_INSTANCE = new CompressNodeFactory();

        /**
         * Private so the shared instance above stays the only one.
         */
        private CompressNodeFactory() {
        }

        @Override
        public Class<CompressNode> getNodeClass() {
            return CompressNode.class;
        }

        /**
         * Two entries because execute takes two operands after the frame: the compression object
         * and the data to compress.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching createNode, which accepts only an
            // empty argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CompressNode createNode(Object... arguments) {
            // The node needs nothing at construction; all of its caches are filled lazily on the
            // first execute.
            if (arguments.length == 0) {
                return create();
            }
            // Any non-empty argument array is rejected, since no parameterized signature exists.
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<CompressNode> getInstance() {
            return COMPRESS_NODE_FACTORY_INSTANCE;
        }

        /**
         * NeverDefault tells callers that cache this value that it is never null, so they may
         * treat null as not yet created.
         */
        @NeverDefault
        public static CompressNode create() {
            return new CompressNodeGen();
        }

        @GeneratedBy(ZlibCompressBuiltins.CompressNode.class)
        static final class CompressNodeGen extends CompressNode {

            /**
             * Bit set of active specializations: 0b1 doNativeBytes, 0b10 doNativeObject, 0b100
             * doit for Java objects, 0b1000 error. Zero means nothing has run yet.
             * CompilationFinal lets compiled code fold the value, so it is only changed after
             * transferToInterpreterAndInvalidate has dropped the compiled code.
             */
            @CompilationFinal private int state;

            /**
             * Handle on the int field of NativeBytesData that the two inlined nodes of
             * doNativeBytes split between them.
             */
            private static final StateField NATIVE_BYTES_STATE_UPDATER = StateField.create(NativeBytesData.lookup_(), "nativeBytes_state_0_");
            private static final StateField NATIVE_OBJECT_STATE_UPDATER = StateField.create(NativeObjectData.lookup_(), "nativeObject_state_0_");
            /**
             * Embeds GetInternalByteArrayNode into NativeBytesData. It owns bits 0 to 22 of
             * nativeBytes_state_0_ (offset 0, width 23) and the three toBytes reference fields.
             * The bit ranges of nodes that share one state field must not overlap.
             */
            private static final GetInternalByteArrayNode INLINED_NATIVE_BYTES_TO_BYTES = SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.inline(InlineTarget.create(GetInternalByteArrayNode.class, new InlinableField[]{NATIVE_BYTES_STATE_UPDATER.subUpdater(0, 23), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toBytes__field1_", Node.class), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toBytes__field2_", Node.class), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toBytes__field3_", Node.class)}));
            /**
             * Takes bits 23 to 25 (offset 23, width 3) of the same field, directly after the
             * byte-array node's 23 bits, plus five reference fields. 23 + 3 = 26 bits, which fits
             * in one int.
             */
            private static final ZlibNativeCompressObj INLINED_NATIVE_BYTES_COMPRESS_OBJ = ZlibNodesFactory.ZlibNativeCompressObjNodeGen.inline(InlineTarget.create(ZlibNativeCompressObj.class, new InlinableField[]{NATIVE_BYTES_STATE_UPDATER.subUpdater(23, 3), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_compressObj__field1_", Node.class), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_compressObj__field2_", Node.class), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_compressObj__field3_", Node.class), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_compressObj__field4_", Node.class), ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_compressObj__field5_", Node.class)}));
            /**
             * A second, separate ZlibNativeCompressObj for doNativeObject, kept in
             * NativeObjectData's own state field at bits 0 to 2. The two native specializations
             * therefore never share inlined state.
             */
            private static final ZlibNativeCompressObj INLINED_NATIVE_OBJECT_COMPRESS_OBJ = ZlibNodesFactory.ZlibNativeCompressObjNodeGen.inline(InlineTarget.create(ZlibNativeCompressObj.class, new InlinableField[]{NATIVE_OBJECT_STATE_UPDATER.subUpdater(0, 3), ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_compressObj__field1_", Node.class), ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_compressObj__field2_", Node.class), ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_compressObj__field3_", Node.class), ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_compressObj__field4_", Node.class), ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_compressObj__field5_", Node.class)}));

            /**
             * Shared cache for all three compressing specializations. Whichever of them runs first
             * creates it, and the later ones reuse it.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Holder of the inlined state for doNativeBytes. It is null until that specialization
             * is first taken, and the fast path treats null as a miss.
             */
            @Child private NativeBytesData nativeBytesCache;
            /**
             * Holder for doNativeObject, filled in the same way and only by that specialization.
             */
            @Child private NativeObjectData nativeObjectCache;
            /**
             * Converter for the Java path only; the native-object path keeps its own converter in
             * NativeObjectData.toBytes.
             */
            @Child private BytesNodes.ToBytesNode toBytesNode;
            /**
             * Created and used only by the error specialization for uninitialized objects.
             */
            @Child private PRaiseNode raiseNode;

            /**
             * Private; instances come from CompressNodeFactory.create.
             */
            private CompressNodeGen() {
            }

            /**
             * Fast path. It tries each active specialization in the same order and with the same
             * guards the slow path used. Any failed guard, missing cache or cleared bit falls
             * through to the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue, Object dataValue) {
                // Read once into a local so that every check below sees one value, even if another
                // thread specializes the node meanwhile.
                int stateLocal = this.state;
                if (stateLocal != 0) {
                    // Mask 0b11 groups both native specializations, so the NativeZlibCompObject
                    // type check and cast happen once for both.
                    if ((stateLocal & 0b11) != 0 /* is-active doNativeBytes(NativeZlibCompObject, PBytesLike, Node, GetInternalByteArrayNode, ZlibNativeCompressObj, PythonObjectFactory) || doNativeObject(VirtualFrame, NativeZlibCompObject, Object, Node, ToBytesNode, ZlibNativeCompressObj, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject.NativeZlibCompObject) {
                        ZLibCompObject.NativeZlibCompObject compObjValue_ = (ZLibCompObject.NativeZlibCompObject) compObjValue;
                        // doNativeBytes needs bytes-like data; any other data falls through to the
                        // doNativeObject check.
                        if ((stateLocal & 0b1) != 0 /* is-active doNativeBytes(NativeZlibCompObject, PBytesLike, Node, GetInternalByteArrayNode, ZlibNativeCompressObj, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                            PBytesLike dataValue_ = (PBytesLike) dataValue;
                            NativeBytesData s0_ = this.nativeBytesCache;
                            // Checked even with the bit set, so a cache that is not visible yet is
                            // never dereferenced; null sends the call to the slow path.
                            if (s0_ != null) {
                                PythonObjectFactory factoryValue = this.factory;
                                if (factoryValue != null) {
                                    // isInitialized is checked again on every call because one
                                    // node can see both initialized and uninitialized objects, and
                                    // an uninitialized one must reach error instead.
                                    if (compObjValue_.isInitialized()) {
                                        // The holder itself serves as the inlining target, so the
                                        // inlined nodes read and write their state in
                                        // NativeBytesData's fields.
                                        Node inliningTarget = s0_;
                                        return ZlibCompressBuiltins.CompressNode.doNativeBytes(compObjValue_, dataValue_, inliningTarget, INLINED_NATIVE_BYTES_TO_BYTES, INLINED_NATIVE_BYTES_COMPRESS_OBJ, factoryValue);
                                    }
                                }
                            }
                        }
                        // Reached when the data is not bytes-like or doNativeBytes is inactive.
                        if ((stateLocal & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, NativeZlibCompObject, Object, Node, ToBytesNode, ZlibNativeCompressObj, PythonObjectFactory) */) {
                            NativeObjectData s1_ = this.nativeObjectCache;
                            if (s1_ != null) {
                                PythonObjectFactory factoryValue = this.factory;
                                if (factoryValue != null) {
                                    if (compObjValue_.isInitialized()) {
                                        // Bytes values are excluded, matching the guard under
                                        // which executeAndSpecialize created this specialization.
                                        if (!PGuards.isBytes(dataValue)) {
                                            Node inliningTarget = s1_;
                                            // Passes the converter stored in the holder, not the
                                            // toBytesNode field, which belongs to the Java path.
                                            return ZlibCompressBuiltins.CompressNode.doNativeObject(frameValue, compObjValue_, dataValue, inliningTarget, s1_.toBytes, INLINED_NATIVE_OBJECT_COMPRESS_OBJ, factoryValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Mask 0b1100 covers the Java doit and error specializations, which share this
                    // outer check because neither needs the native cast.
                    if ((stateLocal & 0b1100) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, Object, ToBytesNode, PythonObjectFactory) || error(ZLibCompObject, Object, PRaiseNode) */) {
                        // Only objects of the Java class qualify; native ones never reach doit.
                        if ((stateLocal & 0b100) != 0 /* is-active doit(VirtualFrame, JavaZlibCompObject, Object, ToBytesNode, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject.JavaZlibCompObject) {
                            ZLibCompObject.JavaZlibCompObject compObjValue_ = (ZLibCompObject.JavaZlibCompObject) compObjValue;
                            BytesNodes.ToBytesNode toBytesNode_ = this.toBytesNode;
                            if (toBytesNode_ != null) {
                                PythonObjectFactory factoryValue = this.factory;
                                if (factoryValue != null) {
                                    // An uninitialized Java object falls through to the error
                                    // check below.
                                    if (compObjValue_.isInitialized()) {
                                        return ZlibCompressBuiltins.CompressNode.doit(frameValue, compObjValue_, dataValue, toBytesNode_, factoryValue);
                                    }
                                }
                            }
                        }
                        // error accepts any ZLibCompObject, native or Java, but only when it is
                        // not initialized.
                        if ((stateLocal & 0b1000) != 0 /* is-active error(ZLibCompObject, Object, PRaiseNode) */ && compObjValue instanceof ZLibCompObject) {
                            ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                            PRaiseNode raiseNode_ = this.raiseNode;
                            if (raiseNode_ != null) {
                                if (!compObjValue_.isInitialized()) {
                                    return ZlibCompressBuiltins.CompressNode.error(compObjValue_, dataValue, raiseNode_);
                                }
                            }
                        }
                    }
                }
                // No active specialization matched. This discards the compiled code for this node,
                // so the state change below takes effect on the next compilation, and then
                // specializes in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, compObjValue, dataValue);
            }

            /**
             * Slow path. It checks the guards in the same order as execute, creates and caches the
             * child nodes for the first match, marks its bit and calls it. Bits set earlier stay
             * set. Example: an initialized native object with bytes-like data sets 0b1; a later
             * call with data that is neither bytes-like nor bytes gives 0b11.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object compObjValue, Object dataValue) {
                int stateLocal = this.state;
                if (compObjValue instanceof ZLibCompObject.NativeZlibCompObject) {
                    ZLibCompObject.NativeZlibCompObject compObjValue_ = (ZLibCompObject.NativeZlibCompObject) compObjValue;
                    if (dataValue instanceof PBytesLike) {
                        PBytesLike dataValue_ = (PBytesLike) dataValue;
                        // An uninitialized native object with bytes-like data skips this branch
                        // and ends at error further down.
                        if (compObjValue_.isInitialized()) {
                            // insert gives the new holder a parent before any inlined node uses it
                            // as a target.
                            NativeBytesData s0_ = this.insert(new NativeBytesData());
                            PythonObjectFactory factoryValue;
                            // Shared cache: it is created only if no other specialization made it
                            // first, and it is inserted under the holder.
                            if ((factoryValue = this.factory) == null) {
                                this.factory = factoryValue = s0_.insert(PythonObjectFactory.create());
                                if (factoryValue == null) {
                                    throw new IllegalStateException("Specialization 'doNativeBytes(NativeZlibCompObject, PBytesLike, Node, GetInternalByteArrayNode, ZlibNativeCompressObj, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Makes every write into s0_ and the factory visible before the cache
                            // field below, so a thread that reads the cache also sees its
                            // contents.
                            VarHandle.storeStoreFence();
                            this.nativeBytesCache = s0_;
                            // The bit is set only after the cache is stored; the fast path still
                            // null-checks the cache.
                            this.state = stateLocal = stateLocal | 0b1 /* add-active doNativeBytes(NativeZlibCompObject, PBytesLike, Node, GetInternalByteArrayNode, ZlibNativeCompressObj, PythonObjectFactory) */;
                            return ZlibCompressBuiltins.CompressNode.doNativeBytes(compObjValue_, dataValue_, s0_, INLINED_NATIVE_BYTES_TO_BYTES, INLINED_NATIVE_BYTES_COMPRESS_OBJ, factoryValue);
                        }
                    }
                    // Reached when the data is not bytes-like or the object is not initialized.
                    // The guard rejects the uninitialized case, which falls to error.
                    if (compObjValue_.isInitialized()) {
                        if (!PGuards.isBytes(dataValue)) {
                            NativeObjectData s1_ = this.insert(new NativeObjectData());
                            // Inserted under the holder and stored there, kept apart from the Java
                            // path's toBytesNode.
                            BytesNodes.ToBytesNode toBytes = s1_.insert(BytesNodes.ToBytesNode.create());
                            // Fails at once if the cache initializer yields null, because null in
                            // a cache field means not yet created.
                            Objects.requireNonNull(toBytes, "Specialization 'doNativeObject(VirtualFrame, NativeZlibCompObject, Object, Node, ToBytesNode, ZlibNativeCompressObj, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.toBytes = toBytes;
                            PythonObjectFactory factoryValue;
                            if ((factoryValue = this.factory) == null) {
                                this.factory = factoryValue = s1_.insert(PythonObjectFactory.create());
                                if (factoryValue == null) {
                                    throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, NativeZlibCompObject, Object, Node, ToBytesNode, ZlibNativeCompressObj, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            VarHandle.storeStoreFence();
                            this.nativeObjectCache = s1_;
                            // 0b10 is ORed in, so an active doNativeBytes stays active alongside
                            // it.
                            this.state = stateLocal = stateLocal | 0b10 /* add-active doNativeObject(VirtualFrame, NativeZlibCompObject, Object, Node, ToBytesNode, ZlibNativeCompressObj, PythonObjectFactory) */;
                            return ZlibCompressBuiltins.CompressNode.doNativeObject(frameValue, compObjValue_, dataValue, s1_, toBytes, INLINED_NATIVE_OBJECT_COMPRESS_OBJ, factoryValue);
                        }
                    }
                }
                if (compObjValue instanceof ZLibCompObject.JavaZlibCompObject) {
                    ZLibCompObject.JavaZlibCompObject compObjValue_ = (ZLibCompObject.JavaZlibCompObject) compObjValue;
                    // Java objects need only the converter and the factory, both held directly on
                    // this node.
                    if (compObjValue_.isInitialized()) {
                        BytesNodes.ToBytesNode toBytesNode_ = this.insert(BytesNodes.ToBytesNode.create());
                        Objects.requireNonNull(toBytesNode_, "Specialization 'doit(VirtualFrame, JavaZlibCompObject, Object, ToBytesNode, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // Fence before publishing toBytesNode, so another thread never sees the
                        // field before the node is fully built.
                        VarHandle.storeStoreFence();
                        this.toBytesNode = toBytesNode_;
                        PythonObjectFactory factoryValue;
                        if ((factoryValue = this.factory) == null) {
                            // Fence again before the shared factory is published, for the same
                            // reason.
                            VarHandle.storeStoreFence();
                            this.factory = factoryValue = this.insert(PythonObjectFactory.create());
                            if (factoryValue == null) {
                                throw new IllegalStateException("Specialization 'doit(VirtualFrame, JavaZlibCompObject, Object, ToBytesNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Example: on a fresh node a first call with an initialized Java object
                        // moves state from 0 to 0b100, which getCost reports as MONOMORPHIC.
                        this.state = stateLocal = stateLocal | 0b100 /* add-active doit(VirtualFrame, JavaZlibCompObject, Object, ToBytesNode, PythonObjectFactory) */;
                        return ZlibCompressBuiltins.CompressNode.doit(frameValue, compObjValue_, dataValue, toBytesNode_, factoryValue);
                    }
                }
                // Sends any ZLibCompObject that is not initialized to error, whatever its
                // subclass.
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    if (!compObjValue_.isInitialized()) {
                        // The raise node is created only on this path, so nodes that never see an
                        // uninitialized object never hold one.
                        PRaiseNode raiseNode_ = this.insert(PRaiseNode.create());
                        Objects.requireNonNull(raiseNode_, "Specialization 'error(ZLibCompObject, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.raiseNode = raiseNode_;
                        this.state = stateLocal = stateLocal | 0b1000 /* add-active error(ZLibCompObject, Object, PRaiseNode) */;
                        return ZlibCompressBuiltins.CompressNode.error(compObjValue_, dataValue, raiseNode_);
                    }
                }
                // Reached for a compression argument that is not a ZLibCompObject, or for an
                // initialized one that no guard above accepts. The exception carries the raw
                // argument values, with one null node entry per operand.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, compObjValue, dataValue);
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED with no bits set, MONOMORPHIC with exactly one bit set, otherwise
                // POLYMORPHIC.
                int s = this.state;
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // s & (s - 1) clears the lowest set bit, so the result is zero only when one
                    // bit is set. Example: 0b0100 & 0b0011 = 0 gives MONOMORPHIC; 0b0101 & 0b0100
                    // = 0b0100 gives POLYMORPHIC.
                    if ((s & (s - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Per-specialization holder for doNativeBytes: its own state int and the child-node
             * fields that the inlined nodes address through StateField and ReferenceField.
             */
            @GeneratedBy(ZlibCompressBuiltins.CompressNode.class)
            @DenyReplace
            private static final class NativeBytesData extends Node implements SpecializationDataNode {

                NativeBytesData() {
                }

                /**
                 * NONE, so the holder itself adds nothing to the cost of the node tree.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Split by the two inlined nodes: bits 0 to 22 for the byte-array node, bits 23 to
                 * 25 for the compress node.
                 */
                @CompilationFinal @UnsafeAccessedField private int nativeBytes_state_0_;
                /**
                 * Reference slots that the inlined GetInternalByteArrayNode fills and reads. They
                 * are private and written through field handles, hence UnsafeAccessedField.
                 */
                @Child @UnsafeAccessedField private Node nativeBytes_toBytes__field1_;
                @Child @UnsafeAccessedField private Node nativeBytes_toBytes__field2_;
                @Child @UnsafeAccessedField private Node nativeBytes_toBytes__field3_;
                /**
                 * Five reference slots for the inlined ZlibNativeCompressObj, in the order given
                 * to ReferenceField.create above.
                 */
                @Child @UnsafeAccessedField private Node nativeBytes_compressObj__field1_;
                @Child @UnsafeAccessedField private Node nativeBytes_compressObj__field2_;
                @Child @UnsafeAccessedField private Node nativeBytes_compressObj__field3_;
                @Child @UnsafeAccessedField private Node nativeBytes_compressObj__field4_;
                @Child @UnsafeAccessedField private Node nativeBytes_compressObj__field5_;

                /**
                 * Returns a lookup created inside this class, which grants StateField.create and
                 * ReferenceField.create the private access they need to reach the fields above.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Per-specialization holder for doNativeObject: the converter plus storage for its own
             * inlined ZlibNativeCompressObj.
             */
            @GeneratedBy(ZlibCompressBuiltins.CompressNode.class)
            @DenyReplace
            private static final class NativeObjectData extends Node implements SpecializationDataNode {

                /**
                 * Package-private and set directly by executeAndSpecialize, unlike the fields
                 * reached through handles.
                 */
                @Child BytesNodes.ToBytesNode toBytes;

                NativeObjectData() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Only bits 0 to 2 are used, by the inlined compress node.
                 */
                @CompilationFinal @UnsafeAccessedField private int nativeObject_state_0_;
                @Child @UnsafeAccessedField private Node nativeObject_compressObj__field1_;
                @Child @UnsafeAccessedField private Node nativeObject_compressObj__field2_;
                @Child @UnsafeAccessedField private Node nativeObject_compressObj__field3_;
                @Child @UnsafeAccessedField private Node nativeObject_compressObj__field4_;
                @Child @UnsafeAccessedField private Node nativeObject_compressObj__field5_;

                /**
                 * Same purpose as in NativeBytesData: private access for the field handles built
                 * from NativeObjectData.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

        }

    }

    /**
     * Holds the embeddable form of BaseCopyNode. There is no standalone node class, only Inlined,
     * which keeps all of its state in a host node.
     */
    @GeneratedBy(ZlibCompressBuiltins.BaseCopyNode.class)
    static final class BaseCopyNodeGen {

        /**
         * Handle on NativeData.native_state_0_, shared by every Inlined instance; its bit 0
         * belongs to the embedded error-handling node.
         */
        private static final StateField NATIVE_STATE_UPDATER = StateField.create(NativeData.lookup_(), "native_state_0_");

        /**
         * BaseCopyNode as an object with no mutable fields. Its state bits and cache references
         * live in the host node passed as inliningTargetValue, so one static instance serves every
         * node of a host class.
         */
        @GeneratedBy(ZlibCompressBuiltins.BaseCopyNode.class)
        @DenyReplace
        private static final class Inlined extends BaseCopyNode {

            /**
             * Four bits in the host: 0b1 doNative, 0b10 doJava, 0b100 error for a Java object that
             * cannot copy, 0b1000 error for an uninitialized object.
             */
            private final StateField stateField;
            /**
             * Host slot at index 1, holding the raise node that both error specializations share.
             */
            private final ReferenceField<PRaiseNode> raise;
            /**
             * Host slot at index 2, holding the NativeData holder of doNative.
             */
            private final ReferenceField<NativeData> nativeCache;
            /**
             * Error-handling node embedded one level deeper, inside NativeData, so its state lives
             * there and not in the host.
             */
            private final ZlibNativeErrorHandling nativeErrorHandling;

            private Inlined(InlineTarget target) {
                // The target must be declared for BaseCopyNode, or the field layout it carries
                // would not fit the indices used below.
                assert target.getTargetClass().isAssignableFrom(BaseCopyNode.class);
                // Index 0 of the target's field list is the state, and width 4 must match the bits
                // the host reserves (see the RequiredField on inline).
                this.stateField = target.getState(0, 4);
                this.raise = target.getReference(1, PRaiseNode.class);
                this.nativeCache = target.getReference(2, NativeData.class);
                // Built once per Inlined. At run time it is given the NativeData node as its
                // target, so its bit 0 and two references come from that holder.
                this.nativeErrorHandling = ZlibNodesFactory.ZlibNativeErrorHandlingNodeGen.inline(InlineTarget.create(ZlibNativeErrorHandling.class, new InlinableField[]{NATIVE_STATE_UPDATER.subUpdater(0, 1), ReferenceField.create(NativeData.lookup_(), "native_errorHandling__field1_", Node.class), ReferenceField.create(NativeData.lookup_(), "native_errorHandling__field2_", Node.class)}));
            }

            /**
             * Not adoptable because this object is never part of the tree; the host node adopts
             * every child it inserts.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Fast path over the host's state bits. compObjValue is already typed ZLibCompObject,
             * so only the subclass checks need instanceof.
             */
            @Override
            public Object execute(Node inliningTargetValue, ZLibCompObject compObjValue, PythonContext contextValue, PythonObjectFactory factoryValue) {
                // State is read from the host through the field handle, not from a field of this
                // object.
                int stateLocal = this.stateField.get(inliningTargetValue);
                if (stateLocal != 0) {
                    if ((stateLocal & 0b1) != 0 /* is-active doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling) */ && compObjValue instanceof ZLibCompObject.NativeZlibCompObject) {
                        ZLibCompObject.NativeZlibCompObject compObjValue_ = (ZLibCompObject.NativeZlibCompObject) compObjValue;
                        // Reads the holder through the host's reference field; null means it is
                        // not published yet, and the call falls to the slow path.
                        NativeData s0_ = this.nativeCache.get(inliningTargetValue);
                        if (s0_ != null) {
                            if (compObjValue_.isInitialized()) {
                                // s0_ is both the inlining target for the error handler and the
                                // owner of the three native-function callers.
                                return ZlibCompressBuiltins.BaseCopyNode.doNative(s0_, compObjValue_, contextValue, factoryValue, s0_.createCompObject, s0_.compressObjCopy, s0_.deallocateStream, this.nativeErrorHandling);
                            }
                        }
                    }
                    // Mask 0b110 groups the two Java specializations so the cast happens once.
                    if ((stateLocal & 0b110) != 0 /* is-active doJava(JavaZlibCompObject, PythonContext, PythonObjectFactory) || error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */ && compObjValue instanceof ZLibCompObject.JavaZlibCompObject) {
                        ZLibCompObject.JavaZlibCompObject compObjValue_ = (ZLibCompObject.JavaZlibCompObject) compObjValue;
                        if ((stateLocal & 0b10) != 0 /* is-active doJava(JavaZlibCompObject, PythonContext, PythonObjectFactory) */) {
                            if (compObjValue_.isInitialized()) {
                                // canCopy is checked on each call, so an object for which it is
                                // false reaches error even while doJava is active.
                                if (compObjValue_.canCopy()) {
                                    return ZlibCompressBuiltins.BaseCopyNode.doJava(compObjValue_, contextValue, factoryValue);
                                }
                            }
                        }
                        if ((stateLocal & 0b100) != 0 /* is-active error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */) {
                            // Shared raise node; a null value means no error specialization has
                            // created it yet.
                            PRaiseNode raiseNode_ = this.raise.get(inliningTargetValue);
                            if (raiseNode_ != null) {
                                if (compObjValue_.isInitialized()) {
                                    if (!compObjValue_.canCopy()) {
                                        return ZlibCompressBuiltins.BaseCopyNode.error(compObjValue_, contextValue, factoryValue, raiseNode_);
                                    }
                                }
                            }
                        }
                    }
                    // Generic error for any uninitialized object; no type check is needed because
                    // the parameter type already ensures a ZLibCompObject.
                    if ((stateLocal & 0b1000) != 0 /* is-active error(ZLibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */) {
                        PRaiseNode raiseNode_ = this.raise.get(inliningTargetValue);
                        if (raiseNode_ != null) {
                            if (!compObjValue.isInitialized()) {
                                return ZlibCompressBuiltins.BaseCopyNode.error(compObjValue, contextValue, factoryValue, raiseNode_);
                            }
                        }
                    }
                }
                // No active specialization accepted the arguments; deoptimize and specialize in
                // the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTargetValue, compObjValue, contextValue, factoryValue);
            }

            /**
             * Guard order: initialized native object, initialized Java object that can copy,
             * initialized Java object that cannot, then any uninitialized object. Example: an
             * uninitialized Java object skips both Java branches and sets 0b1000.
             */
            private Object executeAndSpecialize(Node inliningTargetValue, ZLibCompObject compObjValue, PythonContext contextValue, PythonObjectFactory factoryValue) {
                int stateLocal = this.stateField.get(inliningTargetValue);
                if (compObjValue instanceof ZLibCompObject.NativeZlibCompObject) {
                    ZLibCompObject.NativeZlibCompObject compObjValue_ = (ZLibCompObject.NativeZlibCompObject) compObjValue;
                    if (compObjValue_.isInitialized()) {
                        // Inserted under the host, since this embedded object cannot adopt
                        // children itself.
                        NativeData s0_ = inliningTargetValue.insert(new NativeData());
                        // Three separate callers, so each native call site keeps its own cached
                        // state.
                        InvokeNativeFunction createCompObject = s0_.insert(InvokeNativeFunction.create());
                        Objects.requireNonNull(createCompObject, "Specialization 'doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling)' cache 'createCompObject' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.createCompObject = createCompObject;
                        InvokeNativeFunction compressObjCopy = s0_.insert(InvokeNativeFunction.create());
                        Objects.requireNonNull(compressObjCopy, "Specialization 'doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling)' cache 'compressObjCopy' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.compressObjCopy = compressObjCopy;
                        InvokeNativeFunction deallocateStream = s0_.insert(InvokeNativeFunction.create());
                        Objects.requireNonNull(deallocateStream, "Specialization 'doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling)' cache 'deallocateStream' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.deallocateStream = deallocateStream;
                        // Publishes the fully built holder before storing it in the host's
                        // reference field.
                        VarHandle.storeStoreFence();
                        this.nativeCache.set(inliningTargetValue, s0_);
                        // The bit is written through the host's state field and ORed in, keeping
                        // any other active bits.
                        this.stateField.set(inliningTargetValue, stateLocal = stateLocal | 0b1 /* add-active doNative(Node, NativeZlibCompObject, PythonContext, PythonObjectFactory, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling) */);
                        return ZlibCompressBuiltins.BaseCopyNode.doNative(s0_, compObjValue_, contextValue, factoryValue, createCompObject, compressObjCopy, deallocateStream, this.nativeErrorHandling);
                    }
                }
                if (compObjValue instanceof ZLibCompObject.JavaZlibCompObject) {
                    ZLibCompObject.JavaZlibCompObject compObjValue_ = (ZLibCompObject.JavaZlibCompObject) compObjValue;
                    if (compObjValue_.isInitialized()) {
                        if (compObjValue_.canCopy()) {
                            // doJava needs no cached nodes, so only the bit is set.
                            this.stateField.set(inliningTargetValue, stateLocal = stateLocal | 0b10 /* add-active doJava(JavaZlibCompObject, PythonContext, PythonObjectFactory) */);
                            return ZlibCompressBuiltins.BaseCopyNode.doJava(compObjValue_, contextValue, factoryValue);
                        }
                    }
                    // An initialized Java object for which canCopy is false goes to error with bit
                    // 0b100.
                    if (compObjValue_.isInitialized()) {
                        if (!compObjValue_.canCopy()) {
                            // The raise node is a cache shared by both error specializations, so
                            // it is created only if the other one has not done so.
                            PRaiseNode raiseNode_ = this.raise.get(inliningTargetValue);
                            if (raiseNode_ == null) {
                                VarHandle.storeStoreFence();
                                // Inserted under the host and stored in slot 1, where the fast
                                // path of both error specializations reads it.
                                this.raise.set(inliningTargetValue, raiseNode_ = inliningTargetValue.insert(PRaiseNode.create()));
                                if (raiseNode_ == null) {
                                    throw new IllegalStateException("Specialization 'error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode)' contains a shared cache with name 'raise' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            this.stateField.set(inliningTargetValue, stateLocal = stateLocal | 0b100 /* add-active error(JavaZlibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */);
                            return ZlibCompressBuiltins.BaseCopyNode.error(compObjValue_, contextValue, factoryValue, raiseNode_);
                        }
                    }
                }
                // Any uninitialized object of any subclass, native or Java, ends here.
                if (!compObjValue.isInitialized()) {
                    PRaiseNode raiseNode_ = this.raise.get(inliningTargetValue);
                    if (raiseNode_ == null) {
                        VarHandle.storeStoreFence();
                        this.raise.set(inliningTargetValue, raiseNode_ = inliningTargetValue.insert(PRaiseNode.create()));
                        if (raiseNode_ == null) {
                            throw new IllegalStateException("Specialization 'error(ZLibCompObject, PythonContext, PythonObjectFactory, PRaiseNode)' contains a shared cache with name 'raise' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    this.stateField.set(inliningTargetValue, stateLocal = stateLocal | 0b1000 /* add-active error(ZLibCompObject, PythonContext, PythonObjectFactory, PRaiseNode) */);
                    return ZlibCompressBuiltins.BaseCopyNode.error(compObjValue, contextValue, factoryValue, raiseNode_);
                }
                // Reached only for an initialized object that is neither the native nor the Java
                // class; the four nulls line up with the four execute arguments.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, inliningTargetValue, compObjValue, contextValue, factoryValue);
            }

        }

        /**
         * Per-host holder for doNative: three native-function callers plus the state and
         * references of the embedded error-handling node.
         */
        @GeneratedBy(ZlibCompressBuiltins.BaseCopyNode.class)
        @DenyReplace
        private static final class NativeData extends Node implements SpecializationDataNode {

            /**
             * Set once by executeAndSpecialize and read directly by the fast path.
             */
            @Child InvokeNativeFunction createCompObject;
            @Child InvokeNativeFunction compressObjCopy;
            @Child InvokeNativeFunction deallocateStream;

            NativeData() {
            }

            /**
             * NONE, so the holder adds nothing to the node cost.
             */
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Bit 0 is the only state bit of the embedded ZlibNativeErrorHandling.
             */
            @CompilationFinal @UnsafeAccessedField private int native_state_0_;
            /**
             * Two reference slots for the embedded error-handling node, in the order passed to
             * ReferenceField.create in the constructor of Inlined.
             */
            @Child @UnsafeAccessedField private Node native_errorHandling__field1_;
            @Child @UnsafeAccessedField private Node native_errorHandling__field2_;

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * The RequiredField annotations say what a host must provide: four state bits and two Node
         * reference fields, in that order in the InlineTarget.
         */
        @NeverDefault
        public static BaseCopyNode inline(@RequiredField(bits = 4, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }
    }

    @GeneratedBy(ZlibCompressBuiltins.CopyNode.class)
    static final class CopyNodeFactory implements NodeFactory<CopyNode> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        private CopyNodeFactory() {
        }

        @Override
        public Class<CopyNode> getNodeClass() {
            return CopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand: the compression object.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CopyNode createNode(Object... arguments) {
            // Only the empty argument list is accepted; caches are filled on first execute.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CopyNode create() {
            // Returns a fresh node with state 0, which getCost reports as UNINITIALIZED.
            return new CopyNodeGen();
        }

        @GeneratedBy(ZlibCompressBuiltins.CopyNode.class)
        static final class CopyNodeGen extends CopyNode {

            /**
             * Bit 0 marks doit as active; bits 1 to 4 are lent to the embedded BaseCopyNode.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;

            /**
             * Handle on this class's own state_0_, from which the embedded copy node gets its
             * sub-range.
             */
            private static final StateField STATE_CopyNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Embeds BaseCopyNode at state offset 1, width 4, so its bits 0b1 to 0b1000 sit at
             * 0b10 to 0b10000 here and never clash with doit's bit 0. The two reference fields
             * give it slots for the raise node and the native holder.
             */
            private static final BaseCopyNode INLINED_COPY_NODE = BaseCopyNodeGen.inline(InlineTarget.create(BaseCopyNode.class, new InlinableField[]{STATE_CopyNode_UPDATER.subUpdater(1, 4), ReferenceField.create(MethodHandles.lookup(), "copyNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "copyNode__field2_", Node.class)}));

            /**
             * Slot index 1 of the embedded copy node: its cached raise node.
             */
            @Child @UnsafeAccessedField private Node copyNode__field1_;
            /**
             * Slot index 2 of the embedded copy node: its NativeData holder.
             */
            @Child @UnsafeAccessedField private Node copyNode__field2_;
            /**
             * Factory passed to doit; the fast path also needs it to be non-null before calling.
             */
            @Child private PythonObjectFactory factory;

            private CopyNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = this.state_0_;
                // The only specialization: any ZLibCompObject goes to doit, with this node as the
                // inlining target of the embedded copy node.
                if ((state_0 & 0b1) != 0 /* is-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    PythonObjectFactory factoryValue = this.factory;
                    if (factoryValue != null) {
                        // This node is the host, so the embedded copy node's state and slots are
                        // the fields declared above.
                        Node inliningTargetValue = this;
                        return ZlibCompressBuiltins.CopyNode.doit(compObjValue_, inliningTargetValue, INLINED_COPY_NODE, factoryValue);
                    }
                }
                // Reached on first use, or for an argument that is not a ZLibCompObject.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue);
            }

            private Object executeAndSpecialize(Object compObjValue) {
                int state_0 = this.state_0_;
                // Stays null when no specialization applies.
                Node inliningTargetValue = null;
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    inliningTargetValue = this;
                    // The factory is the only cache created here; the embedded copy node creates
                    // its own children in its own slow path.
                    PythonObjectFactory factoryValue = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factoryValue, "Specialization 'doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Fence so the factory is fully built before it becomes visible through the
                    // field.
                    VarHandle.storeStoreFence();
                    this.factory = factoryValue;
                    // Only bit 0 is set here; bits 1 to 4 are changed only by the embedded copy
                    // node.
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */;
                    return ZlibCompressBuiltins.CopyNode.doit(compObjValue_, inliningTargetValue, INLINED_COPY_NODE, factoryValue);
                }
                // Only arguments that are not a ZLibCompObject reach here.
                throw new UnsupportedSpecializationException(this, new Node[]{null}, compObjValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // Only doit's bit is tested; bits 1 to 4 belong to the embedded copy node and do
                // not affect this node's cost.
                if ((state_0 & 0b1) == 0 /* is-not-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Same shape as the copy factory, for UndescoreCopyNode, whose execute also takes only the
     * compression object.
     */
    @GeneratedBy(ZlibCompressBuiltins.UndescoreCopyNode.class)
    static final class UndescoreCopyNodeFactory implements NodeFactory<UndescoreCopyNode> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final UndescoreCopyNodeFactory UNDESCORE_COPY_NODE_FACTORY_INSTANCE = new UndescoreCopyNodeFactory();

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
            // Only the empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<UndescoreCopyNode> getInstance() {
            return UNDESCORE_COPY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static UndescoreCopyNode create() {
            return new UndescoreCopyNodeGen();
        }

        @GeneratedBy(ZlibCompressBuiltins.UndescoreCopyNode.class)
        static final class UndescoreCopyNodeGen extends UndescoreCopyNode {

            /**
             * Bit 0 marks doit; bits 1 to 4 belong to the embedded copy node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;

            private static final StateField STATE_UndescoreCopyNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Same layout as in CopyNodeGen: the embedded copy node owns bits 1 to 4 and the two
             * reference fields below.
             */
            private static final BaseCopyNode INLINED_COPY_NODE = BaseCopyNodeGen.inline(InlineTarget.create(BaseCopyNode.class, new InlinableField[]{STATE_UndescoreCopyNode_UPDATER.subUpdater(1, 4), ReferenceField.create(MethodHandles.lookup(), "copyNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "copyNode__field2_", Node.class)}));

            @Child @UnsafeAccessedField private Node copyNode__field1_;
            @Child @UnsafeAccessedField private Node copyNode__field2_;
            @Child private PythonObjectFactory factory;

            private UndescoreCopyNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue) {
                int state_0 = this.state_0_;
                // Any ZLibCompObject is accepted once doit is active and the factory has been
                // published.
                if ((state_0 & 0b1) != 0 /* is-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    PythonObjectFactory factoryValue = this.factory;
                    if (factoryValue != null) {
                        Node inliningTargetValue = this;
                        // Calls CopyNode.doit, the same static method CopyNodeGen uses, passing
                        // this node's own embedded copy state.
                        return ZlibCompressBuiltins.CopyNode.doit(compObjValue_, inliningTargetValue, INLINED_COPY_NODE, factoryValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // First use or a non-ZLibCompObject argument.
                return executeAndSpecialize(compObjValue);
            }

            private Object executeAndSpecialize(Object compObjValue) {
                int state_0 = this.state_0_;
                Node inliningTargetValue = null;
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    inliningTargetValue = this;
                    // Created and published the same way as in CopyNodeGen.
                    PythonObjectFactory factoryValue = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factoryValue, "Specialization 'doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory = factoryValue;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */;
                    return ZlibCompressBuiltins.CopyNode.doit(compObjValue_, inliningTargetValue, INLINED_COPY_NODE, factoryValue);
                }
                // Only arguments that are not a ZLibCompObject reach here.
                throw new UnsupportedSpecializationException(this, new Node[]{null}, compObjValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // Bits 1 to 4 are ignored here, as they belong to the embedded copy node.
                if ((state_0 & 0b1) == 0 /* is-not-active doit(ZLibCompObject, Node, BaseCopyNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for the deepcopy node, whose execute takes the compression object and a memo value.
     */
    @GeneratedBy(ZlibCompressBuiltins.DeepCopyNode.class)
    static final class DeepCopyNodeFactory implements NodeFactory<DeepCopyNode> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final DeepCopyNodeFactory DEEP_COPY_NODE_FACTORY_INSTANCE = new DeepCopyNodeFactory();

        private DeepCopyNodeFactory() {
        }

        @Override
        public Class<DeepCopyNode> getNodeClass() {
            return DeepCopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands: the compression object and the memo.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DeepCopyNode createNode(Object... arguments) {
            // Only the empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DeepCopyNode> getInstance() {
            return DEEP_COPY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static DeepCopyNode create() {
            return new DeepCopyNodeGen();
        }

        @GeneratedBy(ZlibCompressBuiltins.DeepCopyNode.class)
        static final class DeepCopyNodeGen extends DeepCopyNode {

            /**
             * Bit 0 marks doit; bits 1 to 4 belong to the embedded copy node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;

            private static final StateField STATE_DeepCopyNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Embedded at offset 1, width 4, just as in the two copy nodes.
             */
            private static final BaseCopyNode INLINED_COPY_NODE = BaseCopyNodeGen.inline(InlineTarget.create(BaseCopyNode.class, new InlinableField[]{STATE_DeepCopyNode_UPDATER.subUpdater(1, 4), ReferenceField.create(MethodHandles.lookup(), "copyNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "copyNode__field2_", Node.class)}));

            @Child @UnsafeAccessedField private Node copyNode__field1_;
            @Child @UnsafeAccessedField private Node copyNode__field2_;
            @Child private PythonObjectFactory factory;

            private DeepCopyNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object compObjValue, Object memoValue) {
                int state_0 = this.state_0_;
                // Only the compression object is guarded; the memo value may be of any type.
                if ((state_0 & 0b1) != 0 /* is-active doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    PythonObjectFactory factoryValue = this.factory;
                    if (factoryValue != null) {
                        Node inliningTargetValue = this;
                        // memoValue is passed through unchanged to DeepCopyNode.doit.
                        return ZlibCompressBuiltins.DeepCopyNode.doit(compObjValue_, memoValue, inliningTargetValue, INLINED_COPY_NODE, factoryValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Both operands are forwarded so the slow path can pass the memo through as well.
                return executeAndSpecialize(compObjValue, memoValue);
            }

            private Object executeAndSpecialize(Object compObjValue, Object memoValue) {
                int state_0 = this.state_0_;
                Node inliningTargetValue = null;
                if (compObjValue instanceof ZLibCompObject) {
                    ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                    inliningTargetValue = this;
                    // Same factory setup as in the copy nodes.
                    PythonObjectFactory factoryValue = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factoryValue, "Specialization 'doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory = factoryValue;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory) */;
                    return ZlibCompressBuiltins.DeepCopyNode.doit(compObjValue_, memoValue, inliningTargetValue, INLINED_COPY_NODE, factoryValue);
                }
                // Only a compression argument that is not a ZLibCompObject reaches here, whatever
                // the memo is.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, compObjValue, memoValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // Only doit's bit decides the cost.
                if ((state_0 & 0b1) == 0 /* is-not-active doit(ZLibCompObject, Object, Node, BaseCopyNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for the flush node, whose two operands are the compression object and the flush
     * mode.
     */
    @GeneratedBy(ZlibCompressBuiltins.FlushNode.class)
    static final class FlushNodeFactory implements NodeFactory<FlushNode> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final FlushNodeFactory FLUSH_NODE_FACTORY_INSTANCE = new FlushNodeFactory();

        private FlushNodeFactory() {
        }

        @Override
        public Class<FlushNode> getNodeClass() {
            return FlushNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands: the compression object and the flush mode.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FlushNode createNode(Object... arguments) {
            // Only the empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FlushNode> getInstance() {
            return FLUSH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FlushNode create() {
            return new FlushNodeGen();
        }

        @GeneratedBy(ZlibCompressBuiltins.FlushNode.class)
        static final class FlushNodeGen extends FlushNode {

            /**
             * Bits: 0b1 empty for flush mode 0, 0b10 native flush, 0b100 Java flush, 0b1000 error
             * for uninitialized objects.
             */
            @CompilationFinal private int state;

            /**
             * Handle on It0Data's state int, split among three inlined helpers.
             */
            private static final StateField IT0_STATE_UPDATER = StateField.create(It0Data.lookup_(), "it0_state_0_");
            /**
             * GetNativeBufferNode takes bit 0 (offset 0, width 1).
             */
            private static final GetNativeBufferNode INLINED_IT0_GET_BUFFER = ZlibNodesFactory.GetNativeBufferNodeGen.inline(InlineTarget.create(GetNativeBufferNode.class, new InlinableField[]{IT0_STATE_UPDATER.subUpdater(0, 1), ReferenceField.create(It0Data.lookup_(), "it0_getBuffer__field1_", Node.class), ReferenceField.create(It0Data.lookup_(), "it0_getBuffer__field2_", Node.class)}));
            /**
             * NativeDeallocation takes bits 1 and 2 (offset 1, width 2).
             */
            private static final NativeDeallocation INLINED_IT0_PROCESS_DEALLOCATION = ZlibNodesFactory.NativeDeallocationNodeGen.inline(InlineTarget.create(NativeDeallocation.class, new InlinableField[]{IT0_STATE_UPDATER.subUpdater(1, 2), ReferenceField.create(It0Data.lookup_(), "it0_processDeallocation__field1_", Node.class), ReferenceField.create(It0Data.lookup_(), "it0_processDeallocation__field2_", Node.class)}));
            /**
             * ZlibNativeErrorHandling takes bit 3, so the three ranges fill bits 0 to 3 with no
             * overlap.
             */
            private static final ZlibNativeErrorHandling INLINED_IT0_ERROR_HANDLING = ZlibNodesFactory.ZlibNativeErrorHandlingNodeGen.inline(InlineTarget.create(ZlibNativeErrorHandling.class, new InlinableField[]{IT0_STATE_UPDATER.subUpdater(3, 1), ReferenceField.create(It0Data.lookup_(), "it0_errorHandling__field1_", Node.class), ReferenceField.create(It0Data.lookup_(), "it0_errorHandling__field2_", Node.class)}));

            /**
             * Shared cache for empty, the native doit and the Java doit.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Holder for the native doit; null until that specialization is first taken.
             */
            @Child private It0Data it0Cache;
            /**
             * Created only by the error specialization.
             */
            @Child private PRaiseNode raiseNode;

            private FlushNodeGen() {
            }

            /**
             * Fast path. Every specialization needs an int flush mode, so a mode that is not an
             * Integer always falls to the slow path, which then rejects it.
             */
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object compObjValue, Object flushModeValue) {
                int stateLocal = this.state;
                if (stateLocal != 0) {
                    // The mode is unboxed once and used by every check below.
                    if (flushModeValue instanceof Integer) {
                        int flushModeValue_ = (int) flushModeValue;
                        // empty is tested first and needs only mode 0, so with it active a mode-0
                        // call never reaches the other branches.
                        if ((stateLocal & 0b1) != 0 /* is-active empty(ZLibCompObject, int, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject) {
                            ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                            PythonObjectFactory factoryValue = this.factory;
                            if (factoryValue != null) {
                                // Example: a flush with mode 0 returns through empty; a nonzero
                                // mode such as 2 skips this branch.
                                if (flushModeValue_ == 0) {
                                    return ZlibCompressBuiltins.FlushNode.empty(compObjValue_, flushModeValue_, factoryValue);
                                }
                            }
                        }
                        // The native flush needs its holder, the factory, a nonzero mode and an
                        // initialized object.
                        if ((stateLocal & 0b10) != 0 /* is-active doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject.NativeZlibCompObject) {
                            ZLibCompObject.NativeZlibCompObject compObjValue_ = (ZLibCompObject.NativeZlibCompObject) compObjValue;
                            It0Data s0_ = this.it0Cache;
                            if (s0_ != null) {
                                PythonObjectFactory factoryValue = this.factory;
                                if (factoryValue != null) {
                                    // Mode 0 belongs to empty, so it is excluded here.
                                    if (flushModeValue_ != 0) {
                                        if (compObjValue_.isInitialized()) {
                                            Node inliningTarget = s0_;
                                            // s0_ is the inlining target, so the three inlined
                                            // helpers use It0Data's state and slots; the two
                                            // native-function callers come from the same holder.
                                            return ZlibCompressBuiltins.FlushNode.doit(compObjValue_, flushModeValue_, inliningTarget, s0_.compressObjFlush, INLINED_IT0_GET_BUFFER, s0_.getIsInitialised, INLINED_IT0_PROCESS_DEALLOCATION, INLINED_IT0_ERROR_HANDLING, factoryValue);
                                        }
                                    }
                                }
                            }
                        }
                        // The Java flush needs only the factory besides the guards.
                        if ((stateLocal & 0b100) != 0 /* is-active doit(JavaZlibCompObject, int, PythonObjectFactory) */ && compObjValue instanceof ZLibCompObject.JavaZlibCompObject) {
                            ZLibCompObject.JavaZlibCompObject compObjValue_ = (ZLibCompObject.JavaZlibCompObject) compObjValue;
                            PythonObjectFactory factoryValue = this.factory;
                            if (factoryValue != null) {
                                if (flushModeValue_ != 0) {
                                    if (compObjValue_.isInitialized()) {
                                        return ZlibCompressBuiltins.FlushNode.doit(compObjValue_, flushModeValue_, factoryValue);
                                    }
                                }
                            }
                        }
                        // Any compression object that is not initialized goes to error, whatever
                        // its subclass.
                        if ((stateLocal & 0b1000) != 0 /* is-active error(ZLibCompObject, int, PRaiseNode) */ && compObjValue instanceof ZLibCompObject) {
                            ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                            PRaiseNode raiseNode_ = this.raiseNode;
                            if (raiseNode_ != null) {
                                if (!compObjValue_.isInitialized()) {
                                    return ZlibCompressBuiltins.FlushNode.error(compObjValue_, flushModeValue_, raiseNode_);
                                }
                            }
                        }
                    }
                }
                // No active specialization matched; deoptimize and specialize in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compObjValue, flushModeValue);
            }

            /**
             * Slow path. Check order: mode 0 goes to empty for any ZLibCompObject; a nonzero mode
             * with an initialized native object to the native doit; a nonzero mode with an
             * initialized Java object to the Java doit; any uninitialized object to error.
             * Example: mode 2 on an uninitialized Java object skips the first three and sets
             * 0b1000.
             */
            private PythonAbstractObject executeAndSpecialize(Object compObjValue, Object flushModeValue) {
                int stateLocal = this.state;
                if (flushModeValue instanceof Integer) {
                    int flushModeValue_ = (int) flushModeValue;
                    if (compObjValue instanceof ZLibCompObject) {
                        ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                        // Mode 0 needs no further guard, so neither the subclass nor
                        // initialization is checked.
                        if (flushModeValue_ == 0) {
                            PythonObjectFactory factoryValue;
                            if ((factoryValue = this.factory) == null) {
                                VarHandle.storeStoreFence();
                                // Fence and insert under this node; the factory is shared with
                                // both doit specializations.
                                this.factory = factoryValue = this.insert(PythonObjectFactory.create());
                                if (factoryValue == null) {
                                    throw new IllegalStateException("Specialization 'empty(ZLibCompObject, int, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Example: on a fresh node, mode 0 moves state from 0 to 0b1.
                            this.state = stateLocal = stateLocal | 0b1 /* add-active empty(ZLibCompObject, int, PythonObjectFactory) */;
                            return ZlibCompressBuiltins.FlushNode.empty(compObjValue_, flushModeValue_, factoryValue);
                        }
                    }
                    if (compObjValue instanceof ZLibCompObject.NativeZlibCompObject) {
                        ZLibCompObject.NativeZlibCompObject compObjValue_ = (ZLibCompObject.NativeZlibCompObject) compObjValue;
                        // The nonzero-mode check is repeated, matching the guard the fast path
                        // uses for this specialization.
                        if (flushModeValue_ != 0) {
                            if (compObjValue_.isInitialized()) {
                                // Holder inserted under this node; the fast path finds it again
                                // through it0Cache.
                                It0Data s0_ = this.insert(new It0Data());
                                // Two separate native-function callers, each stored in the holder
                                // for the fast path.
                                InvokeNativeFunction compressObjFlush = s0_.insert(InvokeNativeFunction.create());
                                Objects.requireNonNull(compressObjFlush, "Specialization 'doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'compressObjFlush' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.compressObjFlush = compressObjFlush;
                                InvokeNativeFunction getIsInitialised = s0_.insert(InvokeNativeFunction.create());
                                Objects.requireNonNull(getIsInitialised, "Specialization 'doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'getIsInitialised' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.getIsInitialised = getIsInitialised;
                                PythonObjectFactory factoryValue;
                                if ((factoryValue = this.factory) == null) {
                                    // Shared factory inserted under the holder if no other
                                    // specialization has created it.
                                    this.factory = factoryValue = s0_.insert(PythonObjectFactory.create());
                                    if (factoryValue == null) {
                                        throw new IllegalStateException("Specialization 'doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                // Fence so the holder and its children are visible before it is
                                // published through it0Cache.
                                VarHandle.storeStoreFence();
                                this.it0Cache = s0_;
                                // Bit 0b10 is set only after it0Cache is stored.
                                this.state = stateLocal = stateLocal | 0b10 /* add-active doit(NativeZlibCompObject, int, Node, InvokeNativeFunction, GetNativeBufferNode, InvokeNativeFunction, NativeDeallocation, ZlibNativeErrorHandling, PythonObjectFactory) */;
                                return ZlibCompressBuiltins.FlushNode.doit(compObjValue_, flushModeValue_, s0_, compressObjFlush, INLINED_IT0_GET_BUFFER, getIsInitialised, INLINED_IT0_PROCESS_DEALLOCATION, INLINED_IT0_ERROR_HANDLING, factoryValue);
                            }
                        }
                    }
                    if (compObjValue instanceof ZLibCompObject.JavaZlibCompObject) {
                        ZLibCompObject.JavaZlibCompObject compObjValue_ = (ZLibCompObject.JavaZlibCompObject) compObjValue;
                        // Same guards as the native branch, minus the holder; the Java flush needs
                        // no native callers.
                        if (flushModeValue_ != 0) {
                            if (compObjValue_.isInitialized()) {
                                PythonObjectFactory factoryValue;
                                if ((factoryValue = this.factory) == null) {
                                    VarHandle.storeStoreFence();
                                    // Inserted under this node itself when the Java flush is the
                                    // first to need the factory.
                                    this.factory = factoryValue = this.insert(PythonObjectFactory.create());
                                    if (factoryValue == null) {
                                        throw new IllegalStateException("Specialization 'doit(JavaZlibCompObject, int, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                this.state = stateLocal = stateLocal | 0b100 /* add-active doit(JavaZlibCompObject, int, PythonObjectFactory) */;
                                return ZlibCompressBuiltins.FlushNode.doit(compObjValue_, flushModeValue_, factoryValue);
                            }
                        }
                    }
                    // Catches uninitialized objects with a nonzero mode; mode 0 has already
                    // returned through empty.
                    if (compObjValue instanceof ZLibCompObject) {
                        ZLibCompObject compObjValue_ = (ZLibCompObject) compObjValue;
                        if (!compObjValue_.isInitialized()) {
                            // The raise node is created only on this path.
                            PRaiseNode raiseNode_ = this.insert(PRaiseNode.create());
                            Objects.requireNonNull(raiseNode_, "Specialization 'error(ZLibCompObject, int, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.raiseNode = raiseNode_;
                            this.state = stateLocal = stateLocal | 0b1000 /* add-active error(ZLibCompObject, int, PRaiseNode) */;
                            return ZlibCompressBuiltins.FlushNode.error(compObjValue_, flushModeValue_, raiseNode_);
                        }
                    }
                }
                // Reached for a mode that is not an Integer, a compression argument that is not a
                // ZLibCompObject, or an initialized object of neither class with a nonzero mode.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, compObjValue, flushModeValue);
            }

            @Override
            public NodeCost getCost() {
                // Same bit test as in CompressNodeGen: no bits gives UNINITIALIZED, one bit
                // MONOMORPHIC, more POLYMORPHIC.
                int s = this.state;
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((s & (s - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Per-specialization holder for the native flush: two native-function callers and the
             * state and slots of its three inlined helpers.
             */
            @GeneratedBy(ZlibCompressBuiltins.FlushNode.class)
            @DenyReplace
            private static final class It0Data extends Node implements SpecializationDataNode {

                /**
                 * Set once by executeAndSpecialize and read directly by the fast path.
                 */
                @Child InvokeNativeFunction compressObjFlush;
                @Child InvokeNativeFunction getIsInitialised;

                It0Data() {
                }

                /**
                 * NONE, so the holder adds nothing to the node cost.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Bit 0 buffer node, bits 1 and 2 deallocation node, bit 3 error-handling node.
                 */
                @CompilationFinal @UnsafeAccessedField private int it0_state_0_;
                /**
                 * Two reference slots per inlined helper, in the order given to
                 * ReferenceField.create above.
                 */
                @Child @UnsafeAccessedField private Node it0_getBuffer__field1_;
                @Child @UnsafeAccessedField private Node it0_getBuffer__field2_;
                @Child @UnsafeAccessedField private Node it0_processDeallocation__field1_;
                @Child @UnsafeAccessedField private Node it0_processDeallocation__field2_;
                @Child @UnsafeAccessedField private Node it0_errorHandling__field1_;
                @Child @UnsafeAccessedField private Node it0_errorHandling__field2_;

                /**
                 * A lookup from inside It0Data, giving the field handles private access to its
                 * fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

        }

    }

    /**
     * Lists the factories of the five builtin nodes. BaseCopyNodeGen is left out because
     * BaseCopyNode exists here only in embedded form.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(CompressNodeFactory.getInstance(), CopyNodeFactory.getInstance(), UndescoreCopyNodeFactory.getInstance(), DeepCopyNodeFactory.getInstance(), FlushNodeFactory.getInstance());
    }

}
