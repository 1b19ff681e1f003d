/*
 * Runs a call through one of two paths picked per call: one accepted only when both globals and
 * closure are null, and a general one that takes any arguments. The stateBits field records which
 * path is active and excludeBits records a path that has been ruled out. The first call, or any
 * call that no active path accepts, goes through executeAndSpecialize under the node lock, which
 * creates that path's profiles, fetches the shared context reference, updates the bits and then
 * makes the call. Once the general path is chosen, the no-closure path is removed and excluded, so
 * every later call takes the general path.
 */
package com.oracle.graal.python.nodes.call;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cell.PCell;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallTargetInvokeNode.class)
public final class CallTargetInvokeNodeGen extends CallTargetInvokeNode {

    /**
     * Bit 0b1 marks doNoClosure active and 0b10 marks doGeneric active; 0 means no call has
     * happened yet. Each execute reads it once into a local so both checks see the same value.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Bit 0b1 is set when doNoClosure is replaced by doGeneric, so executeAndSpecialize never
     * picks doNoClosure again for this node.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Looked up on the first specialization and then shared by both paths.
     */
    @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference;
    /**
     * Each path has its own pair of profiles, created when that path is activated.
     */
    @CompilationFinal private ConditionProfile noClosureClassBodyProfile;
    @CompilationFinal private ConditionProfile noClosureGeneratorFunctionProfile;
    @CompilationFinal private ConditionProfile genericClassBodyProfile;
    @CompilationFinal private ConditionProfile genericGeneratorFunctionProfile;

    private CallTargetInvokeNodeGen(CallTarget callTarget, boolean isBuiltin, boolean isGenerator) {
        super(callTarget, isBuiltin, isGenerator);
    }

    @Override
    public Object execute(VirtualFrame frame, PFunction callee, PythonObject globals, PCell[] closure, Object[] args) {
        int state = stateBits;
        if (state != 0 /* is not Uninitialized */) {
            if ((state & 0b1) != 0 /* is-active doNoClosure(PFunction, PythonObject, PCell[], Object[]) */) {
                // The guard is checked again even when the bit is set: a call with non-null
                // globals or closure falls through to the general path or, if that is not active
                // yet, to respecialization.
                if ((globals == null)
                        && (closure == null)) {
                    ContextReference<PythonContext> noClosureLanguageContextReference_ = this.pythonLanguageContextReference;
                    PythonContext noClosureContext = (PythonContext) noClosureLanguageContextReference_.get();
                    return doNoClosure(frame, callee, globals, closure, args, this.noClosureClassBodyProfile, this.noClosureGeneratorFunctionProfile, noClosureContext);
                }
            }
            // No guard here, because doGeneric accepts any combination of arguments.
            if ((state & 0b10) != 0 /* is-active doGeneric(PFunction, PythonObject, PCell[], Object[]) */) {
                ContextReference<PythonContext> genericLanguageContextReference_ = this.pythonLanguageContextReference;
                PythonContext genericContext = (PythonContext) genericLanguageContextReference_.get();
                return doGeneric(frame, callee, globals, closure, args, this.genericClassBodyProfile, this.genericGeneratorFunctionProfile, genericContext);
            }
        }
        // Reached when the node is uninitialized or no active path accepted the arguments;
        // compiled code is invalidated so it is rebuilt with the new state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, callee, globals, closure, args);
    }

    private Object executeAndSpecialize(VirtualFrame frame, PFunction callee, PythonObject globals, PCell[] closure, Object[] args) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // The bits are read after taking the lock, so changes made by another thread are seen.
        int state = stateBits;
        int exclude = excludeBits;
        try {
            PythonContext noClosureContext = null;
            // The excluded bit keeps a node that already went general from returning to the
            // no-closure path, even for arguments that would fit it.
            if (((exclude & 0b1) == 0/* is-not-exclude doNoClosure(PFunction, PythonObject, PCell[], Object[]) */)
                            && (globals == null)
                            && (closure == null)) {
                this.noClosureClassBodyProfile = ConditionProfile.createBinaryProfile();
                this.noClosureGeneratorFunctionProfile = ConditionProfile.createBinaryProfile();
                ContextReference<PythonContext> noClosureLanguageContextReference_ = this.pythonLanguageContextReference;
                if (noClosureLanguageContextReference_ == null) {
                    this.pythonLanguageContextReference = noClosureLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                }
                noClosureContext = (PythonContext) noClosureLanguageContextReference_.get();
                this.stateBits = state = state | 0b1 /* add-active doNoClosure(PFunction, PythonObject, PCell[], Object[]) */;
                // The lock is released before the call, so it is not held while the callee runs;
                // clearing hasLock keeps the finally block from unlocking a second time.
                lock.unlock();
                hasLock = false;
                return doNoClosure(frame, callee, globals, closure, args, this.noClosureClassBodyProfile, this.noClosureGeneratorFunctionProfile, noClosureContext);
            }
            PythonContext genericContext = null;
            this.genericClassBodyProfile = ConditionProfile.createBinaryProfile();
            this.genericGeneratorFunctionProfile = ConditionProfile.createBinaryProfile();
            ContextReference<PythonContext> genericLanguageContextReference_ = this.pythonLanguageContextReference;
            if (genericLanguageContextReference_ == null) {
                this.pythonLanguageContextReference = genericLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
            }
            genericContext = (PythonContext) genericLanguageContextReference_.get();
            // Example: state 0b1 and exclude 0 become exclude 0b1 and state (0b1 & 0xfffffffe) |
            // 0b10 = 0b10, so only doGeneric stays active.
            this.excludeBits = exclude = exclude | 0b1 /* add-exclude doNoClosure(PFunction, PythonObject, PCell[], Object[]) */;
            this.stateBits = state = (state & 0xfffffffe /* remove-active doNoClosure(PFunction, PythonObject, PCell[], Object[]) */) | 0b10 /* add-active doGeneric(PFunction, PythonObject, PCell[], Object[]) */;
            lock.unlock();
            hasLock = false;
            return doGeneric(frame, callee, globals, closure, args, this.genericClassBodyProfile, this.genericGeneratorFunctionProfile, genericContext);
        } finally {
            // Unlocks only if an exception was thrown before the explicit unlock, for instance
            // during the context lookup.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0b0 /* is Uninitialized */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & state - 1) == 0 /* is-single-active */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * The constructor is private, so instances are made only through this factory.
     */
    public static CallTargetInvokeNode create(CallTarget callTarget, boolean isBuiltin, boolean isGenerator) {
        return new CallTargetInvokeNodeGen(callTarget, isBuiltin, isGenerator);
    }

}
