/*
 * Provides the node classes behind six operations declared in CExtCommonNodes:
 * ImportCExtSymbolNode, PCallCExtFunction, EncodeNativeStringNode, UnicodeFromWcharNode,
 * ConvertPIntToPrimitiveNode and AsNativeDoubleNode. Each class keeps a volatile state_ bit set of
 * the specializations it has switched on. Some also keep an exclude_ bit set of specializations
 * that a more general one has replaced for good. execute tests those bits together with each
 * specialization's guards and passes the arguments to the matching do-method. On a miss it drops
 * to the interpreter and calls executeAndSpecialize, which picks the first matching specialization
 * under the node lock, records it, unlocks and runs it. Every class also has a shared Uncached
 * instance that checks the guards on each call and uses uncached libraries and nodes.
 */
package com.oracle.graal.python.builtins.objects.cext.common;

import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeVoidPtr;
import com.oracle.graal.python.builtins.objects.cext.capi.CApiGuards;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper;
import com.oracle.graal.python.builtins.objects.floats.PFloat;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.nio.charset.Charset;
import java.util.concurrent.locks.Lock;

/**
 * Serves only as a namespace for the nested node classes and for the two library factories they
 * share; it declares no instance members.
 */
@GeneratedBy(CExtCommonNodes.class)
public final class CExtCommonNodesFactory {

    /**
     * Resolved once when the class loads. Nested nodes call create or createDispatched on it to
     * get cached library children, and getUncached for lookups done behind a boundary or in the
     * Uncached classes.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Used only by AsNativeDoubleNodeGen, for its runGeneric list entries and for its uncached
     * generic form.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Has four forms, tried from most to least specific. Bit 0 caches one (context, name) pair
     * compared by reference. Bit 1 caches one pair compared with equals. Bit 2 holds a cached
     * InteropLibrary child for the context's LLVM library. Bit 3 looks up an uncached library on
     * each call. Installing a later form excludes and clears the earlier ones, so the node only
     * moves toward the generic end. Both pair caches are made only while the single-context
     * assumption holds, and each stores the symbol resolved when the entry was made.
     */
    @GeneratedBy(CExtCommonNodes.ImportCExtSymbolNode.class)
    public static final class ImportCExtSymbolNodeGen extends CExtCommonNodes.ImportCExtSymbolNode {

        /**
         * Stateless shared instance returned by getUncached; it is never adopted into a tree.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 marks the identity pair cache, bit 1 the equals pair cache, bit 2 the
         * cached-library form and bit 3 the uncached-library form. It is written only under the
         * lock, and compiled code treats it as a constant until deoptimized.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 retires the identity cache, bit 1 the equals cache and bit 2 the cached-library
         * form. Only executeAndSpecialize widens it; the remove methods leave it alone.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * Single identity entry, or null. It is replaced only when the equals or library forms
         * take over, or when its assumption fails.
         */
        @CompilerDirectives.CompilationFinal private ImportCExtSymbolNodeGen.ReceiverCachedIdentityData receiverCachedIdentity_cache;
        @CompilerDirectives.CompilationFinal private ImportCExtSymbolNodeGen.ReceiverCachedData receiverCached_cache;
        /**
         * Created for the LLVM library of the first context that reached bit 2. The fast path
         * checks accepts before reusing it for another context.
         */
        @Node.Child private InteropLibrary withContext0_interopLib_;
        @Node.Child private PRaiseNode withContext0_raiseNode_;
        /**
         * The bit 3 form still keeps an adopted raise node; only its interop library is looked up
         * on each call.
         */
        @Node.Child private PRaiseNode withContext1_raiseNode_;

        private ImportCExtSymbolNodeGen() {
        }

        @Override
        public Object execute(CExtContext nativeContext, String name) {
            // A zero state means nothing is specialized yet, so every check is skipped and the
            // call goes straight to specialization.
            int state = state_;
            if (state != 0) {
                if ((state & 0b1) != 0) {
                    ImportCExtSymbolNodeGen.ReceiverCachedIdentityData s1_ = this.receiverCachedIdentity_cache;
                    if (s1_ != null) {
                        // The cached symbol is valid only while the single-context assumption
                        // holds. Once that assumption is invalidated, the entry is dropped and the
                        // node re-specializes. The entry can then be made again only if the
                        // assumption fetched at that point is valid.
                        if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeReceiverCachedIdentity_(s1_);
                            return executeAndSpecialize(nativeContext, name);
                        }
                        // Reference comparison on name. A cache built for one String object
                        // holding "foo" misses for a separate String object with the same
                        // contents, and that call goes on to the equals cache.
                        if (nativeContext == s1_.cachedNativeContext_ && s1_.cachedName_ == name) {
                            return doReceiverCachedIdentity(nativeContext, name, s1_.cachedNativeContext_, s1_.cachedName_, s1_.sym_);
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    ImportCExtSymbolNodeGen.ReceiverCachedData s2_ = this.receiverCached_cache;
                    if (s2_ != null) {
                        if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeReceiverCached_(s2_);
                            return executeAndSpecialize(nativeContext, name);
                        }
                        // equals lets distinct String objects with the same contents share this
                        // entry, while nativeContext is still compared by reference.
                        if (nativeContext == s2_.cachedNativeContext_ && (s2_.cachedName_.equals(name))) {
                            return doReceiverCached(nativeContext, name, s2_.cachedNativeContext_, s2_.cachedName_, s2_.sym_);
                        }
                    }
                }
                // accepts confirms that the cached library can handle this context's LLVM library.
                // On a mismatch, the bit 3 form is tried next if it is active.
                if ((state & 0b100) != 0 && withContext0_interopLib_.accepts(nativeContext.getLLVMLibrary())) {
                    return doWithContext(nativeContext, name, this.withContext0_interopLib_, this.withContext0_raiseNode_);
                }
                if ((state & 0b1000) != 0) {
                    // Bit 3 has no guard, so once it is set it serves every call not matched by
                    // the checks above.
                    return withContext1Boundary(state, nativeContext, name);
                }
            }
            // Reached when no active form matched. Deoptimizing first discards compiled code that
            // assumed the old state before that state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(nativeContext, name);
        }

