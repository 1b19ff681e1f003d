/*
 * Serves seven PythonObjectLibrary messages (asPIntWithState, asSizeWithState,
 * asJavaDoubleWithState, asJavaLongWithState, typeCheck, isContextManager, getIteratorWithState)
 * for receivers of one exact PythonAbstractObject subclass. Each message reads the shared state_
 * bit mask: if its own bit is set, it forwards straight to the matching method on the receiver,
 * together with the helper nodes and profiles this instance holds. Otherwise it drops to the
 * interpreter and calls its specialize method. Under the node lock, that method creates the
 * helpers, sets the bit, releases the lock and only then calls the receiver. The helpers
 * methodLib, raise and isSubtypeNode are shared across messages and are created only by whichever
 * message first needs them.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {
    
    /**
     * Resolved once when the class is initialised. The specialize methods call createDispatched(2)
     * on it to build child libraries that can dispatch to other receivers, with a cache limit of
     * two.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonAbstractObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact class handed to CompilerDirectives.castExact in every message. The cast is
             * only valid because the preceding accepts assertion guarantees that the receiver has
             * exactly this class.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            /**
             * Bit mask of messages whose helpers are ready. It is written only while the lock is
             * held. Each message reads it once into a local, so one call acts on a single
             * consistent value. Because it is compilation-final, compiled code treats it as a
             * constant, which is why every slow path invalidates before it changes the mask.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by asPIntWithState, asJavaDoubleWithState and asJavaLongWithState. Whichever
             * of them specializes first inserts it, and the others reuse it because they only
             * create it when it is null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by every message except typeCheck and isContextManager. It is created only
             * once, behind a null check in each specialize method that needs it.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Only typeCheck uses it in this class. It is still created lazily behind a null
             * check, like the other shared children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields prefixed with a message name belong to that message alone. They are assigned,
             * without a null check, each time that message's specialize method runs.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity profile for the iterator method value that getIteratorWithState handles on
             * the receiver side.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            /**
             * A separate dispatched library from the shared methodLib, so iterator lookup never
             * shares its dispatch cache with the numeric conversions.
             */
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            
            @Override    
            public Object asPIntWithState(Object this_, PArguments.ThreadState arg1) {
                // Both assertions are only checked with assertions enabled. A receiver of another
                // class, or a library not yet adopted into a root node, fails here first.
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 22 is 0b1 << 22 = 0x400000. For example, with state 0x1400000 (bits 22 and
                // 24 set) this test is non-zero and the fast path runs. With state 0x800000 it is
                // zero and the call specializes.
                if ((state & 0b1 << 22) != 0) {
                    // The library passes itself as the lib argument, so the receiver's code can
                    // call further messages on itself through this same cached instance.
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return receiver_.asPIntWithState(arg1, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    // Invalidates any compiled code that assumed state_ lacked this bit, so the
                    // code is recompiled once the bit has been set.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(receiver_, arg1);
                }
            }
            
            /**
             * Installs the helpers for asPIntWithState, marks it ready and performs the call that
             * triggered it, so that call is not lost.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                // The local state copy is taken after locking, so the bit is OR-ed into the latest
                // value and bits set by other messages while this thread waited are kept.
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    {
                        // Guarded because asJavaDoubleWithState or asJavaLongWithState may already
                        // have inserted the shared library. Replacing it would discard that
                        // child's dispatch cache.
                        if (methodLib == null) {
                            methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        if (raise == null) {
                            raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        // The two profiles are always replaced, even if they already exist. Only
                        // this message reads them.
                        asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();

                    }
                    {
                        // The bit is published before the lock is released, so a caller that later
                        // reads it finds the profiles and children already assigned.
                        state_ = state = state | 0b1 << 22;
                        // The receiver call below runs after the lock is released, so the work it
                        // does, including any re-entry into this library, never holds the lock.
                        lock.unlock();
                        // Clearing the flag stops the finally block from unlocking a second time.
                        // The finally block unlocks only if creating a helper threw while the lock
                        // was still held.
                        hasLock = false;
                        return receiver_.asPIntWithState(arg1, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to an int size. arg0 is handed through unchanged to the
             * receiver, together with the overflow profiles and the lossy long cast.
             */
            @Override    
            public int asSizeWithState(Object this_, Object arg0, PArguments.ThreadState arg1) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 23, 0x800000. State 0x400000, where only asPIntWithState is ready, gives
                // zero here and leads to specialization.
                if ((state & 0b1 << 23) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return receiver_.asSizeWithState(arg0, arg1, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(receiver_, arg0, arg1);
                }
            }
            
            /**
             * Same locking and publish order as the asPIntWithState specialization. This message
             * does not need methodLib, so the shared library is not created here.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    {
                        // The overflow branch profile and the ignore-overflow condition profile
                        // are only read by the receiver's asSizeWithState, which chooses when each
                        // is hit.
                        asSizeWithStateNode__overflow_ = BranchProfile.create();
                        asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        // A lossy cast, unlike the exact cast used by asJavaLongWithState. Each of
                        // these messages keeps its own cast node, so neither cast's specialization
                        // affects the other.
                        asSizeWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert(CastToJavaLongLossyNode.create());

                    }
                    {
                        // Sets bit 23 only, keeping bits that other messages set earlier. For
                        // example, 0x400000 | 0x800000 = 0xC00000.
                        state_ = state = state | 0b1 << 23;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.asSizeWithState(arg0, arg1, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as asPIntWithState, but it returns a Java double. It hands the receiver
             * two condition profiles, a cast-to-double node, the shared methodLib and raise.
             */
            @Override    
            public double asJavaDoubleWithState(Object this_, PArguments.ThreadState arg1) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 24, 0x1000000.
                if ((state & 0b1 << 24) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return receiver_.asJavaDoubleWithState(arg1, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(receiver_, arg1);
                }
            }
            
            /**
             * Creates its own profiles and cast node every time it runs. It adds methodLib and
             * raise only if no earlier specialization created them.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    {
                        if (methodLib == null) {
                            methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        // Inserted as a child so it joins this node's tree and is adopted under
                        // the same root as the library.
                        asJavaDoubleWithStateNode__castToDouble_ = (CastToJavaDoubleNode) super.insert(CastToJavaDoubleNode.create());
                        asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }

                    }
                    {
                        // After this point the fast path in asJavaDoubleWithState skips the lock
                        // and uses the fields assigned above.
                        state_ = state = state | 0b1 << 24;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.asJavaDoubleWithState(arg1, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns a Java long. The exact long cast and the shared methodLib and raise are
             * passed to the receiver, which decides how values that do not fit are handled.
             */
            @Override    
            public long asJavaLongWithState(Object this_, PArguments.ThreadState arg1) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 25, 0x2000000.
                if ((state & 0b1 << 25) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return receiver_.asJavaLongWithState(arg1, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(receiver_, arg1);
                }
            }
            
            /**
             * Specializes asJavaLongWithState in the same locked sequence: create the helpers,
             * publish the bit, unlock, then call.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    {
                        // Shares the guarded creation with the other numeric messages. Whichever
                        // message runs first decides the instance all three use.
                        if (methodLib == null) {
                            methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        // An exact cast, in contrast to the lossy cast held for asSizeWithState.
                        asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                        if (raise == null) {
                            raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }

                    }
                    {
                        state_ = state = state | 0b1 << 25;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.asJavaLongWithState(arg1, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks arg0 against the receiver's type. It passes a same-type node and the shared
             * isSubtypeNode, but no raise node and no profiles.
             */
            @Override    
            public boolean typeCheck(Object this_, Object arg0) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 26, 0x4000000.
                if ((state & 0b1 << 26) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return receiver_.typeCheck(arg0, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(receiver_, arg0);
                }
            }
            
            /**
             * The only specialize method that touches isSubtypeNode. The null check still keeps
             * one instance across repeated specializations.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    {
                        // Assigned without a check, unlike isSubtypeNode, so each run of this
                        // method inserts a new same-type node.
                        typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                        if (isSubtypeNode == null) {
                            isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                        }

                    }
                    {
                        // Published before unlocking, as in every other message, so concurrent
                        // callers either see the bit with the nodes in place or take this slow
                        // path themselves.
                        state_ = state = state | 0b1 << 26;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.typeCheck(arg0, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The lightest message here. It needs only one condition profile and no child nodes.
             */
            @Override    
            public boolean isContextManager(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 27, 0x8000000.
                if ((state & 0b1 << 27) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return receiver_.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(receiver_);
                }
            }
            
            /**
             * Creates nothing that needs insertion, because a condition profile is not a child
             * node. The locking and publish order is still the same as in the other messages.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    {
                        isContextManagerNode__profile_ = ConditionProfile.create();

                    }
                    {
                        state_ = state = state | 0b1 << 27;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fetches an iterator for the receiver. Its helpers are an identity value profile, its
             * own method library, an iterator-object check, an object factory and the shared raise
             * node.
             */
            @Override    
            public Object getIteratorWithState(Object this_, PArguments.ThreadState arg0) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(this_, receiverClass_);
                int state = state_;
                // Bit 28, 0x10000000, the highest bit used in this class.
                if ((state & 0b1 << 28) != 0) {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    return receiver_.getIteratorWithState(arg0, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(receiver_, arg0);
                }
            }
            
            /**
             * The most expensive specialization here, because it inserts three new child nodes as
             * well as the shared raise node when that is missing.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    {
                        // Created before the plib local is assigned. The order does not matter,
                        // because the receiver only sees the values once the bit is set.
                        getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    }
                    getIteratorWithStateNode__plib__ = this;
                    {
                        // Dispatched with limit 2 like the shared methodLib, but held in this
                        // message's own field and replaced on each run.
                        getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                        getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                        if (raise == null) {
                            raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }

                    }
                    {
                        // With all seven messages specialized, state_ has bits 22 to 28 set, which
                        // is 0x1FC00000 when no lower bits are set.
                        state_ = state = state | 0b1 << 28;
                        lock.unlock();
                        hasLock = false;
                        // As in every other message, the triggering call runs outside the lock, so
                        // producing the iterator never holds the lock.
                        return receiver_.getIteratorWithState(arg0, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
