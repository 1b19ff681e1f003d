/*
 * Wraps the static SetupAwithNode.setup routine in a node that specializes itself once. On the
 * first execute it builds and adopts lookup nodes for the AEnter and AExit special-method slots, a
 * unary call node and a raise node, then records that in bit 0 of state_0_ so later calls reuse
 * them. Every call, cached or not, ends in setup with the frame, the int argument and these
 * helpers, and returns its int unchanged. An inlined GetClassNode and two inlined branch profiles
 * keep their state in further bits of the same state_0_ word instead of in child nodes of their
 * own. A shared Uncached instance makes the same call with uncached helpers where no node tree can
 * adopt the node.
 */
package com.oracle.graal.python.nodes.bytecode;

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
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(SetupAwithNode.class)
public final class SetupAwithNodeGen extends SetupAwithNode {

    /**
     * Gives the inlined helpers below atomic access to state_0_; bit 0 is the specialization flag
     * and higher bits are handed out as non-overlapping sub-ranges.
     */
    private static final InlineSupport.StateField STATE_0_SetupAwithNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * GetClassNode inlined into this node: its state takes the 17 bits starting at bit 1 (bits 1
     * to 17) of state_0_, and its one node reference lives in getClassNode__field1_, so it adds no
     * separate child.
     */
    private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_SetupAwithNode_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));
    /**
     * Profile passed to setup as its first InlinedBranchProfile argument, stored in the single bit
     * 18 of state_0_.
     */
    private static final InlinedBranchProfile INLINED_ERROR1_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_SetupAwithNode_UPDATER.subUpdater(18, 1)));
    /**
     * Profile passed as the second InlinedBranchProfile argument, in bit 19, just above the
     * previous one so the ranges never overlap.
     */
    private static final InlinedBranchProfile INLINED_ERROR2_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_SetupAwithNode_UPDATER.subUpdater(19, 1)));
    /**
     * Single instance returned by getUncached; it holds no state, so one copy serves all callers.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 set means the helper fields below are in place; bits 1 to 19 belong to the inlined
     * helpers. Being compilation-final, compiled code treats the value it saw as constant, which
     * is why execute invalidates before executeAndSpecialize changes it.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
    /**
     * Cached helpers, each null until executeAndSpecialize creates it; execute treats any null
     * here as not yet specialized.
     */
    @Child private LookupSpecialMethodSlotNode lookupAEnter_;
    @Child private LookupSpecialMethodSlotNode lookupAExit_;
    @Child private CallUnaryMethodNode callEnter_;
    @Child private PRaiseNode raiseNode_;

    /**
     * Private so instances come only from create().
     */
    private SetupAwithNodeGen() {
    }

    @Override
    public int execute(Frame frameValue, int arg0Value) {
        int state_0_ = this.state_0_;
        // Fast path needs bit 0 and all four helpers non-null; if any check fails, control falls
        // through to the slow path below rather than passing null to setup.
        if ((state_0_ & 0b1) != 0 /* is-active setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode) */) {
            LookupSpecialMethodSlotNode lookupAEnter__ = this.lookupAEnter_;
            if (lookupAEnter__ != null) {
                LookupSpecialMethodSlotNode lookupAExit__ = this.lookupAExit_;
                if (lookupAExit__ != null) {
                    CallUnaryMethodNode callEnter__ = this.callEnter_;
                    if (callEnter__ != null) {
                        PRaiseNode raiseNode__ = this.raiseNode_;
                        if (raiseNode__ != null) {
                            // The node itself is the inlining target, which the inlined
                            // GetClassNode and profiles use to find their bits in this instance's
                            // state_0_ and field.
                            Node inliningTarget__ = this;
                            // setup takes a VirtualFrame, so the Frame is cast here; any other
                            // Frame type would fail with ClassCastException.
                            return SetupAwithNode.setup((VirtualFrame) frameValue, arg0Value, inliningTarget__, INLINED_GET_CLASS_NODE_, lookupAEnter__, lookupAExit__, callEnter__, INLINED_ERROR1_PROFILE_, INLINED_ERROR2_PROFILE_, raiseNode__);
                        }
                    }
                }
            }
        }
        // Not yet specialized: leaving compiled code and invalidating it first lets the new
        // children and state bit be picked up by a later compilation.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    /**
     * Runs in the interpreter only. Creates, null-checks, adopts and publishes each helper, then
     * sets bit 0 and calls setup with the very helpers just made, so the first call matches a
     * later fast-path call.
     */
    private int executeAndSpecialize(Frame frameValue, int arg0Value) {
        int state_0_ = this.state_0_;
        Node inliningTarget__ = null;
        inliningTarget__ = this;
        // insert adopts the new node as a child of this one, so it has its parent before being
        // stored.
        LookupSpecialMethodSlotNode lookupAEnter__ = (insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.AEnter)));
        // A null from the factory fails here with NullPointerException instead of leaving a null
        // field that would send every call down the slow path.
        Objects.requireNonNull(lookupAEnter__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode)' cache 'lookupAEnter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        // The store-store fence makes the writes that built the child visible before the field
        // that publishes it, so another thread reading lookupAEnter_ does not see a half-built
        // node.
        VarHandle.storeStoreFence();
        this.lookupAEnter_ = lookupAEnter__;
        LookupSpecialMethodSlotNode lookupAExit__ = (insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.AExit)));
        Objects.requireNonNull(lookupAExit__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode)' cache 'lookupAExit' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.lookupAExit_ = lookupAExit__;
        CallUnaryMethodNode callEnter__ = (insert(CallUnaryMethodNode.create()));
        Objects.requireNonNull(callEnter__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode)' cache 'callEnter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.callEnter_ = callEnter__;
        PRaiseNode raiseNode__ = (insert(PRaiseNode.create()));
        Objects.requireNonNull(raiseNode__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.raiseNode_ = raiseNode__;
        // Set only after all four fields are stored, so the flag never claims missing helpers.
        // Example: state 0b0 becomes 0b1 with bits 1 to 19 untouched, and getCost turns from
        // UNINITIALIZED to MONOMORPHIC.
        state_0_ = this.state_0_ = state_0_ | 0b1 /* add-active setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode) */;
        return SetupAwithNode.setup((VirtualFrame) frameValue, arg0Value, inliningTarget__, INLINED_GET_CLASS_NODE_, lookupAEnter__, lookupAExit__, callEnter__, INLINED_ERROR1_PROFILE_, INLINED_ERROR2_PROFILE_, raiseNode__);
    }

    /**
     * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards, as there is only one
     * specialization.
     */
    @Override
    public NodeCost getCost() {
        int state_0_ = this.state_0_;
        if ((state_0_ & 0b1) == 0 /* is-not-active setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, InlinedBranchProfile, InlinedBranchProfile, PRaiseNode) */) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Each call builds a fresh node with state_0_ zero, so it specializes on its own first
     * execute.
     */
    @NeverDefault
    public static SetupAwithNode create() {
        return new SetupAwithNodeGen();
    }

    /**
     * Returns the one Uncached instance, for callers that run setup without a node tree.
     */
    @NeverDefault
    public static SetupAwithNode getUncached() {
        return UNCACHED;
    }

    /**
     * Stateless variant that builds no children: each call hands setup the uncached form of every
     * helper and passes itself as inlining target. DenyReplace keeps it from being swapped out in
     * place.
     */
    @GeneratedBy(SetupAwithNode.class)
    @DenyReplace
    private static final class Uncached extends SetupAwithNode {

        @Override
        public int execute(Frame frameValue, int arg0Value) {
            // Compiled code reaching this point goes back to the interpreter, so the uncached
            // helpers run only interpreted.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return SetupAwithNode.setup((VirtualFrame) frameValue, arg0Value, this, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.AEnter), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.AExit), CallUnaryMethodNode.getUncached(), InlinedBranchProfile.getUncached(), InlinedBranchProfile.getUncached(), PRaiseNode.getUncached());
        }

        /**
         * MEGAMORPHIC, since the uncached helpers handle every receiver without specializing.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Not adoptable, so the shared instance cannot be inserted as a child and given a parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
