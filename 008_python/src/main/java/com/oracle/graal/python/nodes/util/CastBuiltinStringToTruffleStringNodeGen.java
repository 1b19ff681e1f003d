/*
 * Converts a value that is already a TruffleString, or a Python string object, into a
 * TruffleString. Only two forms exist: an inlined form whose 6 state bits and one child reference
 * live in a host node, and a shared uncached instance. The inlined form records which input cases
 * it has seen in the low 3 bits and only calls the matching static helpers while those bits are
 * set; any new case falls back to executeAndSpecialize, which sets the bit for it. Inputs of any
 * other type raise UnsupportedSpecializationException.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

@GeneratedBy(CastBuiltinStringToTruffleStringNode.class)
public final class CastBuiltinStringToTruffleStringNodeGen {

    private static final CastBuiltinStringToTruffleStringNodeGen.Uncached UNCACHED = new CastBuiltinStringToTruffleStringNodeGen.Uncached();

    @NeverDefault
    public static CastBuiltinStringToTruffleStringNode getUncached() {
        return UNCACHED;
    }

    /**
     * The host must provide a 6-bit state field and one reference field for the materialize node's
     * child.
     */
    @NeverDefault
    public static CastBuiltinStringToTruffleStringNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 6, value = InlineSupport.StateField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new CastBuiltinStringToTruffleStringNodeGen.Inlined(target);
    }

    @GeneratedBy(CastBuiltinStringToTruffleStringNode.class)
    @DenyReplace
    private static final class Inlined extends CastBuiltinStringToTruffleStringNode {

        private final InlineSupport.StateField state;
        private final InlineSupport.ReferenceField<Node> materializeNodeField;
        private final StringNodes.StringMaterializeNode materializeNode;

        private Inlined(InlineSupport.InlineTarget target) {
            super();
            assert target.getTargetClass().isAssignableFrom(CastBuiltinStringToTruffleStringNode.class);
            // Bit 0 marks a TruffleString seen, bit 1 a materialized PString, bit 2 an
            // unmaterialized PString; bits 3 to 5 belong to the materialize node.
            this.state = target.getState(0, 6);
            this.materializeNodeField = target.getReference(1, Node.class);
            // The materialize node keeps its 3 bits at offset 3, just above the three case bits,
            // and uses the host's reference field for its child.
            this.materializeNode = StringNodesFactory.StringMaterializeNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.StringMaterializeNode.class, state.subUpdater(3, 3), materializeNodeField));
        }

        @Override
        public TruffleString execute(Node node, Object object) throws CannotCastException {
            int state = this.state.get(node);
            // When no case bit is set, this skips all type checks and goes straight to
            // specializing.
            if ((state & 0b111) != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active doTruffleString(TruffleString) */ && object instanceof TruffleString) {
                    TruffleString object1 = ((TruffleString) object);
                    return CastBuiltinStringToTruffleStringNode.doTruffleString(object1);
                }
                // One type test covers both PString cases before the materialized flag picks
                // between them.
                if ((state & 0b110) != 0 /* is-active doPStringMaterialized(PString) || doPStringGeneric(Node, PString, StringMaterializeNode) */ && object instanceof PString) {
                    PString object1 = ((PString) object);
                    if ((state & 0b10) != 0 /* is-active doPStringMaterialized(PString) */ && object1.isMaterialized()) {
                        return CastBuiltinStringToTruffleStringNode.doPStringMaterialized(object1);
                    }
                    if ((state & 0b100) != 0 /* is-active doPStringGeneric(Node, PString, StringMaterializeNode) */ && !object1.isMaterialized()) {
                        assert InlineSupport.validate(node, this.state, materializeNodeField);
                        return CastBuiltinStringToTruffleStringNode.doPStringGeneric(node, object1, materializeNode);
                    }
                }
            }
            // Reached for any miss, also when the input type was seen before but the branch it
            // needs has no bit yet.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(node, object);
        }

        /**
         * Bits are only ever added, so the node widens over time: after a materialized PString the
         * state is 0b10, and a later TruffleString misses, lands here and makes it 0b11.
         */
        private TruffleString executeAndSpecialize(Node node, Object object) {
            int state = this.state.get(node);
            if (object instanceof TruffleString) {
                TruffleString object1 = ((TruffleString) object);
                this.state.set(node, state = state | 0b1 /* add-active doTruffleString(TruffleString) */);
                return CastBuiltinStringToTruffleStringNode.doTruffleString(object1);
            }
            if (object instanceof PString) {
                PString object1 = ((PString) object);
                if (object1.isMaterialized()) {
                    this.state.set(node, state = state | 0b10 /* add-active doPStringMaterialized(PString) */);
                    return CastBuiltinStringToTruffleStringNode.doPStringMaterialized(object1);
                }
                if (!object1.isMaterialized()) {
                    this.state.set(node, state = state | 0b100 /* add-active doPStringGeneric(Node, PString, StringMaterializeNode) */);
                    // The assertion checks that the state and reference fields belong to the node
                    // passed in.
                    assert InlineSupport.validate(node, this.state, materializeNodeField);
                    return CastBuiltinStringToTruffleStringNode.doPStringGeneric(node, object1, materializeNode);
                }
            }
            // Input that is neither a TruffleString nor a PString leaves the state unchanged and
            // reports the node and the object as the offending values.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {node, object});
        }

        @Override
        public boolean isAdoptable() {
            // Returning false keeps this object from being adopted; it works only through the
            // host's fields.
            return false;
        }
    }

    @GeneratedBy(CastBuiltinStringToTruffleStringNode.class)
    @DenyReplace
    private static final class Uncached extends CastBuiltinStringToTruffleStringNode {

        /**
         * Tests the cases in the same order as the inlined form but records nothing, and uses the
         * uncached materialize node for an unmaterialized PString.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public TruffleString execute(Node node, Object object) throws CannotCastException {
            if (object instanceof TruffleString) {
                TruffleString object1 = ((TruffleString) object);
                return CastBuiltinStringToTruffleStringNode.doTruffleString(object1);
            }
            if (object instanceof PString) {
                PString object1 = ((PString) object);
                if (object1.isMaterialized()) {
                    return CastBuiltinStringToTruffleStringNode.doPStringMaterialized(object1);
                }
                if (!object1.isMaterialized()) {
                    return CastBuiltinStringToTruffleStringNode.doPStringGeneric(node, object1, StringNodesFactory.StringMaterializeNodeGen.getUncached());
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {node, object});
        }

        @Override
        public NodeCost getCost() {
            // MEGAMORPHIC because this instance accepts every supported input without caching.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
