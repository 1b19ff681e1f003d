/*
 * Connects a PythonObjectNativeWrapper receiver to three Truffle libraries: interop, native type
 * and native wrapper. A static initializer registers one export per library. Each export hands out
 * either a Cached node or an Uncached instance. A Cached node remembers the chosen specializations
 * in a volatile bit-set: its fast path tests those bits and calls the chosen case, and on a miss
 * it deoptimizes and enters a locked …AndSpecialize method that adds bits and child nodes and then
 * runs the case. An Uncached instance re-tests the guards in the same order on every call and uses
 * uncached helper nodes. Per-wrapper caches for the delegate and the native pointer hold weak
 * references guarded by assumptions, and switch for good to a generic case once they give up.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PAsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PythonObjectNativeWrapper.IsMemberModifiable;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PythonObjectNativeWrapper.IsMemberReadable;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ReadNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.PAsPointerNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.ToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetNameNode;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Holder with only static members. Its class initialization performs the export registration, and
 * the private constructor keeps it from being instantiated.
 */
@GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
final class PythonObjectNativeWrapperGen {

    /**
     * Resolved once and shared by every export below. The dynamic-dispatch library is used only
     * inside assertions, which check that a receiver of the exported class does not also declare
     * dynamic dispatch.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);
    /**
     * Supplies the receiver-specific native-wrapper library that the interop Cached node keeps as
     * a child. It also supplies the per-wrapper uncached lookups used by the Uncached
     * implementations.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
    /**
     * Source of the object libraries that the PyTime and fallback readability cases need. Cached
     * nodes create dispatched instances with a limit of 4; the uncached path takes the shared
     * uncached instance.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Binds all three exports to the exact receiver class. Because this runs during class
        // initialization, the exports are in place before any library for such a receiver can be
        // created through this class.
        LibraryExport.register(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class,
                        new LibraryExport[]{new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports()});
    }

    private PythonObjectNativeWrapperGen() {
    }

    @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag marks this as an explicit, non-default export for exactly the
            // PythonObjectNativeWrapper class; other receiver classes are served by their own
            // exports.
            super(InteropLibrary.class, DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
            return new Cached(receiver);
        }

        /**
         * Specializing interop node bound to one exact receiver class. Every message asserts the
         * class and adoption, then casts exactly so the compiler knows the concrete type. Each
         * message has a fast path driven by state_ and a slow path that takes the node lock,
         * records the choice and runs it. Specializations live in the wrapper class and its nested
         * ReadNode, IsMemberReadable and IsMemberModifiable helpers.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit layout: 0b1 ob_base read, 0b10 ob_refcnt read, 0b100 generic read, 0b1000
             * native-member readability, 0b10000 gp_object readability, 0b100000 PyTime
             * readability, 0b1000000 fallback readability, 0b10000000 modifiable cache,
             * 0b100000000 write, 0b1000000000 execute, 0b10000000000 isPointer, 0b100000000000
             * asPointer, 0b1000000000000 toNative. The field is volatile so concurrent
             * specializers see each other's bits. It is CompilationFinal, so compiled code folds
             * it and must be invalidated before it changes.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created once in the constructor for this receiver and adopted as a child. isNull,
             * the PyTime and fallback readability cases, writeMember and execute all pass it on.
             * It also takes part in accepts.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Exact class of the receiver this node was made for. Receivers are compared by class
             * identity, so a subclass instance is rejected even though it is a
             * PythonObjectNativeWrapper.
             */
            private final Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper> receiverClass_;
            // read(String, PythonNativeWrapperLibrary)
            @CompilationFinal private String read_obBaseCached_cachedObBase_;
            /**
             * Holds the name instance that turned on bit 0b10, just as the previous field does for
             * bit 0b1. Both fast-path checks compare by reference (==), not by string contents.
             */
            @CompilationFinal private String read_obRefcnt_cachedObRefcnt_;
            /**
             * This child and the next are inserted together when bit 0b100 is set. Every read that
             * misses both reference-cached names then goes through them.
             */
            @Child private DynamicObjectNativeWrapper.ReadNativeMemberDispatchNode read_execute_readNativeMemberNode_;
            @Child private CExtNodes.AsPythonObjectNode read_execute_getDelegate_;
            /**
             * Head of a list of at most three entries, newest first, one per cached native-member
             * name.
             */
            @CompilationFinal private PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableNativeMembersData isMemberReadable_isReadableNativeMembers_cache;
            /**
             * Head of a list of gp_object entries, capped at three like the others. An entry
             * differs from its neighbours only in its own string profile.
             */
            @CompilationFinal private PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableCachedGPData isMemberReadable_isReadableCachedGP_cache;
            /**
             * A Child rather than CompilationFinal because its entries are nodes that own the
             * object library and name node the PyTime guard needs.
             */
            @Child private PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadablePyTimeData isMemberReadable_isReadablePyTime_cache;
            /**
             * This child and the next serve the fallback readability case. They are created once,
             * when bit 0b1000000 is first set.
             */
            @Child private PythonObjectLibrary isMemberReadable_isReadableFallback_plib_;
            @Child private GetNameNode isMemberReadable_isReadableFallback_getNameNode_;
            /**
             * Head of the isMemberModifiable list. Each entry pairs a name with a
             * NativeMember.isValid result that was computed once, when the entry was added.
             */
            @CompilationFinal private PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberModifiableIsModifiableCachedData isMemberModifiable_isModifiableCached_cache;
            // writeMember(String, Object, PythonNativeWrapperLibrary)
            @Child private DynamicObjectNativeWrapper.WriteNativeMemberNode writeMemberNode__writeNativeMemberNode_;
            // execute(Object[], PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode,
            // ToNewRefNode, TransformExceptionToNativeNode, GetNativeNullNode)
            @Child private PExecuteNode executeNode__executeNode_;
            /**
             * The five execute helpers are inserted together just before bit 0b1000000000 is set,
             * and are handed to wrapper.execute unchanged on every call.
             */
            @Child private CExtNodes.AllToJavaNode executeNode__allToJavaNode_;
            @Child private CExtNodes.ToNewRefNode executeNode__toNewRefNode_;
            @Child private CExtNodes.TransformExceptionToNativeNode executeNode__transformExceptionToNativeNode_;
            @Child private CExtNodes.GetNativeNullNode executeNode__getNativeNullNode_;
            // isPointer(IsPointerNode)
            @Child private IsPointerNode isPointerNode__pIsPointerNode_;
            // asPointer(PAsPointerNode)
            @Child private PAsPointerNode asPointerNode__pAsPointerNode_;
            // toNative(ToNativeNode)
            @Child private ToNativeNode toNativeNode__toNativeNode_;

            /**
             * The native-wrapper library is created with create(receiver), so it is specialized to
             * this receiver. Inserting it adopts it into this node's tree before any message runs.
             */
            Cached(Object originalReceiver) {
                PythonObjectNativeWrapper receiver = (PythonObjectNativeWrapper) originalReceiver;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
                this.receiverClass_ = receiver.getClass();
            }

