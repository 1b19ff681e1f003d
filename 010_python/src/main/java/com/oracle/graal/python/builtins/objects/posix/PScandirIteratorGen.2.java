/*
 * Answers object-protocol queries on PScandirIterator receivers for compiled code: sequence,
 * mapping and iterable checks, truthiness, hashing, identity, equality, and index and path
 * conversion. It does this by forwarding each query to the receiver's own method, together with
 * cached helper nodes and branch profiles. Each overridden query tests one bit of the volatile
 * state_. If the bit is set, it passes the helpers that already exist. If not, it deoptimizes and
 * calls a matching _AndSpecialize method. That method takes the node lock, creates any helpers
 * still missing, sets the bit, releases the lock and then makes the same call. Helpers that
 * several queries use are created once and shared, while helpers for a single query are made fresh
 * each time it specializes.
 */
package com.oracle.graal.python.builtins.objects.posix;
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
 * Groups the static library factory and the nested export for PScandirIterator; it keeps no
 * instance state of its own.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {
    /**
     * Resolved once when the class loads and used wherever a helper needs a dispatched
     * PythonObjectLibrary; the createDispatched argument limits how many receiver kinds the
     * returned library caches before it turns generic.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PScandirIterator receivers; Cached is the per-call-site
     * implementation whose helpers persist as children in the AST.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each instance belongs to one call site, so the specializations it records reflect only
         * the receivers seen there. Fields marked CompilationFinal are constants to compiled code,
         * so they may only change after transferToInterpreterAndInvalidate, which every fast path
         * below calls before specializing.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends PythonObjectLibrary {
            // One bit per specialization whose cached nodes and profiles are already set up
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isTrueWithState, isHashable, hashWithState, equalsInternal,
             * asIndexWithState and asPathWithState: whichever specializes first creates it, and
             * the rest reuse that instance.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise helper, handed to isTrueWithState, hashWithState, asIndexWithState and
             * asPathWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * hasGetItemNode, isLazyClass and getItemProfile are shared by isSequenceType and
             * isMappingType; getItemProfile also goes to isIterable.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * isNode serves isSame and equalsInternal; isSubtypeNode is used only by
             * asIndexWithState.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields with a query-name prefix belong to that query alone and are assigned
             * unconditionally whenever it specializes, replacing any earlier instance.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Kept apart from methodLib and passed to equalsInternal as its own argument, with a
             * dispatch limit of 3.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * Sets up what isSequenceType needs, records bit 32 and answers the query for self.
             * hasGetItemNode, isLazyClass and getItemProfile are created only if isMappingType has
             * not made them already; the length lookup node and its profile are always new.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject self) {
                // Every _AndSpecialize method uses this lock protocol. hasLock tells the finally
                // block whether it still owns the lock, so the lock is released exactly once,
                // whether an insert throws before the explicit unlock or the delegated call throws
                // after it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock, because another thread may have set other bits since the
                // fast path read the field; OR-ing into this fresh value keeps those bits.
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        // insert adopts the new child into this node, giving it a parent so it
                        // becomes part of the AST that gets compiled.
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every helper field is written. Because
                    // state_ is volatile, a thread that sees the bit also sees those helpers and
                    // never a null.
                    state_ = state | 32;
                    // Unlocked before delegating, so the receiver's method does not run while the
                    // node lock is held and other threads can specialize meanwhile.
                    lock.unlock();
                    hasLock = false;
                    // Passes the same arguments a fast path would, so the first call and later
                    // calls behave alike.
                    return self.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    // True only when an exception left the try block before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 64 set, calls the receiver's isMappingType with this library and the shared
             * lookup node and profiles; otherwise it specializes first.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast relies on accepts; with assertions disabled, a foreign receiver fails
                // here with a ClassCastException.
                PScandirIterator self = (PScandirIterator) receiver;
                // Read once into a local, so the test and the call use one snapshot of the
                // volatile field.
                long state = state_;
                if ((state & 64) != 0) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return self.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    // Invalidates compiled code that assumed bit 64 was clear, so the
                    // CompilationFinal fields may change; execution continues in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(self);
                }
            }

            /**
             * Creates only shared helpers, each only if it is null, so nodes left by an earlier
             * isSequenceType specialization are reused rather than replaced.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Example: if state_ held 32 after isSequenceType, it becomes 96, and from
                    // then on both queries take their fast path.
                    state_ = state | 64;
                    lock.unlock();
                    hasLock = false;
                    return self.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 128 guards isIterable; its two iteration profiles are its own, while
             * getItemProfile is shared.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 128) != 0) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return self.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(self);
                }
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    // Always replaced, unlike getItemProfile just below, which may already exist
                    // from the sequence or mapping queries.
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    // Example: a state of 96 becomes 224, keeping the sequence and mapping bits.
                    state_ = state | 128;
                    lock.unlock();
                    hasLock = false;
                    return self.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Truthiness uses the most helpers: shared methodLib, gotState and raise, plus its own
             * two profiles and boolean cast, all guarded by bit 256.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 256) != 0) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return self.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(self, threadState);
                }
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        // Every creation site of methodLib uses the same limit of 2, so it makes
                        // no difference which query creates it first.
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state | 256;
                    lock.unlock();
                    hasLock = false;
                    return self.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 512; the receiver's isHashable gets only this library and methodLib.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                // Once set, later calls skip the lock entirely and pass the stored methodLib.
                if ((state & 512) != 0) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return self.isHashable(isHashableNode__lib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(self);
                }
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state | 512;
                    lock.unlock();
                    hasLock = false;
                    return self.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 1024; the receiver's hashWithState gets methodLib, raise and a long cast node.
             */
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 1024) != 0) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return self.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(self, threadState);
                }
            }

            private long hashWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Always fresh, since no other query here uses a long cast.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = state | 1024;
                    lock.unlock();
                    hasLock = false;
                    return self.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 2048; identity needs only isNode, with no library or thread state.
             */
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 2048) != 0) {
                    return self.isSame(other, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(self, other);
                }
            }

            /**
             * If equalsInternal already created isNode, only the bit changes here.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject self, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state | 2048;
                    lock.unlock();
                    hasLock = false;
                    return self.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 4096; passes methodLib, its own result library, gotState and isNode, which it
             * shares with isSame.
             */
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 4096) != 0) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return self.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(self, other, threadState);
                }
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject self, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Always a new instance for this query, with limit 3.
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state | 4096;
                    lock.unlock();
                    hasLock = false;
                    return self.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 8192; passes the largest helper set, including the only isSubtypeNode and two
             * profiles of its own.
             */
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 8192) != 0) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return self.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(self, threadState);
                }
            }

            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A fresh result library with limit 5 each time this query specializes.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state | 8192;
                    lock.unlock();
                    hasLock = false;
                    return self.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The parameter named state is the thread state. The bit set lives in the local
             * state_, which shadows the field, so this.state_ is needed to reach the field. Bit
             * 16384 guards this query.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator self = (PScandirIterator) receiver;
                long state_ = this.state_;
                if ((state_ & 16384) != 0) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return self.asPathWithState(state, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(self, state);
                }
            }

            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Always fresh, since only this query uses a string cast.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    // Updates the field and the local in one expression; the write to the field is
                    // what publishes bit 16384 to other threads and later calls.
                    this.state_ = state_ = state_ | 16384;
                    lock.unlock();
                    hasLock = false;
                    return self.asPathWithState(state, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
