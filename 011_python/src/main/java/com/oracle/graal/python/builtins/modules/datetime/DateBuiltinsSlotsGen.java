/*
 * Builds the table of type slots for the date type: str, repr, hash, rich comparison, addition,
 * subtraction and construction. Each slot is filled with a singleton wrapper that binds the
 * matching DateBuiltins node factory. The str, repr, add and subtract wrappers also carry their
 * dunder name, while rich compare, hash and new pass only the factory. SLOTS is package-private
 * and is built once, when the class is initialized.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryOp;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotHashFun;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotRichCompare;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class DateBuiltinsSlotsGen {

    /**
     * Each set call binds one slot to its wrapper's shared INSTANCE; slots not named here are left
     * to whatever the builder does by default.
     */
    static final TpSlots SLOTS = TpSlots.newBuilder()
                    .set(TpSlots.TpSlotMeta.TP_STR, tp_str_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.NB_ADD, nb_add_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_RICHCOMPARE, tp_richcompare_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_HASH, tp_hash_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.NB_SUBTRACT, nb_subtract_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_REPR, tp_repr_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_NEW, tp_new_Impl.INSTANCE)
                    .build();

    /**
     * Unary slot wrapper: each instance of this type is this one object, bound to StrNode.
     */
    private static final class tp_str_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<DateBuiltins.StrNode> {

        public static final tp_str_Impl INSTANCE = new tp_str_Impl();

        private tp_str_Impl() {
            // Binds the StrNode factory under the name __str__, which the unary base class
            // receives along with the factory.
            super(DateBuiltinsFactory.StrNodeFactory.getInstance(), "__str__");
        }
    }

    /**
     * Binary slot wrapper for addition; subtraction below uses the same base class with SubNode.
     */
    private static final class nb_add_Impl extends TpSlotBinaryOp.TpSlotBinaryOpBuiltin<DateBuiltins.AddNode> {

        public static final nb_add_Impl INSTANCE = new nb_add_Impl();

        private nb_add_Impl() {
            super(DateBuiltinsFactory.AddNodeFactory.getInstance(), "__add__");
        }
    }

    /**
     * Uses the complex rich-compare base class, which is given only the factory and no dunder
     * name.
     */
    private static final class tp_richcompare_Impl extends TpSlotRichCompare.TpSlotRichCmpBuiltinComplex<DateBuiltins.RichCmpNode> {

        public static final tp_richcompare_Impl INSTANCE = new tp_richcompare_Impl();

        private tp_richcompare_Impl() {
            super(DateBuiltinsFactory.RichCmpNodeFactory.getInstance());
        }
    }

    private static final class tp_hash_Impl extends TpSlotHashFun.TpSlotHashBuiltin<DateBuiltins.HashNode> {

        public static final tp_hash_Impl INSTANCE = new tp_hash_Impl();

        private tp_hash_Impl() {
            // The hash slot base takes just the HashNode factory.
            super(DateBuiltinsFactory.HashNodeFactory.getInstance());
        }
    }

    private static final class nb_subtract_Impl extends TpSlotBinaryOp.TpSlotBinaryOpBuiltin<DateBuiltins.SubNode> {

        public static final nb_subtract_Impl INSTANCE = new nb_subtract_Impl();

        private nb_subtract_Impl() {
            // Binds SubNode under __sub__, in the same way as nb_add_Impl binds AddNode under
            // __add__.
            super(DateBuiltinsFactory.SubNodeFactory.getInstance(), "__sub__");
        }
    }

    private static final class tp_repr_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<DateBuiltins.ReprNode> {

        public static final tp_repr_Impl INSTANCE = new tp_repr_Impl();

        private tp_repr_Impl() {
            super(DateBuiltinsFactory.ReprNodeFactory.getInstance(), "__repr__");
        }
    }

    /**
     * Construction goes through the varargs new-builtin base class with NewNode's factory, with no
     * dunder name passed.
     */
    private static final class tp_new_Impl extends TpSlotVarargs.TpSlotNewBuiltin<DateBuiltins.NewNode> {

        public static final tp_new_Impl INSTANCE = new tp_new_Impl();

        private tp_new_Impl() {
            super(DateBuiltinsFactory.NewNodeFactory.getInstance());
        }
    }

}
