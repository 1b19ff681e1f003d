/*
 * Connects PSequence objects to PythonObjectLibrary through a cached library in which each message
 * follows one pattern: check the receiver, test one bit of the shared state_ word, and if it is
 * set, call the matching PSequence method with helper nodes and profiles cached in fields. When
 * the bit is clear, execution leaves compiled code and a companion _AndSpecialize method takes the
 * node lock. It creates the missing helpers, sets the bit, releases the lock and then makes the
 * same call. Helpers such as methodLib and raise serve several messages, so each specialization
 * creates them only while they are still null. Every write to state_ shown here ORs a bit in, so
 * bits are added and never cleared.
 */
package com.oracle.graal.python.runtime.sequence;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds only the static library factory and the nested export; it carries no per-instance state of
 * its own.
 */
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Resolved once when the class loads; each specialization that needs a nested
     * PythonObjectLibrary for method lookup takes a dispatched instance from this factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export that binds PythonObjectLibrary messages to the PSequence receiver type; the Cached
     * class below keeps the per-call-site specialization state.
     */
    @GeneratedBy(PSequence.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A library instance cached at one call site for one exact receiver class. Its fields are
         * filled lazily under the lock, and once a message's bit is set, that message's fast path
         * reads them without locking.
         */
        @GeneratedBy(PSequence.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * The exact class the receiver is cast to with castExact, so later code can treat the
             * receiver as precisely that class; every message asserts accepts before the cast.
             */
            private final Class<? extends PSequence> receiverClass_;
            /**
             * Holds one bit per specialized message. It is volatile so that a thread that sees a
             * bit also sees the fields written before it under the lock. It is CompilationFinal so
             * compiled code folds the bit test, and that code must be invalidated before the value
             * changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Object-layout library passed to PSequence.setLazyPythonClass on that message's fast
             * path.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Shared by lookupAndCallRegularMethodWithState, asPIntWithState,
             * asJavaDoubleWithState and asJavaLongWithState; whichever of them specializes first
             * inserts it, and the others reuse that child.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Shared raising node; the asPInt, asSize, asJavaDouble, asJavaLong and getIterator
             * specializations each insert it only if it is still null.
             */
            @Child private PRaiseNode raise;
            /**
             * Used only by typeCheck, and created by that message's specialization when null.
             */
            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * Profiles handed to PSequence.asPIntWithState; they belong to this message alone,
             * unlike methodLib and raise.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;

            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            /**
             * Overflow branch profile, ignore-overflow condition profile and lossy long cast, all
             * passed to PSequence.asSizeWithState.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            /**
             * Profiles and double cast used only by asJavaDoubleWithState.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * Exact long cast for asJavaLongWithState; it is kept apart from the lossy cast that
             * asSizeWithState stores.
             */
            @Child private com.oracle.graal.python.nodes.util.CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            /**
             * Same-type check passed to typeCheck together with isSubtypeNode.
             */
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Identity profile and helper nodes for getIteratorWithState. That message uses its
             * own getIteratorWithStateNode__methodLib_ instead of the shared methodLib.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Fast path: when the bit is set, delegates to PSequence with this library as the
             * receiver library and the shared methodLib; otherwise it specializes first.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState frameInfo, String name, Object... arguments) {
        // These checks run only with assertions enabled; they require a receiver of receiverClass_
        // and a library already adopted into a tree, which the specialization's getLock and insert
        // calls rely on.
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        // Reads the volatile state once into a local so the bit test works on one value.
        long state = state_;
        if ((state & 0x400000L) != 0L) {
            PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
            return sequence.lookupAndCallRegularMethodWithState(frameInfo, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
        }
        // Leaves compiled code and invalidates it, because the specialization about to run writes
        // CompilationFinal fields that compiled code may have folded as constants.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return lookupAndCallRegularMethodWithStateNode_AndSpecialize(sequence, frameInfo, name, arguments);
    }


            /**
             * Slow path, run in the interpreter. It serializes helper creation through the node
             * lock so two threads cannot insert children into the same fields at once.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState frameInfo, String name, Object[] arguments) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // State is re-read under the lock so that the OR below keeps bits another message set in
        // the meantime.
        long state = state_;
        try {
            PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
            lookupAndCallRegularMethodWithStateNode__plib__ = this;
            // The null check keeps a methodLib already inserted by another message, so one child
            // serves all four messages that use it.
            if (methodLib == null) {
                    methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
            }
            // Sets the bit only after every field this message reads has been stored; the volatile
            // write publishes those fields to threads on the fast path.
            state_ = state |= 0x400000L;
            // Releases the lock before delegating, so the method call, which may run further
            // Python code, does not run while holding it. Clearing hasLock stops the finally block
            // from unlocking a second time.
            lock.unlock();
            hasLock = false;
            return sequence.lookupAndCallRegularMethodWithState(frameInfo, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Same fast path pattern as above, with its own bit; the two condition profiles are
             * passed alongside methodLib and raise.
             */
            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState frameInfo) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        // Once this bit is set, methodLib, raise and both profiles are non-null, because the
        // specialization stores all of them before setting it.
        if ((state & 0x800000L) != 0L) {
            PythonObjectLibrary asPIntWithStateNode__lib__ = this;
            return sequence.asPIntWithState(frameInfo, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return asPIntWithStateNode_AndSpecialize(sequence, frameInfo);
    }


            /**
             * Fills methodLib and raise only if they are missing, but always creates new profiles
             * for this message, then sets its bit.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState frameInfo) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary asPIntWithStateNode__lib__ = null;
            asPIntWithStateNode__lib__ = this;
            if (methodLib == null) {
                    methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
            }
            if (raise == null) {
                    raise = super.insert(PRaiseNode.create());
            }
            // These profiles are written before the bit, so the fast path never passes null
            // profiles to PSequence.
            asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
            asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
            state_ = state |= 0x800000L;
            lock.unlock();
            hasLock = false;
            return sequence.asPIntWithState(frameInfo, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * The extra object argument is passed through unchanged; the receiver library handed
             * to PSequence is this instance.
             */
            @Override
            public int asSizeWithState(Object receiver_, Object object, PArguments.ThreadState frameInfo) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        if ((state & 0x1000000L) != 0L) {
            PythonObjectLibrary asSizeWithStateNode__lib__ = this;
            return sequence.asSizeWithState(object, frameInfo, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return asSizeWithStateNode_AndSpecialize(sequence, object, frameInfo);
    }


            /**
             * Specialization for asSizeWithState. Unlike most messages here, it needs no
             * methodLib, only raise plus its own profiles and cast.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject sequence, Object object, PArguments.ThreadState frameInfo) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary asSizeWithStateNode__lib__ = null;
            asSizeWithStateNode__lib__ = this;
            // Profiles are created before the bit is set below, so the fast path can pass them
            // directly.
            asSizeWithStateNode__overflow_ = BranchProfile.create();
            asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
            if (raise == null) {
                    raise = super.insert(PRaiseNode.create());
            }
            // Inserted as a child so the cast node is adopted into this library's tree before use.
            asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
            state_ = state |= 0x1000000L;
            lock.unlock();
            hasLock = false;
            return sequence.asSizeWithState(object, frameInfo, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Fast path for conversion to a Java double; it passes two condition profiles and a
             * double cast besides the shared methodLib and raise.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState frameInfo) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        if ((state & 0x2000000L) != 0L) {
            PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
            return sequence.asJavaDoubleWithState(frameInfo, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return asJavaDoubleWithStateNode_AndSpecialize(sequence, frameInfo);
    }


            /**
             * Specialization for asJavaDoubleWithState; shared children are reused when present,
             * and its own profiles and cast are created here.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState frameInfo) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
            asJavaDoubleWithStateNode__lib__ = this;
            if (methodLib == null) {
                    methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
            }
            asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
            // The cast node is inserted, not just stored, because it is a Child field and must be
            // adopted.
            asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
            asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
            if (raise == null) {
                    raise = super.insert(PRaiseNode.create());
            }
            state_ = state |= 0x2000000L;
            lock.unlock();
            hasLock = false;
            return sequence.asJavaDoubleWithState(frameInfo, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Fast path for conversion to a Java long, using the exact cast rather than the lossy
             * one used by asSizeWithState.
             */
            @Override
            public long asJavaLongWithState(Object receiver_, PArguments.ThreadState frameInfo) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        if ((state & 0x4000000L) != 0L) {
            PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
            return sequence.asJavaLongWithState(frameInfo, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return asJavaLongWithStateNode_AndSpecialize(sequence, frameInfo);
    }


            /**
             * Specialization for asJavaLongWithState: it reuses or creates methodLib and raise,
             * then creates its own exact cast.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState frameInfo) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
            asJavaLongWithStateNode__lib__ = this;
            if (methodLib == null) {
                    methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
            }
            // Created for this message alone; asSizeWithStateNode__castToLong_ is a different
            // field of a different node type.
            asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
            if (raise == null) {
                    raise = super.insert(PRaiseNode.create());
            }
            state_ = state |= 0x4000000L;
            lock.unlock();
            hasLock = false;
            return sequence.asJavaLongWithState(frameInfo, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Fast path for the type check; it hands PSequence both the same-type node and the
             * subtype node.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object type) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        if ((state & 0x8000000L) != 0L) {
            PythonObjectLibrary typeCheckNode__lib__ = this;
            return sequence.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return typeCheckNode_AndSpecialize(sequence, type);
    }


            /**
             * Specialization for typeCheck. isSubtypeNode is created only when null, while the
             * same-type node is inserted each time this runs.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject sequence, Object type) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary typeCheckNode__lib__ = null;
            typeCheckNode__lib__ = this;
            // The same-type node is created through its factory class and adopted with insert.
            typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
            if (isSubtypeNode == null) {
                    isSubtypeNode = super.insert(IsSubtypeNode.create());
            }
            state_ = state |= 0x8000000L;
            lock.unlock();
            hasLock = false;
            return sequence.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Fast path needing a single condition profile and no child nodes.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        if ((state & 0x10000000L) != 0L) {
            PythonObjectLibrary isContextManagerNode__lib__ = this;
            return sequence.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return isContextManagerNode_AndSpecialize(sequence);
    }


            /**
             * Specialization for isContextManager; it touches no shared child field, only its own
             * profile and its bit.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject sequence) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary isContextManagerNode__lib__ = null;
            isContextManagerNode__lib__ = this;
            // Stored before the bit is set, so the fast path sees a non-null profile.
            isContextManagerNode__profile_ = ConditionProfile.create();
            state_ = state |= 0x10000000L;
            lock.unlock();
            hasLock = false;
            return sequence.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Fast path for obtaining an iterator; it passes an identity profile, its own method
             * library, an iterator-object check, an object factory and the shared raise.
             */
            @Override
            public Object getIteratorWithState(Object receiver_, PArguments.ThreadState frameInfo) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        if ((state & 0x20000000L) != 0L) {
            PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
            return sequence.getIteratorWithState(frameInfo, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return getIteratorWithStateNode_AndSpecialize(sequence, frameInfo);
    }


            /**
             * Specialization for getIteratorWithState. It creates its own method library instead
             * of reusing methodLib, and creates raise only if it is missing.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState frameInfo) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
            PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
            // Identity profile: it records which iterator method object is seen, compared by
            // reference.
            getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
            getIteratorWithStateNode__plib__ = this;
            // A dedicated dispatched library, independent of the methodLib shared by the
            // conversion messages.
            getIteratorWithStateNode__methodLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
            getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
            getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
            if (raise == null) {
                    raise = super.insert(PRaiseNode.create());
            }
            state_ = state |= 0x20000000L;
            lock.unlock();
            hasLock = false;
            return sequence.getIteratorWithState(frameInfo, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }


            /**
             * Sets the Python class on the receiver; on the fast path, dylib is the only cached
             * helper passed.
             */
            @Override
            public void setLazyPythonClass(Object receiver_, Object klass) {
        assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
        long state = state_;
        // Returns right after delegating, so the specialization call below runs only while this
        // bit is clear.
        if ((state & 0x40000000L) != 0L) {
            sequence.setLazyPythonClass(klass, dylib);
            return;
        }
        // Invalidates compiled code before specializing, as the other messages here do.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        setLazyPythonClassNode_AndSpecialize(sequence, klass);
    }

        }
    }
}
