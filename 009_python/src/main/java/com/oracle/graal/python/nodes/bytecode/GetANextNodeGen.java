/*
 * Resolves the helper nodes that GetANextNode.doGeneric needs and calls it with the object. The
 * helpers are a lookup of the ANext special-method slot, a class getter, two raise nodes, an error
 * branch profile, a unary-method caller and an awaitable getter. Five of them are real children,
 * all created together on the first execute call. Only the class getter and the profile are
 * inlined, and they keep their state in bits of state_0_. Once bit 0 is set and all five children
 * are non-null, execute calls doGeneric directly; in every other case it deoptimizes and
 * specializes.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.builtins.objects.asyncio.GetAwaitableNode;
import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(GetANextNode.class)
public final class GetANextNodeGen extends GetANextNode {

    /**
     * Both inlined helpers fit in state_0_: bit 0 is the active flag, bits 1 to 17 belong to the
     * class getter and bit 18 to the profile.
     */
    private static final InlineSupport.StateField STATE_0_GetANextNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * The class getter uses offset 1 and length 17, which is bits 1 to 17. Its child node is bound
     * through the field name getAsyncIterType__field1_, so that string must match the field below.
     */
    private static final GetClassNode INLINED_GET_ASYNC_ITER_TYPE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_GetANextNode_UPDATER.subUpdater(1, 17),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAsyncIterType__field1_", Node.class)));
    /**
     * The profile needs a single bit, bit 18, and no child slot.
     */
    private static final InlinedBranchProfile INLINED_ERROR_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_GetANextNode_UPDATER.subUpdater(18, 1)));
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 means doGeneric is active, and bits 1 to 18 hold inlined-helper state. Because the
     * field is CompilationFinal, compiled code folds it, so changes must come from the interpreter
     * path.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @Child private LookupSpecialMethodSlotNode getANext_;
    @Child @InlineSupport.UnsafeAccessedField private Node getAsyncIterType__field1_;
    @Child private PRaiseNode raiseNoANext_;
    @Child private CallUnaryMethodNode callANext_;
    @Child private PRaiseNode raiseInvalidObject_;
    @Child private GetAwaitableNode getAwaitable_;

    private GetANextNodeGen() {
    }

    @Override
    public Object execute(Frame frameValue, Object obj) {
        // The fast path needs the active bit and all five children non-null. Each field is read
        // once into a local, so the instance that was checked is the one passed to doGeneric.
        if ((state_0_ & 0b1) != 0 /* is-active doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode) */) {
            LookupSpecialMethodSlotNode getANextValue = this.getANext_;
            if (getANextValue != null) {
                PRaiseNode raiseNoANextValue = this.raiseNoANext_;
                if (raiseNoANextValue != null) {
                    CallUnaryMethodNode callANextValue = this.callANext_;
                    if (callANextValue != null) {
                        PRaiseNode raiseInvalidObjectValue = this.raiseInvalidObject_;
                        if (raiseInvalidObjectValue != null) {
                            GetAwaitableNode getAwaitableValue = this.getAwaitable_;
                            if (getAwaitableValue != null) {
                                Node inliningTarget = this;
                                return doGeneric(frameValue, obj, inliningTarget, getANextValue, INLINED_GET_ASYNC_ITER_TYPE_, raiseNoANextValue, INLINED_ERROR_PROFILE_, callANextValue,
                                                raiseInvalidObjectValue, getAwaitableValue);
                            }
                        }
                    }
                }
            }
        }
        // Deoptimize before changing state, so that compiled code built on the old state_0_ is
        // thrown away.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, obj);
    }

    private Object executeAndSpecialize(Frame frameValue, Object obj) {
        int state_0 = state_0_;
        Node inliningTarget = null;
        inliningTarget = this;
        // Children are created in the order of doGeneric's parameters. Each is adopted through
        // insert, null-checked (a null from create throws NullPointerException with the message)
        // and published after a store-store fence, so a concurrent reader never sees a partly
        // built node.
        LookupSpecialMethodSlotNode getANextValue = insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.ANext));
        Objects.requireNonNull(getANextValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode)' cache 'getANext' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.getANext_ = getANextValue;
        PRaiseNode raiseNoANextValue = insert(PRaiseNode.create());
        Objects.requireNonNull(raiseNoANextValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode)' cache 'raiseNoANext' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.raiseNoANext_ = raiseNoANextValue;
        CallUnaryMethodNode callANextValue = insert(CallUnaryMethodNode.create());
        Objects.requireNonNull(callANextValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode)' cache 'callANext' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.callANext_ = callANextValue;
        PRaiseNode raiseInvalidObjectValue = insert(PRaiseNode.create());
        Objects.requireNonNull(raiseInvalidObjectValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode)' cache 'raiseInvalidObject' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.raiseInvalidObject_ = raiseInvalidObjectValue;
        GetAwaitableNode getAwaitableValue = insert(GetAwaitableNode.create());
        Objects.requireNonNull(getAwaitableValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode)' cache 'getAwaitable' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.getAwaitable_ = getAwaitableValue;
        // The bit is set only after all five stores. A call that sees the bit still null-checks
        // each field in execute. If any field is missing, control comes back here and all five
        // children are created again.
        state_0 = state_0_ = state_0 | 0b1 /* add-active doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, PRaiseNode, InlinedBranchProfile, CallUnaryMethodNode, PRaiseNode, GetAwaitableNode) */;
        return doGeneric(frameValue, obj, inliningTarget, getANextValue, INLINED_GET_ASYNC_ITER_TYPE_, raiseNoANextValue, INLINED_ERROR_PROFILE_, callANextValue, raiseInvalidObjectValue, getAwaitableValue);
    }

    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        // There is only one specialization, so the cost is UNINITIALIZED until bit 0 is set and
        // MONOMORPHIC after that.
        if ((state_0 & 0b1) == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    @NeverDefault
    public static GetANextNode create() {
        return new GetANextNodeGen();
    }

    @NeverDefault
    public static GetANextNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(GetANextNode.class)
    @DenyReplace
    private static final class Uncached extends GetANextNode {

        @Override
        public Object execute(Frame frameValue, Object obj) {
            // Every call leaves compiled code and runs doGeneric with uncached helpers. No fields
            // are read or written.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return doGeneric(frameValue, obj, this, LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.ANext), GetClassNode.getUncached(), PRaiseNode.getUncached(),
                            InlinedBranchProfile.getUncached(), CallUnaryMethodNode.getUncached(), PRaiseNode.getUncached(), GetAwaitableNode.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The node is not adoptable, so the single UNCACHED instance is shared and never becomes a
         * child in a node tree. Its cost is always MEGAMORPHIC.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
