/*
 * Decides whether a value used in an except clause counts as a valid exception, by picking among
 * the specializations of ValidExceptionNode. The fast path in execute only tests the
 * specializations whose bits are set in stateBits. Any value that matches none of them causes a
 * deoptimization and a call to executeAndSpecialize. That method runs under the node lock and adds
 * a cache entry or activates a broader case, updating stateBits, excludeBits and the cache lists
 * before it returns. The two small caches hold at most three builtin types each. Both caches are
 * dropped for good once the generic isPythonException case is activated.
 */
package com.oracle.graal.python.nodes.statement;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ValidExceptionNode.class)
final class ValidExceptionNodeGen extends ValidExceptionNode {

    /**
     * Used to create dispatched PythonObjectLibrary children with a limit of 2 receiver shapes for
     * the isLazyPythonClass check.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    private ValidExceptionNodeGen() {
    }

    /**
     * Bits, as named in the comments below: 0b1 type cache active, 0b10 class cache active, 0b100
     * isPythonException, 0b1000 library child created, 0b10000 isJavaException, 0b100000
     * isAnException.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;

    private static final int exclude_isPythonExceptionType = 0b1;
    private static final int exclude_isPythonExceptionClass = 0b10;

    /**
     * Specializations set here are never reactivated; executeAndSpecialize skips them even when
     * their argument type matches.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference;

    @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference;

    @CompilerDirectives.CompilationFinal private IsPythonExceptionTypeCachedData isPythonExceptionTypeCache;
    @CompilerDirectives.CompilationFinal private IsPythonExceptionClassCachedData isPythonExceptionClassCache;
    @Node.Child private IsSubtypeNode isPythonExceptionIsSubtype;
    @Node.Child private PythonObjectLibrary isPythonExceptionLib;

    /**
     * Evaluated only in execute, after the isPythonException and isJavaException branches have
     * declined the value, to decide whether the isAnException branch may take it without
     * respecializing.
     */
    private boolean fallbackGuard(int state, Object e) {
        // The first test passes when isPythonException is active, or when the library exists and
        // reports the value is not a lazy Python class.
        if ((state & 0b100) != 0 || ((state & 0b1000) != 0 && !isPythonExceptionLib.isLazyPythonClass(e))) {
            // The second test passes when isJavaException is active, or when the value is not a
            // host object under Jython emulation; both tests must pass.
            if ((state & 0b10000) != 0 || !(emulateJython(pythonLanguageReference.get()) && pythonLanguageContextReference.get().getEnv().isHostObject(e))) {
                return true;
            }
        }
        return false;
    }

    @ExplodeLoop
    @Override
    protected boolean execute(VirtualFrame frameValue, Object eValue) {
        // The state is read once into a local, so all the branch tests below see the same snapshot
        // even if another thread specializes concurrently.
        int state = stateBits;
        // Walks the type cache list, which has at most three entries; the match is by identity on
        // the PythonBuiltinClassType value.
        if ((state & 0b1) != 0 /* is-active isPythonExceptionTypeCached */ && eValue instanceof PythonBuiltinClassType) {
            PythonBuiltinClassType e_ = (PythonBuiltinClassType) eValue;
            IsPythonExceptionTypeCachedData s0_ = isPythonExceptionTypeCache;
            if (s0_ != null) {
                do {
                    if (s0_.cachedType == e_) {
                        return isPythonExceptionTypeCached(e_, s0_.cachedType, s0_.isExceptionType);
                    }
                    s0_ = s0_.next;
                } while (s0_ != null);
            }
        }
        if ((state & 0b10) != 0 /* is-active isPythonExceptionClassCached */ && eValue instanceof PythonBuiltinClass) {
            PythonBuiltinClass e_ = (PythonBuiltinClass) eValue;
            IsPythonExceptionClassCachedData s1_ = isPythonExceptionClassCache;
            if (s1_ != null) {
                do {
                    // A builtin class hits the cache when its getType() is the cached type, so
                    // different class objects with the same type share one entry.
                    if (s1_.cachedType == e_.getType()) {
                        return isPythonExceptionClassCached(e_, s1_.cachedType, s1_.isExceptionType);
                    }
                    s1_ = s1_.next;
                } while (s1_ != null);
            }
        }
        // The mask 0b110100 combines the three generic specializations, so this block is skipped
        // entirely until at least one of them is active.
        if ((state & 0b110100) != 0 /* is-active isPythonException || isJavaException || isAnException */) {
            if ((state & 0b100) != 0 /* is-active isPythonException */ && isPythonExceptionLib.isLazyPythonClass(eValue)) {
                return isPythonException(frameValue, eValue, isPythonExceptionIsSubtype, isPythonExceptionLib);
            } else if ((state & 0b10000) != 0 /* is-active isJavaException */ && emulateJython(pythonLanguageReference.get()) && pythonLanguageContextReference.get().getEnv().isHostObject(eValue)) {
                return isJavaException(frameValue, eValue, pythonLanguageReference.get(), pythonLanguageContextReference.get());
            } else if ((state & 0b100000) != 0 /* is-active isAnException */ && (fallbackGuard(state, eValue))) {
                return isAnException(frameValue, eValue);
            }
        }
        // Discards compiled code for this node before rewriting its state, so the compiled code
        // never runs with stale assumptions.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, eValue);
    }

