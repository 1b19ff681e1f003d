/*
 * Answers PythonObjectLibrary messages for PythonModule receivers through a cached library node
 * that specializes each message the first time it runs. Every message reads the shared state_ word
 * and, if its bit is set, calls the matching PythonModule method directly with its cached helper
 * nodes and profiles. Otherwise it drops to the interpreter, invalidates compiled code, and, under
 * the library lock, creates whatever helpers are still missing, sets its bit, releases the lock
 * and then delegates. Several helpers are shared between messages and created only when null, so
 * whichever message specializes first creates them and later messages reuse them.
 */
package com.oracle.graal.python.builtins.objects.module;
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

@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Resolved once and shared by all instances; the cached node uses it to build dispatched
     * PythonObjectLibrary children with limits 1, 2 or 3, depending on the message.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonModule.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PythonModule.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active specializations: 0x10 isMapping, 0x20 isSequenceType, 0x40
             * isMappingType, 0x80 isIterable, 0x100 isTrueWithState, 0x200 isHashable, 0x400
             * hashWithState, 0x800 isSame, 0x1000 equalsInternal, 0x2000 asIndexWithState. Bits
             * are only ever OR-ed in here, never cleared. It is compilation-final, so compiled
             * code folds it to a constant, which is why each slow path invalidates before changing
             * it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Dispatched library with limit 2, created on first need and then shared by
             * isTrueWithState, isHashable, hashWithState, equalsInternal and asIndexWithState.
             */
            @Node.Child private PythonObjectLibrary methodLib;

            /**
             * Profile shared by isTrueWithState and equalsInternal; created only if null, so both
             * messages feed the same branch statistics.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;

            /**
             * Raise node shared by isTrueWithState, hashWithState and asIndexWithState; whichever
             * specializes first inserts it.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * MRO lookup shared by isSequenceType and isMappingType; each of them creates it only
             * when it is still null.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;

            /**
             * Profile shared by isSequenceType and isMappingType, again created only if null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;

            /**
             * Profile shared by three messages: isSequenceType, isMappingType and isIterable.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;

            /**
             * Identity node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;

            /**
             * Passed only by asIndexWithState among the messages shown.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Owned by isMapping alone; built as a dispatched library with limit 1.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;

            /**
             * Owned by isSequenceType; unlike the shared hasGetItemNode it is created
             * unconditionally when that message specializes.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;

            /**
             * This profile, the next one and the boolean cast node belong to isTrueWithState alone
             * and are created together when it specializes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;

            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            /**
             * Owned by hashWithState; inserted when that message specializes.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            /**
             * Owned by equalsInternal; a dispatched library with limit 3, separate from the shared
             * methodLib.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;

            /**
             * This library and the two profiles after it are passed only by asIndexWithState.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;

            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;

            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            @Override
            public boolean isMapping(Object arg0Value) {
                // Both asserts guard library use: the receiver must be accepted by this node and
                // the node must already be adopted under a RootNode, since insert() and getLock()
                // rely on the tree.
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                // The state is read once into a local so the bit test works on a single snapshot
                // of the volatile field.
                long state = state_;
                // Bit 0x10 is set only after isMappingNode__pythonTypeLibrary_ has been stored, so
                // when the test passes that child is non-null.
                if ((state & 0x10L) != 0 /* is-active isMapping(Object, Object) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    // The node passes itself as the receiver's own library, plus the dispatched
                    // type library.
                    return arg0Value_.isMapping(pythonObjectLibrary__, (this.isMappingNode__pythonTypeLibrary_));
                } else {
                    // Required before specializing: compiled code treats state_ and the children
                    // as constants, so it must be discarded before they change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(arg0Value_);
                }
            }

            /**
             * Slow path for isMapping. It takes the lock, stores the helper, publishes the bit,
             * unlocks, and only then calls into the module, so the module's code runs without the
             * lock held.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock so bits set by other threads in the meantime are kept
                // when this message's bit is OR-ed in, e.g. 0x40 | 0x10 = 0x50 rather than losing
                // 0x40.
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    // insert() adopts the new library as a child of this node; dispatch limit 1.
                    this.isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));

                    // The volatile write of state_ follows the helper store, so another thread
                    // that sees the bit also sees the helper.
                    state_ = state |= 0x10L /* set-active isMapping(Object, Object) */;
                    // Unlocking here, rather than in finally, keeps the delegated call outside the
                    // lock; clearing hasLock stops finally from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isMapping(pythonObjectLibrary__, (this.isMappingNode__pythonTypeLibrary_));
                } finally {
                    // Releases the lock only if an exception was thrown before the explicit
                    // unlock, e.g. from insert().
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object arg0Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x20; the fast path passes the shared lookup and profiles together with this
                // message's own len lookup and len profile.
                if ((state & 0x20L) != 0 /* is-active isSequenceType(Object, Object) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.isSequenceType(pythonObjectLibrary__, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(arg0Value_);
                }
            }

            /**
             * Slow path for isSequenceType; it fills both shared and owned helpers before setting
             * bit 0x20.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    // Null checks let a node where isMappingType already specialized reuse its
                    // lookup and profiles instead of replacing them.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Always created here, because no other message uses this lookup.
                    this.isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }

                    // Example: if only isMapping had run, the state goes from 0x10 to 0x30.
                    state_ = state |= 0x20L /* set-active isSequenceType(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isSequenceType(pythonObjectLibrary__, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object arg0Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x40; needs only the three helpers it shares with isSequenceType.
                if ((state & 0x40L) != 0 /* is-active isMappingType(Object, Object) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.isMappingType(pythonObjectLibrary__, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(arg0Value_);
                }
            }

            /**
             * Slow path for isMappingType. Every helper it needs is shared, so each is created
             * only if still null.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }

                    // After isSequenceType has run, only this bit changes here, because all three
                    // helpers already exist.
                    state_ = state |= 0x40L /* set-active isMappingType(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isMappingType(pythonObjectLibrary__, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object arg0Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x80; passes two owned iteration profiles around the shared getItemProfile,
                // in the order the module method expects.
                if ((state & 0x80L) != 0 /* is-active isIterable(Object, Object) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.isIterable(pythonObjectLibrary__, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(arg0Value_);
                }
            }

            /**
             * Slow path for isIterable: owned profiles are created fresh and the shared
             * getItemProfile is reused if present.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();

                    state_ = state |= 0x80L /* set-active isIterable(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isIterable(pythonObjectLibrary__, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Threads the caller's ThreadState through to the module, as the other *WithState
             * messages do.
             */
            @Override
            public boolean isTrueWithState(Object arg0Value, PArguments.ThreadState arg2Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x100; the module call gets the state first, then this library, the shared
                // methodLib, gotState and raise, plus its own bool/len profiles and cast node.
                if ((state & 0x100L) != 0 /* is-active isTrueWithState(Object, Object, ThreadState) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.isTrueWithState(arg2Value, pythonObjectLibrary__, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(arg0Value_, arg2Value);
                }
            }

            /**
             * Slow path for isTrueWithState. It creates the most helpers of any message shown
             * here, mixing shared ones guarded by null checks with owned ones created
             * unconditionally.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject arg0Value_, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    // Dispatch limit 2; isHashable, hashWithState and equalsInternal reuse this
                    // same child.
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // These three belong only to this message and are always created fresh.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    // The raise node is shared with hashWithState and asIndexWithState.
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    state_ = state |= 0x100L /* set-active isTrueWithState(Object, Object, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isTrueWithState(arg2Value, pythonObjectLibrary__, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object arg0Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x200; needs only the shared methodLib besides this library.
                if ((state & 0x200L) != 0 /* is-active isHashable(Object, Object) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.isHashable(pythonObjectLibrary__, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(arg0Value_);
                }
            }

            /**
             * Slow path for isHashable; after isTrueWithState has run, it just sets the bit.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    state_ = state |= 0x200L /* set-active isHashable(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isHashable(pythonObjectLibrary__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object arg0Value, PArguments.ThreadState arg2Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x400; the hash path also uses raise and a cast to an exact Java long.
                if ((state & 0x400L) != 0 /* is-active hashWithState(Object, Object, ThreadState) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.hashWithState(arg2Value, pythonObjectLibrary__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(arg0Value_, arg2Value);
                }
            }

            /**
             * Slow path for hashWithState: it reuses the shared methodLib and raise and always
             * creates its own long cast.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject arg0Value_, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Owned by this message, so no null check.
                    this.hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());

                    state_ = state |= 0x400L /* set-active hashWithState(Object, Object, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.hashWithState(arg2Value, pythonObjectLibrary__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object arg0Value, Object arg1Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x800; the only message here that does not pass the node itself as a
                // library, just the other object and the identity node.
                if ((state & 0x800L) != 0 /* is-active isSame(Object, Object, Object) */) {
                    return arg0Value_.isSame(arg1Value, this.isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(arg0Value_, arg1Value);
                }
            }

            /**
             * Slow path for isSame. If equalsInternal specialized first, isNode already exists and
             * only the bit is set.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject arg0Value_, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.isNode == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }

                    state_ = state |= 0x800L /* set-active isSame(Object, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isSame(arg1Value, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x1000; the int result comes straight from the module's equalsInternal.
                if ((state & 0x1000L) != 0 /* is-active equalsInternal(Object, Object, Object, ThreadState) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.equalsInternal(arg1Value, arg2Value, pythonObjectLibrary__, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
                }
            }

            /**
             * Slow path for equalsInternal. It needs two distinct dispatched libraries, the shared
             * methodLib and its own resultLib.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject arg0Value_, Object arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary pythonObjectLibrary__ = null;
                    pythonObjectLibrary__ = (this);
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A separate limit-3 library for the comparison result, created
                    // unconditionally because only this message uses it.
                    this.equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Shared with isSame, so it is created only if isSame has not already done so.
                    if (this.isNode == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }

                    state_ = state |= 0x1000L /* set-active equalsInternal(Object, Object, Object, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.equalsInternal(arg1Value, arg2Value, pythonObjectLibrary__, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert this.accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                long state = state_;
                // Bit 0x2000. The fast path passes methodLib, raise and isSubtypeNode plus this
                // message's own result library and two profiles.
                if ((state & 0x2000L) != 0 /* is-active asIndexWithState(Object, Object, ThreadState) */) {
                    PythonObjectLibrary pythonObjectLibrary__ = (this);
                    return arg0Value_.asIndexWithState(arg1Value, pythonObjectLibrary__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                } else {
                    // As in the other messages, compiled code is invalidated before the slow path
                    // changes state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(arg0Value_, arg1Value);
                }
            }
        }
    }
}
