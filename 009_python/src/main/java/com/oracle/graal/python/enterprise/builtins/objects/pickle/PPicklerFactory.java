/*
 * These classes build the execution nodes for pickling. FlushToFileNodeGen holds no state and
 * hands each call straight to flush. SaveNodeGen and DumpNodeGen start uninitialized; on their
 * first execute they create and store their cached children, set bit 0 of state_0_, and from then
 * on take the fast path. DumpNodeGen makes its own SaveNodeGen as a child and passes it to dump,
 * so a dump reaches saveGeneric through that child. SaveNodeGen also keeps the state of two
 * inlined helpers in bit ranges of its own state_0_ and their children in its own fields.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.graal.python.lib.PyFloatAsDoubleNode;
import com.oracle.graal.python.lib.PyFloatAsDoubleNodeGen;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder for the node classes; callers get instances only through each class's static create(),
 * because every constructor is private.
 */
@GeneratedBy(PPickler.class)
public final class PPicklerFactory {

    /**
     * Has no cache and no specialization bit, so every execute goes straight to flush and getCost
     * always reports MONOMORPHIC.
     */
    @GeneratedBy(PPickler.FlushToFileNode.class)
    public static final class FlushToFileNodeGen extends PPickler.FlushToFileNode {

        private FlushToFileNodeGen() {
        }

        @Override
        public void execute(VirtualFrame frame, PPickler pickler) {
            this.flush(frame, pickler);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PPickler.FlushToFileNode create() {
            return new FlushToFileNodeGen();
        }
    }

    @GeneratedBy(PPickler.SaveNode.class)
    public static final class SaveNodeGen extends PPickler.SaveNode {

        /**
         * Handle over state_0_, looked up by field name. Bit 0 marks saveGeneric as active,
         * subUpdater(1, 7) gives the float helper bits 1 to 7, and subUpdater(8, 10) gives the
         * call-method helper bits 8 to 17, so 18 of the int's 32 bits are in use.
         */
        private static final InlineSupport.StateField STATE_0_SaveNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * One static helper instance shared by every SaveNodeGen; it keeps no per-node data itself
         * but reads and writes this node's bits 1 to 7 and the two asDoubleNode fields named here,
         * so renaming those fields breaks this lookup when the class loads.
         */
        private static final PyFloatAsDoubleNode INLINED_AS_DOUBLE_NODE_ = PyFloatAsDoubleNodeGen.inline(InlineSupport.InlineTarget.create(PyFloatAsDoubleNode.class, STATE_0_SaveNode_UPDATER.subUpdater(1, 7),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDoubleNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDoubleNode__field2_", Node.class)));

        /**
         * Same scheme for the method-call helper: its state sits in bits 8 to 17 and its children
         * in the fourteen callMethod fields listed by name, all on whichever node is passed as the
         * inlining target.
         */
        private static final PyObjectCallMethodObjArgs INLINED_CALL_METHOD_ = PyObjectCallMethodObjArgsNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, STATE_0_SaveNode_UPDATER.subUpdater(8, 10),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field3_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field4_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field5_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field6_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field7_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field8_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field9_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field10_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field11_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field12_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field13_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethod__field14_", Node.class)));

        /**
         * Compiled code treats this as a constant, so every change to it is made only after
         * transferToInterpreterAndInvalidate has dropped the compiled code.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        /**
         * Slots owned by the inlined float helper; this class never touches them itself, the
         * helper writes them through the reference handles above.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asDoubleNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asDoubleNode__field2_;

        /**
         * Null until the first execute; a non-null value together with bit 0 is what enables the
         * fast path.
         */
        @Node.Child private CallNode callNode_;

        /**
         * Fourteen child slots reserved for the inlined method-call helper, filled by that helper
         * through its handles.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field13_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callMethod__field14_;

        private SaveNodeGen() {
        }

        @Override
        public void execute(VirtualFrame frame, PPickler pickler, Object obj, int hash) {
            // The state is read once into a local so that both checks below test the same value.
            int state_0 = state_0_;
            // Both conditions are needed: bit 0 says the specialization is active, and the
            // non-null check guards against seeing the bit before the cached node.
            if ((state_0 & 0b1) != 0 /* is-active saveGeneric(VirtualFrame, PPickler, Object, int, Node, PyFloatAsDoubleNode, CallNode, PyObjectCallMethodObjArgs) */ && callNode_ != null) {
                saveGeneric(frame, pickler, obj, hash, this, INLINED_AS_DOUBLE_NODE_, callNode_, INLINED_CALL_METHOD_);
                return;
            }
            // Leaves compiled code and invalidates it, so that the state change made while
            // specializing leads to a fresh compilation.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, pickler, obj, hash);
        }

