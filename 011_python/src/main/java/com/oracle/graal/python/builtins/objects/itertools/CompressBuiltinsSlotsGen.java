/*
 * Builds the slot table for the compress iterator type. It binds the next-item, iteration and
 * construction slots to node factories in CompressBuiltins. Each slot is a private singleton
 * subclass whose constructor hands the matching factory to the base class for its slot kind. SLOTS
 * is assembled once, during class initialization, from those singletons.
 */
package com.oracle.graal.python.builtins.objects.itertools;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotIterNext;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class CompressBuiltinsSlotsGen {
    /**
     * Reading each INSTANCE field here triggers initialization of the nested class, so every
     * singleton exists before build() runs.
     */
    static final TpSlots SLOTS = TpSlots.newBuilder()
                    .set(TpSlots.TpSlotMeta.TP_ITERNEXT, tp_iternext_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_ITER, tp_iter_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_NEW, tp_new_Impl.INSTANCE)
                    .build();

    private static final class tp_iternext_Impl extends TpSlotIterNext.TpSlotIterNextBuiltin<CompressBuiltins.NextNode> {

        public static final tp_iternext_Impl INSTANCE = new tp_iternext_Impl();

        private tp_iternext_Impl() {
            // The next-item base takes only the factory, with no method-name string, unlike the
            // unary slot below.
            super(com.oracle.graal.python.builtins.objects.itertools.CompressBuiltinsFactory.NextNodeFactory.getInstance());
        }
    }

    private static final class tp_iter_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<CompressBuiltins.IterNode> {

        public static final tp_iter_Impl INSTANCE = new tp_iter_Impl();

        private tp_iter_Impl() {
            // The string is passed with the factory and gives the Python method name for this
            // unary slot.
            super(com.oracle.graal.python.builtins.objects.itertools.CompressBuiltinsFactory.IterNodeFactory.getInstance(),
                            "__iter__");
        }
    }

    private static final class tp_new_Impl extends TpSlotVarargs.TpSlotNewBuiltin<CompressBuiltins.CompressNode> {

        public static final tp_new_Impl INSTANCE = new tp_new_Impl();

        private tp_new_Impl() {
            // The construction slot also takes only a factory; the slot kind comes from the
            // varargs new base class.
            super(com.oracle.graal.python.builtins.objects.itertools.CompressBuiltinsFactory.CompressNodeFactory.getInstance());
        }
    }
}
