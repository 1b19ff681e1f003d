/*
 * Implements the node classes behind the C-API error functions declared in PythonCextErrBuiltins:
 * each nested final class extends one of those abstract nodes and routes execute to its
 * specialization methods. Each keeps a state_0_ int whose low bits mark which cases are active.
 * execute checks those bits, the argument types and the cached children. On a miss it drops to the
 * interpreter and calls executeAndSpecialize, which picks a case, inserts its children, sets the
 * bit and runs the case. Inlined helpers keep their state in higher bit ranges of the same int,
 * and several classes reuse other nodes from this file as children.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltinsFactory;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.capi.PThreadState;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.exception.ExceptionNodes;
import com.oracle.graal.python.builtins.objects.exception.ExceptionNodesFactory;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.exception.PrepareExceptionNode;
import com.oracle.graal.python.builtins.objects.exception.PrepareExceptionNodeGen;
import com.oracle.graal.python.builtins.objects.traceback.MaterializeLazyTracebackNode;
import com.oracle.graal.python.builtins.objects.traceback.MaterializeLazyTracebackNodeGen;
import com.oracle.graal.python.builtins.objects.traceback.PTraceback;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectSetAttr;
import com.oracle.graal.python.lib.PyObjectSetAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.WriteUnraisableNode;
import com.oracle.graal.python.nodes.WriteUnraisableNodeGen;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.object.IsNode;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.PythonContextFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.LoopConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds only nested node classes. Instances come from each nested class's static create method.
 * The private constructors leave state_0_ at zero, so a node that has case bits starts out
 * uninitialized.
 */
@GeneratedBy(value = PythonCextErrBuiltins.class)
public final class PythonCextErrBuiltinsFactory
{

    /**
     * Dispatches PyErr_Restore between two cases. Bit 0 runs restore(PNone, PNone, Object) when
     * both type and value are the no-value marker. Bit 1 runs the general restore, which takes a
     * PrepareExceptionNode and an inlined SetTracebackNode. Bits 0-1 of state_0_ are the case
     * bits, and bits 2-5 belong to the inlined traceback setter.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_Restore.class)
    static final class PyErr_RestoreNodeGen extends PythonCextErrBuiltins.PyErr_Restore
    {

        /**
         * Child slot owned by the inlined SetTracebackNode. It is reached only through the
         * reference field handed to INLINED_FALLBACK_SET_TRACEBACK_NODE_ and is never read
         * directly in this class.
         */
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node fallback_setTracebackNode__field1_;

        /**
         * Bits 0 and 1 flag the two active cases, and bits 2 to 5 are written by the inlined
         * SetTracebackNode through its sub-updater. That is why the case tests and getCost mask
         * with 0b11 rather than testing the whole int.
         */
        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        /**
         * Stays null until the general case is first specialized; it is then published after a
         * store-store fence. While it is null, the fast path skips the general case even if bit 1
         * is already set.
         */
        @Node.Child
        private PrepareExceptionNode fallback_prepareExceptionNode_;

        /**
         * Gives inlined helpers access to state_0_, so they keep their bits inside this node's int
         * instead of in separate child objects.
         */
        private static final InlineSupport.StateField STATE_0_PyErr_Restore_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Set-traceback helper stored inline: its state occupies 4 bits starting at bit 2, and its
         * child node lives in fallback_setTracebackNode__field1_. It is static because all
         * per-instance data is found through the inlining target passed at call time.
         */
        private static final ExceptionNodes.SetTracebackNode INLINED_FALLBACK_SET_TRACEBACK_NODE_ = ExceptionNodesFactory.SetTracebackNodeGen.inline(InlineSupport.InlineTarget.create(ExceptionNodes.SetTracebackNode.class, STATE_0_PyErr_Restore_UPDATER.subUpdater(2, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "fallback_setTracebackNode__field1_", Node.class)));

        private PyErr_RestoreNodeGen()
        {
        }

