/*
 * Connects GraalHPyUnicodeFromWchar objects to Truffle's InteropLibrary so they can be called as
 * executable values. A static initializer registers an export with two implementations. The cached
 * one builds six helper nodes on its first call and reuses them on every later call. The uncached
 * one passes the shared uncached instances of the same helpers. Both forward to the receiver's own
 * execute with the arguments array and the helpers in a fixed order, so that method's parameters
 * and both call sites must stay in step.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class)
final class GraalHPyUnicodeFromWcharGen {

    /**
     * Resolved once and used only in the accepts assertions, to check that an accepted receiver
     * declares no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration happens when this class is initialized; until then the library lookup for
        // GraalHPyUnicodeFromWchar has no export to use.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class, new InteropLibraryExports());
    }

    private GraalHPyUnicodeFromWcharGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The class argument is the receiver type this export answers for; the false flag
            // marks it as not a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyUnicodeFromWchar;
            InteropLibrary interopLibrary_ = new Uncached();
            return interopLibrary_;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyUnicodeFromWchar;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Only bit 0 is used: 0 means executeCache has not been filled yet, and 1 means the
             * helper nodes exist. The field is volatile because the fast path reads it without the
             * lock while executeAndSpecialize writes it under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Holds all six helper nodes as one adopted child, so they enter this library's node
             * tree together.
             */
            @Node.Child private GraalHPyUnicodeFromWcharGen.InteropLibraryExports.Cached.ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Acceptance is by Java type alone; the assertion checks that such a receiver does
                // not also declare a dynamic dispatch target, which this export does not handle.
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyUnicodeFromWchar) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyUnicodeFromWchar;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyUnicodeFromWchar) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... argsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyUnicodeFromWchar receiverValue_ = (GraalHPyContextFunctions.GraalHPyUnicodeFromWchar) receiverValue;
                int state_0 = stateBits;
                {
                    // Reading executeCache into a local keeps the null check and the call on the
                    // same object; both the state bit and a non-null cache are needed before the
                    // fast path is taken.
                    GraalHPyUnicodeFromWcharGen.InteropLibraryExports.Cached.ExecuteData executeCache_ = this.executeCache;
                    if ((state_0) != 0 && (executeCache_) != null) {
                        return receiverValue_.execute(argsArray, executeCache_.asContextNode_, executeCache_.resultAsHandleNode_, executeCache_.castToJavaLongNode_, executeCache_.callFromWcharArrayNode_, executeCache_.unicodeFromWcharNode_, executeCache_.transformExceptionToNativeNode_);
                    }
                }
                // On the first call, compiled code is left and invalidated so that the newly
                // filled state gets compiled in, and then the helpers are created.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, argsArray);
            }

            /**
             * Builds the helper nodes under the node lock, publishes them, and then runs the call.
             * The only checked exception it passes through is ArityException from the receiver's
             * execute.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar receiverValue, Object[] argsArray) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = stateBits;
                try {
                    // The container is adopted first, so each insertAccessor call below adopts its
                    // child into a subtree that is already attached to this node.
                    GraalHPyUnicodeFromWcharGen.InteropLibraryExports.Cached.ExecuteData s0_ = super.insert(new GraalHPyUnicodeFromWcharGen.InteropLibraryExports.Cached.ExecuteData());
                    {
                        s0_.asContextNode_ = (s0_.insertAccessor((GraalHPyNodes.HPyAsContextNode) GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                        s0_.resultAsHandleNode_ = (s0_.insertAccessor((GraalHPyNodes.HPyAsHandleNode) GraalHPyNodesFactory.HPyAsHandleNodeGen.create()));
                        s0_.castToJavaLongNode_ = (s0_.insertAccessor((CastToJavaLongExactNode) CastToJavaLongExactNode.create()));
                        s0_.callFromWcharArrayNode_ = (s0_.insertAccessor((GraalHPyNodes.PCallHPyFunction) GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create()));
                        s0_.unicodeFromWcharNode_ = (s0_.insertAccessor((CExtCommonNodes.UnicodeFromWcharNode) CExtCommonNodesFactory.UnicodeFromWcharNodeGen.create()));
                        s0_.transformExceptionToNativeNode_ = (s0_.insertAccessor((GraalHPyNodes.HPyTransformExceptionToNativeNode) GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create()));
                        // The cache is published before the state bit is set, so a reader that
                        // sees bit 0 also finds executeCache filled.
                        executeCache = s0_;
                        stateBits = state_0 = state_0 | 0b1;
                    }
                    // The lock is released before calling into the receiver, so the call does not
                    // run while holding it; clearing hasLock stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.execute(argsArray, s0_.asContextNode_, s0_.resultAsHandleNode_, s0_.castToJavaLongNode_, s0_.callFromWcharArrayNode_, s0_.unicodeFromWcharNode_, s0_.transformExceptionToNativeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED until the first call has filled the cache, then MONOMORPHIC
             * because there is only one specialization.
             */
            public NodeCost getCost() {
                int state_0 = stateBits;
                if ((state_0) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Node.Child GraalHPyNodes.HPyAsHandleNode resultAsHandleNode_;
                @Node.Child CastToJavaLongExactNode castToJavaLongNode_;
                @Node.Child GraalHPyNodes.PCallHPyFunction callFromWcharArrayNode_;
                @Node.Child CExtCommonNodes.UnicodeFromWcharNode unicodeFromWcharNode_;
                @Node.Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                /**
                 * The container reports no cost of its own; its children are the nodes that do the
                 * work.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Narrow wrapper over the protected insert, so the outer class can adopt helper
                 * nodes into this container.
                 */
                @SuppressWarnings({"unchecked", "unused"})
                final <T extends Node> T insertAccessor(T node) {
                    T newValue = (T) node;
                    return super.insert(newValue);
                }

            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnicodeFromWchar.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyUnicodeFromWchar) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyUnicodeFromWchar;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC because this path does no specialization at all.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The cast here is to the wider GraalHPyContextFunction type, which is enough to
                // call isExecutable; execute below needs the concrete receiver type.
                GraalHPyContextFunctions.GraalHPyContextFunction receiverValue_ = (GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue;
                return receiverValue_.isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... argsArray) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyUnicodeFromWchar receiverValue_ = (GraalHPyContextFunctions.GraalHPyUnicodeFromWchar) receiverValue;
                // Uses the same argument order as the cached path, but every helper is the
                // uncached singleton of its node class.
                return receiverValue_.execute(argsArray, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), CastToJavaLongExactNode.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(), CExtCommonNodesFactory.UnicodeFromWcharNodeGen.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }

        }
    }
}
