/*
 * Exposes PyUnicodeState objects through three Truffle libraries: interop (pointer queries,
 * conversion to native, and member listing and reading), native type lookup, and native wrapper
 * queries for the delegate, the native pointer and the native status. Every export has a cached
 * variant and an uncached variant. The cached variant creates its helper nodes lazily under the
 * node lock and records the operations already set up as bits in a volatile cacheState. The
 * uncached variant passes shared uncached helpers to the same wrapper methods behind a Truffle
 * boundary. For the native wrapper library, the cached variant keeps up to three per-wrapper
 * identity entries per operation, guarded by assumptions, before it switches permanently to a
 * generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.SizeofWCharNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.PAsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ToPyObjectNode;
import com.oracle.graal.python.builtins.objects.cext.capi.PyUnicodeWrappers.PyUnicodeState;
import com.oracle.graal.python.builtins.objects.cext.capi.PyUnicodeWrappers.PyUnicodeWrapper;
import com.oracle.graal.python.builtins.objects.str.StringNodes.StringMaterializeNode;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Interop, native type and native wrapper library exports for {@link PyUnicodeState}.
 */
@GeneratedBy(PyUnicodeWrappers.PyUnicodeState.class)
final class PyUnicodeStateGen {

    /**
     * Used only inside the accepts assertions, to check that a receiver of the exported class does
     * not also declare a dynamic dispatch target, which would make this static export the wrong
     * one.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Resolved once and shared: the cached interop variant builds a child native wrapper library
     * for its receiver from it, and the uncached paths fetch uncached instances of it for each
     * call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    /**
     * No instances are created; the class exists for its static initializer and nested export
     * types.
     */
    private PyUnicodeStateGen() {
    }

    static {
        // Runs once, when the class is initialized, and binds the three exports to PyUnicodeState
        // so that library lookups for that receiver class resolve to the Cached and Uncached
        // variants below.
        LibraryExport.register(PyUnicodeState.class, new InteropExport(), new NativeTypeExport(), new PythonNativeWrapperExport());
    }

    /**
     * Produces interop library instances for PyUnicodeState; each cached instance is bound to the
     * exact class of the first receiver it was created for.
     */
    @GeneratedBy(PyUnicodeState.class)
    private static final class InteropExport extends LibraryExport<InteropLibrary> {

        private InteropExport() {
            super(InteropLibrary.class, PyUnicodeState.class, false);
        }

