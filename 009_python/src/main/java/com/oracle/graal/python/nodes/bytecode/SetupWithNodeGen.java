/*
 * Adapts the static SetupWithNode.setup routine into a node that specializes itself once. On the
 * first execute it builds and adopts lookup nodes for the Enter and Exit special-method slots, a
 * unary call node and a raise node, then sets bit 0 of state_0_ so later calls go straight to
 * setup with those cached helpers. Each call returns setup's int result unchanged for the frame
 * and int argument given. An inlined GetClassNode keeps its state in bits 1 to 17 of the same
 * state_0_ word. The shared Uncached instance calls setup with uncached helpers when no node tree
 * is available.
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

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(SetupWithNode.class)
public final class SetupWithNodeGen extends SetupWithNode {

    /**
     * Atomic handle on state_0_, shared out as bit ranges to the inlined GetClassNode.
     */
    private static final InlineSupport.StateField STATE_0_SetupWithNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * GetClassNode inlined here: its 17 state bits start at bit 1 (bits 1 to 17) of state_0_, and
     * its node reference is kept in getClassNode__field1_.
     */
    private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_SetupWithNode_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));
    /**
     * One stateless Uncached node serves every getUncached caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 is the specialized flag and bits 1 to 17 belong to the inlined GetClassNode;
     * compilation-final, so compiled code folds it and must be invalidated before it changes.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
    /**
     * Null until executeAndSpecialize fills them; execute checks each for null before use.
     */
    @Child private LookupSpecialMethodSlotNode lookupEnter_;
    @Child private LookupSpecialMethodSlotNode lookupExit_;
    @Child private CallUnaryMethodNode callEnter_;
    @Child private PRaiseNode raiseNode_;

    /**
     * Private: instances come from create() or getUncached().
     */
    private SetupWithNodeGen() {
    }

    @Override
    public int execute(Frame frameValue, int arg0Value) {
        int state_0_ = this.state_0_;
        // Cached path runs only if bit 0 is set and none of the four helper fields is null;
        // otherwise control goes to the slow path.
        if ((state_0_ & 0b1) != 0 /* is-active setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode) */) {
            LookupSpecialMethodSlotNode lookupEnter__ = this.lookupEnter_;
            if (lookupEnter__ != null) {
                LookupSpecialMethodSlotNode lookupExit__ = this.lookupExit_;
                if (lookupExit__ != null) {
                    CallUnaryMethodNode callEnter__ = this.callEnter_;
                    if (callEnter__ != null) {
                        PRaiseNode raiseNode__ = this.raiseNode_;
                        if (raiseNode__ != null) {
                            // Passing this node as inlining target lets INLINED_GET_CLASS_NODE_
                            // find its state in this instance.
                            Node inliningTarget__ = this;
                            // setup takes a VirtualFrame, so the Frame is cast; a non-virtual
                            // Frame would throw ClassCastException.
                            return SetupWithNode.setup((VirtualFrame) frameValue, arg0Value, inliningTarget__, INLINED_GET_CLASS_NODE_, lookupEnter__, lookupExit__, callEnter__, raiseNode__);
                        }
                    }
                }
            }
        }
        // Invalidates compiled code before state_0_ and the child fields change, since compiled
        // code assumed them fixed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    /**
     * Interpreter-only slow path: makes the four helpers, stores each, sets bit 0 last and calls
     * setup with the new helpers.
     */
    private int executeAndSpecialize(Frame frameValue, int arg0Value) {
        int state_0_ = this.state_0_;
        Node inliningTarget__ = null;
        inliningTarget__ = this;
        // SpecialMethodSlot.Enter and Exit pick the slot each lookup node resolves; insert adopts
        // the new node under this one.
        LookupSpecialMethodSlotNode lookupEnter__ = (insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Enter)));
        // Fails fast with NullPointerException if a factory returns null, since a null field would
        // keep the fast path failing on every call.
        Objects.requireNonNull(lookupEnter__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode)' cache 'lookupEnter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        // Fence orders the child's construction before its publication, so concurrent readers of
        // lookupEnter_ do not see a partly built node.
        VarHandle.storeStoreFence();
        this.lookupEnter_ = lookupEnter__;
        LookupSpecialMethodSlotNode lookupExit__ = (insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Exit)));
        Objects.requireNonNull(lookupExit__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode)' cache 'lookupExit' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.lookupExit_ = lookupExit__;
        CallUnaryMethodNode callEnter__ = (insert(CallUnaryMethodNode.create()));
        Objects.requireNonNull(callEnter__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode)' cache 'callEnter' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.callEnter_ = callEnter__;
        PRaiseNode raiseNode__ = (insert(PRaiseNode.create()));
        Objects.requireNonNull(raiseNode__, "Specialization 'setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.raiseNode_ = raiseNode__;
        // Written after all four fields, so bit 0 never reports helpers that are not stored; e.g.
        // 0b0 becomes 0b1, and getCost then reports MONOMORPHIC.
        state_0_ = this.state_0_ = state_0_ | 0b1 /* add-active setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode) */;
        return SetupWithNode.setup((VirtualFrame) frameValue, arg0Value, inliningTarget__, INLINED_GET_CLASS_NODE_, lookupEnter__, lookupExit__, callEnter__, raiseNode__);
    }

    /**
     * UNINITIALIZED before the first specialization, MONOMORPHIC after, as only one specialization
     * exists.
     */
    @Override
    public NodeCost getCost() {
        int state_0_ = this.state_0_;
        if ((state_0_ & 0b1) == 0 /* is-not-active setup(VirtualFrame, int, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, PRaiseNode) */) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Fresh node with state 0 on each call; it specializes on its first execute.
     */
    @NeverDefault
    public static SetupWithNode create() {
        return new SetupWithNodeGen();
    }

    @NeverDefault
    public static SetupWithNode getUncached() {
        return UNCACHED;
    }

    /**
     * Holds no children or state; every setup call gets uncached helpers and this node as inlining
     * target, and DenyReplace forbids replacing it.
     */
    @GeneratedBy(SetupWithNode.class)
    @DenyReplace
    private static final class Uncached extends SetupWithNode {

        @Override
        public int execute(Frame frameValue, int arg0Value) {
            // Compiled code reaching this call returns to the interpreter, so the uncached helpers
            // run only interpreted.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return SetupWithNode.setup((VirtualFrame) frameValue, arg0Value, this, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Enter), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Exit), CallUnaryMethodNode.getUncached(), PRaiseNode.getUncached());
        }

        /**
         * MEGAMORPHIC: the uncached helpers handle any receiver without specializing.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Cannot be adopted as a child, which keeps the shared instance free of a parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
