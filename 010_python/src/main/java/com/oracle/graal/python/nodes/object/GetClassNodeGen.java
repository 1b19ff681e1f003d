/*
 * Resolves the Python class of a value through a node that specializes itself. Each execute entry
 * point reads the bit set in state_, runs the first active specialization whose guard fits the
 * value, and falls back to executeAndSpecialize when none fits. executeAndSpecialize runs under
 * the node lock: it takes the first candidate not barred by exclude_, fills that candidate's
 * cached fields, sets its state bit and then calls it outside the lock. Candidates run from the
 * narrowest to the most general: a plain and a class-caching variant for each of boolean, int,
 * long and double; a list of up to three entries keyed by lazy class; a list of up to three
 * value-specific libraries; and a final form that uses an uncached library behind a boundary.
 * Taking a more general form excludes the narrower ones for good, while a failed assumption clears
 * only the affected bit, and a shared Uncached instance serves callers that keep no node state.
 */
package com.oracle.graal.python.nodes.object;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holds the specialization bits, the cached classes with their assumptions, and the two cache
 * lists. create() builds fresh instances of it, while getUncached() hands out the shared stateless
 * variant.
 */
@GeneratedBy(GetClassNode.class)
public final class GetClassNodeGen extends GetClassNode {

    /**
     * Single shared instance returned by getUncached. It is not adoptable, so the one object can
     * serve every caller without joining any node tree.
     */
    private static final Uncached UNCACHED = new Uncached();
    /**
     * Resolved once when the class loads. It is used to build dispatched and value-specific
     * library nodes for the caches, and to fetch uncached libraries on the boundary and Uncached
     * paths.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bits 0-7 mark the cached and plain variants for boolean, int, long and double in pairs, with
     * the cached variant on the lower bit. Bit 8 is the lazy-class list, bit 9 the library list,
     * bit 10 the uncached generic form, and bits 11-12 hold the implicit long conversion code. It
     * is written only under the lock, and readers copy it into a local once per call.
     */
    @CompilationFinal private volatile int state_;
    /**
     * Uses the same bit positions 0-9 as state_, but marks specializations that must not be chosen
     * again. Bits are only ever added here, whereas state_ bits can also be cleared when an
     * assumption fails.
     */
    @CompilationFinal private volatile int exclude_;
    /**
     * Looked up lazily by the first specialization and reused by every path. The fast paths read
     * it without a null check because every branch that sets a state bit fills this field first.
     */
    @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;
    /**
     * Class that getBoolean returned when the cached boolean variant was taken. It is read only
     * while bit 0 is set and its assumption holds.
     */
    @CompilationFinal private PythonBuiltinClass getBooleanCached_klass_;
    /**
     * Single-context assumption captured together with the cached class. When it is found invalid,
     * the fast path clears bit 0 and respecializes.
     */
    @CompilationFinal private Assumption getBooleanCached_assumption0_;
    /**
     * Same pairing of stored class and assumption as the boolean fields, serving getIntCached on
     * bit 2.
     */
    @CompilationFinal private PythonBuiltinClass getIntCached_klass_;
    @CompilationFinal private Assumption getIntCached_assumption0_;
    /**
     * Stored class and assumption for getLongCached on bit 4. The implicit conversion code in bits
     * 11-12 is recorded alongside it.
     */
    @CompilationFinal private PythonBuiltinClass getLongCached_klass_;
    @CompilationFinal private Assumption getLongCached_assumption0_;
    /**
     * Stored class and assumption for getDoubleCached on bit 6.
     */
    @CompilationFinal private PythonBuiltinClass getDoubleCached_klass_;
    @CompilationFinal private Assumption getDoubleCached_assumption0_;
    /**
     * Head of a linked list of at most three entries, newest first, each matching one builtin lazy
     * class. It is set to null when the library list or the uncached form takes over.
     */
    @Child private GetClassNodeGen.GetPythonClassCachedData getPythonClassCached_cache;
    /**
     * Head of a linked list of at most three value-specific libraries, newest first. It is set to
     * null when the uncached generic form takes over.
     */
    @Child private GetClassNodeGen.GetPythonClassGeneric0Data getPythonClassGeneric0_cache;
    /**
     * Profile pair for the uncached generic form (bit 10). It is created once when that form is
     * installed and passed to getPythonClassGeneric on every boundary call.
     */
    @CompilationFinal private ConditionProfile getClassProfile;
    @CompilationFinal private ValueProfile classProfile;

    /**
     * Instances come only from create(), so every cached node starts with state_ and exclude_ at
     * zero and specializes on its first execute.
     */
    private GetClassNodeGen() {
    }

