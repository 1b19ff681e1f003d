/*
 * Connects PyProcsWrapper.InquiryWrapper to the Truffle InteropLibrary, so that an interop execute
 * on such a wrapper runs the wrapper's own execute method with the helper nodes it needs. The
 * static initializer registers an export whose factory returns one of two libraries. A Cached
 * library builds its CallUnaryMethodNode, NativeToPythonNode and GilNode children on first use and
 * records that in bit 0 of state_0_. An Uncached library passes the uncached forms of the same
 * helpers on every call. The TransformExceptionToNativeNode is inlined: it keeps its state in bits
 * 1 to 7 of the same int and its references in one array field, so it needs no child node of its
 * own.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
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

@GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
final class InquiryWrapperGen {

    static {
        // Runs when the JVM initializes this class; from then on, InteropLibrary lookups for
        // InquiryWrapper receivers are served by the export below.
        LibraryExport.register(PyProcsWrapper.InquiryWrapper.class, new InteropLibraryExports());
    }

    private InquiryWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.InquiryWrapper.class, false, false, 0);
        }

        /**
         * Returns a library that holds no per-call-site state; only the assertion checks that the
         * receiver is an InquiryWrapper.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.InquiryWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Each call returns a new Cached instance, so the lazily created children and state bits
         * belong to that one call site.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.InquiryWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Field handle on state_0_, from which each inlined node is given its own slice of
             * bits.
             */
            private static final InlineSupport.StateField STATE_0_Cached_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static instance serves every Cached object: it stores nothing itself and reads
             * and writes bits 1 through 7 (offset 1, length 7) of state_0_, plus the array
             * transformExceptionToNativeNode__field1_, of the node it is called with. This leaves
             * bit 0 free for the specialization flag.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(
                            CExtNodes.TransformExceptionToNativeNode.class,
                            Cached.STATE_0_Cached_ExecuteNode__UPDATER.subUpdater(1, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Bit 0 set means the children below exist. Because the field is compilation-final,
             * compiled code treats the value it read as a constant, and that code must be
             * invalidated when the value changes.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child private CallUnaryMethodNode executeNode_;
            @Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;
            @Child private GilNode gil_;

            protected Cached(Object delegate) {
                super(delegate);
            }

            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.InquiryWrapper receiverAsserted = (PyProcsWrapper.InquiryWrapper) receiver;
                int s0_ = this.state_0_;
                // The fast path requires bit 0 and a non-null value in every ordinary child; if
                // any check fails, the call falls through to specialization.
                if ((s0_ & 0b1) != 0 /* is-active execute(InquiryWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */  && this.executeNode_ != null && this.toJavaNode_ != null && this.gil_ != null) {
                    return receiverAsserted.execute(arguments, this, executeNode_, toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil_);
                }
                // Throws away compiled code that assumed the uninitialized state, so the next
                // compilation sees bit 0 set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverAsserted, arguments);
            }

            /**
             * Creates each child, adopts it into this node's tree with insert, and stores it; bit
             * 0 is set only after all three are stored. Example: the first call starts with
             * state_0_ == 0, ends with state_0_ == 1 and returns the wrapper's result, and later
             * calls take the fast path.
             */
            private Object executeAndSpecialize(PyProcsWrapper.InquiryWrapper receiverAsserted, Object[] arguments) throws ArityException {
                int s0_ = this.state_0_;
                Node nodeAsserted;
                nodeAsserted = this;
                CallUnaryMethodNode executeNode__ = super.insert((CallUnaryMethodNode.create()));
                executeNode__ = Objects.requireNonNull(executeNode__, "Specialization 'execute(InquiryWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence makes the fully built child visible before the field that publishes
                // it, for threads that read the field without locking.
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = super.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                toJavaNode__ = Objects.requireNonNull(toJavaNode__, "Specialization 'execute(InquiryWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                GilNode gil__ = super.insert((GilNode.create()));
                gil__ = Objects.requireNonNull(gil__, "Specialization 'execute(InquiryWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // Only bit 0 is added, so the bits 1 to 7 held by the inlined node are kept.
                s0_ = this.state_0_ = s0_ | 0b1 /* add-active execute(InquiryWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                // Passing this node as the inlining target makes the inlined exception node use
                // this instance's state and array fields.
                return receiverAsserted.execute(arguments, nodeAsserted, executeNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            /**
             * Reports UNINITIALIZED until the first execute sets bit 0 and MONOMORPHIC afterwards,
             * since there is only one specialization.
             */
            @Override
            public NodeCost getCost() {
                int s0_ = this.state_0_;
                if ((s0_ & 0b1) == 0 /* is-not-active execute(InquiryWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        /**
         * Holds no per-site state and cannot be replaced in the node tree; each call stays behind
         * a TruffleBoundary, so compiled callers do not inline it.
         */
        @GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object delegate) {
                super(delegate);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Performs the same receiver check as the superclass, but behind a compilation
                // boundary.
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.InquiryWrapper receiverAsserted = (PyProcsWrapper.InquiryWrapper) receiver;
                // Passes the uncached form of every helper, so nothing is kept between calls.
                return receiverAsserted.execute(arguments, this, CallUnaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }

        }

    }

}
