/*
 * Connects PyNumberMethodsWrapper to three Truffle libraries: InteropLibrary for listing and
 * reading members, NativeTypeLibrary for its native type, and PythonNativeWrapperLibrary for its
 * delegate, native pointer and native state. Each export has two variants. The cached one is a
 * node that specializes on first use and changes its state only under the node lock. The uncached
 * one always takes the generic path behind a Truffle boundary. For each operation, the cached
 * PythonNativeWrapperLibrary keeps a short linked list of entries. Each entry is keyed by a weak
 * reference to one wrapper and guarded by assumptions, and the cache falls back to the generic
 * path for good once that list is rejected.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Holds only the shared library factories, the registration block and the three export classes; it
 * has no instance state.
 */
@GeneratedBy(PyNumberMethodsWrapper.class)
final class PyNumberMethodsWrapperGen {

    /**
     * Private so the holder is never instantiated.
     */
    private PyNumberMethodsWrapperGen() {
    }

    /**
     * Resolved once when the class is initialized. This dispatch factory appears only in
     * assertions that check that an exact-class receiver carries no dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Creates the cached wrapper library child in the interop export and supplies the uncached
     * wrapper library for uncached member reads.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Registers the three exports for PyNumberMethodsWrapper, so that creating any of these
        // libraries for such a receiver yields the Cached or Uncached classes below. It runs once,
        // when this holder class is initialized.
        LibraryExport.register(PyNumberMethodsWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Interop messages for the wrapper. Member queries and listing forward to the wrapper itself,
     * while readMember also needs helper nodes, which the cached variant creates lazily.
     */
    @GeneratedBy(PyNumberMethodsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyNumberMethodsWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverObj) {
            // Checked only when assertions are enabled; a fresh Uncached is built on each call and
            // bound to this receiver's class.
            assert receiverObj instanceof PyNumberMethodsWrapper;
            InteropLibrary lib = new Uncached(receiverObj);
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverObj) {
            // The resulting node is bound to the receiver's exact class and must be adopted into a
            // tree before use, which the assertAdopted checks in its messages enforce.
            assert receiverObj instanceof PyNumberMethodsWrapper;
            return new Cached(receiverObj);
        }

