/*
 * Invokes a callee whose kind is known only at run time: a PFunction, a PBuiltinFunction or a
 * RootCallTarget, each with its own state bit and its own superclass method. All three paths share
 * one IndirectCallNode, one CallContext, three profiles and the context reference. In the cached
 * node, the first call of each kind goes through executeAndSpecialize under the node lock, which
 * creates any shared pieces still missing, adds that kind's bit and makes the call. Bits are only
 * added, never removed, so a node that sees several kinds becomes polymorphic. Any other callee
 * throws UnsupportedSpecializationException. The Uncached singleton handles the same three kinds
 * with no state, passing uncached helpers on every call.
 */
package com.oracle.graal.python.nodes.call;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.runtime.ExecutionContext.CallContext;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GenericInvokeNode.class)
public final class GenericInvokeNodeGen extends GenericInvokeNode {

    /**
     * Bit 0b1 marks the PFunction path, 0b10 the PBuiltinFunction path and 0b100 the
     * RootCallTarget path; 0 means uninitialized.
     */
    @CompilationFinal private volatile int stateBits;

    /**
     * The children are shared by all three paths, so they are created at most once, by whichever
     * kind is seen first.
     */
    @Child private IndirectCallNode callNode_;
    @Child private CallContext callContext_;

    /**
     * The profiles are shared across the three paths in the same way as the children.
     */
    @CompilationFinal private ConditionProfile isNullFrameProfile;
    @CompilationFinal private ConditionProfile isClassBodyProfile;
    @CompilationFinal private ConditionProfile isGeneratorFunctionProfile;

    @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference;

    private GenericInvokeNodeGen() {
    }

    @Override
    protected Object executeInternal(Frame frame, Object callee, Object[] args) {
        int state = stateBits;
        if (state != 0 /* is not Uninitialized */) {
            // The checks run in a fixed order (function, builtin, call target). A set bit whose
            // instanceof test fails moves on to the next check.
            if ((state & 0b1) != 0 /* is-active invokeFunction(Frame, PFunction, Object[], PythonContext, IndirectCallNode, CallContext, ConditionProfile, ConditionProfile, ConditionProfile) */ && (callee instanceof PFunction)) {
                PFunction pFunction = (PFunction) callee;
                ContextReference<PythonContext> functionLanguageContextReference_ = this.pythonLanguageContextReference;
                PythonContext invokeFunctionContext = (PythonContext) functionLanguageContextReference_.get();
                return invokeFunction(frame, pFunction, args, invokeFunctionContext, this.callNode_, this.callContext_, this.isNullFrameProfile, this.isClassBodyProfile, this.isGeneratorFunctionProfile);
            }
            if ((state & 0b10) != 0 /* is-active invokeBuiltin(Frame, PBuiltinFunction, Object[], PythonContext, IndirectCallNode, CallContext, ConditionProfile, ConditionProfile, ConditionProfile) */ && (callee instanceof PBuiltinFunction)) {
                PBuiltinFunction builtinFunction = (PBuiltinFunction) callee;
                ContextReference<PythonContext> builtinLanguageContextReference_ = this.pythonLanguageContextReference;
                PythonContext invokeBuiltinContext = (PythonContext) builtinLanguageContextReference_.get();
                return invokeBuiltin(frame, builtinFunction, args, invokeBuiltinContext, this.callNode_, this.callContext_, this.isNullFrameProfile, this.isClassBodyProfile,
                                this.isGeneratorFunctionProfile);
            }
            // If none of the active kinds matches the callee, control falls through to
            // respecialization.
            if ((state & 0b100) != 0 /* is-active invokeCallTarget(Frame, RootCallTarget, Object[], PythonContext, IndirectCallNode, CallContext, ConditionProfile, ConditionProfile, ConditionProfile) */ &&
                            (callee instanceof RootCallTarget)) {
                RootCallTarget callTargetValue = (RootCallTarget) callee;
                ContextReference<PythonContext> callTargetLanguageContextReference_ = this.pythonLanguageContextReference;
                PythonContext invokeCallTargetContext = (PythonContext) callTargetLanguageContextReference_.get();
                return invokeCallTarget(frame, callTargetValue, args, invokeCallTargetContext, this.callNode_, this.callContext_, this.isNullFrameProfile, this.isClassBodyProfile,
                                this.isGeneratorFunctionProfile);
            }
        }
        // Reached when the node is uninitialized or sees a new kind; for example, state 0b1 and a
        // PBuiltinFunction callee lead to state 0b11.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, callee, args);
    }

