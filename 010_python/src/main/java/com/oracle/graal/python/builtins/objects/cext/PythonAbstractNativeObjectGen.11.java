/*
 * Answers Truffle interop messages for native Python objects in two forms: a cached node that
 * specializes lazily, and an uncached variant for megamorphic call sites. In the cached form, most
 * messages test one bit of the shared state_ word. When the bit is set, the message calls the
 * receiver's method with child nodes that were inserted earlier. Otherwise it leaves compiled
 * code, takes the node lock, inserts the needed children, sets the bit, releases the lock and then
 * makes the same call. The uncached form forwards each message to PythonAbstractObject methods
 * with uncached helper nodes, behind a TruffleBoundary.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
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
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.util.concurrent.locks.Lock;

// Generated interop library export for native Python objects: cached and uncached
// interop message implementations, with their specialization and guard helpers.
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Resolved once per class load and shared by every node. Used for dynamic dispatch checks in
     * the assertion in accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies dispatched PythonObjectLibrary children for the cached node and per-receiver
     * uncached libraries for the uncached methods.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Creates the dispatched InteropLibrary children that the identity messages insert.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Pairs the cached and uncached InteropLibrary implementations for PythonAbstractNativeObject
     * receivers.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node form whose fields fill in lazily as messages specialize; a field stays null until
         * the specialize method that needs it has run.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed to both identity paths as their otherObj argument.
             */
            @Node.Child private InteropLibrary receiverObjectInteropLibrary_;
            /**
             * Bit flags for active specializations. Bit 31 marks the native-other
             * isIdenticalOrUndefined case and bit 32 its other case. Bits 33 to 37 mark
             * isIdentical, isMetaObject, isMetaInstance, getMetaSimpleName and
             * getMetaQualifiedName. Because it is compilation-final, compiled code folds it to a
             * constant, so every change must be preceded by invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isMetaInstance and both name messages, and created by whichever of them
             * specializes first. isMetaObject keeps its own copy in isMetaObjectNode__isType_.
             */
            @Node.Child private TypeNodes.IsTypeNode isType;
            /**
             * Shared by getMetaSimpleName and getMetaQualifiedName; created once when the first of
             * the two specializes.
             */
            @Node.Child private CExtNodes.GetTypeMemberNode getTypeMember;
            /**
             * Dispatched library with a limit of 1, used for the other object when it is itself a
             * native object.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefined_pythonAbstractNativeObject_otherObjectLib_;
            /**
             * Class profile for the other argument of isIdentical, created when that message
             * specializes.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile isIdenticalNode__otherProfile_;
            @Node.Child private InteropLibrary isIdenticalNode__thisLib_;
            @Node.Child private InteropLibrary isIdenticalNode__otherObjLib_;
            @Node.Child private TypeNodes.IsTypeNode isMetaObjectNode__isType_;
            @Node.Child private PythonObjectLibrary isMetaInstanceNode__plib_;
            @Node.Child private IsSubtypeNode isMetaInstanceNode__isSubtype_;

            /**
             * Chooses a case from the runtime type of other. A native other sets bit 31 and goes
             * to doPythonAbstractNativeObject with a newly inserted library. Any other value sets
             * bit 32 and goes to doOther. For example, with state_ at 0 and a string as other,
             * state_ becomes 1L << 32 and doOther decides the result.
             */
            private TriState isIdenticalOrUndefinedAndSpecialize(PythonAbstractNativeObject nativeObject, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read only after the lock is held, so bits that another thread set while this one
                // waited are kept when new bits are ORed in.
                long s = state_;
                try {
                    InteropLibrary otherObj = null;
                    if (other instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject otherCast = (PythonAbstractNativeObject) other;
                        otherObj = receiverObjectInteropLibrary_;
                        // insert adopts the new library as a child of this node, which it must be
                        // before it can be used as a cached library.
                        isIdenticalOrUndefined_pythonAbstractNativeObject_otherObjectLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                        // The state is written before unlocking, so any thread that takes the lock
                        // next sees the case as active.
                        this.state_ = s | 0x1L << 31 /* is-active isIdenticalOrUndefined(PythonAbstractNativeObject, Object, InteropLibrary, InteropLibrary) */;
                        // The lock is released before the specialization body runs, so that body
                        // is not executed while holding the node lock. Clearing hasLock stops the
                        // finally block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractNativeObject.IsIdenticalOrUndefined.doPythonAbstractNativeObject(nativeObject, otherCast, otherObj, isIdenticalOrUndefined_pythonAbstractNativeObject_otherObjectLib_);
                    } else {
                        // Unlike the native branch, this branch keeps the new state in s before
                        // storing it; in both branches only the state_ field matters afterwards.
                        s = s | 0x1L << 32;
                        this.state_ = s;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractNativeObject.IsIdenticalOrUndefined.doOther(nativeObject, other);
                    }
                } finally {
                    // Reached with the lock still held only when an exception escaped before the
                    // explicit unlock, for example from node creation or insert.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 33 is set: the receiver's isIdentical is called with the profile
             * and libraries stored by the specialize step. The caller's otherInterop is passed
             * along unchanged.
             */
            @Override
            public boolean isIdentical(Object receiver, Object other, InteropLibrary otherInterop) {
                final Object receiver_ = receiver;
                assert receiver_ instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver_;
                long s = this.state_;
                if ((s & 0x1L << 33) != 0 /* is-active isIdentical(PythonAbstractNativeObject, Object, InteropLibrary, ValueProfile, InteropLibrary, InteropLibrary, InteropLibrary) */) {
                    InteropLibrary otherObj = null;
                    otherObj = receiverObjectInteropLibrary_;
                    return nativeObject_.isIdentical(other, otherInterop, isIdenticalNode__otherProfile_, isIdenticalNode__thisLib_, otherObj, isIdenticalNode__otherObjLib_);
                }
                // Invalidation discards compiled code that folded state_ without bit 33, so the
                // next compilation includes the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalNode_AndSpecialize(nativeObject_, other, otherInterop);
            }

            /**
             * isIdentical has a single case with no guard, so specializing never fails. The method
             * creates the class profile and two dispatched libraries, each with a limit of 1, sets
             * bit 33, and calls the receiver.
             */
            private boolean isIdenticalNode_AndSpecialize(PythonAbstractNativeObject nativeObject, Object other, InteropLibrary otherInterop) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    InteropLibrary otherObj = null;
                    // A class profile records the first class seen for other and lets compiled
                    // code assume that class while it stays the same.
                    isIdenticalNode__otherProfile_ = ValueProfile.createClassProfile();
                    isIdenticalNode__thisLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    otherObj = receiverObjectInteropLibrary_;
                    isIdenticalNode__otherObjLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    s = s | 0x1L << 33;
                    this.state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.isIdentical(other, otherInterop, isIdenticalNode__otherProfile_, isIdenticalNode__thisLib_, otherObj, isIdenticalNode__otherObjLib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether the native object is a type. It delegates to the receiver with an
             * IsTypeNode once bit 34 is set.
             */
            @Override
            public boolean isMetaObject(Object receiver) {
                final Object receiver_ = receiver;
                assert receiver_ instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver_;
                long s = this.state_;
                if ((s & 0x1L << 34) != 0 /* is-active isMetaObject(PythonAbstractNativeObject, TypeNodes.IsTypeNode) */) {
                    return nativeObject_.isMetaObject(isMetaObjectNode__isType_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMetaObjectNode_AndSpecialize(nativeObject_);
            }

            /**
             * Inserts the IsTypeNode reserved for this message rather than the shared isType, sets
             * bit 34, and then makes the same call as the fast path.
             */
            private boolean isMetaObjectNode_AndSpecialize(PythonAbstractNativeObject nativeObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    isMetaObjectNode__isType_ = super.insert(TypeNodes.IsTypeNode.create());
                    s = s | 0x1L << 34;
                    this.state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.isMetaObject(isMetaObjectNode__isType_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 35 guards this path. Any UnsupportedMessageException thrown by the receiver's
             * isMetaInstance reaches the caller unchanged.
             */
            @Override
            public boolean isMetaInstance(Object receiver, Object instance) throws UnsupportedMessageException {
                final Object receiver_ = receiver;
                assert receiver_ instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver_;
                long s = this.state_;
                if ((s & 0x1L << 35) != 0 /* is-active isMetaInstance(PythonAbstractNativeObject, Object, TypeNodes.IsTypeNode, PythonObjectLibrary, IsSubtypeNode) */) {
                    return nativeObject_.isMetaInstance(instance, isType, isMetaInstanceNode__plib_, isMetaInstanceNode__isSubtype_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMetaInstanceNode_AndSpecialize(nativeObject_, instance);
            }

            /**
             * Sets up the shared isType, a PythonObjectLibrary and an IsSubtypeNode before setting
             * bit 35. An exception thrown by the receiver after the unlock still leaves the bit
             * set, so later calls take the fast path.
             */
            private boolean isMetaInstanceNode_AndSpecialize(PythonAbstractNativeObject nativeObject, Object instance) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    // The null check reuses an isType already inserted by getMetaSimpleName or
                    // getMetaQualifiedName instead of replacing a child that those paths still
                    // use.
                    if (isType == null) {
                        isType = super.insert(TypeNodes.IsTypeNode.create());
                    }
                    // A dispatched library with limit 3 caches up to three distinct receiver kinds
                    // for the instance argument before it falls back to generic dispatch.
                    isMetaInstanceNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    isMetaInstanceNode__isSubtype_ = super.insert(IsSubtypeNode.create());
                    s = s | 0x1L << 35;
                    this.state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.isMetaInstance(instance, isType, isMetaInstanceNode__plib_, isMetaInstanceNode__isSubtype_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the type's simple name through the receiver, using the shared isType and
             * getTypeMember children once bit 36 is set.
             */
            @Override
            public Object getMetaSimpleName(Object receiver) throws UnsupportedMessageException {
                final Object receiver_ = receiver;
                assert receiver_ instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver_;
                long s = this.state_;
                if ((s & 0x1L << 36) != 0 /* is-active getMetaSimpleName(PythonAbstractNativeObject, TypeNodes.IsTypeNode, GetTypeMemberNode) */) {
                    return nativeObject_.getMetaSimpleName(isType, getTypeMember);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaSimpleNameNode_AndSpecialize(nativeObject_);
            }

            /**
             * Both shared children are created only if they are still null, because
             * getMetaQualifiedName or isMetaInstance may have inserted them already. The result is
             * typed String, and the public message widens it to Object.
             */
            private String getMetaSimpleNameNode_AndSpecialize(PythonAbstractNativeObject nativeObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (isType == null) {
                        isType = super.insert(TypeNodes.IsTypeNode.create());
                    }
                    if (getTypeMember == null) {
                        getTypeMember = super.insert(CExtNodes.GetTypeMemberNode.create());
                    }
                    s = s | 0x1L << 36;
                    this.state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.getMetaSimpleName(isType, getTypeMember);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as getMetaSimpleName, but guarded by bit 37 and asking the receiver for
             * the qualified name.
             */
            @Override
            public Object getMetaQualifiedName(Object receiver) throws UnsupportedMessageException {
                final Object receiver_ = receiver;
                assert receiver_ instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver_;
                long s = this.state_;
                if ((s & 0x1L << 37) != 0 /* is-active getMetaQualifiedName(PythonAbstractNativeObject, TypeNodes.IsTypeNode, GetTypeMemberNode) */) {
                    return nativeObject_.getMetaQualifiedName(isType, getTypeMember);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaQualifiedNameNode_AndSpecialize(nativeObject_);
            }

            /**
             * Shares isType and getTypeMember with the simple-name path, so specializing either
             * name message first leaves the other message only its bit to set.
             */
            private String getMetaQualifiedNameNode_AndSpecialize(PythonAbstractNativeObject nativeObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (isType == null) {
                        isType = super.insert(TypeNodes.IsTypeNode.create());
                    }
                    if (getTypeMember == null) {
                        getTypeMember = super.insert(CExtNodes.GetTypeMemberNode.create());
                    }
                    s = s | 0x1L << 37;
                    this.state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.getMetaQualifiedName(isType, getTypeMember);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns false only when the native-other case is not yet active and other is a
             * native object, meaning that case could still handle the call. Example: s = 0 with a
             * native other gives false; s with bit 31 set, or any non-native other, gives true.
             */
            private static boolean isIdenticalOrUndefinedFallbackGuard_(long s, PythonAbstractNativeObject nativeObject, Object other) {
                if (((s & 0x1L << 31) == 0 /* is-not-active isIdenticalOrUndefined(PythonAbstractNativeObject, Object, InteropLibrary, InteropLibrary) */) && other instanceof PythonAbstractNativeObject) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Stateless form used through getUncached: one instance serves any accepted receiver, and
         * each method resolves its helpers on every call.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            @SuppressWarnings("static-method")
            public boolean accepts(Object receiver) {
                // The assertion checks that native objects do not also declare a dynamic dispatch
                // target, which would bypass this export.
                assert (!(receiver instanceof PythonAbstractNativeObject) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain instanceof test, so subclasses of
                // PythonAbstractNativeObject are accepted as well.
                return receiver instanceof PythonAbstractNativeObject;
            }

            @Override
            @SuppressWarnings("static-method")
            public boolean isAdoptable() {
                // Returning false keeps this instance from being inserted into an AST as a child.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic so that tooling and the runtime treat it as the most
                // general, non-specializing form.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks a case from allowSideEffects. When it is true, the conversion goes through the
             * uncached side-effecting display node; when it is false, it goes through the plain
             * conversion.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast to PythonAbstractObject succeeds for every accepted receiver because
                // the messages below are implemented on that superclass.
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver_, allowSideEffects);
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Every helper is an uncached instance. The PythonObjectLibrary is fetched for
                // this specific receiver, and exceptions from the receiver's writeMember propagate
                // to the caller.
                receiver_.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String name) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Member reads go through inherited attribute lookup, a binary method call and
                // subscript access, and the result passes through PTypeToForeignNodeGen before it
                // is returned.
                return receiver_.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The answer comes from the receiver, which consults the PythonObjectLibrary
                // fetched for it.
                return receiver_.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Reads by index through the interop subscript node and converts the element with
                // PTypeToForeignNodeGen. Index and support errors come from the receiver as the
                // declared exceptions.
                return receiver_.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Stores by index through the subscript-assign node; invalid indices surface as
                // InvalidArrayIndexException from the receiver.
                receiver_.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removal is delegated to the receiver, which uses the delete-item node.
                receiver_.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The size is computed by the receiver through the per-receiver library.
                // UnsupportedMessageException signals an object without array elements.
                return receiver_.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This check and the three that follow all pass the same subscript node and leave
                // the decision for the given index to the receiver's own method.
                return receiver_.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Reports whether an existing element at the index may be replaced, as decided by
                // the receiver.
                return receiver_.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Reports whether a new element may be added at the index, as decided by the
                // receiver.
                return receiver_.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Reports whether the element at the index may be deleted, as decided by the
                // receiver, before removeArrayElement is called.
                return receiver_.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

        }
    }
}
