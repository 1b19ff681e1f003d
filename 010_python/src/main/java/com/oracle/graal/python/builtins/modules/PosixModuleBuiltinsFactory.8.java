/*
 * Creates and runs the self-specializing nodes behind the mkdir and write builtins. MkdirNodeGen
 * evaluates its path, mode and dir_fd argument nodes, then requires dir_fd to be PNone and mode to
 * be either PNone or an implicit integer. It then calls mkdir or mkdirMode with a
 * PythonObjectLibrary taken from a per-receiver cache of up to three entries, or an uncached
 * library once that cache overflows. WriteNodeGen accepts an int fd and byte[] data. On each node,
 * execute reads state_ without locking; on a miss it invalidates compiled code and calls
 * executeAndSpecialize, which updates caches and state bits under the node lock.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {
    /**
     * Resolved once and shared by every node here: create(receiver) builds a library instance
     * bound to one receiver for the cached paths, and getUncached() supplies the fallback library
     * used after a cache overflows.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.MkdirNode.class)
    public static final class MkdirNodeFactory implements NodeFactory<PosixModuleBuiltins.MkdirNode> {
        @GeneratedBy(PosixModuleBuiltins.MkdirNode.class)
        public static final class MkdirNodeGen extends PosixModuleBuiltins.MkdirNode {
            /**
             * The three argument readers run in the order path, mode, dir_fd; their results are
             * the only inputs to specialization.
             */
            @Node.Child
            private ReadArgumentNode pathNode;
            @Node.Child
            private ReadArgumentNode modeNode_;
            @Node.Child
            private ReadArgumentNode dirFdNode_;
            /**
             * Bit 0 marks cached mkdir, bit 1 uncached mkdir, bit 2 cached mkdirMode, bit 3
             * uncached mkdirMode, and bits 4-5 hold the implicit-integer kinds seen for mode; zero
             * means nothing has been specialized yet.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 0 excludes cached mkdir and bit 1 excludes cached mkdirMode once their caches
             * overflowed, so the slow path goes straight to the uncached library instead of
             * rebuilding a cache.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Head of a linked list of cached libraries, newest first, each accepting a different
             * kind of path receiver; null until the first cached specialization or after
             * exclusion.
             */
            @Node.Child
            private Mkdir0Data mkdir_cache;
            @Node.Child
            private MkdirMode0Data mkdirMode_cache;

            /**
             * A null or short array leaves the missing argument nodes null; slots 0, 1 and 2 map
             * to path, mode and dir_fd.
             */
            private MkdirNodeGen(ReadArgumentNode[] arguments) {
                this.pathNode = arguments != null && 0 < arguments.length ? arguments[0] :null;
                this.modeNode_ = arguments != null && 1 < arguments.length ? arguments[1] :null;
                this.dirFdNode_ = arguments != null && 2 < arguments.length ? arguments[2] :null;
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // State is read once so every check below uses the same snapshot even if another
                // thread specializes concurrently.
                int state = state_;
                // All arguments are evaluated before any type test, so side effects of argument
                // reading happen exactly once per call whichever branch is taken.
                Object pathNodeValue = pathNode.execute(frameValue);
                Object modeNodeValue = modeNode_.execute(frameValue);
                Object dirFdNodeValue = dirFdNode_.execute(frameValue);
                // The outer test accepts the call only when some mkdir or mkdirMode specialization
                // is active and dir_fd was left unset (PNone); a concrete dir_fd always falls
                // through to the slow path.
                if ((state & 0b1111) != 0 /* is-active specializedFlagMkdir() || generic0Flag() || specializedFlagMkdirMode() || generic1Flag() */ && dirFdNodeValue instanceof PNone) {
                    PNone dirFdNodeValue_ = (PNone) dirFdNodeValue;
                    if ((state & 0b11) != 0 /* is-active specializedFlagMkdir() || generic0Flag() */ && modeNodeValue instanceof PNone) {
                        PNone modeNodeValue_ = (PNone) modeNodeValue;
                        // Walks the cached entries and uses the first library whose accepts()
                        // holds for this path; if none matches, control continues to the uncached
                        // branch or, failing that, to respecialization.
                        if ((state & 0b1) != 0 /* is-active specializedFlagMkdir() */) {
                            Mkdir0Data s0_ = mkdir_cache;
                            while (s0_ != null) {
                                if ((s0_.lib.accepts(pathNodeValue)) ) {
                                    return mkdir(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, s0_.lib);
                                }
                                s0_ = s0_.next_;
                            }
                        }
                        // Active only after the cache overflowed; the uncached library works for
                        // any receiver, so this branch never misses.
                        if ((state & 0b10) != 0 /* is-active generic0Flag() */) {
                            // The current encapsulating node is set to this node while the
                            // uncached library runs, so its operations have a location in the
                            // tree, and the previous value is restored in the finally block.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                {
                                    PythonObjectLibrary lib__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return mkdir(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Only integer kinds already recorded in bits 4-5 pass here; a mode of a new
                    // integer kind fails this test and goes to executeAndSpecialize, which adds
                    // that kind to the state.
                    if ((state & 0b1100) != 0 /* is-active specializedFlagMkdirMode() || generic1Flag() */ && PythonArithmeticTypesGen.isImplicitInteger((state & 0b110000) >>> 4 /* extract-active implicitIntegerFlag() */, modeNodeValue)) {
                        int modeNodeValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b110000) >>> 4 /* extract-active implicitIntegerFlag() */, modeNodeValue);
                        if ((state & 0b100) != 0 /* is-active specializedFlagMkdirMode() */) {
                            MkdirMode0Data s1_ = mkdirMode_cache;
                            while (s1_ != null) {
                                if ((s1_.lib.accepts(pathNodeValue)) ) {
                                    return mkdirMode(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, s1_.lib);
                                }
                                s1_ = s1_.next_;
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-active generic1Flag() */) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                {
                                    PythonObjectLibrary lib__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return mkdirMode(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                {
                    // Any miss discards compiled code for this node, because specialization will
                    // change state_ and caches that compiled code treats as constants.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, pathNodeValue, modeNodeValue, dirFdNodeValue);
                }
            }

            /**
             * Repeats the type dispatch under the node lock, adds or extends a specialization for
             * these argument values, publishes the new state, then performs the call. Each return
             * path releases the lock before running mkdir or mkdirMode.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue,
                        Object pathNodeValue,
                        Object modeNodeValue,
                        Object dirFdNodeValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (dirFdNodeValue instanceof PNone) {
                        PNone dirFdNodeValue_ = (PNone) dirFdNodeValue;
                        if (modeNodeValue instanceof PNone) {
                            PNone modeNodeValue_ = (PNone) modeNodeValue;
                            // Once excluded, the cached form is skipped entirely and the call
                            // drops to the uncached setup below.
                            if ((exclude & 0b1) == 0 /* is-not-excluded mkdir() */) {
                                int mkdir__cache_size = 0;
                                Mkdir0Data s0_ = this.mkdir_cache;
                                // The walk both finds a matching entry and counts the entries in
                                // front of it; on a miss the count equals the list length.
                                if ((state & 0b1) != 0 /* is-active specializedFlagMkdir() */) {
                                    while (s0_ != null) {
                                        if ((s0_.lib.accepts(pathNodeValue)) ) {
                                            break;
                                        }
                                        s0_ = s0_.next_;
                                        mkdir__cache_size++;
                                    }
                                }
                                if (s0_ == null) {
                                    {
                                        // The cache holds at most three libraries. For example,
                                        // with three entries for three receiver kinds, a fourth
                                        // kind leaves the count at 3, nothing is added, s0_ stays
                                        // null and the code moves to the uncached form.
                                        if (mkdir__cache_size < (3)) {
                                            // The new entry is adopted into this node and
                                            // prepended, pointing at the previous head, so earlier
                                            // entries stay reachable.
                                            s0_ = this.insert(new Mkdir0Data(mkdir_cache));
                                            // The library is created for this specific path value
                                            // so that later accepts() checks decide whether the
                                            // same entry serves a new path.
                                            s0_.lib = s0_.insertAccessor(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(pathNodeValue));
                                            this.mkdir_cache = s0_;
                                            state |= 0b1 /* add-active specializedFlagMkdir() */;
                                            // State is written only after the cache field is set,
                                            // so a fast-path reader that sees the bit also finds a
                                            // populated list.
                                            state_ = state;
                                        }
                                    }
                                }
                                if (s0_ != null) {
                                    // The lock is released before the real call so mkdir runs
                                    // unlocked; clearing hasLock stops the finally block from
                                    // unlocking a second time.
                                    lock.unlock();
                                    hasLock = false;
                                    return mkdir(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, s0_.lib);
                                }
                            }
                            // Reached when the cache is excluded or full: the node switches
                            // permanently to the uncached library for the PNone-mode case.
                            PythonObjectLibrary lib_ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                lib_ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                // Setting the exclude bit, dropping the cache list and swapping
                                // bit 0 for bit 1 all happen before unlock, so no later call tries
                                // to rebuild the cached form.
                                exclude |= 0b1 /* add-excluded mkdir() */;
                                this.exclude_ = exclude;
                                this.mkdir_cache = null;
                                state = state & 0xfffffffe /* remove-active specializedFlagMkdir() */;
                                state |= 0b10 /* add-active generic0Flag() */;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return mkdir(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, lib_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        int count;
                        // A nonzero count encodes which implicit-integer conversion applies to
                        // mode; it is both used to convert the value now and stored at bits 4-5 so
                        // the fast path accepts that kind later.
                        if ((count = PythonArithmeticTypesGen.specializeImplicitInteger(modeNodeValue)) != 0) {
                            int modeNodeValue_ = PythonArithmeticTypesGen.asImplicitInteger(count, modeNodeValue);
                            if ((exclude & 0b10) == 0 /* is-not-excluded mkdirMode() */) {
                                int mkdirMode__cache_size = 0;
                                MkdirMode0Data s1_ = this.mkdirMode_cache;
                                if ((state & 0b100) != 0 /* is-active specializedFlagMkdirMode() */) {
                                    while (s1_ != null) {
                                        if ((s1_.lib.accepts(pathNodeValue)) ) {
                                            break;
                                        }
                                        s1_ = s1_.next_;
                                        mkdirMode__cache_size++;
                                    }
                                }
                                if (s1_ == null) {
                                    {
                                        if (mkdirMode__cache_size < (3)) {
                                            s1_ = this.insert(new MkdirMode0Data(mkdirMode_cache));
                                            s1_.lib = s1_.insertAccessor(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(pathNodeValue));
                                            this.mkdirMode_cache = s1_;
                                            state |= count << 4 /* add-active implicitIntegerFlag() */;
                                            state |= 0b100 /* add-active specializedFlagMkdirMode() */;
                                            state_ = state;
                                        }
                                    }
                                } else {
                                    // A matching entry already exists, yet the mode may be of an
                                    // integer kind not yet recorded, so its flag is merged into
                                    // the state before the call.
                                    state |= count << 4 /* add-active implicitIntegerFlag() */;
                                    state |= 0b100 /* add-active specializedFlagMkdirMode() */;
                                    state_ = state;
                                }
                                if (s1_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return mkdirMode(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, s1_.lib);
                                }
                            }
                            PythonObjectLibrary lib_1 = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                lib_1 = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                exclude |= 0b10 /* add-excluded mkdirMode() */;
                                this.exclude_ = exclude;
                                this.mkdirMode_cache = null;
                                state = state & 0xfffffffb /* remove-active specializedFlagMkdirMode() */;
                                // The integer kind is recorded here too, because the uncached
                                // branch in execute also depends on bits 4-5 to accept the mode.
                                state |= count << 4 /* add-active implicitIntegerFlag() */;
                                state |= 0b1000 /* add-active generic1Flag() */;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return mkdirMode(frameValue, pathNodeValue, modeNodeValue_, dirFdNodeValue_, lib_1);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when dir_fd is not PNone or mode is neither PNone nor an implicit
                    // integer, for example an explicit dir_fd value.
                    throw new UnsupportedSpecializationException(this, new Node[] {pathNode, modeNode_, dirFdNode_}, pathNodeValue, modeNodeValue, dirFdNodeValue);
                } finally {
                    // Only unlocks when no return path has already released the lock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array of the three argument nodes in constructor order.
                return new ReadArgumentNode[] {pathNode, modeNode_, dirFdNode_};
            }

            @Override
            public NodeCost getCost() {
                // Cost is derived from the four specialization bits in state_, ignoring the
                // integer-kind bits.
                int state = state_;
                if ((state & 0b1111) == 0 /* is-not-active any specialization */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1111 & (state & 0b1111) - 1) == 0 /* is-single-active specialization */) {
                    Mkdir0Data s0_ = mkdir_cache;
                    MkdirMode0Data s1_ = mkdirMode_cache;
                    // Even with one active specialization, a cache with more than one entry makes
                    // the node polymorphic.
                    if ((s0_ == null || s0_.next_ == null) && (s1_ == null || s1_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(PosixModuleBuiltins.MkdirNode.class)
            private static final class Mkdir0Data extends Node {
                @Child Mkdir0Data next_;
                @Child PythonObjectLibrary lib;

                Mkdir0Data(Mkdir0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own so the enclosing node's cost alone describes the
                    // specialization.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the outer node can adopt the library as a
                    // child of this entry.
                    return super.insert(node);
                }

            }
            @GeneratedBy(PosixModuleBuiltins.MkdirNode.class)
            private static final class MkdirMode0Data extends Node {
                /**
                 * Same linked-list entry layout as Mkdir0Data, kept separately for the
                 * integer-mode specialization.
                 */
                @Child MkdirMode0Data next_;
                @Child PythonObjectLibrary lib;

                MkdirMode0Data(MkdirMode0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

        /**
         * One shared factory instance is returned by getInstance.
         */
        private static final MkdirNodeFactory MKDIR_NODE_FACTORY_INSTANCE = new MkdirNodeFactory();

        private MkdirNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.MkdirNode> getNodeClass() {
            return PosixModuleBuiltins.MkdirNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Lists the three argument nodes that execute consumes, in the order path, mode,
            // dir_fd.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // The only accepted creation form is a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.MkdirNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array; anything else
            // is rejected with IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return new MkdirNodeFactory.MkdirNodeGen((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.MkdirNode> getInstance() {
            return MKDIR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct creation path that skips the argument check of createNode.
         */
        public static PosixModuleBuiltins.MkdirNode create(ReadArgumentNode[] arguments) {
            return new MkdirNodeFactory.MkdirNodeGen(arguments);
        }

    }

    @GeneratedBy(PosixModuleBuiltins.WriteNode.class)
    public static final class WriteNodeFactory implements NodeFactory<PosixModuleBuiltins.WriteNode> {
        /**
         * Node for write with a single specialization: an int fd and byte[] data, passed directly
         * to execute rather than read from child nodes.
         */
        @GeneratedBy(PosixModuleBuiltins.WriteNode.class)
        public static final class WriteNodeGen extends PosixModuleBuiltins.WriteNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Holds the profiles passed to write; replaced with new profiles each time
             * executeAndSpecialize runs.
             */
            @CompilerDirectives.CompilationFinal
            private WriteData write_cache;

            private WriteNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object fdValue, Object dataValue) {
                int state = state_;
                // Any fd that is not a boxed Integer, or data that is not a byte array, leaves
                // this branch and triggers respecialization.
                if (state != 0 /* is-active write(VirtualFrame, int, byte[]) */ && fdValue instanceof Integer) {
                    int fdValue_ = (int) fdValue;
                    if (dataValue instanceof byte[]) {
                        byte[] dataValue_ = (byte[]) dataValue;
                        WriteData s0_ = this.write_cache;
                        // Both the state bit and the cache must be present before the cached
                        // profiles are used.
                        if (s0_ != null) {
                            return write(frameValue, fdValue_, dataValue_, s0_.channelClassProfile_, s0_.gotExceptionProfile_, s0_.nonWritableChannelProfile_);
                        }
                    }
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, fdValue, dataValue);
                }
            }

            /**
             * Creates fresh class and branch profiles, stores them, sets the only state bit and
             * releases the lock before calling write.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object fdValue, Object dataValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (fdValue instanceof Integer) {
                        int fdValue_ = (int) fdValue;
                        if (dataValue instanceof byte[]) {
                            byte[] dataValue_ = (byte[]) dataValue;
                            WriteData s0_ = new WriteData();
                            s0_.channelClassProfile_ = (ValueProfile.createClassProfile());
                            s0_.gotExceptionProfile_ = (BranchProfile.create());
                            s0_.nonWritableChannelProfile_ = (BranchProfile.create());
                            this.write_cache = s0_;
                            state = state | 0b1 /* add-active write(VirtualFrame, int, byte[]) */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return write(frameValue, fdValue_, dataValue_, s0_.channelClassProfile_, s0_.gotExceptionProfile_, s0_.nonWritableChannelProfile_);
                        }
                    }
                    // Passes null child nodes because the values arrive as execute parameters, not
                    // from children.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, fdValue, dataValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // With only one specialization, any nonzero state means monomorphic.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Profile holder: a class profile for the channel and two branch profiles for the
             * exception and non-writable cases inside write.
             */
            @GeneratedBy(PosixModuleBuiltins.WriteNode.class)
            private static final class WriteData {
                @CompilerDirectives.CompilationFinal ValueProfile channelClassProfile_;
                @CompilerDirectives.CompilationFinal BranchProfile gotExceptionProfile_;
                @CompilerDirectives.CompilationFinal BranchProfile nonWritableChannelProfile_;

                WriteData() {
                }
            }
        }

        private static final WriteNodeFactory WRITE_NODE_FACTORY_INSTANCE = new WriteNodeFactory();

        private WriteNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.WriteNode> getNodeClass() {
            return PosixModuleBuiltins.WriteNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Two plain Node slots match the fd and data parameters of execute.
            return Arrays.asList(Node.class, Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.WriteNode createNode(Object... arguments) {
            // Only a call with no arguments is accepted, since the node has no children to supply.
            if (arguments.length == 0) {
                return new WriteNodeFactory.WriteNodeGen();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.WriteNode> getInstance() {
            return WRITE_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.WriteNode create() {
            return new WriteNodeFactory.WriteNodeGen();
        }

    }
}
