/*
 * Calls a callee, globals and closure that are fixed when the node is built, along a single path,
 * doDirect. The first execute goes through executeAndSpecialize, which, while holding the node
 * lock, fetches the context reference, creates both profiles and sets the one state bit. Later
 * calls read the context and call doDirect straight away.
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

@GeneratedBy(FunctionInvokeNode.class)
public final class FunctionInvokeNodeGen extends FunctionInvokeNode {

    /**
     * 0 until the first call, then 0b1. Only this one bit is ever set, so getCost reports either
     * UNINITIALIZED or MONOMORPHIC.
     */
    @CompilationFinal private volatile int stateBits;

    /**
     * Fetched once in executeAndSpecialize, then read on every call to get the current context.
     */
    @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference;
    /**
     * Created on the first call and passed to doDirect on every call after that.
     */
    @CompilationFinal private ConditionProfile isClassBodyProfile;
    @CompilationFinal private ConditionProfile isGeneratorFunctionProfile;

    private FunctionInvokeNodeGen(PFunction callee, CallTarget callTarget, PythonObject globals, PCell[] closure, boolean isBuiltin, boolean isGenerator) {
        super(callee, callTarget, globals, closure, isBuiltin, isGenerator);
    }

    @Override
    public Object execute(VirtualFrame frame, Object[] args) {
        int state = stateBits;
        if (state != 0 /* is not Uninitialized */) {
            ContextReference<PythonContext> languageContextReference_ = this.pythonLanguageContextReference;
            PythonContext context = (PythonContext) languageContextReference_.get();
            return doDirect(frame, args, context, this.isClassBodyProfile, this.isGeneratorFunctionProfile);
        }
        // Reached only while the node is uninitialized; invalidating compiled code lets it pick up
        // the new state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, args);
    }

    private Object executeAndSpecialize(VirtualFrame frame, Object[] args) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = stateBits;
        try {
            PythonContext context = null;
            ContextReference<PythonContext> languageContextReference_ = this.pythonLanguageContextReference;
            // The null check keeps an existing reference from being looked up again.
            if (languageContextReference_ == null) {
                this.pythonLanguageContextReference = languageContextReference_ = super.lookupContextReference(PythonLanguage.class);
            }
            context = (PythonContext) languageContextReference_.get();
            this.isClassBodyProfile = ConditionProfile.createBinaryProfile();
            this.isGeneratorFunctionProfile = ConditionProfile.createBinaryProfile();
            this.stateBits = state = state | 0b1 /* add-active doDirect(Object[], PythonContext, ConditionProfile, ConditionProfile) */;
            // The lock is dropped before doDirect runs so the call does not hold it; clearing
            // hasLock stops the finally block from unlocking again.
            lock.unlock();
            hasLock = false;
            return doDirect(frame, args, context, this.isClassBodyProfile, this.isGeneratorFunctionProfile);
        } finally {
            // Still true only if an exception was thrown before the explicit unlock.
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
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * The constructor is private, so every instance comes from this factory.
     */
    public static FunctionInvokeNode create(PFunction callee, CallTarget callTarget, PythonObject globals, PCell[] closure, boolean isBuiltin, boolean isGenerator) {
        return new FunctionInvokeNodeGen(callee, callTarget, globals, closure, isBuiltin, isGenerator);
    }

}
