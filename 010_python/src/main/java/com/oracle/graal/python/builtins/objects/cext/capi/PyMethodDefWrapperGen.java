/*
 * Connects PyMethodDefWrapper to three Truffle libraries (interop members, native type, and the
 * Python native wrapper library) by registering one LibraryExport per library when the class
 * loads. Each export hands out an uncached library, which accepts only the exact receiver class
 * and calls the wrapper behind a TruffleBoundary, and a cached library, which is a node bound to
 * one receiver class. The cached interop library creates its read and write field nodes the first
 * time each is needed and records that in state bits. The cached native wrapper library keeps, for
 * getDelegate, getNativePointer and isNative separately, a short list of weakly referenced
 * per-wrapper entries guarded by assumptions. An operation whose entries cannot be built switches
 * for good to a generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyMethodDefWrapper.class)
final class PyMethodDefWrapperGen {

    /**
     * Used only inside accepts assertions, to check that a receiver of the exported class does not
     * also ask for dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the native wrapper library that readMember and writeMember pass to the wrapper:
     * uncached instances for the uncached interop library, a cached child for the cached one.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    /**
     * Holder class with no instances; only its static initializer and nested exports matter.
     */
    private PyMethodDefWrapperGen() {
    }

    static {
        // Runs once when this class is initialized, so library lookups for PyMethodDefWrapper
        // receivers find these three exports.
        LibraryExport.register(PyMethodDefWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    @GeneratedBy(PyMethodDefWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Binds this export to InteropLibrary and to PyMethodDefWrapper as the receiver class.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, PyMethodDefWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Checked only when assertions are enabled; a receiver of another type would fail at
            // the cast in the Uncached constructor.
            assert receiver instanceof PyMethodDefWrapper;
            // A new uncached instance is built per call; it remembers only the receiver's concrete
            // class.
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyMethodDefWrapper;
            // The cached variant is a node that is specialized later, on its first reads and
            // writes.
            return new Cached(receiver);
        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends InteropLibrary {

            /**
             * Concrete class of the receiver this library was made for; a subclass instance is a
             * different class and is rejected by accepts.
             */
            private final Class<? extends PyMethodDefWrapper> receiverClass_;

            Uncached(Object receiver) {
                receiverClass_ = (Class<? extends PyMethodDefWrapper>) ((PyMethodDefWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // When the class matches, the receiver must not report a dynamic dispatch target,
                // because this export is bound to the class statically.
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PyMethodDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, not instanceof, decides acceptance.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                // The receiver must have passed accepts; with assertions disabled a wrong receiver
                // surfaces as a ClassCastException at the cast.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).isMemberReadable(member);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public Object readMember(Object arg0Value_, String arg1Value) {
                // Uses the uncached native wrapper library for this receiver and the uncached
                // ReadFieldNode, so the read works without this library being adopted into a tree.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyMethodDefWrapper arg0Value;
                arg0Value = (PyMethodDefWrapper) arg0Value_;
                return arg0Value.readMember(arg1Value, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), PyMethodDefWrapperFactory.ReadFieldNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).isMemberModifiable(member);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).isMemberInsertable(member);
            }

            @Override
            @TruffleBoundary
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyMethodDefWrapper arg0Value;
                arg0Value = (PyMethodDefWrapper) arg0Value_;
                // Same shape as readMember: uncached native wrapper library plus the uncached
                // WriteFieldNode.
                arg0Value.writeMember(arg1Value, arg2Value, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), PyMethodDefWrapperFactory.WriteFieldNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).isMemberRemovable(member);
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                // Removal is left entirely to the wrapper; whatever it throws propagates to the
                // caller.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PyMethodDefWrapper) receiver).removeMember(member);
            }

            @Override
            public boolean isAdoptable() {
                // Uncached libraries are shared, so they must not be inserted as a child into any
                // node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it does no profiling or specialization at all.
                return NodeCost.MEGAMORPHIC;
            }

        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0b1 means the read field node exists and bit 0b10 means the write field node
             * exists; volatile so other threads see the update, CompilationFinal so compiled code
             * folds it as a constant.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created once in the constructor for the first receiver and reused by both readMember
             * and writeMember.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Null until the first readMember call specializes; readMember only uses it once bit
             * 0b1 is set.
             */
            @Child private PyMethodDefWrapper.ReadFieldNode readMemberNode__readFieldNode_;
            /**
             * Null until the first writeMember call specializes; writeMember only uses it once bit
             * 0b10 is set.
             */
            @Child private PyMethodDefWrapper.WriteFieldNode writeMemberNode__writeFieldNode_;
            private final Class<? extends PyMethodDefWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyMethodDefWrapper receiver = (PyMethodDefWrapper) originalReceiver;
                // insert adopts the new child under this node, which child libraries need before
                // they can run.
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
                receiverClass_ = (Class<? extends PyMethodDefWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Same dynamic dispatch check as in the uncached variant.
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PyMethodDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                // The child library must accept the receiver as well; since that child compares
                // classes only, in practice this repeats the class test above.
                if (!receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasMembers(Object receiver) {
                // Compares the class directly instead of calling accepts, which would also consult
                // the child library.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must be adopted before use because they own child nodes.
                assert assertAdopted();
                // castExact tells the compiler the receiver's exact class, so calls on it can be
                // devirtualized.
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).isMemberReadable(member);
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).getMembers(includeInternal);
            }

            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                PyMethodDefWrapper arg0Value;
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                arg0Value = (PyMethodDefWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                // Reads the volatile state once, so the branch decision uses a single consistent
                // snapshot.
                int state = state_;
                // Fast path: the read field node already exists, so no locking or allocation is
                // needed.
                if ((state & 0b1) != 0) {
                    PythonNativeWrapperLibrary readMemberNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.readMember(arg1Value, readMemberNode__lib__, readMemberNode__readFieldNode_);
                } else {
                    // Specializing writes CompilationFinal fields, so any compiled code built on
                    // the old state is invalidated and execution continues in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(arg0Value, arg1Value);
                }
            }

            /**
             * Creates and adopts the read field node under the library lock, publishes bit 0b1,
             * and then performs the read. The lock is released before readMember runs, so the read
             * never holds it; hasLock stops the finally block from unlocking a second time, and if
             * node creation throws, the finally block still releases the lock.
             */
            private Object readMemberNode_AndSpecialize(PyMethodDefWrapper arg0Value, String arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary readMemberNode__lib__ = null;
                    readMemberNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                    // insert adopts the new node as a child of this library before any call uses
                    // it.
                    readMemberNode__readFieldNode_ = super.insert((PyMethodDefWrapperFactory.ReadFieldNodeGen.create()));
                    state |= 0b1;
                    // The node is assigned before this volatile write, so a thread that reads the
                    // bit also sees the node.
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, readMemberNode__lib__, readMemberNode__readFieldNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost reflects only the read path: state 0b10, with only the write node created,
             * still reports UNINITIALIZED, while 0b1 or 0b11 reports MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).isMemberModifiable(member);
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).isMemberInsertable(member);
            }

            @Override
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                PyMethodDefWrapper arg0Value;
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                arg0Value = (PyMethodDefWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                // Fast path once the write field node exists, mirroring readMember with bit 0b10.
                if ((state & 0b10) != 0) {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__lib__, writeMemberNode__writeFieldNode_);
                    return;
                } else {
                    // Leaves compiled code because specializing changes CompilationFinal fields.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
                    return;
                }
            }

            /**
             * Write counterpart of readMemberNode_AndSpecialize: it creates the write field node
             * under the lock, sets bit 0b10 and unlocks before writing, so exceptions from
             * writeMember are thrown without the lock held.
             */
            private void writeMemberNode_AndSpecialize(PyMethodDefWrapper arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = null;
                    writeMemberNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                    writeMemberNode__writeFieldNode_ = super.insert((PyMethodDefWrapperFactory.WriteFieldNodeGen.create()));
                    state |= 0b10;
                    // Published after the node field is set, following the same ordering as the
                    // read path.
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__lib__, writeMemberNode__writeFieldNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Like the other pass-through queries, this asks the wrapper directly and keeps no
                // state.
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).isMemberRemovable(member);
            }

            @Override
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).removeMember(member);
            }

        }
    }

    @GeneratedBy(PyMethodDefWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyMethodDefWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            // Only a PyMethodDefWrapper may reach this export; anything else would fail at the
            // cast in the constructor.
            assert receiver instanceof PyMethodDefWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyMethodDefWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyMethodDefWrapper> receiverClass_;

            Uncached(Object receiver) {
                receiverClass_ = (Class<? extends PyMethodDefWrapper>) ((PyMethodDefWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PyMethodDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, as in the other uncached libraries.
                return receiver.getClass() == receiverClass_;
            }

            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The answer comes straight from the wrapper each time.
                return ((PyMethodDefWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The wrapper decides the native type; this library adds no caching.
                return ((PyMethodDefWrapper) receiver).getNativeType();
            }

            @Override
            public boolean isAdoptable() {
                // Shared uncached instance, so it is never adopted into a tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyMethodDefWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyMethodDefWrapper receiver = (PyMethodDefWrapper) originalReceiver;
                receiverClass_ = (Class<? extends PyMethodDefWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PyMethodDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached interop library there is no child library to consult, so the
                // class test alone decides.
                return receiver.getClass() == receiverClass_;
            }

            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact gives the compiler the exact type before the wrapper is called.
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).hasNativeType();
            }

            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same exact cast, then direct delegation to the wrapper.
                return ((PyMethodDefWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).getNativeType();
            }

        }
    }

    @GeneratedBy(PyMethodDefWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyMethodDefWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            // Receivers must be PyMethodDefWrapper instances; the constructor casts to that type.
            assert receiver instanceof PyMethodDefWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyMethodDefWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyMethodDefWrapper> receiverClass_;

            Uncached(Object receiver) {
                receiverClass_ = (Class<? extends PyMethodDefWrapper>) ((PyMethodDefWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PyMethodDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, as in the other uncached libraries.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value;
                arg0Value = (PythonNativeWrapper) arg0Value_;
                // Generic path: no per-wrapper cache is consulted.
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value;
                arg0Value = (PythonNativeWrapper) arg0Value_;
                // Generic native pointer lookup on every call.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value;
                arg0Value = (PythonNativeWrapper) arg0Value_;
                // The uncached ConditionProfile records nothing, so this path stays free of state.
                return PythonNativeWrapper.IsNative.isNative(arg0Value, ConditionProfile.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                // Never adopted, because the uncached instance is shared.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic because nothing is specialized.
                return NodeCost.MEGAMORPHIC;
            }

        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Concrete receiver class captured from the first receiver; accepts and castExact both
             * rely on it.
             */
            private final Class<? extends PyMethodDefWrapper> receiverClass_;
            /**
             * Two bits per operation, one for the cached list and one for the generic path: 0b1
             * and 0b10 for getDelegate, 0b100 and 0b1000 for getNativePointer, 0b10000 and
             * 0b100000 for isNative.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Exclusion bits 0b1, 0b10 and 0b100 mark getDelegate, getNativePointer and isNative
             * as having given up their cached lists; once set they are never cleared here.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the getDelegate entry list; new entries are added at the front.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * Head of the getNativePointer entry list, kept separate from the other operations'
             * lists.
             */
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * Head of the isNative entry list.
             */
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic path, before bit 0b100000 is
             * published.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PyMethodDefWrapper receiver = (PyMethodDefWrapper) originalReceiver;
                receiverClass_ = (Class<? extends PyMethodDefWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PyMethodDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the class is checked; this cached variant has no child library to consult.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // Adoption by a root node is required before the cached paths run.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMethodDefWrapper arg0Value = (PyMethodDefWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                // Either bit means getDelegate has specialized; with neither set, control drops to
                // specialization below.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        for (GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // An invalid assumption makes that entry unusable: it is unlinked and
                            // the call respecializes, which may add a new entry or switch to the
                            // generic path.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value);
                            }
                            // The entry matches only the very same wrapper object; if the wrapper
                            // has been collected, get returns null and the entry simply does not
                            // match.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object delegate__ = s1_.weakDelegateGen__.get();
                                // If the stored delegate has been collected, the walk continues to
                                // the next entry and may end in respecialization.
                                if (delegate__ != null && delegate__ != null) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                                }
                            }
                        }
                    }
                    // Generic path, taken when no cached entry matched or after the cached list
                    // was dropped.
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                    }
                }
                // Reached when nothing is specialized yet, or when the list had no match and the
                // generic path is not active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value);
            }

            /**
             * Under the lock, this rescans the list, since another thread may already have added a
             * matching entry. Otherwise it tries to add an entry for this wrapper. For example,
             * with three entries for other wrappers count1_ reaches 3, so no entry is added, and
             * the exclude, clear and generic steps below run. A null delegate or an invalid
             * single-context assumption leads to the same switch.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Once excluded, the cached list is skipped and the generic path is chosen
                    // straight away.
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        if ((state & 0b1) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    delegate__ = s1_.weakDelegateGen__.get();
                                    // Besides identity, a live delegate and a still-valid
                                    // assumption are required before an existing entry is reused.
                                    if (delegate__ != null && delegate__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    }
                                }
                                // count1_ counts the entries passed, and that number caps how many
                                // entries the list may hold.
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // s1_ is null when no reusable entry was found, either because the walk
                        // ran off the end or because bit 0b1 was clear.
                        if (s1_ == null) {
                            // Weak references keep the cache from holding the wrapper or its
                            // delegate alive.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The delegate is read once here and stored; later fast-path hits
                                // hand this stored value to getCachedDel.
                                TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference(arg0Value.getDelegatePrivate());
                                delegate__ = weakDelegateGen___.get();
                                if (delegate__ != null && delegate__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    // An entry is added only while the single-context assumption
                                    // holds and fewer than three entries were passed, so the list
                                    // never grows past three.
                                    if (Assumption.isValidAssumption(assumption0) && count1_ < 3) {
                                        // The new entry is linked in front of the current head
                                        // before the head field is replaced, so the fast path
                                        // always sees a complete list.
                                        s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                        s1_.weakDelegateGen__ = weakDelegateGen___;
                                        s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                        s1_.assumption0_ = assumption0;
                                        getDelegate_getCachedDel_cache = s1_;
                                        // Publishes the cached bit only after the entry is fully
                                        // built and linked.
                                        state_ = state |= 0b1;
                                    }
                                }
                            }
                        }
                        // A non-null s1_ is either the entry found during the walk or the one just
                        // added; the lock is released before the helper is called.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                        }
                    }
                    // Drops the cached case for good: it sets the exclude bit, discards the list,
                    // clears bit 0b1 and sets the generic bit 0b10.
                    exclude_ = exclude |= 0b1;
                    getDelegate_getCachedDel_cache = null;
                    state &= ~0b1;
                    state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost looks only at the getDelegate bits 0b11, so a state with only pointer or
             * isNative bits set reports UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) is zero when at most one bit is set. For example, 0b01 gives 0, so
                // the list is checked and one entry means MONOMORPHIC; 0b11 gives 0b10, which
                // means POLYMORPHIC.
                if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                    // A generic-only state has a null list and counts as MONOMORPHIC; two or more
                    // cached entries count as POLYMORPHIC.
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by reference under the lock; an entry that is no longer in
             * the list leaves the list unchanged.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur != s1_) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }
                        // Removing the head moves the head field; any other entry is bypassed
                        // through its predecessor's next_.
                        if (prev == null) {
                            getDelegate_getCachedDel_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }
                    // An empty list clears the cached bit, so the fast path stops walking it and
                    // either uses the generic path or specializes again.
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ &= ~0b1;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMethodDefWrapper arg0Value = (PyMethodDefWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        for (GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                            // If either assumption has been invalidated, the entry is removed and
                            // the call respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    // The stored handle assumption is passed on along with the
                                    // cached pointer.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    // Generic native pointer path once the cached list has been given up.
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value);
            }

            /**
             * Same procedure as getDelegateAndSpecialize, with exclude bit 0b10. A new entry also
             * needs the wrapper's handle-valid assumption to be valid when the entry is created,
             * and that assumption is stored with the entry.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    // Both assumptions must still hold before an existing entry is
                                    // reused.
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The native pointer is captured now and kept weakly; if it is
                                // later collected, the fast path skips the entry.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference(arg0Value.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The same assumption is stored twice: as assumption1_,
                                        // which guards the entry, and as cachedAssumption_, which
                                        // is passed to getCachedPtr.
                                        Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        // A handle assumption that is already invalid prevents
                                        // caching and leads to the switch to the generic path
                                        // below.
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < 3) {
                                            s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            getNativePointer_getCachedPtr_cache = s1_;
                                            state_ = state |= 0b100;
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Excludes the cached case, drops the list, clears bit 0b100 and sets the
                    // generic bit 0b1000.
                    exclude_ = exclude |= 0b10;
                    getNativePointer_getCachedPtr_cache = null;
                    state &= ~0b100;
                    state_ = state |= 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as removeGetCachedDel_, applied to the native pointer list and to bit
             * 0b100.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur != s1_) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }
                        if (prev == null) {
                            getNativePointer_getCachedPtr_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ &= ~0b100;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMethodDefWrapper arg0Value = (PyMethodDefWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        for (IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                            // Either assumption being invalid removes the entry and forces
                            // respecialization.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    // A hit passes the stored handle assumption and native pointer
                                    // to isCachedNative.
                                    return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        // Generic path with the profile created when this node switched to
                        // generic.
                        return PythonNativeWrapper.IsNative.isNative(arg0Value, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value);
            }

            /**
             * Same procedure as getNativePointerAndSpecialize, with exclude bit 0b100. When it
             * switches to generic, it also creates the condition profile that the generic isNative
             * needs.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference(arg0Value.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        // The entry cap is three, as for the other operations.
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < 3) {
                                            s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            isNative_isCachedNative_cache = s1_;
                                            state_ = state |= 0b10000;
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is assigned before the volatile state write, so a thread that
                    // sees bit 0b100000 also sees a non-null profile.
                    isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude_ = exclude |= 0b100;
                    isNative_isCachedNative_cache = null;
                    state &= ~0b10000;
                    // Clears the cached bit 0b10000 and sets the generic bit 0b100000 in one
                    // published write.
                    state_ = state |= 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(arg0Value, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative entry and clears bit 0b10000 once the list is empty.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur != s1_) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }
                        if (prev == null) {
                            isNative_isCachedNative_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }
                    if (isNative_isCachedNative_cache == null) {
                        state_ &= ~0b10000;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Set at construction; only changes when a later entry is unlinked and its
                 * predecessor is relinked.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Once invalid, this assumption causes the entry's removal on the next fast-path
                 * pass.
                 */
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * The wrapper's handle-valid assumption as captured at creation; it is passed
                 * through to getCachedPtr.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Captured handle assumption, passed through to isCachedNative.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }

            }

        }
    }

}
