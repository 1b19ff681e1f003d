/*
 * Saves and restores the current exception state through two nodes, each choosing a strategy by
 * its input. Saving uses doArgs when a frame is present and doContext with the PythonContext when
 * it is null. Restoring takes an ExceptionState: doNothing for null, and doArgs or doContext
 * according to fromArgs or fromContext. In both nodes, once a specialization reaches the doGeneric
 * step, the specific strategies are excluded permanently and all later calls go to doGeneric. The
 * context reference is looked up lazily and cached in a field shared by every context-using
 * branch.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes.ExceptionState;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes.RestoreExceptionStateNode;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes.SaveExceptionStateNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ExceptionStateNodes.class)
public final class ExceptionStateNodesFactory {

    @GeneratedBy(SaveExceptionStateNode.class)
    public static final class SaveExceptionStateNodeGen extends SaveExceptionStateNode {

        /**
         * stateBits marks the strategies in use. excludeBits marks strategies disabled for good
         * once doGeneric takes over, so specialization never re-enables them.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        /**
         * Filled on the first specialization that needs the context. The fast path reads it
         * without a null check, because a context bit is set only after this field is assigned.
         */
        @CompilerDirectives.CompilationFinal private ContextReference<PythonContext> languageContextReference;

        private SaveExceptionStateNodeGen() {
        }

        @Override
        public ExceptionState execute(VirtualFrame frame) {
            int state = stateBits;
            // frame is tested against null on each call, since this node may run either with or
            // without a frame.
            if ((state & 0b1) != 0 /* is-active doArgs(VirtualFrame) */ && frame != null) {
                return doArgs(frame);
            } else if ((state & 0b10) != 0 /* is-active doContext(VirtualFrame, PythonContext) */ && frame == null) {
                ContextReference<PythonContext> contextRef_ = this.languageContextReference;
                PythonContext context = contextRef_.get();
                return doContext(frame, context);
            } else if ((state & 0b100) != 0 /* is-active doGeneric(VirtualFrame, PythonContext) */) {
                ContextReference<PythonContext> contextRef_ = this.languageContextReference;
                PythonContext context = contextRef_.get();
                return doGeneric(frame, context);
            }
            // Reached when no bit is set or no active guard matches. Compiled code is invalidated
            // before the state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame);
        }

        private ExceptionState executeAndSpecialize(VirtualFrame frame) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            // Both words are read under the lock, so exclusions added concurrently are respected.
            int exclude = excludeBits;
            try {
                if ((exclude & 0b1) == 0  /* is-not-excluded doArgs(VirtualFrame) */ && frame != null) {
                    this.stateBits = state = state | 0b1 /* add-active doArgs(VirtualFrame) */;
                    lock.unlock();
                    hasLock = false;
                    return doArgs(frame);
                }
                PythonContext context = null;
                if ((exclude & 0b10) == 0  /* is-not-excluded doContext(VirtualFrame, PythonContext) */ && frame == null) {
                    ContextReference<PythonContext> contextRef_ = this.languageContextReference;
                    if (contextRef_ == null) {
                        // Looked up only once, and the result is kept for the fast path and for
                        // later specializations.
                        this.languageContextReference = contextRef_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = contextRef_.get();
                    this.stateBits = state = state | 0b10 /* add-active doContext(VirtualFrame, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return doContext(frame, context);
                }
                PythonContext context1 = null;
                ContextReference<PythonContext> contextRef1_ = this.languageContextReference;
                if (contextRef1_ == null) {
                    this.languageContextReference = contextRef1_ = super.lookupContextReference(PythonLanguage.class);
                }
                context1 = contextRef1_.get();
                // Both specific strategies are excluded, so they are skipped on every later
                // specialization.
                this.excludeBits = exclude = exclude | 0b1 /* exclude doArgs(VirtualFrame) */ | 0b10 /* exclude doContext(VirtualFrame, PythonContext) */;
                // 0xfffffffc clears bits 0 and 1 before doGeneric's bit is added. For example,
                // state 0b011 becomes 0b100, leaving a single active strategy.
                this.stateBits = state = state & 0xfffffffc /* remove-inactive doArgs(VirtualFrame) doContext(VirtualFrame, PythonContext) */ | 0b100 /* add-active doGeneric(VirtualFrame, PythonContext) */;
                lock.unlock();
                hasLock = false;
                return doGeneric(frame, context1);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            // The state word holds no extra fields, so any non-zero value means at least one
            // strategy is active.
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & state - 1) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        public static SaveExceptionStateNode create() {
            return new SaveExceptionStateNodeGen();
        }

    }

    @GeneratedBy(RestoreExceptionStateNode.class)
    public static final class RestoreExceptionStateNodeGen extends RestoreExceptionStateNode {

        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        @CompilerDirectives.CompilationFinal private ContextReference<PythonContext> languageContextReference;

        private RestoreExceptionStateNodeGen() {
        }

        @Override
        public void execute(VirtualFrame frame, ExceptionState state) {
            // Named state_ because the parameter state is the ExceptionState being restored.
            int state_ = stateBits;
            // Zero means no strategy has been chosen yet, so the guards are skipped and control
            // goes straight to specialization.
            if (state_ != 0 /* is-not-uninitialized */) {
                if ((state_ & 0b1) != 0 /* is-active doNothing(VirtualFrame, ExceptionState) */ && state == null) {
                    doNothing(frame, state);
                    return;
                } else if ((state_ & 0b10) != 0 /* is-active doArgs(VirtualFrame, ExceptionState) */ && fromArgs(state)) {
                    doArgs(frame, state);
                    return;
                } else if ((state_ & 0b100) != 0 /* is-active doContext(VirtualFrame, ExceptionState, PythonContext) */ && fromContext(state)) {
                    ContextReference<PythonContext> contextRef_ = this.languageContextReference;
                    PythonContext context = contextRef_.get();
                    doContext(frame, state, context);
                    return;
                } else if ((state_ & 0b1000) != 0 /* is-active doGeneric(VirtualFrame, ExceptionState, PythonContext) */) {
                    ContextReference<PythonContext> contextRef_ = this.languageContextReference;
                    PythonContext context = contextRef_.get();
                    doGeneric(frame, state, context);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, state);
        }

        /**
         * Tries doNothing, then doArgs, then doContext, each only if it is not excluded. The first
         * matching guard wins, and doGeneric is the last resort.
         */
        private void executeAndSpecialize(VirtualFrame frame, ExceptionState state) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = stateBits;
            int exclude = excludeBits;
            try {
                // A null ExceptionState selects doNothing and needs no context lookup.
                if ((exclude & 0b1) == 0  /* is-not-excluded doNothing(VirtualFrame, ExceptionState) */ && state == null) {
                    this.stateBits = state_ = state_ | 0b1 /* add-active doNothing(VirtualFrame, ExceptionState) */;
                    lock.unlock();
                    hasLock = false;
                    doNothing(frame, state);
                    return;
                } else if ((exclude & 0b10) == 0  /* is-not-excluded doArgs(VirtualFrame, ExceptionState) */ && fromArgs(state)) {
                    this.stateBits = state_ = state_ | 0b10 /* add-active doArgs(VirtualFrame, ExceptionState) */;
                    lock.unlock();
                    hasLock = false;
                    doArgs(frame, state);
                    return;
                }
                PythonContext context = null;
                if ((exclude & 0b100) == 0  /* is-not-excluded doContext(VirtualFrame, ExceptionState, PythonContext) */ && fromContext(state)) {
                    ContextReference<PythonContext> contextRef_ = this.languageContextReference;
                    // The context reference is fetched lazily, so strategies that do not use the
                    // context never look it up.
                    if (contextRef_ == null) {
                        this.languageContextReference = contextRef_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = contextRef_.get();
                    this.stateBits = state_ = state_ | 0b100 /* add-active doContext(VirtualFrame, ExceptionState, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    doContext(frame, state, context);
                    return;
                }
                PythonContext context1 = null;
                ContextReference<PythonContext> contextRef1_ = this.languageContextReference;
                if (contextRef1_ == null) {
                    this.languageContextReference = contextRef1_ = super.lookupContextReference(PythonLanguage.class);
                }
                context1 = contextRef1_.get();
                // All three specific strategies are excluded together, so after this point even a
                // null state is handed to doGeneric.
                this.excludeBits = exclude = exclude | 0b1 /* exclude doNothing(VirtualFrame, ExceptionState) */ | 0b10 /* exclude doArgs(VirtualFrame, ExceptionState) */ | 0b100 /* exclude doContext(VirtualFrame, ExceptionState, PythonContext) */;
                // 0xfffffff8 clears bits 0 to 2. For example, state 0b0110 becomes 0b1000, with
                // doGeneric as the only active strategy.
                this.stateBits = state_ = state_ & 0xfffffff8 /* remove-inactive doNothing(VirtualFrame, ExceptionState) doArgs(VirtualFrame, ExceptionState) doContext(VirtualFrame, ExceptionState, PythonContext) */ | 0b1000 /* add-active doGeneric(VirtualFrame, ExceptionState, PythonContext) */;
                lock.unlock();
                hasLock = false;
                doGeneric(frame, state, context1);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & state - 1) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Each call returns a new node whose state starts at zero, so every use specializes on its
         * own inputs.
         */
        public static RestoreExceptionStateNode create() {
            return new RestoreExceptionStateNodeGen();
        }

    }
}
