/*
 * Provides Truffle node classes for four channel operations: reading a block of bytes, writing
 * from a sequence storage, reading one byte and writing one byte. Each node starts with `exclude`
 * at 0; its first `execute` leaves compiled code, takes the node lock, creates its branch and
 * condition profiles and a `PRaiseNode`, sets bit 1 of `exclude`, releases the lock and then runs
 * the operation in the `ChannelNodes` parent class. Later calls see a nonzero `exclude` and pass
 * the stored profiles straight to that operation. Only the block-read node is exposed through a
 * `NodeFactory`; the others are built with their static `create` methods.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.runtime.sequence.storage.ByteSequenceStorage;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.graal.python.util.Supplier;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

// Checkstyle: stop
@GeneratedBy(ChannelNodes.class)
public final class ChannelNodesFactory {

    /**
     * Returns an immutable one-element list holding the block-read factory; the write and
     * single-byte nodes are not part of it.
     */
    public static List<NodeFactory<ChannelNodes.ReadFromChannelNode>> getFactories() {
        return Collections.singletonList(ReadFromChannelNodeFactory.getInstance());
    }

    @GeneratedBy(ChannelNodes.ReadFromChannelNode.class)
    public static final class ReadFromChannelNodeFactory implements NodeFactory<ChannelNodes.ReadFromChannelNode> {

        /**
         * Built eagerly when the class loads; with the private constructor below, `getInstance`
         * always returns this one object.
         */
        private static final ReadFromChannelNodeFactory READ_FROM_CHANNEL_NODE_FACTORY_INSTANCE = new ReadFromChannelNodeFactory();

        @GeneratedBy(ChannelNodes.ReadFromChannelNode.class)
        public static final class ReadFromChannelNodeGen extends ChannelNodes.ReadFromChannelNode {

            /**
             * 0 means no call has happened yet, and bit 1 is set once the profile and raise node
             * are stored. Because it is volatile and written after them, a thread that reads a
             * nonzero value also sees those two fields.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude;
            @CompilerDirectives.CompilationFinal private BranchProfile gotException;
            @Child private PRaiseNode raiseNode;

            private ReadFromChannelNodeGen() {
            }

            @Override
            public ByteSequenceStorage execute(Object receiver, int len) {
                {
                    // Reads the volatile field once into a local so the test below sees a single
                    // value.
                    int exclude = this.exclude;
                    if (exclude != 0) {
                        return ChannelNodes.ReadFromChannelNode.read(receiver, len, this.gotException, this.raiseNode);
                    }
                }
                {
                    // Invalidates any compiled code for this node before the fields change, so the
                    // next compilation sees the filled-in state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(receiver, len);
                }
            }

            private ByteSequenceStorage executeAndSpecialize(Object receiver, int len) {
                // The node lock makes sure that only one thread at a time fills in the fields and
                // sets the bit.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int exclude = this.exclude;
                    // The profile and raise node must be stored before `exclude` is set, or a
                    // racing `execute` could pass nulls to `read`.
                    this.gotException = BranchProfile.create();
                    this.raiseNode = super.insert(PRaiseNode.create());
                    this.exclude = (exclude | 1);
                    // The read itself runs without the lock held; clearing `hasLock` stops the
                    // `finally` block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return ChannelNodes.ReadFromChannelNode.read(receiver, len, this.gotException, this.raiseNode);
                } finally {
                    // Reached with the lock still held only if something before the explicit
                    // unlock threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int exclude = this.exclude;
                // Zero means `execute` has not run yet; any set bit means the one specialization
                // is active.
                if (exclude == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        private ReadFromChannelNodeFactory() {
        }

        @Override
        public Class<ChannelNodes.ReadFromChannelNode> getNodeClass() {
            return ChannelNodes.ReadFromChannelNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two `Node` entries, one for each argument that `execute` takes.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, so `createNode` accepts only an empty
            // argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ChannelNodes.ReadFromChannelNode createNode(Object... arguments) {
            // Any argument at all is rejected, because the node has no constructor parameters.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ChannelNodes.ReadFromChannelNode> getInstance() {
            return READ_FROM_CHANNEL_NODE_FACTORY_INSTANCE;
        }

        public static ChannelNodes.ReadFromChannelNode create() {
            // Each call returns a new node with `exclude` at 0, so it specializes on its own first
            // call.
            return new ReadFromChannelNodeGen();
        }

    }

    @GeneratedBy(ChannelNodes.WriteToChannelNode.class)
    public static final class WriteToChannelNodeGen extends ChannelNodes.WriteToChannelNode {

        /**
         * Same scheme as in the block-read node: bit 1 is set only after `writeOp_cached` has been
         * published.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude;
        /**
         * Holds the three profiles and the raise node in one child, so they are inserted and
         * published through a single reference.
         */
        @Child private WriteOpData writeOp_cached;

        private WriteToChannelNodeGen() {
        }

        @Override
        public int execute(Object cf, SequenceStorage s, int len) {
            // Each path returns on the first pass, so the loop body never repeats.
            while (true) {
                {
                    int exclude = this.exclude;
                    if (exclude != 0) {
                        {
                            WriteOpData s_ = this.writeOp_cached;
                            // A null holder falls through to the specializing path below instead
                            // of passing null profiles to `writeOp`.
                            if (s_ != null) {
                                return writeOp(cf, s, len, s_.limitProfile, s_.maxSizeProfile, s_.gotException, s_.raiseNode);
                            }
                        }
                    }
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(cf, s, len);
                }
            }
        }

        private int executeAndSpecialize(Object cf, SequenceStorage s, int len) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = this.exclude;
                // The holder is adopted into this node's tree before it is filled in. The raise
                // node is then adopted by the holder through `insertAccessor`, so its parent is
                // the holder.
                WriteOpData s_ = super.insert(new WriteOpData());
                s_.limitProfile = BranchProfile.create();
                // A binary condition profile records how often each side of the size check is
                // taken.
                s_.maxSizeProfile = ConditionProfile.createBinaryProfile();
                s_.gotException = BranchProfile.create();
                s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                // The holder reference is stored before the bit, so `execute` never sees the bit
                // set with a null holder.
                this.writeOp_cached = s_;
                this.exclude = (exclude | 1);
                // The write runs after the lock is released; `hasLock` set to false keeps the
                // `finally` block from unlocking again.
                lock.unlock();
                hasLock = false;
                return writeOp(cf, s, len, s_.limitProfile, s_.maxSizeProfile, s_.gotException, s_.raiseNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int exclude = this.exclude;
            if (exclude == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static ChannelNodes.WriteToChannelNode create() {
            return new WriteToChannelNodeGen();
        }

        @GeneratedBy(ChannelNodes.WriteToChannelNode.class)
        private static final class WriteOpData extends Node {

            @CompilerDirectives.CompilationFinal BranchProfile limitProfile;
            @CompilerDirectives.CompilationFinal ConditionProfile maxSizeProfile;
            @CompilerDirectives.CompilationFinal BranchProfile gotException;
            @Child PRaiseNode raiseNode;

            WriteOpData() {
            }

            @Override
            public NodeCost getCost() {
                // The holder only groups state, so it adds no cost of its own to the node's cost
                // report.
                return NodeCost.NONE;
            }

            /**
             * Makes the protected `Node.insert` available to the outer class so it can add
             * children under this holder.
             */
            public <T extends Node> T insertAccessor(T n) {
                return super.insert(n);
            }
        }
    }

    @GeneratedBy(ChannelNodes.ReadByteFromChannelNode.class)
    public static final class ReadByteFromChannelNodeGen extends ChannelNodes.ReadByteFromChannelNode {

        @CompilerDirectives.CompilationFinal private volatile int exclude;
        @Child private ReadByteData readByte_cached;

        /**
         * The supplier goes only to the `ChannelNodes.ReadByteFromChannelNode` constructor; this
         * class does not read it.
         */
        private ReadByteFromChannelNodeGen(Supplier<ChannelNodes.ReadByteErrorHandler> errorHandlerFactory) {
            super(errorHandlerFactory);
        }

        @Override
        public int execute(Object cf) {
            while (true) {
                {
                    int exclude = this.exclude;
                    if (exclude != 0) {
                        {
                            ReadByteData s = this.readByte_cached;
                            // A null holder leads to specialization instead of a call with missing
                            // profiles.
                            if (s != null) {
                                return readByte(cf, s.gotException, s.raiseNode, s.readProfile);
                            }
                        }
                    }
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(cf);
                }
            }
        }

        private int executeAndSpecialize(Object cf) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = this.exclude;
                // The holder is inserted first, then filled with the exception profile, the raise
                // node adopted under it and the read profile.
                ReadByteData s = super.insert(new ReadByteData());
                s.gotException = BranchProfile.create();
                s.raiseNode = s.insertAccessor(PRaiseNode.create());
                s.readProfile = ConditionProfile.createBinaryProfile();
                // The holder is published before bit 1, in the same order as in the other nodes.
                this.readByte_cached = s;
                this.exclude = (exclude | 1);
                lock.unlock();
                hasLock = false;
                return readByte(cf, s.gotException, s.raiseNode, s.readProfile);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int exclude = this.exclude;
            if (exclude == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call builds a new uninitialized node bound to the given error-handler supplier.
         */
        public static ChannelNodes.ReadByteFromChannelNode create(Supplier<ChannelNodes.ReadByteErrorHandler> errorHandlerFactory) {
            return new ReadByteFromChannelNodeGen(errorHandlerFactory);
        }

        @GeneratedBy(ChannelNodes.ReadByteFromChannelNode.class)
        private static final class ReadByteData extends Node {

            @CompilerDirectives.CompilationFinal BranchProfile gotException;
            @Child PRaiseNode raiseNode;
            @CompilerDirectives.CompilationFinal ConditionProfile readProfile;

            ReadByteData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            public <T extends Node> T insertAccessor(T n) {
                return super.insert(n);
            }
        }
    }

    @GeneratedBy(ChannelNodes.WriteByteToChannelNode.class)
    public static final class WriteByteToChannelNodeGen extends ChannelNodes.WriteByteToChannelNode {

        @CompilerDirectives.CompilationFinal private volatile int exclude;
        /**
         * Holds this write node's exception profile, raise node and condition profile; the node
         * reaches the parent's `readByte` operation through it.
         */
        @Child private WriteByteData readByte_cached;

        /**
         * Passes the supplier to the parent constructor; this class does not use it itself.
         */
        private WriteByteToChannelNodeGen(Supplier<ChannelNodes.WriteByteErrorHandler> errorHandlerFactory) {
            super(errorHandlerFactory);
        }

        @Override
        public void execute(Object cf, byte value) {
            while (true) {
                {
                    int exclude = this.exclude;
                    if (exclude != 0) {
                        {
                            WriteByteData s = this.readByte_cached;
                            if (s != null) {
                                // Calls the parent's `readByte` overload that takes the byte
                                // value; the method returns nothing, so control ends here.
                                readByte(cf, value, s.gotException, s.raiseNode, s.readProfile);
                                return;
                            }
                        }
                    }
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    executeAndSpecialize(cf, value);
                    return;
                }
            }
        }

        private void executeAndSpecialize(Object cf, byte value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = this.exclude;
                // The holder is adopted first and then filled, and only after that is it stored in
                // the field and bit 1 set.
                WriteByteData s = super.insert(new WriteByteData());
                s.gotException = BranchProfile.create();
                s.raiseNode = s.insertAccessor(PRaiseNode.create());
                s.readProfile = ConditionProfile.createBinaryProfile();
                this.readByte_cached = s;
                this.exclude = (exclude | 1);
                // The write runs outside the lock; clearing `hasLock` makes the `finally` block
                // skip its unlock.
                lock.unlock();
                hasLock = false;
                readByte(cf, value, s.gotException, s.raiseNode, s.readProfile);
                return;
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int exclude = this.exclude;
            if (exclude == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static ChannelNodes.WriteByteToChannelNode create(Supplier<ChannelNodes.WriteByteErrorHandler> errorHandlerFactory) {
            return new WriteByteToChannelNodeGen(errorHandlerFactory);
        }

        @GeneratedBy(ChannelNodes.WriteByteToChannelNode.class)
        private static final class WriteByteData extends Node {

            @CompilerDirectives.CompilationFinal BranchProfile gotException;
            @Child PRaiseNode raiseNode;
            @CompilerDirectives.CompilationFinal ConditionProfile readProfile;

            WriteByteData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            public <T extends Node> T insertAccessor(T n) {
                return super.insert(n);
            }
        }
    }
}
// Checkstyle: resume
