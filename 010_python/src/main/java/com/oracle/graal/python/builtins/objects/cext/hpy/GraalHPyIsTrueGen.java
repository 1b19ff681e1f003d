/*
 * Makes GraalHPyContextFunctions.GraalHPyIsTrue objects callable through the InteropLibrary
 * protocol by registering an export for that receiver class during class initialization. The
 * export provides a Cached library that builds its helpers on the first execute: a context node, a
 * handle-to-object node and a PythonObjectLibrary, all kept in one child node. It also provides an
 * Uncached library that passes the shared uncached forms of those three helpers each time. Either
 * way the call lands in GraalHPyIsTrue.execute with the argument array and the three helpers, and
 * isExecutable is forwarded to the receiver.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyIsTrue.class)
final class GraalHPyIsTrueGen {

    /**
     * The dynamic-dispatch factory only serves the accepts assertions; the PythonObjectLibrary
     * factory feeds both the dispatched cached library and the uncached one.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Without this registration, running at class initialization, the library lookup would not
        // map GraalHPyIsTrue receivers to these implementations.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyIsTrue.class, new GraalHPyIsTrueGen.InteropLibraryExports());
    }

    /**
     * Static holder only; no instances are created.
     */
    private GraalHPyIsTrueGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsTrue.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // false declares an export bound to GraalHPyIsTrue, not a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyIsTrue.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsTrue;
            GraalHPyIsTrueGen.InteropLibraryExports.Uncached uncached = new GraalHPyIsTrueGen.InteropLibraryExports.Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsTrue;
            return new GraalHPyIsTrueGen.InteropLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsTrue.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0b1 records that the helpers exist. It is compilation-final for constant folding
             * and volatile because it is read on the lock-free fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            /**
             * Holds the helpers; it is null until the first execute and is only read after bit 0b1
             * is seen.
             */
            @Node.Child private ExecuteData executeCache_;

            Cached() {
            }

            @SuppressWarnings("ContractConditionViolation")
            @Override
            public boolean accepts(Object receiver_) {
                // Assertion-only check that the receiver does not also rely on dynamic dispatch.
                // The returned result is a class test that rejects null and other types.
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsTrue) || ((DynamicDispatchLibrary) (Object) GraalHPyIsTrueGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsTrue;
            }

            @SuppressWarnings("ContractConditionViolation")
            @Override
            public boolean isExecutable(Object receiver_) {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Verifies, when assertions are on, that this cached library sits in a node tree
                // as required.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyIsTrue) receiver_).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyIsTrue typedReceiver = (GraalHPyContextFunctions.GraalHPyIsTrue) receiver_;
                int stateLocal = stateBits;
                // When already specialized, the cached helpers go straight to the receiver without
                // taking the lock.
                if ((stateLocal & 0b1) != 0) {
                    GraalHPyIsTrueGen.InteropLibraryExports.Cached.ExecuteData execute0 = executeCache_;
                    if (execute0 != null) {
                        return typedReceiver.execute(args, execute0.asContextNode, execute0.asPythonObjectNode, execute0.lib);
                    }
                }
                // The first call, or a call arriving before the cache is visible, drops to the
                // interpreter and invalidates compiled code before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(typedReceiver, args);
            }

            /**
             * Under the lock, this inserts a new ExecuteData child, adopts the three helpers under
             * it, stores it in executeCache_ and only then sets the bit, so the fast path never
             * sees the bit without the holder. The int result is boxed when execute returns it as
             * Object.
             */
            private int executeAndSpecialize(GraalHPyContextFunctions.GraalHPyIsTrue typedReceiver, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateLocal = stateBits;
                    GraalHPyIsTrueGen.InteropLibraryExports.Cached.ExecuteData execute0 = super.insert(new GraalHPyIsTrueGen.InteropLibraryExports.Cached.ExecuteData());
                    execute0.asContextNode = execute0.insertAccessor((GraalHPyNodes.HPyAsContextNode) (GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    execute0.asPythonObjectNode = execute0.insertAccessor((GraalHPyNodes.HPyAsPythonObjectNode) (GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    // A dispatch limit of 3 lets this library specialize for up to three receiver
                    // classes before switching to its generic form.
                    execute0.lib = execute0.insertAccessor((PythonObjectLibrary) GraalHPyIsTrueGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    this.executeCache_ = execute0;
                    stateBits = stateLocal |= 0b1;
                    // the call itself runs without holding the specialization lock
                    lock.unlock();
                    hasLock = false;
                    // Runs the first call with the freshly built helpers, matching what later
                    // fast-path calls receive.
                    return typedReceiver.execute(args, execute0.asContextNode, execute0.asPythonObjectNode, execute0.lib);
                } finally {
                    // The lock is released here only if building the helpers threw before the
                    // explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateLocal = stateBits;
                // Zero state means nothing has been specialized yet; with one possible
                // specialization, any other state reports MONOMORPHIC.
                if (stateLocal == 0b0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsTrue.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Node.Child PythonObjectLibrary lib;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps the holder out of the cost accounting; Cached reports for it.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // This exposes Node.insert so Cached can make each helper a child of the
                    // holder.
                    return super.insert(node);
                }

            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsTrue.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @SuppressWarnings("ContractConditionViolation")
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsTrue) || ((DynamicDispatchLibrary) (Object) GraalHPyIsTrueGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsTrue;
            }

            @Override
            public boolean isAdoptable() {
                // It is shared and stateless, so it must not be inserted as a child.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // It reports itself as the generic, MEGAMORPHIC form.
                return NodeCost.MEGAMORPHIC;
            }

            @SuppressWarnings("ContractConditionViolation")
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver_) {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver_).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyIsTrue typedReceiver = (GraalHPyContextFunctions.GraalHPyIsTrue) receiver_;
                // The uncached helpers are fetched on each call; nothing is cached or locked, and
                // no state changes.
                return typedReceiver.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                (PythonObjectLibrary) GraalHPyIsTrueGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }
        }
    }
}
