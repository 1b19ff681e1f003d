/*
 * Supplies the concrete Truffle nodes behind the C-API evaluation builtins declared in
 * PythonCextCEvalBuiltins. Each nested class subclasses one builtin, implements execute and offers
 * a static create factory. Most nodes create their child nodes lazily: execute checks bit 0 of
 * state_0_, and if it is clear, leaves compiled code, inserts and stores the children, sets the
 * bit and then calls the builtin's own method. The frame and code-evaluation nodes also host
 * inlined nodes, whose state lives in further bits of state_0_ or state_1_ and in dedicated fields
 * of the host. The two recursive-call nodes keep no state and simply forward each call.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.cext.capi.PThreadState;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.code.CodeNodes;
import com.oracle.graal.python.builtins.objects.code.CodeNodesFactory;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNode;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNodeGen;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
import com.oracle.graal.python.nodes.frame.GetCurrentFrameRef;
import com.oracle.graal.python.nodes.frame.GetCurrentFrameRefNodeGen;
import com.oracle.graal.python.nodes.frame.ReadCallerFrameNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.IntField;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Pure holder: apart from the nested node classes it has no members, and callers obtain nodes only
 * through each nested class's create method.
 */
@GeneratedBy(PythonCextCEvalBuiltins.class)
public final class PythonCextCEvalBuiltinsFactory {

