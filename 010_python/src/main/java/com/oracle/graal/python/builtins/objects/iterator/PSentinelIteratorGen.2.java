/*
 * Routes Python object-protocol queries on a PSentinelIterator (sequence, mapping, iterable,
 * truth, hashing, identity, equality, index and path conversion) to the iterator's own methods,
 * handing each call the helper nodes and branch profiles it needs. Each operation owns one bit of
 * the volatile state_ mask. The fast path reads the mask and delegates at once when the bit is
 * set. Otherwise the code invalidates compiled code and enters a locked specializer that creates
 * any missing helpers, sets the bit, releases the lock and delegates. Helpers used by several
 * operations are created only once and shared, so the order of first calls does not change which
 * nodes end up in use.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factory and the cached PythonObjectLibrary export for PSentinelIterator
 * receivers; it has only static members and is not instantiated.
 */
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {
    /**
     * Every specializer uses this factory to build dispatched child libraries; the argument to
     * createDispatched is the dispatch limit: 2 for methodLib, 3 for the equality result library
     * and 5 for the index result library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PSentinelIterator; Cached below is the node-based
     * implementation.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every operation follows the same pattern: assert the receiver is accepted and the
         * library is adopted, cast to PSentinelIterator, test its state bit, then either delegate
         * directly or specialize under the lock.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit mask of initialized operations: 0x20 sequence, 0x40 mapping, 0x80 iterable,
             * 0x100 truth, 0x200 isHashable, 0x400 hash, 0x800 isSame, 0x1000 equals, 0x2000
             * index, 0x4000 path; bits are only ever added, never cleared.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Dispatched library with limit 2, shared by the truth, isHashable, hash, equals,
             * index and path operations; whichever of them specializes first creates it.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal, so the first of the two to specialize
             * creates it.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Raise node shared by the truth, hash, index and path operations.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Shared by the sequence and mapping checks; isLazyClass below is shared the same way.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            /**
             * Shared by the sequence, mapping and iterable checks.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Identity node shared by isSame and equalsInternal.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Fields whose names carry an operation prefix belong to that single operation, and
             * its specializer assigns them without a null check.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child
            private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * The equality result library (limit 3) and the index result library below (limit 5)
             * are separate instances because their limits differ.
             */
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * Specializes the sequence-type check: creates the shared lookup and profiles if
             * absent plus its own length lookup and profile, sets bit 0x20, then delegates with
             * them.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The mask is read only after the lock is taken, so the bit set below is ORed onto
                // the newest mask and bits set concurrently by other specializers are not lost.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Checked for null because the mapping specializer may already have created
                    // this node; replacing it would discard a node that compiled code already
                    // uses.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every field it guards is assigned; since
                    // state_ is volatile, a fast-path reader that sees the bit also sees those
                    // fields.
                    state_ = state |= 0x20L;
                    // The lock is released before delegating so that the iterator's method runs
                    // without holding it; clearing hasLock stops the finally block from unlocking
                    // a second time.
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    // Reached with hasLock true only if something threw before the explicit
                    // unlock, such as a failing node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x40L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                }
                // Invalidates compiled code for this node before the state changes, so code
                // compiled against the old mask is not kept.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(iterator);
            }

            /**
             * Specializes the mapping check; it creates only the three shared helpers if absent,
             * so after a sequence check has run it adds nothing except bit 0x40.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary plib = this;
                    return iterator.isIterable(plib, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(iterator);
            }

            /**
             * Creates both iterable-only profiles fresh, reuses the shared getItem profile if
             * present, then sets 0x80.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isIterable(plib, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Specializes the truth test and sets bit 0x100; the methodLib and raise it creates
             * are then reused by the hash, index and path operations.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        // Dispatched with limit 2, matching every other creation of methodLib, so
                        // the node is the same whichever operation creates it.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x200L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.isHashable(lib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(iterator);
            }

            /**
             * Example: after a truth test the mask is 0x100 and methodLib exists; the first
             * isHashable call finds 0x200 clear, comes here, skips creation, and stores 0x300, so
             * later calls take the fast path.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isHashable(lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x400L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Reuses methodLib and raise when present, always creates the long cast node, and sets
             * bit 0x400.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Assigned without a null check because no other operation uses this cast
                    // node.
                    hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    state_ = state |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    return iterator.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(iterator, other);
            }

            /**
             * Creates the identity node only if equalsInternal has not already made it, then sets
             * 0x800.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject iterator, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x1000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(iterator, other, threadState);
            }

            /**
             * Creates a shared node only when absent and the result library always, then sets
             * 0x1000; if isSame ran first, its identity node is reused here.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject iterator, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Limit 3 for this result library, separate from methodLib's limit of 2.
                    equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x2000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Reuses methodLib and raise when present, creates the subtype node only if absent,
             * and always creates the result library and both profiles before setting 0x2000.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Limit 5 for this result library, the largest of the dispatched children
                    // created here.
                    asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x4000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return iterator.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * The last specializer: reuses methodLib and raise when present, always creates the
             * string cast node, and sets bit 0x4000, the highest bit in the mask.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Assigned without a null check because only the path conversion uses this
                    // cast node.
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    state_ = state |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