        /**
         * Fetches an uncached InteropLibrary for the context's LLVM library on every call, behind
         * a boundary so the lookup is not partially evaluated. While it runs, this node is the
         * encapsulating node, so code executed through uncached libraries can find a location. The
         * previous node is restored in finally, even when doWithContext throws.
         */
        @CompilerDirectives.TruffleBoundary
        private Object withContext1Boundary(int state_0, CExtContext nativeContext, String name) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary withContext1_interopLib__ = CExtCommonNodesFactory.INTEROP_LIBRARY_.getUncached(nativeContext.getLLVMLibrary());
                return doWithContext(nativeContext, name, withContext1_interopLib__, this.withContext1_raiseNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Runs under getLock so that concurrent specializations of this node do not interleave
         * their state and field writes. It walks the forms in order and skips excluded ones. For
         * each form it either finds that form already installed and matching (duplicateFound) or
         * installs it. The lock is released before the chosen do-method runs, so the
         * specialization body never executes while holding it. hasLock lets the outer finally
         * unlock only if an exception struck before the explicit unlock.
         */
        private Object executeAndSpecialize(CExtContext nativeContext, String name) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            int exclude = exclude_;
            try {
                // The identity cache holds one entry. If bit 0 is already set for a different
                // pair, no second entry is made and the search moves on to the equals cache.
                if ((exclude & 0b1) == 0) {
                    ImportCExtSymbolNodeGen.ReceiverCachedIdentityData s1_ = this.receiverCachedIdentity_cache;
                    boolean ReceiverCachedIdentity_duplicateFound_ = false;
                    if ((state_0 & 0b1) != 0) {
                        if (nativeContext == s1_.cachedNativeContext_ && s1_.cachedName_ == name && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                            ReceiverCachedIdentity_duplicateFound_ = true;
                        }
                    }
                    if (!ReceiverCachedIdentity_duplicateFound_) {
                        // Fetched fresh on each specialization. If it is not valid, for instance
                        // outside single-context mode, no pair cache is created and the search
                        // moves on.
                        Assumption assumption0 = (PNodeWithContext.singleContextAssumption());
                        if (Assumption.isValidAssumption(assumption0) && (state_0 & 0b1) == 0) {
                            s1_ = new ImportCExtSymbolNodeGen.ReceiverCachedIdentityData();
                            s1_.cachedNativeContext_ = nativeContext;
                            s1_.cachedName_ = name;
                            // The symbol is resolved once here, under the lock, and stored in the
                            // entry, so later fast-path hits skip the lookup.
                            s1_.sym_ = importCAPISymbolUncached(nativeContext, name);
                            s1_.assumption0_ = assumption0;
                            this.receiverCachedIdentity_cache = s1_;
                            state_ = state_0 = state_0 | 0b1;
                            ReceiverCachedIdentity_duplicateFound_ = true;
                        }
                    }
                    if (ReceiverCachedIdentity_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return doReceiverCachedIdentity(nativeContext, name, s1_.cachedNativeContext_, s1_.cachedName_, s1_.sym_);
                    }
                }
                if ((exclude & 0b10) == 0) {
                    ImportCExtSymbolNodeGen.ReceiverCachedData s2_ = this.receiverCached_cache;
                    boolean ReceiverCached_duplicateFound_ = false;
                    // A set bit 1 with a different name or context is not a duplicate. Because the
                    // cache has one slot, the search then falls through to the library forms.
                    if ((state_0 & 0b10) != 0) {
                        if (nativeContext == s2_.cachedNativeContext_ && (s2_.cachedName_.equals(name)) && (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_))) {
                            ReceiverCached_duplicateFound_ = true;
                        }
                    }
                    if (!ReceiverCached_duplicateFound_) {
                        Assumption assumption0 = (PNodeWithContext.singleContextAssumption());
                        if (Assumption.isValidAssumption(assumption0) && (state_0 & 0b10) == 0) {
                            s2_ = new ImportCExtSymbolNodeGen.ReceiverCachedData();
                            s2_.cachedNativeContext_ = nativeContext;
                            s2_.cachedName_ = name;
                            s2_.sym_ = importCAPISymbolUncached(nativeContext, name);
                            s2_.assumption0_ = assumption0;
                            this.receiverCached_cache = s2_;
                            // Installing the equals cache retires the identity cache: exclude bit
                            // 0 blocks it from coming back, and mask 0xfffffffe clears state bit
                            // 0, for example turning 0b1 into 0b10.
                            exclude_ = exclude = exclude | 0b1;
                            this.receiverCachedIdentity_cache = null;
                            state_0 = state_0 & 0xfffffffe;
                            state_ = state_0 = state_0 | 0b10;
                            ReceiverCached_duplicateFound_ = true;
                        }
                    }
                    if (ReceiverCached_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return doReceiverCached(nativeContext, name, s2_.cachedNativeContext_, s2_.cachedName_, s2_.sym_);
                    }
                }
                if ((exclude & 0b100) == 0) {
                    boolean WithContext0_duplicateFound_ = false;
                    if ((state_0 & 0b100) != 0) {
                        if (this.withContext0_interopLib_.accepts(nativeContext.getLLVMLibrary())) {
                            WithContext0_duplicateFound_ = true;
                        }
                    }
                    // Only one cached-library child is ever made. If bit 2 is set but its library
                    // does not accept this context's LLVM library, the search falls through to the
                    // uncached form instead of replacing the child.
                    if (!WithContext0_duplicateFound_ && (state_0 & 0b100) == 0) {
                        this.withContext0_interopLib_ = super.insert((INTEROP_LIBRARY_.create(nativeContext.getLLVMLibrary())));
                        this.withContext0_raiseNode_ = super.insert((PRaiseNode.create()));
                        // exclude 0b11 retires both pair caches. Their fields are nulled and mask
                        // 0xfffffffc clears state bits 0 and 1 before bit 2 is set.
                        exclude_ = exclude = exclude | 0b11;
                        this.receiverCachedIdentity_cache = null;
                        this.receiverCached_cache = null;
                        state_0 = state_0 & 0xfffffffc;
                        state_ = state_0 = state_0 | 0b100;
                        WithContext0_duplicateFound_ = true;
                    }
                    if (WithContext0_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return doWithContext(nativeContext, name, this.withContext0_interopLib_, this.withContext0_raiseNode_);
                    }
                }
                // Final form, with no guard. It excludes all three earlier forms (0b111), nulls
                // their caches and clears their state bits with 0xfffffff8 before setting bit 3.
                // For example, state 0b100 becomes 0b1000.
                InteropLibrary withContext1_interopLib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    withContext1_interopLib__ = CExtCommonNodesFactory.INTEROP_LIBRARY_.getUncached(nativeContext.getLLVMLibrary());
                    this.withContext1_raiseNode_ = super.insert((PRaiseNode.create()));
                    exclude_ = exclude = exclude | 0b111;
                    this.receiverCachedIdentity_cache = null;
                    this.receiverCached_cache = null;
                    state_0 = state_0 & 0xfffffff8;
                    state_ = state_0 = state_0 | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doWithContext(nativeContext, name, withContext1_interopLib__, this.withContext1_raiseNode_);
                } finally {
                    encapsulating_.set(prev_);
                }

            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * state & (state - 1) clears the lowest set bit, so the result is zero only when exactly
         * one form is active. For example, 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b11 & 0b10
         * = 0b10 gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Called from the fast path after the identity entry's assumption failed. Under the lock
         * it clears bit 0 with mask 0xfffffffe and drops the entry. exclude_ is unchanged, so the
         * identity cache may be installed again later.
         */
        void removeReceiverCachedIdentity_(Object s1_) {
            Lock lock = getLock();
            lock.lock();
            try {
                state_ = state_ & 0xfffffffe;
                this.receiverCachedIdentity_cache = null;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Counterpart for the equals cache: clears state bit 1 with mask 0xfffffffd and drops the
         * entry, leaving exclude_ unchanged.
         */
        void removeReceiverCached_(Object s2_) {
            Lock lock = getLock();
            lock.lock();
            try {
                state_ = state_ & 0xfffffffd;
                this.receiverCached_cache = null;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Returns a fresh node with state 0, which specializes on its first execute.
         */
        public static CExtCommonNodes.ImportCExtSymbolNode create() {
            return new ImportCExtSymbolNodeGen();
        }

        public static CExtCommonNodes.ImportCExtSymbolNode getUncached() {
            return UNCACHED;
        }

        /**
         * Holds the identity cache entry: the context, the name, the symbol resolved for them and
         * the assumption that keeps that symbol valid. All fields are filled under the lock before
         * the holder is assigned to the node field.
         */
        @GeneratedBy(CExtCommonNodes.ImportCExtSymbolNode.class)
        private static final class ReceiverCachedIdentityData {

            @CompilerDirectives.CompilationFinal CExtContext cachedNativeContext_;
            @CompilerDirectives.CompilationFinal String cachedName_;
            @CompilerDirectives.CompilationFinal Object sym_;
            @CompilerDirectives.CompilationFinal Assumption assumption0_;

            ReceiverCachedIdentityData() {
            }
        }

        /**
         * Same contents as the identity holder. Lookups against this holder compare cachedName_
         * with equals instead of by reference.
         */
        @GeneratedBy(CExtCommonNodes.ImportCExtSymbolNode.class)
        private static final class ReceiverCachedData {

            @CompilerDirectives.CompilationFinal CExtContext cachedNativeContext_;
            @CompilerDirectives.CompilationFinal String cachedName_;
            @CompilerDirectives.CompilationFinal Object sym_;
            @CompilerDirectives.CompilationFinal Assumption assumption0_;

            ReceiverCachedData() {
            }
        }

        /**
         * Runs doWithContext with an uncached library for the context's LLVM library and the
         * uncached raise node on every call, so it caches no symbol. isAdoptable returning false
         * keeps it out of node trees, and getCost reports MEGAMORPHIC.
         */
        @GeneratedBy(CExtCommonNodes.ImportCExtSymbolNode.class)
        private static final class Uncached extends CExtCommonNodes.ImportCExtSymbolNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(CExtContext nativeContext, String name) {
                return doWithContext(nativeContext, name, INTEROP_LIBRARY_.getUncached(nativeContext.getLLVMLibrary()), PRaiseNode.getUncached());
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
    }

    /**
     * Has a single form. The first call inserts an ItData child holding a dispatched
     * InteropLibrary with limit 1, its own ImportCExtSymbolNode, a BranchProfile and a PRaiseNode.
     * Every later call passes those to doIt. The nested ImportCExtSymbolNode specializes on its
     * own, with the identity, equals and library forms described for that class.
     */
    @GeneratedBy(CExtCommonNodes.PCallCExtFunction.class)
    public static final class PCallCExtFunctionNodeGen extends CExtCommonNodes.PCallCExtFunction {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Only bit 0 is used; it is set once the ItData child exists.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;

        /**
         * Grouping the children under one holder node lets them be adopted together and published
         * with a single field write.
         */
        @Node.Child private PCallCExtFunctionNodeGen.ItData it_cache;

        private PCallCExtFunctionNodeGen() {
        }

        @Override
        public Object execute(CExtContext nativeContext, String name, Object[] args) {
            int state = state_;
            if (state != 0) {
                PCallCExtFunctionNodeGen.ItData s1_ = this.it_cache;
                if (s1_ != null) {
                    // doIt has no guard on its arguments, so a non-null holder is enough to run it
                    // for any context, name and argument array.
                    return doIt(nativeContext, name, args, s1_.interopLibrary_, s1_.importCExtSymbolNode_, s1_.profile_, s1_.raiseNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(nativeContext, name, args);
        }

        /**
         * With one unguarded form, this only builds the holder and sets the bit. There is no
         * exclude bookkeeping because nothing ever replaces the form.
         */
        private Object executeAndSpecialize(CExtContext nativeContext, String name, Object[] args) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            try {
                PCallCExtFunctionNodeGen.ItData s1_ = super.insert(new PCallCExtFunctionNodeGen.ItData());
                // createDispatched(1) specializes on the first receiver it sees and handles any
                // other receiver through uncached dispatch, so no guard on the callee is needed
                // here.
                s1_.interopLibrary_ = s1_.insertAccessor((InteropLibrary) INTEROP_LIBRARY_.createDispatched(1));
                s1_.importCExtSymbolNode_ = s1_.insertAccessor((ImportCExtSymbolNodeGen.create()));
                s1_.profile_ = BranchProfile.create();
                s1_.raiseNode_ = s1_.insertAccessor((PRaiseNode.create()));
                this.it_cache = s1_;
                state_ = state_0 = state_0 | 0b1;
                lock.unlock();
                hasLock = false;
                return doIt(nativeContext, name, args, s1_.interopLibrary_, s1_.importCExtSymbolNode_, s1_.profile_, s1_.raiseNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * With at most one form, the node is either UNINITIALIZED or MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static CExtCommonNodes.PCallCExtFunction create() {
            return new PCallCExtFunctionNodeGen();
        }

        public static CExtCommonNodes.PCallCExtFunction getUncached() {
            return UNCACHED;
        }

        /**
         * Holder node whose cost is NONE so it does not count as a node of its own in cost
         * reports. insertAccessor exposes the protected insert so the outer node can adopt
         * children under this holder.
         */
        @GeneratedBy(CExtCommonNodes.PCallCExtFunction.class)
        private static final class ItData extends Node {

            @Node.Child InteropLibrary interopLibrary_;
            @Node.Child CExtCommonNodes.ImportCExtSymbolNode importCExtSymbolNode_;
            @CompilerDirectives.CompilationFinal BranchProfile profile_;
            @Node.Child PRaiseNode raiseNode_;

            ItData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Calls doIt with the uncached interop library, the uncached ImportCExtSymbolNode (whose
         * execute runs doWithContext on each call), the uncached BranchProfile and the uncached
         * raise node.
         */
        @GeneratedBy(CExtCommonNodes.PCallCExtFunction.class)
        private static final class Uncached extends CExtCommonNodes.PCallCExtFunction {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(CExtContext nativeContext, String name, Object[] args) {
                return doIt(nativeContext, name, args, INTEROP_LIBRARY_.getUncached(), ImportCExtSymbolNodeGen.getUncached(), BranchProfile.getUncached(), PRaiseNode.getUncached());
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
    }

    /**
     * Has two forms: bit 0 for a value that is a Java String, and bit 1 for any value, which
     * doGeneric receives together with a CastToJavaStringNode. Neither form excludes the other.
     * The factory and raise node are shared by both and created by whichever form is installed
     * first.
     */
    @GeneratedBy(CExtCommonNodes.EncodeNativeStringNode.class)
    public static final class EncodeNativeStringNodeGen extends CExtCommonNodes.EncodeNativeStringNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private PythonObjectFactory factory;
        @Node.Child private PRaiseNode raiseNode;
        @Node.Child private CastToJavaStringNode generic_castToJavaStringNode_;

        private EncodeNativeStringNodeGen() {
        }

        @Override
        public PBytes execute(Charset charset, Object value, String errors) {
            int state = state_;
            if (state != 0) {
                // String is tested first, so a String takes the direct form whenever bit 0 is
                // active.
                if ((state & 0b1) != 0 && value instanceof String) {
                    String javaString = (String) value;
                    return doJavaString(charset, javaString, errors, this.factory, this.raiseNode);
                }
                // Bit 1 carries no type guard. If it is set and bit 0 is not, a String value also
                // goes through doGeneric instead of re-specializing.
                if ((state & 0b10) != 0) {
                    return doGeneric(charset, value, errors, this.generic_castToJavaStringNode_, this.factory, this.raiseNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(charset, value, errors);
        }

        /**
         * Chooses the String form for a String and the generic form for anything else. Because the
         * generic form has no guard, this method never ends without a match.
         */
        private PBytes executeAndSpecialize(Charset charset, Object value, String errors) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            try {
                if (value instanceof String) {
                    String javaString = (String) value;
                    // The null checks let the second form reuse the factory and raise node made by
                    // the first, instead of inserting duplicates.
                    if (this.factory == null) {
                        this.factory = (super.insert(PythonObjectFactory.create()));
                    }
                    if (this.raiseNode == null) {
                        this.raiseNode = (super.insert(PRaiseNode.create()));
                    }
                    state_ = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doJavaString(charset, javaString, errors, this.factory, this.raiseNode);
                }
                this.generic_castToJavaStringNode_ = (super.insert(CastToJavaStringNode.create()));
                if (this.factory == null) {
                    this.factory = (super.insert(PythonObjectFactory.create()));
                }
                if (this.raiseNode == null) {
                    this.raiseNode = (super.insert(PRaiseNode.create()));
                }
                state_ = state_0 = state_0 | 0b10;
                lock.unlock();
                hasLock = false;
                return doGeneric(charset, value, errors, this.generic_castToJavaStringNode_, this.factory, this.raiseNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Both bits set gives 0b11 & 0b10 = 0b10, which is POLYMORPHIC; a single bit gives
         * MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static CExtCommonNodes.EncodeNativeStringNode create() {
            return new EncodeNativeStringNodeGen();
        }

        public static CExtCommonNodes.EncodeNativeStringNode getUncached() {
            return UNCACHED;
        }

        /**
         * Same String-first dispatch as the cached node, with uncached factory, raise and cast
         * nodes.
         */
        @GeneratedBy(CExtCommonNodes.EncodeNativeStringNode.class)
        private static final class Uncached extends CExtCommonNodes.EncodeNativeStringNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public PBytes execute(Charset charset, Object value, String errors) {
                if (value instanceof String) {
                    String javaString = (String) value;
                    return doJavaString(charset, javaString, errors, PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
                }
                return doGeneric(charset, value, errors, CastToJavaStringNode.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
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
    }

    /**
     * Has four forms keyed on the pointer and size arguments. Bits 0 and 1 need size to convert
     * implicitly to a long and key their entries on that long value. Bit 0 also caches an
     * InteropLibrary for the pointer, while bit 1 looks one up on each call. Bits 2 and 3 take any
     * size object and pass a CastToJavaLongLossyNode along for it; bit 2 caches the pointer
     * library and bit 3 does not. Lists are capped by
     * PythonOptions.getVariableArgumentInlineCacheLimit(). A new bit 1 entry retires bit 0, and
     * installing bit 3 retires bit 2.
     */
    @GeneratedBy(CExtCommonNodes.UnicodeFromWcharNode.class)
    public static final class UnicodeFromWcharNodeGen extends CExtCommonNodes.UnicodeFromWcharNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bits 0-3 mark the four forms. Bits 4-6 accumulate the implicit long casts seen for size,
         * ORed in by executeAndSpecialize.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 retires the bit 0 list and bit 1 retires the bit 2 list; neither is ever cleared.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * Head of a list of entries, each keyed by its pointer library and its size value. New
         * entries are placed in front, so the newest is checked first.
         */
        @Node.Child private UnicodeFromWcharNodeGen.Bytes0Data bytes0_cache;
        /**
         * List keyed on size alone; the pointer library is fetched uncached inside bytes1Boundary.
         */
        @Node.Child private UnicodeFromWcharNodeGen.Bytes1Data bytes1_cache;
        /**
         * List keyed only on the pointer library; size may be any object.
         */
        @Node.Child private UnicodeFromWcharNodeGen.Bytes2Data bytes2_cache;
        /**
         * Single unguarded holder rather than a list.
         */
        @Node.Child private UnicodeFromWcharNodeGen.Bytes3Data bytes3_cache;

        private UnicodeFromWcharNodeGen() {
        }

        /**
         * The list walks are unrolled in compiled code, which is one reason each list is bounded.
         */
        @ExplodeLoop
        @Override
        public String execute(Object pointer, Object size) {
            int state = state_;
            if ((state & 0b1111) != 0) {
                // bits 4-6 hold the implicit long cast chosen for the size argument
                if ((state & 0b11) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, size)) {
                    // (state & 0b1110000) >>> 4 recovers the recorded cast bits. isImplicitLong
                    // tests size only against those casts, so a size of a type not yet recorded
                    // misses here and re-specializes.
                    long longSize = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, size);
                    if ((state & 0b1) != 0) {
                        UnicodeFromWcharNodeGen.Bytes0Data s1_ = this.bytes0_cache;
                        while (s1_ != null) {
                            // The pointer library and the exact size must both match. For example,
                            // calls with sizes 2 and 4 on the same kind of pointer produce two
                            // separate entries.
                            if (s1_.lib_.accepts(pointer) && longSize == s1_.cachedElementSize_) {
                                return doBytes(pointer, longSize, s1_.cachedElementSize_, s1_.lib_, s1_.elemLib_, s1_.raiseNode_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b10) != 0) {
                        UnicodeFromWcharNodeGen.Bytes1Data s2_ = this.bytes1_cache;
                        while (s2_ != null) {
                            // Only the size is checked, because the pointer library is fetched per
                            // call, so any pointer matches an entry with an equal size.
                            if (longSize == s2_.cachedElementSize_) {
                                return bytes1Boundary(state, s2_, pointer, longSize);
                            }
                            s2_ = s2_.next_;
                        }
                    }
                }
                // Reached when size is not an implicit long under the recorded casts, or when no
                // long-keyed entry matched.
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        UnicodeFromWcharNodeGen.Bytes2Data s3_ = this.bytes2_cache;
                        while (s3_ != null) {
                            if (s3_.lib_.accepts(pointer)) {
                                // No size guard here: the size object is passed unchanged together
                                // with the lossy cast node.
                                return doBytes(pointer, size, s3_.castToJavaLongNode_, s3_.lib_, s3_.elemLib_, s3_.raiseNode_);
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        UnicodeFromWcharNodeGen.Bytes3Data s4_ = this.bytes3_cache;
                        if (s4_ != null) {
                            // Once present, this holder serves every call that reaches it.
                            return bytes3Boundary(state, s4_, pointer, size);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(pointer, size);
        }

        /**
         * Fetches an uncached InteropLibrary for the pointer on each call and combines it with the
         * element library and raise node of the matched entry. This node is the encapsulating node
         * while the call runs, and the previous one is restored in finally.
         */
        @CompilerDirectives.TruffleBoundary
        private String bytes1Boundary(int state_0, UnicodeFromWcharNodeGen.Bytes1Data s2_, Object pointer, long longSize) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary lib__ = INTEROP_LIBRARY_.getUncached(pointer);
                return doBytes(pointer, longSize, s2_.cachedElementSize_, lib__, s2_.elemLib_, s2_.raiseNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Same as bytes1Boundary but for the bit 3 holder, passing the size object and the lossy
         * cast node instead of a long.
         */
        @CompilerDirectives.TruffleBoundary
        private String bytes3Boundary(int state_0, UnicodeFromWcharNodeGen.Bytes3Data s4_, Object pointer, Object size) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary lib__1 = INTEROP_LIBRARY_.getUncached(pointer);
                return doBytes(pointer, size, s4_.castToJavaLongNode_, lib__1, s4_.elemLib_, s4_.raiseNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Under the lock, tries the long-keyed forms first when size has an implicit long cast,
         * then the lossy-cast forms. The final form has no guard, so every call ends in some
         * doBytes call, and the lock is released before that call.
         */
        private String executeAndSpecialize(Object pointer, Object size) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            int exclude = exclude_;
            try {
                int longCast1;
                // A zero result means size has no implicit long conversion, so both long-keyed
                // forms are skipped. Otherwise the result is shifted into bits 4-6 by the branches
                // below.
                if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(size)) != 0) {
                    long longSize = PythonArithmeticTypesGen.asImplicitLong(longCast1, size);
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        UnicodeFromWcharNodeGen.Bytes0Data s1_ = this.bytes0_cache;
                        if ((state_0 & 0b1) != 0) {
                            while (s1_ != null) {
                                if (s1_.lib_.accepts(pointer) && longSize == s1_.cachedElementSize_) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // No entry matched. One is added at the head if the list is below the
                        // limit; otherwise s1_ stays null and the bit 1 form is tried. On a miss,
                        // count1_ equals the list length, because the walk visits every entry.
                        if (s1_ == null) {
                            // With a limit of 3 and entries for sizes 1, 2 and 4, a call with size
                            // 8 finds none, count1_ is 3 and nothing is added.
                            if (count1_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                s1_ = super.insert(new UnicodeFromWcharNodeGen.Bytes0Data(this.bytes0_cache));
                                s1_.cachedElementSize_ = longSize;
                                s1_.lib_ = s1_.insertAccessor((INTEROP_LIBRARY_.create(pointer)));
                                s1_.elemLib_ = s1_.insertAccessor((INTEROP_LIBRARY_.createDispatched(1)));
                                s1_.raiseNode_ = s1_.insertAccessor((PRaiseNode.create()));
                                this.bytes0_cache = s1_;
                                state_0 = state_0 | (longCast1 << 4);
                                state_ = state_0 = state_0 | 0b1;
                            }
                        } else {
                            // An entry matched but the fast path missed it. This happens when size
                            // arrived as a type whose cast bit was not yet recorded; ORing that
                            // bit in lets the fast path accept it next time.
                            state_0 = state_0 | (longCast1 << 4);
                            state_ = state_0 = state_0 | 0b1;
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBytes(pointer, longSize, s1_.cachedElementSize_, s1_.lib_, s1_.elemLib_, s1_.raiseNode_);
                        }
                    }
                    // Reached when the bit 0 form is excluded or its list is full. The
                    // encapsulating node is set because the pointer library is fetched uncached.
                    InteropLibrary lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        int count2_ = 0;
                        UnicodeFromWcharNodeGen.Bytes1Data s2_ = this.bytes1_cache;
                        if ((state_0 & 0b10) != 0) {
                            while (s2_ != null) {
                                if (longSize == s2_.cachedElementSize_) {
                                    lib__ = INTEROP_LIBRARY_.getUncached(pointer);
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        // Same append rule as for bit 0, counted against the bit 1 list.
                        if (s2_ == null) {
                            if (count2_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                s2_ = super.insert(new UnicodeFromWcharNodeGen.Bytes1Data(this.bytes1_cache));
                                s2_.cachedElementSize_ = longSize;
                                lib__ = INTEROP_LIBRARY_.getUncached(pointer);
                                s2_.elemLib_ = s2_.insertAccessor((INTEROP_LIBRARY_.createDispatched(1)));
                                s2_.raiseNode_ = s2_.insertAccessor((PRaiseNode.create()));
                                this.bytes1_cache = s2_;
                                // A new bit 1 entry retires the bit 0 form: exclude bit 0 blocks
                                // it, its list is dropped and mask 0xfffffffe clears state bit 0.
                                exclude_ = exclude = exclude | 0b1;
                                this.bytes0_cache = null;
                                state_0 = state_0 & 0xfffffffe;
                                state_0 = state_0 | (longCast1 << 4);
                                state_ = state_0 = state_0 | 0b10;
                            }
                        } else {
                            // Same cast-bit recording as for bit 0, for an entry that already
                            // existed.
                            state_0 = state_0 | (longCast1 << 4);
                            state_ = state_0 = state_0 | 0b10;
                        }
                        // A null s2_ here means the bit 1 list is full, so the search falls to the
                        // lossy forms with the original size object.
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBytes(pointer, longSize, s2_.cachedElementSize_, lib__, s2_.elemLib_, s2_.raiseNode_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }

                }
                // Adding a bit 2 entry retires nothing. Bits 0, 1 and 2 can be active together,
                // and the fast path tries them in that order.
                if ((exclude & 0b10) == 0) {
                    int count3_ = 0;
                    UnicodeFromWcharNodeGen.Bytes2Data s3_ = this.bytes2_cache;
                    if ((state_0 & 0b100) != 0) {
                        while (s3_ != null) {
                            if (s3_.lib_.accepts(pointer)) {
                                break;
                            }
                            s3_ = s3_.next_;
                            count3_++;
                        }
                    }
                    if (s3_ == null) {
                        if (count3_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                            s3_ = super.insert(new UnicodeFromWcharNodeGen.Bytes2Data(this.bytes2_cache));
                            s3_.castToJavaLongNode_ = s3_.insertAccessor((CastToJavaLongLossyNode.create()));
                            s3_.lib_ = s3_.insertAccessor((INTEROP_LIBRARY_.create(pointer)));
                            s3_.elemLib_ = s3_.insertAccessor((INTEROP_LIBRARY_.createDispatched(1)));
                            s3_.raiseNode_ = s3_.insertAccessor((PRaiseNode.create()));
                            this.bytes2_cache = s3_;
                            state_ = state_0 = state_0 | 0b100;
                        }
                    }
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doBytes(pointer, size, s3_.castToJavaLongNode_, s3_.lib_, s3_.elemLib_, s3_.raiseNode_);
                    }
                }
                // Unguarded last form. It retires bit 2 (exclude bit 1, mask 0xfffffffb, list
                // nulled) and installs one holder whose pointer library is fetched per call. Bits
                // 0 and 1 stay as they are.
                InteropLibrary lib__1 = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    UnicodeFromWcharNodeGen.Bytes3Data s4_ = super.insert(new UnicodeFromWcharNodeGen.Bytes3Data());
                    s4_.castToJavaLongNode_ = s4_.insertAccessor((CastToJavaLongLossyNode.create()));
                    lib__1 = INTEROP_LIBRARY_.getUncached(pointer);
                    s4_.elemLib_ = s4_.insertAccessor((INTEROP_LIBRARY_.createDispatched(1)));
                    s4_.raiseNode_ = s4_.insertAccessor((PRaiseNode.create()));
                    this.bytes3_cache = s4_;
                    exclude_ = exclude = exclude | 0b10;
                    this.bytes2_cache = null;
                    state_0 = state_0 & 0xfffffffb;
                    state_ = state_0 = state_0 | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doBytes(pointer, size, s4_.castToJavaLongNode_, lib__1, s4_.elemLib_, s4_.raiseNode_);
                } finally {
                    encapsulating_.set(prev_);
                }

            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Only bits 0-3 name forms, so the cast bits are masked out before the one-bit test.
         * MONOMORPHIC also requires each list to hold at most one entry. For example, state
         * 0b0010001 masks to 0b0001; with a single bit 0 entry that is MONOMORPHIC, but a second
         * entry makes it POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if ((state & 0b1111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b1111 & ((state & 0b1111) - 1)) == 0) {
                    if ((this.bytes0_cache == null || this.bytes0_cache.next_ == null) && (this.bytes1_cache == null || this.bytes1_cache.next_ == null) && (this.bytes2_cache == null ||
                                    this.bytes2_cache.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtCommonNodes.UnicodeFromWcharNode create() {
            return new UnicodeFromWcharNodeGen();
        }

        public static CExtCommonNodes.UnicodeFromWcharNode getUncached() {
            return UNCACHED;
        }

        /**
         * List entry holding the size it matched, the InteropLibrary created for its pointer, a
         * dispatched element library and a raise node. next_ links to the entry that was head when
         * this one was made.
         */
        @GeneratedBy(CExtCommonNodes.UnicodeFromWcharNode.class)
        private static final class Bytes0Data extends Node {

            @Node.Child UnicodeFromWcharNodeGen.Bytes0Data next_;
            @CompilerDirectives.CompilationFinal long cachedElementSize_;
            @Node.Child InteropLibrary lib_;
            @Node.Child InteropLibrary elemLib_;
            @Node.Child PRaiseNode raiseNode_;

            Bytes0Data(UnicodeFromWcharNodeGen.Bytes0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Like Bytes0Data but without a pointer library, since that is fetched per call.
         */
        @GeneratedBy(CExtCommonNodes.UnicodeFromWcharNode.class)
        private static final class Bytes1Data extends Node {

            @Node.Child UnicodeFromWcharNodeGen.Bytes1Data next_;
            @CompilerDirectives.CompilationFinal long cachedElementSize_;
            @Node.Child InteropLibrary elemLib_;
            @Node.Child PRaiseNode raiseNode_;

            Bytes1Data(UnicodeFromWcharNodeGen.Bytes1Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Keyed only by its pointer library. It carries the lossy cast node used for size in place
         * of a cached size.
         */
        @GeneratedBy(CExtCommonNodes.UnicodeFromWcharNode.class)
        private static final class Bytes2Data extends Node {

            @Node.Child UnicodeFromWcharNodeGen.Bytes2Data next_;
            @Node.Child CastToJavaLongLossyNode castToJavaLongNode_;
            @Node.Child InteropLibrary lib_;
            @Node.Child InteropLibrary elemLib_;
            @Node.Child PRaiseNode raiseNode_;

            Bytes2Data(UnicodeFromWcharNodeGen.Bytes2Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * A single holder rather than a list entry, with no pointer library and no next_ link.
         */
        @GeneratedBy(CExtCommonNodes.UnicodeFromWcharNode.class)
        private static final class Bytes3Data extends Node {

            @Node.Child CastToJavaLongLossyNode castToJavaLongNode_;
            @Node.Child InteropLibrary elemLib_;
            @Node.Child PRaiseNode raiseNode_;

            Bytes3Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Picks the long form when size is an implicit long, passing that long both as size and as
         * the cached element size; otherwise it uses the lossy-cast form. All libraries and nodes
         * are uncached.
         */
        @GeneratedBy(CExtCommonNodes.UnicodeFromWcharNode.class)
        private static final class Uncached extends CExtCommonNodes.UnicodeFromWcharNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public String execute(Object pointer, Object size) {
                if (PythonArithmeticTypesGen.isImplicitLong(size)) {
                    long longSize = PythonArithmeticTypesGen.asImplicitLong(size);
                    return doBytes(pointer, longSize, longSize, INTEROP_LIBRARY_.getUncached(pointer), INTEROP_LIBRARY_.getUncached(), PRaiseNode.getUncached());
                }
                return doBytes(pointer, size, CastToJavaLongLossyNode.getUncached(), INTEROP_LIBRARY_.getUncached(pointer), INTEROP_LIBRARY_.getUncached(), PRaiseNode.getUncached());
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
    }

    /**
     * Dispatches on the value's type, then on size (4, 8 or other) and on signed, where zero means
     * unsigned. State bits 0-5 cover PrimitiveNativeWrapper, 6-12 Integer, 13-16 Long with size 4
     * or 8, 17 PythonNativeVoidPtr with size 8, 18 Long with other sizes, 19-21 PInt and 22 all
     * other values. For unsigned targets, a value passing a Pos guard first gets a form without a
     * profile. When a later value fails that guard, a profiled form replaces the Pos form, and an
     * exclude_ bit stops it from returning.
     */
    @GeneratedBy(CExtCommonNodes.ConvertPIntToPrimitiveNode.class)
    public static final class ConvertPIntToPrimitiveNodeGen extends CExtCommonNodes.ConvertPIntToPrimitiveNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bits 0-4 retire, in order, the Pos forms for wrapper to UInt32, wrapper to UInt64, int
         * to UInt32, int to UInt64 and long to UInt64.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * One raise node shared by every form that receives one, created by the first of those
         * forms to be installed.
         */
        @Node.Child private CExtNodes.PRaiseNativeNode raiseNativeNode;
        /**
         * Each profiled unsigned form gets its own ConditionProfile, created when that form is
         * installed.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile wrapperToUInt32_negativeProfile_;
        @CompilerDirectives.CompilationFinal private ConditionProfile wrapperToUInt64_negativeProfile_;
        @CompilerDirectives.CompilationFinal private ConditionProfile intToUInt32_negativeProfile_;
        @CompilerDirectives.CompilationFinal private ConditionProfile intToUInt64_negativeProfile_;
        @CompilerDirectives.CompilationFinal private ConditionProfile longToUInt64_negativeProfile_;
        /**
         * Created only when the generic form, state bit 22, is installed.
         */
        @Node.Child private CExtNodes.AsNativePrimitiveNode generic_asNativePrimitiveNode_;

        private ConvertPIntToPrimitiveNodeGen() {
        }

        @Override
        public Object execute(Frame frame, Object value, int signed, long size) {
            int state = state_;
            if (state != 0) {
                // The wrapper forms are tried in a fixed order. For unsigned size 4, the Pos form
                // guarded by fitsInUInt32 precedes the profiled form guarded by fitsInInt32, and
                // likewise for size 8.
                if ((state & 0b111111) != 0 && value instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                    DynamicObjectNativeWrapper.PrimitiveNativeWrapper wrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) value;
                    if ((state & 0b1) != 0 && size == 4L && signed != 0 && (fitsInInt32(wrapper))) {
                        return doWrapperToInt32(wrapper, signed, size);
                    }
                    if ((state & 0b10) != 0 && size == 8L && signed != 0 && fitsInInt64(wrapper)) {
                        return doWrapperToInt64(wrapper, signed, size);
                    }
                    if ((state & 0b100) != 0 && size == 4L && signed == 0 && (fitsInUInt32(wrapper))) {
                        return doWrapperToUInt32Pos(wrapper, signed, size);
                    }
                    if ((state & 0b1000) != 0 && size == 4L && signed == 0 && (fitsInInt32(wrapper))) {
                        return doWrapperToUInt32(frame, wrapper, signed, size, this.raiseNativeNode, this.wrapperToUInt32_negativeProfile_);
                    }
                    if ((state & 0b10000) != 0 && size == 8L && signed == 0 && (fitsInUInt64(wrapper))) {
                        return doWrapperToUInt64Pos(wrapper, signed, size);
                    }
                    if ((state & 0b100000) != 0 && size == 8L && signed == 0 && (fitsInInt64(wrapper))) {
                        return doWrapperToUInt64(frame, wrapper, signed, size, this.raiseNativeNode, this.wrapperToUInt64_negativeProfile_);
                    }
                }
                // Mask 0b1111111000000 selects bits 6-12, the Integer forms.
                if ((state & 0b1111111000000) != 0 && value instanceof Integer) {
                    int intValue = (int) value;
                    if ((state & 0b1000000) != 0 && size == 4L && signed != 0) {
                        return doIntToInt32(intValue, signed, size);
                    }
                    // An unsigned 4-byte conversion of 5 passes intValue >= 0. Converting -1 fails
                    // that guard, and if bit 8 is not yet active, the node re-specializes.
                    if ((state & 0b10000000) != 0 && size == 4L && signed == 0 && intValue >= 0) {
                        return doIntToUInt32Pos(intValue, signed, size);
                    }
                    if ((state & 0b100000000) != 0 && size == 4L && signed == 0) {
                        return doIntToUInt32(frame, intValue, signed, size, this.raiseNativeNode, this.intToUInt32_negativeProfile_);
                    }
                    if ((state & 0b1000000000) != 0 && size == 8L && signed != 0) {
                        return doIntToInt64(intValue, signed, size);
                    }
                    if ((state & 0b10000000000) != 0 && size == 8L && signed == 0 && intValue >= 0) {
                        return doIntToUInt64Pos(intValue, signed, size);
                    }
                    if ((state & 0b100000000000) != 0 && size == 8L && signed == 0) {
                        return doIntToUInt64(frame, intValue, signed, size, this.raiseNativeNode, this.intToUInt64_negativeProfile_);
                    }
                    // Integer with any size other than 4 or 8.
                    if ((state & 0b1000000000000) != 0 && size != 4 && size != 8) {
                        return doIntOther(frame, intValue, signed, size, this.raiseNativeNode);
                    }
                }
                // Mask 0x1e000 selects bits 13-16, the Long forms for sizes 4 and 8.
                if ((state & 0x1e000) != 0 && value instanceof Long) {
                    long longValue = (long) value;
                    // For a Long with size 4 there is a single form regardless of signed; doLong4
                    // receives signed itself.
                    if ((state & 0b10000000000000) != 0 && size == 4) {
                        return doLong4(frame, longValue, signed, size, this.raiseNativeNode);
                    }
                    if ((state & 0b100000000000000) != 0 && size == 8L && signed != 0) {
                        return doLongToInt64(longValue, signed, size);
                    }
                    if ((state & 0b1000000000000000) != 0 && size == 8L && signed == 0 && longValue >= 0L) {
                        return doLongToUInt64Pos(longValue, signed, size);
                    }
                    if ((state & 0b10000000000000000) != 0 && size == 8L && signed == 0) {
                        return doLongToUInt64(frame, longValue, signed, size, this.raiseNativeNode, this.longToUInt64_negativeProfile_);
                    }
                }
                // PythonNativeVoidPtr is handled only for size 8; other sizes fall through to the
                // later checks.
                if ((state & 0b100000000000000000) != 0 && value instanceof PythonNativeVoidPtr) {
                    PythonNativeVoidPtr voidPtr = (PythonNativeVoidPtr) value;
                    if (size == 8) {
                        return doVoid(voidPtr, signed, size);
                    }
                }
                // Long with a size other than 4 or 8 uses the long overload of doPInt.
                if ((state & 0b1000000000000000000) != 0 && value instanceof Long) {
                    long longValue = (long) value;
                    if (size != 4 && size != 8) {
                        return doPInt(frame, longValue, signed, size, this.raiseNativeNode);
                    }
                }
                // Mask 0x380000 selects bits 19-21, the PInt forms.
                if ((state & 0x380000) != 0 && value instanceof PInt) {
                    PInt pInt = (PInt) value;
                    if ((state & 0b10000000000000000000) != 0 && size == 4) {
                        return doPIntTo32Bit(pInt, signed, size, this.raiseNativeNode);
                    }
                    if ((state & 0b100000000000000000000) != 0 && size == 8) {
                        return doPIntTo64Bit(pInt, signed, size, this.raiseNativeNode);
                    }
                    if ((state & 0b1000000000000000000000) != 0 && size != 4 && size != 8) {
                        return doPInt(frame, pInt, signed, size, this.raiseNativeNode);
                    }
                }
                // The guard rejects any value for which CApiGuards.isPrimitiveNativeWrapper,
                // PGuards.isInteger or PGuards.isPInt holds, so such values are never handed to
                // AsNativePrimitiveNode.
                if ((state & 0b10000000000000000000000) != 0 && !(CApiGuards.isPrimitiveNativeWrapper(value) || PGuards.isInteger(value) || PGuards.isPInt(value))) {
                    return doGeneric(value, signed, size, this.generic_asNativePrimitiveNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value, signed, size);
        }

        /**
         * Mirrors the fast-path order: the first form whose guards match is recorded and then run
         * after unlocking. A value that matches none of the guards ends in
         * UnsupportedSpecializationException.
         */
        private Object executeAndSpecialize(Frame frame, Object value, int signed, long size) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            int exclude = exclude_;
            try {
                if (value instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                    DynamicObjectNativeWrapper.PrimitiveNativeWrapper wrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) value;
                    if (size == 4L && signed != 0 && (fitsInInt32(wrapper))) {
                        state_ = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doWrapperToInt32(wrapper, signed, size);
                    }
                    if (size == 8L && signed != 0 && fitsInInt64(wrapper)) {
                        state_ = state_0 = state_0 | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doWrapperToInt64(wrapper, signed, size);
                    }
                    // (exclude & 0b1) keeps this Pos form from being reinstalled after the
                    // profiled form has taken over.
                    if ((exclude & 0b1) == 0 && size == 4L && signed == 0 && (fitsInUInt32(wrapper))) {
                        state_ = state_0 = state_0 | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doWrapperToUInt32Pos(wrapper, signed, size);
                    }
                    // Installing the profiled form sets exclude bit 0 and clears state bit 2 with
                    // mask 0xfffffffb. From then on, unsigned 4-byte wrappers that fitsInInt32
                    // take this form in the fast path.
                    if (size == 4L && signed == 0 && (fitsInInt32(wrapper))) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        this.wrapperToUInt32_negativeProfile_ = (ConditionProfile.create());
                        exclude_ = exclude = exclude | 0b1;
                        state_0 = state_0 & 0xfffffffb;
                        state_ = state_0 = state_0 | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return doWrapperToUInt32(frame, wrapper, signed, size, this.raiseNativeNode, this.wrapperToUInt32_negativeProfile_);
                    }
                    if ((exclude & 0b10) == 0 && size == 8L && signed == 0 && (fitsInUInt64(wrapper))) {
                        state_ = state_0 = state_0 | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return doWrapperToUInt64Pos(wrapper, signed, size);
                    }
                    // Same takeover for size 8: exclude bit 1 is set and mask 0xffffffef clears
                    // Pos bit 4.
                    if (size == 8L && signed == 0 && (fitsInInt64(wrapper))) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        this.wrapperToUInt64_negativeProfile_ = (ConditionProfile.create());
                        exclude_ = exclude = exclude | 0b10;
                        state_0 = state_0 & 0xffffffef;
                        state_ = state_0 = state_0 | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return doWrapperToUInt64(frame, wrapper, signed, size, this.raiseNativeNode, this.wrapperToUInt64_negativeProfile_);
                    }
                }
                if (value instanceof Integer) {
                    int intValue = (int) value;
                    // A signed 4-byte target needs no range guard for an int.
                    if (size == 4L && signed != 0) {
                        state_ = state_0 = state_0 | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntToInt32(intValue, signed, size);
                    }
                    if ((exclude & 0b100) == 0 && size == 4L && signed == 0 && intValue >= 0) {
                        state_ = state_0 = state_0 | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntToUInt32Pos(intValue, signed, size);
                    }
                    // Profiled form for unsigned 4-byte ints: exclude bit 2 is set and mask
                    // 0xffffff7f clears Pos bit 7. For example, after -1 arrives, 5 also goes
                    // through this form.
                    if (size == 4L && signed == 0) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        this.intToUInt32_negativeProfile_ = (ConditionProfile.create());
                        exclude_ = exclude = exclude | 0b100;
                        state_0 = state_0 & 0xffffff7f;
                        state_ = state_0 = state_0 | 0b100000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntToUInt32(frame, intValue, signed, size, this.raiseNativeNode, this.intToUInt32_negativeProfile_);
                    }
                    if (size == 8L && signed != 0) {
                        state_ = state_0 = state_0 | 0b1000000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntToInt64(intValue, signed, size);
                    }
                    if ((exclude & 0b1000) == 0 && size == 8L && signed == 0 && intValue >= 0) {
                        state_ = state_0 = state_0 | 0b10000000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntToUInt64Pos(intValue, signed, size);
                    }
                    // Profiled form for unsigned 8-byte ints: exclude bit 3 is set and mask
                    // 0xfffffbff clears Pos bit 10.
                    if (size == 8L && signed == 0) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        this.intToUInt64_negativeProfile_ = (ConditionProfile.create());
                        exclude_ = exclude = exclude | 0b1000;
                        state_0 = state_0 & 0xfffffbff;
                        state_ = state_0 = state_0 | 0b100000000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntToUInt64(frame, intValue, signed, size, this.raiseNativeNode, this.intToUInt64_negativeProfile_);
                    }
                    if (size != 4L && size != 8L) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        state_ = state_0 = state_0 | 0b1000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doIntOther(frame, intValue, signed, size, this.raiseNativeNode);
                    }
                }
                if (value instanceof Long) {
                    long longValue = (long) value;
                    // Size 4 from a Long takes doLong4 for both signed and unsigned targets, with
                    // the shared raise node.
                    if (size == 4L) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        state_ = state_0 = state_0 | 0b10000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doLong4(frame, longValue, signed, size, this.raiseNativeNode);
                    }
                    if (size == 8L && signed != 0) {
                        state_ = state_0 = state_0 | 0b100000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doLongToInt64(longValue, signed, size);
                    }
                    if ((exclude & 0b10000) == 0 && size == 8L && signed == 0 && longValue >= 0L) {
                        state_ = state_0 = state_0 | 0b1000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doLongToUInt64Pos(longValue, signed, size);
                    }
                    // Profiled form for unsigned 8-byte longs: exclude bit 4 is set and mask
                    // 0xffff7fff clears Pos bit 15.
                    if (size == 8L && signed == 0) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        this.longToUInt64_negativeProfile_ = (ConditionProfile.create());
                        exclude_ = exclude = exclude | 0b10000;
                        state_0 = state_0 & 0xffff7fff;
                        state_ = state_0 = state_0 | 0b10000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doLongToUInt64(frame, longValue, signed, size, this.raiseNativeNode, this.longToUInt64_negativeProfile_);
                    }
                }
                if (value instanceof PythonNativeVoidPtr) {
                    PythonNativeVoidPtr voidPtr = (PythonNativeVoidPtr) value;
                    if (size == 8L) {
                        state_ = state_0 = state_0 | 0b100000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doVoid(voidPtr, signed, size);
                    }
                }
                if (value instanceof Long) {
                    long longValue = (long) value;
                    if (size != 4L && size != 8L) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        state_ = state_0 = state_0 | 0b1000000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doPInt(frame, longValue, signed, size, this.raiseNativeNode);
                    }
                }
                // PInt is matched for every size: 4, 8 and all others, each with the shared raise
                // node.
                if (value instanceof PInt) {
                    PInt pInt = (PInt) value;
                    if (size == 4L) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        state_ = state_0 = state_0 | 0b10000000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doPIntTo32Bit(pInt, signed, size, this.raiseNativeNode);
                    }
                    if (size == 8L) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        state_ = state_0 = state_0 | 0b100000000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doPIntTo64Bit(pInt, signed, size, this.raiseNativeNode);
                    }
                    if (size != 4L && size != 8L) {
                        if (this.raiseNativeNode == null) {
                            this.raiseNativeNode = (super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create()));
                        }
                        state_ = state_0 = state_0 | 0b1000000000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return doPInt(frame, pInt, signed, size, this.raiseNativeNode);
                    }
                }
                // Same guard as in the fast path. Reaching here with a wrapper means it failed
                // every size and fits check above.
                if (!CApiGuards.isPrimitiveNativeWrapper(value) && !PGuards.isInteger(value) && !PGuards.isPInt(value)) {
                    this.generic_asNativePrimitiveNode_ = (super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create()));
                    state_ = state_0 = state_0 | 0b10000000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(value, signed, size, this.generic_asNativePrimitiveNode_);
                }
                // The null node array stands for the absence of child nodes for the value, signed
                // and size arguments.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, value, signed, size);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Any single active form gives MONOMORPHIC, and more than one gives POLYMORPHIC, since
         * state & (state - 1) is zero only for a single bit.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static CExtCommonNodes.ConvertPIntToPrimitiveNode create() {
            return new ConvertPIntToPrimitiveNodeGen();
        }

        public static CExtCommonNodes.ConvertPIntToPrimitiveNode getUncached() {
            return UNCACHED;
        }

        /**
         * Same type order as the cached node but without the Pos forms. Unsigned targets go
         * straight to the profiled forms, using an uncached ConditionProfile and the uncached
         * raise node.
         */
        @GeneratedBy(CExtCommonNodes.ConvertPIntToPrimitiveNode.class)
        private static final class Uncached extends CExtCommonNodes.ConvertPIntToPrimitiveNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Frame frame, Object value, int signed, long size) {
                if (value instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                    DynamicObjectNativeWrapper.PrimitiveNativeWrapper wrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) value;
                    if (size == 4L && signed != 0 && (fitsInInt32(wrapper))) {
                        return doWrapperToInt32(wrapper, signed, size);
                    }
                    if (size == 8L && signed != 0 && fitsInInt64(wrapper)) {
                        return doWrapperToInt64(wrapper, signed, size);
                    }
                    if (size == 4L && signed == 0 && (fitsInInt32(wrapper))) {
                        return doWrapperToUInt32(frame, wrapper, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached(), ConditionProfile.getUncached());
                    }
                    if (size == 8L && signed == 0 && (fitsInInt64(wrapper))) {
                        return doWrapperToUInt64(frame, wrapper, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached(), ConditionProfile.getUncached());
                    }
                }
                if (value instanceof Integer) {
                    int intValue = (int) value;
                    if (size == 4L && signed != 0) {
                        return doIntToInt32(intValue, signed, size);
                    }
                    if (size == 4L && signed == 0) {
                        return doIntToUInt32(frame, intValue, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached(), ConditionProfile.getUncached());
                    }
                    if (size == 8L && signed != 0) {
                        return doIntToInt64(intValue, signed, size);
                    }
                    if (size == 8L && signed == 0) {
                        return doIntToUInt64(frame, intValue, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached(), ConditionProfile.getUncached());
                    }
                    if (size != 4L && size != 8L) {
                        return doIntOther(frame, intValue, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    }
                }
                if (value instanceof Long) {
                    long longValue = (long) value;
                    if (size == 4) {
                        return doLong4(frame, longValue, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    }
                    if (size == 8L && signed != 0) {
                        return doLongToInt64(longValue, signed, size);
                    }
                    if (size == 8L && signed == 0) {
                        return doLongToUInt64(frame, longValue, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached(), ConditionProfile.getUncached());
                    }
                }
                if (value instanceof PythonNativeVoidPtr) {
                    PythonNativeVoidPtr voidPtr = (PythonNativeVoidPtr) value;
                    if (size == 8) {
                        return doVoid(voidPtr, signed, size);
                    }
                }
                if (value instanceof Long) {
                    long longValue = (long) value;
                    if (size != 4 && size != 8) {
                        return doPInt(frame, longValue, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    }
                }
                if (value instanceof PInt) {
                    PInt pInt = (PInt) value;
                    if (size == 4) {
                        return doPIntTo32Bit(pInt, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    }
                    if (size == 8) {
                        return doPIntTo64Bit(pInt, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    }
                    if (size != 4 && size != 8) {
                        return doPInt(frame, pInt, signed, size, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    }
                }
                if (!CApiGuards.isPrimitiveNativeWrapper(value) && !PGuards.isInteger(value) && !PGuards.isPInt(value)) {
                    return doGeneric(value, signed, size, CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, value, signed, size);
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
    }

    /**
     * Bits 0-7 give one form per input kind: Boolean, Integer, Long, Double, PInt, PFloat, and
     * PrimitiveNativeWrapper split on isDouble. Bit 8 is a list of at most three
     * PythonObjectLibrary entries for other receivers, and bit 9 is an uncached-library form that
     * retires that list. Besides execute(Object), overloads for boolean, double, int and long
     * check only their own type bit before trying the generic forms.
     */
    @GeneratedBy(CExtCommonNodes.AsNativeDoubleNode.class)
    public static final class AsNativeDoubleNodeGen extends CExtCommonNodes.AsNativeDoubleNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Only bit 0 is used; it retires the bit 8 library list once the uncached form is
         * installed.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * Head of the list of cached libraries; each new entry goes in front.
         */
        @Node.Child private AsNativeDoubleNodeGen.RunGeneric0Data runGeneric0_cache;

        private AsNativeDoubleNodeGen() {
        }

        @ExplodeLoop
        @Override
        public double execute(Object obj) {
            int state = state_;
            // Checks run in the same order as specialization, so a boxed value takes its own
            // type's form once that bit is set.
            if ((state & 0b1) != 0 && obj instanceof Boolean) {
                boolean booleanValue = (boolean) obj;
                return doBooleam(booleanValue);
            }
            if ((state & 0b10) != 0 && obj instanceof Integer) {
                int intValue = (int) obj;
                return doInt(intValue);
            }
            if ((state & 0b100) != 0 && obj instanceof Long) {
                long longValue = (long) obj;
                return doLong(longValue);
            }
            if ((state & 0b1000) != 0 && obj instanceof Double) {
                double doubleValue = (double) obj;
                return doDouble(doubleValue);
            }
            if ((state & 0b10000) != 0 && obj instanceof PInt) {
                PInt pInt = (PInt) obj;
                return doPInt(pInt);
            }
            if ((state & 0b100000) != 0 && obj instanceof PFloat) {
                PFloat pFloat = (PFloat) obj;
                return doPFloat(pFloat);
            }
            // Mask 0b11000000 selects bits 6 and 7. isDouble decides between the two wrapper
            // forms, so a wrapper always meets exactly one of their guards.
            if ((state & 0b11000000) != 0 && obj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                DynamicObjectNativeWrapper.PrimitiveNativeWrapper wrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) obj;
                if ((state & 0b1000000) != 0 && !wrapper.isDouble()) {
                    return doLongNativeWrapper(wrapper);
                }
                if ((state & 0b10000000) != 0 && wrapper.isDouble()) {
                    return doDoubleNativeWrapper(wrapper);
                }
            }
            // Values of any type not matched above use runGeneric with a library that accepts
            // them, either from the list or uncached.
            if ((state & 0b1100000000) != 0) {
                if ((state & 0b100000000) != 0) {
                    AsNativeDoubleNodeGen.RunGeneric0Data s9_ = this.runGeneric0_cache;
                    while (s9_ != null) {
                        if (s9_.lib_.accepts(obj)) {
                            return runGeneric(obj, s9_.lib_);
                        }
                        s9_ = s9_.next_;
                    }
                }
                if ((state & 0b1000000000) != 0) {
                    return runGeneric1Boundary(state, obj);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj);
        }

        /**
         * Fetches an uncached PythonObjectLibrary for obj on each call. This node is the
         * encapsulating node meanwhile, and the previous one is restored in finally.
         */
        @CompilerDirectives.TruffleBoundary
        private double runGeneric1Boundary(int state_0, Object obj) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary runGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(obj);
                return runGeneric(obj, runGeneric1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Bit 0 alone decides for a boolean. If it is clear, the boxed value is offered to the
         * generic forms. On a miss, executeAndSpecialize receives it boxed, and the Boolean check
         * there sets bit 0.
         */
        @ExplodeLoop
        @Override
        public double execute(boolean value) {
            int state = state_;
            if ((state & 0b1) != 0) {
                return doBooleam(value);
            }
            if ((state & 0b1100000000) != 0) {
                if ((state & 0b100000000) != 0) {
                    AsNativeDoubleNodeGen.RunGeneric0Data s9_ = this.runGeneric0_cache;
                    while (s9_ != null) {
                        if (s9_.lib_.accepts(value)) {
                            return runGeneric(value, s9_.lib_);
                        }
                        s9_ = s9_.next_;
                    }
                }
                if ((state & 0b1000000000) != 0) {
                    return runGeneric1Boundary0(state, value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Same as runGeneric1Boundary, with the boolean boxed for the library lookup.
         */
        @CompilerDirectives.TruffleBoundary
        private double runGeneric1Boundary0(int state_0, boolean value) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary runGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(value);
                return runGeneric(value, runGeneric1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Bit 3 alone decides for a double; otherwise the path is the same as for the boolean
         * overload.
         */
        @ExplodeLoop
        @Override
        public double execute(double value) {
            int state = state_;
            if ((state & 0b1000) != 0) {
                return doDouble(value);
            }
            if ((state & 0b1100000000) != 0) {
                if ((state & 0b100000000) != 0) {
                    AsNativeDoubleNodeGen.RunGeneric0Data s9_ = this.runGeneric0_cache;
                    while (s9_ != null) {
                        if (s9_.lib_.accepts(value)) {
                            return runGeneric(value, s9_.lib_);
                        }
                        s9_ = s9_.next_;
                    }
                }
                if ((state & 0b1000000000) != 0) {
                    return runGeneric1Boundary1(state, value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Same as runGeneric1Boundary, with the double boxed for the lookup.
         */
        @CompilerDirectives.TruffleBoundary
        private double runGeneric1Boundary1(int state_0, double value) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary runGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(value);
                return runGeneric(value, runGeneric1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Bit 1 alone decides for an int; otherwise the path is the same as for the boolean
         * overload.
         */
        @ExplodeLoop
        @Override
        public double execute(int value) {
            int state = state_;
            if ((state & 0b10) != 0) {
                return doInt(value);
            }
            if ((state & 0b1100000000) != 0) {
                if ((state & 0b100000000) != 0) {
                    AsNativeDoubleNodeGen.RunGeneric0Data s9_ = this.runGeneric0_cache;
                    while (s9_ != null) {
                        if (s9_.lib_.accepts(value)) {
                            return runGeneric(value, s9_.lib_);
                        }
                        s9_ = s9_.next_;
                    }
                }
                if ((state & 0b1000000000) != 0) {
                    return runGeneric1Boundary2(state, value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Same as runGeneric1Boundary, with the int boxed for the lookup.
         */
        @CompilerDirectives.TruffleBoundary
        private double runGeneric1Boundary2(int state_0, int value) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary runGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(value);
                return runGeneric(value, runGeneric1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Bit 2 alone decides for a long; otherwise the path is the same as for the boolean
         * overload.
         */
        @ExplodeLoop
        @Override
        public double execute(long value) {
            int state = state_;
            if ((state & 0b100) != 0) {
                return doLong(value);
            }
            if ((state & 0b1100000000) != 0) {
                if ((state & 0b100000000) != 0) {
                    AsNativeDoubleNodeGen.RunGeneric0Data s9_ = this.runGeneric0_cache;
                    while (s9_ != null) {
                        if (s9_.lib_.accepts(value)) {
                            return runGeneric(value, s9_.lib_);
                        }
                        s9_ = s9_.next_;
                    }
                }
                if ((state & 0b1000000000) != 0) {
                    return runGeneric1Boundary3(state, value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Same as runGeneric1Boundary, with the long boxed for the lookup.
         */
        @CompilerDirectives.TruffleBoundary
        private double runGeneric1Boundary3(int state_0, long value) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary runGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(value);
                return runGeneric(value, runGeneric1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Tries the eight type forms in the same order as execute(Object), then the library list,
         * then the uncached library form. The last form has no guard, so this method never ends
         * without a match.
         */
        private double executeAndSpecialize(Object obj) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_;
            int exclude = exclude_;
            try {
                if (obj instanceof Boolean) {
                    boolean booleanValue = (boolean) obj;
                    state_ = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doBooleam(booleanValue);
                }
                if (obj instanceof Integer) {
                    int intValue = (int) obj;
                    state_ = state_0 = state_0 | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doInt(intValue);
                }
                if (obj instanceof Long) {
                    long longValue = (long) obj;
                    state_ = state_0 = state_0 | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doLong(longValue);
                }
                if (obj instanceof Double) {
                    double doubleValue = (double) obj;
                    state_ = state_0 = state_0 | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doDouble(doubleValue);
                }
                if (obj instanceof PInt) {
                    PInt pInt = (PInt) obj;
                    state_ = state_0 = state_0 | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return doPInt(pInt);
                }
                if (obj instanceof PFloat) {
                    PFloat pFloat = (PFloat) obj;
                    state_ = state_0 = state_0 | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return doPFloat(pFloat);
                }
                if (obj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                    DynamicObjectNativeWrapper.PrimitiveNativeWrapper wrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) obj;
                    if (!wrapper.isDouble()) {
                        state_ = state_0 = state_0 | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return doLongNativeWrapper(wrapper);
                    }
                    if (wrapper.isDouble()) {
                        state_ = state_0 = state_0 | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return doDoubleNativeWrapper(wrapper);
                    }
                }
                // The test on the whole exclude value works because bit 0 is the only bit exclude_
                // ever receives.
                if (exclude == 0) {
                    int count9_ = 0;
                    AsNativeDoubleNodeGen.RunGeneric0Data s9_ = this.runGeneric0_cache;
                    if ((state_0 & 0b100000000) != 0) {
                        while (s9_ != null) {
                            if (s9_.lib_.accepts(obj)) {
                                break;
                            }
                            s9_ = s9_.next_;
                            count9_++;
                        }
                    }
                    if (s9_ == null) {
                        // The list holds at most three entries. With entries for three receiver
                        // kinds, a fourth that none of them accepts leaves count9_ at 3, adds
                        // nothing, and drops to the uncached form.
                        if (count9_ < (3)) {
                            s9_ = super.insert(new AsNativeDoubleNodeGen.RunGeneric0Data(this.runGeneric0_cache));
                            s9_.lib_ = s9_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(obj)));
                            this.runGeneric0_cache = s9_;
                            state_ = state_0 = state_0 | 0b100000000;
                        }
                    }
                    if (s9_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return runGeneric(obj, s9_.lib_);
                    }
                }
                PythonObjectLibrary runGeneric1_lib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    runGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(obj);
                    // Retires the list: exclude bit 0 is set, the list is dropped and mask
                    // 0xfffffeff clears state bit 8 before bit 9 is set.
                    exclude_ = exclude = exclude | 0b1;
                    this.runGeneric0_cache = null;
                    state_0 = state_0 & 0xfffffeff;
                    state_ = state_0 = state_0 | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return runGeneric(obj, runGeneric1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }

            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * MONOMORPHIC needs a single active bit and at most one list entry. For example, bit 8
         * alone with two entries reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 && (this.runGeneric0_cache == null || this.runGeneric0_cache.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static CExtCommonNodes.AsNativeDoubleNode create() {
            return new AsNativeDoubleNodeGen();
        }

        public static CExtCommonNodes.AsNativeDoubleNode getUncached() {
            return UNCACHED;
        }

        /**
         * List entry holding a PythonObjectLibrary created for the receiver that caused it. next_
         * points to the entry that was head when this one was added.
         */
        @GeneratedBy(CExtCommonNodes.AsNativeDoubleNode.class)
        private static final class RunGeneric0Data extends Node {

            @Node.Child AsNativeDoubleNodeGen.RunGeneric0Data next_;
            @Node.Child PythonObjectLibrary lib_;

            RunGeneric0Data(AsNativeDoubleNodeGen.RunGeneric0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * The typed overloads call their form directly. execute(Object) follows the same type
         * order and ends with runGeneric on an uncached library, so it has no
         * unsupported-specialization path.
         */
        @GeneratedBy(CExtCommonNodes.AsNativeDoubleNode.class)
        private static final class Uncached extends CExtCommonNodes.AsNativeDoubleNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public double execute(Object obj) {
                if (obj instanceof Boolean) {
                    boolean booleanValue = (boolean) obj;
                    return doBooleam(booleanValue);
                }
                if (obj instanceof Integer) {
                    int intValue = (int) obj;
                    return doInt(intValue);
                }
                if (obj instanceof Long) {
                    long longValue = (long) obj;
                    return doLong(longValue);
                }
                if (obj instanceof Double) {
                    double doubleValue = (double) obj;
                    return doDouble(doubleValue);
                }
                if (obj instanceof PInt) {
                    PInt pInt = (PInt) obj;
                    return doPInt(pInt);
                }
                if (obj instanceof PFloat) {
                    PFloat pFloat = (PFloat) obj;
                    return doPFloat(pFloat);
                }
                if (obj instanceof DynamicObjectNativeWrapper.PrimitiveNativeWrapper) {
                    DynamicObjectNativeWrapper.PrimitiveNativeWrapper wrapper = (DynamicObjectNativeWrapper.PrimitiveNativeWrapper) obj;
                    if (!wrapper.isDouble()) {
                        return doLongNativeWrapper(wrapper);
                    }
                    if (wrapper.isDouble()) {
                        return doDoubleNativeWrapper(wrapper);
                    }
                }
                return runGeneric(obj, PYTHON_OBJECT_LIBRARY_.getUncached(obj));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double execute(boolean value) {
                return doBooleam(value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double execute(double value) {
                return doDouble(value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double execute(int value) {
                return doInt(value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double execute(long value) {
                return doLong(value);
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
    }
}
