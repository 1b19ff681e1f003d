/*
 * Each overridden library message on the Cached node casts its receiver to PList, tests one bit of
 * state_, and when the bit is set forwards straight to the matching PList method with the helper
 * nodes already stored in fields. When the bit is clear it drops to the interpreter and calls a
 * private _AndSpecialize method. That method takes the node lock, creates whatever helpers are
 * missing, sets the bit, releases the lock and makes the same call. Helpers used by several
 * messages are created only when still null, so the first message to need them creates them and
 * later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.list;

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

// Generated PList library code: the cached dispatch for the Python object library,
// which checks receivers, keeps per-call-site state bits and specializes nodes on
// first use.
@GeneratedBy(PList.class)
final class PListGen {

    /**
     * Resolved once per class; every createDispatched call below uses it, and the integer argument
     * is the dispatch cache limit of the library that call creates.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached specialization of the Python object library for PList receivers.
     */
    @GeneratedBy(PList.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance per call site; its fields fill in lazily as each message is first executed
         * there, and state_ records which messages are ready.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Shared by hashing, equality, index, path, file-descriptor and hashability messages,
             * so each specializer creates it only if null; its cache limit is 2.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared between equalsInternal and lookupAttributeInternal, so whichever runs first
             * creates it and the other reuses it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by hash, index, path, PString and file-descriptor messages; created at most
             * once.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared between isSame and equalsInternal, which both pass it to the receiver.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared between asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Used only by hashWithState, so its specializer assigns it without a null check.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Cache limit 3; used only when comparing in equalsInternal.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Cache limit 5, the largest limit in this class; used only by asIndexWithState.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * The converted path string passes through this node in asPathWithState.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Cache limit 1; the following four fields also belong only to
             * asFileDescriptorWithState.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Lookup node handed to the receiver by lookupAttributeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Bit set of ready messages: 8 isHashable, 9 hash, 10 isSame, 11 equals, 12 index, 13
             * path, 14 PString, 15 file descriptor, 16 attribute lookup. With no initializer it
             * starts at zero; after hashWithState and then isSame run once it holds 512 + 1024 =
             * 1536. Compiled code treats it as a constant, which is why each slow path invalidates
             * before changing it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Sets bit 8 after ensuring methodLib exists. Unlike the other specializers it has no
             * fast-path caller in this class that tests that bit.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                // Specialization is serialized by the node lock so two threads cannot insert the
                // same child twice or lose each other's state bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is reread under the lock because another thread may have set other bits
                // since the caller's read.
                long state = state_;
                try {
                    // The receiver gets this library as its own library argument, so its nested
                    // messages dispatch through this same cached node.
                    final PythonObjectLibrary lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The bit is published while still holding the lock, so the next call takes
                    // the fast path instead of specializing again.
                    state_ = (state |= 0b1 << 8);
                    // The lock is released before calling into the receiver, which may run
                    // arbitrary Python code; holding it there could block other threads or
                    // deadlock on reentry.
                    lock.unlock();
                    // Clearing the flag stops the finally block from unlocking a second time.
                    hasLock = false;
                    return receiver.isHashable(lib, methodLib);
                } finally {
                    // Only reached with the lock held if creating a node or setting state failed
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Hash of the list, computed by PList with the raise node and a long cast node.
             */
            @Override
            public long hashWithState(Object $receiver, PArguments.ThreadState threadState) {
                // The receiver must be a PList, because the cast below is unchecked apart from
                // this assertion.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The inserted children need a parent chain up to a root node, so an unadopted
                // cached library is a usage error.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 9 means methodLib, raise and the long cast node were all created, so none of
                // them is null on this path.
                if ((state & 0b1 << 9) != 0) {
                    final PythonObjectLibrary lib = this;
                    return list.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                }
                // Leaving compiled code before specializing keeps machine code that assumed the
                // old state_ from running on.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Builds the hash helpers on first use, then computes the hash through them.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    final PythonObjectLibrary lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Overwritten without a null check; only this message owns the field, and bit
                    // 9 being clear implies it was never set here.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = (state |= 0b1 << 9);
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Python identity check, answered by PList through the shared isNode.
             */
            @Override
            public boolean isSame(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 10 guarantees isNode is non-null.
                if ((state & 0b1 << 10) != 0) {
                    return list.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(list, other);
            }

            /**
             * Only isNode is needed, so this specializer never creates methodLib.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = (state |= 0b1 << 10);
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Equality comparison returning an int result; it needs the widest set of shared
             * helpers of the comparison messages.
             */
            @Override
            public int equalsInternal(Object $receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 11 implies methodLib, the result library, gotState and isNode are all
                // present.
                if ((state & 0b1 << 11) != 0) {
                    final PythonObjectLibrary lib = this;
                    return list.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(list, other, threadState);
            }

            /**
             * Fills every equality helper, reusing any shared ones created by earlier messages
             * such as isSame or lookupAttributeInternal.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    final PythonObjectLibrary lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A separate dispatched library with cache limit 3 for the comparison's
                    // result, distinct from methodLib, which has limit 2.
                    equalsInternalNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // ConditionProfile is not a node, so it is stored without insert.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = (state |= 0b1 << 11);
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the list as an index value; PList receives both condition profiles and the
             * subtype check to follow its branches.
             */
            @Override
            public Object asIndexWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 12 implies all eight helpers passed below are initialized.
                if ((state & 0b1 << 12) != 0) {
                    final PythonObjectLibrary lib = this;
                    return list.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Creates the index helpers; the result library uses cache limit 5.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    final PythonObjectLibrary lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asIndexWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // These two profiles are reset to fresh instances here because only this
                    // message uses them.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = (state |= 0b1 << 12);
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Path conversion returning a Java String, via the cast-to-string node.
             */
            @Override
            public String asPathWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 13 implies methodLib, raise and the string cast node exist.
                if ((state & 0b1 << 13) != 0) {
                    final PythonObjectLibrary lib = this;
                    return list.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Creates the path helpers; raise and methodLib may already exist from other messages.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    final PythonObjectLibrary lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Replaced without a null check, since only this message uses it.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = (state |= 0b1 << 13);
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts to a Python string object; this message does not pass methodLib to the
             * receiver.
             */
            @Override
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 14 implies the result library, isSubtypeNode and raise exist.
                if ((state & 0b1 << 14) != 0) {
                    final PythonObjectLibrary lib = this;
                    return list.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Creates the PString helpers; methodLib is never created here, since the call does
             * not take it.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    final PythonObjectLibrary lib = this;
                    // Cache limit 1 for the library applied to the conversion's result.
                    asPStringWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = (state |= 0b1 << 14);
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the file descriptor as a Java int, passing PList nine helper arguments, the
             * most of any message here.
             */
            @Override
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 15 implies every file-descriptor helper field has been created.
                if ((state & 0b1 << 15) != 0) {
                    final PythonObjectLibrary lib = this;
                    return list.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Creates the file-descriptor helpers; apart from methodLib and raise, all are owned
             * by this message and assigned unconditionally.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    final PythonObjectLibrary lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // A branch profile, not a node, so it is assigned directly rather than
                    // inserted.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    // Two separate class profiles are created so the int check and the
                    // attribute-error check each keep their own profile state.
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = (state |= 0b1 << 15);
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute or method lookup by name; isMethod is forwarded unchanged to PList.
             */
            @Override
            protected Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState threadState, String name, boolean isMethod) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) $receiver;
                long state = state_;
                // Bit 16 implies gotState and the lookup node exist.
                if ((state & 0b1 << 16) != 0) {
                    return list.lookupAttributeInternal(threadState, name, isMethod, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(list, threadState, name, isMethod);
            }

            /**
             * Reuses gotState if equalsInternal already created it, then builds a fresh lookup
             * node.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean isMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The lookup node comes from the generated factory and is inserted so it is
                    // adopted under this cached node.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = (state |= 0b1 << 16);
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, isMethod, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }

}
