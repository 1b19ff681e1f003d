/*
 * Exports InteropLibrary's isExecutable and execute messages for
 * GraalHPyContextFunctions.GraalHPyErrSetString receivers. Each execute is forwarded to the
 * receiver's execute with seven helpers: context and Python-object conversion, a subtype check, a
 * char-pointer reader, a Java-string cast, an interop library and an HPy raise node. The static
 * initializer registers the export so the library system can request a Cached or an Uncached
 * library for that receiver class. A Cached library creates all seven helpers on its first
 * execute, under the node lock, and reuses them; an Uncached library supplies shared uncached
 * versions on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyErrSetString.class)
final class GraalHPyErrSetStringGen {

    private GraalHPyErrSetStringGen() {
    }

    /**
     * Used only inside the accepts assertions, to check that a receiver of this class declares no
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);


    /**
     * Resolved once; the cached path creates a dispatched library from it and the uncached path
     * takes its uncached instance, so the receiver gets an interop library either way.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);


    static {
        // Registration happens at class load, before the export can be looked up by receiver
        // class.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyErrSetString.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrSetString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Ties the export to InteropLibrary and to this exact receiver class; false means it
            // is not a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyErrSetString.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrSetString;
            // A new stateless instance each time; any two are interchangeable.
            InteropLibrary uncached_ = new Uncached();
            return uncached_;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrSetString;
            // Each request gets its own Cached library, because its helper nodes become children
            // of the caller's tree.
            return new Cached();
        }

        @SuppressWarnings("unused")
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrSetString.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Null until the first execute, then holds the seven helpers in the order that the
             * receiver's execute takes them.
             */
            @Child private ExecuteData executeCache;

            /**
             * 0 before specialization and bit 0 set afterwards; read by execute and getCost, and
             * written only while the lock is held.
             */
            private @CompilerDirectives.CompilationFinal volatile int stateBits;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrSetString) || ((DynamicDispatchLibrary) GraalHPyErrSetStringGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Receivers of any other class are refused, leaving the library system to pick a
                // different library.
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrSetString;
            }

            @Override
            public boolean isExecutable(Object arg0_) {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyErrSetString receiver_ = (GraalHPyContextFunctions.GraalHPyErrSetString) arg0_;
                return receiver_.isExecutable();
            }

            @Override
            public Object execute(Object arg0_, Object... arg1_) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyErrSetString receiver_ = (GraalHPyContextFunctions.GraalHPyErrSetString) arg0_;
                int state = stateBits;
                ExecuteData s0_ = executeCache;
                // Both the bit and the cache are required; the cache is read into a local once, so
                // a concurrent specialization can't swap it between the check and the call.
                if (state != 0 /* only-active */  && s0_ != null) {
                    return receiver_.execute(arg1_, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.isSubtypeNode_, s0_.fromCharPointerNode_, s0_.castToJavaStringNode_, s0_.interopLib_, s0_.raiseNode_);
                }
                // Leaves compiled code before the tree is modified, since the compiled code
                // assumed the uninitialized state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, arg1_);
            }

            /**
             * Creates every helper inside the lock and publishes them, then calls the receiver
             * without the lock. Concurrent first calls each build their own ExecuteData, and the
             * one stored last stays in executeCache.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyErrSetString receiver_, Object[] arg1_) throws ArityException {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                int state = stateBits;
                try {
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.isSubtypeNode_ = s0_.insertAccessor(IsSubtypeNode.create());
                    s0_.fromCharPointerNode_ = s0_.insertAccessor(CExtNodesFactory.FromCharPointerNodeGen.create());
                    s0_.castToJavaStringNode_ = s0_.insertAccessor(CastToJavaStringNode.create());
                    // A dispatched library with limit 1 caches one receiver class and falls back
                    // to generic dispatch for others, so it handles any value the receiver passes
                    // to it.
                    s0_.interopLib_ = s0_.insertAccessor((InteropLibrary) INTEROP_LIBRARY_.createDispatched(1));
                    s0_.raiseNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyRaiseNodeGen.create());
                    // Storing the cache before setting the state bit means any thread that sees
                    // the bit also finds the nodes.
                    executeCache = s0_;
                    state = state | 0b1 /* add-active */ ;
                    stateBits = state;
                    // Releases the lock before the possibly raising call, and marks it released so
                    // the finally block does not unlock again.
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.execute(arg1_, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.isSubtypeNode_, s0_.fromCharPointerNode_, s0_.castToJavaStringNode_, s0_.interopLib_, s0_.raiseNode_);
                } finally {
                    // True only when a helper's creation threw before the early unlock.
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                // One specialization, so the library is either uninitialized or monomorphic.
                if (state == 0 /* only-inactive */ ) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrSetString.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child IsSubtypeNode isSubtypeNode_;
                @Child CExtNodes.FromCharPointerNode fromCharPointerNode_;
                @Child CastToJavaStringNode castToJavaStringNode_;
                @Child InteropLibrary interopLib_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Makes the protected Node.insert reachable from the enclosing library so each
                 * helper is adopted here.
                 */
                final <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

        }

        @SuppressWarnings("unused")
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrSetString.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrSetString) || ((DynamicDispatchLibrary) GraalHPyErrSetStringGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrSetString;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, because it is shared and has no parent node.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Marks this as the generic form of the library.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object arg0_) {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyContextFunction receiver_ = (GraalHPyContextFunctions.GraalHPyContextFunction) arg0_;
                return receiver_.isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0_, Object... arg1_) throws ArityException {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyErrSetString receiver_ = (GraalHPyContextFunctions.GraalHPyErrSetString) arg0_;
                // Mirrors the cached execute, passing the uncached forms of the same seven helpers
                // in the same order.
                return receiver_.execute(arg1_, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), IsSubtypeNode.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(), CastToJavaStringNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached());
            }
        }
    }
}