    private Object executeAndSpecialize(Frame frame, Object callee, Object[] args) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = stateBits;
        try {
            PythonContext invokeFunctionContext = null;
            // The instanceof tests run in the same order as in executeAndSpecialize's fast path,
            // so a callee is always routed to the same method.
            if (callee instanceof PFunction) {
                PFunction pFunction = (PFunction) callee;
                ContextReference<PythonContext> functionLanguageContextReference_ = this.pythonLanguageContextReference;
                // Each branch fetches the reference only if no earlier path did.
                if (functionLanguageContextReference_ == null) {
                    this.pythonLanguageContextReference = functionLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                }
                invokeFunctionContext = (PythonContext) functionLanguageContextReference_.get();
                // The null checks matter because another path may already have created and
                // inserted these children; creating them again would replace the shared instances.
                if (callNode_ == null) {
                    // insert adopts the new node as a child of this one before it is stored in the
                    // field.
                    this.callNode_ = (IndirectCallNode) super.insert((IndirectCallNode.create()));
                }
                if (callContext_ == null) {
                    this.callContext_ = (CallContext) super.insert((CallContext.create()));
                }
                if (isNullFrameProfile == null) {
                    this.isNullFrameProfile = ConditionProfile.createBinaryProfile();
                }
                if (isClassBodyProfile == null) {
                    this.isClassBodyProfile = ConditionProfile.createBinaryProfile();
                }
                if (isGeneratorFunctionProfile == null) {
                    this.isGeneratorFunctionProfile = ConditionProfile.createBinaryProfile();
                }
                // Bits only accumulate: the value is ORed with the old state and no path is
                // excluded.
                this.stateBits = state = state | 0b1 /* add-active invokeFunction(Frame, PFunction, Object[], PythonContext, IndirectCallNode, CallContext, ConditionProfile, ConditionProfile, ConditionProfile) */;
                // The lock is released before the call, so it is not held while the callee runs;
                // clearing hasLock stops the finally block from unlocking again.
                lock.unlock();
                hasLock = false;
                return invokeFunction(frame, pFunction, args, invokeFunctionContext, this.callNode_, this.callContext_, this.isNullFrameProfile, this.isClassBodyProfile, this.isGeneratorFunctionProfile);
            }
            PythonContext invokeBuiltinContext = null;
            if (callee instanceof PBuiltinFunction) {
                PBuiltinFunction builtinFunction = (PBuiltinFunction) callee;
                ContextReference<PythonContext> builtinLanguageContextReference_ = this.pythonLanguageContextReference;
                if (builtinLanguageContextReference_ == null) {
                    this.pythonLanguageContextReference = builtinLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                }
                invokeBuiltinContext = (PythonContext) builtinLanguageContextReference_.get();
                if (callNode_ == null) {
                    this.callNode_ = (IndirectCallNode) super.insert((IndirectCallNode.create()));
                }
                if (callContext_ == null) {
                    this.callContext_ = (CallContext) super.insert((CallContext.create()));
                }
                if (isNullFrameProfile == null) {
                    this.isNullFrameProfile = ConditionProfile.createBinaryProfile();
                }
                if (isClassBodyProfile == null) {
                    this.isClassBodyProfile = ConditionProfile.createBinaryProfile();
                }
                if (isGeneratorFunctionProfile == null) {
                    this.isGeneratorFunctionProfile = ConditionProfile.createBinaryProfile();
                }
                // Example: a node that first saw a PFunction has state 0b1 and moves to 0b11 here,
                // after which getCost reports POLYMORPHIC.
                this.stateBits = state = state | 0b10 /* add-active invokeBuiltin(Frame, PBuiltinFunction, Object[], PythonContext, IndirectCallNode, CallContext, ConditionProfile, ConditionProfile, ConditionProfile) */;
                lock.unlock();
                hasLock = false;
                return invokeBuiltin(frame, builtinFunction, args, invokeBuiltinContext, this.callNode_, this.callContext_, this.isNullFrameProfile, this.isClassBodyProfile,
                                this.isGeneratorFunctionProfile);
            }
            PythonContext invokeCallTargetContext = null;
            if (callee instanceof RootCallTarget) {
                RootCallTarget callTargetValue = (RootCallTarget) callee;
                ContextReference<PythonContext> callTargetLanguageContextReference_ = this.pythonLanguageContextReference;
                if (callTargetLanguageContextReference_ == null) {
                    this.pythonLanguageContextReference = callTargetLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                }
                invokeCallTargetContext = (PythonContext) callTargetLanguageContextReference_.get();
                if (callNode_ == null) {
                    this.callNode_ = (IndirectCallNode) super.insert((IndirectCallNode.create()));
                }
                if (callContext_ == null) {
                    this.callContext_ = (CallContext) super.insert((CallContext.create()));
                }
                if (isNullFrameProfile == null) {
                    this.isNullFrameProfile = ConditionProfile.createBinaryProfile();
                }
                if (isClassBodyProfile == null) {
                    this.isClassBodyProfile = ConditionProfile.createBinaryProfile();
                }
                if (isGeneratorFunctionProfile == null) {
                    this.isGeneratorFunctionProfile = ConditionProfile.createBinaryProfile();
                }
                // Adds the third bit; a node that has seen all three kinds holds 0b111.
                this.stateBits = state = state | 0b100 /* add-active invokeCallTarget(Frame, RootCallTarget, Object[], PythonContext, IndirectCallNode, CallContext, ConditionProfile, ConditionProfile, ConditionProfile) */;
                lock.unlock();
                hasLock = false;
                return invokeCallTarget(frame, callTargetValue, args, invokeCallTargetContext, this.callNode_, this.callContext_, this.isNullFrameProfile, this.isClassBodyProfile,
                                this.isGeneratorFunctionProfile);
            }
            // Any other callee, including null (for which every instanceof test is false), ends
            // here; the finally block still releases the lock because hasLock is true.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, callee, args);
        } finally {
            // Keeps the lock from leaking when the branch above throws or a lookup fails.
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
     * Each call returns a new node with its own state, for use at a single call site.
     */
    public static GenericInvokeNode create() {
        return new GenericInvokeNodeGen();
    }

    /**
     * Returns the one shared stateless instance instead of building a new node.
     */
    public static GenericInvokeNode getUncached() {
        return UNCACHED;
    }

    /**
     * Built once when the class is initialized, so its context reference is looked up a single
     * time.
     */
    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(GenericInvokeNode.class)
    private static final class Uncached extends GenericInvokeNode {

        /**
         * Looked up when the singleton is constructed and then read on every call.
         */
        private final ContextReference<PythonContext> pythonLanguageContextReference = lookupContextReference(PythonLanguage.class);

        /**
         * TruffleBoundary keeps compiled code from inlining this method.
         */
        @Override
        @TruffleBoundary
        protected Object executeInternal(Frame frame, Object callee, Object[] args) {
            // Same order of kind checks as the cached node, so each kind reaches the same
            // superclass method.
            if ((callee instanceof PFunction)) {
                PFunction pFunction = (PFunction) callee;
                // The uncached IndirectCallNode, CallContext and profiles carry no per-site state,
                // so they can serve every call.
                return invokeFunction(frame, pFunction, args, (PythonContext) pythonLanguageContextReference.get(), IndirectCallNode.getUncached(), CallContext.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            if ((callee instanceof PBuiltinFunction)) {
                PBuiltinFunction builtinFunction = (PBuiltinFunction) callee;
                return invokeBuiltin(frame, builtinFunction, args, (PythonContext) pythonLanguageContextReference.get(), IndirectCallNode.getUncached(), CallContext.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            if ((callee instanceof RootCallTarget)) {
                RootCallTarget callTargetValue = (RootCallTarget) callee;
                return invokeCallTarget(frame, callTargetValue, args, (PythonContext) pythonLanguageContextReference.get(), IndirectCallNode.getUncached(), CallContext.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            // Callees of any other kind, including null, are rejected here, just as in the cached
            // node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, callee, args);
        }

        /**
         * Returning false keeps the shared instance from being adopted as a child of any one tree,
         * so it can be used from many places.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

        /**
         * Reports MEGAMORPHIC because this one instance handles every kind of callee with no
         * specialization.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }
    }

}
