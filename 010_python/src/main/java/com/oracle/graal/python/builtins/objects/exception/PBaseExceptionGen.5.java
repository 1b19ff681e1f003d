/*
 * Exposes Python exception objects (PBaseException) to the Truffle interop protocol. The Cached
 * variant is an AST node: a volatile bit set in state_ records which operations have been set up.
 * The first call to such an operation takes the node lock, creates the needed child node and
 * profile, sets the bit and then calls the receiver. Later calls see the bit and go straight to
 * the receiver. The Uncached variant is never adopted into a tree; it forwards every message to
 * the matching PythonAbstractObject method, fetching uncached helper nodes on each call. Both
 * variants share the two static library factories.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the interop exports for PBaseException. The two static factories below are resolved once
 * per class load and shared by every nested implementation.
 */
@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {

    /**
     * Used only inside the accepts assertion, to check through its uncached instance that an
     * exception receiver reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the PythonObjectLibrary that the Uncached methods obtain for each receiver through
     * getUncached(receiverObject_) and pass into the delegate call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations for PBaseException receivers.
     */
    @GeneratedBy(PBaseException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based implementation whose fields are filled lazily under the node lock. The bits
         * in state_ tell which of the two prepared paths, exit status or cause, already has its
         * fields in place.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed unchanged as the library argument of getExceptionExitStatus; the
             * specialization copies it into a local while it holds the lock.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit 0x400000000L (bit 34) marks the exit-status path as set up and bit 0x800000000L
             * (bit 35) marks the cause path. Compiled code treats the value as a constant, so any
             * change has to go with invalidation, which the cause fast path does before it
             * specializes. Bits are only ever ORed in, never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the exit-status and cause paths. Whichever path runs first creates it, and
             * the other finds it non-null and reuses the same profile.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile unsupportedProfile;
            /**
             * Attribute reader handed to getExceptionExitStatus; it is adopted through insert so
             * that it has this node as parent.
             */
            @Child private ReadAttributeFromDynamicObjectNode getExceptionExitStatusNode__readNode_;

            /**
             * Sets up and runs the exit-status path. Under the lock it installs the read node,
             * makes sure the shared profile exists and sets bit 34. It then releases the lock and
             * calls the receiver with the captured library, node and profile. hasLock records
             * whether the finally block still owes an unlock, so the lock is released exactly once
             * whether the receiver call returns or throws.
             */
            private int getExceptionExitStatusNode_AndSpecialize(PBaseException receiverObject_) throws UnsupportedMessageException {
                // The node lock serialises every write to the child fields and to state_, so two
                // threads cannot both create or insert the same field.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reading state_ into a local under the lock means the new bit is ORed onto
                    // the latest value. Bits set by other specializations are kept, not
                    // overwritten.
                    long state_0 = state_;
                    // Captured before the lock is released so the receiver call uses the value
                    // seen under the lock.
                    PythonObjectLibrary getExceptionExitStatusNode__lib__ = receiverPythonObjectLibrary_;
                    // Without insert the node would have no parent and could not be used as part
                    // of this tree.
                    this.getExceptionExitStatusNode__readNode_ = super.insert(ReadAttributeFromDynamicObjectNode.create());
                    // The null check keeps an existing profile, for example one made earlier by
                    // the cause path, so both paths count into one profile.
                    if (unsupportedProfile == null) {
                        this.unsupportedProfile = BranchProfile.create();
                    }
                    // Example: with state_ at 0 this stores 0x400000000L. If the cause path
                    // already ran (0x800000000L), the result is 0xC00000000L.
                    state_ = state_0 = state_0 | 0x400000000L /* add-active getExceptionExitStatusNode(PBaseException) */;
                    // The lock is dropped before the receiver call so the exception code runs
                    // unlocked. Setting hasLock to false stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiverObject_.getExceptionExitStatus(getExceptionExitStatusNode__lib__, getExceptionExitStatusNode__readNode_, unsupportedProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no prepared fields, so there is no state bit and no specialization. After the
             * receiver and adoption assertions it asks the exception directly.
             */
            @Override
            public boolean hasExceptionCause(Object receiverObject) {
                assert receiverObject instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiverObject_ = (PBaseException) receiverObject;
                return receiverObject_.hasExceptionCause();
            }

            /**
             * Fast path for the cause. When bit 35 is set, unsupportedProfile has already been
             * created and the receiver is called with it.
             */
            @Override
            public Object getExceptionCause(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiverObject_ = (PBaseException) receiverObject;
                long state = state_;
                if ((state & 0x800000000L) != 0 /* is-active getExceptionCauseNode(PBaseException) */) {
                    return receiverObject_.getExceptionCause(unsupportedProfile);
                } else {
                    // state_ is about to change and compiled code assumed its old value, so
                    // execution leaves compiled code and that code is invalidated before the slow
                    // path runs.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getExceptionCauseNode_AndSpecialize(receiverObject_);
                }
            }

            /**
             * Slow path for the cause. It checks bit 35 again under the lock because another
             * thread may have set it between the unlocked read and lock acquisition. In that case
             * nothing is created and the call proceeds with the existing profile.
             */
            private Object getExceptionCauseNode_AndSpecialize(PBaseException receiverObject_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    // Only the first thread to get here creates the profile and sets the bit;
                    // later threads skip this block.
                    if ((state_0 & 0x800000000L) == 0 /* is-not-active getExceptionCauseNode(PBaseException) */) {
                        if (unsupportedProfile == null) {
                            this.unsupportedProfile = BranchProfile.create();
                        }
                        // Example: from 0x400000000L (exit status already set up) this yields
                        // 0xC00000000L. From 0 it yields 0x800000000L.
                        state_ = state_0 = state_0 | 0x800000000L /* add-active getExceptionCauseNode(PBaseException) */;

                    }
                    // As in the exit-status path, the receiver call runs after the lock is
                    // released, and the flag prevents a second unlock in finally.
                    lock.unlock();
                    hasLock = false;
                    return receiverObject_.getExceptionCause(unsupportedProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Shared, non-adoptable implementation. Each message is marked TruffleBoundary, so it is
         * not inlined into compiled callers. Every helper node or profile it needs is fetched with
         * getUncached at call time and not kept in fields.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Language reference looked up once, when the instance is constructed.
             */
            private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            Uncached() {
            }

            /**
             * Accepts exactly the PBaseException instances. The assertion states that such a
             * receiver must not also name a dynamic dispatch target, since dispatch has to return
             * null for it.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverObject) {
                assert !(receiverObject instanceof PBaseException) || PBaseExceptionGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverObject) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverObject instanceof PBaseException;
            }

            /**
             * Returning false keeps this shared instance from being inserted as a child of any
             * node.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported cost is MEGAMORPHIC because one instance serves every accepted receiver
             * without caching per receiver.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses the side-effecting or the non-side-effecting display routine from
             * allowSideEffects. A boolean is either true or false, so the final throw cannot be
             * reached.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object toDisplayString(Object receiverObject, boolean allowSideEffects) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                // Every method below casts to PythonAbstractObject and calls that type's
                // implementation, so these messages behave as for other Python objects.
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiverObject_, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiverObject_, allowSideEffects);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiverObject_, allowSideEffects);
                }
            }

            /**
             * Writes go through the uncached subscript-assign and set-attribute helpers. The
             * member key helpers and the builtin-class profile are passed along so the shared
             * implementation can decide between item and attribute access.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void writeMember(Object receiverObject, String member, Object object) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                receiverObject_.writeMember(member, object, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Reads use inherited-attribute lookup, a binary method call and subscript access.
             * Results pass through the type-to-foreign conversion node before they are returned.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readMember(Object receiverObject, String member) throws UnknownIdentifierException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_));
            }

            /**
             * The array messages from here on all fetch a PythonObjectLibrary for this exact
             * receiver, since getUncached is keyed by receiverObject_.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.hasArrayElements(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_));
            }

            /**
             * A read by index uses the subscript node. The element is converted with the same
             * type-to-foreign node as readMember.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.readArrayElement(index, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * A write by index uses the subscript-assign node, the same one writeMember uses.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void writeArrayElement(Object receiverObject, long index, Object object) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                receiverObject_.writeArrayElement(index, object, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal by index uses the item-delete node, which removeMember also receives.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void removeArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                receiverObject_.removeArrayElement(index, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The size comes from the receiver's PythonObjectLibrary alone, with no extra helper
             * nodes.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public long getArraySize(Object receiverObject) throws UnsupportedMessageException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.getArraySize(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_));
            }

            /**
             * The four isArrayElement queries pass the same arguments, index, library and
             * subscript node, and differ only in which receiver method they call.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementReadable(Object receiverObject, long index) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isArrayElementReadable(index, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementModifiable(Object receiverObject, long index) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isArrayElementModifiable(index, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementInsertable(Object receiverObject, long index) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isArrayElementInsertable(index, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementRemovable(Object receiverObject, long index) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isArrayElementRemovable(index, PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Takes no helper nodes; the answer comes from the receiver alone.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMembers(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.hasMembers();
            }

            /**
             * Each member-info query from here to hasMemberWriteSideEffects passes the uncached
             * key-info node and differs only in the receiver method it calls.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberReadable(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberModifiable(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberInsertable(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberInvocable(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberRemovable(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMemberReadSideEffects(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMemberWriteSideEffects(Object receiverObject, String member) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The two ConditionProfile.getUncached() arguments fill two separate profile
             * parameters. Lookup uses the dynamic inherited-attribute node and the call goes
             * through the execute helper.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object invokeMember(Object receiverObject, String member, Object... object) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.invokeMember(member, object, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Executability is decided through the receiver's PythonObjectLibrary.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isExecutable(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_));
            }

            /**
             * The argument array is forwarded unchanged to the receiver with the uncached execute
             * node.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiverObject, Object... object) throws UnsupportedMessageException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.execute(object, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * includeInternal is forwarded as is. The listing helpers (dir-style unary call, cast
             * to list, class, MRO and length nodes) are all fetched uncached.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Deletion receives both attribute-delete and item-delete nodes along with the key
             * helpers, so the shared implementation can choose which of the two to apply.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void removeMember(Object receiverObject, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                receiverObject_.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverObject_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Instantiability is decided with the uncached is-type check on the receiver.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isInstantiable(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Instantiation uses the same uncached execute node as execute, and passes the
             * argument array unchanged.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object instantiate(Object receiverObject, Object... object) throws UnsupportedMessageException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverObject_ = (PythonAbstractObject) receiverObject;
                return receiverObject_.instantiate(object, PythonAbstractObject.PExecuteNode.getUncached());
            }

        }
    }
}
