/*
 * Implements several PythonObjectLibrary messages for dict values views by forwarding each to the
 * matching method on PDictView.PDictValuesView, along with helper nodes and profiles kept in
 * fields. Each message checks its own bit in state_. When the bit is set, the stored helpers are
 * passed straight through. When it is clear, compiled code is invalidated and a locked specialize
 * method creates the helpers, sets the bit and then makes the same call. Helper fields without a
 * message prefix are shared: they are created only while still null, so the first message to
 * specialize supplies the instance the others reuse.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Cached library export for the dict values view: the cached specializations
// and their dispatch for the PythonObjectLibrary methods.
@GeneratedBy(value = com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView.class)
final class PDictValuesViewGen {
    /**
     * Resolved once when the class loads. The specialize methods use it to create dispatched
     * PythonObjectLibrary children, and the integer argument is the dispatch limit: 1 for the
     * isMapping type library, 2 for methodLib and 3 for the equalsInternal result library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(value = com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(value = com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of activated messages: 0x10 isMapping, 0x20 isSequenceType, 0x40
             * isMappingType, 0x80 isIterable, 0x100 isTrueWithState, 0x200 isHashable, 0x400
             * hashWithState, 0x800 isSame, 0x1000 equalsInternal, 0x2000 asIndexWithState. Because
             * it is compilation-final, compiled code treats each check as a constant, so setting a
             * new bit must follow an invalidation. Because it is volatile, a thread that reads a
             * bit also sees the helper fields written before that bit.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared dispatched library with limit 2, passed to isTrueWithState, isHashable,
             * hashWithState, equalsInternal and asIndexWithState. Whichever of the first four
             * specializes first creates it.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal; it is created by whichever of
             * the two specializes first.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Shared node handed to isTrueWithState, hashWithState and asIndexWithState.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * MRO lookup shared by isSequenceType and isMappingType, so a single lookup cache
             * serves both type checks.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Profile shared by isSequenceType and isMappingType.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            /**
             * Profile shared by isSequenceType, isMappingType and isIterable; the first of the
             * three to specialize creates it.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Identity node shared by isSame and equalsInternal.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            /**
             * Passed only to asIndexWithState.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Type library with dispatch limit 1, used by isMapping alone, so its specialize
             * method assigns it without a null check.
             */
            @Node.Child
            private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Lookup and profile used only by isSequenceType, next to the shared getitem lookup.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isSequenceTypeNode__lenProfile_;
            /**
             * The two profiles owned by isIterable; its third profile is the shared
             * getItemProfile.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileNext_;
            /**
             * Helpers owned by isTrueWithState; methodLib, gotState and raise come from the shared
             * fields.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Exact long cast owned by hashWithState.
             */
            @Node.Child
            private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Dispatched library with limit 3, owned by equalsInternal and passed next to
             * methodLib.
             */
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Library and two profiles passed only to asIndexWithState.
             */
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;

            /**
             * Bit 0x10 means the type library is already in place, so the view's isMapping gets
             * this library for the receiver and that type library directly.
             */
            @Override
            public boolean isMapping(Object arg) {
                // These assertions run only with assertions enabled. The cast below depends on
                // accepts having approved the receiver and throws ClassCastException for any other
                // type.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                // The volatile state is read once, so the bit test and the branch it selects use
                // one snapshot.
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x10L) != 0L) {
                    // Passing this as the receiver's library lets the view send further messages
                    // on the same receiver through this cached instance.
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return values.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                // Discards compiled code that assumed the bit was clear, so after recompilation
                // the check sees the new state and takes the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(values);
            }

            /**
             * Holds the node lock so concurrent first calls do not insert children at the same
             * time. The state is read again after locking, because another thread may have added
             * bits, and the new bit is ORed in so those bits are kept.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject values) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Insert adopts the new library as a child of this node. It is written before
                    // the state bit, so a reader that sees 0x10 finds it set.
                    isMappingNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = library_state_0 |= 0x10L;
                    // The lock is released before calling into the view, so the message's work
                    // never runs while the lock is held. Clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return values.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    // The lock is still held here only if something before the early unlock threw,
                    // such as node creation. In that case it is released here and the state bit
                    // stays clear.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20: the view gets this library, the shared getitem lookup, this message's own
             * len lookup and len profile, and the shared lazy-class and getitem profiles.
             */
            @Override
            public boolean isSequenceType(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x20L) != 0L) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return values.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(values);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject values) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // The null check keeps any instance isMappingType already created, so both
                    // messages keep sharing one lookup cache.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // The len lookup belongs to this message alone, so it is created without a
                    // null check.
                    this.isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    // Set only after every helper exists, so the fast path never passes a null
                    // helper for this message.
                    this.state_ = library_state_0 |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    return values.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x40: only shared helpers are passed, so if isSequenceType has already
             * specialized, this specialization creates nothing new and only sets its bit.
             */
            @Override
            public boolean isMappingType(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x40L) != 0L) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return values.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(values);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject values) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    // The OR keeps bits other threads set between the earlier read and taking the
                    // lock.
                    this.state_ = library_state_0 |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return values.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x80: two profiles of its own plus the getitem profile shared with the sequence
             * and mapping type checks.
             */
            @Override
            public boolean isIterable(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x80L) != 0L) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return values.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(values);
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject values) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    // Created unconditionally because no other message reads this profile.
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    this.state_ = library_state_0 |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return values.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100: the caller's thread state is forwarded first, then this library, the
             * shared method library and gotState, this message's two profiles and boolean cast,
             * and the shared raise node.
             */
            @Override
            public boolean isTrueWithState(Object arg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x100L) != 0L) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return values.isTrueWithState(state, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(values, state);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject values, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    // methodLib gets dispatch limit 2 whether it is created here or by isHashable,
                    // hashWithState or equalsInternal, so the order of first calls does not change
                    // its limit.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // The bool and len profiles and the boolean cast belong to this message and
                    // are made fresh without null checks.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = library_state_0 |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return values.isTrueWithState(state, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x200: needs only this library and methodLib, so once another methodLib user has
             * specialized, this specialization only sets its bit.
             */
            @Override
            public boolean isHashable(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x200L) != 0L) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return values.isHashable(isHashableNode__lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(values);
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject values) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = library_state_0 |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return values.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x400: returns the long computed by the view, which receives the thread state,
             * this library, methodLib, the shared raise node and its own exact long cast.
             */
            @Override
            public long hashWithState(Object arg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x400L) != 0L) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return values.hashWithState(state, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(values, state);
            }

            private long hashWithStateNode_AndSpecialize(PythonAbstractObject values, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The raise node may already exist from isTrueWithState, so it is reused
                    // instead of replaced.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Owned by this message, so it is inserted without a null check.
                    this.hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    this.state_ = library_state_0 |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return values.hashWithState(state, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x800: the only message here whose view method takes no library, just the other
             * object and the shared identity node.
             */
            @Override
            public boolean isSame(Object arg, Object other) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x800L) != 0L) {
                    return values.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(values, other);
            }

            private boolean isSameNode_AndSpecialize(PythonAbstractObject values, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    // equalsInternal may already have created the identity node; the check keeps
                    // that instance.
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    this.state_ = library_state_0 |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return values.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x1000: returns the view's int result after passing the other object, the thread
             * state, this library, methodLib, the limit-3 result library, gotState and the shared
             * identity node.
             */
            @Override
            public int equalsInternal(Object arg, Object other, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x1000L) != 0L) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return values.equalsInternal(other, state, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(values, other, state);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject values, Object other, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long library_state_0 = this.state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Created without a null check because this field belongs to equalsInternal
                    // alone.
                    this.equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Every helper this message passes is non-null before the bit is published.
                    this.state_ = library_state_0 |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return values.equalsInternal(other, state, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x2000: forwards the thread state, this library, the shared method library and
             * raise node, the subtype node and this message's two profiles to the view's
             * asIndexWithState.
             */
            @Override
            public Object asIndexWithState(Object arg, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView values = (com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView) arg;
                long library_state_0 = this.state_;
                if ((library_state_0 & 0x2000L) != 0L) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return values.asIndexWithState(state, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                // With the bit clear, compiled code is discarded and the call goes to
                // asIndexWithStateNode_AndSpecialize with the receiver and the thread state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(values, state);
            }
        }
    }
}
