/*
 * Lets interop callers execute the hash-function wrapper: an execute message runs the wrapper's
 * own execute method with a fixed set of helper nodes. Two library forms exist. Uncached takes
 * each helper's uncached singleton on every call, behind a compilation boundary. Cached creates
 * the helpers on its first call, keeps them as child nodes and reuses them afterwards. In Cached,
 * a single int state word holds the specialization flag and also the bits of two inlined helpers.
 * The static block at the end registers the exports for the wrapper class, so InteropLibrary
 * lookups on such a receiver reach these classes.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.nodes.util.CastUnsignedToJavaLongHashNode;
import com.oracle.graal.python.nodes.util.CastUnsignedToJavaLongHashNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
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

@GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
final class HashfuncWrapperGen {

    private HashfuncWrapperGen() {
    }

    /**
     * Picks the library form for a receiver: createUncached for slow-path use and createCached for
     * a node that specializes in place. Both only assert the receiver type.
     */
    @GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
    @SuppressWarnings("javadoc")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.HashfuncWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PyProcsWrapper.HashfuncWrapper;
            InteropLibrary $lib = new Uncached(receiverValue);
            return $lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PyProcsWrapper.HashfuncWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Stateless form that cannot be replaced in a node tree. It therefore holds no child nodes
         * and passes uncached helper instances on each call instead.
         */
        @GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
        @DenyReplace
        @SuppressWarnings("unused")
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiverValue) {
                super(receiverValue);
            }

            /**
             * Delegates to the parent's check; the boundary keeps this slow path out of compiled
             * code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                return super.accepts(receiverValue);
            }

            /**
             * Fetches every helper's uncached instance on each call and passes this object as the
             * node context. The wrapper thus runs the same logic as the cached path, without any
             * specialization state.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            @SuppressWarnings("static-method")
            public Object execute(Object receiverValue, Object... args) throws ArityException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.HashfuncWrapper receiverCast = (PyProcsWrapper.HashfuncWrapper) receiverValue;
                return receiverCast.execute(args, this, CallUnaryMethodNode.getUncached(), CastUnsignedToJavaLongHashNodeGen.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(),
                                CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached(), PRaiseNode.getUncached());
            }

        }

        /**
         * Specializing form: its helper nodes are created once, then reused as children. The state
         * field records whether that has happened.
         */
        @GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Hands slices of the state field to the inlined helpers: bit 0 is the specialization
             * flag, bits 1 to 9 belong to the cast node (offset 1, length 9) and bits 10 to 16 to
             * the exception transformer (offset 10, length 7). The slices must not overlap.
             */
            private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state");
            /**
             * Static, so shared by every Cached instance. It keeps its data in the state bits and
             * in the castNode field of whichever node is passed as inlining target, which is why
             * execute passes this.
             */
            private static final CastUnsignedToJavaLongHashNode INLINED_CAST_NODE = CastUnsignedToJavaLongHashNodeGen.inline(InlineSupport.InlineTarget.create(CastUnsignedToJavaLongHashNode.class,
                            STATE_UPDATER.subUpdater(1, 9), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castNode", Node.class)));
            /**
             * Likewise shared; its per-instance data lives in the
             * transformExceptionToNativeNodeFields array and in bits 10 to 16 of state.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(
                            InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class, STATE_UPDATER.subUpdater(10, 7),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNodeFields", Object[].class)));
            /**
             * Compilation-final, so compiled code treats the value as a constant. Changes happen
             * only after execute has left compiled code and invalidated it.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;
            /**
             * This field and the other plain child fields stay null until executeAndSpecialize
             * fills them, and the fast path checks each one before use.
             */
            @Node.Child private CallUnaryMethodNode executeNode;
            /**
             * Read and written only through the inlined cast node's reference field, not directly
             * by this class.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node castNode;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode;
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] transformExceptionToNativeNodeFields;
            @Node.Child private GilNode gil;
            @Node.Child private PRaiseNode raiseNode;

            protected Cached(Object receiverValue) {
                super(receiverValue);
            }

            /**
             * The fast path needs bit 0 set and all four child caches non-null; the null checks
             * keep a partly published set of children from being used. On any miss it drops to the
             * interpreter and specializes.
             */
            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.HashfuncWrapper receiverCast = (PyProcsWrapper.HashfuncWrapper) receiverValue;
                int state_ = state;
                if ((state_ & 0b1) != 0 /* is-active execute(HashfuncWrapper, Object[], Node, CallUnaryMethodNode, CastUnsignedToJavaLongHashNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode, PRaiseNode) */) {
                    CallUnaryMethodNode executeNodeCache = this.executeNode;
                    if (executeNodeCache != null) {
                        CApiTransitions.NativeToPythonNode toJavaNodeCache = this.toJavaNode;
                        if (toJavaNodeCache != null) {
                            GilNode gilCache = this.gil;
                            if (gilCache != null) {
                                PRaiseNode raiseNodeCache = this.raiseNode;
                                if (raiseNodeCache != null) {
                                    // The inlined helpers locate their state through this node, so
                                    // it must be the node that owns the state and reference
                                    // fields.
                                    Node inliningTarget = this;
                                    return receiverCast.execute(args, inliningTarget, executeNodeCache, INLINED_CAST_NODE, toJavaNodeCache, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gilCache, raiseNodeCache);
                                }
                            }
                        }
                    }
                }
                // The node is about to change its state, so compiled code built on the old state
                // is discarded first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverCast, args);
            }

            /**
             * Each child is created with insert, so it is adopted into this tree, and is then
             * published. The store-store fence makes the new node fully built before the field
             * that points to it becomes visible. Objects.requireNonNull throws with the given
             * message if a factory returns null. Bit 0 is set only after all four children are
             * stored, and the first call is then served with the fresh nodes.
             */
            private long executeAndSpecialize(PyProcsWrapper.HashfuncWrapper receiverCast, Object[] args) throws ArityException {
                int state_ = state;
                Node inliningTarget = null;
                inliningTarget = this;
                CallUnaryMethodNode executeNodeCache = this.insert((CallUnaryMethodNode.create()));
                Objects.requireNonNull(executeNodeCache, "Specialization 'execute(HashfuncWrapper, Object[], Node, CallUnaryMethodNode, CastUnsignedToJavaLongHashNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode, PRaiseNode)' cache 'executeNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode = executeNodeCache;
                CApiTransitions.NativeToPythonNode toJavaNodeCache = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNodeCache, "Specialization 'execute(HashfuncWrapper, Object[], Node, CallUnaryMethodNode, CastUnsignedToJavaLongHashNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode, PRaiseNode)' cache 'toJavaNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode = toJavaNodeCache;
                GilNode gilCache = this.insert((GilNode.create()));
                Objects.requireNonNull(gilCache, "Specialization 'execute(HashfuncWrapper, Object[], Node, CallUnaryMethodNode, CastUnsignedToJavaLongHashNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode, PRaiseNode)' cache 'gil' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil = gilCache;
                PRaiseNode raiseNodeCache = this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNodeCache, "Specialization 'execute(HashfuncWrapper, Object[], Node, CallUnaryMethodNode, CastUnsignedToJavaLongHashNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. "
                                + "The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode = raiseNodeCache;
                // Or-ing keeps the inlined helpers' bits above bit 0; for example, a state of
                // 0b100 becomes 0b101.
                state_ = state_ | 0b1 /* add-active execute(HashfuncWrapper, Object[], Node, CallUnaryMethodNode, CastUnsignedToJavaLongHashNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode, PRaiseNode) */;
                state = state_;
                return receiverCast.execute(args, inliningTarget, executeNodeCache, INLINED_CAST_NODE, toJavaNodeCache, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gilCache, raiseNodeCache);
            }

            /**
             * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards. The helper bits
             * above bit 0 are masked out, so they never affect the result.
             */
            @Override
            public NodeCost getCost() {
                int state_ = state;
                if ((state_ & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }
    static {
        // Runs at class initialization and registers one exports instance for the wrapper class.
        LibraryExport.register(PyProcsWrapper.HashfuncWrapper.class, new InteropLibraryExports());
    }
}
