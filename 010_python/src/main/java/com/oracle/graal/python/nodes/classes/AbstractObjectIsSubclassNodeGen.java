/*
 * Decides whether one object is a subclass of another, specializing on what the arguments look
 * like at this call site. Identical arguments take isSameClass, while differing pairs are kept in
 * a linked list of IsSubclassData entries keyed by object identity, each owning its own helper
 * nodes. Once that list is full, or a case fits neither, a single IsSubclassGenericData replaces
 * both and handles every later call. Specialization happens under a lock in executeAndSpecialize,
 * while executeInternal only reads state_ and the caches; the uncached variant always takes the
 * generic path.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(AbstractObjectIsSubclassNode.class)
public final class AbstractObjectIsSubclassNodeGen extends AbstractObjectIsSubclassNode {

    /**
     * Bit 0b1 marks isSameClass, 0b10 the identity cache and 0b100 the generic path.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Bits 0b1 and 0b10 keep isSameClass and the identity cache from being installed again after
     * the generic path takes over.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;

    /**
     * Head of the identity cache; new entries are prepended, so the most recently added pair is
     * checked first.
     */
    @Child private IsSubclassData isSubclass_cache;
    @Child private IsSubclassGenericData isSubclassGeneric_cache;

    private AbstractObjectIsSubclassNodeGen() {
    }

    /**
     * ExplodeLoop unrolls the cache walk in compiled code, which works because the entries are
     * compilation-final and their number is capped.
     */
    @Override
    @ExplodeLoop
    protected boolean executeInternal(Frame frameValue, Object arg0Value, Object arg1Value) {
        int state = state_;
        if (state != 0) {
            // The guard is reference identity, so isSameClass is reached only when both arguments
            // are the very same object.
            if ((state & 0b1) != 0 && arg0Value == arg1Value) {
                return isSameClass(arg0Value, arg1Value);
            }
            if ((state & 0b10) != 0 && arg0Value != arg1Value) {
                IsSubclassData s2_ = isSubclass_cache;
                while (s2_ != null) {
                    // Entries match on reference equality of both arguments, not on equal values.
                    if (arg0Value == s2_.cachedDerived_ && arg1Value == s2_.cachedCls_) {
                        return isSubclass((VirtualFrame) frameValue, arg0Value, arg1Value, s2_.observedSizeArray_, s2_.cachedDerived_, s2_.cachedCls_, s2_.lenNode_, s2_.getBasesNode_, s2_.isSubclassNode_, s2_.getObjectArrayNode_);
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state & 0b100) != 0) {
                IsSubclassGenericData s3_ = isSubclassGeneric_cache;
                if (s3_ != null) {
                    return isSubclassGeneric((VirtualFrame) frameValue, arg0Value, arg1Value, s3_.lenNode_, s3_.getBasesNode_, s3_.isSubclassNode_, s3_.getObjectArrayNode_);
                }
            }
        }
        // No active specialization matched these arguments, so compiled code is dropped and a new
        // case is installed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value, arg1Value);
    }

    private boolean executeAndSpecialize(Frame frameValue, Object arg0Value, Object arg1Value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int exclude = exclude_;
        try {
            if ((exclude & 0b1) == 0 && arg0Value == arg1Value) {
                state_ = state |= 0b1;
                lock.unlock();
                hasLock = false;
                return isSameClass(arg0Value, arg1Value);
            }
            if ((exclude & 0b10) == 0 && arg0Value != arg1Value) {
                int count2_ = 0;
                IsSubclassData s2_ = isSubclass_cache;
                // The existing list is searched first because another thread may have added this
                // pair while this one waited for the lock; count2_ ends as the number of entries
                // walked.
                if ((state & 0b10) != 0) {
                    while (s2_ != null && !(arg0Value == s2_.cachedDerived_ && arg1Value == s2_.cachedCls_)) {
                        s2_ = s2_.next_;
                        count2_++;
                    }
                }
                if (s2_ == null) {
                    // The limit bounds the list length: with a limit of 2 and two pairs already
                    // cached, a third pair leaves count2_ at 2, adds nothing and falls through to
                    // the generic block.
                    if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                        // The new entry links to the current head, then becomes the head once its
                        // fields are filled.
                        s2_ = super.insert(new IsSubclassData(isSubclass_cache));
                        s2_.observedSizeArray_ = AbstractObjectIsSubclassNode.observedSize();
                        s2_.cachedDerived_ = arg0Value;
                        s2_.cachedCls_ = arg1Value;
                        s2_.lenNode_ = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                        s2_.getBasesNode_ = s2_.insertAccessor(AbstractObjectGetBasesNode.create());
                        s2_.isSubclassNode_ = s2_.insertAccessor(AbstractObjectIsSubclassNode.create());
                        s2_.getObjectArrayNode_ = s2_.insertAccessor(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                        isSubclass_cache = s2_;
                        state_ = state |= 0b10;
                    }
                }
                // s2_ is non-null either because the pair was found or because it was just added.
                if (s2_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return isSubclass((VirtualFrame) frameValue, arg0Value, arg1Value, s2_.observedSizeArray_, s2_.cachedDerived_, s2_.cachedCls_, s2_.lenNode_, s2_.getBasesNode_, s2_.isSubclassNode_, s2_.getObjectArrayNode_);
                }
            }
            {
                // Reached when the identity cache is full or excluded, or when identical arguments
                // arrive after isSameClass was excluded.
                IsSubclassGenericData s3_ = super.insert(new IsSubclassGenericData());
                s3_.lenNode_ = s3_.insertAccessor(SequenceStorageNodes.LenNode.create());
                s3_.getBasesNode_ = s3_.insertAccessor(AbstractObjectGetBasesNode.create());
                s3_.isSubclassNode_ = s3_.insertAccessor(AbstractObjectIsSubclassNode.create());
                s3_.getObjectArrayNode_ = s3_.insertAccessor(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                isSubclassGeneric_cache = s3_;
                exclude_ = exclude |= 0b11; // Disable isSameClass and isSubclass
                // Dropping the list releases the per-pair nodes, since the generic path never
                // reads them.
                isSubclass_cache = null;
                state = (state & 0xfffffffc) | 0b100; // Set isSubclassGeneric
                state_ = state;
                lock.unlock();
                hasLock = false;
                return isSubclassGeneric((VirtualFrame) frameValue, arg0Value, arg1Value, s3_.lenNode_, s3_.getBasesNode_, s3_.isSubclassNode_, s3_.getObjectArrayNode_);
            }
        } finally {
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
            // One set bit is not enough for monomorphic: with state 0b10 and two cache entries the
            // node still counts as polymorphic.
            if ((state & (state - 1)) == 0) {
                IsSubclassData s2_ = isSubclass_cache;
                if (s2_ == null || s2_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    public static AbstractObjectIsSubclassNode create() {
        return new AbstractObjectIsSubclassNodeGen();
    }

    public static AbstractObjectIsSubclassNode getUncached() {
        return UNCACHED;
    }

    /**
     * One cached (derived, cls) pair with its own helper nodes and a link to the next entry.
     */
    @GeneratedBy(AbstractObjectIsSubclassNode.class)
    private static final class IsSubclassData extends Node {

        @Child IsSubclassData next_;
        /**
         * Filled from AbstractObjectIsSubclassNode.observedSize() when the entry is made, and
         * passed to isSubclass on every hit.
         */
        @CompilerDirectives.CompilationFinal(dimensions = 1) int[] observedSizeArray_;

        @CompilerDirectives.CompilationFinal Object cachedDerived_;

        @CompilerDirectives.CompilationFinal Object cachedCls_;

        @Child SequenceStorageNodes.LenNode lenNode_;
        @Child AbstractObjectGetBasesNode getBasesNode_;
        @Child AbstractObjectIsSubclassNode isSubclassNode_;
        @Child SequenceNodes.GetObjectArrayNode getObjectArrayNode_;

        IsSubclassData(IsSubclassData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes insert so the enclosing node can adopt helper nodes as children of this
            // entry.
            return super.insert(node);
        }
    }

    /**
     * Holds the helper nodes of the generic path; it carries no key, and one instance serves all
     * argument pairs.
     */
    @GeneratedBy(AbstractObjectIsSubclassNode.class)
    private static final class IsSubclassGenericData extends Node {

        @Child SequenceStorageNodes.LenNode lenNode_;
        @Child AbstractObjectGetBasesNode getBasesNode_;
        @Child AbstractObjectIsSubclassNode isSubclassNode_;
        @Child SequenceNodes.GetObjectArrayNode getObjectArrayNode_;

        IsSubclassGenericData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * Holds no state, so one shared instance is returned by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(AbstractObjectIsSubclassNode.class)
    private static final class Uncached extends AbstractObjectIsSubclassNode {

        @CompilerDirectives.TruffleBoundary
        @Override
        protected boolean executeInternal(Frame frameValue, Object arg0Value, Object arg1Value) {
            // The recursive check goes through this class's own uncached instance, so nested
            // lookups also stay off the node tree.
            return isSubclassGeneric((VirtualFrame) frameValue, arg0Value, arg1Value, SequenceStorageNodes.LenNode.getUncached(), AbstractObjectGetBasesNodeGen.getUncached(),
                            AbstractObjectIsSubclassNodeGen.getUncached(), SequenceNodesFactory.GetObjectArrayNodeGen.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            // Returning false keeps the shared singleton out of node trees.
            return false;
        }
    }
}