    private boolean executeAndSpecialize(VirtualFrame frameValue, Object eValue) {
        // Changes to the node's state, caches and children all happen under this lock;
        // hasLockValue makes sure the finally block unlocks only when no return path has already
        // unlocked.
        Lock lockValue = getLock();
        boolean hasLockValue = true;
        lockValue.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            if ((exclude & exclude_isPythonExceptionType) == 0 /* is-not-excluded isPythonExceptionTypeCached */ && eValue instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType e_ = (PythonBuiltinClassType) eValue;
                IsPythonExceptionTypeCachedData s0_ = this.isPythonExceptionTypeCache;
                // Counts the entries walked; when there is no match, the walk visits the whole
                // list, so count0_ equals the current cache size.
                int count0_ = 0;
                if ((state & 0b1) != 0 /* is-active isPythonExceptionTypeCached */) {
                    if (s0_ != null) {
                        while ((s0_ != null) && s0_.cachedType != e_) {
                            s0_ = s0_.next;
                            count0_++;
                        }
                    }
                }
                if ((s0_ == null)) {
                    // The limit allows at most three entries; with three cached types, a fourth
                    // type is not cached and falls through to the generic cases below.
                    if (count0_ < 3) {
                        // The new entry is prepended and linked to the old head, and stateBits is
                        // written only after the list head is published.
                        s0_ = new IsPythonExceptionTypeCachedData(isPythonExceptionTypeCache);
                        s0_.cachedType = e_;
                        s0_.isExceptionType = ValidExceptionNode.isPythonExceptionType(e_);
                        isPythonExceptionTypeCache = s0_;
                        state = state | 0b1 /* add-active isPythonExceptionTypeCached */;
                        stateBits = state;
                    }
                }
                // The lock is released before the specialization runs, so the computation itself
                // never holds the node lock.
                if (s0_ != null) {
                    lockValue.unlock();
                    hasLockValue = false;
                    return isPythonExceptionTypeCached(e_, s0_.cachedType, s0_.isExceptionType);
                }
            }
            if ((exclude & exclude_isPythonExceptionClass) == 0 /* is-not-excluded isPythonExceptionClassCached */ && eValue instanceof PythonBuiltinClass) {
                PythonBuiltinClass e_ = (PythonBuiltinClass) eValue;
                IsPythonExceptionClassCachedData s1_ = this.isPythonExceptionClassCache;
                int count1_ = 0;
                if ((state & 0b10) != 0 /* is-active isPythonExceptionClassCached */) {
                    if (s1_ != null) {
                        while ((s1_ != null) && s1_.cachedType != e_.getType()) {
                            s1_ = s1_.next;
                            count1_++;
                        }
                    }
                }
                if ((s1_ == null)) {
                    do {
                        // getType() is read twice, and no entry is made if the two reads differ,
                        // so a class whose type changes is not cached.
                        PythonBuiltinClassType e_Type = e_.getType();
                        if (e_Type != e_.getType()) {
                            break;
                        }
                        if (count1_ < 3) {
                            s1_ = new IsPythonExceptionClassCachedData(isPythonExceptionClassCache);
                            s1_.cachedType = e_Type;
                            s1_.isExceptionType = ValidExceptionNode.isPythonExceptionType(e_Type);
                            isPythonExceptionClassCache = s1_;
                            state = state | 0b10 /* add-active isPythonExceptionClassCached */;
                            stateBits = state;
                        }
                    } while (false);
                }
                if (s1_ != null) {
                    lockValue.unlock();
                    hasLockValue = false;
                    return isPythonExceptionClassCached(e_, s1_.cachedType, s1_.isExceptionType);
                }
            }
            // Bit 0b1000 marks that the library child exists, so later fast-path checks can call
            // isPythonExceptionLib safely.
            if ((state & 0b1000) == 0 /* library for isPythonException not yet created */) {
                isPythonExceptionLib = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                state = state | 0b1000 /* mark library as created */;
                stateBits = state;
            }
            if (isPythonExceptionLib.isLazyPythonClass(eValue)) {
                isPythonExceptionIsSubtype = super.insert((IsSubtypeNode.create()));
                isPythonExceptionLib = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                // Activating the generic Python case excludes both caches, clears their bits
                // (0xfffffffc clears bits 0 and 1) and drops the lists; builtin types then also go
                // through isPythonException.
                exclude = exclude | 0b11 /* add-excluded isPythonExceptionTypeCached, isPythonExceptionClassCached */;
                state = state & 0xfffffffc /* remove-inactive isPythonExceptionTypeCached, isPythonExceptionClassCached */;
                stateBits = state | 0b100 /* add-active isPythonException */;
                excludeBits = exclude;
                isPythonExceptionTypeCache = null;
                isPythonExceptionClassCache = null;
                lockValue.unlock();
                hasLockValue = false;
                return isPythonException(frameValue, eValue, isPythonExceptionIsSubtype, isPythonExceptionLib);
            } else {
                // The language and context references are looked up lazily on first need and then
                // reused.
                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = pythonLanguageReference;
                if (pythonLanguageReference_ == null) {
                    pythonLanguageReference = pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);
                }
                PythonLanguage language = pythonLanguageReference_.get();
                if (emulateJython(language)) {
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = pythonLanguageContextReference;
                    if (pythonLanguageContextReference_ == null) {
                        pythonLanguageContextReference = pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);
                    }
                    PythonContext context = pythonLanguageContextReference_.get();
                    // Only under Jython emulation, and only for a host (Java) object, is
                    // isJavaException activated; every other value falls to isAnException.
                    if (context.getEnv().isHostObject(eValue)) {
                        state = state | 0b10000 /* add-active isJavaException */;
                        stateBits = state;
                        lockValue.unlock();
                        hasLockValue = false;
                        return isJavaException(frameValue, eValue, language, context);
                    }
                }
                // The catch-all case: it is added alongside any active bits and never removes
                // other specializations.
                state = state | 0b100000 /* add-active isAnException */;
                stateBits = state;
                lockValue.unlock();
                hasLockValue = false;
                return isAnException(frameValue, eValue);
            }
        } finally {
            // Unlocks only if no return path inside the try has already done so, for example when
            // an exception is thrown.
            if (hasLockValue) {
                lockValue.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        // Bit 0b1000 is masked out because it tracks a child, not a specialization. For example,
        // state 0b1001 masks to 0b1, and 0b1 & 0 == 0, so one bit is set; that is monomorphic if
        // each cache holds one entry or none.
        int state = stateBits;
        if ((state & 0b110111) == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0b110111 & (state & 0b110111) - 1) == 0) {
            if ((isPythonExceptionTypeCache == null || isPythonExceptionTypeCache.next == null) && (isPythonExceptionClassCache == null || isPythonExceptionClassCache.next == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Each call returns a new node with all bits clear, so getCost reports UNINITIALIZED until the
     * first execute.
     */
    public static ValidExceptionNode create() {
        return new ValidExceptionNodeGen();
    }

    @GeneratedBy(ValidExceptionNode.class)
    private static final class IsPythonExceptionTypeCachedData {

        @CompilerDirectives.CompilationFinal IsPythonExceptionTypeCachedData next;
        @CompilerDirectives.CompilationFinal PythonBuiltinClassType cachedType;
        @CompilerDirectives.CompilationFinal boolean isExceptionType;

        IsPythonExceptionTypeCachedData(IsPythonExceptionTypeCachedData next) {
            this.next = next;
        }

    }

    @GeneratedBy(ValidExceptionNode.class)
    private static final class IsPythonExceptionClassCachedData {

        @CompilerDirectives.CompilationFinal IsPythonExceptionClassCachedData next;
        @CompilerDirectives.CompilationFinal PythonBuiltinClassType cachedType;
        @CompilerDirectives.CompilationFinal boolean isExceptionType;

        IsPythonExceptionClassCachedData(IsPythonExceptionClassCachedData next) {
            this.next = next;
        }

    }

}
