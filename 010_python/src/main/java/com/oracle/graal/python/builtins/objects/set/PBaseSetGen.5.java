/*
 * Implements the PythonObjectLibrary messages for PBaseSet receivers by forwarding each message to
 * a method of the same name on the set object, together with the helper nodes and profiles that
 * method needs. The Cached variant keeps one bit per message in state_. The first call of a
 * message takes a locked slow path that creates the helpers, sets the bit and then forwards. Later
 * calls see the bit and forward straight away with the stored helpers. The Uncached variant is
 * bound to one exact receiver class, cannot be adopted, and passes uncached helpers on every call
 * behind a Truffle boundary.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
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

/**
 * Container for the library exports of PBaseSet; it holds no state of its own apart from the four
 * library factories below.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Resolved once per class load; the uncached accepts check uses it to confirm that a receiver
     * of the exported class does not redirect to another export through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Shared source of the DynamicObjectLibrary child that the five dict and class messages of the
     * Cached node create lazily.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Used both for the dispatched method library in getIteratorWithState and for the uncached
     * PythonObjectLibrary arguments passed by most Uncached messages.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Only the uncached lengthWithState uses it, asking for a library suited to the set's own
     * storage object.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Groups the two implementations that the Truffle library system chooses between: Cached for
     * use inside an adopted AST, Uncached for calls from outside one.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Specializing implementation; every shown message shares one state_ word, and the first
         * use of a message installs the children that later calls reuse.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per specialized message, from 0x40000000L (bit 30) up to 0x1000000000L (bit
             * 36); the upper five bits lie beyond an int, so the field must be a long. Bits are
             * only ever added, never cleared. For example, specializing isContextManager and then
             * hasDict gives 0x40000000 | 0x200000000 = 0x240000000.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created in the isContextManager slow path before its state bit is set, so compiled
             * code that sees the bit also sees this profile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity profile for the iterator method; it belongs only to the
             * getIteratorWithState specialization.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            /**
             * Shared by name with other messages, but in this code only the getIteratorWithState
             * slow path creates it, and only when it is still null.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * One DynamicObjectLibrary child serves setLazyPythonClass, hasDict, getDict, setDict
             * and deleteDict; whichever of them specializes first creates it, and the rest keep
             * it.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            /**
             * Dispatched library handed to the set for looking up or calling the iterator method;
             * it specializes on at most two receiver kinds.
             */
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Exact class that each message below casts its receiver to with castExact, which lets
             * compiled code treat the receiver type as a constant.
             */
            private final Class<? extends PBaseSet> receiverClass_;

            @Override
            public boolean isContextManager(Object receiver) {
                // Both asserts run only with assertions enabled: the receiver must have passed
                // accepts, and a cached node must sit under a root node before it executes.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                // Reads the volatile field once, so the bit test and the forwarded call work on
                // one snapshot.
                long state = state_;
                // Bit 30 set means the profile already exists, so the call forwards at once
                // without locking.
                if ((state & 0x40000000L) != 0L /* is-active isContextManager(PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary lib__ = this;
                    {
                        return self_.isContextManager(lib__, isContextManagerNode__profile_);
                    }
                } else {
                    // Leaves compiled code and invalidates it, so that recompilation sees the new
                    // state bit and the newly written CompilationFinal fields as constants.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(self_);
                }
            }

            /**
             * Slow path. It runs under the node lock so that two threads specializing at once do
             * not interleave their writes to the helper fields and to state_.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject self_) {
                // The lock comes from the library node; hasLock__ records whether this method
                // still holds it.
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    {
                        // Writes the profile before the volatile write of state_, so any thread
                        // that reads the new bit also sees the profile.
                        isContextManagerNode__profile_ = ConditionProfile.create();
                        // Updates the local copy and the field together, and ORs into the snapshot
                        // read under the lock, so bits added earlier by other messages stay set.
                        state_ = state = state | 0x40000000L /* add-active isContextManager(PythonObjectLibrary, ConditionProfile) */;
                        // The lock is released before forwarding, so the set's own code never runs
                        // while holding the node lock.
                        lock__.unlock();
                        hasLock__ = false;
                        return self_.isContextManager(lib__, isContextManagerNode__profile_);
                    }
                } finally {
                    // The finally block unlocks only when an exception left the lock held.
                    // hasLock__ is cleared right after the explicit unlock, which prevents a
                    // second unlock.
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

            /**
             * Same pattern as isContextManager, but the fast path forwards five stored helpers
             * plus this library as plib.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                long state = state_;
                // Bit 31 (0x80000000L) marks that all four getIteratorWithState helpers and raise
                // exist.
                if ((state & 0x80000000L) != 0L /* is-active getIteratorWithState(ThreadState, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */) {
                    PythonObjectLibrary plib__ = this;
                    {
                        return self_.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                    }
                } else {
                    // Deoptimizes before specializing, as the other messages of this node do.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(self_, threadState);
                }
            }

            /**
             * Creates every helper that the iterator path needs, then publishes them all at once
             * by setting bit 31.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject self_, PArguments.ThreadState threadState) {
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    // Replaced on each pass through this slow path. The path is only taken while
                    // bit 31 is clear, so after the first specialization the profile keeps its
                    // data.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    plib__ = this;
                    // insert adopts the new node as a child of this library, so it becomes part of
                    // the AST and is notified of replacement and invalidation.
                    getIteratorWithStateNode__methodLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    // Keeps an existing raise child instead of replacing it, because the field is
                    // named for general use rather than for this one message.
                    if (raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    {
                        // Set only after the four fields above and raise are assigned; that order
                        // is what makes the unlocked fast path read complete helpers.
                        state_ = state = state | 0x80000000L /* add-active getIteratorWithState(ThreadState, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */;
                        lock__.unlock();
                        hasLock__ = false;
                        return self_.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                    }
                } finally {
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

            /**
             * Forwards to the set with the shared DynamicObjectLibrary child; the bit used here is
             * bit 32.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                long state = state_;
                // Bit 32 only says this message has specialized; dylib is non-null at that point,
                // because the slow path creates it before setting any of bits 32 to 36.
                if ((state & 0x100000000L) != 0L /* is-active setLazyPythonClass(DynamicObjectLibrary) */) {
                    {
                        self_.setLazyPythonClass(pythonClass, dylib);
                        return;
                    }
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(self_, pythonClass);
                    return;
                }
            }

            /**
             * Takes PythonObject, which shows that PBaseSet is a PythonObject; the cast was
             * already done by the caller.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject self_, Object pythonClass) {
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    // The null check lets the five dict and class messages share one child. For
                    // example, after hasDict has specialized, getDict reuses that dylib and only
                    // adds bit 34.
                    if (dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    {
                        // The bit is added after dylib is present, so the fast path never passes a
                        // null library.
                        state_ = state = state | 0x100000000L /* add-active setLazyPythonClass(DynamicObjectLibrary) */;
                        lock__.unlock();
                        hasLock__ = false;
                        self_.setLazyPythonClass(pythonClass, dylib);
                        return;
                    }
                } finally {
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

            /**
             * Asks the set whether it has an instance dict, through the shared
             * DynamicObjectLibrary; this uses bit 33.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                long state = state_;
                if ((state & 0x200000000L) != 0L /* is-active hasDict(DynamicObjectLibrary) */) {
                    {
                        return self_.hasDict(dylib);
                    }
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(self_);
                }
            }

            /**
             * Same locked create-if-null of dylib as the other dict messages, then sets bit 33 and
             * forwards without the lock.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject self_) {
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    {
                        state_ = state = state | 0x200000000L /* add-active hasDict(DynamicObjectLibrary) */;
                        lock__.unlock();
                        hasLock__ = false;
                        return self_.hasDict(dylib);
                    }
                } finally {
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

            /**
             * Returns the set's dict through the shared dylib; this uses bit 34.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                long state = state_;
                // If the bit is clear, the slow path below creates dylib if needed before the
                // call.
                if ((state & 0x400000000L) != 0L /* is-active getDict(DynamicObjectLibrary) */) {
                    {
                        return self_.getDict(dylib);
                    }
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(self_);
                }
            }

            /**
             * The result of getDict on the set is returned unchanged, after the lock has been
             * released.
             */
            private PDict getDictNode_AndSpecialize(PythonObject self_) {
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    {
                        state_ = state = state | 0x400000000L /* add-active getDict(DynamicObjectLibrary) */;
                        lock__.unlock();
                        hasLock__ = false;
                        return self_.getDict(dylib);
                    }
                } finally {
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

            /**
             * Declared to throw UnsupportedMessageException, which lets the set's setDict signal
             * that it cannot accept a dict; this node adds no check of its own.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                long state = state_;
                // Bit 35 (0x800000000L) guards this fast path.
                if ((state & 0x800000000L) != 0L /* is-active setDict(DynamicObjectLibrary, PDict) */) {
                    {
                        self_.setDict(dict, dylib);
                        return;
                    }
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(self_, dict);
                    return;
                }
            }

            /**
             * Slow path for setDict; the dict argument is passed through unchanged to the set.
             */
            private void setDictNode_AndSpecialize(PythonObject self_, PDict dict) {
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    {
                        state_ = state = state | 0x800000000L /* add-active setDict(DynamicObjectLibrary, PDict) */;
                        lock__.unlock();
                        hasLock__ = false;
                        self_.setDict(dict, dylib);
                        return;
                    }
                } finally {
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

            /**
             * Removes the set's dict through the shared dylib; it uses bit 36, the highest bit of
             * state_ used by this node.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                }
                long state = state_;
                // A clear bit 36 leads to the locked slow path, even when dylib already exists
                // because another dict message created it.
                if ((state & 0x1000000000L) != 0L /* is-active deleteDict(DynamicObjectLibrary) */) {
                    {
                        self_.deleteDict(dylib);
                        return;
                    }
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(self_);
                    return;
                }
            }

            /**
             * Last slow path of the Cached node; it shares dylib with the four messages above.
             */
            private void deleteDictNode_AndSpecialize(PythonObject self_) {
                Lock lock__ = getLock();
                boolean hasLock__ = true;
                lock__.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    {
                        // After this write, every later deleteDict call on this node takes the
                        // unlocked fast path.
                        state_ = state = state | 0x1000000000L /* add-active deleteDict(DynamicObjectLibrary) */;
                        lock__.unlock();
                        hasLock__ = false;
                        self_.deleteDict(dylib);
                        return;
                    }
                } finally {
                    if (hasLock__) {
                        lock__.unlock();
                    }
                }
            }

        }
        /**
         * Implementation used without a node tree. It keeps no profiles or children and builds
         * each helper as an uncached instance at call time.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Fixed at construction to the receiver's runtime class; accepts compares against it
             * by identity.
             */
            private final Class<? extends PBaseSet> receiverClass_;

            /**
             * The receiver must be a PBaseSet, or the cast throws ClassCastException.
             */
            Uncached(Object receiver) {
                super();
                // Records the exact class, so an instance created for one PBaseSet subclass
                // rejects receivers of any other subclass.
                this.receiverClass_ = ((PBaseSet) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checked only for receivers of the exact class: their dynamic dispatch must
                // return null, meaning they do not redirect to a different export. For other
                // classes the check is skipped by the short-circuit.
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, not instanceof, so subclasses do not match.
                return receiver.getClass() == receiverClass_;
            }

            /**
             * Returning false means this library is never inserted as a child of a node, so it
             * carries no per-node state.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost, because it does not specialize on anything.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Runs behind a Truffle boundary, like every message of this class, so compiled
             * callers call it rather than inline it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self_;
                {
                    self_ = (PythonObject) receiver;
                }
                {
                    // Delegates to the static class lookup of PythonObject with an uncached
                    // DynamicObjectLibrary in place of a cached child.
                    return PythonObject.GetLazyPythonClass.getPythonClass(self_, DYNAMIC_OBJECT_LIBRARY_.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // Passes this library as the first argument and a separate uncached
                    // PythonObjectLibrary as the second.
                    return self_.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PBaseSet self_;
                {
                    self_ = (PBaseSet) receiver;
                }
                {
                    // The hashing library is obtained for the set's own storage object, not for
                    // the set, so the length comes from whichever storage the set holds.
                    return self_.lengthWithState(threadState, ConditionProfile.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached(self_.set));
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    return self_.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // Two uncached MRO lookups and three uncached condition profiles fill the
                    // parameters that the cached form would hold as specialized state.
                    return self_.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // One MRO lookup and two condition profiles are passed here, compared with two
                    // lookups and three profiles for isSequenceType.
                    return self_.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // Three uncached profiles; uncached profiles collect no data.
                    return self_.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // Truthiness may run Python code, so it receives a boolean cast node and a
                    // raise node alongside the libraries and profiles.
                    return self_.isTrueWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    return self_.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // The hash path receives a raise node and an exact long cast node, so a hash
                    // result that does not fit a Java long can be reported as an error.
                    return self_.hashWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // Identity comparison goes through the uncached is-node and is separate from
                    // equalsInternal below.
                    return self_.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self_;
                {
                    self_ = (PythonAbstractObject) receiver;
                }
                {
                    // The uncached PythonObjectLibrary is passed twice, once for each library
                    // parameter that the cached form would keep as a separate child.
                    return self_.equalsInternal(other, threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
                }
            }

        }
    }
}
