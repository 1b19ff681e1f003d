/*
 * Implements the abstract type-query nodes declared in TypeNodes: base and best-base lookup, MRO,
 * flags, names, item sizes, instance shapes, subclasses and type-identity checks. Each picks its
 * code path from the runtime kind of its argument. Every cached node keeps a state_ bitmask of
 * active cases, and some also keep an exclude_ bitmask of cases they gave up for a more general
 * one. execute tests those bits and otherwise falls back to executeAndSpecialize, which activates
 * the first matching case, inserts the children that case needs and then runs it; all specializers
 * except GetSulongTypeNodeGen's do this under the node lock. GetBestBaseClassNode,
 * GetSolidBaseNode and GetBaseClassNode create one another as children, and none is given children
 * before its first specialization, so the tree grows only as deep as calls actually go.
 */
package com.oracle.graal.python.builtins.objects.type;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeClass;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.sequence.storage.MroSequenceStorage;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested node class per abstract node in TypeNodes, plus library factories shared by all
 * of them. Callers get instances through each nested class's create() and, where present,
 * getUncached(); the uncached singleton is for use outside an adopted tree.
 */
@GeneratedBy(TypeNodes.class)
public final class TypeNodesFactory {
    /**
     * Each factory is resolved once, when the class loads. Nodes call createDispatched(n) on it
     * for a cached library child that handles up to n receiver kinds before it goes generic, and
     * getUncached() on their slow paths.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Finds the base class of a class value. Managed classes (bit 1) and PythonBuiltinClassType
     * values (bit 2) each get their own GetBestBaseClassNode child; the builtin-type case also
     * needs the current PythonContext. Native classes (bit 4) use a NativeData group with a raise
     * node, a type-member reader, a result class profile and an interop library.
     */
    @GeneratedBy(TypeNodes.GetBaseClassNode.class)
    public static final class GetBaseClassNodeGen extends TypeNodes.GetBaseClassNode {
        /**
         * Shared instance returned by getUncached(). It is never adopted, so one object serves
         * every caller.
         */
        private static final Uncached UNCACHED = new Uncached();
        /**
         * Bit 1 is the managed case, bit 2 the builtin-type case and bit 4 the native case; this
         * node only ever adds bits. The field is volatile so that execute, which reads it without
         * the lock, sees bits written under the lock by another thread. It is compilation-final,
         * so changing it requires invalidating compiled code first.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Filled on first specialization of the builtin-type case. execute reads it without a null
         * check, which holds because bit 2 is only set after this field has been assigned.
         */
        @CompilerDirectives.CompilationFinal
        private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        /**
         * Child for the managed case and, below, a separate child for the builtin-type case. Each
         * is inserted just before its bit is published, so execute never sees a set bit with a
         * null child.
         */
        @Node.Child
        private TypeNodes.GetBestBaseClassNode pythonClass0_getBestBaseClassNode_;
        @Node.Child
        private TypeNodes.GetBestBaseClassNode pythonClass1_getBestBaseClassNode_;
        /**
         * Non-null once bit 4 has been set. execute still null-checks it and respecializes if it
         * is missing.
         */
        @Node.Child
        private NativeData native_cache;

        private GetBaseClassNodeGen() {}

