/*
 * Implements PySequenceContainsNode in two ways, and both delegate all of the work to the static
 * PySequenceContainsNode.contains together with a set of helper nodes. The inlined variant keeps
 * its state bits and child nodes in fields of a host node described by an InlineTarget. On its
 * first call it creates a slot lookup node for the Contains special method and a binary call node,
 * stores both, and sets an active bit; later calls reuse them. Its helper nodes share bit ranges
 * of three state fields. The uncached variant is one shared instance that passes uncached helpers
 * on every call.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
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

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PySequenceContainsNode.class)
public final class PySequenceContainsNodeGen {

    /**
     * Returns the same shared Uncached instance on every call, so callers get a node with no
     * per-call state and no allocation.
     */
    @NeverDefault
    public static PySequenceContainsNode getUncached() {
        return PySequenceContainsNodeGen.Uncached.INSTANCE;
    }

    /**
     * The annotation declares three state fields of 19, 22 and 15 bits followed by nine node
     * reference fields. The target must supply them in this order, because the Inlined constructor
     * reads them by index 0 to 11.
     */
    @NeverDefault
    public static PySequenceContainsNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 19), @InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 22), @InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 15), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class)}) InlineSupport.InlineTarget target) {
        return new PySequenceContainsNodeGen.Inlined(target);
    }

    @GeneratedBy(PySequenceContainsNode.class)
    @DenyReplace
    private static final class Inlined extends PySequenceContainsNode {

        /**
         * Bit 0 marks the contains path as active, bits 1 to 17 belong to getReceiverClass_, and
         * bit 18 belongs to iterSearch_, which adds up to the 19 bits declared.
         */
        private final InlineSupport.StateField state_0_;
        /**
         * All 22 bits of this field are handed to noContainsProfile_.
         */
        private final InlineSupport.StateField state_1_;
        /**
         * All 15 bits of this field are handed to isTrue_.
         */
        private final InlineSupport.StateField state_2_;
        private final InlineSupport.ReferenceField<Node> getReceiverClass__field1_;
        /**
         * Filled lazily by executeAndSpecialize and read directly on the fast path, together with
         * callContains__field1_.
         */
        private final InlineSupport.ReferenceField<LookupSpecialMethodSlotNode> lookupContains__field1_;
        /**
         * The remaining reference slots are never read here; they are passed to the inlined
         * helpers, which keep their own child nodes in them on the host.
         */
        private final InlineSupport.ReferenceField<Node> noContainsProfile__field1_;
        private final InlineSupport.ReferenceField<Node> noContainsProfile__field2_;
        private final InlineSupport.ReferenceField<CallBinaryMethodNode> callContains__field1_;
        private final InlineSupport.ReferenceField<Node> iterSearch__field1_;
        private final InlineSupport.ReferenceField<Node> isTrue__field1_;
        private final InlineSupport.ReferenceField<Node> isTrue__field2_;
        private final InlineSupport.ReferenceField<Node> isTrue__field3_;
        /**
         * These helpers are built once in the constructor and work on the host's fields through
         * their sub-updaters, so their state lives in the host node.
         */
        private final GetClassNode getReceiverClass_;
        private final BuiltinClassProfiles.IsBuiltinObjectProfile noContainsProfile_;
        private final PySequenceIterSearchNode.LazyPySequenceIterSeachNode iterSearch_;
        private final PyObjectIsTrueNode isTrue_;

        private Inlined(InlineSupport.InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(PySequenceContainsNode.class);
            // Each getState and getReference index must match the position in the annotation on
            // inline, and each bit width must match too.
            this.state_0_ = target.getState(0, 19);
            this.state_1_ = target.getState(1, 22);
            this.state_2_ = target.getState(2, 15);
            this.getReceiverClass__field1_ = target.getReference(3, Node.class);
            this.lookupContains__field1_ = target.getReference(4, LookupSpecialMethodSlotNode.class);
            this.noContainsProfile__field1_ = target.getReference(5, Node.class);
            this.noContainsProfile__field2_ = target.getReference(6, Node.class);
            this.callContains__field1_ = target.getReference(7, CallBinaryMethodNode.class);
            this.iterSearch__field1_ = target.getReference(8, Node.class);
            this.isTrue__field1_ = target.getReference(9, Node.class);
            this.isTrue__field2_ = target.getReference(10, Node.class);
            this.isTrue__field3_ = target.getReference(11, Node.class);
            // subUpdater(1, 17) gives GetClassNode the 17 bits starting at bit 1, so it never
            // touches the active flag in bit 0 or the iterSearch_ bit at 18.
            this.getReceiverClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(1, 17), getReceiverClass__field1_}));
            this.noContainsProfile_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, new InlineSupport.InlinableField[]{state_1_.subUpdater(0, 22), noContainsProfile__field1_, noContainsProfile__field2_}));
            // A single bit at position 18 completes the 19-bit field, since 1 + 17 + 1 = 19.
            this.iterSearch_ = PySequenceIterSearchNodeGen.LazyPySequenceIterSeachNodeGen.inline(InlineSupport.InlineTarget.create(PySequenceIterSearchNode.LazyPySequenceIterSeachNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(18, 1), iterSearch__field1_}));
            this.isTrue_ = PyObjectIsTrueNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectIsTrueNode.class, new InlineSupport.InlinableField[]{state_2_.subUpdater(0, 15), isTrue__field1_, isTrue__field2_, isTrue__field3_}));
        }

        @Override
        public boolean execute(Frame frameValue, Node inliningTarget, Object container, Object value) {
            // The fast path needs the active bit and both cached nodes to be non-null; if either
            // reference is null, execution falls through to specialization.
            int state_0 = state_0_.get(inliningTarget);
            if ((state_0 & 0b1) != 0 /* is-active contains(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, IsBuiltinObjectProfile, CallBinaryMethodNode, LazyPySequenceIterSeachNode, PyObjectIsTrueNode) */) {
                LookupSpecialMethodSlotNode lookupContains__node__ = this.lookupContains__field1_.get(inliningTarget);
                if (lookupContains__node__ != null) {
                    CallBinaryMethodNode callContains__node__ = this.callContains__field1_.get(inliningTarget);
                    if (callContains__node__ != null) {
                        // Runs only with assertions enabled and checks that the host fields belong
                        // to this inlined layout.
                        assert InlineSupport.validate(inliningTarget, state_0_, getReceiverClass__field1_, new InlineSupport.InlinableField[]{state_1_, noContainsProfile__field1_, noContainsProfile__field2_, state_0_, iterSearch__field1_, state_2_, isTrue__field1_, isTrue__field2_, isTrue__field3_});
                        return PySequenceContainsNode.contains(frameValue, inliningTarget, container, value, this.getReceiverClass_, lookupContains__node__, this.noContainsProfile_, callContains__node__, this.iterSearch_, this.isTrue_);
                    }
                }
            }
            // Leaves compiled code before the state changes, so that no compiled version keeps
            // assuming the old, inactive state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, container, value);
        }

        /**
         * Every call here creates a new lookup node and a new call node and overwrites any earlier
         * ones; insert adopts them as children of the host node.
         */
        private boolean executeAndSpecialize(Frame frameValue, Node inliningTarget, Object container, Object value) {
            int state_0 = state_0_.get(inliningTarget);
            {
                LookupSpecialMethodSlotNode contains__getattrHelper_contains__get_ = inliningTarget.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Contains));
                // A null here would look like an uninitialized cache to the null checks in
                // execute, so it is rejected at once.
                Objects.requireNonNull(contains__getattrHelper_contains__get_, "Specialization 'contains(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, IsBuiltinObjectProfile, CallBinaryMethodNode, LazyPySequenceIterSeachNode, PyObjectIsTrueNode)' cache 'lookupContains' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the node's construction before its reference is stored, so that
                // a thread reading the field never sees a partly built node.
                VarHandle.storeStoreFence();
                this.lookupContains__field1_.set(inliningTarget, contains__getattrHelper_contains__get_);
                CallBinaryMethodNode insert = inliningTarget.insert(CallBinaryMethodNode.create());
                Objects.requireNonNull(insert, "Specialization 'contains(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, IsBuiltinObjectProfile, CallBinaryMethodNode, LazyPySequenceIterSeachNode, PyObjectIsTrueNode)' cache 'callContains' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.callContains__field1_.set(inliningTarget, insert);
                // The active bit is set only after both nodes have been stored, so a reader that
                // sees the bit finds at least one stored value in each field.
                state_0 = state_0 | 0b1 /* add-active contains(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, IsBuiltinObjectProfile, CallBinaryMethodNode, LazyPySequenceIterSeachNode, PyObjectIsTrueNode) */;
                state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, getReceiverClass__field1_, new InlineSupport.InlinableField[]{state_1_, noContainsProfile__field1_, noContainsProfile__field2_, state_0_, iterSearch__field1_, state_2_, isTrue__field1_, isTrue__field2_, isTrue__field3_});
                // Passes the fresh local nodes instead of reading the fields again, which avoids a
                // second field read on this call.
                return PySequenceContainsNode.contains(frameValue, inliningTarget, container, value, this.getReceiverClass_, contains__getattrHelper_contains__get_, this.noContainsProfile_, insert, this.iterSearch_, this.isTrue_);
            }
        }

        /**
         * The Inlined object is never inserted into a tree itself; its state lives in the host,
         * which is passed in as inliningTarget.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

    @GeneratedBy(PySequenceContainsNode.class)
    @DenyReplace
    private static final class Uncached extends PySequenceContainsNode {

        /**
         * A single instance is shared by all callers, which is possible because it holds no
         * fields.
         */
        static final PySequenceContainsNodeGen.Uncached INSTANCE = new PySequenceContainsNodeGen.Uncached();

        @Override
        public boolean execute(Frame frameValue, Node inliningTarget, Object container, Object value) {
            {
                // When reached from compiled code this call returns execution to the interpreter,
                // so the uncached helper calls below run interpreted.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Fetches an uncached helper of each kind on every call, including a Contains slot
                // lookup, so nothing is cached between calls.
                return PySequenceContainsNode.contains(frameValue, inliningTarget, container, value, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Contains), BuiltinClassProfiles.IsBuiltinObjectProfile.getUncached(), CallBinaryMethodNode.getUncached(), PySequenceIterSearchNodeGen.LazyPySequenceIterSeachNodeGen.getUncached(), PyObjectIsTrueNode.getUncached());
            }
        }

        @Override
        public NodeCost getCost() {
            // Reports the node as megamorphic, meaning it handles every receiver type through the
            // generic path.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            // Declines adoption, so the shared singleton never gets a parent and can be used from
            // any tree.
            return false;
        }

    }

}
