/*
 * Answers PythonObjectLibrary messages for PSequence receivers at one call site, forwarding each
 * message to the matching PSequence method together with helper nodes and profiles that are
 * created on first use. Each message except isIterable owns one bit of state_, from bit 4 for
 * isMapping up to bit 13 for asPathWithState. When its bit is set, the call goes straight to
 * PSequence with the stored helpers. When the bit is clear, execution drops to the interpreter and
 * a specialize method builds the helpers under the library lock, sets the bit, releases the lock
 * and then makes the same call. Several messages share helpers such as methodLib, raise, gotState,
 * isNode and the getitem lookup, so a shared helper is only created while its field is still null.
 */
package com.oracle.graal.python.runtime.sequence;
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
 * Holds the library factory for PythonObjectLibrary and the export class that binds that library
 * to PSequence receivers.
 */
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Resolved once for the class; the specialize methods use it to create dispatched child
     * libraries, with dispatch limits of 1, 2, 3 or 5 receiver types depending on the use.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PSequence; its nested Cached class carries the
     * per-call-site state and helper nodes.
     */
    @GeneratedBy(PSequence.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Library instance bound to a single receiver class, holding one state word plus every
         * helper node and profile that the PSequence methods take as arguments.
         */
        @GeneratedBy(PSequence.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class this instance serves; every message casts to it with castExact,
             * so compiled code can rely on that precise type.
             */
            private final Class<? extends PSequence> receiverClass_;
            /**
             * Bit set of messages whose helpers are ready. It is CompilationFinal, so compiled
             * code folds it as a constant, and each change follows
             * transferToInterpreterAndInvalidate. Writes happen only while holding getLock().
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with limit 2, passed by isTrueWithState, isHashable,
             * hashWithState, equalsInternal, asIndexWithState and asPathWithState; the specialize
             * methods that set it check for null first, so it is built once and then shared.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal; created only when still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by isTrueWithState, hashWithState, asIndexWithState and
             * asPathWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Getitem lookup in the MRO, shared by isSequenceType and isMappingType so both
             * messages run the same node.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Like getItemProfile below, shared by isSequenceType and isMappingType and created by
             * whichever of the two specializes first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Identity-check node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Used only by isMapping. It is assigned anew, with dispatch limit 1, each time
             * isMappingNode_AndSpecialize runs.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Fields prefixed with a message name serve only that message, which is why the
             * specialize methods assign them without a null check.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * Slow path for isMapping. It builds the type library, sets bit 4 (value 16) and
             * delegates to PythonAbstractObject.isMapping, passing this instance as the receiver
             * library.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read after taking the lock, so that any bit another thread set in the
                // meantime is kept when this method ORs in its own bit.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // insert adopts the new library as a child of this node so that it becomes
                    // part of the node tree.
                    isMappingNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0x1L << 4;
                    // The lock is dropped before the delegate call, so the Python-level work runs
                    // without holding it; hasLock=false keeps the finally block from unlocking a
                    // second time, and that block only unlocks when an exception left before this
                    // point.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 5 path: the sequence decides using the shared getitem lookup and profiles plus a
             * len lookup and profile of its own. While the bit is clear, every call goes through
             * the specialize method.
             */
            @Override
            public boolean isSequenceType(Object receiver_) {
                // Both asserts run only with assertions enabled. They require a receiver this
                // library accepts and an instance already adopted under a RootNode.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact narrows to receiverClass_ exactly, so no subclass check is needed in
                // compiled code.
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 5)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                // Invalidates compiled code that assumed bit 5 was clear, so the next compilation
                // sees the updated state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(sequence);
            }
            
            /**
             * Example: from state 0, a first isSequenceType call leaves state_ at 0x20 (32). A
             * later isMappingType call finds hasGetItemNode, isLazyClass and getItemProfile
             * already present, creates nothing, and raises state_ to 0x60 (96).
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject sequence) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The null check matters because isMappingType may have created this lookup
                    // already, and both messages must keep reading the same node.
                    if (hasGetItemNode == null) {
                    	hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // The len lookup and its profile belong to this message alone, so they are
                    // created unconditionally.
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                    	isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                    	getItemProfile = ConditionProfile.create();
                    }
                    // Bit 5 is set only after every helper exists, so the fast path never sees a
                    // null helper from this message.
                    state_ = state |= 0x1L << 5;
                    lock.unlock();
                    hasLock = false;
                    return sequence.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 6 path, using only the getitem lookup and its two profiles, all of which are
             * shared with isSequenceType.
             */
            @Override
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 6)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(sequence);
            }
            
            /**
             * Creates any of the three shared helpers still missing, sets bit 6 (value 64) and
             * then delegates without holding the lock.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject sequence) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (hasGetItemNode == null) {
                    	hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                    	isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                    	getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x1L << 6;
                    lock.unlock();
                    hasLock = false;
                    return sequence.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helpers, so it has no state bit and always forwards directly to
             * PSequence.isIterable.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver, receiverClass_);
                return sequence.isIterable();
            }

            /**
             * Bit 7 path: truthiness is computed by the sequence with the thread state, the method
             * library, the bool/len profiles, a boolean cast and the raise node.
             */
            @Override
            public boolean isTrueWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 7)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(sequence, threadState);
            }
            
            /**
             * Creates methodLib (limit 2), gotState and raise only if absent, then unconditionally
             * creates this message's hasBool and hasLen profiles and boolean cast node before
             * setting bit 7 (value 128).
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                    	methodLib = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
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
                    state_ = state |= 0x1L << 7;
                    lock.unlock();
                    hasLock = false;
                    return sequence.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 8 path; the sequence needs only this library and methodLib.
             */
            @Override
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 8)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.isHashable(lib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(sequence);
            }
            
            /**
             * If methodLib is already present from an earlier message, this only sets bit 8 (value
             * 256) and delegates.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject sequence) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                    	methodLib = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state |= 0x1L << 8;
                    lock.unlock();
                    hasLock = false;
                    return sequence.isHashable(lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 9 path; besides methodLib and raise, the sequence receives a cast node that
             * converts the hash result to an exact Java long.
             */
            @Override
            public long hashWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 9)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(sequence, threadState);
            }
            
            /**
             * Reuses methodLib and raise when they already exist and always installs a fresh long
             * cast node, then sets bit 9 (value 512).
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                    	methodLib = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                    	raise = super.insert(PRaiseNode.create());
                    }
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = state |= 0x1L << 9;
                    lock.unlock();
                    hasLock = false;
                    return sequence.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 10 path; identity comparison needs no library, only the shared isNode.
             */
            @Override
            public boolean isSame(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 10)) != 0)) {
                    return sequence.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(sequence, other);
            }
            
            /**
             * Shares isNode with equalsInternal, so if that message ran first, this only sets bit
             * 10 (value 1024).
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject sequence, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (isNode == null) {
                    	isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x1L << 10;
                    lock.unlock();
                    hasLock = false;
                    return sequence.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 11 path; the int result comes from PSequence.equalsInternal, which also receives
             * a separate result library with dispatch limit 3.
             */
            @Override
            public int equalsInternal(Object receiver_, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 11)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(sequence, other, threadState);
            }
            
            /**
             * Creates the result library unconditionally and methodLib, gotState and isNode only
             * if missing, then sets bit 11 (value 2048).
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject sequence, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                    	methodLib = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    equalsInternalNode__resultLib_ = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                    	gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                    	isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x1L << 11;
                    lock.unlock();
                    hasLock = false;
                    return sequence.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 12 path; the sequence gets two dispatched libraries, the raise node, a subtype
             * check and two profiles for the missing-index and result cases.
             */
            @Override
            public Object asIndexWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 12)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(sequence, threadState);
            }
            
            /**
             * The result library here has dispatch limit 5, wider than the other dispatched
             * libraries in this class; bit 12 adds 4096 to the state.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                    	methodLib = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asIndexWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                    	raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                    	isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state |= 0x1L << 12;
                    lock.unlock();
                    hasLock = false;
                    return sequence.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 13 path; the sequence converts itself to a path string using methodLib, raise
             * and a node that casts the result to a Java String.
             */
            @Override
            public String asPathWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence)CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if (((state & (0x1L << 13)) != 0)) {
                    PythonObjectLibrary lib = this;
                    return sequence.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                // Reached while bit 13 is clear, after compiled code that assumed otherwise has
                // been invalidated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(sequence, threadState);
            }
            
        }
    }
}
