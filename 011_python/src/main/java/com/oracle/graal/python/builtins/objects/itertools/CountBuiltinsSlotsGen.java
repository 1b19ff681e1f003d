package com.oracle.graal.python.builtins.objects.itertools;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotIterNext;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class CountBuiltinsSlotsGen {
    /**
     * Slot table for the count type, built once at class initialization. It has four slots, one
     * more than compress, because count also supplies its own repr.
     */
    static final TpSlots SLOTS = TpSlots.newBuilder()
                    .set(TpSlots.TpSlotMeta.TP_ITERNEXT, slotFactory1.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_REPR, slotFactory2.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_NEW, slotFactory3.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_ITER, slotFactory4.INSTANCE)
                    .build();

    /**
     * The private constructor and static INSTANCE give exactly one factory object per slot, which
     * SLOTS reuses.
     */
    private static final class slotFactory1 extends TpSlotIterNext.TpSlotIterNextBuiltin<CountBuiltins.NextNode> {

        public static final slotFactory1 INSTANCE = new slotFactory1();

        private slotFactory1() {
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.NextNodeFactory.getInstance());
        }
    }

    /**
     * Unary slots pass a special-method name beside the node factory; this one is "__repr__".
     */
    private static final class slotFactory2 extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<CountBuiltins.ReprNode> {

        public static final slotFactory2 INSTANCE = new slotFactory2();

        private slotFactory2() {
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.ReprNodeFactory.getInstance(),
                            "__repr__");
        }
    }

    /**
     * The new slot takes variable arguments, hence the varargs base.
     */
    private static final class slotFactory3 extends TpSlotVarargs.TpSlotNewBuiltin<CountBuiltins.CountNode> {

        public static final slotFactory3 INSTANCE = new slotFactory3();

        private slotFactory3() {
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.CountNodeFactory.getInstance());
        }
    }

    /**
     * Same shape as the repr slot, but named "__iter__" and backed by IterNode.
     */
    private static final class slotFactory4 extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<CountBuiltins.IterNode> {

        public static final slotFactory4 INSTANCE = new slotFactory4();

        private slotFactory4() {
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.IterNodeFactory.getInstance(),
                            "__iter__");
        }
    }
}
