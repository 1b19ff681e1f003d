/*
 * Holds the specializing node classes that call an external HPy function and check what it
 * returns. Each class keeps a volatile bit set of active specializations in state_0_ and a second
 * bit set of replaced ones in exclude_. execute reads the state once and dispatches to the first
 * active case whose guard matches. When no case matches, it drops to the interpreter and calls
 * executeAndSpecialize, which takes the node lock, picks a case, inserts the child nodes that case
 * needs, updates both bit sets, releases the lock and then runs the case. Only cases added later
 * can replace earlier ones, so the state only moves towards more general cases.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsPythonObjectNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyConvertArgsToSulongNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyEnsureHandleNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsPythonObjectNodeGen;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyEnsureHandleNodeGen;
import com.oracle.graal.python.builtins.objects.cext.hpy.HPyExternalFunctionNodes.HPyCheckFunctionResultNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.HPyExternalFunctionNodes.HPyCheckHandleResultNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.HPyExternalFunctionNodes.HPyCheckPrimitiveResultNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.HPyExternalFunctionNodes.HPyExternalFunctionInvokeNode;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.runtime.ExecutionContext.ForeignCallContext;
import com.oracle.graal.python.runtime.ExecutionContextFactory;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Groups the three node classes and their static create methods; callers reach the nodes only
 * through these factories.
 */
@GeneratedBy(HPyExternalFunctionNodes.class)
public final class HPyExternalFunctionNodesFactory {

    /**
     * Resolved once and shared by all three classes, which use it for uncached lookups,
     * per-receiver cached libraries (create) and a dispatched library (createDispatched).
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Calls a callable through one of two doIt variants: one with an InteropLibrary cached for the
     * first callable seen, or one with the uncached library once a second, unaccepted callable
     * appears.
     */
    @GeneratedBy(HPyExternalFunctionInvokeNode.class)
    static final class HPyExternalFunctionInvokeNodeGen extends HPyExternalFunctionInvokeNode {

        /* bit 0: cached doIt, bit 1: uncached doIt */
        @CompilationFinal private volatile int state_0_;
        /**
         * Bit 0 set means the cached doIt was given up for good; executeAndSpecialize then goes
         * straight to the uncached variant.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * Filled lazily under the lock before any state bit is set, so the fast path in execute
         * can read it without a null check.
         */
        @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

        /**
         * Holder for the cached variant's library and helper nodes; stays null until the first
         * specialization and is set back to null when the node moves to the uncached variant.
         */
        @Child private HPyExternalFunctionInvokeNodeGen.It0Data cache;
        /**
         * Used only by the uncached variant; the cached variant keeps its own copy inside the
         * cache holder.
         */
        @Child private ForeignCallContext foreignCallContext_;
        /**
         * Uncached variant's raise node, inserted beside foreignCallContext_ when the switch
         * happens.
         */
        @Child private PRaiseNode raiseNode;

        /**
         * Uses the superclass's default children; the other constructors pass the conversion node
         * and, optionally, the result check node through unchanged.
         */
        private HPyExternalFunctionInvokeNodeGen() {
        }

        private HPyExternalFunctionInvokeNodeGen(HPyConvertArgsToSulongNode convertToSulongNode) {
            super(convertToSulongNode);
        }

        private HPyExternalFunctionInvokeNodeGen(HPyCheckFunctionResultNode checkResultNode, HPyConvertArgsToSulongNode convertToSulongNode) {
            super(checkResultNode, convertToSulongNode);
        }