    /**
     * Tests boxed primitives in the order Boolean, Integer, implicit long, Double, and only then
     * the three forms that accept any object. The lazy-class and library loops are unrolled by
     * ExplodeLoop; the cap of three entries per list keeps that unrolling bounded. Any value that
     * no active guard accepts ends in executeAndSpecialize.
     */
    @Override
    @com.oracle.truffle.api.nodes.ExplodeLoop
    public Object execute(Object value) {
        // One volatile read. A concurrent respecialization therefore cannot make the tests below
        // disagree with each other within this call.
        int state = state_;
        // The mask 0b11 covers both boolean bits, so a single test skips the whole block when
        // neither variant is active. A Boolean in that case falls through to the object forms.
        if ((state & 0b11) != 0 /* is-active getBoolean(boolean, ContextReference<PythonContext>) || getBooleanCached(boolean, ContextReference<PythonContext>, PythonBuiltinClass) */ && value instanceof Boolean) {
            boolean booleanValue = (boolean) ((Boolean) value);
            // The cached variant is tried first. When bit 0 is set, the plain getBoolean is not
            // consulted for this call.
            if ((state & 0b1) != 0 /* is-active getBooleanCached(boolean, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                // Example: once this assumption is invalid, bit 0 is cleared under the lock and
                // executeAndSpecialize fetches singleContextAssumption() again. If that one is
                // also invalid, it takes plain getBoolean and sets bit 1, and later booleans skip
                // the assumption check.
                if (!Assumption.isValidAssumption(getBooleanCached_assumption0_)) {
                    // Deoptimizes and invalidates compiled code before the state changes, because
                    // compiled code treats the compilation-final fields as constants.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetBooleanCached_();
                    // booleanValue is boxed back to Boolean here, so respecialization sees the
                    // value through its Object path.
                    return executeAndSpecialize(booleanValue);
                }
                // Copied through two locals. The field is compilation-final, so compiled code
                // folds it to a constant.
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                // Passes the class stored at specialization time, so this path makes no class
                // lookup of its own.
                return getBooleanCached(booleanValue, pythonLanguageContextReference_, this.getBooleanCached_klass_);
            }
            if ((state & 0b10) != 0 /* is-active getBoolean(boolean, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getBoolean(booleanValue, pythonLanguageContextReference_1);
            }
        }
        // Integer is tested before the implicit long block. When bit 2 or 3 is set, a boxed
        // Integer is handled here, and the long block is never tried for it.
        if ((state & 0b1100) != 0 /* is-active getInt(int, ContextReference<PythonContext>) || getIntCached(int, ContextReference<PythonContext>, PythonBuiltinClass) */ && value instanceof Integer) {
            int intValue = (int) ((Integer) value);
            // Same cached-first order as for booleans, on bit 2.
            if ((state & 0b100) != 0 /* is-active getIntCached(int, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getIntCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetIntCached_();
                    return executeAndSpecialize(intValue);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getIntCached(intValue, pythonLanguageContextReference_, this.getIntCached_klass_);
            }
            // Plain int variant on bit 3. It needs no assumption and no stored class.
            if ((state & 0b1000) != 0 /* is-active getInt(int, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getInt(intValue, pythonLanguageContextReference_1);
            }
        }
        // Besides the long bits, the guard asks PythonTypesGen.isImplicitLong whether the value
        // fits the conversion code recorded in bits 11-12. (state & 0b1100000000000) >>> 11
        // extracts that code; for example, state 0b1000000110000 gives 2 with both long bits
        // active.
        if ((state & 0b110000) != 0 /* is-active getLong(long, ContextReference<PythonContext>) || getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */ && PythonTypesGen.isImplicitLong((state & 0b1100000000000) >>> 11 /* extract-implicit-state-0(lli, 11:2) */, value)) {
            // Converts with the same recorded code the guard just accepted, so the conversion
            // always matches the check.
            long longValue = PythonTypesGen.asImplicitLong((state & 0b1100000000000) >>> 11 /* extract-implicit-state-0(lli, 11:2) */, value);
            if ((state & 0b10000) != 0 /* is-active getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getLongCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetLongCached_();
                    return executeAndSpecialize(longValue);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getLongCached(longValue, pythonLanguageContextReference_, this.getLongCached_klass_);
            }
            // Plain long variant on bit 5, reached only when the cached one on bit 4 is inactive.
            if ((state & 0b100000) != 0 /* is-active getLong(long, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getLong(longValue, pythonLanguageContextReference_1);
            }
        }
        // Double is the last primitive tested. Only exact Double instances pass here; no implicit
        // conversion applies.
        if ((state & 0b11000000) != 0 /* is-active getDouble(double, ContextReference<PythonContext>) || getDoubleCached(double, ContextReference<PythonContext>, PythonBuiltinClass) */ && value instanceof Double) {
            double doubleValue = (double) ((Double) value);
            if ((state & 0b1000000) != 0 /* is-active getDoubleCached(double, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getDoubleCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetDoubleCached_();
                    return executeAndSpecialize(doubleValue);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getDoubleCached(doubleValue, pythonLanguageContextReference_, this.getDoubleCached_klass_);
            }
            if ((state & 0b10000000) != 0 /* is-active getDouble(double, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getDouble(doubleValue, pythonLanguageContextReference_1);
            }
        }
        // 0b11100000000 covers bits 8-10, the forms that accept any object. Each of them clears
        // and excludes the narrower ones when installed, so at most one of the three bits is set
        // at a time.
        if ((state & 0b11100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
            if ((state & 0b100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                // Walks the entries newest first. An entry whose assumption has failed is
                // unlinked, and the node respecializes instead of trying the remaining entries.
                GetClassNodeGen.GetPythonClassCachedData s1_ = this.getPythonClassCached_cache;
                while (s1_ != null) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeGetPythonClassCached_(s1_);
                        return executeAndSpecialize(value);
                    }
                    // Matches when the entry's library reports the very lazy class object this
                    // entry was built for. The comparison is by identity, so each entry serves
                    // exactly one class.
                    if (s1_.cachedLazyClass_ == s1_.plib_.getLazyPythonClass(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        // The context is fetched on each call, while the resolved class comes from
                        // klass_, which was stored when the entry was built.
                        PythonContext pythonContext = pythonLanguageContextReference__.get();
                        // Entries are only created for builtin class types; this assertion
                        // rechecks that when assertions are enabled.
                        assert PGuards.isPythonBuiltinClassType(s1_.cachedLazyClass_);
                        return getPythonClassCached(value, pythonContext, s1_.plib_, s1_.cachedLazyClass_, s1_.klass_);
                    }
                    s1_ = s1_.next_;
                }
            }
            // Second list. Each entry holds a library created for some earlier value, and the
            // first entry whose library accepts this value is used together with that entry's own
            // profiles.
            if ((state & 0b1000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                GetClassNodeGen.GetPythonClassGeneric0Data s2_ = this.getPythonClassGeneric0_cache;
                // Entries are not removed on this path. A value that no library accepts simply
                // leaves the loop and goes on to the bit 10 test.
                while (s2_ != null) {
                    if (s2_.plib_.accepts(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                        return getPythonClassGeneric(value, s2_.plib_, s2_.getClassProfile_, s2_.classProfile_, pythonLanguageContextReference_);
                    }
                    s2_ = s2_.next_;
                }
            }
            // Most general form. It keeps no per-value cache, so the call goes through the
            // boundary method.
            if ((state & 0b10000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                return getPythonClassGeneric1Boundary(state, value);
            }
        }
        // Reached when no active guard matched, including the very first call, when state_ is
        // still zero.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Runs the generic lookup outside compiled code, using an uncached library fetched for the
     * value on each call. The node is set as the current encapsulating node so that work done
     * through the uncached library sees this node as its location. The previous node is restored
     * in finally even if the lookup throws.
     */
    @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
    private Object getPythonClassGeneric1Boundary(int state, Object value) {
        PythonObjectLibrary plib = null;
        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
        try {
            // Fetched on every call, because this form stores no library per value.
            plib = PYTHON_OBJECT_LIBRARY_.getUncached(value);
            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
            ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
            // Uses the node-level profiles created when bit 10 was installed, so all values share
            // one pair of profiles here.
            return getPythonClassGeneric(value, plib, this.getClassProfile, this.classProfile, pythonLanguageContextReference_);
        } finally {
            EncapsulatingNodeReference.getCurrent().set(prev);
        }
    }

    /**
     * Entry for callers that already hold an unboxed boolean, so no instanceof test is needed.
     * Only the boolean bits and the three object forms are consulted; int, long and double bits
     * are skipped even when set.
     */
    @Override
    @com.oracle.truffle.api.nodes.ExplodeLoop
    public Object execute(boolean value) {
        int state = state_;
        // Same mask as in execute(Object), but with no type test, since the parameter type already
        // guarantees a boolean.
        if ((state & 0b11) != 0 /* is-active getBoolean(boolean, ContextReference<PythonContext>) || getBooleanCached(boolean, ContextReference<PythonContext>, PythonBuiltinClass) */) {
            if ((state & 0b1) != 0 /* is-active getBooleanCached(boolean, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getBooleanCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetBooleanCached_();
                    // Boxed to Boolean for respecialization, where the instanceof Boolean branch
                    // takes it.
                    return executeAndSpecialize(value);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getBooleanCached(value, pythonLanguageContextReference_, this.getBooleanCached_klass_);
            }
            if ((state & 0b10) != 0 /* is-active getBoolean(boolean, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getBoolean(value, pythonLanguageContextReference_1);
            }
        }
        // Same object-form dispatch as execute(Object), with the unboxed boolean passed to the
        // library calls.
        if ((state & 0b11100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
            if ((state & 0b100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                GetClassNodeGen.GetPythonClassCachedData s1_ = this.getPythonClassCached_cache;
                while (s1_ != null) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeGetPythonClassCached_(s1_);
                        return executeAndSpecialize(value);
                    }
                    if (s1_.cachedLazyClass_ == s1_.plib_.getLazyPythonClass(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        PythonContext pythonContext = pythonLanguageContextReference__.get();
                        assert PGuards.isPythonBuiltinClassType(s1_.cachedLazyClass_);
                        return getPythonClassCached(value, pythonContext, s1_.plib_, s1_.cachedLazyClass_, s1_.klass_);
                    }
                    s1_ = s1_.next_;
                }
            }
            if ((state & 0b1000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                GetClassNodeGen.GetPythonClassGeneric0Data s2_ = this.getPythonClassGeneric0_cache;
                while (s2_ != null) {
                    if (s2_.plib_.accepts(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                        return getPythonClassGeneric(value, s2_.plib_, s2_.getClassProfile_, s2_.classProfile_, pythonLanguageContextReference_);
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state & 0b10000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                return getPythonClassGeneric1Boundary(state, value);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Boolean overload of the boundary call. It mirrors the Object one and keeps the encapsulating
     * node set for the duration of the uncached library work.
     */
    @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
    private Object getPythonClassGeneric1Boundary(int state, boolean value) {
        PythonObjectLibrary plib = null;
        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
        try {
            plib = PYTHON_OBJECT_LIBRARY_.getUncached(value);
            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
            ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
            return getPythonClassGeneric(value, plib, this.getClassProfile, this.classProfile, pythonLanguageContextReference_);
        } finally {
            EncapsulatingNodeReference.getCurrent().set(prev);
        }
    }

    /**
     * Typed entry for a double. Only the double bits and the object forms are checked, so an int
     * or long specialization is never reached from here.
     */
    @Override
    @com.oracle.truffle.api.nodes.ExplodeLoop
    public Object execute(double value) {
        int state = state_;
        // No implicit conversion is considered for a double; only bits 6 and 7 route it to the
        // primitive lookups.
        if ((state & 0b11000000) != 0 /* is-active getDouble(double, ContextReference<PythonContext>) || getDoubleCached(double, ContextReference<PythonContext>, PythonBuiltinClass) */) {
            if ((state & 0b1000000) != 0 /* is-active getDoubleCached(double, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getDoubleCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetDoubleCached_();
                    return executeAndSpecialize(value);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                // Returns the class stored when bit 6 was set, as long as the captured assumption
                // still holds.
                return getDoubleCached(value, pythonLanguageContextReference_, this.getDoubleCached_klass_);
            }
            if ((state & 0b10000000) != 0 /* is-active getDouble(double, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getDouble(value, pythonLanguageContextReference_1);
            }
        }
        // A double that neither double variant handles goes through the object forms, just as a
        // boxed Double would in execute(Object).
        if ((state & 0b11100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
            if ((state & 0b100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                GetClassNodeGen.GetPythonClassCachedData s1_ = this.getPythonClassCached_cache;
                while (s1_ != null) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeGetPythonClassCached_(s1_);
                        return executeAndSpecialize(value);
                    }
                    if (s1_.cachedLazyClass_ == s1_.plib_.getLazyPythonClass(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        PythonContext pythonContext = pythonLanguageContextReference__.get();
                        assert PGuards.isPythonBuiltinClassType(s1_.cachedLazyClass_);
                        return getPythonClassCached(value, pythonContext, s1_.plib_, s1_.cachedLazyClass_, s1_.klass_);
                    }
                    s1_ = s1_.next_;
                }
            }
            if ((state & 0b1000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                GetClassNodeGen.GetPythonClassGeneric0Data s2_ = this.getPythonClassGeneric0_cache;
                while (s2_ != null) {
                    if (s2_.plib_.accepts(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                        return getPythonClassGeneric(value, s2_.plib_, s2_.getClassProfile_, s2_.classProfile_, pythonLanguageContextReference_);
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state & 0b10000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                return getPythonClassGeneric1Boundary(state, value);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Double overload of the boundary call, with the same save and restore of the encapsulating
     * node.
     */
    @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
    private Object getPythonClassGeneric1Boundary(int state, double value) {
        PythonObjectLibrary plib = null;
        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
        try {
            plib = PYTHON_OBJECT_LIBRARY_.getUncached(value);
            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
            ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
            return getPythonClassGeneric(value, plib, this.getClassProfile, this.classProfile, pythonLanguageContextReference_);
        } finally {
            EncapsulatingNodeReference.getCurrent().set(prev);
        }
    }

    /**
     * Typed entry for an int. The int bits come first, then the long bits through the recorded
     * implicit conversion, then the object forms. Example: with only bit 5 and a conversion code
     * set, an int that isImplicitLong accepts is converted by asImplicitLong and passed to
     * getLong.
     */
    @Override
    @com.oracle.truffle.api.nodes.ExplodeLoop
    public Object execute(int value) {
        int state = state_;
        if ((state & 0b1100) != 0 /* is-active getInt(int, ContextReference<PythonContext>) || getIntCached(int, ContextReference<PythonContext>, PythonBuiltinClass) */) {
            if ((state & 0b100) != 0 /* is-active getIntCached(int, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getIntCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetIntCached_();
                    return executeAndSpecialize(value);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getIntCached(value, pythonLanguageContextReference_, this.getIntCached_klass_);
            }
            if ((state & 0b1000) != 0 /* is-active getInt(int, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getInt(value, pythonLanguageContextReference_1);
            }
        }
        // Lets an int reach the long specializations when the recorded conversion accepts it. If
        // bit 2 or 3 is active, the int block above has already returned.
        if ((state & 0b110000) != 0 /* is-active getLong(long, ContextReference<PythonContext>) || getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */ && PythonTypesGen.isImplicitLong((state & 0b1100000000000) >>> 11 /* extract-implicit-state-0(lli, 11:2) */, value)) {
            long longValue = PythonTypesGen.asImplicitLong((state & 0b1100000000000) >>> 11 /* extract-implicit-state-0(lli, 11:2) */, value);
            if ((state & 0b10000) != 0 /* is-active getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getLongCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetLongCached_();
                    // Respecializes with the converted long rather than the original int, so
                    // executeAndSpecialize receives a boxed Long.
                    return executeAndSpecialize(longValue);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getLongCached(longValue, pythonLanguageContextReference_, this.getLongCached_klass_);
            }
            if ((state & 0b100000) != 0 /* is-active getLong(long, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getLong(longValue, pythonLanguageContextReference_1);
            }
        }
        if ((state & 0b11100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
            if ((state & 0b100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                GetClassNodeGen.GetPythonClassCachedData s1_ = this.getPythonClassCached_cache;
                while (s1_ != null) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeGetPythonClassCached_(s1_);
                        // Here the original int is passed on and arrives boxed as an Integer.
                        return executeAndSpecialize(value);
                    }
                    if (s1_.cachedLazyClass_ == s1_.plib_.getLazyPythonClass(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        PythonContext pythonContext = pythonLanguageContextReference__.get();
                        assert PGuards.isPythonBuiltinClassType(s1_.cachedLazyClass_);
                        return getPythonClassCached(value, pythonContext, s1_.plib_, s1_.cachedLazyClass_, s1_.klass_);
                    }
                    s1_ = s1_.next_;
                }
            }
            if ((state & 0b1000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                GetClassNodeGen.GetPythonClassGeneric0Data s2_ = this.getPythonClassGeneric0_cache;
                while (s2_ != null) {
                    if (s2_.plib_.accepts(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                        return getPythonClassGeneric(value, s2_.plib_, s2_.getClassProfile_, s2_.classProfile_, pythonLanguageContextReference_);
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state & 0b10000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                return getPythonClassGeneric1Boundary(state, value);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Int overload of the boundary call, with the same save and restore of the encapsulating node.
     */
    @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
    private Object getPythonClassGeneric1Boundary(int state, int value) {
        PythonObjectLibrary plib = null;
        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
        try {
            plib = PYTHON_OBJECT_LIBRARY_.getUncached(value);
            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
            ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
            return getPythonClassGeneric(value, plib, this.getClassProfile, this.classProfile, pythonLanguageContextReference_);
        } finally {
            EncapsulatingNodeReference.getCurrent().set(prev);
        }
    }

    /**
     * Typed entry for a long. Only the long bits and the object forms are checked, and the
     * recorded conversion code still governs whether the long is accepted by the long variants.
     */
    @Override
    @com.oracle.truffle.api.nodes.ExplodeLoop
    public Object execute(long value) {
        int state = state_;
        // Even an unboxed long must pass isImplicitLong with the code from bits 11-12 before the
        // long variants run.
        if ((state & 0b110000) != 0 /* is-active getLong(long, ContextReference<PythonContext>) || getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */ && PythonTypesGen.isImplicitLong((state & 0b1100000000000) >>> 11 /* extract-implicit-state-0(lli, 11:2) */, value)) {
            long longValue = PythonTypesGen.asImplicitLong((state & 0b1100000000000) >>> 11 /* extract-implicit-state-0(lli, 11:2) */, value);
            if ((state & 0b10000) != 0 /* is-active getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                if (!Assumption.isValidAssumption(getLongCached_assumption0_)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeGetLongCached_();
                    return executeAndSpecialize(longValue);
                }
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                return getLongCached(longValue, pythonLanguageContextReference_, this.getLongCached_klass_);
            }
            if ((state & 0b100000) != 0 /* is-active getLong(long, ContextReference<PythonContext>) */) {
                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                ContextReference<PythonContext> pythonLanguageContextReference_1 = pythonLanguageContextReference__;
                return getLong(longValue, pythonLanguageContextReference_1);
            }
        }
        // Longs that the long variants reject fall through to the object forms with the
        // unconverted value.
        if ((state & 0b11100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) || getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
            if ((state & 0b100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                GetClassNodeGen.GetPythonClassCachedData s1_ = this.getPythonClassCached_cache;
                while (s1_ != null) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeGetPythonClassCached_(s1_);
                        return executeAndSpecialize(value);
                    }
                    if (s1_.cachedLazyClass_ == s1_.plib_.getLazyPythonClass(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        PythonContext pythonContext = pythonLanguageContextReference__.get();
                        assert PGuards.isPythonBuiltinClassType(s1_.cachedLazyClass_);
                        return getPythonClassCached(value, pythonContext, s1_.plib_, s1_.cachedLazyClass_, s1_.klass_);
                    }
                    s1_ = s1_.next_;
                }
            }
            if ((state & 0b1000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                GetClassNodeGen.GetPythonClassGeneric0Data s2_ = this.getPythonClassGeneric0_cache;
                while (s2_ != null) {
                    if (s2_.plib_.accepts(value)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
                        return getPythonClassGeneric(value, s2_.plib_, s2_.getClassProfile_, s2_.classProfile_, pythonLanguageContextReference_);
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state & 0b10000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                return getPythonClassGeneric1Boundary(state, value);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Long overload of the boundary call, with the same save and restore of the encapsulating
     * node.
     */
    @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
    private Object getPythonClassGeneric1Boundary(int state, long value) {
        PythonObjectLibrary plib = null;
        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
        try {
            plib = PYTHON_OBJECT_LIBRARY_.getUncached(value);
            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
            ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference__;
            return getPythonClassGeneric(value, plib, this.getClassProfile, this.classProfile, pythonLanguageContextReference_);
        } finally {
            EncapsulatingNodeReference.getCurrent().set(prev);
        }
    }

    /**
     * Picks and installs a specialization for a value that no active guard accepted. Under the
     * node lock it tries candidates from narrowest to most general and takes the first whose guard
     * holds and whose bit is not excluded. Each branch records its cached fields before it
     * publishes the new state_, releases the lock, and only then calls the specialization, so the
     * call itself runs unlocked.
     */
    private Object executeAndSpecialize(Object value) {
        Lock lock = getLock();
        // Tracks whether the finally block still owns the lock. Every return path clears it right
        // after unlocking.
        boolean hasLock = true;
        lock.lock();
        try {
            // Re-read under the lock, since another thread may have specialized after the caller
            // saw the older state.
            int state = state_;
            int exclude = exclude_;
            if (value instanceof Boolean) {
                boolean booleanValue = (boolean) ((Boolean) value);
                ContextReference<PythonContext> pythonLanguageContextReference_ = null;
                // The cached boolean variant also needs a valid single-context assumption right
                // now. If that assumption is invalid, the code falls through to plain getBoolean.
                if ((exclude & 0b1) == 0 /* is-not-excluded getBooleanCached(boolean, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                    Assumption getBooleanCached_assumption0_ = PNodeWithContext.singleContextAssumption();
                    if (Assumption.isValidAssumption(getBooleanCached_assumption0_)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        if (pythonLanguageContextReference__ == null) {
                            // Filled once and kept for the life of the node; later paths only read
                            // it.
                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        pythonLanguageContextReference_ = pythonLanguageContextReference__;
                        // The class returned now is stored and later served by getBooleanCached
                        // without another lookup, for as long as the captured assumption stays
                        // valid.
                        PythonBuiltinClass getBooleanCached_klass__ = getBoolean(booleanValue, pythonLanguageContextReference_);
                        this.getBooleanCached_klass_ = getBooleanCached_klass__;
                        this.getBooleanCached_assumption0_ = getBooleanCached_assumption0_;
                        // The class and assumption are written before the volatile state_. A
                        // reader that sees bit 0 through its volatile read therefore also sees
                        // both fields filled.
                        this.state_ = state = state | 0b1;
                        // The lock is released before the call, and hasLock is cleared so that
                        // finally does not unlock a second time.
                        lock.unlock();
                        hasLock = false;
                        return getBooleanCached(booleanValue, pythonLanguageContextReference_, getBooleanCached_klass__);
                    }
                }
                ContextReference<PythonContext> pythonLanguageContextReference1_ = null;
                // Plain variant. It needs no assumption and stores nothing except the context
                // reference.
                if ((exclude & 0b10) == 0 /* is-not-excluded getBoolean(boolean, ContextReference<PythonContext>) */) {
                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__ == null) {
                        pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReference1_ = pythonLanguageContextReference__;
                    this.state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return getBoolean(booleanValue, pythonLanguageContextReference1_);
                }
            }
            // Same two steps as for booleans, on bits 2 and 3.
            if (value instanceof Integer) {
                int intValue = (int) ((Integer) value);
                ContextReference<PythonContext> pythonLanguageContextReference2_ = null;
                if ((exclude & 0b100) == 0 /* is-not-excluded getIntCached(int, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                    Assumption getIntCached_assumption0_ = PNodeWithContext.singleContextAssumption();
                    if (Assumption.isValidAssumption(getIntCached_assumption0_)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        if (pythonLanguageContextReference__ == null) {
                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        pythonLanguageContextReference2_ = pythonLanguageContextReference__;
                        PythonBuiltinClass getIntCached_klass__ = getInt(intValue, pythonLanguageContextReference2_);
                        this.getIntCached_klass_ = getIntCached_klass__;
                        this.getIntCached_assumption0_ = getIntCached_assumption0_;
                        this.state_ = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return getIntCached(intValue, pythonLanguageContextReference2_, getIntCached_klass__);
                    }
                }
                // Plain int variant, taken when bit 2 is excluded or no valid assumption is
                // available.
                ContextReference<PythonContext> pythonLanguageContextReference3_ = null;
                if ((exclude & 0b1000) == 0 /* is-not-excluded getInt(int, ContextReference<PythonContext>) */) {
                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__ == null) {
                        pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReference3_ = pythonLanguageContextReference__;
                    this.state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return getInt(intValue, pythonLanguageContextReference3_);
                }
            }
            {
                // specializeImplicitLong returns zero when the value is not taken as a long here,
                // and otherwise a code that is stored in bits 11-12. The fast path then checks and
                // converts later values with that same code.
                int typedImplicitSignatureLong = 0;
                if ((typedImplicitSignatureLong = PythonTypesGen.specializeImplicitLong(value)) != 0) {
                    long longValue = PythonTypesGen.asImplicitLong(typedImplicitSignatureLong, value);
                    ContextReference<PythonContext> pythonLanguageContextReference4_ = null;
                    // As with the other primitives, the cached variant is preferred while a fresh
                    // assumption is valid.
                    if ((exclude & 0b10000) == 0 /* is-not-excluded getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                        Assumption getLongCached_assumption0_ = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(getLongCached_assumption0_)) {
                            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__ == null) {
                                pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            pythonLanguageContextReference4_ = pythonLanguageContextReference__;
                            PythonBuiltinClass getLongCached_klass__ = getLong(longValue, pythonLanguageContextReference4_);
                            this.getLongCached_klass_ = getLongCached_klass__;
                            this.getLongCached_assumption0_ = getLongCached_assumption0_;
                            // Example: a code of 1 shifted left by 11 gives 0b100000000000, which
                            // is OR-ed with bit 4. If bits 11-12 already held a code, the OR keeps
                            // both, and later isImplicitLong calls receive the combined bits.
                            this.state_ = state = state | typedImplicitSignatureLong << 11 /* set-implicit-state-0(lli, 11:2) */ | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return getLongCached(longValue, pythonLanguageContextReference4_, getLongCached_klass__);
                        }
                    }
                    ContextReference<PythonContext> pythonLanguageContextReference5_ = null;
                    if ((exclude & 0b100000) == 0 /* is-not-excluded getLong(long, ContextReference<PythonContext>) */) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        if (pythonLanguageContextReference__ == null) {
                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        pythonLanguageContextReference5_ = pythonLanguageContextReference__;
                        // The plain long variant records the conversion code the same way,
                        // alongside bit 5.
                        this.state_ = state = state | typedImplicitSignatureLong << 11 /* set-implicit-state-0(lli, 11:2) */ | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return getLong(longValue, pythonLanguageContextReference5_);
                    }
                }
            }
            // Same pattern on bits 6 and 7. Only an exact Double reaches this branch.
            if (value instanceof Double) {
                double doubleValue = (double) ((Double) value);
                ContextReference<PythonContext> pythonLanguageContextReference6_ = null;
                if ((exclude & 0b1000000) == 0 /* is-not-excluded getDoubleCached(double, ContextReference<PythonContext>, PythonBuiltinClass) */) {
                    Assumption getDoubleCached_assumption0_ = PNodeWithContext.singleContextAssumption();
                    if (Assumption.isValidAssumption(getDoubleCached_assumption0_)) {
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        if (pythonLanguageContextReference__ == null) {
                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        pythonLanguageContextReference6_ = pythonLanguageContextReference__;
                        PythonBuiltinClass getDoubleCached_klass__ = getDouble(doubleValue, pythonLanguageContextReference6_);
                        this.getDoubleCached_klass_ = getDoubleCached_klass__;
                        this.getDoubleCached_assumption0_ = getDoubleCached_assumption0_;
                        this.state_ = state = state | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return getDoubleCached(doubleValue, pythonLanguageContextReference6_, getDoubleCached_klass__);
                    }
                }
                ContextReference<PythonContext> pythonLanguageContextReference7_ = null;
                if ((exclude & 0b10000000) == 0 /* is-not-excluded getDouble(double, ContextReference<PythonContext>) */) {
                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__ == null) {
                        pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReference7_ = pythonLanguageContextReference__;
                    this.state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return getDouble(doubleValue, pythonLanguageContextReference7_);
                }
            }
            {
                // Lazy-class list. It first looks for an existing entry whose lazy class matches
                // and whose assumption is still valid, counting every entry it passes. If none is
                // found, it adds an entry when the lazy class is a builtin class type, the
                // single-context assumption is valid, and fewer than three entries exist.
                PythonContext pythonContext_ = null;
                if ((exclude & 0b100000000) == 0 /* is-not-excluded getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                    int count1_ = 0;
                    GetClassNodeGen.GetPythonClassCachedData s1_ = this.getPythonClassCached_cache;
                    if ((state & 0b100000000) != 0 /* is-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */) {
                        while (s1_ != null) {
                            if (s1_.cachedLazyClass_ == s1_.plib_.getLazyPythonClass(value)) {
                                assert PGuards.isPythonBuiltinClassType(s1_.cachedLazyClass_);
                                // An entry with a failed assumption is skipped rather than removed
                                // here, but it still counts toward the limit of three.
                                if (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) {
                                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                    if (pythonLanguageContextReference__ == null) {
                                        pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    pythonContext_ = pythonLanguageContextReference__.get();
                                    break;
                                }
                            }
                            s1_ = s1_.next_;
                            ++count1_;
                        }
                    }
                    // s1_ is null here both when no entry matched and when the list was empty or
                    // inactive.
                    if (s1_ == null) {
                        {
                            // Makes a dispatched library with limit 3 for the new entry and
                            // inserts it as a child of this node before use.
                            PythonObjectLibrary plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            Object cachedLazyClass__ = plib_.getLazyPythonClass(value);
                            // The lazy class is read twice and compared by identity, the same
                            // check the fast path makes. The entry is kept only for builtin class
                            // types; other classes go on to the library list.
                            if (cachedLazyClass__ == plib_.getLazyPythonClass(value) && PGuards.isPythonBuiltinClassType(cachedLazyClass__)) {
                                Assumption assumption0_ = PNodeWithContext.singleContextAssumption();
                                if (Assumption.isValidAssumption(assumption0_)) {
                                    // At most three entries. With three already present no entry
                                    // is added, s1_ stays null, and the value continues to the
                                    // library list.
                                    if (count1_ < (3)) {
                                        // The new entry takes the current head as its next entry,
                                        // so the list stays newest-first.
                                        s1_ = super.insert(new GetClassNodeGen.GetPythonClassCachedData(getPythonClassCached_cache));
                                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                        if (pythonLanguageContextReference__ == null) {
                                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        pythonContext_ = pythonLanguageContextReference__.get();
                                        s1_.plib_ = s1_.insertAccessor(plib_);
                                        s1_.cachedLazyClass_ = cachedLazyClass__;
                                        // The builtin class is resolved once through lookupType
                                        // and served from klass_ on later hits.
                                        s1_.klass_ = lookupType(pythonContext_, cachedLazyClass__);
                                        s1_.assumption0_ = assumption0_;
                                        this.getPythonClassCached_cache = s1_;
                                        // 0b1010101 is bits 0, 2, 4 and 6. The four cached
                                        // primitive variants are barred and cleared, while the
                                        // plain primitive variants stay usable alongside this
                                        // list.
                                        exclude = exclude | 0b1010101 /* exclude-getBooleanCached getIntCached getLongCached getDoubleCached */;
                                        this.exclude_ = exclude;
                                        state = (state & ~0b1010101 /* remove-getBooleanCached getIntCached getLongCached getDoubleCached */) | 0b100000000;
                                        this.state_ = state;
                                    }
                                }
                            }
                        }
                    }
                    // Holds either a matching existing entry or the new one. It is still null when
                    // any creation condition failed.
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return getPythonClassCached(value, pythonContext_, s1_.plib_, s1_.cachedLazyClass_, s1_.klass_);
                    }
                }
            }
            ContextReference<PythonContext> pythonLanguageContextReference8_ = null;
            // Library list. A new library is added when no existing one accepts the value and
            // fewer than three exist.
            if ((exclude & 0b1000000000) == 0 /* is-not-excluded getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                int count0_ = 0;
                GetClassNodeGen.GetPythonClassGeneric0Data s2_ = this.getPythonClassGeneric0_cache;
                if ((state & 0b1000000000) != 0 /* is-active getPythonClassGeneric(Object, PythonObjectLibrary, ConditionProfile, ValueProfile, ContextReference<PythonContext>) */) {
                    while (s2_ != null) {
                        if (s2_.plib_.accepts(value)) {
                            ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__ == null) {
                                pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            pythonLanguageContextReference8_ = pythonLanguageContextReference__;
                            break;
                        }
                        s2_ = s2_.next_;
                        // Counts the entries passed so that the limit check below sees the current
                        // list length.
                        ++count0_;
                    }
                }
                if (s2_ == null) {
                    if (count0_ < (3)) {
                        // Added at the head, ahead of earlier entries.
                        s2_ = super.insert(new GetClassNodeGen.GetPythonClassGeneric0Data(getPythonClassGeneric0_cache));
                        // create(value) builds a library for this value; that library then answers
                        // accepts for later values.
                        s2_.plib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(value));
                        // Each entry gets its own condition and class profiles, so entries never
                        // share profiling data.
                        s2_.getClassProfile_ = ConditionProfile.createBinaryProfile();
                        s2_.classProfile_ = ValueProfile.createClassProfile();
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        if (pythonLanguageContextReference__ == null) {
                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        pythonLanguageContextReference8_ = pythonLanguageContextReference__;
                        this.getPythonClassGeneric0_cache = s2_;
                        // 0b111111111 covers bits 0-8. Every primitive variant and the lazy-class
                        // list are barred and cleared, and the list is dropped, so from now on
                        // only the object forms decide.
                        exclude = exclude | 0b111111111 /* exclude-primitive specializations getPythonClassCached */;
                        this.exclude_ = exclude;
                        this.getPythonClassCached_cache = null;
                        state = (state & ~0b111111111 /* remove-primitive specializations getPythonClassCached */) | 0b1000000000;
                        this.state_ = state;
                    }
                }
                // s2_ is null only when the list already held three entries and none of them
                // accepted the value.
                if (s2_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return getPythonClassGeneric(value, s2_.plib_, s2_.getClassProfile_, s2_.classProfile_, pythonLanguageContextReference8_);
                }
            }
            {
                // Final form, reached when both lists are excluded or full. It uses an uncached
                // library for this call and node-level profiles for every later call.
                PythonObjectLibrary plib = null;
                ContextReference<PythonContext> pythonLanguageContextReference9_ = null;
                Node prev = EncapsulatingNodeReference.getCurrent().set(this);
                try {
                    plib = PYTHON_OBJECT_LIBRARY_.getUncached(value);
                    // Created fresh here; on later calls the boundary methods reuse these same
                    // fields.
                    this.getClassProfile = ConditionProfile.createBinaryProfile();
                    this.classProfile = ValueProfile.createClassProfile();
                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__ == null) {
                        pythonLanguageContextReference__ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReference9_ = pythonLanguageContextReference__;
                    // 0b1111111111 covers bits 0-9, so every narrower form is barred and both
                    // lists are released. Bit 10 accepts any value that reaches the object forms,
                    // and with all primitive bits cleared the node does not come back here.
                    exclude = exclude | 0b1111111111 /* exclude-primitive specializations getPythonClassCached getPythonClassGeneric0 */;
                    this.exclude_ = exclude;
                    this.getPythonClassCached_cache = null;
                    this.getPythonClassGeneric0_cache = null;
                    state = (state & ~0b1111111111 /* remove-primitive specializations getPythonClassCached getPythonClassGeneric0 */) | 0b10000000000;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return getPythonClassGeneric(value, plib, this.getClassProfile, this.classProfile, pythonLanguageContextReference9_);
                } finally {
                    // Restores the previous encapsulating node whether the lookup returns or
                    // throws.
                    EncapsulatingNodeReference.getCurrent().set(prev);
                }
            }
        } finally {
            // Releases the lock only when an exception was thrown before a return path unlocked
            // it.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports how polymorphic the node is, based on the low 11 state bits and the lengths of the
     * lists.
     */
    public NodeCost getCost() {
        int state = state_;
        // 0b11111111111 masks bits 0-10, so the conversion code in bits 11-12 does not affect the
        // result.
        if ((state & 0b11111111111) == 0 /* none-active */) {
            return NodeCost.UNINITIALIZED;
        } else if (((state & 0b11111111111) & ((state & 0b11111111111) - 1)) == 0 /* is-single-active  */) {
            GetClassNodeGen.GetPythonClassCachedData getPythonClassCached_cache__ = this.getPythonClassCached_cache;
            GetClassNodeGen.GetPythonClassGeneric0Data getPythonClassGeneric0_cache__ = this.getPythonClassGeneric0_cache;
            // A single active form still counts as polymorphic when either list holds more than
            // one entry.
            if ((getPythonClassCached_cache__ == null || getPythonClassCached_cache__.next_ == null) && (getPythonClassGeneric0_cache__ == null || getPythonClassGeneric0_cache__.next_ == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Clears only bit 6 (mask ~0x40) under the lock. exclude_ is left alone, so a later
     * respecialization may pick the cached double variant again if a fresh assumption is valid.
     */
    void removeGetDoubleCached_() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_ = state_ & 0xffffffbf /* remove-active getDoubleCached(double, ContextReference<PythonContext>, PythonBuiltinClass) */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears bit 0 with mask 0xfffffffe. The stored class field stays in place but is read only
     * while the bit is set.
     */
    void removeGetBooleanCached_() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_ = state_ & 0xfffffffe /* remove-active getBooleanCached(boolean, ContextReference<PythonContext>, PythonBuiltinClass) */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 0xffffffef is ~0x10, which clears bit 4 and keeps the conversion code in bits 11-12 and the
     * plain long bit.
     */
    void removeGetLongCached_() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_ = state_ & 0xffffffef /* remove-active getLongCached(long, ContextReference<PythonContext>, PythonBuiltinClass) */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlinks the given entry from the lazy-class list and re-adopts the children of whichever
     * node had its next pointer changed. An entry that is not found leaves the list as it was.
     */
    void removeGetPythonClassCached_(Object arg0_) {
        Lock lock = getLock();
        lock.lock();
        try {
            GetClassNodeGen.GetPythonClassCachedData prev_ = null;
            GetClassNodeGen.GetPythonClassCachedData cur_ = this.getPythonClassCached_cache;
            while (cur_ != null) {
                if (cur_ == arg0_) {
                    if (prev_ == null) {
                        // Removing the head changes this node's child field, so this node
                        // re-adopts its children.
                        this.getPythonClassCached_cache = cur_.next_;
                        adoptChildren();
                    } else {
                        prev_.next_ = cur_.next_;
                        // Removing a middle entry changes the previous entry's next_ child, so
                        // that entry re-adopts.
                        prev_.adoptChildren();
                    }
                    break;
                }
                prev_ = cur_;
                cur_ = cur_.next_;
            }
            // Bit 8 (mask ~0x100) is cleared only once the list is empty; remaining entries keep
            // the form active.
            if (this.getPythonClassCached_cache == null) {
                state_ = state_ & 0xfffffeff /* remove-active getPythonClassCached(Object, PythonContext, PythonObjectLibrary, Object, PythonBuiltinClass) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 0xfffffffb is ~0x4, which clears bit 2 for the cached int variant.
     */
    void removeGetIntCached_() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_ = state_ & 0xfffffffb /* remove-active getIntCached(int, ContextReference<PythonContext>, PythonBuiltinClass) */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each call returns a new node with no active specializations, so it specializes on its first
     * execute.
     */
    public static GetClassNode create() {
        return new GetClassNodeGen();
    }

    /**
     * Returns the same shared instance every time, so callers must not rely on per-node state.
     */
    public static GetClassNode getUncached() {
        return UNCACHED;
    }

    /**
     * One entry of the lazy-class list. As a Node, it owns its library and its next entry as
     * children, so the whole list is part of the node tree.
     */
    @GeneratedBy(GetClassNode.class)
    private static final class GetPythonClassCachedData extends Node {

        /**
         * Older entry, or null at the end of the list.
         */
        @Child GetClassNodeGen.GetPythonClassCachedData next_;
        @Child PythonObjectLibrary plib_;
        /**
         * Identity key compared with getLazyPythonClass for each value.
         */
        @CompilationFinal Object cachedLazyClass_;
        /**
         * Class resolved by lookupType when the entry was built and returned on every hit.
         */
        @CompilationFinal PythonBuiltinClass klass_;
        /**
         * If this assumption fails, the fast path unlinks the entry through
         * removeGetPythonClassCached_.
         */
        @CompilationFinal Assumption assumption0_;

        GetPythonClassCachedData(GetClassNodeGen.GetPythonClassCachedData next_) {
            this.next_ = next_;
        }

        /**
         * Reports NONE so that entries add nothing to the parent's reported cost.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes insert so the owning node can adopt a library into this entry.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }
    /**
     * One entry of the library list, pairing a library created for one value with its own pair of
     * profiles. Entries are linked newest-first, like the lazy-class entries.
     */
    @GeneratedBy(GetClassNode.class)
    private static final class GetPythonClassGeneric0Data extends Node {

        @Child GetClassNodeGen.GetPythonClassGeneric0Data next_;
        /**
         * Made by create(value); its accepts decides which later values this entry serves.
         */
        @Child PythonObjectLibrary plib_;
        @CompilationFinal ConditionProfile getClassProfile_;
        @CompilationFinal ValueProfile classProfile_;

        GetPythonClassGeneric0Data(GetClassNodeGen.GetPythonClassGeneric0Data next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }
    /**
     * Stateless form shared by all callers. Each entry point boxes a primitive argument where
     * needed, fetches an uncached library for the value, and calls the generic lookup with
     * uncached profiles behind a boundary.
     */
    @GeneratedBy(GetClassNode.class)
    private static final class Uncached extends GetClassNode {

        /**
         * Looked up once, when the shared instance is constructed.
         */
        private final ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

        @Override
        @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
        public Object execute(Object value) {
            // Every call pays for a library lookup, since nothing is cached between calls.
            return getPythonClassGeneric(value, PYTHON_OBJECT_LIBRARY_.getUncached(value), ConditionProfile.getUncached(), ValueProfile.getUncached(), this.pythonLanguageContextReference_);
        }

        @Override
        @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
        public Object execute(boolean value) {
            // The boolean is boxed to reach getUncached, so the library is picked for the Boolean
            // object.
            return getPythonClassGeneric(value, PYTHON_OBJECT_LIBRARY_.getUncached(((Boolean) value)), ConditionProfile.getUncached(), ValueProfile.getUncached(), this.pythonLanguageContextReference_);
        }

        @Override
        @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
        public Object execute(double value) {
            return getPythonClassGeneric(value, PYTHON_OBJECT_LIBRARY_.getUncached(((Double) value)), ConditionProfile.getUncached(), ValueProfile.getUncached(), this.pythonLanguageContextReference_);
        }

        @Override
        @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
        public Object execute(int value) {
            return getPythonClassGeneric(value, PYTHON_OBJECT_LIBRARY_.getUncached(((Integer) value)), ConditionProfile.getUncached(), ValueProfile.getUncached(), this.pythonLanguageContextReference_);
        }

        @Override
        @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
        public Object execute(long value) {
            // The long is passed unconverted; the implicit conversion codes used by the cached
            // node play no part here.
            return getPythonClassGeneric(value, PYTHON_OBJECT_LIBRARY_.getUncached(((Long) value)), ConditionProfile.getUncached(), ValueProfile.getUncached(), this.pythonLanguageContextReference_);
        }

        /**
         * Reports MEGAMORPHIC, since this form handles every value without specializing.
         */
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Not adoptable, so the shared instance is never inserted into a tree and never has a
         * parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
}
