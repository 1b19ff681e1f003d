/*
 * Executes a subscript store through children built to get the primary's class, look up
 * "__setitem__" on it and make a ternary call with the slice and the right value. stateBits
 * chooses between two cases: doIntIndex for boxed Integer slices and doGeneric for any slice, each
 * with its own holder of those three children. Entry points either receive evaluated values or
 * evaluate the primary, slice and right children themselves. Any miss falls to
 * executeAndSpecialize, which installs a holder under the lock, updates the bits and then runs the
 * chosen case. Once doGeneric is installed, doIntIndex is dropped and excluded for good.
 */
package com.oracle.graal.python.nodes.subscript;

import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

@GeneratedBy(SetItemNode.class)
public final class SetItemNodeGen extends SetItemNode {

    /**
     * These children are for the target, index and value; executeVoid evaluates all three in that
     * order, while the two-argument executeWith evaluates only the slice and right nodes.
     */
    @Child private ExpressionNode primaryNode;
    @Child private ExpressionNode sliceNode;
    @Child private ExpressionNode rightNode;

    /**
     * Bit 0 means doIntIndex is active, bit 1 means doGeneric is active, and 0 means nothing is
     * installed yet. Only 0, 0b1 and 0b10 can arise, since installing doGeneric clears bit 0 and
     * excludes the int case.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Bit 0 is set once doGeneric is installed, and from then on it stops executeAndSpecialize
     * from installing doIntIndex again.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Holds the doIntIndex children; it is null until that case is installed and is reset to null
     * when doGeneric replaces it.
     */
    @Child private IntIndexData intIndexCache;
    /**
     * Holds the doGeneric children; once set, it is never cleared.
     */
    @Child private GenericData genericCache;

    private SetItemNodeGen(ExpressionNode primary, ExpressionNode slice, ExpressionNode right) {
        this.primaryNode = primary;
        this.sliceNode = slice;
        this.rightNode = right;
    }

    @Override
    public ExpressionNode getPrimary() {
        return this.primaryNode;
    }

    @Override
    public ExpressionNode getSlice() {
        return this.sliceNode;
    }

    @Override
    public ExpressionNode getRight() {
        return this.rightNode;
    }

