/*
 * Provides the factories and self-specializing node classes behind three dict operations: item
 * assignment, item deletion, and dispatch for a missing key. Each node keeps a state_ bit mask
 * that starts at zero. The first call drops to the interpreter, takes the node lock, creates and
 * inserts the children it needs, sets a bit and releases the lock, then runs the operation. Later
 * calls test the bits and guards and stay on the fast path. The missing-key node picks a variant
 * by what hasMissing reports for the receiver and hands the default case to DefaultMissingNodeGen,
 * whose variant depends on the key's type.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    @GeneratedBy(DictBuiltins.SetItemNode.class)
    public static final class SetItemNodeFactory implements NodeFactory<DictBuiltins.SetItemNode> {

        /**
         * Single shared instance handed out by getInstance; the private constructor stops any
         * other instance being made.
         */
        private static final DictBuiltinsFactory.SetItemNodeFactory SET_ITEM_NODE_FACTORY_INSTANCE = new DictBuiltinsFactory.SetItemNodeFactory();

        private SetItemNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.SetItemNode> getNodeClass() {
            return DictBuiltins.SetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry per execute argument (dict, key, value), so three in all.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching createNode, which accepts only an
            // empty argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DictBuiltins.SetItemNode createNode(Object... arguments) {
            // Any argument count other than zero is rejected, so callers that pass construction
            // arguments get IllegalArgumentException instead of a node.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<DictBuiltins.SetItemNode> getInstance() {
            return SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.SetItemNode create() {
            return new DictBuiltinsFactory.SetItemNodeFactory.SetItemNodeGen();
        }

        @GeneratedBy(DictBuiltins.SetItemNode.class)
        public static final class SetItemNodeGen extends DictBuiltins.SetItemNode {

            /**
             * Bit 0b1 means setItemNode_ has been inserted. The field is volatile, so a reader
             * that sees the bit also sees the child written before it. CompilationFinal lets
             * compiled code treat it as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Null until the first PDict receiver reaches executeAndSpecialize.
             */
            @Node.Child private HashingCollectionNodes.SetItemNode setItemNode_;

            private SetItemNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The fast path needs both an active state and a PDict receiver. Anything else
                // goes to executeAndSpecialize, which either activates the node or throws.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if (arg0Value instanceof PDict) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        return DictBuiltins.SetItemNode.run(frame, arg0Value_, arg1Value, arg2Value, this.setItemNode_);
                    }
                }
                // Compiled code is invalidated before the slow path runs, because the slow path
                // may change state_, which compiled code assumes is fixed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frame, Object arg0Value, int arg1Value, Object arg2Value) {
                // Same dispatch as execute but with an int key. On the slow path the key is boxed
                // to Integer, since executeAndSpecialize takes Object.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if (arg0Value instanceof PDict) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        return DictBuiltins.SetItemNode.run(frame, arg0Value_, arg1Value, arg2Value, this.setItemNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value, arg1Value, arg2Value);
            }

            private Object executeAndSpecialize(VirtualFrame frame, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The node lock makes specialization one thread at a time, so only one thread
                // inserts the child and updates state_ at once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // Non-PDict receivers have no variant. For example, a list as the first
                    // argument throws, with three null child slots because the arguments are
                    // passed in directly.
                    if (!(arg0Value instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
                    }
                    PDict arg0Value_ = (PDict) arg0Value;
                    // The child is inserted before the state bit is published, so a fast path that
                    // reads a nonzero state_ finds setItemNode_ set.
                    this.setItemNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                    state_ = state = state | 0b1 /* add-active */;
                    // The lock is released before run, so it is not held while the operation
                    // executes. Clearing hasLock keeps the finally block from unlocking a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return DictBuiltins.SetItemNode.run(frame, arg0Value_, arg1Value, arg2Value, this.setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // There is only one variant, so any nonzero state reports MONOMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    @GeneratedBy(DictBuiltins.DelItemNode.class)
    public static final class DelItemNodeFactory implements NodeFactory<DictBuiltins.DelItemNode> {

        private static final DictBuiltinsFactory.DelItemNodeFactory DEL_ITEM_NODE_FACTORY_INSTANCE = new DictBuiltinsFactory.DelItemNodeFactory();

        private DelItemNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.DelItemNode> getNodeClass() {
            return DictBuiltins.DelItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one per execute argument: the dict and the key.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DictBuiltins.DelItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<DictBuiltins.DelItemNode> getInstance() {
            return DEL_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.DelItemNode create() {
            return new DictBuiltinsFactory.DelItemNodeFactory.DelItemNodeGen();
        }

        @GeneratedBy(DictBuiltins.DelItemNode.class)
        public static final class DelItemNodeGen extends DictBuiltins.DelItemNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds every profile, storage node and library that run needs. They are grouped in
             * one RunData node so a single assignment publishes them together.
             */
            @Node.Child private RunData run_cache;

            private DelItemNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if (arg0Value instanceof PDict) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        DictBuiltinsFactory.DelItemNodeFactory.DelItemNodeGen.RunData s0_ = this.run_cache;
                        // run_cache is assigned before the state bit is set, so this check
                        // normally passes once the node is active. If it is null, control falls to
                        // the slow path.
                        if (s0_ != null) {
                            return this.run(frame, arg0Value_, arg1Value, s0_.updatedStorage_, s0_.setStorage_, s0_.getStorage_, s0_.hasFrame_, s0_.lib_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (!(arg0Value instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    PDict arg0Value_ = (PDict) arg0Value;
                    // RunData is inserted first, and its members are then inserted through
                    // insertAccessor so that RunData, not this node, adopts them as children.
                    DictBuiltinsFactory.DelItemNodeFactory.DelItemNodeGen.RunData s0_ = super.insert(new DictBuiltinsFactory.DelItemNodeFactory.DelItemNodeGen.RunData());
                    s0_.updatedStorage_ = BranchProfile.create();
                    s0_.setStorage_ = s0_.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                    s0_.getStorage_ = s0_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                    s0_.hasFrame_ = ConditionProfile.createBinaryProfile();
                    // A dispatched HashingStorageLibrary with a limit of 3. It caches up to three
                    // receiver storage kinds before it goes generic.
                    s0_.lib_ = s0_.insertAccessor(DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.createDispatched(3));
                    // Published only after every member is filled in, and before state_ is
                    // updated, so a reader that sees the state bit finds a complete cache.
                    run_cache = s0_;
                    state_ = state = state | 0b1 /* add-active */;
                    lock.unlock();
                    hasLock = false;
                    return this.run(frame, arg0Value_, arg1Value, s0_.updatedStorage_, s0_.setStorage_, s0_.getStorage_, s0_.hasFrame_, s0_.lib_);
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
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Child node that holds the cached members for the single run variant.
             */
            @GeneratedBy(DictBuiltins.DelItemNode.class)
            private static final class RunData extends Node {

                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;
                @Node.Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingStorageLibrary lib_;

                RunData() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps this holder from counting as a specializing node in cost reports.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    @GeneratedBy(DictBuiltins.DispatchMissingNode.class)
    protected static final class DispatchMissingNodeGen extends DictBuiltins.DispatchMissingNode {

        /**
         * Bits: 0b1 is a cached library where hasMissing is true; 0b10 is the uncached library
         * where it is true; 0b100 is a cached library where it is false, plus a
         * DefaultMissingNode; 0b1000 is the uncached library where it is false.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 is set once the cached true-variant has been replaced by the uncached one, and
         * bit 0b10 likewise for the false-variant. An excluded cached variant is never re-created.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Library cached for a single receiver type. The accepts check must pass before it is used
         * with a given receiver.
         */
        @Node.Child private PythonObjectLibrary misssing0_lib_;
        @Node.Child private PythonObjectLibrary misssing2_lib_;
        @Node.Child private DictBuiltins.DefaultMissingNode misssing2_missing_;
        @Node.Child private DictBuiltins.DefaultMissingNode misssing3_missing_;

        private DispatchMissingNodeGen() {
        }

        @Override
        protected Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
            int state = state_;
            if (state != 0) {
                // Variants are tried in bit order, cached before uncached. The cached one needs
                // accepts to pass as well as the hasMissing guard.
                if ((state & 0b1) != 0 && this.misssing0_lib_.accepts(arg0Value) && hasMissing(arg0Value, this.misssing0_lib_)) {
                    return misssing(frame, arg0Value, arg1Value, this.misssing0_lib_);
                }
                if ((state & 0b10) != 0) {
                    // The uncached library runs with this node as the current encapsulating node.
                    // The previous node is restored in finally, even when the call throws.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary missing1Lib_ = DictBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                        if (hasMissing(arg0Value, missing1Lib_)) {
                            return misssing(frame, arg0Value, arg1Value, missing1Lib_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Mirror of the first pair, for receivers where hasMissing is false; these calls
                // also pass a DefaultMissingNode.
                if ((state & 0b100) != 0 && this.misssing2_lib_.accepts(arg0Value) && !hasMissing(arg0Value, this.misssing2_lib_)) {
                    return misssing(frame, arg0Value, arg1Value, this.misssing2_lib_, this.misssing2_missing_);
                }
                if ((state & 0b1000) != 0) {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary missing3Lib_ = DictBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                        if (!hasMissing(arg0Value, missing3Lib_)) {
                            return misssing(frame, arg0Value, arg1Value, missing3Lib_, this.misssing3_missing_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(VirtualFrame frame, Object arg0Value, Object arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // The cached true-variant is only considered while it has not been excluded.
                if ((exclude & 0b1) == 0) {
                    boolean missing0DuplicateFound = false;
                    // Another thread may already have activated this variant while this one waited
                    // for the lock. If the existing library accepts the receiver and the guard
                    // holds, it is reused without creating anything new.
                    if ((state & 0b1) != 0 && this.misssing0_lib_.accepts(arg0Value) && hasMissing(arg0Value, this.misssing0_lib_)) {
                        missing0DuplicateFound = true;
                    }
                    if (!missing0DuplicateFound) {
                        // A fresh library is inserted for this receiver so the guard can be
                        // evaluated. It is stored only if the guard holds and bit 0b1 is still
                        // clear.
                        PythonObjectLibrary missing0Lib__ = super.insert(DictBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                        if (hasMissing(arg0Value, missing0Lib__) && (state & 0b1) == 0) {
                            this.misssing0_lib_ = super.insert(missing0Lib__);
                            state_ = state = state | 0b1;
                            missing0DuplicateFound = true;
                        }
                    }
                    if (missing0DuplicateFound) {
                        lock.unlock();
                        hasLock = false;
                        return misssing(frame, arg0Value, arg1Value, this.misssing0_lib_);
                    }
                }
                PythonObjectLibrary missing1Lib_ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    missing1Lib_ = DictBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                    // Reached when the cached variant did not fit. Example: the first receiver
                    // type with hasMissing true took bit 0b1. A second type with hasMissing true
                    // is rejected by accepts, its new library is not stored because the bit is
                    // set, and it lands here.
                    if (hasMissing(arg0Value, missing1Lib_)) {
                        // the uncached variant replaces the cached one from now on
                        exclude_ = exclude = exclude | 0b1;
                        // Drops bit 0b1 and sets 0b10, so later calls skip the cached check and go
                        // straight to the uncached library.
                        state_ = (state & ~0b1) | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return misssing(frame, arg0Value, arg1Value, missing1Lib_);
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
                // Same pattern as above for receivers where hasMissing is false, guarded by
                // exclude bit 0b10.
                if ((exclude & 0b10) == 0) {
                    boolean missing2DuplicateFound = false;
                    if ((state & 0b100) != 0 && this.misssing2_lib_.accepts(arg0Value) && !hasMissing(arg0Value, this.misssing2_lib_)) {
                        missing2DuplicateFound = true;
                    }
                    if (!missing2DuplicateFound) {
                        PythonObjectLibrary missing2Lib__ = super.insert(DictBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                        if (!hasMissing(arg0Value, missing2Lib__) && (state & 0b100) == 0) {
                            this.misssing2_lib_ = super.insert(missing2Lib__);
                            // The cached false-variant gets its own DefaultMissingNode child, used
                            // together with misssing2_lib_.
                            this.misssing2_missing_ = super.insert(DefaultMissingNodeGen.create());
                            state_ = state = state | 0b100;
                            missing2DuplicateFound = true;
                        }
                    }
                    if (missing2DuplicateFound) {
                        lock.unlock();
                        hasLock = false;
                        return misssing(frame, arg0Value, arg1Value, this.misssing2_lib_, this.misssing2_missing_);
                    }
                }
                PythonObjectLibrary missing3Lib_ = null;
                EncapsulatingNodeReference encapsulating1_ = EncapsulatingNodeReference.getCurrent();
                Node prev1_ = encapsulating1_.set(this);
                try {
                    missing3Lib_ = DictBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                    if (!hasMissing(arg0Value, missing3Lib_)) {
                        // The uncached false-variant gets a separate DefaultMissingNode child
                        // instead of reusing misssing2_missing_.
                        this.misssing3_missing_ = super.insert(DefaultMissingNodeGen.create());
                        exclude_ = exclude = exclude | 0b10;
                        // Drops bit 0b100 and sets 0b1000, so the uncached false-variant replaces
                        // the cached one from now on.
                        state_ = (state & ~0b100) | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return misssing(frame, arg0Value, arg1Value, missing3Lib_, this.misssing3_missing_);
                    }
                } finally {
                    encapsulating1_.set(prev1_);
                }
                // Reached only when neither uncached check matched the receiver.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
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
            } else if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        public static DictBuiltins.DispatchMissingNode create() {
            return new DictBuiltinsFactory.DispatchMissingNodeGen();
        }
    }

    @GeneratedBy(DictBuiltins.DefaultMissingNode.class)
    protected static final class DefaultMissingNodeGen extends DictBuiltins.DefaultMissingNode {

        /**
         * Bits: 0b1 is a PString key, which uses run0_castStr_; 0b10 is a Java String key; 0b100
         * is any key that PGuards.isString rejects.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        @Node.Child private CastToJavaStringNode run0_castStr_;

        private DefaultMissingNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
            int state = state_;
            if (state != 0) {
                // Key-type checks run in the same order as in specialization, so PString keys take
                // the first variant and Java Strings take the second.
                if ((state & 0b1) != 0 && arg1Value instanceof PString) {
                    PString arg1Value_ = (PString) arg1Value;
                    return run(arg0Value, arg1Value_, this.run0_castStr_);
                }
                if ((state & 0b10) != 0 && arg1Value instanceof String) {
                    String arg1Value_ = (String) arg1Value;
                    return run(arg0Value, arg1Value_);
                }
                // The third variant excludes string-like keys, so it never overlaps the two string
                // variants.
                if ((state & 0b100) != 0 && !PGuards.isString(arg1Value)) {
                    return run(frame, arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(VirtualFrame frame, Object arg0Value, Object arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (arg1Value instanceof PString) {
                    PString arg1Value_ = (PString) arg1Value;
                    // The cast node is created only when a PString key first arrives. Java String
                    // keys need no conversion node.
                    this.run0_castStr_ = super.insert((CastToJavaStringNode.create()));
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return run(arg0Value, arg1Value_, this.run0_castStr_);
                }
                if (arg1Value instanceof String) {
                    String arg1Value_ = (String) arg1Value;
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return run(arg0Value, arg1Value_);
                }
                // A key that PGuards.isString accepts but that is neither a PString nor a String
                // matches no variant and is rejected.
                if (PGuards.isString(arg1Value)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                }
                // All other keys take the general variant, which is the only one that receives the
                // frame.
                state_ = state = state | 0b100;
                lock.unlock();
                hasLock = false;
                return run(frame, arg0Value, arg1Value);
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
            } else if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        public static DictBuiltins.DefaultMissingNode create() {
            return new DictBuiltinsFactory.DefaultMissingNodeGen();
        }
    }
    /**
     * Resolved once and shared by the file's nodes. They use it for per-receiver cached libraries
     * (create), uncached ones (getUncached) and a dispatched one (createDispatched).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
}
