/*
 * Connects the PFunction receiver type to PythonObjectLibrary messages through a cached library
 * node. Each exported message forwards to the matching PFunction method, passing helper nodes and
 * profiles along. A message's fast path tests its own bit in a shared state word and, when the bit
 * is set, passes the helpers that already exist. When the bit is clear, execution leaves compiled
 * code and a locked specialize step creates any missing helpers, sets the bit, releases the lock
 * and then makes the same forwarding call. Several helpers, such as the dispatched method library
 * and the raise node, are shared between messages and created only once, so whichever message
 * first runs builds them.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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
 * Holds the library factory that every specialize step uses to obtain dispatched
 * PythonObjectLibrary instances with different limits.
 */
@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Resolved once at class initialisation. createDispatched(n) on it yields a library that
     * caches up to n receiver-specific libraries before falling back, so each helper below chooses
     * its own limit of 1, 2, 3 or 5.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PFunction; the cached node inside carries the
     * per-call-site helpers and state.
     */
    @GeneratedBy(PFunction.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached node bound to a single receiver class: every message asserts accepts(receiver)
         * and then casts to exactly that class.
         */
        @GeneratedBy(PFunction.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact class for CompilerDirectives.castExact, so compiled code can treat the
             * receiver as precisely this type rather than any PFunction subclass.
             */
            private final Class<? extends PFunction> receiverClass_;

            // one bit per specialization that has been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Dispatched library with limit 2, shared by every message except isSame and
             * asPStringWithState. It is created only if still null, so the first specialize step
             * that needs it builds it and later steps reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by isTrueWithState and equalsInternal, created only if
             * still null; profiles are not nodes, so it is stored without insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by isTrueWithState, hashWithState, asIndexWithState,
             * asPathWithState, asPStringWithState and asFileDescriptorWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Identity-check node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Subtype check shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * From here on, each field serves only the message named before its double underscore.
             * Its specialize step assigns it unconditionally, and the bit set right afterwards
             * lets later calls that see the bit skip that step.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Specialize step for bit 0x40. It creates the shared method library, profile and
             * raise node if missing, always creates fresh hasBool and hasLen profiles and a
             * boolean cast node, then forwards. If state_ already holds 0x80, s becomes 0x80 |
             * 0x40 = 0xC0.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                // The node's lock serialises specialize steps, so two threads cannot insert
                // helpers into the same fields at once.
                Lock lock = getLock();
                // Tells finally whether it still owns the lock. It is true while helpers are
                // created, so an exception there still unlocks, and false after the explicit
                // unlock, so finally never unlocks twice.
                boolean hasLock = true;
                lock.lock();
                // State is read under the lock so that bits set meanwhile by other specialize
                // steps survive when this step ORs in its own bit.
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    // The receiver library handed to PFunction is this cached node itself.
                    lib = this;
                    if (methodLib == null) {
                        // insert adopts the new library as a child of this node, so it becomes
                        // part of the tree and is specialized and compiled with it.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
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
                    // The bit is written only after every helper field is assigned, so a fast path
                    // that sees it through the volatile read finds non-null helpers.
                    state_ = s |= 0x40L;
                    // Unlocking before the forwarding call keeps the lock around helper setup
                    // only, not around the call itself.
                    lock.unlock();
                    hasLock = false;
                    // The first call takes this slow path but passes exactly the helpers the fast
                    // path will pass once the bit is set.
                    return function.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_,
                                    isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver) {
                // Callers must check accepts first, because a cached library serves one receiver
                // class only.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Helpers are inserted as children, so this node must already sit in a tree under
                // a RootNode.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // With bit 0x80 set, only this library and the shared method library are needed.
                if ((s & 0x80L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.isHashable(lib, methodLib);
                }
                // Deoptimizes because state_ is compilation-final; the next compilation picks up
                // the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(function);
            }

            /**
             * Needs only the shared method library, so this step creates nothing when another
             * message has already made it.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = s |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return function.isHashable(lib, methodLib);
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
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Bit 0x100 guarantees that the raise node and the exact long cast node exist
                // before they are passed.
                if ((s & 0x100L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(function, threadState);
            }

            private long hashWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The cast node belongs to hashing alone and is created fresh here, unlike
                    // raise and methodLib, which are reused if present.
                    hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    state_ = s |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return function.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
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
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Under bit 0x200 this message uses neither this library nor the method library,
                // only the shared identity node.
                if ((s & 0x200L) != 0L) {
                    return function.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(function, other);
            }

            /**
             * If equalsInternal specialized first, isNode already exists and this step only sets
             * its bit.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject function, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = s |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return function.isSame(other, isNode);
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
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Bit 0x400 forwards this library, the method library, a private result library,
                // and the profile and identity node shared with isTrueWithState and isSame.
                if ((s & 0x400L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(function, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject function, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The result library, with dispatch limit 3, belongs to this message alone and
                    // is always freshly inserted.
                    equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = s |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return function.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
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
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Bit 0x800 covers the most shared helpers of any message: method library, raise
                // node and subtype check, plus a private result library and two profiles.
                if ((s & 0x800L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_,
                                    asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(function, threadState);
            }

            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This result library uses the largest dispatch limit here, 5, against 3 for
                    // equalsInternal and 1 for asPStringWithState and asFileDescriptorWithState.
                    asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    // Both profiles are created fresh, so the branch history for these conditions
                    // starts at this first call.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = s |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return function.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_,
                                    asIndexWithStateNode__resultProfile_);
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
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Bit 0x1000 yields a Java String, using a private string cast node along with the
                // shared raise node and method library.
                if ((s & 0x1000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(function, threadState);
            }

            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The string cast node is private to this message and is always freshly
                    // inserted.
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    state_ = s |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return function.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Under bit 0x2000 the forwarding call omits methodLib, so this specialize step
                // never creates it.
                if ((s & 0x2000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(function, threadState);
            }

            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // This message's own result library uses dispatch limit 1.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = s |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return function.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long s = state_;
                // Bit 0x4000 yields an int and passes the largest set of helpers: a result
                // library, a branch profile, two builtin-class profiles and an exact int cast,
                // besides the shared method library and raise node.
                if ((s & 0x4000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return function.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(function, threadState);
            }

            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Limit-1 result library private to this message.
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // BranchProfile is not a node, so it is stored directly, while the two
                    // IsBuiltinClassProfile instances are separate inserted nodes so each check
                    // keeps its own profile.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    state_ = s |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return function.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    // Reached with hasLock still true only when creating a helper threw before the
                    // explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
