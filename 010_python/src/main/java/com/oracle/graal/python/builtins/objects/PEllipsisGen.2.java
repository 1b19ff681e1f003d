/*
 * Implements PythonObjectLibrary messages for PEllipsis receivers as a cached node that passes
 * each message to the matching PEllipsis method, together with helper nodes and profiles that this
 * node owns. Each message tests one bit of the volatile state_ word. If the bit is set, it calls
 * the PEllipsis method with the helpers already in place. Otherwise it leaves compiled code and
 * runs an _AndSpecialize method, which takes the node lock, creates the helpers the message needs,
 * sets the bit, releases the lock and then makes the same call. Unprefixed helpers (methodLib,
 * gotState, raise, isNode, isSubtypeNode) are shared across messages and are created only while
 * still null.
 */
package com.oracle.graal.python.builtins.objects;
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
 * Generated code for implementations of {@link PythonObjectLibrary} for {@link PEllipsis}.
 */
@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {
    /**
     * Resolved once per class load. Every dispatched library inserted below is created from this
     * factory, so nested lookups on results or on other objects all go through the same
     * PythonObjectLibrary message set.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PEllipsis; its nested Cached class holds the per-call-site
     * state used when the library is specialized into a node tree.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library node: each overridden message checks its own bit in state_ and lazily
         * builds the child nodes and profiles that the corresponding PEllipsis method takes as
         * arguments.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of messages that are already specialized: 0x40 isTrue, 0x80 isHashable,
             * 0x100 hash, 0x200 isSame, 0x400 equalsInternal, 0x800 asIndex, 0x1000 asPath, 0x2000
             * asPString, 0x4000 asFileDescriptor. Bits are only ever ORed in under the lock; the
             * volatile write publishes the helper fields assigned before it to fast-path readers
             * that see the bit.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Dispatched library with limit 2, shared by every message that passes methodLib to
             * PEllipsis; created only if still null, so the first specializing message supplies it
             * for the rest.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal; whichever specializes first
             * creates it, and the other reuses it.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Raise node shared by the isTrue, hash, asIndex, asPath, asPString and
             * asFileDescriptor paths; it is inserted once and then reused.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Identity-check node shared by isSame and equalsInternal, so specializing either one
             * makes it available to the other.
             */
            @Node.Child
            private IsExpressionNode.IsNode isNode;
            /**
             * Subtype check shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Fields prefixed with a message name belong to that message alone and are assigned
             * unconditionally in its specialization path.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child
            private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Separate dispatched library (limit 3) that equalsInternal hands to PEllipsis in
             * addition to methodLib.
             */
            @Node.Child
            private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child
            private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * Two profiles owned by asIndexWithState; they are replaced with fresh ones each time
             * its specialization path runs.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child
            private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Helpers for asFileDescriptorWithState; its fast path below passes all five to
             * PEllipsis, so they must be set before bit 0x4000 becomes visible.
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
             * Specializes isTrueWithState: under the node lock it fills in shared helpers that are
             * still null, creates fresh per-message profiles and a cast node, sets bit 0x40 and
             * then calls PEllipsis.isTrueWithState.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject ellipsis, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // A local copy of state_ is read under the lock, so the OR below cannot lose a
                    // bit that another thread set before it acquired the lock.
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    // The library passed as lib is this node itself, so PEllipsis sends nested
                    // messages on the same receiver back through the cached state here.
                    lib = this;
                    // Left as is when already created by another message, so all specialized
                    // messages keep sharing one dispatched library.
                    if (methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Per-message profiles are created without a null check; running this path
                    // again replaces them with fresh ones.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    // Reads into a local Node so that the null check does not depend on the
                    // field's declared type.
                    Node raise_ = this.raise;
                    if (raise_ == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The bit is written last, after every field the fast path reads has been
                    // assigned; e.g. if state_ was 0x80, it becomes 0xC0 and both isHashable and
                    // isTrue then take their fast paths.
                    state_ = this.state_ = state_ | 0x40 /* add-active isTrueWithStateNode */;
                    // The lock is released before the PEllipsis call so that calls back into this
                    // node, or Python code run by the call, do not execute while the lock is held.
                    lock.unlock();
                    hasLock = false;
                    // Fields are re-read rather than taken from locals because the shared ones may
                    // have been set in an earlier specialization.
                    return ellipsis.isTrueWithState(state, lib, methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                } finally {
                    // hasLock is cleared just after the explicit unlock, so this block unlocks
                    // only when an exception is thrown while the helpers are being created.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver_) {
                // Both asserts check only when assertions are enabled; the cast below relies on
                // accepts having already limited receivers to PEllipsis.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                // Fast path: bit 0x80 means methodLib was inserted under the lock before the bit
                // was published, so it is non-null here.
                if ((state_ & 0x80) != 0 /* is-active isHashableNode */) {
                    PythonObjectLibrary lib = this;
                    return ellipsis.isHashable(lib, methodLib);
                }
                // Reaching this point means the message has not yet been specialized; compiled
                // code that assumed so is invalidated before the node tree is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(ellipsis);
            }

            /**
             * Only methodLib is needed for isHashable; it is created if still null, then bit 0x80
             * is set and the call proceeds unlocked.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject ellipsis) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = this.state_ = state_ | 0x80 /* add-active isHashableNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isHashable(lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver_, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                // Example: with state_ 0x80 (only isHashable specialized), 0x80 & 0x100 is 0, so
                // the first hash call specializes and leaves state_ at 0x180.
                if ((state_ & 0x100) != 0 /* is-active hashWithStateNode */) {
                    PythonObjectLibrary lib = this;
                    // PEllipsis receives raise and the long-cast node; the cast node is private to
                    // this message, while raise may have been created by another message.
                    return ellipsis.hashWithState(state, lib, methodLib, this.raise, this.hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(ellipsis, state);
            }

            /**
             * Prepares methodLib, raise and a fresh CastToJavaLongExactNode, sets bit 0x100, and
             * makes the same call as the fast path.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject ellipsis, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    Node raise_ = this.raise;
                    if (raise_ == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Assigned without a null check; a second pass through this path replaces the
                    // node with a newly inserted one.
                    this.hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    state_ = this.state_ = state_ | 0x100 /* add-active hashWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.hashWithState(state, lib, methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity comparison needs only isNode, so neither lib nor methodLib is passed here.
             */
            @Override
            public boolean isSame(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                if ((state_ & 0x200) != 0 /* is-active isSameNode */) {
                    return ellipsis.isSame(other, this.isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(ellipsis, other);
            }

            /**
             * Creates isNode if equalsInternal has not already done so, then sets bit 0x200.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject ellipsis, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    Node isNode_ = this.isNode;
                    if (isNode_ == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = this.state_ = state_ | 0x200 /* add-active isSameNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isSame(other, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver_, Object other, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                // Fast path passes the two libraries, gotState and isNode; all four are guaranteed
                // to be set by the time bit 0x400 is visible.
                if ((state_ & 0x400) != 0 /* is-active equalsInternalNode */) {
                    PythonObjectLibrary lib = this;
                    return ellipsis.equalsInternal(other, state, lib, methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(ellipsis, other, state);
            }

            /**
             * Ensures the shared methodLib, gotState and isNode exist and creates this message's
             * result library before setting bit 0x400.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject ellipsis, Object other, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Inserted unconditionally with limit 3, unlike the shared methodLib, which is
                    // created with limit 2 and only when null.
                    this.equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    Node isNode_ = this.isNode;
                    if (isNode_ == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = this.state_ = state_ | 0x400 /* add-active equalsInternalNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.equalsInternal(other, state, lib, methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to PEllipsis.asIndexWithState together with two libraries, raise, the
             * shared subtype check and two private profiles.
             */
            @Override
            public Object asIndexWithState(Object receiver_, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                if ((state_ & 0x800) != 0 /* is-active asIndexWithStateNode */) {
                    PythonObjectLibrary lib = this;
                    return ellipsis.asIndexWithState(state, lib, methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(ellipsis, state);
            }

            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject ellipsis, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Private result library with limit 5 for this message; it is replaced each
                    // time this path runs.
                    this.asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    Node raise_ = this.raise;
                    if (raise_ == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Shared with asPStringWithState; if that message specialized first, its node
                    // is reused here.
                    Node isSubtypeNode_ = this.isSubtypeNode;
                    if (isSubtypeNode_ == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = this.state_ = state_ | 0x800 /* add-active asIndexWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.asIndexWithState(state, lib, methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to PEllipsis.asPathWithState, which receives methodLib, raise and a
             * string-cast node that this message owns.
             */
            @Override
            public String asPathWithState(Object receiver_, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                if ((state_ & 0x1000) != 0 /* is-active asPathWithStateNode */) {
                    PythonObjectLibrary lib = this;
                    return ellipsis.asPathWithState(state, lib, methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(ellipsis, state);
            }

            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject ellipsis, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    Node raise_ = this.raise;
                    if (raise_ == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The cast node is inserted after raise, and both are in place before bit
                    // 0x1000 is set.
                    this.asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    state_ = this.state_ = state_ | 0x1000 /* add-active asPathWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.asPathWithState(state, lib, methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlike the other messages, this call passes no methodLib; it uses its own result
             * library with limit 1 together with the shared subtype check and raise.
             */
            @Override
            public Object asPStringWithState(Object receiver_, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                if ((state_ & 0x2000) != 0 /* is-active asPStringWithStateNode */) {
                    PythonObjectLibrary lib = this;
                    return ellipsis.asPStringWithState(state, lib, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(ellipsis, state);
            }

            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject ellipsis, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Because methodLib is never created here, specializing only this message
                    // leaves methodLib null; its fast path does not read that field.
                    this.asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    Node isSubtypeNode_ = this.isSubtypeNode;
                    if (isSubtypeNode_ == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    Node raise_ = this.raise;
                    if (raise_ == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = this.state_ = state_ | 0x2000 /* add-active asPStringWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.asPStringWithState(state, lib, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to PEllipsis.asFileDescriptorWithState with methodLib, a result library,
             * raise, a branch profile, two builtin-class profiles and an int-cast node.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver_, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver_;
                int state_ = this.state_;
                // Bit 0x4000 marks the file-descriptor message as specialized; every helper field
                // passed below is read directly from the node.
                if ((state_ & 0x4000) != 0 /* is-active asFileDescriptorWithStateNode */) {
                    PythonObjectLibrary lib = this;
                    return ellipsis.asFileDescriptorWithState(state, lib, methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                }
                // Specializes under the lock in the same way as the other messages before the
                // first real call is made.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(ellipsis, state);
            }

        }
    }
}
