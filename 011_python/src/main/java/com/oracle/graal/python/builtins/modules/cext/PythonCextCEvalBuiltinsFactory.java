/*
 * Supplies the Truffle nodes behind six C-extension builtins, each a subclass of a nested class in
 * PythonCextCEvalBuiltins and each obtained through its static create() method. Five of them share
 * one pattern: execute() reads a CompilationFinal state word and, when bit 0 is set and the cached
 * child exists, calls the builtin's helper at once. Otherwise it leaves compiled code, and
 * executeAndSpecialize() builds and inserts the child, publishes it behind a store-store fence,
 * sets the bit and makes the same call. The EvalCodeEx node also packs several inlined helper
 * nodes into shared state words and named fields. PyEval_GetGlobalsNodeGen has no such step and
 * always hands off to one inlined getter.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.code.CodeNodes;
import com.oracle.graal.python.builtins.objects.code.CodeNodesFactory;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.lib.PyEvalGetGlobals;
import com.oracle.graal.python.lib.PyEvalGetGlobalsNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNode;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNodeGen;
import com.oracle.graal.python.nodes.call.CallDispatchers;
import com.oracle.graal.python.nodes.call.CallDispatchersFactory;
import com.oracle.graal.python.nodes.frame.ReadFrameNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Has no fields or methods of its own; callers reach each node only through the public create() of
 * its nested class.
 */
@GeneratedBy(PythonCextCEvalBuiltins.class)
public final class PythonCextCEvalBuiltinsFactory {

    /**
     * Takes no arguments and calls PyEval_SaveThread.save with a cached GilNode, this node as the
     * inlining target, and the PythonContext looked up on each call.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_SaveThread.class)
    @SuppressWarnings("unused")
    static final class PyEval_SaveThreadNodeGen extends PythonCextCEvalBuiltins.PyEval_SaveThread {

        /**
         * Bit 0 set means the single specialization is active. Because the field is
         * CompilationFinal, compiled code may fold its value, so it may only change after
         * transferToInterpreterAndInvalidate.
         */
        private @CompilerDirectives.CompilationFinal int state_0_;
        /**
         * Created lazily on the first call and reused afterwards; it stays null until
         * executeAndSpecialize runs.
         */
        @Node.Child private GilNode gil;

        private PyEval_SaveThreadNodeGen() {
        }

        @SuppressWarnings("cast")
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            // Reading the field into a local once means the bit test and the later use see the
            // same snapshot.
            int state_0 = state_0_;
            {
                GilNode gil__ = this.gil;
                // The fast path needs both the bit and the child. On the first call state_0 is 0
                // and gil is null, so control falls through to specialization.
                if ((state_0 != 0) && gil__ != null) {
                    Node inliningTarget = this;
                    PythonContext context = PythonContext.get(this);
                    return PythonCextCEvalBuiltins.PyEval_SaveThread.save(gil__, inliningTarget, context);
                }
            }
            // Deoptimizes before any CompilationFinal field is written; without it, compiled code
            // could keep running on the old folded state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        @SuppressWarnings("unused")
        private Object executeAndSpecialize() {
            int state_0 = this.state_0_;
            GilNode gil__ = null;
            PythonContext context = null;
            Node inliningTarget = null;
            // insert adopts the new GilNode into this node's tree so it gets a parent, which a
            // child must have before it executes.
            gil__ = (GilNode) super.insert((GilNode.create()));
            // A null cache value would make the fast-path null check fail on every call, so
            // creation rejects it here.
            Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // Orders the child's construction and the field write before the state write, so a
            // thread that sees bit 0 set also sees a fully built child.
            VarHandle.storeStoreFence();
            this.gil = gil__;
            inliningTarget = this;
            context = PythonContext.get(this);
            // Once the bit is set, later calls to execute take the fast path and never return
            // here.
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return PythonCextCEvalBuiltins.PyEval_SaveThread.save(gil__, inliningTarget, context);
        }

