/*
 * Lets PrimitiveNativeWrapper objects answer three Truffle libraries: InteropLibrary for member
 * access, execution and pointer conversion, NativeTypeLibrary for the native type, and
 * PythonNativeWrapperLibrary for delegate, native pointer and native-state queries. Each library
 * has a Cached variant and an Uncached variant. The Cached variant is a node that specializes on
 * first use: it installs child nodes and sets bits in a volatile state_ word while holding the
 * node lock. The Uncached variant calls the same wrapper methods with uncached helper nodes behind
 * TruffleBoundary. Cached fast paths read state_ once and take the first active branch whose guard
 * holds; otherwise they deoptimize and call the matching ...AndSpecialize method. The static
 * initializer registers all three exports for the wrapper class.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AllToJavaNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsPythonObjectNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.AllToJavaNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.AsPythonObjectNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.GetNativeNullNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.ToNewRefNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PAsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PrimitiveNativeWrapper.IsMemberReadable;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PrimitiveNativeWrapper.ReadMember;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ReadNativeMemberDispatchNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.WriteNativeMemberNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.PAsPointerNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.ToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.GetClassNode;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Holder type that is never instantiated. Apart from its nested export classes, its only runtime
 * effect is the registration done in its static initializer.
 */
@GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
@SuppressWarnings("javadoc")
final class PrimitiveNativeWrapperGen {

    /**
     * Resolved once and used only inside accepts assertions, to check that a receiver of this
     * class does not also report a dynamic-dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the receiver's PythonNativeWrapperLibrary. The Interop Cached constructor builds
     * a cached instance from it, and the uncached paths fetch an uncached instance per wrapper on
     * every call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs when this class is initialized and binds the three export objects to the
        // PrimitiveNativeWrapper receiver class. Library lookups for that class then obtain their
        // Cached and Uncached implementations through these objects.
        LibraryExport.register(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Private so that no instance of the holder can be created; all behaviour lives in the nested
     * static classes.
     */
    private PrimitiveNativeWrapperGen() {
    }

    /**
     * InteropLibrary export. It only hands out Cached or Uncached implementations for a
     * PrimitiveNativeWrapper receiver, and the receiver class itself holds no library code.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Ties this export to InteropLibrary and to the PrimitiveNativeWrapper receiver class.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class, false);
        }

        /**
         * Returns a new Uncached instance on each call. That instance has no fields, so the
         * receiver is only checked by the assertion.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * The receiver is passed to the Cached constructor because that constructor derives a
         * receiver-specific PythonNativeWrapperLibrary child from it.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            return new Cached(receiver);
        }

        /**
         * Node-based InteropLibrary that grows specializations on demand. The state_ bits are as
         * follows. For readMember: 0b1, 0b10 and 0b100 are the three cached names, and 0b1000 is
         * the generic read. For isMemberReadable: 0b10000, 0b100000 and 0b1000000. Then one bit
         * each, in order, for writeMember, execute, isPointer, asPointer and toNative. A
         * specialization's fields hold meaningful values only once its bit is set.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Shared by isNull, writeMember and execute, and also consulted by accepts. It is
             * inserted as a child in the constructor, so it exists before any message runs.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Volatile, so a thread that sees a newly set bit also sees the fields and child nodes
             * that the ...AndSpecialize methods stored before writing that bit.
             */
            @CompilationFinal private volatile int state_;
            /**
             * The String instance that ReadMember.isObBase accepted when bit 0b1 was set. The fast
             * path compares the incoming member to it by reference, so an equal text held in a
             * different String instance does not take that branch.
             */
            @CompilationFinal private String readMember_obBaseCached_cachedObBase_;
            /**
             * Same role, with bit 0b10, for the name accepted by ReadMember.isObRefcnt. Once set,
             * it is never replaced.
             */
            @CompilationFinal private String readMember_obRefcnt_cachedObRefcnt_;
            /**
             * Same role, with bit 0b100, for the name accepted by ReadMember.isObType. The two
             * nodes below are inserted together with it and are passed to ReadMember.doObType.
             */
            @CompilationFinal private String readMember_obType_cachedObType_;
            @Child private CExtNodes.ToSulongNode readMember_obType_toSulongNode_;
            @Child private GetClassNode readMember_obType_getClassNode_;
            /**
             * Profile passed to ReadMember.execute. It is created when bit 0b1000 is first set,
             * together with the two child nodes below it.
             */
            @CompilationFinal private BranchProfile readMember_execute_isNotObRefcntProfile_;
            @Child private ReadNativeMemberDispatchNode readMember_execute_readNativeMemberNode_;
            @Child private AsPythonObjectNode readMember_execute_getDelegate_;
            /**
             * Head of a linked list of member names already accepted by NativeMember.isValid. The
             * list holds at most three entries, with the newest first.
             */
            @CompilationFinal private IsMemberReadableIsReadableNativeMembersData isMemberReadable_isReadableNativeMembers_cache;
            /**
             * Head of the list for the literal "gp_object" case. Its entries carry only a profile,
             * because the compared name is fixed.
             */
            @CompilationFinal private IsMemberReadableIsReadableCachedGPData isMemberReadable_isReadableCachedGP_cache;
            /**
             * Installed by writeMemberNode_AndSpecialize just before bit 0b10000000 is set, and
             * reused by every later writeMember.
             */
            @Child private WriteNativeMemberNode writeMemberNode__writeNativeMemberNode_;
            /**
             * First of the five helper nodes for execute. All five are inserted together before
             * bit 0b100000000 is published.
             */
            @Child private PExecuteNode executeNode__executeNode_;
            @Child private AllToJavaNode executeNode__allToJavaNode_;
            @Child private CExtNodes.ToNewRefNode executeNode__toNewRefNode_;
            @Child private CExtNodes.TransformExceptionToNativeNode executeNode__transformExceptionToNativeNode_;
            @Child private GetNativeNullNode executeNode__getNativeNullNode_;
            /**
             * Installed on the first isPointer call, before bit 0b1000000000 is set.
             */
            @Child private IsPointerNode isPointerNode__pIsPointerNode_;
            /**
             * Installed on the first asPointer call, before bit 0b10000000000 is set.
             */
            @Child private PAsPointerNode asPointerNode__pAsPointerNode_;
            /**
             * Installed on the first toNative call, before bit 0b100000000000 is set.
             */
            @Child private ToNativeNode toNativeNode__toNativeNode_;

            /**
             * The receiver is used only to build the matching PythonNativeWrapperLibrary. The cast
             * would throw ClassCastException for any other type, a case that createCached's
             * assertion already excludes.
             */
            Cached(Object originalReceiver) {
                PrimitiveNativeWrapper receiver = (PrimitiveNativeWrapper) originalReceiver;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
            }

