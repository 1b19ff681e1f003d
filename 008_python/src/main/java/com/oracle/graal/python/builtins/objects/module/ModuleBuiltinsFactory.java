/*
 * Five builtins on module objects are implemented here as specializing nodes (ModuleNode,
 * ModuleDirNode, ModuleDictNode, ModuleGetattritbuteNode, AnnotationsNode), each wrapped by a
 * NodeFactory singleton that getFactories hands out. Each node keeps a bitmask in stateBits
 * recording which specialization methods of its superclass are active. execute runs an active
 * specialization whose guards match, using cached child nodes. On a miss it leaves compiled code
 * and calls executeAndSpecialize, which creates and publishes the children, sets the bit and then
 * calls the method. Inlined helper nodes are static singletons that keep their per-node state in
 * bit ranges of the owner's state ints and in its @UnsafeAccessedField reference fields, so each
 * call passes `this` to them.
 */
package com.oracle.graal.python.builtins.objects.module;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.AnnotationsNode;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.ModuleDictNode;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.ModuleDirNode;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.ModuleGetattritbuteNode;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.ModuleGetattritbuteNode.HandleGetattrExceptionNode;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.ModuleNode;
import com.oracle.graal.python.builtins.objects.object.ObjectBuiltins.GetAttributeNode;
import com.oracle.graal.python.builtins.objects.str.StringNodes.CastToTruffleStringCheckedNode;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory.CastToTruffleStringCheckedNodeGen;
import com.oracle.graal.python.lib.PyDictGetItem;
import com.oracle.graal.python.lib.PyDictGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.builtins.ListNodes;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.expression.CoerceToBooleanNode;
import com.oracle.graal.python.nodes.expression.CoerceToBooleanNodeFactory;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNodeGen;
import com.oracle.graal.python.nodes.object.GetOrCreateDictNode;
import com.oracle.graal.python.nodes.object.GetOrCreateDictNodeGen;
import com.oracle.graal.python.nodes.object.SetDictNode;
import com.oracle.graal.python.nodes.object.SetDictNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactoryNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(ModuleBuiltins.class)
public final class ModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every node here; only ModuleDictNodeGen uses it, to create a
     * DynamicObjectLibrary bound to the first module it specializes on.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(ModuleBuiltins.ModuleNode.class)
    @SuppressWarnings("unused")
    public static final class ModuleNodeFactory implements NodeFactory<ModuleNode> {

        /**
         * Single instance returned by getInstance and listed by getFactories; the factory holds no
         * state, so one instance is enough.
         */
        private static final ModuleNodeFactory MODULE_NODE_FACTORY_INSTANCE = new ModuleNodeFactory();

        /**
         * Node for the three-argument call; there is one specialization, so the node is either
         * uninitialized or bound to it.
         */
        @GeneratedBy(ModuleNode.class)
        public static final class ModuleNodeGen extends ModuleNode {

            /**
             * Lets inlined helpers address sub-ranges of stateBits through a method-handle lookup
             * on this class, since they cannot reach the private field directly.
             */
            private static final InlineSupport.StateField STATE_0_ModuleNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            /**
             * Bit 0 marks the module specialization as active, and bits 1 to 7 belong to the
             * inlined GetOrCreateDictNode. Being compilation-final, compiled code folds it to a
             * constant, so every change goes through the deoptimizing executeAndSpecialize path.
             */
            @CompilationFinal @UnsafeAccessedField private int stateBits;
            /**
             * Reads the first call argument from the frame; the three argument children run in
             * order 0, 1, 2 on every execute, before any type check.
             */
            @Child private ReadArgumentNode arguments0;
            @Child private ReadArgumentNode arguments1;
            @Child private ReadArgumentNode arguments2;
            /**
             * The five writer children are null until the first successful specialization creates
             * them all together, and the fast path null-checks each one.
             */
            @Child private WriteAttributeToObjectNode writeName;
            @Child private WriteAttributeToObjectNode writeDoc;
            @Child private WriteAttributeToObjectNode writePackage;
            @Child private WriteAttributeToObjectNode writeLoader;
            @Child private WriteAttributeToObjectNode writeSpec;
            /**
             * The four reference slots hold the child nodes of the inlined GetOrCreateDictNode;
             * only INLINED_GET_DICT touches them, through the field handles below.
             */
            @Child @UnsafeAccessedField private Node getDict__field1_;
            @Child @UnsafeAccessedField private Node getDict__field2_;
            @Child @UnsafeAccessedField private Node getDict__field3_;
            @Child @UnsafeAccessedField private Node getDict__field4_;
            /**
             * One static instance serves every ModuleNodeGen, and its state is found through the
             * node passed with it. subUpdater(1, 7) is offset 1 with width 7, so it owns bits 1
             * through 7 and leaves bit 0 for the specialization flag.
             */
            private static final GetOrCreateDictNode INLINED_GET_DICT = GetOrCreateDictNodeGen.inline(InlineSupport.InlineTarget.create(GetOrCreateDictNode.class, STATE_0_ModuleNode_UPDATER.subUpdater(1, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "getDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "getDict__field4_", Node.class)));

            /**
             * A null array leaves all three argument children null. A shorter array fills only the
             * slots it has, so a two-element array leaves arguments2 null.
             */
            private ModuleNodeGen(ReadArgumentNode[] arguments) {
                // The array first goes through createCasts from ModuleNode, and the slots are
                // split from its result, not from the caller's array.
                ReadArgumentNode[] argumentNodes_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0 = argumentNodes_ == null || 0 >= argumentNodes_.length ? null : argumentNodes_[0];
                this.arguments1 = argumentNodes_ == null || 1 >= argumentNodes_.length ? null : argumentNodes_[1];
                this.arguments2 = argumentNodes_ == null || 2 >= argumentNodes_.length ? null : argumentNodes_[2];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once, so every check in this call works on the same snapshot
                // even if another thread specializes meanwhile.
                int state_0 = this.stateBits;
                // All three arguments are evaluated before dispatch, so their side effects happen
                // once, and the values are handed unchanged to executeAndSpecialize on a miss.
                Object arguments0Value_ = this.arguments0.execute(frameValue);
                Object arguments1Value_ = this.arguments1.execute(frameValue);
                Object arguments2Value_ = this.arguments2.execute(frameValue);
                // The fast path requires bit 0, a PythonModule first argument, a TruffleString
                // second argument and all five writers present; the third argument may be any
                // object.
                if ((state_0 & 0b1) != 0 /* is-active module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode) */
                                && arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    if (arguments1Value_ instanceof TruffleString) {
                        TruffleString arguments1Value__ = (TruffleString) arguments1Value_;
                        WriteAttributeToObjectNode writeName__ = this.writeName;
                        if (writeName__ != null) {
                            WriteAttributeToObjectNode writeDoc__ = this.writeDoc;
                            if (writeDoc__ != null) {
                                WriteAttributeToObjectNode writePackage__ = this.writePackage;
                                if (writePackage__ != null) {
                                    WriteAttributeToObjectNode writeLoader__ = this.writeLoader;
                                    if (writeLoader__ != null) {
                                        WriteAttributeToObjectNode writeSpec__ = this.writeSpec;
                                        if (writeSpec__ != null) {
                                            // `this` is passed as the inlining target so
                                            // INLINED_GET_DICT reads its state from this node's
                                            // stateBits and fields.
                                            return module(arguments0Value__, arguments1Value__, arguments2Value_, this, writeName__, writeDoc__, writePackage__, writeLoader__, writeSpec__, INLINED_GET_DICT);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Any miss lands here. Compiled code that assumed the old state is invalidated
                // before state changes, because stateBits and the children are compilation-final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * There is only one specialization, so this either activates it or throws. It runs
             * again only after a miss; a type mismatch throws without touching the cached writers.
             */
            private PNone executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = this.stateBits;
                if (arguments0Value instanceof PythonModule) {
                    PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                    if (arguments1Value instanceof TruffleString) {
                        TruffleString arguments1Value_ = (TruffleString) arguments1Value;
                        {
                            // insert adopts the new child into this node's tree, making it part of
                            // the AST before the field is published.
                            WriteAttributeToObjectNode writeName__ = this.insert(WriteAttributeToObjectNode.create());
                            // A null child would look the same as the uninitialized state that the
                            // fast path tests for, so a null result from create is rejected at
                            // once.
                            Objects.requireNonNull(writeName__,
                                            "Specialization 'module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode)' cache 'writeName' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // The fence orders the child's construction and adoption before the
                            // field store, so a thread that sees the non-null field also sees a
                            // fully built node.
                            VarHandle.storeStoreFence();
                            this.writeName = writeName__;
                            WriteAttributeToObjectNode writeDoc__ = this.insert(WriteAttributeToObjectNode.create());
                            Objects.requireNonNull(writeDoc__,
                                            "Specialization 'module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode)' cache 'writeDoc' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.writeDoc = writeDoc__;
                            WriteAttributeToObjectNode writePackage__ = this.insert(WriteAttributeToObjectNode.create());
                            Objects.requireNonNull(writePackage__,
                                            "Specialization 'module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode)' cache 'writePackage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.writePackage = writePackage__;
                            WriteAttributeToObjectNode writeLoader__ = this.insert(WriteAttributeToObjectNode.create());
                            Objects.requireNonNull(writeLoader__,
                                            "Specialization 'module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode)' cache 'writeLoader' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.writeLoader = writeLoader__;
                            WriteAttributeToObjectNode writeSpec__ = this.insert(WriteAttributeToObjectNode.create());
                            Objects.requireNonNull(writeSpec__,
                                            "Specialization 'module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode)' cache 'writeSpec' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.writeSpec = writeSpec__;
                            // Bit 0 is set only after all five writers are stored. A reader that
                            // still sees a null writer falls back to this method rather than
                            // calling module with a missing node.
                            state_0 = this.stateBits = state_0 | 0b1 /* add-active module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode) */;
                            return module(arguments0Value_, arguments1Value_, arguments2Value, this, writeName__, writeDoc__, writePackage__, writeLoader__, writeSpec__, INLINED_GET_DICT);
                        }
                    }
                }
                // Any first argument other than a PythonModule, or a second argument other than a
                // TruffleString, ends here. For example an int as the first argument is reported
                // together with the three argument nodes and their values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0, this.arguments1, this.arguments2}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) == 0 /* only-active module(PythonModule, TruffleString, Object, Node, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, WriteAttributeToObjectNode, GetOrCreateDictNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ModuleNodeFactory() {
        }

        @Override
        public Class<ModuleNode> getNodeClass() {
            return ModuleNode.class;
        }

        @Override
        public ModuleNode createNode(Object... arguments) {
            // Exactly one argument is accepted, either null or a ReadArgumentNode[]. createNode()
            // with no arguments, or createNode("x"), throws IllegalArgumentException.
            if (arguments.length != 1 || (arguments[0] != null && !(arguments[0] instanceof ReadArgumentNode[]))) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create((ReadArgumentNode[]) arguments[0]);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One construction signature is advertised: a single ReadArgumentNode[] parameter.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution signature lists the three argument children, matching arguments0 to
            // arguments2.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public static NodeFactory<ModuleNode> getInstance() {
            return MODULE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ModuleNode create(ReadArgumentNode[] arguments) {
            return new ModuleNodeGen(arguments);
        }

    }
    /**
     * Factory for the node with a single execute argument; its nodes take no constructor arguments
     * and read no frame arguments themselves.
     */
    @GeneratedBy(ModuleBuiltins.ModuleDirNode.class)
    @SuppressWarnings("unused")
    public static final class ModuleDirNodeFactory implements NodeFactory<ModuleDirNode> {

        /**
         * Shared singleton handed out by getInstance.
         */
        private static final ModuleDirNodeFactory MODULE_DIR_NODE_FACTORY_INSTANCE = new ModuleDirNodeFactory();

        @GeneratedBy(ModuleDirNode.class)
        public static final class ModuleDirNodeGen extends ModuleDirNode {

            /**
             * Bit 0 marks dir as active. subUpdater(1, 11) gives PyDictGetItem bits 1 to 11,
             * subUpdater(12, 5) gives the lookup bits 12 to 16, and bit 17 belongs to the inlined
             * PRaiseNode.Lazy.
             */
            private static final InlineSupport.StateField STATE_0_ModuleDirNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            @CompilationFinal @UnsafeAccessedField private int stateBits;
            /**
             * These five slots hold the child nodes of the inlined PyDictGetItem and are reached
             * only through INLINED_PY_DICT_GET_ITEM.
             */
            @Child @UnsafeAccessedField private Node pyDictGetItem__field1_;
            @Child @UnsafeAccessedField private Node pyDictGetItem__field2_;
            @Child @UnsafeAccessedField private Node pyDictGetItem__field3_;
            @Child @UnsafeAccessedField private Node pyDictGetItem__field4_;
            @Child @UnsafeAccessedField private Node pyDictGetItem__field5_;
            /**
             * Static and shared by every ModuleDirNodeGen; the `this` passed with it selects which
             * node's bits and fields it uses.
             */
            private static final PyDictGetItem INLINED_PY_DICT_GET_ITEM = PyDictGetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyDictGetItem.class, STATE_0_ModuleDirNode_UPDATER.subUpdater(1, 11), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "pyDictGetItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyDictGetItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyDictGetItem__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyDictGetItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyDictGetItem__field5_", Node.class)));
            /**
             * The two ordinary children are created together on the first call and null-checked on
             * the fast path.
             */
            @Child private ListNodes.ConstructListNode constructListNode;
            @Child private CallNode callNode;
            /**
             * These ten slots belong to the inlined PyObjectLookupAttr and are reached only
             * through INLINED_LOOKUP.
             */
            @Child @UnsafeAccessedField private Node lookup__field1_;
            @Child @UnsafeAccessedField private Node lookup__field2_;
            @Child @UnsafeAccessedField private Node lookup__field3_;
            @Child @UnsafeAccessedField private Node lookup__field4_;
            @Child @UnsafeAccessedField private Node lookup__field5_;
            @Child @UnsafeAccessedField private Node lookup__field6_;
            @Child @UnsafeAccessedField private Node lookup__field7_;
            @Child @UnsafeAccessedField private Node lookup__field8_;
            @Child @UnsafeAccessedField private Node lookup__field9_;
            @Child @UnsafeAccessedField private Node lookup__field10_;
            private static final PyObjectLookupAttr INLINED_LOOKUP = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_ModuleDirNode_UPDATER.subUpdater(12, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "lookup__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "lookup__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "lookup__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "lookup__field10_", Node.class)));
            /**
             * Single reference slot for the inlined PRaiseNode.Lazy, whose one state bit is bit
             * 17.
             */
            @Child @UnsafeAccessedField private Node raiseNode__field1_;
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_ModuleDirNode_UPDATER.subUpdater(17, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "raiseNode__field1_", Node.class)));

            private ModuleDirNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) != 0 /* is-active dir(VirtualFrame, PythonModule, Node, PyDictGetItem, ConstructListNode, CallNode, PyObjectLookupAttr, Lazy) */ && arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    ListNodes.ConstructListNode constructListNode__ = this.constructListNode;
                    if (constructListNode__ != null) {
                        CallNode callNode__ = this.callNode;
                        if (callNode__ != null) {
                            return ModuleDirNode.dir(frameValue, arg0Value_, this, INLINED_PY_DICT_GET_ITEM, constructListNode__, callNode__, INLINED_LOOKUP, INLINED_RAISE_NODE);
                        }
                    }
                }
                // On a miss, compiled code is dropped before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Any PythonModule activates dir; anything else is unsupported, because there is no
             * fallback specialization.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.stateBits;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    {
                        // Both children are created, adopted and fenced before bit 0 is set, the
                        // same publish order the other nodes in this file use.
                        ListNodes.ConstructListNode constructListNode__ = this.insert(ListNodes.ConstructListNode.create());
                        Objects.requireNonNull(constructListNode__,
                                        "Specialization 'dir(VirtualFrame, PythonModule, Node, PyDictGetItem, ConstructListNode, CallNode, PyObjectLookupAttr, Lazy)' cache 'constructListNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.constructListNode = constructListNode__;
                        CallNode callNode__ = this.insert(CallNode.create());
                        Objects.requireNonNull(callNode__,
                                        "Specialization 'dir(VirtualFrame, PythonModule, Node, PyDictGetItem, ConstructListNode, CallNode, PyObjectLookupAttr, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.callNode = callNode__;
                        // Setting bit 0 last means a concurrent fast path either sees both
                        // children or falls back here.
                        state_0 = this.stateBits = state_0 | 0b1 /* add-active dir(VirtualFrame, PythonModule, Node, PyDictGetItem, ConstructListNode, CallNode, PyObjectLookupAttr, Lazy) */;
                        return ModuleDirNode.dir(frameValue, arg0Value_, this, INLINED_PY_DICT_GET_ITEM, constructListNode__, callNode__, INLINED_LOOKUP, INLINED_RAISE_NODE);
                    }
                }
                // A non-module argument, such as a string, is reported with a one-slot node array
                // holding null, because this node has no child that produced the argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                // Only one specialization exists, so the cost is UNINITIALIZED or MONOMORPHIC.
                if ((state_0 & 0b1) == 0 /* only-active dir(VirtualFrame, PythonModule, Node, PyDictGetItem, ConstructListNode, CallNode, PyObjectLookupAttr, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ModuleDirNodeFactory() {
        }

        @Override
        public Class<ModuleDirNode> getNodeClass() {
            return ModuleDirNode.class;
        }

        @Override
        public ModuleDirNode createNode(Object... arguments) {
            // Nodes take no construction arguments; any argument at all is rejected.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One construction signature is advertised: the empty parameter list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry stands for the one execute argument.
            return Arrays.asList(Node.class);
        }

        public static NodeFactory<ModuleDirNode> getInstance() {
            return MODULE_DIR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ModuleDirNode create() {
            return new ModuleDirNodeGen();
        }

    }
    /**
     * Factory for the two-argument node whose first specializations split on whether the first
     * argument is a PythonModule or a PythonAbstractNativeObject.
     */
    @GeneratedBy(ModuleBuiltins.ModuleDictNode.class)
    @SuppressWarnings("unused")
    public static final class ModuleDictNodeFactory implements NodeFactory<ModuleDictNode> {

        private static final ModuleDictNodeFactory MODULE_DICT_NODE_FACTORY_INSTANCE = new ModuleDictNodeFactory();

        @GeneratedBy(ModuleDictNode.class)
        public static final class ModuleDictNodeGen extends ModuleDictNode {

            /**
             * Both updaters wrap the same stateBits int. SetDictNode is inlined through the first
             * and the native-object raise node through the second, in bit ranges that do not
             * overlap.
             */
            private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            private static final InlineSupport.StateField STATE_0_ModuleDictNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            /**
             * Bits 0 to 3 mark doManagedCachedShape, doManaged, doNativeObject and doError. Bits 4
             * to 7 belong to the inlined SetDictNode and bit 8 to the native-object raise node.
             */
            @CompilationFinal @UnsafeAccessedField private int stateBits;
            /**
             * Gives volatile reads and compare-and-set on managedCachedShape_cache, so the shape
             * cache can be installed without locks while other threads run the node.
             */
            static final InlineSupport.ReferenceField<ManagedCachedShapeData> MANAGED_CACHED_SHAPE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "managedCachedShape_cache", ManagedCachedShapeData.class);
            /**
             * Shared by the first three specializations; whichever activates first creates it, and
             * the later ones reuse it.
             */
            @Child private GetDictIfExistsNode getDict;
            @Child @UnsafeAccessedField private Node setDict_field1_;
            @Child @UnsafeAccessedField private Node setDict_field2_;
            /**
             * subUpdater(4, 4) covers bits 4 to 7. The two reference slots above hold the inlined
             * SetDictNode's children.
             */
            private static final SetDictNode INLINED_SET_DICT = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, STATE_0_UPDATER.subUpdater(4, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "setDict_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict_field2_", Node.class)));
            /**
             * Shared by doManagedCachedShape and doManaged, and created by whichever of them
             * activates first.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Holds the DynamicObjectLibrary for the one cached shape. It is null before the first
             * module call and again once doManaged has replaced the cached-shape specialization.
             */
            @Child @UnsafeAccessedField private ManagedCachedShapeData managedCachedShape_cache;
            @Child @UnsafeAccessedField private Node nativeObject_raiseNode__field1_;
            /**
             * subUpdater(8, 1) gives this inlined raise node bit 8; only doNativeObject receives
             * it.
             */
            private static final PRaiseNode.Lazy INLINED_NATIVE_OBJECT_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_ModuleDictNode_UPDATER.subUpdater(8, 1), InlineSupport.ReferenceField.create(
                            MethodHandles.lookup(), "nativeObject_raiseNode__field1_", Node.class)));
            /**
             * Used only by doError.
             */
            @Child private PRaiseNode fallback_raiseNode;
            /**
             * Returns false exactly when the arguments fit a module or native-object
             * specialization, meaning a PNone second argument that is the no-value marker together
             * with a PythonModule or PythonAbstractNativeObject first argument. Examples: (module,
             * no-value) gives false, while (module, some dict), (native object, None) and (string,
             * no-value) all give true.
             */
            private boolean fallbackGuard(Object arg0Value, Object arg1Value) {
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    if (PGuards.isNoValue(arg1Value)) {
                        if (arg0Value instanceof PythonModule) {
                            PythonModule arg0Value_ = (PythonModule) arg0Value;
                            return false;
                        }
                    }
                }
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    if (PGuards.isNoValue(arg1Value)) {
                        if (arg0Value instanceof PythonAbstractNativeObject) {
                            PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                            return false;
                        }
                    }
                }
                return true;
            }

            private ModuleDictNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The state is read once; every branch below tests this snapshot.
                int state_0 = this.stateBits;
                // When no specialization bit is set, the whole dispatch is skipped and the call
                // goes straight to specialization.
                if ((state_0 & 0b1111) != 0 /* is-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) || doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) || doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy) || doError(Object, Object, PRaiseNode) */) {
                    // The first three specializations all need a PNone second argument, so that
                    // type check is done once for them.
                    if ((state_0 & 0b111) != 0 /* is-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) || doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) || doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy) */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if ((state_0 & 0b11) != 0 /* is-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) || doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) */ && arg0Value instanceof PythonModule) {
                            PythonModule arg0Value_ = (PythonModule) arg0Value;
                            // The cached-shape path needs the cache entry, both shared children, a
                            // library that accepts this module and the no-value marker. If the
                            // library rejects the module, control falls through to doManaged if
                            // that is active.
                            if ((state_0 & 0b1) != 0 /* is-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) */) {
                                ManagedCachedShapeData s0_ = this.managedCachedShape_cache;
                                if (s0_ != null) {
                                    GetDictIfExistsNode getDict__ = this.getDict;
                                    if (getDict__ != null) {
                                        PythonObjectFactory factory__ = this.factory;
                                        if (factory__ != null) {
                                            // A DynamicObjectLibrary cached for one receiver
                                            // accepts only receivers compatible with it (in
                                            // Truffle, the same shape), so a module with another
                                            // shape misses here.
                                            if ((s0_.dynamicObjectLibrary_.accepts(arg0Value_)) && PGuards.isNoValue(arg1Value_)) {
                                                return doManagedCachedShape(arg0Value_, arg1Value_, this, getDict__, INLINED_SET_DICT, s0_.dynamicObjectLibrary_, factory__);
                                            }
                                        }
                                    }
                                }
                            }
                            // doManaged has no shape check and handles any module with the
                            // no-value marker.
                            if ((state_0 & 0b10) != 0 /* is-active doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) */) {
                                GetDictIfExistsNode getDict1 = this.getDict;
                                if (getDict1 != null) {
                                    PythonObjectFactory factory2 = this.factory;
                                    if (factory2 != null) {
                                        if (PGuards.isNoValue(arg1Value_)) {
                                            return doManaged(arg0Value_, arg1Value_, this, getDict1, INLINED_SET_DICT, factory2);
                                        }
                                    }
                                }
                            }
                        }
                        // Native objects take their own specialization, which shares getDict but
                        // uses its own raise node.
                        if ((state_0 & 0b100) != 0 /* is-active doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy) */ && arg0Value instanceof PythonAbstractNativeObject) {
                            PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                            GetDictIfExistsNode getDict2 = this.getDict;
                            if (getDict2 != null) {
                                if (PGuards.isNoValue(arg1Value_)) {
                                    return doNativeObject(arg0Value_, arg1Value_, this, getDict2, INLINED_NATIVE_OBJECT_RAISE_NODE);
                                }
                            }
                        }
                    }
                    // doError runs only when fallbackGuard confirms no other specialization fits.
                    // A (module, no-value) call while only doError is active therefore goes to
                    // specialization rather than raising.
                    if ((state_0 & 0b1000) != 0 /* is-active doError(Object, Object, PRaiseNode) */) {
                        PRaiseNode fallback_raiseNode__ = this.fallback_raiseNode;
                        if (fallback_raiseNode__ != null) {
                            if (fallbackGuard(arg0Value, arg1Value)) {
                                return doError(arg0Value, arg1Value, fallback_raiseNode__);
                            }
                        }
                    }
                }
                // No active specialization matched, so compiled code is invalidated before the
                // state is extended.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Specializations are tried in order: cached shape, doManaged, doNativeObject, and
             * finally doError for everything else.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = this.stateBits;
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    if (arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        ManagedCachedShapeData s0_;
                        // Once doManaged is active, the shape cache is never tried again, so the
                        // node cannot swing back to the narrower form.
                        if ((state_0 & 0b10) == 0 /* is-not-active doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) */) {
                            // The loop repeats only when the compare-and-set below loses to
                            // another thread; every other path leaves through the break.
                            while (true) {
                                // Counts rejected cache entries. The limit of 1 checked below
                                // means at most one cached shape ever exists.
                                int s0_iteration_ = 0;
                                // A volatile read, so an entry installed by another thread is seen
                                // together with its initialized fields.
                                s0_ = (ManagedCachedShapeData) MANAGED_CACHED_SHAPE_CACHE_UPDATER.getVolatile(this);
                                // The value read is kept as the expected value for the
                                // compare-and-set, so a concurrent change is detected.
                                ManagedCachedShapeData s0_original_ = s0_;
                                if (s0_ != null) {
                                    GetDictIfExistsNode getDict__ = this.getDict;
                                    if (getDict__ != null) {
                                        PythonObjectFactory factory__ = this.factory;
                                        // A missing factory is treated like a rejecting library:
                                        // the existing entry cannot be used, and it counts against
                                        // the limit.
                                        if (factory__ == null || !((s0_.dynamicObjectLibrary_.accepts(arg0Value_)) && PGuards.isNoValue(arg1Value_))) {
                                            s0_ = null;
                                            s0_iteration_++;
                                        }
                                    } else {
                                        s0_ = null;
                                        s0_iteration_++;
                                    }
                                }
                                if (s0_ == null) {
                                    // A new entry is made only if no existing entry was rejected.
                                    // Example: the first module call finds null with count 0 and
                                    // installs an entry. A later module of another shape is
                                    // rejected, the count becomes 1, no entry is made, and the
                                    // call falls through to doManaged.
                                    if (s0_iteration_ < 1 /* s0_ doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) */ && PGuards.isNoValue(arg1Value_)) {
                                        // The entry is adopted as a child of this node, and its
                                        // library is then adopted as the entry's child, so both
                                        // sit in the tree.
                                        s0_ = this.insert(new ManagedCachedShapeData());
                                        GetDictIfExistsNode getDict_shared = this.getDict;
                                        GetDictIfExistsNode getDict_;
                                        if (getDict_shared != null) {
                                            getDict_ = getDict_shared;
                                        } else {
                                            // A new getDict is adopted under the cache entry
                                            // rather than under this node, since it is created
                                            // while building that entry.
                                            getDict_ = s0_.insert(GetDictIfExistsNodeGen.create());
                                            if (getDict_ == null) {
                                                throw new IllegalStateException("Specialization 'doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory)' contains a shared cache with name 'getDict' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        // Shared fields are filled only while still null, so nodes
                                        // created by an earlier specialization are kept.
                                        if (this.getDict == null) {
                                            this.getDict = getDict_;
                                        }
                                        // The library is created for this particular module, which
                                        // is what ties the entry to that module's shape.
                                        DynamicObjectLibrary dynamicObjectLibrary__ = s0_.insert((DynamicObjectLibrary) (DYNAMIC_OBJECT_LIBRARY.create(arg0Value_)));
                                        Objects.requireNonNull(dynamicObjectLibrary__,
                                                        "Specialization 'doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory)' cache 'dynamicObjectLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s0_.dynamicObjectLibrary_ = dynamicObjectLibrary__;
                                        PythonObjectFactory factory_shared = this.factory;
                                        PythonObjectFactory factory_;
                                        if (factory_shared != null) {
                                            factory_ = factory_shared;
                                        } else {
                                            factory_ = s0_.insert(PythonObjectFactory.create());
                                            if (factory_ == null) {
                                                throw new IllegalStateException("Specialization 'doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.factory == null) {
                                            this.factory = factory_;
                                        }
                                        // The entry is published only if the field still holds the
                                        // originally read value; otherwise another thread changed
                                        // it, and the loop starts over with a fresh read.
                                        if (!MANAGED_CACHED_SHAPE_CACHE_UPDATER.compareAndSet(this, s0_original_, s0_)) {
                                            continue;
                                        }
                                        // Bit 0 is set only after the entry is published, so a
                                        // fast path that sees the bit finds the entry.
                                        state_0 = this.stateBits = state_0 | 0b1 /* add-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) */;
                                    }
                                }
                                break;
                            }
                        } else {
                            // With doManaged active, the cache is skipped entirely and s0_ stays
                            // null so the generic path runs.
                            s0_ = null;
                        }
                        if (s0_ != null) {
                            // Both shared fields are non-null here: they were either checked when
                            // an existing entry was accepted or filled just before the entry was
                            // published.
                            return doManagedCachedShape(arg0Value_, arg1Value_, this, this.getDict, INLINED_SET_DICT, s0_.dynamicObjectLibrary_, this.factory);
                        }
                        // The generic managed path handles any module with the no-value marker
                        // that the shape cache did not take.
                        if (PGuards.isNoValue(arg1Value_)) {
                            GetDictIfExistsNode getDict_shared1 = this.getDict;
                            GetDictIfExistsNode getDict1;
                            if (getDict_shared1 != null) {
                                getDict1 = getDict_shared1;
                            } else {
                                getDict1 = this.insert(GetDictIfExistsNodeGen.create());
                                if (getDict1 == null) {
                                    throw new IllegalStateException("Specialization 'doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory)' contains a shared cache with name 'getDict' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.getDict == null) {
                                // The fence keeps the child's construction ahead of its
                                // publication to other threads.
                                VarHandle.storeStoreFence();
                                this.getDict = getDict1;
                            }
                            PythonObjectFactory factory_shared2 = this.factory;
                            PythonObjectFactory factory2;
                            if (factory_shared2 != null) {
                                factory2 = factory_shared2;
                            } else {
                                factory2 = this.insert(PythonObjectFactory.create());
                                if (factory2 == null) {
                                    throw new IllegalStateException("Specialization 'doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory2;
                            }
                            // The shape entry is dropped and bit 0 cleared while bit 1 is set,
                            // because doManaged handles every case the cache did. For example a
                            // state of 0b0001 becomes 0b0010 and stays so.
                            this.managedCachedShape_cache = null;
                            state_0 = this.stateBits = state_0 & 0xfffffffe /* remove-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) */ | 0b10 /* add-active doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) */;
                            return doManaged(arg0Value_, arg1Value_, this, getDict1, INLINED_SET_DICT, factory2);
                        }
                    }
                    // Reached for a non-module first argument, or for a module whose second
                    // argument is not the no-value marker, in which case the native check also
                    // fails.
                    if (arg0Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                        if (PGuards.isNoValue(arg1Value_)) {
                            GetDictIfExistsNode getDict_shared2 = this.getDict;
                            GetDictIfExistsNode getDict2;
                            if (getDict_shared2 != null) {
                                getDict2 = getDict_shared2;
                            } else {
                                getDict2 = this.insert(GetDictIfExistsNodeGen.create());
                                if (getDict2 == null) {
                                    throw new IllegalStateException("Specialization 'doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy)' contains a shared cache with name 'getDict' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.getDict == null) {
                                VarHandle.storeStoreFence();
                                this.getDict = getDict2;
                            }
                            // Bit 2 is added next to any existing module bits, so module and
                            // native calls can both stay active.
                            state_0 = this.stateBits = state_0 | 0b100 /* add-active doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy) */;
                            return doNativeObject(arg0Value_, arg1Value_, this, getDict2, INLINED_NATIVE_OBJECT_RAISE_NODE);
                        }
                    }
                }
                {
                    // Every input the earlier branches declined ends here. Examples are (module, a
                    // non-PNone value), (module, a PNone that is not the no-value marker) and
                    // (int, anything).
                    PRaiseNode fallback_raiseNode__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(fallback_raiseNode__,
                                    "Specialization 'doError(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode = fallback_raiseNode__;
                    // Bit 3 marks doError active; from now on the fast path reaches it through
                    // fallbackGuard.
                    state_0 = this.stateBits = state_0 | 0b1000 /* add-active doError(Object, Object, PRaiseNode) */;
                    return doError(arg0Value, arg1Value, fallback_raiseNode__);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                // No bits set means UNINITIALIZED. Then x & (x-1) clears the lowest set bit: for
                // 0b0100, 0b0100 & 0b0011 is 0, so one bit is set and the cost is MONOMORPHIC. For
                // 0b1010, 0b1010 & 0b1001 is 0b1000, which is nonzero, so the cost is POLYMORPHIC.
                if ((state_0 & 0b1111) == 0 /* only-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) || doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) || doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy) || doError(Object, Object, PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b1111 & (state_0 & 0b1111) - 1) == 0 /* is-single-active doManagedCachedShape(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, DynamicObjectLibrary, PythonObjectFactory) || doManaged(PythonModule, PNone, Node, GetDictIfExistsNode, SetDictNode, PythonObjectFactory) || doNativeObject(PythonAbstractNativeObject, PNone, Node, GetDictIfExistsNode, Lazy) || doError(Object, Object, PRaiseNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(ModuleDictNode.class)
            @DenyReplace
            private static final class ManagedCachedShapeData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * The library bound to the cached module; its accepts method is the shape guard.
                 */
                @Child DynamicObjectLibrary dynamicObjectLibrary_;

                ManagedCachedShapeData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so this holder is not counted as a node of its own when costs
                    // are totalled.
                    return NodeCost.NONE;
                }

            }
        }

        private ModuleDictNodeFactory() {
        }

        @Override
        public Class<ModuleDictNode> getNodeClass() {
            return ModuleDictNode.class;
        }

        @Override
        public ModuleDictNode createNode(Object... arguments) {
            // Nodes take no construction arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries stand for the two execute arguments.
            return Arrays.asList(Node.class, Node.class);
        }

        public static NodeFactory<ModuleDictNode> getInstance() {
            return MODULE_DICT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ModuleDictNode create() {
            return new ModuleDictNodeGen();
        }

    }
    /**
     * Factory for the two-argument node that splits on whether the first argument is a
     * PythonModule; it also owns the helper node for exceptions raised during lookup.
     */
    @GeneratedBy(ModuleBuiltins.ModuleGetattritbuteNode.class)
    @SuppressWarnings("unused")
    public static final class ModuleGetattritbuteNodeFactory implements NodeFactory<ModuleGetattritbuteNode> {

        private static final ModuleGetattritbuteNodeFactory MODULE_GETATTRITBUTE_NODE_FACTORY_INSTANCE = new ModuleGetattritbuteNodeFactory();

        @GeneratedBy(ModuleGetattritbuteNode.class)
        public static final class ModuleGetattritbuteNodeGen extends ModuleGetattritbuteNode {

            /**
             * Bits 0 and 1 mark the module and the non-module getattribute specializations.
             * subUpdater(2, 11) gives the inlined key-cast node bits 2 to 12.
             */
            private static final InlineSupport.StateField STATE_0_ModuleGetattritbuteNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            @CompilationFinal @UnsafeAccessedField private int stateBits;
            /**
             * These three slots hold the children of the inlined CastToTruffleStringCheckedNode
             * and are used only on the module path.
             */
            @Child @UnsafeAccessedField private Node getattribute0_castKeyToStringNode__field1_;
            @Child @UnsafeAccessedField private Node getattribute0_castKeyToStringNode__field2_;
            @Child @UnsafeAccessedField private Node getattribute0_castKeyToStringNode__field3_;
            private static final CastToTruffleStringCheckedNode INLINED_GETATTRIBUTE0_CAST_KEY_TO_STRING_NODE = CastToTruffleStringCheckedNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToTruffleStringCheckedNode.class, STATE_0_ModuleGetattritbuteNode_UPDATER.subUpdater(2, 11), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getattribute0_castKeyToStringNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getattribute0_castKeyToStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getattribute0_castKeyToStringNode__field3_", Node.class)));
            /**
             * The module path's lookup child and exception-handler child are created together on
             * the first module call.
             */
            @Child private GetAttributeNode getattribute0_objectGetattrNode;
            @Child private HandleGetattrExceptionNode getattribute0_handleException;
            /**
             * Raise node for the non-module path, created only when a non-module first argument
             * arrives.
             */
            @Child private PRaiseNode getattribute1_raiseNode;

            private ModuleGetattritbuteNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.stateBits;
                // With neither bit set, the call goes straight to specialization.
                if ((state_0 & 0b11) != 0 /* is-active getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode) || getattribute(Object, Object, PRaiseNode) */) {
                    // The module path accepts any key object; converting it to a TruffleString is
                    // left to getattribute, using the inlined cast node.
                    if ((state_0 & 0b1) != 0 /* is-active getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode) */ && arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        GetAttributeNode getattribute0_objectGetattrNode__ = this.getattribute0_objectGetattrNode;
                        if (getattribute0_objectGetattrNode__ != null) {
                            HandleGetattrExceptionNode getattribute0_handleException__ = this.getattribute0_handleException;
                            if (getattribute0_handleException__ != null) {
                                return getattribute(frameValue, arg0Value_, arg1Value, this, INLINED_GETATTRIBUTE0_CAST_KEY_TO_STRING_NODE, getattribute0_objectGetattrNode__, getattribute0_handleException__);
                            }
                        }
                    }
                    // The non-module path re-checks PGuards.isPythonModule on every call, since
                    // the active bit alone does not prove the guard.
                    if ((state_0 & 0b10) != 0 /* is-active getattribute(Object, Object, PRaiseNode) */) {
                        PRaiseNode getattribute1_raiseNode__ = this.getattribute1_raiseNode;
                        if (getattribute1_raiseNode__ != null) {
                            if (!PGuards.isPythonModule(arg0Value)) {
                                return getattribute(arg0Value, arg1Value, getattribute1_raiseNode__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * A PythonModule instance takes the first specialization. Any value that
             * PGuards.isPythonModule rejects takes the raising one.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.stateBits;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    {
                        GetAttributeNode getattribute0_objectGetattrNode__ = this.insert(GetAttributeNode.create());
                        Objects.requireNonNull(getattribute0_objectGetattrNode__,
                                        "Specialization 'getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode)' cache 'objectGetattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getattribute0_objectGetattrNode = getattribute0_objectGetattrNode__;
                        // The handler is the nested HandleGetattrExceptionNodeGen below, built
                        // through its own create method.
                        HandleGetattrExceptionNode getattribute0_handleException__ = this.insert(HandleGetattrExceptionNodeGen.create());
                        Objects.requireNonNull(getattribute0_handleException__,
                                        "Specialization 'getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode)' cache 'handleException' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getattribute0_handleException = getattribute0_handleException__;
                        state_0 = this.stateBits = state_0 | 0b1 /* add-active getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode) */;
                        return getattribute(frameValue, arg0Value_, arg1Value, this, INLINED_GETATTRIBUTE0_CAST_KEY_TO_STRING_NODE, getattribute0_objectGetattrNode__, getattribute0_handleException__);
                    }
                } else if (!PGuards.isPythonModule(arg0Value)) {
                    PRaiseNode getattribute1_raiseNode__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(getattribute1_raiseNode__,
                                    "Specialization 'getattribute(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getattribute1_raiseNode = getattribute1_raiseNode__;
                    state_0 = this.stateBits = state_0 | 0b10 /* add-active getattribute(Object, Object, PRaiseNode) */;
                    return getattribute(arg0Value, arg1Value, getattribute1_raiseNode__);
                } else {
                    // Reached when the argument is not a PythonModule instance yet
                    // PGuards.isPythonModule accepts it, so neither guard holds; the exception
                    // reports both inputs with no child nodes.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                // Same bit count as the other nodes: zero bits means UNINITIALIZED, one bit
                // MONOMORPHIC, and both bits (0b11 & 0b10 is 0b10, nonzero) POLYMORPHIC.
                if ((state_0 & 0b11) == 0 /* only-active getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode) || getattribute(Object, Object, PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* is-single-active getattribute(VirtualFrame, PythonModule, Object, Node, CastToTruffleStringCheckedNode, GetAttributeNode, HandleGetattrExceptionNode) || getattribute(Object, Object, PRaiseNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        /**
         * Helper that receives the module, the key already cast to a TruffleString and the caught
         * PException. Its one specialization passes them on to
         * HandleGetattrExceptionNode.getattribute.
         */
        @GeneratedBy(HandleGetattrExceptionNode.class)
        protected static final class HandleGetattrExceptionNodeGen extends HandleGetattrExceptionNode {

            /**
             * State is split over two ints. In stateBits, bit 0 is the specialization, bits 1 to
             * 22 the attribute-error profile, 23 to 24 the condition profile, 25 to 30 the boolean
             * coercion and bit 31 the raise node, which is all 32 bits. That is why the name cast
             * needs stateBits1.
             */
            private static final InlineSupport.StateField STATE_0_HandleGetattrExceptionNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            @CompilationFinal @UnsafeAccessedField private int stateBits;
            /**
             * Only the inlined CastToTruffleStringNode uses this int, in bits 0 to 7.
             */
            @CompilationFinal @UnsafeAccessedField private int stateBits1;
            /**
             * These two slots belong to the inlined IsBuiltinObjectProfile
             * (INLINED_IS_ATTR_ERROR).
             */
            @Child @UnsafeAccessedField private Node isAttrError__field1_;
            @Child @UnsafeAccessedField private Node isAttrError__field2_;
            /**
             * The two ordinary children are created together on the first call and null-checked on
             * each later one.
             */
            @Child private ReadAttributeFromObjectNode readGetattr;
            @Child private CallNode callNode;
            /**
             * Single slot of the inlined CoerceToBooleanNode.YesNode.
             */
            @Child @UnsafeAccessedField private Node castToBooleanNode__field1_;
            /**
             * These two slots belong to the inlined name cast in stateBits1.
             */
            @Child @UnsafeAccessedField private Node castNameToStringNode__field1_;
            @Child @UnsafeAccessedField private Node castNameToStringNode__field2_;
            @Child @UnsafeAccessedField private Node raiseNode__field1_;

            private HandleGetattrExceptionNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, PythonModule module, TruffleString key, PException exception) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) != 0 /* is-active getattribute(VirtualFrame, PythonModule, TruffleString, PException, Node, IsBuiltinObjectProfile, ReadAttributeFromObjectNode, InlinedConditionProfile, CallNode, YesNode, CastToTruffleStringNode, Lazy) */) {
                    ReadAttributeFromObjectNode readGetattr__ = this.readGetattr;
                    if (readGetattr__ != null) {
                        CallNode callNode__ = this.callNode;
                        if (callNode__ != null) {
                            return HandleGetattrExceptionNode.getattribute(frameValue, module, key, exception, this, INLINED_IS_ATTR_ERROR, readGetattr__, INLINED_CUSTOM_GET_ATTR, callNode__, INLINED_CAST_TO_BOOLEAN_NODE, INLINED_CAST_NAME_TO_STRING_NODE, INLINED_RAISE_NODE);
                        }
                    }
                }
                // Only the first call, or a call that sees a child not yet published, reaches
                // this.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, module, key, exception);
            }

            /**
             * This cannot fail on argument types, so there is no unsupported-specialization
             * branch; it always creates both children and runs the handler.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, PythonModule module, TruffleString key, PException exception) {
                int state_0 = this.stateBits;
                {
                    ReadAttributeFromObjectNode readGetattr__ = this.insert(ReadAttributeFromObjectNode.create());
                    Objects.requireNonNull(readGetattr__,
                                    "Specialization 'getattribute(VirtualFrame, PythonModule, TruffleString, PException, Node, IsBuiltinObjectProfile, ReadAttributeFromObjectNode, InlinedConditionProfile, CallNode, YesNode, CastToTruffleStringNode, Lazy)' cache 'readGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.readGetattr = readGetattr__;
                    CallNode callNode__ = this.insert(CallNode.create());
                    Objects.requireNonNull(callNode__,
                                    "Specialization 'getattribute(VirtualFrame, PythonModule, TruffleString, PException, Node, IsBuiltinObjectProfile, ReadAttributeFromObjectNode, InlinedConditionProfile, CallNode, YesNode, CastToTruffleStringNode, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callNode = callNode__;
                    // Bit 0 is set after both children are fenced and stored, the same publish
                    // order as elsewhere.
                    state_0 = this.stateBits = state_0 | 0b1 /* add-active getattribute(VirtualFrame, PythonModule, TruffleString, PException, Node, IsBuiltinObjectProfile, ReadAttributeFromObjectNode, InlinedConditionProfile, CallNode, YesNode, CastToTruffleStringNode, Lazy) */;
                    return HandleGetattrExceptionNode.getattribute(frameValue, module, key, exception, this, INLINED_IS_ATTR_ERROR, readGetattr__, INLINED_CUSTOM_GET_ATTR, callNode__, INLINED_CAST_TO_BOOLEAN_NODE, INLINED_CAST_NAME_TO_STRING_NODE, INLINED_RAISE_NODE);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                // One specialization, so the cost is UNINITIALIZED or MONOMORPHIC.
                if ((state_0 & 0b1) == 0 /* only-active getattribute(VirtualFrame, PythonModule, TruffleString, PException, Node, IsBuiltinObjectProfile, ReadAttributeFromObjectNode, InlinedConditionProfile, CallNode, YesNode, CastToTruffleStringNode, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Used by the module getattribute specialization when it creates its handler child.
             */
            @NeverDefault
            public static HandleGetattrExceptionNode create() {
                return new HandleGetattrExceptionNodeGen();
            }

            /**
             * Declared after the methods that use them, which is harmless: static fields are
             * initialized when the class loads, before any instance can run. subUpdater(1, 22)
             * covers bits 1 to 22.
             */
            private static final IsBuiltinObjectProfile INLINED_IS_ATTR_ERROR = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, STATE_0_HandleGetattrExceptionNode_UPDATER.subUpdater(1, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isAttrError__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isAttrError__field2_", Node.class)));
            /**
             * subUpdater(23, 2) covers bits 23 and 24. This profile needs no reference fields,
             * only state bits.
             */
            private static final InlinedConditionProfile INLINED_CUSTOM_GET_ATTR = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_HandleGetattrExceptionNode_UPDATER.subUpdater(23, 2)));
            /**
             * subUpdater(25, 6) covers bits 25 to 30.
             */
            private static final CoerceToBooleanNode.YesNode INLINED_CAST_TO_BOOLEAN_NODE = CoerceToBooleanNodeFactory.YesNodeGen.inline(InlineSupport.InlineTarget.create(CoerceToBooleanNode.YesNode.class, STATE_0_HandleGetattrExceptionNode_UPDATER.subUpdater(25, 6),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToBooleanNode__field1_", Node.class)));
            /**
             * Second updater, pointing at stateBits1, needed because stateBits has no free bits
             * left.
             */
            private static final InlineSupport.StateField STATE_1_HandleGetattrExceptionNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits1");
            /**
             * subUpdater(0, 8) on stateBits1 covers bits 0 to 7 of the second int.
             */
            private static final CastToTruffleStringNode INLINED_CAST_NAME_TO_STRING_NODE = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_1_HandleGetattrExceptionNode_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(
                            MethodHandles.lookup(), "castNameToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castNameToStringNode__field2_", Node.class)));
            /**
             * subUpdater(31, 1) takes the last bit of stateBits.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_HandleGetattrExceptionNode_UPDATER.subUpdater(31, 1), InlineSupport.ReferenceField.create(
                            MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        }

        private ModuleGetattritbuteNodeFactory() {
        }

        @Override
        public Class<ModuleGetattritbuteNode> getNodeClass() {
            return ModuleGetattritbuteNode.class;
        }

        @Override
        public ModuleGetattritbuteNode createNode(Object... arguments) {
            // Nodes take no construction arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries stand for the module and key execute arguments.
            return Arrays.asList(Node.class, Node.class);
        }

        public static NodeFactory<ModuleGetattritbuteNode> getInstance() {
            return MODULE_GETATTRITBUTE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ModuleGetattritbuteNode create() {
            return new ModuleGetattritbuteNodeGen();
        }

    }
    /**
     * Package-private, unlike the other factories, so it and its nodes are reachable only inside
     * this package and through getFactories.
     */
    @GeneratedBy(ModuleBuiltins.AnnotationsNode.class)
    @SuppressWarnings({"unused", "cast", "hiding", "static-method", "unchecked", "rawtypes", "this-escape"})
    static final class AnnotationsNodeFactory implements NodeFactory<AnnotationsNode> {

        private static final AnnotationsNodeFactory ANNOTATIONS_NODE_FACTORY_INSTANCE = new AnnotationsNodeFactory();

        @GeneratedBy(AnnotationsNode.class)
        static final class AnnotationsNodeGen extends AnnotationsNode {

            /**
             * Bits 0, 1 and 2 mark get, delete and set. Bit 3 belongs to the inlined lazy object
             * factory and bit 4 to the delete raise node.
             */
            private static final InlineSupport.StateField STATE_0_AnnotationsNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
            @CompilationFinal @UnsafeAccessedField private int stateBits;
            /**
             * read is shared by get and delete. write is shared by all three specializations, so
             * it is created at most once per node.
             */
            @Child private ReadAttributeFromObjectNode read;
            @Child private WriteAttributeToObjectNode write;
            @Child @UnsafeAccessedField private Node get_factory__field1_;
            /**
             * subUpdater(3, 1) gives the lazy factory bit 3; only get receives it.
             */
            private static final PythonObjectFactory.Lazy INLINED_GET_FACTORY = PythonObjectFactoryNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PythonObjectFactory.Lazy.class, STATE_0_AnnotationsNode_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField
                            .create(MethodHandles.lookup(), "get_factory__field1_", Node.class)));
            @Child @UnsafeAccessedField private Node delete_raiseNode__field1_;
            /**
             * subUpdater(4, 1) gives the delete raise node bit 4; only delete receives it.
             */
            private static final PRaiseNode.Lazy INLINED_DELETE_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_AnnotationsNode_UPDATER.subUpdater(4, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "delete_raiseNode__field1_", Node.class)));

            private AnnotationsNodeGen() {
            }

            /**
             * Decides whether set may take the arguments. The no-value marker and the delete
             * marker are refused only while get or delete is inactive: once active, those branches
             * run earlier in execute and return first, so the check is not needed.
             */
            private boolean fallbackGuard(int state_0, Object arg0Value, Object arg1Value) {
                if ((state_0 & 0b1) == 0 /* is-not-active get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) */) {
                    if (PGuards.isNoValue(arg1Value)) {
                        return false;
                    }
                }
                if ((state_0 & 0b10) == 0 /* is-not-active delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) */) {
                    if (PGuards.isDeleteMarker(arg1Value)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.stateBits;
                // Tried in the order get, delete, set, so the marker values reach their own
                // specializations before the catch-all.
                if ((state_0 & 0b111) != 0 /* is-active get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) || delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) || set(Object, Object, WriteAttributeToObjectNode) */) {
                    if ((state_0 & 0b1) != 0 /* is-active get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) */) {
                        ReadAttributeFromObjectNode read__ = this.read;
                        if (read__ != null) {
                            WriteAttributeToObjectNode write__ = this.write;
                            if (write__ != null) {
                                // get handles only the no-value marker as second argument.
                                if (PGuards.isNoValue(arg1Value)) {
                                    return get(arg0Value, arg1Value, this, read__, write__, INLINED_GET_FACTORY);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) */) {
                        ReadAttributeFromObjectNode read1 = this.read;
                        if (read1 != null) {
                            WriteAttributeToObjectNode write1 = this.write;
                            if (write1 != null) {
                                // delete handles only the delete marker.
                                if (PGuards.isDeleteMarker(arg1Value)) {
                                    return delete(arg0Value, arg1Value, this, read1, write1, INLINED_DELETE_RAISE_NODE);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active set(Object, Object, WriteAttributeToObjectNode) */) {
                        WriteAttributeToObjectNode write2 = this.write;
                        if (write2 != null) {
                            // set is the catch-all; fallbackGuard sends marker values back to
                            // specialization while their own specialization is still inactive.
                            if (fallbackGuard(state_0, arg0Value, arg1Value)) {
                                return set(arg0Value, arg1Value, write2);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = this.stateBits;
                // The second argument selects the specialization: the no-value marker activates
                // get, the delete marker delete, and any other value set. For example passing a
                // dict activates set.
                if (PGuards.isNoValue(arg1Value)) {
                    ReadAttributeFromObjectNode read_shared = this.read;
                    ReadAttributeFromObjectNode read;
                    if (read_shared != null) {
                        read = read_shared;
                    } else {
                        read = this.insert(ReadAttributeFromObjectNode.create());
                        if (read == null) {
                            throw new IllegalStateException("Specialization 'get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy)' contains a shared cache with name 'read' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Shared children already created by another specialization are kept; only a
                    // null field is filled.
                    if (this.read == null) {
                        VarHandle.storeStoreFence();
                        this.read = read;
                    }
                    WriteAttributeToObjectNode write_shared = this.write;
                    WriteAttributeToObjectNode write;
                    if (write_shared != null) {
                        write = write_shared;
                    } else {
                        write = this.insert(WriteAttributeToObjectNode.create());
                        if (write == null) {
                            throw new IllegalStateException("Specialization 'get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy)' contains a shared cache with name 'write' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.write == null) {
                        VarHandle.storeStoreFence();
                        this.write = write;
                    }
                    // Bits accumulate, so after a get and a set call the state is 0b101 and both
                    // stay active.
                    state_0 = this.stateBits = state_0 | 0b1 /* add-active get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) */;
                    return get(arg0Value, arg1Value, this, read, write, INLINED_GET_FACTORY);
                } else if (PGuards.isDeleteMarker(arg1Value)) {
                    ReadAttributeFromObjectNode read1_shared = this.read;
                    ReadAttributeFromObjectNode read1;
                    if (read1_shared != null) {
                        read1 = read1_shared;
                    } else {
                        read1 = this.insert(ReadAttributeFromObjectNode.create());
                        if (read1 == null) {
                            throw new IllegalStateException("Specialization 'delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy)' contains a shared cache with name 'read' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.read == null) {
                        VarHandle.storeStoreFence();
                        this.read = read1;
                    }
                    WriteAttributeToObjectNode write1_shared = this.write;
                    WriteAttributeToObjectNode write1;
                    if (write1_shared != null) {
                        write1 = write1_shared;
                    } else {
                        write1 = this.insert(WriteAttributeToObjectNode.create());
                        if (write1 == null) {
                            throw new IllegalStateException("Specialization 'delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy)' contains a shared cache with name 'write' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // The fence comes before the shared field is published, the same order used
                    // for read.
                    if (this.write == null) {
                        VarHandle.storeStoreFence();
                        this.write = write1;
                    }
                    state_0 = this.stateBits = state_0 | 0b10 /* add-active delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) */;
                    return delete(arg0Value, arg1Value, this, read1, write1, INLINED_DELETE_RAISE_NODE);
                } else {
                    // Only write is needed here; read stays null if set is the only specialization
                    // used.
                    WriteAttributeToObjectNode write2_shared = this.write;
                    WriteAttributeToObjectNode write2;
                    if (write2_shared != null) {
                        write2 = write2_shared;
                    } else {
                        write2 = this.insert(WriteAttributeToObjectNode.create());
                        if (write2 == null) {
                            throw new IllegalStateException("Specialization 'set(Object, Object, WriteAttributeToObjectNode)' contains a shared cache with name 'write' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.write == null) {
                        VarHandle.storeStoreFence();
                        this.write = write2;
                    }
                    state_0 = this.stateBits = state_0 | 0b100 /* add-active set(Object, Object, WriteAttributeToObjectNode) */;
                    return set(arg0Value, arg1Value, write2);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                // Three bits means UNINITIALIZED with none, MONOMORPHIC with one (for 0b100, 0b100
                // & 0b011 is 0) and POLYMORPHIC with more (for 0b101, 0b101 & 0b100 is 0b100).
                if ((state_0 & 0b111) == 0 /* only-active get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) || delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) || set(Object, Object, WriteAttributeToObjectNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b111 & (state_0 & 0b111) - 1) == 0 /* is-single-active get(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) || delete(Object, Object, Node, ReadAttributeFromObjectNode, WriteAttributeToObjectNode, Lazy) || set(Object, Object, WriteAttributeToObjectNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private AnnotationsNodeFactory() {
        }

        @Override
        public Class<AnnotationsNode> getNodeClass() {
            return AnnotationsNode.class;
        }

        @Override
        public AnnotationsNode createNode(Object... arguments) {
            // Nodes take no construction arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries stand for the two execute arguments.
            return Arrays.asList(Node.class, Node.class);
        }

        // Package-private, like the factory, so outside code gets it only through getFactories.
        static NodeFactory<AnnotationsNode> getInstance() {
            return ANNOTATIONS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static AnnotationsNode create() {
            return new AnnotationsNodeGen();
        }

    }

    /**
     * Returns the five factory singletons in a fixed order: ModuleNode, ModuleDirNode,
     * ModuleDictNode, ModuleGetattritbuteNode, AnnotationsNode. Arrays.asList gives a fixed-size
     * list, so callers cannot add to or remove from it.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ModuleNodeFactory.getInstance(), ModuleDirNodeFactory.getInstance(), ModuleDictNodeFactory.getInstance(), ModuleGetattritbuteNodeFactory.getInstance(),
                        AnnotationsNodeFactory.getInstance());
    }

}
