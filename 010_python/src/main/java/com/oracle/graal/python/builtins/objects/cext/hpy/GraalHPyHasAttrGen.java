/*
 * Registers an InteropLibrary export for GraalHPyHasAttr so interop callers can ask whether it is
 * executable and execute it. A cached implementation creates, on first execute and under a lock,
 * one holder of five helper nodes (context conversion, receiver and key conversion, char-pointer
 * reading, attribute lookup) and reuses it afterwards; an uncached implementation passes each
 * helper's uncached instance on every call. Both hand the argument array and helpers to the
 * receiver's execute, whose int result is boxed into the interop return value. The class's static
 * initializer performs the registration.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyHasAttr.class)
final class GraalHPyHasAttrGen {
    private GraalHPyHasAttrGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyHasAttr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            // The false argument marks this as an explicit, not default, export for
            // GraalHPyHasAttr.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyHasAttr.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyHasAttr;
            // Each call yields a new stateless Uncached.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyHasAttr;
            // The cached library begins unspecialized; execute_cache and state_ are set on first
            // use.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyHasAttr.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Holds the five helper nodes; null before the first execute.
             */
            @Child private ExecuteData execute_cache;

            /**
             * Bit 0 records that execute_cache is ready. It is compilation-final, so it only
             * changes after transferToInterpreterAndInvalidate, and volatile so other threads
             * observe the update.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            Cached(
            ) {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The check is on the receiver type alone; the assertion fails if such a receiver
                // also has a dynamic dispatch target.
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyHasAttr) || ((DynamicDispatchLibrary)GraalHPyHasAttrGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";return receiver_ instanceof GraalHPyContextFunctions.GraalHPyHasAttr;
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Requires adoption, since this library later inserts child nodes.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyHasAttr) receiver_).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyHasAttr receiver = (GraalHPyContextFunctions.GraalHPyHasAttr) receiver_;
                // Fast path reads state_ once; with bit 0 set and a cache present, the receiver
                // runs at once with the cached helpers.
                int state = state_;
                if (state != 0) {
                    ExecuteData s1_ = execute_cache;
                    if (s1_ != null) {
                        return receiver.execute(args, s1_.asContextNode_, s1_.receiverAsPythonObjectNode_, s1_.keyAsPythonObjectNode_, s1_.fromCharPointerNode_, s1_.getAttributeNode_);
                    }
                }
                // First call only: drops to the interpreter and invalidates compiled code before
                // specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            /**
             * Returns the receiver's int result, which execute boxes when returning Object.
             */
            private int executeAndSpecialize(GraalHPyContextFunctions.GraalHPyHasAttr receiver, Object[] args) throws ArityException {
                // Specialization runs under the library lock so concurrent first calls do not
                // interleave node creation.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Adopting the holder first makes the helpers inserted into it part of this
                    // tree.
                    ExecuteData s1_ = super.insert(new ExecuteData());
                    s1_.asContextNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s1_.receiverAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    // A second converter instance serves the key, distinct from the receiver's.
                    s1_.keyAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.fromCharPointerNode_ = s1_.insertAccessor(CExtNodesFactory.FromCharPointerNodeGen.create());
                    s1_.getAttributeNode_ = s1_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                    // The cache is published before the state bit; the fast path additionally
                    // tests the cache for null.
                    execute_cache = s1_;
                    state_ = state = state | 0b1;
                    // Unlocking before the call keeps the attribute check itself outside the lock;
                    // hasLock false stops the finally block from unlocking again.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, s1_.asContextNode_, s1_.receiverAsPythonObjectNode_, s1_.keyAsPythonObjectNode_, s1_.fromCharPointerNode_, s1_.getAttributeNode_);
                } finally {
                    // Only still true when an exception was thrown before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public final NodeCost getCost() {
                // One specialization: UNINITIALIZED until the first execute, MONOMORPHIC
                // afterwards.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyHasAttr.class)
            private static final class ExecuteData extends Node {
                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode receiverAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Child CExtNodes.FromCharPointerNode fromCharPointerNode_;
                @Child PythonAbstractObject.PInteropGetAttributeNode getAttributeNode_;

                ExecuteData(
                ) {
                }

                /**
                 * Makes the protected Node.insert reachable from Cached for adopting each helper.
                 */
                protected final <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public final NodeCost getCost() {
                    // Reports no cost, as the holder itself performs no work.
                    return NodeCost.NONE;
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyHasAttr.class)
        private static final class Uncached extends InteropLibrary {
            Uncached(
            ) {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyHasAttr) || ((DynamicDispatchLibrary)GraalHPyHasAttrGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";return receiver_ instanceof GraalHPyContextFunctions.GraalHPyHasAttr;
            }

            @Override
            public final boolean isAdoptable() {
                // This library cannot be adopted into a node tree.
                return false;
            }

            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // After the acceptance assertion, the result comes straight from the receiver's
                // isExecutable.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver_).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyHasAttr receiver = (GraalHPyContextFunctions.GraalHPyHasAttr) receiver_;
                // Helpers are passed in the same order as the cached path; receiver and key share
                // one uncached converter.
                return receiver.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached());
            }
        }
    }

    /**
     * Used only inside the accepts assertions to look up a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs when the class initializes, making this export available to library lookups for
        // GraalHPyHasAttr.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyHasAttr.class, new InteropLibraryExports());
    }
}
