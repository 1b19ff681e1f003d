/*
 * Selects and runs one of several ways of building a PException from four arguments: a class
 * argument (a PythonBuiltinClassType, PythonBuiltinClass or PythonManagedClass), a PNone or a
 * PBaseException, a PNone or a String, and an array. The choice depends on the runtime types of
 * the arguments and on guards over them. execute is the fast path: it tests the strategies already
 * enabled in stateBits, and when none fits it invalidates compiled code and calls
 * executeAndSpecialize. That method, under the node lock, enables a matching strategy, records it
 * in stateBits or excludeBits, and runs it. Three capped linked lists keep a per-key
 * PythonObjectFactory, and each list is replaced by a shared-factory strategy once it overflows.
 * countCaches, checkForPolymorphicSpecialize and getCost read the same state, and the Uncached
 * subclass makes the same choice without keeping state.
 */
package com.oracle.graal.python.nodes;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.builtins.objects.type.PythonManagedClass;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Node form of PRaiseNode that remembers which strategies it has seen. Instances come from
 * create(), while getUncached() returns the shared stateless variant.
 */
@GeneratedBy(PRaiseNode.class)
public final class PRaiseNodeGen extends PRaiseNode {

    /**
     * One shared instance, returned by getUncached(). Its only field is a final language
     * reference, so a single object can serve every call.
     */
    private static final PRaiseNodeGen.Uncached UNCACHED = new PRaiseNodeGen.Uncached();
    /**
     * Bit set of enabled strategies, tested by execute. Bit 0 is the cached builtin-type list, bit
     * 1 the shared-factory builtin-type case, bit 2 the assumption-guarded builtin-class list, bit
     * 3 the list keyed by getType(), bit 4 the shared-factory builtin-class case, bit 5 builtin
     * class with a String, bit 6 managed class, bit 7 builtin type with a non-empty array, bit 8
     * builtin type with a String, and bit 9 the PBaseException case. Zero means nothing has been
     * enabled. It is written only while the node lock is held.
     */
    private @CompilationFinal volatile int stateBits;
    /**
     * Strategies that must not be enabled again. Bit 0 stops the builtin-type list, bit 1 the
     * assumption-guarded class list, and bit 2 the getType() list. A bit is set when its list is
     * replaced by a shared-factory strategy, so a dropped list is never rebuilt.
     */
    private @CompilationFinal volatile int excludeBits;

    /**
     * Single factory child shared by every strategy that does not keep its own per-key factory. It
     * is inserted lazily the first time one of those strategies is chosen.
     */
    private @Child PythonObjectFactory factory;
    /**
     * Resolved lazily in executeAndSpecialize and reused on later calls; execute reads it
     * directly.
     */
    private @CompilationFinal LanguageReference<PythonLanguage> languageReference;
    /**
     * Head of the list for builtin types with no extra arguments. Each entry holds one type and
     * its own factory, and the list never grows past 8 entries.
     */
    private @Child PythonBuiltinTypeCachedData builtinTypeCache;
    /**
     * Head of the list for builtin classes, matched by identity and usable only while the entry's
     * assumption holds. The list never grows past 3 entries.
     */
    private @Child PythonBuiltinClassCachedData builtinClassCache;
    /**
     * Head of the list for builtin classes, matched by their getType() value. The list never grows
     * past 3 entries.
     */
    private @Child PythonBuiltinClassCachedMultiData builtinClassMultiCache;

    /**
     * Private, so nodes are made through create().
     */
    private PRaiseNodeGen() {
    }

