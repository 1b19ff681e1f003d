/*
 * Implements the cached PythonObjectLibrary for dict items views. Each exported message casts the
 * receiver to PDictView.PDictItemsView and forwards to the method of the same name on it, passing
 * helper nodes and profiles held in this library instance. A long bit set in state_ records which
 * messages already have their helpers. A call whose bit is clear leaves compiled code, takes the
 * lock, creates any missing helpers, sets the bit and then delegates. Several helpers are shared
 * between messages and are created only while still null, so the first message that needs one
 * creates it and later messages reuse it.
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

@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Resolved once when the class loads. The specializing paths use it to create the dispatched
     * child libraries: the type library for isMapping, methodLib, and the result library for
     * equalsInternal.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for the items view type; the nested Cached class is the
     * per-call-site library instance that the messages run on.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Fields are filled lazily, so a fresh instance has state_ equal to zero and every message
         * runs its specializing path on its first call.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active messages: 0x10 isMapping, 0x20 isSequenceType, 0x40 isMappingType,
             * 0x80 isIterable, 0x100 isTrueWithState, 0x200 isHashable, 0x400 hashWithState, 0x800
             * isSame, 0x1000 equalsInternal, 0x2000 asIndexWithState. Compiled code treats the
             * value as a constant, so compiled code is invalidated before each specializing path
             * runs; volatile makes a bit set under the lock visible to readers that never lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Passed to isTrueWithState, isHashable, hashWithState, equalsInternal and
             * asIndexWithState. Whichever of the first four specializes first creates it with
             * createDispatched(2), and only while it is still null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Passed only to isMapping; its specializing path assigns it without a null check.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Passed only to asIndexWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by isSequenceType and isMappingType. Both paths create it, isLazyClass and
             * getItemProfile only when null, so both messages work on the same instances.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Also passed to isIterable, so three messages share this profile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Fields named with a message prefix are passed only to that message; where a
             * specializing path below creates one, it does so without a null check.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Shared by isTrueWithState, hashWithState and asIndexWithState; the paths that create
             * it do so only while it is null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isTrueWithState and equalsInternal.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            /**
             * When bit 0x10 is set, delegates with this library as the receiver library plus the
             * dispatched type library; otherwise it specializes. Example: with state_ at 0x0, 0x0
             * & 0x10 is 0, so the first call specializes and leaves state_ at 0x10.
             */
            @Override
            public boolean isMapping(Object receiver) {
                // The cast below is valid only because callers must pass a receiver this library
                // accepts; with assertions off, a wrong receiver fails at the cast with a
                // ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                // The field is read once, so the test and the chosen branch see the same value
                // even if another thread sets bits meanwhile.
                long state = state_;
                if ((state & 0x00000010) != 0/* is-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.isMapping(pythonObjectLibrary__, isMappingNode__pythonTypeLibrary_);
                } else {
                    // Discards compiled code that assumed the bit was clear, so the code is
                    // recompiled later with the fast path included.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Creates the type library, marks isMapping active and delegates; the lock serializes
             * this against other specializations of the same library instance.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                // hasLock records whether the lock is still held, so the finally block unlocks
                // only when an exception came before the explicit unlock; on the normal path the
                // lock is not released twice.
                boolean hasLock = true;
                lock.lock();
                // State is re-read under the lock, so bits that another thread set in the meantime
                // are kept when this bit is OR-ed in.
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    // insert adopts the new child into this node's tree; profiles below are not
                    // nodes and are assigned directly.
                    isMappingNode__pythonTypeLibrary_ = super.insert((PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // The bit is published only after the child is assigned, and state_ is
                    // volatile, so a reader that sees 0x10 also finds the type library in place.
                    this.state_ = state = state | 0x00000010 /* add-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */;
                    // The lock is dropped before delegating, so the delegated call runs without
                    // holding it and other threads can specialize meanwhile.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMapping(pythonObjectLibrary__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    // Still true only if something between the lock call and the explicit unlock
                    // threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20; forwards this library, two attribute-lookup nodes and three profiles in
             * the order the delegate takes them.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Example: with state_ at 0x50 (isMapping and isMappingType active), 0x50 & 0x20
                // is 0, so this call specializes and stores 0x70.
                if ((state & 0x00000020) != 0/* is-active isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.isSequenceType(pythonObjectLibrary__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Reuses hasGetItemNode, isLazyClass and getItemProfile if another message already
             * created them, and creates a new len lookup and len profile each time. Example: after
             * isMappingType (state_ 0x40), this path keeps the existing getitem lookup and sets
             * state_ to 0x60.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    // isMappingType also creates this lookup; the null check keeps a single shared
                    // node.
                    if ((hasGetItemNode) == null) {
                        hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    // The len lookup belongs to this message alone and is replaced whenever this
                    // path runs.
                    isSequenceTypeNode__hasLenNode_ = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    if ((isLazyClass) == null) {
                        isLazyClass = (ConditionProfile.create());
                    }
                    isSequenceTypeNode__lenProfile_ = (ConditionProfile.create());
                    if ((getItemProfile) == null) {
                        getItemProfile = (ConditionProfile.create());
                    }
                    this.state_ = state = state | 0x00000020 /* add-active isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSequenceType(pythonObjectLibrary__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x40; uses the same getitem lookup and profiles as isSequenceType but has no len
             * checks.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                if ((state & 0x00000040) != 0/* is-active isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.isMappingType(pythonObjectLibrary__, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Creates only what is still null, so after isSequenceType has run, this path
             * allocates nothing and only sets bit 0x40.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    if ((hasGetItemNode) == null) {
                        hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    if ((isLazyClass) == null) {
                        isLazyClass = (ConditionProfile.create());
                    }
                    if ((getItemProfile) == null) {
                        getItemProfile = (ConditionProfile.create());
                    }
                    this.state_ = state = state | 0x00000040 /* add-active isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMappingType(pythonObjectLibrary__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x80; passes the shared getItemProfile between its own iter and next profiles.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                if ((state & 0x00000080) != 0/* is-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.isIterable(pythonObjectLibrary__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(receiver_);
                }
            }

            /**
             * profileIter and profileNext are replaced each time this path runs; getItemProfile is
             * kept if isSequenceType or isMappingType already made it.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    isIterableNode__profileIter_ = (ConditionProfile.create());
                    if ((getItemProfile) == null) {
                        getItemProfile = (ConditionProfile.create());
                    }
                    isIterableNode__profileNext_ = (ConditionProfile.create());
                    this.state_ = state = state | 0x00000080 /* add-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isIterable(pythonObjectLibrary__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100; passes the thread state first, then this library, the shared methodLib
             * and gotState, its own bool and len profiles and boolean cast, and the shared raise
             * node.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                if ((state & 0x00000100) != 0/* is-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.isTrueWithState(arg1Value, pythonObjectLibrary__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(receiver_, arg1Value);
                }
            }

            /**
             * Creates up to six helpers; the ones shared with other messages (methodLib, gotState,
             * raise) are created only when null.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    // Every path shown that creates methodLib uses createDispatched(2), so
                    // whichever message runs first produces the same kind of library.
                    if ((methodLib) == null) {
                        methodLib = super.insert((PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if ((gotState) == null) {
                        gotState = (ConditionProfile.create());
                    }
                    // The bool and len profiles and the boolean cast node belong to
                    // isTrueWithState alone and are recreated whenever this path runs.
                    isTrueWithStateNode__hasBool_ = (ConditionProfile.create());
                    isTrueWithStateNode__hasLen_ = (ConditionProfile.create());
                    isTrueWithStateNode__castToBoolean_ = super.insert((CastToJavaBooleanNode.create()));
                    if ((raise) == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    this.state_ = state = state | 0x00000100 /* add-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTrueWithState(arg1Value, pythonObjectLibrary__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x200; needs only this library and methodLib.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                if ((state & 0x00000200) != 0/* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.isHashable(pythonObjectLibrary__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(receiver_);
                }
            }

            /**
             * If isTrueWithState, hashWithState or equalsInternal already specialized, methodLib
             * exists and this path only sets bit 0x200.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    if ((methodLib) == null) {
                        methodLib = super.insert((PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    this.state_ = state = state | 0x00000200 /* add-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isHashable(pythonObjectLibrary__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x400; returns the long the receiver computes, passing methodLib, the raise node
             * and an exact-long cast helper.
             */
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                if ((state & 0x00000400) != 0/* is-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.hashWithState(arg1Value, pythonObjectLibrary__, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(receiver_, arg1Value);
                }
            }

            /**
             * Shares methodLib and raise with other messages and creates each only if null.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    if ((methodLib) == null) {
                        methodLib = super.insert((PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if ((raise) == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // The cast node belongs to hashWithState alone and is replaced each time this
                    // path runs.
                    hashWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode.create()));
                    this.state_ = state = state | 0x00000400 /* add-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hashWithState(arg1Value, pythonObjectLibrary__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x800; unlike the other messages, it passes only the identity-test node and not
             * this library.
             */
            @Override
            public boolean isSame(Object receiver, Object arg0Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Example: at state_ 0x1000 (equalsInternal active), isNode already exists, yet
                // isSame still specializes once to set 0x800, ending at 0x1800.
                if ((state & 0x00000800) != 0/* is-active isSame(Object, IsExpressionNode.IsNode) */) {
                    return receiver_.isSame(arg0Value, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(receiver_, arg0Value);
                }
            }

            /**
             * Creates isNode only if equalsInternal has not already done so, then sets bit 0x800.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if ((isNode) == null) {
                        isNode = super.insert((IsExpressionNode.IsNode.create()));
                    }
                    this.state_ = state = state | 0x00000800 /* add-active isSame(Object, IsExpressionNode.IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSame(arg0Value, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x1000; returns the receiver's int result and uses three libraries: this one,
             * the shared methodLib and its own result library.
             */
            @Override
            public int equalsInternal(Object receiver, Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                if ((state & 0x00001000) != 0/* is-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.equalsInternal(arg0Value, arg1Value, pythonObjectLibrary__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(receiver_, arg0Value, arg1Value);
                }
            }

            /**
             * Touches four helpers; only the result library is created without a null check, and
             * the others are shared with isTrueWithState, isHashable, hashWithState or isSame.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = this;
                    if ((methodLib) == null) {
                        methodLib = super.insert((PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // createDispatched(3) gives this child library a dispatch limit of 3, one more
                    // than methodLib's.
                    equalsInternalNode__resultLib_ = super.insert((PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if ((gotState) == null) {
                        gotState = (ConditionProfile.create());
                    }
                    if ((isNode) == null) {
                        isNode = super.insert((IsExpressionNode.IsNode.create()));
                    }
                    this.state_ = state = state | 0x00001000 /* add-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.equalsInternal(arg0Value, arg1Value, pythonObjectLibrary__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x2000; returns an Object, not a primitive, and forwards the thread state, three
             * libraries, raise, the subtype test node and two profiles.
             */
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState arg1Value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // methodLib and raise may already have been created by the other messages that
                // share them.
                if ((state & 0x00002000) != 0/* is-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = this;
                    return receiver_.asIndexWithState(arg1Value, pythonObjectLibrary__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } else {
                    // As with the other messages, a clear bit leaves compiled code before taking
                    // the specializing path with the same receiver and thread state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(receiver_, arg1Value);
                }
            }
        }
    }
}
