/*
 * Routes PythonObjectLibrary messages for a PString receiver to the matching PString methods,
 * handing each call the helper nodes and profiles it needs. Cached is a self-specializing library
 * node: each message except isHashable reads state_, and if its own bit is set it calls the
 * receiver at once with helpers already stored in fields. If the bit is clear, it leaves compiled
 * code and takes the node lock. It then creates the missing helpers, sets the bit, releases the
 * lock and makes the same receiver call. Helpers used by several messages (methodLib, raise,
 * gotState, isNode, isSubtypeNode) are made once on first need and then shared, so whichever
 * message specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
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
 * Holder for the PString export of PythonObjectLibrary; it has no instance state, only the static
 * factory and the nested export types.
 */
@GeneratedBy(PString.class)
final class PStringGen {

    /**
     * Resolved once when the class loads. Specializations use it to create dispatched child
     * libraries, where the createDispatched argument is how many receiver types a child caches
     * before falling back to generic dispatch: 2 for methodLib, and 3, 5 or 1 for the per-message
     * result libraries.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Binds PythonObjectLibrary to PString; its Cached subclass is the per-call-site node that
     * keeps specialization state and helper children.
     */
    @GeneratedBy(PString.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each instance is one call site. Its fields start null and are filled lazily by the
         * *_AndSpecialize methods, which the fast paths then read without further checks.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active message specializations, one bit per stateful message, from 0x800
             * to 0x80000. Compiled code treats it as a constant, and the specialize paths only
             * ever OR bits in after transferToInterpreterAndInvalidate. Example: after
             * isTrueWithState and hashWithState have run it is 0x800|0x1000 = 0x1800; isSame then
             * tests 0x1800 & 0x2000 = 0, specializes, and stores 0x3800.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared dispatched library with limit 2, used by isTrue, hash, equals, asIndex and
             * asFileDescriptor; whichever of them specializes first creates it and the rest reuse
             * it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared profile passed by isTrueWithState, equalsInternal and
             * lookupAttributeInternal; created only if still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node; several messages pass it on, and each specialize step inserts it
             * only when absent.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared between isSame and equalsInternal, so whichever specializes second only has
             * to set its bit.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared between asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields with a message-name prefix belong to that one message; its specialize step
             * assigns them without a null check.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Result library for equalsInternal, dispatched with limit 3.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Result library for asIndexWithState, dispatched with limit 5, the widest in this
             * node.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            /**
             * Result library for asPStringWithState, dispatched with limit 1.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Result library for asFileDescriptorWithState, dispatched with limit 1.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Lookup node passed through lookupAttributeInternal together with gotState.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;

            /**
             * Fast path when bit 0x800 is set: this node itself is passed to PString as the
             * receiver's own library, so nested calls on the same receiver reuse this call site's
             * cached state.
             */
            @Override
            public boolean isTrueWithState(Object receiverObject, PArguments.ThreadState threadState) {
                // These two assertions state the usage preconditions: the receiver must be one
                // this export accepts, and the node must already be adopted under a RootNode
                // before it executes.
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast relies on the accepts precondition; with assertions disabled, a
                // non-PString receiver fails here with a ClassCastException.
                PString receiver = (PString) receiverObject;
                {
                    // Reads the volatile field once into a local, so the bit test uses a single
                    // snapshot.
                    long state = state_;
                    if ((state & 0x800L) != 0L /* is-active isTrueWithStateNode */) {
                        PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                        return receiver.isTrueWithState(threadState, isTrueWithStateNode__lib__, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                    }
                }
                // Leaves compiled code and invalidates it, so recompilation sees the widened
                // state_ as a constant and takes the fast path above.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Runs on the first call, or whenever the bit was clear when checked. It fills helpers
             * under the lock, publishes the bit, then does the same receiver call as the fast
             * path.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // Tracks whether this thread still holds the lock, because it is released early on
                // the normal path and the finally block must not unlock twice.
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    long state = state_;
                    isTrueWithStateNode__lib__ = this;
                    // Shared children are created only when absent, so nodes already made by
                    // another message's specialization are kept.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // The per-message profiles and cast node are always assigned here; a second
                    // pass through this method, such as one from a thread that saw the bit clear
                    // before it was set, replaces them with fresh instances.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // The bit is written only after every field the fast path reads has been
                    // assigned. Because state_ is volatile, a thread that sees the bit also sees
                    // those fields set.
                    state_ = state = state | 0x800L /* add-active isTrueWithStateNode */;
                    // The lock is released before the receiver runs, so it is not held during the
                    // call. This matters because the receiver is given this node and may call back
                    // into it.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(threadState, isTrueWithStateNode__lib__, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                } finally {
                    // Reached with the lock still held only if something before the early unlock
                    // threw, such as a node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stateless message: it needs no helpers, so it has no state bit and no specialize
             * path and goes straight to the static PString method.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return PString.isHashable((PString) receiver);
            }

            /**
             * Fast path when bit 0x1000 is set; the receiver gets this node, the shared methodLib
             * and raise, and a cast-to-long helper.
             */
            @Override
            public long hashWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    // The same snapshot-and-test pattern as isTrueWithState, with this message's
                    // bit.
                    long state = state_;
                    if ((state & 0x1000L) != 0L /* is-active hashWithStateNode */) {
                        PythonObjectLibrary hashWithStateNode__lib__ = this;
                        return receiver.hashWithState(threadState, hashWithStateNode__lib__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Reuses methodLib and raise if an earlier message made them. Only the long cast node
             * is specific to hashing and is always created.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    long state = state_;
                    hashWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    // Publishes bit 0x1000 after the three helpers are in place.
                    state_ = state = state | 0x1000L /* add-active hashWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(threadState, hashWithStateNode__lib__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x2000 is set; isSame needs only the shared isNode and does not
             * take the thread state.
             */
            @Override
            public boolean isSame(Object receiverObject, Object other) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    long state = state_;
                    if ((state & 0x2000L) != 0L /* is-active isSameNode */) {
                        return receiver.isSame(other, this.isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(receiver, other);
            }

            /**
             * If equalsInternal has already specialized, isNode exists and this only sets bit
             * 0x2000.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state = state | 0x2000L /* add-active isSameNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x4000 is set. The int result comes straight from
             * PString.equalsInternal, which receives this node, methodLib, a result library,
             * gotState and isNode.
             */
            @Override
            public int equalsInternal(Object receiverObject, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    long state = state_;
                    if ((state & 0x4000L) != 0L /* is-active equalsInternalNode */) {
                        PythonObjectLibrary equalsInternalNode__lib__ = this;
                        return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(receiver, other, threadState);
            }

            /**
             * Fills the equalsInternal helpers under the lock; its result library is the only one
             * it always creates new.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    long state = state_;
                    equalsInternalNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Result library with dispatch limit 3, owned by equalsInternal alone.
                    this.equalsInternalNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Publishes bit 0x4000 only after methodLib, the result library, gotState and
                    // isNode are all non-null.
                    state_ = state = state | 0x4000L /* add-active equalsInternalNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x8000 is set; PString.asIndexWithState gets eight arguments,
             * including two profiles used by no other message.
             */
            @Override
            public Object asIndexWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    long state = state_;
                    if ((state & 0x8000L) != 0L /* is-active asIndexWithStateNode */) {
                        PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                        return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Needs the most helpers of any message here: shared methodLib, raise and
             * isSubtypeNode, plus its own result library and two profiles.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    long state = state_;
                    asIndexWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Result library with dispatch limit 5.
                    this.asIndexWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // Publishes bit 0x8000 once all six helpers exist.
                    state_ = state = state | 0x8000L /* add-active asIndexWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x10000 is set; the only helper is a node that casts to a Java
             * String.
             */
            @Override
            public String asPathWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    long state = state_;
                    if ((state & 0x10000L) != 0L /* is-active asPathWithStateNode */) {
                        return receiver.asPathWithState(threadState, this.asPathWithStateNode__castToJavaStringNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Unlike the other specialize methods, this one takes the receiver typed as PString,
             * matching the fast path's call.
             */
            private String asPathWithStateNode_AndSpecialize(PString receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // The String cast node is created anew on each pass here; no shared helper is
                    // involved.
                    this.asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = state = state | 0x10000L /* add-active asPathWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x20000 is set; unlike most messages here, it does not use
             * methodLib.
             */
            @Override
            public Object asPStringWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    long state = state_;
                    if ((state & 0x20000L) != 0L /* is-active asPStringWithStateNode */) {
                        PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                        return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Inserts its own result library and reuses isSubtypeNode and raise when
             * asIndexWithState or another message has already created them.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    long state = state_;
                    asPStringWithStateNode__lib__ = this;
                    // Result library with dispatch limit 1.
                    this.asPStringWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x20000L /* add-active asPStringWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x40000 is set; the receiver gets nine helpers, five of them
             * owned by this message alone.
             */
            @Override
            public int asFileDescriptorWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    long state = state_;
                    if ((state & 0x40000L) != 0L /* is-active asFileDescriptorWithStateNode */) {
                        PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                        return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Creates the five asFileDescriptor-only helpers on every pass, and methodLib and
             * raise only when absent.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    long state = state_;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Result library with dispatch limit 1.
                    this.asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Branch profile handed to the receiver; it is a plain profile object, not an
                    // inserted child node.
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    // Two separate IsBuiltinClassProfile children are made, this one and the one
                    // stored in isAttrError, so each class check keeps its own profile.
                    this.asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    this.asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // Publishes bit 0x40000 after all seven helpers passed to the receiver are
                    // set.
                    state_ = state = state | 0x40000L /* add-active asFileDescriptorWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x80000 is set; attributeName and raiseOnMissing go to the
             * receiver unchanged, along with the shared gotState and this message's lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiverObject, PArguments.ThreadState threadState, String attributeName, boolean raiseOnMissing) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString receiver = (PString) receiverObject;
                {
                    // The same snapshot-and-test pattern, using the highest bit in state_.
                    long state = state_;
                    if ((state & 0x80000L) != 0L /* is-active lookupAttributeInternalNode */) {
                        return receiver.lookupAttributeInternal(threadState, attributeName, raiseOnMissing, this.gotState, this.lookupAttributeInternalNode__lookup_);
                    }
                }
                // Leaves compiled code before specializing, as the other stateful messages do, so
                // the next compilation treats the new bit as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, attributeName, raiseOnMissing);
            }

        }
    }
}
