/*
 * Exposes PyGetSetDefWrapper objects through three Truffle libraries: interop member access,
 * native type queries, and the native wrapper messages getDelegate, getNativePointer and isNative.
 * Each library gets a cached form and an uncached form. The cached form is a node tied to one
 * exact receiver class. On first use of a message it installs helper child nodes or small
 * per-receiver caches under the node lock, and it records which paths are active in a bit set. The
 * uncached form forwards each message to the same receiver or PythonNativeWrapper routines, using
 * uncached helpers behind a TruffleBoundary. The native wrapper caches hold the wrapper and its
 * delegate or native pointer only weakly and are guarded by assumptions. When no usable entry can
 * be added, that message switches for good to its generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyGetSetDefWrapper.class)
@SuppressWarnings("javadoc")
final class PyGetSetDefWrapperGen {

    /**
     * Factories are resolved once when the class is initialized. The dynamic dispatch factory
     * appears only in assertions, which check that an accepted receiver does not also declare
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used by the cached interop library to create a per-receiver native wrapper library child,
     * and by the uncached interop library to fetch an uncached one per call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    // registers the library exports of PyGetSetDefWrapper
    static {
        // Registering the three exports here binds them to PyGetSetDefWrapper, so library lookups
        // for that receiver class resolve to the implementations below.
        LibraryExport.register(PyGetSetDefWrapper.class, new LibraryExport[]{new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports()});
    }

    /**
     * Holder for the static registration and nested exports only, so it is never instantiated.
     */
    private PyGetSetDefWrapperGen() {
    }

    @GeneratedBy(PyGetSetDefWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds the InteropLibrary export to PyGetSetDefWrapper as the receiver class, which
            // is the class both createCached and createUncached assert.
            super(InteropLibrary.class, PyGetSetDefWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyGetSetDefWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyGetSetDefWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyGetSetDefWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Child library created for the receiver in the constructor. accepts also consults it,
             * so this interop node stays valid only while that native wrapper library still
             * accepts the receiver. readMember and writeMember pass it on to the receiver.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;

            /**
             * The exact runtime class seen at creation. accepts compares getClass by identity, and
             * castExact can then tell the compiler the precise type of the receiver.
             */
            private final Class<? extends PyGetSetDefWrapper> receiverClass;
            /**
             * Bit 0b1 means readMember has been specialized and bit 0b10 means writeMember has.
             * The field is compilation-final, so compiled code treats its value as constant and
             * any change must first invalidate that code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Stays null until the first readMember call inserts it. The fast path reads it only
             * after seeing bit 0b1 set.
             */
            @Child private PyGetSetDefWrapper.ReadFieldNode readMemberNode__readFieldNode_;
            /**
             * Both writeMember helpers are installed together by writeMember_AndSpecialize and are
             * read only after bit 0b10 is set.
             */
            @Child private WriteAttributeToDynamicObjectNode writeMemberNode__writeAttrToDynamicObjectNode_;
            @Child private CExtNodes.FromCharPointerNode writeMemberNode__fromCharPointerNode_;

            Cached(Object originalReceiver) {
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) originalReceiver;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PyGetSetDefWrapperGen.PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
                // Casting to Object before getClass yields the receiver's exact runtime class
                // rather than a static type, which is what accepts and castExact compare against.
                this.receiverClass = (Class<? extends PyGetSetDefWrapper>) ((Object) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Only checked with assertions enabled. A receiver of the expected class must not
                // report a dynamic dispatch target, because that would route its messages
                // elsewhere.
                assert ((receiver.getClass() != this.receiverClass) || (PyGetSetDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass) {
                    return false;
                }
                // Both checks must pass. A receiver of the right class is still rejected if the
                // child native wrapper library declines it, so the caller creates a new library
                // instead.
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                // castExact relies on the class check above. Passing a receiver of another class
                // would break that guarantee, which is what the assertions guard against.
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).isMemberReadable(member);
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).getMembers(includeInternal);
            }

            @Override
            public Object readMember(Object originalReceiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert originalReceiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) CompilerDirectives.castExact(originalReceiver, this.receiverClass);
                // The volatile state is read once into a local, so the bit test and the call below
                // use one consistent snapshot.
                int state_0 = this.state_0_;
                // Fast path. Once bit 0b1 is set, the read field child exists and the call goes
                // straight to the receiver's readMember with both helpers.
                if ((state_0 & 1) != 0) {
                    return ((PyGetSetDefWrapper) receiver).readMember(member, this.receiverPythonNativeWrapperLibrary_, this.readMemberNode__readFieldNode_);
                }
                // Invalidating here discards compiled code that assumed readMember was still
                // unspecialized, because specialization is about to change the state bits and
                // insert a child.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMember_AndSpecialize(originalReceiver, member);
            }

            /**
             * Under the node lock, inserts a new read field node, then sets bit 0b1 after the
             * child is stored. A fast path that observes the bit therefore also finds the child.
             * The lock is released before calling into the receiver.
             */
            private Object readMember_AndSpecialize(Object originalReceiver, String member) {
                Lock lock = getLock();
                // Tracks whether the lock is still held, so the finally block unlocks only if the
                // early unlock before the receiver call has not happened. It also releases the
                // lock when anything before that point throws.
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                try {
                    PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_ = null;
                    PyGetSetDefWrapper receiver = null;
                    receiver = (PyGetSetDefWrapper) originalReceiver;
                    receiverPythonNativeWrapperLibrary_ = this.receiverPythonNativeWrapperLibrary_;
                    // insert adopts the new node as a child of this library. The fast path needs
                    // that adoption before it uses the child.
                    this.readMemberNode__readFieldNode_ = super.insert(PyGetSetDefWrapperFactory.ReadFieldNodeGen.create());
                    // The local and the field are updated together, so the bit is set only after
                    // the read field child is in place.
                    this.state_0_ = state_0 = state_0 | 0b1;
                    // The lock is dropped before the call, so the receiver's readMember runs
                    // without holding the node lock.
                    lock.unlock();
                    hasLock = false;
                    return ((PyGetSetDefWrapper) receiver).readMember(member, receiverPythonNativeWrapperLibrary_, this.readMemberNode__readFieldNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* readMember not yet specialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).hasMembers();
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).isMemberModifiable(member);
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).isMemberInsertable(member);
            }

            @Override
            public void writeMember(Object originalReceiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert originalReceiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) CompilerDirectives.castExact(originalReceiver, this.receiverClass);
                // Same snapshot pattern as readMember, here keyed on bit 0b10 for writeMember.
                int state_0 = this.state_0_;
                // Fast path. Both write helpers were inserted before this bit was set, so neither
                // is null here.
                if ((state_0 & 0b10) != 0) {
                    ((PyGetSetDefWrapper) receiver).writeMember(member, value, this.receiverPythonNativeWrapperLibrary_, this.writeMemberNode__writeAttrToDynamicObjectNode_, this.writeMemberNode__fromCharPointerNode_);
                    return;
                }
                // Leaving compiled code before specializing, so no compiled code keeps treating
                // writeMember as unspecialized.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMember_AndSpecialize(originalReceiver, member, value);
            }

            /**
             * Inserts the dynamic object attribute writer and the char pointer conversion node,
             * then sets bit 0b10. It unlocks before calling the receiver's writeMember, and the
             * finally block unlocks only if that has not happened yet.
             */
            private void writeMember_AndSpecialize(Object originalReceiver, String member, Object value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                try {
                    PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_ = null;
                    PyGetSetDefWrapper receiver = null;
                    receiver = (PyGetSetDefWrapper) originalReceiver;
                    receiverPythonNativeWrapperLibrary_ = this.receiverPythonNativeWrapperLibrary_;
                    this.writeMemberNode__writeAttrToDynamicObjectNode_ = super.insert(WriteAttributeToDynamicObjectNode.create());
                    this.writeMemberNode__fromCharPointerNode_ = super.insert(CExtNodesFactory.FromCharPointerNodeGen.create());
                    // The state bit is published only after both children exist. A concurrent fast
                    // path that sees 0b10 therefore never reads a null helper.
                    this.state_0_ = state_0 = state_0 | 0b10;
                    lock.unlock();
                    // hasLock is cleared right after unlocking, so the finally block does not
                    // unlock a second time when writeMember completes or throws.
                    hasLock = false;
                    ((PyGetSetDefWrapper) receiver).writeMember(member, value, receiverPythonNativeWrapperLibrary_, this.writeMemberNode__writeAttrToDynamicObjectNode_, this.writeMemberNode__fromCharPointerNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                // isMemberRemovable and removeMember need no helpers, so they forward directly
                // without a state check.
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).isMemberRemovable(member);
            }

            @Override
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).removeMember(member);
            }

        }

        @GeneratedBy(PyGetSetDefWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyGetSetDefWrapper> receiverClass;

            Uncached(Object receiver) {
                // Only the exact class is kept, so one Uncached instance serves every receiver of
                // that class.
                this.receiverClass = ((PyGetSetDefWrapper) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert ((receiver.getClass() != this.receiverClass) || (PyGetSetDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached form, acceptance depends only on the exact class. The native
                // wrapper library is fetched per call instead of being held as a child.
                return (receiver.getClass() == this.receiverClass);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                // The assertion checks acceptance before the unchecked cast below. With assertions
                // disabled, a receiver of another type fails at the cast instead.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).isMemberReadable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).getMembers(includeInternal);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyGetSetDefWrapper receiver_ = (PyGetSetDefWrapper) receiver;
                // Fetches the uncached native wrapper library for this receiver and the uncached
                // read field node on each call, in place of the children that the cached form
                // installs once.
                return ((PyGetSetDefWrapper) receiver_).readMember(member, PyGetSetDefWrapperGen.PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(receiver_), PyGetSetDefWrapperFactory.ReadFieldNodeGen.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // The uncached form covers every receiver of the class and has no specialization,
                // so it reports MEGAMORPHIC.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).isMemberModifiable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).isMemberInsertable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Passes uncached instances of all three write helpers, matching the arguments
                // that the cached form's children supply.
                PyGetSetDefWrapper receiver_ = (PyGetSetDefWrapper) receiver;
                ((PyGetSetDefWrapper) receiver_).writeMember(member, value, PyGetSetDefWrapperGen.PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(receiver_), WriteAttributeToDynamicObjectNode.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).isMemberRemovable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PyGetSetDefWrapper) receiver).removeMember(member);
            }

        }

    }

    @GeneratedBy(PyGetSetDefWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyGetSetDefWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyGetSetDefWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyGetSetDefWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyGetSetDefWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyGetSetDefWrapper> receiverClass;

            Cached(Object originalReceiver) {
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) originalReceiver;
                this.receiverClass = (Class<? extends PyGetSetDefWrapper>) ((Object) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert ((receiver.getClass() != this.receiverClass) || (PyGetSetDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Identity comparison of the exact class. No child library is involved here,
                // unlike the cached interop library.
                return (receiver.getClass() == this.receiverClass);
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets the compiler treat the receiver as exactly receiverClass when it
                // inlines the receiver's hasNativeType.
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) CompilerDirectives.castExact(receiver, this.receiverClass)).getNativeType();
            }

        }

        @GeneratedBy(PyGetSetDefWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyGetSetDefWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyGetSetDefWrapper) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert ((receiver.getClass() != this.receiverClass) || (PyGetSetDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver.getClass() == this.receiverClass);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).hasNativeType();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyGetSetDefWrapper) receiver).getNativeType();
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

    }

    @GeneratedBy(PyGetSetDefWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyGetSetDefWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyGetSetDefWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyGetSetDefWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyGetSetDefWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyGetSetDefWrapper> receiverClass;
            /**
             * Read once per call into a local. It changes only under the lock, and each change
             * happens after invalidating compiled code that depends on it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Once a message's exclude bit is set, its _AndSpecialize method skips the cached path
             * and goes directly to generic.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a singly linked list with the newest entry first. It is null when empty or
             * after the cached path was excluded, and it holds at most three entries.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateCacheData getDelegate_cachedCache_;
            @CompilerDirectives.CompilationFinal private GetNativePointerCacheData getNativePointer_cachedCache_;
            @CompilerDirectives.CompilationFinal private IsNativeCacheData isNative_cachedCache_;
            /**
             * Created only when isNative goes generic. Bit 0b100000 is set after it is assigned,
             * so the generic fast path finds it non-null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) originalReceiver;
                this.receiverClass = (Class<? extends PyGetSetDefWrapper>) ((Object) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert ((receiver.getClass() != this.receiverClass) || (PyGetSetDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver.getClass() == this.receiverClass);
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object originalReceiver) {
                assert this.accepts(originalReceiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached form uses the node lock and compiled-code invalidation, so it
                // requires adoption under a root node.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) CompilerDirectives.castExact(originalReceiver, this.receiverClass);
                int state_0 = this.state_0_;
                // Mask 0b11 covers both getDelegate paths. If neither is set, control falls
                // through to specialization.
                if ((state_0 & 0b11) != 0 /* cached or generic getDelegate */) {
                    if ((state_0 & 0b1) != 0 /* cached getDelegate */) {
                        GetDelegateCacheData s0_ = this.getDelegate_cachedCache_;
                        // The loop is unrolled for compiled code. The list holds at most three
                        // entries, so unrolling stays small.
                        while (s0_ != null) {
                            boolean assumptionsValid_ = true;
                            Assumption assumption0 = s0_.assumption0;
                            // A failed assumption invalidates the compiled code and unlinks this
                            // entry. Specialization then either adds a fresh entry or switches to
                            // generic.
                            if (!Assumption.isValidAssumption(assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedDel(s0_);
                                return getDelegate_AndSpecialize(originalReceiver);
                            }
                            // A collected wrapper or a different receiver is not an error. The
                            // loop just moves on to the next entry.
                            PythonNativeWrapper cachedWrapper__ = s0_.weakCachedWrapper.get();
                            if (cachedWrapper__ == null) {
                                assumptionsValid_ = false;
                            }
                            if (assumptionsValid_) {
                                if (!(cachedWrapper__ == receiver)) {
                                    assumptionsValid_ = false;
                                }
                            }
                            if (assumptionsValid_) {
                                // The delegate is held only weakly. If it was collected, the entry
                                // no longer matches, and the loop continues rather than returning
                                // a stale value.
                                Object del = s0_.weakDelegate.get();
                                if (del == null) {
                                    assumptionsValid_ = false;
                                }
                                if (assumptionsValid_) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapper__, del);
                                }
                            }
                            s0_ = s0_.next;
                        }
                    }
                    // Reached when no cached entry matched. If generic is already active, it
                    // serves the call without respecializing.
                    if ((state_0 & 0b10) != 0 /* generic getDelegate */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                    }
                }
                // No active path matched, so compiled code is invalidated before changing state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegate_AndSpecialize(originalReceiver);
            }

            /**
             * Under the lock, looks for a usable entry and counts the entries it passes. If none
             * matches, it adds one only when the delegate is alive, the single-context assumption
             * holds and fewer than three entries exist. Otherwise it excludes caching and goes
             * generic. Example: three entries for other wrappers give cachedCount 3, so a fourth
             * receiver switches getDelegate to generic.
             */
            private Object getDelegate_AndSpecialize(Object originalReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                int exclude = this.exclude_;
                try {
                    PythonNativeWrapper cachedWrapper__ = null;
                    Object del = null;
                    PyGetSetDefWrapper receiver = null;
                    receiver = (PyGetSetDefWrapper) originalReceiver;
                    // Once the cached path is excluded, specialization skips it and installs
                    // generic directly.
                    if ((exclude & 0b1) == 0 /* cached getDelegate not excluded */) {
                        int cachedCount = 0;
                        GetDelegateCacheData s0_ = this.getDelegate_cachedCache_;
                        // Existing entries are scanned only if the cached bit is on. After
                        // removals empty the list the bit is clear, s0_ is null and cachedCount
                        // stays 0.
                        if ((state_0 & 0b1) != 0 /* cached getDelegate */) {
                            while (s0_ != null) {
                                boolean assumptionsValid_ = true;
                                cachedWrapper__ = s0_.weakCachedWrapper.get();
                                if (cachedWrapper__ == null) {
                                    assumptionsValid_ = false;
                                }
                                if (assumptionsValid_) {
                                    if (!(cachedWrapper__ == receiver)) {
                                        assumptionsValid_ = false;
                                    }
                                }
                                if (assumptionsValid_) {
                                    del = s0_.weakDelegate.get();
                                    if (del == null) {
                                        assumptionsValid_ = false;
                                    }
                                    if (assumptionsValid_) {
                                        // A null assumption counts as valid here. On the fast
                                        // path, a failed assumption is handled by unlinking the
                                        // entry instead.
                                        assumptionsValid_ = (s0_.assumption0 == null) || Assumption.isValidAssumption(s0_.assumption0);
                                        if (assumptionsValid_) {
                                            break;
                                        }
                                    }
                                }
                                s0_ = s0_.next;
                                // Counts entries that did not match. When the loop ends without a
                                // match, this equals the list length used in the limit test.
                                cachedCount++;
                            }
                        }
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> cachedWrapper_2 = new TruffleWeakReference<PythonNativeWrapper>(receiver);
                            cachedWrapper__ = cachedWrapper_2.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == receiver) {
                                // The delegate is stored weakly so the cache does not keep it
                                // alive. If getDelegatePrivate gives null, no entry is made and
                                // control ends up on the generic path.
                                TruffleWeakReference<Object> del_3 = new TruffleWeakReference<Object>(receiver.getDelegatePrivate());
                                del = del_3.get();
                                if (del != null) {
                                    // The entry is guarded by the single-context assumption. If it
                                    // is already invalid, nothing is cached and getDelegate goes
                                    // generic.
                                    Assumption assumption0_1 = PythonNativeWrapper.singleContextAssumption();
                                    // at most three cached entries
                                    if (Assumption.isValidAssumption(assumption0_1) && cachedCount < 3) {
                                        // The new entry is prepended, so the head is always the
                                        // most recent addition and the old head becomes its next.
                                        s0_ = new GetDelegateCacheData(getDelegate_cachedCache_);
                                        s0_.weakDelegate = del_3;
                                        s0_.weakCachedWrapper = cachedWrapper_2;
                                        s0_.assumption0 = assumption0_1;
                                        this.getDelegate_cachedCache_ = s0_;
                                        // The cached bit is set only after the new head is stored,
                                        // so a fast path that sees the bit also finds the entry.
                                        this.state_0_ = state_0 = state_0 | 0b1 /* add cached getDelegate */;
                                    }
                                }
                            }
                        }
                        // A found or freshly added entry is used after unlocking. The remaining
                        // case, no entry, falls through to the generic switch below.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapper__, del);
                        }
                    }
                    // Switching to generic is permanent. The exclude bit is set, the list is
                    // dropped and the cached bit is cleared before the generic bit is added, so at
                    // most one getDelegate bit is set at a time.
                    this.exclude_ = exclude = exclude | (0b1 /* exclude cached getDelegate */);
                    this.getDelegate_cachedCache_ = null;
                    state_0 = state_0 & ~0b1 /* remove cached getDelegate */;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add generic getDelegate */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object originalReceiver) {
                assert this.accepts(originalReceiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) CompilerDirectives.castExact(originalReceiver, this.receiverClass);
                int state_0 = this.state_0_;
                // Mask 0b110000 covers both isNative paths, the cached bit 0b10000 and the generic
                // bit 0b100000.
                if ((state_0 & 0b110000) != 0 /* cached or generic isNative */) {
                    if ((state_0 & 0b10000) != 0 /* cached isNative */) {
                        IsNativeCacheData s0_ = this.isNative_cachedCache_;
                        while (s0_ != null) {
                            boolean assumptionsValid_ = true;
                            Assumption assumption0 = s0_.assumption0;
                            if (!Assumption.isValidAssumption(assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeIsCachedNative(s0_);
                                return isNative_AndSpecialize(originalReceiver);
                            }
                            // The local is reused for the second assumption. Failing either one
                            // unlinks the entry and respecializes in the same way.
                            assumption0 = s0_.assumption1;
                            if (!Assumption.isValidAssumption(assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeIsCachedNative(s0_);
                                return isNative_AndSpecialize(originalReceiver);
                            }
                            PythonNativeWrapper cachedWrapper__ = s0_.weakCachedWrapper.get();
                            if (cachedWrapper__ == null) {
                                assumptionsValid_ = false;
                            }
                            if (assumptionsValid_) {
                                if (!(cachedWrapper__ == receiver)) {
                                    assumptionsValid_ = false;
                                }
                            }
                            if (assumptionsValid_) {
                                Object nativePointer = s0_.weakNativePointer.get();
                                // A collected native pointer makes the entry unusable. The loop
                                // then continues to later entries or to the generic path.
                                if (nativePointer == null) {
                                    assumptionsValid_ = false;
                                }
                                if (assumptionsValid_) {
                                    return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapper__, s0_.cachedAssumption, nativePointer);
                                }
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state_0 & 0b100000) != 0 /* generic isNative */) {
                        // The generic path uses the condition profile that was created when
                        // isNative was switched to generic.
                        return PythonNativeWrapper.IsNative.isNative(receiver, this.isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNative_AndSpecialize(originalReceiver);
            }

            /**
             * Mirrors getDelegate_AndSpecialize but caches the native pointer. A new entry
             * requires a live pointer, a valid single-context assumption, a valid handle
             * assumption and fewer than three entries.
             */
            private boolean isNative_AndSpecialize(Object originalReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                int exclude = this.exclude_;
                try {
                    PythonNativeWrapper cachedWrapper__ = null;
                    Object nativePointer = null;
                    PyGetSetDefWrapper receiver = null;
                    receiver = (PyGetSetDefWrapper) originalReceiver;
                    // Exclude bit 0b100 belongs to isNative. Once it is set, this method goes
                    // straight to the generic path.
                    if ((exclude & 0b100) == 0 /* cached isNative not excluded */) {
                        int cachedCount = 0;
                        IsNativeCacheData s0_ = this.isNative_cachedCache_;
                        if ((state_0 & 0b10000) != 0 /* cached isNative */) {
                            while (s0_ != null) {
                                boolean assumptionsValid_ = true;
                                cachedWrapper__ = s0_.weakCachedWrapper.get();
                                if (cachedWrapper__ == null) {
                                    assumptionsValid_ = false;
                                }
                                if (assumptionsValid_) {
                                    if (!(cachedWrapper__ == receiver)) {
                                        assumptionsValid_ = false;
                                    }
                                }
                                if (assumptionsValid_) {
                                    nativePointer = s0_.weakNativePointer.get();
                                    if (nativePointer == null) {
                                        assumptionsValid_ = false;
                                    }
                                    if (assumptionsValid_) {
                                        assumptionsValid_ = (s0_.assumption0 == null) || Assumption.isValidAssumption(s0_.assumption0);
                                        if (assumptionsValid_) {
                                            // Both stored assumptions must be valid, with null
                                            // counting as valid, before an existing entry is
                                            // reused.
                                            assumptionsValid_ = (s0_.assumption1 == null) || Assumption.isValidAssumption(s0_.assumption1);
                                            if (assumptionsValid_) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                s0_ = s0_.next;
                                cachedCount++;
                            }
                        }
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> cachedWrapper_2 = new TruffleWeakReference<PythonNativeWrapper>(receiver);
                            cachedWrapper__ = cachedWrapper_2.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == receiver) {
                                // The native pointer is held weakly. A receiver whose
                                // getNativePointerPrivate gives null cannot be cached and takes
                                // the generic path.
                                TruffleWeakReference<Object> nativePointer_3 = new TruffleWeakReference<Object>(receiver.getNativePointerPrivate());
                                nativePointer = nativePointer_3.get();
                                if (nativePointer != null) {
                                    Assumption assumption0_1 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0_1)) {
                                        // The handle assumption is stored twice: as assumption1,
                                        // which the fast path checks, and as cachedAssumption,
                                        // which is passed to isCachedNative.
                                        Assumption cachedAssumption_1 = receiver.getHandleValidAssumption();
                                        Assumption assumption1_1 = cachedAssumption_1;
                                        // at most three cached entries
                                        if (Assumption.isValidAssumption(assumption1_1) && cachedCount < 3) {
                                            s0_ = new IsNativeCacheData(isNative_cachedCache_);
                                            s0_.weakNativePointer = nativePointer_3;
                                            s0_.weakCachedWrapper = cachedWrapper_2;
                                            s0_.cachedAssumption = cachedAssumption_1;
                                            s0_.assumption0 = assumption0_1;
                                            s0_.assumption1 = assumption1_1;
                                            this.isNative_cachedCache_ = s0_;
                                            this.state_0_ = state_0 = state_0 | 0b10000 /* add cached isNative */;
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapper__, s0_.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before the generic bit is published, so the generic
                    // fast path never sees a null profile.
                    this.isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    this.exclude_ = exclude = exclude | (0b100 /* exclude cached isNative */);
                    this.isNative_cachedCache_ = null;
                    // The cached bit is cleared and the generic bit set together, keeping exactly
                    // one isNative path active from here on.
                    state_0 = state_0 & ~0b10000 /* remove cached isNative */;
                    this.state_0_ = state_0 = state_0 | 0b100000 /* add generic isNative */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(receiver, this.isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object originalReceiver) {
                assert this.accepts(originalReceiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyGetSetDefWrapper receiver = (PyGetSetDefWrapper) CompilerDirectives.castExact(originalReceiver, this.receiverClass);
                int state_0 = this.state_0_;
                if ((state_0 & 0b1100) != 0 /* cached or generic getNativePointer */) {
                    if ((state_0 & 0b100) != 0 /* cached getNativePointer */) {
                        GetNativePointerCacheData s0_ = this.getNativePointer_cachedCache_;
                        while (s0_ != null) {
                            boolean assumptionsValid_ = true;
                            Assumption assumption0 = s0_.assumption0;
                            if (!Assumption.isValidAssumption(assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // Removing the entry before respecializing keeps a stale pointer
                                // from being found again. The cached path is then retried or
                                // replaced by generic.
                                this.removeGetCachedPtr(s0_);
                                return getNativePointer_AndSpecialize(originalReceiver);
                            }
                            assumption0 = s0_.assumption1;
                            if (!Assumption.isValidAssumption(assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedPtr(s0_);
                                return getNativePointer_AndSpecialize(originalReceiver);
                            }
                            PythonNativeWrapper cachedWrapper__ = s0_.weakCachedWrapper.get();
                            if (cachedWrapper__ == null) {
                                assumptionsValid_ = false;
                            }
                            if (assumptionsValid_) {
                                if (!(cachedWrapper__ == receiver)) {
                                    assumptionsValid_ = false;
                                }
                            }
                            if (assumptionsValid_) {
                                Object nativePointer = s0_.weakNativePointer.get();
                                if (nativePointer == null) {
                                    assumptionsValid_ = false;
                                }
                                if (assumptionsValid_) {
                                    // Returns via getCachedPtr only when the receiver is the very
                                    // wrapper stored in the entry and its weak pointer is still
                                    // live.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapper__, s0_.cachedAssumption, nativePointer);
                                }
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* generic getNativePointer */) {
                        // Generic getNativePointer needs no helper state, so it is just the
                        // receiver passed to getGenericPtr.
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointer_AndSpecialize(originalReceiver);
            }

            /**
             * Mirrors isNative_AndSpecialize for getNativePointer, with its own list, exclude bit
             * 0b10 and state bits 0b100 and 0b1000. Both messages read getNativePointerPrivate,
             * but each keeps separate entries.
             */
            private Object getNativePointer_AndSpecialize(Object originalReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                int exclude = this.exclude_;
                try {
                    PythonNativeWrapper cachedWrapper__ = null;
                    Object nativePointer = null;
                    PyGetSetDefWrapper receiver = null;
                    receiver = (PyGetSetDefWrapper) originalReceiver;
                    // Exclude bit 0b10 belongs to getNativePointer. Once set, the cached path here
                    // is never retried.
                    if ((exclude & 0b10) == 0 /* cached getNativePointer not excluded */) {
                        int cachedCount = 0;
                        GetNativePointerCacheData s0_ = this.getNativePointer_cachedCache_;
                        if ((state_0 & 0b100) != 0 /* cached getNativePointer */) {
                            while (s0_ != null) {
                                boolean assumptionsValid_ = true;
                                cachedWrapper__ = s0_.weakCachedWrapper.get();
                                if (cachedWrapper__ == null) {
                                    assumptionsValid_ = false;
                                }
                                if (assumptionsValid_) {
                                    if (!(cachedWrapper__ == receiver)) {
                                        assumptionsValid_ = false;
                                    }
                                }
                                if (assumptionsValid_) {
                                    nativePointer = s0_.weakNativePointer.get();
                                    if (nativePointer == null) {
                                        assumptionsValid_ = false;
                                    }
                                    if (assumptionsValid_) {
                                        assumptionsValid_ = (s0_.assumption0 == null) || Assumption.isValidAssumption(s0_.assumption0);
                                        if (assumptionsValid_) {
                                            assumptionsValid_ = (s0_.assumption1 == null) || Assumption.isValidAssumption(s0_.assumption1);
                                            if (assumptionsValid_) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                s0_ = s0_.next;
                                cachedCount++;
                            }
                        }
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> cachedWrapper_2 = new TruffleWeakReference<PythonNativeWrapper>(receiver);
                            cachedWrapper__ = cachedWrapper_2.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == receiver) {
                                TruffleWeakReference<Object> nativePointer_3 = new TruffleWeakReference<Object>(receiver.getNativePointerPrivate());
                                nativePointer = nativePointer_3.get();
                                if (nativePointer != null) {
                                    Assumption assumption0_1 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0_1)) {
                                        Assumption cachedAssumption_1 = receiver.getHandleValidAssumption();
                                        Assumption assumption1_1 = cachedAssumption_1;
                                        // at most three cached entries
                                        if (Assumption.isValidAssumption(assumption1_1) && cachedCount < 3) {
                                            s0_ = new GetNativePointerCacheData(getNativePointer_cachedCache_);
                                            s0_.weakNativePointer = nativePointer_3;
                                            s0_.weakCachedWrapper = cachedWrapper_2;
                                            s0_.cachedAssumption = cachedAssumption_1;
                                            s0_.assumption0 = assumption0_1;
                                            s0_.assumption1 = assumption1_1;
                                            this.getNativePointer_cachedCache_ = s0_;
                                            this.state_0_ = state_0 = state_0 | 0b100 /* add cached getNativePointer */;
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapper__, s0_.cachedAssumption, nativePointer);
                        }
                    }
                    // Permanently excludes caching for getNativePointer and drops its list. Later
                    // calls use getGenericPtr only.
                    this.exclude_ = exclude = exclude | (0b10 /* exclude cached getNativePointer */);
                    this.getNativePointer_cachedCache_ = null;
                    state_0 = state_0 & ~0b100 /* remove cached getNativePointer */;
                    this.state_0_ = state_0 = state_0 | 0b1000 /* add generic getNativePointer */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11) == 0 /* getDelegate not yet specialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* only one getDelegate specialization active */) {
                    GetDelegateCacheData s0_ = this.getDelegate_cachedCache_;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks an entry by identity under the lock. If another thread already removed it,
             * the list is unchanged. When the list becomes empty the cached bit is cleared but the
             * exclude bit is left alone, so the next call may build a new cache.
             */
            void removeGetCachedDel(Object s0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateCacheData cur = this.getDelegate_cachedCache_;
                    GetDelegateCacheData prev = null;
                    while (cur != null) {
                        if (cur == s0_) {
                            if (prev == null) {
                                this.getDelegate_cachedCache_ = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }

                    // Clearing the bit on an empty list sends the next fast-path call to
                    // specialization instead of scanning an empty list.
                    if (this.getDelegate_cachedCache_ == null) {
                        this.state_0_ = this.state_0_ & ~0b1 /* remove cached getDelegate */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same unlinking as removeGetCachedDel, applied to the getNativePointer list and its
             * bit 0b100.
             */
            void removeGetCachedPtr(Object s0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerCacheData cur = this.getNativePointer_cachedCache_;
                    GetNativePointerCacheData prev = null;
                    while (cur != null) {
                        if (cur == s0_) {
                            if (prev == null) {
                                this.getNativePointer_cachedCache_ = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }

                    if (this.getNativePointer_cachedCache_ == null) {
                        this.state_0_ = this.state_0_ & ~0b100 /* remove cached getNativePointer */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same unlinking applied to the isNative list. Emptying that list clears bit 0b10000.
             */
            void removeIsCachedNative(Object s0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeCacheData cur = this.isNative_cachedCache_;
                    IsNativeCacheData prev = null;
                    while (cur != null) {
                        if (cur == s0_) {
                            if (prev == null) {
                                this.isNative_cachedCache_ = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }

                    if (this.isNative_cachedCache_ == null) {
                        this.state_0_ = this.state_0_ & ~0b10000 /* remove cached isNative */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateCacheData {

                /**
                 * Points to the previously added entry, so the list runs from newest to oldest.
                 * The remove methods rewrite it.
                 */
                @CompilerDirectives.CompilationFinal GetDelegateCacheData next;
                /**
                 * The delegate and the wrapper are both referenced weakly, so a cache entry does
                 * not keep either one reachable.
                 */
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption assumption0;

                GetDelegateCacheData(GetDelegateCacheData next) {
                    this.next = next;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerCacheData {

                @CompilerDirectives.CompilationFinal GetNativePointerCacheData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                GetNativePointerCacheData(GetNativePointerCacheData next) {
                    this.next = next;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeCacheData {

                @CompilerDirectives.CompilationFinal IsNativeCacheData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                IsNativeCacheData(IsNativeCacheData next) {
                    this.next = next;
                }

            }

        }

        @GeneratedBy(PyGetSetDefWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyGetSetDefWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyGetSetDefWrapper) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert ((receiver.getClass() != this.receiverClass) || (PyGetSetDefWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is the exact-class identity check only, matching the cached form of
                // this library.
                return (receiver.getClass() == this.receiverClass);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getDelegate(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper impl = (PythonNativeWrapper) receiver;
                // No delegate caching here. getGenericDel is called on each request.
                return PythonNativeWrapper.GetDelegate.getGenericDel(impl);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativePointer(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper impl = (PythonNativeWrapper) receiver;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(impl);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNative(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper impl = (PythonNativeWrapper) receiver;
                // Uses the uncached condition profile in place of the one the cached form creates
                // when isNative goes generic.
                return PythonNativeWrapper.IsNative.isNative(impl, ConditionProfile.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

    }

}
