/*
 * Provides the PythonObjectLibrary messages for PString receivers in two forms: a Cached library
 * node that builds its helper nodes and profiles on first use, and an Uncached library that passes
 * uncached helpers on every call. In Cached, each message tests one bit of the shared state_ word.
 * While that bit is clear, the call leaves compiled code, takes the node lock, inserts the
 * children it needs, sets the bit, unlocks and then makes the same PString call that the fast path
 * makes. Children used by several messages, such as dylib and raise, are created only when still
 * null, so one message does not replace another's node. Uncached messages run behind a Truffle
 * boundary and hand getUncached() helpers to the PString, PythonObject or PythonAbstractObject
 * logic.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.sequence.PSequence;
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

/**
 * Holds the library factories and the export class that provides the PythonObjectLibrary messages
 * for PString.
 */
@GeneratedBy(PString.class)
final class PStringGen {

    /**
     * Resolved once per class load. Uncached.accepts uses it to assert that a PString receiver has
     * no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched child libraries with a limit of 2 in Cached, and of the uncached
     * PythonObjectLibrary passed to PString logic in Uncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies the dispatched DynamicObjectLibrary with a limit of 4 that the dict and lazy-class
     * messages use in Cached, and the uncached instance used by Uncached.getLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Groups the Cached and Uncached implementations of PythonObjectLibrary for PString.
     */
    @GeneratedBy(PString.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Specializing library node. Every message here casts the receiver to PString without a
         * check, so callers must first pass accepts, as the assertions require. The node must be
         * adopted by a RootNode before use.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of messages whose children are ready. Bits 29 to 37 are tested here
             * (0x20000000L is bit 29 and 0x2000000000L is bit 37). The field is a long because
             * bits 32 and up do not fit in an int. It is volatile so a thread on the fast path
             * sees the bit only after the specializing thread has stored it under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict. Whichever of
             * these runs first creates it, and the others reuse it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Dispatched library passed as the method library to PString.asJavaLongWithState. It
             * is created only if still null.
             */
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary methodLib;
            /**
             * Raise node shared by asJavaLongWithState and getIteratorWithState. Both specializers
             * create it only when null, so the second one keeps the first one's node.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Subtype check node for typeCheck. It is created only if still null.
             */
            @Node.Child private com.oracle.graal.python.nodes.classes.IsSubtypeNode isSubtypeNode;
            /**
             * Exact long cast node used only by asJavaLongWithState. Its specializer always
             * replaces it with a fresh node.
             */
            @Node.Child private com.oracle.graal.python.nodes.util.CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            /**
             * Same-type node used only by typeCheck. Its specializer always replaces it with a
             * fresh node.
             */
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Condition profile passed to PString.isContextManager. It is compilation-final, so a
             * new profile is assigned only after invalidation.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Identity value profile for the iterator method, passed as the first helper to
             * PString.getIteratorWithState.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Fast path: when bit 29 is set, all children are present and the call goes straight
             * to PString. Otherwise it goes through the locked specializer.
             */
            @Override
            public long asJavaLongWithState(Object $receiver, PArguments.ThreadState threadState) {
                // Both assertions check library protocol only: the receiver must be accepted and
                // the node must already hang under a RootNode, because getLock and insert rely on
                // that parent chain.
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                // Unchecked cast. A receiver that is not a PString fails here with
                // ClassCastException when assertions are off.
                PString $cast = (PString) $receiver;

                // Reads the volatile state once, so the test below sees one consistent value.
                long state_0 = state_;
                // This message passes the library itself (this) as lib, so PString can send
                // further messages to the same receiver through this node.
                if ((state_0 & 0x20000000L) != 0L /* is-active asJavaLongWithState */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib = (this);
                    return $cast.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    // Deoptimizes and invalidates compiled code, so the code compiled after
                    // specialization sees the new state bit and the new compilation-final fields.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize($cast, threadState);
                }

            }

            /**
             * Runs under the node lock so two threads do not insert children at the same time. It
             * can run more than once for this message: in the compiled fast path the bit is
             * constant, so a racing call may still land here.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject $cast, PArguments.ThreadState threadState) {
                // The hasLock flag keeps finally from releasing the lock a second time after the
                // explicit unlock below, and still releases it if an insert throws.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib = null;
                    lib = this;
                    // Null check because the field may already be set by an earlier
                    // specialization. It is cast because createDispatched returns the generic
                    // library type.
                    if (this . methodLib == null) {
                        this . methodLib = (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary)super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    {
                        // Unconditional: a repeated specialization swaps in a new cast node and
                        // adopts it through insert.
                        this . asJavaLongWithStateNode__castToLong_ = super.insert((com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.create()));
                    }
                    if (this . raise == null) {
                        this . raise = super.insert((PRaiseNode.create()));
                    }
                    // The bit is set only after every child is stored. This order keeps the fast
                    // path from ever reading a null child.
                    state_ = state_0 = state_0 | 0x20000000L /* add-active asJavaLongWithState */;
                    // The lock is released before the PString call, so Python-level work, which
                    // may re-enter this node, does not run while holding it.
                    lock.unlock();
                    hasLock = false;
                    return $cast.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same flow as asJavaLongWithState, using bit 30 (0x40000000L): the PString call gets
             * the library itself, the same-type node and the subtype node.
             */
            @Override
            public boolean typeCheck(Object $receiver, Object other) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x40000000L) != 0L /* is-active typeCheck */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib = (this);
                    return $cast.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize($cast, other);
                }

            }

            /**
             * Specializer for typeCheck. Only isSubtypeNode is guarded by a null check, and the
             * same-type node is always recreated.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject $cast, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        this . typeCheckNode__isSameTypeNode_ = super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    }
                    if (this . isSubtypeNode == null) {
                        this . isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // Marks typeCheck active only after both children are inserted, so the fast
                    // path always passes non-null nodes.
                    state_ = state_0 = state_0 | 0x40000000L /* add-active typeCheck */;
                    lock.unlock();
                    hasLock = false;
                    return $cast.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 31 (0x80000000L). That value needs the L suffix: as an int literal it would
             * be negative and would widen to a mask with all upper bits set.
             */
            @Override
            public boolean isContextManager(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x80000000L) != 0L /* is-active isContextManager */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib = (this);
                    return $cast.isContextManager(lib, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize($cast);
                }

            }

            /**
             * Needs no child nodes, only a fresh ConditionProfile. Profiles are not nodes, so the
             * profile is assigned directly without insert.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject $cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        this . isContextManagerNode__profile_ = ConditionProfile.create();
                    }
                    state_ = state_0 = state_0 | 0x80000000L /* add-active isContextManager */;
                    lock.unlock();
                    hasLock = false;
                    return $cast.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 32 (0x100000000L), the first flag above the int range. PString receives the
             * value profile, this library as plib, its own dispatched method library, the iterator
             * check node, the object factory and the shared raise node.
             */
            @Override
            public Object getIteratorWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x100000000L) != 0L /* is-active getIteratorWithState */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary plib = (this);
                    return $cast.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize($cast, threadState);
                }

            }

            /**
             * Creates every iterator helper on each specialization except raise, which is kept if
             * asJavaLongWithState already created it.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject $cast, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary plib = null;
                    {
                        // Identity profile: it records one specific iterator method object and
                        // compares by reference.
                        this . getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    }
                    plib = this;
                    {
                        // Separate from the methodLib field, so the dispatch cache of this message
                        // is not shared with asJavaLongWithState.
                        this . getIteratorWithStateNode__methodLib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    this . getIteratorWithStateNode__isIteratorObjectNode_ = super.insert((IteratorNodesFactory.IsIteratorObjectNodeGen.create()));
                    {
                        this . getIteratorWithStateNode__factory_ = super.insert((PythonObjectFactory.create()));
                    }
                    if (this . raise == null) {
                        this . raise = super.insert((PRaiseNode.create()));
                    }
                    // Set last so that a fast-path reader finds all five helpers stored.
                    state_ = state_0 = state_0 | 0x100000000L /* add-active getIteratorWithState */;
                    lock.unlock();
                    hasLock = false;
                    return $cast.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 33 (0x200000000L). The fast path passes dylib, which must not be null, so this
             * message depends on its specializer having run at least once on this node.
             */
            @Override
            public void setLazyPythonClass(Object $receiver, Object receiverClass) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x200000000L) != 0L /* is-active setLazyPythonClass */) {
                    $cast.setLazyPythonClass(receiverClass, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize($cast, receiverClass);
                }

            }

            /**
             * Creates the shared dylib only if no other dict or lazy-class message has done so
             * already.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject $cast, Object receiverClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    // Limit 4 lets the dynamic object library cache up to four receiver shapes
                    // before it falls back to uncached behaviour.
                    if (this . dylib == null) {
                        this . dylib = (DynamicObjectLibrary)super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state_ = state_0 = state_0 | 0x200000000L /* add-active setLazyPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    $cast.setLazyPythonClass(receiverClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 34 (0x400000000L). The answer comes from PString.hasDict using the shared dylib.
             */
            @Override
            public boolean hasDict(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x400000000L) != 0L /* is-active hasDict */) {
                    return $cast.hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize($cast);
                }

            }

            /**
             * Same locked pattern as the other dylib messages. If this message runs after, for
             * example, getDict has specialized, the existing dylib is reused and only the state
             * bit is added.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject $cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this . dylib == null) {
                        this . dylib = (DynamicObjectLibrary)super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state_ = state_0 = state_0 | 0x400000000L /* add-active hasDict */;
                    lock.unlock();
                    hasLock = false;
                    return $cast.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 35 (0x800000000L). It returns the PDict that PString.getDict finds through
             * dylib.
             */
            @Override
            public PDict getDict(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x800000000L) != 0L /* is-active getDict */) {
                    return $cast.getDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize($cast);
                }

            }

            /**
             * Specializer for getDict: it ensures the shared dylib exists, records bit 35, then
             * reads the dict outside the lock.
             */
            private PDict getDictNode_AndSpecialize(PythonObject $cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this . dylib == null) {
                        this . dylib = (DynamicObjectLibrary)super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state_ = state_0 = state_0 | 0x800000000L /* add-active getDict */;
                    lock.unlock();
                    hasLock = false;
                    return $cast.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 36 (0x1000000000L). It stores the given dict on the receiver through the shared
             * dylib.
             */
            @Override
            public void setDict(Object $receiver, PDict dict) throws UnsupportedMessageException {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x1000000000L) != 0L /* is-active setDict */) {
                    $cast.setDict(dict, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize($cast, dict);
                }

            }

            /**
             * Ensures the shared dylib, sets bit 36 under the lock, then calls PString.setDict
             * after unlocking.
             */
            private void setDictNode_AndSpecialize(PythonObject $cast, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this . dylib == null) {
                        this . dylib = (DynamicObjectLibrary)super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state_ = state_0 = state_0 | 0x1000000000L /* add-active setDict */;
                    lock.unlock();
                    hasLock = false;
                    $cast.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 37 (0x2000000000L), the highest flag used here. It removes the receiver's dict
             * through dylib.
             */
            @Override
            public void deleteDict(Object $receiver) throws UnsupportedMessageException {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString $cast = (PString) $receiver;

                long state_0 = state_;
                if ((state_0 & 0x2000000000L) != 0L /* is-active deleteDict */) {
                    $cast.deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize($cast);
                }

            }

            /**
             * Last specializer for a dylib message. Like the others, it adds its own bit and
             * leaves every other bit in the state unchanged.
             */
            private void deleteDictNode_AndSpecialize(PythonObject $cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this . dylib == null) {
                        this . dylib = (DynamicObjectLibrary)super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state_ = state_0 = state_0 | 0x2000000000L /* add-active deleteDict */;
                    lock.unlock();
                    hasLock = false;
                    $cast.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Library used where no node can be adopted. Each message creates no state and asks the
         * uncached helpers for everything on every call.
         */
        @GeneratedBy(PString.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            /**
             * Behind a Truffle boundary, so the instanceof test and the assertion are not inlined
             * into compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object $receiver) {
                // Assertion only: it checks that a PString declares no dynamic dispatch target,
                // because such a receiver would have to go through a different export.
                assert !($receiver instanceof PString) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof PString;
            }

            /**
             * Returning false tells Truffle this library cannot be inserted into an AST, so
             * callers use it directly.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because it handles any accepted receiver with no caching.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Casts to PythonObject, the wider type, and reads the class through
             * PythonObject.GetLazyPythonClass with the uncached DynamicObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject $cast = (PythonObject) $receiver;
                return PythonObject.GetLazyPythonClass.getPythonClass($cast, (DynamicObjectLibrary)(DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Passes this library and a separate uncached PythonObjectLibrary to
             * PythonAbstractObject.isSequence.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $cast = (PythonAbstractObject) $receiver;
                return $cast.isSequence(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary)(PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Chooses the subclassedString path of PString.LengthWithState directly. It supplies
             * three uncached condition profiles, the uncached raise node and two uncached
             * PythonObjectLibrary arguments, in the order that method expects.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PString $cast = (PString) $receiver;
                return PString.LengthWithState.subclassedString($cast, threadState, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary)(PYTHON_OBJECT_LIBRARY_.getUncached()), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary)(PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Mapping test from PythonAbstractObject, given this library plus an uncached
             * PythonObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $cast = (PythonAbstractObject) $receiver;
                return $cast.isMapping(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary)(PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Passes two uncached dynamic MRO lookup nodes and three uncached condition profiles
             * to PythonAbstractObject.isSequenceType.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $cast = (PythonAbstractObject) $receiver;
                return $cast.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Like isSequenceType but with one MRO lookup node and two profiles, matching the
             * signature of isMappingType.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $cast = (PythonAbstractObject) $receiver;
                return $cast.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Casts to PSequence and returns its isIterable result with no helper arguments.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object $receiver) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence $cast = (PSequence) $receiver;
                return $cast.isIterable();
            }

        }

    }
}
