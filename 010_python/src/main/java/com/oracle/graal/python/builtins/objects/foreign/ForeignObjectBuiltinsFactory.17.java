/*
 * Builds the node that produces a repr for a foreign value by asking the interop library what kind
 * of value it is, then routing it to one specialization: null, boolean, string, long, double,
 * array, or the catch-all doIt. A single int, state_, records for each kind whether its interop
 * library child has been created and whether its specialization has been enabled. execute reads
 * state_ on the fast path, and executeAndSpecialize extends it under the node lock when no enabled
 * case matches. The shown code only ever sets bits in state_, so a node's set of enabled cases can
 * only widen. The factory's single instance hands out fresh nodes through create, which takes no
 * arguments.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Generated factory for the foreign-object builtins. The ReprNode factory below creates a
 * specialising node that dispatches on the kind of foreign value. The specializations it calls
 * are declared in ForeignObjectBuiltins.ReprNode:
 *
 * doNull(VirtualFrame frame, Object value, InteropLibrary lib)
 * doBool(VirtualFrame frame, Object value, InteropLibrary lib)
 * doStr(VirtualFrame frame, Object value, InteropLibrary lib)
 * doLong(VirtualFrame frame, Object value, InteropLibrary lib)
 * doDouble(VirtualFrame frame, Object value, InteropLibrary lib)
 * doArray(VirtualFrame frame, Object value,
 *         CastToListExpressionNode.CastToListNode asList, InteropLibrary lib)
 * doIt(VirtualFrame frame, Object value)
 */
