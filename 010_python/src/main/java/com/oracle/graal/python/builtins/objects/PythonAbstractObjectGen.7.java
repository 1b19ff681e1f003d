/*
 * Provides the per-call-site form of PythonObjectLibrary for PythonAbstractObject receivers. Each
 * overridden message casts the receiver to one exact class and calls the matching method on the
 * object, passing it helper nodes and condition profiles that live in fields of this node. Each
 * message has one bit in state_ that records whether its helpers exist. When the bit is clear, the
 * call leaves compiled code, takes the node's lock, creates the helpers, sets the bit and then
 * calls through. Helpers that several messages need (methodLib, raise, gotState, isNode,
 * isSubtypeNode, getItemProfile) are made only if still null and are then reused, while
 * single-message helpers are made in that message's specializing step.
 */
package com.oracle.graal.python.builtins.objects;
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
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the PythonObjectLibrary export for PythonAbstractObject and the factory it uses to build
 * dispatching libraries.
 */
@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {

    /**
     * Resolved when the class loads; every createDispatched call below draws a new dispatching
     * PythonObjectLibrary node from it, so those helpers can serve receivers of any class, not
     * just receiverClass_.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * PythonObjectLibrary export for PythonAbstractObject receivers; its Cached node carries all
     * per-site state.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves one call site and one exact receiver class. Because it is a Node,
         * helper nodes are adopted through insert, and its profiles record only this site's
         * behaviour.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact class every accepted receiver must have; castExact in each message relies on
             * it so the compiler can treat the receiver type as fixed.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            /**
             * Bits of specialized messages: 0x10 mapping, 0x20 iterable, 0x40 truthiness, 0x80
             * hashable, 0x100 hash, 0x200 identity, 0x400 equality, 0x800 index, 0x1000 path,
             * 0x2000 PString. Compiled code folds it as a constant, so each change first
             * invalidates that code. Being volatile, a reader that sees a bit set also sees the
             * helper fields written before that bit.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Dispatching library shared by truthiness, hashable, hash, equality, index and path;
             * whichever of them specializes first creates it.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Shared by truthiness and equality.
             */
            @CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by truthiness, hash, index, path and PString.
             */
            @Child private PRaiseNode raise;
            /**
             * Used only by the mapping check.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Used only by the mapping check.
             */
            @CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by the mapping and iterable checks; whichever specializes first creates it.
             */
            @CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Shared by identity and equality.
             */
            @Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared by index conversion and PString conversion.
             */
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * The iterable check owns this and the profileNext profile; its specializing step
             * replaces both each time it runs.
             */
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            /**
             * Truthiness-only profiles and cast node, replaced each time truthiness specializes.
             */
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Used only by hashWithState, which hands it to the object together with methodLib and
             * raise.
             */
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Equality's own result library, built with a dispatch limit of 3 rather than
             * methodLib's 2.
             */
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Index conversion's own result library, built with a dispatch limit of 5.
             */
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * Used only by asPathWithState.
             */
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            /**
             * Used only by asPStringWithState.
             */
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            /**
             * Specializing step for the mapping-type check. Under the node lock it creates the MRO
             * lookup node and both profiles if they are missing, sets bit 0x10, and releases the
             * lock before calling self.isMappingType. The getItemProfile it may create is the same
             * one the iterable check later reuses.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject self) {
                // The node's lock stops two threads from inserting competing helper nodes into
                // this site at the same time.
                Lock lock = getLock();
                // Tracks whether the finally block still owes an unlock. It is cleared right after
                // the explicit unlock, so an exception thrown later inside the object's method
                // does not unlock a second time.
                boolean hasLock = true;
                lock.lock();
                // Snapshot taken under the lock; the new bit is OR-ed into this copy and written
                // back, so bits set earlier by other messages are kept.
                int state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    // The object receives this node as its library, so further library messages it
                    // sends go through this site.
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        // insert adopts the new node as a child of this one, which it must be
                        // before it can execute within the tree.
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Example: with only truthiness active (0x40), the stored value becomes 0x50.
                    // The write comes after every helper is set, so a thread that sees the bit
                    // through the volatile read finds them ready.
                    state_ = state |= 0x00000010;
                    // Unlocking before the call keeps the lock out of the object's own work, which
                    // may run Python-level code.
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
             * Fast path: once bit 0x20 is set, the helpers are known to exist and are read without
             * the lock. Otherwise compiled code is discarded and the specializing step runs in the
             * interpreter.
             */
            @Override
            public boolean isIterable(Object receiverArg) {
                // These assertions run only when assertions are enabled; they catch a receiver of
                // another class, or a node used before it was adopted into a tree.
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Tells the compiler the receiver is exactly receiverClass_; the assertion above
                // checks this in runs with assertions enabled.
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                // Read once into a local so the bit test sees a single value even if another
                // thread specializes meanwhile.
                int state = state_;
                if ((state & 0b100000) != 0 /* is-active isIterableNode */) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    // getItemProfile here is the field shared with the mapping check, not one
                    // owned by this message.
                    return self.isIterable(isIterableNode__plib__, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                } else {
                    // Needed because state_ is compilation-final: compiled code must be dropped so
                    // the bit about to be set is folded in when the code is compiled again.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(self);
                }
            }

            /**
             * Unlike the shared getItemProfile, the two iterable-only profiles are replaced here
             * even if an earlier run already created them.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    // Setting 0x20 only after all three profiles exist publishes them to the
                    // lock-free fast path.
                    state_ = state |= 0b100000 /* add-active isIterableNode */;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the unlock; if the object throws, the bit stays set and later
                    // calls still take the fast path.
                    return self.isIterable(isIterableNode__plib__, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Truthiness with thread state: state_0 comes first, then this node, the shared
             * methodLib and gotState, the two truthiness profiles, the boolean cast node and
             * raise, in the order the object's isTrueWithState takes them.
             */
            @Override
            public boolean isTrueWithState(Object receiverArg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x40 means every helper passed below has already been created.
                if ((state & 0b1000000) != 0 /* is-active isTrueWithStateNode */) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return self.isTrueWithState(state_0, isTrueWithStateNode__lib__, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(self, state_0);
                }
            }

            /**
             * Creates the shared helpers only if no other message has done so yet, but always
             * makes fresh hasBool and hasLen profiles and a new boolean cast node.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject self, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        // createDispatched(2) gives a library that caches dispatch for up to two
                        // receiver types at this site before it falls back to uncached dispatch.
                        this.methodLib = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Example: starting from 0x30 (mapping and iterable active), the stored value
                    // becomes 0x70.
                    state_ = state |= 0b1000000 /* add-active isTrueWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.isTrueWithState(state_0, isTrueWithStateNode__lib__, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_,
                                    this.isTrueWithStateNode__castToBoolean_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs only methodLib. If another message already created it, this message's
             * specialization inserts nothing and only sets its bit.
             */
            @Override
            public boolean isHashable(Object receiverArg) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x80 marks the hashable check as ready.
                if ((state & 0b10000000) != 0 /* is-active isHashableNode */) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return self.isHashable(isHashableNode__lib__, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(self);
                }
            }

            /**
             * Specializing step for the hashable check; it follows the same lock, create, set bit,
             * unlock, call order as the others.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Example: from 0x40 this gives 0xC0, so later calls to both truthiness and
                    // hashable take their fast paths.
                    state_ = state |= 0b10000000 /* add-active isHashableNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.isHashable(isHashableNode__lib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Hash with thread state. The long result comes from the object's hashWithState, which
             * is given this node, methodLib, raise and the hash-only cast node.
             */
            @Override
            public long hashWithState(Object receiverArg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x100 means methodLib, raise and the cast node are all present.
                if ((state & 0b100000000) != 0 /* is-active hashWithStateNode */) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return self.hashWithState(state_0, hashWithStateNode__lib__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(self, state_0);
                }
            }

            /**
             * Reuses methodLib and raise if other messages made them, but always inserts a new
             * CastToJavaLongExactNode.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject self, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    // Example: from 0xC0 the stored value becomes 0x1C0.
                    state_ = state |= 0b100000000 /* add-active hashWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.hashWithState(state_0, hashWithStateNode__lib__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity check. It is the only message here that passes no library to the object,
             * just the isNode it shares with equality.
             */
            @Override
            public boolean isSame(Object receiverArg, Object arg0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x200 means isNode is present.
                if ((state & 0b1000000000) != 0 /* is-active isSameNode */) {
                    return self.isSame(arg0, this.isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(self, arg0);
                }
            }

            /**
             * If equality specialized first, isNode already exists, and this step only sets bit
             * 0x200.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject self, Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (this.isNode == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0b1000000000 /* add-active isSameNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.isSame(arg0, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns an int whose meaning is decided by the object's equalsInternal. That method
             * receives this node, methodLib, a separate result library, gotState and isNode.
             */
            @Override
            public int equalsInternal(Object receiverArg, Object arg0, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x400 means every helper below exists, including the shared isNode and
                // gotState.
                if ((state & 0b10000000000) != 0 /* is-active equalsInternalNode */) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return self.equalsInternal(arg0, state_0, equalsInternalNode__lib__, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(self, arg0, state_0);
                }
            }

            /**
             * Creates the shared helpers if missing and always inserts a new result library for
             * equality.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject self, Object arg0, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A distinct dispatching node with a limit of 3, so its cached receiver types
                    // are kept apart from those of methodLib.
                    this.equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    if (this.isNode == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Example: with identity already active (0x200), the stored value becomes
                    // 0x600.
                    state_ = state |= 0b10000000000 /* add-active equalsInternalNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.equalsInternal(arg0, state_0, equalsInternalNode__lib__, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Index conversion with thread state. It passes the object eight helpers: this node,
             * methodLib, its own result library, raise, isSubtypeNode and two profiles of its own.
             */
            @Override
            public Object asIndexWithState(Object receiverArg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x800 means all eight helpers are present.
                if ((state & 0b100000000000) != 0 /* is-active asIndexWithStateNode */) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return self.asIndexWithState(state_0, asIndexWithStateNode__lib__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_,
                                    this.asIndexWithStateNode__resultProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(self, state_0);
                }
            }

            /**
             * Creates methodLib, raise and isSubtypeNode only if no other message has done so, and
             * always creates the result library and both index profiles.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject self, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatch limit of 5, the largest of any library at this site.
                    this.asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // Example: from 0x600 the stored value becomes 0xE00.
                    state_ = state |= 0b100000000000 /* add-active asIndexWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.asIndexWithState(state_0, asIndexWithStateNode__lib__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_,
                                    this.asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Path conversion with thread state; the object produces a Java String using
             * methodLib, raise and the path-only string cast node.
             */
            @Override
            public String asPathWithState(Object receiverArg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x1000 means methodLib, raise and the string cast node exist.
                if ((state & 0b1000000000000) != 0 /* is-active asPathWithStateNode */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return self.asPathWithState(state_0, asPathWithStateNode__lib__, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(self, state_0);
                }
            }

            /**
             * Reuses the shared methodLib and raise when present, and always inserts a new
             * CastToJavaStringNode.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject self, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PythonAbstractObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    // Example: from 0x100 the stored value becomes 0x1100.
                    state_ = state |= 0b1000000000000 /* add-active asPathWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return self.asPathWithState(state_0, asPathWithStateNode__lib__, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to a Python string with thread state. Unlike its neighbours it does not
             * use methodLib; its fast path needs its own result library, isSubtypeNode and raise,
             * and the latter two may already exist from index conversion or other messages.
             */
            @Override
            public Object asPStringWithState(Object receiverArg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state_0) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = CompilerDirectives.castExact(receiverArg, receiverClass_);
                int state = state_;
                // Bit 0x2000, the highest bit used at this site.
                if ((state & 0b10000000000000) != 0 /* is-active asPStringWithStateNode */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return self.asPStringWithState(state_0, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } else {
                    // Drops compiled code before specializing, as every other message does,
                    // because state_ is about to change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(self, state_0);
                }
            }
        }
    }
}
