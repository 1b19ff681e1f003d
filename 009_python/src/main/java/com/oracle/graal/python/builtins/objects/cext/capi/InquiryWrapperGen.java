/*
 * Makes a PyProcsWrapper.InquiryWrapper callable through InteropLibrary by forwarding each call to
 * wrapper.execute. Four helper nodes go with each call: a unary method call node, a
 * native-to-Python conversion node, an exception-to-native transform node and a GIL node. This
 * class checks no argument count; args goes unchanged to wrapper.execute. The Cached export
 * creates the four children on its first call and then sets a single state bit, while the Uncached
 * export passes the getUncached instance of each helper every time.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
final class InquiryWrapperGen {
    static {
        // Runs once, on class initialization, registering this export for the InquiryWrapper
        // receiver class.
        LibraryExport.register(PyProcsWrapper.InquiryWrapper.class, new InteropLibraryExports());
    }

    private InquiryWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.InquiryWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.InquiryWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.InquiryWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {
            /**
             * Is 0 before the first call and 1 after specialization; compiled code may treat it as
             * constant, which is why it only changes after invalidation.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Node.Child private CallUnaryMethodNode executeNode_;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            @Node.Child private CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode_;
            @Node.Child private GilNode gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.InquiryWrapper wrapper = (PyProcsWrapper.InquiryWrapper) receiver;
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    CallUnaryMethodNode executeNode__ = this.executeNode_;
                    if (executeNode__ != null) {
                        CApiTransitions.NativeToPythonNode toJavaNode__ = this.toJavaNode_;
                        if (toJavaNode__ != null) {
                            CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.transformExceptionToNativeNode_;
                            if (transformExceptionToNativeNode__ != null) {
                                GilNode gil__ = this.gil_;
                                if (gil__ != null) {
                                    return wrapper.execute(args, executeNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
                                }
                            }
                        }
                    }
                }
                // Drops compiled code before the children and state are written, so no compiled
                // version keeps the old null fields as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Creates each helper, adopts it with insert, rejects a null result and fences before
             * the field write so readers on other threads see a fully built node. A second entry,
             * for example from a thread that saw a null child, inserts new nodes and overwrites
             * the fields.
             */
            private Object executeAndSpecialize(PyProcsWrapper.InquiryWrapper wrapper, Object[] args) throws ArityException {
                int state_0 = state_0_;
                CallUnaryMethodNode executeNode__ = (this.insert((CallUnaryMethodNode.create())));
                Objects.requireNonNull(executeNode__, "Specialization 'execute(InquiryWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = (this.insert(CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(InquiryWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = (this.insert((CExtNodesFactory.TransformExceptionToNativeNodeGen.create())));
                Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(InquiryWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                GilNode gil__ = (this.insert((GilNode.create())));
                Objects.requireNonNull(gil__, "Specialization 'execute(InquiryWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // The bit is set only after every child is stored, matching the order in which
                // execute reads them.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return wrapper.execute(args, executeNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
            }

            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        @GeneratedBy(PyProcsWrapper.InquiryWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {
            protected Uncached(Object receiver) {
                super(receiver);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... args) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.InquiryWrapper wrapper = (PyProcsWrapper.InquiryWrapper) receiver;
                return wrapper.execute(args, CallUnaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