        /**
         * Node-based interop library for one receiver class. Its children hold the wrapper library
         * for the receiver plus the read helpers, and specializationState_ records whether
         * readMember has installed those helpers.
         */
        @GeneratedBy(PyNumberMethodsWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact class of the receiver seen at creation. Acceptance compares by identity, so a
             * subclass of PyNumberMethodsWrapper gets its own library instance.
             */
            private final Class<? extends PyNumberMethodsWrapper> receiverClass;
            /**
             * Cached wrapper library created for the first receiver. accepts also consults it, so
             * a receiver it rejects makes this library reject too, and readMember passes it on to
             * the wrapper.
             */
            @Node.Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Null until the first readMember; inserted under the lock before bit 0 of
             * specializationState_ is set, like toSulongNode_ below.
             */
            @Node.Child private PyNumberMethodsWrapper.ReadMethodNode readMethodNode_;
            @Node.Child private CExtNodes.ToSulongNode toSulongNode_;
            /**
             * Bit 0 set means the readMember helpers are installed, and 0 means uninitialized.
             * Volatile so the fast path can read it without the lock; compilation-final so
             * compiled code treats it as a constant and must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState_;

            Cached(Object receiverObj) {
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) receiverObj;
                // insert adopts the new wrapper library as a child of this node, so it belongs to
                // the same tree as this library.
                receiverPythonNativeWrapperLibrary_ = ((PythonNativeWrapperLibrary) super.insert((PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver_))));
                this.receiverClass = ((Class<? extends PyNumberMethodsWrapper>) receiver_.getClass());
            }

            @Override
            public boolean accepts(Object arg0Value_) {
                // Assertion only: an exact-class match must not also carry dynamic dispatch. A
                // receiver is accepted only when its class is exactly receiverClass and the nested
                // wrapper library accepts it too, so a wrapper of the right class that the nested
                // library rejects still yields false.
                assert arg0Value_.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(arg0Value_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (arg0Value_.getClass() != receiverClass) {
                    return false;
                } else if (!(receiverPythonNativeWrapperLibrary_.accepts(arg0Value_))) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean hasMembers(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact tells the compiler the exact receiver type so the following call can
                // be bound directly; member queries need no specialization state.
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                return arg0Value.hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object arg0Value_, String member) {
                assert arg0Value_.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                return arg0Value.isMemberReadable(member);
            }

            @Override
            public Object getMembers(Object arg0Value_, boolean includeInternal) throws UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                return arg0Value.getMembers(includeInternal);
            }

            @Override
            public Object readMember(Object arg0Value_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value_.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                // Fast path: once bit 0 is set, both helper nodes are non-null and the read goes
                // straight to the wrapper with them.
                int state_ = specializationState_;
                if (state_ != 0) {
                    PythonNativeWrapperLibrary nativeWrapperLib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.readMember(member, nativeWrapperLib__, this.readMethodNode_, this.toSulongNode_);
                }
                // First call: drop compiled code that assumed the uninitialized state, then
                // install the helpers in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMember_DuplicateAssumption_AndSpecialize_(arg0Value, member);
            }

            /**
             * Installs ReadMethodNode and ToSulongNode under the node lock, publishes bit 0,
             * releases the lock and only then performs the read, so the wrapper's readMember runs
             * without holding the lock. hasLock tells the finally block whether the lock is still
             * held, for example when creating a node throws before the unlock.
             */
            private Object readMember_DuplicateAssumption_AndSpecialize_(PyNumberMethodsWrapper arg0Value, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = specializationState_;
                try {
                    PythonNativeWrapperLibrary nativeWrapperLib__ = null;
                    {
                        nativeWrapperLib__ = this.receiverPythonNativeWrapperLibrary_;
                        this.readMethodNode_ = super.insert((PyNumberMethodsWrapperFactory.ReadMethodNodeGen.create()));
                        this.toSulongNode_ = super.insert((CExtNodes.ToSulongNode.create()));
                        // The children are stored before the state write, so a later fast-path
                        // call that reads bit 0 finds them set.
                        state_ = state_ | 0b1;
                        specializationState_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return arg0Value.readMember(member, nativeWrapperLib__, this.readMethodNode_, this.toSulongNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED until readMember has specialized, MONOMORPHIC afterwards; there is
             * only one specialization to report.
             */
            public NodeCost getCost() {
                int state_ = specializationState_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        /**
         * Shared, non-node interop library used where no cached node is available. Every message
         * sits behind a Truffle boundary and nothing is kept between calls.
         */
        @GeneratedBy(PyNumberMethodsWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyNumberMethodsWrapper> receiverClass;

            Uncached(Object receiverObj) {
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) receiverObj;
                this.receiverClass = ((Class<? extends PyNumberMethodsWrapper>) receiver_.getClass());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value_) {
                assert arg0Value_.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(arg0Value_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached variant, acceptance here depends only on the exact class; no
                // wrapper library is consulted.
                return arg0Value_.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                // Reported as megamorphic since it handles every accepted receiver through the
                // generic path.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object arg0Value_) {
                // The receiver is validated only with assertions enabled; otherwise a wrong
                // receiver fails at the cast below.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) arg0Value_;
                return arg0Value.hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object arg0Value_, String member) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) arg0Value_;
                return arg0Value.isMemberReadable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object arg0Value_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) arg0Value_;
                return arg0Value.getMembers(includeInternal);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object arg0Value_, String member) throws UnknownIdentifierException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) arg0Value_;
                // Uses uncached instances of the wrapper library and of both helper nodes, so no
                // specialization state builds up, unlike the cached readMember.
                return arg0Value.readMember(member, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(arg0Value), PyNumberMethodsWrapperFactory.ReadMethodNodeGen.getUncached(), CExtNodes.ToSulongNode.getUncached());
            }

        }
    }

