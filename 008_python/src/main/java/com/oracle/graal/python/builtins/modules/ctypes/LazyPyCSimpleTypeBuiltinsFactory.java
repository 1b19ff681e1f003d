/*
 * Builds the Truffle nodes behind three ctypes from_param builtins for simple pointer types: a
 * wide-char pointer, a void pointer and a char pointer. getFactories hands out one singleton
 * NodeFactory per node, and each factory's create() returns a subclass whose execute method
 * dispatches on the second argument to the specializations declared in LazyPyCSimpleTypeBuiltins.
 * A compilation-final bitmask, state_0_, records which specializations are active. execute tries
 * only those; otherwise it deoptimizes into executeAndSpecialize, which sets a bit, allocates
 * cached child nodes and runs the matching case. Cached helpers live in per-specialization data
 * nodes whose int state words are split into bit ranges for inlined helpers.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions.IsInstanceNode;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory.IsInstanceNodeFactory;
import com.oracle.graal.python.builtins.modules.ctypes.CFieldBuiltins.SetFuncNode;
import com.oracle.graal.python.builtins.modules.ctypes.CFieldBuiltinsFactory.SetFuncNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.CtypesNodes.PyTypeCheck;
import com.oracle.graal.python.builtins.modules.ctypes.CtypesNodesFactory.PyTypeCheckNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.LazyPyCSimpleTypeBuiltins.CCharPFromParamNode;
import com.oracle.graal.python.builtins.modules.ctypes.LazyPyCSimpleTypeBuiltins.CVoidPFromParamNode;
import com.oracle.graal.python.builtins.modules.ctypes.LazyPyCSimpleTypeBuiltins.CWCharPFromParamNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyObjectStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyTypeStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltinsFactory.PyObjectStgDictNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltinsFactory.PyTypeStgDictNodeGen;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.lib.PyLongCheckNode;
import com.oracle.graal.python.lib.PyLongCheckNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PRaiseNodeGen.LazyNodeGen;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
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
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.CodePointAtIndexNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;

/**
 * Holder for the three factories, with only static members; getFactories is its single public
 * entry point.
 */
@GeneratedBy(LazyPyCSimpleTypeBuiltins.class)
public final class LazyPyCSimpleTypeBuiltinsFactory {

    /**
     * Returns the factories in a fixed order: wide-char pointer, void pointer, char pointer. Each
     * getInstance call yields the same singleton, so repeated calls return lists holding identical
     * factory objects. Arrays.asList gives a fixed-size list, so callers cannot add or remove
     * entries.
     */
    public static List<NodeFactory<? extends PythonBinaryBuiltinNode>> getFactories() {
        return Arrays.asList(CWCharPFromParamNodeFactory.getInstance(), CVoidPFromParamNodeFactory.getInstance(), CCharPFromParamNodeFactory.getInstance());
    }

    /**
     * Factory for the wide-char pointer from_param node. It takes no construction arguments, and
     * all per-call-site state lives in the node instances it creates, so the one shared factory
     * object holds nothing mutable.
     */
    @GeneratedBy(LazyPyCSimpleTypeBuiltins.CWCharPFromParamNode.class)
    protected static final class CWCharPFromParamNodeFactory implements NodeFactory<CWCharPFromParamNode> {

        /**
         * Eagerly created singleton returned by getInstance; the private constructor keeps it the
         * only instance.
         */
        private static final CWCharPFromParamNodeFactory C_W_CHAR_P_FROM_PARAM_NODE_FACTORY_INSTANCE = new CWCharPFromParamNodeFactory();

        /**
         * Holds everything the c_wchar_p_from_param specialization caches. It is created only when
         * that specialization is first activated, so nodes that only ever see None pay for none of
         * these children. It also serves as the owner node whose fields back the inlined helpers.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CWCharPFromParamNode.class)
        @DenyReplace
        private static final class C_wchar_p_from_paramData extends Node implements SpecializationDataNode {

            /**
             * Bit storage for inlined helpers, split through StateField.subUpdater. Bits 0-17
             * belong to the PyTypeCheck helper, 18-23 to the PyTypeStgDictNode helper, 24-28 to
             * the attribute lookup and bit 29 to the lazy raise node, so 30 of the 32 bits are in
             * use.
             */
            @CompilationFinal @UnsafeAccessedField private int c_wchar_p_from_param_state_0_;
            /**
             * Second state word, needed because the first has no room for another 18-bit range;
             * bits 0-17 belong to the PyObjectStgDictNode helper.
             */
            @CompilationFinal @UnsafeAccessedField private int c_wchar_p_from_param_state_1_;
            /**
             * Regular cached children, adopted through insert and filled in before the data node
             * is stored in the cache field. The fast path therefore reads them without null
             * checks.
             */
            @Child SetFuncNode setFuncNode_;
            @Child IsInstanceNode isInstanceNode_;
            /**
             * Node slots owned by inlined helpers and reached only through the ReferenceField
             * handles built in CWCharPFromParamNodeGen. Those handles look the fields up by their
             * string names, so renaming a field here breaks the handle creation.
             */
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_pyTypeCheck__field1_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_pyTypeCheck__field2_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_pyTypeStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_pyTypeStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_pyObjectStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_pyObjectStgDictNode__field2_;
            /**
             * Nested wide-char from_param node used by the specialization itself. It is created
             * only while specializing, never in the constructor, so building one node never
             * recursively builds another; the nested node specializes on its own when first
             * executed.
             */
            @Child CWCharPFromParamNode cwCharPFromParamNode_;
            /**
             * Ten slots for the inlined PyObjectLookupAttr helper, which keeps its cached children
             * here instead of as separate child fields of the owning node.
             */
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field1_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field2_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field3_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field4_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field5_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field6_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field7_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field8_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field9_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_lookupAttr__field10_;
            /**
             * Object factory cached for this specialization alone; unlike in the void pointer
             * node, it is not shared with any other case.
             */
            @Child PythonObjectFactory factory_;
            @Child @UnsafeAccessedField private Node c_wchar_p_from_param_raiseNode__field1_;

            C_wchar_p_from_paramData() {
                super();
            }

