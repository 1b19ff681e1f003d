/*
 * Finds the type object for a native wrapper through a self-specializing Truffle node. Primitive
 * wrappers get one of three stored type values, chosen by isIntLike, isBool and isDouble in that
 * order; any other wrapper takes a generic case that holds a GetSulongTypeNode, an
 * AsPythonObjectNode and a dispatched PythonObjectLibrary. The execute path tests a bit set of
 * active cases, and when none fits it leaves compiled code and calls executeAndSpecialize, which
 * records the case's data and bit under the node lock and then runs it. The nested
 * GetSulongTypeNodeGen works the same way for class values, with small linked-list caches for
 * builtin class types and managed classes. Uncached variants of both nodes keep no state and are
 * shared singletons.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.PythonManagedClass;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PGetDynamicTypeNode.class)
final class PGetDynamicTypeNodeGen extends PGetDynamicTypeNode {

    /**
     * Holds the three child nodes of the generic case; it stays null until executeAndSpecialize
     * installs it, and execute still tests it for null before use.
     */
    @Child private GenericData genericCache;
    /**
     * Active cases: bit 0 int-like, bit 1 bool, bit 2 double, bit 3 generic. This node only ORs
     * bits in and never clears them. Being volatile, it is read once into a local per call.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Filled by executeAndSpecialize before bit 0 is published, so the fast path can read it as
     * soon as it sees the bit. The bool and double fields below follow the same order.
     */
    @CompilationFinal private Object intLikeSulongType;
    @CompilationFinal private Object boolSulongType;
    @CompilationFinal private Object doubleSulongType;
    /**
     * Shared instance handed out by getUncached; it has no per-call state.
     */
    private static final PGetDynamicTypeNodeGen.Uncached UNCACHED = new PGetDynamicTypeNodeGen.Uncached();
    /**
     * Resolved once and used both for the cached dispatched library in the generic case and for
     * its uncached form.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    private PGetDynamicTypeNodeGen() {
    }

    @Override
    public Object execute(PythonNativeWrapper wrapper) {
        int state = stateBits;
        // The combined mask lets a wrapper skip all three primitive tests when none of them is
        // active. Example: with state 0b0010 and an int-like wrapper, bit 0 is clear, so only
        // isBool is tried. If that fails and bit 3 is clear, the call respecializes and adds bit
        // 0, giving 0b0011.
        if ((state & 0b111) != 0 /* is-active PGetDynamicTypeNode.doIntLike(PrimitiveNativeWrapper, Object) || PGetDynamicTypeNode.doBool(PrimitiveNativeWrapper, Object) || PGetDynamicTypeNode.doDouble(PrimitiveNativeWrapper, Object) */ && wrapper instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
            DynamicObjectNativeWrapper.PrimitiveNativeWrapper primitiveWrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) wrapper;
            if ((state & 0b1) != 0 /* is-active doIntLike(PrimitiveNativeWrapper, Object) */ && primitiveWrapper.isIntLike()) {
                return doIntLike(primitiveWrapper, intLikeSulongType);
            }
            if ((state & 0b10) != 0 /* is-active doBool(PrimitiveNativeWrapper, Object) */ && primitiveWrapper.isBool()) {
                return doBool(primitiveWrapper, boolSulongType);
            }
            if ((state & 0b100) != 0 /* is-active doDouble(PrimitiveNativeWrapper, Object) */ && primitiveWrapper.isDouble()) {
                return doDouble(primitiveWrapper, doubleSulongType);
            }
        }
        // The generic case catches everything not matched above. Once bit 3 is set, a primitive
        // wrapper whose own bit is still clear is served here and adds no new bit. Example: with
        // state 0b1000, an int-like wrapper goes to doGeneric.
        if ((state & 0b1000) != 0 /* is-active PGetDynamicTypeNode.doGeneric(PythonNativeWrapper, GetSulongTypeNode, AsPythonObjectNode, PythonObjectLibrary) */) {
            GenericData genericData_ = this.genericCache;
            if (genericData_ != null) {
                return doGeneric(wrapper, genericData_.sulongTypeNode, genericData_.delegate, genericData_.lib);
            }
        }
        // The node is about to change shape, so compiled code that assumed the old state must be
        // discarded.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(wrapper);
    }

    /**
     * Under the lock it re-reads the state and picks the first matching case in the same order as
     * execute: int-like, bool, double, then generic. Each branch stores its data before publishing
     * its bit, and then releases the lock before running the case. hasLock tells the finally block
     * whether the unlock still has to happen.
     */
    private Object executeAndSpecialize(PythonNativeWrapper wrapperValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            if (wrapperValue instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                DynamicObjectNativeWrapper.PrimitiveNativeWrapper primitiveWrapperValue = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) wrapperValue;
                if (primitiveWrapperValue.isIntLike()) {
                    // The type value is fetched here once and kept, so later fast-path hits reuse
                    // it without calling the getter again.
                    this.intLikeSulongType = getLongobjectType();
                    state = state | 0b1 /* add-active doIntLike(PrimitiveNativeWrapper, Object) */;
                    this.stateBits = state;
                    // The lock is released before the case runs; clearing hasLock stops the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return doIntLike(primitiveWrapperValue, this.intLikeSulongType);
                } else if (primitiveWrapperValue.isBool()) {
                    this.boolSulongType = getBoolobjectType();
                    state = state | 0b10 /* add-active doBool(PrimitiveNativeWrapper, Object) */;
                    this.stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doBool(primitiveWrapperValue, this.boolSulongType);
                } else if (primitiveWrapperValue.isDouble()) {
                    this.doubleSulongType = getFloatobjectType();
                    state = state | 0b100 /* add-active doDouble(PrimitiveNativeWrapper, Object) */;
                    this.stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doDouble(primitiveWrapperValue, this.doubleSulongType);
                }
            }
            {
                // insert adopts the holder as a child of this node, and insertAccessor then adopts
                // each helper under the holder. createDispatched(3) bounds the library's dispatch
                // cache at three receiver kinds.
                GenericData genericData_ = super.insert(new GenericData());
                genericData_.sulongTypeNode = genericData_.insertAccessor(PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.create());
                genericData_.delegate = genericData_.insertAccessor(CExtNodesFactory.AsPythonObjectNodeGen.create());
                genericData_.lib = genericData_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                // The field is written before bit 3 is set, so a fast-path reader that sees the
                // bit also finds the holder.
                this.genericCache = genericData_;
                state = state | 0b1000 /* add-active PGetDynamicTypeNode.doGeneric(PythonNativeWrapper, GetSulongTypeNode, AsPythonObjectNode, PythonObjectLibrary) */;
                this.stateBits = state;
                lock.unlock();
                hasLock = false;
                return doGeneric(wrapperValue, genericData_.sulongTypeNode, genericData_.delegate, genericData_.lib);
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Zero bits means no case has run yet. state & (state - 1) clears the lowest set bit and is
     * zero only when exactly one bit is set. Example: 0b0100 & 0b0011 = 0 gives MONOMORPHIC, while
     * 0b1001 & 0b1000 = 0b1000 gives POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state = this.stateBits;
        if (state == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Groups the generic case's three children under one node, so they are adopted together and
     * published with a single field write.
     */
    @GeneratedBy(PGetDynamicTypeNode.class)
    private static final class GenericData extends Node {

        @Child CExtNodes.AsPythonObjectNode delegate;
        @Child PGetDynamicTypeNode.GetSulongTypeNode sulongTypeNode;
        @Child PythonObjectLibrary lib;

        GenericData() {
        }

        <T extends Node> T insertAccessor(T nodeParam) {
            // Exposes the protected insert so the enclosing node can adopt children under this
            // holder.
            return super.insert(nodeParam);
        }

        @Override
        public NodeCost getCost() {
            // NONE keeps the holder from counting toward cost; the enclosing node reports cost for
            // the whole case.
            return NodeCost.NONE;
        }

    }
    /**
     * Maps a class value to a type object. State bits: 0 cached builtin, 1 generic builtin, 2
     * cached managed class, 3 generic managed class.
     */
    @GeneratedBy(PGetDynamicTypeNode.GetSulongTypeNode.class)
    static final class GetSulongTypeNodeGen extends PGetDynamicTypeNode.GetSulongTypeNode {

        /**
         * Looked up lazily in executeAndSpecialize before bit 0 or bit 1 is published. The fast
         * path therefore reads it without a null check.
         */
        @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> languageContextReference;
        @CompilationFinal private volatile int stateBits;
        /**
         * Bit 0 is set once the builtin cache overflows; after that the cached builtin case is
         * never tried again.
         */
        @CompilationFinal private volatile int excludeBits;
        /**
         * Newest entry first, with at most 10 entries; it is dropped entirely when the cached
         * builtin case is excluded.
         */
        @CompilationFinal private PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData builtinCache;
        /**
         * Newest entry first, with at most 3 entries. Each entry is tied to the single-context
         * assumption that was valid when it was created.
         */
        @CompilationFinal private PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data generic0Cache;
        private static final PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Uncached UNCACHED = new PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Uncached();

        private GetSulongTypeNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object clazzValue) {
            int state = stateBits;
            // Entries are matched by identity. @ExplodeLoop unrolls the walk, which relies on the
            // compilation-final list.
            if ((state & 0b11) != 0 /* is-active PGetDynamicTypeNode.GetSulongTypeNode.doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) || PGetDynamicTypeNode.GetSulongTypeNode.doBuiltinGeneric(PythonBuiltinClassType, PythonContext) */ && clazzValue instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType clazzValue_ = (PythonBuiltinClassType) clazzValue;
                if ((state & 0b1) != 0 /* is-active doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) */) {
                    PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData s1_ = builtinCache;
                    while (s1_ != null) {
                        if ((((clazzValue_ == s1_.cachedClass)))) {
                            TruffleLanguage.ContextReference<PythonContext> ctxRef = this.languageContextReference;
                            PythonContext ctx = ctxRef.get();
                            // The type value comes from the entry; only the context is fetched on
                            // each call.
                            return doBuiltinCached(clazzValue_, s1_.cachedClass, ctx, s1_.sulongType);
                        }
                        s1_ = s1_.next;
                    }
                }
                if ((state & 0b10) != 0 /* is-active doBuiltinGeneric(PythonBuiltinClassType, PythonContext) */) {
                    TruffleLanguage.ContextReference<PythonContext> ctxRef = this.languageContextReference;
                    PythonContext ctx = ctxRef.get();
                    return doBuiltinGeneric(clazzValue_, ctx);
                }
            }
            if ((state & 0b1100) != 0 /* is-active PGetDynamicTypeNode.GetSulongTypeNode.doGeneric(PythonManagedClass, PythonManagedClass, Object) || PGetDynamicTypeNode.GetSulongTypeNode.doGeneric(PythonManagedClass) */ && clazzValue instanceof PythonManagedClass) {
                PythonManagedClass clazzValue_ = (PythonManagedClass) clazzValue;
                if ((state & 0b100) != 0 /* is-active doGeneric(PythonManagedClass, PythonManagedClass, Object) */) {
                    PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data s2_ = generic0Cache;
                    while (s2_ != null) {
                        // The assumption is checked on each entry before the identity test, so any
                        // invalidated entry triggers removal, even one for a different class.
                        if (!Assumption.isValidAssumption(s2_.assumption)) {
                            // the single-context assumption was invalidated: drop the entry and respecialize
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGeneric0(s2_);
                            // With the assumption now invalid, executeAndSpecialize adds no new
                            // entry, so this class ends up in the uncached managed-class case
                            // under bit 3.
                            return executeAndSpecialize(clazzValue_);
                        } else if ((((clazzValue_ == s2_.cachedClass)))) {
                            return doGeneric(clazzValue_, s2_.cachedClass, s2_.sulongType);
                        }
                        s2_ = s2_.next;
                    }
                }
                // Reached by managed classes that match no cached entry once bit 3 is set.
                if ((state & 0b1000) != 0 /* is-active doGeneric(PythonManagedClass) */) {
                    return doGeneric(clazzValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(clazzValue);
        }

        /**
         * Builtin path: search the list while counting entries, and prepend a new entry if it is
         * missing and fewer than 10 exist. Example: an 11th distinct builtin class leaves count1_
         * at 10 and s1_ null, so control falls through to exclusion. There the list is cleared and
         * bit 0 is replaced by bit 1, so every builtin then goes to doBuiltinGeneric.
         */
        private Object executeAndSpecialize(Object clazzValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = stateBits;
                int exclude = excludeBits;
                if (clazzValue instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType clazzValue_ = (PythonBuiltinClassType) clazzValue;
                    TruffleLanguage.ContextReference<PythonContext> ctxRef = this.languageContextReference;
                    PythonContext ctx = null;
                    // After exclusion the cached builtin case is skipped for good, even for
                    // classes that were cached before.
                    if (exclude == 0 /* is-not-excluded doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) */) {
                        int count1_ = 0;
                        PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData s1_ = builtinCache;
                        if ((state & 0b1) != 0 /* is-active doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) */) {
                            while (s1_ != null) {
                                if ((clazzValue_ == s1_.cachedClass)) {
                                    // The context reference is looked up only once and then stored
                                    // for the fast path.
                                    if (ctxRef == null) {
                                        this.languageContextReference = ctxRef = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    ctx = ctxRef.get();
                                    break;
                                }
                                s1_ = s1_.next;
                                count1_++;
                            }
                        }
                        // s1_ is null when no entry matched, including when the list was never
                        // active and so was not walked.
                        if (s1_ == null) {
                            if (count1_ < (10)) {
                                if (ctxRef == null) {
                                    this.languageContextReference = ctxRef = super.lookupContextReference(PythonLanguage.class);
                                }
                                ctx = ctxRef.get();
                                s1_ = new PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData(builtinCache);
                                s1_.cachedClass = clazzValue_;
                                s1_.sulongType = getSulongTypeForBuiltinClass(clazzValue_, ctx);
                                builtinCache = s1_;
                                state = state | 0b1 /* add-active doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) */;
                                this.stateBits = state;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinCached(clazzValue_, s1_.cachedClass, ctx, s1_.sulongType);
                        }
                    }
                    PythonContext ctx0 = null;
                    if (ctxRef == null) {
                        this.languageContextReference = ctxRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    ctx0 = ctxRef.get();
                    // Recording the exclusion and dropping the list together makes bit 0
                    // unreachable from now on.
                    this.excludeBits = exclude | 0b1 /* exclude doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) */;
                    builtinCache = null;
                    state = state & 0xfffffffe /* remove-active doBuiltinCached(PythonBuiltinClassType, PythonBuiltinClassType, PythonContext, Object) */;
                    state = state | 0b10 /* add-active doBuiltinGeneric(PythonBuiltinClassType, PythonContext) */;
                    this.stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinGeneric(clazzValue_, ctx0);
                } else if (clazzValue instanceof PythonManagedClass) {
                    PythonManagedClass clazzValue_ = (PythonManagedClass) clazzValue;
                    int count3_ = 0;
                    PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data s2_ = generic0Cache;
                    if ((state & 0b100) != 0 /* is-active doGeneric(PythonManagedClass, PythonManagedClass, Object) */) {
                        // Skips entries for other classes as well as entries whose assumption is
                        // invalid. Every visited entry counts toward the limit of three, stale
                        // ones included.
                        while (s2_ != null && (!((clazzValue_ == s2_.cachedClass)) || s2_.assumption != null && !Assumption.isValidAssumption(s2_.assumption))) {
                            s2_ = s2_.next;
                            count3_++;
                        }
                    }
                    if (s2_ == null) {
                        // New managed-class entries are created only while the single-context
                        // assumption is still valid.
                        Assumption assumption0_ = (PNodeWithContext.singleContextAssumption());
                        if (Assumption.isValidAssumption(assumption0_)) {
                            if (count3_ < (3)) {
                                s2_ = new PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data(generic0Cache);
                                s2_.cachedClass = clazzValue_;
                                // The type value is computed once here and stored in the entry, so
                                // later hits for this class reuse it.
                                s2_.sulongType = super.doGeneric(clazzValue_);
                                s2_.assumption = assumption0_;
                                generic0Cache = s2_;
                                state = state | 0b100 /* add-active doGeneric(PythonManagedClass, PythonManagedClass, Object) */;
                                this.stateBits = state;
                            }
                        }
                    }
                    if (s2_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(clazzValue_, s2_.cachedClass, s2_.sulongType);
                    }
                    {
                        // Bit 2 is kept, so the fast path still walks the cached list first and
                        // falls back to this case only on a miss.
                        this.stateBits = state | 0b1000 /* add-active doGeneric(PythonManagedClass) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(clazzValue_);
                    }
                }
                // Values that are neither builtin class types nor managed classes match no case,
                // and this call rejects them.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, clazzValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Unlinks the given entry by identity under the lock. If the list becomes empty it clears
         * only bit 2 (mask 0xfffffffb), so the fast path stops walking it; bit 3 is left as it
         * was.
         */
        void removeGeneric0(Object cache) {
            Lock lock = getLock();
            lock.lock();
            try {
                PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data prev = null;
                PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data cur = generic0Cache;
                while (cur != null) {
                    if (cur == cache) {
                        if (prev == null) {
                            generic0Cache = cur.next;
                        } else {
                            prev.next = cur.next;
                        }
                        break;
                    }
                    prev = cur;
                    cur = cur.next;
                }
                if (generic0Cache == null) {
                    stateBits = stateBits & 0xfffffffb /* remove-active doGeneric(PythonManagedClass, PythonManagedClass, Object) */;
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * MONOMORPHIC needs both exactly one active bit and at most one entry in each list.
         * Example: bit 0 alone with two builtin entries reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = this.stateBits;
            if (state == 0b0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData u0 = this.builtinCache;
                    PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data u1 = this.generic0Cache;
                    if ((u0 == null || u0.next == null) && (u1 == null || u1.next == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns a fresh cached node with no active cases.
         */
        public static PGetDynamicTypeNode.GetSulongTypeNode create() {
            return new PGetDynamicTypeNodeGen.GetSulongTypeNodeGen();
        }

        /**
         * Returns the shared uncached instance.
         */
        public static PGetDynamicTypeNode.GetSulongTypeNode getUncached() {
            return PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.UNCACHED;
        }

        @GeneratedBy(PGetDynamicTypeNode.GetSulongTypeNode.class)
        private static final class BuiltinCachedData {

            /**
             * Points to the next older entry, since new entries are prepended.
             */
            @CompilationFinal PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData next;
            @CompilationFinal PythonBuiltinClassType cachedClass;
            @CompilationFinal Object sulongType;

            BuiltinCachedData(PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.BuiltinCachedData next) {
                this.next = next;
            }

        }
        @GeneratedBy(PGetDynamicTypeNode.GetSulongTypeNode.class)
        private static final class Generic0Data {

            @CompilationFinal PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data next;
            @CompilationFinal PythonManagedClass cachedClass;
            @CompilationFinal Object sulongType;
            /**
             * The assumption captured when the entry was made; once it is invalid the fast path
             * removes the entry.
             */
            @CompilationFinal Assumption assumption;

            Generic0Data(PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.Generic0Data next) {
                this.next = next;
            }

        }
        /**
         * Keeps no caches: builtin types go straight to doBuiltinGeneric, and the context
         * reference is fetched once in the constructor.
         */
        @GeneratedBy(PGetDynamicTypeNode.GetSulongTypeNode.class)
        private static final class Uncached extends PGetDynamicTypeNode.GetSulongTypeNode {

            private final TruffleLanguage.ContextReference<PythonContext> languageContextReference;

            Uncached() {
                super();
                this.languageContextReference = lookupContextReference(PythonLanguage.class);
            }

            @Override
            @TruffleBoundary
            public Object execute(Object clazzValue) {
                if (clazzValue instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType clazzValue_ = (PythonBuiltinClassType) clazzValue;
                    TruffleLanguage.ContextReference<PythonContext> ctxRef = this.languageContextReference;
                    PythonContext ctx = ctxRef.get();
                    return doBuiltinGeneric(clazzValue_, ctx);
                } else if (clazzValue instanceof PythonManagedClass) {
                    PythonManagedClass clazzValue_ = (PythonManagedClass) clazzValue;
                    // Mirrors the cached path without storing anything. While the assumption is
                    // null or valid, the three-argument doGeneric gets a type value computed on
                    // this call; otherwise the one-argument form is used.
                    Assumption assumption0_ = PNodeWithContext.singleContextAssumption();
                    if (assumption0_ != null && !Assumption.isValidAssumption(assumption0_)) {
                        return doGeneric(clazzValue_);
                    }
                    return doGeneric(clazzValue_, clazzValue_, doGeneric(clazzValue_));
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, clazzValue);
            }

            @Override
            public NodeCost getCost() {
                // Reports MEGAMORPHIC, and isAdoptable returns false, so this single shared
                // instance never becomes a child in a node tree.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Stateless counterpart of the outer node: it tests the wrapper kind on every call and fetches
     * the type value afresh each time.
     */
    @GeneratedBy(PGetDynamicTypeNode.class)
    private static final class Uncached extends PGetDynamicTypeNode {

        @Override
        @TruffleBoundary
        public Object execute(PythonNativeWrapper wrapper) {
            if (wrapper instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                DynamicObjectNativeWrapper.PrimitiveNativeWrapper primitiveWrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) wrapper;
                if (primitiveWrapper.isIntLike()) {
                    return doIntLike(primitiveWrapper, getLongobjectType());
                } else if (primitiveWrapper.isBool()) {
                    return doBool(primitiveWrapper, getBoolobjectType());
                } else if (primitiveWrapper.isDouble()) {
                    return doDouble(primitiveWrapper, getFloatobjectType());
                }
            }
            // Any other wrapper takes the generic case, using the uncached forms of all three
            // helpers.
            return doGeneric(wrapper, PGetDynamicTypeNodeGen.GetSulongTypeNodeGen.getUncached(), CExtNodesFactory.AsPythonObjectNodeGen.getUncached(), PGetDynamicTypeNodeGen.PYTHON_OBJECT_LIBRARY.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
    /**
     * Returns a fresh node whose state is zero, so its first execute call specializes.
     */
    public static PGetDynamicTypeNode create() {
        return new PGetDynamicTypeNodeGen();
    }

    /**
     * Returns the shared uncached instance for callers that run outside a specialized tree.
     */
    public static PGetDynamicTypeNode getUncached() {
        return UNCACHED;
    }
}