    /**
     * Node for PyEval_SaveThread that caches a single GilNode child, created on the first call,
     * and hands it to save on every call.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_SaveThread.class)
    static final class PyEval_SaveThreadNodeGen extends PythonCextCEvalBuiltins.PyEval_SaveThread {

        /**
         * Bit 0 set means the gil child has been created and stored. The field is
         * CompilationFinal, so compiled code treats it as a constant and must be invalidated
         * before it changes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private GilNode gil;

        private PyEval_SaveThreadNodeGen() {
        }

        @Override
        public Object execute() {
            // The fast path needs both the state bit and a non-null child. The null check covers a
            // reader that sees the bit before it sees the child store.
            if ((state_0_ & 0b1) != 0) {
                GilNode cachedGil = this.gil;
                if (cachedGil != null) {
                    return save(cachedGil);
                }
            }
            // Leaving compiled code and invalidating it before the state changes keeps compiled
            // code from running with a stale state_0_ value.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        /**
         * Normally runs once per node. It creates the GilNode, adopts it with insert so it becomes
         * a child of this node in the tree, and only then records bit 0.
         */
        private PThreadState executeAndSpecialize() {
            int s0 = state_0_;
            GilNode newGil = super.insert(GilNode.create());
            // A null child would make the fast-path check fail on every call and re-specialize
            // each time, so a null result is rejected here with a NullPointerException.
            Objects.requireNonNull(newGil, "Specialization 'save(GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the child store before the later state store, so a thread that observes bit 0
            // also finds the child.
            VarHandle.storeStoreFence();
            this.gil = newGil;
            // s0 was read before the child was created. OR-ing keeps any other bits intact, though
            // bit 0 is the only bit this node uses.
            this.state_0_ = s0 | 0b1;
            return save(newGil);
        }

        /**
         * Each call returns a fresh, unspecialized node. NeverDefault declares that the result is
         * never null.
         */
        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_SaveThread create() {
            return new PyEval_SaveThreadNodeGen();
        }

        /**
         * Reports UNINITIALIZED until the first execute has specialized the node and MONOMORPHIC
         * afterwards, because there is only one specialization.
         */
        @Override
        public NodeCost getCost() {
            return state_0_ == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Uses the same lazy GilNode caching as the save node, but execute takes the thread-state
     * object and passes it unchanged, together with the GilNode, to restore.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_RestoreThread.class)
    static final class PyEval_RestoreThreadNodeGen extends PythonCextCEvalBuiltins.PyEval_RestoreThread {

        /**
         * Bit 0 means the gil child below is stored. No other bits are used.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private GilNode gil;

        private PyEval_RestoreThreadNodeGen() {
        }

        @Override
        public Object execute(Object threadstateObj) {
            // A fresh node, or one whose child is not yet visible, falls through to
            // specialization.
            if ((state_0_ & 0b1) != 0) {
                GilNode cachedGil = this.gil;
                if (cachedGil != null) {
                    return restore(threadstateObj, cachedGil);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(threadstateObj);
        }

        private PThreadState executeAndSpecialize(Object threadstateObj) {
            int s0 = state_0_;
            // The child is created and adopted before the state changes, so restore always
            // receives a non-null GilNode.
            GilNode newGil = super.insert(GilNode.create());
            Objects.requireNonNull(newGil, "Specialization 'restore(Object, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Makes the child's construction and the gil store visible before bit 0 is set.
            VarHandle.storeStoreFence();
            this.gil = newGil;
            this.state_0_ = s0 | 0b1;
            return restore(threadstateObj, newGil);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_RestoreThread create() {
            return new PyEval_RestoreThreadNodeGen();
        }

        @Override
        public NodeCost getCost() {
            return state_0_ == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Caches a GetDictIfExistsNode in place of a GilNode and forwards it to release. Execute takes
     * no arguments.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_GetBuiltins.class)
    static final class PyEval_GetBuiltinsNodeGen extends PythonCextCEvalBuiltins.PyEval_GetBuiltins {

        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Created lazily in executeAndSpecialize. It stays null while bit 0 is clear.
         */
        @Node.Child private GetDictIfExistsNode getDictNode;

        private PyEval_GetBuiltinsNodeGen() {
        }

        @Override
        public Object execute() {
            if ((state_0_ & 0b1) != 0) {
                GetDictIfExistsNode cachedGetDictNode = this.getDictNode;
                if (cachedGetDictNode != null) {
                    // Steady state: one bit test, one field read and the call to release.
                    return release(cachedGetDictNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        private Object executeAndSpecialize() {
            int s0 = state_0_;
            // GetDictIfExistsNodeGen.create supplies the child, and insert adopts it before the
            // child is published in the field.
            GetDictIfExistsNode newGetDictNode = super.insert(GetDictIfExistsNodeGen.create());
            Objects.requireNonNull(newGetDictNode, "Specialization 'release(GetDictIfExistsNode)' cache 'getDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getDictNode = newGetDictNode;
            this.state_0_ = s0 | 0b1;
            return release(newGetDictNode);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_GetBuiltins create() {
            return new PyEval_GetBuiltinsNodeGen();
        }

        @Override
        public NodeCost getCost() {
            // Compares the whole word with zero; that is exact here because bit 0 is the only bit
            // ever set.
            return state_0_ == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Combines a regular ReadCallerFrameNode child with an inlined GetCurrentFrameRef node whose
     * state is packed into this node's own fields.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_GetFrame.class)
    static final class PyEval_GetFrameNodeGen extends PythonCextCEvalBuiltins.PyEval_GetFrame {

        /**
         * Field handle for state_0_. The inlined node updates its own slice of the word through a
         * sub-updater of this handle.
         */
        private static final StateField STATE_0_PyEval_GetFrame_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined GetCurrentFrameRef owns bits 1 to 3 of state_0_ (offset 1, length 3) plus
         * the getCurrentFrameRef__field1_ array. That leaves bit 0 for this node's own
         * specialization. The instance is static and shared by all nodes of this class.
         */
        private static final GetCurrentFrameRef INLINED_GET_CURRENT_FRAME_REF = GetCurrentFrameRefNodeGen.inline(InlineTarget.create(GetCurrentFrameRef.class, STATE_0_PyEval_GetFrame_UPDATER.subUpdater(1, 3), ReferenceField.create(MethodHandles.lookup(), "getCurrentFrameRef__field1_", Object[].class)));

        /**
         * Bit 0 is this node's specialization flag. Bits 1 to 3 belong to the inlined frame-ref
         * node and change independently of it.
         */
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_0_;
        /**
         * Storage for the inlined frame-ref node, accessed through the reference field handle by
         * name. dimensions = 1 makes the array elements compilation-final as well.
         */
        @CompilerDirectives.CompilationFinal(dimensions = 1)
        @InlineSupport.UnsafeAccessedField
        private Object[] getCurrentFrameRef__field1_;
        /**
         * The only regular child. It is created on the first call and passed to getFrame together
         * with the inlined node.
         */
        @Node.Child private ReadCallerFrameNode readCallerFrameNode;

        private PyEval_GetFrameNodeGen() {
        }

        @Override
        public Object execute() {
            if ((state_0_ & 0b1) != 0) {
                ReadCallerFrameNode cachedReadCallerFrameNode = this.readCallerFrameNode;
                if (cachedReadCallerFrameNode != null) {
                    // The host node itself is the inlining target, which is how the shared inlined
                    // node finds this instance's state bits and array.
                    Node inliningTarget = this;
                    return getFrame(inliningTarget, INLINED_GET_CURRENT_FRAME_REF, cachedReadCallerFrameNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        private Object executeAndSpecialize() {
            // Set to this before the child is created, so getFrame receives the same target as on
            // the fast path.
            Node inliningTarget = null;
            int s0 = state_0_;
            inliningTarget = this;
            ReadCallerFrameNode newReadCallerFrameNode = super.insert(ReadCallerFrameNode.create());
            Objects.requireNonNull(newReadCallerFrameNode, "Specialization 'getFrame(Node, GetCurrentFrameRef, ReadCallerFrameNode)' cache 'readCallerFrameNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            // The child is stored only after the fence, and bit 0 is set only after the store.
            this.readCallerFrameNode = newReadCallerFrameNode;
            this.state_0_ = s0 | 0b1;
            // The inlined node may now set its own bits 1 to 3 while getFrame runs. That does not
            // disturb bit 0.
            return getFrame(inliningTarget, INLINED_GET_CURRENT_FRAME_REF, newReadCallerFrameNode);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_GetFrame create() {
            return new PyEval_GetFrameNodeGen();
        }

        @Override
        public NodeCost getCost() {
            // Masks to bit 0 because the other bits of state_0_ belong to the inlined node and say
            // nothing about this node's specialization.
            return (state_0_ & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Node for _PyTruffleEval_EvalCodeEx with one specialization, doGeneric. That specialization
     * takes eleven inputs, three regular children (readNode, castKwargsNode, invokeNode) and five
     * inlined nodes.
     */
    @GeneratedBy(PythonCextCEvalBuiltins._PyTruffleEval_EvalCodeEx.class)
    static final class _PyTruffleEval_EvalCodeExNodeGen extends PythonCextCEvalBuiltins._PyTruffleEval_EvalCodeEx {

        /**
         * Two state words are used. state_0_ holds the specialization bit and the four smaller
         * inlined nodes, and state_1_ is given whole to the argument-check node.
         */
        private static final StateField STATE_0__PyTruffleEval_EvalCodeEx_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        private static final StateField STATE_1__PyTruffleEval_EvalCodeEx_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * Bits 1 to 8 of state_0_ (offset 1, length 8) and three Node fields back the inlined
         * CastToTruffleStringNode.
         */
        private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_NODE = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, STATE_0__PyTruffleEval_EvalCodeEx_UPDATER.subUpdater(1, 8), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field3_", Node.class)));
        /**
         * Bits 9 to 15 (offset 9, length 7), one Object field and one Node field back the inlined
         * GetObjectArrayNode. Its range starts where the previous one ends: 1 + 8 = 9.
         */
        private static final SequenceNodes.GetObjectArrayNode INLINED_GET_OBJECT_ARRAY_NODE = SequenceNodesFactory.GetObjectArrayNodeGen.inline(InlineTarget.create(SequenceNodes.GetObjectArrayNode.class, STATE_0__PyTruffleEval_EvalCodeEx_UPDATER.subUpdater(9, 7), ReferenceField.create(MethodHandles.lookup(), "getObjectArrayNode__field1_", Object.class), ReferenceField.create(MethodHandles.lookup(), "getObjectArrayNode__field2_", Node.class)));
        /**
         * Bits 16 to 21 back the inlined signature node, since 9 + 7 = 16 and the length is 6,
         * together with one Object field.
         */
        private static final CodeNodes.GetCodeSignatureNode INLINED_GET_SIGNATURE_NODE = CodeNodesFactory.GetCodeSignatureNodeGen.inline(InlineTarget.create(CodeNodes.GetCodeSignatureNode.class, STATE_0__PyTruffleEval_EvalCodeEx_UPDATER.subUpdater(16, 6), ReferenceField.create(MethodHandles.lookup(), "getSignatureNode__field1_", Object.class)));
        /**
         * Bits 22 to 25 (16 + 6 = 22, length 4) back the inlined call-target node. The ranges must
         * not overlap, or one inlined node would overwrite another's state.
         */
        private static final CodeNodes.GetCodeCallTargetNode INLINED_GET_CALL_TARGET_NODE = CodeNodesFactory.GetCodeCallTargetNodeGen.inline(InlineTarget.create(CodeNodes.GetCodeCallTargetNode.class, STATE_0__PyTruffleEval_EvalCodeEx_UPDATER.subUpdater(22, 4), ReferenceField.create(MethodHandles.lookup(), "getCallTargetNode__field1_", Object.class)));
        /**
         * The argument-check node needs all 32 bits, so it gets state_1_ to itself, along with
         * three int fields and seven Node fields.
         */
        private static final CreateArgumentsNode.CreateAndCheckArgumentsNode INLINED_CREATE_AND_CHECK_ARGUMENTS_NODE = CreateArgumentsNodeGen.CreateAndCheckArgumentsNodeGen.inline(InlineTarget.create(CreateArgumentsNode.CreateAndCheckArgumentsNode.class, STATE_1__PyTruffleEval_EvalCodeEx_UPDATER.subUpdater(0, 32), IntField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field1_"), IntField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field2_"), IntField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field3_"), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field5_", Node.class), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field6_", Node.class), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field7_", Node.class), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field8_", Node.class), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field9_", Node.class), ReferenceField.create(MethodHandles.lookup(), "createAndCheckArgumentsNode__field10_", Node.class)));

        /**
         * Bit 0 means doGeneric is active and readNode, castKwargsNode and invokeNode are stored.
         */
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_0_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_1_;
        /**
         * These three plain children are created together in executeAndSpecialize. The fast path
         * requires all three to be non-null.
         */
        @Node.Child private CStructAccess.ReadObjectNode readNode;
        @Node.Child private PythonCextBuiltins.CastKwargsNode castKwargsNode;
        /**
         * The fields from here through createAndCheckArgumentsNode__field10_ are reached only
         * through the static field handles, which look them up by name when the class initializes.
         * Renaming one of them breaks that lookup.
         */
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node castToStringNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node castToStringNode__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node castToStringNode__field3_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private Object getObjectArrayNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getObjectArrayNode__field2_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private Object getSignatureNode__field1_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private Object getCallTargetNode__field1_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int createAndCheckArgumentsNode__field1_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int createAndCheckArgumentsNode__field2_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int createAndCheckArgumentsNode__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field4_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field5_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field6_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field7_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field8_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field9_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node createAndCheckArgumentsNode__field10_;
        /**
         * Created last of the three children, so its non-null check on the fast path also implies
         * the other two stores have happened.
         */
        @Node.Child private GenericInvokeNode invokeNode;

        private _PyTruffleEval_EvalCodeExNodeGen() {
        }

        @Override
        public Object execute(Object codeObj, Object globalsIn, Object localsIn, Object argsIn, Object argcntIn, Object kwsIn, Object kwcntIn, Object defsIn, Object defcntIn, Object kwdefsIn, Object closureIn) {
            // The fast path repeats the type checks on every call: codeObj must be a PCode and the
            // three counts must be boxed Integers, which are then unboxed to int for doGeneric.
            if ((state_0_ & 0b1) != 0 && codeObj instanceof PCode pe && argcntIn instanceof Integer && kwcntIn instanceof Integer && defcntIn instanceof Integer) {
                int ic = (int) argcntIn;
                int oc = (int) kwcntIn;
                int dc = (int) defcntIn;
                CStructAccess.ReadObjectNode cachedReadNode = this.readNode;
                PythonCextBuiltins.CastKwargsNode cachedCastKwargsNode = this.castKwargsNode;
                GenericInvokeNode cachedInvokeNode = this.invokeNode;
                // All three children must be visible. Otherwise the call falls through to
                // specialization, as on the first call.
                if (cachedReadNode != null && cachedCastKwargsNode != null && cachedInvokeNode != null) {
                    Node inliningTarget = this;
                    // doGeneric is static, so the children and the shared inlined nodes are passed
                    // explicitly. inliningTarget lets the inlined nodes locate their state in this
                    // instance.
                    return PythonCextCEvalBuiltins._PyTruffleEval_EvalCodeEx.doGeneric(pe, globalsIn, localsIn, argsIn, ic, kwsIn, oc, defsIn, dc, kwdefsIn, closureIn, inliningTarget, cachedReadNode, cachedCastKwargsNode, INLINED_CAST_TO_STRING_NODE, INLINED_GET_OBJECT_ARRAY_NODE, INLINED_GET_SIGNATURE_NODE, INLINED_GET_CALL_TARGET_NODE, INLINED_CREATE_AND_CHECK_ARGUMENTS_NODE, cachedInvokeNode);
                }
            }
            // Reached on the first call and whenever an input has an unexpected type. In the
            // second case executeAndSpecialize throws before it changes anything.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(codeObj, globalsIn, localsIn, argsIn, argcntIn, kwsIn, kwcntIn, defsIn, defcntIn, kwdefsIn, closureIn);
        }

        private Object executeAndSpecialize(Object codeObj, Object globalsIn, Object localsIn, Object argsIn, Object argcntIn, Object kwsIn, Object kwcntIn, Object defsIn, Object defcntIn, Object kwdefsIn, Object closureIn) {
            int s0 = state_0_;
            PCode pe;
            // All type checks run before any child is created, so input that fails a check leaves
            // the node exactly as it was.
            if (codeObj instanceof PCode) {
                pe = (PCode) codeObj;
            } else {
                // The Node array has one null entry for each of the eleven inputs, because none of
                // them comes from a child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null, null, null, null}, codeObj, globalsIn, localsIn, argsIn, argcntIn, kwsIn, kwcntIn, defsIn, defcntIn, kwdefsIn, closureIn);
            }
            int ic;
            // Example: with argcntIn passed as the Long 2L, the PCode check passes, this Integer
            // check fails, and the exception carries all eleven raw inputs.
            if (argcntIn instanceof Integer) {
                ic = (int) argcntIn;
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null, null, null, null}, codeObj, globalsIn, localsIn, argsIn, argcntIn, kwsIn, kwcntIn, defsIn, defcntIn, kwdefsIn, closureIn);
            }
            int oc;
            if (kwcntIn instanceof Integer) {
                oc = (int) kwcntIn;
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null, null, null, null}, codeObj, globalsIn, localsIn, argsIn, argcntIn, kwsIn, kwcntIn, defsIn, defcntIn, kwdefsIn, closureIn);
            }
            int dc;
            if (defcntIn instanceof Integer) {
                dc = (int) defcntIn;
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null, null, null, null}, codeObj, globalsIn, localsIn, argsIn, argcntIn, kwsIn, kwcntIn, defsIn, defcntIn, kwdefsIn, closureIn);
            }
            Node inliningTarget = null;
            // The node itself serves as the inlining target here too, matching the fast path.
            inliningTarget = this;
            // Each child is inserted, checked for null and fenced before its field is written, so
            // its construction is visible before the field store and, in the end, before bit 0.
            CStructAccess.ReadObjectNode newReadNode = super.insert(CStructAccessFactory.ReadObjectNodeGen.create());
            Objects.requireNonNull(newReadNode, "Specialization 'doGeneric(PCode, Object, Object, Object, int, Object, int, Object, int, Object, Object, Node, ReadObjectNode, CastKwargsNode, CastToTruffleStringNode, GetObjectArrayNode, GetCodeSignatureNode, GetCodeCallTargetNode, CreateAndCheckArgumentsNode, GenericInvokeNode)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.readNode = newReadNode;
            PythonCextBuiltins.CastKwargsNode newCastKwargsNode = super.insert(PythonCextBuiltinsFactory.CastKwargsNodeGen.create());
            Objects.requireNonNull(newCastKwargsNode, "Specialization 'doGeneric(PCode, Object, Object, Object, int, Object, int, Object, int, Object, Object, Node, ReadObjectNode, CastKwargsNode, CastToTruffleStringNode, GetObjectArrayNode, GetCodeSignatureNode, GetCodeCallTargetNode, CreateAndCheckArgumentsNode, GenericInvokeNode)' cache 'castKwargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.castKwargsNode = newCastKwargsNode;
            // The invoke child is created last. If any earlier initializer throws, bit 0 stays
            // clear and the next call retries from the start.
            GenericInvokeNode newInvokeNode = super.insert(GenericInvokeNode.create());
            Objects.requireNonNull(newInvokeNode, "Specialization 'doGeneric(PCode, Object, Object, Object, int, Object, int, Object, int, Object, Object, Node, ReadObjectNode, CastKwargsNode, CastToTruffleStringNode, GetObjectArrayNode, GetCodeSignatureNode, GetCodeCallTargetNode, CreateAndCheckArgumentsNode, GenericInvokeNode)' cache 'invokeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.invokeNode = newInvokeNode;
            // Bit 0 is set only after all three children are stored. The inlined nodes' bits in
            // state_0_ and state_1_ are carried over unchanged by the OR.
            this.state_0_ = s0 | 0b1;
            // The first call completes through the same doGeneric as later fast-path calls, using
            // the freshly created children.
            return PythonCextCEvalBuiltins._PyTruffleEval_EvalCodeEx.doGeneric(pe, globalsIn, localsIn, argsIn, ic, kwsIn, oc, defsIn, dc, kwdefsIn, closureIn, inliningTarget, newReadNode, newCastKwargsNode, INLINED_CAST_TO_STRING_NODE, INLINED_GET_OBJECT_ARRAY_NODE, INLINED_GET_SIGNATURE_NODE, INLINED_GET_CALL_TARGET_NODE, INLINED_CREATE_AND_CHECK_ARGUMENTS_NODE, newInvokeNode);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins._PyTruffleEval_EvalCodeEx create() {
            return new _PyTruffleEval_EvalCodeExNodeGen();
        }

        @Override
        public NodeCost getCost() {
            // Masks to bit 0, because bits 1 to 25 belong to the inlined nodes, and ignores
            // state_1_, which belongs entirely to the argument-check node.
            return (state_0_ & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Stateless node: execute forwards the where argument to doGeneric on every call. There is
     * nothing to specialize, so getCost is always MONOMORPHIC.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.Py_EnterRecursiveCall.class)
    static final class Py_EnterRecursiveCallNodeGen extends PythonCextCEvalBuiltins.Py_EnterRecursiveCall {

        private Py_EnterRecursiveCallNodeGen() {
        }

        @Override
        public Object execute(Object whereIn) {
            // No cache and no type check, so any whereIn value, including null, reaches doGeneric
            // as given.
            return doGeneric(whereIn);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a new instance each time. Since the node holds no fields, instances differ only
         * in their position in the tree.
         */
        @NeverDefault
        public static PythonCextCEvalBuiltins.Py_EnterRecursiveCall create() {
            return new Py_EnterRecursiveCallNodeGen();
        }

    }

    /**
     * Stateless counterpart of the enter node: execute takes no arguments and calls doGeneric
     * directly on every call.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.Py_LeaveRecursiveCall.class)
    static final class Py_LeaveRecursiveCallNodeGen extends PythonCextCEvalBuiltins.Py_LeaveRecursiveCall {

        private Py_LeaveRecursiveCallNodeGen() {
        }

        @Override
        public Object execute() {
            return doGeneric();
        }

        @Override
        public NodeCost getCost() {
            // Constant, because the node has no state from which to report an uninitialized phase.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.Py_LeaveRecursiveCall create() {
            return new Py_LeaveRecursiveCallNodeGen();
        }

    }

}
