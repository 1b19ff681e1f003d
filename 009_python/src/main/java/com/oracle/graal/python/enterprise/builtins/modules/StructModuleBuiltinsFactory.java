/*
 * Node factories and specialized node classes for the builtins declared in StructModuleBuiltins,
 * handed out as a list by getFactories. Each builtin node starts with state 0, so its first
 * execution falls into executeAndSpecialize, which inserts the child nodes it needs, sets a state
 * bit and runs the specialization; later calls whose arguments fit the guard take the fast path
 * straight to the specialization method. PackNode, PackIntoNode, UnpackNode, IterUnpackNode,
 * UnpackFromNode and CalcSizeNode each own one ConstructStructNode and one GetStructNode and hand
 * both, plus any StructBuiltins node they hold, to their specialization method. GetStructNode
 * keeps at most one weakly held PStruct for a string format and one for a bytes format, and only
 * in a single context; anything else switches it to a generic path for good. ConstructStructNode
 * dispatches on the type of its second argument: ASCII TruffleString, PString, PBytes, or any
 * other value.
 */
package com.oracle.graal.python.enterprise.builtins.modules;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.CalcSizeNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.ClearCacheNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.ConstructStructNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.GetStructNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.IterUnpackNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.PackIntoNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.PackNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.UnpackFromNode;
import com.oracle.graal.python.enterprise.builtins.modules.StructModuleBuiltins.UnpackNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.PStruct;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructIterUnpackNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructPackIntoNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructPackNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructUnpackFromNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructUnpackNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltinsFactory;
import com.oracle.graal.python.enterprise.builtins.util.ASCIIUtils;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one NodeFactory per builtin plus the GetStructNode implementation. The factories keep no
 * state of their own, while each node instance created from them carries its own specialization
 * state and child nodes.
 */
@GeneratedBy(StructModuleBuiltins.class)
public final class StructModuleBuiltinsFactory {

    /**
     * Factory for ClearCacheNode; the node has no constructor parameters, so createNode only
     * accepts an empty argument array.
     */
    @GeneratedBy(ClearCacheNode.class)
    static final class ClearCacheNodeFactory implements NodeFactory<ClearCacheNode> {

        private ClearCacheNodeFactory() {
        }

        @Override
        public Class<ClearCacheNode> getNodeClass() {
            return ClearCacheNode.class;
        }

        @NeverDefault
        public static ClearCacheNode create() {
            return new ClearCacheNodeGen();
        }