@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {
    /**
     * Resolved once and shared by every node; each specialization's child library is created from
     * it on demand, with 3 passed as the dispatch limit.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<ForeignObjectBuiltins.ReprNode> {
        private ReprNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.ReprNode> getNodeClass() {
            return ForeignObjectBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.ReprNode createNode(Object... arguments) {
            // The node takes no construction arguments, which matches the one empty signature
            // returned by getNodeSignatures; any other argument count is rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * The factory holds no fields, so one shared instance serves every caller of getInstance.
         */
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        public static ForeignObjectBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ForeignObjectBuiltins.ReprNode {

            /**
             * Bit layout: bits 0, 2, 4, 6, 8, 10 and 12 mark doNull, doBool, doStr, doLong,
             * doDouble, doArray and doIt as enabled (together they form mask 0x1555). Bits 1, 3,
             * 5, 7, 9 and 11 mark that null_lib_, bool_lib_, str_lib_, long_lib_, double_lib_ and
             * array_lib_ exist. Compiled code treats this field as a constant, so any change must
             * go through an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Node.Child private InteropLibrary null_lib_;
            @Node.Child private InteropLibrary bool_lib_;
            @Node.Child private InteropLibrary str_lib_;
            @Node.Child private InteropLibrary long_lib_;
            @Node.Child private InteropLibrary double_lib_;
            /**
             * Inserted only when doArray is first enabled. The libraries, by contrast, are
             * inserted as soon as their guard is first tried.
             */
            @Node.Child private CastToListExpressionNode.CastToListNode array_asList_;
            @Node.Child private InteropLibrary array_lib_;

            private ReprNodeGen() {
            }

            /**
             * Returns true only if no earlier case could claim the value. A case passes this test
             * when it is already enabled, because execute has then already tried and rejected it,
             * or when its library exists and its guard fails. A case that is disabled and has no
             * library yet makes this return false. Example: a string reaching here while bit 4 is
             * clear and bit 5 is set makes str_lib_.isString true, so the result is false and the
             * value goes on to specialization.
             */
            private boolean fallbackGuard_(int state, Object value) {
                if ((state & 0b1) == 0 && ((state & 0b10) == 0 || null_lib_.isNull(value))) {
                    return false;
                }
                if ((state & 0b100) == 0 && ((state & 0b1000) == 0 || bool_lib_.isBoolean(value))) {
                    return false;
                }
                if ((state & 0b10000) == 0 && ((state & 0b100000) == 0 || str_lib_.isString(value))) {
                    return false;
                }
                if ((state & 0b1000000) == 0 && ((state & 0b10000000) == 0 || long_lib_.fitsInLong(value))) {
                    return false;
                }
                if ((state & 0b100000000) == 0 && ((state & 0b1000000000) == 0 || double_lib_.fitsInDouble(value))) {
                    return false;
                }
                if ((state & 0b10000000000) == 0 && ((state & 0b100000000000) == 0 || array_lib_.hasArrayElements(value))) {
                    return false;
                }
                return true;
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object value) {
                // Read once, so every check below works on one consistent snapshot even if another
                // thread is specializing at the same time.
                int state_0 = state_;
                // If no specialization is enabled yet, skip straight to specializing.
                if ((state_0 & 0x1555) != 0 /* is-active doNull || doBool || doStr || doLong || doDouble || doArray || doIt */) {
                    // Checks run in a fixed order and the first matching guard wins. So a value
                    // that reports both isNull and array elements goes to doNull.
                    // executeAndSpecialize tries the guards in the same order, which keeps the two
                    // paths consistent.
                    if ((state_0 & 0b1) != 0 /* is-active doNull(VirtualFrame, Object, InteropLibrary) */ && null_lib_.isNull(value)) {
                        return doNull(frameValue, value, null_lib_);
                    }
                    if ((state_0 & 0b100) != 0 /* is-active doBool(VirtualFrame, Object, InteropLibrary) */ && bool_lib_.isBoolean(value)) {
                        return doBool(frameValue, value, bool_lib_);
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active doStr(VirtualFrame, Object, InteropLibrary) */ && str_lib_.isString(value)) {
                        return doStr(frameValue, value, str_lib_);
                    }
                    if ((state_0 & 0b1000000) != 0 /* is-active doLong(VirtualFrame, Object, InteropLibrary) */ && long_lib_.fitsInLong(value)) {
                        return doLong(frameValue, value, long_lib_);
                    }
                    if ((state_0 & 0b100000000) != 0 /* is-active doDouble(VirtualFrame, Object, InteropLibrary) */ && double_lib_.fitsInDouble(value)) {
                        return doDouble(frameValue, value, double_lib_);
                    }
                    if ((state_0 & 0b10000000000) != 0 /* is-active doArray(VirtualFrame, Object, CastToListNode, InteropLibrary) */ && array_lib_.hasArrayElements(value)) {
                        return doArray(frameValue, value, array_asList_, array_lib_);
                    }
                    // Even when doIt is enabled, it is used only if fallbackGuard_ confirms that
                    // none of the disabled earlier cases would accept this value.
                    if ((state_0 & 0b1000000000000) != 0 /* is-active doIt(VirtualFrame, Object) */ && fallbackGuard_(state_0, value)) {
                        return doIt(frameValue, value);
                    }
                }
                // Reached when no enabled case fits. state_ is about to change, so compiled code
                // built on the old state is dropped and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object value) {
                // The node's lock serialises specialization, so two threads cannot both insert
                // children and rewrite state_ at once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = state_;
                try {
                    // The guard's library is created before it is tested, and the odd bit is
                    // recorded even if the guard then fails. That recorded bit is what later lets
                    // fallbackGuard_ trust a failed guard.
                    if ((state_0 & 0b10) == 0) {
                        null_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b10;
                    }
                    if (null_lib_.isNull(value)) {
                        null_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        // The lock is released before the specialization is called, so the call
                        // runs outside it. hasLock is cleared so the finally block does not unlock
                        // a second time.
                        state_ = state_0 = state_0 | 0b1 /* add-active doNull(VirtualFrame, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doNull(frameValue, value, null_lib_);
                    }
                    if ((state_0 & 0b1000) == 0) {
                        bool_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b1000;
                    }
                    if (bool_lib_.isBoolean(value)) {
                        bool_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b100 /* add-active doBool(VirtualFrame, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doBool(frameValue, value, bool_lib_);
                    }
                    if ((state_0 & 0b100000) == 0) {
                        str_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b100000;
                    }
                    if (str_lib_.isString(value)) {
                        str_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b10000 /* add-active doStr(VirtualFrame, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doStr(frameValue, value, str_lib_);
                    }
                    if ((state_0 & 0b10000000) == 0) {
                        long_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b10000000;
                    }
                    if (long_lib_.fitsInLong(value)) {
                        long_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b1000000 /* add-active doLong(VirtualFrame, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doLong(frameValue, value, long_lib_);
                    }
                    if ((state_0 & 0b1000000000) == 0) {
                        double_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b1000000000;
                    }
                    if (double_lib_.fitsInDouble(value)) {
                        double_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b100000000 /* add-active doDouble(VirtualFrame, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doDouble(frameValue, value, double_lib_);
                    }
                    if ((state_0 & 0b100000000000) == 0) {
                        array_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b100000000000;
                    }
                    if (array_lib_.hasArrayElements(value)) {
                        // doArray needs an extra cast child besides its library, and it is created
                        // only on this path.
                        array_asList_ = (CastToListExpressionNode.CastToListNode) super.insert(CastToListExpressionNode.CastToListNode.create());
                        array_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0b10000000000 /* add-active doArray(VirtualFrame, Object, CastToListNode, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doArray(frameValue, value, array_asList_, array_lib_);
                    }
                    {
                        // No guard matched, so the catch-all is enabled. By this point all six
                        // library bits are set. A later call with this state therefore has
                        // fallbackGuard_ decide purely from guards that were actually evaluated.
                        state_ = state_0 = state_0 | 0b1000000000000 /* add-active doIt(VirtualFrame, Object) */;
                        lock.unlock();
                        hasLock = false;
                        return doIt(frameValue, value);
                    }
                } finally {
                    // Still true only when an exception escapes before one of the explicit
                    // unlocks, so the lock is never left held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                // No enabled-case bit is set, meaning the node has never executed.
                if ((state_0 & 0x1555) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so a zero result means exactly one
                    // case is enabled. For example, 0b100 & 0b011 gives 0, which is MONOMORPHIC,
                    // while 0b101 & 0b100 gives 0b100, which is POLYMORPHIC.
                    if ((state_0 & 0x1555 & (state_0 & 0x1555) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

}
