/*
 * Exposes PDict to PythonObjectLibrary through a cached library. Each override tests one bit of a
 * shared state word, and when that bit is set it forwards the call straight to the matching PDict
 * method, passing the helper nodes and profiles that method needs. On the first call for a message
 * the bit is clear, so the override leaves compiled code, creates the helpers under the node lock,
 * sets the bit and then makes the same call. Helpers shared between messages (methodLib, raise,
 * isNode, isSubtypeNode, gotState) are created only while still null; helpers owned by one message
 * are assigned outright.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds only the resolved library factory and the export class; there is no instance state here.
 */
@GeneratedBy(PDict.class)
final class PDictGen {
    /**
     * Resolved once when the class is initialised and reused by every specialization below to
     * build dispatched child libraries, which select an implementation for whatever object they
     * are later given instead of being tied to PDict.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Supplies PDict's implementation of PythonObjectLibrary messages; the nested Cached class
     * keeps the helper nodes that those implementations need between calls.
     */
    @GeneratedBy(PDict.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each instance fills its helpers lazily, message by message, so the slow path for a
         * message runs once per instance and later calls only test a state bit before forwarding
         * to PDict.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per prepared message: hashWithState uses 1<<11 (2048), isSame 1<<12 (4096),
             * equalsInternal 1<<13 (8192), and so on up to lookupAttributeOnTypeInternal at 1<<19.
             * The shown specializations only OR bits in, under the lock. For example, after
             * hashWithState and isSame are prepared the word is 2048|4096 = 6144, and 6144 & 8192
             * is 0, so equalsInternal still takes its slow path.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by equalsInternal and lookupAttributeInternal, so whichever message is
             * prepared first creates it and the other reuses it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Dispatched library with limit 2, handed to PDict as its method library;
             * hashWithState, equalsInternal, asIndexWithState, asPathWithState and
             * asFileDescriptorWithState all reuse this one instance.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by hashWithState, asIndexWithState, asPathWithState, asPStringWithState and
             * asFileDescriptorWithState, which is why each of them creates it only when null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * This field and the ones after it each belong to a single message, named by their
             * prefix, and are assigned unconditionally whenever that message's slow path runs.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * Profiles are plain objects rather than nodes, so they are stored directly and not
             * passed through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            /**
             * Slow path for hashWithState: prepares methodLib, raise and a fresh long cast node,
             * sets bit 1<<11, then computes the hash through PDict with those helpers.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState threadState) {
                // The library's node lock serialises specialization, so two threads cannot both
                // create helpers or publish a state bit before the fields it guards are assigned.
                Lock lock = getLock();
                // Tracks whether the lock is still held. The normal path unlocks before calling
                // PDict, so the finally block unlocks only when an exception is thrown before that
                // point.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_methodLib = null;
                    // This cached library itself is passed as the library for the receiver, while
                    // methodLib is a separate dispatched library for other objects.
                    lib_methodLib = this;
                    if (methodLib == null) {
                        // insert adopts the new node as a child of this library, so it sits in the
                        // same tree as the library itself.
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // Assigned without a null check because no other message uses this cast node.
                    hashWithStateNode__castToLong_ = insert(CastToJavaLongExactNode.create());
                    // Updates both the field and the local; on a fresh instance the word goes from
                    // 0 to 2048.
                    state_ = state = state | 0b100000000000;
                    // Released before the PDict call, because that call receives this same library
                    // and may reach other overrides that need the lock for their own slow paths.
                    lock.unlock();
                    hasLock = false;
                    return obj.hashWithState(threadState, lib_methodLib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity test for a PDict receiver; needs only isNode once prepared.
             */
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Once bit 1<<12 (4096) is set, isNode is known to be non-null, so the call goes
                // straight to PDict.isSame.
                if ((state & 0b1000000000000) != 0 /* is-active isSame(Object, IsNode) */) {
                    return dict.isSame(other, isNode);
                }
                // The slow path below writes compilation-final fields, so any compiled code that
                // assumed this bit was clear is discarded first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(dict, other);
            }

