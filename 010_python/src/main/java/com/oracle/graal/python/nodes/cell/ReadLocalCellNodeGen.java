/*
 * Reads a Python cell variable. The outer node's execute hands the frame to the inherited
 * readObject. The nested ReadFromCellNodeGen turns a value that has already been loaded into the
 * cell's content. It keeps a bit set in specializationState: 0b1 means a PCell was seen and
 * readCache holds a raise node, a reference node and a class profile, and 0b10 means the
 * one-argument read handles other values. A value that matches no active case drops to the
 * interpreter, which sets the right bit under the node lock and then reads.
 */
package com.oracle.graal.python.nodes.cell;

import com.oracle.graal.python.builtins.objects.cell.CellBuiltins;
import com.oracle.graal.python.builtins.objects.cell.PCell;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ReadLocalCellNode.class)
public final class ReadLocalCellNodeGen extends ReadLocalCellNode {

    private ReadLocalCellNodeGen(FrameSlot frameSlot, boolean isFreeVar) {
        super(frameSlot, isFreeVar);
    }

    private ReadLocalCellNodeGen(FrameSlot frameSlot, boolean isFreeVar, ExpressionNode readLocal) {
        super(frameSlot, isFreeVar, readLocal);
    }

    @Override
    public Object execute(VirtualFrame frame) {
        return readObject(frame);
    }

    @Override
    public NodeCost getCost() {
        // The cost is fixed because this node has no cases of its own to switch between; the
        // switching happens in ReadFromCellNodeGen.
        return NodeCost.MONOMORPHIC;
    }

    public static ReadLocalCellNode create(FrameSlot frameSlot, boolean isFreeVar) {
        return new ReadLocalCellNodeGen(frameSlot, isFreeVar);
    }

    public static ReadLocalCellNode create(FrameSlot frameSlot, boolean isFreeVar, ExpressionNode readLocal) {
        return new ReadLocalCellNodeGen(frameSlot, isFreeVar, readLocal);
    }

    @GeneratedBy(ReadLocalCellNode.ReadFromCellNode.class)
    static final class ReadFromCellNodeGen extends ReadLocalCellNode.ReadFromCellNode {

        @CompilationFinal private volatile int specializationState;
        @Child private ReadData readCache;

        private ReadFromCellNodeGen(boolean isFreeVar, Object identifier) {
            super(isFreeVar, identifier);
        }

        @Override
        Object execute(Object value) {
            // State is read once into a local, so both checks below see the same snapshot even if
            // another thread specializes in between.
            int s = specializationState;
            if ((s & 0b1) != 0 /* is-active read(PCell, PRaiseNode, GetRefNode, ValueProfile) */) {
                if (value instanceof PCell) {
                    PCell cellCast = (PCell) value;
                    ReadData s1_ = readCache;
                    if (s1_ != null) {
                        return read(cellCast, s1_.raise, s1_.getRef, s1_.refTypeProfile);
                    }
                }
            }
            if ((s & 0b10) != 0 /* is-active read(Object) */) {
                // While only bit 0b10 is set, a PCell fails this guard and goes to specialization,
                // so the cell case gets added instead of the cell being read as a plain object.
                if (fallbackGuard(s, value)) {
                    return read(value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int s = specializationState;
            try {
                if (value instanceof PCell) {
                    PCell cellCast = (PCell) value;
                    // The holder is inserted as a child first and its own children are inserted
                    // through it, so the raise and reference nodes are adopted before the cache is
                    // published and the bit is set.
                    ReadData s1_ = super.insert(new ReadData());
                    s1_.raise = s1_.insertAccessor((PRaiseNode.create()));
                    s1_.getRef = s1_.insertAccessor((CellBuiltins.GetRefNode.create()));
                    s1_.refTypeProfile = ValueProfile.createClassProfile();
                    readCache = s1_;
                    specializationState = s |= 0b1;
                    // The lock is released before the read, so the read never runs while holding
                    // it; hasLock tells the finally block whether an exception came before this
                    // point.
                    lock.unlock();
                    hasLock = false;
                    return read(cellCast, s1_.raise, s1_.getRef, s1_.refTypeProfile);
                }
                // A non-PCell value enables only the generic case; the cell case stays unset until
                // a PCell arrives.
                specializationState = s |= 0b10;
                lock.unlock();
                hasLock = false;
                return read(value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int s = specializationState;
            if (s == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((s & (s - 0b1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        private static boolean fallbackGuard(int s, Object value) {
            // Returns false only for a PCell while the cell case is inactive; once that case is
            // active, every value passes.
            if (((s & 0b1) == 0 /* is-not read(PCell, PRaiseNode, GetRefNode, ValueProfile) */) && value instanceof PCell) {
                return false;
            }
            return true;
        }

        public static ReadLocalCellNode.ReadFromCellNode create(boolean isFreeVar, Object identifier) {
            return new ReadFromCellNodeGen(isFreeVar, identifier);
        }

        @GeneratedBy(ReadLocalCellNode.ReadFromCellNode.class)
        private static final class ReadData extends Node {

            @Child PRaiseNode raise;
            @Child CellBuiltins.GetRefNode getRef;
            @CompilationFinal ValueProfile refTypeProfile;

            ReadData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings({"unchecked"})
            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
    }
}
