/*
 * Routes reads and writes of named thread-state members, given as strings such as "curexc_type" or
 * "recursion_depth", to the matching case methods of ThreadStateReadNode and ThreadStateWriteNode.
 * Each cached node keeps a bitmask in state_0_ of the cases it has already set up. execute tests
 * those bits and the member name and calls the case directly. On a miss it drops to the
 * interpreter and calls executeAndSpecialize, which under the node lock creates the helpers that
 * case needs, sets its bit, unlocks and runs the case. A shared Uncached instance per node
 * dispatches afresh on every call with uncached helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.GetNativeNullNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PThreadState.ThreadStateReadNode;
import com.oracle.graal.python.builtins.objects.cext.capi.PThreadState.ThreadStateWriteNode;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.traceback.GetTracebackNode;
import com.oracle.graal.python.builtins.objects.traceback.GetTracebackNodeGen;
import com.oracle.graal.python.builtins.objects.traceback.PTraceback;
import com.oracle.graal.python.builtins.objects.type.PythonClass;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Holds the two node classes and no state of its own; nodes are obtained through the nested create
 * and getUncached methods.
 */
@GeneratedBy(PThreadState.class)
public final class PThreadStateFactory {

    /**
     * Cached reader: maps a member name to a value by calling the matching ThreadStateReadNode
     * case with helper nodes kept as children, so repeated reads of already seen names skip the
     * setup work done in executeAndSpecialize. The constructor is private, so instances come from
     * create.
     */
    @GeneratedBy(PThreadState.ThreadStateReadNode.class)
    static final class ThreadStateReadNodeGen extends ThreadStateReadNode {

        /**
         * Single instance returned by every getUncached call; since it is not adoptable, one
         * object can serve any number of callers without being inserted into a node tree.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Conversion helper shared by every case that returns an object (curexc_*, exc_* and dict
         * all pass this field), so whichever of those cases specializes first creates it and later
         * cases reuse it, guarded by a null check each time.
         */
        @Child private ToSulongNode doCurExcType_toSulongNode_;
        /**
         * Shared by the curexc_type and exc_type cases; created by whichever of the two
         * specializes first.
         */
        @Child private GetClassNode doCurExcType_getClassNode_;
        /**
         * Shared by the curexc_traceback and exc_traceback cases in the same way.
         */
        @Child private GetTracebackNode doCurExcTraceback_getTracebackNode_;
        /**
         * Used only by the dict case.
         */
        @Child private PythonObjectFactory doDict_factory_;
        /**
         * Used only by the prev case.
         */
        @Child private GetNativeNullNode doPrev_getNativeNullNode_;

        /**
         * Bitmask of set-up cases, one bit per member name in the order execute tests them: bit 0
         * curexc_type up to bit 9 overflowed. Bits are only ever ORed in, under the lock, so the
         * value only grows. Because the field is compilation-final, compiled code is invalidated
         * before any change is made.
         */
        @CompilationFinal private volatile int state_0_;

        /**
         * One context reference per context-using case, each looked up when that case first
         * specializes; all come from PythonLanguage, while prev, recursion_depth and overflowed
         * need none.
         */
        @CompilationFinal private ContextReference<PythonContext> doCurExcType_contextReference_;
        @CompilationFinal private ContextReference<PythonContext> doCurExcValue_contextReference_;
        @CompilationFinal private ContextReference<PythonContext> doCurExcTraceback_contextReference_;
        @CompilationFinal private ContextReference<PythonContext> doExcType_contextReference_;
        @CompilationFinal private ContextReference<PythonContext> doExcValue_contextReference_;
        @CompilationFinal private ContextReference<PythonContext> doExcTraceback_contextReference_;
        @CompilationFinal private ContextReference<PythonContext> doDict_contextReference_;

        private ThreadStateReadNodeGen() {
        }

