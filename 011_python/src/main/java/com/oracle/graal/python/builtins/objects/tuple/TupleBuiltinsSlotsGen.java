/*
 * Builds the slot table for the tuple type by pairing each slot kind with a singleton wrapper
 * around the factory of the tuple builtin node that implements it. The SLOTS table is built once,
 * in static initialization, through a builder, and the builder receives only the INSTANCE objects.
 * Each wrapper is a private final subclass of a slot base class. It hands its node factory, and
 * for some slots a Python method name, to its superclass. Both length slots share LenNode and call
 * its uncached form directly. The file holds no mutable state.
 */
package com.oracle.graal.python.builtins.objects.tuple;

import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.ContainsNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.GetItemNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.HashNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.IterNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.LenNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.MulNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.TupleConcatNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.TupleNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.TupleRichCmpNode;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins.TupleSqItem;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.ContainsNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.GetItemNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.HashNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.IterNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.LenNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.MulNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.ReprNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.TupleConcatNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.TupleNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.TupleRichCmpNodeFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory.TupleSqItemFactory;
import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.TpSlots.TpSlotMeta;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotHashFun;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotLen;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotRichCompare;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotSizeArgFun;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotSqContains;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class TupleBuiltinsSlotsGen {
    // Slots installed for the tuple type
    static final TpSlots SLOTS =
            TpSlots.newBuilder()
            .set(TpSlotMeta.SQ_LENGTH, sq_length_Impl.INSTANCE)
            .set(TpSlotMeta.SQ_CONTAINS, sq_contains_Impl.INSTANCE)
            .set(TpSlotMeta.SQ_REPEAT, sq_repeat_Impl.INSTANCE)
            .set(TpSlotMeta.TP_RICHCOMPARE, tp_richcompare_Impl.INSTANCE)
            .set(TpSlotMeta.TP_NEW, tp_new_Impl.INSTANCE)
            .set(TpSlotMeta.TP_ITER, tp_iter_Impl.INSTANCE)
            .set(TpSlotMeta.MP_LENGTH, mp_length_Impl.INSTANCE)
            .set(TpSlotMeta.SQ_CONCAT, sq_concat_Impl.INSTANCE)
            .set(TpSlotMeta.MP_SUBSCRIPT, mp_subscript_Impl.INSTANCE)
            .set(TpSlotMeta.TP_HASH, tp_hash_Impl.INSTANCE)
            .set(TpSlotMeta.TP_REPR, tp_repr_Impl.INSTANCE)
            .set(TpSlotMeta.SQ_ITEM, sq_item_Impl.INSTANCE)
            .build();

    /**
     * Sequence length slot backed by LenNode; its twin mp_length_Impl is identical, so a length
     * taken through either protocol comes from the same node.
     */
    private static final class sq_length_Impl extends TpSlotLen.TpSlotLenBuiltinSimple<LenNode> {
        /**
         * The constructor is private, so this field is the only instance and is the object that
         * SLOTS refers to.
         */
        public static final sq_length_Impl INSTANCE = new sq_length_Impl();

        private sq_length_Impl() {
            super(LenNodeFactory.getInstance());
        }

        /**
         * Overridden so an uncached call goes straight to LenNode's uncached instance instead of
         * through the factory held by the superclass.
         */
        @Override
        public int executeUncached(Object self) {
            // The first argument is passed as null and the object goes in as self; executeInt
            // yields the length as a plain int, with no boxing.
            return LenNodeFactory.getUncached().executeInt(null, self);
        }
    }

    /**
     * Membership slot backed by ContainsNode; unlike the repeat, iter and repr wrappers, its
     * constructor passes no method name.
     */
    private static final class sq_contains_Impl extends TpSlotSqContains.TpSlotSqContainsBuiltin<ContainsNode> {
        public static final sq_contains_Impl INSTANCE = new sq_contains_Impl();

        private sq_contains_Impl() {
            super(ContainsNodeFactory.getInstance());
        }
    }

    /**
     * Repeat slot: it takes a size argument and is served by MulNode, so repeating a tuple by a
     * count is handled there.
     */
    private static final class sq_repeat_Impl extends TpSlotSizeArgFun.TpSlotSizeArgFunBuiltin<MulNode> {
        public static final sq_repeat_Impl INSTANCE = new sq_repeat_Impl();

        private sq_repeat_Impl() {
            // The string is the Python-level method name tied to this slot; here the repeat slot
            // is tied to "__mul__", not to a repeat-specific name.
            super(MulNodeFactory.getInstance(), "__mul__");
        }
    }

    /**
     * Rich comparison is built on the Complex variant of the builtin rich-compare base, with
     * TupleRichCmpNode doing the comparisons.
     */
    private static final class tp_richcompare_Impl extends TpSlotRichCompare.TpSlotRichCmpBuiltinComplex<TupleRichCmpNode> {
        public static final tp_richcompare_Impl INSTANCE = new tp_richcompare_Impl();

        private tp_richcompare_Impl() {
            super(TupleRichCmpNodeFactory.getInstance());
        }
    }

    /**
     * Construction slot on the varargs base, so TupleNode receives the constructor arguments and
     * produces the new tuple.
     */
    private static final class tp_new_Impl extends TpSlotVarargs.TpSlotNewBuiltin<TupleNode> {
        public static final tp_new_Impl INSTANCE = new tp_new_Impl();

        private tp_new_Impl() {
            super(TupleNodeFactory.getInstance());
        }
    }

    /**
     * Iterator slot, a unary function exposed under the name "__iter__".
     */
    private static final class tp_iter_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<IterNode> {
        public static final tp_iter_Impl INSTANCE = new tp_iter_Impl();

        private tp_iter_Impl() {
            super(IterNodeFactory.getInstance(), "__iter__");
        }
    }

    /**
     * Mapping length slot, kept separate from sq_length_Impl so the two slot kinds stay distinct
     * entries while running the same LenNode code.
     */
    private static final class mp_length_Impl extends TpSlotLen.TpSlotLenBuiltinSimple<LenNode> {
        public static final mp_length_Impl INSTANCE = new mp_length_Impl();

        private mp_length_Impl() {
            super(LenNodeFactory.getInstance());
        }

        /**
         * Same body as sq_length_Impl.executeUncached; any change to one should be made to both so
         * the two length paths agree.
         */
        @Override
        public int executeUncached(Object self) {
            return LenNodeFactory.getUncached().executeInt(null, self);
        }
    }

    /**
     * Concatenation slot on the sequence-concat base of the binary-function family, served by
     * TupleConcatNode.
     */
    private static final class sq_concat_Impl extends TpSlotBinaryFunc.TpSlotSqConcat<TupleConcatNode> {
        public static final sq_concat_Impl INSTANCE = new sq_concat_Impl();

        private sq_concat_Impl() {
            super(TupleConcatNodeFactory.getInstance());
        }
    }

    /**
     * Subscript slot taking an arbitrary key object, served by GetItemNode; integer-only item
     * access is wired to sq_item_Impl with a different node.
     */
    private static final class mp_subscript_Impl extends TpSlotBinaryFunc.TpSlotMpSubscript<GetItemNode> {
        public static final mp_subscript_Impl INSTANCE = new mp_subscript_Impl();

        private mp_subscript_Impl() {
            super(GetItemNodeFactory.getInstance());
        }
    }

    /**
     * Hash slot backed by HashNode.
     */
    private static final class tp_hash_Impl extends TpSlotHashFun.TpSlotHashBuiltin<HashNode> {
        public static final tp_hash_Impl INSTANCE = new tp_hash_Impl();

        private tp_hash_Impl() {
            super(HashNodeFactory.getInstance());
        }
    }

    /**
     * Repr slot, a unary function exposed under "__repr__".
     */
    private static final class tp_repr_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<ReprNode> {
        public static final tp_repr_Impl INSTANCE = new tp_repr_Impl();

        private tp_repr_Impl() {
            super(ReprNodeFactory.getInstance(), "__repr__");
        }
    }

    /**
     * Item slot taking a size argument, served by TupleSqItem rather than GetItemNode, yet given
     * the name "__getitem__".
     */
    private static final class sq_item_Impl extends TpSlotSizeArgFun.TpSlotSizeArgFunBuiltin<TupleSqItem> {
        public static final sq_item_Impl INSTANCE = new sq_item_Impl();

        private sq_item_Impl() {
            super(TupleSqItemFactory.getInstance(), "__getitem__");
        }
    }
}
