/*
 * Computes the bases of an object by going through its __getattribute__, choosing lazily between
 * two strategies recorded as bits in state_. The first call finds state_ zero, leaves compiled
 * code and runs executeAndSpecialize, which builds the needed child nodes under the lock, sets a
 * state bit and returns the first result. Later calls dispatch straight on that bit. Once the
 * second strategy is installed, exclude_ keeps the first from being chosen again, and a shared
 * Uncached singleton serves callers outside a node tree.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(AbstractObjectGetBasesNode.class)
public final class AbstractObjectGetBasesNodeGen extends AbstractObjectGetBasesNode {

    /**
     * Bit 0b1 selects getBasesCached and bit 0b10 selects getBasesUncached; zero means nothing has
     * been specialized yet.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Bit 0b1 set here bars getBasesCached from being installed again.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;

    /**
     * Both strategies share this profile, so it is created at most once even when the strategy
     * changes.
     */
    @Child private IsBuiltinClassProfile exceptionMaskProfile;

    @Child private LookupAndCallBinaryNode getBasesCached_getAttributeNode_;
    @Child private LookupInheritedAttributeNode.Dynamic getBasesUncached_lookupGetattributeNode_;
    @Child private CallNode getBasesUncached_callGetattributeNode_;

    private AbstractObjectGetBasesNodeGen() {
    }

    @Override
    protected PTuple executeInternal(Frame frameValue, Object arg0Value) {
        int state = state_;
        if (state != 0) {
            if ((state & 0b1) != 0) {
                assert !isUncached();
                return getBasesCached((VirtualFrame) frameValue, arg0Value, getBasesCached_getAttributeNode_, exceptionMaskProfile);
            }
            if ((state & 0b10) != 0) {
                return getBasesUncached((VirtualFrame) frameValue, arg0Value, getBasesUncached_lookupGetattributeNode_, getBasesUncached_callGetattributeNode_, exceptionMaskProfile);
            }
        }
        // The state is about to change, so compiled code that assumed the old state is invalidated
        // before specializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    private PTuple executeAndSpecialize(Frame frameValue, Object arg0Value) {
        // The lock serializes specialization so concurrent first calls do not insert child nodes
        // over each other.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int exclude = exclude_;
        try {
            // The cached strategy is allowed unless it was excluded earlier or this instance
            // reports itself as uncached.
            if ((exclude & 0b1) == 0 && !isUncached()) {
                getBasesCached_getAttributeNode_ = insert(LookupAndCallBinaryNode.create("__getattribute__"));
                if (exceptionMaskProfile == null) {
                    exceptionMaskProfile = insert(IsBuiltinClassProfile.create());
                }
                state_ = state |= 0b1;
                // The lock is released before the lookup itself runs, so the attribute call does
                // not happen while holding it; hasLock tells the finally block not to unlock a
                // second time.
                lock.unlock();
                hasLock = false;
                return getBasesCached((VirtualFrame) frameValue, arg0Value, getBasesCached_getAttributeNode_, exceptionMaskProfile);
            } else {
                getBasesUncached_lookupGetattributeNode_ = insert(LookupInheritedAttributeNode.Dynamic.create());
                getBasesUncached_callGetattributeNode_ = insert(CallNode.create());
                if (exceptionMaskProfile == null) {
                    exceptionMaskProfile = insert(IsBuiltinClassProfile.create());
                }
                exclude_ = exclude |= 0b1;
                // Clearing bit 0 while setting bit 1 turns, for example, state 0b1 into 0b10, so
                // the uncached strategy replaces the cached one rather than running beside it.
                state_ = state = (state & 0xfffffffe) | 0b10;
                lock.unlock();
                hasLock = false;
                return getBasesUncached((VirtualFrame) frameValue, arg0Value, getBasesUncached_lookupGetattributeNode_, getBasesUncached_callGetattributeNode_, exceptionMaskProfile);
            }
        } finally {
            // The lock is still held here only if an exception was thrown before one of the
            // explicit unlocks.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) is zero only when a single bit is set: for 0b10 it gives 0b10 &
            // 0b01 = 0, so one active strategy counts as monomorphic.
            if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    public static AbstractObjectGetBasesNode create() {
        return new AbstractObjectGetBasesNodeGen();
    }

    public static AbstractObjectGetBasesNode getUncached() {
        return UNCACHED;
    }

    /**
     * Holds no state, so one instance serves every caller of getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(AbstractObjectGetBasesNode.class)
    private static final class Uncached extends AbstractObjectGetBasesNode {

        /**
         * Runs behind a Truffle boundary so this path is not inlined, and fetches the uncached
         * variant of each helper on every call instead of holding children.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        protected PTuple executeInternal(Frame frameValue, Object arg0Value) {
            return getBasesUncached((VirtualFrame) frameValue, arg0Value, LookupInheritedAttributeNode.Dynamic.getUncached(), CallNode.getUncached(), IsBuiltinClassProfile.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false keeps the shared singleton from being adopted as a child of any node
         * tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
