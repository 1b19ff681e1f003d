/*
 * Registers the Truffle library exports that make PythonObjectLibrary and InteropLibrary messages
 * on a PDictItemsView receiver resolve to this class's implementations. The cached
 * PythonObjectLibrary node keeps a bit set in state_ recording which specializations are active.
 * Each message's fast path tests its bit and passes the view's own method the child nodes and
 * profiles stored here. On a miss it leaves compiled code, takes the node lock, creates those
 * children, sets the bit and retries. exclude_ marks a specialization that has been given up for
 * good, and getLazyPythonClass picks between a constant-class case keyed on the object's shape and
 * a general case.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Never instantiated; it exists for its static initializer and nested export classes, which bind
 * PDictItemsView to its library implementations.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Each factory is resolved once, when the class loads; createDispatched(n) on them later
     * yields libraries that specialize on at most n receiver kinds before going generic.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs during class initialization, so library lookups for PDictItemsView receivers find
        // both exports once this class has loaded.
        LibraryExport.register(PDictView.PDictItemsView.class,
                        new PythonObjectLibraryExports(),
                        new InteropLibraryExports());
    }

    /**
     * The private constructor blocks instantiation; every member used from outside is static.
     */
    private PDictItemsViewGen() {
    }

    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Ties this export to PythonObjectLibrary and to the exact receiver class
            // PDictItemsView.
            super(PythonObjectLibrary.class, PDictView.PDictItemsView.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PDictView.PDictItemsView;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PDictView.PDictItemsView;
            return new PDictItemsViewGen.PythonObjectLibraryExports.Cached();
        }

        /**
         * A Node subclass: its children are adopted through insert, and its messages assert that a
         * RootNode has adopted it before they run.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0b1 is getConstantClass, 0b10 getPythonClass, 0b100 isSequence and 0b1000
             * lengthWithState. Writes happen under the node lock, and compiled code treats the
             * value as a constant, which is why every change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 1 is set once the constant-class case is abandoned, and the shown code only ORs
             * bits in, never clears them. After that, specializing goes straight to the general
             * class lookup.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass cases; it is inserted only while still null, so
             * whichever case specializes first supplies it.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            /**
             * These three children are created only when still null, so an instance set up earlier
             * is reused rather than replaced.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Holding the class through a weak reference keeps the cache from pinning it in
             * memory; once it is collected, get returns null and the fast-path guard fails.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Compared by identity with the receiver's shape; a view whose shape differs does not
             * match the constant-class case.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * The single-context assumption taken when the constant class is cached; when it is
             * invalidated, the fast path drops the constant-class case.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;

            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;

            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;

            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            @Node.Child private CallNode callObjectWithStateNode__callNode_;

            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Head of a list of per-entry cache nodes chained through next_; each entry carries
             * its own storage node, hashing library and factory.
             */
            @Node.Child private PDictItemsViewGen.PythonObjectLibraryExports.Cached.GetIteratorWithStateNode_GetIteratorWithState0Data getIteratorWithStateNode__getIteratorWithState0_cache;

            /**
             * Children kept directly on this node, not in a list, for the second iterator variant.
             */
            @Node.Child private HashingCollectionNodes.GetDictStorageNode getIteratorWithStateNode__getIteratorWithState1_getStore_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__getIteratorWithState1_factory_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Because the export is bound to the Java class, a receiver of that class must not
                // also declare a dynamic dispatch target; the assert checks this through the
                // uncached dispatch library.
                assert !(
                /* guard */receiver instanceof PDictView.PDictItemsView) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on the Java type, so one cached node serves every items
                // view.
                return /* guard */receiver instanceof PDictView.PDictItemsView;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                // Reading state_ once into a local means every following test sees the same
                // snapshot, even if another thread specializes concurrently.
                long state = state_;
                // 0b11 covers both class-lookup specializations; when neither is active, control
                // falls through to specialization.
                if ((state & 0b11) != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active getConstantClass */) {
                        // If the assumption has been invalidated, the constant-class bit is
                        // cleared and specialization reruns. There the assumption test fails, so
                        // the general case is installed and the constant case is excluded.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(view);
                        }
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // The guard needs the cached class still reachable, the receiver's shape
                        // identical to the cached shape, and the initial class still present; if
                        // any fails, the general case is tried when its bit is set.
                        if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && (view.getShape() == getLazyPythonClass_getConstantClass_cachedShape_) && PythonObject.GetLazyPythonClass.hasInitialClass(view, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(view, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The general case has no guard, so once active it answers for every receiver
                    // that reaches it.
                    if ((state & 0b10) != 0 /* is-active getPythonClass */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(view, dylib);
                    }
                }
                // No active case matched: compiled code is invalidated before the node state is
                // changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(view);
            }

            /**
             * Runs under the node lock so concurrent first calls cannot install conflicting state;
             * the finally block releases the lock only if an earlier step has not already done so.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject view) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                int exclude = exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant-class case is considered only until exclude bit 1 has been set.
                    if ((exclude & 1) == 0 /* is-not-excluded getConstantClass */) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        // Another thread may already have installed the constant case while this
                        // one waited for the lock. If its guards hold for this view, the cached
                        // values are reused instead of being overwritten.
                        if ((state & 0b1) != 0 /* is-active getConstantClass */) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if ((getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && (view.getShape() == getLazyPythonClass_getConstantClass_cachedShape_) && PythonObject.GetLazyPythonClass.hasInitialClass(view, dylib) &&
                                            (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_)))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // Reads the view's initial class and wraps it weakly; a null class
                            // leaves the constant case uninstalled.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(view));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = view.getShape();
                                if (view.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A dispatched DynamicObjectLibrary with a limit of 4 serves
                                    // the hasInitialClass check. It becomes dylib only if dylib is
                                    // still null.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(view, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // Installs only while the single-context assumption holds
                                        // and the bit is still clear; otherwise control falls
                                        // through to the general case.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && ((state & 0b1) == 0 /* is-not-active getConstantClass */)) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (dylib == null) {
                                                dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            state_ = state = state | 0b1;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the specialization runs, and hasLock is
                        // cleared so the finally block does not unlock a second time.
                        if (GetConstantClass_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(view, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }

                    // Switching to the general case excludes the constant case and replaces its
                    // bit: for example, state 0b01 becomes 0b10.
                    exclude_ = exclude = exclude | 1;
                    // 0xfffffffe is an int literal that is sign-extended to the long -2, so only
                    // bit 0 is cleared and the higher state bits survive.
                    state = state & 0xfffffffe;
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(view, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two class-lookup bits count. State 0b10 gives 0b10 & 0b01 = 0, which is
                // monomorphic. State 0b11 gives 0b11 & 0b10 = 0b10, which is polymorphic. The
                // isSequence and length bits do not affect the result.
                long state = state_;
                if ((state & 0b11) == 0 /* is-not-active */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears only the active bit, under the lock. The cached class, shape and assumption
             * fields stay in place, and exclude_ is untouched, so a later specialization may
             * install the case again.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & 0xfffffffe /* remove-active getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 0b100 is set once the type library below exists.
                if ((state & 0b100) != 0 /* is-active */) {
                    // Passing this node as the receiver's own library lets the view's isSequence
                    // send further messages back through the same specialized node.
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return view.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(view);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject view) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // A dispatched PythonObjectLibrary with limit 1 is created here. The bit set
                    // just after it keeps later calls on the fast path, so normally this runs
                    // once.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return view.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 0b1000 means every child that lengthWithState needs has been created.
                if ((state & 0b1000) != 0 /* is-active */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // The arguments follow the order of the view's lengthWithState: the thread
                    // state, this library, the shared method library, profile and raise node, then
                    // the length-specific profiles and library.
                    return view.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(view, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject view, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise are created only if absent, while the
                    // length-specific profiles and library are always created anew before the bit
                    // is set.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    // As in the other specializing methods, the lock is already released here, so
                    // the view's method does not run under it.
                    return view.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One entry in the iterator cache chain; each entry holds the children for one cached
             * case and links to the next through next_.
             */
            @GeneratedBy(PDictView.PDictItemsView.class)
            private static final class GetIteratorWithStateNode_GetIteratorWithState0Data extends Node {

                @Node.Child GetIteratorWithStateNode_GetIteratorWithState0Data next_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStore_;
                @Node.Child HashingStorageLibrary lib_;
                @Node.Child PythonObjectFactory factory_;

                GetIteratorWithStateNode_GetIteratorWithState0Data(GetIteratorWithStateNode_GetIteratorWithState0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reporting NONE keeps these holder nodes from counting toward the cost
                    // reported for the tree.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing library node can adopt
                    // children into this entry.
                    return super.insert(node);
                }

            }
        }
    }

}
