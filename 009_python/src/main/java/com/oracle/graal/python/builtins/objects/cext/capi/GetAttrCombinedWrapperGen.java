/*
 * Exposes GetAttrCombinedWrapper objects to the Truffle interop protocol by implementing
 * InteropLibrary.execute for them. A static initializer registers an export that creates either a
 * Cached node or an Uncached instance. The Cached node builds its helper children on first use,
 * while the Uncached instance passes uncached helpers on each call. There is a single case: every
 * call, whatever its number of arguments, goes to wrapper.execute with the argument array, an
 * inlining target node and the helpers. The cached node shares its int state_0_ between its own
 * active flag in bit 0 and an inlined builtin-object profile that keeps its data in the bits above
 * it.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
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

@GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
final class GetAttrCombinedWrapperGen {

    static {
        // Runs once, when the class is initialized; it ties the wrapper class to this export so
        // that library lookups for such receivers can reach the Cached and Uncached
        // implementations below.
        LibraryExport.register(PyProcsWrapper.GetAttrCombinedWrapper.class, new InteropLibraryExports());
    }

    private GetAttrCombinedWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
    @SuppressWarnings("unused")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.GetAttrCombinedWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrCombinedWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrCombinedWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Gives field access to state_0_ by name through this class's lookup. The inlined
             * profile uses it to read and write its own slice of that field on each Cached
             * instance it is handed.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            // the error profile is inlined into bits 1..20 of state_0_ and the errorProfile__field1_ child
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_ERROR_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class,
                    Cached.STATE_0_ExecuteNode__UPDATER.subUpdater(1, 20),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "errorProfile__field1_", Node.class)));
            /**
             * Helper children; they stay null until executeAndSpecialize inserts them.
             */
            @Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
            @Child private CallBinaryMethodNode executeNode_;
            @Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            /**
             * Holds the node part of the inlined profile. It is reached through the ReferenceField
             * built for INLINED_ERROR_PROFILE_, not through direct assignments in this class.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node errorProfile__field1_;
            @Child private CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode_;
            @Child private GilNode gil_;
            /**
             * Because the profile shares this word, every update here ORs into the current value
             * instead of overwriting it, and every case test masks out bit 0 alone.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrCombinedWrapper wrapper = (PyProcsWrapper.GetAttrCombinedWrapper) receiver;
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0 /* is-active execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode) */) {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.toNativeNode_;
                    if (toNativeNode__ != null) {
                        CallBinaryMethodNode executeNode__ = this.executeNode_;
                        if (executeNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.toJavaNode_;
                            if (toJavaNode__ != null) {
                                // The profile is a static shared object, not a child, so it is
                                // never null and needs no check. Its per-site data is found
                                // through the node passed along with it.
                                BuiltinClassProfiles.IsBuiltinObjectProfile errorProfile__field1__ = INLINED_ERROR_PROFILE_;
                                {
                                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.transformExceptionToNativeNode_;
                                    if (transformExceptionToNativeNode__ != null) {
                                        GilNode gil__ = this.gil_;
                                        if (gil__ != null) {
                                            return wrapper.execute(args, this, toNativeNode__, executeNode__, toJavaNode__, errorProfile__field1__, transformExceptionToNativeNode__, gil__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on the first call, or when a helper reads null. Compiled code is
                // invalidated first, because state_0_ and the children are compilation-final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Sets up the single case unconditionally. It inserts each helper and publishes it
             * after a storeStoreFence, so that other threads never see a half-built node, then
             * sets bit 0 and runs the call.
             */
            private Object executeAndSpecialize(PyProcsWrapper.GetAttrCombinedWrapper wrapper, Object[] args) throws ArityException {
                int state_0 = this.state_0_;
                Node inliningTarget = null;
                // The inlining target is this node, the same one the fast path passes, so the
                // profile works on the same state_0_ bits on both paths.
                inliningTarget = this;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = (CApiTransitions.PythonToNativeNewRefNode) insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                toNativeNode__ = Objects.requireNonNull(toNativeNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toNativeNode_ = toNativeNode__;
                CallBinaryMethodNode executeNode__ = (CallBinaryMethodNode) insert((CallBinaryMethodNode.create()));
                executeNode__ = Objects.requireNonNull(executeNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = (CApiTransitions.NativeToPythonNode) insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                toJavaNode__ = Objects.requireNonNull(toJavaNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = (CExtNodes.TransformExceptionToNativeNode) insert((CExtNodesFactory.TransformExceptionToNativeNodeGen.create()));
                transformExceptionToNativeNode__ = Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                GilNode gil__ = (GilNode) insert((GilNode.create()));
                gil__ = Objects.requireNonNull(gil__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // Bit 0 is set only after all five helper fields are stored, and the OR keeps any
                // profile bits already in the word.
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode) */;
                return wrapper.execute(args, inliningTarget, toNativeNode__, executeNode__, toJavaNode__, INLINED_ERROR_PROFILE_, transformExceptionToNativeNode__, gil__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... args) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.GetAttrCombinedWrapper wrapper = (PyProcsWrapper.GetAttrCombinedWrapper) receiver;
                return wrapper.execute(args, this, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), BuiltinClassProfiles.IsBuiltinObjectProfile.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
