/*
 * Node that reads a native member of a PythonObject by key and handles exactly one key,
 * NativeMember.DATETIME_DATA, by calling doData with seven attribute-reading nodes and a
 * PythonObjectLibrary. On the fast path, execute uses the installed DataData children if the
 * active bit is set and the key matches. Otherwise it leaves compiled code and specializes under
 * the node lock: it builds and adopts DataData, publishes it, sets the state bit, releases the
 * lock and only then calls doData. Any other key throws UnsupportedSpecializationException. The
 * Uncached variant handles the same key with uncached nodes on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyDateTimeMRNode.class)
public final class PyDateTimeMRNodeGen extends PyDateTimeMRNode {

    private static final Uncached UNCACHED = new Uncached();

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit 0 is set once dataCache holds a ready DataData; zero means the node has not specialized
     * yet.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;

    /**
     * Groups the children that doData needs, so that the whole set is installed with one field
     * write.
     */
    @Node.Child private DataData dataCache;

    private PyDateTimeMRNodeGen() {
    }

    @Override
    public Object execute(PythonObject self, String key) {
        int state_0 = stateBits;
        if (state_0 != 0 /* is-active */) {
            DataData s0_ = dataCache;
            // The key is compared on every call even when specialized, because the only case is
            // chosen by the key's value, not by its type.
            if (s0_ != null && eq(NativeMember.DATETIME_DATA, key)) {
                return doData(self, key, s0_.getYearNode_, s0_.getMonthNode_, s0_.getDayNode_, s0_.getHourNode_, s0_.getMinNode_, s0_.getSecNode_, s0_.getUSecNode_, s0_.lib);
            }
        }
        // Drops to the interpreter and invalidates compiled code, because executeAndSpecialize
        // rewrites the node's state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(self, key);
    }

    private Object executeAndSpecialize(PythonObject self, String key) {
        // The lock keeps concurrent callers from specializing this node at the same time.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = stateBits;
            if (eq(NativeMember.DATETIME_DATA, key)) {
                // DataData is adopted before its children are inserted, so each child gets a
                // parent that is already in the tree.
                DataData s0_ = super.insert(new DataData());
                s0_.getYearNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                s0_.getMonthNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                s0_.getDayNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                s0_.getHourNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                s0_.getMinNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                s0_.getSecNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                s0_.getUSecNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                // The dispatched library caches up to the configured call-site inline cache depth
                // of receiver kinds before it falls back to a generic lookup.
                s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                // The cache is assigned before stateBits is set, so a thread that sees the active
                // bit also finds the children; the fast path still checks for null.
                this.dataCache = s0_;
                state_0 = state_0 | 0b1 /* add-active */;
                this.stateBits = state_0;
                // Unlocks before doData so that the attribute reads run without holding the node
                // lock; clearing hasLock stops the finally block from unlocking a second time.
                lock.unlock();
                hasLock = false;
                return doData(self, key, s0_.getYearNode_, s0_.getMonthNode_, s0_.getDayNode_, s0_.getHourNode_, s0_.getMinNode_, s0_.getSecNode_, s0_.getUSecNode_, s0_.lib);
            }
            // Any other key fails without changing stateBits or dataCache, so the next call tries
            // to specialize again.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, self, key);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state_0 = stateBits;
        // Reports uninitialized until the first specialization sets the state, and monomorphic
        // after that, since only one case exists.
        return state_0 == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
    }

    public static PyDateTimeMRNode create() {
        return new PyDateTimeMRNodeGen();
    }

    public static PyDateTimeMRNode getUncached() {
        // One shared uncached node for every caller.
        return UNCACHED;
    }

    @GeneratedBy(PyDateTimeMRNode.class)
    private static final class DataData extends Node {

        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getYearNode_;
        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getMonthNode_;
        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getDayNode_;
        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getHourNode_;
        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getMinNode_;
        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getSecNode_;
        @Node.Child PythonAbstractObject.PInteropGetAttributeNode getUSecNode_;
        @Node.Child PythonObjectLibrary lib;

        DataData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the outer class access to insert, which Node only exposes to subclasses, so it can
         * adopt each child under this DataData.
         */
        private <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    @GeneratedBy(PyDateTimeMRNode.class)
    private static final class Uncached extends PyDateTimeMRNode {

        @CompilerDirectives.TruffleBoundary
        @Override
        public Object execute(PythonObject self, String key) {
            if (eq(NativeMember.DATETIME_DATA, key)) {
                // Fetches uncached attribute nodes and an uncached library on every call instead
                // of keeping children, which lets the shared instance serve any caller.
                return doData(self, key, PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(),
                                PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(),
                                PYTHON_OBJECT_LIBRARY.getUncached());
            }
            // Other keys fail the same way as on the cached path.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, self, key);
        }

        @Override
        public boolean isAdoptable() {
            // Shared across callers, so it must never be adopted into a node tree.
            return false;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }
    }
}
