/*
 * Builds and hands out the node that implements RAddNode. The node picks a path by the kind of its
 * first operand: boolean, long, a double that does not fit in a long, string, the case where both
 * operands have array elements, and a generic fallback. execute tries the paths already switched
 * on in state_ and reads no lock. On a miss it drops to the interpreter, and executeAndSpecialize
 * then, under the node lock, creates the needed InteropLibrary children, sets state bits and runs
 * the chosen path. fallbackGuard_ lets the generic path run only when no unused earlier path could
 * take the operands, and getCost reports how many paths are active.
 */
package com.oracle.graal.python.builtins.objects.foreign;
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
     * Resolved once and shared by every node of this class; each child library below is created
     * from it as a dispatched library.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.RAddNode.class)
    static final class RAddNodeFactory implements NodeFactory<ForeignObjectBuiltins.RAddNode> {

        @GeneratedBy(ForeignObjectBuiltins.RAddNode.class)
        static final class RAddNodeGen extends ForeignObjectBuiltins.RAddNode {

            /**
             * Each library child serves the guard and the call of one path. It stays null until
             * its "library created" bit is set in state_.
             */
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparisonString_lib_;
            /**
             * Replaced as a whole during specialization rather than updated in place, so readers
             * see either the old holder or a new one.
             */
            @Child private ForeignArrayData foreignArray_cache;

            /**
             * Bit layout: 0b1 marks boolean active and 0b10 its library created, 0b100 and 0b1000
             * do the same for long, and 0b10000 marks double active. 0b100000 and 0b1000000 mark
             * the double library created for its two guards, 0b10000000 and 0b100000000 mark
             * string active and its library, 0b1000000000 marks array active, 0b10000000000 and
             * 0b100000000000 mark the array holder made for the two guards, and 0b1000000000000
             * marks generic.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private RAddNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_ = this.state_;
                // The mask keeps only the six "path active" bits, so a fresh node with state 0
                // goes straight to specialization.
                if ((state_ & 0b1001010010101) != 0) {
                    if ((state_ & 0b1) != 0 && this.comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, this.comparisonBool_lib_);
                    } else if ((state_ & 0b100) != 0 && this.comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, this.comparisonLong_lib_);
                    } else if ((state_ & 0b10000) != 0 && (!this.comparisonDouble_lib_.fitsInLong(arg0Value)) && this.comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, this.comparisonDouble_lib_);
                    } else if ((state_ & 0b10000000) != 0 && this.comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, this.comparisonString_lib_);
                    } else if ((state_ & 0b1000000000) != 0) {
                        // The field is read once into a local so that both guards and the call use
                        // the same holder, even if specialization swaps the field meanwhile.
                        ForeignArrayData s3_ = this.foreignArray_cache;
                        if (s3_ != null) {
                            if ((s3_.lib_.hasArrayElements(arg0Value))) {
                                if ((s3_.lib_.hasArrayElements(arg1Value))) {
                                    return ForeignObjectBuiltins.AddNode.doForeignArray(arg0Value, arg1Value, s3_.factory_, s3_.lib_, s3_.convert_);
                                }
                            }
                        }
                    }
                    // Reached when every active path's guard failed. The generic path still runs
                    // only if fallbackGuard_ confirms that no inactive path would accept the
                    // operands.
                    if ((state_ & 0b1000000000000) != 0) {
                        if (fallbackGuard_(state_, arg0Value, arg1Value)) {
                            return doGeneric(arg0Value, arg1Value);
                        }
                    }
                }
                // The state is about to change, so compiled code that assumed the old state is
                // invalidated before the slow path runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Specialization mutates fields and state_, so concurrent callers are serialized
                // here; execute itself takes no lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    // A library is created at most once per guard, and the bit records that so
                    // later passes reuse it.
                    if ((state_ & 0b10) == 0) {
                        this.comparisonBool_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b10;
                    }
                    if (this.comparisonBool_lib_.isBoolean(arg0Value)) {
                        this.comparisonBool_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b1;
                        // The lock is released before the path runs, so the operation executes
                        // outside the critical section. hasLock tells the finally block not to
                        // unlock twice.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, this.comparisonBool_lib_);
                    }
                    if ((state_ & 0b1000) == 0) {
                        this.comparisonLong_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b1000;
                    }
                    if (this.comparisonLong_lib_.fitsInLong(arg0Value)) {
                        this.comparisonLong_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, this.comparisonLong_lib_);
                    }
                    if ((state_ & 0b100000) == 0) {
                        this.comparisonDouble_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b100000;
                    }
                    // Mirrors the guard order in execute: fitsInLong must be false before
                    // fitsInDouble is asked, and each guard has its own creation bit.
                    if ((!this.comparisonDouble_lib_.fitsInLong(arg0Value))) {
                        if ((state_ & 0b1000000) == 0) {
                            this.comparisonDouble_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                            state_ = this.state_ = state_ | 0b1000000;
                        }
                        if (this.comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            this.comparisonDouble_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                            state_ = this.state_ = state_ | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, this.comparisonDouble_lib_);
                        }
                    }
                    if ((state_ & 0b100000000) == 0) {
                        this.comparisonString_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b100000000;
                    }
                    if (this.comparisonString_lib_.isString(arg0Value)) {
                        this.comparisonString_lib_ = this.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, this.comparisonString_lib_);
                    }
                    if ((state_ & 0b10000000000) == 0) {
                        // Up to three holders can be built in one pass: one for the first-operand
                        // check, one for the second, and a final one with factory and converter
                        // that becomes the cached holder for the array path.
                        ForeignArrayData s3_ = super.insert(new ForeignArrayData());
                        this.foreignArray_cache = s3_;
                        s3_.lib_ = s3_.insertAccessor((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state_ = this.state_ = state_ | 0b10000000000;
                    }
                    if ((this.foreignArray_cache.lib_.hasArrayElements(arg0Value))) {
                        if ((state_ & 0b100000000000) == 0) {
                            ForeignArrayData s3_ = super.insert(new ForeignArrayData());
                            s3_.lib_ = s3_.insertAccessor((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                            this.foreignArray_cache = s3_;
                            state_ = this.state_ = state_ | 0b100000000000;
                        }
                        if ((this.foreignArray_cache.lib_.hasArrayElements(arg1Value))) {
                            ForeignArrayData s3_ = super.insert(new ForeignArrayData());
                            s3_.factory_ = s3_.insertAccessor((PythonObjectFactory.create()));
                            s3_.lib_ = s3_.insertAccessor((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                            s3_.convert_ = s3_.insertAccessor((PForeignToPTypeNode.create()));
                            this.foreignArray_cache = s3_;
                            state_ = this.state_ = state_ | 0b1000000000;
                            lock.unlock();
                            hasLock = false;
                            return ForeignObjectBuiltins.AddNode.doForeignArray(arg0Value, arg1Value, s3_.factory_, s3_.lib_, s3_.convert_);
                        }
                    }
                    // No specific guard matched, so the generic bit is set and the generic path
                    // runs for these operands.
                    state_ = this.state_ = state_ | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns false as soon as an inactive path could accept the operands. A guard whose
             * library was never created counts as passing, so specialization gets the chance to
             * try it. Example: state holds only 0b10 and the generic bit, and arg0 is a boolean,
             * so isBoolean is true, the result is false, and the boolean path gets added.
             */
            private boolean fallbackGuard_(int state_, Object arg0Value, Object arg1Value) {
                if (((state_ & 0b1) == 0) && (((state_ & 0b10) == 0) || this.comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if (((state_ & 0b100) == 0) && (((state_ & 0b1000) == 0) || this.comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                // The double path counts as possible only if both of its guards pass or are
                // unknown: the value must not fit in a long and must fit in a double.
                if (((state_ & 0b10000) == 0) && (((state_ & 0b100000) == 0) || (!this.comparisonDouble_lib_.fitsInLong(arg0Value))) && (((state_ & 0b1000000) == 0) || this.comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if (((state_ & 0b10000000) == 0) && (((state_ & 0b100000000) == 0) || this.comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                // The array path needs both operands to have array elements, each checked only
                // when its holder bit shows the holder exists.
                if (((state_ & 0b1000000000) == 0) && (((state_ & 0b10000000000) == 0) || this.foreignArray_cache.lib_.hasArrayElements(arg0Value)) && (((state_ & 0b100000000000) == 0) || this.foreignArray_cache.lib_.hasArrayElements(arg1Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // The active-path bits are masked the same way as in execute.
                if ((state_ & 0b1001010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Clearing the lowest set bit leaves zero only when exactly one path is
                    // active. Masked state 0b100 gives 0b100 & 0b011 = 0, which is MONOMORPHIC,
                    // while 0b101 gives 0b101 & 0b100 = 0b100, which is POLYMORPHIC.
                    if ((state_ & 0b1001010010101 & ((state_ & 0b1001010010101) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Groups the three children used by the array path so they are adopted and replaced
             * together as one cached unit.
             */
            @GeneratedBy(ForeignObjectBuiltins.RAddNode.class)
            private static final class ForeignArrayData extends Node {

                @Child PythonObjectFactory factory_;
                @Child InteropLibrary lib_;
                @Child PForeignToPTypeNode convert_;

                ForeignArrayData() {
                }

                /**
                 * Adopts the given node as a child of this holder and returns it with its own
                 * type, so callers need no cast.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

                /**
                 * The holder does no work of its own, so it adds nothing to the cost report.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }

        }

        /**
         * One shared stateless factory; each call to create still builds a new node.
         */
        private static final RAddNodeFactory R_ADD_NODE_FACTORY_INSTANCE = new RAddNodeFactory();

        private RAddNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.RAddNode> getNodeClass() {
            return ForeignObjectBuiltins.RAddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node reads two operands, so two child slots are declared.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        /**
         * Only the empty argument list matches the single signature; any other list is rejected.
         */
        @Override
        public ForeignObjectBuiltins.RAddNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared factory instance rather than building a new one.
         */
        static NodeFactory<ForeignObjectBuiltins.RAddNode> getInstance() {
            return R_ADD_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.RAddNode create() {
            return new RAddNodeGen();
        }

    }
}
