/*
 * Provides node factories for six SimpleCDataBuiltins builtins: NewNode, InitNode,
 * SimpleValueNode, CtypesFromOutparamNode, SimpleBoolNode and ReprNode. Each pairs a stateless
 * NodeFactory singleton with a node subclass that forwards to the parent's specialization method.
 * Every node keeps an int state_0_ whose low bit (bits 0 and 1 for the value node) records which
 * specialization is active. execute takes a fast path only when that bit is set, the argument
 * types match and every cached child is non-null; otherwise it drops to the interpreter and calls
 * executeAndSpecialize. That method creates and inserts the cached helpers, publishes each behind
 * a store-store fence, sets the state bit and runs the specialization, or throws
 * UnsupportedSpecializationException when no type check matches. Some nodes embed helpers inline,
 * sharing the same state_0_ word through bit ranges given out by StateField sub-updaters and
 * keeping their references in dedicated fields of the host node.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.ctypes.CDataTypeBuiltins.KeepRefNode;
import com.oracle.graal.python.builtins.modules.ctypes.CFieldBuiltins.GetFuncNode;
import com.oracle.graal.python.builtins.modules.ctypes.CFieldBuiltins.SetFuncNode;
import com.oracle.graal.python.builtins.modules.ctypes.CtypesNodes.GenericPyCDataNewNode;
import com.oracle.graal.python.builtins.modules.ctypes.CtypesNodes.PyTypeCheck;
import com.oracle.graal.python.builtins.modules.ctypes.CtypesNodesFactory.GenericPyCDataNewNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.SimpleCDataBuiltins.CtypesFromOutparamNode;
import com.oracle.graal.python.builtins.modules.ctypes.SimpleCDataBuiltins.InitNode;
import com.oracle.graal.python.builtins.modules.ctypes.SimpleCDataBuiltins.NewNode;
import com.oracle.graal.python.builtins.modules.ctypes.SimpleCDataBuiltins.ReprNode;
import com.oracle.graal.python.builtins.modules.ctypes.SimpleCDataBuiltins.SimpleBoolNode;
import com.oracle.graal.python.builtins.modules.ctypes.SimpleCDataBuiltins.SimpleValueNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyObjectStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyTypeStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.memory.PointerNodes.ReadBytesNode;
import com.oracle.graal.python.builtins.modules.ctypes.memory.PointerNodesFactory.ReadBytesNodeGen;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.str.StringUtils.SimpleTruffleStringFormatNode;
import com.oracle.graal.python.builtins.objects.str.StringUtilsFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetBaseClassNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetNameNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.GetBaseClassNodeGen;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.GetNameNodeGen;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode.GetPythonObjectClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen.GetPythonObjectClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.FromJavaStringNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the six factories; callers reach them through getFactories or through each factory's
 * getInstance.
 */
@GeneratedBy(SimpleCDataBuiltins.class)
public final class SimpleCDataBuiltinsFactory {

    /**
     * Returns a fixed-size list from Arrays.asList, so entries can be read or replaced but not
     * added or removed. The order is New, Init, SimpleValue, CtypesFromOutparam, SimpleBool, Repr,
     * and every call hands out the same singleton instances.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(), InitNodeFactory.getInstance(), SimpleValueNodeFactory.getInstance(), CtypesFromOutparamNodeFactory.getInstance(), SimpleBoolNodeFactory.getInstance(), ReprNodeFactory.getInstance());
    }

    /**
     * Factory for NewNode: one shared instance, obtained from getInstance, builds nodes whose
     * three children read the call's arguments.
     */
    @GeneratedBy(SimpleCDataBuiltins.NewNode.class)
    @SuppressWarnings("unused")
    protected static final class NewNodeFactory implements NodeFactory<NewNode> {

        /**
         * Private so that the singleton below stays the only instance.
         */
        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The three ReadArgumentNode children supply, in order, the first argument, the
            // positional Object[] and the PKeyword[] keyword array that execute type-checks.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single creation signature: one ReadArgumentNode array, matching createNode and
            // create.
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public NewNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode[]. A null is
            // passed on to create unchanged; any other shape, such as zero arguments, two arrays
            // or a List, raises IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * The accessor is not public; getFactories is the entry point used from outside this
         * holder.
         */
        protected static NodeFactory<NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * Created eagerly. The factory has no fields, so one instance serves every caller.
         */
        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        @NeverDefault
        public static NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        /**
         * Node for NewNode. It evaluates its three argument children and passes the results to
         * newCData, together with a cached PyTypeStgDictNode and an inlined GenericPyCDataNewNode.
         */
        @GeneratedBy(SimpleCDataBuiltins.NewNode.class)
        protected static final class NewNodeGen extends NewNode {

