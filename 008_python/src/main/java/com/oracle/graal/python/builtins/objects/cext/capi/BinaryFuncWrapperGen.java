/*
 * Lets interop execute messages sent to a PyProcsWrapper.BinaryFuncWrapper reach wrapper.execute,
 * together with the helper nodes that call needs. A static initializer registers the export. The
 * export hands out either a Cached library or an Uncached library. The Cached library creates and
 * adopts the conversion, call and GIL nodes on its first execute and reuses them afterwards. The
 * Uncached library passes the shared uncached instances of the same nodes on every call. Both
 * paths end in the same wrapper.execute call, so argument handling and error translation happen
 * there rather than here.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.NativeToPythonNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNewRefNodeGen;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.BinaryFuncWrapper.class)
@SuppressWarnings("javadoc")
final class BinaryFuncWrapperGen {

    private BinaryFuncWrapperGen() {
    }

    static {
        // Runs once, when the class is initialized, and ties BinaryFuncWrapper to this export so
        // that library lookups for that receiver class resolve to the Cached and Uncached classes
        // below.
        LibraryExport.register(PyProcsWrapper.BinaryFuncWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.BinaryFuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Names InteropLibrary as the exported library and BinaryFuncWrapper as the only
            // receiver class this export serves.
            super(InteropLibrary.class, PyProcsWrapper.BinaryFuncWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.BinaryFuncWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.BinaryFuncWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.BinaryFuncWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Gives field-handle access to state_0_ so that the inlined exception-transform node
             * can keep its own state bits inside the same int.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static instance is shared by every Cached object. It reads and writes state in
             * whichever Node is passed as inliningTarget, which is why callers pass this.
             * subUpdater(1, 7) hands it the 7 bits starting at bit 1, that is bits 1 to 7, so bit
             * 0 stays free for the specialization flag.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(
                            com.oracle.truffle.api.dsl.InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class,
                            new com.oracle.truffle.api.dsl.InlineSupport.InlinableField[]{STATE_0_ExecuteNode__UPDATER.subUpdater(1, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "transformExceptionToNativeNode__field1_", Object[].class)}));

            /**
             * Bit 0 set means the four child nodes below have been created and stored. Bits 1 to 7
             * belong to the inlined exception-transform node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Each child is null until executeAndSpecialize inserts it, and it is never cleared
             * after that.
             */
            @Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
            @Child private CallBinaryMethodNode executeNode_;
            @Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            /**
             * Backing storage for the inlined exception-transform node, reached only through the
             * ReferenceField built above, never read directly in this class.
             */
            @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;
            @Child private GilNode gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... arg1) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver): "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.BinaryFuncWrapper wrapper = ((PyProcsWrapper.BinaryFuncWrapper) receiver);
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active ExecuteNode(PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.toNativeNode_;
                    if (toNativeNode__ != null) {
                        CallBinaryMethodNode executeNode__ = this.executeNode_;
                        if (executeNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.toJavaNode_;
                            if (toJavaNode__ != null) {
                                GilNode gil__ = this.gil_;
                                if (gil__ != null) {
                                    // The inlined node keeps its state in this object's fields, so
                                    // this node has to be the inlining target.
                                    Node inliningTarget__ = this;
                                    return wrapper.execute(arg1, inliningTarget__, toNativeNode__, executeNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                                }
                            }
                        }
                    }
                }
                // state_0_ and the child fields are compilation-final, so any compiled code is
                // invalidated before the slow path changes them.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, arg1);
            }

            /**
             * Creates each of the four nodes, adopts it with insert, rejects null, and publishes
             * it. The flag bit is set only after all four are stored, so the fast path never sees
             * a partly filled node set. Unlike execute, it declares only ArityException.
             */
            private Object executeAndSpecialize(PyProcsWrapper.BinaryFuncWrapper wrapper, Object[] arg1) throws ArityException {
                int state_0 = state_0_;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = null;
                CallBinaryMethodNode executeNode__ = null;
                CApiTransitions.NativeToPythonNode toJavaNode__ = null;
                GilNode gil__ = null;
                Node inliningTarget__ = null;
                toNativeNode__ = insert(CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                Objects.requireNonNull(toNativeNode__, "Specialization 'execute(BinaryFuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the node's construction before the field store, so another
                // thread that reads a non-null field sees a fully built node.
                VarHandle.storeStoreFence();
                this.toNativeNode_ = toNativeNode__;
                executeNode__ = insert((CallBinaryMethodNode.create()));
                Objects.requireNonNull(executeNode__, "Specialization 'execute(BinaryFuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                inliningTarget__ = this;
                toJavaNode__ = insert(CApiTransitionsFactory.NativeToPythonNodeGen.create());
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(BinaryFuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                gil__ = insert((GilNode.create()));
                Objects.requireNonNull(gil__, "Specialization 'execute(BinaryFuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // The bit is set last, after all four child stores, which is what lets the fast
                // path trust the bit together with its null checks.
                state_0 = state_0 | 0b1 /* add-active ExecuteNode(PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                state_0_ = state_0;
                return wrapper.execute(arg1, inliningTarget__, toNativeNode__, executeNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not ExecuteNode(PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        @GeneratedBy(PyProcsWrapper.BinaryFuncWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... arg1) throws ArityException {
                assert accepts(receiver): "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.BinaryFuncWrapper wrapper = ((PyProcsWrapper.BinaryFuncWrapper) receiver);
                return wrapper.execute(arg1, this, PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), NativeToPythonNodeGen.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