            /**
             * A receiver must match the exact class and also be accepted by the inner
             * native-wrapper library. That library may be narrower, so a receiver of the right
             * class can still be rejected and handed to another library instance.
             */
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * Fast path order: the ob_base name by reference, then the ob_refcnt name by
             * reference, then the generic read. Example: if String object X enabled bit 0b1, a
             * call with X returns doObBaseCached. A different String object with the same text
             * fails the == test and reaches the generic case if bit 0b100 is set; otherwise it
             * goes to readAndSpecialize.
             */
            public Object readMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                // The 0b111 mask skips all three individual checks at once when no read
                // specialization exists yet.
                if ((state & 0b111) != 0 /* is-active read(String, PythonNativeWrapperLibrary) */) {
                    if (((state & 0b1) != 0) && name == this.read_obBaseCached_cachedObBase_ /* is-active read_obBaseCached(String, String, String) */) {
                        assert ReadNode.isObBase(read_obBaseCached_cachedObBase_);
                        return ReadNode.doObBaseCached(wrapper, name, this.read_obBaseCached_cachedObBase_);
                    } else if (((state & 0b10) != 0) && name == this.read_obRefcnt_cachedObRefcnt_ /* is-active read_obRefcnt(String, String, String) */) {
                        assert ReadNode.isObRefcnt(read_obRefcnt_cachedObRefcnt_);
                        return ReadNode.doObRefcnt(wrapper, name, this.read_obRefcnt_cachedObRefcnt_);
                    } else if ((state & 0b100) != 0 /* is-active read_execute(String, String, ReadNativeMemberDispatchNode, AsPythonObjectNode) */) {
                        return ReadNode.execute(wrapper, name, this.read_execute_readNativeMemberNode_, this.read_execute_getDelegate_);
                    }
                }
                // Compiled code relied on the current CompilationFinal state, so it is discarded
                // before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readAndSpecialize(wrapper, name);
            }

            /**
             * Runs under the node lock and re-reads state_, because another thread may have
             * specialized in the meantime. It tries ob_base, then ob_refcnt, and otherwise
             * installs the generic read. Each reference-cached slot holds exactly one name
             * instance. Once a slot's bit is set, a different instance is never stored there, even
             * if the name predicate accepts it; it goes to the generic case.
             */
            private Object readAndSpecialize(DynamicObjectNativeWrapper wrapper, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    {
                        // The candidate cache value is the incoming name itself. If an earlier
                        // thread already cached this very instance, the flag is set without
                        // writing anything.
                        String read_obBaseCached_cachedObBase__ = (String) name;
                        boolean ObBaseCached_duplicateFound_ = false;
                        if ((state & 0b1) != 0 && name == this.read_obBaseCached_cachedObBase_ /* is-active read_obBaseCached(String, String, String) */) {
                            assert ReadNode.isObBase(read_obBaseCached_cachedObBase_);
                            ObBaseCached_duplicateFound_ = true;
                        }
                        if (!ObBaseCached_duplicateFound_) {
                            // The name is stored only while bit 0b1 is still clear, so the first
                            // qualifying instance keeps the slot permanently.
                            if (ReadNode.isObBase(read_obBaseCached_cachedObBase__) && (state & 0b1) == 0) {
                                this.read_obBaseCached_cachedObBase_ = read_obBaseCached_cachedObBase__;
                                this.state_ = state = state | 0b1 /* add-active read_obBaseCached(String, String, String) */;
                                ObBaseCached_duplicateFound_ = true;
                            }
                        }
                        if (ObBaseCached_duplicateFound_) {
                            // The lock is released before the read runs, so the read and whatever
                            // it calls happen outside the lock. Clearing hasLock stops the finally
                            // block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return ReadNode.doObBaseCached(wrapper, name, this.read_obBaseCached_cachedObBase_);
                        }
                    }
                    {
                        // Same claim-or-reuse pattern as the ob_base block, using bit 0b10 and
                        // ReadNode.isObRefcnt.
                        String read_obRefcnt_cachedObRefcnt__ = (String) name;
                        boolean ObRefcnt_duplicateFound_ = false;
                        if ((state & 0b10) != 0 && name == this.read_obRefcnt_cachedObRefcnt_ /* is-active read_obRefcnt(String, String, String) */) {
                            assert ReadNode.isObRefcnt(read_obRefcnt_cachedObRefcnt_);
                            ObRefcnt_duplicateFound_ = true;
                        }
                        if (!ObRefcnt_duplicateFound_) {
                            if (ReadNode.isObRefcnt(read_obRefcnt_cachedObRefcnt__) && (state & 0b10) == 0) {
                                this.read_obRefcnt_cachedObRefcnt_ = read_obRefcnt_cachedObRefcnt__;
                                this.state_ = state = state | 0b10 /* add-active read_obRefcnt(String, String, String) */;
                                ObRefcnt_duplicateFound_ = true;
                            }
                        }
                        if (ObRefcnt_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return ReadNode.doObRefcnt(wrapper, name, this.read_obRefcnt_cachedObRefcnt_);
                        }
                    }
                    // Reached for any name not claimed above. The children are written before the
                    // volatile state_ store, so a thread that sees bit 0b100 also sees both
                    // children.
                    this.read_execute_readNativeMemberNode_ = super.insert(DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen.create());
                    this.read_execute_getDelegate_ = super.insert(CExtNodesFactory.AsPythonObjectNodeGen.create());
                    this.state_ = state = state | 0b100 /* add-active read_execute(String, String, ReadNativeMemberDispatchNode, AsPythonObjectNode) */;
                    lock.unlock();
                    hasLock = false;
                    return ReadNode.execute(wrapper, name, this.read_execute_readNativeMemberNode_, this.read_execute_getDelegate_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the three read bits only; the other messages' bits are ignored
             * here.
             */
            public NodeCost getCost() {
                int state = this.state_;
                if ((state & 0b111) == 0 /* is-not-active read(String, PythonNativeWrapperLibrary) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b111 & ((state & 0b111) - 1))) == 0 /* is-single-active read(String, PythonNativeWrapperLibrary) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * No specialization state is involved: the wrapper answers using the native-wrapper
             * library child made for this receiver.
             */
            public boolean isNull(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                PythonNativeWrapperLibrary lib = this.receiverPythonNativeWrapperLibrary_;
                return wrapper.isNull(lib);
            }

            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasMembers();
            }

            /**
             * The loops below walk CompilationFinal lists of at most three entries, so the
             * compiler can unroll them fully.
             */
            @ExplodeLoop
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b1111000) != 0 /* is-active isMemberReadable(String, PythonNativeWrapperLibrary) */) {
                    if ((state & 0b1000) != 0 /* is-active isReadableNativeMembers(String, String, ConditionProfile, NativeMember) */) {
                        IsMemberReadableIsReadableNativeMembersData s12_ = this.isMemberReadable_isReadableNativeMembers_cache;
                        while (s12_ != null) {
                            // Matches when the cached name equals the argument. The assertion
                            // restates the validity check that admitted this entry.
                            if (PGuards.stringEquals(s12_.cachedName_, name, s12_.stringProfile_)) {
                                assert NativeMember.isValid(s12_.cachedName_);
                                return IsMemberReadable.isReadableNativeMembers(wrapper, name, s12_.stringProfile_, s12_.cachedName_);
                            }
                            s12_ = s12_.next_;
                        }
                    }
                    if ((state & 0b10000) != 0 /* is-active isReadableCachedGP(String, String, ConditionProfile) */) {
                        IsMemberReadableIsReadableCachedGPData s13_ = this.isMemberReadable_isReadableCachedGP_cache;
                        while (s13_ != null) {
                            // Every gp_object entry compares against the same literal; entries
                            // differ only in their profile objects.
                            if (PGuards.stringEquals("gp_object", name, s13_.stringProfile_)) {
                                return IsMemberReadable.isReadableCachedGP(wrapper, name, s13_.stringProfile_);
                            }
                            s13_ = s13_.next_;
                        }
                    }
                    if ((state & 0b100000) != 0 /* is-active isReadablePyTime(String, String, PythonNativeWrapperLibrary, PythonObjectLibrary, GetNameNode) */) {
                        IsMemberReadableIsReadablePyTimeData s14_ = this.isMemberReadable_isReadablePyTime_cache;
                        // The PyTime guard takes the wrapper and the three helpers but not the
                        // name. Once it holds for a receiver, the entry answers for every name.
                        while (s14_ != null) {
                            PythonNativeWrapperLibrary lib = this.receiverPythonNativeWrapperLibrary_;
                            if (IsMemberReadable.isPyTimeMemberReadable(wrapper, lib, s14_.plib_, s14_.getNameNode_)) {
                                return IsMemberReadable.isReadablePyTime(wrapper, name, lib, s14_.plib_, s14_.getNameNode_);
                            }
                            s14_ = s14_.next_;
                        }
                    }
                    // The fallback has no guard of its own. With its bit set, any call that misses
                    // all three lists ends here.
                    if ((state & 0b1000000) != 0 /* is-active isReadableFallback(String, String, PythonNativeWrapperLibrary, PythonObjectLibrary, GetNameNode) */) {
                        PythonNativeWrapperLibrary isMemberReadable_isReadableFallback_lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                        return IsMemberReadable.isReadableFallback(wrapper, name, isMemberReadable_isReadableFallback_lib__, this.isMemberReadable_isReadableFallback_plib_, this.isMemberReadable_isReadableFallback_getNameNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableAndSpecialize(wrapper, name);
            }

            /**
             * Under the lock, each list is scanned while counting the entries passed. If nothing
             * matches and fewer than three entries exist, the guard is tried on a new entry, which
             * is prepended and activated on success. A matched or new entry is run immediately.
             * Otherwise the next case is tried, and the fallback is activated last.
             */
            private boolean isMemberReadableAndSpecialize(DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    int count12_ = 0;
                    PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableNativeMembersData s12_ = this.isMemberReadable_isReadableNativeMembers_cache;
                    if ((state & 0b1000) != 0 /* is-active isReadableNativeMembers(String, String, ConditionProfile, NativeMember) */) {
                        while (s12_ != null) {
                            if (PGuards.stringEquals(s12_.cachedName_, name, s12_.stringProfile_)) {
                                assert NativeMember.isValid(s12_.cachedName_);
                                break;
                            }
                            s12_ = s12_.next_;
                            count12_++;
                        }
                    }
                    if (s12_ == null) {
                        {
                            ConditionProfile stringProfile__ = ConditionProfile.createBinaryProfile();
                            // The candidate cached name is the incoming name itself, so admission
                            // depends on NativeMember.isValid. Example: with three native-member
                            // names cached, a fourth valid name gets no entry because count12_ is
                            // 3; s12_ stays null and the gp_object case is tried.
                            String cachedName__ = (String) name;
                            if (PGuards.stringEquals(cachedName__, name, stringProfile__) && NativeMember.isValid(cachedName__)) {
                                // Per-case limit of three entries. Together with the reference
                                // stored in next_, this bounds each list that the unrolled
                                // fast-path loop has to walk.
                                if (count12_ < (3)) {
                                    // The new entry points at the old head, so the most recently
                                    // added name is tested first on the fast path.
                                    s12_ = new IsMemberReadableIsReadableNativeMembersData(this.isMemberReadable_isReadableNativeMembers_cache);
                                    s12_.stringProfile_ = stringProfile__;
                                    s12_.cachedName_ = cachedName__;
                                    this.isMemberReadable_isReadableNativeMembers_cache = s12_;
                                    this.state_ = state = state | 0b1000 /* add-active isReadableNativeMembers(String, String, ConditionProfile, NativeMember) */;
                                }
                            }
                        }
                    }
                    if (s12_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return IsMemberReadable.isReadableNativeMembers(wrapper, name, s12_.stringProfile_, s12_.cachedName_);
                    }
                    int count13_ = 0;
                    PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableCachedGPData s13_ = this.isMemberReadable_isReadableCachedGP_cache;
                    if ((state & 0b10000) != 0 /* is-active isReadableCachedGP(String, String, ConditionProfile) */) {
                        while (s13_ != null) {
                            if (PGuards.stringEquals("gp_object", name, s13_.stringProfile_)) {
                                break;
                            }
                            s13_ = s13_.next_;
                            count13_++;
                        }
                    }
                    if (s13_ == null) {
                        {
                            // A fresh profile is made for each attempt; it is kept only if a new
                            // entry is created.
                            ConditionProfile stringProfile__ = ConditionProfile.createBinaryProfile();
                            if (PGuards.stringEquals("gp_object", name, stringProfile__)) {
                                if (count13_ < (3)) {
                                    s13_ = new IsMemberReadableIsReadableCachedGPData(this.isMemberReadable_isReadableCachedGP_cache);
                                    s13_.stringProfile_ = stringProfile__;
                                    this.isMemberReadable_isReadableCachedGP_cache = s13_;
                                    this.state_ = state = state | 0b10000 /* add-active isReadableCachedGP(String, String, ConditionProfile) */;
                                }
                            }
                        }
                    }
                    if (s13_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return IsMemberReadable.isReadableCachedGP(wrapper, name, s13_.stringProfile_);
                    }
                    int count14_ = 0;
                    PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadablePyTimeData s14_ = this.isMemberReadable_isReadablePyTime_cache;
                    // Stays null until a PyTime entry is scanned or a new one is tried. Both paths
                    // assign it before the specialization uses it.
                    PythonNativeWrapperLibrary lib = null;
                    if ((state & 0b100000) != 0 /* is-active isReadablePyTime(String, String, PythonNativeWrapperLibrary, PythonObjectLibrary, GetNameNode) */) {
                        while (s14_ != null) {
                            lib = this.receiverPythonNativeWrapperLibrary_;
                            if (IsMemberReadable.isPyTimeMemberReadable(wrapper, lib, s14_.plib_, s14_.getNameNode_)) {
                                break;
                            }
                            s14_ = s14_.next_;
                            count14_++;
                        }
                    }
                    if (s14_ == null) {
                        lib = this.receiverPythonNativeWrapperLibrary_;
                        {
                            // The object library and name node are created and inserted before the
                            // guard runs, because the guard needs them. If the guard fails or the
                            // limit is reached, they are not stored in any entry.
                            PythonObjectLibrary plib = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(4));
                            GetNameNode getNameNode = this.insert((GetNameNode) (GetNameNode.create()));
                            if (IsMemberReadable.isPyTimeMemberReadable(wrapper, lib, plib, getNameNode)) {
                                if (count14_ < (3)) {
                                    // The entry is a node and is itself inserted under this node.
                                    // Its two children are attached through insertAccessor so they
                                    // are adopted by the entry.
                                    s14_ = this.insert(new IsMemberReadableIsReadablePyTimeData(this.isMemberReadable_isReadablePyTime_cache));
                                    s14_.plib_ = s14_.insertAccessor((plib));
                                    s14_.getNameNode_ = s14_.insertAccessor((getNameNode));
                                    this.isMemberReadable_isReadablePyTime_cache = s14_;
                                    this.state_ = state = state | 0b100000 /* add-active isReadablePyTime(String, String, PythonNativeWrapperLibrary, PythonObjectLibrary, GetNameNode) */;
                                }
                            }
                        }
                    }
                    if (s14_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return IsMemberReadable.isReadablePyTime(wrapper, name, lib, s14_.plib_, s14_.getNameNode_);
                    }
                    // Final case: it creates its own object library and name node, sets bit
                    // 0b1000000 and answers. On later calls the fast path reaches it only after
                    // all three lists miss.
                    PythonNativeWrapperLibrary isMemberReadable_isReadableFallback_lib__ = null;
                    {
                        isMemberReadable_isReadableFallback_lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                        this.isMemberReadable_isReadableFallback_plib_ = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(4));
                        this.isMemberReadable_isReadableFallback_getNameNode_ = this.insert((GetNameNode) (GetNameNode.create()));
                        this.state_ = state = state | 0b1000000 /* add-active isReadableFallback(String, String, PythonNativeWrapperLibrary, PythonObjectLibrary, GetNameNode) */;
                        lock.unlock();
                        hasLock = false;
                        return IsMemberReadable.isReadableFallback(wrapper, name, isMemberReadable_isReadableFallback_lib__, this.isMemberReadable_isReadableFallback_plib_,
                                        this.isMemberReadable_isReadableFallback_getNameNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).getMembers(includeInternal);
            }

            /**
             * A single case keyed by name contents, with a limit of three names. Each entry also
             * stores whether NativeMember accepts the name, so the fast path never re-evaluates
             * that check.
             */
            @ExplodeLoop
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b10000000) != 0 /* is-active isModifiableCached(String, String, ConditionProfile, NativeMember, boolean) */) {
                    IsMemberModifiableIsModifiableCachedData s16_ = this.isMemberModifiable_isModifiableCached_cache;
                    while (s16_ != null) {
                        if (PGuards.stringEquals(s16_.cachedName_, name, s16_.stringProfile_)) {
                            return IsMemberModifiable.isModifiableCached(wrapper, name, s16_.stringProfile_, s16_.cachedName_, s16_.isValid_);
                        }
                        s16_ = s16_.next_;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableAndSpecialize(wrapper, name);
            }

            /**
             * If the name is new and three entries already exist, no case applies and
             * UnsupportedSpecializationException is thrown with the wrapper and name as values.
             * Example: after names a, b and c are cached, a call with d scans three entries
             * (count16_ becomes 3), creates nothing and throws.
             */
            private boolean isMemberModifiableAndSpecialize(DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    int count16_ = 0;
                    PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberModifiableIsModifiableCachedData s16_ = this.isMemberModifiable_isModifiableCached_cache;
                    if ((state & 0b10000000) != 0 /* is-active isModifiableCached(String, String, ConditionProfile, NativeMember, boolean) */) {
                        while (s16_ != null) {
                            if (PGuards.stringEquals(s16_.cachedName_, name, s16_.stringProfile_)) {
                                break;
                            }
                            s16_ = s16_.next_;
                            count16_++;
                        }
                    }
                    if (s16_ == null) {
                        {
                            ConditionProfile stringProfile__ = ConditionProfile.createBinaryProfile();
                            // As in the readability cache, the candidate cached name is the
                            // argument itself, so the comparison on the next line is made against
                            // the same string.
                            String cachedName__ = (String) name;
                            if (PGuards.stringEquals(cachedName__, name, stringProfile__)) {
                                if (count16_ < (3)) {
                                    s16_ = new PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberModifiableIsModifiableCachedData(this.isMemberModifiable_isModifiableCached_cache);
                                    s16_.stringProfile_ = stringProfile__;
                                    s16_.cachedName_ = cachedName__;
                                    // Validity is computed once here; the fast path reuses the
                                    // stored value for this name.
                                    s16_.isValid_ = NativeMember.isValid(name);
                                    this.isMemberModifiable_isModifiableCached_cache = s16_;
                                    this.state_ = state = state | 0b10000000 /* add-active isModifiableCached(String, String, ConditionProfile, NativeMember, boolean) */;
                                }
                            }
                        }
                    }
                    if (s16_ == null) {
                        // The two null slots stand for the receiver and name, which have no child
                        // nodes to report.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{wrapper, name});
                    }
                    lock.unlock();
                    hasLock = false;
                    return IsMemberModifiable.isModifiableCached(wrapper, name, s16_.stringProfile_, s16_.cachedName_, s16_.isValid_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).isMemberInsertable(member);
            }

            /**
             * Only one specialization exists. Once bit 0b100000000 is set, every write passes the
             * receiver's library and the shared write node to the wrapper.
             */
            public void writeMember(Object receiver, String name, Object newValue) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b100000000) != 0 /* is-active writeMemberNode_(String, Object, PythonNativeWrapperLibrary, WriteNativeMemberNode) */) {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                    wrapper.writeMember(name, newValue, writeMemberNode__lib__, this.writeMemberNode__writeNativeMemberNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(wrapper, name, newValue);
            }

            /**
             * Inserts the write node, publishes bit 0b100000000, releases the lock and then
             * performs the first write. Exceptions from the write propagate after the lock is
             * already released.
             */
            private void writeMemberNode_AndSpecialize(DynamicObjectNativeWrapper wrapper, String name, Object newValue) throws UnsupportedMessageException, UnknownIdentifierException,
                            UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = null;
                    {
                        writeMemberNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                        this.writeMemberNode__writeNativeMemberNode_ = super.insert(DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen.create());
                        this.state_ = state = state | 0b100000000 /* add-active writeMemberNode_(String, Object, PythonNativeWrapperLibrary, WriteNativeMemberNode) */;
                        lock.unlock();
                        hasLock = false;
                        wrapper.writeMember(name, newValue, writeMemberNode__lib__, this.writeMemberNode__writeNativeMemberNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).isMemberRemovable(member);
            }

            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).removeMember(member);
            }

            public boolean isExecutable(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).isExecutable();
            }

            /**
             * 
             * @see DynamicObjectNativeWrapper.PythonObjectNativeWrapper#execute(Object[],
             *      PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode, ToNewRefNode,
             *      TransformExceptionToNativeNode, GetNativeNullNode)
             */
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                // Arguments go unchanged to wrapper.execute together with the receiver library and
                // five helper nodes. The helpers are created together on the first call and reused
                // afterwards.
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if (((state & 0b1000000000)) != 0 /* is-active execute(Object[], PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode, ToNewRefNode, TransformExceptionToNativeNode, GetNativeNullNode) */) {
                    PythonNativeWrapperLibrary executeNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                    return wrapper.execute(args, executeNode__lib__, this.executeNode__executeNode_, this.executeNode__allToJavaNode_, this.executeNode__toNewRefNode_, this.executeNode__transformExceptionToNativeNode_, this.executeNode__getNativeNullNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(wrapper, args);
            }

            /**
             * All five children are inserted before the volatile state store. A thread that sees
             * bit 0b1000000000 on the fast path therefore never reads an unset helper.
             */
            private Object executeNode_AndSpecialize(DynamicObjectNativeWrapper wrapper, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    PythonNativeWrapperLibrary executeNode__lib__ = null;
                    {
                        executeNode__lib__ = (PythonNativeWrapperLibrary) this.receiverPythonNativeWrapperLibrary_;
                        this.executeNode__executeNode_ = super.insert(PExecuteNode.create());
                        this.executeNode__allToJavaNode_ = super.insert(CExtNodes.AllToJavaNode.create());
                        this.executeNode__toNewRefNode_ = super.insert(CExtNodesFactory.ToNewRefNodeGen.create());
                        this.executeNode__transformExceptionToNativeNode_ = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                        this.executeNode__getNativeNullNode_ = super.insert(CExtNodesFactory.GetNativeNullNodeGen.create());
                        this.state_ = state = state | 0b1000000000 /* add-active execute(Object[], PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode, ToNewRefNode, TransformExceptionToNativeNode, GetNativeNullNode) */;
                        lock.unlock();
                        hasLock = false;
                        return wrapper.execute(args, executeNode__lib__, this.executeNode__executeNode_, this.executeNode__allToJavaNode_, this.executeNode__toNewRefNode_, this.executeNode__transformExceptionToNativeNode_,
                                        this.executeNode__getNativeNullNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * 
             * @see DynamicObjectNativeWrapper.PythonObjectNativeWrapper#isPointer(IsPointerNode)
             */
            public boolean isPointer(Object receiver) {
                // After the first call, the pointer check always goes through the same
                // IsPointerNode child.
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b10000000000) != 0 /* is-active isPointer(IsPointerNode) */) {
                    return wrapper.isPointer(this.isPointerNode__pIsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(wrapper);
            }

            /**
             * Creates the IsPointerNode, publishes bit 0b10000000000 and runs the check with the
             * lock released.
             */
            private boolean isPointerNode_AndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    this.isPointerNode__pIsPointerNode_ = this.insert((IsPointerNode) (IsPointerNode.create()));
                    this.state_ = state = state | 0b10000000000 /* add-active isPointer(IsPointerNode) */;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isPointer(this.isPointerNode__pIsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * 
             * @see DynamicObjectNativeWrapper.PythonObjectNativeWrapper#asPointer(PAsPointerNode)
             */
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                // Same single-specialization shape as isPointer, using a PAsPointerNode child and
                // bit 0b100000000000.
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b100000000000) != 0 /* is-active asPointer(PAsPointerNode) */) {
                    return wrapper.asPointer(this.asPointerNode__pAsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(wrapper);
            }

            /**
             * Creates and inserts the conversion node before publishing its bit, so the fast path
             * never sees the bit without the child.
             */
            private long asPointerNode_AndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    this.asPointerNode__pAsPointerNode_ = super.insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    this.state_ = state = state | 0b100000000000 /* add-active asPointer(PAsPointerNode) */;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(this.asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * 
             * @see DynamicObjectNativeWrapper.PythonObjectNativeWrapper#toNative(ToNativeNode)
             */
            public void toNative(Object receiver) {
                // Conversion to native form goes through a ToNativeNode child that is created
                // once, on the first call, when bit 0b1000000000000 is set.
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b1000000000000) != 0 /* is-active toNative(ToNativeNode) */) {
                    wrapper.toNative(this.toNativeNode__toNativeNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(wrapper);
            }

            /**
             * Inserts the ToNativeNode, records its bit and performs the first conversion outside
             * the lock.
             */
            private void toNativeNode_AndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    this.toNativeNode__toNativeNode_ = super.insert(DynamicObjectNativeWrapperFactory.ToNativeNodeGen.create());
                    this.state_ = state = state | 0b1000000000000 /* add-active toNative(ToNativeNode) */;
                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(this.toNativeNode__toNativeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Plain holder rather than a node, because its only contents are a profile and a name,
             * neither of which needs adoption. The next_ link is fixed at construction.
             */
            @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
            private static final class IsMemberReadableIsReadableNativeMembersData {

                @CompilationFinal PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableNativeMembersData next_;
                @CompilationFinal ConditionProfile stringProfile_;
                @CompilationFinal String cachedName_;

                IsMemberReadableIsReadableNativeMembersData(PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableNativeMembersData next__) {
                    this.next_ = next__;
                }
            }

            /**
             * Needs no name field, since its guard compares against the fixed gp_object literal.
             * Each entry carries only its own profile and the link.
             */
            @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
            private static final class IsMemberReadableIsReadableCachedGPData {

                @CompilationFinal PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableCachedGPData next_;
                @CompilationFinal ConditionProfile stringProfile_;

                IsMemberReadableIsReadableCachedGPData(PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadableCachedGPData next__) {
                    this.next_ = next__;
                }
            }

            /**
             * A node, so that the object library and name node it owns are adopted through the
             * tree.
             */
            @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
            private static final class IsMemberReadableIsReadablePyTimeData extends Node {

                @Child PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadablePyTimeData next_;
                @Child PythonObjectLibrary plib_;
                @Child GetNameNode getNameNode_;

                IsMemberReadableIsReadablePyTimeData(PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberReadableIsReadablePyTimeData next__) {
                    this.next_ = next__;
                }

                @Override
                public NodeCost getCost() {
                    // Returns NONE so the entry itself does not add to cost reporting.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing specializer can attach this
                    // entry's children.
                    return super.insert(node);
                }
            }

            /**
             * Besides the name and profile, stores the validity result that isModifiableCached
             * receives on every fast-path hit for this name.
             */
            @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
            private static final class IsMemberModifiableIsModifiableCachedData {

                @CompilationFinal PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberModifiableIsModifiableCachedData next_;
                @CompilationFinal ConditionProfile stringProfile_;
                @CompilationFinal String cachedName_;
                @CompilationFinal boolean isValid_;

                IsMemberModifiableIsModifiableCachedData(PythonObjectNativeWrapperGen.InteropLibraryExports.Cached.IsMemberModifiableIsModifiableCachedData next__) {
                    this.next_ = next__;
                }
            }
        }

        /**
         * Stateless interop implementation for one receiver class. Each message re-tests the
         * guards in the Cached order and passes uncached helper nodes. TruffleBoundary keeps these
         * calls out of compiled code, and isAdoptable returning false keeps the instance out of
         * node trees.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver) {
                // A receiver that is not a PythonObjectNativeWrapper fails this cast. Only its
                // runtime class is kept.
                this.receiverClass_ = (Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper>) ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) receiver).getClass();
            }

            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only class identity is checked here; unlike the Cached node, no inner
                // native-wrapper library is consulted.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports MEGAMORPHIC because no specialization state is kept and every call
                // handles any supported input.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Uses the same case order as the cached read, but chooses by the name predicates
             * instead of by reference identity. The name itself is passed as the cached value.
             */
            @TruffleBoundary
            public Object readMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                if (ReadNode.isObBase(name)) {
                    return ReadNode.doObBaseCached(wrapper, name, name);
                } else if (ReadNode.isObRefcnt(name)) {
                    return ReadNode.doObRefcnt(wrapper, name, name);
                } else {
                    return ReadNode.execute(wrapper, name, ReadNativeMemberDispatchNodeGen.getUncached(), CExtNodesFactory.AsPythonObjectNodeGen.getUncached());
                }
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#isNull(PythonNativeWrapperLibrary)}.
             * 
             * @see DynamicObjectNativeWrapper#isNull(PythonNativeWrapperLibrary)
             */
            @TruffleBoundary
            public boolean isNull(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                return wrapper.isNull(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper));
            }

            /**
             * Uncached version of
             * {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#hasMembers()}.
             * 
             * @see DynamicObjectNativeWrapper#hasMembers()
             */
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).hasMembers();
            }

            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) receiver;
                {
                    String cachedName__ = (String) name;
                    // The candidate cached name is the argument itself, so as on the cached side
                    // the decision rests on NativeMember.isValid.
                    if (PGuards.stringEquals(cachedName__, name, ConditionProfile.getUncached()) && NativeMember.isValid(cachedName__)) {
                        return IsMemberReadable.isReadableNativeMembers(wrapper, name, ConditionProfile.getUncached(), cachedName__);
                    }
                }
                if (PGuards.stringEquals("gp_object", name, ConditionProfile.getUncached())) {
                    return IsMemberReadable.isReadableCachedGP(wrapper, name, ConditionProfile.getUncached());
                }
                {
                    {
                        // The PyTime guard and its specialization get the receiver's uncached
                        // native-wrapper library, the uncached object library and the uncached
                        // name node.
                        PythonNativeWrapperLibrary lib = PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper);
                        PythonObjectLibrary plib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        GetNameNode getNameNode = GetNameNode.getUncached();
                        if (IsMemberReadable.isPyTimeMemberReadable(wrapper, lib, plib, getNameNode)) {
                            return IsMemberReadable.isReadablePyTime(wrapper, name, lib, plib, getNameNode);
                        }
                    }
                }
                {
                    {
                        // Reached only when no earlier case returned. It looks up fresh uncached
                        // helpers for the fallback.
                        PythonNativeWrapperLibrary lib = PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper);
                        PythonObjectLibrary plib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        GetNameNode getNameNode = GetNameNode.getUncached();
                        return IsMemberReadable.isReadableFallback(wrapper, name, lib, plib, getNameNode);
                    }
                }
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#getMembers(boolean)}.
             * 
             * @see DynamicObjectNativeWrapper#getMembers(boolean)
             */
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).getMembers(includeInternal);
            }

            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) receiver;
                {
                    String cachedName__ = (String) name;
                    if (PGuards.stringEquals(cachedName__, name, ConditionProfile.getUncached())) {
                        return IsMemberModifiable.isModifiableCached(wrapper, name, ConditionProfile.getUncached(), cachedName__, NativeMember.isValid(cachedName__));
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{wrapper, name});
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#isMemberInsertable(String)}.
             * 
             * @see DynamicObjectNativeWrapper#isMemberInsertable(String)
             */
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isMemberInsertable(member);
            }

            @TruffleBoundary
            public void writeMember(Object receiver, String name, Object newValue) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                wrapper.writeMember(name, newValue, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper), WriteNativeMemberNodeGen.getUncached());
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#isMemberRemovable(String)}.
             * 
             * @see DynamicObjectNativeWrapper#isMemberRemovable(String)
             */
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isMemberRemovable(member);
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#removeMember(String)}.
             * 
             * @see DynamicObjectNativeWrapper#removeMember(String)
             */
            @TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((DynamicObjectNativeWrapper) receiver).removeMember(member);
            }

            /**
             * Uncached version of
             * {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#isExecutable()}.
             * 
             * @see DynamicObjectNativeWrapper#isExecutable()
             */
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isExecutable();
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#execute(Object[], PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode, ToNewRefNode, TransformExceptionToNativeNode, GetNativeNullNode)}.
             * 
             * @see DynamicObjectNativeWrapper#execute(Object[], PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode, ToNewRefNode, TransformExceptionToNativeNode, GetNativeNullNode)
             */
            @TruffleBoundary
            public Object execute(Object receiver, Object... args) throws UnsupportedMessageException {
                // Uses uncached versions of all six helpers, looked up afresh on each call.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                return wrapper.execute(args, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper), PExecuteNode.getUncached(), CExtNodesFactory.AllToJavaNodeGen.getUncached(),
                                CExtNodesFactory.ToNewRefNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), CExtNodesFactory.GetNativeNullNodeGen.getUncached());
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#isPointer(IsPointerNode)}.
             * 
             * @see DynamicObjectNativeWrapper#isPointer(IsPointerNode)
             */
            @TruffleBoundary
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                // The uncached IsPointerNode is passed straight to the wrapper; no state is
                // created or kept.
                return wrapper.isPointer(IsPointerNode.getUncached());
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#asPointer(PAsPointerNode)}.
             * 
             * @see DynamicObjectNativeWrapper#asPointer(PAsPointerNode)
             */
            @TruffleBoundary
            public long asPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                // Conversion to a raw address goes through the uncached PAsPointerNode.
                return wrapper.asPointer(PAsPointerNodeGen.getUncached());
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper.PythonObjectNativeWrapper#toNative(ToNativeNode)}.
             * 
             * @see DynamicObjectNativeWrapper#toNative(ToNativeNode)
             */
            @TruffleBoundary
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                // Passes the uncached ToNativeNode to the wrapper on every call.
                wrapper.toNative(ToNativeNodeGen.getUncached());
            }
        }
    }

    /**
     * Native-type export. The only stateful message is getNativeType, which needs a dynamic-type
     * node.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            /**
             * Only bit 0b1 is used; it means the dynamic-type child exists.
             */
            @CompilationFinal private volatile int state_;
            private final Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper> receiverClass_;
            // getNativeType(PGetDynamicTypeNode)
            @Child private PGetDynamicTypeNode getDynamicTypeNode_;

            Cached(Object originalReceiver) {
                PythonObjectNativeWrapper receiver = (PythonObjectNativeWrapper) originalReceiver;
                this.receiverClass_ = receiver.getClass();
            }

            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * 
             * @see DynamicObjectNativeWrapper#hasNativeType()
             */
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Cached instances must sit under a root node before they run; this is asserted
                // rather than checked at run time.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasNativeType();
            }

            /**
             * 
             * @see DynamicObjectNativeWrapper#getNativeType(PGetDynamicTypeNode)
             */
            public Object getNativeType(Object receiver) {
                // Once any state bit is set, the type query runs with the stored
                // PGetDynamicTypeNode.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if (state != 0 /* is-active getNativeType(PGetDynamicTypeNode) */) {
                    return wrapper.getNativeType(this.getDynamicTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper);
            }

            /**
             * Inserts the type node, publishes bit 0b1, unlocks and answers.
             */
            private Object executeAndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    this.getDynamicTypeNode_ = super.insert(PGetDynamicTypeNodeGen.create());
                    this.state_ = state = state | 0b1 /* add-active getNativeType(PGetDynamicTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.getNativeType(this.getDynamicTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With a single possible specialization, the cost is either UNINITIALIZED or
             * MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0 /* is-not-active getNativeType(PGetDynamicTypeNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        /**
         * Stateless counterpart that uses the uncached PGetDynamicTypeNode for getNativeType.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper>) ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) receiver).getClass();
            }

            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper#hasNativeType()}.
             * 
             * @see DynamicObjectNativeWrapper#hasNativeType()
             */
            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).hasNativeType();
            }

            /**
             * Uncached version of {@link DynamicObjectNativeWrapper#getNativeType(PGetDynamicTypeNode)}.
             * 
             * @see DynamicObjectNativeWrapper#getNativeType(PGetDynamicTypeNode)
             */
            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiver;
                return wrapper.getNativeType(PGetDynamicTypeNodeGen.getUncached());
            }
        }
    }

    /**
     * Native-wrapper export for delegate access, native pointer lookup and the isNative test. Each
     * message has a per-wrapper identity cache guarded by assumptions and a generic case. Once a
     * cache gives up, its exclude bit keeps the generic case in place for good.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PythonObjectNativeWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Bits: 0b1 cached delegate, 0b10 generic delegate, 0b100 cached pointer, 0b1000
             * generic pointer, 0b10000 cached isNative, 0b100000 generic isNative.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Once set, an exclude bit stops its cached case from ever being tried again. 0b1
             * covers the delegate, 0b10 the pointer and 0b100 isNative.
             */
            @CompilationFinal private volatile int exclude_;
            private final Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper> receiverClass_;
            // getDelegate()
            @CompilationFinal private PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            // getNativePointer()
            @CompilationFinal private PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            // isNative()
            @CompilationFinal private PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Profile for the generic isNative case. It is created before that case's state bit is
             * published.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PythonObjectNativeWrapper receiver = (PythonObjectNativeWrapper) originalReceiver;
                this.receiverClass_ = receiver.getClass();
            }

            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * For each entry the assumption is checked first. An invalid one triggers
             * deoptimization, removal of that entry and respecialization. A valid entry matches
             * only when its weakly held wrapper is this very wrapper and its weakly held delegate
             * is still reachable; otherwise the next entry is tried.
             */
            @ExplodeLoop
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b11) != 0 /* is-active getDelegate(Object) */) {
                    if ((state & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, TruffleWeakReference<Object>) */) {
                        GetDelegateGetCachedDelData s0_ = this.getDelegate_getCachedDel_cache;
                        while (s0_ != null) {
                            if (!Assumption.isValidAssumption(s0_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s0_);
                                return getDelegateAndSpecialize(wrapper);
                            }
                            // References are weak so the cache does not keep wrappers or delegates
                            // alive. A cleared reference returns null and its entry simply stops
                            // matching.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object delegate__ = s0_.weakDelegateGen__.get();
                                    if (delegate__ != null) {
                                        if (delegate__ != null) {
                                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper__, delegate__);
                                        }
                                    }
                                }
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    // Used once the cache has been excluded. It reads the delegate from the
                    // wrapper on every call.
                    if ((state & 0b10) != 0 /* is-active getGenericDel(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * Unless excluded, the lock holder scans for an entry with this wrapper, a live
             * delegate and a valid or absent assumption. Otherwise it tries a new entry, which
             * needs a non-null getDelegatePrivate result, a valid single-context assumption and
             * fewer than three entries. If that fails too, the cache is excluded and the generic
             * case takes over. Example: with three entries for other wrappers, count0_ reaches 3
             * and a fourth wrapper moves the node to the generic case.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                int exclude = this.exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b1) == 0) {
                        int count0_ = 0;
                        PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s0_ = this.getDelegate_getCachedDel_cache;
                        if ((state & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, TruffleWeakReference<Object>) */) {
                            while (s0_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapperGen__.get();
                                // Entries for other wrappers are skipped but still counted, so the
                                // limit counts all entries, not only those for this wrapper.
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    delegate__ = s0_.weakDelegateGen__.get();
                                } else {
                                    s0_ = s0_.next_;
                                    count0_++;
                                    continue;
                                }
                                if (delegate__ != null && delegate__ != null && (s0_.assumption0_ == null || Assumption.isValidAssumption(s0_.assumption0_))) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen = new TruffleWeakReference<>(wrapper);
                            // The wrapper is still held strongly by the parameter, so reading the
                            // new reference back returns it and the identity test passes.
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                TruffleWeakReference<Object> weakDelegateGen = new TruffleWeakReference<>(wrapper.getDelegatePrivate());
                                delegate__ = weakDelegateGen.get();
                                if (delegate__ != null && delegate__ != null) {
                                    // An entry is created only while this assumption is valid. The
                                    // fast path drops the entry once the assumption is
                                    // invalidated.
                                    Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                    if (Assumption.isValidAssumption(assumption0) && count0_ < (3)) {
                                        s0_ = new PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData(
                                                        this.getDelegate_getCachedDel_cache);
                                        s0_.weakDelegateGen__ = weakDelegateGen;
                                        s0_.weakCachedWrapperGen__ = weakCachedWrapperGen;
                                        s0_.assumption0_ = assumption0;
                                        this.getDelegate_getCachedDel_cache = s0_;
                                        this.state_ = state = state | 0b1 /* add-active getCachedDel(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, TruffleWeakReference<Object>) */;
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper__, delegate__);
                        }
                    }
                    // The exclude bit is set and the list cleared, which releases its weak
                    // references. The cached bit is swapped for the generic one in a single state_
                    // write.
                    this.exclude_ = exclude = exclude | 0b1 /* add-excluded getCachedDel(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, TruffleWeakReference<Object>) */;
                    this.getDelegate_getCachedDel_cache = null;
                    state = state & ~0b1 /* remove-active getCachedDel(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, TruffleWeakReference<Object>) */;
                    this.state_ = state = state | 0b10 /* add-active getGenericDel(PythonNativeWrapper) */;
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
             * Considers only the delegate bits 0b11. A single active case counts as MONOMORPHIC
             * when the delegate list has at most one entry, and as POLYMORPHIC with two or more
             * entries or with both bits set.
             */
            public NodeCost getCost() {
                int state = this.state_;
                if ((state & 0b11) == 0 /* is-not-active getDelegate(Object) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11 & ((state & 0b11) - 1))) == 0 /* is-single-active getDelegate(Object) */) {
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s0_ = this.getDelegate_getCachedDel_cache;
                    if ((s0_ == null || s0_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry of the delegate cache. Both references are weak, and the next_ link is fixed
             * at construction.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next__) {
                    this.next_ = next__;
                }
            }

            /**
             * Unlinks the given entry by reference under the node lock. If the list becomes empty,
             * bit 0b1 is cleared so the fast path skips the scan entirely.
             */
            void removeGetCachedDel_(Object s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData prev = null;
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData cur = this.getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == s) {
                            if (prev == null) {
                                this.getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getDelegate_getCachedDel_cache == null) {
                        this.state_ = this.state_ & ~0b1 /* remove-active getCachedDel(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, TruffleWeakReference<Object>) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same pattern as getDelegate, but each entry carries two assumptions: the
             * single-context assumption and the wrapper's handle-valid assumption. Failure of
             * either drops that entry.
             */
            @ExplodeLoop
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b1100) != 0 /* is-active getNativePointer(Object) */) {
                    if ((state & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */) {
                        GetNativePointerGetCachedPtrData s2_ = this.getNativePointer_getCachedPtr_cache;
                        while (s2_ != null) {
                            // Either assumption going invalid removes just this entry and
                            // respecializes; the other entries stay in place.
                            if (!Assumption.isValidAssumption(s2_.assumption0_) || !Assumption.isValidAssumption(s2_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s2_);
                                return getNativePointerAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s2_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object nativePointer__ = s2_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            // cachedAssumption_ is the same handle-valid
                                            // assumption object that is stored in assumption1_.
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper__, s2_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            s2_ = s2_.next_;
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active getGenericPtr(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * A new entry needs a non-null pointer from getNativePointerPrivate, a valid
             * single-context assumption, a valid handle assumption from the wrapper and fewer than
             * three entries. Without a usable entry, bit 0b10 is added to exclude_ and
             * getGenericPtr is used from then on.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                int exclude = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0) {
                        int count2_ = 0;
                        PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s2_ = this.getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */) {
                            while (s2_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s2_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    nativePointer__ = s2_.weakNativePointerGen__.get();
                                } else {
                                    s2_ = s2_.next_;
                                    count2_++;
                                    continue;
                                }
                                if (nativePointer__ != null && nativePointer__ != null && (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_)) && (s2_.assumption1_ == null ||
                                                Assumption.isValidAssumption(s2_.assumption1_))) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen = new TruffleWeakReference<>(wrapper);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                TruffleWeakReference<Object> weakNativePointerGen = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Taken from this particular wrapper, so each entry is
                                        // invalidated independently when its own handle stops
                                        // being valid.
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1) && count2_ < (3)) {
                                            s2_ = new PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData(
                                                            this.getNativePointer_getCachedPtr_cache);
                                            s2_.weakNativePointerGen__ = weakNativePointerGen;
                                            s2_.weakCachedWrapperGen__ = weakCachedWrapperGen;
                                            s2_.cachedAssumption_ = cachedAssumption;
                                            s2_.assumption0_ = assumption0;
                                            s2_.assumption1_ = assumption1;
                                            this.getNativePointer_getCachedPtr_cache = s2_;
                                            this.state_ = state = state | 0b100 /* add-active getCachedPtr(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                                        }
                                    }
                                }
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper__, s2_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Permanent switch to the generic pointer case. The list is dropped and bit
                    // 0b100 is replaced by 0b1000.
                    this.exclude_ = exclude = exclude | 0b10 /* add-excluded getCachedPtr(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state = state & ~0b100 /* remove-active getCachedPtr(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                    this.state_ = state = state | 0b1000 /* add-active getGenericPtr(PythonNativeWrapper) */;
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
             * Entry of the pointer cache. It holds weak references to the wrapper and pointer plus
             * the two guarding assumptions.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next__) {
                    this.next_ = next__;
                }
            }

            /**
             * Unlinks a pointer-cache entry by reference and clears bit 0b100 once the list is
             * empty.
             */
            void removeGetCachedPtr_(Object s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData prev = null;
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData cur = this.getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == s) {
                            if (prev == null) {
                                this.getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getNativePointer_getCachedPtr_cache == null) {
                        this.state_ = this.state_ & ~0b100 /* remove-active getCachedPtr(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same two-assumption identity cache as getNativePointer, but it returns
             * isCachedNative's answer. The generic case uses a stored ConditionProfile.
             */
            @ExplodeLoop
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectNativeWrapper.PythonObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper.PythonObjectNativeWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = this.state_;
                if ((state & 0b110000) != 0 /* is-active isNative(Object) */) {
                    if ((state & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */) {
                        IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b100000) != 0 /* is-active isNative(PythonNativeWrapper, ConditionProfile) */) {
                        return PythonNativeWrapper.IsNative.isNative(wrapper, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Same admission rules as the pointer cache. On giving up, it creates the generic
             * case's profile, sets exclude bit 0b100 and swaps bit 0b10000 for 0b100000.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                int exclude = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0) {
                        int count1_ = 0;
                        PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                } else {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                }
                                if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null ||
                                                Assumption.isValidAssumption(s1_.assumption1_))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen = new TruffleWeakReference<>(wrapper);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                TruffleWeakReference<Object> weakNativePointerGen = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                            s1_ = new PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData(
                                                            this.isNative_isCachedNative_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen;
                                            s1_.cachedAssumption_ = cachedAssumption;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            this.isNative_isCachedNative_cache = s1_;
                                            this.state_ = state = state | 0b10000 /* add-active isCachedNative(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    {
                        // The profile is assigned before the volatile state write, so a fast-path
                        // reader that sees bit 0b100000 finds it set.
                        isNative_isNative_hasNativePointerProfile_ = (ConditionProfile.create());
                    }
                    this.exclude_ = exclude = exclude | 0b100 /* add-excluded isCachedNative(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                    this.isNative_isCachedNative_cache = null;
                    state = state & ~0b10000 /* remove-active isCachedNative(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                    this.state_ = state = state | 0b100000 /* add-active isNative(PythonNativeWrapper, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(wrapper, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative cache entry under the lock and clears bit 0b10000 when none
             * remain.
             */
            void removeIsCachedNative_(Object s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData prev = null;
                    PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData cur = this.isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == s) {
                            if (prev == null) {
                                this.isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.isNative_isCachedNative_cache == null) {
                        this.state_ = this.state_ & ~0b10000 /* remove-active isCachedNative(PythonNativeWrapper, TruffleWeakReference<PythonNativeWrapper>, Assumption, TruffleWeakReference<Object>) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Entry of the isNative cache, laid out like the pointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(PythonObjectNativeWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next__) {
                    this.next_ = next__;
                }
            }
        }

        /**
         * Stateless counterpart that always takes the generic delegate, pointer and isNative
         * cases, the last one with the uncached profile.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PythonObjectNativeWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends DynamicObjectNativeWrapper.PythonObjectNativeWrapper>) ((DynamicObjectNativeWrapper.PythonObjectNativeWrapper) receiver).getClass();
            }

            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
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
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiver;
                // No identity cache exists here, so the delegate is read from the wrapper on each
                // call.
                return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
            }

            @TruffleBoundary
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiver;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
            }

            @TruffleBoundary
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiver;
                // The uncached ConditionProfile records nothing, so each call takes the plain
                // branch.
                return PythonNativeWrapper.IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }
        }
    }
}
