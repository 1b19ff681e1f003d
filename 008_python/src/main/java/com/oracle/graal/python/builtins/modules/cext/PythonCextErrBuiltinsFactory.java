/*
 * Supplies concrete, self-specializing Truffle nodes for the error-handling builtins declared in
 * PythonCextErrBuiltins, one nested final class per builtin, each obtained through its static
 * create() method. Most classes follow one path: execute reads the int state field once and runs
 * the first active specialization whose guards and cached children hold. Otherwise it invalidates
 * compiled code and calls executeAndSpecialize, which picks a specialization by the same guards,
 * creates and adopts its cached children, sets its bit and runs it, or throws
 * UnsupportedSpecializationException when nothing fits. Several nodes hold others from this
 * factory as children, such as PyErr_PrintEx and PyErr_NewExceptionWithDoc. Inlined helper nodes
 * keep their state in bit ranges of the owner's state field, kept apart from the specialization
 * bits, and keep their children in reference fields named after them.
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
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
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
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactoryNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.profiles.InlinedLoopConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Container for the node classes; it has no members of its own, and callers reach each builtin
 * through a nested class's static create() method.
 */
@GeneratedBy(PythonCextErrBuiltins.class)
public final class PythonCextErrBuiltinsFactory {

    /**
     * Node for PyErr_Restore with two specializations. Bit 0b1 handles type and value both being
     * the NO_VALUE PNone. Bit 0b10 is the fallback for every other input, using a cached
     * PrepareExceptionNode and an inlined SetTracebackNode. Both bits can be set at once, and
     * execute tries the NO_VALUE case first.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_Restore.class)
    static final class PyErr_RestoreNodeGen extends PythonCextErrBuiltins.PyErr_Restore {

        /**
         * Updater over state_0_. The inlined traceback node gets bits 2 through 5 (offset 2,
         * length 4), above the two specialization bits 0b11, so its profiling state and the
         * specialization flags share one int without overlapping.
         */
        private static final InlineSupport.StateField STATE_0_PyErr_Restore_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * One shared static instance of the inlined SetTracebackNode. It holds no per-node data:
         * it reads and writes its state through the sub-updater, and its child through
         * fallback_setTracebackNode__field1_, of whatever node is passed to it as inliningTarget.
         */
        private static final ExceptionNodes.SetTracebackNode INLINED_FALLBACK_SET_TRACEBACK_NODE_ = ExceptionNodesFactory.SetTracebackNodeGen.inline(InlineSupport.InlineTarget.create(ExceptionNodes.SetTracebackNode.class, PyErr_RestoreNodeGen.STATE_0_PyErr_Restore_UPDATER.subUpdater(2, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "fallback_setTracebackNode__field1_", Node.class)));

        /**
         * Bit 0 marks the NO_VALUE specialization active, bit 1 the fallback, and bits 2-5 belong
         * to the inlined SetTracebackNode. Because the field is compilation-final, compiled code
         * folds it as a constant, so any change must be preceded by invalidation.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Cached by the fallback only, and null until the fallback is first specialized; this is
         * why execute tests it for null before use.
         */
        @Child private PrepareExceptionNode fallback_prepareExceptionNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node fallback_setTracebackNode__field1_;

        private PyErr_RestoreNodeGen() {
        }

        /**
         * Guard for the fallback. It returns true exactly when the inputs are not both the
         * NO_VALUE PNone, that is, when the first specialization would not take them. Example:
         * type NO_VALUE with a PBaseException value makes the inner conjunction false, so the
         * guard returns true and the fallback runs. traceback is not consulted.
         */
        private boolean fallbackGuard_(Object type, Object value, Object traceback) {
            if (!((type instanceof PNone) && (value instanceof PNone) && (PGuards.isNoValue((PNone) type)) && (PGuards.isNoValue((PNone) value)))) {
                return true;
            }
            return false;
        }

