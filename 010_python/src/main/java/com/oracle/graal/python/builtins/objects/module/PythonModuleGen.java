/*
 * Makes PythonModule objects answer PythonObjectLibrary messages. Loading the class registers
 * exports for PythonObjectLibrary and InteropLibrary, and the PythonObjectLibrary export hands out
 * either an Uncached instance or a fresh Cached node. The Cached node handles each message lazily,
 * checking a bit in state_. If the bit is clear, it leaves compiled code and calls the matching
 * AndSpecialize method, which takes the node lock, creates the child libraries and profiles it
 * needs, sets the bit and then does the work. Most messages pass the work on to the module, with
 * this node as its own library. getLazyPythonClass has a constant-class case and a general case,
 * and exclude_ keeps the constant case off for good once the general case has been chosen.
 */
package com.oracle.graal.python.builtins.objects.module;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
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
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Each library factory is resolved once, when the class loads. The dynamic-dispatch factory is
     * used only in the accepts assertion, and the dynamic-object and Python-object factories make
     * the dispatched child libraries that the Cached node inserts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs when this class is initialized and registers both export objects for PythonModule
        // receivers, so the library system can find the cached and uncached implementations.
        LibraryExport.register(PythonModule.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holds only static members and nested classes, so it is never instantiated.
     */
    private PythonModuleGen() {
    }

    @GeneratedBy(PythonModule.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Ties this export to PythonObjectLibrary messages on receivers of class PythonModule.
            super(PythonObjectLibrary.class, PythonModule.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The check only runs with assertions on; without them any receiver gets an Uncached
            // instance.
            assert receiver instanceof PythonModule;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PythonModule;
            // Each call returns a new node with state_ and exclude_ at zero, so every message
            // specializes on its first use at that call site.
            return new Cached();
        }

        @GeneratedBy(PythonModule.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bits of state_ mark the active cases: 0b1 is constant-class getLazyPythonClass, 0b10
             * is general getLazyPythonClass, 0b100 is isSequence and 0b1000 is lengthWithState.
             * Compiled code treats the field as a constant and is invalidated whenever a bit
             * changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0b1 of exclude_ is set once the general getLazyPythonClass case has been chosen,
             * and from then on the constant-class case is never tried again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass cases and inserted at most once, as a dispatched
             * library with a cache limit of 4.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * methodLib, gotState and raise are created only when still null, so once set they
             * stay and are reused.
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
             * The constant-class cache holds the class weakly so the node does not keep it alive,
             * along with the module shape it was seen with and the assumption that must stay valid
             * for it to be used.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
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

            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getDict_getConstant_weakDictGen__;
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<PythonModule> getDict_getConstant_weakCachedModuleGen__;
            @CompilerDirectives.CompilationFinal private Assumption getConstant_assumption0_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Accepts exactly the receivers that are PythonModule instances; the assertion
                // checks that none of them also asks for dynamic dispatch.
                assert !(receiver instanceof PythonModule) || (PythonModuleGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver)) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PythonModule;
            }

            @Override
            public Object getLazyPythonClass(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // Specialization locks through getLock, so the node must already be adopted into a
                // tree under a RootNode before any message runs.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module_ = (PythonModule) arg0Value_;
                // Reads state_ once, so every check in this call sees the same snapshot, even if
                // another thread specializes at the same moment.
                long state_0 = this.state_;
                if ((state_0 & 0b11L) != 0L) {
                    if ((state_0 & 0b1L) != 0L) {
                        // The cached class is only good while the assumption holds. Once the
                        // assumption is invalid, the constant case is removed and the call
                        // specializes again instead of returning a stale class.
                        if (!Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(module_);
                        }
                        // The weak reference returns null once the class has been collected, and
                        // the guard below then fails.
                        Object klass_ = (this.getLazyPythonClass_getConstantClass_weakKlassGen__.get());
                        // Uses the cached class only when it is still alive, the module has
                        // exactly the cached shape and the module still has its initial class.
                        // Otherwise control falls through to the general case, or to
                        // specialization.
                        if ((klass_ != null) && klass_ != null && (module_.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) && PythonObject.GetLazyPythonClass.hasInitialClass(module_, this.dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(module_, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, klass_);
                        }
                    }
                    // The general case reads the class through dylib with no shape guard, so it
                    // serves any module.
                    if ((state_0 & 0b10L) != 0L) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(module_, this.dylib);
                    }
                }
                // No active case matched, so compiled code is discarded before the node changes
                // its state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(module_);
            }

            /**
             * Runs under the node lock and reads state_ and exclude_ again, because another thread
             * may have specialized between the failed fast path and taking the lock.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject module_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                int exclude = this.exclude_;
                try {
                    Object klass_ = null;
                    // The constant-class case is only tried while exclude_ bit 0b1 is clear.
                    if ((exclude & 0b1) == 0) {
                        boolean duplicateFound = false;
                        // If another thread already installed a constant entry that fits this
                        // module, it is reused and nothing new is installed.
                        if ((state_0 & 0b1L) != 0L) {
                            klass_ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if ((klass_ != null) && klass_ != null && (module_.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) && PythonObject.GetLazyPythonClass.hasInitialClass(module_, this.dylib) && (this.getConstantClass_assumption0_ == null || Assumption.isValidAssumption(this.getConstantClass_assumption0_))) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            // If the module has no initial class, klass_ is null and the constant
                            // case is skipped for the general one.
                            TruffleWeakReference<Object> cachedKlassRef_ = (new TruffleWeakReference<Object>(PythonObject.GetLazyPythonClass.getInitialClass(module_)));
                            klass_ = cachedKlassRef_.get();
                            if ((klass_ != null) && klass_ != null) {
                                Shape cachedShape_ = module_.getShape();
                                if (module_.getShape() == cachedShape_) {
                                    DynamicObjectLibrary dylib_ = super.insert((DynamicObjectLibrary) PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(module_, dylib_)) {
                                        Assumption constantClassAssumption_ = PythonAbstractObject.singleContextAssumption();
                                        // Only one constant entry is ever installed. For example,
                                        // a first module with shape S1 installs it and state_
                                        // becomes 0b1. A later module with shape S2 fails the
                                        // guard, finds bit 0b1 already set and so cannot install,
                                        // and falls through below, where exclude_ becomes 0b1 and
                                        // state_ becomes 0b10.
                                        if (Assumption.isValidAssumption(constantClassAssumption_) && ((state_0 & 0b1L) == 0L)) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = cachedKlassRef_;
                                            if (this.dylib == null) {
                                                // dylib is stored only if no earlier path has set
                                                // it, so a dylib that is already shared is kept.
                                                this.dylib = super.insert(dylib_);
                                            }
                                            this.getLazyPythonClass_getConstantClass_cachedShape_ = cachedShape_;
                                            this.getConstantClass_assumption0_ = constantClassAssumption_;
                                            // The state bit is written after the cache fields. The
                                            // volatile write then makes those fields visible to
                                            // any thread that reads the new bit on the fast path.
                                            this.state_ = state_0 = state_0 | 0b1L;
                                            duplicateFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (duplicateFound) {
                            // Unlocks before computing the result, and clearing hasLock stops the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(module_, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, klass_);
                        }
                    }
                    // The general case needs dylib, which is still null if the constant case was
                    // never installed.
                    if (this.dylib == null) {
                        this.dylib = super.insert((DynamicObjectLibrary) PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // the constant-class case is excluded from now on
                    this.exclude_ = exclude = exclude | 0b1;
                    // Clearing bit 0b1 together with setting 0b10 moves every later call to the
                    // general path without retrying the constant guard.
                    state_0 = state_0 & ~0b1L;
                    this.state_ = state_0 = state_0 | 0b10L;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(module_, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Counts only the two getLazyPythonClass bits, so the other message bits never
                // affect the reported cost.
                long state_0 = this.state_;
                if ((state_0 & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11L) & ((state_0 & 0b11L) - 1L)) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Removes the constant-class specialization of getLazyPythonClass.
             */
            void removeGetConstantClass_() {
                // Called from getLazyPythonClass after compiled code has been invalidated. It
                // clears only bit 0b1 and leaves exclude_ alone, so the next specialization may
                // try the constant case again with a freshly fetched assumption.
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ &= ~0b1L;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module_ = (PythonModule) arg0Value_;
                long state_0 = this.state_;
                // Bit 0b100 marks isSequence as specialized. This node is passed as plib, so
                // nested library calls on the module reuse the same cached node.
                if ((state_0 & 0b100L) != 0L) {
                    PythonObjectLibrary plib = (this);
                    return module_.isSequence(plib, this.isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(module_);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject module_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = (this);
                    // Inserts a dispatched PythonObjectLibrary with a cache limit of 1 as the
                    // module's second library argument. The field is set before the bit, so the
                    // fast path never sees it as null.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // Setting the bit while still locked means later calls take the fast path
                    // without locking.
                    this.state_ = state_0 = state_0 | 0b100L;
                    lock.unlock();
                    hasLock = false;
                    return module_.isSequence(plib, this.isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module_ = (PythonModule) arg0Value_;
                long state_0 = this.state_;
                // Bit 0b1000 marks lengthWithState as specialized. The thread state goes through
                // unchanged, with this node as plib and the shared children plus this message's
                // own profiles.
                if ((state_0 & 0b1000L) != 0L) {
                    PythonObjectLibrary plib = (this);
                    return module_.lengthWithState(arg1Value, plib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(module_, arg1Value);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject module_, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = (this);
                    // The shared children are created only when still null. The two profiles and
                    // lengthWithStateNode__lib_ belong to this message alone and are made fresh
                    // here.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // A separate dispatched library with a cache limit of 1, kept apart from
                    // methodLib, which has a limit of 2.
                    this.lengthWithStateNode__lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // Publishes the new bit only after every child and profile that the fast path
                    // passes on has been assigned.
                    this.state_ = state_0 = state_0 | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    // Computes the result outside the lock with the same arguments the fast path
                    // uses, so the first call and later calls behave the same.
                    return module_.lengthWithState(arg1Value, plib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }

}
