/*
 * Dispatches one argument of the unicode lookup-and-intern builtin: a PString goes to the
 * builtin's withPString method together with a bundle of inlined helper nodes, and any other value
 * goes to nil. PyTruffleUnicode_LookupAndInternNodeGen keeps a bit set in state_0_ that records
 * which of the two paths have been seen. execute takes a fast path while the observed input
 * matches a recorded bit; otherwise it drops to the interpreter and calls executeAndSpecialize,
 * which sets the bit and does the work. The helpers for the PString path keep their own state and
 * children in one lazily inserted WithPStringData node.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.lib.PyUnicodeCheckExactNode;
import com.oracle.graal.python.lib.PyUnicodeCheckExactNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactoryNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

/**
 * Holder class; its only content is the nested node class for PyTruffleUnicode_LookupAndIntern.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Node for PyTruffleUnicode_LookupAndIntern. Bit 0 of state_0_ marks the PString path and bit
     * 1 marks the fallback path, so state 0b11 means both kinds of input have been seen.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_LookupAndIntern.class)
    static final class PyTruffleUnicode_LookupAndInternNodeGen extends PythonCextUnicodeBuiltins.PyTruffleUnicode_LookupAndIntern {

        /**
         * The three state updaters point at int fields of WithPStringData by name, so the strings
         * must match the field declarations there. Each inlined helper below gets a disjoint bit
         * range of one of these ints.
         */
        private static final InlineSupport.StateField WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_0_UPDATER = InlineSupport.StateField.create(WithPStringData.lookup_(), "withPString_state_0_");
        private static final InlineSupport.StateField WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_1_UPDATER = InlineSupport.StateField.create(WithPStringData.lookup_(), "withPString_state_1_");
        private static final InlineSupport.StateField WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_2_UPDATER = InlineSupport.StateField.create(WithPStringData.lookup_(), "withPString_state_2_");
        /**
         * The exact-unicode check uses bits 0 to 23 of withPString_state_0_, 24 bits, and keeps
         * its child node in the named reference field.
         */
        private static final PyUnicodeCheckExactNode INLINED_WITH_P_STRING_UNICODE_CHECK_EXACT_NODE_ = PyUnicodeCheckExactNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckExactNode.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_0_UPDATER.subUpdater(0, 24), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_unicodeCheckExactNode__field1_", Node.class)
                        ));
        /**
         * The cast takes the remaining 8 bits of withPString_state_0_, bits 24 to 31, so that int
         * is fully used; widening either range would overlap the other helper's state.
         */
        private static final CastToTruffleStringNode INLINED_WITH_P_STRING_CAST_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_0_UPDATER.subUpdater(24, 8), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_cast__field1_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_cast__field2_", Node.class)
                        ));
        /**
         * The interned-string check needs only bit 0 of withPString_state_1_.
         */
        private static final StringNodes.IsInternedStringNode INLINED_WITH_P_STRING_IS_INTERNED_STRING_NODE_ = StringNodesFactory.IsInternedStringNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.IsInternedStringNode.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_1_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_isInternedStringNode__field1_", Node.class)
                        ));
        /**
         * Interning uses bits 1 to 20 of withPString_state_1_ and three child fields.
         */
        private static final StringNodes.InternStringNode INLINED_WITH_P_STRING_INTERN_NODE_ = StringNodesFactory.InternStringNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.InternStringNode.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_1_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_internNode__field1_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_internNode__field2_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_internNode__field3_", Node.class)
                        ));
        /**
         * Hash storage lookup takes bits 21 to 28 of withPString_state_1_, so it follows the
         * intern node's range without a gap.
         */
        private static final HashingStorageNodes.HashingStorageGetItem INLINED_WITH_P_STRING_GET_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_1_UPDATER.subUpdater(21, 8), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_getItem__field1_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_getItem__field2_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_getItem__field3_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_getItem__field4_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_getItem__field5_", Node.class)
                        ));
        /**
         * The store did not fit in withPString_state_1_, whose bits 0 to 29 are taken, so it gets
         * bits 0 to 5 of withPString_state_2_.
         */
        private static final HashingStorageNodes.HashingStorageSetItem INLINED_WITH_P_STRING_SET_ITEM_ = HashingStorageNodesFactory.HashingStorageSetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageSetItem.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_2_UPDATER.subUpdater(0, 6), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_setItem__field1_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_setItem__field2_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_setItem__field3_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_setItem__field4_", Node.class), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_setItem__field5_", Node.class)
                        ));
        /**
         * The lazy object factory takes bit 29 of withPString_state_1_, the last bit in use there:
         * 1 + 20 + 8 + 1 = 30 bits.
         */
        private static final PythonObjectFactory.Lazy INLINED_WITH_P_STRING_FACTORY_ = PythonObjectFactoryNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PythonObjectFactory.Lazy.class, WITH_P_STRING__PY_TRUFFLE_UNICODE__LOOKUP_AND_INTERN_WITH_P_STRING_STATE_1_UPDATER.subUpdater(29, 1), InlineSupport.ReferenceField.create(WithPStringData.lookup_(), "withPString_factory__field1_", Node.class)
                        ));

        /**
         * Marked compilation-final, so compiled code treats this as a constant; every write
         * happens only after transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Stays null until the first PString arrives; it is then the inlining target that owns all
         * per-instance helper state.
         */
        @Node.Child private WithPStringData withPString_cache;

        private PyTruffleUnicode_LookupAndInternNodeGen() {
        }

        /**
         * Returns false only when the PString bit is still clear and the value is a PString. Such
         * a value must reach executeAndSpecialize so it gets the PString path rather than being
         * absorbed by an already active fallback.
         */
        private boolean fallbackGuard_(int state, Object value) {
            if ((state & 0b1) == 0 && value instanceof PString) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object value) {
            int state = this.state_0_;
            if (state != 0) {
                // The cache is written before bit 0 is set, so when this bit is seen the cache is
                // normally non-null; the null check still guards a stale read.
                if ((state & 0b1) != 0 && value instanceof PString) {
                    PString pString = (PString) value;
                    WithPStringData s0_ = withPString_cache;
                    if (s0_ != null) {
                        // The inlined helpers are static and shared, so passing s0_ is what ties
                        // their state to this node instance.
                        Node inliningTarget = s0_;
                        return PythonCextUnicodeBuiltins.PyTruffleUnicode_LookupAndIntern.withPString(pString, inliningTarget, INLINED_WITH_P_STRING_UNICODE_CHECK_EXACT_NODE_, INLINED_WITH_P_STRING_CAST_, INLINED_WITH_P_STRING_IS_INTERNED_STRING_NODE_, INLINED_WITH_P_STRING_INTERN_NODE_, INLINED_WITH_P_STRING_GET_ITEM_, INLINED_WITH_P_STRING_SET_ITEM_, INLINED_WITH_P_STRING_FACTORY_);
                    }
                }
                // Example: with state 0b10 and a PString value, the guard is false, so the value
                // falls through to specialization instead of going to nil.
                if ((state & 0b10) != 0 && fallbackGuard_(state, value)) /* Exclude previously specialized instantiations. */ {
                    return nil(value);
                }
            }
            // Reached when no recorded path matches the input; leaving compiled code here lets the
            // changed state be compiled again later.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Records the path for the input's kind and then runs it. The PString test comes first, so
         * a PString never enables only the fallback bit.
         */
        private Object executeAndSpecialize(Object value) {
            int state = this.state_0_;
            Node inliningTarget = null;
            if (value instanceof PString) {
                PString pString = (PString) value;
                {
                    // insert adopts the data node as a child of this node, so the inlined helpers
                    // can use it as their parent.
                    WithPStringData s0_ = insert(new WithPStringData());
                    inliningTarget = s0_;
                    // The fence makes the fully built data node visible before the cache reference
                    // is published, and the state bit is written after that. A reader that sees
                    // bit 0 therefore finds an initialized cache.
                    VarHandle.storeStoreFence();
                    withPString_cache = s0_;
                    state = state | 0b1;
                    this.state_0_ = state;
                    return PythonCextUnicodeBuiltins.PyTruffleUnicode_LookupAndIntern.withPString(pString, inliningTarget, INLINED_WITH_P_STRING_UNICODE_CHECK_EXACT_NODE_, INLINED_WITH_P_STRING_CAST_, INLINED_WITH_P_STRING_IS_INTERNED_STRING_NODE_, INLINED_WITH_P_STRING_INTERN_NODE_, INLINED_WITH_P_STRING_GET_ITEM_, INLINED_WITH_P_STRING_SET_ITEM_, INLINED_WITH_P_STRING_FACTORY_);
                }
            }
            {
                // All non-PString values share one fallback bit, with no cached data.
                state = state | 0b10;
                this.state_0_ = state;
                return nil(value);
            }
        }

        /**
         * Reports UNINITIALIZED for state 0, MONOMORPHIC when exactly one path bit is set and
         * POLYMORPHIC when both are set.
         */
        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state - 1) clears the lowest set bit: 0b10 gives 0, so one path is
                // active, while 0b11 gives 0b10, so both are.
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call returns a fresh node with state 0, so it starts uninitialized.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffleUnicode_LookupAndIntern create() {
            return new PyTruffleUnicode_LookupAndInternNodeGen();
        }

        /**
         * Holds the state ints and child nodes for the PString path; the inlined helpers reach
         * these fields reflectively through the updaters above. DenyReplace keeps this node from
         * being replaced in the tree.
         */
        @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_LookupAndIntern.class)
        @DenyReplace
        private static final class WithPStringData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bit usage: state_0 is split 24 and 8 bits, state_1 uses bits 0 to 29, and state_2
             * uses bits 0 to 5.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int withPString_state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int withPString_state_1_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int withPString_state_2_;
            /**
             * Reference slots named in the updater definitions; each helper owns the slots listed
             * for it and nothing else writes them.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_unicodeCheckExactNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_cast__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_cast__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_isInternedStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_internNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_internNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_internNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_getItem__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_getItem__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_getItem__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_getItem__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_getItem__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_setItem__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_setItem__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_setItem__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_setItem__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_setItem__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node withPString_factory__field1_;

            WithPStringData() {
            }

            /**
             * Returns NONE so that this holder does not count toward the cost reported for the
             * tree; the owning node reports the cost instead.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the updaters a lookup with private access to this class, which they need to
             * reach the private fields by name.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }
}
