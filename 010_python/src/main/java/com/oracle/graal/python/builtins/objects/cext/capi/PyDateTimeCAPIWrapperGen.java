/*
 * Binds PyDateTimeCAPIWrapper to InteropLibrary, NativeTypeLibrary and PythonNativeWrapperLibrary
 * by registering one export per library when the class initializes. Each export hands out one of
 * two kinds of instance. A Cached node starts empty; on the first call of a message it takes the
 * lock, inserts the helper nodes that message needs, sets a cacheState bit and then forwards to
 * the wrapper. An Uncached instance forwards at once using uncached helpers. The interop and
 * native-type Cached nodes hold a PythonNativeWrapperLibrary child that must also accept the
 * receiver. The wrapper-library Cached node keeps identity caches of up to three weakly
 * referenced, assumption-guarded entries, and switches for good to generic paths when a cache
 * cannot serve.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AllToJavaNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToJavaNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.AllToJavaNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.GetNativeNullNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.ToJavaNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PAsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ToPyObjectNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.PAsPointerNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PGetDynamicTypeNode.GetSulongTypeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.PGetDynamicTypeNodeGen.GetSulongTypeNodeGen;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode.Dynamic;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.graal.python.nodes.call.special.CallVarargsMethodNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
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

/**
 * Holder for the library exports of PyDateTimeCAPIWrapper; it has no instances and does its work
 * through the static initializer and the nested export classes.
 */
@GeneratedBy(PyDateTimeCAPIWrapper.class)
@SuppressWarnings("unused")
final class PyDateTimeCAPIWrapperGen {

    /**
     * Resolved once and shared by every nested class. The dynamic-dispatch factory is used only
     * inside the accepts assertions. The wrapper-library factory builds the receiverLibrary
     * children and the uncached wrapper libraries. The object-library factory serves getNativeType
     * in both its cached and uncached forms.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Runs once, when this holder is initialized. After it, a request for any of the three
        // libraries on a PyDateTimeCAPIWrapper receiver is answered by the matching export below.
        LibraryExport.register(PyDateTimeCAPIWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Private so the holder cannot be instantiated; only its static members are used.
     */
    private PyDateTimeCAPIWrapperGen() {
    }