            /**
             * Acceptance needs both the class check and the nested library's own accepts. If the
             * nested library rejects a receiver, the caller has to obtain a different library
             * instance.
             */
            @Override
            public boolean accepts(Object receiver) {
                // Checked only when assertions are enabled: a PrimitiveNativeWrapper reporting a
                // dynamic-dispatch target would contradict this static export.
                assert !(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper)) {
                    return false;
                }
                // Forwarding accepts to the child library keeps this node bound to receivers that
                // the library used by isNull, writeMember and execute can serve.
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * Fast path for member reads. The branches run in a fixed order: first the three
             * reference-matched names, then the generic ReadMember.execute. Once the generic case
             * is active it catches every member that missed the earlier branches, so no further
             * specialization happens for this message.
             */
            @Override
            public Object readMember(Object receiverObj, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                // Skips every branch test when none of the four readMember bits is set, which is
                // the case on the very first call.
                if ((state & 0b1111) != 0) {
                    // Both the bit and the exact String reference must match. The assertion
                    // rechecks that the cached name still satisfies the guard it was cached under.
                    if ((state & 0b1) != 0 /* is-active doObBaseCached(PrimitiveNativeWrapper, String, String) */ && member == readMember_obBaseCached_cachedObBase_) {
                        assert ReadMember.isObBase(readMember_obBaseCached_cachedObBase_);
                        return ReadMember.doObBaseCached(wrapper, member, readMember_obBaseCached_cachedObBase_);
                    }
                    if ((state & 0b10) != 0 /* is-active doObRefcnt(PrimitiveNativeWrapper, String, String) */ && member == readMember_obRefcnt_cachedObRefcnt_) {
                        assert ReadMember.isObRefcnt(readMember_obRefcnt_cachedObRefcnt_);
                        return ReadMember.doObRefcnt(wrapper, member, readMember_obRefcnt_cachedObRefcnt_);
                    }
                    if ((state & 0b100) != 0 /* is-active doObType(PrimitiveNativeWrapper, String, String, ToSulongNode, GetClassNode) */ && member == readMember_obType_cachedObType_) {
                        assert ReadMember.isObType(readMember_obType_cachedObType_);
                        return ReadMember.doObType(wrapper, member, readMember_obType_cachedObType_, readMember_obType_toSulongNode_, readMember_obType_getClassNode_);
                    }
                    // No guard on the member here: when active, this branch handles any name that
                    // did not match a cached one above.
                    if ((state & 0b1000) != 0 /* is-active execute(PrimitiveNativeWrapper, String, BranchProfile, ReadNativeMemberDispatchNode, AsPythonObjectNode) */) {
                        return ReadMember.execute(wrapper, member, readMember_execute_isNotObRefcntProfile_, readMember_execute_readNativeMemberNode_, readMember_execute_getDelegate_);
                    }
                }
                // Invalidates any compiled code for this node so that the new state_ is picked up
                // on recompilation. Everything after this point runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberAndSpecialize(wrapper, member);
            }

