/*
 * Implements a per-call-site PythonObjectLibrary for PArray receivers. Each operation forwards to
 * the PArray method of the same name and passes it this library plus child nodes and condition
 * profiles kept as fields. Every operation except isIterable owns one bit in a volatile state
 * word. While that bit is clear, the call drops to the interpreter, takes the node lock, creates
 * any missing helpers, sets the bit and then calls PArray; once the bit is set, the call goes
 * straight to PArray with the stored helpers. Helpers used by several operations, such as
 * methodLib, raise and isNode, are built by whichever of them specializes first and then reused by
 * the rest.
 */
package com.oracle.graal.python.builtins.objects.array;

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
 * Holder class tagged GeneratedBy with PArray; its static factory builds the dispatched
 * PythonObjectLibrary children that the Cached node inserts while specializing.
 */
@GeneratedBy(PArray.class)
final class PArrayGen {
    /**
     * Resolved once when the class loads. Each createDispatched call on it yields a library that
     * picks its implementation from the receiver at call time, and the int argument is the number
     * of receiver kinds it caches before going generic.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PArray receivers; the per-call-site state and helper nodes
     * live in its nested Cached class.
     */
    @GeneratedBy(PArray.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * The volatile, CompilationFinal state_ word keeps one bit per operation, from 0b100000
         * (32) for isSequenceType up to 0b10000000000000 (8192) for asPathWithState. Helper fields
         * are written only while holding getLock(), and always before the matching bit is stored.
         * Because state_ is volatile, a thread that reads a set bit also sees the helper fields
         * written before that bit.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends PythonObjectLibrary {
            // One bit per specialization that has already been initialized
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Dispatched library with a cache limit of 2. It is shared by isTrueWithState,
             * isHashable, hashWithState, equalsInternal, asIndexWithState and asPathWithState, and
             * is created by whichever of them specializes first.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal; each of them creates it only when it
             * is still null.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Shared raise node for isTrueWithState, hashWithState, asIndexWithState and
             * asPathWithState, inserted as a child the first time any of them specializes.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Lookup node shared by isSequenceType and isMappingType, like the isLazyClass and
             * getItemProfile profiles below; both operations must null-check them before creating
             * them.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Shared by isSame and equalsInternal. Whichever specializes second finds it already
             * inserted and keeps it.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            /**
             * Read only by asIndexWithState, yet it is null-checked in the same way as the shared
             * helpers before being inserted.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Fields whose names start with an operation prefix belong to that single operation.
             * Its specialize method assigns them without a null check.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child
            private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Separate dispatched library with limit 3 that is used by equalsInternal alone,
             * alongside this library and methodLib.
             */
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Dispatched library with limit 5 that is used only by asIndexWithState, next to the
             * shared methodLib with limit 2.
             */
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * isSequenceType takes the fast path once bit 32 is set, and otherwise specializes
             * first; both branches end in the same PArray call with the same helpers.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                // Both assertions guard library use: the receiver must be one this export accepts,
                // because the cast below assumes PArray, and the node must already sit under a
                // RootNode before the lock and insert calls run.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                // state_ is volatile, so it is read once into a local and that single read serves
                // the bit test.
                long state = state_ ;
                // Example: with state_ = 0b1100000 (96), 96 & 32 = 32, so the stored helpers are
                // used; with state_ = 0 the test fails and the call specializes.
                if ((state & 0b100000L) != 0 /* is-state_0 isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode, LookupAttributeInMRONode, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    // Passing this as lib lets PArray call back into this same cached library for
                    // the receiver itself, instead of a separate dispatched one.
                    PythonObjectLibrary lib = this;
                    return array.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                // Compiled code treated state_ as a constant with this bit clear. Invalidating it
                // here forces recompilation, so the next compile sees the new bit and the helper
                // fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(array);
            }

            /**
             * Slow path, run under the node lock: it builds the helpers for isSequenceType,
             * publishes bit 32 and then makes the PArray call.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject array) {
                // hasLock records whether the lock is still held, so the finally block unlocks
                // exactly once on every exit.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // isMappingType may already have inserted this shared node, so a new one is
                    // created only when it is still null.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    // Only isSequenceType reads this node, so it is assigned without any check for
                    // an earlier value.
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ((ConditionProfile.create()));
                    }
                    this.isSequenceTypeNode__lenProfile_ = ((ConditionProfile.create()));
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ((ConditionProfile.create()));
                    }
                    // The bit is stored last, after every helper it guards has been assigned, so a
                    // reader that sees bit 32 never sees a null helper.
                    state_ = state = state | 0b100000 /* add-state_0 isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode, LookupAttributeInMRONode, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    // The lock is released before the PArray call, so that call runs without
                    // holding it. Clearing hasLock stops the finally block from unlocking a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return array.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } finally {
                    // This unlock is reached only when something failed before the explicit unlock
                    // above, for example a helper create call throwing.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isMappingType follows the same pattern under bit 64 and needs only the three helpers
             * that it shares with isSequenceType.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                // Example: after only isSequenceType has specialized, state_ = 32, and 32 & 64 =
                // 0, so the first isMappingType call still goes through specialization.
                if ((state & 0b1000000L) != 0 /* is-state_0 isMappingType(PythonObjectLibrary, LookupAttributeInMRONode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return array.isMappingType(lib, hasGetItemNode, this.isLazyClass, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(array);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // When isSequenceType specialized first, all three shared helpers already
                    // exist. In that case this method only adds bit 64 and makes the call.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ((ConditionProfile.create()));
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ((ConditionProfile.create()));
                    }
                    // The bit is stored before the lock is released; from then on isMappingType
                    // calls take the fast path in the check above.
                    state_ = state = state | 0b1000000 /* add-state_0 isMappingType(PythonObjectLibrary, LookupAttributeInMRONode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isMappingType(lib, hasGetItemNode, this.isLazyClass, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isIterable keeps no state bit and no helpers; it asserts the receiver and then casts
             * and forwards every call directly to PArray.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PArray) receiver).isIterable();
            }

            /**
             * isTrueWithState, under bit 128, passes PArray the thread state, two libraries, three
             * profiles, a boolean cast node and the raise node.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                // Example: state_ = 96 gives 96 & 128 = 0, so the call specializes and state_
                // becomes 96 | 128 = 224.
                if ((state & 0b10000000L) != 0 /* is-state_0 isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return array.isTrueWithState(threadState, lib, methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(array, threadState);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        // This is the first of six places that may create methodLib, always with
                        // limit 2; the null check keeps the one created by an earlier operation.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ((ConditionProfile.create()));
                    }
                    // The two profiles and the cast node are read only by isTrueWithState, so they
                    // are assigned directly.
                    this.isTrueWithStateNode__hasBool_ = ((ConditionProfile.create()));
                    this.isTrueWithStateNode__hasLen_ = ((ConditionProfile.create()));
                    this.isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert((CastToJavaBooleanNode.create()));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    // The bit is published only after methodLib, gotState, the profiles, the cast
                    // node and raise are all set.
                    state_ = state = state | 0b10000000 /* add-state_0 isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isTrueWithState(threadState, lib, methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isHashable, under bit 256, needs only this library and methodLib.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                if ((state & 0b100000000L) != 0 /* is-state_0 isHashable(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lib = this;
                    return array.isHashable(lib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(array);
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // If another operation already inserted methodLib, specializing here only adds
                    // bit 256; no new nodes are created.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0b100000000 /* add-state_0 isHashable(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isHashable(lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hashWithState, under bit 512, hands PArray methodLib, raise and a long cast node.
             */
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                if ((state & 0b1000000000L) != 0 /* is-state_0 hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    PythonObjectLibrary lib = this;
                    return array.hashWithState(threadState, lib, methodLib, this.raise, this.hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(array, threadState);
            }

            private long hashWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // raise is shared, so one created earlier by isTrueWithState, asIndexWithState
                    // or asPathWithState is reused here.
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    // The long cast node is used only by hashWithState and is inserted as a child
                    // so that it belongs to this node's tree.
                    this.hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert((CastToJavaLongExactNode.create()));
                    state_ = state = state | 0b1000000000 /* add-state_0 hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */;
                    lock.unlock();
                    hasLock = false;
                    return array.hashWithState(threadState, lib, methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isSame, under bit 1024, takes no library arguments; PArray receives only the other
             * object and the IsNode.
             */
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                if ((state & 0b10000000000L) != 0 /* is-state_0 isSame(Object, IsExpressionNode.IsNode) */) {
                    return array.isSame(other, this.isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(array, other);
            }

            private boolean isSameNode_AndSpecialize(PythonAbstractObject array, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    // equalsInternal may already have inserted isNode, hence the null check before
                    // creating one.
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert((IsExpressionNode.IsNode.create()));
                    }
                    state_ = state = state | 0b10000000000 /* add-state_0 isSame(Object, IsExpressionNode.IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isSame(other, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * equalsInternal, under bit 2048, passes PArray three libraries: this one for the
             * receiver, methodLib, and resultLib with its own cache limit.
             */
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                if ((state & 0b100000000000L) != 0 /* is-state_0 equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */) {
                    PythonObjectLibrary lib = this;
                    return array.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, this.gotState, this.isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(array, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject array, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // resultLib is used only by equalsInternal, so it is assigned without a null
                    // check; the limit of 3 bounds how many receiver kinds it caches.
                    this.equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // gotState and isNode are shared with isTrueWithState and isSame, so either
                    // may already exist when this runs.
                    if (gotState == null) {
                        gotState = ((ConditionProfile.create()));
                    }
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert((IsExpressionNode.IsNode.create()));
                    }
                    // Bit 2048 goes in after all five helpers are present, so the fast path can
                    // read them without holding the lock.
                    state_ = state = state | 0b100000000000 /* add-state_0 equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return array.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * asIndexWithState, under bit 4096, returns an Object and passes the most helpers of
             * any operation here: three libraries, raise, isSubtypeNode and two profiles.
             */
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                if ((state & 0b1000000000000L) != 0 /* is-state_0 asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return array.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(array, threadState);
            }

            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This result library has a limit of 5 and is separate from methodLib.
                    this.asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    // isSubtypeNode is read only by this operation, yet it is created lazily in
                    // the same way as the shared nodes.
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // Both profiles are specific to asIndexWithState, so they are assigned
                    // directly.
                    this.asIndexWithStateNode__noIndex_ = ((ConditionProfile.create()));
                    this.asIndexWithStateNode__resultProfile_ = ((ConditionProfile.create()));
                    state_ = state = state | 0b1000000000000 /* add-state_0 asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * asPathWithState, under bit 8192, returns a String and hands PArray methodLib, raise
             * and a string cast node.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_ ;
                if ((state & 0b10000000000000L) != 0 /* is-state_0 asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary lib = this;
                    return array.asPathWithState(threadState, lib, methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(array, threadState);
            }

            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_ ;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Both methodLib and raise may come from an earlier specialization; only the
                    // string cast node below is always newly created here.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    this.asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert((CastToJavaStringNode.create()));
                    // 0b10000000000000 is 8192, the highest bit in use; with all nine operations
                    // specialized, state_ has bits 32 through 8192 set, a total of 16352.
                    state_ = state = state | 0b10000000000000 /* add-state_0 asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
                    lock.unlock();
                    hasLock = false;
                    return array.asPathWithState(threadState, lib, methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