        /**
         * The fast path takes no lock. The cached variant wins when the cached library accepts the
         * callable. Otherwise the uncached bit is tested. If neither applies, the node falls back
         * to specialization.
         */
        @Override
        public Object execute(VirtualFrame frameValue, String nameValue, Object callableValue, Object[] argsValue) {
            // The state is copied into a local so that all bit tests in one call see the same
            // value, even if another thread respecializes in the meantime.
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 cached doIt */) {
                    HPyExternalFunctionInvokeNodeGen.It0Data s1_ = cache;
                    // The cache field is cleared before the state word drops the cached bit, so a
                    // reader may still see the bit with a null cache; this check then sends it on
                    // to the uncached test.
                    if (s1_ != null) {
                        // The library was created for one particular callable; accepts tells
                        // whether this callable can use the same cached dispatch.
                        if ((s1_.lib.accepts(callableValue))) {
                            TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                            // Safe without a null test: the context reference is stored under the
                            // lock before either state bit is published.
                            PythonContext ctx = contextRef.get();
                            return doIt(frameValue, nameValue, callableValue, argsValue, s1_.lib, ctx, s1_.foreignCallContext, s1_.raiseNode);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 uncached doIt */) {
                    // Sets this node as the encapsulating node while the uncached library runs, so
                    // that code using the library can find a node for this call. The previous one
                    // is restored in finally, even when doIt throws.
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        InteropLibrary library = INTEROP_LIBRARY.getUncached();
                        TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                        PythonContext ctx = contextRef.get();
                        return doIt(frameValue, nameValue, callableValue, argsValue, library, ctx, foreignCallContext_, raiseNode);
                    } finally {
                        encapsulating.set(prev);
                    }
                }
            }
            // Invalidates any compiled code for this node before its state changes, so compiled
            // code never runs with stale bits.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, nameValue, callableValue, argsValue);
        }