            /**
             * Runs under the node lock so that concurrent specializations cannot install
             * conflicting caches. Each name block either finds its already cached String by
             * reference, or claims its still-empty slot when the member passes the ReadMember
             * guard. Otherwise control falls to the next block and finally to the generic case.
             * Example: the first read of an isObRefcnt name sets 0b10 and caches that instance. A
             * later read of a different instance with the same text finds the slot taken and ends
             * in ReadMember.execute, setting 0b1000.
             */
            private Object readMemberAndSpecialize(PrimitiveNativeWrapper wrapper, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                // Lets the finally block release the lock only if no early path has already
                // released it, for example when insert throws before an unlock.
                boolean hasLock = true;
                lock.lock();
                // Re-read after locking, because another thread may have specialized between the
                // fast-path read and acquiring the lock.
                int state = state_;
                try {
                    {
                        // True when this member already owns the ob-base slot, or has just been
                        // given it, so that the cached case handles the read.
                        boolean ObBaseCached_duplicateFound_ = false;
                        if ((state & 0b1) != 0) {
                            if (member == readMember_obBaseCached_cachedObBase_) {
                                assert ReadMember.isObBase(readMember_obBaseCached_cachedObBase_);
                                ObBaseCached_duplicateFound_ = true;
                            }
                        }
                        if (!ObBaseCached_duplicateFound_) {
                            // The cast does nothing on a String; the candidate cached value is the
                            // member itself.
                            String readMember_obBaseCached_cachedObBase__ = (String) member;
                            // The free-slot test keeps a single cached String per name case. Once
                            // claimed, a slot is never replaced, and a second instance moves on to
                            // later cases.
                            if (ReadMember.isObBase(readMember_obBaseCached_cachedObBase__) && (state & 0b1) == 0) {
                                // Stored before the volatile write of state_, so a racing fast
                                // path that sees bit 0b1 also sees this String.
                                this.readMember_obBaseCached_cachedObBase_ = readMember_obBaseCached_cachedObBase__;
                                state_ = state = state | 0b1;
                                ObBaseCached_duplicateFound_ = true;
                            }
                        }
                        // The lock is released before the read, so the read runs without holding
                        // it and other threads can specialize meanwhile.
                        if (ObBaseCached_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return ReadMember.doObBaseCached(wrapper, member, readMember_obBaseCached_cachedObBase_);
                        }
                    }
                    {
                        // Same pattern as the block above, for the isObRefcnt name and bit 0b10.
                        boolean ObRefcnt_duplicateFound_ = false;
                        if ((state & 0b10) != 0) {
                            if (member == readMember_obRefcnt_cachedObRefcnt_) {
                                assert ReadMember.isObRefcnt(readMember_obRefcnt_cachedObRefcnt_);
                                ObRefcnt_duplicateFound_ = true;
                            }
                        }
                        if (!ObRefcnt_duplicateFound_) {
                            String readMember_obRefcnt_cachedObRefcnt__ = (String) member;
                            // Claims the slot only while bit 0b10 is clear. After that, equal text
                            // in a new String instance passes this guard but still goes on to the
                            // later cases.
                            if (ReadMember.isObRefcnt(readMember_obRefcnt_cachedObRefcnt__) && (state & 0b10) == 0) {
                                this.readMember_obRefcnt_cachedObRefcnt_ = readMember_obRefcnt_cachedObRefcnt__;
                                state_ = state = state | 0b10;
                                ObRefcnt_duplicateFound_ = true;
                            }
                        }
                        if (ObRefcnt_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return ReadMember.doObRefcnt(wrapper, member, readMember_obRefcnt_cachedObRefcnt_);
                        }
                    }
                    {
                        // Same pattern for the isObType name, which additionally needs two helper
                        // nodes.
                        boolean ObType_duplicateFound_ = false;
                        if ((state & 0b100) != 0) {
                            if (member == readMember_obType_cachedObType_) {
                                assert ReadMember.isObType(readMember_obType_cachedObType_);
                                ObType_duplicateFound_ = true;
                            }
                        }
                        if (!ObType_duplicateFound_) {
                            String readMember_obType_cachedObType__ = (String) member;
                            if (ReadMember.isObType(readMember_obType_cachedObType__) && (state & 0b100) == 0) {
                                this.readMember_obType_cachedObType_ = readMember_obType_cachedObType__;
                                // Both helper nodes are inserted before the bit is published, for
                                // the same visibility reason as the cached String.
                                this.readMember_obType_toSulongNode_ = super.insert((CExtNodes.ToSulongNode.create()));
                                this.readMember_obType_getClassNode_ = super.insert((GetClassNode.create()));
                                state_ = state = state | 0b100;
                                ObType_duplicateFound_ = true;
                            }
                        }
                        if (ObType_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return ReadMember.doObType(wrapper, member, readMember_obType_cachedObType_, readMember_obType_toSulongNode_, readMember_obType_getClassNode_);
                        }
                    }
                    // Reached only when none of the three name cases took the member. The profile
                    // and both nodes are assigned before the bit is written.
                    this.readMember_execute_isNotObRefcntProfile_ = (BranchProfile.create());
                    this.readMember_execute_readNativeMemberNode_ = super.insert((ReadNativeMemberDispatchNodeGen.create()));
                    this.readMember_execute_getDelegate_ = super.insert((AsPythonObjectNodeGen.create()));
                    // Adds 0b1000 without clearing the name bits, so the fast path still tries the
                    // cached names first and uses the generic read only for other members.
                    state_ = state = state | 0b1000;
                    // Unlocks before the read itself, keeping the potentially long
                    // ReadMember.execute call outside the critical section.
                    lock.unlock();
                    hasLock = false;
                    return ReadMember.execute(wrapper, member, readMember_execute_isNotObRefcntProfile_, readMember_execute_readNativeMemberNode_, readMember_execute_getDelegate_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the readMember bits only; the bits of the other messages are
             * ignored.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Subtracting one clears the lowest set bit, so the AND is zero exactly when
                    // one bit is set. Example: 0b0100 & 0b0011 is 0, giving MONOMORPHIC; 0b0101 &
                    // 0b0100 is 0b0100, giving POLYMORPHIC.
                    if ((state & 0b1111 & (state & 0b1111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Needs no specialization: it passes the receiver library made in the constructor to
             * the wrapper.
             */
            @Override
            public boolean isNull(Object receiverObj) {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                PythonNativeWrapperLibrary isNullNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                return wrapper.isNull(isNullNode__lib__);
            }

            /**
             * Stateless: it forwards straight to the wrapper and installs no node or profile.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).hasMembers();
            }

            /**
             * Fast path over bits 0b10000, 0b100000 and 0b1000000. ExplodeLoop unrolls the list
             * walks, which each cover at most three compilation-final entries. The first
             * native-member entry whose name equals the member answers; otherwise the "gp_object"
             * list is tried, then the fallback.
             */
            @Override
            @ExplodeLoop
            public boolean isMemberReadable(Object receiverObj, String member) {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b1110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        IsMemberReadableIsReadableNativeMembersData current = isMemberReadable_isReadableNativeMembers_cache;
                        while (current != null) {
                            // Compares content through PGuards.stringEquals with the entry's own
                            // profile. Unlike readMember's reference test, equal names held in
                            // different String instances therefore share an entry.
                            if (PGuards.stringEquals(current.cachedName_, (String) member, current.stringProfile_)) {
                                assert NativeMember.isValid(current.cachedName_);
                                return IsMemberReadable.isReadableNativeMembers(wrapper, member, current.stringProfile_, current.cachedName_);
                            }
                            current = current.next_;
                        }
                    }
                    // Tried only after no native-member entry matched, so a name accepted by both
                    // lists is always answered by the first.
                    if ((state & 0b100000) != 0) {
                        IsMemberReadableIsReadableCachedGPData current = isMemberReadable_isReadableCachedGP_cache;
                        while (current != null) {
                            // Every entry in this list compares against the same literal, so the
                            // first entry reached decides.
                            if (PGuards.stringEquals((String) "gp_object", (String) member, current.stringProfile_)) {
                                return IsMemberReadable.isReadableCachedGP(wrapper, member, current.stringProfile_);
                            }
                            current = current.next_;
                        }
                    }
                    // Once set, every member not matched above is answered here, and this message
                    // never specializes again.
                    if ((state & 0b1000000) != 0 /* is-active isReadableFallback(PrimitiveNativeWrapper, String) */) {
                        return IsMemberReadable.isReadableFallback(wrapper, member);
                    }
                }
                // The assertions above already ran, so specialization starts directly from the
                // current state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableAndSpecialize(wrapper, member);
            }

            /**
             * Locked specialization for isMemberReadable. It first searches the native-member
             * list, counting the entries walked. If nothing matches, it prepends a new entry for a
             * member accepted by NativeMember.isValid, provided fewer than three entries exist. It
             * then does the same for "gp_object", and finally enables the fallback. Example: after
             * three different valid names are cached, a fourth valid name walks all three (count1_
             * becomes 3), gets no entry, fails the "gp_object" test, and turns on the fallback
             * bit.
             */
            private boolean isMemberReadableAndSpecialize(PrimitiveNativeWrapper wrapper, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Taken after the lock so that the list walks and limit checks see any entries
                // another thread has just added.
                int state = state_;
                try {
                    {
                        // Counts the entries passed; when no entry matches, this equals the list
                        // length and serves as the three-entry limit check.
                        int count1_ = 0;
                        IsMemberReadableIsReadableNativeMembersData current = isMemberReadable_isReadableNativeMembers_cache;
                        // The list is walked only while its bit is set. The head is assigned only
                        // together with that bit in this class, so with the bit clear, current is
                        // null.
                        if ((state & 0b10000) != 0) {
                            while (current != null) {
                                if (PGuards.stringEquals(current.cachedName_, (String) member, current.stringProfile_)) {
                                    assert NativeMember.isValid(current.cachedName_);
                                    break;
                                }
                                current = current.next_;
                                count1_++;
                            }
                        }
                        // No existing entry matched, so the member may get a new entry of its own.
                        if (current == null) {
                            {
                                // A fresh profile per entry, so each cached name keeps separate
                                // branch statistics in its comparison.
                                ConditionProfile stringProfile__ = ConditionProfile.createBinaryProfile();
                                String cachedName__ = (String) member;
                                // The limit of three bounds how many names are compiled into the
                                // unrolled fast-path loop; further valid names fall through to the
                                // next cases.
                                if (PGuards.stringEquals(cachedName__, (String) member, stringProfile__) && NativeMember.isValid(cachedName__) && (count1_ < (3))) {
                                    // The new entry links to the old head, so it becomes the first
                                    // one the fast path tries.
                                    current = new IsMemberReadableIsReadableNativeMembersData(this.isMemberReadable_isReadableNativeMembers_cache);
                                    current.stringProfile_ = stringProfile__;
                                    current.cachedName_ = cachedName__;
                                    // The head is published before the volatile state_ write, so a
                                    // fast path that sees 0b10000 finds the entry.
                                    isMemberReadable_isReadableNativeMembers_cache = current;
                                    state_ = state = state | 0b10000;
                                }
                            }
                        }
                        // Non-null means the member either matched an existing entry or received a
                        // new one. Either way, that entry answers outside the lock.
                        if (current != null) {
                            lock.unlock();
                            hasLock = false;
                            return IsMemberReadable.isReadableNativeMembers(wrapper, member, current.stringProfile_, current.cachedName_);
                        }
                    }
                    {
                        // Same pattern for "gp_object". A repeat request matches the first entry
                        // and breaks out, so a new entry is considered only when no entry matched.
                        int count2_ = 0;
                        IsMemberReadableIsReadableCachedGPData current = isMemberReadable_isReadableCachedGP_cache;
                        if ((state & 0b100000) != 0) {
                            while (current != null) {
                                if (PGuards.stringEquals((String) "gp_object", (String) member, current.stringProfile_)) {
                                    break;
                                }
                                current = current.next_;
                                count2_++;
                            }
                        }
                        // Reached when the list is empty, or when the member is not "gp_object".
                        // In the second case the creation guard below fails.
                        if (current == null) {
                            {
                                ConditionProfile stringProfile__ = ConditionProfile.createBinaryProfile();
                                // Besides the text match, the limit of three caps the list exactly
                                // like the native-member list.
                                if (PGuards.stringEquals((String) "gp_object", (String) member, stringProfile__) && (count2_ < (3))) {
                                    current = new IsMemberReadableIsReadableCachedGPData(this.isMemberReadable_isReadableCachedGP_cache);
                                    current.stringProfile_ = stringProfile__;
                                    isMemberReadable_isReadableCachedGP_cache = current;
                                    state_ = state = state | 0b100000;
                                }
                            }
                        }
                        if (current != null) {
                            lock.unlock();
                            hasLock = false;
                            return IsMemberReadable.isReadableCachedGP(wrapper, member, current.stringProfile_);
                        }
                    }
                    // The fallback bit is added without clearing the list bits, so the cached
                    // lists remain and are still tried before it.
                    state_ = state = state | 0b1000000 /* add-active isReadableFallback(PrimitiveNativeWrapper, String) */;
                    lock.unlock();
                    hasLock = false;
                    return IsMemberReadable.isReadableFallback(wrapper, member);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stateless like the other forwarding messages here: it delegates to the wrapper with
             * no specialization bits.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).getMembers(includeInternal);
            }

            /**
             * Forwards directly; the answer depends only on the wrapper's own method.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).isMemberModifiable(member);
            }

            /**
             * Forwards directly; this node keeps no state for it.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).isMemberInsertable(member);
            }

            /**
             * Has a single specialization. The first call installs WriteNativeMemberNode; after
             * that, every call goes straight to wrapper.writeMember with that node and the shared
             * receiver library.
             */
            @Override
            public void writeMember(Object receiverObj, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                // The bit alone guards this branch: any member and value take it once the node
                // exists.
                if ((state & 0b10000000) != 0 /* is-active writeMember(PrimitiveNativeWrapper, String, Object, PythonNativeWrapperLibrary, WriteNativeMemberNode) */) {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = receiverPythonNativeWrapperLibrary_;
                    wrapper.writeMember(member, value, writeMemberNode__lib__, writeMemberNode__writeNativeMemberNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(wrapper, member, value);
            }

            /**
             * Typed to the wider DynamicObjectNativeWrapper, on which writeMember is called. The
             * lock covers only node installation; the write runs after unlocking.
             */
            private void writeMemberNode_AndSpecialize(DynamicObjectNativeWrapper wrapper, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The library is the one inserted by the constructor; nothing
                    // receiver-specific is created here.
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = null;
                    writeMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // Inserted before bit 0b10000000 is set, so a racing fast path never passes a
                    // null node.
                    this.writeMemberNode__writeNativeMemberNode_ = super.insert((WriteNativeMemberNodeGen.create()));
                    state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    wrapper.writeMember(member, value, writeMemberNode__lib__, writeMemberNode__writeNativeMemberNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly; no specialization state is involved.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).isMemberRemovable(member);
            }

            /**
             * Forwards directly and may propagate the wrapper's UnsupportedMessageException or
             * UnknownIdentifierException.
             */
            @Override
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ((PrimitiveNativeWrapper) receiver).removeMember(member);
            }

            /**
             * Forwards directly to the wrapper.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).isExecutable();
            }

            /**
             * Follows the same single-specialization pattern as writeMember, here with five helper
             * nodes and the shared receiver library. The arguments array is passed on unchanged.
             */
            @Override
            public Object execute(Object receiverObj, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b100000000) != 0 /* is-active execute(PrimitiveNativeWrapper, Object[], PythonNativeWrapperLibrary, PExecuteNode, AllToJavaNode, ToNewRefNode, TransformExceptionToNativeNode, GetNativeNullNode) */) {
                    PythonNativeWrapperLibrary executeNode__lib__ = receiverPythonNativeWrapperLibrary_;
                    return wrapper.execute(arguments, executeNode__lib__, executeNode__executeNode_, executeNode__allToJavaNode_, executeNode__toNewRefNode_, executeNode__transformExceptionToNativeNode_, executeNode__getNativeNullNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(wrapper, arguments);
            }

            /**
             * All five helpers are inserted before the bit is published. The call itself runs
             * after unlocking.
             */
            private Object executeNode_AndSpecialize(DynamicObjectNativeWrapper wrapper, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary executeNode__lib__ = null;
                    executeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // The first of the five inserts; the order among them does not matter, because
                    // none is used until the bit is set.
                    this.executeNode__executeNode_ = super.insert((PExecuteNode.create()));
                    this.executeNode__allToJavaNode_ = super.insert((AllToJavaNode.create()));
                    this.executeNode__toNewRefNode_ = super.insert((ToNewRefNodeGen.create()));
                    this.executeNode__transformExceptionToNativeNode_ = super.insert((TransformExceptionToNativeNodeGen.create()));
                    this.executeNode__getNativeNullNode_ = super.insert((GetNativeNullNodeGen.create()));
                    // Publishing this bit switches every later call to the fast path above.
                    state_ = state = state | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.execute(arguments, executeNode__lib__, executeNode__executeNode_, executeNode__allToJavaNode_, executeNode__toNewRefNode_, executeNode__transformExceptionToNativeNode_, executeNode__getNativeNullNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has a single specialization using an IsPointerNode installed on first use.
             */
            @Override
            public boolean isPointer(Object receiverObj) {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b1000000000) != 0 /* is-active isPointer(PrimitiveNativeWrapper, IsPointerNode) */) {
                    return wrapper.isPointer(isPointerNode__pIsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(wrapper);
            }

            /**
             * Inserts the node, sets bit 0b1000000000 and answers outside the lock.
             */
            private boolean isPointerNode_AndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.isPointerNode__pIsPointerNode_ = super.insert((IsPointerNode.create()));
                    state_ = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isPointer(isPointerNode__pIsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has a single specialization using PAsPointerNode, installed on first use.
             */
            @Override
            public long asPointer(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b10000000000) != 0 /* is-active asPointer(PrimitiveNativeWrapper, PAsPointerNode) */) {
                    return wrapper.asPointer(asPointerNode__pAsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(wrapper);
            }

            /**
             * Installs the node before setting bit 0b10000000000, then converts outside the lock.
             */
            private long asPointerNode_AndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.asPointerNode__pAsPointerNode_ = super.insert((PAsPointerNodeGen.create()));
                    state_ = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has a single specialization using ToNativeNode, installed on first use.
             */
            @Override
            public void toNative(Object receiverObj) {
                assert receiverObj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b100000000000) != 0 /* is-active toNative(PrimitiveNativeWrapper, ToNativeNode) */) {
                    wrapper.toNative(toNativeNode__toNativeNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(wrapper);
            }

            /**
             * Installs the node before setting bit 0b100000000000, then performs the conversion
             * outside the lock.
             */
            private void toNativeNode_AndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.toNativeNode__toNativeNode_ = super.insert((ToNativeNodeGen.create()));
                    state_ = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(toNativeNode__toNativeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly to the wrapper's identityHashCode.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).identityHashCode();
            }

            /**
             * Forwards to the wrapper, which decides identity against the other object.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PrimitiveNativeWrapper) receiver).isIdenticalOrUndefined(other);
            }

            /**
             * One cached native-member case: the name it matches and that name's comparison
             * profile.
             */
            @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
            private static final class IsMemberReadableIsReadableNativeMembersData {

                /**
                 * The next older entry, or null at the end of the list. Entries are only ever
                 * prepended here.
                 */
                @CompilationFinal IsMemberReadableIsReadableNativeMembersData next_;
                /**
                 * Profile used in PGuards.stringEquals for this entry and passed along to
                 * IsMemberReadable.isReadableNativeMembers.
                 */
                @CompilationFinal ConditionProfile stringProfile_;
                /**
                 * The member String that passed NativeMember.isValid when the entry was created.
                 */
                @CompilationFinal String cachedName_;

                IsMemberReadableIsReadableNativeMembersData(IsMemberReadableIsReadableNativeMembersData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One cached "gp_object" case. It stores no name, because the name compared against is
             * fixed.
             */
            @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
            private static final class IsMemberReadableIsReadableCachedGPData {

                /**
                 * Link to the next older entry, or null.
                 */
                @CompilationFinal IsMemberReadableIsReadableCachedGPData next_;
                /**
                 * Profile used for the literal comparison and passed to
                 * IsMemberReadable.isReadableCachedGP.
                 */
                @CompilationFinal ConditionProfile stringProfile_;

                IsMemberReadableIsReadableCachedGPData(IsMemberReadableIsReadableCachedGPData next_) {
                    this.next_ = next_;
                }
            }
        }

        /**
         * Used when no node can be adopted. Every message runs behind TruffleBoundary and passes
         * uncached helper nodes, so the class keeps no state and always reports MEGAMORPHIC.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Unlike Cached.accepts, it checks only the class and consults no nested library.
             */
            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Any PrimitiveNativeWrapper is accepted, whatever its state.
                return receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            }

            /**
             * Returning false means this instance is never inserted into a node tree, so
             * assertAdopted-style checks do not apply.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Fixed cost, because nothing here specializes.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks the same case the Cached variant would, in the same order. It re-evaluates the
             * guards on every call and passes the member itself where the cached String would go.
             */
            @Override
            @TruffleBoundary
            public Object readMember(Object receiverObj, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                // Here the guard compares content, so every String that passes isObBase takes this
                // branch, whatever its instance.
                if (ReadMember.isObBase(member)) {
                    return ReadMember.doObBaseCached(wrapper, member, member);
                } else if (ReadMember.isObRefcnt(member)) {
                    return ReadMember.doObRefcnt(wrapper, member, member);
                } else if (ReadMember.isObType(member)) {
                    return ReadMember.doObType(wrapper, member, member, CExtNodes.ToSulongNode.getUncached(), GetClassNode.getUncached());
                } else {
                    // Uncached profile and nodes stand in for the ones the Cached variant installs
                    // with bit 0b1000.
                    return ReadMember.execute(wrapper, member, BranchProfile.getUncached(), ReadNativeMemberDispatchNodeGen.getUncached(), AsPythonObjectNodeGen.getUncached());
                }
            }

            /**
             * Fetches an uncached PythonNativeWrapperLibrary for the wrapper on every call instead
             * of holding one.
             */
            @Override
            @TruffleBoundary
            public boolean isNull(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                // Passes a library obtained for this specific wrapper, matching what the Cached
                // constructor derives once per node.
                return wrapper.isNull(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper));
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).hasMembers();
            }

            /**
             * Follows the Cached variant's order, native members, then "gp_object", then fallback,
             * without any entry limit, since nothing is cached.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiverObj, String member) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                // The name serves as both sides of the comparison, so NativeMember.isValid decides
                // this branch.
                if (PGuards.stringEquals((String) member, (String) member, ConditionProfile.getUncached()) && NativeMember.isValid(member)) {
                    return IsMemberReadable.isReadableNativeMembers(wrapper, member, ConditionProfile.getUncached(), member);
                } else if (PGuards.stringEquals((String) "gp_object", (String) member, ConditionProfile.getUncached())) {
                    return IsMemberReadable.isReadableCachedGP(wrapper, member, ConditionProfile.getUncached());
                } else {
                    // Every remaining member lands here, as with the Cached fallback bit.
                    return IsMemberReadable.isReadableFallback(wrapper, member);
                }
            }

            /**
             * Forwards directly, like the Cached variant.
             */
            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isMemberModifiable(member);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isMemberInsertable(member);
            }

            /**
             * Uses an uncached receiver library and WriteNativeMemberNode for each write.
             */
            @Override
            @TruffleBoundary
            public void writeMember(Object receiverObj, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                // Both helpers are looked up per call; nothing is retained between writes.
                wrapper.writeMember(member, value, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper), WriteNativeMemberNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isMemberRemovable(member);
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((DynamicObjectNativeWrapper) receiver).removeMember(member);
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).isExecutable();
            }

            /**
             * Calls wrapper.execute with uncached versions of the same five helpers the Cached
             * variant installs.
             */
            @Override
            @TruffleBoundary
            public Object execute(Object receiverObj, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                // A fresh uncached receiver library is fetched for each call, alongside the
                // uncached helper nodes.
                return wrapper.execute(arguments, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper), PExecuteNode.getUncached(), AllToJavaNodeGen.getUncached(), ToNewRefNodeGen.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GetNativeNullNodeGen.getUncached());
            }

            /**
             * Uses the uncached IsPointerNode; no state is kept.
             */
            @Override
            @TruffleBoundary
            public boolean isPointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                return wrapper.isPointer(IsPointerNode.getUncached());
            }

            /**
             * Uses the uncached PAsPointerNode; no state is kept.
             */
            @Override
            @TruffleBoundary
            public long asPointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                return wrapper.asPointer(PAsPointerNodeGen.getUncached());
            }

            /**
             * Uses the uncached ToNativeNode; no state is kept.
             */
            @TruffleBoundary
            public void toNative(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                wrapper.toNative(ToNativeNodeGen.getUncached());
            }

            /**
             * Forwards directly to the wrapper.
             */
            @Override
            @TruffleBoundary
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PrimitiveNativeWrapper) receiver).identityHashCode();
            }

            /**
             * Forwards directly to the wrapper.
             */
            @TruffleBoundary
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PrimitiveNativeWrapper) receiver).isIdenticalOrUndefined(other);
            }
        }
    }

    /**
     * NativeTypeLibrary export, with Cached and Uncached implementations for
     * PrimitiveNativeWrapper.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class, false);
        }

        /**
         * Returns a new stateless Uncached instance on each call.
         */
        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            NativeTypeLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * The Cached variant keeps nothing receiver-specific, so its constructor takes no
         * receiver.
         */
        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            return new Cached();
        }

        /**
         * Has one specialization, bit 0b1, for getNativeType, backed by a PGetDynamicTypeNode.
         * hasNativeType forwards without state.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            /**
             * Volatile for the same publication reason as in the Interop Cached variant.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Installed on the first getNativeType call and reused afterwards.
             */
            @Child private PGetDynamicTypeNode getDynamicTypeNode_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checked only with assertions enabled; acceptance itself is a plain class test.
                assert !(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            }

            /**
             * Forwards directly; it needs no child node.
             */
            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Checked only with assertions enabled: the cached library must already sit under
                // a RootNode when it is executed.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PrimitiveNativeWrapper) receiver).hasNativeType();
            }

            /**
             * Uses the installed PGetDynamicTypeNode once it exists, and otherwise specializes.
             */
            @Override
            public Object getNativeType(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                // There is only one bit, so any nonzero state means the single specialization is
                // active.
                if (state != 0 /* is-active getNativeType(PrimitiveNativeWrapper, PGetDynamicTypeNode) */) {
                    return wrapper.getNativeType(getDynamicTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper);
            }

            /**
             * Installs the node under the lock, publishes bit 0b1, and computes the type after
             * unlocking.
             */
            private Object executeAndSpecialize(DynamicObjectNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Inserted before the state write, so the fast path never calls getNativeType
                    // with a null node.
                    this.getDynamicTypeNode_ = super.insert((PGetDynamicTypeNodeGen.create()));
                    state_ = state = state | 0b1 /* add-active getNativeType(PrimitiveNativeWrapper, PGetDynamicTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.getNativeType(getDynamicTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only two states exist, because there is a single specialization.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Uncached NativeTypeLibrary: a stateless implementation that uses the uncached
         * PGetDynamicTypeNode.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            }

            /**
             * Never inserted into a node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver).hasNativeType();
            }

            /**
             * Looks up the uncached node on each call instead of keeping one.
             */
            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper wrapper = (DynamicObjectNativeWrapper) receiverObj;
                return wrapper.getNativeType(PGetDynamicTypeNodeGen.getUncached());
            }
        }
    }

    /**
     * PythonNativeWrapperLibrary export, with Cached and Uncached implementations for
     * PrimitiveNativeWrapper.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class, false);
        }

        /**
         * Returns a new stateless Uncached instance on each call.
         */
        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * The Cached variant is receiver-independent; it keys its caches on wrapper identity at
         * run time.
         */
        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            return new Cached();
        }

        /**
         * Node for three messages. Each message has an identity-keyed cache of up to three
         * wrappers plus a generic case. The state_ bits are: 0b1/0b10 for getDelegate
         * cached/generic, 0b100/0b1000 for getNativePointer, 0b10000/0b100000 for isNative. The
         * exclude_ bits 0b1, 0b10 and 0b100 mark a cached case as permanently given up once its
         * generic case has been taken.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Volatile, so the cache heads and profiles written before a bit is set are visible to
             * any thread that observes that bit.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Once a bit is set here, the matching specialize method skips the cached search
             * entirely and goes straight to the generic case.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the getDelegate cache. It is set to null and its bit cleared when the
             * generic case takes over.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * Head of the getNativePointer cache, with the same lifecycle as the getDelegate
             * cache.
             */
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * Head of the isNative cache, with the same lifecycle as the getDelegate cache.
             */
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when the generic isNative case is enabled, and passed to
             * PythonNativeWrapper.IsNative.isNative.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached() {
            }

            /**
             * Acceptance is a plain class test, because the caches are keyed on identity inside
             * each message rather than in accepts.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            }

            /**
             * Fast path for getDelegate. An entry answers when its weakly held wrapper is still
             * alive and is the very receiver, and its weakly held delegate is still alive. If no
             * entry answers and the generic case is active, getGenericDel handles the call;
             * otherwise the node specializes.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                // Read once, so the whole call acts on a single snapshot of the active cases.
                int state = state_;
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 /* is-active getCachedDel(PrimitiveNativeWrapper, PythonNativeWrapper, Object) */) {
                        GetDelegateGetCachedDelData current = getDelegate_getCachedDel_cache;
                        while (current != null) {
                            // The validity check precedes the identity test, so an invalidated
                            // entry is dropped even when it would not have matched this receiver.
                            // The call then respecializes from scratch.
                            if (!Assumption.isValidAssumption(current.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(current);
                                return getDelegateAndSpecialize(wrapper);
                            }
                            // The wrapper is held weakly so the cache does not keep it alive. A
                            // cleared reference means the entry never matches again, yet it still
                            // counts toward the three-entry limit.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) current.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                // Identity comparison: a different wrapper, even an equal one,
                                // does not match this entry.
                                if (cachedWrapper__ == wrapper) {
                                    Object delegate__ = current.weakDelegateGen__.get();
                                    if (delegate__ != null) {
                                        if ((delegate__) != null) {
                                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper__, delegate__);
                                        }
                                    }
                                }
                            }
                            current = current.next_;
                        }
                    }
                    // Handles wrappers without a matching entry once the cached case has been
                    // given up.
                    if ((state & 0b10) != 0 /* is-active getGenericDel(PrimitiveNativeWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                    }
                }
                // Reached when no entry matched and the generic case is not yet active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * Locked specialization for getDelegate. Unless the cached case is excluded, it looks
             * for a live entry for this exact wrapper whose assumption still holds. Failing that,
             * it adds one when getDelegatePrivate yields non-null, the single-context assumption
             * is valid and fewer than three entries exist. Any failure switches to the generic
             * case for good. Example: with entries for wrappers A, B and C, a call for D walks all
             * three (count1_ = 3), adds nothing, and every later call uses getGenericDel.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                // Read under the lock together with state, so both reflect the same moment.
                int exclude = this.exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Once exclude bit 0b1 is set, this whole block is skipped and only the
                    // generic case remains.
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        GetDelegateGetCachedDelData current = getDelegate_getCachedDel_cache;
                        // The list is walked only while its bit is set; removal clears that bit
                        // when the list becomes empty.
                        if ((state & 0b1) != 0) {
                            while (current != null) {
                                cachedWrapper__ = (PythonNativeWrapper) current.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    delegate__ = current.weakDelegateGen__.get();
                                    // An entry is reused only if its delegate is still reachable
                                    // and its single-context assumption is still valid.
                                    if (delegate__ != null && (current.assumption0_ == null || Assumption.isValidAssumption(current.assumption0_))) {
                                        break;
                                    }
                                }
                                current = current.next_;
                                count1_++;
                            }
                        }
                        // No live, valid entry exists for this wrapper, so one may be created.
                        if (current == null) {
                            // The parameter still strongly references the wrapper, so get()
                            // returns it and the identity checks that follow hold.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = new TruffleWeakReference(wrapper);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    // The delegate is also held weakly. If getDelegatePrivate
                                    // returns null, no entry is made, and the call reaches the
                                    // generic switch below.
                                    TruffleWeakReference<Object> weakDelegateGen__ = new TruffleWeakReference(wrapper.getDelegatePrivate());
                                    delegate__ = weakDelegateGen__.get();
                                    if (delegate__ != null) {
                                        if ((delegate__) != null) {
                                            // If the single-context assumption is already invalid,
                                            // no entry is made and the node switches to the
                                            // generic case.
                                            Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // Caps the cache at three wrappers. Reaching the cap
                                                // leaves current null and forces the generic switch.
                                                if ((count1_ < (3))) {
                                                    // The new entry links to the old head, so it is
                                                    // tried first on the fast path.
                                                    current = new GetDelegateGetCachedDelData(this.getDelegate_getCachedDel_cache);
                                                    current.weakDelegateGen__ = weakDelegateGen__;
                                                    current.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                    current.assumption0_ = assumption0;
                                                    // The head is published before the volatile state_
                                                    // write, so a fast path that sees 0b1 finds this
                                                    // entry.
                                                    this.getDelegate_getCachedDel_cache = current;
                                                    state_ = state = state | 0b1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Non-null means a live entry was found or created, and that entry's
                        // values answer the call.
                        if (current != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper__, delegate__);
                        }
                    }
                    // The exclude bit is set first, so any later specialization skips the cached
                    // search for this message.
                    this.exclude_ = exclude = exclude | 0b1;
                    // Dropping the list releases its weak references and assumptions; the fast
                    // path no longer walks it.
                    this.getDelegate_getCachedDel_cache = null;
                    // The mask 0xfffffffe clears only bit 0b1, leaving the other messages' bits
                    // unchanged.
                    state = state & 0xfffffffe /* remove-active getDelegate_getCachedDel_cache */;
                    state_ = state = state | 0b10;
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
             * Only the getDelegate bits decide cost. MONOMORPHIC needs a single active case and at
             * most one cache entry. Example: bit 0b1 with two entries is POLYMORPHIC; bit 0b10
             * alone has a null list after the switch and is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // The same lowest-bit trick as in the Interop Cached variant: zero means
                    // exactly one of the two getDelegate bits is set.
                    if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                        GetDelegateGetCachedDelData current = getDelegate_getCachedDel_cache;
                        if (current == null || current.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry by reference under the lock. If the entry is already gone,
             * for example removed by another thread, the list stays unchanged. The exclude bit is
             * not touched, so a later specialization may add entries again.
             */
            void removeGetCachedDel_(Object entry) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData current = getDelegate_getCachedDel_cache;
                    while (current != null) {
                        if (current != entry) {
                            prev = current;
                            current = current.next_;
                            continue;
                        }
                        // Removing the head moves the head field forward; otherwise the
                        // predecessor skips the removed entry.
                        if (prev == null) {
                            getDelegate_getCachedDel_cache = current.next_;
                        } else {
                            prev.next_ = current.next_;
                        }
                        break;
                    }
                    // An empty list clears its bit, so the fast path stops walking the cache.
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe /* remove-active getDelegate_getCachedDel_cache */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Fast path for getNativePointer, shaped like getDelegate. Entries hold two
             * assumptions: the single-context assumption and the wrapper's handle-valid
             * assumption. getCachedPtr also receives the cached handle assumption.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 /* is-active getCachedPtr(PrimitiveNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        GetNativePointerGetCachedPtrData current = getNativePointer_getCachedPtr_cache;
                        while (current != null) {
                            // Either assumption being invalid removes the entry and respecializes
                            // before the identity test runs.
                            if (!Assumption.isValidAssumption(current.assumption0_) || !Assumption.isValidAssumption(current.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(current);
                                return getNativePointerAndSpecialize(wrapper);
                            }
                            // Weak wrapper reference, with the same matching rules as the delegate
                            // cache.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) current.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object nativePointer__ = current.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if ((nativePointer__) != null) {
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper__, current.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            current = current.next_;
                        }
                    }
                    // Covers every wrapper once the cached case has been excluded.
                    if ((state & 0b1000) != 0 /* is-active getGenericPtr(PrimitiveNativeWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * Locked specialization for getNativePointer, following getDelegateAndSpecialize. The
             * cached case additionally needs a non-null getNativePointerPrivate and a valid
             * getHandleValidAssumption. Example: a wrapper with no native pointer yet leaves
             * current null. The node then excludes the cached case, so even wrappers that gain a
             * pointer later use getGenericPtr at this node.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Exclude bit 0b10 guards this cached case.
                    if ((exclude & 0b10) == 0) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData current = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0) {
                            while (current != null) {
                                cachedWrapper__ = (PythonNativeWrapper) current.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    nativePointer__ = current.weakNativePointerGen__.get();
                                    // Both assumptions must still be valid, besides the pointer
                                    // being reachable, for an existing entry to be reused.
                                    if (nativePointer__ != null && (current.assumption0_ == null || Assumption.isValidAssumption(current.assumption0_)) && (current.assumption1_ == null || Assumption.isValidAssumption(current.assumption1_))) {
                                        break;
                                    }
                                }
                                current = current.next_;
                                count1_++;
                            }
                        }
                        if (current == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = new TruffleWeakReference(wrapper);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    // The native pointer is held weakly, like the delegate in the
                                    // getDelegate cache.
                                    TruffleWeakReference<Object> weakNativePointerGen__ = new TruffleWeakReference(wrapper.getNativePointerPrivate());
                                    nativePointer__ = weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if ((nativePointer__) != null) {
                                            Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // The handle assumption is stored twice:
                                                // cachedAssumption_ is passed to getCachedPtr, and
                                                // assumption1_ is checked on the fast path. Both
                                                // hold the same object.
                                                Assumption cachedAssumption__ = (wrapper.getHandleValidAssumption());
                                                Assumption assumption1 = cachedAssumption__;
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    // The same three-entry cap as in the getDelegate
                                                    // cache.
                                                    if ((count1_ < (3))) {
                                                        current = new GetNativePointerGetCachedPtrData(this.getNativePointer_getCachedPtr_cache);
                                                        current.weakNativePointerGen__ = weakNativePointerGen__;
                                                        current.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                        current.cachedAssumption_ = cachedAssumption__;
                                                        current.assumption0_ = assumption0;
                                                        current.assumption1_ = assumption1;
                                                        this.getNativePointer_getCachedPtr_cache = current;
                                                        state_ = state = state | 0b100;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (current != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper__, current.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The generic switch is permanent for this message at this node.
                    this.exclude_ = exclude = exclude | 0b10;
                    this.getNativePointer_getCachedPtr_cache = null;
                    // The mask 0xfffffffb clears only bit 0b100.
                    state = state & 0xfffffffb /* remove-active getNativePointer_getCachedPtr_cache */;
                    state_ = state = state | 0b1000;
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
             * Same unlinking procedure as removeGetCachedDel_, applied to the pointer cache and
             * bit 0b100.
             */
            void removeGetCachedPtr_(Object entry) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData current = getNativePointer_getCachedPtr_cache;
                    while (current != null) {
                        if (current != entry) {
                            prev = current;
                            current = current.next_;
                            continue;
                        }
                        if (prev == null) {
                            getNativePointer_getCachedPtr_cache = current.next_;
                        } else {
                            prev.next_ = current.next_;
                        }
                        break;
                    }
                    // Clears bit 0b100 when the last entry goes.
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & 0xfffffffb /* remove-active getNativePointer_getCachedPtr_cache */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Fast path for isNative, using the same entry shape and assumptions as the
             * native-pointer cache.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PrimitiveNativeWrapper wrapper = (PrimitiveNativeWrapper) receiverObj;
                int state = state_;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0 /* is-active isCachedNative(PrimitiveNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        IsNativeIsCachedNativeData current = isNative_isCachedNative_cache;
                        while (current != null) {
                            // Any invalid assumption drops the entry and restarts through
                            // specialization.
                            if (!Assumption.isValidAssumption(current.assumption0_) || !Assumption.isValidAssumption(current.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(current);
                                return isNativeAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) current.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object nativePointer__ = current.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if ((nativePointer__) != null) {
                                            // A matching live entry answers through isCachedNative
                                            // with the cached pointer and handle assumption.
                                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper__, current.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            current = current.next_;
                        }
                    }
                    // The generic case uses the profile created when that case was enabled.
                    if ((state & 0b100000) != 0 /* is-active isNative(PrimitiveNativeWrapper, ConditionProfile) */) {
                        return PythonNativeWrapper.IsNative.isNative(wrapper, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Locked specialization for isNative. It follows getNativePointerAndSpecialize, except
             * that the generic case also needs a ConditionProfile.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Exclude bit 0b100 guards this cached case.
                    if ((exclude & 0b100) == 0) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData current = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0) {
                            while (current != null) {
                                cachedWrapper__ = (PythonNativeWrapper) current.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    nativePointer__ = current.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && (current.assumption0_ == null || Assumption.isValidAssumption(current.assumption0_)) && (current.assumption1_ == null || Assumption.isValidAssumption(current.assumption1_))) {
                                        break;
                                    }
                                }
                                current = current.next_;
                                count1_++;
                            }
                        }
                        if (current == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = new TruffleWeakReference(wrapper);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    // A wrapper without a native pointer gets no entry, and the
                                    // node moves permanently to the generic isNative.
                                    TruffleWeakReference<Object> weakNativePointerGen__ = new TruffleWeakReference(wrapper.getNativePointerPrivate());
                                    nativePointer__ = weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if ((nativePointer__) != null) {
                                            Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // The handle assumption must be valid at creation
                                                // time and is rechecked on every fast-path walk.
                                                Assumption cachedAssumption__ = (wrapper.getHandleValidAssumption());
                                                Assumption assumption1 = cachedAssumption__;
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    if ((count1_ < (3))) {
                                                        current = new IsNativeIsCachedNativeData(this.isNative_isCachedNative_cache);
                                                        current.weakNativePointerGen__ = weakNativePointerGen__;
                                                        current.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                        current.cachedAssumption_ = cachedAssumption__;
                                                        current.assumption0_ = assumption0;
                                                        current.assumption1_ = assumption1;
                                                        this.isNative_isCachedNative_cache = current;
                                                        state_ = state = state | 0b10000;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (current != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper__, current.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Created before the state_ write, so the generic fast path never receives a
                    // null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    // Makes the switch permanent: the cached isNative case is no longer searched.
                    this.exclude_ = exclude = exclude | 0b100;
                    this.isNative_isCachedNative_cache = null;
                    // The mask 0xffffffef clears only bit 0b10000.
                    state = state & 0xffffffef /* remove-active isNative_isCachedNative_cache */;
                    state_ = state = state | 0b100000;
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
             * Same unlinking procedure as the other two removers, applied to the isNative cache
             * and bit 0b10000.
             */
            void removeIsCachedNative_(Object entry) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData current = isNative_isCachedNative_cache;
                    while (current != null) {
                        if (current != entry) {
                            prev = current;
                            current = current.next_;
                            continue;
                        }
                        if (prev == null) {
                            isNative_isCachedNative_cache = current.next_;
                        } else {
                            prev.next_ = current.next_;
                        }
                        break;
                    }
                    // Clears bit 0b10000 when the last entry goes.
                    if (isNative_isCachedNative_cache == null) {
                        state_ = state_ & 0xffffffef /* remove-active isNative_isCachedNative_cache */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry: a weakly held wrapper and delegate, plus the
             * single-context assumption they were cached under.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * The next older entry, or null.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next_;
                /**
                 * Weak reference to the delegate. The entry no longer matches once it is cleared.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                /**
                 * Weak reference to the wrapper, matched by identity.
                 */
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Single-context assumption. The entry is removed as soon as it becomes invalid.
                 */
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One getNativePointer cache entry: weak references to the wrapper and its native
             * pointer, plus two assumptions.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Handle-valid assumption taken from the wrapper and passed to getCachedPtr.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                /**
                 * Single-context assumption checked on each fast-path walk.
                 */
                @CompilationFinal Assumption assumption0_;
                /**
                 * Same object as cachedAssumption_, kept separately for the validity check.
                 */
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One isNative cache entry, with the same layout as the native-pointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Handle-valid assumption passed to isCachedNative.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }

        /**
         * Uncached PythonNativeWrapperLibrary. It always uses the generic variants, keeps no
         * identity caches, and is never adopted.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.PrimitiveNativeWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj;
                // Always takes the generic delegate path, because nothing is cached.
                return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj;
                // Always takes the generic pointer path.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj;
                // Uses the uncached ConditionProfile in place of the one the Cached variant
                // creates.
                return PythonNativeWrapper.IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }
        }
    }
}
