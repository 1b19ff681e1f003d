/*
 * Implements the PythonObjectLibrary messages for PBaseException receivers as a self-specializing
 * cached library. Each public message reads the volatile state_ word and checks its own bit. If
 * the bit is set, it forwards straight to the matching PBaseException method, passing in the
 * helper nodes and profiles held in this object. If the bit is clear, it leaves compiled code and
 * calls a private _AndSpecialize method. That method takes the node lock, creates the helpers the
 * message needs, sets the bit, releases the lock and then makes the same call. Several helpers
 * (methodLib, raise, isNode, isSubtypeNode, gotState) are created once and shared by every message
 * that uses them.
 */
package com.oracle.graal.python.builtins.objects.exception;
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
 * Holder class with no instances; its only member state is the static library factory and the
 * nested export.
 */
@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {
    /**
     * Resolved once per class load; every helper library in Cached comes from createDispatched on
     * this factory, so those helpers dispatch on their own receiver's type rather than being bound
     * to a PBaseException.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBaseException; the cached variant below does the
     * per-message work.
     */
    @GeneratedBy(PBaseException.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * One instance sits as a node in an AST and keeps per-call-site specialization state; the
         * asserts in each message require it to be adopted under a RootNode before use.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of active messages, for example 0x200 for isHashable and 0x400 for
             * hashWithState. Being CompilationFinal, compiled code treats it as a constant, so a
             * newly set bit only takes effect after the transferToInterpreterAndInvalidate in the
             * slow path. Being volatile, a thread that sees a bit also sees the helper fields
             * written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared dispatched library (limit 2); created only when null, so the first message to
             * specialize creates it and later messages reuse the same child.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared profile used by both isTrueWithState and equalsInternal; null-checked so a
             * single instance serves both.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node used by most messages; created lazily and reused.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Identity-check node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Subtype-check node shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields with a message prefix belong to that one message only; its slow path assigns
             * them unconditionally because no other message reads them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Used only by hashWithState to turn the hash result into a Java long.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Separate dispatched library (limit 3) for the result of the equality call, distinct
             * from methodLib so the two call sites profile independently.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Dispatched library with limit 5 for the value produced by the index conversion.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * Two profiles for asIndexWithState, passed in this order after isSubtypeNode;
             * swapping them would mix up the branch statistics.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * String cast node used only by asPathWithState.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            /**
             * Limit-1 dispatched library for the string conversion result.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Helpers for asFileDescriptorWithState: a limit-1 result library, a branch profile,
             * two builtin-class profiles and an exact int cast. They are handed over in the same
             * fixed order in both the fast and slow paths.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Slow path that sets bit 0x100. It needs methodLib, gotState, two fresh condition
             * profiles, a boolean cast node and raise, and then evaluates truthiness on the
             * receiver.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                // The lock serializes specialization so that two threads never insert children or
                // update state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after locking, so the OR below builds on any bits another
                // thread set first; reading it earlier could drop such a bit.
                long state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    // The library passed down is this cached instance, so nested messages on the
                    // same receiver use the same specialization state.
                    isTrueWithStateNode__lib__ = this;
                    // Reuses methodLib if another message has already created it; super.insert
                    // adopts the new node as a child so it gets a parent and a root.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Replaced on every pass through here because only this message uses these two
                    // profiles.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    {
                        // Published only after every helper is in place, and under the lock.
                        // Example: with state 0x200 from isHashable, this yields 0x300.
                        this.state_ = state = state | 0x100;
                    }
                    // Released before the actual call, so any Python-level code it runs (for
                    // example a __bool__ or __len__ method) executes without holding the
                    // specialization lock.
                    lock.unlock();
                    hasLock = false;
                    // Makes the same call the fast path would, using the fields just filled in.
                    return arg0Value.isTrueWithState(arg1Value, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_,
                                    raise);
                } finally {
                    // hasLock is false once the explicit unlock has run, so the finally block
                    // unlocks only when an exception escaped earlier, such as during node
                    // creation, and never unlocks twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for hashability: it needs only this library and methodLib.
             */
            @Override
            public boolean isHashable(Object arg0Value_) {
                // Both asserts apply only when Java assertions are enabled; without them, a wrong
                // receiver fails at the cast below.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast relies on accepts having held, which limits this export to
                // PBaseException receivers.
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                // Example: state 0 gives 0 & 0x200 == 0 and takes the slow path; afterwards state
                // is 0x200 and every later call takes this branch.
                if ((state & 0x200) != 0) /* is-active PythonObjectLibrary.isHashable(Object) */ {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return arg0Value_cast.isHashable(isHashableNode__lib__, methodLib);
                } else {
                    // Discards compiled code that assumed this bit was clear, so the next
                    // compilation includes the fast path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(arg0Value_cast);
                }
            }

            /**
             * Needs only methodLib, so this is the smallest specialization; it sets bit 0x200.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    {
                        this.state_ = state = state | 0x200;
                    }
                    lock.unlock();
                    hasLock = false;
                    // Runs after unlocking, like every slow path here, so the first call gives the
                    // same result as later fast-path calls.
                    return arg0Value.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Hash message; the fast path passes raise and the exact long cast alongside
             * methodLib.
             */
            @Override
            public long hashWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                // Bit 0x400 guards the hash helpers; castToLong is set only by the slow path
                // below, so it is never read before this bit is set.
                if ((state & 0x400) != 0) /* is-active PythonObjectLibrary.hashWithState(Object, ThreadState) */ {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return arg0Value_cast.hashWithState(arg1Value, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(arg0Value_cast, arg1Value);
                }
            }

            /**
             * Creates methodLib and raise if they are absent, then always creates a new long cast
             * before setting bit 0x400.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Owned by this message alone, hence assigned without a null check.
                    this.hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    {
                        this.state_ = state = state | 0x400;
                    }
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.hashWithState(arg1Value, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity comparison; the fast path needs only isNode, with no libraries or thread
             * state.
             */
            @Override
            public boolean isSame(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x800) != 0) /* is-active PythonObjectLibrary.isSame(Object, Object) */ {
                    // Bit 0x800 guarantees that isNode has been inserted.
                    return arg0Value_cast.isSame(arg1Value, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(arg0Value_cast, arg1Value);
                }
            }

            /**
             * Inserts isNode if equalsInternal has not already done so, then sets 0x800.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check lets isSame and equalsInternal share one identity node,
                    // whichever of them specializes first.
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    {
                        this.state_ = state = state | 0x800;
                    }
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSame(arg1Value, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Equality message returning an int; the fast path supplies two libraries, gotState
             * and isNode.
             */
            @Override
            public int equalsInternal(Object arg0Value_, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x1000) != 0) /* is-active PythonObjectLibrary.equalsInternal(Object, Object, ThreadState) */ {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    // methodLib and equalsInternalNode__resultLib_ are separate dispatched
                    // children, so looking up the comparison method and handling its result are
                    // cached separately.
                    return arg0Value_cast.equalsInternal(arg1Value, arg2Value, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(arg0Value_cast, arg1Value, arg2Value);
                }
            }

            /**
             * Gathers methodLib, a new limit-3 result library, gotState and isNode, then sets
             * 0x1000.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Assigned unconditionally because only this message uses it; this replaces
                    // any earlier instance.
                    this.equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    {
                        this.state_ = state = state | 0x1000;
                    }
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.equalsInternal(arg1Value, arg2Value, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Index conversion; it returns an Object and uses the largest helper set apart from
             * file descriptors.
             */
            @Override
            public Object asIndexWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x2000) != 0) /* is-active PythonObjectLibrary.asIndexWithState(Object, ThreadState) */ {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    // Argument order matters: the two condition profiles come last, noIndex first
                    // and then resultProfile, matching the slow-path call.
                    return arg0Value_cast.asIndexWithState(arg1Value, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_,
                                    asIndexWithStateNode__resultProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(arg0Value_cast, arg1Value);
                }
            }

            /**
             * Slow path for bit 0x2000; shared nodes are null-checked and the three per-message
             * helpers are always replaced.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The dispatch limit of 5 lets up to five receiver types be cached for the
                    // conversion result before falling back to generic dispatch.
                    this.asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Fresh profiles start with no branch history for this message.
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    {
                        this.state_ = state = state | 0x2000;
                    }
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asIndexWithState(arg1Value, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_,
                                    asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Path conversion to a Java String, using methodLib, raise and a string cast node.
             */
            @Override
            public String asPathWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x4000) != 0) /* is-active PythonObjectLibrary.asPathWithState(Object, ThreadState) */ {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return arg0Value_cast.asPathWithState(arg1Value, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(arg0Value_cast, arg1Value);
                }
            }

            /**
             * Sets bit 0x4000 after ensuring methodLib and raise exist and creating a new string
             * cast node.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Only asPathWithState reads this node, so overwriting it affects no other
                    // message.
                    this.asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    {
                        this.state_ = state = state | 0x4000;
                    }
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPathWithState(arg1Value, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * String conversion; unlike most messages here it does not use methodLib at all.
             */
            @Override
            public Object asPStringWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x8000) != 0) /* is-active PythonObjectLibrary.asPStringWithState(Object, ThreadState) */ {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    // Receives this library, the limit-1 result library, isSubtypeNode and raise,
                    // in the same order as the slow path.
                    return arg0Value_cast.asPStringWithState(arg1Value, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(arg0Value_cast, arg1Value);
                }
            }

            /**
             * Does not create methodLib. If this is the first message to specialize, methodLib
             * stays null until another message creates it.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // A limit of 1 caches a single receiver type for the result before dispatch
                    // becomes generic.
                    this.asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    {
                        this.state_ = state = state | 0x8000;
                    }
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPStringWithState(arg1Value, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * File-descriptor conversion returning an int; it takes the most helpers, all guarded
             * by bit 0x10000.
             */
            @Override
            public int asFileDescriptorWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_cast = (PBaseException) arg0Value_;
                long state = state_;
                // Bit 0x10000 is the highest bit used here; every helper passed on this line is
                // written before the bit is set.
                if ((state & 0x10000) != 0) /* is-active PythonObjectLibrary.asFileDescriptorWithState(Object, ThreadState) */ {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return arg0Value_cast.asFileDescriptorWithState(arg1Value, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(arg0Value_cast, arg1Value);
                }
            }

            /**
             * Builds all five file-descriptor helpers, plus methodLib and raise if they are
             * missing, then sets 0x10000 and calls the receiver.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A separate limit-1 dispatched library for the value produced during
                    // conversion, kept apart from methodLib.
                    this.asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Two distinct IsBuiltinClassProfile children are inserted, one passed as the
                    // int check and one as the AttributeError check, so each keeps its own class
                    // profile.
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    this.asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    this.asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    {
                        // Set last, after every field the fast path reads has been assigned.
                        this.state_ = state = state | 0x10000;
                    }
                    lock.unlock();
                    hasLock = false;
                    // The unlock has already run here, so the finally block does not release the
                    // lock again.
                    return arg0Value.asFileDescriptorWithState(arg1Value, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
