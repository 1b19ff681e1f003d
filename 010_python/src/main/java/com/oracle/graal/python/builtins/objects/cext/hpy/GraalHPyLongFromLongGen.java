/*
 * Makes the GraalHPyLongFromLong context function callable through Truffle interop by exporting
 * InteropLibrary for its class, so interop's isExecutable and execute on such a receiver forward
 * to its own methods. The export registers itself when the class loads. It offers a cached library
 * per call site and a stateless uncached one. The cached variant creates its two helper nodes on
 * the first execute while holding a lock and sets a state bit. Afterward it reuses those helpers
 * without locking. The uncached variant passes shared uncached helpers on each call instead.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyLongFromLong.class)
final class GraalHPyLongFromLongGen {

    /**
     * Used only by the accepts assertions, to confirm that a GraalHPyLongFromLong receiver does
     * not also request dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private GraalHPyLongFromLongGen() {
    }

    static {
        // Runs at class initialization, so library lookup for a GraalHPyLongFromLong receiver
        // resolves to these exports.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyLongFromLong.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongFromLong.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyLongFromLong.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyLongFromLong;
            InteropLibrary uncached = new InterpreterUncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyLongFromLong;
            return new InterpreterCached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongFromLong.class)
        private static final class InterpreterCached extends InteropLibrary {

            /**
             * Bit 0 is set once both helper children exist. It is CompilationFinal, so compiled
             * code folds it to a constant. It is volatile, so other threads see the update.
             */
            @CompilerDirectives.CompilationFinal private volatile int h_state_bits;
            /**
             * Unlike the holder node used elsewhere, these two helpers are direct children of this
             * library. They stay null until the first execute.
             */
            @Node.Child private CastToJavaLongExactNode castToJavaLongNode;
            @Node.Child private GraalHPyNodes.HPyLongFromLong fromLongNode;

            InterpreterCached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyLongFromLong) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyLongFromLong;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyLongFromLong) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyLongFromLong s = ((GraalHPyContextFunctions.GraalHPyLongFromLong) receiver);
                int state_bits = h_state_bits;
                // The fast path tests only the bit. This is enough because the bit is written
                // after both helper fields are assigned.
                if ((state_bits & 0b1) != 0 ) {
                    return s.execute(args, this.castToJavaLongNode, this.fromLongNode);
                }

                // The first call deoptimizes, because compiled code assumed this branch never
                // runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The lock keeps initialization by threads sharing this library from overlapping.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock so the OR below keeps bits set meanwhile.
                    state_bits = h_state_bits;
                    // insert adopts each helper as a child of this library, giving it a parent in
                    // the tree.
                    this.castToJavaLongNode = super.insert(CastToJavaLongExactNode.create());

                    this.fromLongNode = super.insert(GraalHPyNodesFactory.HPyLongFromLongNodeGen.create());

                    // Published only after both fields are assigned, so a reader that sees bit 0
                    // also has non-null helpers.
                    h_state_bits = state_bits = state_bits | 0b1;
                    // The lock is dropped before the receiver runs. Setting hasLock to false stops
                    // finally from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return s.execute(args, this.castToJavaLongNode, this.fromLongNode);
                } finally {
                    // Releases the lock if creating a helper throws before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED until the first execute, then MONOMORPHIC, because one receiver
                // class is accepted.
                int state_bits = h_state_bits;
                if (state_bits == 0b0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongFromLong.class)
        private static final class InterpreterUncached extends InteropLibrary {

            InterpreterUncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyLongFromLong) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyLongFromLong;
            }

            @Override
            public boolean isAdoptable() {
                // Never adopted into a tree, so one instance can be shared across call sites.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... args) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyLongFromLong s = ((GraalHPyContextFunctions.GraalHPyLongFromLong) receiver);
                // Uses the uncached singletons of both helper types, so nothing is cached between
                // calls.
                return s.execute(args, CastToJavaLongExactNode.getUncached(), GraalHPyNodesFactory.HPyLongFromLongNodeGen.getUncached());
            }
        }
    }
}
