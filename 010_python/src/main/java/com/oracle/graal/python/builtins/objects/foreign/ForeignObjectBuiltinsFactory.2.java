/*
 * Builds self-specializing nodes for binary operations on foreign (interop) objects: one for a
 * general binary operator, and one for addition that adds a foreign-array case. Each node keeps
 * one int bitmask, state_, that records which guard libraries exist and which specializations are
 * active. execute tries the active specializations in a fixed order. When none accepts the first
 * operand, it falls into executeAndSpecialize under the node lock, which probes the guards in the
 * same order, sets bits, and runs the chosen specialization after releasing the lock.
 * AddNodeFactory also exposes the addition node through the NodeFactory interface.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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

@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {
    /**
     * Shared resolver for InteropLibrary. Every guard library below comes from it through
     * createDispatched(3), a dispatched library that caches up to three receiver kinds before it
     * goes generic.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.ForeignBinaryNode.class)
    static final class ForeignBinaryNodeGen extends ForeignObjectBuiltins.ForeignBinaryNode {
        /**
         * Bit layout: 1 boolean active, 2 boolean library created, 4 long active, 8 long library
         * created, 0x10 double active, 0x20 and 0x40 the two double guard probes done, 0x80 string
         * active, 0x100 string library created, 0x200 generic active. It is compilation-final, so
         * compiled code treats it as a constant and any change must invalidate first. It is
         * volatile so that the locked writer publishes it to readers that hold no lock.
         */
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Each comparison library both tests the guard on the first operand and is passed as the
         * library argument to the matching specialization.
         */
        @Node.Child
        private InteropLibrary comparisonBool_lib_;
        @Node.Child
        private InteropLibrary comparisonLong_lib_;
        @Node.Child
        private InteropLibrary comparisonDouble_lib_;
        @Node.Child
        private InteropLibrary comparisonString_lib_;

        /**
         * Entry only through create; op and reverse go straight to the superclass.
         */
        private ForeignBinaryNodeGen(LookupAndCallBinaryNode op, boolean reverse) {
            super(op, reverse);
        }

        /**
         * Says whether the generic case may take arg0Value without skipping a more specific one.
         * For each inactive specialization it returns false if that guard's library is not created
         * yet or its guard matches, because executeAndSpecialize would pick that specialization
         * instead. Active ones are skipped, since execute has already tested them. Example: with
         * state 0x202 and a boolean arg0Value, the first test returns false, so execute
         * respecializes and sets bit 1.
         */
        private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
            if ((state & 1) == 0 && ((state & 2) == 0 || comparisonBool_lib_.isBoolean(arg0Value))) {
                return false;
            }
            if ((state & 4) == 0 && ((state & 8) == 0 || comparisonLong_lib_.fitsInLong(arg0Value))) {
                return false;
            }
            // The double guard has two parts: the value must not fit in a long and must fit in a
            // double. This matches the order in which executeAndSpecialize probes 0x20 and then
            // 0x40.
            if ((state & 0x10) == 0 && ((state & 0x20) == 0 || !comparisonDouble_lib_.fitsInLong(arg0Value))
                    && ((state & 0x40) == 0 || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                return false;
            }
            if ((state & 0x80) == 0 && ((state & 0x100) == 0 || comparisonString_lib_.isString(arg0Value))) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            // state_ is read once into a local, so every check in this call sees one bitmask even
            // if another thread specializes at the same time.
            int state = state_;
            // 0x295: any of the active specialization bits
            if ((state & 0x295) != 0) {
                // Specializations are tried in the same order as in executeAndSpecialize, so a
                // value that meets several guards always lands in the earliest active one.
                if ((state & 1) != 0 && comparisonBool_lib_.isBoolean(arg0Value)) {
                    return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                }
                if ((state & 4) != 0 && comparisonLong_lib_.fitsInLong(arg0Value)) {
                    return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                }
                // A value that fits in a long is refused here even if it also fits in a double. If
                // the long case is not yet active, the value falls through to respecialization,
                // which activates the long case.
                if ((state & 0x10) != 0 && !comparisonDouble_lib_.fitsInLong(arg0Value)
                        && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                    return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                }
                if ((state & 0x80) != 0 && comparisonString_lib_.isString(arg0Value)) {
                    return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                }
                // The generic case is reached only when fallbackGuard_ confirms that no inactive
                // specialization would claim the first operand.
                if ((state & 0x200) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doGeneric(arg0Value, arg1Value);
                }
            }
            // Changing state_ or child nodes voids compiled code that relied on the old values, so
            // control moves to the interpreter before specializing.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            // The node lock serializes specialization, so two threads cannot insert children or
            // update state_ at once. hasLock records whether the finally block still has to
            // release it.
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            // Read again under the lock, because another thread may have changed state_ after
            // execute read it.
            int state = state_;
            try {
                // Probe bit 2 only means the library child exists. Active bit 1 is set below, and
                // only when a boolean operand is actually seen.
                if ((state & 2) == 0) {
                    comparisonBool_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 2;
                }
                // On a match, bit 1 makes later calls to execute take the boolean case directly.
                if (comparisonBool_lib_.isBoolean(arg0Value)) {
                    comparisonBool_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 1;
                    // The lock is released before the specialization runs, so the operation
                    // executes outside it. Setting hasLock to false keeps the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                }
                // Long is probed only after the boolean guard failed, in the same order as
                // execute.
                if ((state & 8) == 0) {
                    comparisonLong_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 8;
                }
                if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                    comparisonLong_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                }
                if ((state & 0x20) == 0) {
                    comparisonDouble_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 0x20;
                }
                // Values that fit in a long skip the double case and go on to the string probe.
                if (!comparisonDouble_lib_.fitsInLong(arg0Value)) {
                    if ((state & 0x40) == 0) {
                        comparisonDouble_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x40;
                    }
                    if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        comparisonDouble_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x10;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                }
                if ((state & 0x100) == 0) {
                    comparisonString_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 0x100;
                }
                if (comparisonString_lib_.isString(arg0Value)) {
                    comparisonString_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state_ = state |= 0x80;
                    lock.unlock();
                    hasLock = false;
                    return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                }
                // Nothing matched, so the generic case is enabled alongside any active ones. Later
                // calls reach it through fallbackGuard_.
                state_ = state |= 0x200;
                lock.unlock();
                hasLock = false;
                return doGeneric(arg0Value, arg1Value);
            } finally {
                // Covers exceptions thrown by library creation or guard checks before any path
                // released the lock.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            // No active bits means nothing has been specialized yet; probe bits alone do not
            // count.
            if ((state & 0x295) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // x & (x - 1) clears the lowest set bit, so zero means exactly one active bit.
            // Example: active bits 0x04 give 0x04 & 0x03 = 0, which is monomorphic. Active bits
            // 0x14 give 0x14 & 0x13 = 0x10, which is polymorphic.
            if ((state & 0x295 & (state & 0x295) - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Builds the general binary node.
         */
        public static ForeignObjectBuiltins.ForeignBinaryNode create(LookupAndCallBinaryNode op, boolean reverse) {
            return new ForeignBinaryNodeGen(op, reverse);
        }
    }

    /**
     * NodeFactory for the addition node, held as one shared instance.
     */
    @GeneratedBy(ForeignObjectBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<ForeignObjectBuiltins.AddNode> {

        private static final AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new AddNodeFactory();

        private AddNodeFactory() {
        }

        /**
         * Addition node with the same boolean, long, double and string cases as the binary node,
         * plus a case for two foreign arrays. The generic case moves to bit 0x1000.
         */
        @GeneratedBy(ForeignObjectBuiltins.AddNode.class)
        static final class AddNodeGen extends ForeignObjectBuiltins.AddNode {

            /**
             * Bits match the binary node up to 0x100. After that: 0x200 foreign-array case active,
             * 0x400 array guard probed on the first operand, 0x800 probed on the second operand,
             * 0x1000 generic active.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private InteropLibrary comparisonBool_lib_;
            @Node.Child
            private InteropLibrary comparisonLong_lib_;
            @Node.Child
            private InteropLibrary comparisonDouble_lib_;
            @Node.Child
            private InteropLibrary comparisonString_lib_;
            /**
             * Holds the children the array case needs. executeAndSpecialize replaces it as a whole
             * instead of updating it field by field.
             */
            @Node.Child
            private ForeignArrayData foreignArray_cache;

            private AddNodeGen() {
            }

            private AddNodeGen(boolean reverse) {
                super(reverse);
            }

            /**
             * Same role as in the binary node, extended to the array case. Generic may run only if
             * that case is already active, or if both array probes are done and at least one
             * operand lacks array elements.
             */
            private boolean fallbackGuard_(int state, Object vector, Object other) {
                if ((state & 1) == 0 && ((state & 2) == 0 || comparisonBool_lib_.isBoolean(vector))) {
                    return false;
                }
                if ((state & 4) == 0 && ((state & 8) == 0 || comparisonLong_lib_.fitsInLong(vector))) {
                    return false;
                }
                if ((state & 0x10) == 0 && ((state & 0x20) == 0 || !comparisonDouble_lib_.fitsInLong(vector)) &&
                                ((state & 0x40) == 0 || comparisonDouble_lib_.fitsInDouble(vector))) {
                    return false;
                }
                if ((state & 0x80) == 0 && ((state & 0x100) == 0 || comparisonString_lib_.isString(vector))) {
                    return false;
                }
                // An unprobed array bit counts as a possible match, just like the scalar probes
                // above.
                if ((state & 0x200) == 0 && ((state & 0x400) == 0 ||
                                foreignArray_cache.lib_.hasArrayElements(vector)) && ((state & 0x800) == 0 || foreignArray_cache.lib_.hasArrayElements(other))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Single read of state_, for the same reason as in the binary node.
                int state = this.state_;
                // 0x1295: any of the active specialization bits
                if ((state & 0x1295) != 0) {
                    if ((state & 1) != 0 && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 4) != 0 && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0x10) != 0 && !comparisonDouble_lib_.fitsInLong(arg0Value) &&
                                    comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0x80) != 0 && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    if ((state & 0x200) != 0) {
                        // Copied into a local and null-checked, because a concurrent
                        // specialization can replace the cache field.
                        ForeignArrayData s6_ = foreignArray_cache;
                        // Both operands must report array elements; otherwise the call goes on to
                        // the generic check.
                        if (s6_ != null && s6_.lib_.hasArrayElements(arg0Value) && s6_.lib_.hasArrayElements(arg1Value)) {
                            return ForeignObjectBuiltins.AddNode.doForeignArray(arg0Value, arg1Value, s6_.factory_, s6_.lib_, s6_.convert_);
                        }
                    }
                    if ((state & 0x1000) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // As in the binary node, the interpreter must take over before state_ or the
                // children change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {
                    // From here the boolean, long, double and string probes run exactly as in the
                    // binary node.
                    if ((state & 2) == 0) {
                        comparisonBool_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 2;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 1;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 8) == 0) {
                        comparisonLong_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 8;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 4;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0x20) == 0) {
                        comparisonDouble_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 0x20;
                    }
                    if (!comparisonDouble_lib_.fitsInLong(arg0Value)) {
                        if ((state & 0x40) == 0) {
                            comparisonDouble_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                            this.state_ = state |= 0x40;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                            this.state_ = state |= 0x10;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state & 0x100) == 0) {
                        comparisonString_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 0x100;
                    }
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = (InteropLibrary) super.insert((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 0x80;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // The first array probe creates a holder with only a library, which is enough
                    // to test arg0Value.
                    if ((state & 0x400) == 0) {
                        ForeignArrayData s6_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                        this.foreignArray_cache = s6_;
                        s6_.lib_ = s6_.insertAccessor((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state |= 0x400;
                    }
                    // A first operand without array elements skips the array case and goes
                    // straight to generic.
                    if (foreignArray_cache.lib_.hasArrayElements(arg0Value)) {
                        if ((state & 0x800) == 0) {
                            ForeignArrayData s6_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                            s6_.lib_ = s6_.insertAccessor((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                            this.foreignArray_cache = s6_;
                            this.state_ = state |= 0x800;
                        }
                        // The second operand is tested with the same holder's library; both must
                        // have array elements.
                        if (foreignArray_cache.lib_.hasArrayElements(arg1Value)) {
                            // On a match, a new holder is built with the object factory, library
                            // and foreign-to-Python converter that doForeignArray takes. It is
                            // stored in the field before the state bit is set.
                            ForeignArrayData s6_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                            s6_.factory_ = s6_.insertAccessor(PythonObjectFactory.create());
                            s6_.lib_ = s6_.insertAccessor((InteropLibrary) ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                            s6_.convert_ = s6_.insertAccessor(PForeignToPTypeNode.create());
                            this.foreignArray_cache = s6_;
                            this.state_ = state |= 0x200;
                            lock.unlock();
                            hasLock = false;
                            return ForeignObjectBuiltins.AddNode.doForeignArray(arg0Value, arg1Value, s6_.factory_, s6_.lib_, s6_.convert_);
                        }
                    }
                    // Reached when the first operand matched no scalar case and the two operands
                    // are not both arrays.
                    this.state_ = state |= 0x1000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if ((state & 0x1295) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // Same single-bit test as the binary node, over the wider mask that also covers
                // the array bit (0x200) and the generic bit (0x1000).
                if ((state & 0x1295 & (state & 0x1295) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Plain node wrapper, so its three children are adopted into the tree and can be
             * replaced together.
             */
            @GeneratedBy(ForeignObjectBuiltins.AddNode.class)
            private static final class ForeignArrayData extends Node {

                @Node.Child PythonObjectFactory factory_;
                @Node.Child InteropLibrary lib_;
                @Node.Child PForeignToPTypeNode convert_;

                ForeignArrayData() {
                }

                /**
                 * Reports NONE for the holder itself; the enclosing node reports the
                 * specialization cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert, so the enclosing node can adopt children
                    // into this holder.
                    return insert(node);
                }

            }

        }

        @Override
        public Class<ForeignObjectBuiltins.AddNode> getNodeClass() {
            return ForeignObjectBuiltins.AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // At execution the node takes two child operands.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Two creation signatures: no arguments, or a single boolean reverse flag, matching
            // the two create methods.
            return Arrays.asList(
                            Arrays.asList(),
                            Arrays.asList(boolean.class));
        }

        @Override
        public ForeignObjectBuiltins.AddNode createNode(Object... arguments) {
            // Dispatches on argument count and type; a Boolean is unboxed for the reverse
            // constructor.
            if (arguments.length == 0) {
                return create();
            } else if (arguments.length == 1 && arguments[0] instanceof Boolean) {
                return create((boolean) arguments[0]);
            }
            // Any other argument list is rejected, including extra arguments or a single
            // non-Boolean.
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared instance; the factory holds no state, so one object serves every
         * caller.
         */
        static NodeFactory<ForeignObjectBuiltins.AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.AddNode create() {
            return new AddNodeFactory.AddNodeGen();
        }

        /**
         * reverse is forwarded unchanged to the AddNode constructor.
         */
        public static ForeignObjectBuiltins.AddNode create(boolean reverse) {
            return new AddNodeFactory.AddNodeGen(reverse);
        }

    }

}
