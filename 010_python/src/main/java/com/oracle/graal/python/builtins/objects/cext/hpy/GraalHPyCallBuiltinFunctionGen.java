/*
 * Makes GraalHPyCallBuiltinFunction objects executable through InteropLibrary by registering an
 * export that supplies two library variants. The Cached variant builds its six helper nodes on the
 * first execute, under the library lock, and reuses them on every later call. The Uncached variant
 * keeps no state and passes uncached helper instances on each call. Both variants end in
 * GraalHPyCallBuiltinFunction.Execute.execute with the same helper roles, so they differ only in
 * how the helpers are obtained.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.common.CExtToNativeNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class)
@SuppressWarnings("unused")
final class GraalHPyCallBuiltinFunctionGen {

    static {
        // Registration happens in the static initializer, so the export is bound to the receiver
        // class when this holder class initializes; the private constructor below keeps the holder
        // from being instantiated.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class, new InteropLibraryExports());
    }

    private GraalHPyCallBuiltinFunctionGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument marks this as a non-default export, so it applies only to
            // receivers of the named class.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyCallBuiltinFunction;
            // A new Uncached is returned per request; it has no fields, so every instance behaves
            // the same.
            InteropLibrary uncachedExports_ = new Uncached();
            return uncachedExports_;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyCallBuiltinFunction;
            // A fresh Cached starts with state 0 and no helpers; its first execute fills them in.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Holds the helper nodes once specialized; it is null until executeAndSpecialize
             * publishes it.
             */
            @Child private ExecuteData executeCache;
            /**
             * Bit 0 is set once executeCache is filled. Compiled code treats this value as
             * constant, so changing it requires the invalidation done before specializing.
             */
            @CompilerDirectives.CompilationFinal private volatile int state;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // The assert rejects receivers of this class that also use dynamic dispatch,
                // because this export is chosen statically by class.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyCallBuiltinFunction) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyCallBuiltinFunction;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyCallBuiltinFunction) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... argumentsLocalValue) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyCallBuiltinFunction receiver = (GraalHPyContextFunctions.GraalHPyCallBuiltinFunction) receiverValue;
                // State is read once into a local so the check and the cache read use one
                // snapshot; the fast path needs both a nonzero state and a non-null cache.
                int state = this.state;
                if (state != 0) {
                    ExecuteData s0_ = executeCache;
                    if (s0_ != null) {
                        {
                            return GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.Execute.execute(receiver, argumentsLocalValue, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.readAttributeFromObjectNode_, s0_.lib_, s0_.toNativeNode_, s0_.transformExceptionToNativeNode_);
                        }
                    }
                }
                // Deoptimizes any compiled code that assumed the uninitialized state, so it is
                // recompiled once the cache is filled.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, argumentsLocalValue);
            }

            /**
             * Builds the helpers under the lock, publishes them, and runs the call. hasLock plus
             * finally releases the lock if creating a helper throws, while the normal path unlocks
             * before the call so the lock is not held during it.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction receiver, Object[] argumentsLocalValue) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state;
                try {
                    // Inserting ExecuteData first, then each helper into it, adopts all six
                    // helpers into this node's tree.
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.readAttributeFromObjectNode_ = s0_.insertAccessor(ReadAttributeFromObjectNode.create());
                    // A dispatched PythonObjectLibrary with limit 1 specializes for one receiver
                    // kind before dispatching generically.
                    s0_.lib_ = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    // This helper is built from the receiver seen first, and later calls reuse it
                    // whatever receiver they pass.
                    s0_.toNativeNode_ = s0_.insertAccessor(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.Execute.createToNativeNode(receiver));
                    s0_.transformExceptionToNativeNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // The cache is assigned before the state bit is set, so a reader that sees
                    // state 1 also finds the filled cache.
                    this.executeCache = s0_;
                    this.state = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.Execute.execute(receiver, argumentsLocalValue, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.readAttributeFromObjectNode_, s0_.lib_, s0_.toNativeNode_, s0_.transformExceptionToNativeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only one specialization exists, so cost goes from UNINITIALIZED straight to
             * MONOMORPHIC after the first execute.
             */
            @Override
            public final NodeCost getCost() {
                int state = this.state;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child ReadAttributeFromObjectNode readAttributeFromObjectNode_;
                @Child PythonObjectLibrary lib_;
                @Child CExtToNativeNode toNativeNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public final NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyCallBuiltinFunction) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyCallBuiltinFunction;
            }

            @Override
            public final boolean isAdoptable() {
                return false;
            }

            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the GraalHPyContextFunction supertype rather than the concrete class;
                // accepts has already limited receivers to GraalHPyCallBuiltinFunction.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @SuppressWarnings("static-method")
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiverValue, Object... argumentsLocalValue) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyCallBuiltinFunction receiver = (GraalHPyContextFunctions.GraalHPyCallBuiltinFunction) receiverValue;
                // Every call passes the uncached helper instances, and the to-native helper is
                // looked up for this particular receiver each time.
                return GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.Execute.execute(receiver, argumentsLocalValue, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), ReadAttributeFromObjectNode.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), GraalHPyContextFunctions.GraalHPyCallBuiltinFunction.Execute.getUncachedToNativeNode(receiver), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }

        }

    }

    /**
     * Used only by the accepts assertions to confirm that receivers do not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Resolved once and used for both the dispatched cached helper and the uncached one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);
}
