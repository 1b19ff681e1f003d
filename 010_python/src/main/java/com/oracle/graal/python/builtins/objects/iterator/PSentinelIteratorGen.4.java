/*
 * Implements the cached PythonObjectLibrary messages for PSentinelIterator receivers by forwarding
 * each message to a method on the iterator, together with helper nodes and profiles kept in fields
 * of the Cached node. Each message owns one bit of the shared state_ word, bits 24 to 34. While a
 * message's bit is clear, a call leaves compiled code, takes the tree lock, creates any helpers
 * still missing, sets the bit and then runs the message. Helpers used by several messages
 * (methodLib, raise, isSubtypeNode, dylib) are created by whichever message specializes first and
 * are reused by the rest, while profiles and single-use cast nodes belong to one message.
 * getIteratorWithState needs no helpers and forwards directly.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Cached library dispatch code for the sentinel iterator: each method checks a state bit, calls
// the specialized path on the iterator, or specializes and caches the needed nodes.
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Resolved once when the class loads; the factory builds the DynamicObjectLibrary stored in
     * dylib, which the class and dict messages near the end of Cached pass to the iterator.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Factory for the nested PythonObjectLibrary stored in methodLib, which the int, double and
     * long conversion messages create on first use.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export for PythonObjectLibrary on PSentinelIterator; Cached below is the per-call-site node
     * form, whose fields keep their values across calls so compiled code can treat them as
     * constants.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One Cached instance serves one call site; every message first casts the receiver to
         * PSentinelIterator and then works only with the fields of this instance.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Each bit from 24 to 34 marks one message as specialized. The field is volatile, so a
             * thread that reads a set bit also sees the helper fields written before it under the
             * lock. It is CompilationFinal, so compiled code folds the bit test, which is why
             * every miss calls transferToInterpreterAndInvalidate before the bit may change.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by asPIntWithState, asJavaDoubleWithState and asJavaLongWithState; each of
             * their specializers checks for null, so only the first one to run inserts it, as a
             * dispatched library with a cache limit of 2.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the four conversion messages; the null check in each specializer keeps a
             * single PRaiseNode in the tree however many of them specialize.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Null-checked in typeCheck's specializer, unlike typeCheckNode__isSameTypeNode_,
             * which that specializer assigns every time it runs.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            /**
             * Profiles record which way a condition went in the iterator's method so compiled code
             * can drop unused branches; each is created unconditionally by its message's
             * specializer, which runs only while that message's bit is clear.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * The overflow branch profile and ignoreOverflow condition profile are passed together
             * to asSizeWithState with the lossy long cast below.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            /**
             * Lossy long cast used only by asSizeWithState, as opposed to the exact cast in
             * asJavaLongWithStateNode__castToLong_.
             */
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            /**
             * Double cast node, created and used only by asJavaDoubleWithState alongside its two
             * profiles.
             */
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            /**
             * Exact long cast node, created and used only by asJavaLongWithState.
             */
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * The only helper isContextManager needs; it is set together with bit 29.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                // Both asserts run only with assertions enabled; if they are off, a receiver that
                // is not a PSentinelIterator fails at the cast below with a ClassCastException
                // instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The node must be adopted by a RootNode because the specializer calls getLock()
                // and insert(), which rely on the node being part of a tree.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                // The volatile field is read once into a local so the test below works on one
                // consistent snapshot.
                long state = state_;
                // Bit 24 is set only after methodLib, raise and both profiles are stored, so when
                // it is set none of the values passed below is null.
                if ((state & 0x1L << 24) != 0 /* is-active asPIntWithState(PSentinelIterator, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    // The receiver library handed to the iterator is this cached instance itself,
                    // so messages the iterator sends to itself reuse this call site's state.
                    PythonObjectLibrary asPIntWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    return self.asPIntWithState(threadState, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                // Compiled code assumed bit 24 was clear; invalidating it here makes that code
                // recompile with the new state once the specializer sets the bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(self, threadState);
            }
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                // getLock() returns the lock of the enclosing tree; holding it keeps two threads
                // from inserting duplicate children or setting state bits at the same time.
                Lock lock = getLock();
                // hasLock tracks whether the finally block still has to release the lock: true
                // until the explicit unlock, so a throw from any create or insert call still
                // releases it.
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    // methodLib may already exist if asJavaDoubleWithState or asJavaLongWithState
                    // specialized first; in that case the existing child is reused.
                    if (this.methodLib == null) {
                        this.methodLib = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2))));
                    }
                    if (this.raise == null) {
                        this.raise = (super.insert(PRaiseNode.create()));
                    }
                    // Both profiles are fresh for this message; they are not shared with
                    // asJavaDoubleWithState even though that message also has a hasIndexFunc
                    // profile.
                    this.asPIntWithStateNode__hasIndexFunc_ = ((ConditionProfile) ConditionProfile.create());
                    this.asPIntWithStateNode__hasIntFunc_ = ((ConditionProfile) ConditionProfile.create());
                    // The bit is set last, after all fields are assigned, so any thread that sees
                    // it also sees initialized helpers.
                    state_ = state_ | 0x1L << 24;
                    // The lock is released before the forwarded call, so the message body itself
                    // never runs while the tree lock is held.
                    lock.unlock();
                    hasLock = false;
                    // The first call is answered by the same iterator method the fast path uses,
                    // with the helpers just stored.
                    return self.asPIntWithState(threadState, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object receiver, Object index, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 25 guards asSizeWithState, which uses the lossy cast, both overflow profiles
                // and raise, but not methodLib.
                if ((state & 0x1L << 25) != 0 /* is-active asSizeWithState(PSentinelIterator, Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    // Arguments are passed in the order the iterator's method takes them: index
                    // and thread state first, then library, overflow profiles, raise node and cast
                    // node.
                    return self.asSizeWithState(index, threadState, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(self, index, threadState);
            }
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject self, Object index, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    // The overflow profiles and the lossy cast node belong to this message alone,
                    // so they are created without a null check.
                    this.asSizeWithStateNode__overflow_ = ((BranchProfile) BranchProfile.create());
                    this.asSizeWithStateNode__ignoreOverflow_ = ((ConditionProfile) ConditionProfile.create());
                    // raise may already exist from another conversion message; only a missing node
                    // is inserted.
                    if (this.raise == null) {
                        this.raise = (super.insert(PRaiseNode.create()));
                    }
                    this.asSizeWithStateNode__castToLong_ = (super.insert(CastToJavaLongLossyNode.create()));
                    // After this bit is set, later calls take the fast path at the top of
                    // asSizeWithState and skip the lock.
                    state_ = state_ | 0x1L << 25;
                    lock.unlock();
                    hasLock = false;
                    return self.asSizeWithState(index, threadState, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 26 guards asJavaDoubleWithState; once set, methodLib, both profiles, the
                // double cast and raise are all non-null.
                if ((state & 0x1L << 26) != 0 /* is-active asJavaDoubleWithState(PSentinelIterator, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    return self.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(self, threadState);
            }
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    // Shared with the int and long conversions; if either specialized first, its
                    // methodLib is reused here.
                    if (this.methodLib == null) {
                        this.methodLib = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2))));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ((ConditionProfile) ConditionProfile.create());
                    // super.insert adopts the new cast node as a child of this node so it belongs
                    // to the same tree as the library.
                    this.asJavaDoubleWithStateNode__castToDouble_ = (super.insert(CastToJavaDoubleNode.create()));
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ((ConditionProfile) ConditionProfile.create());
                    if (this.raise == null) {
                        this.raise = (super.insert(PRaiseNode.create()));
                    }
                    // As in the other specializers, the bit follows the field writes, and the
                    // forwarded call below runs after the unlock.
                    state_ = state_ | 0x1L << 26;
                    lock.unlock();
                    hasLock = false;
                    return self.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 27 guards asJavaLongWithState, which needs methodLib, the exact long cast
                // and raise.
                if ((state & 0x1L << 27) != 0 /* is-active asJavaLongWithState(PSentinelIterator, ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    return self.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(self, threadState);
            }
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = ((PythonObjectLibrary) this);
                    // Reuses the dispatched library if asPIntWithState or asJavaDoubleWithState
                    // already created it.
                    if (this.methodLib == null) {
                        this.methodLib = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2))));
                    }
                    // Only this message uses the exact cast, so it is created unconditionally
                    // while bit 27 is clear.
                    this.asJavaLongWithStateNode__castToLong_ = (super.insert(CastToJavaLongExactNode.create()));
                    if (this.raise == null) {
                        this.raise = (super.insert(PRaiseNode.create()));
                    }
                    // Setting bit 27 leaves the other bits untouched because it is ORed into the
                    // current value.
                    state_ = state_ | 0x1L << 27;
                    lock.unlock();
                    hasLock = false;
                    return self.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 28 guards typeCheck; it is set only after both the same-type node and the
                // subtype node exist.
                if ((state & 0x1L << 28) != 0 /* is-active typeCheck(PSentinelIterator, Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary typeCheckNode__lib__ = ((PythonObjectLibrary) this);
                    // The iterator receives this library, the same-type node and the subtype node,
                    // and answers from them whether it matches the given type.
                    return self.typeCheck(type, typeCheckNode__lib__, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(self, type);
            }
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject self, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = ((PythonObjectLibrary) this);
                    // Assigned every time this specializer runs, which only happens while bit 28
                    // is clear.
                    this.typeCheckNode__isSameTypeNode_ = (super.insert(TypeNodesFactory.IsSameTypeNodeGen.create()));
                    // The subtype node is null-checked, so an existing child is kept rather than
                    // replaced.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (super.insert(IsSubtypeNode.create()));
                    }
                    state_ = state_ | 0x1L << 28;
                    lock.unlock();
                    hasLock = false;
                    return self.typeCheck(type, typeCheckNode__lib__, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 29 guards isContextManager, whose only helper is a condition profile.
                if ((state & 0x1L << 29) != 0 /* is-active isContextManager(PSentinelIterator, PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary isContextManagerNode__lib__ = ((PythonObjectLibrary) this);
                    return self.isContextManager(isContextManagerNode__lib__, this.isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(self);
            }
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = ((PythonObjectLibrary) this);
                    // The profile is the only state this message keeps; no child node is inserted.
                    this.isContextManagerNode__profile_ = ((ConditionProfile) ConditionProfile.create());
                    state_ = state_ | 0x1L << 29;
                    lock.unlock();
                    hasLock = false;
                    return self.isContextManager(isContextManagerNode__lib__, this.isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlike the other messages, no state bit, lock or helper is involved; the parameter
             * named state is the thread state, not state_.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Forwards straight to the iterator with the thread state and no cached nodes.
                return ((PSentinelIterator) receiver).getIteratorWithState(state);
            }

            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; the first of
             * them to specialize inserts it as a dispatched library with a cache limit of 4.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            @Override
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 30 guards setLazyPythonClass; once set, dylib is non-null for every later
                // call.
                if ((state & 0x1L << 30) != 0 /* is-active setLazyPythonClass(PSentinelIterator, Object, DynamicObjectLibrary) */) {
                    self.setLazyPythonClass(cls, this.dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The miss path returns nothing, matching the void message; the class is stored by
                // the specializer's forwarded call.
                setLazyPythonClassNode_AndSpecialize(self, cls);
            }
            private void setLazyPythonClassNode_AndSpecialize(PythonObject self, Object cls) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // dylib may already exist from one of the dict messages, which share the same
                    // null check.
                    if (this.dylib == null) {
                        this.dylib = (super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4))));
                    }
                    state_ = state_ | 0x1L << 30;
                    lock.unlock();
                    hasLock = false;
                    self.setLazyPythonClass(cls, this.dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 31 guards hasDict; the answer comes from the iterator reading through dylib.
                if ((state & 0x1L << 31) != 0 /* is-active hasDict(PSentinelIterator, DynamicObjectLibrary) */) {
                    return self.hasDict(this.dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(self);
            }
            private boolean hasDictNode_AndSpecialize(PythonObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.dylib == null) {
                        this.dylib = (super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4))));
                    }
                    // Once this bit is set, hasDict reads through the shared dylib without taking
                    // the lock.
                    state_ = state_ | 0x1L << 31;
                    lock.unlock();
                    hasLock = false;
                    return self.hasDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 32 needs the long literal: 0x1L << 32 is 4294967296, whereas an int 1 << 32
                // would mask the shift count to 0 and give 1, testing bit 0 instead.
                if ((state & 0x1L << 32) != 0 /* is-active getDict(PSentinelIterator, DynamicObjectLibrary) */) {
                    return self.getDict(this.dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(self);
            }
            private PDict getDictNode_AndSpecialize(PythonObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.dylib == null) {
                        this.dylib = (super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4))));
                    }
                    // The ORed value 0x1L << 32 lies above the int range, which is why state_ is a
                    // long.
                    state_ = state_ | 0x1L << 32;
                    lock.unlock();
                    hasLock = false;
                    return self.getDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 33 guards setDict; the fast path stores the dict through dylib and returns.
                if ((state & 0x1L << 33) != 0 /* is-active setDict(PSentinelIterator, PDict, DynamicObjectLibrary) */) {
                    self.setDict(dict, this.dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(self, dict);
            }
            /**
             * This specializer mirrors the class and dict readers: it reuses or inserts dylib,
             * sets bit 33, unlocks and then stores the dict.
             */
            private void setDictNode_AndSpecialize(PythonObject self, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.dylib == null) {
                        this.dylib = (super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4))));
                    }
                    state_ = state_ | 0x1L << 33;
                    lock.unlock();
                    hasLock = false;
                    self.setDict(dict, this.dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator self = ((PSentinelIterator) receiver);
                long state = state_;
                // Bit 34 guards deleteDict, which also works only through the shared dylib.
                if ((state & 0x1L << 34) != 0 /* is-active deleteDict(PSentinelIterator, DynamicObjectLibrary) */) {
                    self.deleteDict(this.dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // On a miss, compiled code is invalidated before the specializer runs, as for
                // every other stateful message in this node.
                deleteDictNode_AndSpecialize(self);
            }

        }
    }
}
