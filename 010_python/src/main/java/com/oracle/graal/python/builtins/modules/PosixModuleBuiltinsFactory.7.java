/*
 * Supplies factories and node classes for three nodes nested in PosixModuleBuiltins. Each node
 * reads one argument through a ReadArgumentNode and passes it, together with a
 * PythonObjectLibrary, to the inherited unlink method. A node starts with no active path, so its
 * first execute falls into executeAndSpecialize. That method, under the node lock, builds a linked
 * list of up to three libraries, each created for a receiver it accepts. When a value is rejected
 * by all three, the node drops the list, marks the cached path excluded and uses the uncached
 * library from then on. The state_ and exclude_ bit fields record which path is active; they drive
 * both the fast path in execute and the cost reported by getCost.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested factory per node class, plus a single PythonObjectLibrary factory at the bottom
 * that all three node classes share.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    @GeneratedBy(PosixModuleBuiltins.UnlinkNode.class)
    public static final class UnlinkNodeFactory implements NodeFactory<PosixModuleBuiltins.UnlinkNode> {

        /**
         * The only instance: the private constructor below prevents any other, so getInstance
         * always returns this object.
         */
        private static final UnlinkNodeFactory UNLINK_NODE_FACTORY_INSTANCE = new UnlinkNodeFactory();

        private UnlinkNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.UnlinkNode> getNodeClass() {
            return PosixModuleBuiltins.UnlinkNode.class;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares that the node consumes a single child value, the one produced by its
            // ReadArgumentNode.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            // Lists the one argument shape that createNode accepts: a single ReadArgumentNode
            // array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.UnlinkNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode array;
            // createNode(a, b) or createNode("x") fails this check and throws. A null array passes
            // and reaches the constructor, which then stores a null child.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.UnlinkNode> getInstance() {
            return UNLINK_NODE_FACTORY_INSTANCE;
        }

        /**
         * Typed entry point that skips the argument checks done in createNode.
         */
        public static PosixModuleBuiltins.UnlinkNode create(ReadArgumentNode[] arguments) {
            return new UnlinkNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.UnlinkNode.class)
        public static final class UnlinkNodeGen extends PosixModuleBuiltins.UnlinkNode {

            /**
             * The single child whose value is handed to unlink; only element zero of the
             * constructor's array is kept.
             */
            @Child private ReadArgumentNode arguments0_;

            /**
             * Bit field of active paths: 0b1 means the cached-library list is in use, 0b10 means
             * the uncached library is in use, and 0 means the node has never run. Compiled code
             * treats it as a constant, so it is written only in executeAndSpecialize, after
             * transferToInterpreterAndInvalidate has discarded that code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Once bit 0b1 is set here, the cached-library path is never entered again, so the
             * node cannot flip back and forth between the two paths.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a linked list of at most three entries, each holding a library created for a
             * receiver it accepts; new entries are pushed on the front.
             */
            @Child private Unlink0Data unlink0_cache;

            private UnlinkNodeGen(ReadArgumentNode[] arguments) {
                // A null or empty array leaves the child null; elements after the first are
                // ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh one-element array on each call, so a caller that changes the
                // array does not change the node's child.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // The state is read once, before the argument is evaluated, so the fast path tests
                // a single snapshot.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        // This loop can be fully unrolled because the list never holds more than
                        // three entries. The first library that accepts the value wins, so newer
                        // entries are tried before older ones.
                        for (Unlink0Data s1_ = unlink0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.lib_.accepts(arguments0Value_)) {
                                return unlink(frameValue, arguments0Value_, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        // The uncached library has no node of its own, so this node becomes the
                        // current encapsulating node for the call. The previous node is restored
                        // afterwards, even if unlink throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary unlink1_lib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            return unlink(frameValue, arguments0Value_, unlink1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Reached on the first call, or when no cached library accepts the value and the
                // uncached path is not active. Compiled code is invalidated because state_ and the
                // cache are about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            @SuppressWarnings("static-method")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                // The node lock serializes specialization, so two threads that miss the fast path
                // at once cannot both push entries or both switch paths.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Both fields are read again under the lock, because another thread may have
                    // specialized the node after execute took its snapshot.
                    int state = state_;
                    int exclude = exclude_;
                    if (exclude == 0 /* is-not unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        int count1_ = 0;
                        Unlink0Data s1_ = unlink0_cache;
                        if ((state & 0b1) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                            // Counts the entries that reject the value; with three entries that
                            // all reject it, count1_ ends at 3.
                            while (s1_ != null && !s1_.lib_.accepts(arguments0Value)) {
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // A new entry is added only while fewer than three exist. Counts 0, 1
                            // and 2 insert, so the list stops at three, and a value rejected by
                            // all three falls through to the uncached block.
                            if (count1_ < (3)) {
                                // insert adopts the entry as a child of this node before it
                                // becomes the head, and the library is then adopted as a child of
                                // the entry, so both sit in the node tree.
                                s1_ = super.insert(new Unlink0Data(unlink0_cache));
                                s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                unlink0_cache = s1_;
                                state |= 0b1 /* add-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                                state_ = state;
                            }
                        }
                        if (s1_ != null) {
                            // The lock is released before unlink runs, so the call never holds the
                            // node lock; clearing hasLock keeps the outer finally from unlocking a
                            // second time.
                            lock.unlock();
                            hasLock = false;
                            return unlink(frameValue, arguments0Value, s1_.lib_);
                        }
                    }
                    // Cache is full or excluded: switch to the uncached library.
                    {
                        PythonObjectLibrary unlink1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            unlink1_lib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            // Sets the exclusion bit, empties the cache, then swaps the active bit
                            // from 0b1 to 0b10. A state of 0b1 becomes 0b10, so execute afterwards
                            // skips the list and goes straight to the uncached library.
                            exclude_ = exclude |= 0b1 /* add-excluded unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            unlink0_cache = null;
                            state &= ~0b1 /* remove-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            state_ = state |= 0b10 /* add-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return unlink(frameValue, arguments0Value, unlink1_lib__);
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
                // Derives the reported cost only from the state bits and the length of the list.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // With state non-zero, this holds when exactly one bit is set: 0b1 & 0b0 and
                    // 0b10 & 0b01 are both zero, while 0b11 & 0b10 is not. One active path counts
                    // as monomorphic only if the list holds at most one entry, so two cached
                    // libraries report polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        Unlink0Data s0_ = unlink0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(PosixModuleBuiltins.UnlinkNode.class)
            private static final class Unlink0Data extends Node {

                /**
                 * Points to the next older entry; the oldest entry's next_ is null.
                 */
                @Child Unlink0Data next_;
                @Child PythonObjectLibrary lib_;

                Unlink0Data(Unlink0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so the entry adds no cost of its own; the outer node accounts
                    // for the list in getCost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert, so the outer node can adopt the library
                    // as a child of this entry.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Same form as the factory above, building RemoveNodeGen nodes whose specializations also end
     * in a call to the inherited unlink method.
     */
    @GeneratedBy(PosixModuleBuiltins.RemoveNode.class)
    public static final class RemoveNodeFactory implements NodeFactory<PosixModuleBuiltins.RemoveNode> {

        private static final RemoveNodeFactory REMOVE_NODE_FACTORY_INSTANCE = new RemoveNodeFactory();

        private RemoveNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.RemoveNode> getNodeClass() {
            return PosixModuleBuiltins.RemoveNode.class;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.RemoveNode createNode(Object... arguments) {
            // Any other argument count or element type throws IllegalArgumentException instead of
            // building a node.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.RemoveNode> getInstance() {
            return REMOVE_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.RemoveNode create(ReadArgumentNode[] arguments) {
            return new RemoveNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.RemoveNode.class)
        public static final class RemoveNodeGen extends PosixModuleBuiltins.RemoveNode {

            @Child private ReadArgumentNode arguments0_;

            /**
             * Starts at 0, which getCost reports as UNINITIALIZED until the first
             * executeAndSpecialize sets a bit.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Stays null until the first specialization and becomes null again for good once the
             * uncached path takes over.
             */
            @Child private Unlink0Data unlink0_cache;

            private RemoveNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        for (Unlink0Data s1_ = unlink0_cache; s1_ != null; s1_ = s1_.next_) {
                            // unlink runs with the first library that accepts the value; a value
                            // no library accepts leaves the loop and reaches the checks below.
                            if (s1_.lib_.accepts(arguments0Value_)) {
                                return unlink(frameValue, arguments0Value_, s1_.lib_);
                            }
                        }
                    }
                    // After the switch, bit 0b1 is clear, so the loop above is skipped and every
                    // value comes here.
                    if ((state & 0b10) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary unlink1_lib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            return unlink(frameValue, arguments0Value_, unlink1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            @SuppressWarnings("static-method")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Skipped for good after the switch to the uncached library, so a node never
                    // rebuilds a cache it has given up.
                    if (exclude == 0 /* is-not unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        int count1_ = 0;
                        Unlink0Data s1_ = unlink0_cache;
                        if ((state & 0b1) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                            while (s1_ != null && !s1_.lib_.accepts(arguments0Value)) {
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            if (count1_ < (3)) {
                                // The new entry wraps the current head: with one entry A, the list
                                // becomes new, A.
                                s1_ = super.insert(new Unlink0Data(unlink0_cache));
                                // create builds a library specialized for this value, so that
                                // entry's accepts check matches it on later calls.
                                s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                unlink0_cache = s1_;
                                state |= 0b1 /* add-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                                state_ = state;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            // Runs unlink outside the lock with the library just found or just
                            // created.
                            return unlink(frameValue, arguments0Value, s1_.lib_);
                        }
                    }
                    // Cache is full or excluded: switch to the uncached library.
                    {
                        PythonObjectLibrary unlink1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            unlink1_lib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            exclude_ = exclude |= 0b1 /* add-excluded unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            // Dropping the list lets its libraries be discarded; the exclusion bit
                            // ensures it is never refilled.
                            unlink0_cache = null;
                            state &= ~0b1 /* remove-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            state_ = state |= 0b10 /* add-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return unlink(frameValue, arguments0Value, unlink1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    // Covers the paths that throw before the lock has been handed back, such as a
                    // failing accepts or create call.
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
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        Unlink0Data s0_ = unlink0_cache;
                        // An empty list with the uncached bit set, or a list with one entry,
                        // counts as monomorphic.
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(PosixModuleBuiltins.RemoveNode.class)
            private static final class Unlink0Data extends Node {

                @Child Unlink0Data next_;
                @Child PythonObjectLibrary lib_;

                Unlink0Data(Unlink0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Keeps list entries out of the cost total; only the outer node reports a
                    // cost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Third factory of the same form, building RmdirNodeGen nodes that also call the inherited
     * unlink method.
     */
    @GeneratedBy(PosixModuleBuiltins.RmdirNode.class)
    public static final class RmdirNodeFactory implements NodeFactory<PosixModuleBuiltins.RmdirNode> {

        private static final RmdirNodeFactory RMDIR_NODE_FACTORY_INSTANCE = new RmdirNodeFactory();

        private RmdirNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.RmdirNode> getNodeClass() {
            return PosixModuleBuiltins.RmdirNode.class;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.RmdirNode createNode(Object... arguments) {
            // A single null argument is allowed and leads to a node with a null child.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.RmdirNode> getInstance() {
            return RMDIR_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.RmdirNode create(ReadArgumentNode[] arguments) {
            return new RmdirNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.RmdirNode.class)
        public static final class RmdirNodeGen extends PosixModuleBuiltins.RmdirNode {

            @Child private ReadArgumentNode arguments0_;

            /**
             * Read without the lock on the fast path; volatile makes a write from another thread's
             * specialization visible here.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Each entry's library is kept only while it is reached from this head.
             */
            @Child private Unlink0Data unlink0_cache;

            private RmdirNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The child runs on every call, before any path is chosen.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        for (Unlink0Data s1_ = unlink0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.lib_.accepts(arguments0Value_)) {
                                return unlink(frameValue, arguments0Value_, s1_.lib_);
                            }
                        }
                    }
                    // Reached either when the cache is excluded or when no cached library matches
                    // and this bit is set; in practice, the first case.
                    if ((state & 0b10) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary unlink1_lib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            return unlink(frameValue, arguments0Value_, unlink1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Leaves compiled code, because the slow path below may change fields that
                // compiled code assumed constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            @SuppressWarnings("static-method")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The lock is taken before the fields are read, so the read-modify-write of state_
                // and exclude_ is atomic with respect to other specializing threads.
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (exclude == 0 /* is-not unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                        int count1_ = 0;
                        Unlink0Data s1_ = unlink0_cache;
                        if ((state & 0b1) != 0 /* is-active unlink(VirtualFrame, Object, PythonObjectLibrary) */) {
                            // Stops at the first accepting entry; that entry is reused and nothing
                            // is added.
                            while (s1_ != null && !s1_.lib_.accepts(arguments0Value)) {
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // The limit of 3 bounds both the list length and the unrolled loop in
                            // execute.
                            if (count1_ < (3)) {
                                s1_ = super.insert(new Unlink0Data(unlink0_cache));
                                // The library is cast to PythonObjectLibrary because
                                // LibraryFactory.create is declared to return its library type
                                // through a generic factory.
                                s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                unlink0_cache = s1_;
                                state |= 0b1 /* add-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                                state_ = state;
                            }
                        }
                        if (s1_ != null) {
                            // Unlocks before the call, so code run by unlink can re-enter this
                            // node without waiting on the lock.
                            lock.unlock();
                            hasLock = false;
                            return unlink(frameValue, arguments0Value, s1_.lib_);
                        }
                    }
                    // Cache is full or excluded: switch to the uncached library.
                    {
                        PythonObjectLibrary unlink1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            unlink1_lib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            exclude_ = exclude |= 0b1 /* add-excluded unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            unlink0_cache = null;
                            state &= ~0b1 /* remove-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            // The local state is updated and stored in one expression, so state_
                            // never shows bit 0b1 and bit 0b10 set together.
                            state_ = state |= 0b10 /* add-active unlink(VirtualFrame, Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return unlink(frameValue, arguments0Value, unlink1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        // Releases the lock only if no return path has already done so.
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reads state_ once so the checks below agree with each other.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        Unlink0Data s0_ = unlink0_cache;
                        // Two or more cached entries fall through to POLYMORPHIC.
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(PosixModuleBuiltins.RmdirNode.class)
            private static final class Unlink0Data extends Node {

                @Child Unlink0Data next_;
                @Child PythonObjectLibrary lib_;

                Unlink0Data(Unlink0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer class call the protected insert on this entry.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Resolved once when the class loads and shared by all three node classes: create gives a
     * library tied to one receiver, while getUncached gives one that works for any receiver
     * without being stored in the node.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
}