        /**
         * Runs under the node lock. The cached variant is created or reused only while exclude_ is
         * zero. Once the cached bit is set and a callable fails accepts, the node moves
         * permanently to the uncached variant. Example: callable A arrives first and gets a cached
         * library (state 0b01); callable B is rejected by that library, so exclude becomes 0b1 and
         * state becomes 0b10.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, String nameValue, Object callableValue, Object[] argsValue) {
            Lock lock = getLock();
            // Records whether this thread still holds the lock. Each successful branch unlocks
            // before calling doIt, so the outer finally unlocks only when an exception leaves
            // earlier.
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = exclude_;
                int state_0 = state_0_;
                PythonContext ctx = null;
                if (exclude == 0) {
                    HPyExternalFunctionInvokeNodeGen.It0Data s1_ = cache;
                    boolean found = false;
                    // This can succeed even after the fast path failed, when another thread
                    // installed a cache that accepts this callable between the two reads.
                    if ((state_0 & 0b1) != 0 /* is-state_0 cached doIt */ && s1_.lib.accepts(callableValue)) {
                        found = true;
                        TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                        if (contextRef == null) {
                            pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                        }
                        ctx = contextRef.get();
                    }
                    // A new cache is built only if none exists yet. A cache that exists but
                    // rejects the callable falls through to the uncached path instead of being
                    // replaced.
                    if (!found && (state_0 & 0b1) == 0) {
                        s1_ = super.insert(new HPyExternalFunctionInvokeNodeGen.It0Data());
                        // insertAccessor adopts the library under the holder node rather than
                        // under this node, and it is created for this specific callable so that
                        // later accepts checks compare against it.
                        s1_.lib = s1_.insertAccessor((INTEROP_LIBRARY.create(callableValue)));
                        {
                            TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                            if (contextRef == null) {
                                pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                            }
                            ctx = contextRef.get();
                        }
                        s1_.foreignCallContext = s1_.insertAccessor((ExecutionContextFactory.ForeignCallContextNodeGen.create()));
                        s1_.raiseNode = s1_.insertAccessor((PRaiseNode.create()));
                        // The holder is fully filled before it is published to cache, and cache is
                        // set before the state bit, so fast-path readers that see the bit find
                        // complete children.
                        cache = s1_;
                        state_0 = state_0 | 0b1 /* add-state_0 cached doIt */;
                        state_0_ = state_0;
                        found = true;
                    }
                    if (found) {
                        // The lock is released before the external call, so a long or reentrant
                        // doIt does not block specialization of this node from other threads.
                        lock.unlock();
                        hasLock = false;
                        return doIt(frameValue, nameValue, callableValue, argsValue, s1_.lib, ctx, s1_.foreignCallContext, s1_.raiseNode);
                    }
                }
                {
                    // Reached when exclude_ already has bit 0 set, or when the existing cache
                    // rejected the callable; both lead to the uncached variant.
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating.set(this);
                    try {
                        InteropLibrary library = null;
                        library = INTEROP_LIBRARY.getUncached();
                        TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                        if (contextRef == null) {
                            pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                        }
                        ctx = contextRef.get();
                        // Inserted fresh each time this block runs. Normally it runs once, because
                        // afterwards the fast path serves every call through the uncached bit.
                        foreignCallContext_ = super.insert((ExecutionContextFactory.ForeignCallContextNodeGen.create()));
                        raiseNode = super.insert((PRaiseNode.create()));
                        // The exclude bit is set and the cache is dropped before the new state is
                        // written. After that, the cached variant can never be chosen again for
                        // this node.
                        exclude_ = exclude = exclude | 0b1 /* add-exclude cached doIt */;
                        cache = null;
                        // Example: state 0b01 becomes 0b00 after clearing bit 0 with 0xfffffffe,
                        // and then 0b10 once the uncached bit is added.
                        state_0 = state_0 & 0xfffffffe /* remove-state_0 cached doIt */;
                        state_0 = state_0 | 0b10 /* add-state_0 uncached doIt */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doIt(frameValue, nameValue, callableValue, argsValue, library, ctx, foreignCallContext_, raiseNode);
                    } finally {
                        encapsulating.set(prev_);
                    }
                }
            } finally {
                // Unlocks only if an exception escaped before one of the explicit unlocks.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * A zero state means no call has specialized yet; exactly one bit means MONOMORPHIC; more
         * bits mean POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so the result is zero only when one bit
                // is set. Example: 0b10 & 0b01 is 0, so MONOMORPHIC; 0b11 & 0b10 is 0b10, so
                // POLYMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each factory returns a fresh, unspecialized node whose state is zero until its first
         * execute.
         */
        public static HPyExternalFunctionInvokeNode create() {
            return new HPyExternalFunctionInvokeNodeGen();
        }

        public static HPyExternalFunctionInvokeNode create(HPyConvertArgsToSulongNode convertToSulongNode) {
            return new HPyExternalFunctionInvokeNodeGen(convertToSulongNode);
        }

        public static HPyExternalFunctionInvokeNode create(HPyCheckFunctionResultNode checkResultNode, HPyConvertArgsToSulongNode convertToSulongNode) {
            return new HPyExternalFunctionInvokeNodeGen(checkResultNode, convertToSulongNode);
        }

        /**
         * Holds the children of the cached doIt variant so that they can be installed or discarded
         * together through the single cache field.
         */
        @GeneratedBy(HPyExternalFunctionInvokeNode.class)
        private static final class It0Data extends Node {

            /**
             * Created for the first callable accepted by the cached variant; its accepts check
             * decides whether later callables can use this holder.
             */
            @Child InteropLibrary lib;
            @Child ForeignCallContext foreignCallContext;
            @Child PRaiseNode raiseNode;

            It0Data() {
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes insert so the enclosing class can adopt the children under this holder
                // instead of under itself.
                return super.insert(node);
            }

            /**
             * Reports NONE so the holder is not counted as a separate specializing node in cost
             * reporting.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }
    }

    /**
     * Checks a result that an HPy function returned as a handle. The value is sorted into eight
     * cases by its boxed type (Integer, Long or GraalHPyHandle), by whether it is zero or a null
     * handle, and finally a generic case that accepts any value.
     */
    @GeneratedBy(HPyCheckHandleResultNode.class)
    static final class HPyCheckHandleResultNodeGen extends HPyCheckHandleResultNode {

        /*
         * bits: doIntegerNull, doInteger, doLongNull, doLong, doNullHandle, doNonNullHandle,
         * doHandle, doGeneric
         */
        @CompilationFinal private volatile int state_0_;
        /**
         * Bits here mirror the state bits. A set exclude bit stops executeAndSpecialize from
         * choosing that case again, because a more general case has replaced it.
         */
        @CompilationFinal private volatile int exclude_;

        /**
         * Shared by all eight cases and inserted the first time any of them is chosen, never
         * replaced afterwards.
         */
        @Child private PythonObjectFactory fact_;
        @Child private PRaiseNode raiseNode_;
        /**
         * Language reference looked up lazily under the lock and read without a null check on the
         * fast path, because any set state bit implies it was stored.
         */
        @CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
        @Child private HPyAsPythonObjectNode integerAsPythonObjectNode_;

        @Child private HPyAsPythonObjectNode longAsPythonObjectNode_;

        /**
         * Profiles are created per case, so the branch statistics for non-null handles, any handle
         * and the generic case are kept apart.
         */
        @CompilationFinal private ConditionProfile nonNullHandleIsAllocatedProfile_;

        @Child private HPyAsPythonObjectNode nonNullHandleAsPythonObjectNode_;

        @CompilationFinal private ConditionProfile handleIsAllocatedProfile_;

        @Child private HPyAsPythonObjectNode handleAsPythonObjectNode_;

        /**
         * Used only by doGeneric, together with the profile and conversion node below it.
         */
        @Child private HPyEnsureHandleNode genericEnsureHandleNode_;
        @CompilationFinal private ConditionProfile genericIsAllocatedProfile_;
        @Child private HPyAsPythonObjectNode genericAsPythonObjectNode_;

        /**
         * The only constructor; nodes start with no active case and specialize on first use.
         */
        private HPyCheckHandleResultNodeGen() {
        }

        /**
         * Tests the active cases in a fixed order: Integer, Long, handle, then generic. Within
         * each type, the null or zero case comes before the general one. If nothing matches, the
         * node respecializes.
         */
        @Override
        public Object execute(GraalHPyContext contextValue, String nameValue, Object valueValue) {
            int state_0 = state_0_;
            // The mask 0b11111111 covers all eight case bits. It is the zero test for an
            // unspecialized node, since no other bits are ever set.
            if ((state_0 & 0b11111111) != 0 /* is-active */) {
                // The pair test 0b11 skips the Integer unboxing when neither Integer case is
                // active.
                if ((state_0 & 0b11) != 0 /* is-state_0 doIntegerNull || doInteger */ && valueValue instanceof Integer) {
                    int valueValue_ = (int) valueValue;
                    // A zero value takes doIntegerNull only while that case is still active. Once
                    // doInteger has replaced it, zero values also go to doInteger.
                    if ((state_0 & 0b1) != 0 /* is-state_0 doIntegerNull */ && valueValue_ == 0) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doIntegerNull(contextValue, nameValue, valueValue_, lang, fact_, raiseNode_);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doInteger */) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doInteger(contextValue, nameValue, valueValue_, integerAsPythonObjectNode_, lang, fact_, raiseNode_);
                    }
                }
                if ((state_0 & 0b1100) != 0 /* is-state_0 doLongNull || doLong */ && valueValue instanceof Long) {
                    long valueValue_ = (long) valueValue;
                    if ((state_0 & 0b100) != 0 /* is-state_0 doLongNull */ && valueValue_ == 0L) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doLongNull(contextValue, nameValue, valueValue_, lang, fact_, raiseNode_);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doLong */) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doLong(contextValue, nameValue, valueValue_, longAsPythonObjectNode_, lang, fact_, raiseNode_);
                    }
                }
                // Handles are split by isNullHandle against the given context. Both the null and
                // the non-null case test it again, so each guard stands on its own.
                if ((state_0 & 0b1110000) != 0 /* is-state_0 doNullHandle || doNonNullHandle || doHandle */ && valueValue instanceof GraalHPyHandle) {
                    GraalHPyHandle valueValue_ = (GraalHPyHandle) valueValue;
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doNullHandle */ && isNullHandle(contextValue, valueValue_)) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doNullHandle(contextValue, nameValue, valueValue_, lang, fact_, raiseNode_);
                    }
                    if ((state_0 & 0b100000) != 0 /* is-state_0 doNonNullHandle */ && !isNullHandle(contextValue, valueValue_)) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doNonNullHandle(contextValue, nameValue, valueValue_, nonNullHandleIsAllocatedProfile_, nonNullHandleAsPythonObjectNode_, lang, fact_, raiseNode_);
                    }
                    // doHandle takes any handle with no null test; once it is active,
                    // executeAndSpecialize has already excluded the two narrower handle cases.
                    if ((state_0 & 0b1000000) != 0 /* is-state_0 doHandle */) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doHandle(contextValue, nameValue, valueValue_, handleIsAllocatedProfile_, handleAsPythonObjectNode_, lang, fact_, raiseNode_);
                    }
                }
                // The generic case has no guard and catches values of any type, including ones
                // that none of the typed cases accepted.
                if ((state_0 & 0b10000000) != 0 /* is-state_0 doGeneric */) {
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                    PythonLanguage lang = languageRef.get();
                    return doGeneric(contextValue, nameValue, valueValue, genericEnsureHandleNode_, genericIsAllocatedProfile_, genericAsPythonObjectNode_, lang, fact_, raiseNode_);
                }
            }
            // Deoptimizes before any state change, then takes the locked path that picks and
            // installs a case.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(contextValue, nameValue, valueValue);
        }

        /**
         * Under the lock, tries the cases in the same order as execute and skips excluded ones.
         * Example: a 0 Integer first installs doIntegerNull (state 0b1). A later 5 passes no
         * active guard, so doInteger is installed: exclude gains bit 0 and state becomes 0b10.
         */
        private Object executeAndSpecialize(GraalHPyContext contextValue, String nameValue, Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = exclude_;
                int state_0 = state_0_;
                if (valueValue instanceof Integer) {
                    int valueValue_ = (int) valueValue;
                    PythonLanguage lang = null;
                    // Choosing doIntegerNull excludes nothing, so it can later coexist with other
                    // cases or be replaced by doInteger.
                    if ((exclude & 0b1) == 0 /* is-not-exclude doIntegerNull */ && valueValue_ == 0) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang = languageRef.get();
                        // Shared helper nodes are inserted only once; later specializations reuse
                        // them instead of replacing children that other active cases still
                        // reference.
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        state_0 = state_0 | 0b1 /* add-state_0 doIntegerNull */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doIntegerNull(contextValue, nameValue, valueValue_, lang, fact_, raiseNode_);
                    }
                    PythonLanguage lang1 = null;
                    if ((exclude & 0b10) == 0 /* is-not-exclude doInteger */) {
                        // Each case that needs a conversion node gets its own instance, so this
                        // child belongs to doInteger alone.
                        integerAsPythonObjectNode_ = super.insert((HPyAsPythonObjectNodeGen.create()));
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang1 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        // doInteger covers every Integer, including zero, so doIntegerNull is
                        // retired and cannot return.
                        exclude_ = exclude = exclude | 0b1 /* add-exclude doIntegerNull */;
                        state_0 = state_0 & 0xfffffffe /* remove-state_0 doIntegerNull */;
                        state_0 = state_0 | 0b10 /* add-state_0 doInteger */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doInteger(contextValue, nameValue, valueValue_, integerAsPythonObjectNode_, lang1, fact_, raiseNode_);
                    }
                }
                // Long values follow the same pattern as Integer: zero goes to doLongNull until
                // doLong replaces it by setting exclude bit 2.
                if (valueValue instanceof Long) {
                    long valueValue_1 = (long) valueValue;
                    PythonLanguage lang2 = null;
                    if ((exclude & 0b100) == 0 /* is-not-exclude doLongNull */ && valueValue_1 == 0L) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang2 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        state_0 = state_0 | 0b100 /* add-state_0 doLongNull */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doLongNull(contextValue, nameValue, valueValue_1, lang2, fact_, raiseNode_);
                    }
                    PythonLanguage lang3 = null;
                    if ((exclude & 0b1000) == 0 /* is-not-exclude doLong */) {
                        longAsPythonObjectNode_ = super.insert((HPyAsPythonObjectNodeGen.create()));
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang3 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        // Example: state 0b100 with doLongNull active, cleared with 0xfffffffb,
                        // becomes 0b000, and adding doLong then gives 0b1000.
                        exclude_ = exclude = exclude | 0b100 /* add-exclude doLongNull */;
                        state_0 = state_0 & 0xfffffffb /* remove-state_0 doLongNull */;
                        state_0 = state_0 | 0b1000 /* add-state_0 doLong */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doLong(contextValue, nameValue, valueValue_1, longAsPythonObjectNode_, lang3, fact_, raiseNode_);
                    }
                }
                // Handle values try three cases in turn: null handle, non-null handle, then the
                // catch-all doHandle.
                if (valueValue instanceof GraalHPyHandle) {
                    GraalHPyHandle valueValue_2 = (GraalHPyHandle) valueValue;
                    PythonLanguage lang4 = null;
                    if ((exclude & 0b10000) == 0 /* is-not-exclude doNullHandle */ && isNullHandle(contextValue, valueValue_2)) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang4 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        state_0 = state_0 | 0b10000 /* add-state_0 doNullHandle */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doNullHandle(contextValue, nameValue, valueValue_2, lang4, fact_, raiseNode_);
                    }
                    PythonLanguage lang5 = null;
                    // Choosing the non-null case retires the null-handle case, so afterwards a
                    // null handle that reaches here falls through to doHandle.
                    if ((exclude & 0b100000) == 0 /* is-not-exclude doNonNullHandle */ && !isNullHandle(contextValue, valueValue_2)) {
                        // The profile is stored after the lock is taken but before the state bit,
                        // so the fast path always finds it set.
                        nonNullHandleIsAllocatedProfile_ = ConditionProfile.create();
                        nonNullHandleAsPythonObjectNode_ = super.insert((HPyAsPythonObjectNodeGen.create()));
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang5 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        exclude_ = exclude = exclude | 0b10000 /* add-exclude doNullHandle */;
                        state_0 = state_0 & 0xffffffef /* remove-state_0 doNullHandle */;
                        state_0 = state_0 | 0b100000 /* add-state_0 doNonNullHandle */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doNonNullHandle(contextValue, nameValue, valueValue_2, nonNullHandleIsAllocatedProfile_, nonNullHandleAsPythonObjectNode_, lang5, fact_, raiseNode_);
                    }
                    PythonLanguage lang6 = null;
                    if ((exclude & 0b1000000) == 0 /* is-not-exclude doHandle */) {
                        handleIsAllocatedProfile_ = ConditionProfile.create();
                        handleAsPythonObjectNode_ = super.insert((HPyAsPythonObjectNodeGen.create()));
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang6 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        // The mask 0b110001 sets exclude bits 0, 4 and 5: doIntegerNull,
                        // doNullHandle and doNonNullHandle.
                        exclude_ = exclude = exclude | 0b110001 /* add-exclude doIntegerNull doNullHandle doNonNullHandle */;
                        // 0xffffffce is the complement of 0b110001, so it clears those same three
                        // state bits. Example: state 0b110001 becomes 0, and adding doHandle gives
                        // 0b1000000.
                        state_0 = state_0 & 0xffffffce /* remove-state_0 doIntegerNull doNullHandle doNonNullHandle */;
                        state_0 = state_0 | 0b1000000 /* add-state_0 doHandle */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doHandle(contextValue, nameValue, valueValue_2, handleIsAllocatedProfile_, handleAsPythonObjectNode_, lang6, fact_, raiseNode_);
                    }
                }
                // Reached when the value is none of the three boxed types, or when every typed
                // case that fits it is excluded; doGeneric is never excluded, so specialization
                // always ends here at worst.
                PythonLanguage lang7 = null;
                // The generic case first passes the value through HPyEnsureHandleNode, because it
                // may receive a raw value rather than a handle.
                genericEnsureHandleNode_ = super.insert((HPyEnsureHandleNodeGen.create()));
                genericIsAllocatedProfile_ = ConditionProfile.create();
                genericAsPythonObjectNode_ = super.insert((HPyAsPythonObjectNodeGen.create()));
                TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                if (languageRef == null) {
                    pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                }
                lang7 = languageRef.get();
                if (fact_ == null) {
                    fact_ = super.insert((PythonObjectFactory.create()));
                }
                if (raiseNode_ == null) {
                    raiseNode_ = super.insert((PRaiseNode.create()));
                }
                // 0b1111111 excludes the seven typed cases, so from now on executeAndSpecialize
                // can only choose doGeneric.
                exclude_ = exclude = exclude | 0b1111111 /* add-exclude all specializations except doGeneric */;
                // 0xffffff00 clears all eight case bits before the generic bit is set, leaving
                // exactly 0b10000000.
                state_0 = state_0 & 0xffffff00 /* remove-state_0 all specializations */;
                state_0 = state_0 | 0b10000000 /* add-state_0 doGeneric */;
                state_0_ = state_0;
                lock.unlock();
                hasLock = false;
                return doGeneric(contextValue, nameValue, valueValue, genericEnsureHandleNode_, genericIsAllocatedProfile_, genericAsPythonObjectNode_, lang7, fact_, raiseNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same cost rule as the invoke node: zero bits uninitialized, one bit monomorphic, more
         * polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Creates a node with no active case.
         */
        public static HPyCheckHandleResultNode create() {
            return new HPyCheckHandleResultNodeGen();
        }
    }

    /**
     * Checks primitive results of HPy functions: Integer and Long values go to typed cases, and
     * any other value goes to doPointer together with a dispatched InteropLibrary. It also offers
     * unboxed int and long entry points.
     */
    @GeneratedBy(HPyCheckPrimitiveResultNode.class)
    static final class HPyCheckPrimitiveResultNodeGen extends HPyCheckPrimitiveResultNode {

        /* bits: doInteger, doLong, doPointer */
        @CompilationFinal private volatile int state_0_;
        /**
         * Only bit 0 is ever set here, when doLong replaces doInteger.
         */
        @CompilationFinal private volatile int exclude_;

        @Child private PythonObjectFactory fact_;
        @Child private PRaiseNode raiseNode_;
        @CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
        /**
         * Inserted only for doPointer, as a library that dispatches on the receiver.
         */
        @Child private InteropLibrary pointerLib_;

        private HPyCheckPrimitiveResultNodeGen() {
        }

        /**
         * Checks Integer, then Long, then any value that isIntOrLong rejects. Unmatched values go
         * to specialization.
         */
        @Override
        public Object execute(GraalHPyContext contextValue, String nameValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doInteger */ && valueValue instanceof Integer) {
                    int valueValue_ = (int) valueValue;
                    {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang = languageRef.get();
                        return doInteger(contextValue, nameValue, valueValue_, lang, fact_, raiseNode_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 doLong */ && valueValue instanceof Long) {
                    long valueValue_1 = (long) valueValue;
                    {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        PythonLanguage lang1 = languageRef.get();
                        return doLong(contextValue, nameValue, valueValue_1, lang1, fact_, raiseNode_);
                    }
                }
                // The negated isIntOrLong guard keeps doPointer off boxed integers, so these go
                // only to the typed cases.
                if ((state_0 & 0b100) != 0 /* is-state_0 doPointer */ && !isIntOrLong(valueValue)) {
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                    PythonLanguage lang2 = languageRef.get();
                    return doPointer(contextValue, nameValue, valueValue, lang2, fact_, pointerLib_, raiseNode_);
                }
            }
            // Respecializes under the lock after invalidating compiled code.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(contextValue, nameValue, valueValue);
        }

        /**
         * Picks the first case that fits: doInteger while not excluded, then doLong, then
         * doPointer. A value that isIntOrLong accepts but that no typed branch takes ends in
         * UnsupportedSpecializationException.
         */
        private Object executeAndSpecialize(GraalHPyContext contextValue, String nameValue, Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = exclude_;
                int state_0 = state_0_;
                // The whole exclude word is compared with zero; that works because bit 0, for
                // doInteger, is the only bit ever set.
                if ((exclude) == 0 /* is-not-exclude doInteger */ && valueValue instanceof Integer) {
                    int valueValue_ = (int) valueValue;
                    PythonLanguage lang = null;
                    {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        state_0 = state_0 | 0b1 /* add-state_0 doInteger */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doInteger(contextValue, nameValue, valueValue_, lang, fact_, raiseNode_);
                    }
                }
                if (valueValue instanceof Long) {
                    long valueValue_1 = (long) valueValue;
                    PythonLanguage lang1 = null;
                    {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                        if (languageRef == null) {
                            pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        lang1 = languageRef.get();
                        if (fact_ == null) {
                            fact_ = super.insert((PythonObjectFactory.create()));
                        }
                        if (raiseNode_ == null) {
                            raiseNode_ = super.insert((PRaiseNode.create()));
                        }
                        // doLong replaces doInteger: the exclude bit keeps doInteger from coming
                        // back, and its state bit is cleared with 0xfffffffe.
                        exclude_ = exclude = exclude | 0b1 /* add-exclude doInteger */;
                        state_0 = state_0 & 0xfffffffe /* remove-state_0 doInteger */;
                        state_0 = state_0 | 0b10 /* add-state_0 doLong */;
                        state_0_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doLong(contextValue, nameValue, valueValue_1, lang1, fact_, raiseNode_);
                    }
                }
                PythonLanguage lang2 = null;
                if (isIntOrLong(valueValue)) {
                    // The three null entries stand for the three arguments, none of which came
                    // from a child node.
                    throw new UnsupportedSpecializationException(this, new Node[] { null, null, null }, contextValue, nameValue, valueValue);
                }
                {
                    TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                    if (languageRef == null) {
                        pythonLanguageReference_ = languageRef = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    lang2 = languageRef.get();
                    if (fact_ == null) {
                        fact_ = super.insert((PythonObjectFactory.create()));
                    }
                    // The limit 3 lets the library cache dispatch for up to three receiver types
                    // before it uses the uncached form.
                    pointerLib_ = super.insert((INTEROP_LIBRARY.createDispatched(3)));
                    if (raiseNode_ == null) {
                        raiseNode_ = super.insert((PRaiseNode.create()));
                    }
                    state_0 = state_0 | 0b100 /* add-state_0 doPointer */;
                    state_0_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return doPointer(contextValue, nameValue, valueValue, lang2, fact_, pointerLib_, raiseNode_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Entry point for unboxed int values. With doPointer active, the call goes through the
         * boxed execute and the result is cast back to int. Otherwise doInteger is called
         * directly.
         */
        @Override
        public int executeInt(GraalHPyContext contextValue, String nameValue, int valueValue) {
            int state_0 = state_0_;
            // With the pointer case active, the boxed path is used, which tests all active guards
            // in order.
            if ((state_0 & 0b100) != 0) {
                return (int) execute(contextValue, nameValue, valueValue);
            }
            if ((state_0 & 0b1) != 0 /* is-state_0 doInteger */) {
                TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                PythonLanguage lang = languageRef.get();
                return doInteger(contextValue, nameValue, valueValue, lang, fact_, raiseNode_);
            }

            // No int case is active yet, so the int is boxed for specialization and the Object
            // result is cast back.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return (int) executeAndSpecialize(contextValue, nameValue, valueValue);
        }

        /**
         * Long version of executeInt, built the same way with doLong and a long cast on the boxed
         * result.
         */
        @Override
        public long executeLong(GraalHPyContext contextValue, String nameValue, long valueValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b100) != 0) {
                return (long) execute(contextValue, nameValue, valueValue);
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 doLong */) {
                TruffleLanguage.LanguageReference<PythonLanguage> languageRef = pythonLanguageReference_;
                PythonLanguage lang = languageRef.get();
                return doLong(contextValue, nameValue, valueValue, lang, fact_, raiseNode_);
            }

            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Specializes with the boxed long and unboxes the result with a long cast.
            return (long) executeAndSpecialize(contextValue, nameValue, valueValue);
        }

        /**
         * Zero bits uninitialized, one bit monomorphic, more than one polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a fresh node that specializes on its first execute, executeInt or executeLong
         * call.
         */
        public static HPyCheckPrimitiveResultNode create() {
            return new HPyCheckPrimitiveResultNodeGen();
        }
    }
}