            /**
             * Creates isNode if equalsInternal has not already done so, sets bit 1<<12 and
             * performs the identity test.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject obj, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (isNode == null) {
                        isNode = insert(IsExpressionNode.IsNode.create());
                    }
                    // If equalsInternal was prepared first (8192), the word becomes 8192|4096 =
                    // 12288.
                    state_ = state = state | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Equality check that returns an int result from PDict; it needs the widest set of
             * shared helpers after asFileDescriptorWithState.
             */
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0b10000000000000) != 0 /* is-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */) {
                    // Passes this as the receiver library, plus methodLib, the limit-3 result
                    // library, gotState and isNode.
                    return dict.equalsInternal(other, threadState, this, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(dict, other, threadState);
            }

            /**
             * Prepares methodLib, gotState and isNode if missing, always makes a new result
             * library, sets bit 1<<13 and then compares.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject obj, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_methodLib = null;
                    lib_methodLib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Result library dispatched with limit 3, owned by this message alone, so it
                    // is replaced each time this slow path runs.
                    equalsInternalNode__resultLib_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = insert(IsExpressionNode.IsNode.create());
                    }
                    // Bit 1<<13 is 8192; any bits already set by other messages are kept by the
                    // OR.
                    state_ = state = state | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.equalsInternal(other, threadState, lib_methodLib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the dict to an index value via PDict; the fast path needs bit 1<<14
             * (16384).
             */
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0b100000000000000) != 0 /* is-active asIndexWithState(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    // Shares raise and isSubtypeNode with other messages but uses its own result
                    // library and two profiles.
                    return dict.asIndexWithState(threadState, this, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(dict, threadState);
            }

            /**
             * Fills shared helpers only when null, always creates the limit-5 result library and
             * both profiles, then sets bit 1<<14.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_methodLib = null;
                    lib_methodLib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatched with limit 5, the largest limit among the child libraries in this
                    // class.
                    asIndexWithStateNode__resultLib_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = insert(IsSubtypeNode.create());
                    }
                    // New profile instances each time, since no other message reads these two
                    // fields.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state = state | 0b100000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.asIndexWithState(threadState, lib_methodLib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the dict to a Java string path through PDict once bit 1<<15 (32768) is set.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0b1000000000000000) != 0 /* is-active asPathWithState(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    return dict.asPathWithState(threadState, this, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(dict, threadState);
            }

            /**
             * Needs methodLib and raise, which it may share, plus its own string cast node.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_methodLib = null;
                    lib_methodLib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // Owned by asPathWithState only, so it is always replaced here.
                    asPathWithStateNode__castToJavaStringNode_ = insert(CastToJavaStringNode.create());
                    state_ = state = state | 0b1000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.asPathWithState(threadState, lib_methodLib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the string form produced by PDict; this is the only prepared message here
             * that does not take methodLib.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0b10000000000000000) != 0 /* is-active asPStringWithState(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    // Passes this and the limit-1 result library, not methodLib, so preparing this
                    // message never creates methodLib.
                    return dict.asPStringWithState(threadState, this, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(dict, threadState);
            }

            /**
             * Always creates the limit-1 result library, creates isSubtypeNode and raise only when
             * null, sets bit 1<<16 (65536) and converts.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_asPStringResultLib = null;
                    // Here this serves as the library for the receiver in the place other messages
                    // use lib_methodLib.
                    lib_asPStringResultLib = this;
                    asPStringWithStateNode__resultLib_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0b10000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.asPStringWithState(threadState, lib_asPStringResultLib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Gets an int file descriptor from PDict; it carries the most helpers of any message,
             * nine in all.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0b100000000000000000) != 0 /* is-active asFileDescriptorWithState(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    // Needs bit 1<<17 (131072), set only after every one of these nine helpers has
                    // been assigned.
                    return dict.asFileDescriptorWithState(threadState, this, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(dict, threadState);
            }

            /**
             * Shares methodLib and raise; the result library, branch profile, both class profiles
             * and the int cast node are owned by this message and created afresh.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_methodLib = null;
                    lib_methodLib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // A branch profile, like the condition profiles, is not a node and so is not
                    // inserted.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = insert(IsBuiltinClassProfile.create());
                    // Bit 1<<17 is 131072; for example, after hashWithState as well the word is
                    // 2048|131072 = 133120.
                    state_ = state = state | 0b100000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.asFileDescriptorWithState(threadState, lib_methodLib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute lookup on the dict object, parameterised by name and a strict flag, both
             * passed through unchanged.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Ready once bit 1<<18 (262144) is set; reuses gotState, which equalsInternal may
                // already have created.
                if ((state & 0b1000000000000000000) != 0 /* is-active lookupAttributeInternal(Object, ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return dict.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(dict, threadState, name, strict);
            }

            /**
             * Creates gotState only when null and always creates a new lookup node, then sets bit
             * 1<<18 and performs the lookup.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState threadState, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The lookup node is made through PythonAbstractObjectFactory and is used by
                    // this message alone.
                    lookupAttributeInternalNode__lookup_ = insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0b1000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return obj.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute lookup on the receiver's type, without thread state; this cached library
             * is passed to PDict as the library for the receiver.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Highest bit used here, 1<<19 (524288); once set, the lookup node is passed
                // straight through.
                if ((state & 0b10000000000000000000) != 0 /* is-active lookupAttributeOnTypeInternal(Object, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    return dict.lookupAttributeOnTypeInternal(name, strict, this, lookupAttributeOnTypeInternalNode__lookup_);
                }
                // Same invalidation as the other overrides, since the specialization step writes
                // compilation-final fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(dict, name, strict);
            }
        }
    }
}
