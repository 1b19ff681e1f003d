/*
 * Implements the cached PythonObjectLibrary messages for PCode receivers. Each overridden message
 * casts the receiver to PCode and forwards to a same-named PCode method, passing helper nodes and
 * profiles held in fields. One state_ bit mask records which messages already have their helpers.
 * On a message's first call its bit is clear, so it leaves compiled code, takes the AST lock,
 * creates any missing helpers, sets the bit and then calls PCode; later calls see the bit and
 * forward directly. Helpers such as methodLib, raise, isNode, isSubtypeNode and gotState are
 * shared between messages and created only while still null.
 */
package com.oracle.graal.python.builtins.objects.code;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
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
 * Holds the shared library factory and the nested export class for PCode receivers.
 */
@GeneratedBy(PCode.class)
final class PCodeGen {
    /**
     * Resolved once when the class is initialized. Every createDispatched(limit) call below uses
     * it to build a nested PythonObjectLibrary that caches at most limit receiver-specific
     * libraries.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Binds PythonObjectLibrary to the PCode receiver type; only its Cached subclass is shown
     * here.
     */
    @GeneratedBy(PCode.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Per-call-site library instance that must be adopted into an AST before use. In state_,
         * the messages below use bits 0x800 through 0x40000, bits 11 to 18, one per message. A set
         * bit means that message's helper fields are filled. The fields are CompilationFinal or
         * Child, so compiled code treats them as constants, and code compiled against them must be
         * invalidated before they change.
         */
        @GeneratedBy(PCode.class)
        private static final class Cached extends PythonObjectLibrary {
            // one bit per specialization that has already been activated
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Dispatched library with limit 2, shared by equalsInternal, asIndexWithState,
             * asPathWithState and asFileDescriptorWithState. Each of their specializing paths
             * creates it only if it is still null, so whichever runs first adopts it and the rest
             * reuse it.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by equalsInternal and lookupAttributeInternal, created
             * lazily by whichever of the two specializes first.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Raise node shared by asIndexWithState, asPathWithState, asPStringWithState and
             * asFileDescriptorWithState.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Shared by isSame and equalsInternal; either one's specializing path creates it if
             * absent.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            /**
             * Shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Used only by equalsInternal. Unlike the shared fields, it is assigned anew (limit 3)
             * every time that message's specializing path runs.
             */
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Used only by asIndexWithState; it is assigned anew with limit 5 each time that path
             * specializes.
             */
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * This profile and the next belong to asIndexWithState. They are not nodes, so they
             * are stored directly rather than inserted.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * Used only by asPathWithState and replaced each time that path specializes.
             */
            @Node.Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            /**
             * Used only by asPStringWithState, with dispatch limit 1.
             */
            @Node.Child
            private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * This field and the next four serve asFileDescriptorWithState alone and are all
             * replaced whenever that message specializes.
             */
            @Node.Child
            private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal
            private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child
            private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Lookup node for lookupAttributeInternal; it is the only helper that message owns
             * besides the shared gotState.
             */
            @Node.Child
            private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Lookup node for lookupAttributeOnTypeInternal.
             */
            @Node.Child
            private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            /**
             * Fast path, under bit 0x800. It reads the volatile state_ once into a local; if the
             * bit is set, it forwards to PCode with the shared isNode. Otherwise it drops to the
             * specializing path.
             */
            @Override
            public boolean isSame(Object receiverObject, Object other) {
                // Both checks run only with assertions enabled. The cast below relies on the
                // caller having checked accepts, and the helpers need an adopting root node.
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    return receiver.isSame(other, isNode);
                }
                // The bit is clear, so compiled code that folded state_ and the helper fields as
                // constants is discarded before they change; execution continues in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(receiver, other);
            }

            /**
             * Takes the AST lock so concurrent first calls from different messages do not race on
             * the shared fields or on state_.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read again under the lock, so bits that other messages set meanwhile
                // are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    if (isNode == null) {
                        // insert adopts the new node as a child of this library so it has a parent
                        // and root.
                        isNode = (com.oracle.graal.python.nodes.expression.IsExpressionNode.IsNode) super.insert(com.oracle.graal.python.nodes.expression.IsExpressionNode.IsNode.create());
                    }
                    // Worked example: if equalsInternal already set 0x1000, state becomes 0x1000 |
                    // 0x800 = 0x1800. Because the volatile write comes after the helper is
                    // inserted, a fast-path reader that sees the bit also sees the helper.
                    state_ = state |= 0x800L;
                    // The lock is released before calling into PCode, so that call, which may run
                    // further messages or throw, does not hold the AST lock. Clearing hasLock
                    // stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, isNode);
                } finally {
                    // Still true only if something before the explicit unlock threw, for example
                    // during node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x1000. It forwards this library itself plus methodLib, the
             * result library, gotState and isNode.
             */
            @Override
            public int equalsInternal(Object receiverObject, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x1000L) != 0L) {
                    // Passing this means messages on the receiver made by PCode go through this
                    // same cached instance.
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(receiver, other, threadState);
            }

