/*
 * Provides the executable nodes and node factories for four builtins of SREModuleBuiltins:
 * BuildRegexEngine, ProcessEscapeSequences, TRegexCallCompile and TRegexCallExec. Each node keeps
 * a volatile stateBits mask of active specializations. Its fast execute path tests those bits and
 * the argument types, then calls the matching superclass method. When nothing matches, it
 * invalidates compiled code and calls executeAndSpecialize, which sets the right bit under the
 * node lock and dispatches after unlocking. Cached libraries sit in child fields or small linked
 * data nodes, and an exclude bit stops a cached variant from being rebuilt once the uncached one
 * replaces it.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one node class and one NodeFactory per builtin. The two LibraryFactory constants near the
 * end serve the node classes: the interop one for the two TRegex nodes, the object library for
 * escape processing.
 */
@GeneratedBy(SREModuleBuiltins.class)
public final class SREModuleBuiltinsFactory {
    /**
     * Handles a String pattern in one of two ways, depending on withTRegex for the current
     * PythonLanguage. Bit 0b1 is the useSRE case, taken when withTRegex is false, and bit 0b10 is
     * the run case, taken when it is true. Both bits can end up set if withTRegex answers
     * differently on different calls.
     */
    @GeneratedBy(SREModuleBuiltins.BuildRegexEngine.class)
    static final class BuildRegexEngineNodeGen extends SREModuleBuiltins.BuildRegexEngine {

        /**
         * Bit mask of activated specializations; zero means the node has not run yet. It is
         * volatile so the lock-free fast path sees bits published by executeAndSpecialize.
         * CompilationFinal lets compiled code fold it as a constant, which is why every change is
         * preceded by an invalidation.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        /**
         * Filled lazily by the slow path. The fast path reads it without a null check, which holds
         * because each state bit is set only after this field has been assigned.
         */
        @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;

        /**
         * Private; instances are built only through BuildRegexEngineFactory.create.
         */
        private BuildRegexEngineNodeGen() {
        }

        @Override
        protected Object execute(VirtualFrame frameValue, Object patternValue) {
            // Read once into a local so that every test below sees the same mask, even if another
            // thread adds a bit in the meantime.
            int state_0 = stateBits;
            // Both specializations require a String pattern. Any other type, or a mask of zero,
            // goes directly to the slow path.
            if (state_0 != 0 /* is-active */ && patternValue instanceof String) {
                String pattern = (String) patternValue;
                // The useSRE branch rechecks its guard on each call. If withTRegex has become
                // true, control falls through to the run branch, or to the slow path if that bit
                // is not active yet.
                if ((state_0 & 0b1) != 0) {
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef = this.pythonLanguageReference_;
                    PythonLanguage useSRELanguage = (PythonLanguage) languageRef.get();
                    if (!SREModuleBuiltins.BuildRegexEngine.withTRegex(useSRELanguage)) {
                        return SREModuleBuiltins.BuildRegexEngine.useSRE(pattern, useSRELanguage);
                    }
                }
                // The complementary branch. When neither active branch's guard holds, control
                // reaches the invalidation below, and the slow path may then activate the other
                // bit.
                if ((state_0 & 0b10) != 0) {
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef = this.pythonLanguageReference_;
                    PythonLanguage runLanguage = (PythonLanguage) languageRef.get();
                    if (SREModuleBuiltins.BuildRegexEngine.withTRegex(runLanguage)) {
                        return run(pattern, runLanguage);
                    }
                }
            }
            // No active specialization matched. Compiled code built on the current mask is
            // discarded before specializing in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(patternValue);
        }