        /**
         * Returns a fresh, unspecialized node; each instance specializes on its own.
         */
        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_SaveThread create() {
            return new PyEval_SaveThreadNodeGen();
        }

    }

    /**
     * Same shape as the save node, but it forwards its single argument to
     * PyEval_RestoreThread.restore.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_RestoreThread.class)
    @SuppressWarnings("unused")
    static final class PyEval_RestoreThreadNodeGen extends PythonCextCEvalBuiltins.PyEval_RestoreThread {

        private @CompilerDirectives.CompilationFinal int state_0_;
        @Node.Child private GilNode gil;

        private PyEval_RestoreThreadNodeGen() {
        }

        @SuppressWarnings("cast")
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0) {
            int state_0 = state_0_;
            {
                GilNode gil__ = this.gil;
                // On the first call the bit is clear and gil is null, so this test fails and
                // specialization runs.
                if ((state_0 != 0) && gil__ != null) {
                    Node inliningTarget = this;
                    PythonContext context = PythonContext.get(this);
                    // restore takes the GilNode last, unlike save, which takes it first; the
                    // argument order must match the helper's signature.
                    return PythonCextCEvalBuiltins.PyEval_RestoreThread.restore(arg0, inliningTarget, context, gil__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        @SuppressWarnings("unused")
        private Object executeAndSpecialize(Object arg0) {
            int state_0 = this.state_0_;
            PythonContext context = null;
            Node inliningTarget = null;
            GilNode gil__ = null;
            inliningTarget = this;
            context = PythonContext.get(this);
            // Here the context is fetched before the child is inserted; nothing depends on that
            // order, since neither value reads the other.
            gil__ = (GilNode) super.insert((GilNode.create()));
            Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.gil = gil__;
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return PythonCextCEvalBuiltins.PyEval_RestoreThread.restore(arg0, inliningTarget, context, gil__);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_RestoreThread create() {
            return new PyEval_RestoreThreadNodeGen();
        }

    }

    /**
     * Caches one GetDictIfExistsNode and hands it to the inherited release method, which produces
     * the result.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_GetBuiltins.class)
    @SuppressWarnings("unused")
    static final class PyEval_GetBuiltinsNodeGen extends PythonCextCEvalBuiltins.PyEval_GetBuiltins {

        private @CompilerDirectives.CompilationFinal int state_0_;
        /**
         * Stays null until the first call; after that it is never replaced.
         */
        @Node.Child private GetDictIfExistsNode getDictNode;

        private PyEval_GetBuiltinsNodeGen() {
        }

        @SuppressWarnings("cast")
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            int state_0 = state_0_;
            {
                GetDictIfExistsNode getDictNode__ = this.getDictNode;
                if ((state_0 != 0) && getDictNode__ != null) {
                    // release comes from PyEval_GetBuiltins, and this node supplies only the
                    // cached lookup child.
                    return release(getDictNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        @SuppressWarnings("unused")
        private Object executeAndSpecialize() {
            int state_0 = this.state_0_;
            GetDictIfExistsNode getDictNode__ = null;
            // insert makes the dict lookup node a child of this node before it is used.
            getDictNode__ = (GetDictIfExistsNode) super.insert((GetDictIfExistsNode.create()));
            Objects.requireNonNull(getDictNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.getDictNode = getDictNode__;
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return release(getDictNode__);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_GetBuiltins create() {
            return new PyEval_GetBuiltinsNodeGen();
        }

    }

    /**
     * Caches one ReadFrameNode and returns whatever the inherited getFrame makes of it.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_GetFrame.class)
    @SuppressWarnings("unused")
    static final class PyEval_GetFrameNodeGen extends PythonCextCEvalBuiltins.PyEval_GetFrame {

        private @CompilerDirectives.CompilationFinal int state_0_;
        @Node.Child private ReadFrameNode readFrameNode;

        private PyEval_GetFrameNodeGen() {
        }

        @SuppressWarnings("cast")
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            int state_0 = state_0_;
            {
                ReadFrameNode readFrameNode__ = this.readFrameNode;
                if ((state_0 != 0) && readFrameNode__ != null) {
                    // getFrame belongs to PyEval_GetFrame; this class adds only the lazy creation
                    // of its child.
                    return getFrame(readFrameNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        @SuppressWarnings("unused")
        private Object executeAndSpecialize() {
            int state_0 = this.state_0_;
            ReadFrameNode readFrameNode__ = null;
            readFrameNode__ = (ReadFrameNode) super.insert((ReadFrameNode.create()));
            Objects.requireNonNull(readFrameNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.readFrameNode = readFrameNode__;
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return getFrame(readFrameNode__);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_GetFrame create() {
            return new PyEval_GetFrameNodeGen();
        }

    }

    /**
     * Takes eleven untyped arguments, checks the types of five of them, and passes everything,
     * together with a lazily made struct reader and seven shared inlined nodes, to
     * GraalPyPrivate_Eval_EvalCodeEx.doGeneric.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.GraalPyPrivate_Eval_EvalCodeEx.class)
    @SuppressWarnings("unused")
    static final class GraalPyPrivate_Eval_EvalCodeExNodeGen extends PythonCextCEvalBuiltins.GraalPyPrivate_Eval_EvalCodeEx {

        /**
         * The updater over state_0_ is split into bit ranges. Bit 0 is this node's own
         * specialization, bit 1 the raise node, 2-5 kwargs casting, 6-13 string casting, 14-16
         * invoke, 17-18 signature and 19-20 call target. Ranges must not overlap, so growing one
         * means moving the ones after it.
         */
        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * The raise node needs only one state bit and no reference fields, so its whole cache
         * lives in bit 1 of state_0_.
         */
        private static final PRaiseNode INLINED_RAISE_NODE = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(1, 1)));

        /**
         * Uses subUpdater(2, 4), that is bits 2 through 5, plus one child field named by the
         * string castKwargsNode__field1_.
         */
        private static final PythonCextBuiltins.CastKwargsNode INLINED_CAST_KWARGS_NODE = PythonCextBuiltinsFactory.CastKwargsNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextBuiltins.CastKwargsNode.class, STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(2, 4),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKwargsNode__field1_", Node.class)));

        /**
         * Takes eight bits, 6 through 13, and four child fields; each string must exactly match a
         * declared field name, or the lookup fails when the class initializes.
         */
        private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_NODE = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                        STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(6, 8),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field3_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field4_", Node.class)));

        /**
         * A second word is needed: state_0_ already uses bits 0-20, which is 21 bits, and adding
         * the array node's 26 would reach 47, more than an int holds.
         */
        private static final InlineSupport.StateField STATE_1_GraalPyPrivate_Eval_EvalCodeEx_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");

        /**
         * Fills bits 0 through 25 of state_1_ and uses four child fields.
         */
        private static final SequenceNodes.GetObjectArrayNode INLINED_GET_OBJECT_ARRAY_NODE = SequenceNodesFactory.GetObjectArrayNodeGen.inline(
                        InlineSupport.InlineTarget.create(SequenceNodes.GetObjectArrayNode.class,
                                        STATE_1_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(0, 26),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getObjectArrayNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getObjectArrayNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getObjectArrayNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getObjectArrayNode__field4_", Node.class)));

        /**
         * Stores its cache in an Object field that is CompilationFinal rather than a Node child,
         * with two state bits, 17 and 18.
         */
        private static final CodeNodes.GetCodeSignatureNode INLINED_GET_SIGNATURE_NODE = CodeNodesFactory.GetCodeSignatureNodeGen.inline(InlineSupport.InlineTarget.create(CodeNodes.GetCodeSignatureNode.class,
                        STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(17, 2),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSignatureNode__field1_", Object.class)));

        /**
         * Shaped like the signature node, with its own Object field and bits 19-20 of state_0_.
         */
        private static final CodeNodes.GetCodeCallTargetNode INLINED_GET_CALL_TARGET_NODE = CodeNodesFactory.GetCodeCallTargetNodeGen.inline(InlineSupport.InlineTarget.create(CodeNodes.GetCodeCallTargetNode.class,
                        STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(19, 2),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getCallTargetNode__field1_", Object.class)));

        /**
         * A third word, because the arguments node alone needs 28 bits, which fits neither of the
         * other words' free space.
         */
        private static final InlineSupport.StateField STATE_2_GraalPyPrivate_Eval_EvalCodeEx_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");

        /**
         * Uses bits 0 through 27 of state_2_, three int fields and seven child fields, more than
         * any other inlined node here.
         */
        private static final CreateArgumentsNode INLINED_CREATE_ARGUMENTS_NODE = CreateArgumentsNodeGen.inline(InlineSupport.InlineTarget.create(CreateArgumentsNode.class,
                        STATE_2_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(0, 28),
                        InlineSupport.IntField.create(MethodHandles.lookup(), "createArgumentsNode__field1_"),
                        InlineSupport.IntField.create(MethodHandles.lookup(), "createArgumentsNode__field2_"),
                        InlineSupport.IntField.create(MethodHandles.lookup(), "createArgumentsNode__field3_"),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field4_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field5_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field6_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field7_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field8_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field9_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createArgumentsNode__field10_", Node.class)));

        /**
         * Its bits, 14 through 16, sit between the string-cast range (6-13) and the signature
         * range (17-18).
         */
        private static final CallDispatchers.SimpleIndirectInvokeNode INLINED_INVOKE = CallDispatchersFactory.SimpleIndirectInvokeNodeGen.inline(InlineSupport.InlineTarget.create(CallDispatchers.SimpleIndirectInvokeNode.class,
                        STATE_0_GraalPyPrivate_Eval_EvalCodeEx_UPDATER.subUpdater(14, 3),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "invoke__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "invoke__field2_", Node.class)));

        /**
         * Each of the three words is written both directly and through the updaters, which is why
         * it is marked UnsafeAccessedField.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_2_;
        /**
         * An ordinary child, not inlined: it is created once in executeAndSpecialize and then
         * checked for null on the fast path.
         */
        @Node.Child private CStructAccess.ReadObjectNode readNode;
        /**
         * The inlined nodes reach these fields by their string names, so renaming a field without
         * changing the matching string breaks class initialization.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castKwargsNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getObjectArrayNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getObjectArrayNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getObjectArrayNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getObjectArrayNode__field4_;
        /**
         * Holds a plain Object rather than a Node, so it is CompilationFinal instead of a child.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getSignatureNode__field1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getCallTargetNode__field1_;
        /**
         * Three int fields that hold cached data for the inlined arguments node, alongside its
         * state bits in state_2_.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgumentsNode__field1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgumentsNode__field2_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgumentsNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgumentsNode__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node invoke__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node invoke__field2_;

        private GraalPyPrivate_Eval_EvalCodeExNodeGen() {
        }

        @SuppressWarnings("cast")
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10) {
            int state_0 = state_0_;
            // Needs bit 0 and the right types: arg0 a PCode, arg1 a PythonObject, and arg4, arg6
            // and arg8 Integers. For example, a Long in arg4 fails here and ends in the exception
            // in executeAndSpecialize.
            if ((state_0 & 0b1) != 0 && arg0 instanceof PCode && arg1 instanceof PythonObject && arg4 instanceof Integer) {
                PCode arg0_ = (PCode) arg0;
                PythonObject arg1_ = (PythonObject) arg1;
                // Unboxes the Integer, which the instanceof check above has already confirmed.
                int arg4_ = (int) arg4;
                if (arg6 instanceof Integer) {
                    int arg6_ = (int) arg6;
                    if (arg8 instanceof Integer) {
                        int arg8_ = (int) arg8;
                        {
                            CStructAccess.ReadObjectNode readNode__ = this.readNode;
                            // Even with bit 0 set, a null reader sends the call to the slow path
                            // rather than passing null to doGeneric.
                            if (readNode__ != null) {
                                Node inliningTarget = this;
                                // The language is looked up on every call; it is not cached in a
                                // field.
                                PythonLanguage language = PythonLanguage.get(this);
                                // The static inlined nodes are shared by every instance and find
                                // their per-node state through inliningTarget, so this node must
                                // be passed as that target.
                                return PythonCextCEvalBuiltins.GraalPyPrivate_Eval_EvalCodeEx.doGeneric(arg0_, arg1_, arg2, arg3, arg4_, arg5, arg6_, arg7, arg8_, arg9, arg10, inliningTarget, language, INLINED_RAISE_NODE, readNode__,
                                                INLINED_CAST_KWARGS_NODE, INLINED_CAST_TO_STRING_NODE, INLINED_GET_OBJECT_ARRAY_NODE, INLINED_GET_SIGNATURE_NODE, INLINED_GET_CALL_TARGET_NODE, INLINED_CREATE_ARGUMENTS_NODE,
                                                INLINED_INVOKE);
                            }
                        }
                    }
                }
            }
            // Reached when the bit is clear, a type check fails, or readNode is null.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10);
        }

        @SuppressWarnings("unused")
        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10) {
            int state_0 = this.state_0_;
            PythonLanguage language = null;
            Node inliningTarget = null;
            // The same type checks as the fast path. This is the only specialization, so nothing
            // else is tried when they fail.
            if (arg0 instanceof PCode && arg1 instanceof PythonObject && arg4 instanceof Integer) {
                PCode arg0_ = (PCode) arg0;
                PythonObject arg1_ = (PythonObject) arg1;
                int arg4_ = (int) arg4;
                if (arg6 instanceof Integer) {
                    int arg6_ = (int) arg6;
                    if (arg8 instanceof Integer) {
                        int arg8_ = (int) arg8;
                        inliningTarget = this;
                        language = PythonLanguage.get(this);
                        CStructAccess.ReadObjectNode readNode__ = null;
                        // Creates the struct reader once; later calls reuse it through the
                        // readNode field.
                        readNode__ = (CStructAccess.ReadObjectNode) super.insert((CStructAccessFactory.ReadObjectNodeGen.create()));
                        Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.readNode = readNode__;
                        // Only bit 0 is set here; the inlined nodes set their own bits inside
                        // doGeneric as they specialize.
                        state_0 = state_0 | 0b1;
                        this.state_0_ = state_0;
                        return PythonCextCEvalBuiltins.GraalPyPrivate_Eval_EvalCodeEx.doGeneric(arg0_, arg1_, arg2, arg3, arg4_, arg5, arg6_, arg7, arg8_, arg9, arg10, inliningTarget, language, INLINED_RAISE_NODE, readNode__,
                                        INLINED_CAST_KWARGS_NODE, INLINED_CAST_TO_STRING_NODE, INLINED_GET_OBJECT_ARRAY_NODE, INLINED_GET_SIGNATURE_NODE, INLINED_GET_CALL_TARGET_NODE,
                                        INLINED_CREATE_ARGUMENTS_NODE, INLINED_INVOKE);
                    }
                }
            }
            // Reached when any type check fails, for instance when arg1 is not a PythonObject. No
            // state changes, so the next call tries specialization again; the exception carries
            // this node and all eleven arguments.
            throw new UnsupportedSpecializationException(this, null, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.GraalPyPrivate_Eval_EvalCodeEx create() {
            return new GraalPyPrivate_Eval_EvalCodeExNodeGen();
        }

    }

    /**
     * Has no specialization of its own and always delegates to an inlined PyEvalGetGlobals.
     */
    @GeneratedBy(PythonCextCEvalBuiltins.PyEval_GetGlobals.class)
    @SuppressWarnings("unused")
    static final class PyEval_GetGlobalsNodeGen extends PythonCextCEvalBuiltins.PyEval_GetGlobals {

        /**
         * The whole of state_0_ belongs to the inlined getter; this node sets no bits in it
         * itself.
         */
        private static final InlineSupport.StateField STATE_0_PyEval_GetGlobals_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Takes bits 0 through 10 of state_0_ and five child fields, and the field names in these
         * strings must match the declarations below.
         */
        private static final PyEvalGetGlobals INLINED_GET_GLOBALS = PyEvalGetGlobalsNodeGen.inline(InlineSupport.InlineTarget.create(PyEvalGetGlobals.class, STATE_0_PyEval_GetGlobals_UPDATER.subUpdater(0, 11),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getGlobals__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getGlobals__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getGlobals__field3_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getGlobals__field4_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getGlobals__field5_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getGlobals__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getGlobals__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getGlobals__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getGlobals__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getGlobals__field5_;

        private PyEval_GetGlobalsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            // With no state check of its own, each call goes straight to the inlined node, which
            // handles its own specializing inside state_0_.
            Node inliningTarget = this;
            // get is inherited from PyEval_GetGlobals and receives the shared inlined node
            // together with this node as its target.
            return get(inliningTarget, INLINED_GET_GLOBALS);
        }

        @NeverDefault
        public static PythonCextCEvalBuiltins.PyEval_GetGlobals create() {
            return new PyEval_GetGlobalsNodeGen();
        }

    }

}