        /**
         * Rejects any call that passes arguments: createNode() builds a node, while createNode(x)
         * throws IllegalArgumentException.
         */
        @Override
        public ClearCacheNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return StructModuleBuiltinsFactory.ClearCacheNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * One Node entry per value the execute method takes; here that is a single argument, the
         * module object.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * A single empty signature, since the only way to build this node is with no arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<ClearCacheNode> getInstance() {
            return CLEAR_CACHE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Shared instance returned by getInstance and listed in getFactories; it holds no fields,
         * so all callers can use the same object.
         */
        private static final ClearCacheNodeFactory CLEAR_CACHE_NODE_FACTORY_INSTANCE = new ClearCacheNodeFactory();

        /**
         * ClearCacheNode with one specialization, clearCache, which requires the first argument to
         * be a PythonModule and receives a ReadAttributeFromObjectNode created once per node
         * instance.
         */
        @GeneratedBy(ClearCacheNode.class)
        @SuppressWarnings("javadoc")
        static final class ClearCacheNodeGen extends ClearCacheNode {

            /**
             * Bit 0b1 set means clearCache is active and readNode_ is installed; 0 means the node
             * has never run. It is compilation-final, so compiled code treats the current value as
             * a constant and must be invalidated whenever it changes.
             */
            @CompilationFinal private int state_0_;
            /**
             * Created on the first PythonModule call and reused by every later call of this node
             * instance.
             */
            @Child private ReadAttributeFromObjectNode readNode_;

            private ClearCacheNodeGen() {
            }

            /**
             * Fast path, taken only when the clearCache bit is set and the argument is a
             * PythonModule; the very first call and any other argument type go to
             * executeAndSpecialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 clearCache(PythonModule, ReadAttributeFromObjectNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        ReadAttributeFromObjectNode readNode__ = this.readNode_;
                        // A null child falls through to specialization instead of being passed to
                        // clearCache, so a reader that sees the bit before the child field never
                        // calls with null.
                        if (readNode__ != null) {
                            return clearCache(arg0Value_, readNode__);
                        }
                    }
                }
                // Discards compiled code for this node before specializing, because the compiled
                // version assumed the state that is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Installs the attribute-reading child, records the clearCache bit and runs the
             * specialization; a non-module argument, such as a TruffleString, throws
             * UnsupportedSpecializationException and leaves the state unchanged.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    ReadAttributeFromObjectNode readNode__;
                    readNode__ = (insert(ReadAttributeFromObjectNode.create()));
                    readNode__ = Objects.requireNonNull(readNode__,
                                    "Specialization 'clearCache(PythonModule, ReadAttributeFromObjectNode)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Makes the child node's own initialization visible before the field write
                    // that publishes it, so a thread reading readNode_ without locks never sees a
                    // half-built node.
                    VarHandle.storeStoreFence();
                    this.readNode_ = readNode__;
                    // The state is written after the child field so that a reader who sees bit 0b1
                    // also finds readNode_ installed.
                    state_0 = state_0 | 0b1 /* add-state_0 clearCache(PythonModule, ReadAttributeFromObjectNode) */;
                    state_0_ = state_0;
                    return clearCache(arg0Value_, readNode__);
                }
                // The argument did not come from a child node, hence the Node array holding one
                // null next to the offending value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Reports UNINITIALIZED before the first call and MONOMORPHIC afterwards; with a
             * single specialization there is no polymorphic state.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for CalcSizeNode; like the other parameterless factories it accepts only an empty
     * argument array in createNode.
     */
    @GeneratedBy(CalcSizeNode.class)
    static final class CalcSizeNodeFactory implements NodeFactory<CalcSizeNode> {

        private CalcSizeNodeFactory() {
        }

        @Override
        public Class<CalcSizeNode> getNodeClass() {
            return CalcSizeNode.class;
        }

        @NeverDefault
        public static CalcSizeNode create() {
            return new CalcSizeNodeGen();
        }

        @Override
        public CalcSizeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return StructModuleBuiltinsFactory.CalcSizeNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Two Node entries, one for each execute argument: the module and one further value.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<CalcSizeNode> getInstance() {
            return CALC_SIZE_NODE_FACTORY_INSTANCE;
        }

        private static final CalcSizeNodeFactory CALC_SIZE_NODE_FACTORY_INSTANCE = new CalcSizeNodeFactory();

        /**
         * CalcSizeNode with one specialization, calcSize, which receives a ConstructStructNode and
         * a GetStructNode created once per node instance.
         */
        @GeneratedBy(CalcSizeNode.class)
        @SuppressWarnings("javadoc")
        static final class CalcSizeNodeGen extends CalcSizeNode {

            /**
             * Bit 0b1 means calcSize is active and both children below are installed.
             */
            @CompilationFinal private int state_0_;
            @Child private ConstructStructNode constructStructNode_;
            @Child private GetStructNode getStructNode_;

            private CalcSizeNodeGen() {
            }

            /**
             * Fast path for a PythonModule first argument once both children exist; the second
             * argument is passed through as Object without any type check.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 calcSize(PythonModule, Object, ConstructStructNode, GetStructNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        ConstructStructNode constructStructNode__ = this.constructStructNode_;
                        if (constructStructNode__ != null) {
                            GetStructNode getStructNode__ = this.getStructNode_;
                            if (getStructNode__ != null) {
                                return calcSize(arg0Value_, arg1Value, constructStructNode__, getStructNode__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * First-call path: creates ConstructStructNode, then GetStructNode, publishes each
             * behind a store-store fence and only then sets bit 0b1. Only the first argument's
             * type is checked; a non-module throws UnsupportedSpecializationException listing both
             * values.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    ConstructStructNode constructStructNode__;
                    constructStructNode__ = (insert(ConstructStructNodeFactory.create()));
                    constructStructNode__ = Objects.requireNonNull(constructStructNode__,
                                    "Specialization 'calcSize(PythonModule, Object, ConstructStructNode, GetStructNode)' cache 'constructStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.constructStructNode_ = constructStructNode__;
                    GetStructNode getStructNode__;
                    getStructNode__ = (insert(GetStructNodeGen.create()));
                    getStructNode__ = Objects.requireNonNull(getStructNode__,
                                    "Specialization 'calcSize(PythonModule, Object, ConstructStructNode, GetStructNode)' cache 'getStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getStructNode_ = getStructNode__;
                    // Setting the bit last keeps the rule that bit 0b1 implies both children are
                    // non-null.
                    state_0 = state_0 | 0b1 /* add-state_0 calcSize(PythonModule, Object, ConstructStructNode, GetStructNode) */;
                    state_0_ = state_0;
                    return calcSize(arg0Value_, arg1Value, constructStructNode__, getStructNode__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for UnpackFromNode, built without arguments; its execute entry takes four values.
     */
    @GeneratedBy(UnpackFromNode.class)
    static final class UnpackFromNodeFactory implements NodeFactory<UnpackFromNode> {

        private UnpackFromNodeFactory() {
        }

        @Override
        public Class<UnpackFromNode> getNodeClass() {
            return UnpackFromNode.class;
        }

        @NeverDefault
        public static UnpackFromNode create() {
            return new UnpackFromNodeGen();
        }

        @Override
        public UnpackFromNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return StructModuleBuiltinsFactory.UnpackFromNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four Node entries, matching the four values executeWithoutClinic receives.
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<UnpackFromNode> getInstance() {
            return UNPACK_FROM_NODE_FACTORY_INSTANCE;
        }

        private static final UnpackFromNodeFactory UNPACK_FROM_NODE_FACTORY_INSTANCE = new UnpackFromNodeFactory();

        /**
         * UnpackFromNode with one specialization, unpackFrom, which needs a PythonModule first and
         * a boxed Integer fourth argument, plus three children: ConstructStructNode, GetStructNode
         * and a StructUnpackFromNode.
         */
        @GeneratedBy(UnpackFromNode.class)
        @SuppressWarnings("javadoc")
        static final class UnpackFromNodeGen extends UnpackFromNode {

            /**
             * Bit 0b1 means unpackFrom is active and all three children below are installed.
             */
            @CompilationFinal private int state_0_;
            @Child private ConstructStructNode constructStructNode_;
            @Child private GetStructNode getStructNode_;
            @Child private StructUnpackFromNode structUnpackNode_;

            private UnpackFromNodeGen() {
            }

            /**
             * Entry point taking already converted arguments; the second and third values pass
             * through untyped, while the fourth is unboxed to int before unpackFrom is called.
             */
            @SuppressWarnings("hiding")
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 unpackFrom(VirtualFrame, PythonModule, Object, Object, int, ConstructStructNode, GetStructNode, StructUnpackFromNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        // Only a java.lang.Integer matches; a Long such as Long.valueOf(4) skips
                        // the fast path and, in executeAndSpecialize, ends in
                        // UnsupportedSpecializationException.
                        if (arg3Value instanceof Integer) {
                            int arg3Value_ = (int) (Integer) arg3Value;
                            ConstructStructNode constructStructNode__ = this.constructStructNode_;
                            if (constructStructNode__ != null) {
                                GetStructNode getStructNode__ = this.getStructNode_;
                                if (getStructNode__ != null) {
                                    StructUnpackFromNode structUnpackNode__ = this.structUnpackNode_;
                                    if (structUnpackNode__ != null) {
                                        return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value_, constructStructNode__, getStructNode__, structUnpackNode__);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The frame is forwarded because unpackFrom itself takes the VirtualFrame.
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            @SuppressWarnings("hiding")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    // If the first argument is a module but the fourth is not an Integer, no child
                    // is created and the state stays unchanged, so the next call goes through
                    // specialization again.
                    if (arg3Value instanceof Integer) {
                        int arg3Value_ = (int) (Integer) arg3Value;
                        ConstructStructNode constructStructNode__;
                        constructStructNode__ = (insert(ConstructStructNodeFactory.create()));
                        constructStructNode__ = Objects.requireNonNull(constructStructNode__,
                                        "Specialization 'unpackFrom(VirtualFrame, PythonModule, Object, Object, int, ConstructStructNode, GetStructNode, StructUnpackFromNode)' cache 'constructStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.constructStructNode_ = constructStructNode__;
                        GetStructNode getStructNode__;
                        getStructNode__ = (insert(GetStructNodeGen.create()));
                        getStructNode__ = Objects.requireNonNull(getStructNode__,
                                        "Specialization 'unpackFrom(VirtualFrame, PythonModule, Object, Object, int, ConstructStructNode, GetStructNode, StructUnpackFromNode)' cache 'getStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getStructNode_ = getStructNode__;
                        StructUnpackFromNode structUnpackNode__;
                        // The StructUnpackFromNode comes from StructBuiltinsFactory and is
                        // inserted as this node's own child.
                        structUnpackNode__ = (insert(StructBuiltinsFactory.StructUnpackFromNodeFactory.create()));
                        structUnpackNode__ = Objects.requireNonNull(structUnpackNode__,
                                        "Specialization 'unpackFrom(VirtualFrame, PythonModule, Object, Object, int, ConstructStructNode, GetStructNode, StructUnpackFromNode)' cache 'structUnpackNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.structUnpackNode_ = structUnpackNode__;
                        state_0 = state_0 | 0b1 /* add-state_0 unpackFrom(VirtualFrame, PythonModule, Object, Object, int, ConstructStructNode, GetStructNode, StructUnpackFromNode) */;
                        state_0_ = state_0;
                        return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value_, constructStructNode__, getStructNode__, structUnpackNode__);
                    }
                }
                // Reports all four values; the Node array holds nulls because the arguments were
                // not produced by child nodes of this node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for IterUnpackNode, built without arguments; its execute entries take three values.
     */
    @GeneratedBy(IterUnpackNode.class)
    static final class IterUnpackNodeFactory implements NodeFactory<IterUnpackNode> {

        private IterUnpackNodeFactory() {
        }

        @Override
        public Class<IterUnpackNode> getNodeClass() {
            return IterUnpackNode.class;
        }

        @NeverDefault
        public static IterUnpackNode create() {
            return new IterUnpackNodeGen();
        }

        @Override
        public IterUnpackNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return StructModuleBuiltinsFactory.IterUnpackNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<IterUnpackNode> getInstance() {
            return ITER_UNPACK_NODE_FACTORY_INSTANCE;
        }

        private static final IterUnpackNodeFactory ITER_UNPACK_NODE_FACTORY_INSTANCE = new IterUnpackNodeFactory();

        /**
         * IterUnpackNode with one specialization, iterUnpack, using ConstructStructNode,
         * GetStructNode and a StructIterUnpackNode; it exposes two entry points that share one
         * state field and one set of children.
         */
        @GeneratedBy(IterUnpackNode.class)
        @SuppressWarnings("javadoc")
        static final class IterUnpackNodeGen extends IterUnpackNode {

            @CompilationFinal private int state_0_;
            @Child private ConstructStructNode constructStructNode_;
            @Child private GetStructNode getStructNode_;
            @Child private StructIterUnpackNode iterUnpackNode_;

            private IterUnpackNodeGen() {
            }

            /**
             * execute1 and executeWithoutClinic have identical bodies: whichever is called first
             * specializes the node, and the other then finds the bit set and uses the same
             * children.
             */
            @SuppressWarnings("hiding")
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 iterUnpack(VirtualFrame, PythonModule, Object, Object, ConstructStructNode, GetStructNode, StructIterUnpackNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        ConstructStructNode constructStructNode__ = this.constructStructNode_;
                        if (constructStructNode__ != null) {
                            GetStructNode getStructNode__ = this.getStructNode_;
                            if (getStructNode__ != null) {
                                StructIterUnpackNode iterUnpackNode__ = this.iterUnpackNode_;
                                if (iterUnpackNode__ != null) {
                                    return iterUnpack(frameValue, arg0Value_, arg1Value, arg2Value, constructStructNode__, getStructNode__, iterUnpackNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Second entry point; only the first argument is checked, so the second and third
             * values reach iterUnpack as they are.
             */
            @SuppressWarnings("hiding")
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 iterUnpack(VirtualFrame, PythonModule, Object, Object, ConstructStructNode, GetStructNode, StructIterUnpackNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        ConstructStructNode constructStructNode__ = this.constructStructNode_;
                        if (constructStructNode__ != null) {
                            GetStructNode getStructNode__ = this.getStructNode_;
                            if (getStructNode__ != null) {
                                StructIterUnpackNode iterUnpackNode__ = this.iterUnpackNode_;
                                if (iterUnpackNode__ != null) {
                                    return iterUnpack(frameValue, arg0Value_, arg1Value, arg2Value, constructStructNode__, getStructNode__, iterUnpackNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Children are created in the order ConstructStructNode, GetStructNode,
             * StructIterUnpackNode; on a non-module first argument nothing is created and
             * UnsupportedSpecializationException is thrown.
             */
            @SuppressWarnings("hiding")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    ConstructStructNode constructStructNode__;
                    constructStructNode__ = (insert(ConstructStructNodeFactory.create()));
                    constructStructNode__ = Objects.requireNonNull(constructStructNode__,
                                    "Specialization 'iterUnpack(VirtualFrame, PythonModule, Object, Object, ConstructStructNode, GetStructNode, StructIterUnpackNode)' cache 'constructStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.constructStructNode_ = constructStructNode__;
                    GetStructNode getStructNode__;
                    getStructNode__ = (insert(GetStructNodeGen.create()));
                    getStructNode__ = Objects.requireNonNull(getStructNode__,
                                    "Specialization 'iterUnpack(VirtualFrame, PythonModule, Object, Object, ConstructStructNode, GetStructNode, StructIterUnpackNode)' cache 'getStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getStructNode_ = getStructNode__;
                    StructIterUnpackNode iterUnpackNode__;
                    // StructIterUnpackNode obtained from StructBuiltinsFactory and owned by this
                    // node as a child.
                    iterUnpackNode__ = (insert(StructBuiltinsFactory.StructIterUnpackNodeFactory.create()));
                    iterUnpackNode__ = Objects.requireNonNull(iterUnpackNode__,
                                    "Specialization 'iterUnpack(VirtualFrame, PythonModule, Object, Object, ConstructStructNode, GetStructNode, StructIterUnpackNode)' cache 'iterUnpackNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.iterUnpackNode_ = iterUnpackNode__;
                    state_0 = state_0 | 0b1 /* add-state_0 iterUnpack(VirtualFrame, PythonModule, Object, Object, ConstructStructNode, GetStructNode, StructIterUnpackNode) */;
                    state_0_ = state_0;
                    return iterUnpack(frameValue, arg0Value_, arg1Value, arg2Value, constructStructNode__, getStructNode__, iterUnpackNode__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for UnpackNode, built without arguments; its execute entries take three values.
     */
    @GeneratedBy(UnpackNode.class)
    static final class UnpackNodeFactory implements NodeFactory<UnpackNode> {

        private UnpackNodeFactory() {
        }

        @Override
        public Class<UnpackNode> getNodeClass() {
            return UnpackNode.class;
        }

        @NeverDefault
        public static UnpackNode create() {
            return new UnpackNodeGen();
        }

        @Override
        public UnpackNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return StructModuleBuiltinsFactory.UnpackNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<UnpackNode> getInstance() {
            return UNPACK_NODE_FACTORY_INSTANCE;
        }

        private static final UnpackNodeFactory UNPACK_NODE_FACTORY_INSTANCE = new UnpackNodeFactory();

        /**
         * UnpackNode with one specialization, unpack; its children are created in the order
         * GetStructNode, ConstructStructNode, StructUnpackNode, matching the parameter order of
         * unpack.
         */
        @GeneratedBy(UnpackNode.class)
        @SuppressWarnings("javadoc")
        static final class UnpackNodeGen extends UnpackNode {

            @CompilationFinal private int state_0_;
            @Child private GetStructNode getStructNode_;
            @Child private ConstructStructNode constructStructNode_;
            @Child private StructUnpackNode structUnpackNode_;

            private UnpackNodeGen() {
            }

            /**
             * As in IterUnpackNodeGen, both entry points run the same guard and share the state,
             * so either one may trigger specialization.
             */
            @SuppressWarnings("hiding")
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 unpack(VirtualFrame, PythonModule, Object, Object, GetStructNode, ConstructStructNode, StructUnpackNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        GetStructNode getStructNode__ = this.getStructNode_;
                        if (getStructNode__ != null) {
                            ConstructStructNode constructStructNode__ = this.constructStructNode_;
                            if (constructStructNode__ != null) {
                                StructUnpackNode structUnpackNode__ = this.structUnpackNode_;
                                if (structUnpackNode__ != null) {
                                    return unpack(frameValue, arg0Value_, arg1Value, arg2Value, getStructNode__, constructStructNode__, structUnpackNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            @SuppressWarnings("hiding")
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 unpack(VirtualFrame, PythonModule, Object, Object, GetStructNode, ConstructStructNode, StructUnpackNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        GetStructNode getStructNode__ = this.getStructNode_;
                        if (getStructNode__ != null) {
                            ConstructStructNode constructStructNode__ = this.constructStructNode_;
                            if (constructStructNode__ != null) {
                                StructUnpackNode structUnpackNode__ = this.structUnpackNode_;
                                if (structUnpackNode__ != null) {
                                    return unpack(frameValue, arg0Value_, arg1Value, arg2Value, getStructNode__, constructStructNode__, structUnpackNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Only the first argument is type-checked; for a PythonModule the three children are
             * inserted, the bit is set and unpack runs, otherwise
             * UnsupportedSpecializationException reports the three values.
             */
            @SuppressWarnings("hiding")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    GetStructNode getStructNode__;
                    getStructNode__ = (insert(GetStructNodeGen.create()));
                    getStructNode__ = Objects.requireNonNull(getStructNode__,
                                    "Specialization 'unpack(VirtualFrame, PythonModule, Object, Object, GetStructNode, ConstructStructNode, StructUnpackNode)' cache 'getStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getStructNode_ = getStructNode__;
                    ConstructStructNode constructStructNode__;
                    constructStructNode__ = (insert(ConstructStructNodeFactory.create()));
                    constructStructNode__ = Objects.requireNonNull(constructStructNode__,
                                    "Specialization 'unpack(VirtualFrame, PythonModule, Object, Object, GetStructNode, ConstructStructNode, StructUnpackNode)' cache 'constructStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.constructStructNode_ = constructStructNode__;
                    StructUnpackNode structUnpackNode__;
                    // StructUnpackNode taken from StructBuiltinsFactory and inserted as this
                    // node's child.
                    structUnpackNode__ = (insert(StructBuiltinsFactory.StructUnpackNodeFactory.create()));
                    structUnpackNode__ = Objects.requireNonNull(structUnpackNode__,
                                    "Specialization 'unpack(VirtualFrame, PythonModule, Object, Object, GetStructNode, ConstructStructNode, StructUnpackNode)' cache 'structUnpackNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.structUnpackNode_ = structUnpackNode__;
                    state_0 = state_0 | 0b1 /* add-state_0 unpack(VirtualFrame, PythonModule, Object, Object, GetStructNode, ConstructStructNode, StructUnpackNode) */;
                    state_0_ = state_0;
                    return unpack(frameValue, arg0Value_, arg1Value, arg2Value, getStructNode__, constructStructNode__, structUnpackNode__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for PackIntoNode; unlike the parameterless factories it is built from an array of
     * ReadArgumentNode that supply its five execute values.
     */
    @GeneratedBy(PackIntoNode.class)
    static final class PackIntoNodeFactory implements NodeFactory<PackIntoNode> {

        private PackIntoNodeFactory() {
        }

        @Override
        public Class<PackIntoNode> getNodeClass() {
            return PackIntoNode.class;
        }

        /**
         * Never returns null; a null array is accepted and yields a node whose five argument
         * children are all null.
         */
        @NeverDefault
        public static PackIntoNode create(ReadArgumentNode[] arguments) {
            return new PackIntoNodeGen(arguments);
        }

        /**
         * Accepts exactly one argument that is null or a ReadArgumentNode[]; createNode(new
         * ReadArgumentNode[5]) passes this check, while createNode() or createNode(a, b) throws
         * IllegalArgumentException.
         */
        @Override
        public PackIntoNode createNode(Object... arguments) {
            if (arguments.length == 1 && ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return StructModuleBuiltinsFactory.PackIntoNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Five ReadArgumentNode entries, one per value read in execute.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The node is constructed from one ReadArgumentNode[] parameter.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        static NodeFactory<PackIntoNode> getInstance() {
            return PACK_INTO_NODE_FACTORY_INSTANCE;
        }

        private static final PackIntoNodeFactory PACK_INTO_NODE_FACTORY_INSTANCE = new PackIntoNodeFactory();

        /**
         * PackIntoNode that reads its own arguments through five ReadArgumentNode children and
         * dispatches to packInto, which needs a PythonModule first, an Integer fourth and an
         * Object[] fifth value.
         */
        @GeneratedBy(PackIntoNode.class)
        @SuppressWarnings("javadoc")
        static final class PackIntoNodeGen extends PackIntoNode {

            /**
             * Children reading the argument values in positional order; each one is executed on
             * every call.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            /**
             * Bit 0b1 means packInto is active and its three helper children are installed.
             */
            @CompilationFinal private int state_0_;
            @Child private ConstructStructNode constructStructNode_;
            @Child private GetStructNode getStructNode_;
            @Child private StructPackIntoNode structPackNode_;

            /**
             * Copies at most the first five entries; a shorter array leaves the remaining children
             * null, and since execute calls all five, the array needs at least five entries before
             * the node runs.
             */
            private PackIntoNodeGen(ReadArgumentNode[] arguments) {
                // Passes the array through createCasts, declared by PackIntoNode, before splitting
                // it into fields; PackNodeGen has no such step.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                this.arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
                this.arguments4_ = arguments_ != null && 4 < arguments_.length ? arguments_[4] : null;
            }

            /**
             * Reads all five argument values before looking at the state; on the first call
             * specialization then receives these values, so no argument child runs twice.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 packInto(VirtualFrame, PythonModule, Object, Object, int, Object[], ConstructStructNode, GetStructNode, StructPackIntoNode) */ && arguments0Value_ instanceof PythonModule) {
                        PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                        if (arguments3Value_ instanceof Integer) {
                            int arguments3Value__ = (int) (Integer) arguments3Value_;
                            // The fifth value must be an Object[]; any other type, for instance a
                            // Java List, misses the fast path and fails specialization.
                            if (arguments4Value_ instanceof Object[]) {
                                Object[] arguments4Value__ = (Object[]) arguments4Value_;
                                ConstructStructNode constructStructNode__ = this.constructStructNode_;
                                if (constructStructNode__ != null) {
                                    GetStructNode getStructNode__ = this.getStructNode_;
                                    if (getStructNode__ != null) {
                                        StructPackIntoNode structPackNode__ = this.structPackNode_;
                                        if (structPackNode__ != null) {
                                            return packInto(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value__, arguments4Value__, constructStructNode__, getStructNode__,
                                                            structPackNode__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Specialization receives the values already read, so the argument children are
                // not executed a second time on this call.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Checks PythonModule, Integer and Object[] in that order; only when all three hold
             * are the three children inserted and bit 0b1 set.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PythonModule) {
                    PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                    if (arguments3Value instanceof Integer) {
                        int arguments3Value_ = (int) (Integer) arguments3Value;
                        if (arguments4Value instanceof Object[]) {
                            Object[] arguments4Value_ = (Object[]) arguments4Value;
                            ConstructStructNode constructStructNode__;
                            constructStructNode__ = (insert(ConstructStructNodeFactory.create()));
                            constructStructNode__ = Objects.requireNonNull(constructStructNode__,
                                            "Specialization 'packInto(VirtualFrame, PythonModule, Object, Object, int, Object[], ConstructStructNode, GetStructNode, StructPackIntoNode)' cache 'constructStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.constructStructNode_ = constructStructNode__;
                            GetStructNode getStructNode__;
                            getStructNode__ = (insert(GetStructNodeGen.create()));
                            getStructNode__ = Objects.requireNonNull(getStructNode__,
                                            "Specialization 'packInto(VirtualFrame, PythonModule, Object, Object, int, Object[], ConstructStructNode, GetStructNode, StructPackIntoNode)' cache 'getStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.getStructNode_ = getStructNode__;
                            StructPackIntoNode structPackNode__;
                            // Unlike the other builtin nodes, StructPackIntoNode is obtained
                            // through its own static create rather than through
                            // StructBuiltinsFactory.
                            structPackNode__ = (insert(StructPackIntoNode.create()));
                            structPackNode__ = Objects.requireNonNull(structPackNode__,
                                            "Specialization 'packInto(VirtualFrame, PythonModule, Object, Object, int, Object[], ConstructStructNode, GetStructNode, StructPackIntoNode)' cache 'structPackNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.structPackNode_ = structPackNode__;
                            state_0 = state_0 | 0b1 /* add-state_0 packInto(VirtualFrame, PythonModule, Object, Object, int, Object[], ConstructStructNode, GetStructNode, StructPackIntoNode) */;
                            this.state_0_ = state_0;
                            return packInto(frameValue, arguments0Value_, arguments1Value, arguments2Value, arguments3Value_, arguments4Value_, constructStructNode__, getStructNode__,
                                            structPackNode__);
                        }
                    }
                }
                // Here the arguments do come from child nodes, so those children are passed along
                // with the values for the error report.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_}, arguments0Value, arguments1Value,
                                arguments2Value, arguments3Value, arguments4Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for PackNode, built from a ReadArgumentNode array that supplies its three argument
     * readers.
     */
    @GeneratedBy(PackNode.class)
    static final class PackNodeFactory implements NodeFactory<PackNode> {

        private PackNodeFactory() {
        }

        @Override
        public Class<PackNode> getNodeClass() {
            return PackNode.class;
        }

        @NeverDefault
        public static PackNode create(ReadArgumentNode[] arguments) {
            return new PackNodeGen(arguments);
        }

        /**
         * Same rule as PackIntoNodeFactory: exactly one argument that is null or a
         * ReadArgumentNode[], otherwise IllegalArgumentException.
         */
        @Override
        public PackNode createNode(Object... arguments) {
            if (arguments.length == 1 && ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return StructModuleBuiltinsFactory.PackNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        static NodeFactory<PackNode> getInstance() {
            return PACK_NODE_FACTORY_INSTANCE;
        }

        private static final PackNodeFactory PACK_NODE_FACTORY_INSTANCE = new PackNodeFactory();

        /**
         * PackNode reading three values through argument children and dispatching to pack when the
         * first is a PythonModule and the third an Object[]; the second is passed as Object.
         */
        @GeneratedBy(PackNode.class)
        @SuppressWarnings("javadoc")
        static final class PackNodeGen extends PackNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @CompilationFinal private int state_0_;
            @Child private ConstructStructNode constructStructNode_;
            @Child private GetStructNode getStructNode_;
            @Child private StructPackNode structPackNode_;

            /**
             * Takes the array entries as they are, without any cast step; execute calls all three
             * children, so the array needs at least three entries.
             */
            private PackNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * All three argument children run before the state check; the fast path then requires
             * the module type and an Object[] third value.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 pack(VirtualFrame, PythonModule, Object, Object[], ConstructStructNode, GetStructNode, StructPackNode) */ && arguments0Value_ instanceof PythonModule) {
                        PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                        if (arguments2Value_ instanceof Object[]) {
                            Object[] arguments2Value__ = (Object[]) arguments2Value_;
                            ConstructStructNode constructStructNode__ = this.constructStructNode_;
                            if (constructStructNode__ != null) {
                                GetStructNode getStructNode__ = this.getStructNode_;
                                if (getStructNode__ != null) {
                                    StructPackNode structPackNode__ = this.structPackNode_;
                                    if (structPackNode__ != null) {
                                        return pack(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, constructStructNode__, getStructNode__, structPackNode__);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Creates ConstructStructNode, GetStructNode and a StructPackNode from
             * StructBuiltinsFactory, each behind a store-store fence, then sets bit 0b1; a type
             * mismatch throws with the argument children and values.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PythonModule) {
                    PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                    if (arguments2Value instanceof Object[]) {
                        Object[] arguments2Value_ = (Object[]) arguments2Value;
                        ConstructStructNode constructStructNode__;
                        constructStructNode__ = (insert(ConstructStructNodeFactory.create()));
                        constructStructNode__ = Objects.requireNonNull(constructStructNode__,
                                        "Specialization 'pack(VirtualFrame, PythonModule, Object, Object[], ConstructStructNode, GetStructNode, StructPackNode)' cache 'constructStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.constructStructNode_ = constructStructNode__;
                        GetStructNode getStructNode__;
                        getStructNode__ = (insert(GetStructNodeGen.create()));
                        getStructNode__ = Objects.requireNonNull(getStructNode__,
                                        "Specialization 'pack(VirtualFrame, PythonModule, Object, Object[], ConstructStructNode, GetStructNode, StructPackNode)' cache 'getStructNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getStructNode_ = getStructNode__;
                        StructPackNode structPackNode__;
                        structPackNode__ = (insert(StructBuiltinsFactory.StructPackNodeFactory.create()));
                        structPackNode__ = Objects.requireNonNull(structPackNode__,
                                        "Specialization 'pack(VirtualFrame, PythonModule, Object, Object[], ConstructStructNode, GetStructNode, StructPackNode)' cache 'structPackNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.structPackNode_ = structPackNode__;
                        state_0 = state_0 | 0b1 /* add-state_0 pack(VirtualFrame, PythonModule, Object, Object[], ConstructStructNode, GetStructNode, StructPackNode) */;
                        this.state_0_ = state_0;
                        return pack(frameValue, arguments0Value_, arguments1Value, arguments2Value_, constructStructNode__, getStructNode__, structPackNode__);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * GetStructNode with three specializations chosen by the second argument: doCachedString for a
     * TruffleString and doCachedBytes for a PBytes, each keeping one cached PStruct, and doGeneric
     * for any value, which replaces both cached ones once active.
     */
    @GeneratedBy(GetStructNode.class)
    @SuppressWarnings("javadoc")
    static final class GetStructNodeGen extends GetStructNode {

        /**
         * Field updaters for the two cache fields; executeAndSpecialize uses them for volatile
         * reads and compareAndSet so that two threads specializing at once do not overwrite each
         * other's entry.
         */
        static final InlineSupport.ReferenceField<StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData> CACHED_STRING_CACHE_UPDATER =
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cachedString_cache", StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData.class);
        static final InlineSupport.ReferenceField<StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData> CACHED_BYTES_CACHE_UPDATER =
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cachedBytes_cache", StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData.class);
        /**
         * Bit 0b1 is doCachedString, 0b10 doGeneric, 0b100 doCachedBytes; setting 0b10 clears the
         * other two, so the generic bit never coexists with a cached one.
         */
        @CompilationFinal private int state_0_;
        /**
         * At most one entry, holding the cached string format, its equality node and a weak
         * reference to the PStruct; null when never filled or after doGeneric took over.
         */
        @Child @UnsafeAccessedField private StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData cachedString_cache;
        @Child @UnsafeAccessedField private StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData cachedBytes_cache;
        /**
         * Set only when doGeneric becomes active and never cleared afterwards.
         */
        @Child private ReadAttributeFromObjectNode generic_readAttributeFromObjectNode_;

        private GetStructNodeGen() {
        }

        /**
         * Tries the cached string, then the cached bytes, then the generic specialization; a cache
         * hit also requires the weakly held PStruct to be alive, otherwise control drops to
         * executeAndSpecialize.
         */
        @Override
        PStruct execute(PythonModule arg0Value, Object arg1Value, ConstructStructNode arg2Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doCachedString(PythonModule, TruffleString, ConstructStructNode, TruffleString, EqualNode, PStruct) */ && arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData s0_ = cachedString_cache;
                    if ((s0_ != null)) {
                        // Assertion-only check on the isSingleContext guard, which the cached
                        // entries were created under but which the fast path does not evaluate
                        // again.
                        assert DSLSupport.assertIdempotence(isSingleContext());
                        if (eq(arg1Value_, s0_.cachedFormat_, s0_.eqNode_)) {
                            // A cleared weak reference counts as a miss. Example: with "i" cached
                            // and its PStruct collected, a call with "i" falls through to
                            // executeAndSpecialize, which cannot reuse the slot and switches the
                            // node to doGeneric.
                            PStruct cachedStruct__ = s0_.weakCachedStructGen__.get();
                            if (cachedStruct__ != null) {
                                return doCachedString(arg0Value, arg1Value_, arg2Value, s0_.cachedFormat_, s0_.eqNode_, cachedStruct__);
                            }
                        }
                    }
                }
                // The bytes cache also needs the cached buffer library to accept this PBytes
                // before its contents are compared.
                if ((state_0 & 0b100) != 0 /* is-state_0 doCachedBytes(PythonModule, PBytes, ConstructStructNode, PythonBufferAccessLibrary, byte[], PStruct) */ && arg1Value instanceof PBytes) {
                    PBytes arg1Value_1 = (PBytes) arg1Value;
                    StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData s1_ = cachedBytes_cache;
                    if ((s1_ != null) && (s1_.bufferLib_.accepts(arg1Value_1))) {
                        assert DSLSupport.assertIdempotence(isSingleContext());
                        // Compares by content: a fresh copy of the argument's bytes is checked
                        // with Arrays.equals against the cached array, so two distinct PBytes with
                        // equal contents share one cached PStruct.
                        if (Arrays.equals(s1_.bufferLib_.getCopiedByteArray(arg1Value_1), s1_.cachedFormat_)) {
                            PStruct cachedStruct__1 = s1_.weakCachedStructGen__.get();
                            if (cachedStruct__1 != null) {
                                return doCachedBytes(arg0Value, arg1Value_1, arg2Value, s1_.bufferLib_, s1_.cachedFormat_, cachedStruct__1);
                            }
                        }
                    }
                }
                // doGeneric has no type guard, so once active it takes any second argument that
                // reaches it.
                if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(PythonModule, Object, ConstructStructNode, ReadAttributeFromObjectNode) */) {
                    ReadAttributeFromObjectNode readAttributeFromObjectNode__ = this.generic_readAttributeFromObjectNode_;
                    if (readAttributeFromObjectNode__ != null) {
                        return doGeneric(arg0Value, arg1Value, arg2Value, readAttributeFromObjectNode__);
                    }
                }
            }
            // Also reached on the first call and whenever every active specialization missed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Tries to fill the string or bytes slot while doGeneric is inactive; otherwise, or when a
         * slot cannot be used, installs doGeneric. Example: a first call with "i" caches it, a
         * later call with "2h" finds the single slot taken and turns the node generic for good.
         */
        private PStruct executeAndSpecialize(PythonModule arg0Value, Object arg1Value, ConstructStructNode arg2Value) {
            int state_0 = state_0_;
            TruffleWeakReference<PStruct> weakCachedStructGen__2 = null;
            PStruct cachedStruct__2 = null;
            // Once doGeneric is active no cached entry is ever created again.
            if ((state_0 & 0b10) == 0 /* is-not-state_0 doGeneric(PythonModule, Object, ConstructStructNode, ReadAttributeFromObjectNode) */) {
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    // Retry loop: when compareAndSet fails because another thread changed the slot
                    // meanwhile, the lookup restarts from a fresh volatile read.
                    while (true) {
                        int count0_ = 0;
                        StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData s0_ = CACHED_STRING_CACHE_UPDATER.getVolatile(this);
                        StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData s0_original = s0_;
                        if (s0_ != null) {
                            assert DSLSupport.assertIdempotence(isSingleContext());
                            if (eq(arg1Value_, s0_.cachedFormat_, s0_.eqNode_)) {
                                weakCachedStructGen__2 = s0_.weakCachedStructGen__;
                                cachedStruct__2 = weakCachedStructGen__2.get();
                                // A matching format whose PStruct was collected is treated like a
                                // different format: it counts against the limit of one, so no new
                                // entry replaces it.
                                if (cachedStruct__2 == null) {
                                    count0_++;
                                    s0_ = null;
                                }
                            } else {
                                count0_++;
                                s0_ = null;
                            }
                        }
                        // A new entry is made only when the slot was empty (count still 0) and the
                        // context is single; outside a single context formats are never cached and
                        // the call ends in doGeneric.
                        if (s0_ == null && count0_ < (1) && (isSingleContext())) {
                            TruffleString cachedFormat__ = (arg1Value_);
                            TruffleString.EqualNode eqNode__ = (insert(TruffleString.EqualNode.create()));
                            if (eq(arg1Value_, cachedFormat__, eqNode__)) {
                                // The PStruct is built through getStructInternal with the
                                // ConstructStructNode, and only a weak reference to it is stored
                                // in the entry, while the strong result is used for this call.
                                weakCachedStructGen__2 = (new TruffleWeakReference<PStruct>(getStructInternal(arg0Value, arg1Value_, arg2Value)));
                                cachedStruct__2 = weakCachedStructGen__2.get();
                                if (cachedStruct__2 != null) {
                                    // The data node is filled completely before compareAndSet
                                    // publishes it, so a reader that sees the entry finds all its
                                    // fields set.
                                    s0_ = insert(new StructModuleBuiltinsFactory.GetStructNodeGen.CachedStringData());
                                    s0_.weakCachedStructGen__ = weakCachedStructGen__2;
                                    s0_.cachedFormat_ = cachedFormat__;
                                    s0_.eqNode_ = (s0_.insert((eqNode__)));
                                    s0_.eqNode_ = Objects.requireNonNull(s0_.eqNode_,
                                                    "Specialization 'doCachedString(PythonModule, TruffleString, ConstructStructNode, TruffleString, EqualNode, PStruct)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    // Losing the race discards this entry and restarts the loop,
                                    // which then sees the other thread's entry.
                                    if (!CACHED_STRING_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                        continue;
                                    }
                                    state_0 = state_0 | 0b1 /* add-state_0 doCachedString(PythonModule, TruffleString, ConstructStructNode, TruffleString, EqualNode, PStruct) */;
                                    state_0_ = state_0;
                                }
                            }
                        }
                        // Uses the entry found or just created; when none exists, control
                        // continues to the bytes check and then to doGeneric.
                        if (s0_ != null) {
                            return doCachedString(arg0Value, arg1Value_, arg2Value, s0_.cachedFormat_, s0_.eqNode_, cachedStruct__2);
                        }
                        break;
                    }
                }
                // Same scheme as the string slot, keyed by byte content and by the buffer library
                // that accepted the original object.
                if (arg1Value instanceof PBytes) {
                    PBytes arg1Value_1 = (PBytes) arg1Value;
                    while (true) {
                        int count1_ = 0;
                        StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData s1_ = CACHED_BYTES_CACHE_UPDATER.getVolatile(this);
                        StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData s1_original = s1_;
                        if (s1_ != null) {
                            // A library that does not accept the new PBytes counts as a miss, just
                            // like differing content.
                            if (s1_.bufferLib_.accepts(arg1Value_1)) {
                                assert DSLSupport.assertIdempotence(isSingleContext());
                                if (Arrays.equals(s1_.bufferLib_.getCopiedByteArray(arg1Value_1), s1_.cachedFormat_)) {
                                    weakCachedStructGen__2 = s1_.weakCachedStructGen__;
                                    cachedStruct__2 = weakCachedStructGen__2.get();
                                    if (cachedStruct__2 == null) {
                                        count1_++;
                                        s1_ = null;
                                    }
                                } else {
                                    count1_++;
                                    s1_ = null;
                                }
                            } else {
                                count1_++;
                                s1_ = null;
                            }
                        }
                        // Creates a buffer library specialized for this object and copies its
                        // bytes as the cache key.
                        if (s1_ == null && count1_ < (1) && (isSingleContext())) {
                            PythonBufferAccessLibrary bufferLib__ = (insert(StructModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg1Value_1)));
                            byte[] cachedFormat__1 = (bufferLib__.getCopiedByteArray(arg1Value_1));
                            // The copied array becomes the key kept in the entry; later lookups
                            // copy the argument again and compare contents.
                            if (Arrays.equals(bufferLib__.getCopiedByteArray(arg1Value_1), cachedFormat__1)) {
                                weakCachedStructGen__2 = (new TruffleWeakReference<PStruct>(getStructInternal(arg0Value, arg1Value_1, arg2Value)));
                                cachedStruct__2 = weakCachedStructGen__2.get();
                                if (cachedStruct__2 != null) {
                                    s1_ = insert(new StructModuleBuiltinsFactory.GetStructNodeGen.CachedBytesData());
                                    s1_.weakCachedStructGen__ = weakCachedStructGen__2;
                                    s1_.bufferLib_ = (s1_.insert((bufferLib__)));
                                    s1_.bufferLib_ = Objects.requireNonNull(s1_.bufferLib_,
                                                    "Specialization 'doCachedBytes(PythonModule, PBytes, ConstructStructNode, PythonBufferAccessLibrary, byte[], PStruct)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.cachedFormat_ = (cachedFormat__1);
                                    // Same retry rule as the string slot: a failed compareAndSet
                                    // restarts the bytes lookup.
                                    if (!CACHED_BYTES_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                        continue;
                                    }
                                    state_0 = state_0 | 0b100 /* add-state_0 doCachedBytes(PythonModule, PBytes, ConstructStructNode, PythonBufferAccessLibrary, byte[], PStruct) */;
                                    state_0_ = state_0;
                                }
                            }
                        }
                        if (s1_ != null) {
                            return doCachedBytes(arg0Value, arg1Value_1, arg2Value, s1_.bufferLib_, s1_.cachedFormat_, cachedStruct__2);
                        }
                        break;
                    }
                }
            }
            // Generic path for anything the caches could not take, such as a format of another
            // type, a second distinct format, a collected struct, or any call outside a single
            // context.
            ReadAttributeFromObjectNode readAttributeFromObjectNode__ = (insert(ReadAttributeFromObjectNode.create()));
            readAttributeFromObjectNode__ = Objects.requireNonNull(readAttributeFromObjectNode__,
                            "Specialization 'doGeneric(PythonModule, Object, ConstructStructNode, ReadAttributeFromObjectNode)' cache 'readAttributeFromObjectNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.generic_readAttributeFromObjectNode_ = readAttributeFromObjectNode__;
            // Dropping both caches together with their bits means doGeneric serves every later
            // call, including formats that were cached before.
            this.cachedString_cache = null;
            this.cachedBytes_cache = null;
            // 0xfffffffe clears bit 0b1 and 0xfffffffb clears bit 0b100, the two cached
            // specializations.
            state_0 = state_0 & 0xfffffffe /* remove-state_0 doCachedString(PythonModule, TruffleString, ConstructStructNode, TruffleString, EqualNode, PStruct) */;
            state_0 = state_0 & 0xfffffffb /* remove-state_0 doCachedBytes(PythonModule, PBytes, ConstructStructNode, PythonBufferAccessLibrary, byte[], PStruct) */;
            state_0 = state_0 | 0b10 /* add-state_0 doGeneric(PythonModule, Object, ConstructStructNode, ReadAttributeFromObjectNode) */;
            state_0_ = state_0;
            return doGeneric(arg0Value, arg1Value, arg2Value, readAttributeFromObjectNode__);
        }

        /**
         * MONOMORPHIC when exactly one bit is set, POLYMORPHIC when both cached specializations
         * are active together.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit and is zero only when one bit is set; e.g.
                // 0b100 gives 0b100 & 0b011 = 0, while 0b101 gives 0b100.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Only way to obtain a GetStructNode here; no NodeFactory exists for it, so getFactories
         * does not list it.
         */
        @NeverDefault
        public static GetStructNode create() {
            return new StructModuleBuiltinsFactory.GetStructNodeGen();
        }

        /**
         * Entry of the string slot, inserted as a child so its equality node is adopted into the
         * tree; its fields are set once before publication.
         */
        @GeneratedBy(GetStructNode.class)
        @DenyReplace
        private static final class CachedStringData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Weak so that the cache alone never keeps a PStruct alive.
             */
            @CompilationFinal TruffleWeakReference<PStruct> weakCachedStructGen__;
            /**
             * Format compared against each later argument through eqNode_.
             */
            @CompilationFinal TruffleString cachedFormat_;
            @Child TruffleString.EqualNode eqNode_;

            CachedStringData() {
            }

            /**
             * Data nodes report NONE so they do not count as specializations in cost reports.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }

        /**
         * Entry of the bytes slot, holding the buffer library that accepted the original PBytes
         * and the copied byte key.
         */
        @GeneratedBy(GetStructNode.class)
        @DenyReplace
        private static final class CachedBytesData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal TruffleWeakReference<PStruct> weakCachedStructGen__;
            @Child PythonBufferAccessLibrary bufferLib_;
            /**
             * The dimensions attribute makes the array elements compilation-final too, so compiled
             * code may treat the key bytes as constants; the array is not written after
             * publication.
             */
            @CompilationFinal(dimensions = 1) byte[] cachedFormat_;

            CachedBytesData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }

    /**
     * Public factory for ConstructStructNode, built without arguments; the node's frame-less
     * execute returns a PStruct.
     */
    @GeneratedBy(ConstructStructNode.class)
    public static final class ConstructStructNodeFactory implements NodeFactory<ConstructStructNode> {

        private ConstructStructNodeFactory() {
        }

        @Override
        public Class<ConstructStructNode> getNodeClass() {
            return ConstructStructNode.class;
        }

        @NeverDefault
        public static ConstructStructNode create() {
            return new ConstructStructNodeGen();
        }

        @Override
        public ConstructStructNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return StructModuleBuiltinsFactory.ConstructStructNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, one for each execute argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Public, while the other getInstance methods are package-private, so code outside this
         * class can obtain this factory.
         */
        public static NodeFactory<ConstructStructNode> getInstance() {
            return CONSTRUCT_STRUCT_NODE_FACTORY_INSTANCE;
        }

        private static final ConstructStructNodeFactory CONSTRUCT_STRUCT_NODE_FACTORY_INSTANCE = new ConstructStructNodeFactory();

        /**
         * ConstructStructNode with five specializations chosen by the second argument: ASCII
         * TruffleString, PString, PBytes with a cached library, PBytes with the uncached library,
         * and a fallback for any other value that is not an ASCII TruffleString.
         */
        @GeneratedBy(ConstructStructNode.class)
        @SuppressWarnings("javadoc")
        public static final class ConstructStructNodeGen extends ConstructStructNode {

            /**
             * Updater for the state bits of the inlined CastToTruffleStringNode, which live in
             * Struct1Data rather than in this node.
             */
            private static final InlineSupport.StateField STRUCT1__CONSTRUCT_STRUCT_NODE_STRUCT1_STATE_0_UPDATER = InlineSupport.StateField.create(Struct1Data.lookup_(), "struct1_state_0_");
            /**
             * Volatile-read and compareAndSet access for the caches that can be filled
             * concurrently; struct1_cache has no updater because it is assigned directly.
             */
            static final InlineSupport.ReferenceField<StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data> STRUCT0_CACHE_UPDATER =
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "struct0_cache", StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data.class);
            static final InlineSupport.ReferenceField<StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data> STRUCT2_CACHE_UPDATER =
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "struct2_cache", StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data.class);
            static final InlineSupport.ReferenceField<StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data> FALLBACK0_CACHE_UPDATER =
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "fallback0_cache", StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data.class);
            /**
             * Bits: 0b1 ASCII TruffleString, 0b10 PString, 0b100 PBytes with cached library,
             * 0b1000 PBytes with uncached library, 0b10000 fallback. Setting 0b1000 clears 0b100.
             */
            @CompilationFinal private int state_0_;
            @Child @UnsafeAccessedField private StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data struct0_cache;
            @Child private StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct1Data struct1_cache;
            @Child @UnsafeAccessedField private StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data struct2_cache;
            @Child @UnsafeAccessedField private StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data fallback0_cache;
            /**
             * CastToTruffleStringNode inlined into Struct1Data: its state uses the 8 bits starting
             * at bit 0 of struct1_state_0_ and its three node references live in the three field
             * slots, so it only works with a Struct1Data passed as inlining target.
             */
            private static final CastToTruffleStringNode INLINED_STRUCT1_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class,
                            STRUCT1__CONSTRUCT_STRUCT_NODE_STRUCT1_STATE_0_UPDATER.subUpdater(0, 8),
                            InlineSupport.ReferenceField.create(Struct1Data.lookup_(), "struct1_castToTruffleStringNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Struct1Data.lookup_(), "struct1_castToTruffleStringNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(Struct1Data.lookup_(), "struct1_castToTruffleStringNode__field3_", Node.class)));

            private ConstructStructNodeGen() {
            }

            /**
             * Frame-taking entry point that tries each active specialization in bit order.
             * ExplodeLoop lets compiled code unroll the walks over the Struct0Data and
             * Fallback0Data chains.
             */
            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 struct(Object, TruffleString, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode) */ && arg1Value instanceof TruffleString) {
                        TruffleString arg1Value_ = (TruffleString) arg1Value;
                        // Walks the chain until an entry's GetCodeRangeNode finds the string
                        // ASCII; for a non-ASCII string no entry matches and the checks move on.
                        for (StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data s0_ = this.struct0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (ASCIIUtils.isAscii(arg1Value_, s0_.getCodeRangeNode_)) {
                                return struct(arg0Value, arg1Value_, s0_.copyToByteArrayNode_, s0_.switchEncodingNode_, s0_.getCodeRangeNode_);
                            }
                        }
                    }
                    // PString has one shared entry with no further guard, so once installed it
                    // handles every PString.
                    if ((state_0 & 0b10) != 0 /* is-state_0 struct(Object, PString, Node, CastToTruffleStringNode, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode) */ && arg1Value instanceof PString) {
                        PString arg1Value_1 = (PString) arg1Value;
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct1Data s1_ = this.struct1_cache;
                        if (s1_ != null) {
                            // The Struct1Data itself is the inlining target, giving the inlined
                            // cast node access to its state and fields.
                            Node inliningTarget__ = s1_;
                            return struct(arg0Value, arg1Value_1, inliningTarget__, INLINED_STRUCT1_CAST_TO_TRUFFLE_STRING_NODE_, s1_.copyToByteArrayNode_, s1_.switchEncodingNode_, s1_.getCodeRangeNode_);
                        }
                    }
                    // 0b1100 tests both PBytes bits in one step before each is checked on its own.
                    if ((state_0 & 0b1100) != 0 /* is-state_0 struct(Object, PBytes, PythonBufferAccessLibrary), struct(Object, PBytes, PythonBufferAccessLibrary) */ && arg1Value instanceof PBytes) {
                        PBytes arg1Value_2 = (PBytes) arg1Value;
                        if ((state_0 & 0b100) != 0 /* is-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */) {
                            StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data s2_ = this.struct2_cache;
                            if ((s2_ != null) && (s2_.bufferLib_.accepts(arg1Value_2))) {
                                return struct(arg0Value, arg1Value_2, s2_.bufferLib_);
                            }
                        }
                        // With the uncached variant active, the call goes through the boundary
                        // method instead of staying in compiled code.
                        if ((state_0 & 0b1000) != 0 /* is-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */) {
                            return struct3Boundary(state_0, arg0Value, arg1Value_2);
                        }
                    }
                    // Fallback guard in full: not a PBytes, not a PString, and not an ASCII
                    // TruffleString; a non-ASCII TruffleString lands here.
                    if ((state_0 & 0b10000) != 0 /* is-state_0 fallback(Object, Object, GetCodeRangeNode) */ && !PGuards.isPBytes(arg1Value) && !PGuards.isPString(arg1Value)) {
                        for (StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data s4_ = this.fallback0_cache; s4_ != null; s4_ = s4_.next_) {
                            if (!ConstructStructNode.isAsciiTruffleString(arg1Value, s4_.getCodeRangeNode_)) {
                                return fallback(arg0Value, arg1Value, s4_.getCodeRangeNode_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Boundary so the uncached library call is not compiled into the caller. This node is
             * set as the encapsulating node for the call and the previous one is restored in
             * finally, even when struct throws.
             */
            @TruffleBoundary
            private Object struct3Boundary(int state_0, Object arg0Value, PBytes arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonBufferAccessLibrary bufferLib__ = StructModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg1Value_);
                    return struct(arg0Value, arg1Value_, bufferLib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Frame-less entry point returning PStruct, with the same dispatch as the
             * Object-returning execute but using struct3Boundary0 for the uncached bytes path.
             */
            @ExplodeLoop
            @Override
            public PStruct execute(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 struct(Object, TruffleString, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode) */ && arg1Value instanceof TruffleString) {
                        TruffleString arg1Value_ = (TruffleString) arg1Value;
                        for (StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data s0_ = this.struct0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (ASCIIUtils.isAscii(arg1Value_, s0_.getCodeRangeNode_)) {
                                return struct(arg0Value, arg1Value_, s0_.copyToByteArrayNode_, s0_.switchEncodingNode_, s0_.getCodeRangeNode_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 struct(Object, PString, Node, CastToTruffleStringNode, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode) */ && arg1Value instanceof PString) {
                        PString arg1Value_1 = (PString) arg1Value;
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct1Data s1_ = this.struct1_cache;
                        if (s1_ != null) {
                            Node inliningTarget__ = s1_;
                            return struct(arg0Value, arg1Value_1, inliningTarget__, INLINED_STRUCT1_CAST_TO_TRUFFLE_STRING_NODE_, s1_.copyToByteArrayNode_, s1_.switchEncodingNode_, s1_.getCodeRangeNode_);
                        }
                    }
                    if ((state_0 & 0b1100) != 0 /* is-state_0 struct(Object, PBytes, PythonBufferAccessLibrary), struct(Object, PBytes, PythonBufferAccessLibrary) */ && arg1Value instanceof PBytes) {
                        PBytes arg1Value_2 = (PBytes) arg1Value;
                        if ((state_0 & 0b100) != 0 /* is-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */) {
                            StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data s2_ = this.struct2_cache;
                            if ((s2_ != null) && (s2_.bufferLib_.accepts(arg1Value_2))) {
                                return struct(arg0Value, arg1Value_2, s2_.bufferLib_);
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */) {
                            return struct3Boundary0(state_0, arg0Value, arg1Value_2);
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-state_0 fallback(Object, Object, GetCodeRangeNode) */ && !PGuards.isPBytes(arg1Value) && !PGuards.isPString(arg1Value)) {
                        for (StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data s4_ = this.fallback0_cache; s4_ != null; s4_ = s4_.next_) {
                            if (!ConstructStructNode.isAsciiTruffleString(arg1Value, s4_.getCodeRangeNode_)) {
                                return fallback(arg0Value, arg1Value, s4_.getCodeRangeNode_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Same as struct3Boundary, typed to return PStruct for the frame-less entry point.
             */
            @TruffleBoundary
            private PStruct struct3Boundary0(int state_0, Object arg0Value, PBytes arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonBufferAccessLibrary bufferLib__ = StructModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg1Value_);
                    return struct(arg0Value, arg1Value_, bufferLib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Tries TruffleString, PString, PBytes and fallback in that order, creating data nodes
             * as needed; a value that no specialization can take throws
             * UnsupportedSpecializationException.
             */
            private PStruct executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    while (true) {
                        int count0_ = 0;
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data s0_ = STRUCT0_CACHE_UPDATER.getVolatile(this);
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data s0_original = s0_;
                        // Skips and counts entries whose guard rejects the string; count0_ is then
                        // compared against the limit of three.
                        while (s0_ != null && !(ASCIIUtils.isAscii(arg1Value_, s0_.getCodeRangeNode_))) {
                            count0_++;
                            s0_ = s0_.next_;
                        }
                        if (s0_ == null) {
                            TruffleString.GetCodeRangeNode getCodeRangeNode__ = (insert(TruffleString.GetCodeRangeNode.create()));
                            // A new entry is added only when the string is ASCII and fewer than
                            // three entries were skipped; a non-ASCII string creates nothing here
                            // and continues to the fallback.
                            if ((ASCIIUtils.isAscii(arg1Value_, getCodeRangeNode__)) && count0_ < (3)) {
                                // Each new entry links to the previous head, so the newest entry
                                // is tried first.
                                s0_ = (insert(new StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data(s0_original)));
                                TruffleString.CopyToByteArrayNode copyToByteArrayNode__ = (s0_.insert(TruffleString.CopyToByteArrayNode.create()));
                                copyToByteArrayNode__ = Objects.requireNonNull(copyToByteArrayNode__,
                                                "Specialization 'struct(Object, TruffleString, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode)' cache 'copyToByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.copyToByteArrayNode_ = copyToByteArrayNode__;
                                TruffleString.SwitchEncodingNode switchEncodingNode__ = (s0_.insert(TruffleString.SwitchEncodingNode.create()));
                                switchEncodingNode__ = Objects.requireNonNull(switchEncodingNode__,
                                                "Specialization 'struct(Object, TruffleString, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.switchEncodingNode_ = switchEncodingNode__;
                                s0_.getCodeRangeNode_ = (s0_.insert((getCodeRangeNode__)));
                                s0_.getCodeRangeNode_ = Objects.requireNonNull(s0_.getCodeRangeNode_,
                                                "Specialization 'struct(Object, TruffleString, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode)' cache 'getCodeRangeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                // If another thread changed the head meanwhile, the new entry is
                                // dropped and the lookup restarts.
                                if (!STRUCT0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1 /* add-state_0 struct(Object, TruffleString, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode) */;
                                this.state_0_ = state_0;
                            }
                        }
                        if (s0_ != null) {
                            return struct(arg0Value, arg1Value_, s0_.copyToByteArrayNode_, s0_.switchEncodingNode_, s0_.getCodeRangeNode_);
                        }
                        break;
                    }
                }
                // Stays null unless the PString branch assigns it.
                Node inliningTarget__ = null;
                if (arg1Value instanceof PString) {
                    PString arg1Value_1 = (PString) arg1Value;
                    StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct1Data s1_;
                    // Replaces struct1_cache outright; this branch is only reached while bit 0b10
                    // is clear, since once it is set the fast path takes every PString.
                    s1_ = (insert(new StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct1Data()));
                    inliningTarget__ = s1_;
                    TruffleString.CopyToByteArrayNode copyToByteArrayNode__1 = (s1_.insert(TruffleString.CopyToByteArrayNode.create()));
                    copyToByteArrayNode__1 = Objects.requireNonNull(copyToByteArrayNode__1,
                                    "Specialization 'struct(Object, PString, Node, CastToTruffleStringNode, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode)' cache 'copyToByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.copyToByteArrayNode_ = copyToByteArrayNode__1;
                    TruffleString.SwitchEncodingNode switchEncodingNode__1 = (s1_.insert(TruffleString.SwitchEncodingNode.create()));
                    switchEncodingNode__1 = Objects.requireNonNull(switchEncodingNode__1,
                                    "Specialization 'struct(Object, PString, Node, CastToTruffleStringNode, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.switchEncodingNode_ = switchEncodingNode__1;
                    TruffleString.GetCodeRangeNode getCodeRangeNode__1 = (s1_.insert(TruffleString.GetCodeRangeNode.create()));
                    getCodeRangeNode__1 = Objects.requireNonNull(getCodeRangeNode__1,
                                    "Specialization 'struct(Object, PString, Node, CastToTruffleStringNode, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode)' cache 'getCodeRangeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s1_.getCodeRangeNode_ = getCodeRangeNode__1;
                    // All three child nodes are installed before struct1_cache is published.
                    VarHandle.storeStoreFence();
                    this.struct1_cache = s1_;
                    state_0 = state_0 | 0b10 /* add-state_0 struct(Object, PString, Node, CastToTruffleStringNode, CopyToByteArrayNode, SwitchEncodingNode, GetCodeRangeNode) */;
                    this.state_0_ = state_0;
                    return struct(arg0Value, arg1Value_1, inliningTarget__, INLINED_STRUCT1_CAST_TO_TRUFFLE_STRING_NODE_, copyToByteArrayNode__1, switchEncodingNode__1, getCodeRangeNode__1);
                }
                if (arg1Value instanceof PBytes) {
                    PBytes arg1Value_2 = (PBytes) arg1Value;
                    // Once the uncached variant is active, no cached library is created again for
                    // any PBytes.
                    if ((state_0 & 0b1000) == 0 /* is-not-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */) {
                        while (true) {
                            int count2_ = 0;
                            StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data s2_ = STRUCT2_CACHE_UPDATER.getVolatile(this);
                            StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data s2_original = s2_;
                            // A cached library that rejects this object counts as one miss; with a
                            // limit of one no second library is created.
                            if (s2_ != null && !(s2_.bufferLib_.accepts(arg1Value_2))) {
                                count2_++;
                                s2_ = null;
                            }
                            // Only an empty slot gets a new library; a rejected one sends the call
                            // to the uncached variant below.
                            if (s2_ == null && count2_ < (1)) {
                                s2_ = insert(new StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct2Data());
                                PythonBufferAccessLibrary bufferLib__ = (s2_.insert((StructModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg1Value_2))));
                                bufferLib__ = Objects.requireNonNull(bufferLib__,
                                                "Specialization 'struct(Object, PBytes, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s2_.bufferLib_ = bufferLib__;
                                if (!STRUCT2_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b100 /* add-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */;
                                this.state_0_ = state_0;
                            }
                            if (s2_ != null) {
                                return struct(arg0Value, arg1Value_2, s2_.bufferLib_);
                            }
                            break;
                        }
                    }
                    // Uncached path, reached when the cached library rejected the object: it
                    // fetches the uncached library, drops struct2_cache, swaps bit 0b100 for
                    // 0b1000 and runs struct.
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // Runs with this node as encapsulating node, matching what struct3Boundary
                        // does on later calls.
                        bufferLib__ = StructModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg1Value_2);
                        this.struct2_cache = null;
                        state_0 = state_0 & 0xfffffffb /* remove-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */;
                        state_0 = state_0 | 0b1000 /* add-state_0 struct(Object, PBytes, PythonBufferAccessLibrary) */;
                        this.state_0_ = state_0;
                        return struct(arg0Value, arg1Value_2, bufferLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Any value that is neither PBytes nor PString, including a non-ASCII
                // TruffleString, may take the fallback.
                if (!PGuards.isPBytes(arg1Value) && !PGuards.isPString(arg1Value)) {
                    while (true) {
                        int count4_ = 0;
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data s4_ = FALLBACK0_CACHE_UPDATER.getVolatile(this);
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data s4_original = s4_;
                        // Entries are skipped while their guard reports an ASCII TruffleString; a
                        // non-ASCII value stops at the first entry.
                        while (s4_ != null && (ConstructStructNode.isAsciiTruffleString(arg1Value, s4_.getCodeRangeNode_))) {
                            count4_++;
                            s4_ = s4_.next_;
                        }
                        if (s4_ == null) {
                            TruffleString.GetCodeRangeNode getCodeRangeNode__2 = (insert(TruffleString.GetCodeRangeNode.create()));
                            // Adds an entry only for a value that is not an ASCII TruffleString
                            // and while fewer than three entries were skipped.
                            if (!(ConstructStructNode.isAsciiTruffleString(arg1Value, getCodeRangeNode__2)) && count4_ < (3)) {
                                s4_ = insert(new StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data(s4_original));
                                s4_.getCodeRangeNode_ = (s4_.insert((getCodeRangeNode__2)));
                                s4_.getCodeRangeNode_ = Objects.requireNonNull(s4_.getCodeRangeNode_,
                                                "Specialization 'fallback(Object, Object, GetCodeRangeNode)' cache 'getCodeRangeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                if (!FALLBACK0_CACHE_UPDATER.compareAndSet(this, s4_original, s4_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b10000 /* add-state_0 fallback(Object, Object, GetCodeRangeNode) */;
                                this.state_0_ = state_0;
                            }
                        }
                        // Uses the entry found or just added; if neither exists the loop ends and
                        // the exception below follows.
                        if (s4_ != null) {
                            return fallback(arg0Value, arg1Value, s4_.getCodeRangeNode_);
                        }
                        break;
                    }
                }
                // Reached when no specialization could take the value and no new entry could be
                // made.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * MONOMORPHIC only when one state bit is set and neither chain holds more than one
             * entry; two chained entries or two bits make it POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data s0_ = this.struct0_cache;
                        StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Fallback0Data s4_ = this.fallback0_cache;
                        if ((s0_ == null || s0_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Chain entry for the fallback specialization; each holds its own GetCodeRangeNode for
             * the ASCII test and links to the entry added before it.
             */
            @GeneratedBy(ConstructStructNode.class)
            @DenyReplace
            private static final class Fallback0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child Fallback0Data next_;
                @Child TruffleString.GetCodeRangeNode getCodeRangeNode_;

                Fallback0Data(Fallback0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Chain entry for ASCII TruffleString formats, carrying the copy, encoding-switch and
             * code-range nodes passed to struct.
             */
            @GeneratedBy(ConstructStructNode.class)
            @DenyReplace
            private static final class Struct0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data next_;
                @Child TruffleString.CopyToByteArrayNode copyToByteArrayNode_;
                @Child TruffleString.SwitchEncodingNode switchEncodingNode_;
                @Child TruffleString.GetCodeRangeNode getCodeRangeNode_;

                Struct0Data(StructModuleBuiltinsFactory.ConstructStructNodeFactory.ConstructStructNodeGen.Struct0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Single data node for PString formats; besides the three TruffleString nodes it hosts
             * the state and the three node slots of the inlined CastToTruffleStringNode.
             */
            @GeneratedBy(ConstructStructNode.class)
            @DenyReplace
            private static final class Struct1Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Bit storage for the inlined cast node, accessed through
                 * STRUCT1__CONSTRUCT_STRUCT_NODE_STRUCT1_STATE_0_UPDATER.
                 */
                @CompilationFinal @UnsafeAccessedField private int struct1_state_0_;
                @Child @UnsafeAccessedField private Node struct1_castToTruffleStringNode__field1_;
                @Child @UnsafeAccessedField private Node struct1_castToTruffleStringNode__field2_;
                @Child @UnsafeAccessedField private Node struct1_castToTruffleStringNode__field3_;
                @Child TruffleString.CopyToByteArrayNode copyToByteArrayNode_;
                @Child TruffleString.SwitchEncodingNode switchEncodingNode_;
                @Child TruffleString.GetCodeRangeNode getCodeRangeNode_;

                Struct1Data() {
                }

                /**
                 * Gives the static field updaters a lookup with access to this class's private
                 * fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Holder for the cached buffer library used while bit 0b100 is active.
             */
            @GeneratedBy(ConstructStructNode.class)
            @DenyReplace
            private static final class Struct2Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child PythonBufferAccessLibrary bufferLib_;

                Struct2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Resolved once and shared: create gives receiver-specialized libraries for the caches,
     * getUncached the version used on the uncached PBytes paths.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Lists the eight builtin factories, starting with ConstructStructNode; GetStructNode is not
     * among them. A new list is built on each call.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ConstructStructNodeFactory.getInstance(), PackNodeFactory.getInstance(), PackIntoNodeFactory.getInstance(), UnpackNodeFactory.getInstance(), IterUnpackNodeFactory.getInstance(),
                        UnpackFromNodeFactory.getInstance(), CalcSizeNodeFactory.getInstance(), ClearCacheNodeFactory.getInstance());
    }
}