    /**
     * Supplies InteropLibrary for the wrapper. createCached returns a node that specializes per
     * message and must be adopted before it runs; createUncached returns a stateless instance that
     * can be used from anywhere.
     */
    @GeneratedBy(PyDateTimeCAPIWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary for the wrapper class; the false flag makes it
            // an explicit export rather than a default one.
            super(InteropLibrary.class, PyDateTimeCAPIWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Only the assertion looks at the receiver; every call builds a new Uncached instance,
            // which keeps no state of its own.
            assert receiver instanceof PyDateTimeCAPIWrapper;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // Cached uses the receiver only to create its own PythonNativeWrapperLibrary child for
            // that receiver.
            assert receiver instanceof PyDateTimeCAPIWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached interop node. Six messages need helper nodes, and each owns one bit in
         * cacheState. A clear bit means that message's children are still null, so its next call
         * goes through the matching AndSpecialize method. The membership queries need no children
         * and forward directly to the wrapper.
         */
        @GeneratedBy(PyDateTimeCAPIWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created once in the constructor for the first receiver. accepts consults it, and
             * readMember, invokeMember and writeMember pass it to the wrapper as their wrapper
             * library.
             */
            @Child private PythonNativeWrapperLibrary receiverLibrary;
            /**
             * Bit set of specialized messages: 0b1 readMember, 0b10 invokeMember, 0b100
             * writeMember, 0b1000 isPointer, 0b10000 asPointer, 0b100000 toNative. Bits are only
             * ever set, and only under the lock. Because the field is compilation-final, each
             * specialization first calls transferToInterpreterAndInvalidate so that compiled code
             * reading the old value is dropped.
             */
            @CompilationFinal private volatile int cacheState;
            /**
             * Shared by readMember and invokeMember. Whichever message specializes first creates
             * it and the other reuses it, which is why both specialize methods test it for null.
             */
            @Child private Dynamic lookupAttrNode;
            /**
             * Each member message keeps its own ToSulongNode; readMember and invokeMember do not
             * share them.
             */
            @Child private ToSulongNode readMemberToSulongNode;
            @Child private AllToJavaNode invokeMemberAllToJavaNode;
            @Child private CallVarargsMethodNode invokeMemberCallNode;
            @Child private ToSulongNode invokeMemberToSulongNode;
            @Child private TransformExceptionToNativeNode invokeMemberTransformExceptionToNativeNode;
            @Child private GetNativeNullNode invokeMemberGetNativeNullNode;
            /**
             * Children of writeMember, created together when bit 0b100 is set.
             */
            @Child private WriteAttributeToDynamicObjectNode writeMemberWriteAttrNode;
            @Child private ToJavaNode writeMemberToJavaNode;
            /**
             * Pointer and native messages each own their children. toNative needs two, a
             * ToPyObjectNode and an invalidation node, and both are created under one bit.
             */
            @Child private IsPointerNode isPointerNode;
            @Child private PAsPointerNode asPointerNode;
            @Child private ToPyObjectNode toNativeToPyObjectNode;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeInvalidateNode;

            /**
             * The cast checks the receiver type. The wrapper library created here is inserted as a
             * child so it executes inside this node's tree.
             */
            Cached(Object originalReceiver) {
                PyDateTimeCAPIWrapper receiver = (PyDateTimeCAPIWrapper) originalReceiver;
                this.receiverLibrary = super.insert((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // The assertion checks that no wrapper of this class redirects to another export
                // through DynamicDispatchLibrary, because this export is bound statically to the
                // class.
                assert !(receiver instanceof PyDateTimeCAPIWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PyDateTimeCAPIWrapper)) {
                    return false;
                }
                // The receiver must also be accepted by the cached wrapper library. Returning
                // false here makes the caller use a different library instance for this receiver.
                if (!receiverLibrary.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * The membership queries carry no cached state and forward straight to the wrapper.
             * assertAdopted checks that this node sits in an adopted tree before executing.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyDateTimeCAPIWrapper) receiver).hasMembers();
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyDateTimeCAPIWrapper) receiver).getMembers(includeInternal);
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyDateTimeCAPIWrapper) receiver).isMemberReadable(member);
            }

            @Override
            public boolean isMemberInvocable(Object receiver, String member) {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyDateTimeCAPIWrapper) receiver).isMemberInvocable(member);
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyDateTimeCAPIWrapper) receiver).isMemberModifiable(member);
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyDateTimeCAPIWrapper) receiver).isMemberInsertable(member);
            }

            @Override
            public Object readMember(Object rawReceiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // cacheState is read once into a local. With bit 0b1 set, both readMember children
                // are in place and the read forwards with them. Otherwise compiled code is
                // invalidated and execution continues in the interpreter to create them.
                int state = cacheState;
                if ((state & 0b1) != 0) {
                    PythonNativeWrapperLibrary lib = this.receiverLibrary;
                    return wrapper.readMember(member, lib, this.lookupAttrNode, this.readMemberToSulongNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberAndSpecialize(wrapper, member);
            }

            /**
             * Specializes readMember and performs the first read. The lock serializes
             * specialization with other threads using this node, and state is re-read under it.
             * hasLock records whether the finally block still owns the lock. If node creation
             * throws, finally releases it; the normal path unlocks before calling into the
             * wrapper, so the member read runs without the lock.
             */
            @SuppressWarnings("static-method")
            private Object readMemberAndSpecialize(PyDateTimeCAPIWrapper wrapper, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverLibrary;
                    // Keeps an existing lookup node that invokeMember specialization may already
                    // have inserted, so the two messages share one instance.
                    if (lookupAttrNode == null) {
                        lookupAttrNode = super.insert(Dynamic.create());
                    }
                    readMemberToSulongNode = super.insert(ToSulongNode.create());
                    // The bit is written only after both children are inserted. Because cacheState
                    // is volatile, a reader that sees the bit also sees the children.
                    cacheState = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.readMember(member, lib, lookupAttrNode, readMemberToSulongNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is derived from bit 0b1 alone. It is UNINITIALIZED until readMember has
             * specialized and MONOMORPHIC after that, whatever the other bits hold; state 0b10,
             * with only invokeMember specialized, reports UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = cacheState;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public Object invokeMember(Object rawReceiver, String member, Object... args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // Bit 0b10 guards six children. Only lookupAttrNode may have come from
                // readMember's specialization.
                int state = cacheState;
                if ((state & 0b10) != 0) {
                    PythonNativeWrapperLibrary lib = this.receiverLibrary;
                    return wrapper.invokeMember(member, args, lib, this.invokeMemberAllToJavaNode, this.invokeMemberCallNode, this.lookupAttrNode, this.invokeMemberToSulongNode, this.invokeMemberTransformExceptionToNativeNode, this.invokeMemberGetNativeNullNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberAndSpecialize(wrapper, member, args);
            }

            /**
             * Same locking pattern as readMemberAndSpecialize. The invocation itself runs after
             * the lock is released, so code reached through the call can re-enter this node
             * without waiting on its own lock.
             */
            @SuppressWarnings("static-method")
            private Object invokeMemberAndSpecialize(PyDateTimeCAPIWrapper wrapper, String member, Object[] args) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverLibrary;
                    // Creates every helper the invocation needs: the AllToJavaNode, the varargs
                    // call node, the lookup node if it is still missing, a ToSulongNode, the
                    // exception-transform node and the native-null node.
                    invokeMemberAllToJavaNode = super.insert(AllToJavaNode.create());
                    invokeMemberCallNode = super.insert(CallVarargsMethodNode.create());
                    if (lookupAttrNode == null) {
                        lookupAttrNode = super.insert(Dynamic.create());
                    }
                    invokeMemberToSulongNode = super.insert(ToSulongNode.create());
                    invokeMemberTransformExceptionToNativeNode = super.insert(TransformExceptionToNativeNodeGen.create());
                    invokeMemberGetNativeNullNode = super.insert(GetNativeNullNodeGen.create());
                    // ORing into the re-read state keeps the bits set earlier by other messages;
                    // for example, state 0b1 becomes 0b11.
                    cacheState = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.invokeMember(member, args, lib, invokeMemberAllToJavaNode, invokeMemberCallNode, lookupAttrNode, invokeMemberToSulongNode, invokeMemberTransformExceptionToNativeNode,
                                    invokeMemberGetNativeNullNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeMember(Object rawReceiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                // Bit 0b100 covers both write children. A write returns nothing, so the fast path
                // returns right after forwarding.
                if ((state & 0b100) != 0) {
                    PythonNativeWrapperLibrary lib = this.receiverLibrary;
                    wrapper.writeMember(member, value, lib, this.writeMemberWriteAttrNode, this.writeMemberToJavaNode);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberAndSpecialize(wrapper, member, value);
            }

            /**
             * Creates the attribute-write and ToJavaNode children, publishes bit 0b100 and
             * performs the write without holding the lock.
             */
            @SuppressWarnings("static-method")
            private void writeMemberAndSpecialize(PyDateTimeCAPIWrapper wrapper, String member, Object value) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverLibrary;
                    writeMemberWriteAttrNode = super.insert(WriteAttributeToDynamicObjectNode.create());
                    writeMemberToJavaNode = super.insert(ToJavaNodeGen.create());
                    cacheState = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    wrapper.writeMember(member, value, lib, writeMemberWriteAttrNode, writeMemberToJavaNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isPointer(Object rawReceiver) {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                // Bit 0b1000 guards the single IsPointerNode. Its state is separate from the
                // member messages.
                if ((state & 0b1000) != 0) {
                    return wrapper.isPointer(this.isPointerNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerAndSpecialize(wrapper);
            }

            @SuppressWarnings("static-method")
            private boolean isPointerAndSpecialize(PyDateTimeCAPIWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    // A new child is inserted even if an earlier call inserted one, but this
                    // method runs only while bit 0b1000 is clear.
                    isPointerNode = super.insert(IsPointerNode.create());
                    cacheState = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isPointer(isPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asPointer(Object rawReceiver) throws UnsupportedMessageException {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                // Bit 0b10000 guards the PAsPointerNode. Any UnsupportedMessageException comes
                // from the wrapper call itself.
                if ((state & 0b10000) != 0) {
                    return wrapper.asPointer(this.asPointerNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(wrapper);
            }

            @SuppressWarnings("static-method")
            private long asPointerAndSpecialize(PyDateTimeCAPIWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    // Same single-child pattern as isPointer, with bit 0b10000.
                    asPointerNode = super.insert(PAsPointerNodeGen.create());
                    cacheState = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(asPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object rawReceiver) {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                // Both toNative children are created together under bit 0b100000, so a single
                // check covers them.
                if ((state & 0b100000) != 0) {
                    wrapper.toNative(this.toNativeToPyObjectNode, this.toNativeInvalidateNode);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(wrapper);
            }

            @SuppressWarnings("static-method")
            private void toNativeAndSpecialize(PyDateTimeCAPIWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    // ToPyObjectNode and the invalidation node are inserted before the bit is
                    // published. The wrapper's toNative runs after the unlock.
                    toNativeToPyObjectNode = super.insert(ToPyObjectNodeGen.create());
                    toNativeInvalidateNode = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    cacheState = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(toNativeToPyObjectNode, toNativeInvalidateNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Stateless interop variant. It is not adoptable, reports MEGAMORPHIC and passes uncached
         * helpers on every call. Each message sits behind a TruffleBoundary, so compiled callers
         * do not inline the wrapper logic.
         */
        @GeneratedBy(PyDateTimeCAPIWrapper.class)
        private static final class Uncached extends InteropLibrary {

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PyDateTimeCAPIWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached node, acceptance is a plain type check, because there is no
                // per-receiver wrapper library to consult.
                return receiver instanceof PyDateTimeCAPIWrapper;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean hasMembers(Object receiver) {
                // The assertions go through accepts because this instance is not tied to a
                // particular receiver, and there is no adoption to check.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).hasMembers();
            }

            @TruffleBoundary
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).getMembers(includeInternal);
            }

            @TruffleBoundary
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).isMemberReadable(member);
            }

            @TruffleBoundary
            @Override
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).isMemberInvocable(member);
            }

            @TruffleBoundary
            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).isMemberModifiable(member);
            }

            @TruffleBoundary
            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).isMemberInsertable(member);
            }

            @TruffleBoundary
            @Override
            public Object readMember(Object rawReceiver, String member) throws UnknownIdentifierException {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // The wrapper library is looked up uncached for this specific wrapper, in the role
                // the cached node's receiverLibrary plays. Lookup and conversion use uncached
                // nodes.
                return wrapper.readMember(member, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), Dynamic.getUncached(), ToSulongNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object invokeMember(Object rawReceiver, String member, Object... args) throws UnknownIdentifierException {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // Passes the same set of helpers as the cached invokeMember, each fetched through
                // getUncached, so nothing is kept between calls.
                return wrapper.invokeMember(member, args, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), AllToJavaNodeGen.getUncached(),
                                CallVarargsMethodNode.getUncached(), Dynamic.getUncached(), ToSulongNode.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GetNativeNullNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public void writeMember(Object rawReceiver, String member, Object value) throws UnknownIdentifierException {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // The write uses uncached attribute-write and ToJavaNode helpers together with the
                // wrapper's uncached wrapper library.
                wrapper.writeMember(member, value, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), WriteAttributeToDynamicObjectNode.getUncached(),
                                ToJavaNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isPointer(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // The pointer messages need no wrapper library, only their single uncached helper.
                return wrapper.isPointer(IsPointerNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asPointer(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                return wrapper.asPointer(PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public void toNative(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // toNative receives both helpers in their uncached form, matching the pair the
                // cached node inserts under one bit.
                wrapper.toNative(ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }
        }
    }

    /**
     * Supplies NativeTypeLibrary for the wrapper. It follows the same cached/uncached split as the
     * interop export.
     */
    @GeneratedBy(PyDateTimeCAPIWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            // The false flag marks an explicit export for this receiver class.
            super(NativeTypeLibrary.class, PyDateTimeCAPIWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyDateTimeCAPIWrapper;
            NativeTypeLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyDateTimeCAPIWrapper;
            // As in the interop export, the receiver only seeds the cached node's wrapper-library
            // child.
            return new Cached(receiver);
        }

        /**
         * Specializes only getNativeType; hasNativeType forwards directly. One state bit covers
         * both children, so getNativeType and getCost test the whole state against zero.
         */
        @GeneratedBy(PyDateTimeCAPIWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            /**
             * Per-receiver wrapper library, used both in accepts and as the first argument of
             * getNativeType.
             */
            @Child private PythonNativeWrapperLibrary receiverLibrary;
            @CompilationFinal private volatile int cacheState;
            /**
             * Children of getNativeType, both null until the first call.
             */
            @Child private PythonObjectLibrary pythonObjectLibrary;
            @Child private GetSulongTypeNode getSulongTypeNode;

            Cached(Object originalReceiver) {
                PyDateTimeCAPIWrapper receiver = (PyDateTimeCAPIWrapper) originalReceiver;
                this.receiverLibrary = super.insert((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Same static-export assertion as the interop node; after it, both the type check
                // and receiverLibrary must accept.
                assert !(receiver instanceof PyDateTimeCAPIWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PyDateTimeCAPIWrapper)) {
                    return false;
                }
                if (!receiverLibrary.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert receiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                // Adoption is checked through getRootNode here rather than assertAdopted. Either
                // way, a cached library must belong to an adopted tree before it runs.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PyDateTimeCAPIWrapper) receiver).hasNativeType();
            }

            @Override
            public Object getNativeType(Object rawReceiver) {
                assert rawReceiver instanceof PyDateTimeCAPIWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                // Any non-zero state means both children exist, because the only bit is set after
                // they are inserted.
                if (state != 0) {
                    PythonNativeWrapperLibrary lib = this.receiverLibrary;
                    return wrapper.getNativeType(lib, pythonObjectLibrary, getSulongTypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper);
            }

            @SuppressWarnings("static-method")
            private Object executeAndSpecialize(PyDateTimeCAPIWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverLibrary;
                    // The object library is a dispatched one with a limit of 3, so it is not bound
                    // to one receiver and can specialize for up to three receivers before going
                    // generic.
                    this.pythonObjectLibrary = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                    this.getSulongTypeNode = super.insert(GetSulongTypeNodeGen.create());
                    cacheState = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.getNativeType(lib, pythonObjectLibrary, getSulongTypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED until getNativeType first runs, MONOMORPHIC afterwards, since there is
             * only one specialization.
             */
            @Override
            public NodeCost getCost() {
                int state = cacheState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Stateless native-type variant. It is not adoptable and reports MEGAMORPHIC.
         */
        @GeneratedBy(PyDateTimeCAPIWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PyDateTimeCAPIWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PyDateTimeCAPIWrapper;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyDateTimeCAPIWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            @Override
            public Object getNativeType(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                // The wrapper library is fetched uncached for this wrapper. The object library is
                // the receiver-independent uncached instance, so it works for whatever object
                // getNativeType passes it.
                return wrapper.getNativeType((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(),
                                GetSulongTypeNodeGen.getUncached());
            }
        }
    }

    /**
     * Supplies PythonNativeWrapperLibrary for the wrapper. The cached node memoizes per-wrapper
     * delegate and native-pointer lookups; the uncached one always takes the generic paths.
     */
    @GeneratedBy(PyDateTimeCAPIWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            // The false flag marks an explicit export, as for the other two libraries.
            super(PythonNativeWrapperLibrary.class, PyDateTimeCAPIWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyDateTimeCAPIWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyDateTimeCAPIWrapper;
            // Unlike the other exports, the cached wrapper library ignores the receiver. Its
            // caches are filled lazily and may hold several wrappers.
            return new Cached();
        }

        /**
         * Cached wrapper-library node for three messages. Each message has a cached form, keyed by
         * wrapper identity, and a generic form. The cached form is tried first and abandoned
         * permanently once it cannot serve a wrapper.
         */
        @GeneratedBy(PyDateTimeCAPIWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Two bits per message, a cached bit and a generic bit: getDelegate 0b1/0b10,
             * getNativePointer 0b100/0b1000, isNative 0b10000/0b100000. A cached bit is cleared
             * again when its list empties or when the message turns generic.
             */
            @CompilationFinal private volatile int cacheState;
            /**
             * One bit per message (0b1 getDelegate, 0b10 getNativePointer, 0b100 isNative) records
             * that its cached form was abandoned. This bit is only ever set, so that message stays
             * generic for the life of this node.
             */
            @CompilationFinal private volatile int excludeState;
            /**
             * Heads of singly linked entry lists, newest entry first. The count check in the
             * specialize methods caps each list at three entries.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegateCachedDelCache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointerCachedPtrCache;
            @CompilationFinal private IsNativeIsCachedNativeData isNativeIsCachedNativeCache;
            /**
             * Created only when isNative turns generic, before bit 0b100000 is published, so the
             * generic fast path never reads it unset.
             */
            @CompilationFinal private ConditionProfile isNativeHasNativePointerProfile;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PyDateTimeCAPIWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is only a type check. Per-wrapper matching happens inside each
                // message through the cache entries.
                return receiver instanceof PyDateTimeCAPIWrapper;
            }

            /**
             * Tries the cached entries first, then the generic bit. An entry whose assumption is
             * no longer valid is unlinked and the call respecializes. An entry for another
             * wrapper, or one whose weak references have been cleared, is skipped. ExplodeLoop
             * unrolls the walk in compiled code, and the three-entry limit keeps it short.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        for (GetDelegateGetCachedDelData s = getDelegateCachedDelCache; s != null; s = s.next) {
                            if (Assumption.isValidAssumption(s.assumption0)) {
                                PythonNativeWrapper cachedWrapper = (PythonNativeWrapper) s.weakCachedWrapper.get();
                                // Entries match by identity, not equality. The cached wrapper must
                                // be this very object and still reachable.
                                if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                    Object delegate = s.weakDelegate.get();
                                    // If the weak delegate has been cleared, this entry cannot
                                    // serve. The loop moves on and may end in specialization,
                                    // which then counts this stale entry toward the limit.
                                    if (delegate != null) {
                                        return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel(s);
                                return getDelegateAndSpecialize(wrapper);
                            }
                        }
                    }
                    // Reached when no cached entry fits. Once bit 0b10 is set, the generic path
                    // handles any wrapper.
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                    }
                }
                // Neither form applied, for example on the first call or for a wrapper that is not
                // yet cached.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * Runs under the lock. It reuses a live matching entry if there is one, otherwise
             * tries to prepend a new one. If the cached form is excluded or cannot take this
             * wrapper, it switches getDelegate to generic for good.
             */
            @SuppressWarnings("static-method")
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeState;
                try {
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b1) == 0) {
                        int count = 0;
                        GetDelegateGetCachedDelData s = getDelegateCachedDelCache;
                        // Walks the list only while the cached bit is set. When nothing matches,
                        // count ends as the list length, stale entries included.
                        if ((state & 0b1) != 0) {
                            while (s != null) {
                                cachedWrapper = (PythonNativeWrapper) s.weakCachedWrapper.get();
                                if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                    delegate = s.weakDelegate.get();
                                    if ((delegate != null) && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0))) {
                                        break;
                                    }
                                }
                                s = s.next;
                                count++;
                            }
                        }
                        if (s == null) {
                            // The weak reference keeps the cache entry from holding the wrapper
                            // alive. Reading it back at once yields the wrapper, which the
                            // parameter still holds strongly.
                            TruffleWeakReference<PythonNativeWrapper> newWeakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = (PythonNativeWrapper) newWeakCachedWrapper.get();
                            if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                // The delegate is fetched once through getDelegatePrivate and
                                // stored weakly. A null delegate means no entry is made, and the
                                // message turns generic below.
                                TruffleWeakReference<Object> newWeakDelegate = new TruffleWeakReference<>(wrapper.getDelegatePrivate());
                                delegate = newWeakDelegate.get();
                                if (delegate != null) {
                                    // Entries are made only while the single-context assumption is
                                    // valid. Storing that assumption in the entry lets the fast
                                    // path detect its later invalidation and drop the entry.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // With three entries for other wrappers, the walk ends
                                        // with count 3, no entry is added, s stays null, and the
                                        // code below makes getDelegate generic. With two entries,
                                        // a third is prepended and becomes the head.
                                        if (count < 3) {
                                            s = new GetDelegateGetCachedDelData(getDelegateCachedDelCache);
                                            s.weakDelegate = newWeakDelegate;
                                            s.weakCachedWrapper = newWeakCachedWrapper;
                                            s.assumption0 = assumption0;
                                            getDelegateCachedDelCache = s;
                                            cacheState = state = state | 0b1;
                                        }
                                    }
                                }
                            }
                        }
                        // s is non-null either for a live match found in the walk or for the entry
                        // just added. In both cases the lock is released before the call.
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                        }
                    }
                    // Generic fallback, done under the lock: exclude the cached form, drop the
                    // list, clear bit 0b1 with mask 0xfffffffe and set 0b10. A fast path that
                    // later sees only 0b10 goes straight to the generic call.
                    excludeState = exclude = exclude | 0b1;
                    getDelegateCachedDelCache = null;
                    state = state & 0xfffffffe;
                    cacheState = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getDelegate bits decide the cost. x & (x - 1) is zero when exactly one of
             * them is set, and then a list of at most one entry counts as MONOMORPHIC. State 0b01
             * with two entries gives POLYMORPHIC; state 0b10 gives MONOMORPHIC because the list
             * was cleared.
             */
            @Override
            public NodeCost getCost() {
                int state = cacheState;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    GetDelegateGetCachedDelData s = getDelegateCachedDelCache;
                    if (s == null || s.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity, under the lock; if p is no longer in the list,
             * nothing is unlinked. The cached bit is cleared only when the list becomes empty, so
             * the fast path stops walking it.
             */
            void removeGetCachedDel(Object p) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegateCachedDelCache;
                    while (cur != null) {
                        if (cur == p) {
                            if (prev == null) {
                                getDelegateCachedDelCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getDelegateCachedDelCache == null) {
                        cacheState = cacheState & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same shape as getDelegate, with one difference: each entry also holds the wrapper's
             * handle-valid assumption, and both assumptions must be valid. The stored
             * cachedAssumption is passed on to getCachedPtr together with the cached pointer.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        for (GetNativePointerGetCachedPtrData s = getNativePointerCachedPtrCache; s != null; s = s.next) {
                            // If either assumption is invalid, the entry is removed and the call
                            // respecializes, even when the entry belongs to another wrapper.
                            if (Assumption.isValidAssumption(s.assumption0) && Assumption.isValidAssumption(s.assumption1)) {
                                PythonNativeWrapper cachedWrapper = (PythonNativeWrapper) s.weakCachedWrapper.get();
                                if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                    Object nativePointer = s.weakNativePointer.get();
                                    if (nativePointer != null) {
                                        return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper, s.cachedAssumption, nativePointer);
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr(s);
                                return getNativePointerAndSpecialize(wrapper);
                            }
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * Same algorithm as getDelegateAndSpecialize, using bit 0b100 for cached, 0b1000 for
             * generic and exclude bit 0b10.
             */
            @SuppressWarnings("static-method")
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeState;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b10) == 0) {
                        int count = 0;
                        GetNativePointerGetCachedPtrData s = getNativePointerCachedPtrCache;
                        if ((state & 0b100) != 0) {
                            while (s != null) {
                                cachedWrapper = (PythonNativeWrapper) s.weakCachedWrapper.get();
                                if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                    nativePointer = s.weakNativePointer.get();
                                    // A live match also needs both stored assumptions to be valid
                                    // before it is reused.
                                    if ((nativePointer != null) && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) &&
                                                    (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                                        break;
                                    }
                                }
                                s = s.next;
                                count++;
                            }
                        }
                        if (s == null) {
                            TruffleWeakReference<PythonNativeWrapper> newWeakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = (PythonNativeWrapper) newWeakCachedWrapper.get();
                            if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                // The pointer comes from getNativePointerPrivate and is stored
                                // weakly. A null pointer means no entry is made, and
                                // getNativePointer turns generic for good.
                                TruffleWeakReference<Object> newWeakNativePointer = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer = newWeakNativePointer.get();
                                if (nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Both the single-context assumption and the wrapper's
                                        // handle-valid assumption must be valid when the entry is
                                        // created. The latter is stored twice: as cachedAssumption
                                        // for the call and as assumption1 for the guard.
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count < 3) {
                                                s = new GetNativePointerGetCachedPtrData(getNativePointerCachedPtrCache);
                                                s.weakNativePointer = newWeakNativePointer;
                                                s.weakCachedWrapper = newWeakCachedWrapper;
                                                s.cachedAssumption = cachedAssumption;
                                                s.assumption0 = assumption0;
                                                s.assumption1 = assumption1;
                                                getNativePointerCachedPtrCache = s;
                                                cacheState = state = state | 0b100;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper, s.cachedAssumption, nativePointer);
                        }
                    }
                    // Generic fallback: set exclude bit 0b10, drop the list, clear bit 0b100 with
                    // mask 0xfffffffb and set 0b1000.
                    excludeState = exclude = exclude | 0b10;
                    getNativePointerCachedPtrCache = null;
                    state = state & 0xfffffffb;
                    cacheState = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as removeGetCachedDel. When this list empties, it clears bit 0b100.
             */
            void removeGetCachedPtr(Object p) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointerCachedPtrCache;
                    while (cur != null) {
                        if (cur == p) {
                            if (prev == null) {
                                getNativePointerCachedPtrCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getNativePointerCachedPtrCache == null) {
                        cacheState = cacheState & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same shape as getNativePointer but answers a boolean. The generic form takes the
             * condition profile that is set up when isNative turns generic.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyDateTimeCAPIWrapper wrapper = (PyDateTimeCAPIWrapper) rawReceiver;
                int state = cacheState;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        for (IsNativeIsCachedNativeData s = isNativeIsCachedNativeCache; s != null; s = s.next) {
                            if (Assumption.isValidAssumption(s.assumption0) && Assumption.isValidAssumption(s.assumption1)) {
                                PythonNativeWrapper cachedWrapper = (PythonNativeWrapper) s.weakCachedWrapper.get();
                                if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                    Object nativePointer = s.weakNativePointer.get();
                                    if (nativePointer != null) {
                                        return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper, s.cachedAssumption, nativePointer);
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative(s);
                                return isNativeAndSpecialize(wrapper);
                            }
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        return PythonNativeWrapper.IsNative.isNative(wrapper, isNativeHasNativePointerProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Caches by the native pointer read at specialization. An entry is made only for a
             * wrapper that already has a non-null pointer; a wrapper without one makes isNative
             * generic for good.
             */
            @SuppressWarnings("static-method")
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeState;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // Exclude bit 0b100 is set once the cached form of isNative has been
                    // abandoned, and then this whole block is skipped.
                    if ((exclude & 0b100) == 0) {
                        int count = 0;
                        IsNativeIsCachedNativeData s = isNativeIsCachedNativeCache;
                        if ((state & 0b10000) != 0) {
                            while (s != null) {
                                cachedWrapper = (PythonNativeWrapper) s.weakCachedWrapper.get();
                                if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                    nativePointer = s.weakNativePointer.get();
                                    if ((nativePointer != null) && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) &&
                                                    (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                                        break;
                                    }
                                }
                                s = s.next;
                                count++;
                            }
                        }
                        if (s == null) {
                            TruffleWeakReference<PythonNativeWrapper> newWeakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = (PythonNativeWrapper) newWeakCachedWrapper.get();
                            if ((cachedWrapper != null) && (cachedWrapper == wrapper)) {
                                // The pointer is read through getNativePointerPrivate, as in
                                // getNativePointer, but entries go into the separate isNative
                                // list.
                                TruffleWeakReference<Object> newWeakNativePointer = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer = newWeakNativePointer.get();
                                if (nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count < 3) {
                                                s = new IsNativeIsCachedNativeData(isNativeIsCachedNativeCache);
                                                s.weakNativePointer = newWeakNativePointer;
                                                s.weakCachedWrapper = newWeakCachedWrapper;
                                                s.cachedAssumption = cachedAssumption;
                                                s.assumption0 = assumption0;
                                                s.assumption1 = assumption1;
                                                isNativeIsCachedNativeCache = s;
                                                cacheState = state = state | 0b10000;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper, s.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is assigned before bit 0b100000 is published, so the generic
                    // fast path never reads a null profile.
                    isNativeHasNativePointerProfile = ConditionProfile.create();
                    excludeState = exclude = exclude | 0b100;
                    isNativeIsCachedNativeCache = null;
                    // Mask 0xffffffef clears the cached isNative bit 0b10000 before the generic
                    // bit is set.
                    state = state & 0xffffffef;
                    cacheState = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(wrapper, isNativeHasNativePointerProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * @see PythonNativeWrapper.IsNative
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                /**
                 * Fields of one isNative cache entry. The weak references keep neither the wrapper
                 * nor its pointer alive, and the two assumptions guard the entry on the fast path.
                 */
                @CompilationFinal IsNativeIsCachedNativeData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption assumption0;
                @CompilationFinal Assumption assumption1;

                /**
                 * Prepends: the new entry links to the old head, and the caller then makes it the
                 * new head.
                 */
                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next) {
                    this.next = next;
                }
            }

            /**
             * Same unlinking as the other remove methods. When this list empties, it clears bit
             * 0b10000.
             */
            void removeIsCachedNative(Object p) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNativeIsCachedNativeCache;
                    while (cur != null) {
                        if (cur == p) {
                            if (prev == null) {
                                isNativeIsCachedNativeCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (isNativeIsCachedNativeCache == null) {
                        cacheState = cacheState & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * @see PythonNativeWrapper.GetNativePointer
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                /**
                 * Fields of one getNativePointer cache entry, laid out like the isNative entry.
                 */
                @CompilationFinal GetNativePointerGetCachedPtrData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption assumption0;
                @CompilationFinal Assumption assumption1;

                /**
                 * Links the new entry ahead of the current head; the caller stores it as the new
                 * head.
                 */
                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next) {
                    this.next = next;
                }
            }

            /**
             * @see PythonNativeWrapper.GetDelegate
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Fields of one getDelegate cache entry. It needs only the single-context
                 * assumption, because no handle assumption applies to the delegate.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next;
                @CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption assumption0;

                /**
                 * Prepends like the other entry constructors.
                 */
                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next) {
                    this.next = next;
                }
            }
        }

        /**
         * Stateless wrapper-library variant. It does no per-wrapper caching, and every message
         * takes its generic path.
         */
        @GeneratedBy(PyDateTimeCAPIWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PyDateTimeCAPIWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A plain type check, because there is no per-wrapper state to match.
                return receiver instanceof PyDateTimeCAPIWrapper;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public Object getDelegate(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the base PythonNativeWrapper, the type the generic helpers take.
                PythonNativeWrapper wrapper = (PythonNativeWrapper) rawReceiver;
                return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
            }

            @TruffleBoundary
            @Override
            public Object getNativePointer(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) rawReceiver;
                // Always the generic pointer path, so the cost does not depend on how many
                // wrappers pass through.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
            }

            @TruffleBoundary
            @Override
            public boolean isNative(Object rawReceiver) {
                assert accepts(rawReceiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) rawReceiver;
                // Uses the uncached condition profile, because this instance cannot keep profiling
                // state.
                return PythonNativeWrapper.IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }
        }
    }
}
