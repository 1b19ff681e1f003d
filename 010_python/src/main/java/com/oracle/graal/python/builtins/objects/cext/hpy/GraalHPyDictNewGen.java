/*
 * Exposes a GraalHPyDictNew receiver through InteropLibrary, answering isExecutable and execute;
 * the export is registered when the class loads. Cached creates a context node, a
 * PythonObjectFactory and a handle node on its first execute, under the node lock, adopts them,
 * and reuses them on each later call. Uncached passes the shared uncached versions of those three
 * helpers on every call. In both cases the receiver's own execute takes the argument array plus
 * the helpers and produces the result.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyDictNew.class)
final class GraalHPyDictNewGen {

    /**
     * Appears only in the accepts assertions, to confirm that a GraalHPyDictNew receiver has no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Binds InteropLibrary to GraalHPyDictNew receivers once, when this class is initialized.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyDictNew.class, new InteropLibraryExports());
    }

    private GraalHPyDictNewGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictNew.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // false makes this a non-default export tied to the GraalHPyDictNew receiver class.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyDictNew.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Uncached has no fields, so creating a new instance per request changes nothing.
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyDictNew;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // A new cached library starts with state_ at 0; its helpers appear on the first
            // execute.
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyDictNew;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictNew.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 shows that execute_cache is filled. It is volatile because the fast path reads
             * it without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holder of the three adopted helpers, null before specialization.
             */
            @Node.Child private ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyDictNew) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // An instanceof test, so one library serves every GraalHPyDictNew instance it
                // meets.
                return receiver instanceof GraalHPyContextFunctions.GraalHPyDictNew;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Uses no helper nodes, so specialization state is irrelevant here.
                return ((GraalHPyContextFunctions.GraalHPyDictNew) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyDictNew receiver_ = (GraalHPyContextFunctions.GraalHPyDictNew) receiver;
                // Reuses the helpers only when bit 0 is set and the holder is non-null, since the
                // two fields are read independently.
                int state = state_;
                if (state != 0) {
                    ExecuteData s7_ = execute_cache;
                    if (s7_ != null) {
                        return receiver_.execute(arguments, s7_.asContextNode_, s7_.factory_, s7_.asHandleNode_);
                    }
                }
                // The first call lands here; invalidating compiled code lets the helper nodes
                // created next take part in later compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, arguments);
            }

            /**
             * Creates the three helpers under the node lock, publishes them, and unlocks before
             * delegating so the receiver's execute runs without the lock. Because nothing is
             * re-checked under the lock, concurrent first calls each build a holder and the last
             * assignment to execute_cache is kept.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyDictNew receiver_, Object[] arguments) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // insert adopts the holder, then insertAccessor adopts each helper beneath it,
                    // placing them all in the node tree.
                    ExecuteData s7_ = super.insert(new ExecuteData());
                    s7_.asContextNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    s7_.factory_ = s7_.insertAccessor((PythonObjectFactory.create()));
                    s7_.asHandleNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyAsHandleNodeGen.create()));
                    // The holder is stored before the volatile state_ write, so any reader that
                    // sees bit 0 also finds the holder.
                    execute_cache = s7_;
                    state = state | 0b1;
                    state_ = state;
                    // hasLock is cleared right after unlocking so the finally block does not
                    // release the lock again.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, s7_.asContextNode_, s7_.factory_, s7_.asHandleNode_);
                } finally {
                    // True only when creating a helper threw before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED before the first execute, MONOMORPHIC afterwards, since only one
                // specialization exists.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictNew.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Node.Child PythonObjectFactory factory_;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return ((T) (super.insert(node)));
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictNew.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyDictNew) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyDictNew;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Goes through the GraalHPyContextFunction supertype; that type's isExecutable
                // decides the answer for this receiver.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyDictNew receiver_ = (GraalHPyContextFunctions.GraalHPyDictNew) receiver;
                // Same helper order as the cached path: context node, object factory, then handle
                // node.
                return receiver_.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), PythonObjectFactory.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }
        }
    }
}
