/*
 * Builds the Truffle node factories and nodes for four POSIX-module builtins: listdir, the scandir
 * iterator, directory-entry lookup and dup. Each node keeps its chosen specializations as bits in
 * `state_` and the paths it has ruled out in `exclude_`. `execute` first tries the paths already
 * recorded. Otherwise it leaves compiled code and calls `executeAndSpecialize`, which takes the
 * node lock, records a new path and runs it. Three of the nodes move from a library cached for the
 * seen value to the shared uncached library once the cached form no longer fits, and `exclude_`
 * keeps them from going back.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/*
 * Generated node factories for the POSIX module builtins, with their specialization caches.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Shared by the listdir, scandir-iterator and dir-entry nodes: `create(value)` builds a
     * library specialized for that value for the cached paths, and `getUncached()` serves the
     * generic paths.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Each factory is a stateless singleton that reports the node class and signatures and builds
     * `ListdirNodeGen` instances from a `ReadArgumentNode[]`.
     */
    @GeneratedBy(PosixModuleBuiltins.ListdirNode.class)
    public static final class ListdirNodeFactory implements NodeFactory<PosixModuleBuiltins.ListdirNode> {

        private static final ListdirNodeFactory LISTDIR_NODE_FACTORY_INSTANCE = new ListdirNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.ListdirNode.class)
        public static final class ListdirNodeGen extends PosixModuleBuiltins.ListdirNode {

            /**
             * Produces the path argument; it is evaluated once per `execute`, before any
             * specialization check, and its value is passed to whichever path is taken.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Head of a linked chain of per-receiver libraries; new entries are prepended, and the
             * whole chain is dropped once the uncached path takes over.
             */
            @Child private Listdir0Data listdir0_cache;

            /**
             * Bit 0 means the cached-library chain is active and bit 1 means the uncached library
             * is used; 0 means nothing has run yet. `CompilationFinal` lets compiled code treat it
             * as a constant, so every write must be preceded by invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 set means the cached path is ruled out for good; `executeAndSpecialize` checks
             * it before trying the chain again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            private ListdirNodeGen(ReadArgumentNode[] arguments) {
                // A null or empty argument array leaves the child null; only element 0 is read and
                // extra elements are ignored.
                this.arguments0_ = ((arguments != null && (0) < arguments.length) ? (arguments[0]) : null);
            }

            /**
             * `ExplodeLoop` unrolls the chain walk in compiled code, which works because the chain
             * has at most three entries.
             */
            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                // The volatile field is read once into a local, so all the checks below test one
                // consistent value.
                int state = state_;
                Object pathValue_ = this.arguments0_.execute(frameValue);
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */) {
                        Listdir0Data s1_ = this.listdir0_cache;
                        while (s1_ != null) {
                            // `accepts` checks whether the library created for an earlier value
                            // can handle this one; the first match wins.
                            if (s1_.lib_.accepts(pathValue_)) {
                                return listdir(frameValue, pathValue_, s1_.lib_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Reached when no cached entry matched or the chain was never built; the
                    // uncached library handles any value.
                    if ((state & 0b10) != 0 /* is-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */) {
                        // The uncached library is not adopted into this tree, so this node is made
                        // the current encapsulating node while it runs. The `finally` restores the
                        // previous node even if `listdir` throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary listdirLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return listdir(frameValue, pathValue_, listdirLib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Any state change below would make compiled code stale, so execution leaves it
                // and invalidates it first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, pathValue_);
            }

            /**
             * Executes the node and specializes it in case the currently used specialization is no
             * longer valid.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object pathValue) {
                // The lock serializes specialization, so two threads cannot both prepend to the
                // chain or race on `state_`.
                final Lock lock = getLock();
                // Tracks whether this method still holds the lock. The lock is released before the
                // specialization body runs, and the outer `finally` unlocks only if that has not
                // happened yet, such as when library creation throws.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Once the uncached path has been chosen, the cached chain is never rebuilt,
                    // even for values it would accept.
                    if (exclude == 0 /* is-not-exclude listdir(VirtualFrame, Object, PythonObjectLibrary) */) {
                        int count0_ = 0;
                        Listdir0Data s0_ = this.listdir0_cache;
                        // Walks the chain looking for a library that accepts the value, counting
                        // the entries passed. For a chain of two entries where neither matches,
                        // `count0_` ends at 2 and `s0_` is null.
                        if ((state & 0b1) != 0 /* is-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */) {
                            while (s0_ != null) {
                                if (s0_.lib_.accepts(pathValue)) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        if (s0_ == null /* is-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */) {
                            // The chain holds at most three libraries. With three entries and no
                            // match, `count0_` is 3 and no entry is added, so the value falls
                            // through to the uncached path.
                            if (count0_ < (3)) {
                                // The new holder takes the current head as its `next_`, which
                                // prepends it. `insert` adopts it as a child of this node.
                                s0_ = super.insert(new Listdir0Data(this.listdir0_cache));
                                // The library is created for this specific path value and adopted
                                // under the holder node, so a later `accepts` call on the same
                                // kind of value succeeds.
                                s0_.lib_ = s0_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(pathValue));
                                this.listdir0_cache = s0_;
                                // The new head is published before the state bit, so any reader
                                // that sees bit 0 also sees a non-empty chain.
                                this.state_ = state = state | 0b1 /* add-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */;
                            }
                        }
                        // Either a matching entry was found or a new one was added; the lock is
                        // released before `listdir` runs, so the lock only guards the
                        // specialization data.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return listdir(frameValue, pathValue, s0_.lib_);
                        }
                    }
                    {
                        PythonObjectLibrary listdirLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            listdirLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Setting the exclude bit, clearing the chain and swapping bit 0 for
                            // bit 1 happen together under the lock. For example, a state of 0b1
                            // becomes 0b10.
                            this.exclude_ = exclude = exclude | 0b1 /* add-exclude listdir(VirtualFrame, Object, PythonObjectLibrary) */;
                            this.listdir0_cache = null;
                            this.state_ = state = (state & 0xfffffffe /* remove-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */) | 0b10 /* add-state_0 listdir(VirtualFrame, Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return listdir(frameValue, pathValue, listdirLib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Cost is read from the state bits: no bits means uninitialized, and several bits
                // means polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // `state & (state - 1)` is zero only when a single bit is set. For 0b10, 2 & 1
                    // is 0; for 0b11, 3 & 2 is 2, so the result is polymorphic.
                    if (((state & (state - 1)) == 0) /* is-single-state_0 */) {
                        Listdir0Data s0_ = this.listdir0_cache;
                        // With only the cached path active, a chain of one entry counts as
                        // monomorphic and a longer chain as polymorphic.
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns a fresh one-element array on every call, so callers cannot replace the child
             * through it.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            /**
             * One link in the library chain; it is itself a node so that the library and the next
             * link are adopted children.
             */
            @GeneratedBy(PosixModuleBuiltins.ListdirNode.class)
            private static final class Listdir0Data extends Node {

                @Child Listdir0Data next_;
                @Child PythonObjectLibrary lib_;

                Listdir0Data(Listdir0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * The holder reports no cost of its own, so only the outer node's state decides
                 * its cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected `Node.insert` so the outer node can adopt the library
                    // under this holder rather than under itself.
                    return super.insert(node);
                }
            }
        }

        /**
         * Private so that the singleton returned by `getInstance` is the only instance.
         */
        private ListdirNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.ListdirNode> getNodeClass() {
            return PosixModuleBuiltins.ListdirNode.class;
        }

        @Override
        public List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // The node takes one child for execution: the reader of the path argument.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.ListdirNode createNode(java.lang.Object... arguments) {
            // Accepts exactly one argument that is either null or a `ReadArgumentNode[]`; any
            // other shape throws `IllegalArgumentException`.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.ListdirNode> getInstance() {
            return LISTDIR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a fresh node in its uninitialized state; no specialization is chosen until the
         * first `execute`.
         */
        public static PosixModuleBuiltins.ListdirNode create(ReadArgumentNode[] arguments) {
            return new ListdirNodeGen(arguments);
        }
    }

    /**
     * Builds `ScandirIterNodeGen` instances with no constructor arguments; the values arrive
     * through `execute`.
     */
    @GeneratedBy(PosixModuleBuiltins.ScandirIterNode.class)
    public static final class ScandirIterNodeFactory implements NodeFactory<PosixModuleBuiltins.ScandirIterNode> {

        private static final ScandirIterNodeFactory SCANDIR_ITER_NODE_FACTORY_INSTANCE = new ScandirIterNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.ScandirIterNode.class)
        public static final class ScandirIterNodeGen extends PosixModuleBuiltins.ScandirIterNode {

            /**
             * A single library cached for the first iterator value seen. Unlike listdir, there is
             * no chain, so a second kind of value moves the node to the uncached path.
             */
            @Child private PythonObjectLibrary it0_lib_;

            /**
             * Bit 0 is the cached-library path and bit 1 the uncached path; the exclude bit
             * forbids re-entering the cached path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            private ScandirIterNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object dispatchValue, Object itValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    // The state bit is tested first, so `it0_lib_` is only dereferenced after it
                    // has been assigned.
                    if ((state & 0b1) != 0 /* is-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */ && it0_lib_.accepts(itValue)) {
                        return doit(frameValue, dispatchValue, itValue, it0_lib_);
                    }
                    // The uncached path runs with this node as the encapsulating node, and the
                    // previous node is restored in `finally`.
                    if ((state & 0b10) != 0 /* is-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary uncachedLib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return doit(frameValue, dispatchValue, itValue, uncachedLib);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Reached on the first call, or when the cached library rejects the value and the
                // uncached path is not yet active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dispatchValue, itValue);
            }

            /**
             * Executes the node and specializes it in case the currently used specialization is no
             * longer valid.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object dispatchValue, Object itValue) {
                // The same lock discipline as listdir applies: specialize under the lock and
                // release it before running `doit`.
                final Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (exclude == 0 /* is-not-exclude doit(VirtualFrame, Object, Object, PythonObjectLibrary) */) {
                        boolean done = false;
                        // Another thread may have specialized for a matching value between the
                        // failed check in `execute` and taking the lock; this re-check reuses that
                        // work.
                        if ((state & 0b1) != 0 /* is-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */ && it0_lib_.accepts(itValue)) {
                            done = true;
                        }
                        // A library is created only when none exists yet. If one exists but
                        // rejects the value, `done` stays false and control falls to the uncached
                        // path.
                        if (!done /* only-active doit(VirtualFrame, Object, Object, PythonObjectLibrary) */ && ((state & 0b1) == 0 /* is-not-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */)) {
                            // The library is built for this value and adopted as a child before
                            // the state bit is published.
                            this.it0_lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(itValue));
                            this.state_ = state = state | 0b1 /* add-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */;
                            done = true;
                        }
                        if (done) {
                            lock.unlock();
                            hasLock = false;
                            return doit(frameValue, dispatchValue, itValue, it0_lib_);
                        }
                    }
                    {
                        PythonObjectLibrary uncachedLib = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            uncachedLib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Setting the exclude bit and swapping bit 0 for bit 1 means later
                            // calls skip the cached check entirely; a state of 0b1 becomes 0b10.
                            this.exclude_ = exclude = exclude | 0b1 /* add-exclude doit(VirtualFrame, Object, Object, PythonObjectLibrary) */;
                            this.state_ = state = (state & 0xfffffffe /* remove-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */) | 0b10 /* add-state_0 doit(VirtualFrame, Object, Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doit(frameValue, dispatchValue, itValue, uncachedLib);
                        } finally {
                            encapsulating_.set(prev_);
                        }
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
                    // One set bit, whether the cached or the uncached path, counts as monomorphic.
                    if (((state & (state - 1)) == 0) /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private ScandirIterNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.ScandirIterNode> getNodeClass() {
            return PosixModuleBuiltins.ScandirIterNode.class;
        }

        @Override
        public List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // Two child slots, matching the two values `execute` takes after the frame.
            return Arrays.<Class<? extends Node>> asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only constructor signature takes no parameters, matching `createNode` below.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.ScandirIterNode createNode(java.lang.Object... arguments) {
            // Anything other than zero arguments is rejected.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.ScandirIterNode> getInstance() {
            return SCANDIR_ITER_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.ScandirIterNode create() {
            return new ScandirIterNodeGen();
        }
    }

    /**
     * Builds `DirEntryNodeGen` instances; like the scandir-iterator factory, it takes no
     * constructor arguments.
     */
    @GeneratedBy(PosixModuleBuiltins.DirEntryNode.class)
    public static final class DirEntryNodeFactory implements NodeFactory<PosixModuleBuiltins.DirEntryNode> {

        private static final DirEntryNodeFactory DIR_ENTRY_NODE_FACTORY_INSTANCE = new DirEntryNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.DirEntryNode.class)
        public static final class DirEntryNodeGen extends PosixModuleBuiltins.DirEntryNode {

            /**
             * A single library cached for the first scandir value seen, used while state bit 0 is
             * set.
             */
            @Child private PythonObjectLibrary it0_lib_;

            /**
             * Bits 0 and 1 select the cached or the uncached library. Bits 2 and 3 hold the
             * implicit-string type id from `PythonArithmeticTypesGen`, which tells `execute` how
             * to convert the attribute to a `String`.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            private DirEntryNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object dispatchValue, Object attrValue, Object scandirValue) {
                int state = state_;
                // Both paths need the attribute as a `String`. `(state & 0b1100) >>> 2` recovers
                // the recorded type id; for a state of 0b0101 that is 1. A value the recorded
                // types do not cover goes to specialization.
                if ((state & 0b11) != 0 /* is-active doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */ && PythonArithmeticTypesGen.isImplicitString((state & 0b1100) >>> 2, attrValue)) {
                    // The conversion happens once and the `String` is shared by both paths below.
                    String attrValue1 = PythonArithmeticTypesGen.asImplicitString((state & 0b1100) >>> 2, attrValue);
                    // The cached library is used only if it accepts this scandir value; otherwise
                    // the uncached bit is checked next.
                    if ((state & 0b1) != 0 /* is-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */ && it0_lib_.accepts(scandirValue)) {
                        return doit(frameValue, dispatchValue, attrValue1, scandirValue, it0_lib_);
                    }
                    // The uncached library runs with this node set as the encapsulating node,
                    // restored in `finally`.
                    if ((state & 0b10) != 0 /* is-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary doitGeneriLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return doit(frameValue, dispatchValue, attrValue1, scandirValue, doitGeneriLib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Reached on the first call, when the attribute's type is not yet recorded, or
                // when the cached library rejects the value without the uncached path being
                // active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dispatchValue, attrValue, scandirValue);
            }

            /**
             * Executes the node and specializes it in case the currently used specialization is no
             * longer valid.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object dispatchValue, Object attrValue, Object scandirValue) {
                // The lock covers the state and type-bit updates, and it is released before `doit`
                // runs.
                final Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    int type_;
                    // A result of 0 means the attribute cannot be treated as a string. Any other
                    // value is a type id that is converted and then recorded in bits 2 and 3.
                    if ((type_ = PythonArithmeticTypesGen.specializeImplicitString(attrValue)) != 0) {
                        String attrValue1 = PythonArithmeticTypesGen.asImplicitString(type_, attrValue);
                        // Once the exclude bit is set, only the uncached path is taken, but the
                        // type bits are still updated.
                        if (exclude == 0 /* is-not-exclude doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */) {
                            boolean done = false;
                            // Re-checks the cached library under the lock, in case another thread
                            // installed one that fits.
                            if ((state & 0b1) != 0 /* is-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */ && it0_lib_.accepts(scandirValue)) {
                                done = true;
                            }
                            // A library is created only when none exists; an existing library that
                            // rejects the value sends control to the uncached path.
                            if (!done /* only-active doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */) {
                                if ((state & 0b1) == 0 /* is-not-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */) {
                                    this.it0_lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(scandirValue));
                                    // The type id is shifted into bits 2 and 3 by OR, so a second
                                    // type id adds to the first rather than replacing it. For
                                    // example, type 1 gives 0b0100 and then type 2 gives 0b1100.
                                    state |= (type_ << 2) /* set-implicit-state-bits doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                                    this.state_ = state = state | 0b1 /* add-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                                    done = true;
                                }
                            } else {
                                // The cached library already fits, but this attribute's type may
                                // be new, so its bits are merged in before `doit` runs.
                                state |= (type_ << 2) /* set-implicit-state-bits doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                                this.state_ = state = state | 0b1 /* add-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                            }
                            // `done` is true either from the re-check or from the new library; in
                            // both cases the cached library handles the call.
                            if (done) {
                                lock.unlock();
                                hasLock = false;
                                return doit(frameValue, dispatchValue, attrValue1, scandirValue, it0_lib_);
                            }
                        }
                        {
                            PythonObjectLibrary doitGeneriLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                doitGeneriLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                // Adding the exclude bit, dropping bit 0, merging the type bits
                                // and adding bit 1 are all published in one write to `state_`.
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                                state = (state & 0xfffffffe /* remove-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */);
                                state |= (type_ << 2) /* set-implicit-state-bits doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                                this.state_ = state = state | 0b10 /* add-state_0 doit(VirtualFrame, Object, String, Object, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doit(frameValue, dispatchValue, attrValue1, scandirValue, doitGeneriLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    } else {
                        // The attribute is not string-convertible, so no specialization applies.
                        // The three null entries stand for the three child slots reported by
                        // `getExecutionSignature`.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, dispatchValue, attrValue, scandirValue);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * An `int` attribute is never routed here by this node, so reaching this method
             * throws.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object dispatchValue, int attrValue, Object scandirValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only bits 0 and 1 are examined, so the type-id bits never count toward the cost.
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // The single-bit test is applied to the masked value; for a state of 0b0110,
                    // masking gives 0b10, which is monomorphic.
                    if ((((state & 0b11) & ((state & 0b11) - 1)) == 0) /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private DirEntryNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.DirEntryNode> getNodeClass() {
            return PosixModuleBuiltins.DirEntryNode.class;
        }

        @Override
        public List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // Three child slots, matching the dispatch, attribute and scandir values.
            return Arrays.<Class<? extends Node>> asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.DirEntryNode createNode(java.lang.Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.DirEntryNode> getInstance() {
            return DIR_ENTRY_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.DirEntryNode create() {
            return new DirEntryNodeGen();
        }
    }

    /**
     * Builds `DupNodeGen` instances from a `ReadArgumentNode[]`, like the listdir factory, but is
     * package-private.
     */
    @GeneratedBy(PosixModuleBuiltins.DupNode.class)
    static final class DupNodeFactory implements NodeFactory<PosixModuleBuiltins.DupNode> {

        private static final DupNodeFactory DUP_NODE_FACTORY_INSTANCE = new DupNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.DupNode.class)
        static final class DupNodeGen extends PosixModuleBuiltins.DupNode {

            /**
             * Reads the file-descriptor argument, which is evaluated before either specialization
             * is checked.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Created only when the generic path is first chosen. It stays null while only the
             * `Integer` path is in use, but `execute` reads it only when bit 1 is set.
             */
            @Child private CastToJavaIntExactNode dupGeneric_castToJavaIntNode_;

            /**
             * Bit 0 is `dupInt` for `Integer` arguments and bit 1 is `dupGeneric`; the exclude bit
             * rules out `dupInt` once the generic path has been chosen.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            private DupNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null && (0) < arguments.length) ? (arguments[0]) : null);
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object fdValue_ = this.arguments0_.execute(frameValue);
                // The fast path needs both the state bit and an actual `Integer`; any other value,
                // such as a `Long`, falls through.
                if ((state & 0b1) != 0 /* is-state_0 dupInt(int) */ && fdValue_ instanceof Integer) {
                    int fdValue__ = (int) fdValue_;
                    return dupInt(fdValue__);
                }
                // `dupGeneric` takes any value and passes it to `dupGeneric` with the cast node.
                if ((state & 0b10) != 0 /* is-state_0 dupGeneric(Object, CastToJavaIntExactNode) */) {
                    return dupGeneric(fdValue_, dupGeneric_castToJavaIntNode_);
                }
                // Reached on the first call, or when a non-`Integer` arrives while only `dupInt`
                // is active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(fdValue_);
            }

            /**
             * Executes the node and specializes it in case the currently used specialization is no
             * longer valid.
             */
            private int executeAndSpecialize(Object fdValue) {
                // The lock guards the writes to `state_`, `exclude_` and the cast-node child; it
                // is released before either dup method runs.
                final Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // `dupInt` is recorded only while it is not excluded, so after one
                    // non-`Integer` argument even later `Integer` arguments take `dupGeneric`.
                    if (exclude == 0 /* is-not-exclude dupInt(int) */ && fdValue instanceof Integer) {
                        int fdValue_ = (int) fdValue;
                        this.state_ = state = state | 0b1 /* add-state_0 dupInt(int) */;
                        lock.unlock();
                        hasLock = false;
                        return dupInt(fdValue_);
                    }
                    // The cast node is adopted as a child before the state bit that makes
                    // `execute` read it is published.
                    this.dupGeneric_castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude dupInt(int) */;
                    // Bit 0 is swapped for bit 1, so a state of 0b1 becomes 0b10 and `execute` no
                    // longer tries the `Integer` path.
                    this.state_ = state = (state & 0xfffffffe /* remove-state_0 dupInt(int) */) | 0b10 /* add-state_0 dupGeneric(Object, CastToJavaIntExactNode) */;
                    lock.unlock();
                    hasLock = false;
                    return dupGeneric(fdValue, dupGeneric_castToJavaIntNode_);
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
                    // A single active path is monomorphic. Bits 0 and 1 are not both left set by
                    // `executeAndSpecialize`, since it clears bit 0 when it adds bit 1.
                    if (((state & (state - 1)) == 0) /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns a new one-element array holding the argument reader.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }
        }

        private DupNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.DupNode> getNodeClass() {
            return PosixModuleBuiltins.DupNode.class;
        }

        @Override
        public List<java.lang.Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.DupNode createNode(java.lang.Object... arguments) {
            // As with listdir, this requires exactly one argument that is null or a
            // `ReadArgumentNode[]`; anything else throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.DupNode> getInstance() {
            return DUP_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call builds a fresh node with no specialization recorded.
         */
        public static PosixModuleBuiltins.DupNode create(ReadArgumentNode[] arguments) {
            return new DupNodeGen(arguments);
        }
    }
}