            /**
             * Children that read the call's arguments, filled by position from the constructor
             * array.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Bit 0 marks newCData as active; bit 1 is lent to the inlined GenericPyCDataNewNode
             * through the sub-updater below. CompilationFinal lets compiled code treat the value
             * as a constant, so any change must first deoptimize.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Cached child created on first specialization. It stays null until then, which
             * execute treats as not yet initialized.
             */
            @Node.Child private PyTypeStgDictNode pyTypeStgDictNode_;
            /**
             * Reference slots owned by the inlined GenericPyCDataNewNode. The host declares them
             * so the inlined helper can keep its children here instead of in a separate node
             * object.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyCDataNewNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyCDataNewNode__field2_;

            /**
             * Handle to state_0_ from which sub-updaters carve bit ranges for the inlined helper.
             */
            private static final StateField STATE_0_NewNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Static and shared by every NewNodeGen. The inlined node holds no per-instance data;
             * it works on state bit 1 (offset 1, length 1) and on the two pyCDataNewNode__ fields
             * of whichever host is passed as inlining target.
             */
            private static final GenericPyCDataNewNode INLINED_PY_C_DATA_NEW_NODE_ = GenericPyCDataNewNodeGen.inline(InlineTarget.create(GenericPyCDataNewNode.class, STATE_0_NewNode_UPDATER.subUpdater(1, 1), ReferenceField.create(MethodHandles.lookup(), "pyCDataNewNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "pyCDataNewNode__field2_", Node.class)));

            /**
             * Copies the first three array entries. A null or short array leaves the rest null,
             * and entries past index 2 are ignored: an array of length 2 sets arguments0_ and
             * arguments1_ and leaves arguments2_ null.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
                this.arguments1_ = (arguments != null && 1 < arguments.length) ? arguments[1] : null;
                this.arguments2_ = (arguments != null && 2 < arguments.length) ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once into a local, so all checks below see one consistent
                // value.
                int state_0 = state_0_;
                // All three children run before any type check, so argument evaluation happens
                // once and in order, even when the call ends up respecializing.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Fast path: needs the active bit, an Object[] positional array and a PKeyword[]
                // keyword array. The first argument is passed on unchecked as Object.
                if ((state_0 & 0b1) != 0 /* is-active Specialization(newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode)) */ && arguments1Value_ instanceof Object[]) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    if (arguments2Value_ instanceof PKeyword[]) {
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        { // Node info
                            PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                            // A null cache means specialization has not finished, so the call
                            // falls to the slow path instead of passing null on.
                            if (pyTypeStgDictNode__ != null) {
                                // The node itself is the inlining target, because the inlined
                                // GenericPyCDataNewNode keeps its state in this node's fields.
                                Node inliningTarget__ = this;
                                StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNodeValue__ = pyTypeStgDictNode__;
                                // The argument order matches newCData's parameters: first
                                // argument, positional array, keywords, target node, cached
                                // stg-dict node, inlined new node.
                                return newCData(arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, pyTypeStgDictNodeValue__, INLINED_PY_C_DATA_NEW_NODE_);
                            }
                        }
                    }
                }
                // Any mismatch deoptimizes compiled code and continues in the interpreter, since
                // specialization rewrites CompilationFinal state and the child tree.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The already evaluated values are handed over, so the argument children are not
                // executed a second time.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path: rechecks the types, installs the cache, marks the specialization active
             * and runs it. Every entry here creates and inserts a new PyTypeStgDictNode, replacing
             * any earlier one.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                // Set to this only once the types match, because only the matching branch needs a
                // target.
                Node inliningTarget__ = null;
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        inliningTarget__ = this;
                        // insert adopts the new node as a child of this node, so it is part of the
                        // tree before its first use.
                        PyTypeStgDictNode pyTypeStgDictNode__ = (PyTypeStgDictNode) insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                        // Enforces the rule that the cache initializer must not produce null; a
                        // null here fails at once with NullPointerException and the message shown.
                        Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. "
                                    + "The cache initializer must never return a default value for this cache. "
                                    + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                    + "make sure the cache initializer never returns 'null'.");
                        // The fence orders the node's initializing stores before the store that
                        // publishes it. Another thread that reads pyTypeStgDictNode_ as non-null
                        // therefore sees a fully built node.
                        VarHandle.storeStoreFence();
                        this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                        // The bit is set only after the cache field is written. Because execute
                        // checks both, a half-finished initialization is never taken for the fast
                        // path.
                        state_0 = state_0_ = state_0 | 0b1 /* add-active Specialization(newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode)) */;
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNodeValue__ = pyTypeStgDictNode__;
                        return newCData(arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, pyTypeStgDictNodeValue__, INLINED_PY_C_DATA_NEW_NODE_);
                    }
                }
                // Reached when the second argument is not an Object[] or the third is not a
                // PKeyword[]. The exception carries the three children and the offending values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards, as there is one
             * specialization. The helper's bit 1 is masked out.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Specialization(newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode)) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Same pattern as NewNodeFactory: a stateless singleton that builds InitNodeGen from an
     * optional ReadArgumentNode array of up to three children.
     */
    @GeneratedBy(SimpleCDataBuiltins.InitNode.class)
    @SuppressWarnings("unused")
    protected static final class InitNodeFactory implements NodeFactory<InitNode> {

        private InitNodeFactory() {
        }

