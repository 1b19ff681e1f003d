/*
 * Connects PySequenceMethodsWrapper to three Truffle libraries: interop member access, native type
 * queries, and the wrapper library that yields the delegate, the native pointer and whether the
 * wrapper is native. The static block registers one export per library. Each export builds either
 * a Cached form, a node that specializes on first use and records its choices in the state_ and
 * exclude_ bit sets, or an Uncached form that always takes the most general path behind a
 * boundary. The cached wrapper-library calls first try up to three entries keyed by wrapper
 * identity, held through weak references and guarded by assumptions, and switch permanently to a
 * generic path once those entries cannot serve a call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.GetNativeNullNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.GetDelegate;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.GetNativePointer;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.IsNative;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PySequenceMethodsWrapper.class)
final class PySequenceMethodsWrapperGen {

    private PySequenceMethodsWrapperGen() {
    }

    /**
     * Resolved once when the class loads. The accepts assertions use it to check that a receiver
     * of the exported class does not also supply a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the wrapper library. The cached interop export creates a child from it for its
     * receiver, and the uncached readMember fetches the uncached instance for each receiver.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs when this class initializes and ties the three exports to PySequenceMethodsWrapper,
        // so library lookups for that receiver class find them. Until then nothing is exported for
        // the class.
        LibraryExport.register(PySequenceMethodsWrapper.class, new PySequenceMethodsWrapperGen.InteropLibraryExports(), new PySequenceMethodsWrapperGen.NativeTypeLibraryExports(), new PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports());
    }

    /**
     * Interop export. The member queries go straight to the wrapper, while readMember also needs
     * helper nodes and a wrapper library, which this export supplies.
     */
    @GeneratedBy(PySequenceMethodsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PySequenceMethodsWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PySequenceMethodsWrapper;
            InteropLibrary uncached = new PySequenceMethodsWrapperGen.InteropLibraryExports.Uncached(receiver_);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PySequenceMethodsWrapper;
            return new PySequenceMethodsWrapperGen.InteropLibraryExports.Cached(receiver_);
        }

        @GeneratedBy(PySequenceMethodsWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Child wrapper library created for the first receiver. Because readMember hands this
             * library to the wrapper, accepts also requires it to accept the receiver.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Exact class of the first receiver. accepts compares against it, and castExact uses
             * it so compiled code can call the wrapper's methods without a type check.
             */
            private final Class<? extends PySequenceMethodsWrapper> receiverClass_;
            /**
             * Bit 0b1 marks readMember as specialized. The field is compilation-final, so compiled
             * code folds the test. It is also volatile, so a thread that sees the bit also sees
             * the holder written just before it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holder for readMember's helper nodes. It is adopted as a child, so its nodes belong
             * to this tree. It stays null until the first readMember.
             */
            @Child private PySequenceMethodsWrapperGen.InteropLibraryExports.Cached.ReadMemberData readMember_cache;

            Cached(Object originalReceiver) {
                PySequenceMethodsWrapper receiver_ = (PySequenceMethodsWrapper) originalReceiver;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver_));
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The assertion can fail only when the class matches yet a dynamic dispatch target
                // exists. That would mean this static export was chosen for a receiver that
                // dispatches dynamically.
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver_.getClass() != receiverClass_) {
                    return false;
                }
                if (!(receiverPythonNativeWrapperLibrary_.accepts(receiver_))) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasMembers(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                // The three member queries need no helper nodes, so they skip state_ and call the
                // wrapper directly with the exactly cast receiver.
                return CompilerDirectives.castExact(receiver_, receiverClass_).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver_, String member_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return CompilerDirectives.castExact(receiver_, receiverClass_).isMemberReadable(member_);
            }

            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return CompilerDirectives.castExact(receiver_, receiverClass_).getMembers(includeInternal);
            }

            @Override
            public Object readMember(Object receiverValue_, String member_) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PySequenceMethodsWrapper receiver_ = CompilerDirectives.castExact(receiverValue_, receiverClass_);
                int state_ = this.state_;
                if (state_ != 0 /* is-active readMember(String, PythonNativeWrapperLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ToSulongNode, BranchProfile, TransformExceptionToNativeNode, GetNativeNullNode) */) {
                    PySequenceMethodsWrapperGen.InteropLibraryExports.Cached.ReadMemberData s0_ = this.readMember_cache;
                    if (s0_ != null) {
                        PythonNativeWrapperLibrary lib_ = this.receiverPythonNativeWrapperLibrary_;
                        return receiver_.readMember(member_, lib_, s0_.getSqItemNode_, s0_.getSqRepeatNode_, s0_.toSulongNode_, s0_.errorProfile_, s0_.transformExceptionToNativeNode_, s0_.getNativeNullNode_);
                    }
                }
                // Invalidation has to come before specializing. Otherwise compiled code would keep
                // running with the old folded value of state_, and would never see the new holder.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, member_);
            }

            /**
             * Builds the helper holder under the tree lock, publishes it and sets bit 0b1. It then
             * releases the lock before calling the wrapper, so the call, which may throw
             * UnknownIdentifierException, never runs while the lock is held. hasLock tells the
             * finally block whether it still has to unlock.
             */
            private Object executeAndSpecialize(PySequenceMethodsWrapper receiver_, String member_) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonNativeWrapperLibrary lib_ = null;
                    // super.insert adopts the holder into this node. insertAccessor then adopts
                    // each helper under the holder, so every helper has a parent and reaches the
                    // same root.
                    PySequenceMethodsWrapperGen.InteropLibraryExports.Cached.ReadMemberData s0_ = super.insert(new PySequenceMethodsWrapperGen.InteropLibraryExports.Cached.ReadMemberData());
                    lib_ = this.receiverPythonNativeWrapperLibrary_;
                    // The two MRO lookups are separate nodes, one per argument slot of readMember,
                    // so each keeps its own lookup cache.
                    s0_.getSqItemNode_ = s0_.<LookupAttributeInMRONode.Dynamic>insertAccessor(LookupAttributeInMRONode.Dynamic.create());
                    s0_.getSqRepeatNode_ = s0_.<LookupAttributeInMRONode.Dynamic>insertAccessor(LookupAttributeInMRONode.Dynamic.create());
                    s0_.toSulongNode_ = s0_.<ToSulongNode>insertAccessor(ToSulongNode.create());
                    // A profile is not a node, so it is plainly assigned rather than inserted. It
                    // is kept compilation-final in the holder.
                    s0_.errorProfile_ = BranchProfile.create();
                    s0_.transformExceptionToNativeNode_ = s0_.<TransformExceptionToNativeNode>insertAccessor(TransformExceptionToNativeNodeGen.create());
                    s0_.getNativeNullNode_ = s0_.<GetNativeNullNode>insertAccessor(GetNativeNullNodeGen.create());
                    // The holder is stored before the state bit is written. A thread that reads
                    // the bit through the volatile field therefore also sees the holder.
                    readMember_cache = s0_;
                    state_ = state_ | 0b1 /* add-active readMember(String, PythonNativeWrapperLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ToSulongNode, BranchProfile, TransformExceptionToNativeNode, GetNativeNullNode) */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    // The wrapper library passed here is this node's child, the same one that
                    // accepts consults. That keeps the library used by the wrapper matched to the
                    // receiver.
                    return receiver_.readMember(member_, lib_, s0_.getSqItemNode_, s0_.getSqRepeatNode_, s0_.toSulongNode_, s0_.errorProfile_, s0_.transformExceptionToNativeNode_, s0_.getNativeNullNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(PySequenceMethodsWrapper.class)
            private static final class ReadMemberData extends Node {

                @Child LookupAttributeInMRONode.Dynamic getSqItemNode_;
                @Child LookupAttributeInMRONode.Dynamic getSqRepeatNode_;
                @Child ToSulongNode toSulongNode_;
                @CompilationFinal BranchProfile errorProfile_;
                @Child TransformExceptionToNativeNode transformExceptionToNativeNode_;
                @Child GetNativeNullNode getNativeNullNode_;

                ReadMemberData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }
            }

        }

        @GeneratedBy(PySequenceMethodsWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PySequenceMethodsWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = ((PySequenceMethodsWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC signals that this form handles any accepted receiver without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver_) {
                // The assertion reuses accepts, so a receiver of another class fails fast when
                // assertions are enabled. With assertions off, a receiver that is not a
                // PySequenceMethodsWrapper at all fails at the cast instead.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PySequenceMethodsWrapper) receiver_).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver_, String member_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PySequenceMethodsWrapper) receiver_).isMemberReadable(member_);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PySequenceMethodsWrapper) receiver_).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public Object readMember(Object receiverValue_, String member_) throws UnknownIdentifierException {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceMethodsWrapper receiver_ = (PySequenceMethodsWrapper) receiverValue_;
                // Every helper here is its uncached instance, and the wrapper library is fetched
                // for this particular receiver. These are the same argument slots the cached form
                // fills from ReadMemberData.
                return receiver_.readMember(member_, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(receiver_), LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ToSulongNode.getUncached(), BranchProfile.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GetNativeNullNodeGen.getUncached());
            }

        }
    }

    @GeneratedBy(PySequenceMethodsWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PySequenceMethodsWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PySequenceMethodsWrapper;
            NativeTypeLibrary uncached = new PySequenceMethodsWrapperGen.NativeTypeLibraryExports.Uncached(receiver_);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PySequenceMethodsWrapper;
            return new PySequenceMethodsWrapperGen.NativeTypeLibraryExports.Cached(receiver_);
        }

        @GeneratedBy(PySequenceMethodsWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PySequenceMethodsWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PySequenceMethodsWrapper receiver_ = (PySequenceMethodsWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts a receiver only when its class is exactly the cached one, so subclass
                // instances need another library instance.
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets compiled code treat the receiver as exactly the cached class,
                // which removes the type check and virtual dispatch on the wrapper call.
                return CompilerDirectives.castExact(receiver_, receiverClass_).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).getNativeType();
            }

        }

        @GeneratedBy(PySequenceMethodsWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PySequenceMethodsWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = ((PySequenceMethodsWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PySequenceMethodsWrapper) receiver_).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PySequenceMethodsWrapper) receiver_).getNativeType();
            }

        }
    }

    @GeneratedBy(PySequenceMethodsWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PySequenceMethodsWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PySequenceMethodsWrapper;
            PythonNativeWrapperLibrary uncached = new PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Uncached(receiver_);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PySequenceMethodsWrapper;
            return new PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached(receiver_);
        }

        @GeneratedBy(PySequenceMethodsWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PySequenceMethodsWrapper> receiverClass_;
            /**
             * Volatile so that entries and profiles written before a state change are visible to
             * threads that read the new bits. Compilation-final so compiled code folds the bit
             * tests.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Only read and written under the lock while specializing. Bits are only ever added,
             * so an abandoned cached form does not come back.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a singly linked list of at most three entries, newest first. Each entry
             * remembers one wrapper and its delegate.
             */
            @CompilationFinal private PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * Same list shape as the delegate cache, but each entry holds a native pointer and two
             * assumptions.
             */
            @CompilationFinal private PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * Same list shape as the pointer cache, used to answer isNative for wrappers whose
             * pointer was known when the entry was made.
             */
            @CompilationFinal private PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic form, and then passed to every
             * generic call. It stays null while the cached form is in use.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PySequenceMethodsWrapper receiver_ = (PySequenceMethodsWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                // The lock and invalidation used below need an enclosing root, so the cached form
                // must be adopted before any call.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceMethodsWrapper receiver_ = CompilerDirectives.castExact(receiverValue_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b11) != 0 /* is-active getCachedDel || getGenericDel */) {
                    if ((state_ & 0b1) != 0 /* is-active getCachedDel */) {
                        for (PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // Checked before the identity test, so a failed assumption removes the
                            // entry even when this receiver would not have matched it.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(receiver_);
                            }
                            // Weak references let the wrapper and its delegate be collected. A
                            // cleared reference reads as null, and that entry then simply does not
                            // match.
                            PythonNativeWrapper cachedWrapper = s1_.weakCachedWrapper.get();
                            // Matching is by reference identity, so two distinct wrappers always
                            // get separate entries, even if they are equal in any other sense.
                            if (cachedWrapper != null && cachedWrapper == receiver_) {
                                Object delegate = s1_.weakDelegate.get();
                                if (delegate != null && delegate != null) {
                                    return GetDelegate.getCachedDel(receiver_, cachedWrapper, delegate);
                                }
                            }
                        }
                    }
                    if ((state_ & 0b10) != 0 /* is-active getGenericDel */) {
                        return GetDelegate.getGenericDel(receiver_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(receiver_);
            }

            /**
             * Under the lock, it first rechecks the list, since another thread may have added a
             * match. If there is none, it adds an entry when the delegate is reachable, the
             * single-context assumption holds and fewer than three entries were walked. If none of
             * that works, the cached form is excluded for good, its list is dropped and the
             * generic form is activated. The lock is released before the chosen form runs.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude_ & 0b1) == 0) {
                        // Counts the entries passed without a match. When the walk reaches the end
                        // of the list, this equals the list length and is tested against the limit
                        // of three.
                        int count1_ = 0;
                        PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        if ((state_ & 0b1) != 0 /* is-active getCachedDel */) {
                            while (s1_ != null) {
                                cachedWrapper = s1_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver_) {
                                    delegate = s1_.weakDelegate.get();
                                    // Unlike the fast path, an entry is reused here only if its
                                    // assumption is still valid. A null assumption counts as
                                    // valid.
                                    if (delegate != null && delegate != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // Wrapping the receiver weakly first means the new entry will
                            // reference both the wrapper and the delegate only weakly, so the
                            // cache does not keep either one alive.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperRef_ = new TruffleWeakReference<PythonNativeWrapper>(receiver_);
                            cachedWrapper = weakCachedWrapperRef_.get();
                            if (cachedWrapper != null && cachedWrapper == receiver_) {
                                // The delegate is read through getDelegatePrivate. If it is null,
                                // no entry is made and the call ends in the generic form.
                                TruffleWeakReference<Object> weakDelegateRef_ = new TruffleWeakReference<Object>(receiver_.getDelegatePrivate());
                                delegate = weakDelegateRef_.get();
                                if (delegate != null && delegate != null) {
                                    // If the single-context assumption has already failed, no
                                    // entry is created, s1_ stays null and the generic form takes
                                    // over.
                                    Assumption singleContextAssumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(singleContextAssumption0)) {
                                        // Example: with three entries for other wrappers, count1_
                                        // is 3 after the walk, so a fourth wrapper gets no entry.
                                        // s1_ stays null, and the code below excludes the cached
                                        // form, clears the list and turns on getGenericDel.
                                        if (count1_ < 3) {
                                            // The new entry is pushed at the head and points at
                                            // the old list, so the newest wrapper is checked first
                                            // on the fast path.
                                            s1_ = new PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                            s1_.weakDelegate = weakDelegateRef_;
                                            s1_.weakCachedWrapper = weakCachedWrapperRef_;
                                            s1_.assumption0_ = singleContextAssumption0;
                                            getDelegate_getCachedDel_cache = s1_;
                                            state_ = state_ | 0b1 /* add-active getCachedDel */;
                                            this.state_ = state_;
                                        }
                                    }
                                }
                            }
                        }
                        // s1_ is non-null here either because the walk found a valid match or
                        // because an entry was just added. Both ways, cachedWrapper and delegate
                        // hold that entry's values.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return GetDelegate.getCachedDel(receiver_, cachedWrapper, delegate);
                        }
                    }
                    // Reached when the cached form cannot serve this call. Setting the exclude bit
                    // and clearing the list make the switch permanent for this node. The cached
                    // bit is cleared in the same write that sets the generic bit, so other threads
                    // never see both or neither of them for this operation.
                    exclude_ = exclude_ | 0b1 /* add-excluded getCachedDel */;
                    this.exclude_ = exclude_;
                    this.getDelegate_getCachedDel_cache = null;
                    state_ = state_ & 0xfffffffe /* remove-active getCachedDel */;
                    state_ = state_ | 0b10 /* add-active getGenericDel */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return GetDelegate.getGenericDel(receiver_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_ & (state_ & 0b11) - 1) == 0) {
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity under the lock. If another thread has already
             * removed it, the list is left unchanged. When the list becomes empty, the cached bit
             * is cleared, so the fast path stops walking and the next call re-specializes.
             */
            void removeGetCachedDel_(Object t) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData prev = null;
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData cur = this.getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == t) {
                            if (prev == null) {
                                this.getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getDelegate_getCachedDel_cache == null) {
                        this.state_ = this.state_ & 0xfffffffe /* remove-active getCachedDel */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceMethodsWrapper receiver_ = CompilerDirectives.castExact(receiverValue_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1100) != 0 /* is-active getCachedPtr || getGenericPtr */) {
                    if ((state_ & 0b100) != 0 /* is-active getCachedPtr */) {
                        for (PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s3_ = this.getNativePointer_getCachedPtr_cache; s3_ != null; s3_ = s3_.next_) {
                            if (!Assumption.isValidAssumption(s3_.assumption0_) || !Assumption.isValidAssumption(s3_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s3_);
                                return getNativePointerAndSpecialize(receiver_);
                            }
                            // As with the delegate, a collected wrapper or pointer reads as null,
                            // and that entry is skipped rather than removed.
                            PythonNativeWrapper cachedWrapper = s3_.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver_) {
                                Object nativePointer = s3_.weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    return GetNativePointer.getCachedPtr(receiver_, cachedWrapper, s3_.cachedAssumption_, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-active getGenericPtr */) {
                        return GetNativePointer.getGenericPtr(receiver_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(receiver_);
            }

            /**
             * Follows getDelegateAndSpecialize, using exclude bit 0b10 and state bits 0b100 and
             * 0b1000. An entry is made only while both assumptions are valid, the pointer from
             * getNativePointerPrivate is non-null and fewer than three entries exist.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude_ & 0b10) == 0) {
                        int count3_ = 0;
                        PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s3_ = this.getNativePointer_getCachedPtr_cache;
                        if ((state_ & 0b100) != 0 /* is-active getCachedPtr */) {
                            while (s3_ != null) {
                                cachedWrapper = s3_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver_) {
                                    nativePointer = s3_.weakNativePointer.get();
                                    // A null assumption is treated as valid here, matching the
                                    // check used when an entry is first created.
                                    if (nativePointer != null && nativePointer != null && (s3_.assumption0_ == null || Assumption.isValidAssumption(s3_.assumption0_)) && (s3_.assumption1_ == null || Assumption.isValidAssumption(s3_.assumption1_))) {
                                        break;
                                    }
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperRef_ = new TruffleWeakReference<PythonNativeWrapper>(receiver_);
                            cachedWrapper = weakCachedWrapperRef_.get();
                            if (cachedWrapper != null && cachedWrapper == receiver_) {
                                // A wrapper with no native pointer yields null here. It is then
                                // served by the generic form, which also excludes the cached
                                // pointer form for this node from then on.
                                TruffleWeakReference<Object> weakNativePointerRef_ = new TruffleWeakReference<Object>(receiver_.getNativePointerPrivate());
                                nativePointer = weakNativePointerRef_.get();
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption singleContextAssumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(singleContextAssumption0)) {
                                        // The handle-valid assumption comes from the receiver, so
                                        // each entry carries its own. assumption1_ and
                                        // cachedAssumption_ refer to the same object.
                                        Assumption cachedAssumption = receiver_.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            // Example: a fourth distinct wrapper finds count3_
                                            // equal to 3, gets no entry, and moves this operation
                                            // to getGenericPtr for good.
                                            if (count3_ < 3) {
                                                s3_ = new PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                s3_.weakNativePointer = weakNativePointerRef_;
                                                s3_.weakCachedWrapper = weakCachedWrapperRef_;
                                                s3_.cachedAssumption_ = cachedAssumption;
                                                s3_.assumption0_ = singleContextAssumption0;
                                                s3_.assumption1_ = assumption1;
                                                getNativePointer_getCachedPtr_cache = s3_;
                                                state_ = state_ | 0b100 /* add-active getCachedPtr */;
                                                this.state_ = state_;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return GetNativePointer.getCachedPtr(receiver_, cachedWrapper, s3_.cachedAssumption_, nativePointer);
                        }
                    }
                    // Once this point is reached, later calls on this node skip the entry list for
                    // pointers entirely, because bit 0b100 is cleared and bit 0b10 in exclude_
                    // blocks new entries.
                    exclude_ = exclude_ | 0b10 /* add-excluded getCachedPtr */;
                    this.exclude_ = exclude_;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state_ = state_ & 0xfffffffb /* remove-active getCachedPtr */;
                    state_ = state_ | 0b1000 /* add-active getGenericPtr */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return GetNativePointer.getGenericPtr(receiver_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one pointer entry by identity under the lock. When the list becomes empty,
             * bit 0b100 is cleared, so the next call re-specializes.
             */
            void removeGetCachedPtr_(Object t) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData prev = null;
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData cur = this.getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == t) {
                            if (prev == null) {
                                this.getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getNativePointer_getCachedPtr_cache == null) {
                        this.state_ = this.state_ & 0xfffffffb /* remove-active getCachedPtr */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceMethodsWrapper receiver_ = CompilerDirectives.castExact(receiverValue_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b110000) != 0 /* is-active isCachedNative || isNative */) {
                    if ((state_ & 0b10000) != 0 /* is-active isCachedNative */) {
                        for (PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s5_ = this.isNative_isCachedNative_cache; s5_ != null; s5_ = s5_.next_) {
                            // Either failed assumption drops this entry before the identity test,
                            // so entries for other wrappers with the same stale assumption get
                            // dropped as they are met.
                            if (!Assumption.isValidAssumption(s5_.assumption0_) || !Assumption.isValidAssumption(s5_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s5_);
                                return isNativeAndSpecialize(receiver_);
                            }
                            PythonNativeWrapper cachedWrapper = s5_.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver_) {
                                Object nativePointer = s5_.weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    return IsNative.isCachedNative(receiver_, cachedWrapper, s5_.cachedAssumption_, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-active isNative */) {
                        return IsNative.isNative(receiver_, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(receiver_);
            }

            /**
             * Mirrors the pointer specialization, using exclude bit 0b100 and state bits 0b10000
             * and 0b100000. It also creates the condition profile that the generic isNative form
             * needs.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude_ & 0b100) == 0) {
                        int count5_ = 0;
                        PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s5_ = this.isNative_isCachedNative_cache;
                        if ((state_ & 0b10000) != 0 /* is-active isCachedNative */) {
                            while (s5_ != null) {
                                cachedWrapper = s5_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver_) {
                                    nativePointer = s5_.weakNativePointer.get();
                                    if (nativePointer != null && nativePointer != null && (s5_.assumption0_ == null || Assumption.isValidAssumption(s5_.assumption0_)) && (s5_.assumption1_ == null || Assumption.isValidAssumption(s5_.assumption1_))) {
                                        break;
                                    }
                                }
                                s5_ = s5_.next_;
                                count5_++;
                            }
                        }
                        if (s5_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperRef_ = new TruffleWeakReference<PythonNativeWrapper>(receiver_);
                            cachedWrapper = weakCachedWrapperRef_.get();
                            if (cachedWrapper != null && cachedWrapper == receiver_) {
                                // A wrapper without a native pointer yields null here. It gets no
                                // entry, and this node switches isNative to the generic form.
                                TruffleWeakReference<Object> weakNativePointerRef_ = new TruffleWeakReference<Object>(receiver_.getNativePointerPrivate());
                                nativePointer = weakNativePointerRef_.get();
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption singleContextAssumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(singleContextAssumption0)) {
                                        Assumption cachedAssumption = receiver_.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            // Example: after three entries exist, a fourth wrapper
                                            // leaves s5_ null and moves isNative to the generic
                                            // form, even if its pointer is known.
                                            if (count5_ < 3) {
                                                s5_ = new PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                s5_.weakNativePointer = weakNativePointerRef_;
                                                s5_.weakCachedWrapper = weakCachedWrapperRef_;
                                                s5_.cachedAssumption_ = cachedAssumption;
                                                s5_.assumption0_ = singleContextAssumption0;
                                                s5_.assumption1_ = assumption1;
                                                isNative_isCachedNative_cache = s5_;
                                                state_ = state_ | 0b10000 /* add-active isCachedNative */;
                                                this.state_ = state_;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s5_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return IsNative.isCachedNative(receiver_, cachedWrapper, s5_.cachedAssumption_, nativePointer);
                        }
                    }
                    // The profile is stored before state_ gains bit 0b100000. The fast path reads
                    // state_ first, so a thread that sees the bit also sees a non-null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude_ = exclude_ | 0b100 /* add-excluded isCachedNative */;
                    this.exclude_ = exclude_;
                    this.isNative_isCachedNative_cache = null;
                    state_ = state_ & 0xffffffef /* remove-active isCachedNative */;
                    state_ = state_ | 0b100000 /* add-active isNative */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return IsNative.isNative(receiver_, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one isNative entry by identity under the lock. When the list becomes empty,
             * bit 0b10000 is cleared, so the next call re-specializes.
             */
            void removeIsCachedNative_(Object t) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData prev = null;
                    PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData cur = this.isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == t) {
                            if (prev == null) {
                                this.isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.isNative_isCachedNative_cache == null) {
                        this.state_ = this.state_ & 0xffffffef /* remove-active isCachedNative */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(PySequenceMethodsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }

        @GeneratedBy(PySequenceMethodsWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PySequenceMethodsWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = ((PySequenceMethodsWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) receiverValue_;
                return GetDelegate.getGenericDel(receiver_);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) receiverValue_;
                return GetNativePointer.getGenericPtr(receiver_);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) receiverValue_;
                // The uncached profile records nothing, so this path needs no state and can serve
                // any accepted receiver.
                return IsNative.isNative(receiver_, ConditionProfile.getUncached());
            }

        }
    }
}
