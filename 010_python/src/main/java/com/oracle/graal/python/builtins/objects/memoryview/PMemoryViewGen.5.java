/*
 * Implements PythonObjectLibrary messages for PMemoryView receivers in two forms: a cached library
 * that specializes one message at a time, and an uncached one for calls from outside compiled
 * trees. In the cached form each message reads a bit of state_. If the bit is set it calls the
 * matching PMemoryView method with child nodes already in place. Otherwise it deoptimizes and runs
 * an _AndSpecialize helper, which under the node lock creates the missing children, sets the bit,
 * releases the lock and then makes the same call. The uncached form matches the receiver's exact
 * class and forwards each message with getUncached helper nodes.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {
    /**
     * Each factory is resolved once per class load and shared by every instance;
     * createDispatched(n) later builds a cached library whose n is the limit of receiver kinds it
     * caches.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the two PythonObjectLibrary implementations for PMemoryView: Cached for insertion
     * into an AST, Uncached for slow-path use.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Per-call-site library: the children it holds are created lazily, on first use of each
         * message, and guarded by state_ bits.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class; castExact on it lets compiled code assume the precise type
             * instead of checking subclasses.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * One bit per specialized message: getIteratorWithState 0x40000000, setLazyPythonClass
             * 0x80000000, hasDict 0x100000000, getDict 0x200000000, setDict 0x400000000,
             * deleteDict 0x800000000, getBufferLength 0x1000000000, getBufferBytes 0x2000000000.
             * The shown code only sets bits. Because the field is compilation-final, compiled code
             * treats a read as a constant, so a bit may only change after deoptimization.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by setLazyPythonClass and the four dict messages; whichever of them
             * specializes first creates it, and the others reuse it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Created at most once here, behind a null check, and handed to the receiver's
             * iterator code to raise Python errors.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by the buffer length and buffer bytes paths; the first of the two to
             * specialize creates it.
             */
            @Node.Child private ReadAttributeFromDynamicObjectNode readNativeMemoryViewNode;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            @Node.Child private PythonObjectLibrary getBufferLengthNode__lib_;
            @Node.Child private PythonObjectLibrary getBufferBytesNode__lib_;

            /**
             * Builds the children that getIteratorWithState needs: an identity value profile, a
             * dispatched library with limit 2, an iterator check node and an object factory.
             * plib__ is this library, so the receiver's own messages reach it through this cached
             * instance.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver_,
                            PArguments.ThreadState threadState) {
                // hasLock records whether the lock is still held, so the finally block unlocks
                // exactly once, even if creating a node throws before the explicit unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    plib__ = this;
                    // These three children are assigned without a null check, unlike raise below,
                    // so a repeated call inserts fresh nodes in their place.
                    getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The bit is published while the lock is still held, so a thread that takes
                    // the lock next sees the children already inserted.
                    state_ = state |= 0x40000000L;
                    // The lock is dropped before the receiver's method runs, so the Python-level
                    // iteration code executes without holding the node lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib__,
                                    getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_,
                                    getIteratorWithStateNode__factory_, raise);
                } finally {
                    // Reached with hasLock still true only if something threw before the unlock
                    // above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: with bit 0x80000000 set it reuses dylib directly; otherwise it
             * specializes first.
             */
            @Override
            public void setLazyPythonClass(Object receiver_, Object pythonClass) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Throws ClassCastException if the receiver is not exactly receiverClass_; the
                // accepts assertion above is meant to rule that out.
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    this_.setLazyPythonClass(pythonClass, dylib);
                    return;
                }
                // Needed because state_ is compilation-final: compiled code that saw the bit clear
                // must be discarded before the bit changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(this_, pythonClass);
            }

            /**
             * Creates dylib if absent, marks setLazyPythonClass specialized and stores the class
             * through dylib after releasing the lock.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject this_, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check keeps a dylib already made by a dict message, so the five
                    // messages share one dispatched library with limit 4.
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) PMemoryViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    this_.setLazyPythonClass(pythonClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the memoryview has an attribute dict, using the shared dylib once
             * bit 0x100000000 is set.
             */
            @Override
            public boolean hasDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    return this_.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(this_);
            }

            /**
             * Same lock, create-if-null and set-bit sequence as the setLazyPythonClass helper, for
             * hasDict's bit.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) PMemoryViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return this_.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the receiver's dict through the shared dylib; the first call specializes
             * under bit 0x200000000.
             */
            @Override
            public PDict getDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x200000000L) != 0L) {
                    return this_.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(this_);
            }

            /**
             * Ensures dylib exists, sets bit 0x200000000, then reads the dict without holding the
             * lock.
             */
            private PDict getDictNode_AndSpecialize(PythonObject this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) PMemoryViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    return this_.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Installs dict on the receiver through dylib; UnsupportedMessageException is declared
             * for receivers that cannot take a dict.
             */
            @Override
            public void setDict(Object receiver_, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x400000000L) != 0L) {
                    this_.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(this_, dict);
            }

            /**
             * Specializes setDict; the call runs after the lock is released, so any failure from
             * setDict is not raised while the lock is held.
             */
            private void setDictNode_AndSpecialize(PythonObject this_, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) PMemoryViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x400000000L;
                    lock.unlock();
                    hasLock = false;
                    this_.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the receiver's dict through dylib once bit 0x800000000 is set; otherwise it
             * deoptimizes and specializes.
             */
            @Override
            public void deleteDict(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x800000000L) != 0L) {
                    this_.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(this_);
            }

            /**
             * Same sequence for deleteDict: create dylib only if still null, publish the bit,
             * unlock, then delete.
             */
            private void deleteDictNode_AndSpecialize(PythonObject this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) PMemoryViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x800000000L;
                    lock.unlock();
                    hasLock = false;
                    this_.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no children or state bit, so it forwards straight to PMemoryView.isBuffer.
             */
            @Override
            public boolean isBuffer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_)).isBuffer();
            }

            /**
             * Length comes from PMemoryView.getBufferLength, which is given the attribute reader
             * and a dispatched library that the specialize step prepares.
             */
            @Override
            public int getBufferLength(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x1000000000L) != 0L) {
                    return this_.getBufferLength(readNativeMemoryViewNode, getBufferLengthNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getBufferLengthNode_AndSpecialize(this_);
            }

            /**
             * Reuses readNativeMemoryViewNode if getBufferBytes already made it, but always
             * inserts a new length library with limit 1.
             */
            private int getBufferLengthNode_AndSpecialize(PMemoryView this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (readNativeMemoryViewNode == null) {
                        readNativeMemoryViewNode = (ReadAttributeFromDynamicObjectNode) super.insert(ReadAttributeFromDynamicObjectNode.create());
                    }
                    // Limit 1 here, against limit 2 for the bytes path, caps how many receiver
                    // kinds this library caches before it goes generic.
                    getBufferLengthNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0x1000000000L;
                    lock.unlock();
                    hasLock = false;
                    return this_.getBufferLength(readNativeMemoryViewNode, getBufferLengthNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Copies out the buffer's bytes via PMemoryView.getBufferBytes, using the shared
             * reader and a separate dispatched library.
             */
            @Override
            public byte[] getBufferBytes(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView this_ = (PMemoryView) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                if ((state & 0x2000000000L) != 0L) {
                    return this_.getBufferBytes(readNativeMemoryViewNode, getBufferBytesNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getBufferBytesNode_AndSpecialize(this_);
            }

            /**
             * Shares the create-if-null reader with the length path; only the library and the bit
             * 0x2000000000 are specific to bytes.
             */
            private byte[] getBufferBytesNode_AndSpecialize(PMemoryView this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (readNativeMemoryViewNode == null) {
                        readNativeMemoryViewNode = (ReadAttributeFromDynamicObjectNode) super.insert(ReadAttributeFromDynamicObjectNode.create());
                    }
                    getBufferBytesNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    state_ = state |= 0x2000000000L;
                    lock.unlock();
                    hasLock = false;
                    return this_.getBufferBytes(readNativeMemoryViewNode, getBufferBytesNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Slow-path library: it is never adopted into a tree and builds no children, so every
         * message forwards with getUncached helpers behind a TruffleBoundary.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Uncached extends PythonObjectLibrary {

            private final Class<? extends PMemoryView> receiverClass_;

            @SuppressWarnings("unchecked")
            Uncached(Object receiver_) {
                // Captures the exact class of the first receiver; a receiver that is not a
                // PMemoryView throws ClassCastException here.
                this.receiverClass_ = (Class<? extends PMemoryView>) ((PMemoryView) receiver_).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                // Checks that a receiver of the matched class does not also declare dynamic
                // dispatch, which would route its messages elsewhere.
                assert receiver_.getClass() != this.receiverClass_
                                || ((DynamicDispatchLibrary) (Object) PMemoryViewGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached())
                                                .dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the exact class matches: an instance of a PMemoryView subclass yields
                // false, so that subclass needs a library of its own.
                return receiver_.getClass() == this.receiverClass_;
            }

            /**
             * Returning false keeps this instance out of any AST, so one uncached library can
             * serve many call sites.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost, since the library handles any accepted receiver without
             * specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Resolves the Python class through PythonObject.GetLazyPythonClass, with the uncached
             * DynamicObjectLibrary reading the object's storage.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return PythonObject.GetLazyPythonClass.getPythonClass((PythonObject) receiver_,
                                (DynamicObjectLibrary) (Object) PMemoryViewGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Passes this library as the receiver's own library and an uncached generic
                // library for calls on other objects.
                return ((PythonAbstractObject) receiver_).isSequence(this,
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The three uncached ConditionProfiles record nothing; they only satisfy the
                // parameter list of the shared implementation.
                return ((PythonAbstractObject) receiver_).lengthWithState(threadState, this,
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                PRaiseNode.getUncached(),
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Mapping check mirrors isSequence: self library plus uncached generic library.
                return ((PythonAbstractObject) receiver_).isMapping(this,
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Type-level check uses two uncached MRO lookups and three inert profiles,
                // matching the parameters of PythonAbstractObject.isSequenceType.
                return ((PythonAbstractObject) receiver_).isSequenceType(this,
                                LookupAttributeInMRONode.Dynamic.getUncached(),
                                LookupAttributeInMRONode.Dynamic.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Like isSequenceType but with a single MRO lookup and two profiles.
                return ((PythonAbstractObject) receiver_).isMappingType(this,
                                LookupAttributeInMRONode.Dynamic.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Iterability is decided by the shared implementation; only inert profiles are
                // supplied.
                return ((PythonAbstractObject) receiver_).isIterable(this,
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Truth testing may call Python code, so the thread state, a cast-to-boolean node
                // and a raise node are supplied alongside this library.
                return ((PythonAbstractObject) receiver_).isTrueWithState(threadState, this,
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                CastToJavaBooleanNode.getUncached(),
                                PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Hashability check delegates with this library and the uncached generic one.
                return ((PythonAbstractObject) receiver_).isHashable(this,
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Hash computation receives a raise node for errors and an exact long cast for
                // converting the Python-level hash result.
                return ((PythonAbstractObject) receiver_).hashWithState(threadState, this,
                                (PythonObjectLibrary) PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(),
                                CastToJavaLongExactNode.getUncached());
            }
        }
    }
}
