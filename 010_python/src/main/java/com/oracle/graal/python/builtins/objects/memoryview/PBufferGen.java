/*
 * Registers PBuffer's exports of PythonObjectLibrary and InteropLibrary with the Truffle library
 * system, and supplies a cached PythonObjectLibrary whose messages delegate to PBuffer's own
 * methods. The cached library records which specializations are active as bits in state_ and which
 * are ruled out in exclude_. Each message checks its bit on the fast path. If the bit is unset, it
 * leaves compiled code and calls a matching AndSpecialize method, which takes the node lock,
 * creates the helper nodes and profiles it needs, sets the bit and then delegates.
 * getLazyPythonClass chooses between a constant-class cache, keyed by weak class reference, shape
 * and the single-context assumption, and a generic lookup that permanently replaces the cache.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuffer.class)
final class PBufferGen {

    /**
     * Used only by the assertion in Cached.accepts, through its uncached instance, to check that
     * receivers of the exported class do not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched DynamicObjectLibrary instances (limit 4) that getLazyPythonClass
     * passes to the PythonObject class lookup helpers.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Source of the dispatched PythonObjectLibrary children (limit 1 or 2) that isSequence and
     * lengthWithState hand to PBuffer.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once when this class is loaded, so PBuffer's library exports are known before any
        // library for a PBuffer receiver is created.
        LibraryExport.register(PBuffer.class, new LibraryExport[]{new PythonObjectLibraryExports(), new InteropLibraryExports()});
    }
    /**
     * Holder for nested types and static state only; it is never instantiated.
     */
    private PBufferGen() {
    }

    @GeneratedBy(PBuffer.class)
    @SuppressWarnings("javadoc")
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PBuffer.class, false);
        }

        /**
         * Returns an Uncached library for calls made without an adopted node tree. The assertion
         * states the precondition that only PBuffer receivers reach this factory.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PBuffer;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Each cached library is bound to the exact class of the receiver it was created for; see
         * accepts.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PBuffer;
            return new Cached(receiver);
        }

        /**
         * State bits in state_: 0b1 constant class cache, 0b10 generic class lookup, 0b100
         * isSequence, 0b1000 lengthWithState. Bit 0b1 of exclude_ marks the constant class cache
         * as permanently abandoned. Every writer of these fields holds getLock().
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact runtime class, so a PBuffer subclass gets its own library instance. castExact
             * uses it so that compiled code can rely on the precise receiver type.
             */
            private final Class<? extends PBuffer> receiverClass_;

            /**
             * CompilationFinal lets compiled code fold the bit checks. Every write is therefore
             * preceded by transferToInterpreterAndInvalidate, so compiled code that saw the old
             * value is discarded.
             */
            @CompilationFinal private volatile long state_;

            /**
             * Once a bit is set here, the matching specialization is never tried again, even if
             * its cache is later cleared.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Shared by both getLazyPythonClass specializations. It is assigned only when still
             * null, so the first specialization to run provides it.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * methodLib, gotState and raise are created only if null, and are passed into
             * PBuffer.lengthWithState.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;

            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsExpressionNode.IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * Weak reference to the cached class, so the cache does not keep that class alive.
             * get() returns null once it has been collected.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The constant class is reused only for buffers whose shape is identical to this one.
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Single-context assumption captured when the cache was filled. If it is invalidated,
             * the cache is dropped on the next call.
             */
            @CompilationFinal private Assumption getConstantClass_assumption0_;
            /**
             * Passed to PBuffer.isSequence as its type library; created with dispatch limit 1.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * Profiles and library used only by the lengthWithState specialization and set
             * together in lengthWithStateNode_AndSpecialize.
             */
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @Child private GetIteratorWithStateNode_GetIteratorWithState0Data getIteratorWithStateNode__getIteratorWithState0_cache;

            /**
             * Only the receiver's class is kept. The receiver itself is not stored, so this
             * instance can serve any receiver of that exact class.
             */
            Cached(Object originalReceiver) {
                PBuffer receiver = (PBuffer) originalReceiver;
                this.receiverClass_ = (Class<? extends PBuffer>) receiver.getClass();
            }

            /**
             * Accepts exactly receiverClass_, and not its subclasses. The assertion is checked
             * only when the class matches and then requires that dynamic dispatch returns null for
             * the receiver.
             */
            @SuppressWarnings("unchecked")
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * Checks the constant cache first (bit 0b1), then the generic lookup (bit 0b10). If
             * neither is active or matches, it re-specializes in the interpreter. A broken
             * assumption clears bit 0b1 before re-specializing, so the cache can be rebuilt.
             */
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                {
                    long state = state_;
                    if ((state & 0b11L) != 0L) {
                        if ((state & 0b1L) != 0L) {
                            if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetConstantClass_();
                                return getLazyPythonClassAndSpecialize(buffer);
                            }
                            // Null when the cached class has been collected. The call then falls
                            // through to the generic bit or to specialization.
                            Object klass = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (klass != null) {
                                if (klass != null) {
                                    // The shape must be the cached one and hasInitialClass must
                                    // hold for the buffer. Otherwise the constant class might not
                                    // be the buffer's class.
                                    if (buffer.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(buffer, dylib)) {
                                        return PythonObject.GetLazyPythonClass.getConstantClass(buffer, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass);
                                    }
                                }
                            }
                        }
                        if ((state & 0b10L) != 0L) {
                            return PythonObject.GetLazyPythonClass.getPythonClass(buffer, dylib);
                        }
                    }
                }
                // Reached when no active specialization applied, for example on first use or when
                // the cached shape differs and the generic bit is not yet set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(buffer);
            }

            /**
             * Re-reads state under the lock, because another thread may have specialized
             * meanwhile. Only one constant-class entry is ever held. If bit 0b1 is already set but
             * does not match this buffer, no new entry is installed: the code excludes the
             * constant path, clears 0b1 and sets 0b10. For example, the first call caches class A
             * for shape S, and a later buffer with shape T switches this library to generic lookup
             * for good.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject buffer) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    int exclude = exclude_;
                    Object klass = null;
                    // The constant path is considered only while it has not been excluded.
                    if ((exclude & 0b1) == 0 /* is-not constant_class */) {
                        boolean constant_class = false;
                        if ((s & 0b1L) != 0L) {
                            klass = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (klass != null) {
                                if (klass != null) {
                                    // Here the assumption may be null, which counts as valid.
                                    // Otherwise it must still hold.
                                    if (buffer.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(buffer, dylib) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                        constant_class = true;
                                    }
                                }
                            }
                        }
                        // No usable existing entry: try to build one from this buffer's initial
                        // class.
                        if (!constant_class) {
                            TruffleWeakReference<Object> newKlassRef;
                            Shape shape;
                            DynamicObjectLibrary newDylib;
                            Assumption assumption;
                            // The weak reference is created before checking the class, and klass
                            // is read back from it for the null test.
                            newKlassRef = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(buffer));
                            klass = newKlassRef.get();
                            if (klass != null) {
                                if (klass != null) {
                                    shape = buffer.getShape();
                                    if (buffer.getShape() == shape) {
                                        // A fresh dispatched library with limit 4 tests
                                        // hasInitialClass. It becomes dylib only if dylib is still
                                        // null.
                                        newDylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(buffer, newDylib)) {
                                            // The cache is installed only while the single-context
                                            // assumption is valid. Invalidating it later makes the
                                            // fast path drop the entry through
                                            // removeGetConstantClass_.
                                            assumption = PythonAbstractObject.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption)) {
                                                // Installs only into an empty slot. This keeps the
                                                // cache to one entry, as described above.
                                                if ((s & 0b1L) == 0L /* is-not constant_class */) {
                                                    getLazyPythonClass_getConstantClass_weakKlassGen__ = newKlassRef;
                                                    if (dylib == null) {
                                                        dylib = super.insert(newDylib);
                                                    }
                                                    getLazyPythonClass_getConstantClass_cachedShape_ = shape;
                                                    getConstantClass_assumption0_ = assumption;
                                                    s = state_ = s | 0b1L /* add-constant_class */;
                                                    constant_class = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (constant_class) {
                            // Releases the lock before the lookup. Clearing hasLock stops the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(buffer, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }
                    // The generic path needs dylib too, and it may not exist if the constant path
                    // was never installed.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Generic fallback. The constant cache is excluded permanently and its bit
                    // cleared, so the fast path goes straight to getPythonClass from now on.
                    exclude_ = exclude |= (0b1) /* add-exclude constant_class */;
                    s = (s & ~(0b1L)) /* remove-state constant_class */;
                    s = state_ = s | 0b10L /* add-state python_class */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(buffer, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts only the two getLazyPythonClass bits. x & (x - 1) is zero when at most one
             * bit is set: for state 0b10 this gives 0b10 & 0b01 = 0, so the cost is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11L) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & ((state & 0b11L) - 1L)) == 0) {
                    // group only contains 0 or 1 bit set
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears only the state bit. The cached class, shape and assumption fields stay, and
             * exclude_ is untouched, so the next specialization may install a new entry.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = state_ & ~(0b1L);
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Once bit 0b100 is set, calls delegate directly, passing this library as PBuffer's
             * own library together with the dedicated type library.
             */
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b100L) != 0L /* is-state isSequence */) {
                    PythonObjectLibrary plib = this;
                    return buffer.isSequence(plib, isSequenceNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(buffer);
                }
            }

            /**
             * Runs under the lock. The type library is inserted as a child node before the bit is
             * published, so the fast path never sees the bit without its library.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject buffer) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    PythonObjectLibrary plib = null;
                    plib = this;
                    isSequenceNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s = state_ = s | 0b100L /* add-state isSequence */;
                    lock.unlock();
                    hasLock = false;
                    return buffer.isSequence(plib, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Once bit 0b1000 is set, calls delegate to PBuffer.lengthWithState with this library,
             * the shared nodes and the length-specific profiles.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b1000L) != 0L /* is-state lengthWithState */) {
                    PythonObjectLibrary plib = this;
                    return buffer.lengthWithState(threadState, plib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(buffer, threadState);
                }
            }

            /**
             * Shared fields (methodLib, gotState, raise) are created only if absent, while the
             * length-specific profiles and library are always created. All are in place before the
             * state bit is set and the lock released.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject buffer, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s = state_ = s | 0b1000L /* add-state lengthWithState */;
                    lock.unlock();
                    hasLock = false;
                    return buffer.lengthWithState(threadState, plib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Node holding one cache entry, with further entries chained through next_. getCost
             * returns NONE, so the entry adds no cost of its own.
             */
            @GeneratedBy(PBuffer.class)
            private static final class GetIteratorWithStateNode_GetIteratorWithState0Data extends Node {

                @Child GetIteratorWithStateNode_GetIteratorWithState0Data next_;

                @Child PythonObjectLibrary lib_;

                GetIteratorWithStateNode_GetIteratorWithState0Data(GetIteratorWithStateNode_GetIteratorWithState0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes Node.insert to the enclosing library, so it can adopt child nodes such
                 * as lib_ into this entry.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }

    }

}
