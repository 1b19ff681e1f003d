/*
 * Registers an InteropLibrary export for GraalHPyInitObject so that interop callers can list its
 * members and invoke them. A static initializer registers the export, which hands out either a
 * Cached library bound to one exact receiver class or an Uncached one. Both forward hasMembers,
 * getMembers, isMemberInvocable and invokeMember to the receiver itself. They differ only in how
 * invokeMember gets the HPyEnsureHandleNode it passes along: Cached creates and adopts that node
 * on the first invocation under the library lock and records this in stateBits, while Uncached
 * passes the shared uncached node on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyInitObject.class)
final class GraalHPyInitObjectGen {
    /**
     * Used only inside the accepts assertions, to confirm that an accepted receiver does not also
     * declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    static {
        // Runs once, when this class is initialized; without this registration the InteropLibrary
        // would not find these implementations for GraalHPyInitObject receivers.
        LibraryExport.register(GraalHPyInitObject.class, new InteropLibraryExports());
    }
    
    private GraalHPyInitObjectGen() {
    }
    
    @GeneratedBy(GraalHPyInitObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    
        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyInitObject.class, false);
        }
        
        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof GraalHPyInitObject;
            // The uncached library records the receiver's concrete class, so it later accepts only
            // receivers of exactly that class.
            InteropLibrary uncached = new Uncached(receiver_);
            return uncached;
        }
        
        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyInitObject;
            return new Cached(receiver_);
        }
        
        @GeneratedBy(GraalHPyInitObject.class)
        private static final class Cached extends InteropLibrary {
        
            /**
             * Compared by identity in accepts, so a subclass of GraalHPyInitObject gets its own
             * library instance; castExact then lets the compiler treat the receiver as exactly
             * this class.
             */
            private final Class<? extends GraalHPyInitObject> receiverClass_;
            /**
             * 0 until the first invokeMember creates ensureHandleNode, then 1. It is volatile so
             * other threads see the node before the bit, and CompilationFinal so compiled code
             * folds it and is invalidated when it changes.
             */
            @CompilationFinal private volatile int stateBits;
            @Child private com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyEnsureHandleNode ensureHandleNode;
            
            Cached(Object originalReceiver) {
                GraalHPyInitObject receiver_ = ((GraalHPyInitObject) originalReceiver);
                receiverClass_ = (Class<? extends GraalHPyInitObject>) receiver_.getClass();
            }
            
            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }
            
            @Override
            public boolean hasMembers(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Pure delegation: no cached state is needed, so this works the same before and
                // after specialization.
                return ((GraalHPyInitObject) CompilerDirectives.castExact(receiver_, receiverClass_)).hasMembers();
            }
            
            @Override
            public Object getMembers(Object receiver_, boolean internal) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyInitObject) CompilerDirectives.castExact(receiver_, receiverClass_)).getMembers(internal);
            }
            
            @Override
            public boolean isMemberInvocable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyInitObject) CompilerDirectives.castExact(receiver_, receiverClass_)).isMemberInvocable(member);
            }
            
            @Override
            public Object invokeMember(Object receiver_, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyInitObject receiver__ = ((GraalHPyInitObject) CompilerDirectives.castExact(receiver_, receiverClass_));
                int state_ = stateBits;
                // Fast path: once bit 1 is set, ensureHandleNode is already adopted and is reused
                // directly.
                if (state_ != 0) {
                    return receiver__.invokeMember(member, arguments, ensureHandleNode);
                }
                // Discards compiled code that assumed the uninitialized state, so specialization
                // happens in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver__, member, arguments);
            }
            
            // Creates the cached handle node under the lock, then marks the specialization active.
            private Object executeAndSpecialize(GraalHPyInitObject receiver_, java.lang.String member, java.lang.Object[] arguments) throws UnsupportedMessageException, ArityException {
                // The lock serializes node insertion and the stateBits update with other
                // specializations of the same tree.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = stateBits;
                try {
                    {
                        // insert adopts the node as a child of this library; it is stored before
                        // the state bit is set, so a reader that sees the bit finds a non-null
                        // node.
                        ensureHandleNode = this.insert((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyEnsureHandleNode) com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyEnsureHandleNodeGen.create());
                        stateBits = state_ = state_ | 1;
                    }
                    // Releasing before the call keeps the lock from being held while the receiver
                    // runs arbitrary code; clearing hasLock stops the finally block from unlocking
                    // twice.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.invokeMember(member, arguments, ensureHandleNode);
                } finally {
                    // Reached with hasLock still true only if creating or inserting the node threw
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Reports UNINITIALIZED before the first invokeMember and MONOMORPHIC afterwards,
             * matching the single state bit.
             */
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        
        }
        @GeneratedBy(GraalHPyInitObject.class)
        private static final class Uncached extends InteropLibrary {
        
            private final Class<? extends GraalHPyInitObject> receiverClass_;
            
            Uncached(Object receiver_) {
                receiverClass_ = ((GraalHPyInitObject) receiver_).getClass();
            }
            
            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }
            
            @Override
            public boolean isAdoptable() {
                // Returning false keeps this instance out of any node tree, so one instance can
                // serve calls from anywhere; each method is therefore a TruffleBoundary.
                return false;
            }
            
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
            
            @TruffleBoundary
            @Override
            public boolean hasMembers(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyInitObject) receiver_).hasMembers();
            }
            
            @TruffleBoundary
            @Override
            public Object getMembers(Object receiver_, boolean internal) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyInitObject) receiver_).getMembers(internal);
            }
            
            @TruffleBoundary
            @Override
            public boolean isMemberInvocable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyInitObject) receiver_).isMemberInvocable(member);
            }
            
            @TruffleBoundary
            @Override
            public Object invokeMember(Object receiver_, String member, Object... arguments) throws UnsupportedMessageException, ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyInitObject receiver__ = ((GraalHPyInitObject) receiver_);
                // Passes the shared uncached HPyEnsureHandleNode instead of a per-library child,
                // because this library holds no nodes.
                return receiver__.invokeMember(member, arguments, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyEnsureHandleNodeGen.getUncached());
            }
        
        }
    }
}
