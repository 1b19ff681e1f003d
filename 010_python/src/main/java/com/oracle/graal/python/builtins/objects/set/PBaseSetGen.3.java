/*
 * Answers PythonObjectLibrary messages for PBaseSet receivers by forwarding each one to the
 * matching PBaseSet method, together with the helper nodes and profiles that method takes. Each
 * message reads the state_ bit mask. If its bit is set, it calls the receiver at once with the
 * stored helpers. If not, it leaves compiled code and calls its _AndSpecialize partner, which
 * takes the node lock, creates the helpers, sets the bit, releases the lock and then makes the
 * same receiver call. Some helpers are shared between messages (methodLib, raise, isSubtypeNode,
 * gotState), and whichever message needs one first creates it.
 */
package com.oracle.graal.python.builtins.objects.set;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds only a static library factory and the nested export class, so it is never instantiated.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {
    /**
     * Resolved once and used by every specialization to create dispatched PythonObjectLibrary
     * children. The argument to createDispatched is the limit on how many receiver types that
     * child specializes for.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Library export for PBaseSet; of its members, only the Cached implementation appears here.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * Cached library bound to one exact receiver class. Helpers are added with super.insert so
         * they are adopted as children of this node, and each message first specializes itself and
         * then takes a fast path.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Created only by the equalsInternal specialization and passed to
             * PBaseSet.equalsInternal as its last argument.
             */
            @Child private IsExpressionNode.IsNode isNode;
            /**
             * Exact class each message casts its receiver to with castExact; the accepts assertion
             * is what guarantees the cast holds.
             */
            private final Class<? extends PBaseSet> receiverClass_;
            /**
             * Dispatched library with limit 2, shared by the equalsInternal, asIndex, asPath and
             * asFileDescriptor specializations. Those paths create it only when it is null, so a
             * later one reuses the instance inserted by an earlier one.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the asIndex, asPath, asPString and asFileDescriptor specializations, each
             * of which creates it only if it is still null.
             */
            @Child private PRaiseNode raise;
            /**
             * Shared by the equalsInternal, lookupAttributeInternal and callObjectWithState paths.
             * As a compilation-final field, compiled code treats the reference as a constant once
             * it is set.
             */
            @CompilerDirectives.CompilationFinal() private ConditionProfile gotState;

            // one bit per specialization that has been activated
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Used only by equalsInternal, with dispatch limit 3. Unlike methodLib, it is replaced
             * every time that specialization runs.
             */
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;

            /**
             * Shared by the asIndex and asPString specializations and created on first need.
             */
            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * Helpers used only by asIndex. The library has dispatch limit 5, and the two profiles
             * below are recreated together with it.
             */
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal() private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal() private ConditionProfile asIndexWithStateNode__resultProfile_;

            /**
             * Used only by asPath; replaced each time that specialization runs.
             */
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * Used only by asPString, with dispatch limit 1.
             */
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            /**
             * Helpers used only by asFileDescriptor; all five are recreated together when that
             * message specializes.
             */
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal() private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Used only by lookupAttributeInternal.
             */
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;

            /**
             * Used only by lookupAttributeOnTypeInternal.
             */
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            /**
             * Used only by callObjectWithState.
             */
            @Child private CallNode callObjectWithStateNode__callNode_;

            /**
             * Used only by callUnboundMethodWithState.
             */
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            /**
             * Specializes equalsInternal under the node lock, marks bit 0x2000 and then forwards
             * to PBaseSet.equalsInternal with this library as its own library argument.
             */
            @SuppressWarnings("unused")
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // Tracks whether the lock is still held, so the finally block releases it only
                // when an exception is thrown before the explicit unlock.
                boolean hasLock = true;
                lock.lock();
                PythonObjectLibrary equalsInternal__lib__ = null;
                // Works on a local snapshot of the mask and writes it back in a single step once
                // all helpers exist.
                long state = state_;
                try {
                    // Passes this cached library so the receiver sends nested messages through the
                    // same specialized instance.
                    equalsInternal__lib__ = this;
                    // The null check keeps a methodLib that another message inserted earlier
                    // instead of replacing it.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    equalsInternalNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // The bit is set only after every helper is assigned. Because state_ is
                    // volatile, a thread that sees the bit also sees those fields, so a fast path
                    // never reads a null helper.
                    state_ = state = state | 0x2000L;
                    // Releases the lock before the receiver call, so it is held only while nodes
                    // change and not while PBaseSet code runs further library messages.
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, equalsInternal__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiverObj, PArguments.ThreadState threadState) {
                // Both assertions enforce library usage rules: the receiver must be accepted, and
                // this cached instance must already sit under a RootNode.
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Gives compiled code the exact receiver type so the PBaseSet call can be bound
                // directly.
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x4000 marks asIndex as specialized. For example, with only equalsInternal
                // done, the state is 0x2000, and 0x2000 & 0x4000 is 0, so the slow path runs.
                if ((state & 0x4000L) != 0L) {
                    PythonObjectLibrary asIndexWithState__lib__ = this;
                    return receiver.asIndexWithState(threadState, asIndexWithState__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } else {
                    // Invalidates compiled code that assumed the old state, so the newly set bit
                    // and helpers are picked up when it is compiled again.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(receiver, threadState);
                }
            }
            /**
             * Creates the asIndex helpers under the lock, sets bit 0x4000 and calls
             * PBaseSet.asIndexWithState with the same argument order as the fast path.
             */
            @SuppressWarnings("unused")
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                PythonObjectLibrary asIndexWithState__lib__ = null;
                long state = state_;
                try {
                    asIndexWithState__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Always replaced, unlike the shared helpers that follow, which are created
                    // only if missing.
                    asIndexWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // Continuing the example, a state of 0x2000 becomes 0x6000, so the next
                    // asIndex call takes the fast branch.
                    state_ = state = state | 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, asIndexWithState__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiverObj, PArguments.ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x8000 marks asPath as specialized; the fast path reuses methodLib and raise
                // along with its own string cast node.
                if ((state & 0x8000L) != 0L) {
                    PythonObjectLibrary asPath__lib__ = this;
                    return receiver.asPathWithState(threadState, asPath__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(receiver, threadState);
                }
            }
            /**
             * Fills in methodLib and raise only if absent, always creates a new string cast node,
             * then sets 0x8000 and forwards.
             */
            @SuppressWarnings("unused")
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                PythonObjectLibrary asPath__lib__ = null;
                long state = state_;
                try {
                    asPath__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Created after the shared nodes but before the bit is set, so the fast path
                    // always finds it assigned.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = state = state | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, asPath__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPStringWithState(Object receiverObj, PArguments.ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x10000 marks asPString; this path needs neither methodLib nor gotState.
                if ((state & 0x10000L) != 0L) {
                    PythonObjectLibrary asPStringWithState__lib__ = this;
                    return receiver.asPStringWithState(threadState, asPStringWithState__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(receiver, threadState);
                }
            }
            /**
             * Inserts the asPString result library, fills in isSubtypeNode and raise if missing,
             * sets 0x10000 and forwards.
             */
            @SuppressWarnings("unused")
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                PythonObjectLibrary asPStringWithState__lib__ = null;
                long state = state_;
                try {
                    asPStringWithState__lib__ = this;
                    // Dispatch limit 1, so this child specializes for one receiver type only.
                    asPStringWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, asPStringWithState__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asFileDescriptorWithState(Object receiverObj, PArguments.ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x20000 marks asFileDescriptor, the message with the most helpers: two
                // libraries, raise and five profiles or cast nodes.
                if ((state & 0x20000L) != 0L) {
                    PythonObjectLibrary asFileDescriptor__lib__ = this;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptor__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(receiver, threadState);
                }
            }
            /**
             * Creates every asFileDescriptor helper before setting 0x20000, so none of the eight
             * helper arguments passed on can be null on the fast path.
             */
            @SuppressWarnings("unused")
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                PythonObjectLibrary asFileDescriptor__lib__ = null;
                long state = state_;
                try {
                    asFileDescriptor__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Branch and class profiles are recreated on each specialization, so any
                    // profiling they had gathered starts over.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    // A second IsBuiltinClassProfile, kept apart from the int profile above so
                    // each check is profiled separately.
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptor__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiverObj, PArguments.ThreadState threadState, String key, boolean strict) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x40000 marks lookupAttributeInternal. Unlike most messages, no library is
                // passed, only gotState and the lookup node.
                if ((state & 0x40000L) != 0L) {
                    return receiver.lookupAttributeInternal(threadState, key, strict, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, key, strict);
                }
            }
            /**
             * Creates gotState if missing and a new attribute lookup node, sets 0x40000, unlocks,
             * then performs the lookup.
             */
            @SuppressWarnings("unused")
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check preserves a gotState already created by the equalsInternal or
                    // callObjectWithState specialization.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, key, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiverObj, String key, boolean strict) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x80000 marks lookup on the type; this library is passed as the receiver's
                // library argument.
                if ((state & 0x80000L) != 0L) {
                    PythonObjectLibrary lookupAttributeOnTypeInternal__lib__ = this;
                    return receiver.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternal__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, key, strict);
                }
            }
            /**
             * Needs only the type lookup node, so it is created, bit 0x80000 is set and the call
             * follows.
             */
            @SuppressWarnings("unused")
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                PythonObjectLibrary lookupAttributeOnTypeInternal__lib__ = null;
                long state = state_;
                try {
                    lookupAttributeOnTypeInternal__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternal__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiverObj, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x100000 marks callObjectWithState; the varargs array is handed to the
                // receiver as it is.
                if ((state & 0x100000L) != 0L) {
                    return receiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(receiver, threadState, arguments);
                }
            }
            /**
             * Creates gotState if missing and a new CallNode, sets 0x100000 and forwards the
             * arguments array.
             */
            @SuppressWarnings("unused")
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Same shared profile that equalsInternal and lookupAttributeInternal use, so
                    // whichever specializes first creates it.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object receiverObj, PArguments.ThreadState threadState, Object method, Object... arguments) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiverObj, this.receiverClass_);
                long state = state_;
                // Bit 0x200000 marks callUnboundMethodWithState, the highest bit tested in this
                // class.
                if ((state & 0x200000L) != 0L) {
                    return receiver.callUnboundMethodWithState(threadState, method, arguments, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Passes the method and argument array through unchanged to the specializing
                    // path.
                    return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, method, arguments);
                }
            }
        }
    }
}