        /**
         * Specializes under the node lock. It tries the useSRE guard first and then the run guard,
         * records the bit of the first that holds, and releases the lock before making the call,
         * so the call runs unlocked.
         */
        private Object executeAndSpecialize(Object patternValue) {
            Lock lock = getLock();
            // Tells the finally block whether the lock is still held. Each return path unlocks
            // early and clears this flag, so the lock is released exactly once.
            boolean hasLock = true;
            lock.lock();
            int state_0 = stateBits;
            try {
                if (patternValue instanceof String) {
                    String pattern = (String) patternValue;
                    PythonLanguage useSRELanguage = null;
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef = this.pythonLanguageReference_;
                    // The first specialization looks up the language reference and caches it in
                    // the field; later calls reuse it.
                    if (languageRef == null) {
                        this.pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    useSRELanguage = languageRef.get();
                    if (!SREModuleBuiltins.BuildRegexEngine.withTRegex(useSRELanguage)) {
                        // The bit is published before unlocking, so a concurrent fast path that
                        // sees it also sees the cached language reference.
                        this.stateBits = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return SREModuleBuiltins.BuildRegexEngine.useSRE(pattern, useSRELanguage);
                    }

                    PythonLanguage runLanguage = null;
                    // Reuses the reference that was cached just above when the first guard failed.
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef2 = this.pythonLanguageReference_;
                    if (languageRef2 == null) {
                        this.pythonLanguageReference_ = languageRef2 = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    runLanguage = (PythonLanguage) languageRef2.get();
                    // Queries withTRegex a second time. If this answer differs from the first
                    // query, neither branch is taken and the exception below is thrown.
                    if (SREModuleBuiltins.BuildRegexEngine.withTRegex(runLanguage)) {
                        this.stateBits = state_0 = state_0 | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return run(pattern, runLanguage);
                    }

                }
                // Reached for a non-String pattern, or when the two withTRegex queries disagree.
                // The Node array has one null entry for the single argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, patternValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Zero bits gives UNINITIALIZED and exactly one bit gives MONOMORPHIC. For example, 0b10 &
         * 0b01 is 0, so a single bit is MONOMORPHIC, while 0b11 & 0b10 is 0b10, so both bits
         * together are POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

    }
    /**
     * Dispatches on the argument. Bit 0b1 handles PString, 0b10 String, 0b100 PBytesLike, 0b1000 a
     * chain of cached buffer libraries, 0b10000 the uncached buffer library, and 0b100000 a
     * fallback run(Object) for any other value.
     */
    @GeneratedBy(SREModuleBuiltins.ProcessEscapeSequences.class)
    static final class ProcessEscapeSequencesNodeGen extends SREModuleBuiltins.ProcessEscapeSequences {

        /**
         * One bit per specialization, as listed on the class. Bits 0b1000 and 0b10000 are never
         * both set, because switching to the uncached library clears the cached bit.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        /**
         * Bit 0b1 records that the cached buffer specialization was replaced by the uncached one.
         * The slow path then skips building cache entries.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        /**
         * Head of a newest-first list of cache entries, capped at three. Each entry holds a
         * PythonObjectLibrary created for the receiver that first needed it.
         */
        @Node.Child private Run3Data runCache;

        /**
         * Private; instances are built only through ProcessEscapeSequencesFactory.create.
         */
        private ProcessEscapeSequencesNodeGen() {
        }

        @Override
        @ExplodeLoop
        protected Object execute(VirtualFrame frameValue, Object stringValue) {
            // The exact-type checks come before the buffer checks. A PString, String or PBytesLike
            // therefore always takes its own run overload once its bit is active, even if it would
            // also count as a buffer.
            int state_0 = stateBits;
            if ((state_0 & 0b1) != 0 && stringValue instanceof PString) {
                PString string = (PString) stringValue;
                return run(string);
            }
            if ((state_0 & 0b10) != 0 && stringValue instanceof String) {
                String string = (String) stringValue;
                return run(string);
            }
            if ((state_0 & 0b100) != 0 && stringValue instanceof PBytesLike) {
                PBytesLike string = (PBytesLike) stringValue;
                return run(string);
            }
            // Mask 0b111000 groups the cached, uncached and fallback bits, so a call that matched
            // none of the exact types skips this whole block unless one of those is active.
            if ((state_0 & 0b111000) != 0) {
                if ((state_0 & 0b1000) != 0) {
                    // Walks the cache list for an entry whose library accepts this receiver and
                    // reports it as a buffer. ExplodeLoop unrolls the walk in compiled code, which
                    // works because the list never exceeds three entries.
                    for (Run3Data cache = this.runCache; cache != null; cache = cache.next) {
                        if (cache.bufferLib.accepts(stringValue) && cache.bufferLib.isBuffer(stringValue)) {
                            return run(stringValue, cache.bufferLib);
                        }
                    }
                }
                if ((state_0 & 0b10000) != 0) {
                    // Makes this node the current encapsulating node while the uncached library is
                    // in use, so that library has a node location. The previous node is restored
                    // in finally even if the call throws.
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        PythonObjectLibrary uncachedBufferLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        if (uncachedBufferLib.isBuffer(stringValue)) {
                            // Goes through a TruffleBoundary method so the uncached library call
                            // is not inlined into compiled code.
                            return runUncachedBoundary(state_0, stringValue);
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                }
                // The fallback runs only if fallbackGuard_ confirms that no other specialization
                // would take this value.
                if ((state_0 & 0b100000) != 0 && fallbackGuard_(state_0, stringValue)) {
                    return run(stringValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(stringValue);
        }

        /**
         * Keeps the uncached buffer call out of compiled code by fetching the uncached library
         * again inside the boundary.
         */
        @CompilerDirectives.TruffleBoundary
        private Object runUncachedBoundary(int state_0, Object stringValue) {
            PythonObjectLibrary uncachedBufferLib = PYTHON_OBJECT_LIBRARY_.getUncached();
            return run(stringValue, uncachedBufferLib);
        }

        /**
         * Slow path, run under the lock. It tries the three exact types, then cached buffer
         * libraries unless excluded, then the uncached library, and finally the fallback. The
         * first that applies has its bit set before the lock is released.
         */
        private Object executeAndSpecialize(Object stringValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = stateBits;
            int exclude_ = excludeBits;
            try {
                if (stringValue instanceof PString) {
                    PString string = (PString) stringValue;
                    this.stateBits = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return run(string);
                }

                if (stringValue instanceof String) {
                    String string = (String) stringValue;
                    this.stateBits = state_0 = state_0 | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return run(string);
                }

                if (stringValue instanceof PBytesLike) {
                    PBytesLike string = (PBytesLike) stringValue;
                    this.stateBits = state_0 = state_0 | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return run(string);
                }

                // Cached buffer entries are searched and built only until the switch to the
                // uncached library has happened.
                if ((exclude_ & 0b1) == 0 /* no-exclude */) {
                    // Counts the entries passed over, which caps the list. For example, with three
                    // entries and no match the walk ends with count0_ at 3, so no fourth entry is
                    // added.
                    int count0_ = 0;
                    Run3Data s0_ = this.runCache;
                    if ((state_0 & 0b1000) != 0) {
                        // Searches existing entries first, so a receiver already covered reuses
                        // its library instead of adding a duplicate entry.
                        while (s0_ != null && !(s0_.bufferLib.accepts(stringValue) && s0_.bufferLib.isBuffer(stringValue))) {
                            s0_ = s0_.next;
                            count0_++;
                        }
                    }
                    if (s0_ == null) {
                        {
                            // No existing entry matched, so a library specialized for this
                            // receiver is created and adopted as a child, even if the cap stops it
                            // from being stored.
                            PythonObjectLibrary bufferLib_ = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(stringValue));
                            if (bufferLib_.isBuffer(stringValue)) {
                                // Adds an entry only while fewer than three exist. For a fourth
                                // kind of receiver, s0_ stays null and control moves on to the
                                // uncached library below.
                                if (count0_ < (3)) {
                                    // The new entry links to the old head, which keeps the list
                                    // newest-first. It is assigned to runCache only after its
                                    // library is in place.
                                    s0_ = this.insert(new Run3Data(runCache));
                                    s0_.bufferLib = s0_.insertAccessor((bufferLib_));
                                    this.runCache = s0_;
                                    this.stateBits = state_0 = state_0 | 0b1000;
                                }
                            }
                        }
                    }
                    // s0_ is non-null after a search hit or a newly added entry. It stays null
                    // when the new library does not report a buffer or the cap was reached.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return run(stringValue, s0_.bufferLib);
                    }
                }

                // Reached when caching is excluded, the cache is full, or the receiver was not a
                // buffer to its cached library. The uncached library decides whether this is a
                // buffer.
                PythonObjectLibrary uncachedBufferLib = null;
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    uncachedBufferLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                    if (uncachedBufferLib.isBuffer(stringValue)) {
                        // Switches to uncached for good. It sets the exclude bit, drops the cache
                        // list, clears bit 0b1000 (0xfffffff7 keeps every other bit) and sets
                        // 0b10000, so later calls never rebuild cached entries.
                        this.excludeBits = exclude_ = exclude_ | 0b1;
                        this.runCache = null;
                        state_0 = state_0 & 0xfffffff7;
                        this.stateBits = state_0 = state_0 | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return run(stringValue, uncachedBufferLib);
                    }
                } finally {
                    encapsulating.set(prev);
                }

                // Nothing else applied, so the fallback bit is activated and run(Object) handles
                // the value.
                this.stateBits = state_0 = state_0 | 0b100000;
                lock.unlock();
                hasLock = false;
                return run(stringValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Uses the same bit rule as the other nodes. In addition, a lone active bit counts as
         * MONOMORPHIC only if the cache list has at most one entry; for example, mask 0b1000 with
         * two entries reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                Run3Data s0_ = this.runCache;
                if (s0_ == null || s0_.next == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false when a specialization whose bit is not yet set would accept the value, so
         * the slow path activates that specialization instead of the fallback. Values of an
         * already active exact type never get here, because their branch returned earlier.
         */
        private static boolean fallbackGuard_(int state_0, Object stringValue) {
            if (!((state_0 & 0b1) != 0) && stringValue instanceof PString) {
                return false;
            }
            if (!((state_0 & 0b10) != 0) && stringValue instanceof String) {
                return false;
            }
            if (!((state_0 & 0b100) != 0) && stringValue instanceof PBytesLike) {
                return false;
            }
            // Calls the uncached library to decide whether the value is a buffer. Any buffer is
            // kept off the fallback until the uncached buffer specialization is active.
            if (!((state_0 & 0b10000) != 0) && PYTHON_OBJECT_LIBRARY_.getUncached().isBuffer(stringValue)) {
                return false;
            }
            return true;
        }

        /**
         * One entry in the cache list. Both fields are child nodes, so the library and the next
         * entry are adopted into the node tree.
         */
        @GeneratedBy(SREModuleBuiltins.ProcessEscapeSequences.class)
        private static final class Run3Data extends Node {

            @Node.Child Run3Data next;
            @Node.Child PythonObjectLibrary bufferLib;

            Run3Data(Run3Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                // Reports NONE so that entries do not add to the cost of the tree; the outer
                // node's getCost accounts for them.
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes Node.insert so the outer node can adopt a library as a child of this
                // entry rather than of itself.
                return super.insert(node);
            }
        }
    }
    /**
     * Two specializations of call. Bit 0b1 uses an InteropLibrary cached for the first pattern
     * receiver, and bit 0b10 uses the uncached library. Each carries three BranchProfiles and an
     * exception library dispatched with limit 1, stored in Call0Data or Call1Data.
     */
    @GeneratedBy(SREModuleBuiltins.TRegexCallCompile.class)
    static final class TRegexCallCompileNodeGen extends SREModuleBuiltins.TRegexCallCompile {

        /**
         * Holds bit 0b1 for the cached interop path and 0b10 for the uncached one. Because the
         * slow path clears 0b1 when it sets 0b10, at most one bit is set at a time.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        /**
         * Bit 0b1 means the cached interop path has been given up, and call0Cache will not be
         * rebuilt.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        /**
         * Filled lazily by the slow path before any state bit is set, so the fast path reads it
         * without a null check.
         */
        @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        /**
         * Profiles and libraries for the cached path. The slow path stores this only after all its
         * fields are filled.
         */
        @Node.Child private Call0Data call0Cache;
        /**
         * Profiles and the exception library for the uncached path, which does not need its own
         * interop field.
         */
        @Node.Child private Call1Data call1Cache;

        /**
         * Private; instances are built only through TRegexCallCompileFactory.create.
         */
        private TRegexCallCompileNodeGen() {
        }

        @Override
        protected Object execute(VirtualFrame frameValue, Object patternValue, Object flagsValue, Object sourceValue) {
            int state_0 = stateBits;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0) {
                    Call0Data s0_ = this.call0Cache;
                    // Uses the cached entry only if its interop library accepts this pattern.
                    // Otherwise control falls to the uncached branch if that one is active.
                    if (s0_ != null && s0_.interop.accepts(patternValue)) {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                        PythonContext context = (PythonContext) contextRef.get();
                        return call(frameValue, patternValue, flagsValue, sourceValue, s0_.potentialSyntaxError, s0_.syntaxError, s0_.typeError, s0_.interop, s0_.exceptionLib, context);
                    }
                }
                if ((state_0 & 0b10) != 0) {
                    Call1Data s1_ = this.call1Cache;
                    if (s1_ != null) {
                        // The uncached interop library runs with this node as the encapsulating
                        // node, and the previous node is restored in finally.
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            InteropLibrary uncachedInterop = INTEROP_LIBRARY_.getUncached();
                            TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                            PythonContext context = (PythonContext) contextRef.get();
                            return call(frameValue, patternValue, flagsValue, sourceValue, s1_.potentialSyntaxError, s1_.syntaxError, s1_.typeError, uncachedInterop, s1_.exceptionLib, context);
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, patternValue, flagsValue, sourceValue);
        }

        /**
         * Follows the same dispatch as execute, for callers that already hold the flags as an int.
         * On the slow path the int is boxed to Object by the call to executeAndSpecialize.
         */
        @Override
        protected Object executeWithInt(VirtualFrame frameValue, Object patternValue, int flagsValue, Object sourceValue) {
            int state_0 = stateBits;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0) {
                    Call0Data s0_ = this.call0Cache;
                    if (s0_ != null && s0_.interop.accepts(patternValue)) {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                        PythonContext context = (PythonContext) contextRef.get();
                        return call(frameValue, patternValue, flagsValue, sourceValue, s0_.potentialSyntaxError, s0_.syntaxError, s0_.typeError, s0_.interop, s0_.exceptionLib, context);
                    }
                }
                if ((state_0 & 0b10) != 0) {
                    Call1Data s1_ = this.call1Cache;
                    if (s1_ != null) {
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            InteropLibrary uncachedInterop = INTEROP_LIBRARY_.getUncached();
                            TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                            PythonContext context = (PythonContext) contextRef.get();
                            return call(frameValue, patternValue, flagsValue, sourceValue, s1_.potentialSyntaxError, s1_.syntaxError, s1_.typeError, uncachedInterop, s1_.exceptionLib, context);
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, patternValue, flagsValue, sourceValue);
        }

        /**
         * Slow path, run under the lock. It reuses or creates the single cached entry for the
         * first pattern receiver. If an entry exists but does not accept this pattern, it switches
         * permanently to the uncached library.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object patternValue, Object flagsValue, Object sourceValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = stateBits;
            int exclude_ = excludeBits;
            try {
                PythonContext context = null;
                // The cached path is considered only until the switch to uncached has happened.
                if ((exclude_ & 0b1) == 0 /* no-exclude */) {
                    Call0Data s0_ = this.call0Cache;
                    boolean call0DuplicateFound_ = false;
                    // An existing entry that accepts this pattern is reused, so no second cached
                    // entry is ever built.
                    if ((state_0 & 0b1) != 0 && s0_.interop.accepts(patternValue)) {
                        call0DuplicateFound_ = true;
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                        if (contextRef == null) {
                            this.pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                    }
                    if (!call0DuplicateFound_) {
                        // An entry is created only when none exists, which limits the cache to one
                        // receiver. An existing entry that rejects the pattern leads to the
                        // uncached path below.
                        if ((state_0 & 0b1) == 0) {
                            {
                                s0_ = this.insert(new Call0Data());
                                s0_.potentialSyntaxError = BranchProfile.create();
                                s0_.syntaxError = BranchProfile.create();
                                s0_.typeError = BranchProfile.create();
                                s0_.interop = s0_.insertAccessor(INTEROP_LIBRARY_.create(patternValue));
                                // The exception library is created dispatched with limit 1 rather
                                // than tied to a receiver, because the value it will inspect is
                                // not known here.
                                s0_.exceptionLib = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(1));
                                TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                                if (contextRef == null) {
                                    this.pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                                }
                                context = contextRef.get();
                                // The entry is stored before its bit is set, so a fast path that
                                // sees bit 0b1 finds a complete entry.
                                this.call0Cache = s0_;
                                this.stateBits = state_0 = state_0 | 0b1;
                                call0DuplicateFound_ = true;
                            }
                        }
                    }
                    if (call0DuplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return call(frameValue, patternValue, flagsValue, sourceValue, s0_.potentialSyntaxError, s0_.syntaxError, s0_.typeError, s0_.interop, s0_.exceptionLib, context);
                    }
                }
                InteropLibrary uncachedInterop = null;

                {
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        {
                            // A fresh Call1Data is built here. After this the fast path always
                            // returns through bit 0b10, so this point is not reached again.
                            Call1Data s1_ = this.insert(new Call1Data());
                            s1_.potentialSyntaxError = BranchProfile.create();
                            s1_.syntaxError = BranchProfile.create();
                            s1_.typeError = BranchProfile.create();
                            uncachedInterop = INTEROP_LIBRARY_.getUncached();
                            s1_.exceptionLib = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(1));
                            TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                            if (contextRef == null) {
                                this.pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                            }
                            context = contextRef.get();
                            this.call1Cache = s1_;
                            // Sets the exclude bit and drops the cached entry. It clears bit 0b1
                            // (0xfffffffe keeps every other bit) and sets 0b10, so the mask
                            // switches from 0b1 to 0b10.
                            this.excludeBits = exclude_ = exclude_ | 0b1;
                            this.call0Cache = null;
                            state_0 = state_0 & 0xfffffffe;
                            this.stateBits = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return call(frameValue, patternValue, flagsValue, sourceValue, s1_.potentialSyntaxError, s1_.syntaxError, s1_.typeError, uncachedInterop, s1_.exceptionLib, context);
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                }

            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Since the slow path never leaves 0b1 and 0b10 set together, this node reports
         * UNINITIALIZED or MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Cached-path state. Its children are adopted through insertAccessor, and the profiles are
         * CompilationFinal so compiled code treats them as fixed.
         */
        @GeneratedBy(SREModuleBuiltins.TRegexCallCompile.class)
        private static final class Call0Data extends Node {

            @Node.Child InteropLibrary interop;
            @Node.Child InteropLibrary exceptionLib;
            @CompilerDirectives.CompilationFinal BranchProfile potentialSyntaxError;
            @CompilerDirectives.CompilationFinal BranchProfile syntaxError;
            @CompilerDirectives.CompilationFinal BranchProfile typeError;

            Call0Data() {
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
         * Uncached-path state. It has no interop field because the uncached library is fetched on
         * each call.
         */
        @GeneratedBy(SREModuleBuiltins.TRegexCallCompile.class)
        private static final class Call1Data extends Node {

            @Node.Child InteropLibrary exceptionLib;
            @CompilerDirectives.CompilationFinal BranchProfile potentialSyntaxError;
            @CompilerDirectives.CompilationFinal BranchProfile syntaxError;
            @CompilerDirectives.CompilationFinal BranchProfile typeError;

            Call1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }
    /**
     * Two specializations like the compile node, but with the state stored directly on the node
     * instead of in data nodes. Bit 0b1 uses call0Interop, cached for the first pattern receiver,
     * and bit 0b10 uses the uncached library. Both require positionValue to be a Number.
     */
    @GeneratedBy(SREModuleBuiltins.TRegexCallExec.class)
    static final class TRegexCallExecNodeGen extends SREModuleBuiltins.TRegexCallExec {

        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        /**
         * Bit 0b1 stops the cached interop from being rebuilt after the switch to the uncached
         * library.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        /**
         * Holds a ContextReference for PythonContext. It is filled by the slow path before any
         * state bit is set.
         */
        @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageReference_;
        /**
         * Profile passed to call on the cached path; it is created together with call0Interop.
         */
        @CompilerDirectives.CompilationFinal private BranchProfile call0TypeError;
        /**
         * Created once for the first pattern receiver. Bit 0b1 is set only after this assignment,
         * so the fast path does not need a null check.
         */
        @Node.Child private InteropLibrary call0Interop;
        /**
         * Profile for the uncached path, created during the switch to that path.
         */
        @CompilerDirectives.CompilationFinal private BranchProfile call1TypeError;

        private TRegexCallExecNodeGen() {
        }

        @Override
        protected Object execute(VirtualFrame frameValue, Object patternValue, Object stringValue, Object positionValue) {
            int state_0 = stateBits;
            // A non-Number position skips both branches, and the slow path then rejects it.
            if (state_0 != 0 /* is-active */ && positionValue instanceof Number) {
                Number position = (Number) positionValue;
                // The cached branch applies only if call0Interop accepts this pattern. Otherwise
                // the uncached branch is tried if active.
                if ((state_0 & 0b1) != 0 && call0Interop.accepts(patternValue)) {
                    TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageReference_;
                    PythonContext call0Context = (PythonContext) contextRef.get();
                    return call(frameValue, patternValue, stringValue, position, call0TypeError, call0Interop, call0Context);
                }
                if ((state_0 & 0b10) != 0) {
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        InteropLibrary call1Interop = INTEROP_LIBRARY_.getUncached();
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageReference_;
                        PythonContext call1Context = (PythonContext) contextRef.get();
                        return call(frameValue, patternValue, stringValue, position, call1TypeError, call1Interop, call1Context);
                    } finally {
                        encapsulating.set(prev);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, patternValue, stringValue, positionValue);
        }

        /**
         * Follows the same dispatch as execute with the string as an int. The slow path receives
         * it boxed as an Object.
         */
        @Override
        protected Object executeWithInt(VirtualFrame frameValue, Object patternValue, int stringValue, Object positionValue) {
            int state_0 = stateBits;
            if (state_0 != 0 /* is-active */ && positionValue instanceof Number) {
                Number position = (Number) positionValue;
                if ((state_0 & 0b1) != 0 && call0Interop.accepts(patternValue)) {
                    TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageReference_;
                    PythonContext call0Context = (PythonContext) contextRef.get();
                    return call(frameValue, patternValue, stringValue, position, call0TypeError, call0Interop, call0Context);
                }
                if ((state_0 & 0b10) != 0) {
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        InteropLibrary call1Interop = INTEROP_LIBRARY_.getUncached();
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageReference_;
                        PythonContext call1Context = (PythonContext) contextRef.get();
                        return call(frameValue, patternValue, stringValue, position, call1TypeError, call1Interop, call1Context);
                    } finally {
                        encapsulating.set(prev);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, patternValue, stringValue, positionValue);
        }

        /**
         * Slow path, run under the lock. It checks the position type first, then creates or reuses
         * the cached interop for the first pattern. Any later pattern that the cached library does
         * not accept switches the node permanently to the uncached library.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object patternValue, Object stringValue, Object positionValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = stateBits;
            int exclude_ = excludeBits;
            try {
                // Rejects a non-Number position before any state changes. The Node array has one
                // null entry for each of the three arguments.
                if (!(positionValue instanceof Number)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, patternValue, stringValue, positionValue);
                }
                Number position = (Number) positionValue;
                PythonContext call0Context = null;
                if ((exclude_ & 0b1) == 0 /* no-exclude */) {
                    boolean call0DuplicateFound_ = false;
                    // A cached interop that accepts this pattern is reused, so it is never
                    // rebuilt.
                    if ((state_0 & 0b1) != 0 && call0Interop.accepts(patternValue)) {
                        call0DuplicateFound_ = true;
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageReference_;
                        if (contextRef == null) {
                            this.pythonLanguageReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                        }
                        call0Context = contextRef.get();
                    }
                    if (!call0DuplicateFound_) {
                        // Builds the cached interop only the first time. Once bit 0b1 is set, a
                        // rejected pattern goes to the uncached path below.
                        if ((state_0 & 0b1) == 0) {
                            {
                                call0TypeError = BranchProfile.create();
                                call0Interop = this.insert(INTEROP_LIBRARY_.create(patternValue));
                                TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageReference_;
                                if (contextRef == null) {
                                    this.pythonLanguageReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                                }
                                call0Context = contextRef.get();
                                this.stateBits = state_0 = state_0 | 0b1;
                                call0DuplicateFound_ = true;
                            }
                        }
                    }
                    if (call0DuplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return call(frameValue, patternValue, stringValue, position, call0TypeError, call0Interop, call0Context);
                    }
                }
                PythonContext call1Context = null;
                InteropLibrary call1Interop = null;

                {
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        {
                            call1TypeError = BranchProfile.create();
                            call1Interop = INTEROP_LIBRARY_.getUncached();
                            TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageReference_;
                            if (contextRef == null) {
                                this.pythonLanguageReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                            }
                            call1Context = contextRef.get();
                            // Sets the exclude bit, clears bit 0b1 with mask 0xfffffffe, and sets
                            // 0b10, so later calls take the uncached branch.
                            this.excludeBits = exclude_ = exclude_ | 0b1;
                            state_0 = state_0 & 0xfffffffe;
                            this.stateBits = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return call(frameValue, patternValue, stringValue, position, call1TypeError, call1Interop, call1Context);
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                }

            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * As in the compile node, 0b1 and 0b10 are never set together, so only UNINITIALIZED or
         * MONOMORPHIC is reported.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

    }

    /**
     * Resolved once and shared. create gives a library specialized to one receiver, getUncached
     * gives a shared instance for any receiver, and createDispatched(n) gives one that dispatches
     * over up to n receivers.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the four singleton factories in a fixed order: BuildRegexEngine,
     * ProcessEscapeSequences, TRegexCallCompile, TRegexCallExec.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(BuildRegexEngineFactory.getInstance(), ProcessEscapeSequencesFactory.getInstance(), TRegexCallCompileFactory.getInstance(), TRegexCallExecFactory.getInstance());
    }

/**
 * Stateless singleton; every instance it creates is a new, unspecialized node.
 */
@GeneratedBy(SREModuleBuiltins.BuildRegexEngine.class)
    static final class BuildRegexEngineFactory implements NodeFactory<SREModuleBuiltins.BuildRegexEngine> {

        private static final BuildRegexEngineFactory BUILD_REGEX_ENGINE_FACTORY_INSTANCE = new BuildRegexEngineFactory();

        private BuildRegexEngineFactory() {
        }

        @Override
        public Class<SREModuleBuiltins.BuildRegexEngine> getNodeClass() {
            return SREModuleBuiltins.BuildRegexEngine.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry, matching the single argument of execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, meaning the node takes no creation arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SREModuleBuiltins.BuildRegexEngine createNode(Object... arguments) {
            // Only the empty argument list is valid; any argument causes IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SREModuleBuiltins.BuildRegexEngine> getInstance() {
            return BUILD_REGEX_ENGINE_FACTORY_INSTANCE;
        }

        public static SREModuleBuiltins.BuildRegexEngine create() {
            return new BuildRegexEngineNodeGen();
        }

    }
/**
 * Stateless singleton; each call to create returns a fresh node with an empty cache list.
 */
@GeneratedBy(SREModuleBuiltins.ProcessEscapeSequences.class)
    static final class ProcessEscapeSequencesFactory implements NodeFactory<SREModuleBuiltins.ProcessEscapeSequences> {

        private static final ProcessEscapeSequencesFactory PROCESS_ESCAPE_SEQUENCES_FACTORY_INSTANCE = new ProcessEscapeSequencesFactory();

        private ProcessEscapeSequencesFactory() {
        }

        @Override
        public Class<SREModuleBuiltins.ProcessEscapeSequences> getNodeClass() {
            return SREModuleBuiltins.ProcessEscapeSequences.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single string argument of execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SREModuleBuiltins.ProcessEscapeSequences createNode(Object... arguments) {
            // As with the other factories, accepts only an empty argument list.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SREModuleBuiltins.ProcessEscapeSequences> getInstance() {
            return PROCESS_ESCAPE_SEQUENCES_FACTORY_INSTANCE;
        }

        public static SREModuleBuiltins.ProcessEscapeSequences create() {
            return new ProcessEscapeSequencesNodeGen();
        }

    }
/**
 * Stateless singleton; each node it creates starts without a cached entry.
 */
@GeneratedBy(SREModuleBuiltins.TRegexCallCompile.class)
    static final class TRegexCallCompileFactory implements NodeFactory<SREModuleBuiltins.TRegexCallCompile> {

        private static final TRegexCallCompileFactory T_REGEX_CALL_COMPILE_FACTORY_INSTANCE = new TRegexCallCompileFactory();

        private TRegexCallCompileFactory() {
        }

        @Override
        public Class<SREModuleBuiltins.TRegexCallCompile> getNodeClass() {
            return SREModuleBuiltins.TRegexCallCompile.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, matching the pattern, flags and source arguments of execute.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SREModuleBuiltins.TRegexCallCompile createNode(Object... arguments) {
            // Any creation arguments cause IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SREModuleBuiltins.TRegexCallCompile> getInstance() {
            return T_REGEX_CALL_COMPILE_FACTORY_INSTANCE;
        }

        public static SREModuleBuiltins.TRegexCallCompile create() {
            return new TRegexCallCompileNodeGen();
        }

    }
/**
 * Stateless singleton; each node it creates has no cached interop until its first execution.
 */
@GeneratedBy(SREModuleBuiltins.TRegexCallExec.class)
    static final class TRegexCallExecFactory implements NodeFactory<SREModuleBuiltins.TRegexCallExec> {

        private static final TRegexCallExecFactory T_REGEX_CALL_EXEC_FACTORY_INSTANCE = new TRegexCallExecFactory();

        private TRegexCallExecFactory() {
        }

        @Override
        public Class<SREModuleBuiltins.TRegexCallExec> getNodeClass() {
            return SREModuleBuiltins.TRegexCallExec.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, matching the pattern, string and position arguments of execute.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SREModuleBuiltins.TRegexCallExec createNode(Object... arguments) {
            // Only the empty argument list creates a node.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SREModuleBuiltins.TRegexCallExec> getInstance() {
            return T_REGEX_CALL_EXEC_FACTORY_INSTANCE;
        }

        public static SREModuleBuiltins.TRegexCallExec create() {
            return new TRegexCallExecNodeGen();
        }

    }
}
