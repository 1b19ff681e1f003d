/*
 * Makes GraalHPyUnaryArithmetic objects callable through Truffle's InteropLibrary by answering
 * isExecutable and execute for them. A static initializer registers the export, which supplies
 * either a Cached or an Uncached library. On its first execute, the Cached library builds five
 * helper nodes once under a lock, stores them, sets a state bit, and reuses them after that. The
 * Uncached library passes shared uncached helpers on every call. Both paths call the receiver's
 * execute with the same five helpers: context conversion, object conversion, handle conversion, a
 * generic invoke node, and a node that turns exceptions into native form.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyArithmetic;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyUnaryArithmetic;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsHandleNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsPythonObjectNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsHandleNodeGen;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsPythonObjectNodeGen;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyUnaryArithmetic.class)
final class GraalHPyUnaryArithmeticGen {

    /**
     * Resolved once and used only in the accepts assertions, where it checks that receivers of
     * this type do not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs when the class loads. Without it, InteropLibrary lookups would not find this export
        // for GraalHPyUnaryArithmetic.
        LibraryExport.register(GraalHPyUnaryArithmetic.class, new InteropLibraryExports());
    }

    private GraalHPyUnaryArithmeticGen() {
        // no instances
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnaryArithmetic.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds the export to InteropLibrary for GraalHPyUnaryArithmetic receivers.
            super(InteropLibrary.class, GraalHPyUnaryArithmetic.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyUnaryArithmetic;
            // Uncached has no fields, so a new instance per request behaves the same as any other.
            InteropLibrary uncachedDispatch_ = new Uncached();
            return uncachedDispatch_;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyUnaryArithmetic;
            // Every cached library starts with state 0 and an empty cache, so specialization
            // belongs to one call site.
            InteropLibrary cachedDispatch_ = new Cached();
            return cachedDispatch_;
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnaryArithmetic.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 set means executeCache is filled, and 0 means uninitialized. Because the field
             * is CompilationFinal, compiled code may treat it as constant, so changes go through
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state;
            /**
             * One child holding all five helpers, adopted and replaced as a unit.
             */
            @Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // Fails only when a receiver of this type also reports a dynamic dispatch target,
                // which this export does not expect.
                assert !(receiver_ instanceof GraalHPyUnaryArithmetic) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver_ instanceof GraalHPyUnaryArithmetic);
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyUnaryArithmetic) receiver_).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Cached owns child nodes, so it must sit in an adopted tree; this is checked only
                // with assertions enabled.
                assert assertAdopted();
                GraalHPyUnaryArithmetic receiverUnwrapped_ = (GraalHPyUnaryArithmetic) receiver_;
                int state_ = this.state;
                {
                    ExecuteData s0_ = this.executeCache;
                    // Both the bit and a non-null cache are required. The cache is written before
                    // the bit, so the bit alone normally implies a cache.
                    if (state_ != 0 && s0_ != null) {
                        return receiverUnwrapped_.execute(args, s0_.asContextNode, s0_.asPythonObjectNode, s0_.asHandleNode, s0_.invokeNode, s0_.transformExceptionToNativeNode);
                    }
                }
                // Reached only before specialization. Compiled code is invalidated first, because
                // the state field it may have folded is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverUnwrapped_, args);
            }

            /**
             * The parameter is typed as the GraalHPyArithmetic supertype. The receiver's execute
             * is called through that type with the five helpers.
             */
            private Object executeAndSpecialize(GraalHPyArithmetic receiverUnwrapped_, Object[] args) throws ArityException {
                // The lock serializes helper creation and insertion across threads.
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    int state_ = this.state;
                    // insert adopts ExecuteData under this library, and insertAccessor adopts each
                    // helper under ExecuteData.
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode = s0_.insertAccessor((HPyAsContextNodeGen.create()));
                    s0_.asPythonObjectNode = s0_.insertAccessor((HPyAsPythonObjectNodeGen.create()));
                    s0_.asHandleNode = s0_.insertAccessor((HPyAsHandleNodeGen.create()));
                    s0_.invokeNode = s0_.insertAccessor((GenericInvokeNode.create()));
                    s0_.transformExceptionToNativeNode = s0_.insertAccessor((TransformExceptionToNativeNodeGen.create()));
                    // The cache is stored before the state bit, the same order the fast path tests
                    // them in.
                    this.executeCache = s0_;
                    state_ = state_ | 0b1;
                    this.state = state_;
                    // Unlocking before the receiver call keeps the lock from being held during
                    // execution. hasLock_ set to false prevents a second unlock in finally.
                    lock_.unlock();
                    hasLock_ = false;
                    return receiverUnwrapped_.execute(args, s0_.asContextNode, s0_.asPythonObjectNode, s0_.asHandleNode, s0_.invokeNode, s0_.transformExceptionToNativeNode);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED before the first execute, MONOMORPHIC after, as there is only one
             * specialization.
             */
            public NodeCost getCost() {
                int state_ = this.state;
                if (state_ == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
            private static final class ExecuteData extends Node {

                @Child HPyAsContextNode asContextNode;
                @Child HPyAsPythonObjectNode asPythonObjectNode;
                @Child HPyAsHandleNode asHandleNode;
                @Child GenericInvokeNode invokeNode;
                @Child TransformExceptionToNativeNode transformExceptionToNativeNode;

                ExecuteData() {
                }

                public NodeCost getCost() {
                    // NONE keeps the holder from adding to the reported cost of the tree.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes Node.insert so the enclosing library can adopt children into this
                    // holder.
                    return super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyUnaryArithmetic.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyUnaryArithmetic) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver_ instanceof GraalHPyUnaryArithmetic);
            }

            @Override
            public boolean isAdoptable() {
                // False tells the library system not to adopt this instance, so no parent is
                // needed.
                return false;
            }

            public NodeCost getCost() {
                // MEGAMORPHIC marks this as the generic, non-specialized path.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunction) receiver_).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyArithmetic receiverUnwrapped_ = (GraalHPyArithmetic) receiver_;
                // The helper order must match both the receiver's execute signature and the Cached
                // path, since both call the same method.
                return receiverUnwrapped_.execute(args, (HPyAsContextNodeGen.getUncached()), (HPyAsPythonObjectNodeGen.getUncached()), (HPyAsHandleNodeGen.getUncached()), (GenericInvokeNode.getUncached()),
                                (TransformExceptionToNativeNodeGen.getUncached()));
            }
        }
    }
}