        @Override
        public Object execute(Object type, Object value, Object traceback) {
            // State is read once into a local so that every check in this call sees the same
            // snapshot, even if another call specializes the node meanwhile.
            int state_0 = state_0_;
            // When neither specialization bit is set (state & 0b11 == 0), as on the very first
            // call, everything is skipped and the slow path runs.
            if ((state_0 & 0b11) != 0 /* is-active restore(PNone, PNone, Object) || restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active restore(PNone, PNone, Object) */ && type instanceof PNone) {
                    PNone type_ = (PNone) type;
                    if (value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        // Both must be NO_VALUE. A PNone holding any other value fails this test
                        // and falls through to the fallback check below.
                        if ((PGuards.isNoValue(type_) && PGuards.isNoValue(value_))) {
                            return restore(type_, value_, traceback);
                        }
                    }
                }
                // Reached both when the NO_VALUE case is inactive and when it is active but did
                // not match these arguments.
                if ((state_0 & 0b10) != 0 /* is-active restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */) {
                    PrepareExceptionNode prepareExceptionNode__ = fallback_prepareExceptionNode_;
                    // A set bit alone is not relied on: the cached child must also be visible,
                    // otherwise control drops to the slow path.
                    if (prepareExceptionNode__ != null) {
                        // The node itself is the inlining target, so the inlined SetTracebackNode
                        // reads its state from this object's state_0_ and its child from this
                        // object's field.
                        Node inliningTarget__ = this;
                        if (fallbackGuard_(type, value, traceback)) {
                            return restore(type, value, traceback, inliningTarget__, prepareExceptionNode__, INLINED_FALLBACK_SET_TRACEBACK_NODE_);
                        }
                    }
                }
            }
            // Reached when no active specialization accepts the arguments. This deoptimizes
            // compiled code so that the state change made next is picked up by the next
            // compilation.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(type, value, traceback);
        }

        /**
         * Slow path. It re-checks the NO_VALUE case first so that it keeps priority over the
         * fallback, and otherwise always activates the fallback, so this method never throws an
         * unsupported-specialization error.
         */
        private Object executeAndSpecialize(Object type, Object value, Object traceback) {
            int state_0 = state_0_;
            if (type instanceof PNone) {
                PNone type_ = (PNone) type;
                if (value instanceof PNone) {
                    PNone value_ = (PNone) value;
                    if ((PGuards.isNoValue(type_) && PGuards.isNoValue(value_))) {
                        // Setting bit 0b1 and writing it back lets later calls with the same
                        // argument shape take the fast path in execute.
                        state_0 = state_0 | 0b1 /* add-active restore(PNone, PNone, Object) */;
                        state_0_ = state_0;
                        return restore(type_, value_, traceback);
                    }
                }
            }
            // The node itself becomes the inlining target for the fallback, as it is on the fast
            // path.
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // insert adopts the new PrepareExceptionNode as a child of this node, so it becomes
            // part of the tree before it is cached.
            PrepareExceptionNode prepareExceptionNode__ = (PrepareExceptionNode) insert((PrepareExceptionNodeGen.create()));
            Objects.requireNonNull(prepareExceptionNode__, "Specialization 'restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode)' cache 'prepareExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The store-store fence makes the fully built child visible to other threads before
            // the field that publishes it, so a thread that sees the field non-null never sees a
            // partly initialized node.
            VarHandle.storeStoreFence();
            fallback_prepareExceptionNode_ = prepareExceptionNode__;
            // The bit is set only after the child has been stored. A reader that sees bit 0b10
            // therefore finds the child in place, and the null check in execute covers the window
            // between the two writes.
            state_0 = state_0 | 0b10 /* add-active restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */;
            state_0_ = state_0;
            return restore(type, value, traceback, inliningTarget__, prepareExceptionNode__, INLINED_FALLBACK_SET_TRACEBACK_NODE_);
        }

        /**
         * Cost follows the active bits: none gives UNINITIALIZED, one gives MONOMORPHIC, both give
         * POLYMORPHIC. Example: state 0b100011 masks to 0b11, bitCount 2, so POLYMORPHIC; the
         * traceback bits above bit 1 are masked off and do not count.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active restore(PNone, PNone, Object) || restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */) {
                return NodeCost.UNINITIALIZED;
            }
            int cc = Integer.bitCount((state_0 & 0b11) /* is-active restore(PNone, PNone, Object) || restore(Object, Object, Object, Node, PrepareExceptionNode, SetTracebackNode) */);
            if (cc == 1) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns a new node with state 0, so its first call always goes through the slow path.
         */
        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_Restore create() {
            return new PyErr_RestoreNodeGen();
        }

    }
    /**
     * Node for _PyErr_ChainExceptions with three specializations keyed on argument types: all
     * three PNone (0b1), an exception value with a PNone traceback (0b10), and an exception value
     * with a PTraceback traceback (0b100). Every other shape is rejected with
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonCextErrBuiltins._PyErr_ChainExceptions.class)
    static final class _PyErr_ChainExceptionsNodeGen extends PythonCextErrBuiltins._PyErr_ChainExceptions {

        /**
         * Plain bit set of active specializations. No inlined node shares it, so any non-zero
         * value means at least one specialization is active.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private _PyErr_ChainExceptionsNodeGen() {
        }

        @Override
        public Object execute(Object type, Object value, Object tb) {
            int state_0 = state_0_;
            // A zero state means nothing has been specialized yet, so control jumps to the slow
            // path.
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b111) != 0 /* is-active run(PNone, PNone, PNone) || run(Object, PBaseException, PNone) || run(Object, PBaseException, PTraceback) */) {
                    // Both PNone-traceback cases share the tb test, so it is done once before the
                    // two inner checks.
                    if ((state_0 & 0b11) != 0 /* is-active run(PNone, PNone, PNone) || run(Object, PBaseException, PNone) */ && tb instanceof PNone) {
                        PNone tb_ = (PNone) tb;
                        // Here type and value only need to be PNone instances; their particular
                        // PNone value is not checked.
                        if ((state_0 & 0b1) != 0 /* is-active run(PNone, PNone, PNone) */ && type instanceof PNone && value instanceof PNone) {
                            PNone type_ = (PNone) type;
                            PNone value_ = (PNone) value;
                            return run(type_, value_, tb_);
                        }
                        // type can be anything here, PNone included; for example (PNone, exc,
                        // PNone) lands here because value is an exception, not a PNone.
                        if ((state_0 & 0b10) != 0 /* is-active run(Object, PBaseException, PNone) */ && value instanceof PBaseException) {
                            PBaseException value_ = (PBaseException) value;
                            return run(type, value_, tb_);
                        }
                    }
                    // Checked independently of the PNone-traceback block, so with several bits set
                    // the call still dispatches by the actual traceback type.
                    if ((state_0 & 0b100) != 0 /* is-active run(Object, PBaseException, PTraceback) */) {
                        if (value instanceof PBaseException) {
                            PBaseException value_ = (PBaseException) value;
                            if (tb instanceof PTraceback) {
                                PTraceback tb_ = (PTraceback) tb;
                                return run(type, value_, tb_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(type, value, tb);
        }

        /**
         * Slow path in the same order as execute: each case that matches sets its bit and runs;
         * input that matches none is rejected.
         */
        private Object executeAndSpecialize(Object type, Object value, Object tb) {
            int state_0 = state_0_;
            if (tb instanceof PNone) {
                PNone tb_ = (PNone) tb;
                if (type instanceof PNone) {
                    PNone type_ = (PNone) type;
                    if (value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        // Assigns both the field and the local in one statement; the local is not
                        // read again before returning.
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active run(PNone, PNone, PNone) */;
                        return run(type_, value_, tb_);
                    }
                }
                // Reached with tb PNone when type or value is not PNone; only an exception value
                // is accepted.
                if (value instanceof PBaseException) {
                    PBaseException value_ = (PBaseException) value;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active run(Object, PBaseException, PNone) */;
                    return run(type, value_, tb_);
                }
            }
            // Reached when tb is not PNone, or when tb is PNone but value is neither PNone nor an
            // exception.
            if (value instanceof PBaseException) {
                PBaseException value_ = (PBaseException) value;
                if (tb instanceof PTraceback) {
                    PTraceback tb_ = (PTraceback) tb;
                    this.state_0_ = state_0 = state_0 | 0b100 /* add-active run(Object, PBaseException, PTraceback) */;
                    return run(type, value_, tb_);
                }
            }
            // Examples of rejected calls: a class type with PNone value and PNone tb (type is not
            // PNone), a PNone value with a PTraceback tb, or an exception value with a tb that is
            // neither PNone nor PTraceback. The null array marks the three arguments as having no
            // child nodes.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, type, value, tb);
        }

        /**
         * Counts the three low bits. Example: state 0b101 has two bits set, so the result is
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            int cc = Integer.bitCount((state_0 & 0b111) /* is-active run(PNone, PNone, PNone) || run(Object, PBaseException, PNone) || run(Object, PBaseException, PTraceback) */);
            if (cc == 1) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_ChainExceptions create() {
            return new _PyErr_ChainExceptionsNodeGen();
        }

    }
    /**
     * Node for PyTruffleErr_Fetch with one argument-less specialization. It runs with three
     * inlined helpers (thread-state lookup, class lookup and lazy-traceback materialization) and a
     * cached PythonObjectFactory. _PyErr_WriteUnraisableMsg and PyErr_PrintEx below each hold one
     * of these nodes as a child.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyTruffleErr_Fetch.class)
    static final class PyTruffleErr_FetchNodeGen extends PythonCextErrBuiltins.PyTruffleErr_Fetch {

        /**
         * State layout: bit 0 is the specialization flag, bits 1-4 the thread-state node, bits
         * 5-21 the class node and bits 22-23 the traceback node. Each range starts where the one
         * before ends, for example 5 + 17 = 22.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffleErr_Fetch_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The thread-state node needs only state bits and no child field, so its inline target
         * lists no reference field.
         */
        private static final PythonContext.GetThreadStateNode INLINED_GET_THREAD_STATE_NODE_ = PythonContextFactory.GetThreadStateNodeGen.inline(InlineSupport.InlineTarget.create(PythonContext.GetThreadStateNode.class, PyTruffleErr_FetchNodeGen.STATE_0_PyTruffleErr_Fetch_UPDATER.subUpdater(1, 4)));
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyTruffleErr_FetchNodeGen.STATE_0_PyTruffleErr_Fetch_UPDATER.subUpdater(5, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));
        private static final MaterializeLazyTracebackNode INLINED_MATERIALIZE_TRACEBACK_ = MaterializeLazyTracebackNodeGen.inline(InlineSupport.InlineTarget.create(MaterializeLazyTracebackNode.class, PyTruffleErr_FetchNodeGen.STATE_0_PyTruffleErr_Fetch_UPDATER.subUpdater(22, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "materializeTraceback__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Child storage for the inlined GetClassNode, written only through the reference field
         * handed to its inline target, never directly by this class.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
        /**
         * Child storage for the inlined MaterializeLazyTracebackNode, reached the same way through
         * its inline target.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node materializeTraceback__field1_;
        /**
         * The only cache that is not inlined; it and bit 0 are what the fast path requires.
         */
        @Child private PythonObjectFactory factory_;

        private PyTruffleErr_FetchNodeGen() {
        }

        @Override
        public Object execute() {
            int state_0 = state_0_;
            // With no arguments there is nothing to guard on; the fast path needs only the flag
            // and the cached factory.
            if ((state_0 & 0b1) != 0 /* is-active run(Node, GetThreadStateNode, GetClassNode, MaterializeLazyTracebackNode, PythonObjectFactory) */) {
                PythonObjectFactory factory__ = factory_;
                if (factory__ != null) {
                    Node inliningTarget__ = this;
                    return run(inliningTarget__, INLINED_GET_THREAD_STATE_NODE_, INLINED_GET_CLASS_NODE_, INLINED_MATERIALIZE_TRACEBACK_, factory__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        /**
         * Slow path that always succeeds: it creates and adopts the factory, publishes it behind a
         * fence, sets bit 0 and runs.
         */
        private Object executeAndSpecialize() {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            PythonObjectFactory factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
            // A null factory would leave the fast-path null check failing on every call, so it is
            // treated as an error here.
            Objects.requireNonNull(factory__, "Specialization 'run(Node, GetThreadStateNode, GetClassNode, MaterializeLazyTracebackNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            factory_ = factory__;
            state_0 = state_0 | 0b1 /* add-active run(Node, GetThreadStateNode, GetClassNode, MaterializeLazyTracebackNode, PythonObjectFactory) */;
            state_0_ = state_0;
            return run(inliningTarget__, INLINED_GET_THREAD_STATE_NODE_, INLINED_GET_CLASS_NODE_, INLINED_MATERIALIZE_TRACEBACK_, factory__);
        }

        /**
         * With a single specialization the cost is only ever UNINITIALIZED or MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active run(Node, GetThreadStateNode, GetClassNode, MaterializeLazyTracebackNode, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyTruffleErr_Fetch create() {
            return new PyTruffleErr_FetchNodeGen();
        }

    }
    /**
     * Node for PyErr_Occurred with no specialization flag. execute always calls run with this node
     * as inlining target, so the inlined thread-state node takes bits 0-3 of state_0_ and the
     * class node bits 4-20.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_Occurred.class)
    static final class PyErr_OccurredNodeGen extends PythonCextErrBuiltins.PyErr_Occurred {

        private static final InlineSupport.StateField STATE_0_PyErr_Occurred_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PythonContext.GetThreadStateNode INLINED_GET_THREAD_STATE_NODE_ = PythonContextFactory.GetThreadStateNodeGen.inline(InlineSupport.InlineTarget.create(PythonContext.GetThreadStateNode.class, PyErr_OccurredNodeGen.STATE_0_PyErr_Occurred_UPDATER.subUpdater(0, 4)));
        /**
         * The class node's range starts at bit 4, directly after the thread-state node's four
         * bits, because no flag bit is reserved here.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyErr_OccurredNodeGen.STATE_0_PyErr_Occurred_UPDATER.subUpdater(4, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;

        private PyErr_OccurredNodeGen() {
        }

        @Override
        public Object execute() {
            Node inliningTarget__ = this;
            return run(inliningTarget__, INLINED_GET_THREAD_STATE_NODE_, INLINED_GET_CLASS_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_Occurred create() {
            return new PyErr_OccurredNodeGen();
        }

    }
    /**
     * Variant of PyErr_Occurred that receives the thread state as an argument. Its single
     * specialization requires a PThreadState and rejects anything else.
     */
    @GeneratedBy(PythonCextErrBuiltins._PyErr_Occurred.class)
    static final class _PyErr_OccurredNodeGen extends PythonCextErrBuiltins._PyErr_Occurred {

        private static final InlineSupport.StateField STATE_0__PyErr_Occurred_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bit 0 is the specialization flag, so the inlined class node starts at bit 1 and spans 17
         * bits, up to bit 17.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, _PyErr_OccurredNodeGen.STATE_0__PyErr_Occurred_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;

        private _PyErr_OccurredNodeGen() {
        }

        @Override
        public Object execute(Object threadState) {
            int state_0 = state_0_;
            // The fast path checks both the flag and the argument type; a non-PThreadState
            // argument goes to the slow path, which throws.
            if ((state_0 & 0b1) != 0 /* is-active run(PThreadState, Node, GetClassNode) */ && threadState instanceof PThreadState) {
                PThreadState threadState_ = (PThreadState) threadState;
                Node inliningTarget__ = this;
                return run(threadState_, inliningTarget__, INLINED_GET_CLASS_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(threadState);
        }

        private Object executeAndSpecialize(Object threadState) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // The only accepted shape; the flag is set before run is called.
            if (threadState instanceof PThreadState) {
                PThreadState threadState_ = (PThreadState) threadState;
                inliningTarget__ = this;
                state_0 = state_0 | 0b1 /* add-active run(PThreadState, Node, GetClassNode) */;
                state_0_ = state_0;
                return run(threadState_, inliningTarget__, INLINED_GET_CLASS_NODE_);
            }
            // Reached for any argument that is not a PThreadState, for example null or a PNone.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, threadState);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Masks only bit 0, so the inlined class node's bits above it do not affect the
            // reported cost.
            if ((state_0 & 0b1) == 0 /* is-not-active run(PThreadState, Node, GetClassNode) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_Occurred create() {
            return new _PyErr_OccurredNodeGen();
        }

    }
    /**
     * Node for PyErr_SetExcInfo with four specializations: doClear for three PNone arguments
     * (0b1), doFull for an exception value with a PTraceback (0b10), doWithoutTraceback for an
     * exception value with a PNone traceback (0b100), and doFallback for everything else (0b1000).
     * Because of the fallback, the slow path never throws.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_SetExcInfo.class)
    static final class PyErr_SetExcInfoNodeGen extends PythonCextErrBuiltins.PyErr_SetExcInfo {

        /**
         * Only bits 0-3 are used; no inlined node shares this field.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyErr_SetExcInfoNodeGen() {
        }

        /**
         * Decides whether doFallback may take the arguments, given the current state. It refuses
         * input that a not-yet-active typed specialization could take, so that input reaches the
         * slow path and gets its own bit instead of being absorbed by the fallback. Example: with
         * state 0b1000 and (PNone, PNone, PNone), bit 0b1 is clear, so this returns false, and the
         * slow path activates doClear, giving 0b1001.
         */
        private boolean fallbackGuard_(int state_0, Object typ, Object val, Object tb) {
            // Reads as: return false when doClear is inactive and all three arguments are PNone.
            if (!(((state_0 & 0b1) != 0 || !((typ instanceof PNone) && (val instanceof PNone) && (tb instanceof PNone))))) {
                return false;
            } else if (val instanceof PBaseException) {
                // An exception value with a PTraceback is refused only while doFull is inactive;
                // once doFull is active, execute reaches it before the fallback anyway.
                if ((state_0 & 0b10) == 0 && (tb instanceof PTraceback)) {
                    return false;
                }
                // The same rule for doWithoutTraceback: an exception with a PNone traceback is
                // left to it until its bit is set.
                if ((state_0 & 0b100) == 0 && (tb instanceof PNone)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object typ, Object val, Object tb) {
            int state_0 = state_0_;
            // An all-zero state skips every check and goes straight to specialization.
            if (state_0 != 0 /* is-active */) {
                // doClear needs all three arguments to be PNone; their particular PNone values are
                // not checked.
                if ((state_0 & 0b1) != 0 /* is-active doClear(PNone, PNone, PNone) */ && typ instanceof PNone) {
                    PNone typ_ = (PNone) typ;
                    if (val instanceof PNone) {
                        PNone val_ = (PNone) val;
                        if (tb instanceof PNone) {
                            PNone tb_ = (PNone) tb;
                            return doClear(typ_, val_, tb_);
                        }
                    }
                }
                // Mask 0b1110 covers the three specializations other than doClear; if none of them
                // is active, the slow path is taken.
                if ((state_0 & 0b1110) != 0 /* is-active doFull(Object, PBaseException, PTraceback) || doWithoutTraceback(Object, PBaseException, PNone) || doFallback(Object, Object, Object) */) {
                    // Both exception-value cases share the PBaseException test on val, so it is
                    // made once.
                    if ((state_0 & 0b110) != 0 /* is-active doFull(Object, PBaseException, PTraceback) || doWithoutTraceback(Object, PBaseException, PNone) */ && val instanceof PBaseException) {
                        PBaseException val_ = (PBaseException) val;
                        if ((state_0 & 0b10) != 0 /* is-active doFull(Object, PBaseException, PTraceback) */ && tb instanceof PTraceback) {
                            PTraceback tb_ = (PTraceback) tb;
                            return doFull(typ, val_, tb_);
                        }
                        if ((state_0 & 0b100) != 0 /* is-active doWithoutTraceback(Object, PBaseException, PNone) */ && tb instanceof PNone) {
                            PNone tb_ = (PNone) tb;
                            return doWithoutTraceback(typ, val_, tb_);
                        }
                    }
                    // On the fast path the fallback runs only if its bit is set and its guard
                    // agrees, which is why the guard receives the current state.
                    if ((state_0 & 0b1000) != 0 /* is-active doFallback(Object, Object, Object) */) {
                        if ((fallbackGuard_(state_0, typ, val, tb))) {
                            return doFallback(typ, val, tb);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(typ, val, tb);
        }

        /**
         * Slow path that tests the typed cases in priority order: all PNone, then exception with
         * traceback, then exception without traceback. Only when all of them fail is the fallback
         * activated. Example: (type, exc, someOtherObject) fits neither exception case and lands
         * in doFallback.
         */
        private Object executeAndSpecialize(Object typ, Object val, Object tb) {
            int state_0 = state_0_;
            if (typ instanceof PNone) {
                PNone typ_ = (PNone) typ;
                if (val instanceof PNone) {
                    PNone val_ = (PNone) val;
                    if (tb instanceof PNone) {
                        PNone tb_ = (PNone) tb;
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active doClear(PNone, PNone, PNone) */;
                        return doClear(typ_, val_, tb_);
                    }
                }
            }
            // Reached also for three arguments that are not all PNone, such as (type, exc, PNone)
            // with a non-PNone type.
            if (val instanceof PBaseException) {
                PBaseException val_ = (PBaseException) val;
                if (tb instanceof PTraceback) {
                    PTraceback tb_ = (PTraceback) tb;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active doFull(Object, PBaseException, PTraceback) */;
                    return doFull(typ, val_, tb_);
                }
                if (tb instanceof PNone) {
                    PNone tb_ = (PNone) tb;
                    this.state_0_ = state_0 = state_0 | 0b100 /* add-active doWithoutTraceback(Object, PBaseException, PNone) */;
                    return doWithoutTraceback(typ, val_, tb_);
                }
            }
            // Unconditional activation of the fallback, so every input shape ends in some
            // specialization.
            this.state_0_ = state_0 = state_0 | 0b1000 /* add-active doFallback(Object, Object, Object) */;
            return doFallback(typ, val, tb);
        }

        /**
         * bitCount over the four low bits. Example: state 0b1000 alone is MONOMORPHIC, while
         * 0b1001 is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            int cc = Integer.bitCount((state_0 & 0b1111) /* is-active doClear(PNone, PNone, PNone) || doFull(Object, PBaseException, PTraceback) || doWithoutTraceback(Object, PBaseException, PNone) || doFallback(Object, Object, Object) */);
            if (cc == 1) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_SetExcInfo create() {
            return new PyErr_SetExcInfoNodeGen();
        }

    }
    /**
     * Node for PyErr_Display. Its only specialization requires the second argument, ptype, to be a
     * PBaseException; etype and value are passed through unchecked.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_Display.class)
    static final class PyErr_DisplayNodeGen extends PythonCextErrBuiltins.PyErr_Display {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyErr_DisplayNodeGen() {
        }

        @Override
        public Object execute(Object etype, Object ptype, Object value) {
            int state_0 = state_0_;
            // Any non-zero state means the sole specialization is active, so only ptype's type
            // needs checking.
            if (state_0 != 0 /* is-active */ && ptype instanceof PBaseException) {
                PBaseException ptype_ = (PBaseException) ptype;
                return run(etype, ptype_, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(etype, ptype, value);
        }

        private Object executeAndSpecialize(Object etype, Object ptype, Object value) {
            int state_0 = state_0_;
            if (ptype instanceof PBaseException) {
                PBaseException ptype_ = (PBaseException) ptype;
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active run(Object, PBaseException, Object) */;
                return run(etype, ptype_, value);
            }
            // Reached when ptype is not a PBaseException, for example a PNone.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, etype, ptype, value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_Display create() {
            return new PyErr_DisplayNodeGen();
        }

    }
    /**
     * Node for _PyTruffleErr_CreateAndSetException. The two specializations split on
     * isExceptionClass(eClass): when it is false, bit 0b1 runs with a cached PRaiseNode; when it
     * is true, bit 0b10 runs with a cached PrepareExceptionNode. Both share one IsSubClassNode and
     * the inlined IsTypeNode.
     */
    @GeneratedBy(PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException.class)
    static final class _PyTruffleErr_CreateAndSetExceptionNodeGen extends PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException {

        /**
         * Unlike the other nodes here, the inlined IsTypeNode keeps its bits (0-4) in a separate
         * int, state_1_, which leaves state_0_ holding only the two specialization flags.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final TypeNodes.IsTypeNode INLINED_IS_TYPE_NODE = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, _PyTruffleErr_CreateAndSetExceptionNodeGen.STATE_1_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTypeNode_field1_", Node.class)));

        /**
         * Holds only bits 0b1 and 0b10, so getCost can count all of its bits directly.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Child @InlineSupport.UnsafeAccessedField private Node isTypeNode_field1_;
        /**
         * Shared by both specializations. It is written once, by whichever of them is activated
         * first, and then reused by the other.
         */
        @Child private BuiltinFunctions.IsSubClassNode isSubClassNode;
        /**
         * Cache of the non-exception-class specialization only.
         */
        @Child private PRaiseNode create0_raiseNode_;
        /**
         * Cache of the exception-class specialization only.
         */
        @Child private PrepareExceptionNode create1_prepareExceptionNode_;

        private _PyTruffleErr_CreateAndSetExceptionNodeGen() {
        }

        @Override
        public Object execute(Object eClass, Object msg) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b11) != 0 /* is-active create(Object, Object, Node, IsTypeNode, IsSubClassNode, PRaiseNode) || create(Object, Object, Node, IsTypeNode, IsSubClassNode, PrepareExceptionNode) */) {
                    // The shared child is loaded once and must be non-null for either branch to
                    // run.
                    BuiltinFunctions.IsSubClassNode isSubClassNode_ = this.isSubClassNode;
                    if ((state_0 & 0b1) != 0 /* is-active create(Object, Object, Node, IsTypeNode, IsSubClassNode, PRaiseNode) */ && isSubClassNode_ != null) {
                        PRaiseNode raiseNode__ = this.create0_raiseNode_;
                        if (raiseNode__ != null) {
                            Node inliningTarget__ = this;
                            // The guard is evaluated on every call rather than cached: the same
                            // node may see an exception class on one call and another object on
                            // the next, and each outcome has its own specialization.
                            if (!(isExceptionClass(inliningTarget__, eClass, INLINED_IS_TYPE_NODE, isSubClassNode_))) {
                                return create(eClass, msg, inliningTarget__, INLINED_IS_TYPE_NODE, isSubClassNode_, raiseNode__);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active create(Object, Object, Node, IsTypeNode, IsSubClassNode, PrepareExceptionNode) */ && isSubClassNode_ != null) {
                        PrepareExceptionNode prepareExceptionNode__ = this.create1_prepareExceptionNode_;
                        if (prepareExceptionNode__ != null) {
                            Node inliningTarget__ = this;
                            // The same guard with the opposite outcome; with both bits set, at
                            // most one branch runs for a given guard result.
                            if ((isExceptionClass(inliningTarget__, eClass, INLINED_IS_TYPE_NODE, isSubClassNode_))) {
                                return create(eClass, msg, inliningTarget__, INLINED_IS_TYPE_NODE, isSubClassNode_, prepareExceptionNode__);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(eClass, msg);
        }

        /**
         * Slow path that tries the two specializations in turn, evaluating the same guard for
         * each.
         */
        private Object executeAndSpecialize(Object eClass, Object msg) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Reuses the shared node if an earlier specialization stored it, otherwise makes and
            // adopts one now. The field is written only if this specialization is actually chosen.
            BuiltinFunctions.IsSubClassNode isSubClassNode__shared = this.isSubClassNode;
            BuiltinFunctions.IsSubClassNode isSubClassNode_;
            if (isSubClassNode__shared != null) {
                isSubClassNode_ = isSubClassNode__shared;
            } else {
                isSubClassNode_ = (BuiltinFunctions.IsSubClassNode) this.insert((BuiltinFunctions.IsSubClassNode.create()));
                // A null from the shared initializer is an error because null is what marks the
                // shared field as not yet set.
                if (isSubClassNode_ == null) {
                    throw new IllegalStateException("Specialization 'create(Object, Object, Node, IsTypeNode, IsSubClassNode, PRaiseNode)' contains a shared cache with name 'isSubClassNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (!(isExceptionClass(inliningTarget__, eClass, INLINED_IS_TYPE_NODE, isSubClassNode_))) {
                // Only the first specialization to be activated writes the shared field; a later
                // one finds it set and leaves it.
                if (this.isSubClassNode == null) {
                    VarHandle.storeStoreFence();
                    this.isSubClassNode = isSubClassNode_;
                }
                // The raise node is created only once eClass is known not to be an exception
                // class.
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'create(Object, Object, Node, IsTypeNode, IsSubClassNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.create0_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b1 /* add-active create(Object, Object, Node, IsTypeNode, IsSubClassNode, PRaiseNode) */;
                this.state_0_ = state_0;
                return create(eClass, msg, inliningTarget__, INLINED_IS_TYPE_NODE, isSubClassNode_, raiseNode__);
            }
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            // The shared field is read again: if the first block did not take its specialization,
            // the node it made was not stored, so another may be created here.
            BuiltinFunctions.IsSubClassNode isSubClassNode_1_shared = this.isSubClassNode;
            BuiltinFunctions.IsSubClassNode isSubClassNode_1;
            if (isSubClassNode_1_shared != null) {
                isSubClassNode_1 = isSubClassNode_1_shared;
            } else {
                isSubClassNode_1 = (BuiltinFunctions.IsSubClassNode) this.insert((BuiltinFunctions.IsSubClassNode.create()));
                if (isSubClassNode_1 == null) {
                    throw new IllegalStateException("Specialization 'create(Object, Object, Node, IsTypeNode, IsSubClassNode, PrepareExceptionNode)' contains a shared cache with name 'isSubClassNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if ((isExceptionClass(inliningTarget__1, eClass, INLINED_IS_TYPE_NODE, isSubClassNode_1))) {
                if (this.isSubClassNode == null) {
                    VarHandle.storeStoreFence();
                    this.isSubClassNode = isSubClassNode_1;
                }
                // The prepare-exception node is created only once eClass is known to be an
                // exception class.
                PrepareExceptionNode prepareExceptionNode__ = (PrepareExceptionNode) this.insert((PrepareExceptionNodeGen.create()));
                Objects.requireNonNull(prepareExceptionNode__, "Specialization 'create(Object, Object, Node, IsTypeNode, IsSubClassNode, PrepareExceptionNode)' cache 'prepareExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.create1_prepareExceptionNode_ = prepareExceptionNode__;
                state_0 = state_0 | 0b10 /* add-active create(Object, Object, Node, IsTypeNode, IsSubClassNode, PrepareExceptionNode) */;
                this.state_0_ = state_0;
                return create(eClass, msg, inliningTarget__1, INLINED_IS_TYPE_NODE, isSubClassNode_1, prepareExceptionNode__);
            }
            // Reached only if the first isExceptionClass call reported an exception class and the
            // second did not, since each branch returns on one of the two outcomes.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, eClass, msg);
        }

        /**
         * state_0_ holds nothing but the two flags, so bitCount of the whole int is the number of
         * active specializations; for example, 0b11 gives 2, so POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            int cc = 0;
            cc += Integer.bitCount(state_0);
            if (cc == 1) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyTruffleErr_CreateAndSetException create() {
            return new _PyTruffleErr_CreateAndSetExceptionNodeGen();
        }

    }
    /**
     * Node for _PyErr_BadInternalCall. Its single specialization needs lineno to be a boxed
     * Integer, which it unboxes; filename passes through unchecked.
     */
    @GeneratedBy(PythonCextErrBuiltins._PyErr_BadInternalCall.class)
    static final class _PyErr_BadInternalCallNodeGen extends PythonCextErrBuiltins._PyErr_BadInternalCall {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private _PyErr_BadInternalCallNodeGen() {
        }

        @Override
        public Object execute(Object filename, Object lineno) {
            int state_0 = state_0_;
            // A Long or any other non-Integer lineno does not match, and ends in an
            // UnsupportedSpecializationException on the slow path.
            if (state_0 != 0 /* is-active */ && lineno instanceof Integer) {
                int lineno_ = (int) lineno;
                return raiseNone(filename, lineno_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(filename, lineno);
        }

        private Object executeAndSpecialize(Object filename, Object lineno) {
            int state_0 = state_0_;
            if (lineno instanceof Integer) {
                int lineno_ = (int) lineno;
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active raiseNone(Object, int) */;
                return raiseNone(filename, lineno_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, filename, lineno);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_BadInternalCall create() {
            return new _PyErr_BadInternalCallNodeGen();
        }

    }
    /**
     * Node for PyErr_NewException with one specialization, which requires name to be a
     * TruffleString. It caches five string, dict and type nodes as children and inlines a
     * hashing-storage lookup, two branch profiles, a condition profile, and lazy factory and raise
     * nodes, all packed into state_0_ and the fields below.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_NewException.class)
    static final class PyErr_NewExceptionNodeGen extends PythonCextErrBuiltins.PyErr_NewException {

        /**
         * Bit layout: 0 is the flag, 1-8 the storage lookup, 9 and 10 the two branch profiles,
         * 11-12 the condition profile, 13 the lazy factory and 14 the lazy raise node. Each range
         * starts where the previous one ends, for example 1 + 8 = 9.
         */
        private static final InlineSupport.StateField STATE_0_PyErr_NewException_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined lookup needs five reference fields, getItem__field1_ through
         * getItem__field5_, all declared in this class.
         */
        private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, PyErr_NewExceptionNodeGen.STATE_0_PyErr_NewException_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field5_", Node.class)));
        private static final InlinedBranchProfile INLINED_NOT_DOT_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, PyErr_NewExceptionNodeGen.STATE_0_PyErr_NewException_UPDATER.subUpdater(9, 1)));
        private static final InlinedBranchProfile INLINED_NOT_MODULE_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, PyErr_NewExceptionNodeGen.STATE_0_PyErr_NewException_UPDATER.subUpdater(10, 1)));
        private static final InlinedConditionProfile INLINED_BASE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PyErr_NewExceptionNodeGen.STATE_0_PyErr_NewException_UPDATER.subUpdater(11, 2)));
        /**
         * The lazy factory and lazy raise node each take one state bit and one child field,
         * factory__field1_ and raiseNode__field1_.
         */
        private static final PythonObjectFactory.Lazy INLINED_FACTORY_ = PythonObjectFactoryNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PythonObjectFactory.Lazy.class, PyErr_NewExceptionNodeGen.STATE_0_PyErr_NewException_UPDATER.subUpdater(13, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "factory__field1_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, PyErr_NewExceptionNodeGen.STATE_0_PyErr_NewException_UPDATER.subUpdater(14, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Bits above 14 are not used by any range in this class.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node getItem__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getItem__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node getItem__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node getItem__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node getItem__field5_;
        /**
         * The five cached children declared here are null before the first call, and the slow path
         * sets every one of them before bit 0.
         */
        @Child private TruffleString.IndexOfCodePointNode indexOfCodepointNode_;
        @Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Child private TruffleString.SubstringNode substringNode_;
        @Child private DictBuiltins.SetItemNode setItemNode_;
        @Child private BuiltinConstructors.TypeNode typeNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node factory__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyErr_NewExceptionNodeGen() {
        }

        @Override
        public Object execute(Object name, Object base, Object dict) {
            int state_0 = state_0_;
            // The fast path needs the flag, a TruffleString name and all five cached children
            // non-null; if any is missing, control drops to the slow path.
            if ((state_0 & 0b1) != 0 /* is-active newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy) */ && name instanceof TruffleString) {
                TruffleString name_ = (TruffleString) name;
                TruffleString.IndexOfCodePointNode indexOfCodepointNode__ = indexOfCodepointNode_;
                if (indexOfCodepointNode__ != null) {
                    TruffleString.CodePointLengthNode codePointLengthNode__ = codePointLengthNode_;
                    if (codePointLengthNode__ != null) {
                        TruffleString.SubstringNode substringNode__ = substringNode_;
                        if (substringNode__ != null) {
                            DictBuiltins.SetItemNode setItemNode__ = setItemNode_;
                            if (setItemNode__ != null) {
                                BuiltinConstructors.TypeNode typeNode__ = typeNode_;
                                if (typeNode__ != null) {
                                    Node inliningTarget__ = this;
                                    return newEx(name_, base, dict, inliningTarget__, INLINED_GET_ITEM_, indexOfCodepointNode__, codePointLengthNode__, substringNode__, setItemNode__, typeNode__, INLINED_NOT_DOT_PROFILE_, INLINED_NOT_MODULE_PROFILE_, INLINED_BASE_PROFILE_, INLINED_FACTORY_, INLINED_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name, base, dict);
        }

        /**
         * Slow path. For a TruffleString name it creates each of the five children in turn,
         * adopting each and fencing before its field is written, then sets bit 0. Any other name
         * type, such as a Java String or a PNone, is rejected.
         */
        private Object executeAndSpecialize(Object name, Object base, Object dict) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (name instanceof TruffleString) {
                TruffleString name_ = (TruffleString) name;
                inliningTarget__ = this;
                // Each child gets its own null check, fence and publish, in the same order as the
                // fast path reads them.
                TruffleString.IndexOfCodePointNode indexOfCodepointNode__ = (TruffleString.IndexOfCodePointNode) insert((TruffleString.IndexOfCodePointNode.create()));
                Objects.requireNonNull(indexOfCodepointNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy)' cache 'indexOfCodepointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                indexOfCodepointNode_ = indexOfCodepointNode__;
                TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) insert((TruffleString.CodePointLengthNode.create()));
                Objects.requireNonNull(codePointLengthNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                codePointLengthNode_ = codePointLengthNode__;
                TruffleString.SubstringNode substringNode__ = (TruffleString.SubstringNode) insert((TruffleString.SubstringNode.create()));
                Objects.requireNonNull(substringNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy)' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                substringNode_ = substringNode__;
                // The dict item setter comes from DictBuiltinsFactory rather than from a create()
                // method on the node class itself.
                DictBuiltins.SetItemNode setItemNode__ = (DictBuiltins.SetItemNode) insert((DictBuiltinsFactory.SetItemNodeFactory.create()));
                Objects.requireNonNull(setItemNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                setItemNode_ = setItemNode__;
                BuiltinConstructors.TypeNode typeNode__ = (BuiltinConstructors.TypeNode) insert((BuiltinConstructors.TypeNode.create()));
                Objects.requireNonNull(typeNode__, "Specialization 'newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy)' cache 'typeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                typeNode_ = typeNode__;
                // The flag is set last, after all five fields have been published.
                state_0 = state_0 | 0b1 /* add-active newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy) */;
                state_0_ = state_0;
                return newEx(name_, base, dict, inliningTarget__, INLINED_GET_ITEM_, indexOfCodepointNode__, codePointLengthNode__, substringNode__, setItemNode__, typeNode__, INLINED_NOT_DOT_PROFILE_, INLINED_NOT_MODULE_PROFILE_, INLINED_BASE_PROFILE_, INLINED_FACTORY_, INLINED_RAISE_NODE_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, name, base, dict);
        }

        /**
         * One specialization, so the cost is only UNINITIALIZED or MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active newEx(TruffleString, Object, Object, Node, HashingStorageGetItem, IndexOfCodePointNode, CodePointLengthNode, SubstringNode, SetItemNode, TypeNode, InlinedBranchProfile, InlinedBranchProfile, InlinedConditionProfile, Lazy, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_NewException create() {
            return new PyErr_NewExceptionNodeGen();
        }

    }
    /**
     * Node for PyErr_NewExceptionWithDoc. For a TruffleString name it delegates to a cached
     * PyErr_NewException node from this factory, together with a cached attribute writer and
     * object factory; other name types are rejected.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_NewExceptionWithDoc.class)
    static final class PyErr_NewExceptionWithDocNodeGen extends PythonCextErrBuiltins.PyErr_NewExceptionWithDoc {

        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Holds a complete PyErr_NewException node, made through
         * PyErr_NewExceptionNodeGen.create(), so it specializes independently on its own first
         * call.
         */
        @Child private PythonCextErrBuiltins.PyErr_NewException newExNode_;
        @Child private WriteAttributeToObjectNode writeAtrrNode_;
        @Child private PythonObjectFactory factory_;

        private PyErr_NewExceptionWithDocNodeGen() {
        }

        @Override
        public Object execute(Object name, Object base, Object dict, Object doc) {
            int state_0 = state_0_;
            // Only name is type-checked here; base, dict and doc are passed through as given.
            if (state_0 != 0 /* is-active */ && name instanceof TruffleString) {
                TruffleString name_ = (TruffleString) name;
                PythonCextErrBuiltins.PyErr_NewException newExNode__ = newExNode_;
                if (newExNode__ != null) {
                    WriteAttributeToObjectNode writeAtrrNode__ = writeAtrrNode_;
                    if (writeAtrrNode__ != null) {
                        PythonObjectFactory factory__ = factory_;
                        if (factory__ != null) {
                            return raise(name_, base, dict, doc, newExNode__, writeAtrrNode__, factory__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name, base, dict, doc);
        }

        private Object executeAndSpecialize(Object name, Object base, Object dict, Object doc) {
            int state_0 = state_0_;
            // The three children are created and published in the same order the fast path reads
            // them.
            if (name instanceof TruffleString) {
                TruffleString name_ = (TruffleString) name;
                PythonCextErrBuiltins.PyErr_NewException newExNode__ = (PythonCextErrBuiltins.PyErr_NewException) insert((PyErr_NewExceptionNodeGen.create()));
                Objects.requireNonNull(newExNode__, "Specialization 'raise(TruffleString, Object, Object, Object, PyErr_NewException, WriteAttributeToObjectNode, PythonObjectFactory)' cache 'newExNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                newExNode_ = newExNode__;
                WriteAttributeToObjectNode writeAtrrNode__ = (WriteAttributeToObjectNode) insert((WriteAttributeToObjectNode.create()));
                Objects.requireNonNull(writeAtrrNode__, "Specialization 'raise(TruffleString, Object, Object, Object, PyErr_NewException, WriteAttributeToObjectNode, PythonObjectFactory)' cache 'writeAtrrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                writeAtrrNode_ = writeAtrrNode__;
                PythonObjectFactory factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'raise(TruffleString, Object, Object, Object, PyErr_NewException, WriteAttributeToObjectNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                factory_ = factory__;
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active raise(TruffleString, Object, Object, Object, PyErr_NewException, WriteAttributeToObjectNode, PythonObjectFactory) */;
                return raise(name_, base, dict, doc, newExNode__, writeAtrrNode__, factory__);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, name, base, dict, doc);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_NewExceptionWithDoc create() {
            return new PyErr_NewExceptionWithDocNodeGen();
        }

    }
    /**
     * Node for PyTruffleErr_GetExcInfo with one argument-less specialization. It uses a cached
     * GetCaughtExceptionNode and factory, inlined class and traceback nodes, and an inlined branch
     * profile.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyTruffleErr_GetExcInfo.class)
    static final class PyTruffleErr_GetExcInfoNodeGen extends PythonCextErrBuiltins.PyTruffleErr_GetExcInfo {

        /**
         * Layout: bit 0 is the flag, bits 1-17 the class node, 18-22 the traceback node and 23 the
         * branch profile. The traceback node needs two child fields.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffleErr_GetExcInfo_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyTruffleErr_GetExcInfoNodeGen.STATE_0_PyTruffleErr_GetExcInfo_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));
        private static final ExceptionNodes.GetTracebackNode INLINED_GET_TRACEBACK_NODE_ = ExceptionNodesFactory.GetTracebackNodeGen.inline(InlineSupport.InlineTarget.create(ExceptionNodes.GetTracebackNode.class, PyTruffleErr_GetExcInfoNodeGen.STATE_0_PyTruffleErr_GetExcInfo_UPDATER.subUpdater(18, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getTracebackNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getTracebackNode__field2_", Node.class)));
        private static final InlinedBranchProfile INLINED_NO_EXCEPTION_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, PyTruffleErr_GetExcInfoNodeGen.STATE_0_PyTruffleErr_GetExcInfo_UPDATER.subUpdater(23, 1)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child private ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getTracebackNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getTracebackNode__field2_;
        @Child private PythonObjectFactory factory_;

        private PyTruffleErr_GetExcInfoNodeGen() {
        }

        @Override
        public Object execute() {
            int state_0 = state_0_;
            // Both cached children must be present; the inlined ones need no check because they
            // live in this node's own fields.
            if ((state_0 & 0b1) != 0 /* is-active info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, InlinedBranchProfile, PythonObjectFactory) */) {
                ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode__ = getCaughtExceptionNode_;
                if (getCaughtExceptionNode__ != null) {
                    PythonObjectFactory factory__ = factory_;
                    if (factory__ != null) {
                        Node inliningTarget__ = this;
                        return info(inliningTarget__, getCaughtExceptionNode__, INLINED_GET_CLASS_NODE_, INLINED_GET_TRACEBACK_NODE_, INLINED_NO_EXCEPTION_PROFILE_, factory__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        /**
         * Slow path that always succeeds: it creates and publishes both cached children, then sets
         * bit 0.
         */
        private Object executeAndSpecialize() {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode__ = (ExceptionStateNodes.GetCaughtExceptionNode) insert((ExceptionStateNodes.GetCaughtExceptionNode.create()));
            Objects.requireNonNull(getCaughtExceptionNode__, "Specialization 'info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, InlinedBranchProfile, PythonObjectFactory)' cache 'getCaughtExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            getCaughtExceptionNode_ = getCaughtExceptionNode__;
            PythonObjectFactory factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
            Objects.requireNonNull(factory__, "Specialization 'info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, InlinedBranchProfile, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            factory_ = factory__;
            state_0 = state_0 | 0b1 /* add-active info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, InlinedBranchProfile, PythonObjectFactory) */;
            state_0_ = state_0;
            return info(inliningTarget__, getCaughtExceptionNode__, INLINED_GET_CLASS_NODE_, INLINED_GET_TRACEBACK_NODE_, INLINED_NO_EXCEPTION_PROFILE_, factory__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active info(Node, GetCaughtExceptionNode, GetClassNode, GetTracebackNode, InlinedBranchProfile, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyTruffleErr_GetExcInfo create() {
            return new PyTruffleErr_GetExcInfoNodeGen();
        }

    }
    /**
     * Node for PyErr_GivenExceptionMatches with two specializations split on whether exc is
     * tuple-like: matches0 (0b1) for a PTuple or an object whose class is a tuple subtype, and
     * matches1 (0b10) for everything else. Each keeps its cached children in a separate data node,
     * Matches0Data or Matches1Data. That data node is also the inlining target, so the inlined
     * helpers' state lives there, not in this node.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_GivenExceptionMatches.class)
    static final class PyErr_GivenExceptionMatchesNodeGen extends PythonCextErrBuiltins.PyErr_GivenExceptionMatches {

        /**
         * The state fields for the inlined helpers are private members of the data classes, so
         * their updaters are built with those classes' own lookup_() methods.
         */
        private static final InlineSupport.StateField MATCHES0__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES0_STATE_0_UPDATER = InlineSupport.StateField.create(Matches0Data.lookup_(), "matches0_state_0_");
        private static final InlineSupport.StateField MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER = InlineSupport.StateField.create(Matches1Data.lookup_(), "matches1_state_0_");
        /**
         * Reference-field updaters for the two data-node fields. The slow path reads them with
         * getVolatile and installs a new data node with compareAndSet.
         */
        static final InlineSupport.ReferenceField<PyErr_GivenExceptionMatchesNodeGen.Matches0Data> MATCHES0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matches0_cache", PyErr_GivenExceptionMatchesNodeGen.Matches0Data.class);
        static final InlineSupport.ReferenceField<PyErr_GivenExceptionMatchesNodeGen.Matches1Data> MATCHES1_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matches1_cache", PyErr_GivenExceptionMatchesNodeGen.Matches1Data.class);
        /**
         * matches0's class node uses bits 0-16 of matches0_state_0_ inside Matches0Data.
         */
        private static final GetClassNode INLINED_MATCHES0_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyErr_GivenExceptionMatchesNodeGen.MATCHES0__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES0_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(Matches0Data.lookup_(), "matches0_getClassNode__field1_", Node.class)));
        /**
         * The loop profile is given a long and an int field rather than state bits; both live in
         * Matches0Data.
         */
        private static final InlinedLoopConditionProfile INLINED_MATCHES0_LOOP_PROFILE_ = InlinedLoopConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedLoopConditionProfile.class, InlineSupport.LongField.create(Matches0Data.lookup_(), "matches0_loopProfile__field0_"), InlineSupport.IntField.create(Matches0Data.lookup_(), "matches0_loopProfile__field1_")));
        private static final GetClassNode INLINED_MATCHES1_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyErr_GivenExceptionMatchesNodeGen.MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(Matches1Data.lookup_(), "matches1_getClassNode__field1_", Node.class)));
        /**
         * matches1 packs its helpers into matches1_state_0_: class node at bits 0-16, IsTypeNode
         * at 17-21, branch profile at 22, condition profile at 23-24.
         */
        private static final TypeNodes.IsTypeNode INLINED_MATCHES1_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, PyErr_GivenExceptionMatchesNodeGen.MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER.subUpdater(17, 5), InlineSupport.ReferenceField.create(Matches1Data.lookup_(), "matches1_isTypeNode__field1_", Node.class)));
        private static final InlinedBranchProfile INLINED_MATCHES1_IS_BASE_EXCEPTION_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, PyErr_GivenExceptionMatchesNodeGen.MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER.subUpdater(22, 1)));
        private static final InlinedConditionProfile INLINED_MATCHES1_IS_EXCEPTION_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PyErr_GivenExceptionMatchesNodeGen.MATCHES1__PY_ERR__GIVEN_EXCEPTION_MATCHES_MATCHES1_STATE_0_UPDATER.subUpdater(23, 2)));

        /**
         * Uses only bits 0b1 and 0b10; the helpers' state is kept in the data nodes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Shared by both specializations and set by whichever one is installed first.
         */
        @Child private IsSubtypeNode isSubtype;
        /**
         * Null until matches0 is installed; it is changed only through MATCHES0_CACHE_UPDATER.
         */
        @Child @InlineSupport.UnsafeAccessedField private Matches0Data matches0_cache;
        @Child @InlineSupport.UnsafeAccessedField private Matches1Data matches1_cache;

        private PyErr_GivenExceptionMatchesNodeGen() {
        }

        @Override
        public Object execute(Object err, Object exc) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b11) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile) || matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile) */) {
                    Matches0Data s0_ = matches0_cache;
                    if ((state_0 & 0b1) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile) */ && s0_ != null) {
                        IsSubtypeNode isSubtype_ = isSubtype;
                        // Guard for matches0: exc is a PTuple, or isTupleSubtype reports that
                        // exc's class is a tuple subtype, with the data node as inlining target.
                        // The cheap PTuple test comes first and skips the class lookup when it
                        // succeeds.
                        if (isSubtype_ != null && ((PGuards.isPTuple(exc)) || (isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_)))) {
                            Node inliningTarget__ = s0_;
                            return matches(err, exc, inliningTarget__, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_, s0_.lenNode_, s0_.getItemNode_, s0_.matchesNode_, INLINED_MATCHES0_LOOP_PROFILE_);
                        }
                    }
                    Matches1Data s1_ = matches1_cache;
                    if ((state_0 & 0b10) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile) */ && s1_ != null) {
                        IsSubtypeNode isSubtype_1 = isSubtype;
                        // matches1 needs the opposite: not a PTuple and not a tuple subtype. The
                        // PTuple test comes first, so the subtype check is skipped for plain
                        // tuples.
                        if (isSubtype_1 != null && !(PGuards.isPTuple(exc))) {
                            Node inliningTarget__1 = s1_;
                            if (!(isTupleSubtype(inliningTarget__1, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1))) {
                                return matches(err, exc, inliningTarget__1, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1, s1_.isInstanceNode_, INLINED_MATCHES1_IS_TYPE_NODE_, s1_.isSubClassNode_, s1_.isNode_, INLINED_MATCHES1_IS_BASE_EXCEPTION_PROFILE_, INLINED_MATCHES1_IS_EXCEPTION_PROFILE_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(err, exc);
        }

        /**
         * Same dispatch as execute, but returns the int result unboxed; both share the one
         * int-returning slow path, whose result execute boxes.
         */
        @Override
        public int executeInt(Object err, Object exc) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b11) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile) || matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile) */) {
                    Matches0Data s0_ = matches0_cache;
                    if ((state_0 & 0b1) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile) */ && s0_ != null) {
                        IsSubtypeNode isSubtype_ = isSubtype;
                        if (isSubtype_ != null && ((PGuards.isPTuple(exc)) || (isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_)))) {
                            Node inliningTarget__ = s0_;
                            return matches(err, exc, inliningTarget__, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_, s0_.lenNode_, s0_.getItemNode_, s0_.matchesNode_, INLINED_MATCHES0_LOOP_PROFILE_);
                        }
                    }
                    Matches1Data s1_ = matches1_cache;
                    if ((state_0 & 0b10) != 0 /* is-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile) */ && s1_ != null) {
                        IsSubtypeNode isSubtype_1 = isSubtype;
                        if (isSubtype_1 != null && !(PGuards.isPTuple(exc))) {
                            Node inliningTarget__1 = s1_;
                            if (!(isTupleSubtype(inliningTarget__1, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1))) {
                                return matches(err, exc, inliningTarget__1, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1, s1_.isInstanceNode_, INLINED_MATCHES1_IS_TYPE_NODE_, s1_.isSubClassNode_, s1_.isNode_, INLINED_MATCHES1_IS_BASE_EXCEPTION_PROFILE_, INLINED_MATCHES1_IS_EXCEPTION_PROFILE_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(err, exc);
        }

        /**
         * Slow path. It first tries to reuse or install a Matches0Data. If exc is not tuple-like,
         * or an existing matches0 data node rejects it, the same is tried for Matches1Data. It
         * throws only if neither applies.
         */
        private int executeAndSpecialize(Object err, Object exc) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            Matches0Data s0_;
            // Retry loop for installing a data node: if compareAndSet loses to another thread, the
            // loop rereads the field and checks the winner's node against exc.
            while (true) {
                int count0_ = 0;
                // Read with volatile semantics because another thread may install the data node
                // concurrently.
                s0_ = (Matches0Data) MATCHES0_CACHE_UPDATER.getVolatile(this);
                Matches0Data s0_original = s0_;
                if (s0_ != null) {
                    IsSubtypeNode isSubtype_ = this.isSubtype;
                    // An installed node is reused only if its guard accepts exc. Otherwise it
                    // counts as the single allowed instance, and no second Matches0Data is built.
                    if (isSubtype_ != null && (PGuards.isPTuple(exc) || isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_))) {
                        inliningTarget__ = s0_;
                    } else {
                        count0_++;
                        s0_ = null;
                    }
                }
                // Stop when an existing node fits, or when the one allowed instance is already
                // taken.
                if (s0_ != null || count0_ >= 1) {
                    break;
                }
                IsSubtypeNode isSubtype__shared = this.isSubtype;
                IsSubtypeNode isSubtype_;
                if (isSubtype__shared != null) {
                    isSubtype_ = isSubtype__shared;
                } else {
                    // Created here only if no specialization has stored one yet; it is adopted by
                    // this node.
                    isSubtype_ = (IsSubtypeNode) this.insert((IsSubtypeNode.create()));
                    if (isSubtype_ == null) {
                        throw new IllegalStateException("Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // A fresh data node is inserted first so that the guard can be checked with it as
                // inlining target before any cache is filled.
                s0_ = (Matches0Data) insert(new Matches0Data());
                // The guard fails when exc is neither a PTuple nor a tuple subtype; matches0 is
                // then not installed and control passes to matches1.
                if (!PGuards.isPTuple(exc) && !isTupleSubtype(s0_, exc, INLINED_MATCHES0_GET_CLASS_NODE_, isSubtype_)) {
                    s0_ = null;
                    break;
                }
                inliningTarget__ = s0_;
                // The shared node is stored only once the guard has passed, and only if no one
                // stored it first.
                if (isSubtype == null) {
                    isSubtype = isSubtype_;
                }
                // The data node's children are adopted by s0_ rather than by this node, so they
                // hang under the data node in the tree.
                TupleBuiltins.LenNode lenNode__ = (TupleBuiltins.LenNode) s0_.insert((TupleBuiltinsFactory.LenNodeFactory.create()));
                Objects.requireNonNull(lenNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile)' cache 'lenNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.lenNode_ = lenNode__;
                TupleBuiltins.GetItemNode getItemNode__ = (TupleBuiltins.GetItemNode) s0_.insert((TupleBuiltinsFactory.GetItemNodeFactory.create()));
                Objects.requireNonNull(getItemNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.getItemNode_ = getItemNode__;
                // create() here is this class's own factory, so matches0 holds a separate
                // PyErr_GivenExceptionMatches node as a cached child.
                PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode__ = (PythonCextErrBuiltins.PyErr_GivenExceptionMatches) s0_.insert((create()));
                Objects.requireNonNull(matchesNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile)' cache 'matchesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.matchesNode_ = matchesNode__;
                // Installs only if the field still holds what was read at the top of the loop
                // (null on the first install). On failure the new data node is dropped and the
                // loop repeats.
                if (MATCHES0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                    state_0 = state_0 | 0b1 /* add-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, LenNode, GetItemNode, PyErr_GivenExceptionMatches, InlinedLoopConditionProfile) */;
                    state_0_ = state_0;
                    break;
                }
            }
            if (s0_ != null) {
                // this.isSubtype is non-null here: either the existing node's guard required it,
                // or the install path stored it.
                return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, inliningTarget__, INLINED_MATCHES0_GET_CLASS_NODE_, this.isSubtype, s0_.lenNode_, s0_.getItemNode_, s0_.matchesNode_, INLINED_MATCHES0_LOOP_PROFILE_);
            }
            Node inliningTarget__1 = null;
            Matches1Data s1_;
            while (true) {
                int count1_ = 0;
                // Same volatile read and reuse-or-install pattern as for matches0.
                s1_ = (Matches1Data) MATCHES1_CACHE_UPDATER.getVolatile(this);
                Matches1Data s1_original = s1_;
                if (s1_ != null) {
                    IsSubtypeNode isSubtype_1 = this.isSubtype;
                    // An existing Matches1Data is reused only if exc is neither a PTuple nor a
                    // tuple subtype; otherwise it counts as the one allowed instance and matches1
                    // is skipped.
                    if (isSubtype_1 != null && !PGuards.isPTuple(exc)) {
                        inliningTarget__1 = s1_;
                        if (isTupleSubtype(inliningTarget__1, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1)) {
                            count1_++;
                            s1_ = null;
                        }
                    } else {
                        count1_++;
                        s1_ = null;
                    }
                }
                if (s1_ != null || count1_ >= 1) {
                    break;
                }
                // Checked before building anything, so a PTuple never allocates a Matches1Data.
                if (PGuards.isPTuple(exc)) {
                    s1_ = null;
                    break;
                }
                // Inserted first because the subtype guard below uses it as the inlining target.
                s1_ = (Matches1Data) insert(new Matches1Data());
                inliningTarget__1 = s1_;
                IsSubtypeNode isSubtype_1_shared = this.isSubtype;
                IsSubtypeNode isSubtype_1;
                if (isSubtype_1_shared != null) {
                    isSubtype_1 = isSubtype_1_shared;
                } else {
                    // When no shared node exists yet, the new IsSubtypeNode is adopted by the data
                    // node rather than by this node.
                    isSubtype_1 = (IsSubtypeNode) s1_.insert((IsSubtypeNode.create()));
                    if (isSubtype_1 == null) {
                        throw new IllegalStateException("Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Tuple subtypes are not matches1's input; building stops here and nothing is
                // installed.
                if (isTupleSubtype(inliningTarget__1, exc, INLINED_MATCHES1_GET_CLASS_NODE_, isSubtype_1)) {
                    s1_ = null;
                    break;
                }
                if (isSubtype == null) {
                    isSubtype = isSubtype_1;
                }
                // The three children below belong to matches1 alone and are adopted by the data
                // node.
                BuiltinFunctions.IsInstanceNode isInstanceNode__ = (BuiltinFunctions.IsInstanceNode) s1_.insert((BuiltinFunctionsFactory.IsInstanceNodeFactory.create()));
                Objects.requireNonNull(isInstanceNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.isInstanceNode_ = isInstanceNode__;
                BuiltinFunctions.IsSubClassNode isSubClassNode__ = (BuiltinFunctions.IsSubClassNode) s1_.insert((BuiltinFunctions.IsSubClassNode.create()));
                Objects.requireNonNull(isSubClassNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile)' cache 'isSubClassNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.isSubClassNode_ = isSubClassNode__;
                IsNode isNode__ = (IsNode) s1_.insert((IsNode.create()));
                Objects.requireNonNull(isNode__, "Specialization 'matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile)' cache 'isNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.isNode_ = isNode__;
                // The same compare-and-set install as for matches0; flag 0b10 is set only on
                // success.
                if (MATCHES1_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                    state_0 = state_0 | 0b10 /* add-active matches(Object, Object, Node, GetClassNode, IsSubtypeNode, IsInstanceNode, IsTypeNode, IsSubClassNode, IsNode, InlinedBranchProfile, InlinedConditionProfile) */;
                    state_0_ = state_0;
                    break;
                }
            }
            if (s1_ != null) {
                return PythonCextErrBuiltins.PyErr_GivenExceptionMatches.matches(err, exc, inliningTarget__1, INLINED_MATCHES1_GET_CLASS_NODE_, this.isSubtype, s1_.isInstanceNode_, INLINED_MATCHES1_IS_TYPE_NODE_, s1_.isSubClassNode_, s1_.isNode_, INLINED_MATCHES1_IS_BASE_EXCEPTION_PROFILE_, INLINED_MATCHES1_IS_EXCEPTION_PROFILE_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, err, exc);
        }

        /**
         * Uses the x & (x - 1) test for a single set bit: 0b10 & 0b01 is 0, so MONOMORPHIC; 0b11 &
         * 0b10 is 0b10, so POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_GivenExceptionMatches create() {
            return new PyErr_GivenExceptionMatchesNodeGen();
        }

        @GeneratedBy(PythonCextErrBuiltins.PyErr_GivenExceptionMatches.class)
        @DenyReplace
        private static final class Matches0Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0-16 belong to the inlined class node; no specialization flag is kept here.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int matches0_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node matches0_getClassNode__field1_;
            @Child TupleBuiltins.LenNode lenNode_;
            @Child TupleBuiltins.GetItemNode getItemNode_;
            @Child PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode_;
            /**
             * Two fields reserved for the inlined loop condition profile, accessed only through
             * the profile's inline target.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private long matches0_loopProfile__field0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int matches0_loopProfile__field1_;

            Matches0Data() {
            }

            /**
             * The holder reports NONE; the cost of the specialization is reported by the owning
             * node.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the outer class a lookup with access to this class's private fields, used to
             * build the state and field updaters.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Storage for matches1: cached IsInstanceNode, IsSubClassNode and IsNode, plus state and
         * child fields for the inlined class node, the IsTypeNode and the two profiles. Like
         * Matches0Data, it serves as the inlining target.
         */
        @GeneratedBy(PythonCextErrBuiltins.PyErr_GivenExceptionMatches.class)
        @DenyReplace
        private static final class Matches1Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0-16 class node, 17-21 IsTypeNode, 22 branch profile, 23-24 condition profile.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int matches1_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node matches1_getClassNode__field1_;
            @Child BuiltinFunctions.IsInstanceNode isInstanceNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node matches1_isTypeNode__field1_;
            @Child BuiltinFunctions.IsSubClassNode isSubClassNode_;
            @Child IsNode isNode_;

            Matches1Data() {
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
     * Node for _PyErr_WriteUnraisableMsg. Its one specialization has no argument guards; it caches
     * a PyTruffleErr_Fetch node from this factory, a tuple item getter, an attribute writer and an
     * unraisable writer, and inlines a thread-state node and a branch profile.
     */
    @GeneratedBy(PythonCextErrBuiltins._PyErr_WriteUnraisableMsg.class)
    static final class _PyErr_WriteUnraisableMsgNodeGen extends PythonCextErrBuiltins._PyErr_WriteUnraisableMsg {

        private static final InlineSupport.StateField STATE_0__PyErr_WriteUnraisableMsg_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Layout: bit 0 is the flag, bits 1-4 the thread-state node, bit 5 the branch profile.
         */
        private static final PythonContext.GetThreadStateNode INLINED_GET_THREAD_STATE_NODE_ = PythonContextFactory.GetThreadStateNodeGen.inline(InlineSupport.InlineTarget.create(PythonContext.GetThreadStateNode.class, _PyErr_WriteUnraisableMsgNodeGen.STATE_0__PyErr_WriteUnraisableMsg_UPDATER.subUpdater(1, 4)));
        private static final InlinedBranchProfile INLINED_NO_VAL_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, _PyErr_WriteUnraisableMsgNodeGen.STATE_0__PyErr_WriteUnraisableMsg_UPDATER.subUpdater(5, 1)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child private PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode_;
        @Child private TupleBuiltins.GetItemNode getItemNode_;
        @Child private WriteAttributeToObjectNode writeAttrNode_;
        @Child private WriteUnraisableNode writeUnraisableNode_;

        private _PyErr_WriteUnraisableMsgNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object errMsg) {
            int state_0 = state_0_;
            // All four cached children must be present before the fast path runs.
            if ((state_0 & 0b1) != 0 /* is-active write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile) */) {
                PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__ = fetchNode_;
                if (fetchNode__ != null) {
                    TupleBuiltins.GetItemNode getItemNode__ = getItemNode_;
                    if (getItemNode__ != null) {
                        WriteAttributeToObjectNode writeAttrNode__ = writeAttrNode_;
                        if (writeAttrNode__ != null) {
                            WriteUnraisableNode writeUnraisableNode__ = writeUnraisableNode_;
                            if (writeUnraisableNode__ != null) {
                                Node inliningTarget__ = this;
                                return write(obj, errMsg, inliningTarget__, fetchNode__, getItemNode__, writeAttrNode__, INLINED_GET_THREAD_STATE_NODE_, writeUnraisableNode__, INLINED_NO_VAL_PROFILE_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj, errMsg);
        }

        /**
         * Slow path that always succeeds: it creates the four children in the order the fast path
         * reads them, then sets bit 0.
         */
        private Object executeAndSpecialize(Object obj, Object errMsg) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Uses PyTruffleErr_FetchNodeGen.create(), so the fetch node specializes on its own
            // first call.
            PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__ = (PythonCextErrBuiltins.PyTruffleErr_Fetch) insert((PyTruffleErr_FetchNodeGen.create()));
            Objects.requireNonNull(fetchNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile)' cache 'fetchNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            fetchNode_ = fetchNode__;
            TupleBuiltins.GetItemNode getItemNode__ = (TupleBuiltins.GetItemNode) insert((TupleBuiltinsFactory.GetItemNodeFactory.create()));
            Objects.requireNonNull(getItemNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            getItemNode_ = getItemNode__;
            WriteAttributeToObjectNode writeAttrNode__ = (WriteAttributeToObjectNode) insert((WriteAttributeToObjectNode.create()));
            Objects.requireNonNull(writeAttrNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile)' cache 'writeAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            writeAttrNode_ = writeAttrNode__;
            WriteUnraisableNode writeUnraisableNode__ = (WriteUnraisableNode) insert((WriteUnraisableNodeGen.create()));
            Objects.requireNonNull(writeUnraisableNode__, "Specialization 'write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile)' cache 'writeUnraisableNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            writeUnraisableNode_ = writeUnraisableNode__;
            state_0 = state_0 | 0b1 /* add-active write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile) */;
            state_0_ = state_0;
            return write(obj, errMsg, inliningTarget__, fetchNode__, getItemNode__, writeAttrNode__, INLINED_GET_THREAD_STATE_NODE_, writeUnraisableNode__, INLINED_NO_VAL_PROFILE_);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active write(Object, Object, Node, PyTruffleErr_Fetch, GetItemNode, WriteAttributeToObjectNode, GetThreadStateNode, WriteUnraisableNode, InlinedBranchProfile) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins._PyErr_WriteUnraisableMsg create() {
            return new _PyErr_WriteUnraisableMsgNodeGen();
        }

    }
    /**
     * Node for PyErr_PrintEx with one specialization for a boxed Integer argument. It caches ten
     * children; five of them (matches, occurred, restore, fetch and display) are built by this
     * factory's own classes, and the rest come from tuple, builtin-function, sys, posix and
     * file-builtin factories.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyErr_PrintEx.class)
    static final class PyErr_PrintExNodeGen extends PythonCextErrBuiltins.PyErr_PrintEx {

        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode_;
        @Child private PythonCextErrBuiltins.PyErr_Occurred errOccuredNode_;
        @Child private TupleBuiltins.GetItemNode getItemNode_;
        @Child private BuiltinFunctions.IsInstanceNode isInstanceNode_;
        @Child private SysModuleBuiltins.ExcInfoNode excInfoNode_;
        @Child private PythonCextErrBuiltins.PyErr_Restore restoreNode_;
        @Child private PythonCextFileBuiltins.PyFile_WriteObject writeFileNode_;
        @Child private PosixModuleBuiltins.ExitNode exitNode_;
        @Child private PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode_;
        @Child private PythonCextErrBuiltins.PyErr_Display errDisplayNode_;

        private PyErr_PrintExNodeGen() {
        }

        @Override
        public Object execute(Object value) {
            int state_0 = state_0_;
            // value must be an Integer, and all ten children must be non-null for the fast path.
            if (state_0 != 0 /* is-active */ && value instanceof Integer) {
                int value_ = (int) value;
                PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode__ = matchesNode_;
                if (matchesNode__ != null) {
                    PythonCextErrBuiltins.PyErr_Occurred errOccuredNode__ = errOccuredNode_;
                    if (errOccuredNode__ != null) {
                        TupleBuiltins.GetItemNode getItemNode__ = getItemNode_;
                        if (getItemNode__ != null) {
                            BuiltinFunctions.IsInstanceNode isInstanceNode__ = isInstanceNode_;
                            if (isInstanceNode__ != null) {
                                SysModuleBuiltins.ExcInfoNode excInfoNode__ = excInfoNode_;
                                if (excInfoNode__ != null) {
                                    PythonCextErrBuiltins.PyErr_Restore restoreNode__ = restoreNode_;
                                    if (restoreNode__ != null) {
                                        PythonCextFileBuiltins.PyFile_WriteObject writeFileNode__ = writeFileNode_;
                                        if (writeFileNode__ != null) {
                                            PosixModuleBuiltins.ExitNode exitNode__ = exitNode_;
                                            if (exitNode__ != null) {
                                                PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__ = fetchNode_;
                                                if (fetchNode__ != null) {
                                                    PythonCextErrBuiltins.PyErr_Display errDisplayNode__ = errDisplayNode_;
                                                    if (errDisplayNode__ != null) {
                                                        return raise(value_, matchesNode__, errOccuredNode__, getItemNode__, isInstanceNode__, excInfoNode__, restoreNode__, writeFileNode__, exitNode__, fetchNode__, errDisplayNode__);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            // Slow path. It builds the ten children in declaration order, fencing before each
            // store, then sets bit 0 and runs.
            if (value instanceof Integer) {
                int value_ = (int) value;
                PythonCextErrBuiltins.PyErr_GivenExceptionMatches matchesNode__ = (PythonCextErrBuiltins.PyErr_GivenExceptionMatches) insert((PyErr_GivenExceptionMatchesNodeGen.create()));
                Objects.requireNonNull(matchesNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'matchesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                matchesNode_ = matchesNode__;
                PythonCextErrBuiltins.PyErr_Occurred errOccuredNode__ = (PythonCextErrBuiltins.PyErr_Occurred) insert((PyErr_OccurredNodeGen.create()));
                Objects.requireNonNull(errOccuredNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'errOccuredNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                errOccuredNode_ = errOccuredNode__;
                TupleBuiltins.GetItemNode getItemNode__ = (TupleBuiltins.GetItemNode) insert((TupleBuiltinsFactory.GetItemNodeFactory.create()));
                Objects.requireNonNull(getItemNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                getItemNode_ = getItemNode__;
                BuiltinFunctions.IsInstanceNode isInstanceNode__ = (BuiltinFunctions.IsInstanceNode) insert((BuiltinFunctionsFactory.IsInstanceNodeFactory.create()));
                Objects.requireNonNull(isInstanceNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                isInstanceNode_ = isInstanceNode__;
                SysModuleBuiltins.ExcInfoNode excInfoNode__ = (SysModuleBuiltins.ExcInfoNode) insert((SysModuleBuiltins.ExcInfoNode.create()));
                Objects.requireNonNull(excInfoNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'excInfoNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                excInfoNode_ = excInfoNode__;
                PythonCextErrBuiltins.PyErr_Restore restoreNode__ = (PythonCextErrBuiltins.PyErr_Restore) insert((PyErr_RestoreNodeGen.create()));
                Objects.requireNonNull(restoreNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'restoreNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                restoreNode_ = restoreNode__;
                // The file writer comes from PythonCextFileBuiltinsFactory, a sibling factory in
                // this package.
                PythonCextFileBuiltins.PyFile_WriteObject writeFileNode__ = (PythonCextFileBuiltins.PyFile_WriteObject) insert((PythonCextFileBuiltinsFactory.PyFile_WriteObjectNodeGen.create()));
                Objects.requireNonNull(writeFileNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'writeFileNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                writeFileNode_ = writeFileNode__;
                PosixModuleBuiltins.ExitNode exitNode__ = (PosixModuleBuiltins.ExitNode) insert((PosixModuleBuiltinsFactory.ExitNodeFactory.create()));
                Objects.requireNonNull(exitNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'exitNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                exitNode_ = exitNode__;
                PythonCextErrBuiltins.PyTruffleErr_Fetch fetchNode__ = (PythonCextErrBuiltins.PyTruffleErr_Fetch) insert((PyTruffleErr_FetchNodeGen.create()));
                Objects.requireNonNull(fetchNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'fetchNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                fetchNode_ = fetchNode__;
                PythonCextErrBuiltins.PyErr_Display errDisplayNode__ = (PythonCextErrBuiltins.PyErr_Display) insert((PyErr_DisplayNodeGen.create()));
                Objects.requireNonNull(errDisplayNode__, "Specialization 'raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display)' cache 'errDisplayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                errDisplayNode_ = errDisplayNode__;
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active raise(int, PyErr_GivenExceptionMatches, PyErr_Occurred, GetItemNode, IsInstanceNode, ExcInfoNode, PyErr_Restore, PyFile_WriteObject, ExitNode, PyTruffleErr_Fetch, PyErr_Display) */;
                return raise(value_, matchesNode__, errOccuredNode__, getItemNode__, isInstanceNode__, excInfoNode__, restoreNode__, writeFileNode__, exitNode__, fetchNode__, errDisplayNode__);
            }
            // A Long or a PNone value, for example, is rejected here.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyErr_PrintEx create() {
            return new PyErr_PrintExNodeGen();
        }

    }
    /**
     * Node for PyException_SetCause with no specialization flag: execute always calls setCause
     * with an inlined PyObjectSetAttr. Its state takes bits 0-21 of state_0_ and its children use
     * the nine fields declared below.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyException_SetCause.class)
    static final class PyException_SetCauseNodeGen extends PythonCextErrBuiltins.PyException_SetCause {

        /**
         * The setter's 22-bit range fills state_0_ from bit 0, because no flag bit is reserved.
         */
        private static final InlineSupport.StateField STATE_0_PyException_SetCause_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class, PyException_SetCauseNodeGen.STATE_0_PyException_SetCause_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field9_;

        private PyException_SetCauseNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object value) {
            Node inliningTarget__ = this;
            return setCause(obj, value, inliningTarget__, INLINED_SET_ATTR_NODE_);
        }

        /**
         * No specialization state is kept, so the cost is fixed at MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_SetCause create() {
            return new PyException_SetCauseNodeGen();
        }

    }
    /**
     * Node for PyException_GetCause with no guards: execute always calls getCause with an inlined
     * PyObjectGetAttr that uses bits 0-1 and two child fields.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyException_GetCause.class)
    static final class PyException_GetCauseNodeGen extends PythonCextErrBuiltins.PyException_GetCause {

        private static final InlineSupport.StateField STATE_0_PyException_GetCause_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyObjectGetAttr INLINED_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, PyException_GetCauseNodeGen.STATE_0_PyException_GetCause_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node getAttrNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getAttrNode__field2_;

        private PyException_GetCauseNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            Node inliningTarget__ = this;
            return getCause(obj, inliningTarget__, INLINED_GET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_GetCause create() {
            return new PyException_GetCauseNodeGen();
        }

    }
    /**
     * Node for PyException_GetContext with no guards. execute always calls the inherited
     * setCause(obj, inliningTarget, getAttr) overload, passing the inlined PyObjectGetAttr that
     * uses bits 0-1.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyException_GetContext.class)
    static final class PyException_GetContextNodeGen extends PythonCextErrBuiltins.PyException_GetContext {

        private static final InlineSupport.StateField STATE_0_PyException_GetContext_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyObjectGetAttr INLINED_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, PyException_GetContextNodeGen.STATE_0_PyException_GetContext_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node getAttrNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getAttrNode__field2_;

        private PyException_GetContextNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            Node inliningTarget__ = this;
            return setCause(obj, inliningTarget__, INLINED_GET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_GetContext create() {
            return new PyException_GetContextNodeGen();
        }

    }
    /**
     * Node for PyException_SetContext with no guards: execute always calls setContext with an
     * inlined PyObjectSetAttr on bits 0-21 and nine child fields.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyException_SetContext.class)
    static final class PyException_SetContextNodeGen extends PythonCextErrBuiltins.PyException_SetContext {

        private static final InlineSupport.StateField STATE_0_PyException_SetContext_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class, PyException_SetContextNodeGen.STATE_0_PyException_SetContext_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field9_;

        private PyException_SetContextNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object value) {
            Node inliningTarget__ = this;
            return setContext(obj, value, inliningTarget__, INLINED_SET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_SetContext create() {
            return new PyException_SetContextNodeGen();
        }

    }
    /**
     * Node for PyException_GetTraceback with no guards: execute always calls getTraceback with an
     * inlined PyObjectGetAttr on bits 0-1.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyException_GetTraceback.class)
    static final class PyException_GetTracebackNodeGen extends PythonCextErrBuiltins.PyException_GetTraceback {

        private static final InlineSupport.StateField STATE_0_PyException_GetTraceback_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyObjectGetAttr INLINED_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, PyException_GetTracebackNodeGen.STATE_0_PyException_GetTraceback_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node getAttrNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getAttrNode__field2_;

        private PyException_GetTracebackNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            Node inliningTarget__ = this;
            return getTraceback(obj, inliningTarget__, INLINED_GET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_GetTraceback create() {
            return new PyException_GetTracebackNodeGen();
        }

    }
    /**
     * Node for PyException_SetTraceback with no guards: execute always calls setTraceback with an
     * inlined PyObjectSetAttr on bits 0-21 and nine child fields.
     */
    @GeneratedBy(PythonCextErrBuiltins.PyException_SetTraceback.class)
    static final class PyException_SetTracebackNodeGen extends PythonCextErrBuiltins.PyException_SetTraceback {

        private static final InlineSupport.StateField STATE_0_PyException_SetTraceback_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class, PyException_SetTracebackNodeGen.STATE_0_PyException_SetTraceback_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node setAttrNode__field9_;

        private PyException_SetTracebackNodeGen() {
        }

        @Override
        public Object execute(Object obj, Object traceback) {
            Node inliningTarget__ = this;
            return setTraceback(obj, traceback, inliningTarget__, INLINED_SET_ATTR_NODE_);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextErrBuiltins.PyException_SetTraceback create() {
            return new PyException_SetTracebackNodeGen();
        }

    }
}
