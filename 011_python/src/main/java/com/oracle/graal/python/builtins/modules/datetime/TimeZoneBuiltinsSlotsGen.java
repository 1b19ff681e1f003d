/*
 * Builds the slot table for the timezone type by binding five slots, tp_new, tp_richcompare,
 * tp_str, tp_hash and tp_repr, each to a wrapper built from the matching node factory in
 * TimeZoneBuiltinsFactory. SLOTS is assembled once, when the class is initialized. Each wrapper
 * has a private constructor and a public INSTANCE field, so the table refers to that one shared
 * object per slot.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotHashFun;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotRichCompare;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class TimeZoneBuiltinsSlotsGen {

    /**
     * The table holds exactly these five slots; each set call binds one slot kind to its wrapper
     * before build produces the table.
     */
    static final TpSlots SLOTS = TpSlots.newBuilder().set(TpSlots.TpSlotMeta.TP_NEW, tp_new_Impl.INSTANCE).set(TpSlots.TpSlotMeta.TP_RICHCOMPARE, tp_richcompare_Impl.INSTANCE).set(TpSlots.TpSlotMeta.TP_STR, tp_str_Impl.INSTANCE).set(TpSlots.TpSlotMeta.TP_HASH,
                    tp_hash_Impl.INSTANCE).set(TpSlots.TpSlotMeta.TP_REPR, tp_repr_Impl.INSTANCE).build();

    private static final class tp_new_Impl extends TpSlotVarargs.TpSlotNewBuiltin<TimeZoneBuiltins.NewNode> {
        public static final tp_new_Impl INSTANCE = new tp_new_Impl();

        private tp_new_Impl() {
            super(TimeZoneBuiltinsFactory.NewNodeFactory.getInstance());
        }

    }

    /**
     * The rich comparison slot uses the Complex builtin wrapper and receives only the factory,
     * with no method name.
     */
    private static final class tp_richcompare_Impl extends TpSlotRichCompare.TpSlotRichCmpBuiltinComplex<TimeZoneBuiltins.RichCmpNode> {
        public static final tp_richcompare_Impl INSTANCE = new tp_richcompare_Impl();

        private tp_richcompare_Impl() {
            super(TimeZoneBuiltinsFactory.RichCmpNodeFactory.getInstance());
        }

    }

    private static final class tp_str_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<TimeZoneBuiltins.StrNode> {
        public static final tp_str_Impl INSTANCE = new tp_str_Impl();

        /**
         * The unary str and repr wrappers also receive the Python method name under which they are
         * exposed, whereas new, richcompare and hash receive only a factory.
         */
        private tp_str_Impl() {
            super(TimeZoneBuiltinsFactory.StrNodeFactory.getInstance(), "__str__");
        }

    }

    private static final class tp_hash_Impl extends TpSlotHashFun.TpSlotHashBuiltin<TimeZoneBuiltins.HashNode> {
        public static final tp_hash_Impl INSTANCE = new tp_hash_Impl();

        private tp_hash_Impl() {
            super(TimeZoneBuiltinsFactory.HashNodeFactory.getInstance());
        }

    }

    private static final class tp_repr_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<TimeZoneBuiltins.ReprNode> {
        public static final tp_repr_Impl INSTANCE = new tp_repr_Impl();

        private tp_repr_Impl() {
            super(TimeZoneBuiltinsFactory.ReprNodeFactory.getInstance(), "__repr__");
        }

    }

}
