/*
 * Serves PythonObjectLibrary messages for PTuple receivers through a cached library node that
 * forwards each message to the matching PTuple method, together with the helper nodes and profiles
 * that method needs. Each public message first checks its own bit in the shared state_ word. If
 * the bit is set, it calls PTuple at once with the cached children. If not, it leaves compiled
 * code and calls a private *_AndSpecialize method. That method creates the missing helpers under
 * the node lock, sets the bit, releases the lock and makes the same call. Several messages share
 * helpers, so the first message to specialize creates them and later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.tuple;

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
 * Holds the library export for PTuple: one process-wide factory handle plus the nested export and
 * cached-library classes that use it.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Resolved once when the class loads; every dispatched child library in the cached class comes
     * from this factory through createDispatched, so they all speak the same PythonObjectLibrary
     * protocol.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export that links PTuple to PythonObjectLibrary; within it, only the nested Cached class
     * carries behaviour.
     */
    @GeneratedBy(PTuple.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached specialization of PythonObjectLibrary for a PTuple receiver. It is a node whose
         * children are inserted lazily by the *_AndSpecialize methods and then read without
         * locking by the fast paths once the matching state_ bit is visible.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Dispatched library shared by hashing, equality, index, path and file-descriptor
             * conversion and the hashable check; it is inserted only when still null, so whichever
             * of those messages specializes first creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the hash, index, path, string and file-descriptor messages; created once
             * on first need and reused by the rest.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by asIndexWithState and asPStringWithState; whichever specializes first
             * inserts it.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Belongs only to hashWithState and is passed to PTuple's hash as its converter to a
             * Java long.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Belongs only to equalsInternal. It is a separate dispatched library, distinct from
             * methodLib, that PTuple's equality uses alongside it.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Attribute lookup node used only by lookupAttributeInternal; it is built through the
             * PythonAbstractObjectFactory node factory.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Identity-test node shared by isSame and equalsInternal, inserted only if still null.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;

            /**
             * Condition profile shared by equalsInternal and lookupAttributeInternal. Profiles are
             * plain fields, not inserted children, so they are simply assigned.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Index-conversion profiles are marked compilation-final, so compiled code treats them
             * as constants; they are assigned only on the specialize path, after compiled code has
             * been invalidated.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * Branch profile for the file-descriptor message; assigned fresh each time that
             * message specializes.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;

            /**
             * Bit set of messages already specialized: bit 8 hashable check, 9 hash, 10 isSame, 11
             * equals, 12 index, 13 path, 14 string, 15 file descriptor, 16 attribute lookup. It
             * starts at zero and is volatile, so a reader that sees a bit also sees the child
             * fields written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Prepares the children the hashable check needs, marks bit 8 and then asks the tuple
             * whether it is hashable, passing this library and methodLib.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject tuple) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read after taking the lock, so bits set by another thread that
                // specialized first are kept when the new bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    {
                        // The receiver's own library is this cached node, so PTuple calls back
                        // into the same specializations for nested messages on itself.
                        lib = this;
                        if (methodLib == null) {
                            // The dispatch limit 2 lets this child cache up to two receiver types
                            // before it falls back to generic dispatch.
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // Bit 8 is set only after methodLib is in place, so a fast path that tests the
                    // bit never reads a null child.
                    state_ = state = state | 0b1L << 8;
                    // The lock is released before the delegated call, so it is held only while
                    // fields and state_ change, never while PTuple's method runs.
                    lock.unlock();
                    hasLock = false;
                    return tuple.isHashable(lib, methodLib);
                } finally {
                    // hasLock is already false when the early unlock has run, so the finally block
                    // releases the lock only if an exception was thrown before that point, and
                    // never a second time.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Hash message: once bit 9 is set it forwards straight to PTuple's hashWithState with
             * the cached lib, methodLib, raise node and long-cast node.
             */
            @Override
            public long hashWithState(Object receiver,
                            PArguments.ThreadState state) {
                // Both asserts guard the cast below: the receiver must be one this library
                // accepts, and the node must be adopted by a root before it runs.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast relies on accepts having matched the receiver as a PTuple.
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    // Worked example: after hashWithState specializes, state_ is 1 << 9 = 512;
                    // after isSame also specializes, it becomes 512 | 1024 = 1536. The test here
                    // gives 1536 & 512 = 512, which is nonzero, so the fast path is taken.
                    if ((s & 0b1L << 9) != 0L) {
                        PythonObjectLibrary lib = this;
                        return tuple.hashWithState(state,
                                        lib,
                                        methodLib,
                                        raise,
                                        hashWithStateNode__castToLong_);
                    }
                }
                // Specialization changes compilation-final fields, so compiled code is invalidated
                // and execution goes on in the interpreter before any of them change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(tuple, state);
            }

            /**
             * Creates or reuses the hash children, sets bit 9 and performs the first hash call.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject tuple,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (methodLib == null) {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // raise may already exist from another message; reusing it keeps a single
                    // raise child per library node.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The long-cast child is private to this message, so it is inserted without a
                    // null check.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    // Setting bit 9 after every child is assigned keeps the invariant that a
                    // visible bit means all its children are present.
                    state_ = s = s | 0b1L << 9;
                    lock.unlock();
                    hasLock = false;
                    return tuple.hashWithState(state,
                                    lib,
                                    methodLib,
                                    raise,
                                    hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity message; it needs only isNode, and bit 10 records that isNode exists.
             */
            @Override
            public boolean isSame(Object receiver,
                            Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    // Bit 10 is tested; this path reads only isNode, which the specialize path
                    // inserted before setting the bit.
                    if ((s & 0b1L << 10) != 0L) {
                        return tuple.isSame(other,
                                        isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(tuple, other);
            }

            /**
             * Inserts the identity node if neither isSame nor equalsInternal has created it yet,
             * sets bit 10 and delegates.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject tuple,
                            Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = s = s | 0b1L << 10;
                    lock.unlock();
                    hasLock = false;
                    return tuple.isSame(other,
                                    isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Equality message returning an int, forwarded to PTuple's equalsInternal with both
             * libraries, the thread state, the gotState profile and the identity node.
             */
            @Override
            public int equalsInternal(Object receiver,
                            Object other,
                            PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    // Bit 11 covers methodLib, the result library, gotState and isNode together,
                    // since all four are set before the bit.
                    if ((s & 0b1L << 11) != 0L) {
                        PythonObjectLibrary lib = this;
                        return tuple.equalsInternal(other,
                                        state,
                                        lib,
                                        methodLib,
                                        equalsInternalNode__resultLib_,
                                        gotState,
                                        isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(tuple, other, state);
            }

            /**
             * Sets up the equality children; methodLib, gotState and isNode are reused if other
             * messages already made them, and the result library is always new.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject tuple,
                            Object other,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (methodLib == null) {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // This result library is dispatched with limit 3, unlike the limit 2 used for
                    // methodLib.
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // gotState is created only if lookupAttributeInternal has not already created
                    // it, so both messages profile through the same object.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = s = s | 0b1L << 11;
                    lock.unlock();
                    hasLock = false;
                    return tuple.equalsInternal(other,
                                    state,
                                    lib,
                                    methodLib,
                                    equalsInternalNode__resultLib_,
                                    gotState,
                                    isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Index conversion message; the fast path under bit 12 passes seven cached helpers,
             * including two condition profiles that exist for this message alone.
             */
            @Override
            public Object asIndexWithState(Object receiver,
                            PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    // Bit 12 is set only once all seven cached helpers passed to PTuple's
                    // asIndexWithState have been assigned.
                    if ((s & 0b1L << 12) != 0L) {
                        PythonObjectLibrary lib = this;
                        return tuple.asIndexWithState(state,
                                        lib,
                                        methodLib,
                                        asIndexWithStateNode__resultLib_,
                                        raise,
                                        isSubtypeNode,
                                        asIndexWithStateNode__noIndex_,
                                        asIndexWithStateNode__resultProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(tuple, state);
            }

            /**
             * Builds the index-conversion helpers, reusing the shared methodLib, raise and
             * isSubtypeNode, then sets bit 12 and delegates.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject tuple,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (methodLib == null) {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // The result library for index conversion uses a dispatch limit of 5, the
                    // largest in this class.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Both index profiles are created new on each specialization rather than
                    // reused, because no other message shares them.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = s = s | 0b1L << 12;
                    lock.unlock();
                    hasLock = false;
                    return tuple.asIndexWithState(state,
                                    lib,
                                    methodLib,
                                    asIndexWithStateNode__resultLib_,
                                    raise,
                                    isSubtypeNode,
                                    asIndexWithStateNode__noIndex_,
                                    asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Path conversion returning a Java String; the cached string-cast node is handed to
             * PTuple for the conversion.
             */
            @Override
            public String asPathWithState(Object receiver,
                            PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    if ((s & 0b1L << 13) != 0L) {
                        PythonObjectLibrary lib = this;
                        return tuple.asPathWithState(state,
                                        lib,
                                        methodLib,
                                        raise,
                                        asPathWithStateNode__castToJavaStringNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(tuple, state);
            }

            /**
             * Reuses methodLib and raise, always inserts a new string-cast child, then sets bit 13
             * before delegating.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject tuple,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (methodLib == null) {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Private to the path message, so it is assigned without a null check, like
                    // the hash message's long cast.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = s = s | 0b1L << 13;
                    lock.unlock();
                    hasLock = false;
                    return tuple.asPathWithState(state,
                                    lib,
                                    methodLib,
                                    raise,
                                    asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * String conversion message. Unlike the other conversions, its fast path does not pass
             * methodLib; it passes only the receiver library, a result library, the subtype check
             * and the raise node.
             */
            @Override
            public Object asPStringWithState(Object receiver,
                            PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    if ((s & 0b1L << 14) != 0L) {
                        PythonObjectLibrary lib = this;
                        return tuple.asPStringWithState(state,
                                        lib,
                                        asPStringWithStateNode__resultLib_,
                                        isSubtypeNode,
                                        raise);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(tuple, state);
            }

            /**
             * Specializes string conversion without touching methodLib, so methodLib can still be
             * null after this runs if no other message has created it.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject tuple,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    // As in the other paths, the receiver library is this node itself.
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                    }
                    // Result library for string conversion, dispatched with limit 1, so it caches
                    // one receiver type.
                    asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = s = s | 0b1L << 14;
                    lock.unlock();
                    hasLock = false;
                    return tuple.asPStringWithState(state,
                                    lib,
                                    asPStringWithStateNode__resultLib_,
                                    isSubtypeNode,
                                    raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * File descriptor conversion returning a Java int; the fast path under bit 15 passes
             * eight helpers, covering a missing method, an int check, exact int casting and an
             * attribute-error check.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver,
                            PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    if ((s & 0b1L << 15) != 0L) {
                        PythonObjectLibrary lib = this;
                        return tuple.asFileDescriptorWithState(state,
                                        lib,
                                        methodLib,
                                        asFileDescriptorWithStateNode__libResult_,
                                        raise,
                                        asFileDescriptorWithStateNode__noFilenoMethodProfile_,
                                        asFileDescriptorWithStateNode__isIntProfile_,
                                        asFileDescriptorWithStateNode__castToJavaIntNode_,
                                        asFileDescriptorWithStateNode__isAttrError_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(tuple, state);
            }

            /**
             * Builds the file-descriptor helpers; methodLib and raise are reused, and the
             * remaining helpers are private to this message and assigned fresh.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject tuple,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (methodLib == null) {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // Result library for the file-descriptor call, dispatched with limit 1.
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // BranchProfile is a plain object, not a node, so it is assigned directly; the
                    // IsBuiltinClassProfile and cast children below are nodes and go through
                    // insert.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = s = s | 0b1L << 15;
                    lock.unlock();
                    hasLock = false;
                    return tuple.asFileDescriptorWithState(state,
                                    lib,
                                    methodLib,
                                    asFileDescriptorWithStateNode__libResult_,
                                    raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_,
                                    asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute lookup used by PythonObjectLibrary's lookup messages; the fast path under
             * bit 16 needs only gotState and the lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver,
                            PArguments.ThreadState state,
                            String name,
                            boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                {
                    long s = state_;
                    if ((s & 0b1L << 16) != 0L) {
                        return tuple.lookupAttributeInternal(state,
                                        name,
                                        strict,
                                        gotState,
                                        lookupAttributeInternalNode__lookup_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(tuple, state, name, strict);
            }

            /**
             * Creates gotState unless equalsInternal already did, always inserts a new lookup
             * node, sets bit 16 and performs the first lookup.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject tuple,
                            PArguments.ThreadState state,
                            String name,
                            boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    // Sharing gotState with equalsInternal means both messages record their branch
                    // outcomes in one profile.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The lookup child is created through the PythonAbstractObjectFactory node
                    // factory and replaces any earlier value, because only this message uses it.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = s = s | 0b1L << 16;
                    lock.unlock();
                    hasLock = false;
                    return tuple.lookupAttributeInternal(state,
                                    name,
                                    strict,
                                    gotState,
                                    lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

    }
}
