/*
 * Exposes GraalHPyTernaryArithmetic objects to Truffle interop as executable values, using the
 * same two-variant scheme. The Cached library node builds, on its first execute and under the node
 * lock, a holder with five helpers. These are a context converter, an object converter, a handle
 * converter, a GenericInvokeNode and an exception transformer. It then sets bit 0 of state_ and
 * forwards the argument array with those helpers to the receiver's execute. Later calls reuse the
 * holder without locking. The Uncached variant forwards the getUncached() instance of each helper
 * on every call, behind a TruffleBoundary.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyTernaryArithmetic.class)
final class GraalHPyTernaryArithmeticGen {

    /**
     * Used only in the accepts assertions, to confirm that receivers of this class name no dynamic
     * dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Binds the export to GraalHPyTernaryArithmetic when this holder class is loaded.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyTernaryArithmetic.class, new InteropLibraryExports());
    }

    private GraalHPyTernaryArithmeticGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyTernaryArithmetic.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // false means this is the receiver class's own export, not a default one.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyTernaryArithmetic.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyTernaryArithmetic;
            // Stateless, so a new instance behaves the same as any other.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyTernaryArithmetic;
            // Starts with state_ 0 and an empty cache, and is filled in by executeAndSpecialize.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyTernaryArithmetic.class)
        private static final class Cached extends InteropLibrary {

            /**
             * 0 until the helper holder is published, after which bit 0 is 1. Volatile makes the
             * write visible to threads that take the fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Null until the first execute, then fixed for the node's lifetime, since only the
             * specializing path writes it.
             */
            @Node.Child private ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyTernaryArithmetic) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null :
                        "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyTernaryArithmetic;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyTernaryArithmetic) receiver).isExecutable();
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyTernaryArithmetic arg0Value = (GraalHPyContextFunctions.GraalHPyTernaryArithmetic) arg0Value_;
                // State is read once. Both a nonzero state and a non-null holder are needed before
                // the cached helpers are used.
                int state = state_;
                if (state != 0) {
                    ExecuteData s1_ = execute_cache;
                    if (s1_ != null) {
                        return arg0Value.execute(arg1Value, s1_.asContextNode_, s1_.asPythonObjectNode_, s1_.asHandleNode_, s1_.invokeNode_, s1_.transformExceptionToNativeNode_);
                    }
                }
                // Switches to the interpreter and invalidates compiled code before the tree is
                // changed below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * The parameter is typed GraalHPyArithmetic, of which GraalHPyTernaryArithmetic is a
             * subtype, so the forwarded execute with five helpers is resolved on that type.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyArithmetic arg0Value, Object[] arg1Value) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                // Taken before building helpers so that two threads specializing at once do not
                // both insert children.
                lock.lock();
                int state = state_;
                try {
                    // The holder is adopted by this node and each helper by the holder, giving all
                    // five a parent.
                    ExecuteData s1_ = super.insert(new ExecuteData());
                    s1_.asContextNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s1_.asPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.asHandleNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s1_.invokeNode_ = s1_.insertAccessor(GenericInvokeNode.create());
                    s1_.transformExceptionToNativeNode_ = s1_.insertAccessor(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    // Cache first, then state, so a thread that sees bit 0 set finds the holder
                    // ready.
                    execute_cache = s1_;
                    state_ = state = state | 0b1;
                    // Released before delegating, because invoking the arithmetic may run
                    // arbitrary code that reaches this node again. hasLock then tells the finally
                    // block not to unlock again.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.execute(arg1Value, s1_.asContextNode_, s1_.asPythonObjectNode_, s1_.asHandleNode_, s1_.invokeNode_, s1_.transformExceptionToNativeNode_);
                } finally {
                    // Only an exception while creating helpers leaves the lock held here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED with no cache and MONOMORPHIC once the single
                // specialization exists.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Groups the five helper children so that they are published with a single field
             * write, and reports cost NONE itself.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Child GenericInvokeNode invokeNode_;
                @Child CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyTernaryArithmetic.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyTernaryArithmetic) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null :
                        "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyTernaryArithmetic;
            }

            @Override
            public boolean isAdoptable() {
                // It has no cached children and must not be given a parent.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC: one generic path handles every accepted receiver.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // accepts has already limited receivers to GraalHPyTernaryArithmetic, so the cast
                // to GraalHPyArithmetic succeeds for them.
                GraalHPyContextFunctions.GraalHPyArithmetic arg0Value = (GraalHPyContextFunctions.GraalHPyArithmetic) arg0Value_;
                // Each helper is its getUncached() instance, so nothing is cached between calls.
                return arg0Value.execute(arg1Value, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(),
                                GenericInvokeNode.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }
}
