/*
 * Builds the slot table for the count iterator type, wiring four slots (next item, repr,
 * construction and iteration) to node factories in CountBuiltins. Each private singleton
 * subclasses the base class for its slot kind and passes it the factory. The two unary slots also
 * pass their Python method name. SLOTS is built once at class initialization, and each TpSlotMeta
 * key is set exactly once.
 */
package com.oracle.graal.python.builtins.objects.itertools;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotIterNext;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotUnaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotVarargs;

public class CountBuiltinsSlotsGen {
    /**
     * The order of the set calls differs from the order of the nested classes below; each key
     * appears once, so no entry replaces another.
     */
    static final TpSlots SLOTS = TpSlots.newBuilder()
                    .set(TpSlots.TpSlotMeta.TP_ITERNEXT, tp_iternext_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_REPR, tp_repr_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_NEW, tp_new_Impl.INSTANCE)
                    .set(TpSlots.TpSlotMeta.TP_ITER, tp_iter_Impl.INSTANCE)
                    .build();

    private static final class tp_iternext_Impl extends TpSlotIterNext.TpSlotIterNextBuiltin<CountBuiltins.NextNode> {

        public static final tp_iternext_Impl INSTANCE = new tp_iternext_Impl();

        private tp_iternext_Impl() {
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.NextNodeFactory.getInstance());
        }
    }

    private static final class tp_repr_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<CountBuiltins.ReprNode> {

        public static final tp_repr_Impl INSTANCE = new tp_repr_Impl();

        private tp_repr_Impl() {
            // repr is a unary slot like __iter__, so both use TpSlotUnaryFuncBuiltin and differ
            // only in node type and name string.
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.ReprNodeFactory.getInstance(),
                            "__repr__");
        }
    }

    private static final class tp_new_Impl extends TpSlotVarargs.TpSlotNewBuiltin<CountBuiltins.CountNode> {

        public static final tp_new_Impl INSTANCE = new tp_new_Impl();

        private tp_new_Impl() {
            // The construction slot passes only the factory, with no name string.
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.CountNodeFactory.getInstance());
        }
    }

    private static final class tp_iter_Impl extends TpSlotUnaryFunc.TpSlotUnaryFuncBuiltin<CountBuiltins.IterNode> {

        public static final tp_iter_Impl INSTANCE = new tp_iter_Impl();

        private tp_iter_Impl() {
            // This slot mirrors tp_repr_Impl: it uses the same base class, with its own IterNode
            // factory and the name __iter__.
            super(com.oracle.graal.python.builtins.objects.itertools.CountBuiltinsFactory.IterNodeFactory.getInstance(),
                            "__iter__");
        }
    }
}
