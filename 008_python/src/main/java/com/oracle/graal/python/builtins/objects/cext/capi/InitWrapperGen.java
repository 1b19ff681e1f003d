/*
 * Lets interop callers execute the init wrapper. A call with exactly three arguments runs the
 * wrapper's init routine, with helpers for positional and keyword star-argument expansion, a
 * varargs call, native-to-Python conversion, exception transformation and the GIL. Any other
 * argument count goes to its error routine, which takes no helpers. The Uncached form chooses by
 * count on every call, using uncached helper singletons. The Cached form records in two state bits
 * which routines it has met, creating the init helpers only when the first three-argument call
 * arrives. The static block at the end registers both forms for the wrapper class.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNodeGen;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.call.special.CallVarargsMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.InitWrapper.class)
final class InitWrapperGen {

    private InitWrapperGen() {
    }

    /**
     * Picks the library form for a receiver; both factory methods only assert that the receiver is
     * the init wrapper.
     */
    @GeneratedBy(PyProcsWrapper.InitWrapper.class)
    @SuppressWarnings("javadoc")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.InitWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PyProcsWrapper.InitWrapper;
            InteropLibrary $lib = new Uncached(receiverValue);
            return $lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PyProcsWrapper.InitWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Stateless form that cannot be replaced in a node tree, so it holds no child nodes.
         */
        @GeneratedBy(PyProcsWrapper.InitWrapper.class)
        @DenyReplace
        @SuppressWarnings("unused")
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiverValue) {
                super(receiverValue);
            }

            /**
             * Delegates to the parent's check behind a boundary, keeping this slow path out of
             * compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                return super.accepts(receiverValue);
            }

            /**
             * The argument count alone chooses the routine. With three arguments, init gets this
             * object as the node context and every helper's uncached instance. With two or four
             * arguments, error gets just the receiver and the raw array.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            @SuppressWarnings("static-method")
            public Object execute(Object receiverValue, Object... args) throws ArityException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.InitWrapper receiverCast = (PyProcsWrapper.InitWrapper) receiverValue;
                if (args.length == 3) {
                    return PyProcsWrapper.InitWrapper.Execute.init(receiverCast, args, this, ExecutePositionalStarargsNode.getUncached(), ExpandKeywordStarargsNode.getUncached(),
                                    CallVarargsMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(),
                                    GilNode.getUncached());
                } else if (args.length != 3) {
                    return PyProcsWrapper.InitWrapper.Execute.error(receiverCast, args);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiverCast, args});
                }
            }

        }

        /**
         * Specializing form. Bit 0 of state marks init as active and bit 1 marks error as active,
         * and both may be set at once.
         */
        @GeneratedBy(PyProcsWrapper.InitWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Hands slices of state to the inlined helpers: bits 2 and 3 go to keyword expansion
             * (offset 2, length 2) and bits 4 to 10 to the exception transformer (offset 4, length
             * 7). They sit above the two routine bits and must not overlap them.
             */
            private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state");
            /**
             * Static and shared by all Cached instances. It keeps its data in bits 2 and 3 of
             * state and in the expandKwargsNode field of the node passed as inlining target.
             */
            private static final ExpandKeywordStarargsNode INLINED_INIT_EXPAND_KWARGS_NODE = ExpandKeywordStarargsNodeGen.inline(
                            InlineSupport.InlineTarget.create(ExpandKeywordStarargsNode.class, STATE_UPDATER.subUpdater(2, 2),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "expandKwargsNode", Node.class)));
            /**
             * Likewise shared, with its per-instance data in the
             * transformExceptionToNativeNodeFields array and in bits 4 to 10 of state.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_INIT_TRANSFORM_EXCEPTION_TO_NATIVE_NODE = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(
                            InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class, STATE_UPDATER.subUpdater(4, 7),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNodeFields", Object[].class)));
            /**
             * Compilation-final; it changes only after execute has invalidated compiled code and
             * moved to the interpreter.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;
            /**
             * This field and the other plain child fields stay null until the first three-argument
             * call reaches executeAndSpecialize.
             */
            @Node.Child private ExecutePositionalStarargsNode posStarargsNode;
            /**
             * Accessed only through the inlined expansion node's reference field.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node expandKwargsNode;
            @Node.Child private CallVarargsMethodNode callNode;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode;
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] transformExceptionToNativeNodeFields;
            @Node.Child private GilNode gil;

            protected Cached(Object receiverValue) {
                super(receiverValue);
            }

            /**
             * The combined test on 0b11 skips both routine checks while nothing is active yet. The
             * init branch needs bit 0, all four children and three arguments. The error branch
             * needs bit 1 and any other count. A call whose count matches no active routine, such
             * as three arguments when only bit 1 is set, drops to the interpreter and specializes
             * again.
             */
            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.InitWrapper receiverCast = (PyProcsWrapper.InitWrapper) receiverValue;
                int state_ = state;
                if ((state_ & 0b11) != 0 /* is-active init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) || error(InitWrapper, Object[]) */) {
                    if ((state_ & 0b1) != 0 /* is-active init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                        ExecutePositionalStarargsNode posStarargsNodeCache = this.posStarargsNode;
                        if (posStarargsNodeCache != null) {
                            CallVarargsMethodNode callNodeCache = this.callNode;
                            if (callNodeCache != null) {
                                CApiTransitions.NativeToPythonNode toJavaNodeCache = this.toJavaNode;
                                if (toJavaNodeCache != null) {
                                    GilNode gilCache = this.gil;
                                    if (gilCache != null && args.length == 3) {
                                        // The inlined helpers find their state through this node,
                                        // so it must be the node that owns those fields.
                                        Node inliningTarget = this;
                                        return PyProcsWrapper.InitWrapper.Execute.init(receiverCast, args, inliningTarget, posStarargsNodeCache, INLINED_INIT_EXPAND_KWARGS_NODE, callNodeCache,
                                                        toJavaNodeCache, INLINED_INIT_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gilCache);
                                    }
                                }
                            }
                        }
                    }
                    // Error takes no helper nodes, so only its bit and the argument count are
                    // checked.
                    if ((state_ & 0b10) != 0 /* is-active error(InitWrapper, Object[]) */ && args.length != 3) {
                        return PyProcsWrapper.InitWrapper.Execute.error(receiverCast, args);
                    }
                }
                // The state is about to change, so compiled code built on the old state is
                // discarded first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverCast, args);
            }

            /**
             * Adds the routine that matches this call's argument count and keeps any bit that is
             * already set, so a node can end up with both routines. Each init child is created
             * with insert, so it is adopted into this tree. The store-store fence is needed before
             * each field store, so the node is fully built before the field that points to it
             * becomes visible. Bit 0 is set only after all four children are stored.
             */
            private int executeAndSpecialize(PyProcsWrapper.InitWrapper receiverCast, Object[] args) throws ArityException {
                int state_ = state;
                Node inliningTarget = null;
                if (args.length == 3) {
                    inliningTarget = this;
                    ExecutePositionalStarargsNode posStarargsNodeCache = this.insert((ExecutePositionalStarargsNode.create()));
                    Objects.requireNonNull(posStarargsNodeCache, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. "
                                    + "The cache initializer must never return a default value for this cache. "
                                    + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.posStarargsNode = posStarargsNodeCache;
                    CallVarargsMethodNode callNodeCache = this.insert((CallVarargsMethodNode.create()));
                    Objects.requireNonNull(callNodeCache, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. "
                                    + "The cache initializer must never return a default value for this cache. "
                                    + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callNode = callNodeCache;
                    CApiTransitions.NativeToPythonNode toJavaNodeCache = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    Objects.requireNonNull(toJavaNodeCache, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. "
                                    + "The cache initializer must never return a default value for this cache. "
                                    + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.toJavaNode = toJavaNodeCache;
                    GilNode gilCache = this.insert((GilNode.create()));
                    Objects.requireNonNull(gilCache, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. "
                                    + "The cache initializer must never return a default value for this cache. "
                                    + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.gil = gilCache;
                    // Example: a node whose first call had two arguments holds 0b10, and a later
                    // three-argument call here makes it 0b11.
                    state_ = state_ | 0b1 /* add-active init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                    state = state_;
                    return PyProcsWrapper.InitWrapper.Execute.init(receiverCast, args, inliningTarget, posStarargsNodeCache, INLINED_INIT_EXPAND_KWARGS_NODE, callNodeCache, toJavaNodeCache,
                                    INLINED_INIT_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gilCache);
                } else if (args.length != 3) {
                    // Error needs no children, so setting bit 1 is enough before the call.
                    state_ = state_ | 0b10 /* add-active error(InitWrapper, Object[]) */;
                    state = state_;
                    return PyProcsWrapper.InitWrapper.Execute.error(receiverCast, args);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiverCast, args});
                }
            }

            /**
             * ANDs the two routine bits with state minus one, which clears the lowest set bit, to
             * test whether more than one routine is active. 0b00 gives UNINITIALIZED. 0b01 and
             * 0b10 give 0, which is MONOMORPHIC. 0b11 gives 0b11 & 0b10 = 0b10, which is
             * POLYMORPHIC. The higher helper bits are masked away.
             */
            @Override
            public NodeCost getCost() {
                int state_ = state;
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & 0b11 & state_ - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }
    static {
        // Runs at class initialization and registers one exports instance for the init wrapper
        // class.
        LibraryExport.register(PyProcsWrapper.InitWrapper.class, new InteropLibraryExports());
    }
}