        /**
         * There is a single specialization with no guard, so this path always installs it and then
         * runs it; it runs once per node in the normal case.
         */
        private void executeAndSpecialize(VirtualFrame frame, PPickler pickler, Object obj, int hash) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            // saveGeneric(VirtualFrame, PPickler, Object, int, Node, PyFloatAsDoubleNode, CallNode, PyObjectCallMethodObjArgs)
            inliningTarget = this;
            // insert adopts the new CallNode into this tree so that it has this node as its
            // parent.
            CallNode callNode = insert(CallNode.create());
            callNode = Objects.requireNonNull(callNode,
                            "Specialization 'saveGeneric(VirtualFrame, PPickler, Object, int, Node, PyFloatAsDoubleNode, CallNode, PyObjectCallMethodObjArgs)' cache 'callNode' " +
                                            "returned a 'null' default value. " +
                                            "The cache initializer must never return a default value for this cache. " +
                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence keeps the stores that built callNode ahead of the store that publishes it,
            // so a reader that sees callNode_ non-null sees a fully built node.
            VarHandle.storeStoreFence();
            this.callNode_ = callNode;
            state_0 = state_0 | 0b1 /* add-active saveGeneric(VirtualFrame, PPickler, Object, int, Node, PyFloatAsDoubleNode, CallNode, PyObjectCallMethodObjArgs) */;
            // The state is written after the cache field, so the fast path never finds bit 0 set
            // while callNode_ is still missing.
            state_0_ = state_0;

            // inliningTarget is this node, so both inlined helpers read their state bits and child
            // fields from this SaveNodeGen.
            saveGeneric(frame, pickler, obj, hash, inliningTarget, INLINED_AS_DOUBLE_NODE_, callNode, INLINED_CALL_METHOD_);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only bit 0 is tested; the helper bits do not change the reported cost.
            if ((state_0 & 0b1) == 0 /* is-not saveGeneric(VirtualFrame, PPickler, Object, int, Node, PyFloatAsDoubleNode, CallNode, PyObjectCallMethodObjArgs) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PPickler.SaveNode create() {
            return new SaveNodeGen();
        }
    }

    /**
     * Caches one SaveNode child; state_0_ uses only bit 0, which marks dump as active.
     */
    @GeneratedBy(PPickler.DumpNode.class)
    public static final class DumpNodeGen extends PPickler.DumpNode {

        @CompilerDirectives.CompilationFinal private int state_0_;

        @Node.Child private PPickler.SaveNode saveNode_;

        private DumpNodeGen() {
        }

        @Override
        public void execute(VirtualFrame frame, PPickler pickler, Object obj) {
            int state_0 = state_0_;
            // The whole state is tested against zero instead of masking bit 0, because bit 0 is
            // the only bit this node sets.
            if (state_0 != 0 /* is-active dump() */ && saveNode_ != null) {
                dump(frame, pickler, obj, saveNode_);
                return;
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, pickler, obj);
        }

        private void executeAndSpecialize(VirtualFrame frame, PPickler pickler, Object obj) {
            int state_0 = state_0_;
            // Each DumpNodeGen makes its own SaveNodeGen, so each dump site specializes its save
            // path apart from the others.
            PPickler.SaveNode saveNode = insert(PPicklerFactory.SaveNodeGen.create());
            saveNode = Objects.requireNonNull(saveNode,
                            "Specialization 'dump(VirtualFrame, PPickler, Object, SaveNode)' cache 'saveNode' " +
                                            "returned a 'null' default value. " +
                                            "The cache initializer must never return a default value for this cache. " +
                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Same publication order as in SaveNodeGen: fence, then the cache field, then the
            // state bit.
            VarHandle.storeStoreFence();
            this.saveNode_ = saveNode;
            state_0 = state_0 | 0b1 /* add-active dump() */;
            state_0_ = state_0;
            // Uses the local saveNode rather than reading the field back, since it was just
            // stored.
            dump(frame, pickler, obj, saveNode);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not dump() */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PPickler.DumpNode create() {
            return new DumpNodeGen();
        }
    }
}