        @Override
        public Object execute(Object arg0Value) {
            // The state is read once, so every check in this call uses the same snapshot even if
            // another thread specializes meanwhile.
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return doPythonClass(arg0Value_, pythonClass0_getBestBaseClassNode_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                // The context is fetched on each call rather than stored, so the result follows
                // the context current at the time of the call.
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                PythonContext pythonClass1_context__ = (PythonContext) pythonLanguageContextReference__.get();
                return doPythonClass(arg0Value_, pythonClass1_context__, pythonClass1_getBestBaseClassNode_);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                NativeData s3_ = native_cache;
                // A null group sends the call on to specialization rather than running doNative
                // with missing children.
                if (s3_ != null) {
                    return TypeNodes.GetBaseClassNode.doNative(arg0Value_, s3_.raise_, s3_.getTpBaseNode_,
                            s3_.resultTypeProfile_, s3_.lib_);
                }
            }
            // No active case accepted the argument. Control leaves compiled code and invalidates
            // it, because the compilation-final state is about to change, then specializes in the
            // interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Tries the cases in the same order as execute, but under the node lock. The lock is
         * released before the chosen specialization runs, so work that may re-enter this node does
         * not happen while holding it. hasLock tells the finally block whether an unlock is still
         * owed, for example when creating a child or the unsupported-type exception throws first.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            // Re-read inside the lock, because another thread may have added bits between the
            // failed check in execute and acquiring the lock.
            int state = state_;
            try {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    // insert adopts the new child into this node's tree, so it gets a parent and
                    // can be replaced later. It is assigned before the bit is set in state_.
                    pythonClass0_getBestBaseClassNode_ = (TypeNodes.GetBestBaseClassNode) super.insert(TypeNodes.GetBestBaseClassNode.create());
                    // The compound assignment updates the local copy and the shared field
                    // together; only the managed bit is added here.
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return doPythonClass(arg0Value_, pythonClass0_getBestBaseClassNode_);
                }
                PythonContext pythonClass1_context__ = null;
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                    // First builtin-type specialization on this node: look up the context
                    // reference once and keep it for all later execute calls.
                    if (pythonLanguageContextReference__1 == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonClass1_context__ = (PythonContext) pythonLanguageContextReference__1.get();
                    pythonClass1_getBestBaseClassNode_ = (TypeNodes.GetBestBaseClassNode) super.insert(TypeNodes.GetBestBaseClassNode.create());
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return doPythonClass(arg0Value_, pythonClass1_context__, pythonClass1_getBestBaseClassNode_);
                }
                // Anything that is not one of the three class kinds is rejected with
                // UnsupportedSpecializationException carrying the argument. No bit is set, so the
                // next call with a valid class specializes normally.
                if (!(arg0Value instanceof PythonNativeClass)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                // The four native-case helpers are grouped under one NativeData node, so execute
                // needs one field read and one null check for all of them.
                NativeData s3_ = (NativeData) super.insert(new NativeData());
                s3_.raise_ = s3_.insertAccessor(PRaiseNode.create());
                s3_.getTpBaseNode_ = s3_.insertAccessor(CExtNodes.GetTypeMemberNode.create());
                s3_.resultTypeProfile_ = ValueProfile.createClassProfile();
                // The interop library child handles up to three receiver kinds before switching to
                // generic dispatch.
                s3_.lib_ = s3_.insertAccessor((InteropLibrary) TypeNodesFactory.INTEROP_LIBRARY_.createDispatched(3));
                // The group is published only after all of its members are set, and only then is
                // bit 4 added.
                native_cache = s3_;
                state_ = state |= 4;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetBaseClassNode.doNative(arg0Value_, s3_.raise_, s3_.getTpBaseNode_,
                        s3_.resultTypeProfile_, s3_.lib_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * state & (state - 1) clears the lowest set bit, so it is zero only when exactly one bit
         * is set. For example, state 4 gives 4 & 3 = 0 (monomorphic), while state 5 gives 5 & 4 =
         * 4 (polymorphic).
         */
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetBaseClassNode create() {
            return new GetBaseClassNodeGen();
        }

        public static TypeNodes.GetBaseClassNode getUncached() {
            return UNCACHED;
        }

        /**
         * Slow-path variant. It checks the same three kinds in the same order on every call, using
         * uncached helpers, and runs behind a TruffleBoundary so it is never inlined into compiled
         * code.
         */
        @GeneratedBy(TypeNodes.GetBaseClassNode.class)
        private static final class Uncached extends TypeNodes.GetBaseClassNode {
            /**
             * Resolved when the singleton is built, since this variant never specializes and has
             * no later point at which to look it up.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value) {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    return doPythonClass(arg0Value_, GetBestBaseClassNodeGen.getUncached());
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return doPythonClass(arg0Value_, (PythonContext) pythonLanguageContextReference_.get(),
                            GetBestBaseClassNodeGen.getUncached());
                }
                if (arg0Value instanceof PythonNativeClass) {
                    PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                    return TypeNodes.GetBaseClassNode.doNative(arg0Value_, PRaiseNode.getUncached(),
                            CExtNodes.GetTypeMemberNode.getUncached(), ValueProfile.getUncached(),
                            (InteropLibrary) TypeNodesFactory.INTEROP_LIBRARY_.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false keeps the shared singleton from being inserted as a child into any
             * one tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Groups the native-case children. getCost NONE keeps the holder out of the node's cost.
         * insertAccessor exposes the protected insert, so the outer node can adopt children into
         * the holder rather than into itself.
         */
        @GeneratedBy(TypeNodes.GetBaseClassNode.class)
        private static final class NativeData extends Node {
            @Node.Child
            PRaiseNode raise_;
            @Node.Child
            CExtNodes.GetTypeMemberNode getTpBaseNode_;
            @CompilerDirectives.CompilationFinal
            ValueProfile resultTypeProfile_;
            @Node.Child
            InteropLibrary lib_;

            NativeData() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * Chooses the best base class. The cases are, in order: empty array (bit 1), one-element array
     * (bit 2), a lone PythonAbstractClass (bit 4), an array longer than one (bit 8), and any value
     * accepted by isClasses (bit 0x10). Only the longer-array case needs subtype, solid-base and
     * raise children; the isClasses case needs a raise node.
     */
    @GeneratedBy(TypeNodes.GetBestBaseClassNode.class)
    public static final class GetBestBaseClassNodeGen extends TypeNodes.GetBestBaseClassNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Group for the longer-array case, holding the subtype check, the solid-base lookup and
         * the raise node it uses.
         */
        @Node.Child
        private GetBestBase0Data getBestBase0_cache;
        /**
         * Raise node for the isClasses case (bit 0x10), created when that bit is first set.
         */
        @Node.Child
        private PRaiseNode getBestBase1_raise_;

        private GetBestBaseClassNodeGen() {}

        @Override
        public Object execute(Object arg0Value) {
            int state = state_;
            // Bits 1 and 2 share the array type test, and the length then chooses the case. An
            // array of length 2 passes neither length test and continues to the bit-8 check below.
            if ((state & 3) != 0 && arg0Value instanceof PythonAbstractClass[]) {
                PythonAbstractClass[] arg0Value_ = (PythonAbstractClass[]) arg0Value;
                if ((state & 1) != 0 && arg0Value_.length == 0) {
                    return getEmpty(arg0Value_);
                }
                if ((state & 2) != 0 && arg0Value_.length == 1) {
                    return getOne(arg0Value_);
                }
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonAbstractClass) {
                PythonAbstractClass arg0Value_ = (PythonAbstractClass) arg0Value;
                return getOne(arg0Value_);
            }
            if ((state & 8) != 0 && arg0Value instanceof PythonAbstractClass[]) {
                PythonAbstractClass[] arg0Value_ = (PythonAbstractClass[]) arg0Value;
                GetBestBase0Data s4_ = getBestBase0_cache;
                // The length guard is repeated because bit 8 may be active while a shorter array
                // arrives; such an array needs bit 1 or 2 instead and goes to specialization if
                // those are clear.
                if (s4_ != null && arg0Value_.length > 1) {
                    return getBestBase(arg0Value_, s4_.isSubTypeNode_, s4_.getSolidBaseNode_, s4_.raiseNode_);
                }
            }
            // Last cached case. When its bit is set, any value that passes isClasses and missed
            // the earlier active cases is handled here with the raise child.
            if ((state & 0x10) != 0 && TypeNodes.GetBestBaseClassNode.isClasses(arg0Value)) {
                return getBestBase(arg0Value, getBestBase1_raise_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Tries the cases in the same order as execute. Cases 1, 2 and 4 only set their bit. For
         * example, a first call with a two-element array fails both length tests, is not a single
         * PythonAbstractClass, and so builds the bit-8 group.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonAbstractClass[]) {
                    PythonAbstractClass[] arg0Value_ = (PythonAbstractClass[]) arg0Value;
                    if (arg0Value_.length == 0) {
                        state_ = state |= 1;
                        lock.unlock();
                        hasLock = false;
                        return getEmpty(arg0Value_);
                    }
                    if (arg0Value_.length == 1) {
                        state_ = state |= 2;
                        lock.unlock();
                        hasLock = false;
                        return getOne(arg0Value_);
                    }
                }
                if (arg0Value instanceof PythonAbstractClass) {
                    PythonAbstractClass arg0Value_ = (PythonAbstractClass) arg0Value;
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return getOne(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractClass[]) {
                    PythonAbstractClass[] arg0Value_ = (PythonAbstractClass[]) arg0Value;
                    if (arg0Value_.length > 1) {
                        // Creating GetSolidBaseNode here adds only an unspecialized node. Its own
                        // children, including a GetBaseClassNode that in turn creates
                        // GetBestBaseClassNodes, appear only when it first runs, so the mutual
                        // creation stays finite.
                        GetBestBase0Data s4_ = (GetBestBase0Data) super.insert(new GetBestBase0Data());
                        s4_.isSubTypeNode_ = s4_.insertAccessor(IsSubtypeNode.create());
                        s4_.getSolidBaseNode_ = s4_.insertAccessor(TypeNodes.GetSolidBaseNode.create());
                        s4_.raiseNode_ = s4_.insertAccessor(PRaiseNode.create());
                        getBestBase0_cache = s4_;
                        state_ = state |= 8;
                        lock.unlock();
                        hasLock = false;
                        return getBestBase(arg0Value_, s4_.isSubTypeNode_, s4_.getSolidBaseNode_, s4_.raiseNode_);
                    }
                }
                // A value that failed every typed case and is not accepted by isClasses is
                // rejected, and no bit is set.
                if (!TypeNodes.GetBestBaseClassNode.isClasses(arg0Value)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                getBestBase1_raise_ = (PRaiseNode) super.insert(PRaiseNode.create());
                state_ = state |= 0x10;
                lock.unlock();
                hasLock = false;
                return getBestBase(arg0Value, getBestBase1_raise_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetBestBaseClassNode create() {
            return new GetBestBaseClassNodeGen();
        }

        public static TypeNodes.GetBestBaseClassNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It checks the same cases in the same order on every call, passing
         * uncached subtype, solid-base and raise helpers.
         */
        @GeneratedBy(TypeNodes.GetBestBaseClassNode.class)
        private static final class Uncached extends TypeNodes.GetBestBaseClassNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value) {
                if (arg0Value instanceof PythonAbstractClass[]) {
                    PythonAbstractClass[] arg0Value_ = (PythonAbstractClass[]) arg0Value;
                    if (arg0Value_.length == 0) {
                        return getEmpty(arg0Value_);
                    }
                    if (arg0Value_.length == 1) {
                        return getOne(arg0Value_);
                    }
                }
                if (arg0Value instanceof PythonAbstractClass) {
                    PythonAbstractClass arg0Value_ = (PythonAbstractClass) arg0Value;
                    return getOne(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractClass[]) {
                    PythonAbstractClass[] arg0Value_ = (PythonAbstractClass[]) arg0Value;
                    if (arg0Value_.length > 1) {
                        return getBestBase(arg0Value_, IsSubtypeNode.getUncached(),
                                TypeNodes.GetSolidBaseNode.getUncached(), PRaiseNode.getUncached());
                    }
                }
                if (TypeNodes.GetBestBaseClassNode.isClasses(arg0Value)) {
                    return getBestBase(arg0Value, PRaiseNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for the three children of the longer-array case. It is adopted as a single child,
         * so the case can be tested with one field read.
         */
        @GeneratedBy(TypeNodes.GetBestBaseClassNode.class)
        private static final class GetBestBase0Data extends Node {
            @Node.Child
            IsSubtypeNode isSubTypeNode_;
            @Node.Child
            TypeNodes.GetSolidBaseNode getSolidBaseNode_;
            @Node.Child
            PRaiseNode raiseNode_;

            GetBestBase0Data() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * A single case: the second argument must be a PythonAbstractClass, while the first may be
     * anything. isCompatible receives the caller's frame and a branch profile; this node has no
     * uncached variant.
     */
    @GeneratedBy(TypeNodes.CheckCompatibleForAssigmentNode.class)
    public static final class CheckCompatibleForAssigmentNodeGen extends TypeNodes.CheckCompatibleForAssigmentNode {
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Plain profile field rather than a child node. It is created once at specialization, and
         * execute relies on a nonzero state meaning the profile exists.
         */
        @CompilerDirectives.CompilationFinal
        private BranchProfile errorSlotsBranch_;

        private CheckCompatibleForAssigmentNodeGen() {}

        @Override
        public boolean execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state = state_;
            // With only one case, any nonzero state means it is active.
            if (state != 0 && arg1Value instanceof PythonAbstractClass) {
                PythonAbstractClass arg1Value_ = (PythonAbstractClass) arg1Value;
                return isCompatible(frameValue, arg0Value, arg1Value_, errorSlotsBranch_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Both arguments are reported in the exception even though only the second one is
                // checked.
                if (!(arg1Value instanceof PythonAbstractClass)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null},
                            new Object[]{arg0Value, arg1Value});
                }
                PythonAbstractClass arg1Value_ = (PythonAbstractClass) arg1Value;
                errorSlotsBranch_ = BranchProfile.create();
                state_ = state |= 1;
                lock.unlock();
                hasLock = false;
                return isCompatible(frameValue, arg0Value, arg1Value_, errorSlotsBranch_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Only one case exists, so any nonzero state is monomorphic.
         */
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static TypeNodes.CheckCompatibleForAssigmentNode create() {
            return new CheckCompatibleForAssigmentNodeGen();
        }
    }

    /**
     * Turns a class value into a form profiled for compiled code. It remembers the first
     * PythonBuiltinClassType it sees (bit 1), or, while a single context is assumed, weakly holds
     * the first abstract class it sees (bit 2). Once neither case applies, it switches permanently
     * to doDisabled (bit 4), which is also all the uncached variant ever does.
     */
    @GeneratedBy(TypeNodes.ProfileClassNode.class)
    public static final class ProfileClassNodeGen extends TypeNodes.ProfileClassNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Bit 1 forbids the builtin-type case and bit 2 the abstract-class case. Once set, these
         * bits keep executeAndSpecialize from installing those cases again.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int exclude_;
        /**
         * The single PythonBuiltinClassType this node caches, compared by identity.
         */
        @CompilerDirectives.CompilationFinal
        private PythonBuiltinClassType pythonBuiltinClassType_cachedClassType_;
        /**
         * Held weakly so the profile does not keep the class alive. If the class has been
         * collected, get() returns null, the cached case is skipped and the call respecializes.
         */
        @CompilerDirectives.CompilationFinal
        private TruffleWeakReference<Object> pythonAbstractClass_weakCachedObjectGen__;
        /**
         * Interop library passed to doPythonAbstractClass, created with a dispatch limit of two
         * receiver kinds.
         */
        @Node.Child
        private InteropLibrary pythonAbstractClass_lib_;
        /**
         * Single-context assumption captured when the abstract class was cached. Once it is
         * invalid, the cached object may belong to another context, so the case is dropped before
         * use.
         */
        @CompilerDirectives.CompilationFinal
        private Assumption pythonAbstractClass_assumption0_;

        private ProfileClassNodeGen() {}

        @Override
        public Object execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                // A different builtin type misses here. In specialization it finds the bit-1 slot
                // already taken, so it moves on to the later cases.
                if (arg0Value_ == pythonBuiltinClassType_cachedClassType_) {
                    return TypeNodes.ProfileClassNode.doPythonBuiltinClassType(arg0Value_,
                            pythonBuiltinClassType_cachedClassType_);
                }
            }
            if ((state & 6) != 0) {
                if ((state & 2) != 0) {
                    // Checked before the cached object is touched. An invalid assumption clears
                    // bit 2 without excluding the case, and the call respecializes.
                    if (!Assumption.isValidAssumption(pythonAbstractClass_assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removePythonAbstractClass_();
                        return executeAndSpecialize(arg0Value);
                    }
                    if (TypeNodes.ProfileClassNode.isPythonAbstractClass(arg0Value)) {
                        Object pythonAbstractClass_cachedObject__ = pythonAbstractClass_weakCachedObjectGen__.get();
                        if (pythonAbstractClass_cachedObject__ != null) {
                            try {
                                return TypeNodes.ProfileClassNode.doPythonAbstractClass(arg0Value,
                                        pythonAbstractClass_cachedObject__, pythonAbstractClass_lib_);
                            } catch (TypeNodes.ProfileClassNode.NotSameTypeException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ |= 2;
                                    state_ &= ~2;
                                } finally {
                                    lock.unlock();
                                }
                                return executeAndSpecialize(arg0Value);
                            }
                        }
                    }
                }
                // Bit 4 accepts any value, so once it is set it catches everything the earlier
                // cases miss.
                if ((state & 4) != 0) {
                    return TypeNodes.ProfileClassNode.doDisabled(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Cases, in order: an identity cache for one builtin type, a weak identity cache for one
         * abstract class under the single-context assumption, then the disabled case. For example,
         * a first call with builtin type A sets bit 1. A later call with another type B finds the
         * slot taken and, unless B passes isPythonAbstractClass with a valid assumption, ends in
         * doDisabled with exclude 3.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 1) == 0 && arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    // The flag becomes true when the argument already is the cached type, or when
                    // it has just been made the cached type. Only the first distinct type can
                    // claim the slot.
                    boolean PythonBuiltinClassType_duplicateFound_ = false;
                    if ((state & 1) != 0 && arg0Value_ == pythonBuiltinClassType_cachedClassType_) {
                        PythonBuiltinClassType_duplicateFound_ = true;
                    }
                    if (!PythonBuiltinClassType_duplicateFound_ && (state & 1) == 0) {
                        pythonBuiltinClassType_cachedClassType_ = arg0Value_;
                        state_ = state |= 1;
                        PythonBuiltinClassType_duplicateFound_ = true;
                    }
                    if (PythonBuiltinClassType_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return TypeNodes.ProfileClassNode.doPythonBuiltinClassType(arg0Value_,
                                pythonBuiltinClassType_cachedClassType_);
                    }
                }
                Object pythonAbstractClass_cachedObject__ = null;
                if ((exclude & 2) == 0 && TypeNodes.ProfileClassNode.isPythonAbstractClass(arg0Value)) {
                    // A new weak reference is made from the argument and read back at once. The
                    // argument stays strongly reachable from this frame, so the read cannot return
                    // a cleared referent here.
                    TruffleWeakReference<Object> pythonAbstractClass_weakCachedObjectGen___ = new TruffleWeakReference(arg0Value);
                    pythonAbstractClass_cachedObject__ = pythonAbstractClass_weakCachedObjectGen___.get();
                    if (pythonAbstractClass_cachedObject__ != null) {
                        // A specific object is cached only while the single-context assumption
                        // holds. Otherwise this case is skipped and the disabled case is
                        // installed.
                        Assumption pythonAbstractClass_assumption0 = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(pythonAbstractClass_assumption0)) {
                            pythonAbstractClass_weakCachedObjectGen__ = pythonAbstractClass_weakCachedObjectGen___;
                            pythonAbstractClass_lib_ = (InteropLibrary) super.insert((InteropLibrary) TypeNodesFactory.INTEROP_LIBRARY_.createDispatched(2));
                            pythonAbstractClass_assumption0_ = pythonAbstractClass_assumption0;
                            // Bit 2 is published before the call. The lock is released inside the
                            // try so that the catch can take it again independently.
                            state_ = state |= 2;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return TypeNodes.ProfileClassNode.doPythonAbstractClass(arg0Value,
                                        pythonAbstractClass_cachedObject__, pythonAbstractClass_lib_);
                            } catch (TypeNodes.ProfileClassNode.NotSameTypeException ex) {
                                // The lock was already released before the call, so it is taken
                                // again only to update exclude_ and state_. It is released before
                                // the recursive specialization, which acquires it itself.
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                lock.lock();
                                try {
                                    exclude_ |= 2;
                                    state_ &= ~2;
                                } finally {
                                    lock.unlock();
                                }
                                return executeAndSpecialize(arg0Value);
                            }
                        }
                    }
                }
                // Gives up on profiling. Both earlier cases are excluded and their bits cleared,
                // so from now on execute only reaches doDisabled. For example, state 1 becomes
                // state 4 and exclude becomes 3.
                exclude_ = exclude |= 3;
                state &= ~3;
                state_ = state |= 4;
                lock.unlock();
                hasLock = false;
                return TypeNodes.ProfileClassNode.doDisabled(arg0Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * A single active bit is monomorphic; any combination of bits is polymorphic.
         */
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Clears only bit 2 and leaves exclude_ as it is. The following specialization may
         * therefore try the abstract-class case again, and whether it succeeds depends on the
         * assumption as it stands then.
         */
        void removePythonAbstractClass_() {
            Lock lock = getLock();
            lock.lock();
            try {
                state_ &= ~2;
            } finally {
                lock.unlock();
            }
        }

        public static TypeNodes.ProfileClassNode create() {
            return new ProfileClassNodeGen();
        }

        public static TypeNodes.ProfileClassNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It never caches and sends every value to doDisabled.
         */
        @GeneratedBy(TypeNodes.ProfileClassNode.class)
        private static final class Uncached extends TypeNodes.ProfileClassNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value) {
                return TypeNodes.ProfileClassNode.doDisabled(arg0Value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Decides whether a value is a type. Managed classes (bit 1) and builtin class types (bit 2)
     * have direct checks. Native objects use an inline cache of up to three PythonObjectLibrary
     * entries (bit 4), replaced by an uncached-library case (bit 8) once a fourth kind appears.
     * All other values go to doOther (bit 0x10).
     */
    @GeneratedBy(TypeNodes.IsTypeNode.class)
    public static final class IsTypeNodeGen extends TypeNodes.IsTypeNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Nonzero only after the native inline cache has been abandoned. Any nonzero value then
         * blocks new cache entries.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int exclude_;
        /**
         * Head of a linked list of NativeClass0Data entries, newest first. Each entry's library
         * accepts a particular kind of receiver.
         */
        @Node.Child
        private NativeClass0Data nativeClass0_cache;
        /**
         * Profile for the uncached-library native case. That case fetches its library on every
         * call instead of caching it.
         */
        @Node.Child
        private IsBuiltinClassProfile nativeClass1_profile_;

        private IsTypeNodeGen() {}

        /**
         * ExplodeLoop unrolls the walk over the cache entries in compiled code; the list never
         * grows past three entries.
         */
        @Override
        @ExplodeLoop
        public boolean execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return doManagedClass(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                return doBuiltinType(arg0Value_);
            }
            if ((state & 0xc) != 0 && arg0Value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                if ((state & 4) != 0) {
                    // The first entry whose library accepts the object wins. If none accepts it,
                    // control falls to bit 8 when that bit is set, and otherwise to
                    // specialization, which may add an entry.
                    for (NativeClass0Data s3_ = nativeClass0_cache; s3_ != null; s3_ = s3_.next_) {
                        if (s3_.plib_.accepts(arg0Value_)) {
                            return doNativeClass(arg0Value_, s3_.profile_, s3_.plib_);
                        }
                    }
                }
                if ((state & 8) != 0) {
                    // The uncached library is fetched behind a TruffleBoundary, so its lookup is
                    // not compiled into this method.
                    return nativeClass1Boundary(state, arg0Value_);
                }
            }
            // fallbackGuard_ stops doOther from taking a value that belongs to a case that is not
            // yet active.
            if ((state & 0x10) != 0 && fallbackGuard_(state, arg0Value)) {
                return doOther(arg0Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        @CompilerDirectives.TruffleBoundary
        private boolean nativeClass1Boundary(int state, PythonAbstractNativeObject arg0Value_) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary nativeClass1_plib__ = (PythonObjectLibrary) TypeNodesFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                return doNativeClass(arg0Value_, nativeClass1_profile_, nativeClass1_plib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Same case order as execute. A native object first looks for an accepting cache entry,
         * then tries to add one, and only when the cache is full or excluded switches the node to
         * the uncached-library case.
         */
        private boolean executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return doManagedClass(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinType(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    // New cache entries are considered only while nothing has been excluded.
                    if (exclude == 0) {
                        int count3_ = 0;
                        NativeClass0Data s3_ = nativeClass0_cache;
                        if ((state & 4) != 0) {
                            // count3_ counts the entries that reject the object, and reaching 3
                            // means the cache is full. For example, with three entries and none
                            // accepting, count3_ is 3, so no fourth entry is made and the uncached
                            // case below takes over.
                            while (s3_ != null && !s3_.plib_.accepts(arg0Value_)) {
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null && count3_ < 3) {
                            // The new entry is pushed at the head and links to the previous list.
                            s3_ = (NativeClass0Data) super.insert(new NativeClass0Data(nativeClass0_cache));
                            s3_.profile_ = s3_.insertAccessor(IsBuiltinClassProfile.create());
                            // Creates a library specialized for this receiver; later calls test
                            // whether it still fits with accepts.
                            s3_.plib_ = s3_.insertAccessor((PythonObjectLibrary) TypeNodesFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                            nativeClass0_cache = s3_;
                            state_ = state |= 4;
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doNativeClass(arg0Value_, s3_.profile_, s3_.plib_);
                        }
                    }
                    // Switches to the uncached-library case. It excludes the cache, drops the
                    // whole list and clears bit 4 so that no later call walks the list, then sets
                    // bit 8.
                    PythonObjectLibrary nativeClass1_plib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        nativeClass1_profile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                        nativeClass1_plib__ = (PythonObjectLibrary) TypeNodesFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                        exclude_ = exclude |= 1;
                        nativeClass0_cache = null;
                        state &= ~4;
                        state_ = state |= 8;
                        lock.unlock();
                        hasLock = false;
                        return doNativeClass(arg0Value_, nativeClass1_profile_, nativeClass1_plib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Values of any other kind, whatever they are, reach doOther.
                state_ = state |= 0x10;
                lock.unlock();
                hasLock = false;
                return doOther(arg0Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Beyond the single-bit test, a native cache with more than one entry counts as
         * polymorphic even when bit 4 is the only bit set.
         */
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                NativeClass0Data s3_ = nativeClass0_cache;
                if (s3_ == null || s3_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false for a value whose own case exists but is not active, for example a
         * PythonManagedClass while bit 1 is clear, so that value gets specialized properly. Native
         * objects pass only once bit 8 is set; with only bit 4 active, a native object that misses
         * the cache goes to specialization rather than doOther.
         */
        private static boolean fallbackGuard_(int state, Object arg0Value) {
            if ((state & 1) == 0 && arg0Value instanceof PythonManagedClass) {
                return false;
            }
            if ((state & 2) == 0 && arg0Value instanceof PythonBuiltinClassType) {
                return false;
            }
            if ((state & 8) == 0 && arg0Value instanceof PythonAbstractNativeObject) {
                return false;
            }
            return true;
        }

        public static TypeNodes.IsTypeNode create() {
            return new IsTypeNodeGen();
        }

        public static TypeNodes.IsTypeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It handles native objects with uncached library and profile helpers
         * and checks the kinds in the same order on every call.
         */
        @GeneratedBy(TypeNodes.IsTypeNode.class)
        private static final class Uncached extends TypeNodes.IsTypeNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean execute(Object arg0Value) {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    return doManagedClass(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return doBuiltinType(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    return doNativeClass(arg0Value_, IsBuiltinClassProfile.getUncached(),
                            (PythonObjectLibrary) TypeNodesFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_));
                }
                return doOther(arg0Value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * One inline-cache entry: a library bound to one receiver kind, its own builtin-class
         * profile, and a link to the next older entry.
         */
        @GeneratedBy(TypeNodes.IsTypeNode.class)
        private static final class NativeClass0Data extends Node {
            @Node.Child
            NativeClass0Data next_;
            @Node.Child
            IsBuiltinClassProfile profile_;
            @Node.Child
            PythonObjectLibrary plib_;

            NativeClass0Data(NativeClass0Data next_) {
                this.next_ = next_;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * Decides whether a class may be used as a base. User classes (bit 1) get a
     * ReadAttributeFromObjectNode and a branch profile. Builtin classes (bit 2) and builtin class
     * types (bit 4) need no children. Native objects (bit 8) combine an IsTypeNode with a
     * GetTypeFlagsNode, and any other value goes to doOther (bit 0x10). There is no uncached
     * variant.
     */
    @GeneratedBy(TypeNodes.IsAcceptableBaseNode.class)
    public static final class IsAcceptableBaseNodeGen extends TypeNodes.IsAcceptableBaseNode {
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        @Node.Child
        private ReadAttributeFromObjectNode userClass_readAttributeFromObjectNode_;
        @CompilerDirectives.CompilationFinal
        private BranchProfile userClass_hasHPyFlagsProfile_;
        @Node.Child
        private TypeNodes.IsTypeNode nativeClass_isType_;
        @Node.Child
        private TypeNodes.GetTypeFlagsNode nativeClass_getFlags_;

        private IsAcceptableBaseNodeGen() {}

        @Override
        public boolean execute(Object arg0Value) {
            int state = state_;
            // The case order below decides which specialization a value gets when more than one
            // instanceof test would match it.
            if ((state & 1) != 0 && arg0Value instanceof PythonClass) {
                PythonClass arg0Value_ = (PythonClass) arg0Value;
                return TypeNodes.IsAcceptableBaseNode.doUserClass(arg0Value_, userClass_readAttributeFromObjectNode_,
                        userClass_hasHPyFlagsProfile_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClass) {
                PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                return TypeNodes.IsAcceptableBaseNode.doBuiltinClass(arg0Value_);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                return TypeNodes.IsAcceptableBaseNode.doBuiltinType(arg0Value_);
            }
            if ((state & 8) != 0 && arg0Value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                return TypeNodes.IsAcceptableBaseNode.doNativeClass(arg0Value_, nativeClass_isType_,
                        nativeClass_getFlags_);
            }
            // doOther is used only when the value does not belong to one of the four typed cases
            // that is still inactive; see fallbackGuard_.
            if ((state & 0x10) != 0 && fallbackGuard_(state, arg0Value)) {
                return TypeNodes.IsAcceptableBaseNode.doOther(arg0Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private boolean executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonClass) {
                    PythonClass arg0Value_ = (PythonClass) arg0Value;
                    userClass_readAttributeFromObjectNode_ = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    userClass_hasHPyFlagsProfile_ = BranchProfile.create();
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.IsAcceptableBaseNode.doUserClass(arg0Value_,
                            userClass_readAttributeFromObjectNode_, userClass_hasHPyFlagsProfile_);
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.IsAcceptableBaseNode.doBuiltinClass(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.IsAcceptableBaseNode.doBuiltinType(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    // Both native-case children are inserted before bit 8 is published, so execute
                    // can pass them without null checks.
                    nativeClass_isType_ = (TypeNodes.IsTypeNode) super.insert(TypeNodes.IsTypeNode.create());
                    nativeClass_getFlags_ = (TypeNodes.GetTypeFlagsNode) super.insert(GetTypeFlagsNodeGen.create());
                    state_ = state |= 8;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.IsAcceptableBaseNode.doNativeClass(arg0Value_, nativeClass_isType_,
                            nativeClass_getFlags_);
                }
                // Values of every kind not tested above land here and activate the catch-all bit.
                state_ = state |= 0x10;
                lock.unlock();
                hasLock = false;
                return TypeNodes.IsAcceptableBaseNode.doOther(arg0Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false when the value belongs to a typed case whose bit is still clear. For
         * example, with only 0x10 set and a PythonBuiltinClass argument, bit 2 is clear, so the
         * call specializes to bit 2 instead of taking doOther.
         */
        private static boolean fallbackGuard_(int state, Object arg0Value) {
            if ((state & 1) == 0 && arg0Value instanceof PythonClass) {
                return false;
            }
            if ((state & 2) == 0 && arg0Value instanceof PythonBuiltinClass) {
                return false;
            }
            if ((state & 4) == 0 && arg0Value instanceof PythonBuiltinClassType) {
                return false;
            }
            if ((state & 8) == 0 && arg0Value instanceof PythonAbstractNativeObject) {
                return false;
            }
            return true;
        }

        public static TypeNodes.IsAcceptableBaseNode create() {
            return new IsAcceptableBaseNodeGen();
        }
    }

    /**
     * Gets the Shape used for instances of a class. Builtin class types use an identity slot for
     * one type (bit 1), replaced by a by-value case (bit 2) once a second type appears. Builtin
     * classes (bit 4) and user classes (bit 8) each use identity caches of up to three entries,
     * valid while a single context is assumed. A generic managed-class case (bit 0x10) replaces
     * both caches, and doError (bit 0x20) handles non-class values.
     */
    @GeneratedBy(TypeNodes.GetInstanceShape.class)
    public static final class GetInstanceShapeNodeGen extends TypeNodes.GetInstanceShape {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Bit 1 excludes the builtin-type identity slot. Bits 2 and 4 exclude the builtin-class
         * and user-class identity caches.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int exclude_;
        /**
         * Filled the first time a builtin-type case is specialized. execute reads it without a
         * null check, because bits 1 and 2 are only set after it has been assigned.
         */
        @CompilerDirectives.CompilationFinal
        private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
        /**
         * The single PythonBuiltinClassType held by the bit-1 case.
         */
        @CompilerDirectives.CompilationFinal
        private PythonBuiltinClassType builtinClassTypeCached_cachedClazz_;
        /**
         * Builtin-class identity entries, newest first, each guarded by the single-context
         * assumption captured when it was made. These holders are plain objects rather than nodes,
         * since they hold no children.
         */
        @CompilerDirectives.CompilationFinal
        private BuiltinClassCachedData builtinClassCached_cache;
        /**
         * User-class identity entries, kept the same way as the builtin-class list.
         */
        @CompilerDirectives.CompilationFinal
        private ClassCachedData classCached_cache;
        /**
         * Raise node for doError, created when bit 0x20 is first set.
         */
        @Node.Child
        private PRaiseNode error_raise_;

        private GetInstanceShapeNodeGen() {}

        @Override
        @ExplodeLoop
        public Shape execute(Object arg0Value) {
            int state = state_;
            // Bits 1 and 2 share the type test. A type other than the cached one falls through to
            // the by-value case if that bit is active.
            if ((state & 3) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                if ((state & 1) != 0 && arg0Value_ == builtinClassTypeCached_cachedClazz_) {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = pythonLanguageReference_;
                    PythonLanguage builtinClassTypeCached_lang__ = (PythonLanguage) pythonLanguageReference__.get();
                    return doBuiltinClassTypeCached(arg0Value_, builtinClassTypeCached_lang__,
                            builtinClassTypeCached_cachedClazz_);
                }
                if ((state & 2) != 0) {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__1 = pythonLanguageReference_;
                    PythonLanguage builtinClassType_lang__ = (PythonLanguage) pythonLanguageReference__1.get();
                    return doBuiltinClassType(arg0Value_, builtinClassType_lang__);
                }
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonBuiltinClass) {
                PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                // Each entry's assumption is checked before its class. An invalid assumption
                // removes that entry and respecializes, even if the entry would not have matched
                // this argument.
                for (BuiltinClassCachedData s3_ = builtinClassCached_cache; s3_ != null; s3_ = s3_.next_) {
                    if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeBuiltinClassCached_(s3_);
                        return executeAndSpecialize(arg0Value_);
                    }
                    if (arg0Value_ == s3_.cachedClazz_) {
                        return doBuiltinClassCached(arg0Value_, s3_.cachedClazz_);
                    }
                }
            }
            if ((state & 8) != 0 && arg0Value instanceof PythonClass) {
                PythonClass arg0Value_ = (PythonClass) arg0Value;
                for (ClassCachedData s4_ = classCached_cache; s4_ != null; s4_ = s4_.next_) {
                    if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeClassCached_(s4_);
                        return executeAndSpecialize(arg0Value_);
                    }
                    if (arg0Value_ == s4_.cachedClazz_) {
                        return doClassCached(arg0Value_, s4_.cachedClazz_);
                    }
                }
            }
            // Generic managed-class case. It is set only together with dropping both identity
            // caches.
            if ((state & 0x10) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return doManagedClass(arg0Value_);
            }
            // The error case accepts only values that are neither managed classes nor builtin
            // class types, so class values never reach doError from here.
            if ((state & 0x20) != 0 && !PGuards.isManagedClass(arg0Value)
                    && !PGuards.isPythonBuiltinClassType(arg0Value)) {
                return doError(arg0Value, error_raise_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Besides the usual case search, this snapshots state, exclude and the cache count, so
         * that the finally block can tell the runtime when this call made the node more
         * polymorphic.
         */
        private Shape executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            int oldState = state;
            int oldExclude = exclude;
            // A state of 0 implies empty caches, so the lists are not walked.
            int oldCacheCount = state == 0 ? 0 : countCaches();
            try {
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    PythonLanguage builtinClassTypeCached_lang__ = null;
                    if ((exclude & 1) == 0) {
                        // True when the argument already is the cached type, or becomes it because
                        // the slot was free. A different type with the slot already taken leaves
                        // it false.
                        boolean BuiltinClassTypeCached_duplicateFound_ = false;
                        if ((state & 1) != 0 && arg0Value_ == builtinClassTypeCached_cachedClazz_) {
                            BuiltinClassTypeCached_duplicateFound_ = true;
                            TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__2 = pythonLanguageReference_;
                            if (pythonLanguageReference__2 == null) {
                                pythonLanguageReference_ = pythonLanguageReference__2 = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            builtinClassTypeCached_lang__ = (PythonLanguage) pythonLanguageReference__2.get();
                        }
                        if (!BuiltinClassTypeCached_duplicateFound_ && (state & 1) == 0) {
                            TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__3 = pythonLanguageReference_;
                            if (pythonLanguageReference__3 == null) {
                                pythonLanguageReference_ = pythonLanguageReference__3 = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            builtinClassTypeCached_lang__ = (PythonLanguage) pythonLanguageReference__3.get();
                            builtinClassTypeCached_cachedClazz_ = arg0Value_;
                            state_ = state |= 1;
                            BuiltinClassTypeCached_duplicateFound_ = true;
                        }
                        if (BuiltinClassTypeCached_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinClassTypeCached(arg0Value_, builtinClassTypeCached_lang__,
                                    builtinClassTypeCached_cachedClazz_);
                        }
                    }
                    // Reached when the builtin-type slot is excluded or holds another type. For
                    // example, a first call with type A sets bit 1 and caches A; a call with type
                    // B misses, so exclude bit 1 is set, bit 1 cleared and bit 2 set, and from
                    // then on every builtin type uses doBuiltinClassType.
                    PythonLanguage builtinClassType_lang__ = null;
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__4 = pythonLanguageReference_;
                    if (pythonLanguageReference__4 == null) {
                        pythonLanguageReference_ = pythonLanguageReference__4 = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    builtinClassType_lang__ = (PythonLanguage) pythonLanguageReference__4.get();
                    exclude_ = exclude |= 1;
                    state &= ~1;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinClassType(arg0Value_, builtinClassType_lang__);
                }
                if ((exclude & 2) == 0 && arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    int count3_ = 0;
                    BuiltinClassCachedData s3_ = builtinClassCached_cache;
                    if ((state & 4) != 0) {
                        // Skips entries for other classes and entries whose assumption has become
                        // invalid. count3_ counts the skipped entries and caps the list at three.
                        while (s3_ != null && (arg0Value_ != s3_.cachedClazz_
                                || s3_.assumption0_ != null && !Assumption.isValidAssumption(s3_.assumption0_))) {
                            s3_ = s3_.next_;
                            count3_++;
                        }
                    }
                    if (s3_ == null) {
                        // A new entry needs a valid single-context assumption and fewer than three
                        // existing entries. Otherwise s3_ stays null and control continues to the
                        // generic managed-class case below.
                        Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(assumption0) && count3_ < 3) {
                            s3_ = new BuiltinClassCachedData(builtinClassCached_cache);
                            s3_.cachedClazz_ = arg0Value_;
                            s3_.assumption0_ = assumption0;
                            builtinClassCached_cache = s3_;
                            state_ = state |= 4;
                        }
                    }
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doBuiltinClassCached(arg0Value_, s3_.cachedClazz_);
                    }
                }
                if ((exclude & 4) == 0 && arg0Value instanceof PythonClass) {
                    PythonClass arg0Value_ = (PythonClass) arg0Value;
                    int count4_ = 0;
                    ClassCachedData s4_ = classCached_cache;
                    if ((state & 8) != 0) {
                        // Same walk and same cap as for builtin classes, applied to the user-class
                        // list.
                        while (s4_ != null && (arg0Value_ != s4_.cachedClazz_
                                || s4_.assumption0_ != null && !Assumption.isValidAssumption(s4_.assumption0_))) {
                            s4_ = s4_.next_;
                            count4_++;
                        }
                    }
                    if (s4_ == null) {
                        Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(assumption0) && count4_ < 3) {
                            s4_ = new ClassCachedData(classCached_cache);
                            s4_.cachedClazz_ = arg0Value_;
                            s4_.assumption0_ = assumption0;
                            classCached_cache = s4_;
                            state_ = state |= 8;
                        }
                    }
                    if (s4_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doClassCached(arg0Value_, s4_.cachedClazz_);
                    }
                }
                // The generic case replaces both identity caches. It excludes them (6 is bits 2
                // and 4), clears bits 4 and 8 (0xc) and drops both lists. For example, state 0xc
                // becomes 0x10.
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    exclude_ = exclude |= 6;
                    builtinClassCached_cache = null;
                    classCached_cache = null;
                    state &= ~0xc;
                    state_ = state |= 0x10;
                    lock.unlock();
                    hasLock = false;
                    return doManagedClass(arg0Value_);
                }
                // Class-like values that reach this point are rejected rather than passed to
                // doError, which only handles non-class values.
                if (PGuards.isManagedClass(arg0Value) || PGuards.isPythonBuiltinClassType(arg0Value)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                error_raise_ = (PRaiseNode) super.insert(PRaiseNode.create());
                state_ = state |= 0x20;
                lock.unlock();
                hasLock = false;
                return doError(arg0Value, error_raise_);
            } finally {
                // Runs even when specialization throws. A node specializing for the first time,
                // with no earlier state or exclude bits, is not reported.
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports when the state or exclude bits changed or the caches grew. For example, with one
         * builtin-class entry (old count 1), a call with a second builtin class adds an entry:
         * state stays 4 and exclude 0, but the count of 2 exceeds 1, so it reports.
         */
        private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
            int newState = state_;
            int newExclude = exclude_;
            if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
                reportPolymorphicSpecialize();
            }
        }

        /**
         * Counts both identity lists together. The single builtin-type slot is not a list and is
         * not counted.
         */
        private int countCaches() {
            int cacheCount = 0;
            for (BuiltinClassCachedData s3_ = builtinClassCached_cache; s3_ != null; s3_ = s3_.next_) {
                cacheCount++;
            }
            for (ClassCachedData s4_ = classCached_cache; s4_ != null; s4_ = s4_.next_) {
                cacheCount++;
            }
            return cacheCount;
        }

        /**
         * Monomorphic needs a single bit and no list holding more than one entry; two cached
         * classes of one kind already count as polymorphic.
         */
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                BuiltinClassCachedData s3_ = builtinClassCached_cache;
                ClassCachedData s4_ = classCached_cache;
                if ((s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Unlinks the given entry by identity, either from the head or after its predecessor, and
         * clears bit 4 once the list is empty. If another thread already removed the entry,
         * nothing is unlinked and only the empty-list check runs.
         */
        void removeBuiltinClassCached_(Object s3_) {
            Lock lock = getLock();
            lock.lock();
            try {
                BuiltinClassCachedData prev = null;
                BuiltinClassCachedData cur = builtinClassCached_cache;
                while (cur != null) {
                    if (cur != s3_) {
                        prev = cur;
                        cur = cur.next_;
                        continue;
                    }
                    if (prev == null) {
                        builtinClassCached_cache = cur.next_;
                    } else {
                        prev.next_ = cur.next_;
                    }
                    break;
                }
                if (builtinClassCached_cache == null) {
                    state_ &= ~4;
                }
                return;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Same unlinking for the user-class list; bit 8 is cleared when that list becomes empty.
         */
        void removeClassCached_(Object s4_) {
            Lock lock = getLock();
            lock.lock();
            try {
                ClassCachedData prev = null;
                ClassCachedData cur = classCached_cache;
                while (cur != null) {
                    if (cur != s4_) {
                        prev = cur;
                        cur = cur.next_;
                        continue;
                    }
                    if (prev == null) {
                        classCached_cache = cur.next_;
                    } else {
                        prev.next_ = cur.next_;
                    }
                    break;
                }
                if (classCached_cache == null) {
                    state_ &= ~8;
                }
                return;
            } finally {
                lock.unlock();
            }
        }

        public static TypeNodes.GetInstanceShape create() {
            return new GetInstanceShapeNodeGen();
        }

        public static TypeNodes.GetInstanceShape getUncached() {
            return UNCACHED;
        }

        /**
         * Entry of the builtin-class identity cache. Its fields are compilation-final, so compiled
         * code can treat the cached class, its assumption and the link as constants.
         */
        @GeneratedBy(TypeNodes.GetInstanceShape.class)
        private static final class BuiltinClassCachedData {
            @CompilerDirectives.CompilationFinal
            BuiltinClassCachedData next_;
            @CompilerDirectives.CompilationFinal
            PythonBuiltinClass cachedClazz_;
            @CompilerDirectives.CompilationFinal
            Assumption assumption0_;

            BuiltinClassCachedData(BuiltinClassCachedData next_) {
                this.next_ = next_;
            }
        }

        @GeneratedBy(TypeNodes.GetInstanceShape.class)
        private static final class ClassCachedData {
            @CompilerDirectives.CompilationFinal
            ClassCachedData next_;
            @CompilerDirectives.CompilationFinal
            PythonClass cachedClazz_;
            @CompilerDirectives.CompilationFinal
            Assumption assumption0_;

            ClassCachedData(ClassCachedData next_) {
                this.next_ = next_;
            }
        }

        /**
         * Uncached variant. Only the generic cases exist here: builtin types by value, any managed
         * class, and the error case for everything else.
         */
        @GeneratedBy(TypeNodes.GetInstanceShape.class)
        private static final class Uncached extends TypeNodes.GetInstanceShape {
            private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public Shape execute(Object arg0Value) {
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return doBuiltinClassType(arg0Value_, (PythonLanguage) pythonLanguageReference_.get());
                }
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    return doManagedClass(arg0Value_);
                }
                if (!PGuards.isManagedClass(arg0Value) && !PGuards.isPythonBuiltinClassType(arg0Value)) {
                    return doError(arg0Value, PRaiseNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Returns an item size as a boxed Long. Builtin class types (bit 1) and builtin classes (bit
     * 2) need no children. User classes (bit 4) get a group with read and write attribute nodes, a
     * condition profile, a base-class lookup and a nested item-size node for the base. Native
     * classes (bit 8) read a type member; any other value is rejected.
     */
    @GeneratedBy(TypeNodes.GetItemsizeNode.class)
    public static final class GetItemsizeNodeGen extends TypeNodes.GetItemsizeNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Group for the user-class case, published only after all five of its members are set.
         */
        @Node.Child
        private GetItemsizeManaged1Data getItemsizeManaged1_cache;
        /**
         * Type-member reader used by the native case, created when bit 8 is first set.
         */
        @Node.Child
        private CExtNodes.GetTypeMemberNode getNative_getTpDictoffsetNode_;

        private GetItemsizeNodeGen() {}

        @Override
        public Long execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                return TypeNodes.GetItemsizeNode.getItemsizeType(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClass) {
                PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                return TypeNodes.GetItemsizeNode.getItemsizeManaged(arg0Value_);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonClass) {
                PythonClass arg0Value_ = (PythonClass) arg0Value;
                // A null group sends the call on to specialization rather than passing missing
                // children.
                GetItemsizeManaged1Data s3_ = getItemsizeManaged1_cache;
                if (s3_ != null) {
                    return TypeNodes.GetItemsizeNode.getItemsizeManaged(arg0Value_, s3_.hasValueProfile_, s3_.readNode_,
                            s3_.writeNode_, s3_.getBaseNode_, s3_.baseItemsizeNode_);
                }
            }
            if ((state & 8) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                return TypeNodes.GetItemsizeNode.getNative(arg0Value_, getNative_getTpDictoffsetNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Long executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetItemsizeNode.getItemsizeType(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetItemsizeNode.getItemsizeManaged(arg0Value_);
                }
                if (arg0Value instanceof PythonClass) {
                    PythonClass arg0Value_ = (PythonClass) arg0Value;
                    GetItemsizeManaged1Data s3_ = (GetItemsizeManaged1Data) super.insert(new GetItemsizeManaged1Data());
                    // The condition profile is a plain field, not a child, because profiles are
                    // not nodes.
                    s3_.hasValueProfile_ = ConditionProfile.create();
                    s3_.readNode_ = s3_.insertAccessor(ReadAttributeFromObjectNode.create());
                    s3_.writeNode_ = s3_.insertAccessor(WriteAttributeToObjectNode.create());
                    s3_.getBaseNode_ = s3_.insertAccessor(GetBaseClassNodeGen.create());
                    // create() here builds another GetItemsizeNodeGen as the child that queries
                    // the base class. It starts unspecialized, so the nested chain only becomes as
                    // deep as the base classes actually queried.
                    s3_.baseItemsizeNode_ = s3_.insertAccessor(create());
                    getItemsizeManaged1_cache = s3_;
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetItemsizeNode.getItemsizeManaged(arg0Value_, s3_.hasValueProfile_, s3_.readNode_,
                            s3_.writeNode_, s3_.getBaseNode_, s3_.baseItemsizeNode_);
                }
                // Values that are not any of the four class kinds are rejected, and no bit
                // changes.
                if (!(arg0Value instanceof PythonNativeClass)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                getNative_getTpDictoffsetNode_ = (CExtNodes.GetTypeMemberNode) super.insert(CExtNodes.GetTypeMemberNode.create());
                state_ = state |= 8;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetItemsizeNode.getNative(arg0Value_, getNative_getTpDictoffsetNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetItemsizeNode create() {
            return new GetItemsizeNodeGen();
        }

        public static TypeNodes.GetItemsizeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. For user classes it passes its own uncached singleton as the
         * base-item-size helper, so base lookups stay uncached throughout.
         */
        @GeneratedBy(TypeNodes.GetItemsizeNode.class)
        private static final class Uncached extends TypeNodes.GetItemsizeNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public Long execute(Object arg0Value) {
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return TypeNodes.GetItemsizeNode.getItemsizeType(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    return TypeNodes.GetItemsizeNode.getItemsizeManaged(arg0Value_);
                }
                if (arg0Value instanceof PythonClass) {
                    PythonClass arg0Value_ = (PythonClass) arg0Value;
                    return TypeNodes.GetItemsizeNode.getItemsizeManaged(arg0Value_, ConditionProfile.getUncached(),
                            ReadAttributeFromObjectNode.getUncached(), WriteAttributeToObjectNode.getUncached(),
                            GetBaseClassNodeGen.getUncached(), GetItemsizeNodeGen.getUncached());
                }
                if (arg0Value instanceof PythonNativeClass) {
                    PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                    return TypeNodes.GetItemsizeNode.getNative(arg0Value_, CExtNodes.GetTypeMemberNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for the five user-class helpers. Profiles are stored plainly and nodes are
         * adopted through insertAccessor.
         */
        @GeneratedBy(TypeNodes.GetItemsizeNode.class)
        private static final class GetItemsizeManaged1Data extends Node {
            @CompilerDirectives.CompilationFinal
            ConditionProfile hasValueProfile_;
            @Node.Child
            ReadAttributeFromObjectNode readNode_;
            @Node.Child
            WriteAttributeToObjectNode writeNode_;
            @Node.Child
            TypeNodes.GetBaseClassNode getBaseNode_;
            @Node.Child
            TypeNodes.GetItemsizeNode baseItemsizeNode_;

            GetItemsizeManaged1Data() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * Returns the set of subclasses. Managed classes (bit 1) need nothing extra, builtin class
     * types (bit 2) are resolved through the current context, and native classes (bit 4) read a
     * type member with a class profile. The native test uses PythonTypes.isNativeClass and
     * asNativeClass rather than an instanceof check.
     */
    @GeneratedBy(TypeNodes.GetSubclassesNode.class)
    public static final class GetSubclassesNodeGen extends TypeNodes.GetSubclassesNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Looked up on first specialization of the builtin-type case. Bit 2 is only set after it
         * is assigned, so execute uses it unchecked.
         */
        @CompilerDirectives.CompilationFinal
        private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        @Node.Child
        private CExtNodes.GetTypeMemberNode nativeClass_getTpSubclassesNode_;
        @CompilerDirectives.CompilationFinal
        private ValueProfile nativeClass_profile_;

        private GetSubclassesNodeGen() {}

        @Override
        public Set<PythonAbstractClass> execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return doPythonClass(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                PythonContext pythonClass1_context__ = (PythonContext) pythonLanguageContextReference__.get();
                return doPythonClass(arg0Value_, pythonClass1_context__);
            }
            // The same native test is used in execute, in specialization and in the uncached
            // variant, so all three agree on which values are native classes.
            if ((state & 4) != 0 && PythonTypes.isNativeClass(arg0Value)) {
                PythonNativeClass arg0Value_ = PythonTypes.asNativeClass(arg0Value);
                return doNativeClass(arg0Value_, nativeClass_getTpSubclassesNode_, nativeClass_profile_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Set<PythonAbstractClass> executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return doPythonClass(arg0Value_);
                }
                PythonContext pythonClass1_context__ = null;
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__1 == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonClass1_context__ = (PythonContext) pythonLanguageContextReference__1.get();
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return doPythonClass(arg0Value_, pythonClass1_context__);
                }
                // A value that is neither managed, a builtin type nor native by PythonTypes' test
                // is rejected.
                if (!PythonTypes.isNativeClass(arg0Value)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                PythonNativeClass arg0Value_ = PythonTypes.asNativeClass(arg0Value);
                nativeClass_getTpSubclassesNode_ = (CExtNodes.GetTypeMemberNode) super.insert(CExtNodes.GetTypeMemberNode.create());
                nativeClass_profile_ = ValueProfile.createClassProfile();
                state_ = state |= 4;
                lock.unlock();
                hasLock = false;
                return doNativeClass(arg0Value_, nativeClass_getTpSubclassesNode_, nativeClass_profile_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetSubclassesNode create() {
            return new GetSubclassesNodeGen();
        }

        public static TypeNodes.GetSubclassesNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(TypeNodes.GetSubclassesNode.class)
        private static final class Uncached extends TypeNodes.GetSubclassesNode {
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public Set<PythonAbstractClass> execute(Object arg0Value) {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    return doPythonClass(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return doPythonClass(arg0Value_, (PythonContext) pythonLanguageContextReference_.get());
                }
                if (PythonTypes.isNativeClass(arg0Value)) {
                    PythonNativeClass arg0Value_ = PythonTypes.asNativeClass(arg0Value);
                    return doNativeClass(arg0Value_, CExtNodes.GetTypeMemberNode.getUncached(),
                            ValueProfile.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Compares two class values. Bits 1, 2, 4 and 8 cover the pairs managed/managed, type/type,
     * type/builtin class and builtin class/type, each through an overload of doManaged. Bit 0x10
     * covers two native objects compared with an interop library, and any other pair goes to
     * doOther (bit 0x20).
     */
    @GeneratedBy(TypeNodes.IsSameTypeNode.class)
    public static final class IsSameTypeNodeGen extends TypeNodes.IsSameTypeNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Interop library for the native pair, created with a dispatch limit of three receiver
         * kinds.
         */
        @Node.Child
        private InteropLibrary nativeSingleContext_lib_;

        private IsSameTypeNodeGen() {}

        @Override
        public boolean execute(Object arg0Value, Object arg1Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                if (arg1Value instanceof PythonManagedClass) {
                    PythonManagedClass arg1Value_ = (PythonManagedClass) arg1Value;
                    return doManaged(arg0Value_, arg1Value_);
                }
            }
            // When the first argument is a PythonBuiltinClassType, bits 2 and 4 choose by the kind
            // of the second argument.
            if ((state & 6) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                if ((state & 2) != 0 && arg1Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg1Value_ = (PythonBuiltinClassType) arg1Value;
                    return doManaged(arg0Value_, arg1Value_);
                }
                if ((state & 4) != 0 && arg1Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg1Value_ = (PythonBuiltinClass) arg1Value;
                    return doManaged(arg0Value_, arg1Value_);
                }
            }
            if ((state & 8) != 0 && arg0Value instanceof PythonBuiltinClass) {
                PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                if (arg1Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg1Value_ = (PythonBuiltinClassType) arg1Value;
                    return doManaged(arg0Value_, arg1Value_);
                }
            }
            if ((state & 0x10) != 0 && arg0Value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                if (arg1Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg1Value_ = (PythonAbstractNativeObject) arg1Value;
                    return doNativeSingleContext(arg0Value_, arg1Value_, nativeSingleContext_lib_);
                }
            }
            // doOther is used only for a pair that fits no inactive typed case; see
            // fallbackGuard_.
            if ((state & 0x20) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                return doOther(arg0Value, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Tests the pairs in the same order as execute. The first pair that matches both arguments
         * sets its bit; a pair that matches only the first argument keeps searching.
         */
        private boolean executeAndSpecialize(Object arg0Value, Object arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    if (arg1Value instanceof PythonManagedClass) {
                        PythonManagedClass arg1Value_ = (PythonManagedClass) arg1Value;
                        state_ = state |= 1;
                        lock.unlock();
                        hasLock = false;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    if (arg1Value instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg1Value_ = (PythonBuiltinClassType) arg1Value;
                        state_ = state |= 2;
                        lock.unlock();
                        hasLock = false;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                    if (arg1Value instanceof PythonBuiltinClass) {
                        PythonBuiltinClass arg1Value_ = (PythonBuiltinClass) arg1Value;
                        state_ = state |= 4;
                        lock.unlock();
                        hasLock = false;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    if (arg1Value instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg1Value_ = (PythonBuiltinClassType) arg1Value;
                        state_ = state |= 8;
                        lock.unlock();
                        hasLock = false;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    if (arg1Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg1Value_ = (PythonAbstractNativeObject) arg1Value;
                        nativeSingleContext_lib_ = (InteropLibrary) super.insert((InteropLibrary) TypeNodesFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x10;
                        lock.unlock();
                        hasLock = false;
                        return doNativeSingleContext(arg0Value_, arg1Value_, nativeSingleContext_lib_);
                    }
                }
                // Any pair not matched above ends in doOther.
                state_ = state |= 0x20;
                lock.unlock();
                hasLock = false;
                return doOther(arg0Value, arg1Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Mirrors the pair tests and returns false when the pair fits a case whose bit is still
         * clear. For example, with only 0x20 set, two PythonBuiltinClassType values find bit 2
         * clear, so the guard fails and specialization adds bit 2.
         */
        private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
            if ((state & 1) == 0 && arg0Value instanceof PythonManagedClass && arg1Value instanceof PythonManagedClass) {
                return false;
            }
            if (arg0Value instanceof PythonBuiltinClassType) {
                if ((state & 2) == 0 && arg1Value instanceof PythonBuiltinClassType) {
                    return false;
                }
                if ((state & 4) == 0 && arg1Value instanceof PythonBuiltinClass) {
                    return false;
                }
            }
            if ((state & 8) == 0 && arg0Value instanceof PythonBuiltinClass
                    && arg1Value instanceof PythonBuiltinClassType) {
                return false;
            }
            if ((state & 0x10) == 0 && arg0Value instanceof PythonAbstractNativeObject
                    && arg1Value instanceof PythonAbstractNativeObject) {
                return false;
            }
            return true;
        }

        public static TypeNodes.IsSameTypeNode create() {
            return new IsSameTypeNodeGen();
        }

        public static TypeNodes.IsSameTypeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It tests the same pairs in the same order with an uncached interop
         * library.
         */
        @GeneratedBy(TypeNodes.IsSameTypeNode.class)
        private static final class Uncached extends TypeNodes.IsSameTypeNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean execute(Object arg0Value, Object arg1Value) {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    if (arg1Value instanceof PythonManagedClass) {
                        PythonManagedClass arg1Value_ = (PythonManagedClass) arg1Value;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    if (arg1Value instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg1Value_ = (PythonBuiltinClassType) arg1Value;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                    if (arg1Value instanceof PythonBuiltinClass) {
                        PythonBuiltinClass arg1Value_ = (PythonBuiltinClass) arg1Value;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    if (arg1Value instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg1Value_ = (PythonBuiltinClassType) arg1Value;
                        return doManaged(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    if (arg1Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg1Value_ = (PythonAbstractNativeObject) arg1Value;
                        return doNativeSingleContext(arg0Value_, arg1Value_,
                                (InteropLibrary) TypeNodesFactory.INTEROP_LIBRARY_.getUncached());
                    }
                }
                return doOther(arg0Value, arg1Value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Reads type flags as a long. Builtin types (bit 1) and builtin classes (bit 2) need no
     * children. User classes (bit 4) use a group with read and write attribute nodes and a
     * counting profile. Native classes (bit 8) read a type member, and any other value is
     * rejected.
     */
    @GeneratedBy(TypeNodes.GetTypeFlagsNode.class)
    public static final class GetTypeFlagsNodeGen extends TypeNodes.GetTypeFlagsNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Group for the user-class case; execute null-checks it before use.
         */
        @Node.Child
        private PythonClassData pythonClass_cache;
        @Node.Child
        private CExtNodes.GetTypeMemberNode native_getTpFlagsNode_;

        private GetTypeFlagsNodeGen() {}

        @Override
        public long execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                return TypeNodes.GetTypeFlagsNode.doBuiltinClassType(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClass) {
                PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                return TypeNodes.GetTypeFlagsNode.doBuiltinClass(arg0Value_);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonClass) {
                PythonClass arg0Value_ = (PythonClass) arg0Value;
                PythonClassData s3_ = pythonClass_cache;
                if (s3_ != null) {
                    return TypeNodes.GetTypeFlagsNode.doPythonClass(arg0Value_, s3_.readHiddenFlagsNode_,
                            s3_.writeHiddenFlagsNode_, s3_.profile_);
                }
            }
            if ((state & 8) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                return TypeNodes.GetTypeFlagsNode.doNative(arg0Value_, native_getTpFlagsNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private long executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetTypeFlagsNode.doBuiltinClassType(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetTypeFlagsNode.doBuiltinClass(arg0Value_);
                }
                if (arg0Value instanceof PythonClass) {
                    PythonClass arg0Value_ = (PythonClass) arg0Value;
                    PythonClassData s3_ = (PythonClassData) super.insert(new PythonClassData());
                    s3_.readHiddenFlagsNode_ = s3_.insertAccessor(ReadAttributeFromObjectNode.create());
                    s3_.writeHiddenFlagsNode_ = s3_.insertAccessor(WriteAttributeToObjectNode.create());
                    // A counting profile records how often each branch is taken, not just whether
                    // it was taken. It is stored as a plain compilation-final field because
                    // profiles are not nodes.
                    s3_.profile_ = ConditionProfile.createCountingProfile();
                    pythonClass_cache = s3_;
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetTypeFlagsNode.doPythonClass(arg0Value_, s3_.readHiddenFlagsNode_,
                            s3_.writeHiddenFlagsNode_, s3_.profile_);
                }
                // Values that are not one of the four class kinds are rejected, and no bit
                // changes.
                if (!(arg0Value instanceof PythonNativeClass)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                native_getTpFlagsNode_ = (CExtNodes.GetTypeMemberNode) super.insert(CExtNodes.GetTypeMemberNode.create());
                state_ = state |= 8;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetTypeFlagsNode.doNative(arg0Value_, native_getTpFlagsNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetTypeFlagsNode create() {
            return new GetTypeFlagsNodeGen();
        }

        public static TypeNodes.GetTypeFlagsNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(TypeNodes.GetTypeFlagsNode.class)
        private static final class Uncached extends TypeNodes.GetTypeFlagsNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public long execute(Object arg0Value) {
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return TypeNodes.GetTypeFlagsNode.doBuiltinClassType(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0Value_ = (PythonBuiltinClass) arg0Value;
                    return TypeNodes.GetTypeFlagsNode.doBuiltinClass(arg0Value_);
                }
                if (arg0Value instanceof PythonClass) {
                    PythonClass arg0Value_ = (PythonClass) arg0Value;
                    return TypeNodes.GetTypeFlagsNode.doPythonClass(arg0Value_,
                            ReadAttributeFromObjectNode.getUncached(), WriteAttributeToObjectNode.getUncached(),
                            ConditionProfile.getUncached());
                }
                if (arg0Value instanceof PythonNativeClass) {
                    PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                    return TypeNodes.GetTypeFlagsNode.doNative(arg0Value_, CExtNodes.GetTypeMemberNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        @GeneratedBy(TypeNodes.GetTypeFlagsNode.class)
        private static final class PythonClassData extends Node {
            @Node.Child
            ReadAttributeFromObjectNode readHiddenFlagsNode_;
            @Node.Child
            WriteAttributeToObjectNode writeHiddenFlagsNode_;
            @CompilerDirectives.CompilationFinal
            ConditionProfile profile_;

            PythonClassData() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * Looks up a class name. Managed classes (bit 1), builtin class types (bit 2) and native
     * classes (bit 4) have direct cases. The slow path (bit 8), once taken, excludes all three and
     * then serves every value. The uncached variant always uses the slow path.
     */
    @GeneratedBy(TypeNodes.GetNameNode.class)
    public static final class GetNameNodeGen extends TypeNodes.GetNameNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Set to 7 when the slow path is installed. From then on specialization never picks the
         * three direct cases again.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int exclude_;
        @Node.Child
        private CExtNodes.GetTypeMemberNode nativeClass_getTpNameNode_;

        private GetNameNodeGen() {}

        @Override
        public String execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return doManagedClass(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                return doBuiltinClassType(arg0Value_);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                return doNativeClass(arg0Value_, nativeClass_getTpNameNode_);
            }
            // Bit 8 accepts any argument, so it catches every value that missed the active direct
            // cases.
            if ((state & 8) != 0) {
                return TypeNodes.GetNameNode.doSlowPath(arg0Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private String executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // Each direct case is offered only while the exclude mask still allows it.
                if ((exclude & 1) == 0 && arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return doManagedClass(arg0Value_);
                }
                if ((exclude & 2) == 0 && arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinClassType(arg0Value_);
                }
                if ((exclude & 4) == 0 && arg0Value instanceof PythonNativeClass) {
                    PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                    nativeClass_getTpNameNode_ = (CExtNodes.GetTypeMemberNode) super.insert(CExtNodes.GetTypeMemberNode.create());
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return doNativeClass(arg0Value_, nativeClass_getTpNameNode_);
                }
                // 7 covers bits 1, 2 and 4. For example, state 1|4 = 5 becomes 8, and later
                // managed or native classes also go to doSlowPath.
                exclude_ = exclude |= 7;
                state &= ~7;
                state_ = state |= 8;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetNameNode.doSlowPath(arg0Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetNameNode create() {
            return new GetNameNodeGen();
        }

        public static TypeNodes.GetNameNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(TypeNodes.GetNameNode.class)
        private static final class Uncached extends TypeNodes.GetNameNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public String execute(Object arg0Value) {
                return TypeNodes.GetNameNode.doSlowPath(arg0Value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Finds the superclass of a class value. Managed classes (bit 1) and builtin class types (bit
     * 2) need no children. Native classes (bit 4), detected with PythonTypes.isNativeClass, use a
     * group with a type-member reader, a raise node and a result class profile. Any other value is
     * rejected.
     */
    @GeneratedBy(TypeNodes.GetSuperClassNode.class)
    public static final class GetSuperClassNodeGen extends TypeNodes.GetSuperClassNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        @Node.Child
        private NativeData native_cache;

        private GetSuperClassNodeGen() {}

        @Override
        public Object execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return TypeNodes.GetSuperClassNode.doManaged(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                return TypeNodes.GetSuperClassNode.doBuiltin(arg0Value_);
            }
            if ((state & 4) != 0 && PythonTypes.isNativeClass(arg0Value)) {
                PythonNativeClass arg0Value_ = PythonTypes.asNativeClass(arg0Value);
                // The group is read into a local once, and a null value sends the call to
                // specialization.
                NativeData s3_ = native_cache;
                if (s3_ != null) {
                    return TypeNodes.GetSuperClassNode.doNative(arg0Value_, s3_.getTpBaseNode_, s3_.raise_,
                            s3_.resultTypeProfile_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetSuperClassNode.doManaged(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetSuperClassNode.doBuiltin(arg0Value_);
                }
                if (!PythonTypes.isNativeClass(arg0Value)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                PythonNativeClass arg0Value_ = PythonTypes.asNativeClass(arg0Value);
                // The three native helpers are built into one holder before bit 4 is published.
                NativeData s3_ = (NativeData) super.insert(new NativeData());
                s3_.getTpBaseNode_ = s3_.insertAccessor(CExtNodes.GetTypeMemberNode.create());
                s3_.raise_ = s3_.insertAccessor(PRaiseNode.create());
                s3_.resultTypeProfile_ = ValueProfile.createClassProfile();
                native_cache = s3_;
                state_ = state |= 4;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetSuperClassNode.doNative(arg0Value_, s3_.getTpBaseNode_, s3_.raise_,
                        s3_.resultTypeProfile_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetSuperClassNode create() {
            return new GetSuperClassNodeGen();
        }

        public static TypeNodes.GetSuperClassNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It checks the same kinds in the same order with uncached helpers.
         */
        @GeneratedBy(TypeNodes.GetSuperClassNode.class)
        private static final class Uncached extends TypeNodes.GetSuperClassNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value) {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    return TypeNodes.GetSuperClassNode.doManaged(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return TypeNodes.GetSuperClassNode.doBuiltin(arg0Value_);
                }
                if (PythonTypes.isNativeClass(arg0Value)) {
                    PythonNativeClass arg0Value_ = PythonTypes.asNativeClass(arg0Value);
                    return TypeNodes.GetSuperClassNode.doNative(arg0Value_, CExtNodes.GetTypeMemberNode.getUncached(),
                            PRaiseNode.getUncached(), ValueProfile.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for the native-case helpers. Nodes are adopted through insertAccessor, and the
         * profile is stored as a plain field.
         */
        @GeneratedBy(TypeNodes.GetSuperClassNode.class)
        private static final class NativeData extends Node {
            @Node.Child
            CExtNodes.GetTypeMemberNode getTpBaseNode_;
            @Node.Child
            PRaiseNode raise_;
            @CompilerDirectives.CompilationFinal
            ValueProfile resultTypeProfile_;

            NativeData() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * A single case for any argument: doIt turns the result of a GetMroStorageNode child into an
     * array of classes.
     */
    @GeneratedBy(TypeNodes.GetMroNode.class)
    public static final class GetMroNodeGen extends TypeNodes.GetMroNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        @Node.Child
        private TypeNodes.GetMroStorageNode getMroStorageNode_;

        private GetMroNodeGen() {}

        @Override
        public PythonAbstractClass[] execute(Object arg0Value) {
            int state = state_;
            // A nonzero state means the child exists, so no kind test is needed here.
            if (state != 0) {
                return doIt(arg0Value, getMroStorageNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private PythonAbstractClass[] executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // The storage child starts unspecialized and picks its own cases on first use.
                getMroStorageNode_ = (TypeNodes.GetMroStorageNode) super.insert(TypeNodes.GetMroStorageNode.create());
                state_ = state |= 1;
                lock.unlock();
                hasLock = false;
                return doIt(arg0Value, getMroStorageNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static TypeNodes.GetMroNode create() {
            return new GetMroNodeGen();
        }

        public static TypeNodes.GetMroNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It passes the uncached storage node, which itself always takes the
         * slow path.
         */
        @GeneratedBy(TypeNodes.GetMroNode.class)
        private static final class Uncached extends TypeNodes.GetMroNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public PythonAbstractClass[] execute(Object arg0Value) {
                return doIt(arg0Value, TypeNodes.GetMroStorageNode.getUncached());
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Returns the MRO storage of a class. Managed classes (bit 1) use a binary profile, builtin
     * class types (bit 2) are resolved through the current context, and native classes (bit 4) use
     * a group of type-member, raise and profile helpers. A slow path (bit 8) replaces all three
     * once a value fits none of them, and the uncached variant always uses it.
     */
    @GeneratedBy(TypeNodes.GetMroStorageNode.class)
    public static final class GetMroStorageNodeGen extends TypeNodes.GetMroStorageNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Set to 7 when the slow path is installed. It blocks all three direct cases from then on.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int exclude_;
        @CompilerDirectives.CompilationFinal
        private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        /**
         * Binary condition profile passed to doPythonClass, created when bit 1 is first set.
         */
        @CompilerDirectives.CompilationFinal
        private ConditionProfile pythonClass_notInitialized_;
        @Node.Child
        private NativeClassData nativeClass_cache;

        private GetMroStorageNodeGen() {}

        @Override
        public MroSequenceStorage execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return TypeNodes.GetMroStorageNode.doPythonClass(arg0Value_, pythonClass_notInitialized_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                PythonContext builtinClass_context__ = (PythonContext) pythonLanguageContextReference__.get();
                return TypeNodes.GetMroStorageNode.doBuiltinClass(arg0Value_, builtinClass_context__);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                NativeClassData s3_ = nativeClass_cache;
                if (s3_ != null) {
                    return TypeNodes.GetMroStorageNode.doNativeClass(arg0Value_, s3_.getTpMroNode_, s3_.raise_,
                            s3_.lazyTypeInitProfile_, s3_.tpMroProfile_, s3_.storageProfile_);
                }
            }
            // Bit 8 accepts any argument.
            if ((state & 8) != 0) {
                return TypeNodes.GetMroStorageNode.doSlowPath(arg0Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private MroSequenceStorage executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 1) == 0 && arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    pythonClass_notInitialized_ = ConditionProfile.createBinaryProfile();
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetMroStorageNode.doPythonClass(arg0Value_, pythonClass_notInitialized_);
                }
                PythonContext builtinClass_context__ = null;
                if ((exclude & 2) == 0 && arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__1 == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                    }
                    builtinClass_context__ = (PythonContext) pythonLanguageContextReference__1.get();
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetMroStorageNode.doBuiltinClass(arg0Value_, builtinClass_context__);
                }
                if ((exclude & 4) == 0 && arg0Value instanceof PythonNativeClass) {
                    PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                    NativeClassData s3_ = (NativeClassData) super.insert(new NativeClassData());
                    s3_.getTpMroNode_ = s3_.insertAccessor(CExtNodes.GetTypeMemberNode.create());
                    s3_.raise_ = s3_.insertAccessor(PRaiseNode.create());
                    // Three profiles with different roles: a binary condition profile, a class
                    // profile that records the kind of one value, and an identity profile that
                    // records one specific storage object.
                    s3_.lazyTypeInitProfile_ = ConditionProfile.createBinaryProfile();
                    s3_.tpMroProfile_ = ValueProfile.createClassProfile();
                    s3_.storageProfile_ = ValueProfile.createIdentityProfile();
                    nativeClass_cache = s3_;
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetMroStorageNode.doNativeClass(arg0Value_, s3_.getTpMroNode_, s3_.raise_,
                            s3_.lazyTypeInitProfile_, s3_.tpMroProfile_, s3_.storageProfile_);
                }
                // The slow path replaces all three cases. It excludes them, drops the native group
                // and clears their bits; for example, state 1|4 = 5 becomes 8.
                exclude_ = exclude |= 7;
                nativeClass_cache = null;
                state &= ~7;
                state_ = state |= 8;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetMroStorageNode.doSlowPath(arg0Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetMroStorageNode create() {
            return new GetMroStorageNodeGen();
        }

        public static TypeNodes.GetMroStorageNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(TypeNodes.GetMroStorageNode.class)
        private static final class Uncached extends TypeNodes.GetMroStorageNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public MroSequenceStorage execute(Object arg0Value) {
                return TypeNodes.GetMroStorageNode.doSlowPath(arg0Value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for the native-case helpers: two adopted nodes and three plain profiles.
         */
        @GeneratedBy(TypeNodes.GetMroStorageNode.class)
        private static final class NativeClassData extends Node {
            @Node.Child
            CExtNodes.GetTypeMemberNode getTpMroNode_;
            @Node.Child
            PRaiseNode raise_;
            @CompilerDirectives.CompilationFinal
            ConditionProfile lazyTypeInitProfile_;
            @CompilerDirectives.CompilationFinal
            ValueProfile tpMroProfile_;
            @CompilerDirectives.CompilationFinal
            ValueProfile storageProfile_;

            NativeClassData() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * Returns the base classes as an array. Managed classes (bit 1) need nothing extra, and
     * builtin class types (bit 2) are resolved through the current context. Native classes (bit 4)
     * read a type member, profile its class and convert the result with
     * GetInternalObjectArrayNode. Any other value is rejected.
     */
    @GeneratedBy(TypeNodes.GetBaseClassesNode.class)
    public static final class GetBaseClassesNodeGen extends TypeNodes.GetBaseClassesNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        @CompilerDirectives.CompilationFinal
        private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        @Node.Child
        private NativeData native_cache;

        private GetBaseClassesNodeGen() {}

        @Override
        public PythonAbstractClass[] execute(Object arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return TypeNodes.GetBaseClassesNode.doPythonClass(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                PythonContext pythonClass1_context__ = (PythonContext) pythonLanguageContextReference__.get();
                return TypeNodes.GetBaseClassesNode.doPythonClass(arg0Value_, pythonClass1_context__);
            }
            if ((state & 4) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                // A null group sends the call on to specialization.
                NativeData s3_ = native_cache;
                if (s3_ != null) {
                    return TypeNodes.GetBaseClassesNode.doNative(arg0Value_, s3_.raise_, s3_.getTpBasesNode_,
                            s3_.resultTypeProfile_, s3_.toArrayNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private PythonAbstractClass[] executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    state_ = state |= 1;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetBaseClassesNode.doPythonClass(arg0Value_);
                }
                PythonContext pythonClass1_context__ = null;
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__1 == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonClass1_context__ = (PythonContext) pythonLanguageContextReference__1.get();
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return TypeNodes.GetBaseClassesNode.doPythonClass(arg0Value_, pythonClass1_context__);
                }
                if (!(arg0Value instanceof PythonNativeClass)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                }
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                // All four native helpers are built before bit 4 is published.
                NativeData s3_ = (NativeData) super.insert(new NativeData());
                s3_.raise_ = s3_.insertAccessor(PRaiseNode.create());
                s3_.getTpBasesNode_ = s3_.insertAccessor(CExtNodes.GetTypeMemberNode.create());
                s3_.resultTypeProfile_ = ValueProfile.createClassProfile();
                s3_.toArrayNode_ = s3_.insertAccessor(SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.create());
                native_cache = s3_;
                state_ = state |= 4;
                lock.unlock();
                hasLock = false;
                return TypeNodes.GetBaseClassesNode.doNative(arg0Value_, s3_.raise_, s3_.getTpBasesNode_,
                        s3_.resultTypeProfile_, s3_.toArrayNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetBaseClassesNode create() {
            return new GetBaseClassesNodeGen();
        }

        public static TypeNodes.GetBaseClassesNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It uses uncached raise, type-member, profile and array helpers in the
         * same case order.
         */
        @GeneratedBy(TypeNodes.GetBaseClassesNode.class)
        private static final class Uncached extends TypeNodes.GetBaseClassesNode {
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public PythonAbstractClass[] execute(Object arg0Value) {
                if (arg0Value instanceof PythonManagedClass) {
                    PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                    return TypeNodes.GetBaseClassesNode.doPythonClass(arg0Value_);
                }
                if (arg0Value instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Value_ = (PythonBuiltinClassType) arg0Value;
                    return TypeNodes.GetBaseClassesNode.doPythonClass(arg0Value_,
                            (PythonContext) pythonLanguageContextReference_.get());
                }
                if (arg0Value instanceof PythonNativeClass) {
                    PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                    return TypeNodes.GetBaseClassesNode.doNative(arg0Value_, PRaiseNode.getUncached(),
                            CExtNodes.GetTypeMemberNode.getUncached(), ValueProfile.getUncached(),
                            SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for the native-case helpers; the result profile is stored as a plain field.
         */
        @GeneratedBy(TypeNodes.GetBaseClassesNode.class)
        private static final class NativeData extends Node {
            @Node.Child
            PRaiseNode raise_;
            @Node.Child
            CExtNodes.GetTypeMemberNode getTpBasesNode_;
            @CompilerDirectives.CompilationFinal
            ValueProfile resultTypeProfile_;
            @Node.Child
            SequenceStorageNodes.GetInternalObjectArrayNode toArrayNode_;

            NativeData() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * A package-private single-case node. exec receives a base-class lookup, the current context,
     * a dynamic special-method lookup with a binary call node, dict-storage access,
     * hashing-storage and object libraries, and an array extraction node. All of these are created
     * together in one ExecData group on the first call.
     */
    @GeneratedBy(TypeNodes.GetSolidBaseNode.class)
    static final class GetSolidBaseNodeGen extends TypeNodes.GetSolidBaseNode {
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        @CompilerDirectives.CompilationFinal
        private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        @Node.Child
        private ExecData exec_cache;

        private GetSolidBaseNodeGen() {}

        @Override
        Object execute(Object arg0Value) {
            int state = state_;
            if (state != 0) {
                ExecData s1_ = exec_cache;
                if (s1_ != null) {
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                    // The context is read from the reference on each call, so the node follows the
                    // context current at that moment instead of capturing one.
                    PythonContext context__ = (PythonContext) pythonLanguageContextReference__.get();
                    return exec(arg0Value, s1_.getBaseClassNode_, context__, s1_.lookupGetAttribute_, s1_.callGetAttr_,
                            s1_.getDictStorageNode_, s1_.storageLibrary_, s1_.objectLibrary_, s1_.getArrayNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                PythonContext context__ = null;
                // The group is built before the context reference is looked up. Neither becomes
                // visible to execute until bit 1 is set.
                ExecData s1_ = (ExecData) super.insert(new ExecData());
                // This GetBaseClassNode later creates GetBestBaseClassNodes, which may create
                // further GetSolidBaseNodes. Each of them starts unspecialized, so nesting happens
                // only as calls need it.
                s1_.getBaseClassNode_ = s1_.insertAccessor(GetBaseClassNodeGen.create());
                TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                if (pythonLanguageContextReference__1 == null) {
                    pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                }
                context__ = (PythonContext) pythonLanguageContextReference__1.get();
                s1_.lookupGetAttribute_ = s1_.insertAccessor(LookupSpecialMethodNode.Dynamic.create());
                s1_.callGetAttr_ = s1_.insertAccessor(CallBinaryMethodNode.create());
                s1_.getDictStorageNode_ = s1_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                // The hashing-storage library dispatches over up to four storage kinds and the
                // object library over up to six before going generic.
                s1_.storageLibrary_ = s1_.insertAccessor((HashingStorageLibrary) TypeNodesFactory.HASHING_STORAGE_LIBRARY_.createDispatched(4));
                s1_.objectLibrary_ = s1_.insertAccessor((PythonObjectLibrary) TypeNodesFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(6));
                s1_.getArrayNode_ = s1_.insertAccessor(SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.create());
                exec_cache = s1_;
                state_ = state |= 1;
                lock.unlock();
                hasLock = false;
                return exec(arg0Value, s1_.getBaseClassNode_, context__, s1_.lookupGetAttribute_, s1_.callGetAttr_,
                        s1_.getDictStorageNode_, s1_.storageLibrary_, s1_.objectLibrary_, s1_.getArrayNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static TypeNodes.GetSolidBaseNode create() {
            return new GetSolidBaseNodeGen();
        }

        public static TypeNodes.GetSolidBaseNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached variant. It passes uncached versions of all seven helpers and resolves the
         * context when the singleton is built.
         */
        @GeneratedBy(TypeNodes.GetSolidBaseNode.class)
        private static final class Uncached extends TypeNodes.GetSolidBaseNode {
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            Object execute(Object arg0Value) {
                return exec(arg0Value, GetBaseClassNodeGen.getUncached(),
                        (PythonContext) pythonLanguageContextReference_.get(),
                        LookupSpecialMethodNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(),
                        HashingCollectionNodes.GetDictStorageNode.getUncached(),
                        (HashingStorageLibrary) TypeNodesFactory.HASHING_STORAGE_LIBRARY_.getUncached(),
                        (PythonObjectLibrary) TypeNodesFactory.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.getUncached());
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for all seven exec helpers, adopted through insertAccessor so that one field read
         * tests whether the node has been set up.
         */
        @GeneratedBy(TypeNodes.GetSolidBaseNode.class)
        private static final class ExecData extends Node {
            @Node.Child
            TypeNodes.GetBaseClassNode getBaseClassNode_;
            @Node.Child
            LookupSpecialMethodNode.Dynamic lookupGetAttribute_;
            @Node.Child
            CallBinaryMethodNode callGetAttr_;
            @Node.Child
            HashingCollectionNodes.GetDictStorageNode getDictStorageNode_;
            @Node.Child
            HashingStorageLibrary storageLibrary_;
            @Node.Child
            PythonObjectLibrary objectLibrary_;
            @Node.Child
            SequenceStorageNodes.GetInternalObjectArrayNode getArrayNode_;

            ExecData() {}

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return (T) super.insert(node);
            }
        }
    }

    /**
     * Two cases on an argument already typed as PythonAbstractClass: managed classes (bit 1) and
     * native classes (bit 2). Unlike the other nodes in this class, specialization here takes no
     * lock, and state_ is a plain compilation-final field into which the new bit is ORed.
     */
    @GeneratedBy(TypeNodes.GetSulongTypeNode.class)
    public static final class GetSulongTypeNodeGen extends TypeNodes.GetSulongTypeNode {
        @CompilerDirectives.CompilationFinal
        private int state_;

        private GetSulongTypeNodeGen() {}

        @Override
        public Object execute(PythonAbstractClass arg0Value) {
            int state = state_;
            if ((state & 1) != 0 && arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                return doInitialized(arg0Value_);
            }
            if ((state & 2) != 0 && arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                return doNative(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(PythonAbstractClass arg0Value) {
            int state = state_;
            if (arg0Value instanceof PythonManagedClass) {
                PythonManagedClass arg0Value_ = (PythonManagedClass) arg0Value;
                state_ = state |= 1;
                return doInitialized(arg0Value_);
            }
            if (arg0Value instanceof PythonNativeClass) {
                PythonNativeClass arg0Value_ = (PythonNativeClass) arg0Value;
                state_ = state |= 2;
                return doNative(arg0Value_);
            }
            // A PythonAbstractClass that is neither managed nor native is rejected, and no bit is
            // set.
            throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & state - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static TypeNodes.GetSulongTypeNode create() {
            return new GetSulongTypeNodeGen();
        }
    }
}
