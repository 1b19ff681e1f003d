/*
 * Provides a cached PythonObjectLibrary for PGenerator receivers that forwards each library
 * message to the matching PGenerator method, passing along helper nodes and profiles stored in the
 * library. Each public message tests its own bit in state_. If the bit is set, it calls the
 * generator at once with the cached helpers. Otherwise it leaves compiled code and runs a locked
 * *_AndSpecialize method, which creates the helpers, sets the bit and then makes the same call.
 * Some helpers are shared between messages and are created only when still null, so whichever
 * message specializes first builds them and the others reuse them; bits are only ever ORed in,
 * never cleared.
 */
package com.oracle.graal.python.builtins.objects.generator;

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
 * Holds the resolved library factory and the export for PGenerator.
 */
@GeneratedBy(PGenerator.class)
final class PGeneratorGen {
    /**
     * Resolved once when the class loads; every dispatched PythonObjectLibrary child inserted
     * below (methodLib and the two result libraries) is built from this factory with
     * createDispatched.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Wraps the cached library variant that does the per-message specialization for PGenerator.
     */
    @GeneratedBy(PGenerator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * A cached library is itself a node, so helper nodes are attached with insert to become
         * its adopted children, and its lock comes from the node tree.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of specialized messages: 0x20 isSequenceType, 0x40 isMappingType, 0x80
             * isIterable, 0x100 isTrueWithState, 0x200 isHashable, 0x400 hashWithState, 0x800
             * isSame, 0x1000 equalsInternal, 0x2000 asIndexWithState, 0x4000 asPathWithState. It
             * is volatile so the lock-free fast paths see writes made under the lock, and
             * CompilationFinal lets compiled code treat it as a constant.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by isTrueWithState and equalsInternal; each creates it only if the other has
             * not already done so.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Dispatched library with limit 2, shared by six messages: isTrueWithState,
             * isHashable, hashWithState, equalsInternal, asIndexWithState and asPathWithState.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared raise node used by isTrueWithState, hashWithState, asIndexWithState and
             * asPathWithState.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Shared by isSequenceType, isMappingType and isIterable, so it is created only when
             * still null.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Attribute lookup shared by isSequenceType and isMappingType; the first of the two to
             * specialize creates it.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Profile shared by the same two messages as hasGetItemNode.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            /**
             * This profile and the next belong to isIterable alone and are replaced each time that
             * message specializes.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileNext_;
            /**
             * Only asIndexWithState creates and uses this node here.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            /**
             * Fields named with a message prefix, from here on, belong to that one message and are
             * assigned unconditionally during its specialization, unlike the shared fields above.
             */
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Second dispatched library for equalsInternal, limit 3, kept separate from methodLib.
             */
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Second dispatched library for asIndexWithState, with a limit of 5.
             */
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child
            private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isSequenceTypeNode__lenProfile_;
            /**
             * Specializes isSequenceType: it reuses the getitem lookup, isLazyClass and
             * getItemProfile shared with isMappingType, adds its own len lookup and profile, sets
             * bit 0x20 and computes the answer through the generator.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject value) {
                // The node-tree lock serializes specialization, so field writes and the state
                // update of one message do not interleave with another thread's.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read only after locking, so the OR below keeps bits another thread set
                // meanwhile; for example, with 0x40 already set, the result is 0x60.
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // Created only if isMappingType has not specialized first; reusing the
                    // existing node keeps one lookup for both messages.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Per-message node, so it is always replaced here rather than null-checked.
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Helpers are assigned before this volatile write, so a fast path that sees
                    // the bit also sees non-null fields.
                    state_ = state = state | 0x00000020;
                    // The lock covers only field setup and is released before the generator call;
                    // hasLock=false stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    // Reached with the lock still held only when something threw before the
                    // explicit unlock, such as insert or a create call.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            @Override
            public boolean isMappingType(Object receiver) {
                // Both checks guard the cast and the tree operations below: the receiver must be
                // accepted, and the library must be adopted under a RootNode before insert and
                // getLock are used.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state = this.state_;
                // The fast path reads the fields without locking; this is valid because they are
                // written before the bit is published.
                if ((state & 0x00000040) != 0 /* is-active isMappingTypeNode(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return generator__.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                // The state is about to change, so compiled code that folded the old value is
                // invalidated and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(generator__);
            }
            /**
             * Specializes isMappingType, which needs only the three helpers shared with
             * isSequenceType, so every step is a null check and nothing is replaced.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject value) {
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
                    // Starting from 0, this makes the state 0x40; a later isIterable
                    // specialization raises it to 0xC0, and getItemProfile is reused there.
                    state_ = state = state | 0x00000040;
                    lock.unlock();
                    hasLock = false;
                    return value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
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
                PGenerator generator__ = (PGenerator) receiver;
                long state = this.state_;
                if ((state & 0x00000080) != 0 /* is-active isIterableNode(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return generator__.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(generator__);
            }
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    // The iter and next profiles are always recreated here, while getItemProfile
                    // may already exist from one of the type checks.
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state = state | 0x00000080;
                    lock.unlock();
                    hasLock = false;
                    return value.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state_0 = this.state_;
                // The fast path uses the shared methodLib, gotState and raise, plus three helpers
                // owned by this message.
                if ((state_0 & 0x00000100) != 0 /* is-active isTrueWithStateNode(PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return generator__.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(generator__, threadState);
            }
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    // The limit of 2 here matches every other creation site of methodLib, so
                    // whichever message creates it, the library has the same limit.
                    if (methodLib == null) {
                        methodLib = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The two profiles and the boolean cast below belong to this message alone and
                    // are recreated on each specialization.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // If isHashable had already specialized (state 0x200), the state becomes 0x300
                    // and the methodLib created there is reused.
                    state_ = state = state | 0x00000100;
                    lock.unlock();
                    hasLock = false;
                    return value.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state = this.state_;
                // Bit 0x200 marks isHashable.
                if ((state & 0x00000200) != 0 /* is-active isHashableNode(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return generator__.isHashable(isHashableNode__lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(generator__);
            }
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    // If any methodLib message specialized earlier, this check finds the library
                    // and nothing new is inserted.
                    if (methodLib == null) {
                        methodLib = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0x00000200;
                    lock.unlock();
                    hasLock = false;
                    return value.isHashable(isHashableNode__lib__, methodLib);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state_0 = this.state_;
                // Bit 0x400 marks hashWithState.
                if ((state_0 & 0x00000400) != 0 /* is-active hashWithStateNode(PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return generator__.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(generator__, threadState);
            }
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Always replaced, while methodLib and raise are reused if present.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = state = state | 0x00000400;
                    lock.unlock();
                    hasLock = false;
                    return value.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state = this.state_;
                // Bit 0x800 marks isSame.
                if ((state & 0x00000800) != 0 /* is-active isSameNode(IsExpressionNode.IsNode) */) {
                    return generator__.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(generator__, other);
            }
            private boolean isSameNode_AndSpecialize(PythonAbstractObject value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // This may already have been created by equalsInternal, which shares the node.
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state = state | 0x00000800;
                    lock.unlock();
                    hasLock = false;
                    return value.isSame(other, isNode);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state_0 = this.state_;
                // Bit 0x1000 marks equalsInternal.
                if ((state_0 & 0x00001000) != 0 /* is-active equalsInternalNode(PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return generator__.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(generator__, other, threadState);
            }
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject value, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Always inserted anew with limit 3; it is separate from methodLib, which
                    // keeps limit 2.
                    equalsInternalNode__resultLib_ = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Shared with isSame, so an earlier isSame specialization leaves nothing to
                    // create here.
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state = state | 0x00001000;
                    lock.unlock();
                    hasLock = false;
                    return value.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state_0 = this.state_;
                // Bit 0x2000 marks asIndexWithState.
                if ((state_0 & 0x00002000) != 0 /* is-active asIndexWithStateNode(PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return generator__.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(generator__, threadState);
            }
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Per-message result library with limit 5, recreated on each specialization.
                    asIndexWithStateNode__resultLib_ = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Null-checked like the shared fields, although asIndexWithState is its only
                    // user here.
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Both profiles belong to this message alone and are always recreated.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state = state | 0x00002000;
                    lock.unlock();
                    hasLock = false;
                    return value.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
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
                com.oracle.graal.python.builtins.objects.generator.PGenerator generator__ = (com.oracle.graal.python.builtins.objects.generator.PGenerator) receiver;
                long state_0 = this.state_;
                // Bit 0x4000 marks asPathWithState.
                if ((state_0 & 0x00004000) != 0 /* is-active asPathWithStateNode(PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return generator__.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(generator__, threadState);
            }
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Always replaced; methodLib and raise above are reused when another message
                    // has already created them.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = state = state | 0x00004000;
                    lock.unlock();
                    hasLock = false;
                    return value.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