        /**
         * Returns false exactly when the first case applies, so the general case never handles a
         * pair whose type and value are both the no-value marker. For example, (NO_VALUE,
         * NO_VALUE, tb) gives false. (NO_VALUE, someException, tb) gives true because the value is
         * not a PNone at all.
         */
        private boolean fallbackGuard_(Object inputValue, Object value, Object traceback)
        {
            if (inputValue instanceof PNone && value instanceof PNone)
            {
                PNone inputValue_ = (PNone) inputValue;
                if (PGuards.isNoValue(inputValue_))
                {
                    PNone value_ = (PNone) value;
                    if (PGuards.isNoValue(value_))
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public Object execute(Object inputValue, Object value, Object traceback)
        {
            int state_0 = this.state_0_;
            // Skips all case checks while neither case bit is set, so a fresh node goes straight
            // to executeAndSpecialize.
            if ((state_0 & 0b11) != 0)
            {
                if ((state_0 & 0b1) != 0 /* is-active restore(PNone, PNone, Object) */ && inputValue instanceof PNone && value instanceof PNone)
                {
                    PNone inputValue_ = (PNone) inputValue;
                    PNone value_ = (PNone) value;
                    if (PGuards.isNoValue(inputValue_) && PGuards.isNoValue(value_))
                    {
                        return restore(inputValue_, value_, traceback);
                    }
                }
                // Reached when the no-value test failed or bit 0 is clear. The guard re-checks the
                // no-value pair, so the two cases stay disjoint even when both bits are set.
                if ((state_0 & 0b10) != 0 /* is-active restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */)
                {
                    PrepareExceptionNode prepareExceptionNode__ = this.fallback_prepareExceptionNode_;
                    // Reading the cached preparer into a local lets one null check cover both the
                    // guard and the call. It is null until executeAndSpecialize stores it.
                    if (prepareExceptionNode__ != null)
                    {
                        // Passes this node as the inlining target, so the static
                        // INLINED_FALLBACK_SET_TRACEBACK_NODE_ finds its state bits and child
                        // field in this instance.
                        Node inliningTarget__ = this;
                        if (this.fallbackGuard_(inputValue, value, traceback))
                        {
                            return restore(inputValue, value, traceback, inliningTarget__, prepareExceptionNode__, INLINED_FALLBACK_SET_TRACEBACK_NODE_);
                        }
                    }
                }
            }
            // Any miss invalidates compiled code before the state changes. state_0_ is
            // compilation-final, so compiled code has folded in its old value.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(inputValue, value, traceback);
        }

        /**
         * Tries the no-value case first and otherwise activates the general case. Because of this,
         * the method never throws an unsupported-specialization error.
         */
        private Object executeAndSpecialize(Object inputValue, Object value, Object traceback)
        {
            int state_0 = this.state_0_;
            if (inputValue instanceof PNone && value instanceof PNone)
            {
                PNone inputValue_ = (PNone) inputValue;
                PNone value_ = (PNone) value;
                if (PGuards.isNoValue(inputValue_) && PGuards.isNoValue(value_))
                {
                    // The bit is recorded before restore runs, so later calls of the same shape
                    // take the fast path even if this call throws.
                    state_0 = state_0 | 0b1 /* add-active restore(PNone, PNone, Object) */;
                    this.state_0_ = state_0;
                    return restore(inputValue_, value_, traceback);
                }
            }
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Every trip through the general branch creates a new preparer and overwrites the
            // field. insert adopts it as a child of this node so it becomes part of the tree.
            PrepareExceptionNode prepareExceptionNode__ = this.insert(PrepareExceptionNodeGen.create());
            Objects.requireNonNull(prepareExceptionNode__, "Specialization 'restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode)' cache 'prepareExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence orders the child's construction before the field write. A thread that sees
            // the non-null field therefore also sees a fully built node.
            VarHandle.storeStoreFence();
            this.fallback_prepareExceptionNode_ = prepareExceptionNode__;
            state_0 = state_0 | 0b10 /* add-active restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */;
            this.state_0_ = state_0;
            return restore(inputValue, value, traceback, inliningTarget__, prepareExceptionNode__, INLINED_FALLBACK_SET_TRACEBACK_NODE_);
        }

        /**
         * Counts active cases among bits 0-1 only: none is UNINITIALIZED, one is MONOMORPHIC and
         * both are POLYMORPHIC. The test x & (x - 1) clears the lowest set bit. For example, 0b10
         * & 0b01 = 0 is a single case, while 0b11 & 0b10 = 0b10 is not.
         */
        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if ((state_0 & 0b11) == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* is-single-active */)
            {
                return NodeCost.MONOMORPHIC;
            }
            else
            {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Factory for a fresh, uninitialized restore node. PyErr_PrintEx below uses it to build
         * its restore child.
         */
        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_Restore create()
        {
            return new PyErr_RestoreNodeGen();
        }

    }

    /**
     * Routes _PyErr_ChainExceptions to three run overloads. Bit 0 handles all three arguments
     * being PNone. Bit 1 handles a PBaseException value with a PNone traceback, and bit 2 a
     * PBaseException value with a PTraceback. The type argument is checked only in the all-PNone
     * case, and every other combination is rejected.
     */
    @GeneratedBy(value = PythonCextErrBuiltins._PyErr_ChainExceptions.class)
    static final class _PyErr_ChainExceptionsNodeGen extends PythonCextErrBuiltins._PyErr_ChainExceptions
    {

        /**
         * Holds only case bits 0-2. No inlined helper shares this int, so getCost can test it as a
         * whole.
         */
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private _PyErr_ChainExceptionsNodeGen()
        {
        }

        @Override
        public Object execute(Object excType, Object excValue, Object excTb)
        {
            int state_0 = this.state_0_;
            if (state_0 != 0)
            {
                // Groups the two cases that need a PNone traceback, so the instanceof test and
                // cast happen once. For example, (None, None, None) with bit 0 set runs the first
                // overload, and (t, exc, None) with bit 1 set runs the second.
                if ((state_0 & 0b11) != 0 && excTb instanceof PNone)
                {
                    PNone excTb_ = (PNone) excTb;
                    if ((state_0 & 0b1) != 0 /* is-active run(PNone, PNone, PNone) */ && excType instanceof PNone && excValue instanceof PNone)
                    {
                        PNone excType_ = (PNone) excType;
                        PNone excValue_ = (PNone) excValue;
                        return run(excType_, excValue_, excTb_);
                    }
                    if ((state_0 & 0b10) != 0 /* is-active run(Object, PBaseException, PNone) */ && excValue instanceof PBaseException)
                    {
                        PBaseException excValue_1 = (PBaseException) excValue;
                        return run(excType, excValue_1, excTb_);
                    }
                }
                // The third case sits outside the PNone group because a PTraceback traceback can
                // never satisfy the group's test.
                if ((state_0 & 0b100) != 0 /* is-active run(Object, PBaseException, PTraceback) */ && excValue instanceof PBaseException && excTb instanceof PTraceback)
                {
                    PBaseException excValue_2 = (PBaseException) excValue;
                    PTraceback excTb_2 = (PTraceback) excTb;
                    return run(excType, excValue_2, excTb_2);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(excType, excValue, excTb);
        }

        private Object executeAndSpecialize(Object excType, Object excValue, Object excTb)
        {
            int state_0 = this.state_0_;
            // Order matters here. An all-PNone triple is taken by the first case before the
            // PBaseException check. A PNone value can never reach the later cases, since they need
            // a PBaseException.
            if (excTb instanceof PNone)
            {
                PNone excTb_ = (PNone) excTb;
                if (excType instanceof PNone && excValue instanceof PNone)
                {
                    PNone excType_ = (PNone) excType;
                    PNone excValue_ = (PNone) excValue;
                    state_0 = state_0 | 0b1 /* add-active run(PNone, PNone, PNone) */;
                    this.state_0_ = state_0;
                    return run(excType_, excValue_, excTb_);
                }
                if (excValue instanceof PBaseException)
                {
                    PBaseException excValue_1 = (PBaseException) excValue;
                    state_0 = state_0 | 0b10 /* add-active run(Object, PBaseException, PNone) */;
                    this.state_0_ = state_0;
                    return run(excType, excValue_1, excTb_);
                }
            }
            if (excValue instanceof PBaseException && excTb instanceof PTraceback)
            {
                PBaseException excValue_2 = (PBaseException) excValue;
                PTraceback excTb_2 = (PTraceback) excTb;
                state_0 = state_0 | 0b100 /* add-active run(Object, PBaseException, PTraceback) */;
                this.state_0_ = state_0;
                return run(excType, excValue_2, excTb_2);
            }
            // Reached, for example, when the value is neither PNone nor PBaseException, or when a
            // PBaseException comes with a traceback that is neither PNone nor PTraceback. The null
            // entries mean the arguments have no child nodes.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, excType, excValue, excTb);
        }

        /**
         * Reports POLYMORPHIC once two or more of the three bits are set. For example, 0b101 &
         * 0b100 = 0b100 is non-zero.
         */
        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */)
                {
                    return NodeCost.MONOMORPHIC;
                }
                else
                {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_ChainExceptions create()
        {
            return new _PyErr_ChainExceptionsNodeGen();
        }

    }

    /**
     * Single unconditional path for PyTruffleErr_Fetch. execute always calls run with this node as
     * inlining target and three inlined helpers: the thread-state lookup, the class lookup and
     * lazy-traceback materialization.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyTruffleErr_Fetch.class)
    static final class PyTruffleErr_FetchNodeGen extends PythonCextErrBuiltins.PyTruffleErr_Fetch
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getClassNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node materializeTraceback__field1_;

        /**
         * Has no case bits of its own; the whole int is split among the helpers. Bits 0-3 go to
         * the thread-state lookup, bits 4-20 to the class lookup and bits 21-22 to the traceback
         * materializer.
         */
        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyTruffleErr_Fetch_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * The thread-state lookup needs only its 4 state bits and no child field, so no reference
         * field is passed.
         */
        private static final PythonContext.GetThreadStateNode INLINED_GET_THREAD_STATE_NODE_ = PythonContextFactory.GetThreadStateNodeGen.inline(InlineSupport.InlineTarget.create(PythonContext.GetThreadStateNode.class, STATE_0_PyTruffleErr_Fetch_UPDATER.subUpdater(0, 4)));

        /**
         * The class lookup keeps 17 state bits starting at bit 4, plus the getClassNode__field1_
         * child slot.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_PyTruffleErr_Fetch_UPDATER.subUpdater(4, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

        /**
         * The traceback materializer keeps 2 state bits starting at bit 21, plus one child slot.
         */
        private static final MaterializeLazyTracebackNode INLINED_MATERIALIZE_TRACEBACK_ = MaterializeLazyTracebackNodeGen.inline(InlineSupport.InlineTarget.create(MaterializeLazyTracebackNode.class, STATE_0_PyTruffleErr_Fetch_UPDATER.subUpdater(21, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "materializeTraceback__field1_", Node.class)));

        private PyTruffleErr_FetchNodeGen()
        {
        }

        @Override
        public Object execute()
        {
            Node inliningTarget__ = this;
            return run(inliningTarget__, INLINED_GET_THREAD_STATE_NODE_, INLINED_GET_CLASS_NODE_, INLINED_MATERIALIZE_TRACEBACK_);
        }

        /**
         * Always MONOMORPHIC, because there is one path and no uninitialized state to report.
         */
        @Override
        public NodeCost getCost()
        {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Used as a cached child by _PyErr_WriteUnraisableMsg and PyErr_PrintEx, which each get
         * their own instance.
         */
        @NeverDefault
        public static PythonCextErrBuiltins.PyTruffleErr_Fetch create()
        {
            return new PyTruffleErr_FetchNodeGen();
        }

    }

    /**
     * Like the fetch node, has one path and no case bits. State bits 0-3 go to the thread-state
     * lookup and bits 4-20 to the class lookup, and execute always calls run with both.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_Occurred.class)
    static final class PyErr_OccurredNodeGen extends PythonCextErrBuiltins.PyErr_Occurred
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getClassNode__field1_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyErr_Occurred_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PythonContext.GetThreadStateNode INLINED_GET_THREAD_STATE_NODE_ = PythonContextFactory.GetThreadStateNodeGen.inline(InlineSupport.InlineTarget.create(PythonContext.GetThreadStateNode.class, STATE_0_PyErr_Occurred_UPDATER.subUpdater(0, 4)));

        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_PyErr_Occurred_UPDATER.subUpdater(4, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

        private PyErr_OccurredNodeGen()
        {
        }

        @Override
        public Object execute()
        {
            Node inliningTarget__ = this;
            return run(inliningTarget__, INLINED_GET_THREAD_STATE_NODE_, INLINED_GET_CLASS_NODE_);
        }

        @Override
        public NodeCost getCost()
        {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_Occurred create()
        {
            return new PyErr_OccurredNodeGen();
        }

    }

    /**
     * Variant of the occurred check that takes the thread state as an argument. Its only case
     * requires a PThreadState (bit 0). The class lookup keeps its 17 bits starting at bit 1, so
     * they never overlap the case bit.
     */
    @GeneratedBy(value = PythonCextErrBuiltins._PyErr_Occurred.class)
    static final class _PyErr_OccurredNodeGen extends PythonCextErrBuiltins._PyErr_Occurred
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getClassNode__field1_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0__PyErr_Occurred_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * The class lookup occupies bits 1-17, leaving bit 0 free for the case flag.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0__PyErr_Occurred_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

        private _PyErr_OccurredNodeGen()
        {
        }

        @Override
        public Object execute(Object threadState)
        {
            int state_0 = this.state_0_;
            // The fast path needs both the active bit and a PThreadState argument. Anything else
            // specializes, and there a non-PThreadState is rejected.
            if ((state_0 & 0b1) != 0 /* is-active run(PThreadState, Node, GetClassNode) */ && threadState instanceof PThreadState)
            {
                PThreadState threadState_ = (PThreadState) threadState;
                Node inliningTarget__ = this;
                return run(threadState_, inliningTarget__, INLINED_GET_CLASS_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(threadState);
        }

        private Object executeAndSpecialize(Object threadState)
        {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            if (threadState instanceof PThreadState)
            {
                PThreadState threadState_ = (PThreadState) threadState;
                inliningTarget__ = this;
                state_0 = state_0 | 0b1 /* add-active run(PThreadState, Node, GetClassNode) */;
                this.state_0_ = state_0;
                return run(threadState_, inliningTarget__, INLINED_GET_CLASS_NODE_);
            }
            // Thrown for any argument that is not a PThreadState, for example a PNone.
            throw new UnsupportedSpecializationException(this, new Node[]{null}, threadState);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            // Masks bit 0, so class-lookup state in bits 1-17 is not mistaken for an active case.
            if ((state_0 & 0b1) == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_Occurred create()
        {
            return new _PyErr_OccurredNodeGen();
        }

    }

    /**
     * Four cases for PyErr_SetExcInfo. All-PNone clears (bit 0). A PBaseException with a
     * PTraceback is bit 1, and a PBaseException with a PNone traceback is bit 2. A fallback (bit
     * 3) takes every other input, so executeAndSpecialize never throws.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_SetExcInfo.class)
    static final class PyErr_SetExcInfoNodeGen extends PythonCextErrBuiltins.PyErr_SetExcInfo
    {

        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private PyErr_SetExcInfoNodeGen()
        {
        }

        /**
         * Keeps the fallback from taking inputs that belong to a specific case that is not yet
         * active. It returns false when such a case would match but its bit is clear, which sends
         * the call to executeAndSpecialize to activate that case. For example, with only bit 3
         * set, (None, None, None) gets false, so the clear case gets activated instead of
         * doFallback running.
         */
        private boolean fallbackGuard_(int state_0, Object type, Object val, Object tb)
        {
            if ((state_0 & 0b1) == 0 /* is-not-active doClear(PNone, PNone, PNone) */ && type instanceof PNone && val instanceof PNone && tb instanceof PNone)
            {
                return false;
            }
            if (val instanceof PBaseException)
            {
                if ((state_0 & 0b10) == 0 /* is-not-active doFull(Object, PBaseException, PTraceback) */ && tb instanceof PTraceback)
                {
                    return false;
                }
                if ((state_0 & 0b100) == 0 /* is-not-active doWithoutTraceback(Object, PBaseException, PNone) */ && tb instanceof PNone)
                {
                    return false;
                }
            }
            // Inputs that reach here match no inactive specific case. Active cases were already
            // tried earlier in execute, so only unmatched shapes remain.
            return true;
        }

        @Override
        public Object execute(Object type, Object val, Object tb)
        {
            int state_0 = this.state_0_;
            if (state_0 != 0)
            {
                if ((state_0 & 0b1) != 0 /* is-active doClear(PNone, PNone, PNone) */ && type instanceof PNone && val instanceof PNone && tb instanceof PNone)
                {
                    PNone type_ = (PNone) type;
                    PNone val_ = (PNone) val;
                    PNone tb_ = (PNone) tb;
                    return doClear(type_, val_, tb_);
                }
                // The mask 0b1110 covers bits 1-3, so the remaining cases are tested only if at
                // least one of them is active.
                if ((state_0 & 0b1110) != 0)
                {
                    // The mask 0b110 selects bits 1-2. Both need a PBaseException value, so the
                    // cast is shared between them.
                    if ((state_0 & 0b110) != 0 && val instanceof PBaseException)
                    {
                        PBaseException val_1 = (PBaseException) val;
                        if ((state_0 & 0b10) != 0 /* is-active doFull(Object, PBaseException, PTraceback) */ && tb instanceof PTraceback)
                        {
                            PTraceback tb_1 = (PTraceback) tb;
                            return doFull(type, val_1, tb_1);
                        }
                        if ((state_0 & 0b100) != 0 /* is-active doWithoutTraceback(Object, PBaseException, PNone) */ && tb instanceof PNone)
                        {
                            PNone tb_2 = (PNone) tb;
                            return doWithoutTraceback(type, val_1, tb_2);
                        }
                    }
                    // Runs the fallback only if the guard confirms no inactive specific case fits.
                    // For example, (t, exc, None) with bits 1 and 3 set but not bit 2 fails the
                    // guard and specializes, which adds bit 2.
                    if ((state_0 & 0b1000) != 0 /* is-active doFallback(Object, Object, Object) */ && this.fallbackGuard_(state_0, type, val, tb))
                    {
                        return doFallback(type, val, tb);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(type, val, tb);
        }

        private Object executeAndSpecialize(Object type, Object val, Object tb)
        {
            int state_0 = this.state_0_;
            // Cases are tried in declaration order and the first match wins, so an all-PNone
            // triple never reaches the fallback.
            if (type instanceof PNone && val instanceof PNone && tb instanceof PNone)
            {
                PNone type_ = (PNone) type;
                PNone val_ = (PNone) val;
                PNone tb_ = (PNone) tb;
                state_0 = state_0 | 0b1 /* add-active doClear(PNone, PNone, PNone) */;
                this.state_0_ = state_0;
                return doClear(type_, val_, tb_);
            }
            if (val instanceof PBaseException)
            {
                PBaseException val_1 = (PBaseException) val;
                if (tb instanceof PTraceback)
                {
                    PTraceback tb_1 = (PTraceback) tb;
                    state_0 = state_0 | 0b10 /* add-active doFull(Object, PBaseException, PTraceback) */;
                    this.state_0_ = state_0;
                    return doFull(type, val_1, tb_1);
                }
                if (tb instanceof PNone)
                {
                    PNone tb_2 = (PNone) tb;
                    state_0 = state_0 | 0b100 /* add-active doWithoutTraceback(Object, PBaseException, PNone) */;
                    this.state_0_ = state_0;
                    return doWithoutTraceback(type, val_1, tb_2);
                }
            }
            // Everything else lands here, for example (None, None, traceback), a value that is
            // neither PNone nor PBaseException, or an exception paired with some other traceback
            // object.
            state_0 = state_0 | 0b1000 /* add-active doFallback(Object, Object, Object) */;
            this.state_0_ = state_0;
            return doFallback(type, val, tb);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            // Up to four bits can be set. The single-bit test reports MONOMORPHIC only for exactly
            // one active case.
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */)
                {
                    return NodeCost.MONOMORPHIC;
                }
                else
                {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_SetExcInfo create()
        {
            return new PyErr_SetExcInfoNodeGen();
        }

    }

    /**
     * PyErr_Display has one case: the middle argument must be a PBaseException (bit 0). The first
     * and third arguments are passed to run unchecked.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_Display.class)
    static final class PyErr_DisplayNodeGen extends PythonCextErrBuiltins.PyErr_Display
    {

        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private PyErr_DisplayNodeGen()
        {
        }

        @Override
        public Object execute(Object unused, Object exObj, Object unused2)
        {
            int state_0 = this.state_0_;
            // A plain non-zero test is enough, because bit 0 is the only bit ever set in state_0_.
            if ((state_0 != 0) /* is-active run(Object, PBaseException, Object) */ && exObj instanceof PBaseException)
            {
                PBaseException exObj_ = (PBaseException) exObj;
                return run(unused, exObj_, unused2);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(unused, exObj, unused2);
        }

        private Object executeAndSpecialize(Object unused, Object exObj, Object unused2)
        {
            int state_0 = this.state_0_;
            if (exObj instanceof PBaseException)
            {
                PBaseException exObj_ = (PBaseException) exObj;
                state_0 = state_0 | 0b1 /* add-active run(Object, PBaseException, Object) */;
                this.state_0_ = state_0;
                return run(unused, exObj_, unused2);
            }
            // Thrown when the exception argument is anything other than a PBaseException, such as
            // PNone.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, unused, exObj, unused2);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_Display create()
        {
            return new PyErr_DisplayNodeGen();
        }

    }

    /**
     * Chooses between two create overloads by whether exceptionType passes isExceptionClass. Case
     * 0 (bit 0) handles types that fail the test. Case 1 (bit 1) handles types that pass it and
     * also needs an instance check and a PrepareExceptionNode. Each case keeps a linked list of
     * data nodes that hold their own children. Each data node serves as the inlining target for
     * the shared static IsTypeNode, so the check's state is kept per entry.
     */
    @GeneratedBy(value = PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.class)
    static final class _PyTruffleErr_CreateAndSetExceptionNodeGen extends PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException
    {

        /**
         * Locates create0_state_0_ inside Create0Data, where case 0's inlined IsTypeNode keeps its
         * bits. The lookup comes from that nested class because the field is private to it.
         */
        private static final InlineSupport.StateField CREATE0___PY_TRUFFLE_ERR__CREATE_AND_SET_EXCEPTION_CREATE0_STATE_0_UPDATER = InlineSupport.StateField.create(Create0Data.lookup_(), "create0_state_0_");

        private static final InlineSupport.StateField CREATE1___PY_TRUFFLE_ERR__CREATE_AND_SET_EXCEPTION_CREATE1_STATE_0_UPDATER = InlineSupport.StateField.create(Create1Data.lookup_(), "create1_state_0_");

        /**
         * Atomic accessor for the head of the case-0 list. It serves the volatile read and the
         * compare-and-set used when a new entry is published.
         */
        static final InlineSupport.ReferenceField<Create0Data> CREATE0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "create0_cache", Create0Data.class);

        static final InlineSupport.ReferenceField<Create1Data> CREATE1_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "create1_cache", Create1Data.class);

        /**
         * Case 0's type check uses bits 0-4 of an entry's create0_state_0_ and that entry's
         * create0_isTypeNode__field1_ child, so each list entry carries independent state.
         */
        private static final TypeNodes.IsTypeNode INLINED_CREATE0_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, CREATE0___PY_TRUFFLE_ERR__CREATE_AND_SET_EXCEPTION_CREATE0_STATE_0_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Create0Data.lookup_(), "create0_isTypeNode__field1_", Node.class)));

        /**
         * Same layout for case 1, pointed at Create1Data's own int and child slot.
         */
        private static final TypeNodes.IsTypeNode INLINED_CREATE1_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, CREATE1___PY_TRUFFLE_ERR__CREATE_AND_SET_EXCEPTION_CREATE1_STATE_0_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Create1Data.lookup_(), "create1_isTypeNode__field1_", Node.class)));

        /**
         * Head of the case-0 list. New entries are prepended, and each links to the previous head
         * through next_.
         */
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Create0Data create0_cache;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Create1Data create1_cache;

        /**
         * Holds only the two case bits. The per-entry helper state lives in the data nodes
         * instead.
         */
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private _PyTruffleErr_CreateAndSetExceptionNodeGen()
        {
        }

        /**
         * ExplodeLoop lets compiled code unroll the walks over both cache lists. Specialization
         * refuses to add an entry once three have been passed over, which keeps the lists short.
         */
        @ExplodeLoop
        @Override
        public Object execute(Object exceptionType, Object message)
        {
            int state_0 = this.state_0_;
            if (state_0 != 0)
            {
                // Tries every case-0 entry in order. The guard is the negated exception-class
                // test, evaluated with that entry's own children and state.
                if ((state_0 & 0b1) != 0 /* is-active create(Object, Object, Node, IsTypeNode, IsSubClassNode) */)
                {
                    Create0Data s0_ = this.create0_cache;
                    while (s0_ != null)
                    {
                        Node inliningTarget__ = s0_;
                        if (!PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.isExceptionClass(inliningTarget__, exceptionType, INLINED_CREATE0_IS_TYPE_NODE_, s0_.isSubClassNode_))
                        {
                            return create(exceptionType, message, inliningTarget__, INLINED_CREATE0_IS_TYPE_NODE_, s0_.isSubClassNode_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                // Case 1 is consulted only after no case-0 entry accepted the type.
                if ((state_0 & 0b10) != 0 /* is-active create(Object, Object, Node, IsTypeNode, IsInstanceNode, IsSubClassNode, PrepareExceptionNode) */)
                {
                    Create1Data s1_ = this.create1_cache;
                    while (s1_ != null)
                    {
                        Node inliningTarget__1 = s1_;
                        // Matches when the type is an exception class. The entry then supplies its
                        // instance check, subclass check and preparer to create.
                        if (PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.isExceptionClass(inliningTarget__1, exceptionType, INLINED_CREATE1_IS_TYPE_NODE_, s1_.isSubClassNode_))
                        {
                            return create(exceptionType, message, inliningTarget__1, INLINED_CREATE1_IS_TYPE_NODE_, s1_.isInstanceNode_, s1_.isSubClassNode_, s1_.prepareExceptionNode_);
                        }
                        s1_ = s1_.next_;
                    }
                }
            }
            // Nothing matched. For example, the first call with an exception class while only case
            // 0 exists falls through to here.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(exceptionType, message);
        }

        /**
         * Handles case 0, then case 1. For each, it reuses a matching entry or builds a new one,
         * tests the new entry's guard and publishes it with compare-and-set. If both cases refuse,
         * the input cannot be handled.
         */
        private Object executeAndSpecialize(Object exceptionType, Object message)
        {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            Create0Data s0_;
            // Loops only to retry after a lost compare-and-set race. Every other path leaves
            // through break.
            while (true)
            {
                // count0_ is the number of entries passed over without a match. At 3 no new entry
                // is added, so the list never grows beyond 3 entries.
                int count0_ = 0;
                // The volatile read pairs with the compare-and-set below, so a concurrent update
                // to the head is detected.
                s0_ = CREATE0_CACHE_UPDATER.getVolatile(this);
                Create0Data s0_original = s0_;
                while (s0_ != null)
                {
                    inliningTarget__ = s0_;
                    if (!PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.isExceptionClass(inliningTarget__, exceptionType, INLINED_CREATE0_IS_TYPE_NODE_, s0_.isSubClassNode_))
                    {
                        break;
                    }
                    s0_ = s0_.next_;
                    count0_++;
                }
                // A matching entry was found, so the loop ends with s0_ pointing at it.
                if (s0_ != null)
                {
                    break;
                }
                // The new entry links to the head observed above, so publishing it prepends
                // without losing older entries.
                s0_ = this.insert(new Create0Data(s0_original));
                inliningTarget__ = s0_;
                BuiltinFunctions.IsSubClassNode isSubClassNode__ = s0_.insert(BuiltinFunctions.IsSubClassNode.create());
                // Evaluates the guard on the fresh entry before publishing. If the type is an
                // exception class, case 0 does not apply. If 3 entries were already passed over,
                // the list is full. Either way s0_ becomes null and control moves on to case 1.
                // For example, a non-exception type with an empty list gives count0_ = 0 and a
                // false test, so the entry is kept.
                if (PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.isExceptionClass(inliningTarget__, exceptionType, INLINED_CREATE0_IS_TYPE_NODE_, isSubClassNode__) || count0_ >= 3)
                {
                    s0_ = null;
                    break;
                }
                Objects.requireNonNull(s0_.insert(isSubClassNode__), "Specialization 'create(Object, Object, Node, IsTypeNode, IsSubClassNode)' cache 'isSubClassNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.isSubClassNode_ = isSubClassNode__;
                // Publishes only if the head is still the one read above. If another thread
                // prepended in the meantime, the loop rereads the list and repeats the search.
                if (CREATE0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_))
                {
                    // Bit 0 is set after a successful publish. The fast path still copes with an
                    // empty list, because its loop stops at null.
                    state_0 = state_0 | 0b1 /* add-active create(Object, Object, Node, IsTypeNode, IsSubClassNode) */;
                    this.state_0_ = state_0;
                    break;
                }
            }
            // Case 0 applies, so create runs with the chosen entry as inlining target.
            if (s0_ != null)
            {
                return create(exceptionType, message, inliningTarget__, INLINED_CREATE0_IS_TYPE_NODE_, s0_.isSubClassNode_);
            }
            // Case 1 repeats the same search, build and publish steps with the opposite guard and
            // more children per entry.
            Node inliningTarget__1 = null;
            Create1Data s1_;
            while (true)
            {
                // Same bound as case 0: more than 3 entries passed over is never allowed.
                int count1_ = 0;
                s1_ = CREATE1_CACHE_UPDATER.getVolatile(this);
                Create1Data s1_original = s1_;
                while (s1_ != null)
                {
                    inliningTarget__1 = s1_;
                    if (PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.isExceptionClass(inliningTarget__1, exceptionType, INLINED_CREATE1_IS_TYPE_NODE_, s1_.isSubClassNode_))
                    {
                        break;
                    }
                    s1_ = s1_.next_;
                    count1_++;
                }
                if (s1_ != null)
                {
                    break;
                }
                s1_ = this.insert(new Create1Data(s1_original));
                inliningTarget__1 = s1_;
                BuiltinFunctions.IsSubClassNode isSubClassNode__1 = s1_.insert(BuiltinFunctions.IsSubClassNode.create());
                // Rejects the new entry when the type is not an exception class or 3 entries
                // already failed. With s1_ null, the method throws below.
                if (!PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.isExceptionClass(inliningTarget__1, exceptionType, INLINED_CREATE1_IS_TYPE_NODE_, isSubClassNode__1) || count1_ >= 3)
                {
                    s1_ = null;
                    break;
                }
                // The remaining children are created and stored only after the guard and size
                // check pass.
                BuiltinFunctions.IsInstanceNode isInstanceNode__ = s1_.insert(BuiltinFunctionsFactory.IsInstanceNodeFactory.create());
                Objects.requireNonNull(isInstanceNode__, "Specialization 'create(Object, Object, Node, IsTypeNode, IsInstanceNode, IsSubClassNode, PrepareExceptionNode)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.isInstanceNode_ = isInstanceNode__;
                Objects.requireNonNull(s1_.insert(isSubClassNode__1), "Specialization 'create(Object, Object, Node, IsTypeNode, IsInstanceNode, IsSubClassNode, PrepareExceptionNode)' cache 'isSubClassNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.isSubClassNode_ = isSubClassNode__1;
                PrepareExceptionNode prepareExceptionNode__ = s1_.insert(PrepareExceptionNodeGen.create());
                Objects.requireNonNull(prepareExceptionNode__, "Specialization 'create(Object, Object, Node, IsTypeNode, IsInstanceNode, IsSubClassNode, PrepareExceptionNode)' cache 'prepareExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.prepareExceptionNode_ = prepareExceptionNode__;
                // Same race handling as case 0: a failed compare-and-set rereads the list and
                // searches again.
                if (CREATE1_CACHE_UPDATER.compareAndSet(this, s1_original, s1_))
                {
                    state_0 = state_0 | 0b10 /* add-active create(Object, Object, Node, IsTypeNode, IsInstanceNode, IsSubClassNode, PrepareExceptionNode) */;
                    this.state_0_ = state_0;
                    break;
                }
            }
            if (s1_ != null)
            {
                return create(exceptionType, message, inliningTarget__1, INLINED_CREATE1_IS_TYPE_NODE_, s1_.isInstanceNode_, s1_.isSubClassNode_, s1_.prepareExceptionNode_);
            }
            // Reached when neither case accepted the input or both lists refused a new entry.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, exceptionType, message);
        }

        /**
         * MONOMORPHIC needs a single active case and at most one entry in each list. For example,
         * bit 0 alone with two case-0 entries reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */)
                {
                    Create0Data s0_ = this.create0_cache;
                    Create1Data s1_ = this.create1_cache;
                    if (((s0_ == null || s0_.next_ == null)) && ((s1_ == null || s1_.next_ == null)))
                    {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException create()
        {
            return new _PyTruffleErr_CreateAndSetExceptionNodeGen();
        }

        /**
         * Per-entry data for case 0. It extends Node so the inlined IsTypeNode can use it as
         * inlining target and so its children join the tree. DenyReplace keeps it from being
         * replaced like an ordinary node.
         */
        @GeneratedBy(value = PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.class)
        @DenyReplace
        private static final class Create0Data extends Node implements DSLSupport.SpecializationDataNode
        {

            /**
             * Link to the entry that was head when this one was created; null ends the list.
             */
            @Node.Child
            Create0Data next_;

            /**
             * Child slot owned by the inlined IsTypeNode and reached only through its reference
             * field.
             */
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node create0_isTypeNode__field1_;

            /**
             * Only the inlined IsTypeNode writes here, in bits 0-4.
             */
            @InlineSupport.UnsafeAccessedField
            @CompilerDirectives.CompilationFinal
            private int create0_state_0_;

            @Node.Child
            BuiltinFunctions.IsSubClassNode isSubClassNode_;

            Create0Data(Create0Data next__)
            {
                this.next_ = next__;
            }

            /**
             * Reports NONE, so the entry is not counted as a specialized node of its own.
             */
            @Override
            public NodeCost getCost()
            {
                return NodeCost.NONE;
            }

            /**
             * Gives the outer class a lookup that can reach this class's private fields. It is
             * needed to build the state and reference field accessors above.
             */
            private static MethodHandles.Lookup lookup_()
            {
                return MethodHandles.lookup();
            }

        }

        /**
         * Per-entry data for case 1. Besides the inlined type-check state, it holds the instance
         * check, the subclass check and the preparer children.
         */
        @GeneratedBy(value = PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.class)
        @DenyReplace
        private static final class Create1Data extends Node implements DSLSupport.SpecializationDataNode
        {

            @Node.Child
            Create1Data next_;

            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node create1_isTypeNode__field1_;

            @Node.Child
            BuiltinFunctions.IsInstanceNode isInstanceNode_;

            @Node.Child
            BuiltinFunctions.IsSubClassNode isSubClassNode_;

            @Node.Child
            PrepareExceptionNode prepareExceptionNode_;

            /**
             * Written only by case 1's inlined IsTypeNode, in bits 0-4.
             */
            @InlineSupport.UnsafeAccessedField
            @CompilerDirectives.CompilationFinal
            private int create1_state_0_;

            Create1Data(Create1Data next__)
            {
                this.next_ = next__;
            }

            @Override
            public NodeCost getCost()
            {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_()
            {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * Single case that requires retEx to be a boxed Integer. The value is unboxed and passed,
     * together with the unchecked rootNode, to raiseNone.
     */
    @GeneratedBy(value = PythonCextErrBuiltins._PyErr_BadInternalCall.class)
    static final class _PyErr_BadInternalCallNodeGen extends PythonCextErrBuiltins._PyErr_BadInternalCall
    {

        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private _PyErr_BadInternalCallNodeGen()
        {
        }

        @Override
        public Object execute(Object rootNode, Object retEx)
        {
            int state_0 = this.state_0_;
            if (state_0 != 0 /* is-active raiseNone(Object, int) */ && retEx instanceof Integer)
            {
                // The double cast unboxes, first from Object to Integer and then from Integer to
                // int.
                int retEx_ = (int) (Integer) retEx;
                return raiseNone(rootNode, retEx_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(rootNode, retEx);
        }

        private Object executeAndSpecialize(Object rootNode, Object retEx)
        {
            int state_0 = this.state_0_;
            if (retEx instanceof Integer)
            {
                int retEx_ = (int) (Integer) retEx;
                state_0 = state_0 | 0b1 /* add-active raiseNone(Object, int) */;
                this.state_0_ = state_0;
                return raiseNone(rootNode, retEx_);
            }
            // Thrown for a non-Integer retEx, for example a Long, because only Integer is
            // accepted.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, rootNode, retEx);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_BadInternalCall create()
        {
            return new _PyErr_BadInternalCallNodeGen();
        }

    }

    /**
     * PyErr_NewException has one case, for a TruffleString name. It caches string nodes (index-of,
     * length, substring), a dict set-item node, a type constructor node and three profiles. An
     * inlined storage get-item helper keeps 8 state bits at bits 1-8, next to case bit 0.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_NewException.class)
    static final class PyErr_NewExceptionNodeGen extends PythonCextErrBuiltins.PyErr_NewException
    {

        /**
         * First of five child slots reserved for the inlined HashingStorageGetItem. All five are
         * reached only through INLINED_GET_ITEM_.
         */
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getItem__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getItem__field2_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getItem__field3_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getItem__field4_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getItem__field5_;

        @Node.Child
        private TruffleString.CodePointLengthNode codePointLengthNode_;

        /**
         * The profiles start null and are created during specialization. Like the child nodes,
         * they are checked for null on the fast path.
         */
        @CompilerDirectives.CompilationFinal
        private ConditionProfile baseProfile_;

        /**
         * Bit 0 is the case flag, and bits 1-8 hold the inlined get-item state.
         */
        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        @CompilerDirectives.CompilationFinal
        private BranchProfile notDotProfile_;

        @Node.Child
        private TruffleString.IndexOfCodePointNode indexOfCodepointNode_;

        @Node.Child
        private TruffleString.SubstringNode substringNode_;

        @Node.Child
        private DictBuiltins.SetItemNode setItemNode_;

        @CompilerDirectives.CompilationFinal
        private BranchProfile notModuleProfile_;

        @Node.Child
        private BuiltinConstructors.TypeNode typeNode_;

        private static final InlineSupport.StateField STATE_0_PyErr_NewException_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, STATE_0_PyErr_NewException_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field5_", Node.class)));

        private PyErr_NewExceptionNodeGen()
        {
        }

        @Override
        public Object execute(Object nameO, Object base, Object dict)
        {
            int state_0 = this.state_0_;
            TruffleString.IndexOfCodePointNode indexOfCodepointNode__;
            TruffleString.CodePointLengthNode codePointLengthNode__;
            TruffleString.SubstringNode substringNode__;
            DictBuiltins.SetItemNode setItemNode__;
            BuiltinConstructors.TypeNode typeNode__;
            BranchProfile notDotProfile__;
            BranchProfile notModuleProfile__;
            ConditionProfile baseProfile__;
            // The fast path requires the case bit, a TruffleString name and every cached field
            // non-null. The fields are stored one by one before the bit is set, and checking each
            // one keeps the fast path from using a field that is not yet written.
            if ((state_0 & 0b1) != 0 /* is-active newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile) */ && nameO instanceof TruffleString
                            && (indexOfCodepointNode__ = this.indexOfCodepointNode_) != null
                            && (codePointLengthNode__ = this.codePointLengthNode_) != null
                            && (substringNode__ = this.substringNode_) != null
                            && (setItemNode__ = this.setItemNode_) != null
                            && (typeNode__ = this.typeNode_) != null
                            && (notDotProfile__ = this.notDotProfile_) != null
                            && (notModuleProfile__ = this.notModuleProfile_) != null
                            && (baseProfile__ = this.baseProfile_) != null)
            {
                TruffleString nameO_ = (TruffleString) nameO;
                Node inliningTarget__ = this;
                return newEx(nameO_, base, dict, inliningTarget__, INLINED_GET_ITEM_, indexOfCodepointNode__, codePointLengthNode__, substringNode__, setItemNode__, typeNode__, notDotProfile__, notModuleProfile__, baseProfile__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(nameO, base, dict);
        }

        private Object executeAndSpecialize(Object nameO, Object base, Object dict)
        {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            TruffleString.IndexOfCodePointNode indexOfCodepointNode__;
            TruffleString.CodePointLengthNode codePointLengthNode__;
            TruffleString.SubstringNode substringNode__;
            DictBuiltins.SetItemNode setItemNode__;
            BuiltinConstructors.TypeNode typeNode__;
            BranchProfile notDotProfile__;
            BranchProfile notModuleProfile__;
            ConditionProfile baseProfile__;
            // Only the name is type-checked; base and dict pass through as Object.
            if (nameO instanceof TruffleString)
            {
                TruffleString nameO_ = (TruffleString) nameO;
                inliningTarget__ = this;
                // Each child is inserted, null-checked, fenced and then stored. A reader that sees
                // the field non-null therefore sees a complete node.
                indexOfCodepointNode__ = this.insert(TruffleString.IndexOfCodePointNode.create());
                Objects.requireNonNull(indexOfCodepointNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'indexOfCodepointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.indexOfCodepointNode_ = indexOfCodepointNode__;
                codePointLengthNode__ = this.insert(TruffleString.CodePointLengthNode.create());
                Objects.requireNonNull(codePointLengthNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.codePointLengthNode_ = codePointLengthNode__;
                substringNode__ = this.insert(TruffleString.SubstringNode.create());
                Objects.requireNonNull(substringNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.substringNode_ = substringNode__;
                setItemNode__ = this.insert(DictBuiltinsFactory.SetItemNodeFactory.create());
                Objects.requireNonNull(setItemNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.setItemNode_ = setItemNode__;
                typeNode__ = this.insert(BuiltinConstructors.TypeNode.create());
                Objects.requireNonNull(typeNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'typeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.typeNode_ = typeNode__;
                // Profiles are not nodes, so they are created directly rather than inserted.
                notDotProfile__ = BranchProfile.create();
                Objects.requireNonNull(notDotProfile__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'notDotProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.notDotProfile_ = notDotProfile__;
                notModuleProfile__ = BranchProfile.create();
                Objects.requireNonNull(notModuleProfile__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'notModuleProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.notModuleProfile_ = notModuleProfile__;
                baseProfile__ = ConditionProfile.create();
                Objects.requireNonNull(baseProfile__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile)' cache 'baseProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.baseProfile_ = baseProfile__;
                // The case bit is written last, after all eight cached fields.
                state_0 = state_0 | 0b1 /* add-active newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, BranchProfile, BranchProfile, ConditionProfile) */;
                this.state_0_ = state_0;
                return newEx(nameO_, base, dict, inliningTarget__, INLINED_GET_ITEM_, indexOfCodepointNode__, codePointLengthNode__, substringNode__, setItemNode__, typeNode__, notDotProfile__, notModuleProfile__, baseProfile__);
            }
            // Thrown for a name that is not a TruffleString, for example a java.lang.String.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, nameO, base, dict);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            // Masks bit 0, so get-item state in bits 1-8 does not count as an active case.
            if ((state_0 & 0b1) == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_NewException create()
        {
            return new PyErr_NewExceptionNodeGen();
        }

    }

    /**
     * Single case that needs both name and doc to be TruffleStrings. It caches its own
     * PyErr_NewException node from this file's factory and an attribute writer, and passes both to
     * raise.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_NewExceptionWithDoc.class)
    static final class PyErr_NewExceptionWithDocNodeGen extends PythonCextErrBuiltins.PyErr_NewExceptionWithDoc
    {

        @Node.Child
        private PythonCextErrBuiltins.PyErr_NewException newExNode_;

        @Node.Child
        private WriteAttributeToObjectNode writeAtrrNode_;

        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private PyErr_NewExceptionWithDocNodeGen()
        {
        }

        @Override
        public Object execute(Object nameO, Object docO, Object base, Object dict)
        {
            int state_0 = this.state_0_;
            PythonCextErrBuiltins.PyErr_NewException newExNode__;
            WriteAttributeToObjectNode writeAtrrNode__;
            // A non-zero state is enough to mark the single case, but both cached children must
            // also be present.
            if (state_0 != 0 /* is-active raise(TruffleString, TruffleString, Object, Object, PyErr_NewException, WriteAttributeToObjectNode) */ && nameO instanceof TruffleString && docO instanceof TruffleString && (newExNode__ = this.newExNode_) != null
                            && (writeAtrrNode__ = this.writeAtrrNode_) != null)
            {
                TruffleString nameO_ = (TruffleString) nameO;
                TruffleString docO_ = (TruffleString) docO;
                return raise(nameO_, docO_, base, dict, newExNode__, writeAtrrNode__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(nameO, docO, base, dict);
        }

        private Object executeAndSpecialize(Object nameO, Object docO, Object base, Object dict)
        {
            int state_0 = this.state_0_;
            if (nameO instanceof TruffleString && docO instanceof TruffleString)
            {
                TruffleString nameO_ = (TruffleString) nameO;
                TruffleString docO_ = (TruffleString) docO;
                // A separate NewException node is adopted as a child, so its specialization state
                // is independent of any other NewException node.
                PythonCextErrBuiltins.PyErr_NewException newExNode__ = this.insert(PyErr_NewExceptionNodeGen.create());
                Objects.requireNonNull(newExNode__, "Specialization 'raise(TruffleString, TruffleString, Object, Object, PyErr_NewException, WriteAttributeToObjectNode)' cache 'newExNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.newExNode_ = newExNode__;
                WriteAttributeToObjectNode writeAtrrNode__ = this.insert(WriteAttributeToObjectNode.create());
                Objects.requireNonNull(writeAtrrNode__, "Specialization 'raise(TruffleString, TruffleString, Object, Object, PyErr_NewException, WriteAttributeToObjectNode)' cache 'writeAtrrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeAtrrNode_ = writeAtrrNode__;
                state_0 = state_0 | 0b1 /* add-active raise(TruffleString, TruffleString, Object, Object, PyErr_NewException, WriteAttributeToObjectNode) */;
                this.state_0_ = state_0;
                return raise(nameO_, docO_, base, dict, newExNode__, writeAtrrNode__);
            }
            // Thrown when either the name or the doc is not a TruffleString.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, nameO, docO, base, dict);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_NewExceptionWithDoc create()
        {
            return new PyErr_NewExceptionWithDocNodeGen();
        }

    }

    /**
     * No-argument node with one case (bit 0) that caches a caught-exception reader and a branch
     * profile. The inlined class lookup uses bits 1-17. The inlined traceback getter uses bits
     * 18-22 and two child fields.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyTruffleErr_GetExcInfo.class)
    static final class PyTruffleErr_GetExcInfoNodeGen extends PythonCextErrBuiltins.PyTruffleErr_GetExcInfo
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getClassNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getTracebackNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getTracebackNode__field2_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        @Node.Child
        private ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode_;

        @CompilerDirectives.CompilationFinal
        private BranchProfile noExceptionProfile_;

        private static final InlineSupport.StateField STATE_0_PyTruffleErr_GetExcInfo_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_PyTruffleErr_GetExcInfo_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

        /**
         * The traceback getter follows the class lookup in the same int, starting at bit 18, and
         * owns two child slots.
         */
        private static final ExceptionNodes.GetTracebackNode INLINED_GET_TRACEBACK_NODE_ = ExceptionNodesFactory.GetTracebackNodeGen.inline(InlineSupport.InlineTarget.create(ExceptionNodes.GetTracebackNode.class, STATE_0_PyTruffleErr_GetExcInfo_UPDATER.subUpdater(18, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getTracebackNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getTracebackNode__field2_", Node.class)));

        private PyTruffleErr_GetExcInfoNodeGen()
        {
        }

        @Override
        public Object execute()
        {
            int state_0 = this.state_0_;
            ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode__;
            BranchProfile noExceptionProfile__;
            // The case bit alone is not enough: both cached fields must also be non-null before
            // info runs.
            if ((state_0 & 0b1) != 0 /* is-active info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, BranchProfile) */
                            && (getCaughtExceptionNode__ = this.getCaughtExceptionNode_) != null
                            && (noExceptionProfile__ = this.noExceptionProfile_) != null)
            {
                Node inliningTarget__ = this;
                return info(inliningTarget__, getCaughtExceptionNode__, INLINED_GET_CLASS_NODE_, INLINED_GET_TRACEBACK_NODE_, noExceptionProfile__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        /**
         * There are no arguments to check, so this always activates the single case and never
         * throws for argument reasons.
         */
        private Object executeAndSpecialize()
        {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode__ = this.insert(ExceptionStateNodes.GetCaughtExceptionNode.create());
            Objects.requireNonNull(getCaughtExceptionNode__, "Specialization 'info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, BranchProfile)' cache 'getCaughtExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getCaughtExceptionNode_ = getCaughtExceptionNode__;
            BranchProfile noExceptionProfile__ = BranchProfile.create();
            Objects.requireNonNull(noExceptionProfile__, "Specialization 'info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, BranchProfile)' cache 'noExceptionProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.noExceptionProfile_ = noExceptionProfile__;
            state_0 = state_0 | 0b1 /* add-active info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, BranchProfile) */;
            this.state_0_ = state_0;
            return info(inliningTarget__, getCaughtExceptionNode__, INLINED_GET_CLASS_NODE_, INLINED_GET_TRACEBACK_NODE_, noExceptionProfile__);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if ((state_0 & 0b1) == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyTruffleErr_GetExcInfo create()
        {
            return new PyTruffleErr_GetExcInfoNodeGen();
        }

    }

    /**
     * Two case families for PyErr_GivenExceptionMatches. Case 0 (bit 0) takes an exc that is a
     * PTuple or whose class is a tuple subtype, and caches length and item nodes plus a nested
     * matches node. Case 1 (bit 1) takes everything else, using instance, type, subclass and
     * identity checks. Both cases share one IsSubtypeNode through the isSubtype field. execute and
     * executeInt use the same guards.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_GivenExceptionMatches.class)
    static final class PyErr_GivenExceptionMatchesNodeGen extends PythonCextErrBuiltins.PyErr_GivenExceptionMatches
    {

        /**
         * Accessor for matches0_state_0_ in Matches0Data, where case 0's inlined class lookup
         * keeps its 17 bits.
         */
        private static final InlineSupport.StateField MATCHES0__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES0_STATE_0_UPDATER = InlineSupport.StateField.create(Matches0Data.lookup_(), "matches0_state_0_");

        private static final InlineSupport.StateField MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER = InlineSupport.StateField.create(Matches1Data.lookup_(), "matches1_state_0_");

        static final InlineSupport.ReferenceField<Matches0Data> MATCHES0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matches0_cache", Matches0Data.class);

        static final InlineSupport.ReferenceField<Matches1Data> MATCHES1_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matches1_cache", Matches1Data.class);

        /**
         * Case 0's class lookup state lives in bits 0-16 of each Matches0Data entry, with one
         * child slot there.
         */
        private static final GetClassNode INLINED_MATCHES0_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, MATCHES0__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES0_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(Matches0Data.lookup_(), "matches0_getClassNode__field1_", Node.class)));

        private static final GetClassNode INLINED_MATCHES1_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(Matches1Data.lookup_(), "matches1_getClassNode__field1_", Node.class)));

        /**
         * Case 1's type check follows the class lookup in the same entry int, in bits 17-21.
         */
        private static final TypeNodes.IsTypeNode INLINED_MATCHES1_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER.subUpdater(17, 5), InlineSupport.ReferenceField.create(Matches1Data.lookup_(), "matches1_isTypeNode__field1_", Node.class)));

        /**
         * Shared subtype checker used by the guards and bodies of both cases. It stays null until
         * the first entry of either case is kept. While it is null, every fast-path guard fails.
         */
        @Node.Child
        private IsSubtypeNode isSubtype;

        /**
         * Head of the case-0 list, with the newest entry first.
         */
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Matches0Data matches0_cache;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Matches1Data matches1_cache;

        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private PyErr_GivenExceptionMatchesNodeGen()
        {
        }

        /**
         * The loops over both lists are unrolled in compiled code. Neither list grows past 3
         * entries.
         */
        @ExplodeLoop
        @Override
        public Object execute(Object err, Object exc)
        {
            int state_0 = this.state_0_;
            if (state_0 != 0)
            {
                if ((state_0 & 0b1) != 0 /* is-active matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile) */)
                {
                    Matches0Data s0_ = this.matches0_cache;
                    while (s0_ != null)
                    {
                        IsSubtypeNode isSubtype_ = this.isSubtype;
                        // A PTuple exc matches at once without the class lookup. Otherwise the
                        // entry's inlined class lookup and the shared subtype node decide whether
                        // the class is a tuple subtype.
                        if (isSubtype_ != null && (PGuards.isPTuple(exc) || isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_)))
                        {
                            // The body gets its own nested matches node, separate from this node
                            // and from the nested nodes of other entries.
                            return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_, s0_.lenNode_, s0_.getItemNode_, s0_.matchesNode_, s0_.loopProfile_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                // The PTuple test is hoisted out of the loop because it does not depend on the
                // entry.
                if ((state_0 & 0b10) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile) */ && !PGuards.isPTuple(exc))
                {
                    Matches1Data s1_ = this.matches1_cache;
                    while (s1_ != null)
                    {
                        IsSubtypeNode isSubtype_1 = this.isSubtype;
                        if (isSubtype_1 != null)
                        {
                            Node inliningTarget__ = s1_;
                            // Case 1 requires exc's class not to be a tuple subtype, which makes
                            // it disjoint from case 0.
                            if (!isTupleSubtype(inliningTarget__, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1))
                            {
                                return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, inliningTarget__, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1, s1_.isInstanceNode_, INLINED_MATCHES1_IS_TYPE_NODE_, s1_.isSubClassNode_, s1_.isNode_, s1_.isBaseExceptionProfile_, s1_.isExceptionProfile_);
                            }
                        }
                        s1_ = s1_.next_;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(err, exc);
        }

        /**
         * Same dispatch as execute but returns the int result directly. Both fall back to the same
         * executeAndSpecialize.
         */
        @ExplodeLoop
        @Override
        public int executeInt(Object err, Object exc)
        {
            int state_0 = this.state_0_;
            if (state_0 != 0)
            {
                if ((state_0 & 0b1) != 0 /* is-active matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile) */)
                {
                    Matches0Data s0_ = this.matches0_cache;
                    while (s0_ != null)
                    {
                        IsSubtypeNode isSubtype_ = this.isSubtype;
                        if (isSubtype_ != null && (PGuards.isPTuple(exc) || isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_)))
                        {
                            return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_, s0_.lenNode_, s0_.getItemNode_, s0_.matchesNode_, s0_.loopProfile_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile) */ && !PGuards.isPTuple(exc))
                {
                    Matches1Data s1_ = this.matches1_cache;
                    while (s1_ != null)
                    {
                        IsSubtypeNode isSubtype_1 = this.isSubtype;
                        if (isSubtype_1 != null)
                        {
                            Node inliningTarget__ = s1_;
                            if (!isTupleSubtype(inliningTarget__, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1))
                            {
                                return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, inliningTarget__, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1, s1_.isInstanceNode_, INLINED_MATCHES1_IS_TYPE_NODE_, s1_.isSubClassNode_, s1_.isNode_, s1_.isBaseExceptionProfile_, s1_.isExceptionProfile_);
                            }
                        }
                        s1_ = s1_.next_;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(err, exc);
        }

        /**
         * Searches case 0, then case 1 for a non-PTuple exc, creating and publishing entries as
         * needed. Returns the int from whichever matches body runs.
         */
        private int executeAndSpecialize(Object err, Object exc)
        {
            int state_0 = this.state_0_;
            Matches0Data s0_;
            while (true)
            {
                // count0_ counts entries passed over. Once it reaches 3 the new entry is dropped,
                // which bounds the list at 3.
                int count0_ = 0;
                s0_ = MATCHES0_CACHE_UPDATER.getVolatile(this);
                Matches0Data s0_original = s0_;
                while (s0_ != null)
                {
                    IsSubtypeNode isSubtype_ = this.isSubtype;
                    if (isSubtype_ != null && (PGuards.isPTuple(exc) || isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_)))
                    {
                        break;
                    }
                    s0_ = s0_.next_;
                    count0_++;
                }
                if (s0_ != null)
                {
                    break;
                }
                // Reuses the shared subtype node if present. Otherwise a new one is made for the
                // guard test and stored only if the entry is kept.
                IsSubtypeNode isSubtype__shared = this.isSubtype;
                IsSubtypeNode isSubtype_;
                if (isSubtype__shared != null)
                {
                    isSubtype_ = isSubtype__shared;
                }
                else
                {
                    isSubtype_ = this.insert(IsSubtypeNode.create());
                    // A null shared node cannot be told apart from the uninitialized state, so it
                    // is refused.
                    if (isSubtype_ == null)
                    {
                        throw new IllegalStateException("Specialization 'matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                s0_ = this.insert(new Matches0Data(s0_original));
                // The new entry's guard: if exc is neither a PTuple nor of a tuple-subtype class,
                // case 0 does not apply and control moves on to case 1.
                if (!PGuards.isPTuple(exc) && !isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_))
                {
                    s0_ = null;
                    break;
                }
                if (count0_ >= 3)
                {
                    s0_ = null;
                    break;
                }
                // Written only while still null, so once set the same node serves both cases.
                if (this.isSubtype == null)
                {
                    this.isSubtype = isSubtype_;
                }
                // Children are made only after the entry has passed both its guard and the size
                // check.
                TupleBuiltins.LenNode lenNode__ = s0_.insert(TupleBuiltinsFactory.LenNodeFactory.create());
                Objects.requireNonNull(lenNode__, "Specialization 'matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile)' cache 'lenNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.lenNode_ = lenNode__;
                TupleBuiltins.GetItemNode getItemNode__ = s0_.insert(TupleBuiltinsFactory.GetItemNodeFactory.create());
                Objects.requireNonNull(getItemNode__, "Specialization 'matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.getItemNode_ = getItemNode__;
                // A fresh node from this same factory, giving the case-0 body its own matches
                // node.
                PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode__ = s0_.insert(PyErr_GivenExceptionMatchesNodeGen.create());
                Objects.requireNonNull(matchesNode__, "Specialization 'matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile)' cache 'matchesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.matchesNode_ = matchesNode__;
                LoopConditionProfile loopProfile__ = LoopConditionProfile.create();
                Objects.requireNonNull(loopProfile__, "Specialization 'matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile)' cache 'loopProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.loopProfile_ = loopProfile__;
                // Publishes only if the head is unchanged. Otherwise the outer loop repeats the
                // search with the new head.
                if (MATCHES0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_))
                {
                    state_0 = state_0 | 0b1 /* add-active matches(Object, Object, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, LoopConditionProfile) */;
                    this.state_0_ = state_0;
                    break;
                }
            }
            if (s0_ != null)
            {
                // Uses the shared field, which a kept or matching entry guarantees is non-null at
                // this point.
                return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, INLINED_MATCHES0_GET_CLASS_NODE_, this.isSubtype, s0_.lenNode_, s0_.getItemNode_, s0_.matchesNode_, s0_.loopProfile_);
            }
            Node inliningTarget__ = null;
            // Case 1 is restricted to a non-PTuple exc. A PTuple that case 0 did not take goes
            // straight to the exception below.
            if (!PGuards.isPTuple(exc))
            {
                // retried from the start whenever another thread changed the cache list concurrently
                l3: while (true)
                {
                    int count1_ = 0;
                    Matches1Data s1_ = MATCHES1_CACHE_UPDATER.getVolatile(this);
                    Matches1Data s1_original = s1_;
                    while (true)
                    {
                        if (s1_ != null)
                        {
                            IsSubtypeNode isSubtype_1 = this.isSubtype;
                            // Entries cannot be tested while the shared node is null, so they are
                            // skipped and counted toward the limit.
                            if (isSubtype_1 == null)
                            {
                                count1_++;
                                s1_ = s1_.next_;
                                continue;
                            }
                            inliningTarget__ = s1_;
                            // A tuple-subtype class belongs to case 0, so this entry is passed
                            // over and counted.
                            if (isTupleSubtype(inliningTarget__, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1))
                            {
                                count1_++;
                                s1_ = s1_.next_;
                                continue;
                            }
                        }
                        if (s1_ == null)
                        {
                            // No entry fit, so a new one is built, linked to the head observed at
                            // the top of the retry loop.
                            s1_ = this.insert(new Matches1Data(s1_original));
                            inliningTarget__ = s1_;
                            IsSubtypeNode isSubtype_1_shared = this.isSubtype;
                            IsSubtypeNode isSubtype_1;
                            if (isSubtype_1_shared != null)
                            {
                                isSubtype_1 = isSubtype_1_shared;
                            }
                            else
                            {
                                // A missing shared node is created as a child of the new entry
                                // here, instead of as a child of this node.
                                isSubtype_1 = s1_.insert(IsSubtypeNode.create());
                                if (isSubtype_1 == null)
                                {
                                    throw new IllegalStateException("Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Keeps the entry only when exc's class is not a tuple subtype and
                            // fewer than 3 entries were passed over. For example, after three
                            // skipped entries a new one is refused and the call throws.
                            if (!isTupleSubtype(inliningTarget__, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1) && count1_ < 3)
                            {
                                if (this.isSubtype == null)
                                {
                                    this.isSubtype = isSubtype_1;
                                }
                                BuiltinFunctions.IsInstanceNode isInstanceNode__ = s1_.insert(BuiltinFunctionsFactory.IsInstanceNodeFactory.create());
                                Objects.requireNonNull(isInstanceNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s1_.isInstanceNode_ = isInstanceNode__;
                                BuiltinFunctions.IsSubClassNode isSubClassNode__ = s1_.insert(BuiltinFunctions.IsSubClassNode.create());
                                Objects.requireNonNull(isSubClassNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile)' cache 'isSubClassNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s1_.isSubClassNode_ = isSubClassNode__;
                                IsNode isNode__ = s1_.insert(IsNode.create());
                                Objects.requireNonNull(isNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile)' cache 'isNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s1_.isNode_ = isNode__;
                                BranchProfile isBaseExceptionProfile__ = BranchProfile.create();
                                Objects.requireNonNull(isBaseExceptionProfile__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile)' cache 'isBaseExceptionProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s1_.isBaseExceptionProfile_ = isBaseExceptionProfile__;
                                ConditionProfile isExceptionProfile__ = ConditionProfile.create();
                                Objects.requireNonNull(isExceptionProfile__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile)' cache 'isExceptionProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s1_.isExceptionProfile_ = isExceptionProfile__;
                                if (!MATCHES1_CACHE_UPDATER.compareAndSet(this, s1_original, s1_))
                                {
                                    break;
                                }
                                // Bit 1 is set only after a successful publish.
                                state_0 = state_0 | 0b10 /* add-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, BranchProfile, ConditionProfile) */;
                                this.state_0_ = state_0;
                            }
                            else
                            {
                                s1_ = null;
                            }
                        }
                        if (s1_ != null)
                        {
                            return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, inliningTarget__, INLINED_MATCHES1_GET_CLASS_NODE_, this.isSubtype, s1_.isInstanceNode_, INLINED_MATCHES1_IS_TYPE_NODE_, s1_.isSubClassNode_, s1_.isNode_, s1_.isBaseExceptionProfile_, s1_.isExceptionProfile_);
                        }
                        // Leaves both loops. This is reached only when the new entry was refused,
                        // because every success path returns above.
                        break l3;
                    }
                }
            }
            // Reached for a PTuple exc that case 0 did not take, or when case 1 refused a new
            // entry.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, err, exc);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                // A single active bit is not enough for MONOMORPHIC: each list must also hold at
                // most one entry.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */)
                {
                    Matches0Data s0_ = this.matches0_cache;
                    Matches1Data s1_ = this.matches1_cache;
                    if (((s0_ == null || s0_.next_ == null)) && ((s1_ == null || s1_.next_ == null)))
                    {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_GivenExceptionMatches create()
        {
            return new PyErr_GivenExceptionMatchesNodeGen();
        }

        /**
         * Per-entry data for case 0. It holds the inlined class-lookup state and child, tuple
         * length and item nodes, a nested matches node and a loop profile.
         */
        @GeneratedBy(value = PythonCextErrBuiltins.PyErr_GivenExceptionMatches.class)
        @DenyReplace
        private static final class Matches0Data extends Node implements DSLSupport.SpecializationDataNode
        {

            @Node.Child
            Matches0Data next_;

            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node matches0_getClassNode__field1_;

            @Node.Child
            TupleBuiltins.LenNode lenNode_;

            @Node.Child
            TupleBuiltins.GetItemNode getItemNode_;

            @Node.Child
            PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode_;

            /**
             * A loop profile created at specialization and kept per entry, so each entry records
             * its own loop counts.
             */
            @CompilerDirectives.CompilationFinal
            LoopConditionProfile loopProfile_;

            @InlineSupport.UnsafeAccessedField
            @CompilerDirectives.CompilationFinal
            private int matches0_state_0_;

            Matches0Data(Matches0Data next__)
            {
                this.next_ = next__;
            }

            @Override
            public NodeCost getCost()
            {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_()
            {
                return MethodHandles.lookup();
            }

        }

        /**
         * Per-entry data for case 1. Its int packs the class lookup (bits 0-16) and the type check
         * (bits 17-21).
         */
        @GeneratedBy(value = PythonCextErrBuiltins.PyErr_GivenExceptionMatches.class)
        @DenyReplace
        private static final class Matches1Data extends Node implements DSLSupport.SpecializationDataNode
        {

            @Node.Child
            Matches1Data next_;

            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node matches1_getClassNode__field1_;

            @Node.Child
            BuiltinFunctions.IsInstanceNode isInstanceNode_;

            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node matches1_isTypeNode__field1_;

            @Node.Child
            BuiltinFunctions.IsSubClassNode isSubClassNode_;

            @Node.Child
            IsNode isNode_;

            /**
             * Branch and condition profiles are per entry, created only when the entry is kept.
             */
            @CompilerDirectives.CompilationFinal
            BranchProfile isBaseExceptionProfile_;

            @CompilerDirectives.CompilationFinal
            ConditionProfile isExceptionProfile_;

            @InlineSupport.UnsafeAccessedField
            @CompilerDirectives.CompilationFinal
            private int matches1_state_0_;

            Matches1Data(Matches1Data next__)
            {
                this.next_ = next__;
            }

            @Override
            public NodeCost getCost()
            {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_()
            {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * One case (bit 0) with no argument checks. err and msg go to write along with a cached fetch
     * node, a tuple item node, an attribute writer, an unraisable writer and a profile. The
     * inlined thread-state lookup holds bits 1-4.
     */
    @GeneratedBy(value = PythonCextErrBuiltins._PyErr_WriteUnraisableMsg.class)
    static final class _PyErr_WriteUnraisableMsgNodeGen extends PythonCextErrBuiltins._PyErr_WriteUnraisableMsg
    {

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        @Node.Child
        private PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode_;

        @Node.Child
        private TupleBuiltins.GetItemNode getItemNode_;

        @CompilerDirectives.CompilationFinal
        private BranchProfile noValProfile_;

        @Node.Child
        private WriteUnraisableNode writeUnraisableNode_;

        @Node.Child
        private WriteAttributeToObjectNode writeAttrNode_;

        private static final InlineSupport.StateField STATE_0__PyErr_WriteUnraisableMsg_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PythonContext.GetThreadStateNode INLINED_GET_THREAD_STATE_NODE_ = PythonContextFactory.GetThreadStateNodeGen.inline(InlineSupport.InlineTarget.create(PythonContext.GetThreadStateNode.class, STATE_0__PyErr_WriteUnraisableMsg_UPDATER.subUpdater(1, 4)));

        private _PyErr_WriteUnraisableMsgNodeGen()
        {
        }

        @Override
        public Object execute(Object err, Object msg)
        {
            int state_0 = this.state_0_;
            PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__;
            TupleBuiltins.GetItemNode getItemNode__;
            WriteAttributeToObjectNode writeAttrNode__;
            WriteUnraisableNode writeUnraisableNode__;
            BranchProfile noValProfile__;
            // All five cached fields must be non-null in addition to the case bit.
            if ((state_0 & 0b1) != 0 /* is-active write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile) */
                            && (fetchNode__ = this.fetchNode_) != null
                            && (getItemNode__ = this.getItemNode_) != null
                            && (writeAttrNode__ = this.writeAttrNode_) != null
                            && (writeUnraisableNode__ = this.writeUnraisableNode_) != null
                            && (noValProfile__ = this.noValProfile_) != null)
            {
                Node inliningTarget__ = this;
                return write(err, msg, inliningTarget__, fetchNode__, getItemNode__, writeAttrNode__, INLINED_GET_THREAD_STATE_NODE_, writeUnraisableNode__, noValProfile__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(err, msg);
        }

        /**
         * Neither argument is type-checked, so this always activates the single case and never
         * throws for argument types.
         */
        private Object executeAndSpecialize(Object err, Object msg)
        {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // The fetch node comes from this file's factory and is a child of this node, so it
            // specializes separately from other fetch nodes.
            PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__ = this.insert(PyTruffleErr_FetchNodeGen.create());
            Objects.requireNonNull(fetchNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile)' cache 'fetchNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fetchNode_ = fetchNode__;
            TupleBuiltins.GetItemNode getItemNode__ = this.insert(TupleBuiltinsFactory.GetItemNodeFactory.create());
            Objects.requireNonNull(getItemNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getItemNode_ = getItemNode__;
            WriteAttributeToObjectNode writeAttrNode__ = this.insert(WriteAttributeToObjectNode.create());
            Objects.requireNonNull(writeAttrNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile)' cache 'writeAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeAttrNode_ = writeAttrNode__;
            WriteUnraisableNode writeUnraisableNode__ = this.insert(WriteUnraisableNodeGen.create());
            Objects.requireNonNull(writeUnraisableNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile)' cache 'writeUnraisableNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeUnraisableNode_ = writeUnraisableNode__;
            BranchProfile noValProfile__ = BranchProfile.create();
            Objects.requireNonNull(noValProfile__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile)' cache 'noValProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.noValProfile_ = noValProfile__;
            state_0 = state_0 | 0b1 /* add-active write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, BranchProfile) */;
            this.state_0_ = state_0;
            return write(err, msg, inliningTarget__, fetchNode__, getItemNode__, writeAttrNode__, INLINED_GET_THREAD_STATE_NODE_, writeUnraisableNode__, noValProfile__);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if ((state_0 & 0b1) == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_WriteUnraisableMsg create()
        {
            return new _PyErr_WriteUnraisableMsgNodeGen();
        }

    }

    /**
     * One case for an Integer closeit. It wires ten children and passes them all to raise. Five
     * come from this file: matches, occurred, restore, fetch and display. The others are a tuple
     * item node, an isinstance node, an exc-info node, a file write node and an exit node.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyErr_PrintEx.class)
    static final class PyErr_PrintExNodeGen extends PythonCextErrBuiltins.PyErr_PrintEx
    {

        @Node.Child
        private PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode_;

        @Node.Child
        private PythonCextErrBuiltins.PyErr_Occurred errOccuredNode_;

        @Node.Child
        private TupleBuiltins.GetItemNode getItemNode_;

        @Node.Child
        private BuiltinFunctions.IsInstanceNode isInstanceNode_;

        @Node.Child
        private SysModuleBuiltins.ExcInfoNode excInfoNode_;

        @Node.Child
        private PythonCextErrBuiltins.PyErr_Restore restoreNode_;

        @Node.Child
        private PythonCextFileBuiltins.PyFile_WriteObject writeFileNode_;

        @Node.Child
        private PosixModuleBuiltins.ExitNode exitNode_;

        @Node.Child
        private PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode_;

        /**
         * Only bit 0 is ever set, so a non-zero test serves as the case check.
         */
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        @Node.Child
        private PythonCextErrBuiltins.PyErr_Display errDisplayNode_;

        private PyErr_PrintExNodeGen()
        {
        }

        @Override
        public Object execute(Object closeit)
        {
            int state_0 = this.state_0_;
            PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode__;
            PythonCextErrBuiltins.PyErr_Occurred errOccuredNode__;
            TupleBuiltins.GetItemNode getItemNode__;
            BuiltinFunctions.IsInstanceNode isInstanceNode__;
            SysModuleBuiltins.ExcInfoNode excInfoNode__;
            PythonCextErrBuiltins.PyErr_Restore restoreNode__;
            PythonCextFileBuiltins.PyFile_WriteObject writeFileNode__;
            PosixModuleBuiltins.ExitNode exitNode__;
            PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__;
            PythonCextErrBuiltins.PyErr_Display errDisplayNode__;
            // Ten cached-field null checks follow the Integer test, and any null forces
            // specialization.
            if ((state_0 != 0) /* is-active raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display) */
                            && closeit instanceof Integer && (matchesNode__ = this.matchesNode_) != null
                            && (errOccuredNode__ = this.errOccuredNode_) != null
                            && (getItemNode__ = this.getItemNode_) != null
                            && (isInstanceNode__ = this.isInstanceNode_) != null
                            && (excInfoNode__ = this.excInfoNode_) != null
                            && (restoreNode__ = this.restoreNode_) != null
                            && (writeFileNode__ = this.writeFileNode_) != null
                            && (exitNode__ = this.exitNode_) != null
                            && (fetchNode__ = this.fetchNode_) != null
                            && (errDisplayNode__ = this.errDisplayNode_) != null)
            {
                int closeit_ = (int) (Integer) closeit;
                return raise(closeit_, matchesNode__, errOccuredNode__, getItemNode__, isInstanceNode__, excInfoNode__, restoreNode__, writeFileNode__, exitNode__, fetchNode__, errDisplayNode__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(closeit);
        }

        private Object executeAndSpecialize(Object closeit)
        {
            int state_0 = this.state_0_;
            // Only Integer is accepted for closeit; any other boxed number throws below.
            if (closeit instanceof Integer)
            {
                int closeit_ = (int) (Integer) closeit;
                PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode__ = this.insert(PyErr_GivenExceptionMatchesNodeGen.create());
                Objects.requireNonNull(matchesNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'matchesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.matchesNode_ = matchesNode__;
                PythonCextErrBuiltins.PyErr_Occurred errOccuredNode__ = this.insert(PyErr_OccurredNodeGen.create());
                Objects.requireNonNull(errOccuredNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'errOccuredNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.errOccuredNode_ = errOccuredNode__;
                TupleBuiltins.GetItemNode getItemNode__ = this.insert(TupleBuiltinsFactory.GetItemNodeFactory.create());
                Objects.requireNonNull(getItemNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getItemNode_ = getItemNode__;
                BuiltinFunctions.IsInstanceNode isInstanceNode__ = this.insert(BuiltinFunctionsFactory.IsInstanceNodeFactory.create());
                Objects.requireNonNull(isInstanceNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.isInstanceNode_ = isInstanceNode__;
                SysModuleBuiltins.ExcInfoNode excInfoNode__ = this.insert(SysModuleBuiltins.ExcInfoNode.create());
                Objects.requireNonNull(excInfoNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'excInfoNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.excInfoNode_ = excInfoNode__;
                PythonCextErrBuiltins.PyErr_Restore restoreNode__ = this.insert(PyErr_RestoreNodeGen.create());
                Objects.requireNonNull(restoreNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'restoreNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.restoreNode_ = restoreNode__;
                PythonCextFileBuiltins.PyFile_WriteObject writeFileNode__ = this.insert(PythonCextFileBuiltinsFactory.PyFile_WriteObjectNodeGen.create());
                Objects.requireNonNull(writeFileNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'writeFileNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeFileNode_ = writeFileNode__;
                PosixModuleBuiltins.ExitNode exitNode__ = this.insert(PosixModuleBuiltinsFactory.ExitNodeFactory.create());
                Objects.requireNonNull(exitNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'exitNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.exitNode_ = exitNode__;
                PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__ = this.insert(PyTruffleErr_FetchNodeGen.create());
                Objects.requireNonNull(fetchNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'fetchNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fetchNode_ = fetchNode__;
                PythonCextErrBuiltins.PyErr_Display errDisplayNode__ = this.insert(PyErr_DisplayNodeGen.create());
                Objects.requireNonNull(errDisplayNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'errDisplayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.errDisplayNode_ = errDisplayNode__;
                // The bit is set after all ten fields are stored.
                state_0 = state_0 | 0b1 /* add-active raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display) */;
                this.state_0_ = state_0;
                return raise(closeit_, matchesNode__, errOccuredNode__, getItemNode__, isInstanceNode__, excInfoNode__, restoreNode__, writeFileNode__, exitNode__, fetchNode__, errDisplayNode__);
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null}, closeit);
        }

        @Override
        public NodeCost getCost()
        {
            int state_0 = this.state_0_;
            if (state_0 == 0)
            {
                return NodeCost.UNINITIALIZED;
            }
            else
            {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_PrintEx create()
        {
            return new PyErr_PrintExNodeGen();
        }

    }

    /**
     * No case bits: execute always calls setCause with this node as inlining target and the
     * inlined attribute setter. The setter's 22 state bits fill bits 0-21, and its nine child
     * slots are the fields below.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyException_SetCause.class)
    static final class PyException_SetCauseNodeGen extends PythonCextErrBuiltins.PyException_SetCause
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field2_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field3_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field4_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field5_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field6_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field7_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field8_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field9_;

        /**
         * Belongs entirely to the inlined attribute setter; no case flag is stored here.
         */
        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyException_SetCause_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class, STATE_0_PyException_SetCause_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));

        private PyException_SetCauseNodeGen()
        {
        }

        @Override
        public Object execute(Object exceptionObj, Object cause)
        {
            Node inliningTarget__ = this;
            return setCause(exceptionObj, cause, inliningTarget__, INLINED_SET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost()
        {
            // Constant MONOMORPHIC, because there is one path and no state of its own.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_SetCause create()
        {
            return new PyException_SetCauseNodeGen();
        }

    }

    /**
     * Single unconditional path through getCause, with an inlined attribute getter that uses 2
     * state bits and two child fields.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyException_GetCause.class)
    static final class PyException_GetCauseNodeGen extends PythonCextErrBuiltins.PyException_GetCause
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getAttrNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getAttrNode__field2_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyException_GetCause_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PyObjectGetAttr INLINED_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, STATE_0_PyException_GetCause_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field2_", Node.class)));

        private PyException_GetCauseNodeGen()
        {
        }

        @Override
        public Object execute(Object self)
        {
            Node inliningTarget__ = this;
            return getCause(self, inliningTarget__, INLINED_GET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost()
        {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_GetCause create()
        {
            return new PyException_GetCauseNodeGen();
        }

    }

    /**
     * Single unconditional path: execute passes self and an inlined attribute getter (2 state
     * bits, two child fields) to the parent's one-argument setCause method.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyException_GetContext.class)
    static final class PyException_GetContextNodeGen extends PythonCextErrBuiltins.PyException_GetContext
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getAttrNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getAttrNode__field2_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyException_GetContext_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PyObjectGetAttr INLINED_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, STATE_0_PyException_GetContext_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field2_", Node.class)));

        private PyException_GetContextNodeGen()
        {
        }

        @Override
        public Object execute(Object self)
        {
            Node inliningTarget__ = this;
            return setCause(self, inliningTarget__, INLINED_GET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost()
        {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_GetContext create()
        {
            return new PyException_GetContextNodeGen();
        }

    }

    /**
     * Same shape as the set-cause node: execute forwards self and context to setContext through an
     * inlined attribute setter that fills bits 0-21 of state_0_.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyException_SetContext.class)
    static final class PyException_SetContextNodeGen extends PythonCextErrBuiltins.PyException_SetContext
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field2_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field3_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field4_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field5_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field6_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field7_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field8_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field9_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyException_SetContext_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class, STATE_0_PyException_SetContext_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));

        private PyException_SetContextNodeGen()
        {
        }

        @Override
        public Object execute(Object self, Object context)
        {
            Node inliningTarget__ = this;
            return setContext(self, context, inliningTarget__, INLINED_SET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost()
        {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_SetContext create()
        {
            return new PyException_SetContextNodeGen();
        }

    }

    /**
     * Forwards self and the new traceback to setTraceback through an inlined attribute setter,
     * with no case bits and a constant MONOMORPHIC cost.
     */
    @GeneratedBy(value = PythonCextErrBuiltins.PyException_SetTraceback.class)
    static final class PyException_SetTracebackNodeGen extends PythonCextErrBuiltins.PyException_SetTraceback
    {

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field1_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field2_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field3_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field4_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field5_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field6_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field7_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field8_;

        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node setAttrNode__field9_;

        @InlineSupport.UnsafeAccessedField
        @CompilerDirectives.CompilationFinal
        private int state_0_;

        private static final InlineSupport.StateField STATE_0_PyException_SetTraceback_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class, STATE_0_PyException_SetTraceback_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));

        private PyException_SetTracebackNodeGen()
        {
        }

        @Override
        public Object execute(Object self, Object newTraceback)
        {
            Node inliningTarget__ = this;
            return setTraceback(self, newTraceback, inliningTarget__, INLINED_SET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost()
        {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_SetTraceback create()
        {
            return new PyException_SetTracebackNodeGen();
        }

    }
}