            /**
             * Specializing path for equalsInternal. methodLib, gotState and isNode may already
             * exist from other messages and are kept. The result library is always replaced.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (methodLib == null) {
                        // Limit 2: the nested library caches up to two receiver-specific libraries
                        // before falling back.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Not null-checked, so a second run of this path replaces the earlier child
                    // with a fresh limit-3 library.
                    equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        // ConditionProfile is not a node, so it is assigned directly instead of
                        // through insert.
                        gotState = com.oracle.truffle.api.profiles.ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = (com.oracle.graal.python.nodes.expression.IsExpressionNode.IsNode) super.insert(com.oracle.graal.python.nodes.expression.IsExpressionNode.IsNode.create());
                    }
                    // Sets bit 0x1000 last, after all four helpers are in place, so the fast path
                    // never sees the bit with a helper unset.
                    state_ = state |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x2000. It forwards this library, methodLib, a limit-5 result
             * library, raise, isSubtypeNode and two condition profiles.
             */
            @Override
            public Object asIndexWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x2000L) != 0L) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Specializing path for asIndexWithState. Shared helpers are created only when null;
             * its own result library and profiles are always new.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Limit 5, the largest dispatch limit used by any message here.
                    asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = (com.oracle.graal.python.nodes.PRaiseNode) super.insert(com.oracle.graal.python.nodes.PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (com.oracle.graal.python.nodes.classes.IsSubtypeNode) super.insert(com.oracle.graal.python.nodes.classes.IsSubtypeNode.create());
                    }
                    // Both profiles are recreated on every run of this path, so any earlier
                    // profiling data for this message is dropped.
                    asIndexWithStateNode__noIndex_ = com.oracle.truffle.api.profiles.ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = com.oracle.truffle.api.profiles.ConditionProfile.create();
                    // Example: starting from 0x1800 after isSame and equalsInternal, this gives
                    // 0x3800.
                    state_ = state |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x4000. It forwards this library, methodLib, raise and its own
             * string-cast node.
             */
            @Override
            public String asPathWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x4000L) != 0L) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Specializing path for asPathWithState. It reuses methodLib and raise if present and
             * always inserts a new cast node.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (com.oracle.graal.python.nodes.PRaiseNode) super.insert(com.oracle.graal.python.nodes.PRaiseNode.create());
                    }
                    // Replaced unconditionally; only asPathWithState reads this field.
                    asPathWithStateNode__castToJavaStringNode_ = (com.oracle.graal.python.nodes.util.CastToJavaStringNode) super.insert(com.oracle.graal.python.nodes.util.CastToJavaStringNode.create());
                    state_ = state |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x8000. Unlike most messages here, it passes no methodLib, only
             * this library, its result library, isSubtypeNode and raise.
             */
            @Override
            public Object asPStringWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x8000L) != 0L) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Specializing path for asPStringWithState. It fills a limit-1 result library plus the
             * shared isSubtypeNode and raise.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Limit 1: the nested library caches a single receiver-specific library.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (com.oracle.graal.python.nodes.classes.IsSubtypeNode) super.insert(com.oracle.graal.python.nodes.classes.IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = (com.oracle.graal.python.nodes.PRaiseNode) super.insert(com.oracle.graal.python.nodes.PRaiseNode.create());
                    }
                    state_ = state |= 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x10000, the message with the most collaborators. It passes two
             * libraries, raise, a branch profile, two class profiles and an exact int cast node.
             */
            @Override
            public int asFileDescriptorWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x10000L) != 0L) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Specializing path for asFileDescriptorWithState. methodLib and raise are shared;
             * every other helper it uses is created afresh here.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Limit 1 library stored in libResult; it is separate from methodLib, which
                    // this message also receives.
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PCodeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (com.oracle.graal.python.nodes.PRaiseNode) super.insert(com.oracle.graal.python.nodes.PRaiseNode.create());
                    }
                    // BranchProfile is not a node, so it is stored directly.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = com.oracle.truffle.api.profiles.BranchProfile.create();
                    // IsBuiltinClassProfile is a node and needs insert. Two separate instances,
                    // here and for isAttrError, let the int check and the attribute-error check
                    // each keep their own profile.
                    asFileDescriptorWithStateNode__isIntProfile_ = (com.oracle.graal.python.nodes.object.IsBuiltinClassProfile) super.insert(com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (com.oracle.graal.python.nodes.util.CastToJavaIntExactNode) super.insert(com.oracle.graal.python.nodes.util.CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (com.oracle.graal.python.nodes.object.IsBuiltinClassProfile) super.insert(com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.create());
                    // Example: with every earlier bit set, 0xF800 | 0x10000 gives 0x1F800.
                    state_ = state |= 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x20000. Unlike the other messages, it passes no library of its
             * own, only gotState and its lookup node, along with the name and strict flag.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiverObject, PArguments.ThreadState threadState, String name, boolean strict) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    return receiver.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, name, strict);
            }

            /**
             * Specializing path for lookupAttributeInternal. gotState may already exist from
             * equalsInternal; the lookup node is always replaced.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = com.oracle.truffle.api.profiles.ConditionProfile.create();
                    }
                    // Built through the factory class for LookupAttributeNode and adopted by
                    // insert.
                    lookupAttributeInternalNode__lookup_ = (com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeNode) super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state |= 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x40000, the highest bit these messages use. It passes this
             * library and its own lookup node, but no profile.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiverObject, String name, boolean strict) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                if ((state & 0x40000L) != 0L) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, strict);
            }

            /**
             * Specializing path for lookupAttributeOnTypeInternal. It checks no shared helpers and
             * only inserts its own lookup node.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = (com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeOnTypeNode) super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    // After all eight messages have specialized, state_ contains 0x7F800 among its
                    // bits.
                    state_ = state |= 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