        @Override
        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Same three argument slots as NewNode: receiver, positional array and keyword array.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public InitNode createNode(Object... arguments) {
            // Same acceptance rule as NewNodeFactory.createNode: one argument, null or a
            // ReadArgumentNode[].
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        @NeverDefault
        public static InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        /**
         * Node for InitNode. It calls Simple_init with the frame, a CDataObject receiver, the
         * positional and keyword arrays, and three cached helpers: a SetFuncNode, a KeepRefNode
         * and a PyObjectStgDictNode.
         */
        @GeneratedBy(SimpleCDataBuiltins.InitNode.class)
        protected static final class InitNodeGen extends InitNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Only bit 0 is used, since nothing is inlined here, so any non-zero value means the
             * specialization is active.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * The three caches are written in the order setFuncNode_, keepRefNode_,
             * pyObjectStgDictNode_ before the state bit is set. execute requires all three to be
             * non-null.
             */
            @Node.Child private SetFuncNode setFuncNode_;
            @Node.Child private KeepRefNode keepRefNode_;
            @Node.Child private PyObjectStgDictNode pyObjectStgDictNode_;

            /**
             * Same positional copy as NewNodeGen: missing entries stay null and extra ones are
             * dropped.
             */
            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
                this.arguments1_ = (arguments != null && 1 < arguments.length) ? arguments[1] : null;
                this.arguments2_ = (arguments != null && 2 < arguments.length) ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Unlike NewNode, the first argument must be a CDataObject. The checks go
                // receiver, positional array, keyword array.
                if (state_0 != 0 /* is-active Specialization(Simple_init(VirtualFrame, CDataObject, Object[], PKeyword[], SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */ && arguments0Value_ instanceof CDataObject) {
                    CDataObject arguments0Value__ = (CDataObject) arguments0Value_;
                    if (arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if (arguments2Value_ instanceof PKeyword[]) {
                            PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                            { // Node info
                                SetFuncNode setFuncNode__ = this.setFuncNode_;
                                // Each cache is null-checked in turn; the first null sends the
                                // call to the slow path.
                                if (setFuncNode__ != null) {
                                    KeepRefNode keepRefNode__ = this.keepRefNode_;
                                    if (keepRefNode__ != null) {
                                        PyObjectStgDictNode pyObjectStgDictNode__ = this.pyObjectStgDictNode_;
                                        if (pyObjectStgDictNode__ != null) {
                                            // The frame is forwarded because Simple_init takes a
                                            // VirtualFrame, unlike the frameless newCData.
                                            return Simple_init(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, setFuncNode__, keepRefNode__, pyObjectStgDictNode__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Deoptimize first, so the rewrites in executeAndSpecialize happen in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path with the same type checks as execute. On success it creates all three
             * helpers afresh, replacing earlier ones, and then sets bit 0.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof CDataObject) {
                    CDataObject arguments0Value_ = (CDataObject) arguments0Value;
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments2Value instanceof PKeyword[]) {
                            PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                            // Each helper is inserted, null-checked and fenced before its field is
                            // written, keeping the same publish order as the other caches.
                            SetFuncNode setFuncNode__ = (SetFuncNode) insert((CFieldBuiltinsFactory.SetFuncNodeGen.create()));
                            Objects.requireNonNull(setFuncNode__, "Specialization 'Simple_init(VirtualFrame, CDataObject, Object[], PKeyword[], SetFuncNode, KeepRefNode, PyObjectStgDictNode)' cache 'setFuncNode' returned a 'null' default value. "
                                        + "The cache initializer must never return a default value for this cache. "
                                        + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                        + "make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.setFuncNode_ = setFuncNode__;
                            KeepRefNode keepRefNode__ = (KeepRefNode) insert((CDataTypeBuiltinsFactory.KeepRefNodeGen.create()));
                            Objects.requireNonNull(keepRefNode__, "Specialization 'Simple_init(VirtualFrame, CDataObject, Object[], PKeyword[], SetFuncNode, KeepRefNode, PyObjectStgDictNode)' cache 'keepRefNode' returned a 'null' default value. "
                                        + "The cache initializer must never return a default value for this cache. "
                                        + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                        + "make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.keepRefNode_ = keepRefNode__;
                            PyObjectStgDictNode pyObjectStgDictNode__ = (PyObjectStgDictNode) insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                            Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Simple_init(VirtualFrame, CDataObject, Object[], PKeyword[], SetFuncNode, KeepRefNode, PyObjectStgDictNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. "
                                        + "The cache initializer must never return a default value for this cache. "
                                        + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                        + "make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.pyObjectStgDictNode_ = pyObjectStgDictNode__;
                            // The state is updated last, after every cache field has been
                            // published behind its own fence.
                            state_0 = state_0_ = state_0 | 0b1 /* add-active Specialization(Simple_init(VirtualFrame, CDataObject, Object[], PKeyword[], SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */;
                            // The local helper references are passed on, rather than the fields
                            // being read back, so the call uses exactly the nodes just installed.
                            return Simple_init(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, setFuncNode__, keepRefNode__, pyObjectStgDictNode__);
                        }
                    }
                }
                // Thrown when the receiver is not a CDataObject or an argument array has the wrong
                // type.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * state_0_ is compared as a whole because it holds only the single bit.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not-active Specialization(Simple_init(VirtualFrame, CDataObject, Object[], PKeyword[], SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for SimpleValueNode. Its node has no children: both values arrive as arguments to
     * execute, so the node signature is empty and createNode accepts only zero arguments.
     */
    @GeneratedBy(SimpleCDataBuiltins.SimpleValueNode.class)
    @SuppressWarnings("unused")
    protected static final class SimpleValueNodeFactory implements NodeFactory<SimpleValueNode> {

        private SimpleValueNodeFactory() {
        }

        @Override
        public Class<SimpleValueNode> getNodeClass() {
            return SimpleValueNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two slots for the two execute arguments: the CDataObject and either the no-value
            // marker or the value to store.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public SimpleValueNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, because the node takes nothing at
            // creation.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<SimpleValueNode> getInstance() {
            return SIMPLE_VALUE_NODE_FACTORY_INSTANCE;
        }

        private static final SimpleValueNodeFactory SIMPLE_VALUE_NODE_FACTORY_INSTANCE = new SimpleValueNodeFactory();

        @NeverDefault
        public static SimpleValueNode create() {
            return new SimpleValueNodeGen();
        }

        /**
         * Dispatches on the second argument between two specializations: the no-value marker
         * selects Simple_get_value and any other object selects set_value, so one node both reads
         * and writes the value.
         */
        @GeneratedBy(SimpleCDataBuiltins.SimpleValueNode.class)
        protected static final class SimpleValueNodeGen extends SimpleValueNode {

            /**
             * Bit 0 marks Simple_get_value active and bit 1 marks set_value active. Both may be
             * set at once, and nothing is inlined, so no other bits are used.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Getter caches, prefixed simple_get_value_, and setter caches, prefixed set_value_,
             * are kept apart, so each specialization owns its own PyObjectStgDictNode.
             */
            @Node.Child private PyObjectStgDictNode simple_get_value_pyObjectStgDictNode_;
            @Node.Child private GetFuncNode simple_get_value_getFuncNode_;
            @Node.Child private SetFuncNode set_value_setFuncNode_;
            @Node.Child private KeepRefNode set_value_keepRefNode_;
            @Node.Child private PyObjectStgDictNode set_value_pyObjectStgDictNode_;

            private SimpleValueNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // A zero state skips every check and goes straight to specialization.
                if (state_0 != 0 /* is-active Specialization(Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)) || Specialization(set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        // The instanceof PNone test filters by type first; the isNoValue guard
                        // further down must also pass before the getter runs.
                        if ((state_0 & 0b1) != 0 /* is-active Specialization(Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)) */ && arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            { // Node info
                                PyObjectStgDictNode pyObjectStgDictNode__ = this.simple_get_value_pyObjectStgDictNode_;
                                // The getter runs only if both of its caches are present; a
                                // missing one drops through to the setter check.
                                if (pyObjectStgDictNode__ != null) {
                                    GetFuncNode getFuncNode__ = this.simple_get_value_getFuncNode_;
                                    if (getFuncNode__ != null) {
                                        if ((PGuards.isNoValue(arg1Value_))) {
                                            // The PNone is passed through, although
                                            // Simple_get_value is reached only for the no-value
                                            // marker.
                                            return Simple_get_value(arg0Value_, arg1Value_, pyObjectStgDictNode__, getFuncNode__);
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when the getter is inactive, arg1 is not a PNone, or arg1 is a
                        // PNone other than no-value. set_value accepts any Object other than the
                        // no-value marker as the new value.
                        if ((state_0 & 0b10) != 0 /* is-active Specialization(set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */ && !PGuards.isNoValue(arg1Value)) {
                            { // Node info
                                // The setter has its own caches. All three must be present,
                                // otherwise the call falls to the slow path even with bit 1 set.
                                SetFuncNode setFuncNode__ = this.set_value_setFuncNode_;
                                if (setFuncNode__ != null) {
                                    KeepRefNode keepRefNode__ = this.set_value_keepRefNode_;
                                    if (keepRefNode__ != null) {
                                        PyObjectStgDictNode pyObjectStgDictNode__1 = this.set_value_pyObjectStgDictNode_;
                                        if (pyObjectStgDictNode__1 != null) {
                                            // The value goes on as a plain Object, because
                                            // set_value accepts any type.
                                            return set_value(frameValue, arg0Value_, arg1Value, setFuncNode__, keepRefNode__, pyObjectStgDictNode__1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when arg0 is not a CDataObject, when neither active bit fits the
                // arguments, or when a needed cache is missing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Picks the getter only when arg1 is a PNone that passes isNoValue; every other arg1
             * with a CDataObject receiver falls through to the setter. Example: a first call with
             * the no-value marker installs the getter caches and sets state 0b01; a later call
             * with an int installs the setter caches and leaves state 0b11.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if ((PGuards.isNoValue(arg1Value_))) {
                            // Getter branch: creates this specialization's own stg-dict node and
                            // getter node, each fenced before its field is written.
                            PyObjectStgDictNode pyObjectStgDictNode__ = (PyObjectStgDictNode) insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                            Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. "
                                        + "The cache initializer must never return a default value for this cache. "
                                        + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                        + "make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.simple_get_value_pyObjectStgDictNode_ = pyObjectStgDictNode__;
                            GetFuncNode getFuncNode__ = (GetFuncNode) insert((CFieldBuiltinsFactory.GetFuncNodeGen.create()));
                            Objects.requireNonNull(getFuncNode__, "Specialization 'Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)' cache 'getFuncNode' returned a 'null' default value. "
                                        + "The cache initializer must never return a default value for this cache. "
                                        + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                        + "make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.simple_get_value_getFuncNode_ = getFuncNode__;
                            // OR-ing keeps bit 1 if the setter was installed earlier, so both
                            // paths stay active.
                            state_0 = state_0_ = state_0 | 0b1 /* add-active Specialization(Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)) */;
                            return Simple_get_value(arg0Value_, arg1Value_, pyObjectStgDictNode__, getFuncNode__);
                        }
                    }
                    // Setter branch: reached for any non-no-value arg1, including PNone values
                    // other than the marker, and it replaces any earlier setter caches.
                    SetFuncNode setFuncNode__ = (SetFuncNode) insert((CFieldBuiltinsFactory.SetFuncNodeGen.create()));
                    Objects.requireNonNull(setFuncNode__, "Specialization 'set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)' cache 'setFuncNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.set_value_setFuncNode_ = setFuncNode__;
                    KeepRefNode keepRefNode__ = (KeepRefNode) insert((CDataTypeBuiltinsFactory.KeepRefNodeGen.create()));
                    Objects.requireNonNull(keepRefNode__, "Specialization 'set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)' cache 'keepRefNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.set_value_keepRefNode_ = keepRefNode__;
                    PyObjectStgDictNode pyObjectStgDictNode__1 = (PyObjectStgDictNode) insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                    Objects.requireNonNull(pyObjectStgDictNode__1, "Specialization 'set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.set_value_pyObjectStgDictNode_ = pyObjectStgDictNode__1;
                    // The setter bit is added only after all three setter caches are published.
                    state_0 = state_0_ = state_0 | 0b10 /* add-active Specialization(set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */;
                    return set_value(frameValue, arg0Value_, arg1Value, setFuncNode__, keepRefNode__, pyObjectStgDictNode__1);
                }
                // Only a non-CDataObject receiver gets here. The child array holds nulls because
                // the node has no argument children.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * state & (state - 1) clears the lowest set bit, so it is zero exactly when one bit is
             * set. 0b01 and 0b10 give MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not-active Specialization(Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)) || Specialization(set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active Specialization(Simple_get_value(CDataObject, PNone, PyObjectStgDictNode, GetFuncNode)) || Specialization(set_value(VirtualFrame, CDataObject, Object, SetFuncNode, KeepRefNode, PyObjectStgDictNode)) */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }

    /**
     * Factory for CtypesFromOutparamNode. Like SimpleValueNodeFactory it takes no creation
     * arguments, and its node receives a single value directly.
     */
    @GeneratedBy(SimpleCDataBuiltins.CtypesFromOutparamNode.class)
    @SuppressWarnings("unused")
    protected static final class CtypesFromOutparamNodeFactory implements NodeFactory<CtypesFromOutparamNode> {

        private CtypesFromOutparamNodeFactory() {
        }

        @Override
        public Class<CtypesFromOutparamNode> getNodeClass() {
            return CtypesFromOutparamNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One slot, for the single value passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public CtypesFromOutparamNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<CtypesFromOutparamNode> getInstance() {
            return CTYPES_FROM_OUTPARAM_NODE_FACTORY_INSTANCE;
        }

        private static final CtypesFromOutparamNodeFactory CTYPES_FROM_OUTPARAM_NODE_FACTORY_INSTANCE = new CtypesFromOutparamNodeFactory();

        @NeverDefault
        public static CtypesFromOutparamNode create() {
            return new CtypesFromOutparamNodeGen();
        }

        /**
         * Passes a CDataObject to Simple_from_outparm along with three inlined type helpers (class
         * lookup, type identity and base-class lookup) and three cached children.
         */
        @GeneratedBy(SimpleCDataBuiltins.CtypesFromOutparamNode.class)
        protected static final class CtypesFromOutparamNodeGen extends CtypesFromOutparamNode {

            /**
             * Bit 0 marks the specialization active. Bits 1-4 go to the inlined class lookup, bits
             * 5-10 to the identity check and bits 11-15 to the base-class lookup, according to the
             * sub-updater offsets and lengths below.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Storage for the inlined helpers: the getClassNode__ fields belong to the class
             * lookup, isSameTypeNode__field1_ to the identity check and the getBaseClassNode__
             * fields to the base-class lookup. The Object-typed slots are CompilationFinal values
             * rather than child nodes.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getClassNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node isSameTypeNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getBaseClassNode__field1_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getBaseClassNode__field2_;
            /**
             * Regular cached children, created together in executeAndSpecialize and checked for
             * null one by one in execute.
             */
            @Node.Child private PyTypeCheck pyTypeCheck_;
            @Node.Child private PyObjectStgDictNode pyObjectStgDictNode_;
            @Node.Child private GetFuncNode getFuncNode_;

            /**
             * Single handle to state_0_ from which all three helpers get their disjoint bit
             * ranges.
             */
            private static final StateField STATE_0_CtypesFromOutparamNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Each inlined helper gets its own range of the shared state word. The ranges 1+4, 5+6
             * and 11+5 each end where the next begins, so changing one length means moving the
             * offsets after it.
             */
            private static final GetPythonObjectClassNode INLINED_GET_CLASS_NODE_ = GetPythonObjectClassNodeGen.inline(InlineTarget.create(GetPythonObjectClassNode.class, STATE_0_CtypesFromOutparamNode_UPDATER.subUpdater(1, 4), ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Object.class), ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getClassNode__field3_", Node.class)));
            private static final IsSameTypeNode INLINED_IS_SAME_TYPE_NODE_ = IsSameTypeNodeGen.inline(InlineTarget.create(IsSameTypeNode.class, STATE_0_CtypesFromOutparamNode_UPDATER.subUpdater(5, 6), ReferenceField.create(MethodHandles.lookup(), "isSameTypeNode__field1_", Node.class)));
            private static final GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = GetBaseClassNodeGen.inline(InlineTarget.create(GetBaseClassNode.class, STATE_0_CtypesFromOutparamNode_UPDATER.subUpdater(11, 5), ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));

            private CtypesFromOutparamNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Fast path: needs bit 0 and a CDataObject argument; the helper bits are masked
                // out.
                if ((state_0 & 0b1) != 0 /* is-active Specialization(Simple_from_outparm(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetBaseClassNode, PyTypeCheck, PyObjectStgDictNode, GetFuncNode)) */ && arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    { // Node info
                        PyTypeCheck pyTypeCheck__ = this.pyTypeCheck_;
                        if (pyTypeCheck__ != null) {
                            PyObjectStgDictNode pyObjectStgDictNode__ = this.pyObjectStgDictNode_;
                            if (pyObjectStgDictNode__ != null) {
                                GetFuncNode getFuncNode__ = this.getFuncNode_;
                                if (getFuncNode__ != null) {
                                    // The three inlined helpers are static singletons, so they
                                    // reach this node's fields only through the inlining target
                                    // passed with them.
                                    Node inliningTarget__ = this;
                                    GetPythonObjectClassNode getClassNodeValue_ = INLINED_GET_CLASS_NODE_;
                                    IsSameTypeNode isSameTypeNodeValue_ = INLINED_IS_SAME_TYPE_NODE_;
                                    GetBaseClassNode getBaseClassNodeValue_ = INLINED_GET_BASE_CLASS_NODE_;
                                    // The argument order matches Simple_from_outparm's parameters:
                                    // receiver, target, the three inlined helpers, then the three
                                    // cached children.
                                    return Simple_from_outparm(arg0Value_, inliningTarget__, getClassNodeValue_, isSameTypeNodeValue_, getBaseClassNodeValue_, pyTypeCheck__, pyObjectStgDictNode__, getFuncNode__);
                                }
                            }
                        }
                    }
                }
                // A non-CDataObject argument or a missing cache leads here.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Slow path: for a CDataObject it inserts PyTypeCheck, PyObjectStgDictNode and
             * GetFuncNode in that order, each behind a fence, then sets bit 0. The inlined helpers
             * need no creation, since their state lives in this node.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    inliningTarget__ = this;
                    PyTypeCheck pyTypeCheck__ = (PyTypeCheck) insert((CtypesNodesFactory.PyTypeCheckNodeGen.create()));
                    Objects.requireNonNull(pyTypeCheck__, "Specialization 'Simple_from_outparm(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetBaseClassNode, PyTypeCheck, PyObjectStgDictNode, GetFuncNode)' cache 'pyTypeCheck' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.pyTypeCheck_ = pyTypeCheck__;
                    PyObjectStgDictNode pyObjectStgDictNode__ = (PyObjectStgDictNode) insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                    Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Simple_from_outparm(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetBaseClassNode, PyTypeCheck, PyObjectStgDictNode, GetFuncNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.pyObjectStgDictNode_ = pyObjectStgDictNode__;
                    GetFuncNode getFuncNode__ = (GetFuncNode) insert((CFieldBuiltinsFactory.GetFuncNodeGen.create()));
                    Objects.requireNonNull(getFuncNode__, "Specialization 'Simple_from_outparm(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetBaseClassNode, PyTypeCheck, PyObjectStgDictNode, GetFuncNode)' cache 'getFuncNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getFuncNode_ = getFuncNode__;
                    // Setting bit 0 with OR keeps any bits the inlined helpers have already
                    // recorded.
                    state_0 = state_0_ = state_0 | 0b1 /* add-active Specialization(Simple_from_outparm(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetBaseClassNode, PyTypeCheck, PyObjectStgDictNode, GetFuncNode)) */;
                    GetPythonObjectClassNode getClassNodeValue_1 = INLINED_GET_CLASS_NODE_;
                    IsSameTypeNode isSameTypeNodeValue_1 = INLINED_IS_SAME_TYPE_NODE_;
                    GetBaseClassNode getBaseClassNodeValue_1 = INLINED_GET_BASE_CLASS_NODE_;
                    // The local helper references are passed on, so the first call uses the nodes
                    // just installed.
                    return Simple_from_outparm(arg0Value_, inliningTarget__, getClassNodeValue_1, isSameTypeNodeValue_1, getBaseClassNodeValue_1, pyTypeCheck__, pyObjectStgDictNode__, getFuncNode__);
                }
                // Any argument that is not a CDataObject ends here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Checks bit 0 only, ignoring the bits owned by the inlined helpers.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Specialization(Simple_from_outparm(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetBaseClassNode, PyTypeCheck, PyObjectStgDictNode, GetFuncNode)) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for SimpleBoolNode, following the same zero-argument pattern as
     * SimpleValueNodeFactory.
     */
    @GeneratedBy(SimpleCDataBuiltins.SimpleBoolNode.class)
    @SuppressWarnings("unused")
    protected static final class SimpleBoolNodeFactory implements NodeFactory<SimpleBoolNode> {

        private SimpleBoolNodeFactory() {
        }

        @Override
        public Class<SimpleBoolNode> getNodeClass() {
            return SimpleBoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One slot, for the CDataObject passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public SimpleBoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<SimpleBoolNode> getInstance() {
            return SIMPLE_BOOL_NODE_FACTORY_INSTANCE;
        }

        private static final SimpleBoolNodeFactory SIMPLE_BOOL_NODE_FACTORY_INSTANCE = new SimpleBoolNodeFactory();

        @NeverDefault
        public static SimpleBoolNode create() {
            return new SimpleBoolNodeGen();
        }

        /**
         * Calls Simple_bool on a CDataObject, with an inlined ReadBytesNode as its only helper;
         * there are no cached child nodes to create.
         */
        @GeneratedBy(SimpleCDataBuiltins.SimpleBoolNode.class)
        protected static final class SimpleBoolNodeGen extends SimpleBoolNode {

            /**
             * Bit 0 marks Simple_bool active; bits 1-7 belong to the inlined ReadBytesNode.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Reference slots used by the inlined ReadBytesNode for its own children.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node read__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node read__field2_;

            private static final StateField STATE_0_SimpleBoolNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static ReadBytesNode for all instances, bound to bits 1-7 of state_0_ (offset 1,
             * length 7) and to the two read__ fields of the host given as target.
             */
            private static final ReadBytesNode INLINED_READ_ = ReadBytesNodeGen.inline(InlineTarget.create(ReadBytesNode.class, STATE_0_SimpleBoolNode_UPDATER.subUpdater(1, 7), ReferenceField.create(MethodHandles.lookup(), "read__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "read__field2_", Node.class)));

            private SimpleBoolNodeGen() {
            }

            /**
             * The boolean result is boxed to Object to fit the execute signature.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // No cache null checks are needed, since the only helper is inlined and always
                // present.
                if ((state_0 & 0b1) != 0 /* is-active Specialization(Simple_bool(CDataObject, Node, ReadBytesNode)) */ && arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    Node inliningTarget__ = this;
                    return Simple_bool(arg0Value_, inliningTarget__, INLINED_READ_);
                }
                // Deoptimize before changing the CompilationFinal state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Needs no fence: apart from the state bit nothing is published, because the inlined
             * reader keeps its data in fields that already exist.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    inliningTarget__ = this;
                    ReadBytesNode readBytesNodeValue_ = INLINED_READ_;
                    // OR-ing keeps any bits the ReadBytesNode has already set in bits 1-7.
                    state_0 = state_0_ = state_0 | 0b1 /* add-active Specialization(Simple_bool(CDataObject, Node, ReadBytesNode)) */;
                    return Simple_bool(arg0Value_, inliningTarget__, readBytesNodeValue_);
                }
                // Raised for any argument that is not a CDataObject.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Masks bit 0 only; the reader's bits do not affect the reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Specialization(Simple_bool(CDataObject, Node, ReadBytesNode)) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for ReprNode. Unlike the others it is package-private, and its getInstance is too;
     * otherwise it follows the same zero-argument pattern.
     */
    @GeneratedBy(SimpleCDataBuiltins.ReprNode.class)
    @SuppressWarnings("unused")
    static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One slot, for the CDataObject passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        @NeverDefault
        public static ReprNode create() {
            return new ReprNodeGen();
        }

        /**
         * Passes a CDataObject to Simple_repr with three inlined helpers (class lookup, type
         * identity and type name) and four cached children, among them a string format node and a
         * Java-to-TruffleString converter.
         */
        @GeneratedBy(SimpleCDataBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ReprNode {

            /**
             * Bit 0 marks Simple_repr active; bits 1-4 belong to the inlined class lookup, 5-10 to
             * the identity check and 11-14 to the name lookup.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Slots owned by the inlined helpers; as in CtypesFromOutparamNodeGen, the
             * Object-typed one holds a CompilationFinal value rather than a child.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getClassNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node isSameTypeNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getNameNode__field1_;
            /**
             * Cached children; all four must be non-null before the fast path is taken.
             */
            @Node.Child private PyObjectStgDictNode pyObjectStgDictNode_;
            @Node.Child private GetFuncNode getFuncNode_;
            @Node.Child private SimpleTruffleStringFormatNode simpleTruffleStringFormatNode_;
            @Node.Child private FromJavaStringNode fromJavaStringNode_;

            private static final StateField STATE_0_ReprNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            private static final GetPythonObjectClassNode INLINED_GET_CLASS_NODE_ = GetPythonObjectClassNodeGen.inline(InlineTarget.create(GetPythonObjectClassNode.class, STATE_0_ReprNode_UPDATER.subUpdater(1, 4), ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Object.class), ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getClassNode__field3_", Node.class)));
            private static final IsSameTypeNode INLINED_IS_SAME_TYPE_NODE_ = IsSameTypeNodeGen.inline(InlineTarget.create(IsSameTypeNode.class, STATE_0_ReprNode_UPDATER.subUpdater(5, 6), ReferenceField.create(MethodHandles.lookup(), "isSameTypeNode__field1_", Node.class)));
            /**
             * GetNameNode takes 4 bits from offset 11, ending at bit 14, right after the identity
             * check's range.
             */
            private static final GetNameNode INLINED_GET_NAME_NODE_ = GetNameNodeGen.inline(InlineTarget.create(GetNameNode.class, STATE_0_ReprNode_UPDATER.subUpdater(11, 4), ReferenceField.create(MethodHandles.lookup(), "getNameNode__field1_", Node.class)));

            private ReprNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Fast path: needs bit 0 and a CDataObject; then the four caches are checked in
                // declaration order.
                if ((state_0 & 0b1) != 0 /* is-active Specialization(Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)) */ && arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    { // Node info
                        PyObjectStgDictNode pyObjectStgDictNode__ = this.pyObjectStgDictNode_;
                        if (pyObjectStgDictNode__ != null) {
                            GetFuncNode getFuncNode__ = this.getFuncNode_;
                            if (getFuncNode__ != null) {
                                SimpleTruffleStringFormatNode simpleTruffleStringFormatNode__ = this.simpleTruffleStringFormatNode_;
                                if (simpleTruffleStringFormatNode__ != null) {
                                    FromJavaStringNode fromJavaStringNode__ = this.fromJavaStringNode_;
                                    if (fromJavaStringNode__ != null) {
                                        // This node is the target for all three inlined helpers,
                                        // whose state sits in its fields.
                                        Node inliningTarget__ = this;
                                        GetPythonObjectClassNode getClassNodeValue_ = INLINED_GET_CLASS_NODE_;
                                        IsSameTypeNode isSameTypeNodeValue_ = INLINED_IS_SAME_TYPE_NODE_;
                                        GetNameNode getNameNodeValue_ = INLINED_GET_NAME_NODE_;
                                        // The argument order matches Simple_repr's parameters:
                                        // receiver, target, the three inlined helpers, then the
                                        // four cached children.
                                        return Simple_repr(arg0Value_, inliningTarget__, getClassNodeValue_, isSameTypeNodeValue_, getNameNodeValue_, pyObjectStgDictNode__, getFuncNode__, simpleTruffleStringFormatNode__, fromJavaStringNode__);
                                    }
                                }
                            }
                        }
                    }
                }
                // A failed type check or a missing cache deoptimizes and goes to the slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns TruffleString, the type Simple_repr returns, which execute widens to Object.
             * It inserts the four cached nodes, each fenced, before setting bit 0.
             */
            private TruffleString executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    inliningTarget__ = this;
                    PyObjectStgDictNode pyObjectStgDictNode__ = (PyObjectStgDictNode) insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                    Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.pyObjectStgDictNode_ = pyObjectStgDictNode__;
                    GetFuncNode getFuncNode__ = (GetFuncNode) insert((CFieldBuiltinsFactory.GetFuncNodeGen.create()));
                    Objects.requireNonNull(getFuncNode__, "Specialization 'Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)' cache 'getFuncNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getFuncNode_ = getFuncNode__;
                    SimpleTruffleStringFormatNode simpleTruffleStringFormatNode__ = (SimpleTruffleStringFormatNode) insert((StringUtilsFactory.SimpleTruffleStringFormatNodeGen.create()));
                    Objects.requireNonNull(simpleTruffleStringFormatNode__, "Specialization 'Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)' cache 'simpleTruffleStringFormatNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.simpleTruffleStringFormatNode_ = simpleTruffleStringFormatNode__;
                    // The converter is created through FromJavaStringNode's own factory method
                    // rather than through a StringUtilsFactory entry.
                    FromJavaStringNode fromJavaStringNode__ = (FromJavaStringNode) insert((FromJavaStringNode.create()));
                    Objects.requireNonNull(fromJavaStringNode__, "Specialization 'Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)' cache 'fromJavaStringNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or "
                                + "make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fromJavaStringNode_ = fromJavaStringNode__;
                    // OR-ing keeps any bits already recorded by the inlined helpers.
                    state_0 = state_0_ = state_0 | 0b1 /* add-active Specialization(Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)) */;
                    GetPythonObjectClassNode getClassNodeValue_1 = INLINED_GET_CLASS_NODE_;
                    IsSameTypeNode isSameTypeNodeValue_1 = INLINED_IS_SAME_TYPE_NODE_;
                    GetNameNode getNameNodeValue_1 = INLINED_GET_NAME_NODE_;
                    return Simple_repr(arg0Value_, inliningTarget__, getClassNodeValue_1, isSameTypeNodeValue_1, getNameNodeValue_1, pyObjectStgDictNode__, getFuncNode__, simpleTruffleStringFormatNode__, fromJavaStringNode__);
                }
                // Any argument that is not a CDataObject ends here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Checks bit 0 only; the helper ranges from bit 1 upward do not affect the reported
             * cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Specialization(Simple_repr(CDataObject, Node, GetPythonObjectClassNode, IsSameTypeNode, GetNameNode, PyObjectStgDictNode, GetFuncNode, SimpleTruffleStringFormatNode, FromJavaStringNode)) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }
}
