package com.oracle.graal.python.builtins.objects.itertools;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotIterNext;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class CompressBuiltinsSlotsGen {
    /**
     * Slot table for the compress type, built once when this class initializes. Each slot holds
     * the single INSTANCE of its factory class below.
     */
    static final TpSlots SLOTS = TpSlots.newBuilder()
                    .set(TpSlots.TpSlotMeta.TP_ITERNEXT, slotFactory1.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_ITER, slotFactory2.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_NEW, slotFactory3.INSTANCE)
                    .build();

    /**
     * Next-item slot backed by NextNode. Unlike the iter slot, its constructor passes no method
     * name.
     */
    private static final class slotFactory1 extends TpSlotIterNext.TpSlotIterNextBuiltin<CompressBuiltins.NextNode> {

        public static final slotFactory1 INSTANCE = new slotFactory1();

        private slotFactory1() {
            super(com.oracle.graal.python.builtins.objects.itertools.CompressBuiltinsFactory.NextNodeFactory.getInstance());
        }
    }

    private static final class slotFactory2 extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<CompressBuiltins.IterNode> {

        public static final slotFactory2 INSTANCE = new slotFactory2();

        private slotFactory2() {
            super(com.oracle.graal.python.builtins.objects.itertools.CompressBuiltinsFactory.IterNodeFactory.getInstance(),
                            "__iter__");
        }
    }

    /**
     * The new slot uses the varargs base, not the unary one, because construction takes a variable
     * argument list.
     */
    private static final class slotFactory3 extends TpSlotVarargs.TpSlotNewBuiltin<CompressBuiltins.CompressNode> {

        public static final slotFactory3 INSTANCE = new slotFactory3();

        private slotFactory3() {
            super(com.oracle.graal.python.builtins.objects.itertools.CompressBuiltinsFactory.CompressNodeFactory.getInstance());
        }
    }
}
