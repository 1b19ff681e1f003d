/*
 * Resolves the helper nodes that GetAIterNode.doGeneric needs and calls it with the object. The
 * helpers are a lookup of the AIter special-method slot, a class getter, a lazy raise node, a
 * type-name getter, an error branch profile, a unary-method caller and a dynamic
 * inherited-attribute lookup. The first execute call creates and stores the two real child nodes,
 * sets the active bit and runs doGeneric. Later calls go straight to doGeneric while that bit and
 * both children are present. The other helpers are inlined: their state sits in bit ranges of
 * state_0_ and state_1_, and their child nodes sit in reference fields of this node.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNodeFactory;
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

@GeneratedBy(GetAIterNode.class)
public final class GetAIterNodeGen extends GetAIterNode {

    /**
     * Updaters over state_0_ and state_1_. Each inlined helper below gets its own sub-range of one
     * of them through subUpdater(offset, length).
     */
    private static final InlineSupport.StateField STATE_0_GetAIterNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    private static final InlineSupport.StateField STATE_1_GetAIterNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * The inlined class getter uses bits 1 to 17 of state_0_ (offset 1, length 17), which leaves
     * bit 0 free for the active flag, and it has one child slot.
     */
    private static final GetClassNode INLINED_GET_ASYNC_ITER_TYPE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_GetAIterNode_UPDATER.subUpdater(1, 17),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAsyncIterType__field1_", Node.class)));
    /**
     * The lazy raise node needs only bit 18, and its node is held in raiseNoAIter__field1_.
     */
    private static final PRaiseNode.Lazy INLINED_RAISE_NO_A_ITER_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_GetAIterNode_UPDATER.subUpdater(18, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNoAIter__field1_", Node.class)));
    /**
     * The type-name getter takes bits 19 to 22 (offset 19, length 4) and the branch profile on the
     * next line takes bit 23, so state_0_ has bits 0 to 23 in use.
     */
    private static final TypeNodes.GetNameNode INLINED_GET_NAME_ = TypeNodesFactory.GetNameNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetNameNode.class, STATE_0_GetAIterNode_UPDATER.subUpdater(19, 4),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getName__field1_", Node.class)));
    private static final InlinedBranchProfile INLINED_ERROR_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_GetAIterNode_UPDATER.subUpdater(23, 1)));
    /**
     * The dynamic lookup needs 18 bits and two child slots. Only 8 of the 32 bits are left in
     * state_0_, so it uses bits 0 to 17 of state_1_.
     */
    private static final LookupInheritedAttributeNode.Dynamic INLINED_LOOKUP_A_NEXT_ = LookupInheritedAttributeNodeFactory.DynamicNodeGen.inline(InlineSupport.InlineTarget.create(LookupInheritedAttributeNode.Dynamic.class, GetAIterNodeGen.STATE_1_GetAIterNode_UPDATER.subUpdater(0, 18),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupANext__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupANext__field2_", Node.class)));
    /**
     * This single shared instance is what getUncached returns.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 marks doGeneric as active, and the remaining bits are inlined-helper state as laid out
     * above. CompilationFinal lets compiled code treat the value as a constant, so any change has
     * to go through the deoptimizing path in execute.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
    @Child private LookupSpecialMethodSlotNode getAIter_;
    /**
     * These reference slots back the inlined helpers. Each one is bound by its name string in the
     * static InlineTarget definitions above, so renaming a field breaks that binding.
     */
    @Child @InlineSupport.UnsafeAccessedField private Node getAsyncIterType__field1_;
    @Child @InlineSupport.UnsafeAccessedField private Node raiseNoAIter__field1_;
    @Child @InlineSupport.UnsafeAccessedField private Node getName__field1_;
    @Child private CallUnaryMethodNode callAIter_;
    @Child @InlineSupport.UnsafeAccessedField private Node lookupANext__field1_;
    @Child @InlineSupport.UnsafeAccessedField private Node lookupANext__field2_;

    private GetAIterNodeGen() {
    }

    @Override
    public Object execute(Frame frameValue, Object obj) {
        // The fast path is taken only after specialization and only when both children are
        // visible. A null in either field falls through to respecializing.
        if ((state_0_ & 0b1) != 0 /* is-active doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, Lazy, GetNameNode, InlinedBranchProfile, CallUnaryMethodNode, Dynamic) */) {
            LookupSpecialMethodSlotNode getAIterValue = this.getAIter_;
            if (getAIterValue != null) {
                CallUnaryMethodNode callAIterValue = this.callAIter_;
                if (callAIterValue != null) {
                    Node inliningTarget = this;
                    return doGeneric(frameValue, obj, inliningTarget, getAIterValue, INLINED_GET_ASYNC_ITER_TYPE_, INLINED_RAISE_NO_A_ITER_, INLINED_GET_NAME_, INLINED_ERROR_PROFILE_, callAIterValue, INLINED_LOOKUP_A_NEXT_);
                }
            }
        }
        // Leave compiled code and invalidate it, so that it is rebuilt from the new state once
        // specialization has run.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, obj);
    }

    private Object executeAndSpecialize(Frame frameValue, Object obj) {
        int state_0 = state_0_;
        Node inliningTarget = null;
        inliningTarget = this;
        // Each child is inserted into this tree, checked for null and then published behind a
        // store-store fence, so a reader of the field sees a fully built node. A null from create
        // throws NullPointerException with the message below.
        LookupSpecialMethodSlotNode getAIterValue = insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.AIter));
        Objects.requireNonNull(getAIterValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, Lazy, GetNameNode, InlinedBranchProfile, CallUnaryMethodNode, Dynamic)' cache 'getAIter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.getAIter_ = getAIterValue;
        CallUnaryMethodNode callAIterValue = insert(CallUnaryMethodNode.create());
        Objects.requireNonNull(callAIterValue, "Specialization 'doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, Lazy, GetNameNode, InlinedBranchProfile, CallUnaryMethodNode, Dynamic)' cache 'callAIter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.callAIter_ = callAIterValue;
        // The bit is set after both fields are stored. execute still null-checks each field
        // instead of relying on the bit alone.
        state_0 = state_0_ = state_0 | 0b1 /* add-active doGeneric(Frame, Object, Node, LookupSpecialMethodSlotNode, GetClassNode, Lazy, GetNameNode, InlinedBranchProfile, CallUnaryMethodNode, Dynamic) */;
        return doGeneric(frameValue, obj, inliningTarget, getAIterValue, INLINED_GET_ASYNC_ITER_TYPE_, INLINED_RAISE_NO_A_ITER_, INLINED_GET_NAME_, INLINED_ERROR_PROFILE_, callAIterValue, INLINED_LOOKUP_A_NEXT_);
    }

    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        // There is only one specialization, so the cost is UNINITIALIZED before the first call and
        // MONOMORPHIC after it.
        if ((state_0 & 0b1) == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    @NeverDefault
    public static GetAIterNode create() {
        return new GetAIterNodeGen();
    }

    @NeverDefault
    public static GetAIterNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(GetAIterNode.class)
    @DenyReplace
    private static final class Uncached extends GetAIterNode {

        @Override
        public Object execute(Frame frameValue, Object obj) {
            // Every call leaves compiled code and runs doGeneric with uncached helpers. Nothing is
            // stored, so the shared instance keeps no per-call state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return doGeneric(frameValue, obj, this, LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.AIter), GetClassNode.getUncached(), PRaiseNode.Lazy.getUncached(), TypeNodesFactory.GetNameNodeGen.getUncached(),
                            InlinedBranchProfile.getUncached(), CallUnaryMethodNode.getUncached(), LookupInheritedAttributeNodeFactory.DynamicNodeGen.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The node is not adoptable, so this shared instance is never made a child of any tree.
         * Its cost is always reported as MEGAMORPHIC.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
