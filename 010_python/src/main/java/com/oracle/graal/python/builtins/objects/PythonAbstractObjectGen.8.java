/*
 * Dispatches PythonObjectLibrary messages for a PythonAbstractObject receiver to the receiver's
 * own methods, creating the helper nodes each message needs the first time it runs. Each public
 * message tests its own bit in the shared state_ mask. If the bit is set, it passes the cached
 * helpers straight to the receiver. Otherwise it drops to the interpreter, invalidating compiled
 * code, and calls the matching _AndSpecialize method. That method takes the tree lock, creates or
 * reuses the helpers, sets the bit, releases the lock and only then forwards the call. The helpers
 * raise, methodLib and gotState are shared between messages and are created once, by whichever
 * message specializes first.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Debug Info: Library: PythonObjectLibrary Receiver: PythonAbstractObject
 */
@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {
    /**
     * Resolved once for the whole class. Its createDispatched calls below build child libraries
     * whose int argument is the dispatch limit: the number of receiver kinds each child caches.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached implementation of the exported PythonObjectLibrary messages for
     * PythonAbstractObject receivers.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Keeps its helpers as adopted child nodes so they take part in partial evaluation. An
         * instance must be adopted under a RootNode before any message runs, as the assertion at
         * the top of each message checks.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class given to castExact, so compiled code can treat the receiver as
             * that concrete class rather than as any subclass.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            /**
             * Holds one bit per specialized message, from 0x2000 for asPStringWithState up to
             * 0x200000 for lookupAndCallRegularMethodWithState. CompilationFinal lets compiled
             * code fold the bit tests to constants, so a message must invalidate compiled code
             * before its bit changes. Volatile makes a bit set under the lock visible to the
             * unlocked reads on other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Limit-1 dispatched library passed to asPStringWithState as its result library.
             * Unlike the null-guarded shared children, it is replaced every time that message
             * specializes.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Used only by asPStringWithState in this class and created once.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by asPStringWithState and asFileDescriptorWithState. Whichever of the two
             * specializes first creates it, and the other reuses it.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * Specializes asPStringWithState under the lock: it installs a fresh result library,
             * creates isSubtypeNode and raise if they are absent, and sets bit 0x2000. It then
             * calls the receiver, passing this library as the receiver's own lib argument.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1) {
                // Node.getLock returns the lock of the enclosing tree, so concurrent
                // specializations of any message in this class run one at a time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read only after taking the lock, so bits another thread set while this one
                // waited are kept when this method ORs in its own bit.
                int state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // insert adopts the new child into this node's tree, which the RootNode
                    // assertion in every cached message depends on.
                    asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Example: if lookupAttributeInternal already left state at 0x8000, this
                    // writes 0xA000 and keeps the earlier bit.
                    state_ = state = state | 0x2000;
                    // The lock is released before the receiver call, so that call never runs while
                    // holding the tree lock. Setting hasLock to false stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return arg0.asPStringWithState(arg1, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    // hasLock is still true here only if an exception was thrown before the
                    // explicit unlock, for example while creating a child. In that case the bit
                    // stays clear, so the next call goes back through specialization.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Limit-2 dispatched library shared by asFileDescriptorWithState and both
             * lookupAndCall messages. Each of them creates it only if it is still null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Limit-1 dispatched library for the file-descriptor result, replaced each time that
             * message specializes.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * A BranchProfile is not a node, so it is assigned directly rather than inserted.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            /**
             * The two IsBuiltinClassProfile children are separate instances, so each one profiles
             * its own class check independently.
             */
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Once bit 0x4000 is set, forwards to the receiver with its cached helpers. Until
             * then, each call goes through asFileDescriptorWithStateNode_AndSpecialize.
             */
            @Override
            public int asFileDescriptorWithState(Object arg0, PArguments.ThreadState arg1) {
                // These checks run only when assertions are enabled. They reject a receiver of
                // another class and a cached library that was never adopted.
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact narrows arg0 to receiverClass_ for the compiler; the Java cast then
                // gives the static type that the receiver methods need.
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                // In compiled code this test folds to a constant because state_ is
                // CompilationFinal.
                if ((state & 0x4000) != 0) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return arg0_.asFileDescriptorWithState(arg1, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_,
                                    asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                // Invalidates any compiled code that assumed bit 0x4000 was clear, so the
                // recompiled method sees the new bit and the new children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(arg0_, arg1);
            }

            /**
             * Reuses methodLib and raise if another message already created them, always replaces
             * the other five helpers, and then sets bit 0x4000.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    // The null guard keeps the instance already used by the lookupAndCall
                    // messages, so their cached dispatch state is not thrown away.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // Set only after all seven helpers exist, so the fast path never passes a null
                    // child to the receiver.
                    state_ = state = state | 0x4000;
                    lock.unlock();
                    hasLock = false;
                    // Passes this.methodLib and this.raise, the possibly shared instances, rather
                    // than locals.
                    return arg0.asFileDescriptorWithState(arg1, asFileDescriptorWithStateNode__lib__, this.methodLib, asFileDescriptorWithStateNode__libResult_, this.raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute lookup node used only by lookupAttributeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Condition profile shared by lookupAttributeInternal and callObjectWithState. Both
             * pass the same instance to the receiver, so its counts merge the outcomes of the two
             * messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;

            /**
             * The name arg2 and the flag arg3 pass through untouched. After bit 0x8000 is set,
             * each call goes straight to the receiver with gotState and the lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object arg0, PArguments.ThreadState arg1, String arg2, boolean arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                if ((state & 0x8000) != 0) {
                    return arg0_.lookupAttributeInternal(arg1, arg2, arg3, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(arg0_, arg1, arg2, arg3);
            }

            /**
             * Creates gotState only if callObjectWithState has not already done so, always
             * installs a fresh lookup node, and then sets bit 0x8000.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1, String arg2, boolean arg3) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Created through the factory. Reassigning it when the message specializes
                    // again discards the old child.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0x8000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.lookupAttributeInternal(arg1, arg2, arg3, this.gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type-level lookup node used only by lookupAttributeOnTypeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            /**
             * Unlike lookupAttributeInternal, this message takes no thread state. It passes this
             * library to the receiver along with the lookup node, and bit 0x10000 marks it as
             * specialized.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object arg0, String arg1, boolean arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                if ((state & 0x10000) != 0) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return arg0_.lookupAttributeOnTypeInternal(arg1, arg2, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(arg0_, arg1, arg2);
            }

            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject arg0, String arg1, boolean arg2) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // The only child this message needs; no shared helper is touched, so
                    // specializing here never affects other messages.
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0x10000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.lookupAttributeOnTypeInternal(arg1, arg2, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Call node used only by callObjectWithState.
             */
            @Node.Child private CallNode callObjectWithStateNode__callNode_;

            /**
             * The varargs arg2 reaches the receiver as the same array. The fast path under bit
             * 0x20000 also reads the shared gotState.
             */
            @Override
            public Object callObjectWithState(Object arg0, PArguments.ThreadState arg1, Object... arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                // Example: if lookupAttributeInternal specialized first (state 0x8000),
                // specializing here reuses its gotState and leaves state at 0x28000.
                if ((state & 0x20000) != 0) {
                    return arg0_.callObjectWithState(arg1, arg2, gotState, callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(arg0_, arg1, arg2);
            }

            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1, Object[] arg2) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Uses the same null guard as lookupAttributeInternal, so whichever message
                    // runs first creates the shared profile.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = state = state | 0x20000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.callObjectWithState(arg1, arg2, this.gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Each unbound-method message gets its own CallUnboundMethodNode, even though both use
             * the same node class, so their caches stay separate.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            /**
             * Forwards arg2 and the varargs arg3 to the receiver together with the dedicated call
             * node once bit 0x40000 is set.
             */
            @Override
            public Object callUnboundMethodWithState(Object arg0, PArguments.ThreadState arg1, Object arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                if ((state & 0x40000) != 0) {
                    return arg0_.callUnboundMethodWithState(arg1, arg2, arg3, callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(arg0_, arg1, arg2, arg3);
            }

            /**
             * Needs only its call node, so no shared helpers are created or reused here.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1, Object arg2, Object[] arg3) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state = state | 0x40000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.callUnboundMethodWithState(arg1, arg2, arg3, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Same shape as callUnboundMethodWithState, but calls the receiver's
             * IgnoreGetException variant and is gated by bit 0x80000.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0, PArguments.ThreadState arg1, Object arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                if ((state & 0x80000) != 0) {
                    return arg0_.callUnboundMethodIgnoreGetExceptionWithState(arg1, arg2, arg3, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(arg0_, arg1, arg2, arg3);
            }

            /**
             * Each of the two unbound-call messages has its own bit. Specializing one therefore
             * never enables the other's fast path while that message's call node is still null.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1, Object arg2, Object[] arg3) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state = state | 0x80000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.callUnboundMethodIgnoreGetExceptionWithState(arg1, arg2, arg3, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes this library as plib along with the shared methodLib. No dedicated child is
             * needed, so specializing only ensures methodLib exists and sets bit 0x100000.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object arg0, PArguments.ThreadState arg1, String arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                // methodLib is read from the field here. Bit 0x100000 is set only after that field
                // is non-null.
                if ((state & 0x100000) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return arg0_.lookupAndCallSpecialMethodWithState(arg1, arg2, arg3, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(arg0_, arg1, arg2, arg3);
            }

            /**
             * Holds the lock only long enough to ensure methodLib exists and set the bit.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1, String arg2, Object[] arg3) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // Reuses methodLib if asFileDescriptorWithState or the regular-method message
                    // created it first.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0x100000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.lookupAndCallSpecialMethodWithState(arg1, arg2, arg3, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Wired the same way as the special-method message, but calls the receiver's
             * regular-method variant under bit 0x200000.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object arg0, PArguments.ThreadState arg1, String arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject arg0_ = (PythonAbstractObject) CompilerDirectives.castExact(arg0, receiverClass_);
                int state = state_;
                if ((state & 0x200000) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return arg0_.lookupAndCallRegularMethodWithState(arg1, arg2, arg3, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(arg0_, arg1, arg2, arg3);
            }

            /**
             * If the special-method message already ran, specializing here only adds the bit. For
             * example, state 0x100000 becomes 0x300000.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1, String arg2, Object[] arg3) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    // Same reuse guard as the special-method message, so both messages share one
                    // limit-2 dispatch cache.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0x200000;
                    lock.unlock();
                    hasLock = false;
                    return arg0.lookupAndCallRegularMethodWithState(arg1, arg2, arg3, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