        /**
         * The uncached instance keeps only the receiver class and holds no per-call state, so it
         * can serve any accepted receiver from any call site.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeState;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * A new cached instance starts with cacheState zero, so its first call to each
         * specializing message goes through the slow path that creates the helpers.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeState;
            return new Cached(receiver);
        }

        /**
         * Cached interop implementation whose four specializing messages (isPointer, asPointer,
         * toNative, readMember) each own one cacheState bit. The member listing messages need no
         * helpers and delegate directly.
         */
        @GeneratedBy(PyUnicodeState.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Child library bound to the first receiver. It takes part in accepts, so this
             * instance rejects receivers that this child library would reject, and it is handed to
             * toNative and readMember.
             */
            @Child private PythonNativeWrapperLibrary receiverNativeWrapperLibrary;

            /**
             * Exact receiver class captured at creation. castExact relies on it to give the
             * compiler a precise type, and accepts compares against it by identity.
             */
            private final Class<? extends PyUnicodeState> receiverClass;

            /**
             * Bit set: 0b1 isPointer, 0b10 asPointer, 0b100 toNative, 0b1000 readMember. Each
             * message reads it once into a local. A bit is published by a volatile write only
             * after its helpers are stored, so a thread that sees the bit also sees non-null
             * helpers.
             */
            @CompilationFinal private volatile int cacheState;

            /**
             * Helper fields are written only in the matching AndSpecialize method while holding
             * the lock, and are never reset afterwards.
             */
            @Child private IsPointerNode isPointerNode_;
            @Child private PAsPointerNode asPointerNode_;
            @Child private ToPyObjectNode toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode invalidateNode_;
            @CompilationFinal private ConditionProfile storageProfile_;
            @Child private StringMaterializeNode materializeNode_;
            @Child private SizeofWCharNode sizeofWcharNode_;

            /**
             * The constructor inserts the child library as a child of this node, so the child is
             * adopted together with this instance.
             */
            Cached(Object originalReceiver) {
                PyUnicodeState receiver = (PyUnicodeState) originalReceiver;
                this.receiverNativeWrapperLibrary = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // The check is assert-only: when the classes match, the receiver must not declare
                // a dynamic dispatch target.
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The receiver is accepted only when its class is exactly the cached one and the
                // child native wrapper library accepts it as well; for example, a receiver that is
                // a different subclass of PyUnicodeState is rejected at the first test.
                if (receiver.getClass() != receiverClass) {
                    return false;
                }
                if (!receiverNativeWrapperLibrary.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * Fast path when bit 0b1 is set; otherwise it deoptimizes and specializes before
             * answering this same call.
             */
            @Override
            public boolean isPointer(Object receiver) {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact narrows to the cached class without a runtime subtype test, which is
                // sound only because accepts has already established the exact class.
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                if ((state & 0b1) != 0) {
                    return wrapper.isPointer(isPointerNode_);
                }
                // Invalidates compiled code that assumed the helper was missing, so the code is
                // recompiled with the fast path once the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerAndSpecialize(wrapper);
            }

            /**
             * Creates the IsPointerNode under the lock, then releases the lock by hand before
             * calling the wrapper, so the wrapper call never runs while the lock is held. The
             * hasLock flag lets the finally block unlock only if an exception was thrown before
             * the manual unlock.
             */
            private boolean isPointerAndSpecialize(PyUnicodeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read after acquiring the lock, so bits set concurrently by other
                // messages are kept when this bit is ORed in.
                int state = cacheState;
                try {
                    // insert adopts the new node into this library's tree before it is used.
                    isPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    // The bit is published after the node is assigned; reversing these steps would
                    // let another thread take the fast path with a null helper.
                    cacheState = (state |= 0b1);

                    lock.unlock();
                    hasLock = false;
                    return wrapper.isPointer(isPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports the cost only from the isPointer bit: MONOMORPHIC once it is set,
             * UNINITIALIZED otherwise, whatever the state of the other three messages.
             */
            public NodeCost getCost() {
                int state = cacheState;
                if ((state & 0b1) != 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.UNINITIALIZED;
            }

            /**
             * Same pattern as isPointer, keyed on bit 0b10, with a PAsPointerNode as its helper.
             */
            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                if ((state & 0b10) != 0) {
                    return wrapper.asPointer(asPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(wrapper);
            }

            /**
             * Mirrors isPointerAndSpecialize: the helper is inserted and the bit ORed in under the
             * lock, and the wrapper call runs after the unlock.
             */
            private long asPointerAndSpecialize(PyUnicodeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    asPointerNode_ = super.insert((DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create()));
                    cacheState = (state |= 0b10);

                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(asPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0b100. The conversion needs the receiver's child library plus two
             * helpers, and both helpers are guarded by this single bit.
             */
            @Override
            public void toNative(Object receiver) {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                if ((state & 0b100) != 0) {
                    // Copies the child field into a local before the call, in the same way as the
                    // specialize path below.
                    PythonNativeWrapperLibrary lib = receiverNativeWrapperLibrary;
                    wrapper.toNative(lib, toPyObjectNode_, invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(wrapper);
            }

            /**
             * Both helpers are inserted before bit 0b100 is set, so the fast path finds either
             * both or, when the bit is clear, neither.
             */
            private void toNativeAndSpecialize(PyUnicodeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = receiverNativeWrapperLibrary;
                    toPyObjectNode_ = super.insert((DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create()));
                    invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    cacheState = (state |= 0b100);

                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(lib, toPyObjectNode_, invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No helpers or state are needed, so the call is forwarded to the receiver; castExact
             * again relies on the class check done in accepts.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass)).hasMembers();
            }

            /**
             * Forwards includeInternal unchanged; the receiver decides which member names to list.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass)).getMembers(includeInternal);
            }

            /**
             * Pure forwarding, with no specialization bit.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass)).isMemberReadable(member);
            }

            /**
             * Keyed on bit 0b1000. Reading a member uses the child library, a condition profile, a
             * string materialization node and a wchar size node, all created together in the slow
             * path.
             */
            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                if ((state & 0b1000) != 0) {
                    PythonNativeWrapperLibrary lib = receiverNativeWrapperLibrary;
                    // Any UnknownIdentifierException thrown by the receiver for an unsupported
                    // member name propagates to the caller unchanged.
                    return wrapper.readMember(member, lib, storageProfile_, materializeNode_, sizeofWcharNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberAndSpecialize(wrapper, member);
            }

            /**
             * Only UnknownIdentifierException is declared here, because the receiver's readMember
             * declares only that one; the public override also lists UnsupportedMessageException.
             */
            private Object readMemberAndSpecialize(PyUnicodeState wrapper, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = receiverNativeWrapperLibrary;
                    // A ConditionProfile is not a node, so it is assigned directly rather than
                    // inserted; the CompilationFinal field is written once before bit 0b1000 is
                    // published.
                    storageProfile_ = ConditionProfile.create();
                    materializeNode_ = super.insert((StringNodesFactory.StringMaterializeNodeGen.create()));
                    // SizeofWCharNode.create is used here, while the uncached path fetches the
                    // node through CExtNodesFactory.
                    sizeofWcharNode_ = super.insert((SizeofWCharNode.create()));
                    cacheState = (state |= 0b1000);

                    lock.unlock();
                    hasLock = false;
                    return wrapper.readMember(member, lib, storageProfile_, materializeNode_, sizeofWcharNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Uncached interop implementation: it keeps no state, and each message calls the receiver
         * with shared uncached helpers.
         */
        @GeneratedBy(PyUnicodeState.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyUnicodeState> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyUnicodeState) receiver).getClass();
            }

            /**
             * Only the class is compared; unlike the cached variant, no child library is
             * consulted, so every instance of the exact class is accepted.
             */
            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            /**
             * Returning false keeps this shared instance out of any AST, so it is never given a
             * parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as MEGAMORPHIC because the same instance serves every receiver and call
             * site.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isPointer(Object receiver) {
                // The assert runs the accepts check, including its dynamic dispatch assertion,
                // only when assertions are enabled; the cast below relies on it.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver is cast to PyUnicodeWrapper; the cached path passes its
                // PyUnicodeState receiver to a parameter of that type, so PyUnicodeState is a
                // subtype of it.
                PyUnicodeWrapper wrapper = (PyUnicodeWrapper) receiver;
                return wrapper.isPointer(IsPointerNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrapper wrapper = (PyUnicodeWrapper) receiver;
                // The uncached PAsPointerNode stands in for the cached helper used by the
                // specialized path.
                return wrapper.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrapper wrapper = (PyUnicodeWrapper) receiver;
                // The uncached native wrapper library is fetched for this particular wrapper,
                // because an uncached instance does not carry a bound receiver.
                wrapper.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeState) receiver).hasMembers();
            }

            @TruffleBoundary
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeState) receiver).getMembers(includeInternal);
            }

            @TruffleBoundary
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeState) receiver).isMemberReadable(member);
            }

            @TruffleBoundary
            @Override
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeState wrapper = (PyUnicodeState) receiver;
                // Fetches uncached instances of all four helpers the cached readMember uses,
                // including ConditionProfile.getUncached as the profile.
                return wrapper.readMember(member, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), ConditionProfile.getUncached(), StringNodesFactory.StringMaterializeNodeGen.getUncached(), CExtNodesFactory.SizeofWCharNodeGen.getUncached());
            }
        }
    }

    /**
     * Native type export. Both messages only forward to the receiver, so neither variant keeps any
     * specialization state.
     */
    @GeneratedBy(PyUnicodeState.class)
    private static final class NativeTypeExport extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeExport() {
            super(NativeTypeLibrary.class, PyUnicodeState.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeState;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeState;
            return new Cached(receiver);
        }

        /**
         * The cached variant holds only the exact receiver class, which is used for acceptance and
         * for castExact.
         */
        @GeneratedBy(PyUnicodeState.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyUnicodeState> receiverClass;

            Cached(Object originalReceiver) {
                PyUnicodeState receiver = (PyUnicodeState) originalReceiver;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Same exact-class test as the other exports; this variant has no child library to
                // consult.
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The assertion calls accepts, so castExact below relies on a check that runs only
                // when assertions are enabled.
                return ((PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass)).getNativeType();
            }
        }

        /**
         * Stateless variant shared across call sites; like the other uncached variants it is not
         * adoptable.
         */
        @GeneratedBy(PyUnicodeState.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyUnicodeState> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyUnicodeState) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver is cast to PyUnicodeWrapper rather than to PyUnicodeState, which
                // the subtype relation allows.
                return ((PyUnicodeWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrapper) receiver).getNativeType();
            }
        }
    }

    /**
     * Native wrapper library export. Its cached variant specializes getDelegate, getNativePointer
     * and isNative, each with an identity cache that is bounded to three entries and backed by a
     * generic fallback.
     */
    @GeneratedBy(PyUnicodeState.class)
    private static final class PythonNativeWrapperExport extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperExport() {
            super(PythonNativeWrapperLibrary.class, PyUnicodeState.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeState;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeState;
            return new Cached(receiver);
        }

        @GeneratedBy(PyUnicodeState.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Exact receiver class; because of castExact, every cached entry's wrapper also
             * belongs to this class.
             */
            private final Class<? extends PyUnicodeState> receiverClass;

            /**
             * Bit set: 0b1 cached delegate and 0b10 generic delegate; 0b100 cached pointer and
             * 0b1000 generic pointer; 0b10000 cached isNative and 0b100000 generic isNative. When
             * a generic bit is set, the matching cached bit is cleared.
             */
            @CompilationFinal private volatile int cacheState;
            /**
             * Exclusion bits: 0b1 delegate, 0b10 pointer, 0b100 isNative. Once set, the
             * corresponding specialize method skips its cached search and never adds entries
             * again.
             */
            @CompilationFinal private volatile int excludeMask;

            /**
             * Heads of singly linked entry lists, with the newest entry first. Each list holds at
             * most three entries and becomes null when its operation goes generic.
             */
            @CompilationFinal private GetCachedDelData getCachedDelCache;
            @CompilationFinal private GetCachedPtrData getCachedPtrCache;
            @CompilationFinal private IsCachedNativeData isCachedNativeCache;
            /**
             * Created only on the generic isNative transition and used from then on by the generic
             * path.
             */
            @CompilationFinal private ConditionProfile isNativeProfile;

            Cached(Object originalReceiver) {
                PyUnicodeState receiver = (PyUnicodeState) originalReceiver;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            /**
             * The loop is exploded when compiled, which stays bounded because the list holds at
             * most three entries.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be adopted into a tree with a root node before it is used;
                // this assert enforces that.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                // Skips to specialization when neither delegate bit is set, for example on the
                // very first call.
                if ((state & 0b11) != 0) {
                    if ((state & 0b01) != 0) {
                        for (GetCachedDelData c = getCachedDelCache; c != null; c = c.next) {
                            // An invalidated single-context assumption makes its entry unusable.
                            // The entry is unlinked under the lock and specialization is rerun for
                            // the current wrapper.
                            if (!Assumption.isValidAssumption(c.assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel(c);
                                return getDelegateAndSpecialize(wrapper);
                            }

                            // Entries hold the wrapper only weakly. A cleared reference or a
                            // different wrapper yields no match, and the scan moves to the next
                            // entry.
                            PythonNativeWrapper cachedWrapper = c.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                Object delegate = c.weakDelegate.get();
                                if (delegate != null && delegate != null) {
                                    // The delegate cached at specialization time is handed back
                                    // through the cached-delegate specialization without being
                                    // read from the wrapper again.
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                                }
                            }
                        }
                    }
                    // The generic path serves any wrapper and is reached only after the cached
                    // path has been excluded.
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                    }
                }
                // Reached when no entry matches and the generic bit is not set, for example the
                // first call with a wrapper not yet in the list.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * Runs under the lock. It first rescans the list because another thread may have added
             * a matching entry; otherwise it adds a new entry if fewer than three were scanned,
             * and if not it switches to the generic path.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeMask;
                try {
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // The cached branch is attempted only while bit 0b1 of excludeMask is clear;
                    // afterwards every call goes straight to the generic transition below.
                    if ((exclude & 0b1) == 0) {
                        int count = 0;
                        GetCachedDelData c = getCachedDelCache;
                        if ((state & 0b1) != 0) {
                            // count ends as the number of entries scanned without a match, which
                            // is the current list length whenever no match is found.
                            while (c != null) {
                                cachedWrapper = c.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == wrapper) {
                                    delegate = c.weakDelegate.get();
                                    // A matching entry is reused only if its delegate is still
                                    // reachable and its assumption, when present, is still valid.
                                    if (delegate != null && delegate != null && (c.assumption0 == null || Assumption.isValidAssumption(c.assumption0))) {
                                        break;
                                    }
                                }
                                c = c.next;
                                count++;
                            }
                        }
                        // No reusable entry exists, so one is built from this wrapper's current
                        // delegate.
                        if (c == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                // getDelegatePrivate supplies the value that the new entry will
                                // cache, wrapped weakly.
                                TruffleWeakReference<Object> weakDelegate = new TruffleWeakReference<>(wrapper.getDelegatePrivate());
                                delegate = weakDelegate.get();
                                if (delegate != null && delegate != null) {
                                    // Entries are created only while the single-context assumption
                                    // is valid; if it is already invalid, c stays null and the
                                    // generic path is taken.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Caps the list at three. Example: entries exist for
                                        // wrappers A, B and C, so a call with D scans three
                                        // entries, count becomes 3, no entry is added, and the
                                        // operation goes generic.
                                        if (count < 3) {
                                            // The new entry is prepended and takes the old head as
                                            // its next entry.
                                            c = new GetCachedDelData(getCachedDelCache);
                                            c.weakDelegate = weakDelegate;
                                            c.weakCachedWrapper = weakCachedWrapper;
                                            c.assumption0 = assumption0;
                                            getCachedDelCache = c;
                                            cacheState = (state |= 0b1);
                                        }
                                    }
                                }
                            }
                        }
                        // A non-null c means either a reused entry or a fresh one; in both cases
                        // the answer comes from the cached-delegate specialization, computed after
                        // the lock is released.
                        if (c != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                        }
                    }

                    // Generic transition: set the exclusion bit, drop the list, clear the cached
                    // bit and set the generic bit, so later calls never re-enter the cached
                    // branch.
                    excludeMask = (exclude |= 0b1);
                    getCachedDelCache = null;
                    state &= ~0b1;
                    cacheState = (state |= 0b10);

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
             * Reports cost only from the delegate bits. The expression is zero when exactly one of
             * the two bits is set; for state 0b01, (1 - 1) masks to 0; for 0b10, (2 - 1) gives 1,
             * and bit 0 is clear. The result is MONOMORPHIC when the list also has at most one
             * entry.
             */
            public NodeCost getCost() {
                int state = cacheState;
                if ((state & 0b11) != 0) {
                    if ((state & (0b11 & (state & 0b11) - 1)) == 0 && (getCachedDelCache == null || getCachedDelCache.next == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
                return NodeCost.UNINITIALIZED;
            }

            /**
             * Unlinks the given entry by identity under the lock. If another thread already
             * removed it, the loop finds nothing and the list stays unchanged; the cached bit is
             * cleared once the list is empty.
             */
            void removeGetCachedDel(Object cachedData) {
                Lock lock = getLock();
                lock.lock();
                try {

                    GetCachedDelData prev = null;
                    GetCachedDelData cur = getCachedDelCache;
                    while (cur != null) {
                        if (cur == cachedData) {
                            if (prev == null) {
                                getCachedDelCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getCachedDelCache == null) {
                        cacheState &= ~0b1;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same structure as getDelegate with bits 0b100 and 0b1000, but each entry is guarded
             * by two assumptions: the single-context one and the wrapper's handle-valid
             * assumption.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b0100) != 0) {
                        for (GetCachedPtrData c = getCachedPtrCache; c != null; c = c.next) {
                            // Either assumption becoming invalid, for example the handle-valid
                            // one, drops the entry and respecializes.
                            if (!Assumption.isValidAssumption(c.assumption0) || !Assumption.isValidAssumption(c.assumption1)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr(c);
                                return getNativePointerAndSpecialize(wrapper);
                            }

                            PythonNativeWrapper cachedWrapper = c.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                Object nativePointer = c.weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    // Passes the entry's cachedAssumption along with the weakly
                                    // cached pointer, so the specialization receives the handle
                                    // assumption captured when the entry was built.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper, c.cachedAssumption, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * Follows the same rescan, add-if-fewer-than-three, otherwise-go-generic steps as
             * getDelegateAndSpecialize, using exclusion bit 0b10.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeMask;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b10) == 0) {
                        int count = 0;
                        GetCachedPtrData c = getCachedPtrCache;
                        if ((state & 0b100) != 0) {
                            while (c != null) {
                                cachedWrapper = c.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == wrapper) {
                                    nativePointer = c.weakNativePointer.get();
                                    // Both assumptions must be null or valid for an existing entry
                                    // to be reused.
                                    if (nativePointer != null && nativePointer != null && (c.assumption0 == null || Assumption.isValidAssumption(c.assumption0)) &&
                                                    (c.assumption1 == null || Assumption.isValidAssumption(c.assumption1))) {
                                        break;
                                    }
                                }
                                c = c.next;
                                count++;
                            }
                        }
                        if (c == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                // The cached value comes from getNativePointerPrivate and is held
                                // only weakly.
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer = weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The handle-valid assumption is stored twice in the
                                        // entry: as assumption1, a guard checked on each call, and
                                        // as cachedAssumption, passed to the specialization.
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        // Both assumptions must be valid before the entry is
                                        // created; otherwise the call falls through to the generic
                                        // transition.
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count < 3) {
                                                c = new GetCachedPtrData(getCachedPtrCache);
                                                c.weakNativePointer = weakNativePointer;
                                                c.weakCachedWrapper = weakCachedWrapper;
                                                c.cachedAssumption = cachedAssumption;
                                                c.assumption0 = assumption0;
                                                c.assumption1 = assumption1;
                                                getCachedPtrCache = c;
                                                cacheState = (state |= 0b100);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (c != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper, c.cachedAssumption, nativePointer);
                        }
                    }

                    // Generic transition for the native pointer: set exclusion bit 0b10, drop the
                    // list, clear 0b100 and set 0b1000.
                    excludeMask = (exclude |= 0b10);
                    getCachedPtrCache = null;
                    state &= ~0b100;
                    cacheState = (state |= 0b1000);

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
             * Same unlinking logic as removeGetCachedDel, but for the pointer list and bit 0b100.
             */
            void removeGetCachedPtr(Object cachedData) {
                Lock lock = getLock();
                lock.lock();
                try {

                    GetCachedPtrData prev = null;
                    GetCachedPtrData cur = getCachedPtrCache;
                    while (cur != null) {
                        if (cur == cachedData) {
                            if (prev == null) {
                                getCachedPtrCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getCachedPtrCache == null) {
                        cacheState &= ~0b100;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same two-assumption scheme as getNativePointer, using bits 0b10000 and 0b100000. The
             * cached answer is computed from the cached pointer and the cached handle assumption.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeState wrapper = (PyUnicodeState) CompilerDirectives.castExact(receiver, receiverClass);
                int state = cacheState;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b010000) != 0) {
                        for (IsCachedNativeData c = isCachedNativeCache; c != null; c = c.next) {
                            if (!Assumption.isValidAssumption(c.assumption0) || !Assumption.isValidAssumption(c.assumption1)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative(c);
                                return isNativeAndSpecialize(wrapper);
                            }

                            PythonNativeWrapper cachedWrapper = c.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                Object nativePointer = c.weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper, c.cachedAssumption, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        // The generic answer uses isNativeProfile, which was stored before bit
                        // 0b100000 was published.
                        return PythonNativeWrapper.IsNative.isNative(wrapper, isNativeProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Follows the same steps as the pointer specialization but fills the isNative list;
             * the generic transition also creates the condition profile.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeMask;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // Guarded by exclusion bit 0b100, which is set below when isNative goes
                    // generic.
                    if ((exclude & 0b100) == 0) {
                        int count = 0;
                        IsCachedNativeData c = isCachedNativeCache;
                        if ((state & 0b010000) != 0) {
                            while (c != null) {
                                cachedWrapper = c.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == wrapper) {
                                    nativePointer = c.weakNativePointer.get();
                                    if (nativePointer != null && nativePointer != null && (c.assumption0 == null || Assumption.isValidAssumption(c.assumption0)) &&
                                                    (c.assumption1 == null || Assumption.isValidAssumption(c.assumption1))) {
                                        break;
                                    }
                                }
                                c = c.next;
                                count++;
                            }
                        }
                        if (c == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer = weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            // At most three entries; a fourth distinct wrapper
                                            // forces the generic transition, in the same way as
                                            // for the delegate.
                                            if (count < 3) {
                                                c = new IsCachedNativeData(isCachedNativeCache);
                                                c.weakNativePointer = weakNativePointer;
                                                c.weakCachedWrapper = weakCachedWrapper;
                                                c.cachedAssumption = cachedAssumption;
                                                c.assumption0 = assumption0;
                                                c.assumption1 = assumption1;
                                                isCachedNativeCache = c;
                                                cacheState = (state |= 0b010000);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (c != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper, c.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before the state write below, so any thread that sees
                    // bit 0b100000 also sees a non-null profile.
                    isNativeProfile = ConditionProfile.create();

                    excludeMask = (exclude |= 0b100);
                    isCachedNativeCache = null;
                    // Clears the cached isNative bit together with the list, so the fast path
                    // cannot scan a dropped list.
                    state &= ~0b010000;
                    cacheState = (state |= 0b100000);

                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(wrapper, isNativeProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative entry by identity and clears bit 0b10000 once the list is empty.
             */
            void removeIsCachedNative(Object cachedData) {
                Lock lock = getLock();
                lock.lock();
                try {

                    IsCachedNativeData prev = null;
                    IsCachedNativeData cur = isCachedNativeCache;
                    while (cur != null) {
                        if (cur == cachedData) {
                            if (prev == null) {
                                isCachedNativeCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (isCachedNativeCache == null) {
                        cacheState &= ~0b010000;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One cached delegate entry. Weak references keep the cache from holding the wrapper
             * or its delegate alive, and its fields are compilation-final because they are set
             * before the entry is published.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetCachedDelData {

                @CompilerDirectives.CompilationFinal GetCachedDelData next;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption assumption0;

                GetCachedDelData(GetCachedDelData next) {
                    this.next = next;
                }
            }

            /**
             * One cached native pointer entry, holding the weak pointer and wrapper plus the
             * assumptions that guard it.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetCachedPtrData {

                @CompilerDirectives.CompilationFinal GetCachedPtrData next;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                GetCachedPtrData(GetCachedPtrData next) {
                    this.next = next;
                }
            }

            /**
             * Same layout as GetCachedPtrData, used for the isNative cache.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsCachedNativeData {

                @CompilerDirectives.CompilationFinal IsCachedNativeData next;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                IsCachedNativeData(IsCachedNativeData next) {
                    this.next = next;
                }
            }
        }

        /**
         * Stateless native wrapper implementation. Each message uses only the generic path, so no
         * identity caches or assumptions are involved.
         */
        @GeneratedBy(PyUnicodeState.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyUnicodeState> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyUnicodeState) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiver;
                // Uses the generic delegate lookup directly, with no identity cache.
                return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
            }

            @TruffleBoundary
            @Override
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiver;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
            }

            @TruffleBoundary
            @Override
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiver;
                // Uses the uncached ConditionProfile in place of the profile the cached variant
                // creates.
                return PythonNativeWrapper.IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }
        }

    }
}
