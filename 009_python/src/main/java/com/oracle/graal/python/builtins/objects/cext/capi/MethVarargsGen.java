/*
 * Makes MethVarargs receivers executable through InteropLibrary, forwarding isExecutable and
 * execute to the receiver with the helper nodes it needs. A class initializer registers the
 * export. The export yields either a Cached library, which creates its five helper nodes on the
 * first execute and reuses them afterwards, or an Uncached library, which passes shared uncached
 * helpers each time. The cached fast path runs only after the slow path has installed every helper
 * and set the single state bit. There is no inlined helper here, so the whole state word serves as
 * the ready flag.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.PExecuteNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.ManagedMethodWrappers.MethVarargs;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.NativeToPythonNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNewRefNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds only the static registration and cannot be instantiated.
 */
@GeneratedBy(MethVarargs.class)
final class MethVarargsGen {
    static {
        // Registration happens when this class is initialized, before any library for a
        // MethVarargs receiver is requested.
        LibraryExport.register(MethVarargs.class, new InteropLibraryExports());
    }

    private MethVarargsGen() {
    }

    @GeneratedBy(MethVarargs.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, MethVarargs.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Assertion only; a receiver of another type would fail later at the cast in the
            // library methods.
            assert receiverValue instanceof MethVarargs;
            InteropLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof MethVarargs;
            return new Cached(receiverValue);
        }

        @GeneratedBy(MethVarargs.class)
        private static final class Cached extends MethodWrapperGen.InteropLibraryExports.Cached {

            /**
             * Zero until executeAndSpecialize has stored all five children; afterwards only bit 0
             * is set. Compilation-final, so writes to it must be preceded by invalidation.
             */
            @CompilationFinal private int state_0_;
            @Child private NativeToPythonNode toJavaNode_;
            @Child private PythonToNativeNewRefNode toSulongNode_;
            @Child private PExecuteNode executeNode_;
            @Child private TransformExceptionToNativeNode transformExceptionToNativeNode_;
            @Child private GilNode gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Pure delegation; it works before or after specialization.
                return ((MethVarargs) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                MethVarargs arg0Value = (MethVarargs) arg0Value_;
                int state_0 = state_0_;
                // Compares the whole word with zero, since no other bits are used in this class.
                // The following null checks route any missing child to the slow path.
                if (state_0 != 0) {
                    NativeToPythonNode toJavaNode__ = toJavaNode_;
                    if (toJavaNode__ != null) {
                        PythonToNativeNewRefNode toSulongNode__ = toSulongNode_;
                        if (toSulongNode__ != null) {
                            PExecuteNode executeNode__ = executeNode_;
                            if (executeNode__ != null) {
                                TransformExceptionToNativeNode transformExceptionToNativeNode__ = transformExceptionToNativeNode_;
                                if (transformExceptionToNativeNode__ != null) {
                                    GilNode gil__ = gil_;
                                    if (gil__ != null) {
                                        // Unlike the keyword variant, passes no inlining target,
                                        // and uses a single PExecuteNode in place of separate call
                                        // and star-argument helpers.
                                        return arg0Value.execute(arg1Value, toJavaNode__, toSulongNode__, executeNode__, transformExceptionToNativeNode__, gil__);
                                    }
                                }
                            }
                        }
                    }
                }
                // Invalidates compiled code before the slow path rewrites the compilation-final
                // state and children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Adopts each new helper with insert, rejects a null result, fences, and only then
             * stores it into its field. Running it again replaces the children with new instances.
             */
            private Object executeAndSpecialize(MethVarargs arg0Value, Object[] arg1Value) throws ArityException {
                int state_0 = state_0_;
                NativeToPythonNode toJavaNode__ = insert((NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(MethVarargs, Object[], NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders construction and adoption before publication, so concurrent readers of
                // the field see a complete node.
                VarHandle.storeStoreFence();
                toJavaNode_ = toJavaNode__;
                PythonToNativeNewRefNode toSulongNode__ = insert((PythonToNativeNewRefNodeGen.create()));
                Objects.requireNonNull(toSulongNode__, "Specialization 'execute(MethVarargs, Object[], NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'toSulongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                toSulongNode_ = toSulongNode__;
                PExecuteNode executeNode__ = insert((PExecuteNodeGen.create()));
                Objects.requireNonNull(executeNode__, "Specialization 'execute(MethVarargs, Object[], NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                executeNode_ = executeNode__;
                TransformExceptionToNativeNode transformExceptionToNativeNode__ = insert((TransformExceptionToNativeNodeGen.create()));
                Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(MethVarargs, Object[], NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                GilNode gil__ = insert((GilNode.create()));
                Objects.requireNonNull(gil__, "Specialization 'execute(MethVarargs, Object[], NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                // The state is set after every child store, so a reader that sees a non-zero state
                // finds all children non-null.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                // Calls with the freshly created locals, and so does not depend on re-reading the
                // fields.
                return arg0Value.execute(arg1Value, toJavaNode__, toSulongNode__, executeNode__, transformExceptionToNativeNode__, gil__);
            }

            @Override
            public NodeCost getCost() {
                // Only two levels are reported: uninitialized while the state is zero, otherwise
                // monomorphic.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        @GeneratedBy(MethVarargs.class)
        @DenyReplace
        private static final class Uncached extends MethodWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                // Behind a boundary so partial evaluation does not inline the inherited receiver
                // check.
                return super.accepts(receiverValue);
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((MethVarargs) receiverValue).isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                MethVarargs arg0Value = (MethVarargs) arg0Value_;
                // Supplies uncached singletons for all five helpers on every call, so nothing is
                // created or stored here.
                return arg0Value.execute(arg1Value, NativeToPythonNodeGen.getUncached(), PythonToNativeNewRefNodeGen.getUncached(), PExecuteNode.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }

        }

    }

}