        /**
         * Fast path: a name reaches its case only if the case's bit is already set and the name
         * matches; an unseen name, an unknown name or a non-String argument falls through to
         * specialization. Example: after one read of "dict" the state is 0b1000000; a later "prev"
         * read fails every test, specializes, and leaves 0b11000000.
         */
        @Override
        public Object execute(final Object arg0) {
            // Read the volatile field once so every test in this call sees the same snapshot, even
            // if another thread is specializing at the same time.
            int state_0 = this.state_0_;
            // A zero state means nothing is set up yet, so all name comparisons are skipped.
            if (state_0 != 0 && arg0 instanceof String) {
                String arg0_ = (String) arg0;
                // The bit is tested before the name, so a case whose helpers may still be null is
                // never entered.
                if ((state_0 & 0b1) != 0  /* is-active doCurExcType(String, ToSulongNode, PythonContext, GetClassNode) */ && ThreadStateReadNode.eq(arg0_, "curexc_type")) {
                    // The reference was stored during specialization; get yields the context for
                    // the current execution.
                    PythonContext doCurExcType_contextReferenceValue = (PythonContext) doCurExcType_contextReference_.get();
                    return doCurExcType(arg0_, doCurExcType_toSulongNode_, doCurExcType_contextReferenceValue, doCurExcType_getClassNode_);
                }
                // curexc_value needs only the shared converter and a context, so it passes the
                // converter stored under the curexc_type field.
                if ((state_0 & 0b10) != 0  /* is-active doCurExcValue(String, ToSulongNode, PythonContext) */ && ThreadStateReadNode.eq(arg0_, "curexc_value")) {
                    PythonContext doCurExcValue_contextReferenceValue = (PythonContext) doCurExcValue_contextReference_.get();
                    return doCurExcValue(arg0_, doCurExcType_toSulongNode_, doCurExcValue_contextReferenceValue);
                }
                // Both traceback cases also take the shared traceback helper.
                if ((state_0 & 0b100) != 0  /* is-active doCurExcTraceback(String, ToSulongNode, GetTracebackNode, PythonContext) */ && ThreadStateReadNode.eq(arg0_, "curexc_traceback")) {
                    PythonContext doCurExcTraceback_contextReferenceValue = (PythonContext) doCurExcTraceback_contextReference_.get();
                    return doCurExcTraceback(arg0_, doCurExcType_toSulongNode_, doCurExcTraceback_getTracebackNode_, doCurExcTraceback_contextReferenceValue);
                }
                // exc_type reuses the class helper that curexc_type would also use.
                if ((state_0 & 0b1000) != 0  /* is-active doExcType(String, ToSulongNode, PythonContext, GetClassNode) */ && ThreadStateReadNode.eq(arg0_, "exc_type")) {
                    PythonContext doExcType_contextReferenceValue = (PythonContext) doExcType_contextReference_.get();
                    return doExcType(arg0_, doCurExcType_toSulongNode_, doExcType_contextReferenceValue, doCurExcType_getClassNode_);
                }
                if ((state_0 & 0b10000) != 0  /* is-active doExcValue(String, ToSulongNode, PythonContext) */ && ThreadStateReadNode.eq(arg0_, "exc_value")) {
                    PythonContext doExcValue_contextReferenceValue = (PythonContext) doExcValue_contextReference_.get();
                    return doExcValue(arg0_, doCurExcType_toSulongNode_, doExcValue_contextReferenceValue);
                }
                if ((state_0 & 0b100000) != 0  /* is-active doExcTraceback(String, ToSulongNode, GetTracebackNode, PythonContext) */ && ThreadStateReadNode.eq(arg0_, "exc_traceback")) {
                    PythonContext doExcTraceback_contextReferenceValue = (PythonContext) doExcTraceback_contextReference_.get();
                    return doExcTraceback(arg0_, doCurExcType_toSulongNode_, doCurExcTraceback_getTracebackNode_, doExcTraceback_contextReferenceValue);
                }
                // dict is the only case that takes the object factory.
                if ((state_0 & 0b1000000) != 0  /* is-active doDict(String, PythonObjectFactory, ToSulongNode, PythonContext) */ && ThreadStateReadNode.eq(arg0_, "dict")) {
                    PythonContext doDict_contextReferenceValue = (PythonContext) doDict_contextReference_.get();
                    return doDict(arg0_, doDict_factory_, doCurExcType_toSulongNode_, doDict_contextReferenceValue);
                }
                // prev needs only the native-null helper and no context.
                if ((state_0 & 0b10000000) != 0  /* is-active doPrev(String, GetNativeNullNode) */ && ThreadStateReadNode.eq(arg0_, "prev")) {
                    return doPrev(arg0_, doPrev_getNativeNullNode_);
                }
                // recursion_depth and overflowed are answered from the name alone, with no helper
                // or context.
                if ((state_0 & 0b100000000) != 0  /* is-active doRecursionDepth(String) */ && ThreadStateReadNode.eq(arg0_, "recursion_depth")) {
                    return doRecursionDepth(arg0_);
                }
                if ((state_0 & 0b1000000000) != 0  /* is-active doOverflowed(String) */ && ThreadStateReadNode.eq(arg0_, "overflowed")) {
                    return doOverflowed(arg0_);
                }
            }
            // Reached on any miss: discards compiled code built on the old state before the state
            // field changes, so recompilation picks up the new bit.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        /**
         * Slow path under the node lock: tests names in the same order as execute, creates any
         * helper or reference the matching case lacks, records the case's bit, then unlocks and
         * returns the case's result. hasLock tells the finally block whether an unlock is still
         * owed, which is only so when the method leaves before a case runs.
         */
        private Object executeAndSpecialize(final Object arg0) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            // Re-read after taking the lock so bits set by a thread that won the race are kept
            // when this thread ORs in its own.
            int state_0 = this.state_0_;
            try {
                if (arg0 instanceof String) {
                    String arg0_ = (String) arg0;
                    // Only the local for the chosen case is assigned; the rest stay null.
                    PythonContext doCurExcType_contextReferenceValue = null;
                    PythonContext doCurExcValue_contextReferenceValue = null;
                    PythonContext doCurExcTraceback_contextReferenceValue = null;
                    PythonContext doExcType_contextReferenceValue = null;
                    PythonContext doExcValue_contextReferenceValue = null;
                    PythonContext doExcTraceback_contextReferenceValue = null;
                    PythonContext doDict_contextReferenceValue = null;
                    if (ThreadStateReadNode.eq(arg0_, "curexc_type")) {
                        // The null check makes creation idempotent: if another case already
                        // inserted the shared converter it is reused, and insert adopts a new one
                        // as this node's child.
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        // The lookup is done once per field; later specializations reuse it.
                        if (doCurExcType_contextReference_ == null) {
                            doCurExcType_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doCurExcType_contextReferenceValue = (PythonContext) doCurExcType_contextReference_.get();
                        if ((doCurExcType_getClassNode_ == null)) {
                            doCurExcType_getClassNode_ = super.insert((GetClassNode.create()));
                        }
                        // The bit is published only after every helper this case reads is in
                        // place, so a concurrent fast-path reader that sees the bit through the
                        // volatile field also sees non-null helpers.
                        this.state_0_ = state_0 = state_0 | 0b1;
                        // Unlock before running the case so its work is not serialized behind
                        // other threads specializing this node.
                        lock.unlock();
                        hasLock = false;
                        return doCurExcType(arg0_, doCurExcType_toSulongNode_, doCurExcType_contextReferenceValue, doCurExcType_getClassNode_);
                    } else if (ThreadStateReadNode.eq(arg0_, "curexc_value")) {
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        if (doCurExcValue_contextReference_ == null) {
                            doCurExcValue_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doCurExcValue_contextReferenceValue = (PythonContext) doCurExcValue_contextReference_.get();
                        this.state_0_ = state_0 = state_0 | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doCurExcValue(arg0_, doCurExcType_toSulongNode_, doCurExcValue_contextReferenceValue);
                    } else if (ThreadStateReadNode.eq(arg0_, "curexc_traceback")) {
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        // Created here or by exc_traceback, whichever runs first.
                        if ((doCurExcTraceback_getTracebackNode_ == null)) {
                            doCurExcTraceback_getTracebackNode_ = super.insert((GetTracebackNode.create()));
                        }
                        if (doCurExcTraceback_contextReference_ == null) {
                            doCurExcTraceback_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doCurExcTraceback_contextReferenceValue = (PythonContext) doCurExcTraceback_contextReference_.get();
                        this.state_0_ = state_0 = state_0 | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doCurExcTraceback(arg0_, doCurExcType_toSulongNode_, doCurExcTraceback_getTracebackNode_, doCurExcTraceback_contextReferenceValue);
                    } else if (ThreadStateReadNode.eq(arg0_, "exc_type")) {
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        if (doExcType_contextReference_ == null) {
                            doExcType_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doExcType_contextReferenceValue = (PythonContext) doExcType_contextReference_.get();
                        // Created here or by curexc_type, whichever runs first.
                        if ((doCurExcType_getClassNode_ == null)) {
                            doCurExcType_getClassNode_ = super.insert((GetClassNode.create()));
                        }
                        this.state_0_ = state_0 = state_0 | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return doExcType(arg0_, doCurExcType_toSulongNode_, doExcType_contextReferenceValue, doCurExcType_getClassNode_);
                    } else if (ThreadStateReadNode.eq(arg0_, "exc_value")) {
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        if (doExcValue_contextReference_ == null) {
                            doExcValue_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doExcValue_contextReferenceValue = (PythonContext) doExcValue_contextReference_.get();
                        this.state_0_ = state_0 = state_0 | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return doExcValue(arg0_, doCurExcType_toSulongNode_, doExcValue_contextReferenceValue);
                    } else if (ThreadStateReadNode.eq(arg0_, "exc_traceback")) {
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        if ((doCurExcTraceback_getTracebackNode_ == null)) {
                            doCurExcTraceback_getTracebackNode_ = super.insert((GetTracebackNode.create()));
                        }
                        if (doExcTraceback_contextReference_ == null) {
                            doExcTraceback_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doExcTraceback_contextReferenceValue = (PythonContext) doExcTraceback_contextReference_.get();
                        this.state_0_ = state_0 = state_0 | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return doExcTraceback(arg0_, doCurExcType_toSulongNode_, doCurExcTraceback_getTracebackNode_, doExcTraceback_contextReferenceValue);
                    } else if (ThreadStateReadNode.eq(arg0_, "dict")) {
                        // The factory belongs to the dict case alone.
                        doDict_factory_ = super.insert((PythonObjectFactory.create()));
                        if ((doCurExcType_toSulongNode_ == null)) {
                            doCurExcType_toSulongNode_ = super.insert((ToSulongNode.create()));
                        }
                        if (doDict_contextReference_ == null) {
                            doDict_contextReference_ = super.lookupContextReference(PythonLanguage.class);
                        }
                        doDict_contextReferenceValue = (PythonContext) doDict_contextReference_.get();
                        this.state_0_ = state_0 = state_0 | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return doDict(arg0_, doDict_factory_, doCurExcType_toSulongNode_, doDict_contextReferenceValue);
                    } else if (ThreadStateReadNode.eq(arg0_, "prev")) {
                        // The native-null helper belongs to the prev case alone.
                        doPrev_getNativeNullNode_ = super.insert((GetNativeNullNodeGen.create()));
                        this.state_0_ = state_0 = state_0 | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return doPrev(arg0_, doPrev_getNativeNullNode_);
                    } else if (ThreadStateReadNode.eq(arg0_, "recursion_depth")) {
                        // No helper is needed, so only the bit is set before the case runs.
                        this.state_0_ = state_0 = state_0 | 0b100000000;
                        lock.unlock();
                        hasLock = false;
                        return doRecursionDepth(arg0_);
                    } else if (ThreadStateReadNode.eq(arg0_, "overflowed")) {
                        this.state_0_ = state_0 = state_0 | 0b1000000000;
                        lock.unlock();
                        hasLock = false;
                        return doOverflowed(arg0_);
                    }
                }
                // Reached for a non-String argument or a name outside the ten known members; the
                // finally block releases the lock.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Classifies by bit count: s & (s - 1) clears the lowest set bit, so it is zero exactly
         * when one bit is set. Example: 0b100 gives 0b100 & 0b011 = 0, monomorphic; 0b101 gives
         * 0b101 & 0b100 = 0b100, polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0  /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call builds a fresh node with no cases set up.
         */
        public static ThreadStateReadNode create() {
            return new ThreadStateReadNodeGen();
        }

        /**
         * Returns the shared instance for callers outside a node tree.
         */
        public static ThreadStateReadNode getUncached() {
            return UNCACHED;
        }

        /**
         * Dispatches on every call with no bitmask and no cached children, passing the uncached
         * variant of each helper; the order of name tests matches the cached node, so both pick
         * the same case for the same name.
         */
        @GeneratedBy(PThreadState.ThreadStateReadNode.class)
        private static final class Uncached extends ThreadStateReadNode {

            /**
             * A single reference, despite its name, used by every case that needs a context.
             */
            @CompilationFinal private ContextReference<PythonContext> doCurExcType_contextReference_;

            /**
             * Looked up eagerly because this instance never specializes and is built once, when
             * the static field is initialized.
             */
            Uncached() {
                doCurExcType_contextReference_ = lookupContextReference(PythonLanguage.class);
            }

            /**
             * TruffleBoundary keeps this long chain of string comparisons out of compiled callers.
             */
            @Override
            @TruffleBoundary
            public Object execute(final Object arg0) {
                if (arg0 instanceof String) {
                    String arg0_ = (String) arg0;
                    if (ThreadStateReadNode.eq(arg0_, "curexc_type")) {
                        return doCurExcType(arg0_, ToSulongNode.getUncached(), (PythonContext) doCurExcType_contextReference_.get(), GetClassNode.getUncached());
                    } else if (ThreadStateReadNode.eq(arg0_, "curexc_value")) {
                        return doCurExcValue(arg0_, ToSulongNode.getUncached(), (PythonContext) doCurExcType_contextReference_.get());
                    } else if (ThreadStateReadNode.eq(arg0_, "curexc_traceback")) {
                        return doCurExcTraceback(arg0_, ToSulongNode.getUncached(), GetTracebackNodeGen.getUncached(), (PythonContext) doCurExcType_contextReference_.get());
                    } else if (ThreadStateReadNode.eq(arg0_, "exc_type")) {
                        return doExcType(arg0_, ToSulongNode.getUncached(), (PythonContext) doCurExcType_contextReference_.get(), GetClassNode.getUncached());
                    } else if (ThreadStateReadNode.eq(arg0_, "exc_value")) {
                        return doExcValue(arg0_, ToSulongNode.getUncached(), (PythonContext) doCurExcType_contextReference_.get());
                    } else if (ThreadStateReadNode.eq(arg0_, "exc_traceback")) {
                        return doExcTraceback(arg0_, ToSulongNode.getUncached(), GetTracebackNodeGen.getUncached(), (PythonContext) doCurExcType_contextReference_.get());
                    } else if (ThreadStateReadNode.eq(arg0_, "dict")) {
                        return doDict(arg0_, PythonObjectFactory.getUncached(), ToSulongNode.getUncached(), (PythonContext) doCurExcType_contextReference_.get());
                    } else if (ThreadStateReadNode.eq(arg0_, "prev")) {
                        return doPrev(arg0_, GetNativeNullNodeGen.getUncached());
                    } else if (ThreadStateReadNode.eq(arg0_, "recursion_depth")) {
                        return doRecursionDepth(arg0_);
                    } else if (ThreadStateReadNode.eq(arg0_, "overflowed")) {
                        return doOverflowed(arg0_);
                    }
                }
                // Same failure as the cached node for unknown names or non-String input.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic since it handles every case without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Not adoptable, so it is never inserted as a child; this is what allows one instance
             * to be shared.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Cached writer: picks a case by both the member name and the runtime type of the new value,
     * so one name can reach different cases; a PNone written to a current-exception member goes to
     * doResetCurException, while a PythonClass written to curexc_type goes to doCurExcType. Keys
     * that fit no named case and are not exception members go to doGeneric.
     */
    @GeneratedBy(PThreadState.ThreadStateWriteNode.class)
    static final class ThreadStateWriteNodeGen extends ThreadStateWriteNode {

        /**
         * Shared instance returned by every getUncached call.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * One factory shared by the curexc_type and exc_type cases, created by whichever
         * specializes first.
         */
        @Child private PythonObjectFactory factory_;

        /**
         * Bits 0 and 1 are the two reset cases; bits 2 to 7 the typed writes curexc_type,
         * curexc_value, curexc_traceback, exc_type, exc_value, exc_traceback; bits 8 and 9
         * recursion_depth and overflowed; bit 10 the generic case. Bits are only ever ORed in.
         */
        @CompilationFinal private volatile int state_0_;

        /**
         * Unlike the reader, one context reference and one language reference serve every case;
         * each is looked up by the first case to specialize that uses it.
         */
        @CompilationFinal private ContextReference<PythonContext> contextReference_;

        @CompilationFinal private LanguageReference<PythonLanguage> languageReference_;

        private ThreadStateWriteNodeGen() {
        }

        /**
         * Fast path grouped by value type, with a combined mask before each group so no type check
         * runs when none of its cases are active. UnknownIdentifierException is declared so the
         * case methods it calls can propagate it.
         */
        @Override
        public Object execute(final Object arg0, final Object arg1) throws UnknownIdentifierException {
            int state_0 = this.state_0_;
            // 0b1111111111 covers bits 0 to 9, every String-named case; if only the generic bit is
            // set, e.g. state 0b10000000000, the mask yields 0 and control goes straight to the
            // generic test.
            if ((state_0 & 0b1111111111) != 0 /* is-active any specialization except doGeneric(Object, Object) */ && arg0 instanceof String) {
                String arg0_ = (String) arg0;
                // 0b11 guards the two reset cases, which both take PNone; they are tested before
                // the typed writes, matching the order in executeAndSpecialize.
                if ((state_0 & 0b11) != 0 && arg1 instanceof PNone) {
                    PNone arg1_ = (PNone) arg1;
                    // Which names count as current or caught exception members is decided by
                    // isCurrentExceptionMember and isCaughtExceptionMember rather than a fixed
                    // name here.
                    if ((state_0 & 0b1) != 0  /* is-active doResetCurException(String, PNone, PythonContext) */ && isCurrentExceptionMember(arg0_)) {
                        PythonContext resetCurExceptionContextValue = (PythonContext) contextReference_.get();
                        return doResetCurException(arg0_, arg1_, resetCurExceptionContextValue);
                    }
                    if ((state_0 & 0b10) != 0  /* is-active doResetCaughtException(String, PNone, PythonContext) */ && isCaughtExceptionMember(arg0_)) {
                        PythonContext resetCaughtExceptionContextValue = (PythonContext) contextReference_.get();
                        return doResetCaughtException(arg0_, arg1_, resetCaughtExceptionContextValue);
                    }
                }
                // The value type is tested before the name, so a PythonClass written under another
                // name moves on to the later tests.
                if ((state_0 & 0b100) != 0  /* is-active doCurExcType(String, PythonClass, PythonObjectFactory, PythonLanguage, PythonContext) */ && arg1 instanceof PythonClass) {
                    PythonClass arg1_ = (PythonClass) arg1;
                    if (ThreadStateWriteNode.eq(arg0_, "curexc_type")) {
                        PythonLanguage doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                        PythonContext doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                        return doCurExcType(arg0_, arg1_, factory_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                    }
                }
                // A PBaseException reaches this case only under the name curexc_value.
                if ((state_0 & 0b1000) != 0  /* is-active doCurExcValue(String, PBaseException, PythonLanguage, PythonContext) */ && arg1 instanceof PBaseException) {
                    PBaseException arg1_ = (PBaseException) arg1;
                    if (ThreadStateWriteNode.eq(arg0_, "curexc_value")) {
                        PythonLanguage doCurExcValue_languageReferenceValue = (PythonLanguage) languageReference_.get();
                        PythonContext doCurExcValue_contextReferenceValue = (PythonContext) contextReference_.get();
                        return doCurExcValue(arg0_, arg1_, doCurExcValue_languageReferenceValue, doCurExcValue_contextReferenceValue);
                    }
                }
                // A PTraceback reaches this case only under the name curexc_traceback.
                if ((state_0 & 0b10000) != 0  /* is-active doCurExcTraceback(String, PTraceback, PythonLanguage, PythonContext) */ && arg1 instanceof PTraceback) {
                    PTraceback arg1_ = (PTraceback) arg1;
                    if (ThreadStateWriteNode.eq(arg0_, "curexc_traceback")) {
                        PythonLanguage doCurExcTraceback_languageReferenceValue = (PythonLanguage) languageReference_.get();
                        PythonContext doCurExcTraceback_contextReferenceValue = (PythonContext) contextReference_.get();
                        return doCurExcTraceback(arg0_, arg1_, doCurExcTraceback_languageReferenceValue, doCurExcTraceback_contextReferenceValue);
                    }
                }
                // Same value type as curexc_type but a different name, so both may be active at
                // once.
                if ((state_0 & 0b100000) != 0  /* is-active doExcType(String, PythonClass, PythonObjectFactory, PythonLanguage, PythonContext) */ && arg1 instanceof PythonClass) {
                    PythonClass arg1_ = (PythonClass) arg1;
                    if (ThreadStateWriteNode.eq(arg0_, "exc_type")) {
                        PythonLanguage doExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                        PythonContext doExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                        return doExcType(arg0_, arg1_, factory_, doExcType_languageReferenceValue, doExcType_contextReferenceValue);
                    }
                }
                if ((state_0 & 0b1000000) != 0  /* is-active doExcValue(String, PBaseException, PythonLanguage, PythonContext) */ && arg1 instanceof PBaseException) {
                    PBaseException arg1_ = (PBaseException) arg1;
                    if (ThreadStateWriteNode.eq(arg0_, "exc_value")) {
                        PythonLanguage doExcValue_languageReferenceValue = (PythonLanguage) languageReference_.get();
                        PythonContext doExcValue_contextReferenceValue = (PythonContext) contextReference_.get();
                        return doExcValue(arg0_, arg1_, doExcValue_languageReferenceValue, doExcValue_contextReferenceValue);
                    }
                }
                if ((state_0 & 0b10000000) != 0  /* is-active doExcTraceback(String, PTraceback, PythonLanguage, PythonContext) */ && arg1 instanceof PTraceback) {
                    PTraceback arg1_ = (PTraceback) arg1;
                    if (ThreadStateWriteNode.eq(arg0_, "exc_traceback")) {
                        PythonLanguage doExcTraceback_languageReferenceValue = (PythonLanguage) languageReference_.get();
                        PythonContext doExcTraceback_contextReferenceValue = (PythonContext) contextReference_.get();
                        return doExcTraceback(arg0_, arg1_, doExcTraceback_languageReferenceValue, doExcTraceback_contextReferenceValue);
                    }
                }
                // 0b1100000000 covers bits 8 and 9, the two int-valued members; only a boxed
                // Integer qualifies.
                if ((state_0 & 0b1100000000) != 0 && arg1 instanceof Integer) {
                    int arg1_ = (int) arg1;
                    if ((state_0 & 0b100000000) != 0  /* is-active doRecursionDepth(String, int) */ && ThreadStateWriteNode.eq(arg0_, "recursion_depth")) {
                        return doRecursionDepth(arg0_, arg1_);
                    }
                    if ((state_0 & 0b1000000000) != 0  /* is-active doOverflowed(String, int) */ && ThreadStateWriteNode.eq(arg0_, "overflowed")) {
                        return doOverflowed(arg0_, arg1_);
                    }
                }
            }
            // The generic case runs only for keys that neither exception predicate accepts, so an
            // exception member written with an unexpected value type never reaches doGeneric; arg0
            // here may be a non-String.
            if ((state_0 & 0b10000000000) != 0 /* is-active doGeneric(Object, Object) */ && !isCurrentExceptionMember(arg0) && !isCaughtExceptionMember(arg0)) {
                return doGeneric(arg0, arg1);
            }
            // Any miss discards compiled code before the state changes, as in the reader.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        /**
         * Tries cases in the order of execute, creating the shared factory and references on
         * demand, ORs in the case's bit and unlocks before running it. If no String case fits, an
         * exception member is rejected and any other key enables the generic bit. Example: writing
         * Integer 3 to "recursion_depth" on a fresh node sets state to 0b100000000 and calls
         * doRecursionDepth with 3.
         */
        private Object executeAndSpecialize(final Object arg0, final Object arg1) throws UnknownIdentifierException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            // Re-read under the lock so bits set by another thread are kept.
            int state_0 = this.state_0_;
            try {
                if (arg0 instanceof String) {
                    String arg0_ = (String) arg0;
                    // Named after curexc_type but reused by every case in this method to hold the
                    // fetched context and language.
                    PythonContext doCurExcType_contextReferenceValue;
                    PythonLanguage doCurExcType_languageReferenceValue;
                    // A PNone whose name matches neither predicate is not rejected here; it moves
                    // on to the later tests.
                    if (arg1 instanceof PNone) {
                        PNone arg1_ = (PNone) arg1;
                        if (isCurrentExceptionMember(arg0_)) {
                            // The reset cases need only the context, not the language or factory.
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doResetCurException(arg0_, arg1_, doCurExcType_contextReferenceValue);
                        } else if (isCaughtExceptionMember(arg0_)) {
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doResetCaughtException(arg0_, arg1_, doCurExcType_contextReferenceValue);
                        }
                    }
                    // Same test order as the fast path, so a key specialized here is then found by
                    // execute.
                    if (arg1 instanceof PythonClass) {
                        PythonClass arg1_ = (PythonClass) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "curexc_type")) {
                            // Created once and shared with exc_type.
                            if (factory_ == null) {
                                factory_ = super.insert((PythonObjectFactory.create()));
                            }
                            if (languageReference_ == null) {
                                languageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            // Bit published only after the factory and both references are stored,
                            // so fast-path readers see them set.
                            this.state_0_ = state_0 = state_0 | 0b100;
                            // Unlock before running the case; the finally block then skips its
                            // unlock.
                            lock.unlock();
                            hasLock = false;
                            return doCurExcType(arg0_, arg1_, factory_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                        }
                    }
                    if (arg1 instanceof PBaseException) {
                        PBaseException arg1_ = (PBaseException) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "curexc_value")) {
                            if (languageReference_ == null) {
                                languageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return doCurExcValue(arg0_, arg1_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                        }
                    }
                    if (arg1 instanceof PTraceback) {
                        PTraceback arg1_ = (PTraceback) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "curexc_traceback")) {
                            if (languageReference_ == null) {
                                languageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return doCurExcTraceback(arg0_, arg1_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                        }
                    }
                    if (arg1 instanceof PythonClass) {
                        PythonClass arg1_ = (PythonClass) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "exc_type")) {
                            if (factory_ == null) {
                                factory_ = super.insert((PythonObjectFactory.create()));
                            }
                            if (languageReference_ == null) {
                                languageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b100000;
                            lock.unlock();
                            hasLock = false;
                            return doExcType(arg0_, arg1_, factory_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                        }
                    }
                    if (arg1 instanceof PBaseException) {
                        PBaseException arg1_ = (PBaseException) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "exc_value")) {
                            if (languageReference_ == null) {
                                languageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b1000000;
                            lock.unlock();
                            hasLock = false;
                            return doExcValue(arg0_, arg1_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                        }
                    }
                    if (arg1 instanceof PTraceback) {
                        PTraceback arg1_ = (PTraceback) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "exc_traceback")) {
                            if (languageReference_ == null) {
                                languageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            doCurExcType_languageReferenceValue = (PythonLanguage) languageReference_.get();
                            if (contextReference_ == null) {
                                contextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            doCurExcType_contextReferenceValue = (PythonContext) contextReference_.get();
                            this.state_0_ = state_0 = state_0 | 0b10000000;
                            lock.unlock();
                            hasLock = false;
                            return doExcTraceback(arg0_, arg1_, doCurExcType_languageReferenceValue, doCurExcType_contextReferenceValue);
                        }
                    }
                    // Only int-valued writes to these names; any other value type is left to the
                    // fallback below.
                    if (arg1 instanceof Integer) {
                        int arg1_ = (int) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "recursion_depth")) {
                            this.state_0_ = state_0 = state_0 | 0b100000000;
                            lock.unlock();
                            hasLock = false;
                            return doRecursionDepth(arg0_, arg1_);
                        } else if (ThreadStateWriteNode.eq(arg0_, "overflowed")) {
                            this.state_0_ = state_0 = state_0 | 0b1000000000;
                            lock.unlock();
                            hasLock = false;
                            return doOverflowed(arg0_, arg1_);
                        }
                    }
                }
                // Reached when arg0 is not a String or no named case fit: an exception member with
                // an unexpected value type is rejected so the generic case never sees those
                // members.
                if ((isCurrentExceptionMember(arg0))
                    || (isCaughtExceptionMember(arg0))) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
                } else {
                    // The generic bit needs no helper, since doGeneric takes only the two
                    // arguments.
                    this.state_0_ = state_0 = state_0 | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0, arg1);
                }
            } finally {
                // Taken only when the method leaves before a case unlocked, i.e. on the exception
                // path.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same single-bit test as the reader; bit 10 counts too, so a node that has only used
         * doGeneric reports monomorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0  /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call builds a fresh node with no cases set up.
         */
        public static ThreadStateWriteNode create() {
            return new ThreadStateWriteNodeGen();
        }

        public static ThreadStateWriteNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached writer: same test order and the same rejection of mistyped exception members as
         * the cached node, but with no state, the uncached factory helper, and references fetched
         * in the constructor.
         */
        @GeneratedBy(PThreadState.ThreadStateWriteNode.class)
        private static final class Uncached extends ThreadStateWriteNode {

            @CompilationFinal private ContextReference<PythonContext> contextReference_;
            @CompilationFinal private LanguageReference<PythonLanguage> languageReference_;

            /**
             * Both references are looked up once, since this instance is shared and never
             * specializes.
             */
            Uncached() {
                contextReference_ = lookupContextReference(PythonLanguage.class);
                languageReference_ = lookupLanguageReference(PythonLanguage.class);
            }

            /**
             * TruffleBoundary keeps this long chain of type and name tests out of compiled
             * callers.
             */
            @Override
            @TruffleBoundary
            public Object execute(final Object arg0, final Object arg1) throws UnknownIdentifierException {
                if (arg0 instanceof String) {
                    String arg0_ = (String) arg0;
                    if (arg1 instanceof PNone) {
                        PNone arg1_ = (PNone) arg1;
                        if (isCurrentExceptionMember(arg0_)) {
                            return doResetCurException(arg0_, arg1_, (PythonContext) contextReference_.get());
                        } else if (isCaughtExceptionMember(arg0_)) {
                            return doResetCaughtException(arg0_, arg1_, (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof PythonClass) {
                        PythonClass arg1_ = (PythonClass) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "curexc_type")) {
                            return doCurExcType(arg0_, arg1_, PythonObjectFactory.getUncached(), (PythonLanguage) languageReference_.get(), (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof PBaseException) {
                        PBaseException arg1_ = (PBaseException) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "curexc_value")) {
                            return doCurExcValue(arg0_, arg1_, (PythonLanguage) languageReference_.get(), (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof PTraceback) {
                        PTraceback arg1_ = (PTraceback) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "curexc_traceback")) {
                            return doCurExcTraceback(arg0_, arg1_, (PythonLanguage) languageReference_.get(), (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof PythonClass) {
                        PythonClass arg1_ = (PythonClass) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "exc_type")) {
                            return doExcType(arg0_, arg1_, PythonObjectFactory.getUncached(), (PythonLanguage) languageReference_.get(), (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof PBaseException) {
                        PBaseException arg1_ = (PBaseException) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "exc_value")) {
                            return doExcValue(arg0_, arg1_, (PythonLanguage) languageReference_.get(), (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof PTraceback) {
                        PTraceback arg1_ = (PTraceback) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "exc_traceback")) {
                            return doExcTraceback(arg0_, arg1_, (PythonLanguage) languageReference_.get(), (PythonContext) contextReference_.get());
                        }
                    }
                    if (arg1 instanceof Integer) {
                        int arg1_ = (int) arg1;
                        if (ThreadStateWriteNode.eq(arg0_, "recursion_depth")) {
                            return doRecursionDepth(arg0_, arg1_);
                        } else if (ThreadStateWriteNode.eq(arg0_, "overflowed")) {
                            return doOverflowed(arg0_, arg1_);
                        }
                    }
                }
                if ((isCurrentExceptionMember(arg0))
                    || (isCaughtExceptionMember(arg0))) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
                }
                // anything else, delegate to the generic case
                return doGeneric(arg0, arg1);
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic since every call goes through the full dispatch.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so the shared instance is never inserted into a node tree.
                return false;
            }

        }
    }
}