    /**
     * Fast path for operands that are already evaluated. With state 0b1 and Integer slice 3, the
     * unboxed 3 goes to doIntIndex; a String slice under the same state matches neither check and
     * falls through to specialization, which switches the node to doGeneric.
     */
    @Override
    public void executeWith(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    Object rightValue) {
        int stateBits_ = this.stateBits;
        if (stateBits_ != 0) {
            // The instanceof test is required because doIntIndex takes an unboxed int; a Long
            // slice never qualifies, even when its value would fit.
            if ((stateBits_ & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                // The holder is read again instead of being trusted from the bits, because
                // switching to doGeneric sets it to null; a null holder sends the call to the slow
                // path.
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits_ & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        // Reached only on a miss: this deoptimizes, so compiled code is rebuilt after the state
        // changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    /**
     * Same dispatch as the Object overload; the boolean right value is boxed when passed on, since
     * both cases take the value as Object.
     */
    @Override
    public void executeWith(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    boolean rightValue) {
        int stateBits_ = this.stateBits;
        if (stateBits_ != 0) {
            if ((stateBits_ & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits_ & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    /**
     * Same dispatch for a double right value, which is boxed on the way in.
     */
    @Override
    public void executeWith(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    double rightValue) {
        int stateBits_ = this.stateBits;
        if (stateBits_ != 0) {
            if ((stateBits_ & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits_ & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    /**
     * Same dispatch for an int right value, which is boxed on the way in.
     */
    @Override
    public void executeWith(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    int rightValue) {
        int stateBits_ = this.stateBits;
        if (stateBits_ != 0) {
            if ((stateBits_ & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits_ & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    /**
     * Same dispatch for a long right value, which is boxed on the way in.
     */
    @Override
    public void executeWith(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    long rightValue) {
        int stateBits_ = this.stateBits;
        if (stateBits_ != 0) {
            if ((stateBits_ & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits_ & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    /**
     * Evaluates the slice and right children itself and picks a path from a single read of the
     * state. State 0b1 takes the int path; state 0b10 or 0 takes the generic path, and at state 0
     * that path evaluates both children and then specializes.
     */
    @Override
    public void executeWith(VirtualFrame frameValue, Object primaryValue) {
        int stateBits_ = this.stateBits;
        if ((stateBits_ & 0b10) == 0 /* is-not doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */
                            && stateBits_ != 0) {
            executeWith_int0(frameValue, stateBits_, primaryValue);
            return;
        } else {
            executeWith_generic1(frameValue, stateBits_, primaryValue);
        }
    }

    /**
     * Asks the slice child for an int directly, so no Integer is boxed while only doIntIndex is
     * active.
     */
    private void executeWith_int0(VirtualFrame frameValue, int stateBits, Object primaryValue) {
        int sliceValue_;
        try {
            sliceValue_ = this.sliceNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            {
                // The slice value that did not come back as an int is carried in the exception;
                // the right child is still evaluated, so both operands are computed in order
                // before specializing with that value.
                Object rightValue = this.rightNode.execute(frameValue);
                executeAndSpecialize(frameValue, primaryValue, ex.getResult(), rightValue);
                return;
            }
        }
        Object rightValue = this.rightNode.execute(frameValue);
        // This path is chosen only when bit 0 is set and bit 1 is clear.
        assert (stateBits & 0b1) != 0;
        IntIndexData s1_ = this.intIndexCache;
        // A holder set to null by a concurrent switch to doGeneric sends the call to
        // specialization instead.
        if (s1_ != null) {
            doIntIndex(frameValue, primaryValue, sliceValue_, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
            return;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue_, rightValue);
    }

    /**
     * Evaluates both children boxed, then applies the same checks as the Object executeWith; it is
     * used whenever doGeneric is active or nothing is installed yet.
     */
    private void executeWith_generic1(VirtualFrame frameValue, int stateBits, Object primaryValue) {
        Object sliceValue = this.sliceNode.execute(frameValue);
        Object rightValue = this.rightNode.execute(frameValue);
        if (stateBits != 0) {
            if ((stateBits & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    @Override
    public void executeVoid(VirtualFrame frameValue) {
        int stateBits_ = this.stateBits;
        // The state is read before the primary child runs, and that single snapshot selects the
        // int or generic path.
        Object primaryValue = this.primaryNode.execute(frameValue);
        if ((stateBits_ & 0b10) == 0 /* is-not doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */
                            && stateBits_ != 0) {
            executeVoid_int2(frameValue, stateBits_, primaryValue);
            return;
        } else {
            executeVoid_generic3(frameValue, stateBits_, primaryValue);
        }
    }

    private void executeVoid_int2(VirtualFrame frameValue, int stateBits, Object primaryValue) {
        int sliceValue_;
        try {
            // As in executeWith_int0, reading an int here avoids boxing while only doIntIndex is
            // active.
            sliceValue_ = this.sliceNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            {
                Object rightValue = this.rightNode.execute(frameValue);
                executeAndSpecialize(frameValue, primaryValue, ex.getResult(), rightValue);
                return;
            }
        }
        Object rightValue = this.rightNode.execute(frameValue);
        assert (stateBits & 0b1) != 0;
        IntIndexData s1_ = this.intIndexCache;
        if (s1_ != null) {
            doIntIndex(frameValue, primaryValue, sliceValue_, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
            return;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue_, rightValue);
    }

    private void executeVoid_generic3(VirtualFrame frameValue, int stateBits, Object primaryValue) {
        Object sliceValue = this.sliceNode.execute(frameValue);
        Object rightValue = this.rightNode.execute(frameValue);
        if (stateBits != 0) {
            if ((stateBits & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */ 
                            && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                IntIndexData s1_ = this.intIndexCache;
                if (s1_ != null) {
                    doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                    return;
                }
            }
            if ((stateBits & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) {
                GenericData s2_ = this.genericCache;
                if (s2_ != null) {
                    doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
    }

    /**
     * Slow path, run under the node lock; it installs one case and then runs it with the values
     * already computed, so no operand is evaluated twice.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    Object rightValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int stateBits_ = this.stateBits;
        // A nonzero exclude means doGeneric has been installed and the int case may not return.
        int exclude = this.excludeBits;
        try {
            // Chooses doIntIndex only while it is not excluded and the slice is a boxed Integer.
            // For example, a first call with slice 2 gives state 0b1; a later call with slice "k"
            // moves the node to 0b10, and from then on slice 2 also goes through doGeneric.
            if (exclude == 0 && sliceValue instanceof Integer) {
                int slice = (int) sliceValue;
                // A fresh holder is built and its three children are adopted into it before the
                // holder is published in intIndexCache.
                IntIndexData s1_ = this.insert(new IntIndexData());
                s1_.getClassNode = s1_.insertAccessor((GetClassNode.create()));
                s1_.lookupSetItem = s1_.insertAccessor((LookupSpecialMethodNode.create("__setitem__")));
                s1_.callSetItem = s1_.insertAccessor((CallTernaryMethodNode.create()));
                this.intIndexCache = s1_;
                // The bit is written after the holder field, so a reader that sees bit 0 also
                // finds the holder.
                this.stateBits = stateBits_ = stateBits_ | 0b1;
                // The lock is released before the case runs, and hasLock is cleared so the finally
                // block does not unlock a second time; if anything before this throws, the finally
                // block releases the lock.
                lock.unlock();
                hasLock = false;
                doIntIndex(frameValue, primaryValue, slice, rightValue, s1_.getClassNode, s1_.lookupSetItem, s1_.callSetItem);
                return;
            }
            GenericData s2_ = this.insert(new GenericData());
            s2_.getClassNode = s2_.insertAccessor((GetClassNode.create()));
            s2_.lookupSetItem = s2_.insertAccessor((LookupSpecialMethodNode.create("__setitem__")));
            s2_.callSetItem = s2_.insertAccessor((CallTernaryMethodNode.create()));
            this.genericCache = s2_;
            // Excludes the int case permanently, drops its holder and trades bit 0 for bit 1.
            exclude = exclude | 0b1 /* add-excluded doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */;
            this.excludeBits = exclude;
            this.intIndexCache = null /* remove doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */;
            // Worked: state 0b01 masked with 0xfffffffe gives 0, and OR 0b10 gives 0b10; from
            // state 0 the result is also 0b10.
            this.stateBits = stateBits_ = (stateBits_ & 0xfffffffe /* remove doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) | 0b10 /* add doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */;
            lock.unlock();
            hasLock = false;
            doGeneric(frameValue, primaryValue, sliceValue, rightValue, s2_.getClassNode, s2_.lookupSetItem, s2_.callSetItem);
            return;
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports MONOMORPHIC when either case is active and UNINITIALIZED at state 0.
     */
    @SuppressWarnings("unused")
    @Override
    public NodeCost getCost() {
        int stateBits_ = this.stateBits;
        return ((stateBits_ & 0b1) != 0 /* is-active doIntIndex(VirtualFrame, Object, int, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) ? NodeCost.MONOMORPHIC
                        : ((stateBits_ & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, GetClassNode, LookupSpecialMethodNode, CallTernaryMethodNode) */) ? NodeCost.MONOMORPHIC
                                        : stateBits_ == 0b0 /* only-active uninitialized */ ? NodeCost.UNINITIALIZED
                                                        : NodeCost.POLYMORPHIC;
    }

    public static SetItemNode create(ExpressionNode primary, ExpressionNode slice, ExpressionNode right) {
        return new SetItemNodeGen(primary, slice, right);
    }

    /**
     * Holder node that groups the three children of one case, so they are created, adopted and
     * dropped together; it reports no cost of its own.
     */
    @GeneratedBy(SetItemNode.class)
    private static final class IntIndexData extends Node {

        @Child GetClassNode getClassNode;
        @Child LookupSpecialMethodNode lookupSetItem;
        @Child CallTernaryMethodNode callSetItem;

        IntIndexData() {
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes Node.insert, which adopts the child into this holder and hands it back with its
         * own static type.
         */
        @SuppressWarnings("unchecked")
        final <T extends Node> T insertAccessor(T node) {
            return (T) (super.insert(node));
        }
    }

    /**
     * Same layout as IntIndexData, owned by the doGeneric case.
     */
    @GeneratedBy(SetItemNode.class)
    private static final class GenericData extends Node {

        @Child GetClassNode getClassNode;
        @Child LookupSpecialMethodNode lookupSetItem;
        @Child CallTernaryMethodNode callSetItem;

        GenericData() {
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        final <T extends Node> T insertAccessor(T node) {
            return (T) (super.insert(node));
        }
    }
}