    /**
     * Exposes the wrapper's native type. Both variants forward hasNativeType and getNativeType
     * straight to the wrapper and keep no specialization state.
     */
    @GeneratedBy(PyNumberMethodsWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyNumberMethodsWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiverObj) {
            assert receiverObj instanceof PyNumberMethodsWrapper;
            NativeTypeLibrary lib = new Uncached(receiverObj);
            return lib;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiverObj) {
            assert receiverObj instanceof PyNumberMethodsWrapper;
            return new Cached(receiverObj);
        }

        /**
         * Holds no child nodes; only the exact receiver class is captured, and acceptance compares
         * against it.
         */
        @GeneratedBy(PyNumberMethodsWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyNumberMethodsWrapper> receiverClass;

            Cached(Object receiverObj) {
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) receiverObj;
                this.receiverClass = ((Class<? extends PyNumberMethodsWrapper>) receiver_.getClass());
            }

            @Override
            public boolean accepts(Object arg0Value_) {
                assert arg0Value_.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(arg0Value_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0Value_.getClass() == receiverClass;
            }

            @Override
            public boolean hasNativeType(Object arg0Value_) {
                // This assertion runs accepts, including its dynamic-dispatch check, so every call
                // revalidates the receiver when assertions are enabled.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                return receiver_.hasNativeType();
            }

            @Override
            public Object getNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                return receiver_.getNativeType();
            }

        }

        /**
         * Same forwarding as the cached variant, but not adoptable, and each call runs behind a
         * Truffle boundary.
         */
        @GeneratedBy(PyNumberMethodsWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyNumberMethodsWrapper> receiverClass;

            Uncached(Object receiverObj) {
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) receiverObj;
                this.receiverClass = ((Class<? extends PyNumberMethodsWrapper>) receiver_.getClass());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value_) {
                assert arg0Value_.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(arg0Value_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0Value_.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) arg0Value_;
                return receiver_.hasNativeType();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) arg0Value_;
                return receiver_.getNativeType();
            }

        }
    }

    /**
     * Supplies getDelegate, getNativePointer and isNative. The cached variant specializes each
     * operation independently on identity with particular wrapper instances; the uncached variant
     * always calls the generic implementations.
     */
    @GeneratedBy(PyNumberMethodsWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyNumberMethodsWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiverObj) {
            assert receiverObj instanceof PyNumberMethodsWrapper;
            PythonNativeWrapperLibrary lib = new Uncached(receiverObj);
            return lib;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiverObj) {
            assert receiverObj instanceof PyNumberMethodsWrapper;
            return new Cached(receiverObj);
        }

        /**
         * Node that caches results tied to particular wrapper instances, separately for each
         * operation. Each operation has a cached specialization, a linked list of at most three
         * entries, and a generic one. Once the generic one is chosen, the cached one is excluded
         * for the life of this node.
         */
        @GeneratedBy(PyNumberMethodsWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyNumberMethodsWrapper> receiverClass;
            /**
             * Bit layout: 0 getCachedDel, 1 getGenericDel, 2 getCachedPtr, 3 getGenericPtr, 4
             * isCachedNative, 5 isNative. Read without the lock on the fast paths; written only
             * while the lock is held.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState_;
            /**
             * Bit 0 excludes getCachedDel, bit 1 getCachedPtr, bit 2 isCachedNative. Bits are only
             * ever added, so an excluded cache is never rebuilt.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeState_;
            /**
             * Head of the getDelegate cache list, with the pointer and isNative lists below. New
             * entries are pushed at the head, and a list is set to null when its cached
             * specialization is excluded.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateCachedDelData getDelegateCachedDelCache;
            @CompilerDirectives.CompilationFinal private GetNativePointerCachedPtrData getNativePointerCachedPtrCache;
            @CompilerDirectives.CompilationFinal private IsNativeCachedNativeData isNativeCachedNativeCache;
            /**
             * Null until isNative switches to its generic specialization; it is assigned before
             * bit 5 is published.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNativeHasNativePointerProfile;

            Cached(Object receiverObj) {
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) receiverObj;
                this.receiverClass = ((Class<? extends PyNumberMethodsWrapper>) receiver_.getClass());
            }

            @Override
            public boolean accepts(Object arg0Value_) {
                assert arg0Value_.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(arg0Value_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0Value_.getClass() == receiverClass;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // getRootNode needs an adopted node, so an unadopted cached library fails this
                // assertion instead of specializing.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                int state_ = specializationState_;
                // Fast path: walk the list for an entry whose weak wrapper reference still points
                // to this very instance and whose delegate is still alive. Identity, not equality,
                // decides the match.
                if ((state_ & 0b11) != 0 /* is-state_0 getCachedDel || getGenericDel */) {
                    if ((state_ & 0b1) != 0 /* is-state_0 getCachedDel */) {
                        GetDelegateCachedDelData s0_ = this.getDelegateCachedDelCache;
                        // ExplodeLoop unrolls this walk in compiled code. The list is
                        // compilation-final and never grows past three entries, so the unrolled
                        // code stays short.
                        while (s0_ != null) {
                            // An invalid assumption means the entry no longer holds. Compiled code
                            // is dropped, only this entry is unlinked, and the call respecializes.
                            // That may add a fresh entry or, if singleContextAssumption itself is
                            // now invalid, switch to the generic path.
                            if (Assumption.isValidAssumption(s0_.assumption0)) {
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapper.get();
                                if (cachedWrapper__ != null) {
                                    if ((cachedWrapper__ == arg0Value)) {
                                        Object delegate__ = s0_.weakDelegate.get();
                                        if (delegate__ != null) {
                                            if ((delegate__ != null)) {
                                                return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                                            }
                                        }
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel(s0_);
                                return getDelegate_DuplicateAssumption_AndSpecialize_(arg0Value);
                            }
                            // An entry for another wrapper, or one whose referents were collected,
                            // does not match; the walk moves on and, if nothing matches, reaches
                            // the generic check or respecialization.
                            s0_ = s0_.next;
                        }
                    }
                    // The generic case needs no lookup. Bit 1 is set only in the same step that
                    // clears bit 0 and excludes it, so bits 0 and 1 are never both set.
                    if ((state_ & 0b10) != 0 /* is-state_0 getGenericDel */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                    }
                }
                // Reached when nothing is specialized yet or no entry matched this wrapper.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegate_DuplicateAssumption_AndSpecialize_(arg0Value);
            }

            /**
             * Runs under the node lock. It first rescans the list, since another thread may have
             * added a matching entry, then tries to push a new entry for this wrapper. If the
             * cached case is excluded, the limit is reached, or any guard fails, it excludes the
             * cached case, drops the list and switches to getGenericDel.
             */
            private Object getDelegate_DuplicateAssumption_AndSpecialize_(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = specializationState_;
                int exclude_ = excludeState_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b1) == 0 /* is-not-exclude getCachedDel */) {
                        // After a full walk without a match, count0_ equals the list length, which
                        // caps growth below.
                        int count0_ = 0;
                        GetDelegateCachedDelData s0_ = this.getDelegateCachedDelCache;
                        if ((state_ & 0b1) != 0 /* is-state_0 getCachedDel */) {
                            {
                                while (s0_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapper.get();
                                    if (cachedWrapper__ != null) {
                                        if ((cachedWrapper__ == arg0Value)) {
                                            delegate__ = s0_.weakDelegate.get();
                                            if (delegate__ != null) {
                                                if ((delegate__ != null)) {
                                                    // A match here also requires the assumption to hold;
                                                    // an entry with an invalid assumption is skipped but
                                                    // still counted.
                                                    if ((s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    s0_ = s0_.next;
                                    count0_++;
                                }
                            }
                        }
                        if (s0_ == null) {
                            {
                                // The weak references keep entries from holding the wrapper or its
                                // delegate alive; reading them back at once yields the objects
                                // used for this call.
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper__ = new TruffleWeakReference(arg0Value);
                                {
                                    cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapper__.get();
                                    if (cachedWrapper__ != null) {
                                        if ((cachedWrapper__ == arg0Value)) {
                                            TruffleWeakReference<Object> weakDelegate__ = new TruffleWeakReference(arg0Value.getDelegatePrivate());
                                            {
                                                delegate__ = weakDelegate__.get();
                                                if (delegate__ != null) {
                                                    if ((delegate__ != null)) {
                                                        // Entries are created only while
                                                        // singleContextAssumption is valid; once it is
                                                        // invalid, this path skips creation and falls
                                                        // through to the generic case.
                                                        Assumption assumption0__ = PythonNativeWrapper.singleContextAssumption();
                                                        if (Assumption.isValidAssumption(assumption0__)) {
                                                            // Example: with three entries already present for
                                                            // other wrappers, count0_ is 3, no entry is made,
                                                            // s0_ stays null, and the code below excludes
                                                            // getCachedDel for good.
                                                            if (count0_ < (3)) {
                                                                // The new entry links to the current head, and its
                                                                // fields are filled before it becomes the head and
                                                                // before the state is written.
                                                                s0_ = new GetDelegateCachedDelData(getDelegateCachedDelCache);
                                                                s0_.weakDelegate = weakDelegate__;
                                                                s0_.weakCachedWrapper = weakCachedWrapper__;
                                                                s0_.assumption0 = assumption0__;
                                                                this.getDelegateCachedDelCache = s0_;
                                                                state_ = state_ | 0b1 /* add SPECIALIZED getCachedDel */;
                                                                specializationState_ = state_;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Either a rescanned match or a freshly pushed entry; the lock is released
                        // before the call is made.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                        }
                    }
                    // Reached when getCachedDel is excluded or nothing could be cached: exclude
                    // it, drop the list, and replace bit 0 with bit 1. Example: state 0b01 becomes
                    // 0b01 & 0xfffffffe = 0b00, then 0b00 | 0b10 = 0b10.
                    exclude_ = exclude_ | 0b1 /* add EXCLUDE getCachedDel */;
                    excludeState_ = exclude_;
                    this.getDelegateCachedDelCache = null;
                    state_ = state_ & 0xfffffffe /* remove SPECIALIZED getCachedDel */;
                    state_ = state_ | 0b10 /* add SPECIALIZED getGenericDel */;
                    specializationState_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the getDelegate bits and list. state & 0b11 & ((state & 0b11) - 1)
             * clears the lowest set bit, so it is zero when at most one bit is set: 0b01 gives 1 &
             * 0 = 0, while 0b11 gives 3 & 2 = 2. One specialization with at most one entry is
             * MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state_ = specializationState_;
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & 0b11 & ((state_ & 0b11) - 1)) == 0 /* is-single-state_0 getCachedDel || getGenericDel */) {
                    GetDelegateCachedDelData s0_ = this.getDelegateCachedDelCache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks one entry by identity under the lock; if another thread already removed it,
             * the walk ends without change. When the list becomes empty, bit 0 is cleared, so the
             * next call finds no specialization and enters the specializer again.
             */
            void removeGetCachedDel(Object s0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateCachedDelData cur = this.getDelegateCachedDelCache;
                    GetDelegateCachedDelData prev = null;
                    while (cur != null) {
                        if (cur == s0_) {
                            if (prev == null) {
                                this.getDelegateCachedDelCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (this.getDelegateCachedDelCache == null) {
                        specializationState_ = specializationState_ & 0xfffffffe /* remove SPECIALIZED getCachedDel */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                int state_ = specializationState_;
                // Same shape as getDelegate, using bits 2 and 3 and two assumptions per entry: the
                // single-context assumption and the wrapper's handle-valid assumption. Either one
                // becoming invalid removes the entry and respecializes.
                if ((state_ & 0b1100) != 0 /* is-state_0 getCachedPtr || getGenericPtr */) {
                    if ((state_ & 0b100) != 0 /* is-state_0 getCachedPtr */) {
                        GetNativePointerCachedPtrData s0_ = this.getNativePointerCachedPtrCache;
                        while (s0_ != null) {
                            if (Assumption.isValidAssumption(s0_.assumption0) && Assumption.isValidAssumption(s0_.assumption1)) {
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapper.get();
                                if (cachedWrapper__ != null) {
                                    if ((cachedWrapper__ == arg0Value)) {
                                        Object nativePointer__ = s0_.weakNativePointer.get();
                                        if (nativePointer__ != null) {
                                            if ((nativePointer__ != null)) {
                                                // The handle-valid assumption is also handed to
                                                // getCachedPtr as cachedAssumption.
                                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s0_.cachedAssumption, nativePointer__);
                                            }
                                        }
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr(s0_);
                                return getNativePointer_DuplicateAssumption_AndSpecialize_(arg0Value);
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-state_0 getGenericPtr */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointer_DuplicateAssumption_AndSpecialize_(arg0Value);
            }

            /**
             * Mirrors the getDelegate specializer for the native pointer. It rescans, then pushes
             * an entry capturing the pointer and both assumptions while fewer than three exist;
             * otherwise it excludes getCachedPtr through exclude bit 1 and moves to getGenericPtr.
             */
            private Object getNativePointer_DuplicateAssumption_AndSpecialize_(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = specializationState_;
                int exclude_ = excludeState_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b10) == 0 /* is-not-exclude getCachedPtr */) {
                        int count0_ = 0;
                        GetNativePointerCachedPtrData s0_ = this.getNativePointerCachedPtrCache;
                        if ((state_ & 0b100) != 0 /* is-state_0 getCachedPtr */) {
                            {
                                while (s0_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapper.get();
                                    if (cachedWrapper__ != null) {
                                        if ((cachedWrapper__ == arg0Value)) {
                                            nativePointer__ = s0_.weakNativePointer.get();
                                            if (nativePointer__ != null) {
                                                if ((nativePointer__ != null)) {
                                                    if ((s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                                        if ((s0_.assumption1 == null || Assumption.isValidAssumption(s0_.assumption1))) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    s0_ = s0_.next;
                                    count0_++;
                                }
                            }
                        }
                        if (s0_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper__ = new TruffleWeakReference(arg0Value);
                                {
                                    cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapper__.get();
                                    if (cachedWrapper__ != null) {
                                        if ((cachedWrapper__ == arg0Value)) {
                                            TruffleWeakReference<Object> weakNativePointer__ = new TruffleWeakReference(arg0Value.getNativePointerPrivate());
                                            {
                                                nativePointer__ = weakNativePointer__.get();
                                                if (nativePointer__ != null) {
                                                    if ((nativePointer__ != null)) {
                                                        Assumption assumption0__ = PythonNativeWrapper.singleContextAssumption();
                                                        if (Assumption.isValidAssumption(assumption0__)) {
                                                            // Entries are cached only while the wrapper's
                                                            // handle-valid assumption holds; an already invalid
                                                            // one sends this call to the generic path and
                                                            // excludes the cached case.
                                                            Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                                            if (Assumption.isValidAssumption(cachedAssumption__)) {
                                                                if (count0_ < (3)) {
                                                                    s0_ = new GetNativePointerCachedPtrData(getNativePointerCachedPtrCache);
                                                                    s0_.weakNativePointer = weakNativePointer__;
                                                                    s0_.weakCachedWrapper = weakCachedWrapper__;
                                                                    // cachedAssumption and assumption1 hold the same
                                                                    // assumption. The first is passed to getCachedPtr,
                                                                    // and the second is checked as a guard on the fast
                                                                    // path.
                                                                    s0_.cachedAssumption = cachedAssumption__;
                                                                    s0_.assumption0 = assumption0__;
                                                                    s0_.assumption1 = cachedAssumption__;
                                                                    this.getNativePointerCachedPtrCache = s0_;
                                                                    state_ = state_ | 0b100 /* add SPECIALIZED getCachedPtr */;
                                                                    specializationState_ = state_;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s0_.cachedAssumption, nativePointer__);
                        }
                    }
                    exclude_ = exclude_ | 0b10 /* add EXCLUDE getCachedPtr */;
                    excludeState_ = exclude_;
                    this.getNativePointerCachedPtrCache = null;
                    // 0xfffffffb clears only bit 2. For example, 0b0100 becomes 0b0000, and then
                    // 0b1000 once getGenericPtr is added.
                    state_ = state_ & 0xfffffffb /* remove SPECIALIZED getCachedPtr */;
                    state_ = state_ | 0b1000 /* add SPECIALIZED getGenericPtr */;
                    specializationState_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as removeGetCachedDel, for the native pointer list; it clears bit 2
             * once the list is empty.
             */
            void removeGetCachedPtr(Object s0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerCachedPtrData cur = this.getNativePointerCachedPtrCache;
                    GetNativePointerCachedPtrData prev = null;
                    while (cur != null) {
                        if (cur == s0_) {
                            if (prev == null) {
                                this.getNativePointerCachedPtrCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (this.getNativePointerCachedPtrCache == null) {
                        specializationState_ = specializationState_ & 0xfffffffb /* remove SPECIALIZED getCachedPtr */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyNumberMethodsWrapper arg0Value = (PyNumberMethodsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass);
                int state_ = specializationState_;
                // Uses bits 4 and 5. The cached path keys on the wrapper and its native pointer
                // like getNativePointer does; the generic path needs the condition profile, which
                // is assigned before bit 5 is written.
                if ((state_ & 0b110000) != 0 /* is-state_0 isCachedNative || isNative */) {
                    if ((state_ & 0b10000) != 0 /* is-state_0 isCachedNative */) {
                        IsNativeCachedNativeData s0_ = this.isNativeCachedNativeCache;
                        while (s0_ != null) {
                            if (Assumption.isValidAssumption(s0_.assumption0) && Assumption.isValidAssumption(s0_.assumption1)) {
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapper.get();
                                if (cachedWrapper__ != null) {
                                    if ((cachedWrapper__ == arg0Value)) {
                                        Object nativePointer__ = s0_.weakNativePointer.get();
                                        if (nativePointer__ != null) {
                                            if ((nativePointer__ != null)) {
                                                return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s0_.cachedAssumption, nativePointer__);
                                            }
                                        }
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative(s0_);
                                return isNative_DuplicateAssumption_AndSpecialize_(arg0Value);
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-state_0 isNative */) {
                        return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNativeHasNativePointerProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNative_DuplicateAssumption_AndSpecialize_(arg0Value);
            }

            /**
             * Same steps as the pointer specializer, with exclude bit 2 and state bits 4 and 5; it
             * also creates the condition profile used by the generic isNative path.
             */
            private boolean isNative_DuplicateAssumption_AndSpecialize_(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = specializationState_;
                int exclude_ = excludeState_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b100) == 0 /* is-not-exclude isCachedNative */) {
                        int count0_ = 0;
                        IsNativeCachedNativeData s0_ = this.isNativeCachedNativeCache;
                        if ((state_ & 0b10000) != 0 /* is-state_0 isCachedNative */) {
                            {
                                while (s0_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s0_.weakCachedWrapper.get();
                                    if (cachedWrapper__ != null) {
                                        if ((cachedWrapper__ == arg0Value)) {
                                            nativePointer__ = s0_.weakNativePointer.get();
                                            if (nativePointer__ != null) {
                                                if ((nativePointer__ != null)) {
                                                    if ((s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                                        if ((s0_.assumption1 == null || Assumption.isValidAssumption(s0_.assumption1))) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    s0_ = s0_.next;
                                    count0_++;
                                }
                            }
                        }
                        if (s0_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper__ = new TruffleWeakReference(arg0Value);
                                {
                                    cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapper__.get();
                                    if (cachedWrapper__ != null) {
                                        if ((cachedWrapper__ == arg0Value)) {
                                            TruffleWeakReference<Object> weakNativePointer__ = new TruffleWeakReference(arg0Value.getNativePointerPrivate());
                                            {
                                                nativePointer__ = weakNativePointer__.get();
                                                if (nativePointer__ != null) {
                                                    if ((nativePointer__ != null)) {
                                                        Assumption assumption0__ = PythonNativeWrapper.singleContextAssumption();
                                                        if (Assumption.isValidAssumption(assumption0__)) {
                                                            Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                                            if (Assumption.isValidAssumption(cachedAssumption__)) {
                                                                if (count0_ < (3)) {
                                                                    s0_ = new IsNativeCachedNativeData(isNativeCachedNativeCache);
                                                                    s0_.weakNativePointer = weakNativePointer__;
                                                                    s0_.weakCachedWrapper = weakCachedWrapper__;
                                                                    s0_.cachedAssumption = cachedAssumption__;
                                                                    s0_.assumption0 = assumption0__;
                                                                    s0_.assumption1 = cachedAssumption__;
                                                                    this.isNativeCachedNativeCache = s0_;
                                                                    state_ = state_ | 0b10000 /* add SPECIALIZED isCachedNative */;
                                                                    specializationState_ = state_;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s0_.cachedAssumption, nativePointer__);
                        }
                    }
                    // The profile is assigned before the state write that sets bit 5, because the
                    // fast path reads it as soon as it sees that bit; this order has to be kept.
                    this.isNativeHasNativePointerProfile = ConditionProfile.create();
                    exclude_ = exclude_ | 0b100 /* add EXCLUDE isCachedNative */;
                    excludeState_ = exclude_;
                    this.isNativeCachedNativeCache = null;
                    // 0xffffffef clears only bit 4: 0b010000 becomes 0, and then 0b100000 is added
                    // for isNative.
                    state_ = state_ & 0xffffffef /* remove SPECIALIZED isCachedNative */;
                    state_ = state_ | 0b100000 /* add SPECIALIZED isNative */;
                    specializationState_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNativeHasNativePointerProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one isNative entry and clears bit 4 once the list is empty.
             */
            void removeIsCachedNative(Object s0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeCachedNativeData cur = this.isNativeCachedNativeCache;
                    IsNativeCachedNativeData prev = null;
                    while (cur != null) {
                        if (cur == s0_) {
                            if (prev == null) {
                                this.isNativeCachedNativeCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (this.isNativeCachedNativeCache == null) {
                        specializationState_ = specializationState_ & 0xffffffef /* remove SPECIALIZED isCachedNative */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate entry: weak references to a wrapper and the delegate seen for it,
             * plus the single-context assumption that guards it. Fields are filled under the lock
             * right after construction; later only next changes, when removal relinks a neighbour.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateCachedDelData {

                @CompilerDirectives.CompilationFinal GetDelegateCachedDelData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption assumption0;

                GetDelegateCachedDelData(GetDelegateCachedDelData next) {
                    this.next = next;
                }

            }

            /**
             * One getNativePointer entry. Besides the weak wrapper and pointer, it holds the
             * single-context assumption as assumption0 and the handle-valid assumption twice, as
             * cachedAssumption for the call and as assumption1 for the guard.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerCachedPtrData {

                @CompilerDirectives.CompilationFinal GetNativePointerCachedPtrData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                GetNativePointerCachedPtrData(GetNativePointerCachedPtrData next) {
                    this.next = next;
                }

            }

            /**
             * Same layout as the pointer entry, used by the isNative cache.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeCachedNativeData {

                @CompilerDirectives.CompilationFinal IsNativeCachedNativeData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                IsNativeCachedNativeData(IsNativeCachedNativeData next) {
                    this.next = next;
                }

            }
        }

        /**
         * Shared instance with no caches; each operation goes straight to its generic
         * implementation behind a Truffle boundary.
         */
        @GeneratedBy(PyNumberMethodsWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyNumberMethodsWrapper> receiverClass;

            Uncached(Object receiverObj) {
                PyNumberMethodsWrapper receiver_ = (PyNumberMethodsWrapper) receiverObj;
                this.receiverClass = ((Class<? extends PyNumberMethodsWrapper>) receiver_.getClass());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value_) {
                assert arg0Value_.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(arg0Value_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0Value_.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Always the generic delegate lookup, the same path a cached node settles on after
                // excluding its cache.
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Passes the uncached profile, since this instance keeps no per-node profile.
                return PythonNativeWrapper.IsNative.isNative(arg0Value, ConditionProfile.getUncached());
            }

        }
    }
}