            /**
             * Reports NONE, so this holder is not counted as a specialized node of its own; its
             * cost is reflected by the node that owns it.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives StateField and ReferenceField a lookup with private access to this class. This
             * is how the enclosing node class reaches the private state and slot fields by name.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        private CWCharPFromParamNodeFactory() {
        }

        @Override
        public Class<CWCharPFromParamNode> getNodeClass() {
            return CWCharPFromParamNode.class;
        }

        /**
         * Two Node entries describe the two execution arguments, arg0Value and arg1Value, that
         * execute receives after the frame.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * A single empty signature means the node has one creation form taking no arguments, which
         * createNode enforces.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        /**
         * Accepts only an empty argument array and delegates to create; any non-empty array raises
         * IllegalArgumentException instead of being ignored.
         */
        @Override
        public CWCharPFromParamNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create(); 
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the shared singleton, typed as the NodeFactory interface, for getFactories.
         */
        protected static NodeFactory<CWCharPFromParamNode> getInstance() {
            return C_W_CHAR_P_FROM_PARAM_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a fresh node with state_0_ zero and no cached children. It is marked
         * NeverDefault because it cannot return null, which is what the null checks in the
         * specializing paths expect of cache initializers.
         */
        @NeverDefault
        public static CWCharPFromParamNode create() {
            return new CWCharPFromParamNodeGen();
        }

        /**
         * Concrete wide-char pointer node with two cases. A PNone argument goes to none; any
         * argument that PGuards.isNone rejects goes to c_wchar_p_from_param with its cached helper
         * nodes.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CWCharPFromParamNode.class)
        protected static final class CWCharPFromParamNodeGen extends CWCharPFromParamNode {
            /**
             * Handles onto the data node's two state words. The inlined helpers below receive
             * slices of them, so every helper's state lives in the data node, not in this node.
             */
            private static final StateField C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_0_UPDATER = StateField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_state_0_");
            private static final StateField C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_1_UPDATER = StateField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_state_1_");
            /**
             * Inlined type check built once per class, not per node. The static object carries
             * only field handles, and each call passes the data node s1_ as the instance those
             * handles act on. It owns an 18-bit slice starting at bit 0.
             */
            private static final PyTypeCheck INLINED_C_WCHAR_P_FROM_PARAM_PY_TYPE_CHECK_ = PyTypeCheckNodeGen.inline(InlineTarget.create(PyTypeCheck.class, C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(0, 18), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_pyTypeCheck__field1_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_pyTypeCheck__field2_", Node.class)));
            /**
             * Type storage-dict helper owning bits 18-23. The slices must not overlap, so the
             * previous slice's 0 + 18 = 18 is where this one starts, and 18 + 6 = 24 is where the
             * next begins.
             */
            private static final PyTypeStgDictNode INLINED_C_WCHAR_P_FROM_PARAM_PY_TYPE_STG_DICT_NODE_ = PyTypeStgDictNodeGen.inline(InlineTarget.create(PyTypeStgDictNode.class, C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(18, 6), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_pyTypeStgDictNode__field1_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_pyTypeStgDictNode__field2_", Node.class)));
            /**
             * Uses the second state word, bits 0-17, because 18 more bits would not fit in the
             * first word, which is already filled up to bit 29.
             */
            private static final PyObjectStgDictNode INLINED_C_WCHAR_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_ = PyObjectStgDictNodeGen.inline(InlineTarget.create(PyObjectStgDictNode.class, C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_1_UPDATER.subUpdater(0, 18), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_pyObjectStgDictNode__field1_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_pyObjectStgDictNode__field2_", Node.class)));
            /**
             * Attribute lookup owns bits 24-28 of the first word plus the ten numbered slots,
             * which are the five state bits and ten node fields this helper's inline method is
             * given.
             */
            private static final PyObjectLookupAttr INLINED_C_WCHAR_P_FROM_PARAM_LOOKUP_ATTR_ = PyObjectLookupAttrNodeGen.inline(InlineTarget.create(PyObjectLookupAttr.class, C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(24, 5), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field1_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field2_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field3_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field4_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field5_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field6_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field7_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field8_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field9_", Node.class), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_lookupAttr__field10_", Node.class)));
            /**
             * Lazy raise helper holding bit 29 of the first word, the last slice allocated, and a
             * single node slot.
             */
            private static final Lazy INLINED_C_WCHAR_P_FROM_PARAM_RAISE_NODE_ = LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, C_WCHAR_P_FROM_PARAM__C_W_CHAR_P_FROM_PARAM_NODE_C_WCHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(29, 1), ReferenceField.create(C_wchar_p_from_paramData.lookup_(), "c_wchar_p_from_param_raiseNode__field1_", Node.class)));

            /**
             * Active-specialization bits: 0b1 for none and 0b10 for c_wchar_p_from_param.
             * CompilationFinal lets compiled code treat the value as a constant, so any change
             * must happen after deoptimizing.
             */
            @CompilationFinal private int state_0_;
            /**
             * Assigned only after its children are set and behind a store-store fence, so a reader
             * that sees a non-null cache also sees its filled-in fields.
             */
            @Child private C_wchar_p_from_paramData c_wchar_p_from_param_cache;

            private CWCharPFromParamNodeGen() {
            }

            /**
             * Fast path. It reads state_0_ once into a local, tries each active case in
             * declaration order and returns the first whose guard holds. For example, with state
             * 0b10 and a bytes argument, the none check is skipped and c_wchar_p_from_param runs
             * with the cached helpers. If no active case fits, it falls through to specialization.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    // Only the instanceof PNone test is needed here, because the none case keeps
                    // no cached state.
                    if ((state_0 & 0b1) != 0 /* is-active none */) {
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            return none(arg0Value, arg1Value_);
                        }
                    }
                    // A null cache falls through to specialization rather than running with
                    // missing helpers, and the isNone guard keeps None values out of this case
                    // even when both bits are set.
                    if ((state_0 & 0b10) != 0 /* is-active c_wchar_p_from_param */) {
                        C_wchar_p_from_paramData s1_ = this.c_wchar_p_from_param_cache;
                        if (s1_ != null) {
                            if (!PGuards.isNone(arg1Value)) {
                                return c_wchar_p_from_param(frameValue, arg0Value, arg1Value, s1_, s1_.setFuncNode_, s1_.isInstanceNode_, INLINED_C_WCHAR_P_FROM_PARAM_PY_TYPE_CHECK_, INLINED_C_WCHAR_P_FROM_PARAM_PY_TYPE_STG_DICT_NODE_, INLINED_C_WCHAR_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_, s1_.cwCharPFromParamNode_, INLINED_C_WCHAR_P_FROM_PARAM_LOOKUP_ATTR_, s1_.factory_, INLINED_C_WCHAR_P_FROM_PARAM_RAISE_NODE_);
                            }
                        }
                    }
                }
                // Leaves compiled code and invalidates it, because executeAndSpecialize writes the
                // CompilationFinal state_0_ and the cache field that compiled code assumed
                // constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path, run in the interpreter. It picks the first case whose guard matches,
             * records it in state_0_, allocates what that case caches and runs it. Bits are only
             * ever ORed in, never cleared, so a node that has seen both None and another value
             * stays polymorphic.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // None is tested first, so PNone values never reach the case that needs cached
                // helpers; this case stores only its bit.
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    state_0 = state_0 | 0b1 /* add-active none */;
                    state_0_ = state_0;
                    return none(arg0Value, arg1Value_);
                }
                C_wchar_p_from_paramData c_wchar_p_from_param_cache = null;
                // Builds a new data node and adopts it with insert, then fills each cached child
                // through the data node's own insert, so each helper's parent is the data node.
                if (!PGuards.isNone(arg1Value)) {
                    c_wchar_p_from_param_cache = insert(new C_wchar_p_from_paramData());
                    SetFuncNode setFuncNode__ = c_wchar_p_from_param_cache.insert((SetFuncNodeGen.create()));
                    // create() is expected never to return null. A null here throws at once,
                    // instead of publishing a cache that the fast path would later dereference.
                    if (setFuncNode__ == null) {
                        throw new NullPointerException("Specialization 'c_wchar_p_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeCheck, PyTypeStgDictNode, PyObjectStgDictNode, CWCharPFromParamNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    c_wchar_p_from_param_cache.setFuncNode_ = (setFuncNode__);
                    IsInstanceNode isInstanceNode__ = c_wchar_p_from_param_cache.insert((IsInstanceNodeFactory.create()));
                    if (isInstanceNode__ == null) {
                        throw new NullPointerException("Specialization 'c_wchar_p_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeCheck, PyTypeStgDictNode, PyObjectStgDictNode, CWCharPFromParamNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    c_wchar_p_from_param_cache.isInstanceNode_ = (isInstanceNode__);
                    CWCharPFromParamNode cwCharPFromParamNode__ = c_wchar_p_from_param_cache.insert((CWCharPFromParamNodeFactory.create()));
                    if (cwCharPFromParamNode__ == null) {
                        throw new NullPointerException("Specialization 'c_wchar_p_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeCheck, PyTypeStgDictNode, PyObjectStgDictNode, CWCharPFromParamNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'cwCharPFromParamNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    c_wchar_p_from_param_cache.cwCharPFromParamNode_ = (cwCharPFromParamNode__);
                    PythonObjectFactory factory__ = c_wchar_p_from_param_cache.insert((PythonObjectFactory.create()));
                    if (factory__ == null) {
                        throw new NullPointerException("Specialization 'c_wchar_p_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeCheck, PyTypeStgDictNode, PyObjectStgDictNode, CWCharPFromParamNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    c_wchar_p_from_param_cache.factory_ = (factory__);
                    // Orders the child stores before the cache store, so another thread reading
                    // c_wchar_p_from_param_cache cannot observe a half-filled data node.
                    VarHandle.storeStoreFence();
                    this.c_wchar_p_from_param_cache = c_wchar_p_from_param_cache;
                    // The bit is set after the cache field is assigned, so on this thread the fast
                    // path finds the cache whenever it sees the bit.
                    state_0 = state_0 | 0b10 /* add-active c_wchar_p_from_param */;
                    state_0_ = state_0;
                    return c_wchar_p_from_param(frameValue, arg0Value, arg1Value, c_wchar_p_from_param_cache, setFuncNode__, isInstanceNode__, INLINED_C_WCHAR_P_FROM_PARAM_PY_TYPE_CHECK_, INLINED_C_WCHAR_P_FROM_PARAM_PY_TYPE_STG_DICT_NODE_, INLINED_C_WCHAR_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_, cwCharPFromParamNode__, INLINED_C_WCHAR_P_FROM_PARAM_LOOKUP_ATTR_, factory__, INLINED_C_WCHAR_P_FROM_PARAM_RAISE_NODE_);
                }
                // Reached when the argument is not a PNone but PGuards.isNone still accepts it.
                // Both argument slots are reported with null nodes, since execute receives the
                // arguments directly rather than from child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Derives the cost from the active bits: 0 means nothing has run yet, a single set bit
             * is monomorphic, and more than one is polymorphic. state & (state - 1) clears the
             * lowest set bit, so 0b10 gives 0b10 & 0b01 = 0 and is monomorphic, while 0b11 gives
             * 0b11 & 0b10 = 0b10 and is polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the void pointer from_param node, with the same zero-argument creation contract
     * as the wide-char factory.
     */
    @GeneratedBy(LazyPyCSimpleTypeBuiltins.CVoidPFromParamNode.class)
    protected static final class CVoidPFromParamNodeFactory implements NodeFactory<CVoidPFromParamNode> {

        private static final CVoidPFromParamNodeFactory C_VOID_P_FROM_PARAM_NODE_FACTORY_INSTANCE = new CVoidPFromParamNodeFactory();

        /**
         * Cache for the voidPtr case. Its state word backs the inlined long check that serves as
         * the case's guard, and it holds the SetFuncNode; the shared object factory is kept on the
         * owning node instead.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CVoidPFromParamNode.class)
        @DenyReplace
        private static final class VoidPtrData extends Node implements SpecializationDataNode {

            /**
             * Bits 0-4 belong to the inlined PyLongCheckNode.
             */
            @CompilationFinal @UnsafeAccessedField private int voidPtr_state_0_;
            @Child @UnsafeAccessedField private Node voidPtr_longCheckNode__field1_;
            @Child SetFuncNode setFuncNode_;

            VoidPtrData() {
                super();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Cache for the catch-all c_void_p_from_param case. It has its own long check, so the
         * guard that excludes integers keeps its state separate from voidPtr's check.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CVoidPFromParamNode.class)
        @DenyReplace
        private static final class C_void_p_from_paramData extends Node implements SpecializationDataNode {

            /**
             * First state word: bits 0-4 long check, 5-22 type check, 23-27 attribute lookup and
             * bit 28 raise node, 29 bits in total.
             */
            @CompilationFinal @UnsafeAccessedField private int c_void_p_from_param_state_0_;
            /**
             * Second state word, bits 0-17 for the PyObjectStgDictNode helper, which does not fit
             * in the first.
             */
            @CompilationFinal @UnsafeAccessedField private int c_void_p_from_param_state_1_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_longCheckNode__field1_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_pyTypeCheck__field1_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_pyTypeCheck__field2_;
            @Child IsInstanceNode isInstanceNode_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_pyObjectStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_pyObjectStgDictNode__field2_;
            /**
             * Nested void pointer node created only while specializing, so constructing one node
             * never recursively builds another.
             */
            @Child CVoidPFromParamNode cVoidPFromParamNode_;
            /**
             * Cached TruffleString code-point reader. It is a plain child, not an inlined helper,
             * so it has no state bits.
             */
            @Child CodePointAtIndexNode codePointAtIndexNode_;
            /**
             * Ten slots for the inlined attribute lookup, reached by name through the
             * ReferenceField handles in CVoidPFromParamNodeGen.
             */
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field1_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field2_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field3_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field4_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field5_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field6_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field7_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field8_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field9_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_lookupAttr__field10_;
            @Child @UnsafeAccessedField private Node c_void_p_from_param_raiseNode__field1_;

            C_void_p_from_paramData() {
                super();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        private CVoidPFromParamNodeFactory() {
        }

        @Override
        public Class<CVoidPFromParamNode> getNodeClass() {
            return CVoidPFromParamNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        @Override
        public CVoidPFromParamNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create(); 
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<CVoidPFromParamNode> getInstance() {
            return C_VOID_P_FROM_PARAM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CVoidPFromParamNode create() {
            return new CVoidPFromParamNodeGen();
        }

        /**
         * Concrete void pointer node with five cases tried in order: none for PNone, voidPtr for
         * integers, bytes for PBytes, string for TruffleString, and c_void_p_from_param for
         * anything that is none of these. The last four cases share one object factory field.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CVoidPFromParamNode.class)
        protected static final class CVoidPFromParamNodeGen extends CVoidPFromParamNode {
            /**
             * State handles for both data classes; the long check helpers each get a 5-bit slice
             * starting at bit 0 of their own data node's word.
             */
            private static final StateField VOID_PTR__C_VOID_P_FROM_PARAM_NODE_VOID_PTR_STATE_0_UPDATER = StateField.create(VoidPtrData.lookup_(), "voidPtr_state_0_");
            private static final StateField C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_0_UPDATER = StateField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_state_0_");
            private static final StateField C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_1_UPDATER = StateField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_state_1_");
            /**
             * Volatile and compare-and-set access to this node's two cache fields, used by the
             * retry loops in executeAndSpecialize. The field names are passed as strings and must
             * match the declarations below.
             */
            static final ReferenceField<VoidPtrData> VOID_PTR_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "voidPtr_cache", VoidPtrData.class);
            static final ReferenceField<C_void_p_from_paramData> C_VOID_P_FROM_PARAM_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "c_void_p_from_param_cache", C_void_p_from_paramData.class);
            /**
             * Two separate long check helpers exist because each acts on a different data node:
             * one on voidPtr_cache and one on c_void_p_from_param_cache. Passing the wrong data
             * node to a helper would make it read the other case's state bits.
             */
            private static final PyLongCheckNode INLINED_VOID_PTR_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineTarget.create(PyLongCheckNode.class, VOID_PTR__C_VOID_P_FROM_PARAM_NODE_VOID_PTR_STATE_0_UPDATER.subUpdater(0, 5), ReferenceField.create(VoidPtrData.lookup_(), "voidPtr_longCheckNode__field1_", Node.class)));
            private static final PyLongCheckNode INLINED_C_VOID_P_FROM_PARAM_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineTarget.create(PyLongCheckNode.class, C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(0, 5), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_longCheckNode__field1_", Node.class)));
            /**
             * Type check slice starts at bit 5, directly after the long check's five bits.
             */
            private static final PyTypeCheck INLINED_C_VOID_P_FROM_PARAM_PY_TYPE_CHECK_ = PyTypeCheckNodeGen.inline(InlineTarget.create(PyTypeCheck.class, C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(5, 18), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_pyTypeCheck__field1_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_pyTypeCheck__field2_", Node.class)));
            private static final PyObjectStgDictNode INLINED_C_VOID_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_ = PyObjectStgDictNodeGen.inline(InlineTarget.create(PyObjectStgDictNode.class, C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_1_UPDATER.subUpdater(0, 18), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_pyObjectStgDictNode__field1_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_pyObjectStgDictNode__field2_", Node.class)));
            /**
             * Lookup starts at 23 = 5 + 18, right after the type check slice.
             */
            private static final PyObjectLookupAttr INLINED_C_VOID_P_FROM_PARAM_LOOKUP_ATTR_ = PyObjectLookupAttrNodeGen.inline(InlineTarget.create(PyObjectLookupAttr.class, C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(23, 5), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field1_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field2_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field3_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field4_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field5_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field6_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field7_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field8_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field9_", Node.class), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_lookupAttr__field10_", Node.class)));
            /**
             * Raise helper takes bit 28, the last bit allocated in the first word.
             */
            private static final Lazy INLINED_C_VOID_P_FROM_PARAM_RAISE_NODE_ = LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, C_VOID_P_FROM_PARAM__C_VOID_P_FROM_PARAM_NODE_C_VOID_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(28, 1), ReferenceField.create(C_void_p_from_paramData.lookup_(), "c_void_p_from_param_raiseNode__field1_", Node.class)));

            /**
             * Active bits: 0b1 none, 0b10 voidPtr, 0b100 bytes, 0b1000 string, 0b10000
             * c_void_p_from_param.
             */
            @CompilationFinal private int state_0_;
            /**
             * Object factory shared by every case except none. Whichever case specializes first
             * sets it, and later cases reuse it instead of creating another.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Read directly in the fast path and through VOID_PTR_CACHE_UPDATER in the slow path,
             * which needs a volatile read and compare-and-set when publishing.
             */
            @Child @UnsafeAccessedField private VoidPtrData voidPtr_cache;
            /**
             * The bytes and string cases each have their own SetFuncNode. These are plain fields
             * rather than data nodes because each case caches only that one child plus the shared
             * factory.
             */
            @Child private SetFuncNode bytes_setFuncNode_;
            @Child private SetFuncNode string_setFuncNode_;
            @Child @UnsafeAccessedField private C_void_p_from_paramData c_void_p_from_param_cache;

            private CVoidPFromParamNodeGen() {
            }

            /**
             * Fast path in declaration order. Every case except none also requires the shared
             * factory to be non-null, so a case whose bit is set falls through until the factory
             * is published. For example, with 0b110 active, an argument that passes isLong runs
             * voidPtr, and a PBytes argument that fails it reaches bytes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active none */) {
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            return none(arg0Value, arg1Value_);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active voidPtr */) {
                        VoidPtrData s1_ = this.voidPtr_cache;
                        if (s1_ != null) {
                            PythonObjectFactory factory__ = this.factory;
                            if (factory__ != null) {
                                // isLong receives s1_, so the inlined long check reads and updates
                                // its bits in voidPtr_cache.
                                if (isLong(s1_, arg1Value, INLINED_VOID_PTR_LONG_CHECK_NODE_)) {
                                    return voidPtr(arg0Value, arg1Value, s1_, INLINED_VOID_PTR_LONG_CHECK_NODE_, s1_.setFuncNode_, factory__);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active bytes */) {
                        if (arg1Value instanceof PBytes) {
                            PBytes arg1Value_ = (PBytes) arg1Value;
                            SetFuncNode setFuncNode__ = this.bytes_setFuncNode_;
                            if (setFuncNode__ != null) {
                                PythonObjectFactory factory__1 = this.factory;
                                if (factory__1 != null) {
                                    return bytes(arg0Value, arg1Value_, setFuncNode__, factory__1);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active string */) {
                        if (arg1Value instanceof TruffleString) {
                            TruffleString arg1Value_ = (TruffleString) arg1Value;
                            SetFuncNode setFuncNode__1 = this.string_setFuncNode_;
                            if (setFuncNode__1 != null) {
                                PythonObjectFactory factory__2 = this.factory;
                                if (factory__2 != null) {
                                    return string(arg0Value, arg1Value_, setFuncNode__1, factory__2);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active c_void_p_from_param */) {
                        C_void_p_from_paramData s4_ = this.c_void_p_from_param_cache;
                        if (s4_ != null) {
                            PythonObjectFactory factory__3 = this.factory;
                            if (factory__3 != null) {
                                // Repeats the exclusions of the earlier cases, so this case only
                                // takes values that none, bytes and string cannot. The long check
                                // comes last and runs against s4_'s own state.
                                if (!PGuards.isNone(arg1Value) && !PGuards.isPBytes(arg1Value) && !PGuards.isString(arg1Value)) {
                                    if (!isLong(s4_, arg1Value, INLINED_C_VOID_P_FROM_PARAM_LONG_CHECK_NODE_)) {
                                        return c_void_p_from_param(frameValue, arg0Value, arg1Value, s4_, INLINED_C_VOID_P_FROM_PARAM_LONG_CHECK_NODE_, INLINED_C_VOID_P_FROM_PARAM_PY_TYPE_CHECK_, s4_.isInstanceNode_, INLINED_C_VOID_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_, s4_.cVoidPFromParamNode_, s4_.codePointAtIndexNode_, INLINED_C_VOID_P_FROM_PARAM_LOOKUP_ATTR_, factory__3, INLINED_C_VOID_P_FROM_PARAM_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path that chooses the first case whose guard holds, in the same order as
             * execute. The voidPtr and c_void_p_from_param caches are published through
             * compare-and-set loops, while bytes and string use plain fenced stores.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    state_0 = state_0 | 0b1 /* add-active none */;
                    state_0_ = state_0;
                    return none(arg0Value, arg1Value_);
                }
                VoidPtrData s1_;
                // retried until the new cache entry is published without a concurrent replacement
                while (true) {
                    // count1_ becomes 1 when a cache already exists but rejects the value. In that
                    // case no second instance is made, because this case keeps at most one cache,
                    // and control moves on to the later cases.
                    int count1_ = 0;
                    s1_ = VOID_PTR_CACHE_UPDATER.getVolatile(this);
                    VoidPtrData s1_original_ = s1_;
                    if (s1_ != null) {
                        PythonObjectFactory factory__shared__ = this.factory;
                        // A missing shared factory also counts as a guard failure, matching the
                        // fast path, which never runs voidPtr without it.
                        if (factory__shared__ == null || !isLong(s1_, arg1Value, INLINED_VOID_PTR_LONG_CHECK_NODE_)) {
                            count1_++;
                            s1_ = null;
                        }
                    }
                    // Leaves the loop either with a usable existing cache or with null after an
                    // existing cache rejected the value.
                    if (s1_ != null || count1_ >= 1) {
                        break;
                    }
                    // The guard can only be evaluated with a data node to hold the long check's
                    // state. A candidate node is therefore inserted first and dropped if the value
                    // is not an integer, and the resulting null sends control on to bytes, string
                    // and the catch-all.
                    s1_ = insert(new VoidPtrData());
                    if (!isLong(s1_, arg1Value, INLINED_VOID_PTR_LONG_CHECK_NODE_)) {
                        s1_ = null;
                        break;
                    }
                    SetFuncNode setFuncNode__2 = s1_.insert((SetFuncNodeGen.create()));
                    if (setFuncNode__2 == null) {
                        throw new NullPointerException("Specialization 'voidPtr(Object, Object, Node, PyLongCheckNode, SetFuncNode, PythonObjectFactory)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    s1_.setFuncNode_ = (setFuncNode__2);
                    // Reuses the shared factory if another case already made one; otherwise it
                    // creates one under s1_ and copies it to this.factory only if that field is
                    // still empty.
                    PythonObjectFactory factory__shared__1 = this.factory;
                    if (factory__shared__1 == null) {
                        factory__shared__1 = s1_.insert((PythonObjectFactory.create()));
                        if (factory__shared__1 == null) {
                            throw new IllegalStateException("Specialization 'voidPtr(Object, Object, Node, PyLongCheckNode, SetFuncNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.factory == null) {
                        this.factory = factory__shared__1;
                    }
                    // Installs the new cache only if the field still holds the value read at the
                    // top of the loop. On failure the loop rereads the field and either uses or
                    // rejects what the other writer installed.
                    if (VOID_PTR_CACHE_UPDATER.compareAndSet(this, s1_original_, s1_)) {
                        state_0 = state_0 | 0b10 /* add-active voidPtr */;
                        state_0_ = state_0;
                        break;
                    }
                }
                // Passes this.factory, the same value the fast path reads on later calls.
                if (s1_ != null) {
                    return voidPtr(arg0Value, arg1Value, s1_, INLINED_VOID_PTR_LONG_CHECK_NODE_, s1_.setFuncNode_, this.factory);
                }
                // Each activation of bytes inserts a new SetFuncNode and overwrites
                // bytes_setFuncNode_. The fence before the store keeps a reader from seeing the
                // node before its construction completes.
                if (arg1Value instanceof PBytes) {
                    PBytes arg1Value_1 = (PBytes) arg1Value;
                    SetFuncNode setFuncNode__1 = insert((SetFuncNodeGen.create()));
                    if (setFuncNode__1 == null) {
                        throw new NullPointerException("Specialization 'bytes(Object, PBytes, SetFuncNode, PythonObjectFactory)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    VarHandle.storeStoreFence();
                    this.bytes_setFuncNode_ = setFuncNode__1;
                    // Same shared-factory rule as in voidPtr: a factory is created only if no
                    // earlier case set one, and a fence precedes its publication.
                    PythonObjectFactory factory__shared__2 = this.factory;
                    if (factory__shared__2 == null) {
                        factory__shared__2 = insert((PythonObjectFactory.create()));
                        if (factory__shared__2 == null) {
                            throw new IllegalStateException("Specialization 'bytes(Object, PBytes, SetFuncNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.factory == null) {
                        VarHandle.storeStoreFence();
                        this.factory = factory__shared__2;
                    }
                    state_0 = state_0 | 0b100 /* add-active bytes */;
                    state_0_ = state_0;
                    return bytes(arg0Value, arg1Value_1, setFuncNode__1, factory__shared__2);
                }
                // The string case mirrors bytes, using string_setFuncNode_ and bit 0b1000.
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_2 = (TruffleString) arg1Value;
                    SetFuncNode setFuncNode__3 = insert((SetFuncNodeGen.create()));
                    if (setFuncNode__3 == null) {
                        throw new NullPointerException("Specialization 'string(Object, TruffleString, SetFuncNode, PythonObjectFactory)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    VarHandle.storeStoreFence();
                    this.string_setFuncNode_ = setFuncNode__3;
                    PythonObjectFactory factory__shared__3 = this.factory;
                    if (factory__shared__3 == null) {
                        factory__shared__3 = insert((PythonObjectFactory.create()));
                        if (factory__shared__3 == null) {
                            throw new IllegalStateException("Specialization 'string(Object, TruffleString, SetFuncNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.factory == null) {
                        VarHandle.storeStoreFence();
                        this.factory = factory__shared__3;
                    }
                    state_0 = state_0 | 0b1000 /* add-active string */;
                    state_0_ = state_0;
                    return string(arg0Value, arg1Value_2, setFuncNode__3, factory__shared__3);
                }
                // Same single-instance publication loop as for voidPtr, but with a guard that
                // excludes None, bytes, strings and integers.
                C_void_p_from_paramData s4_;
                // retried until the new cache entry is published without a concurrent replacement
                while (true) {
                    int count4_ = 0;
                    s4_ = C_VOID_P_FROM_PARAM_CACHE_UPDATER.getVolatile(this);
                    C_void_p_from_paramData s4_original_ = s4_;
                    if (s4_ != null) {
                        PythonObjectFactory factory__shared__4 = this.factory;
                        // An existing cache whose guard rejects the value, or a missing shared
                        // factory, ends the search with null, which leads to the
                        // UnsupportedSpecializationException below.
                        if (factory__shared__4 == null || PGuards.isNone(arg1Value) || PGuards.isPBytes(arg1Value) || PGuards.isString(arg1Value) || isLong(s4_, arg1Value, INLINED_C_VOID_P_FROM_PARAM_LONG_CHECK_NODE_)) {
                            count4_++;
                            s4_ = null;
                        }
                    }
                    if (s4_ != null || count4_ >= 1) {
                        break;
                    }
                    // The type guards that need no cached state are checked before allocating a
                    // data node; only the integer test needs one.
                    if (PGuards.isNone(arg1Value) || PGuards.isPBytes(arg1Value) || PGuards.isString(arg1Value)) {
                        s4_ = null;
                        break;
                    }
                    // Inserts a candidate data node so the long check has somewhere to keep its
                    // bits. An integer value drops the candidate and ends the search with null.
                    s4_ = insert(new C_void_p_from_paramData());
                    if (isLong(s4_, arg1Value, INLINED_C_VOID_P_FROM_PARAM_LONG_CHECK_NODE_)) {
                        s4_ = null;
                        break;
                    }
                    IsInstanceNode isInstanceNode__1 = s4_.insert((IsInstanceNodeFactory.create()));
                    if (isInstanceNode__1 == null) {
                        throw new NullPointerException("Specialization 'c_void_p_from_param(VirtualFrame, Object, Object, Node, PyLongCheckNode, PyTypeCheck, IsInstanceNode, PyObjectStgDictNode, CVoidPFromParamNode, CodePointAtIndexNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    s4_.isInstanceNode_ = (isInstanceNode__1);
                    CVoidPFromParamNode cVoidPFromParamNode__ = s4_.insert((CVoidPFromParamNodeFactory.create()));
                    if (cVoidPFromParamNode__ == null) {
                        throw new NullPointerException("Specialization 'c_void_p_from_param(VirtualFrame, Object, Object, Node, PyLongCheckNode, PyTypeCheck, IsInstanceNode, PyObjectStgDictNode, CVoidPFromParamNode, CodePointAtIndexNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'cVoidPFromParamNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    s4_.cVoidPFromParamNode_ = (cVoidPFromParamNode__);
                    CodePointAtIndexNode codePointAtIndexNode__ = s4_.insert((CodePointAtIndexNode.create()));
                    if (codePointAtIndexNode__ == null) {
                        throw new NullPointerException("Specialization 'c_void_p_from_param(VirtualFrame, Object, Object, Node, PyLongCheckNode, PyTypeCheck, IsInstanceNode, PyObjectStgDictNode, CVoidPFromParamNode, CodePointAtIndexNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    s4_.codePointAtIndexNode_ = (codePointAtIndexNode__);
                    PythonObjectFactory factory__shared__5 = this.factory;
                    if (factory__shared__5 == null) {
                        factory__shared__5 = s4_.insert((PythonObjectFactory.create()));
                        if (factory__shared__5 == null) {
                            throw new IllegalStateException("Specialization 'c_void_p_from_param(VirtualFrame, Object, Object, Node, PyLongCheckNode, PyTypeCheck, IsInstanceNode, PyObjectStgDictNode, CVoidPFromParamNode, CodePointAtIndexNode, PyObjectLookupAttr, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.factory == null) {
                        this.factory = factory__shared__5;
                    }
                    // As with voidPtr, a lost race makes the loop retry instead of overwriting a
                    // cache that another thread has just installed.
                    if (C_VOID_P_FROM_PARAM_CACHE_UPDATER.compareAndSet(this, s4_original_, s4_)) {
                        state_0 = state_0 | 0b10000 /* add-active c_void_p_from_param */;
                        state_0_ = state_0;
                        break;
                    }
                }
                if (s4_ != null) {
                    return c_void_p_from_param(frameValue, arg0Value, arg1Value, s4_, INLINED_C_VOID_P_FROM_PARAM_LONG_CHECK_NODE_, INLINED_C_VOID_P_FROM_PARAM_PY_TYPE_CHECK_, s4_.isInstanceNode_, INLINED_C_VOID_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_, s4_.cVoidPFromParamNode_, s4_.codePointAtIndexNode_, INLINED_C_VOID_P_FROM_PARAM_LOOKUP_ATTR_, this.factory, INLINED_C_VOID_P_FROM_PARAM_RAISE_NODE_);
                }
                // Reached when every guard above rejects the value, including when an existing
                // cache is rejected and no replacement is made.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Same bit arithmetic as the wide-char node. For example, 0b10000 alone is
             * monomorphic, while 0b10001 is polymorphic because 0b10001 & 0b10000 is non-zero.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the char pointer from_param node, with the same zero-argument creation contract
     * as the other two.
     */
    @GeneratedBy(LazyPyCSimpleTypeBuiltins.CCharPFromParamNode.class)
    protected static final class CCharPFromParamNodeFactory implements NodeFactory<CCharPFromParamNode> {

        private static final CCharPFromParamNodeFactory C_CHAR_P_FROM_PARAM_NODE_FACTORY_INSTANCE = new CCharPFromParamNodeFactory();

        /**
         * Cache for c_char_p_from_param. Unlike the wide-char data node, it holds no SetFuncNode
         * and no object factory, because that specialization is called without them.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CCharPFromParamNode.class)
        @DenyReplace
        private static final class C_char_p_from_paramData extends Node implements SpecializationDataNode {

            /**
             * Same layout as the wide-char node: bits 0-17 type check, 18-23 type storage dict,
             * 24-28 attribute lookup and 29 raise node.
             */
            @CompilationFinal @UnsafeAccessedField private int c_char_p_from_param_state_0_;
            /**
             * Bits 0-17 for the PyObjectStgDictNode helper.
             */
            @CompilationFinal @UnsafeAccessedField private int c_char_p_from_param_state_1_;
            @Child IsInstanceNode isInstanceNode_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_pyTypeCheck__field1_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_pyTypeCheck__field2_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_pyTypeStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_pyTypeStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_pyObjectStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_pyObjectStgDictNode__field2_;
            /**
             * Nested char pointer node, created only while specializing so that node construction
             * does not recurse.
             */
            @Child CCharPFromParamNode cCharPFromParamNode_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field1_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field2_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field3_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field4_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field5_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field6_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field7_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field8_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field9_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_lookupAttr__field10_;
            @Child @UnsafeAccessedField private Node c_char_p_from_param_raiseNode__field1_;

            C_char_p_from_paramData() {
                super();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        private CCharPFromParamNodeFactory() {
        }

        @Override
        public Class<CCharPFromParamNode> getNodeClass() {
            return CCharPFromParamNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        @Override
        public CCharPFromParamNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create(); 
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<CCharPFromParamNode> getInstance() {
            return C_CHAR_P_FROM_PARAM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CCharPFromParamNode create() {
            return new CCharPFromParamNodeGen();
        }

        /**
         * Concrete char pointer node with three cases: none for PNone, bytes for PBytes, and
         * c_char_p_from_param for values that PGuards judges to be neither None nor bytes.
         */
        @GeneratedBy(LazyPyCSimpleTypeBuiltins.CCharPFromParamNode.class)
        protected static final class CCharPFromParamNodeGen extends CCharPFromParamNode {
            private static final StateField C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_0_UPDATER = StateField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_state_0_");
            private static final StateField C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_1_UPDATER = StateField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_state_1_");
            /**
             * Helper slices and field handles have the same shape as in the wide-char node, and
             * all of them act on the data node passed at call time.
             */
            private static final PyTypeCheck INLINED_C_CHAR_P_FROM_PARAM_PY_TYPE_CHECK_ = PyTypeCheckNodeGen.inline(InlineTarget.create(PyTypeCheck.class, C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(0, 18), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_pyTypeCheck__field1_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_pyTypeCheck__field2_", Node.class)));
            private static final PyTypeStgDictNode INLINED_C_CHAR_P_FROM_PARAM_PY_TYPE_STG_DICT_NODE_ = PyTypeStgDictNodeGen.inline(InlineTarget.create(PyTypeStgDictNode.class, C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(18, 6), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_pyTypeStgDictNode__field1_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_pyTypeStgDictNode__field2_", Node.class)));
            private static final PyObjectStgDictNode INLINED_C_CHAR_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_ = PyObjectStgDictNodeGen.inline(InlineTarget.create(PyObjectStgDictNode.class, C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_1_UPDATER.subUpdater(0, 18), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_pyObjectStgDictNode__field1_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_pyObjectStgDictNode__field2_", Node.class)));
            private static final PyObjectLookupAttr INLINED_C_CHAR_P_FROM_PARAM_LOOKUP_ATTR_ = PyObjectLookupAttrNodeGen.inline(InlineTarget.create(PyObjectLookupAttr.class, C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(24, 5), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field1_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field2_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field3_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field4_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field5_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field6_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field7_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field8_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field9_", Node.class), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_lookupAttr__field10_", Node.class)));
            private static final Lazy INLINED_C_CHAR_P_FROM_PARAM_RAISE_NODE_ = LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, C_CHAR_P_FROM_PARAM__C_CHAR_P_FROM_PARAM_NODE_C_CHAR_P_FROM_PARAM_STATE_0_UPDATER.subUpdater(29, 1), ReferenceField.create(C_char_p_from_paramData.lookup_(), "c_char_p_from_param_raiseNode__field1_", Node.class)));

            /**
             * Active bits: 0b1 none, 0b10 bytes, 0b100 c_char_p_from_param.
             */
            @CompilationFinal private int state_0_;
            @Child private SetFuncNode bytes_setFuncNode_;
            /**
             * Unlike in the void pointer node, the bytes case keeps its own object factory, since
             * no other case here needs one.
             */
            @Child private PythonObjectFactory bytes_factory_;
            @Child private C_char_p_from_paramData c_char_p_from_param_cache;

            private CCharPFromParamNodeGen() {
            }

            /**
             * Fast path trying none, bytes and the catch-all in order. The bytes case also needs
             * both of its children to be non-null before it runs.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active none */) {
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            return none(arg0Value, arg1Value_);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active bytes */) {
                        if (arg1Value instanceof PBytes) {
                            PBytes arg1Value_1 = (PBytes) arg1Value;
                            SetFuncNode setFuncNode__ = this.bytes_setFuncNode_;
                            if (setFuncNode__ != null) {
                                PythonObjectFactory factory__ = this.bytes_factory_;
                                if (factory__ != null) {
                                    return bytes(arg0Value, arg1Value_1, setFuncNode__, factory__);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active c_char_p_from_param */) {
                        C_char_p_from_paramData s2_ = this.c_char_p_from_param_cache;
                        if (s2_ != null) {
                            // Uses PGuards.isBytes rather than an instanceof PBytes test, so the
                            // catch-all excludes every value that isBytes accepts.
                            if (!PGuards.isNone(arg1Value) && !PGuards.isBytes(arg1Value)) {
                                return c_char_p_from_param(frameValue, arg0Value, arg1Value, s2_, s2_.isInstanceNode_, INLINED_C_CHAR_P_FROM_PARAM_PY_TYPE_CHECK_, INLINED_C_CHAR_P_FROM_PARAM_PY_TYPE_STG_DICT_NODE_, INLINED_C_CHAR_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_, s2_.cCharPFromParamNode_, INLINED_C_CHAR_P_FROM_PARAM_LOOKUP_ATTR_, INLINED_C_CHAR_P_FROM_PARAM_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path in the same order as execute; each activation sets its bit only after
             * publishing its children.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    state_0 = state_0 | 0b1 /* add-active none */;
                    state_0_ = state_0;
                    return none(arg0Value, arg1Value_);
                }
                // Each activation of bytes inserts a new SetFuncNode and object factory, and
                // stores each one behind its own fence.
                if (arg1Value instanceof PBytes) {
                    PBytes arg1Value_1 = (PBytes) arg1Value;
                    SetFuncNode setFuncNode__ = insert((SetFuncNodeGen.create()));
                    if (setFuncNode__ == null) {
                        throw new NullPointerException("Specialization 'bytes(Object, PBytes, SetFuncNode, PythonObjectFactory)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    VarHandle.storeStoreFence();
                    this.bytes_setFuncNode_ = setFuncNode__;
                    PythonObjectFactory factory__ = insert((PythonObjectFactory.create()));
                    if (factory__ == null) {
                        throw new NullPointerException("Specialization 'bytes(Object, PBytes, SetFuncNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    VarHandle.storeStoreFence();
                    this.bytes_factory_ = factory__;
                    state_0 = state_0 | 0b10 /* add-active bytes */;
                    state_0_ = state_0;
                    return bytes(arg0Value, arg1Value_1, setFuncNode__, factory__);
                }
                C_char_p_from_paramData c_char_p_from_param_cache = null;
                // Guard for the catch-all. A value that is not a PBytes but that isBytes accepts
                // matches neither this case nor the bytes case.
                if (!PGuards.isNone(arg1Value) && !PGuards.isBytes(arg1Value)) {
                    c_char_p_from_param_cache = insert(new C_char_p_from_paramData());
                    IsInstanceNode isInstanceNode__ = c_char_p_from_param_cache.insert((IsInstanceNodeFactory.create()));
                    if (isInstanceNode__ == null) {
                        throw new NullPointerException("Specialization 'c_char_p_from_param(VirtualFrame, Object, Object, Node, IsInstanceNode, PyTypeCheck, PyTypeStgDictNode, PyObjectStgDictNode, CCharPFromParamNode, PyObjectLookupAttr, Lazy)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    c_char_p_from_param_cache.isInstanceNode_ = (isInstanceNode__);
                    CCharPFromParamNode cCharPFromParamNode__ = c_char_p_from_param_cache.insert((CCharPFromParamNodeFactory.create()));
                    if (cCharPFromParamNode__ == null) {
                        throw new NullPointerException("Specialization 'c_char_p_from_param(VirtualFrame, Object, Object, Node, IsInstanceNode, PyTypeCheck, PyTypeStgDictNode, PyObjectStgDictNode, CCharPFromParamNode, PyObjectLookupAttr, Lazy)' cache 'cCharPFromParamNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    }
                    c_char_p_from_param_cache.cCharPFromParamNode_ = (cCharPFromParamNode__);
                    VarHandle.storeStoreFence();
                    this.c_char_p_from_param_cache = c_char_p_from_param_cache;
                    state_0 = state_0 | 0b100 /* add-active c_char_p_from_param */;
                    state_0_ = state_0;
                    return c_char_p_from_param(frameValue, arg0Value, arg1Value, c_char_p_from_param_cache, isInstanceNode__, INLINED_C_CHAR_P_FROM_PARAM_PY_TYPE_CHECK_, INLINED_C_CHAR_P_FROM_PARAM_PY_TYPE_STG_DICT_NODE_, INLINED_C_CHAR_P_FROM_PARAM_PY_OBJECT_STG_DICT_NODE_, cCharPFromParamNode__, INLINED_C_CHAR_P_FROM_PARAM_LOOKUP_ATTR_, INLINED_C_CHAR_P_FROM_PARAM_RAISE_NODE_);
                }
                // Thrown when none of the three guards accepts the value.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Cost derived from the active bits as in the other nodes. For example, 0b100 alone is
             * monomorphic and 0b110 is polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }
}