    /**
     * Tests the enabled strategies in a fixed order and runs the first whose type checks and
     * guards pass. ExplodeLoop unrolls the cache-list loops in compiled code, which stays bounded
     * because the lists are capped. Any miss falls through to executeAndSpecialize.
     */
    @Override
    @ExplodeLoop
    public PException execute(Object arg0, Object arg1, Object arg2, Object[] arg3) {
        // Read once into a local, so every test in this call sees the same snapshot of the
        // volatile field.
        int state = stateBits;
        if (state != 0 /* is-active */) {
            // Mask 0b111111111 covers bits 0 to 8, every strategy that needs arg1 to be a PNone.
            // One test therefore skips the whole block when none of them is enabled.
            if ((state & 0b111111111) != 0 /* is-any-pNone(arg1,arg2) */ && arg1 instanceof PNone) {
                PNone arg1_ = (PNone) arg1;
                // Mask 0b11111 covers bits 0 to 4, the strategies that also need arg2 to be a
                // PNone.
                if ((state & 0b11111) != 0 /* is-any-pNone(arg1,arg2) */ && arg2 instanceof PNone) {
                    PNone arg2_ = (PNone) arg2;
                    // Bits 0 and 1 are the two strategies that take a PythonBuiltinClassType with
                    // an empty array.
                    if ((state & 0b11) != 0 /* is-any-PythonBuiltinClassType(arg0) */ && arg0 instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                        // The cached case is taken only when both PNone arguments pass isNoValue
                        // and the array is empty; the list is then searched by identity of the
                        // type.
                        if ((state & 0b1) != 0 /* is-state_0 pythonBuiltinTypeCached(PythonBuiltinClassType, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0)) {
                            PythonBuiltinTypeCachedData s1_ = builtinTypeCache;
                            // Linear walk of at most 8 entries. A type missing from the list falls
                            // through to the later checks and, if nothing else matches, to
                            // specialization, which may add it.
                            while (s1_ != null) {
                                if ((arg0_ == s1_.cachedType)) {
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    return doPythonBuiltinTypeCached(arg0_, arg1_, arg2_, arg3, s1_.cachedType, s1_.factory, languageReference_.get());
                                }
                                s1_ = s1_.next;
                            }
                        }
                        // Shared-factory case that replaces the list after it overflowed. It
                        // accepts any builtin type under the same guards.
                        if ((state & 0b10) != 0 /* is-state_0 pythonBuiltinType(PythonBuiltinClassType, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length == 0)) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doPythonBuiltinType(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                    // Mask 0b11100 covers bits 2 to 4, the three strategies that take a
                    // PythonBuiltinClass with an empty array.
                    if ((state & 0b11100) != 0 /* is-any-PythonBuiltinClass(arg0) */ && arg0 instanceof PythonBuiltinClass) {
                        PythonBuiltinClass arg0_ = (PythonBuiltinClass) arg0;
                        if ((state & 0b100) != 0 /* is-state_0 pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0)) {
                            PythonBuiltinClassCachedData s3_ = builtinClassCache;
                            while (s3_ != null) {
                                // An entry whose assumption was invalidated is removed and the
                                // call respecializes, so a stale identity match is never used. The
                                // walk stops at the first stale entry it meets.
                                if (!Assumption.isValidAssumption(s3_.assumption)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removePythonBuiltinClassCached(s3_);
                                    return executeAndSpecialize(arg0, arg1, arg2, arg3);
                                }
                                if ((arg0_ == s3_.cachedType)) {
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    return doPythonBuiltinClassCached(arg0_, arg1_, arg2_, arg3, s3_.cachedType, s3_.factory, languageReference_.get());
                                }
                                s3_ = s3_.next;
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-state_0 pythonBuiltinClassCachedMulti(PythonBuiltinClass, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0)) {
                            // Entries are keyed by arg0_.getType(), so distinct PythonBuiltinClass
                            // objects with the same getType() value share one entry and its
                            // factory.
                            PythonBuiltinClassCachedMultiData s6_ = builtinClassMultiCache;
                            while (s6_ != null) {
                                if ((arg0_.getType() == s6_.cachedType)) {
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    return doPythonBuiltinClassCachedMulti(arg0_, arg1_, arg2_, arg3, s6_.cachedType, s6_.factory, languageReference_.get());
                                }
                                s6_ = s6_.next;
                            }
                        }
                        // Shared-factory fallback, used once both builtin-class lists are
                        // excluded.
                        if ((state & 0b10000) != 0 /* is-state_0 pythonBuiltinClass(PythonBuiltinClass, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length == 0)) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doPythonBuiltinClass(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                }
                // Bit 5 is a builtin class with a String arg2. Only arg1 must pass isNoValue, and
                // the array length is not checked.
                if ((state & 0b100000) != 0 /* is-state_0 builtinClass(PythonBuiltinClass, PNone, String, Object[]) */ && arg0 instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0_ = (PythonBuiltinClass) arg0;
                    if (arg2 instanceof String) {
                        String arg2_ = (String) arg2;
                        if ((PGuards.isNoValue(arg1_))) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doBuiltinClass(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                }
                // Mask 0b11000000 covers bits 6 and 7, both of which need arg2 to be a PNone.
                if ((state & 0b11000000) != 0 /* is-any-PNone(arg1,arg2) */ && arg2 instanceof PNone) {
                    PNone arg2_ = (PNone) arg2;
                    // Managed-class case, with the same guards as the builtin cases and an empty
                    // array required.
                    if ((state & 0b1000000) != 0 /* is-state_0 pythonManagedClass(PythonManagedClass, PNone, PNone, Object[]) */ && arg0 instanceof PythonManagedClass) {
                        PythonManagedClass arg0_ = (PythonManagedClass) arg0;
                        if ((PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length == 0)) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doPythonManagedClass(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                    if ((state & 0b10000000) != 0 /* is-state_0 builtinType0(PythonBuiltinClassType, PNone, PNone, Object[]) */ && arg0 instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                        // Bit 7 differs from bit 1 only in requiring a non-empty array. A builtin
                        // type with arg3.length == 2, for example, lands here rather than in the
                        // cached list.
                        if ((PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length > 0)) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doBuiltinType(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                }
                // Bit 8 is a builtin type with a String arg2. Like bit 5, it checks only arg1 with
                // isNoValue.
                if ((state & 0b100000000) != 0 /* is-state_0 builtinType1(PythonBuiltinClassType, PNone, String, Object[]) */ && arg0 instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                    if (arg2 instanceof String) {
                        String arg2_ = (String) arg2;
                        if ((PGuards.isNoValue(arg1_))) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doBuiltinType(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                }
            }
            // Bit 9 sits outside the PNone block because arg1 here is a PBaseException.
            if ((state & 0b1000000000) != 0 /* is-state_0 builtinTypeWithCause(PythonBuiltinClassType, PBaseException, String, Object[]) */ && arg0 instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                if (arg1 instanceof PBaseException) {
                    PBaseException arg1_ = (PBaseException) arg1;
                    if (arg2 instanceof String) {
                        String arg2_ = (String) arg2;
                        // The negated isNoValue guard must also hold on the PBaseException.
                        if (!(PGuards.isNoValue(arg1_))) {
                            LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                            return doBuiltinTypeWithCause(arg0_, arg1_, arg2_, arg3, this.factory, languageReference_.get());
                        }
                    }
                }
            }
        }
        // No enabled strategy matched. Compiled code built on the current stateBits is invalidated
        // before the state changes, then the slow path picks and records a strategy.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0, arg1, arg2, arg3);
    }

    /**
     * Slow path. Under the node lock it re-reads the state and tries the strategies in the same
     * order as execute. It enables the first that fits by setting its bit; the shared-factory
     * replacements also set exclude bits and drop their lists. It then releases the lock and runs
     * the strategy, or throws UnsupportedSpecializationException if nothing fits.
     */
    private PException executeAndSpecialize(Object arg0, Object arg1, Object arg2, Object[] arg3) {
        Lock lock = getLock();
        // Tracks whether this method still holds the lock. Each strategy unlocks before running
        // its body, and the outer finally unlocks only when that has not happened, as on the
        // exception path.
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            int oldState = state;
            int oldExclude = exclude;
            // Cache size before this call, compared afterwards to detect growth. It is not
            // computed when the state is zero.
            int oldCount = (state == 0) ? 0 : countCaches();

            try {
                if (arg1 instanceof PNone) {
                    PNone arg1_ = (PNone) arg1;
                    if (arg2 instanceof PNone) {
                        PNone arg2_ = (PNone) arg2;
                        if (arg0 instanceof PythonBuiltinClassType) {
                            PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                            // Skipped once exclude bit 0 is set, that is, after the list was
                            // replaced.
                            if ((exclude & 0b1) == 0 /* does-not-exclude pythonBuiltinTypeCached(PythonBuiltinClassType, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0)) {
                                int count0_ = 0;
                                PythonBuiltinTypeCachedData s1_ = builtinTypeCache;
                                // The list is searched only when its bit is on. When the type is
                                // absent, count0_ ends as the list length.
                                if ((state & 0b1) != 0 /* is-state_0 pythonBuiltinTypeCached(PythonBuiltinClassType, PNone, PNone, Object[]) */) {
                                    while (s1_ != null) {
                                        if ((arg0_ == s1_.cachedType)) {
                                            break;
                                        }
                                        s1_ = s1_.next;
                                        count0_++;
                                    }
                                }

                                // A new entry is added only while the list holds fewer than 8. For
                                // a ninth distinct type, count0_ reaches 8, s1_ stays null, and
                                // control falls to the shared-factory case below.
                                if (s1_ == null && count0_ < (8)) {
                                    // The new entry is linked in front of the current head and
                                    // adopted as a child, and its factory is adopted as a child of
                                    // the entry.
                                    s1_ = (PythonBuiltinTypeCachedData) super.insert(new PythonBuiltinTypeCachedData(builtinTypeCache));
                                    s1_.cachedType = (arg0_);
                                    s1_.factory = s1_.insertAccessor(((PythonObjectFactory) PythonObjectFactory.create()));
                                    this.builtinTypeCache = s1_;
                                    state = state | 0b1 /* add-state_0 pythonBuiltinTypeCached(PythonBuiltinClassType, PNone, PNone, Object[]) */;
                                    stateBits = state;
                                }
                                // Reached either with a found entry or with one just added.
                                if (s1_ != null) {
                                    {
                                        LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                        // The language reference is fetched on first use and kept
                                        // for later calls.
                                        if (languageReference_ == null) {
                                            this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                        }
                                        // The lock is released before the strategy runs, so
                                        // building the exception happens outside the lock. hasLock
                                        // tells the outer finally not to unlock again.
                                        lock.unlock();
                                        hasLock = false;
                                        return doPythonBuiltinTypeCached(arg0_, arg1_, arg2_, arg3, s1_.cachedType, s1_.factory, languageReference_.get());
                                    }
                                }
                            }
                            // Reached when the cached list is excluded or full. It enables the
                            // shared-factory strategy, sets exclude bit 0, drops the list and
                            // clears bit 0. From then on, every builtin type with an empty array
                            // uses one factory.
                            if ((PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length == 0)) {
                                {
                                    PythonObjectFactory s2_ = this.factory;
                                    if (s2_ == null) {
                                        this.factory = s2_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    exclude = exclude | (0b1 /* exclude pythonBuiltinTypeCached(PythonBuiltinClassType, PNone, PNone, Object[]) */);
                                    this.excludeBits = exclude;
                                    this.builtinTypeCache = null;
                                    state = state & ~(0b1 /* remove pythonBuiltinTypeCached(PythonBuiltinClassType, PNone, PNone, Object[]) */);
                                    state = state | 0b10 /* add-state_0 pythonBuiltinType(PythonBuiltinClassType, PNone, PNone, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doPythonBuiltinType(arg0_, arg1_, arg2_, arg3, s2_, languageReference_.get());
                                }
                            }
                        }
                        if (arg0 instanceof PythonBuiltinClass) {
                            PythonBuiltinClass arg0_ = (PythonBuiltinClass) arg0;
                            // Assumption-guarded identity list for builtin classes, skipped once
                            // exclude bit 1 is set.
                            if ((exclude & 0b10) == 0 /* does-not-exclude pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0)) {
                                int count0_ = 0;
                                PythonBuiltinClassCachedData s3_ = builtinClassCache;
                                if ((state & 0b100) != 0 /* is-state_0 pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */) {
                                    while (s3_ != null) {
                                        // An entry matches only by identity, and only if its
                                        // assumption is absent or still valid.
                                        if ((arg0_ == s3_.cachedType) && (s3_.assumption == null || Assumption.isValidAssumption(s3_.assumption))) {
                                            break;
                                        }
                                        s3_ = s3_.next;
                                        count0_++;
                                    }
                                }

                                if (s3_ == null) {
                                    Assumption assumption0 = null;
                                    {
                                        // A new entry needs PRaiseNode.singleContextAssumption()
                                        // to be valid. If it is not, assumption0 is null, nothing
                                        // is added, and the getType() list is tried next.
                                        assumption0 = PRaiseNode.singleContextAssumption();
                                        if (!Assumption.isValidAssumption(assumption0)) {
                                            assumption0 = null;
                                        }
                                    }
                                    // Capped at 3 entries. For a fourth distinct class, count0_ is
                                    // 3, nothing is added, and control moves on to the getType()
                                    // list.
                                    if (((assumption0 != null)) && count0_ < (3)) {
                                        {
                                            PythonBuiltinClassCachedData new_ = (PythonBuiltinClassCachedData) super.insert(new PythonBuiltinClassCachedData(builtinClassCache));
                                            s3_ = new_;
                                        }
                                        s3_.cachedType = (arg0_);
                                        s3_.factory = s3_.insertAccessor(((PythonObjectFactory) PythonObjectFactory.create()));
                                        // Stored so execute can remove the entry once the
                                        // assumption is invalidated.
                                        s3_.assumption = assumption0;
                                        this.builtinClassCache = s3_;
                                        state = state | 0b100 /* add-state_0 pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */;
                                        stateBits = state;
                                    }
                                }
                                if (s3_ != null) {
                                    {
                                        LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                        if (languageReference_ == null) {
                                            this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                        }
                                        lock.unlock();
                                        hasLock = false;
                                        return doPythonBuiltinClassCached(arg0_, arg1_, arg2_, arg3, s3_.cachedType, s3_.factory, languageReference_.get());
                                    }
                                }
                            }
                            // Second option for builtin classes, keyed by getType(). It is reached
                            // when the identity list is excluded, full, or not allowed by the
                            // assumption.
                            if ((exclude & 0b100) == 0 /* does-not-exclude pythonBuiltinClassCachedMulti(PythonBuiltinClass, PNone, PNone, Object[]) */ && (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0)) {
                                int count1_ = 0;
                                PythonBuiltinClassCachedMultiData s6_ = builtinClassMultiCache;
                                if ((state & 0b1000) != 0 /* is-state_0 pythonBuiltinClassCachedMulti(PythonBuiltinClass, PNone, PNone, Object[]) */) {
                                    while (s6_ != null) {
                                        if ((arg0_.getType() == s6_.cachedType)) {
                                            break;
                                        }
                                        s6_ = s6_.next;
                                        count1_++;
                                    }
                                }

                                if (s6_ == null) {
                                    {
                                        PythonBuiltinClassType cachedType1 = (arg0_.getType());
                                        // Adds an entry only while fewer than 3 exist. A class
                                        // whose getType() value would be a fourth distinct key
                                        // falls to the shared-factory case.
                                        if ((arg0_.getType() == cachedType1) && count1_ < (3)) {
                                            {
                                                PythonBuiltinClassCachedMultiData new_ = (PythonBuiltinClassCachedMultiData) super.insert(new PythonBuiltinClassCachedMultiData(builtinClassMultiCache));
                                                s6_ = new_;
                                            }
                                            s6_.cachedType = (cachedType1);
                                            s6_.factory = s6_.insertAccessor(((PythonObjectFactory) PythonObjectFactory.create()));
                                            this.builtinClassMultiCache = s6_;
                                            state = state | 0b1000 /* add-state_0 pythonBuiltinClassCachedMulti(PythonBuiltinClass, PNone, PNone, Object[]) */;
                                            stateBits = state;
                                        }
                                    }
                                }
                                if (s6_ != null) {
                                    {
                                        LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                        if (languageReference_ == null) {
                                            this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                        }
                                        lock.unlock();
                                        hasLock = false;
                                        return doPythonBuiltinClassCachedMulti(arg0_, arg1_, arg2_, arg3, s6_.cachedType, s6_.factory, languageReference_.get());
                                    }
                                }
                            }
                            // Final builtin-class fallback, reached when both lists are excluded
                            // or full. It sets exclude bits 1 and 2, drops both lists and clears
                            // bits 2 and 3, so later builtin classes with an empty array all use
                            // the shared factory.
                            if ((PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length == 0)) {
                                {
                                    PythonObjectFactory s5_ = this.factory;
                                    if (s5_ == null) {
                                        this.factory = s5_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    exclude = exclude | (0b10 /* exclude pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */ | 0b100 /* exclude pythonBuiltinClassCachedMulti(PythonBuiltinClass, PNone, PNone, Object[]) */);
                                    this.excludeBits = exclude;
                                    this.builtinClassCache = null;
                                    this.builtinClassMultiCache = null;
                                    state = state & ~(0b100 /* remove pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */ | 0b1000 /* remove pythonBuiltinClassCachedMulti(PythonBuiltinClass, PNone, PNone, Object[]) */);
                                    state = state | 0b10000 /* add-state_0 pythonBuiltinClass(PythonBuiltinClass, PNone, PNone, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doPythonBuiltinClass(arg0_, arg1_, arg2_, arg3, s5_, languageReference_.get());
                                }
                            }
                        }
                    }
                    // Builtin class with a String arg2. Its bit is added without excluding
                    // anything, because no list exists for this case.
                    if (arg0 instanceof PythonBuiltinClass) {
                        PythonBuiltinClass arg0_ = (PythonBuiltinClass) arg0;
                        if (arg2 instanceof String) {
                            String arg2_ = (String) arg2;
                            if ((PGuards.isNoValue(arg1_))) {
                                {
                                    PythonObjectFactory s4_ = this.factory;
                                    if (s4_ == null) {
                                        this.factory = s4_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    state = state | 0b100000 /* add-state_0 builtinClass(PythonBuiltinClass, PNone, String, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBuiltinClass(arg0_, arg1_, arg2_, arg3, s4_, languageReference_.get());
                                }
                            }
                        }
                    }
                    // Remaining cases with arg2 as a PNone: a managed class with an empty array,
                    // then a builtin type with a non-empty array.
                    if (arg2 instanceof PNone) {
                        PNone arg2_ = (PNone) arg2;
                        if (arg0 instanceof PythonManagedClass) {
                            PythonManagedClass arg0_ = (PythonManagedClass) arg0;
                            if ((PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length == 0)) {
                                {
                                    PythonObjectFactory s0_ = this.factory;
                                    if (s0_ == null) {
                                        this.factory = s0_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    state = state | 0b1000000 /* add-state_0 pythonManagedClass(PythonManagedClass, PNone, PNone, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doPythonManagedClass(arg0_, arg1_, arg2_, arg3, s0_, languageReference_.get());
                                }
                            }
                        }
                        if (arg0 instanceof PythonBuiltinClassType) {
                            PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                            if ((PGuards.isNoValue(arg1_)) && (PGuards.isNoValue(arg2_)) && (arg3.length > 0)) {
                                {
                                    PythonObjectFactory s0_ = this.factory;
                                    if (s0_ == null) {
                                        this.factory = s0_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    state = state | 0b10000000 /* add-state_0 builtinType0(PythonBuiltinClassType, PNone, PNone, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBuiltinType(arg0_, arg1_, arg2_, arg3, s0_, languageReference_.get());
                                }
                            }
                        }
                    }
                    // Builtin type with a String arg2, guarded only by isNoValue on arg1.
                    if (arg0 instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                        if (arg2 instanceof String) {
                            String arg2_ = (String) arg2;
                            if ((PGuards.isNoValue(arg1_))) {
                                {
                                    PythonObjectFactory s0_ = this.factory;
                                    if (s0_ == null) {
                                        this.factory = s0_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    state = state | 0b100000000 /* add-state_0 builtinType1(PythonBuiltinClassType, PNone, String, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBuiltinType(arg0_, arg1_, arg2_, arg3, s0_, languageReference_.get());
                                }
                            }
                        }
                    }
                }
                // Builtin type with a PBaseException arg1 and a String arg2. This is the only
                // strategy that accepts an arg1 that is not a PNone.
                if (arg0 instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                    if (arg1 instanceof PBaseException) {
                        PBaseException arg1_ = (PBaseException) arg1;
                        if (arg2 instanceof String) {
                            String arg2_ = (String) arg2;
                            if (!(PGuards.isNoValue(arg1_))) {
                                {
                                    PythonObjectFactory s0_ = this.factory;
                                    if (s0_ == null) {
                                        this.factory = s0_ = super.insert(PythonObjectFactory.create());
                                    }
                                    LanguageReference<PythonLanguage> languageReference_ = this.languageReference;
                                    if (languageReference_ == null) {
                                        this.languageReference = (languageReference_ = super.lookupLanguageReference(PythonLanguage.class));
                                    }
                                    state = state | 0b1000000000 /* add-state_0 builtinTypeWithCause(PythonBuiltinClassType, PBaseException, String, Object[]) */;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBuiltinTypeWithCause(arg0_, arg1_, arg2_, arg3, s0_, languageReference_.get());
                                }
                            }
                        }
                    }
                }
                // Thrown when no strategy fits. Examples are a builtin type with a PBaseException
                // arg1 but a PNone arg2, or any arg0 that is none of the three class kinds.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, arg0, arg1, arg2, arg3);
            } finally {
                // Runs after the chosen strategy or after the exception. Only nodes already
                // specialized before this call are checked, so the first specialization is never
                // reported as polymorphic.
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude, oldCount);
                }
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports polymorphic specialization when this call changed the state or exclude bits, or made
     * the lists longer. For example, a node holding one builtin type that sees a second one grows
     * the list from 1 to 2 entries and is reported, even though stateBits is unchanged.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCount) {
        int existingState = this.stateBits;
        int existingExclude = this.excludeBits;
        // Each XOR is non-zero exactly when at least one bit differs.
        if ((oldState ^ existingState) != 0 || (oldExclude ^ existingExclude) != 0 || oldCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Sums the lengths of the three cache lists, for comparing sizes before and after
     * specialization.
     */
    private int countCaches() {
        int count = 0;
        {
            int count0_ = 0;
            PythonBuiltinTypeCachedData cur = builtinTypeCache;
            while (cur != null) {
                count0_++;
                cur = cur.next;
            }
            count += count0_;
        }
        {
            int count0_ = 0;
            PythonBuiltinClassCachedData cur = builtinClassCache;
            while (cur != null) {
                count0_++;
                cur = cur.next;
            }
            count += count0_;
        }
        {
            int count0_ = 0;
            PythonBuiltinClassCachedMultiData cur = builtinClassMultiCache;
            while (cur != null) {
                count0_++;
                cur = cur.next;
            }
            count += count0_;
        }
        return count;
    }

    /**
     * Returns UNINITIALIZED when nothing is enabled, MONOMORPHIC when exactly one bit is set and
     * no list holds more than one entry, and POLYMORPHIC otherwise.
     */
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so it is zero only when exactly one
            // bit is set. For example, 0b100 & 0b011 = 0, while 0b110 & 0b101 = 0b100.
            if ((state & (state - 1)) == 0) {
                PythonBuiltinTypeCachedData s1 = builtinTypeCache;
                PythonBuiltinClassCachedData s3 = builtinClassCache;
                PythonBuiltinClassCachedMultiData s6 = builtinClassMultiCache;
                // One bit with a two-entry list, such as two cached builtin types, still counts as
                // polymorphic.
                if ((s1 == null || s1.next == null) && (s3 == null || s3.next == null) && (s6 == null || s6.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Unlinks the given entry from the identity list under the node lock. execute calls it after
     * invalidation when the entry's assumption no longer holds. An entry that is not found leaves
     * the list unchanged.
     */
    void removePythonBuiltinClassCached(Object arg0) {
        Lock lock = getLock();
        lock.lock();
        try {
            PythonBuiltinClassCachedData prev = null;
            PythonBuiltinClassCachedData cur = builtinClassCache;
            while (cur != null) {
                if (cur == arg0) {
                    if (prev == null) {
                        builtinClassCache = cur.next;
                        // After relinking, adoptChildren sets parents again, so the following
                        // entry is adopted by its new parent in the tree.
                        adoptChildren();
                    } else {
                        prev.next = cur.next;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next;
            }
            // When the last entry is gone, bit 2 is cleared so execute stops walking an empty
            // list. Removal does not touch the exclude bits, so the list is not excluded by this
            // alone.
            if (builtinClassCache == null) {
                stateBits = stateBits & ~(0b100 /* remove pythonBuiltinClassCached(PythonBuiltinClass, PNone, PNone, Object[]) */);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns a fresh node with zero state; it specializes on its first execute.
     */
    public static PRaiseNode create() {
        return new PRaiseNodeGen();
    }

    /**
     * Returns the shared UNCACHED instance rather than a new node.
     */
    public static PRaiseNode getUncached() {
        return UNCACHED;
    }

    /**
     * Entry of the builtin-type list. It is a node so its factory and its successor are adopted
     * children, and the list is singly linked with the newest entry first.
     */
    @GeneratedBy(PRaiseNode.class)
    private static final class PythonBuiltinTypeCachedData extends Node {

        @Child PythonBuiltinTypeCachedData next;
        /**
         * Compared by identity in both execute and executeAndSpecialize.
         */
        @CompilationFinal PythonBuiltinClassType cachedType;
        @Child PythonObjectFactory factory;

        /**
         * Takes the current head, so a new entry is prepended.
         */
        PythonBuiltinTypeCachedData(PythonBuiltinTypeCachedData next) {
            this.next = next;
        }

        /**
         * NONE, so the entry itself adds nothing to the cost reported for the tree.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert, so the outer node can adopt the factory as a
            // child of this entry.
            return super.insert(node);
        }

    }

    /**
     * Entry of the identity list for builtin classes, carrying the assumption that must hold for
     * the entry to be used.
     */
    @GeneratedBy(PRaiseNode.class)
    private static final class PythonBuiltinClassCachedData extends Node {

        @Child PythonBuiltinClassCachedData next;
        @CompilationFinal PythonBuiltinClass cachedType;
        @Child PythonObjectFactory factory;
        /**
         * Set from PRaiseNode.singleContextAssumption() when the entry is added; execute removes
         * the entry once it becomes invalid.
         */
        @CompilationFinal Assumption assumption;

        PythonBuiltinClassCachedData(PythonBuiltinClassCachedData next) {
            this.next = next;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Entry of the getType() list. It stores the PythonBuiltinClassType taken from the class, not
     * the class itself.
     */
    @GeneratedBy(PRaiseNode.class)
    private static final class PythonBuiltinClassCachedMultiData extends Node {

        @Child PythonBuiltinClassCachedMultiData next;
        @CompilationFinal PythonBuiltinClassType cachedType;
        @Child PythonObjectFactory factory;

        PythonBuiltinClassCachedMultiData(PythonBuiltinClassCachedMultiData next) {
            this.next = next;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Stateless variant. Each call tests the strategies in order without caching and uses
     * PythonObjectFactory.getUncached(), so the per-key cached strategies are skipped and their
     * shared-factory counterparts run directly.
     */
    @GeneratedBy(PRaiseNode.class)
    private static final class Uncached extends PRaiseNode {

        /**
         * Resolved once when the instance is built and reused for every call.
         */
        private final LanguageReference<PythonLanguage> languageReference = lookupLanguageReference(PythonLanguage.class);

        /**
         * TruffleBoundary stops compiled code from inlining this body, and the full dispatch runs
         * on every call.
         */
        @Override
        @TruffleBoundary
        public PException execute(Object arg0, Object arg1, Object arg2, Object[] arg3) {
            // The order matches the cached node's slow path, so both variants pick the
            // corresponding strategy for the same arguments.
            if (arg1 instanceof PNone) {
                PNone arg1_ = (PNone) arg1;
                if (arg2 instanceof PNone) {
                    PNone arg2_ = (PNone) arg2;
                    if (arg0 instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                        if (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0) {
                            return doPythonBuiltinType(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                    if (arg0 instanceof PythonBuiltinClass) {
                        PythonBuiltinClass arg0_ = (PythonBuiltinClass) arg0;
                        if (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0) {
                            return doPythonBuiltinClass(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                }
                if (arg0 instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg0_ = (PythonBuiltinClass) arg0;
                    if (arg2 instanceof String) {
                        String arg2_ = (String) arg2;
                        if (PGuards.isNoValue(arg1_)) {
                            return doBuiltinClass(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                }
                if (arg2 instanceof PNone) {
                    PNone arg2_ = (PNone) arg2;
                    if (arg0 instanceof PythonManagedClass) {
                        PythonManagedClass arg0_ = (PythonManagedClass) arg0;
                        if (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length == 0) {
                            return doPythonManagedClass(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                    if (arg0 instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                        // A non-empty array routes a builtin type here instead of to the
                        // empty-array case above.
                        if (PGuards.isNoValue(arg1_) && PGuards.isNoValue(arg2_) && arg3.length > 0) {
                            return doBuiltinType(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                }
                if (arg0 instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                    if (arg2 instanceof String) {
                        String arg2_ = (String) arg2;
                        if (PGuards.isNoValue(arg1_)) {
                            return doBuiltinType(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                }
            }
            if (arg0 instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0_ = (PythonBuiltinClassType) arg0;
                if (arg1 instanceof PBaseException) {
                    PBaseException arg1_ = (PBaseException) arg1;
                    if (arg2 instanceof String) {
                        String arg2_ = (String) arg2;
                        if (!(PGuards.isNoValue(arg1_))) {
                            return doBuiltinTypeWithCause(arg0_, arg1_, arg2_, arg3, PythonObjectFactory.getUncached(), languageReference.get());
                        }
                    }
                }
            }
            // Same failure as the cached node when no strategy fits.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, arg0, arg1, arg2, arg3);
        }

        /**
         * Always MEGAMORPHIC, since it accepts any argument types without specializing.
         */
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Reports that this node cannot be adopted, which lets the one shared instance be used
         * from many places without a parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
}
