/*
 * Builds the executable nodes behind the repr, get, set and delete builtins of get-set
 * descriptors, plus the helper nodes those builtins use to check an instance and to read, write or
 * delete through a descriptor. Every node keeps a bitmask in state_ that records which descriptor
 * kinds it has met: GetSetDescriptor on bit 0b1 and HiddenKeyDescriptor on bit 0b10. Its execute
 * method dispatches straight to the matching specialization while the bit is set, and otherwise
 * drops to the interpreter to turn one on. The first time the get, set and delete builtin nodes
 * meet a kind, they insert a DescriptorCheckNode and a DescrGetNode, DescrSetNode or
 * DescrDeleteNode as children and pass them into the specialization. DescriptorCheckNodeGen caches
 * up to three PythonObjectLibrary instances keyed by receiver, then switches for good to an
 * uncached library. Nodes that insert children hold the node lock while they change state and
 * release it before the specialization runs.
 */
package com.oracle.graal.python.builtins.objects.getsetdescriptor;

import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.DescrDeleteNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.DescrGetNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.DescrSetNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.DescriptorCheckNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.GetSetDeleteNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.GetSetGetNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.GetSetReprNode;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins.GetSetSetNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds the node factories and node classes. getFactories exposes only the four builtin factories;
 * the helper node classes are reached through their static create methods.
 */
@GeneratedBy(GetSetDescriptorTypeBuiltins.class)
public final class GetSetDescriptorTypeBuiltinsFactory {

    /**
     * Resolved once and shared by every DescriptorCheckNodeGen. create(receiver) gives a library
     * cached for that receiver's kind. getUncached(receiver) gives one that handles any receiver
     * and is not adopted into the tree.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * The order is repr, get, set, delete. Each entry is a singleton, so every call returns the
     * same factory objects, wrapped in a new fixed-size list.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(GetSetReprNodeFactory.getInstance(), GetSetGetNodeFactory.getInstance(), GetSetSetNodeFactory.getInstance(), GetSetDeleteNodeFactory.getInstance());
    }

    /**
     * Factory for the repr builtin node. It takes no constructor arguments and one execution
     * argument, the descriptor.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetReprNode.class)
    static final class GetSetReprNodeFactory implements NodeFactory<GetSetReprNode> {

        /**
         * The only instance, since the constructor below is private.
         */
        private static final GetSetReprNodeFactory GET_SET_REPR_NODE_FACTORY_INSTANCE = new GetSetReprNodeFactory();

        private GetSetReprNodeFactory() {
        }

        @Override
        public Class<GetSetReprNode> getNodeClass() {
            return GetSetReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry per executed argument, and here there is just the descriptor.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, which matches the only form createNode
            // accepts.
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public GetSetReprNode createNode(Object... arguments) {
            // Any argument is rejected because the node has nothing to configure. For example,
            // createNode() returns a new node, while createNode(x) throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetSetReprNode> getInstance() {
            return GET_SET_REPR_NODE_FACTORY_INSTANCE;
        }

        public static GetSetReprNode create() {
            return new GetSetReprNodeGen();
        }

        /**
         * Repr node. Unlike the other nodes here, it inserts no children and takes no lock when
         * its state changes, and its state_ is not volatile.
         */
        @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetReprNode.class)
        static final class GetSetReprNodeGen extends GetSetReprNode {

            /**
             * Bit 0b1 marks GetSetDescriptor as seen and bit 0b10 marks HiddenKeyDescriptor. A
             * value of 0 means the node has never executed.
             */
            @CompilationFinal private int state_;

            private GetSetReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object descriptorValue) {
                int state = state_;
                // A set bit alone is not enough: the instanceof test also runs. A
                // HiddenKeyDescriptor reaching a node that has only bit 0b1 set therefore falls
                // through to specialization instead of taking the wrong branch.
                if ((state & 0b1) != 0 /* is-active repr(GetSetDescriptor) */ && descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    return repr(descriptorValue_);
                }
                if ((state & 0b10) != 0 /* is-active repr(HiddenKeyDescriptor) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    return repr(descriptorValue_1);
                }
                // Any value not matched above first invalidates this node's compiled code, so that
                // code is rebuilt after the wider state is recorded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(descriptorValue);
            }
            
            /**
             * Records the bit for the descriptor kind before computing the result, so later calls
             * with that kind take the fast path. For example, state 0b1 followed by a
             * HiddenKeyDescriptor becomes 0b11.
             */
            private Object executeAndSpecialize(Object descriptorValue) {
                int state = state_;
                if (descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    state_ = state = state | 0b1 /* add-active repr(GetSetDescriptor) */;
                    return repr(descriptorValue_);
                }
                if (descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    state_ = state = state | 0b10 /* add-active repr(HiddenKeyDescriptor) */;
                    return repr(descriptorValue_1);
                }
                // Neither descriptor kind matched, for example a plain string. No bit changes, so
                // each such call tries specialization again and throws again. There is one null
                // node per execution argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, descriptorValue);
            }

            @Override
            public NodeCost getCost() {
                // Reads the state as a count of active bits: 0 is uninitialized, one bit is
                // monomorphic, both bits are polymorphic. state & (state - 1) clears the lowest
                // set bit. So 0b10 & 0b01 = 0 reads monomorphic, while 0b11 & 0b10 = 0b10 reads
                // polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Runs descr_check with a PythonObjectLibrary chosen for the instance. The library first comes
     * from a linked list of up to three receiver-cached libraries. Once that limit is passed, it
     * comes from an uncached library looked up inside a boundary on every call.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.DescriptorCheckNode.class)
    static final class DescriptorCheckNodeGen extends DescriptorCheckNode {

        /**
         * Bit 0b1 means the cached libraries in descr_check0_cache are in use, and bit 0b10 means
         * uncached mode. The field is volatile because it changes under the lock but is read
         * without it.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 is set once the cached form is given up. It is never cleared, so the cache is
         * never rebuilt for this node.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * Head of the cache list, with the newest entry first. It is null before the first entry
         * and again after the switch to uncached mode.
         */
        @Child private Descr_check0Data descr_check0_cache;

        private DescriptorCheckNodeGen() {
        }

        @Override
        @ExplodeLoop
        public boolean execute(Object descrValue, String nameValue, Object instanceValue) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active descr_check(Object, String, Object, PythonObjectLibrary) */) {
                    Descr_check0Data s1_ = descr_check0_cache;
                    // Walks the cache until a library accepts this instance. @ExplodeLoop unrolls
                    // the walk in compiled code, which stays small because the list never holds
                    // more than three entries.
                    while (s1_ != null) {
                        if ((s1_.lib_.accepts(instanceValue))) {
                            return descr_check(descrValue, nameValue, instanceValue, s1_.lib_);
                        }
                        s1_ = s1_.next_;
                    }
                }
                // Reached when no cached entry accepted the instance while uncached mode is
                // already on. In that case the uncached library serves the call.
                if ((state & 0b10) != 0 /* is-active descr_check(Object, String, Object, PythonObjectLibrary) */) {
                    return descr_check1Boundary(state, descrValue, nameValue, instanceValue);
                }
            }
            // Either no mode is active yet, or the instance is of a receiver kind the cache has
            // not seen.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(descrValue, nameValue, instanceValue);
        }

        /**
         * Kept behind a boundary because the uncached library is looked up on every call rather
         * than held in the tree.
         */
        @TruffleBoundary
        private boolean descr_check1Boundary(int state, Object descrValue, String nameValue, Object instanceValue) {
            // Makes this node the current encapsulating node while the uncached library runs, so
            // work done there is tied to this location. The previous node is restored in finally,
            // even on an exception.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary descr_check1_lib__ = ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(instanceValue));
                return descr_check(descrValue, nameValue, instanceValue, descr_check1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Holds the node lock while it reads and changes state_, exclude_ and the cache. It
         * unlocks before descr_check runs, so that call is never made under the lock.
         */
        private boolean executeAndSpecialize(Object descrValue, String nameValue, Object instanceValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // Once excluded, the cache is skipped entirely and every call goes to the uncached
                // branch below.
                if (exclude == 0 /* is-not-excluded */) {
                    int count1_ = 0;
                    Descr_check0Data s1_ = descr_check0_cache;
                    if ((state & 0b1) != 0 /* is-active */) {
                        // If an entry accepts the instance, s1_ stops on it. Otherwise s1_ ends
                        // null and count1_ holds the number of entries walked.
                        while (s1_ != null && !((s1_.lib_.accepts(instanceValue)))) {
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    // A new entry is added only while fewer than three exist. Example: entries
                    // exist for three receiver kinds and a fourth kind arrives. The walk ends with
                    // s1_ null and count1_ at 3, so nothing is added and control falls to the
                    // uncached branch.
                    if (s1_ == null && count1_ < 3) {
                        // The new entry links the old head as its next. It becomes the head only
                        // after its library has been inserted as its child.
                        s1_ = super.insert(new Descr_check0Data(descr_check0_cache));
                        // The library is created for this particular instance, so it also accepts
                        // later instances of the same receiver kind.
                        s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(instanceValue));
                        descr_check0_cache = s1_;
                        state_ = state = state | 0b1;
                    }
                    // s1_ is non-null here either because an existing entry matched or because a
                    // new entry was just added.
                    if (s1_ != null) {
                        // hasLock is cleared so that the finally block does not unlock a second
                        // time.
                        lock.unlock();
                        hasLock = false;
                        return descr_check(descrValue, nameValue, instanceValue, s1_.lib_);
                    }
                }
                {
                    // Reached when the node is already excluded or when the cache is full.
                    PythonObjectLibrary descr_check1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        descr_check1_lib__ = ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(instanceValue));
                        // Switches modes. It marks the exclusion and drops the cached list, so its
                        // entries are no longer reachable from this node. It then swaps bit 0b1
                        // for 0b10, where 0xfffffffe clears only bit 0. For example, state 0b1
                        // becomes 0b10.
                        exclude_ = exclude = exclude | 0b1 /* add-excluded descr_check(Object, String, Object, PythonObjectLibrary) */;
                        descr_check0_cache = null;
                        state_ = state = (state & 0xfffffffe /* remove-active descr_check(Object, String, Object, PythonObjectLibrary) */) | 0b10 /* add-active descr_check(Object, String, Object, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return descr_check(descrValue, nameValue, instanceValue, descr_check1_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            } finally {
                // Still true only if an exception was thrown before any unlock on the paths above,
                // for example while creating or inserting a library.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // Monomorphic needs a single active bit and at most one cache entry. Uncached mode
            // (0b10) has a null cache and so reads monomorphic. Two or more cached entries read
            // polymorphic.
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    Descr_check0Data s1_ = descr_check0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static DescriptorCheckNode create() {
            return new DescriptorCheckNodeGen();
        }

        /**
         * One cache entry: a library cached for one receiver kind, plus the next older entry. Both
         * are children, so the whole chain and its libraries are adopted into the tree under this
         * node.
         */
        @GeneratedBy(GetSetDescriptorTypeBuiltins.DescriptorCheckNode.class)
        private static final class Descr_check0Data extends Node {

            @Child Descr_check0Data next_;
            @Child PythonObjectLibrary lib_;

            Descr_check0Data(Descr_check0Data next_) {
                this.next_ = next_;
            }

            /**
             * Reports NONE so the entry does not count on its own in cost reports. The owning
             * node's getCost accounts for the chain.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lets the enclosing node insert the library with this entry as its parent. insert is
             * protected on Node and cannot be called on the entry from outside it.
             */
            @SuppressWarnings({"unchecked", "hiding"})
            <T extends Node> T insertAccessor(T accessor) {
                return super.insert(accessor);
            }
        }
    }

    /**
     * Factory for the get builtin node. It has three execution arguments (descriptor, instance and
     * owner) and no constructor arguments.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetGetNode.class)
    static final class GetSetGetNodeFactory implements NodeFactory<GetSetGetNode> {

        private static final GetSetGetNodeFactory GET_SET_GET_NODE_FACTORY_INSTANCE = new GetSetGetNodeFactory();

        private GetSetGetNodeFactory() {
        }

        @Override
        public Class<GetSetGetNode> getNodeClass() {
            return GetSetGetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public GetSetGetNode createNode(Object... arguments) {
            // As with the repr factory, only the empty argument list creates a node.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetSetGetNode> getInstance() {
            return GET_SET_GET_NODE_FACTORY_INSTANCE;
        }

        public static GetSetGetNode create() {
            return new GetSetGetNodeGen();
        }

        /**
         * Get builtin node. Each descriptor kind gets its own pair of children, a
         * DescriptorCheckNode and a DescrGetNode, inserted on first use and passed into get or
         * getSlot.
         */
        @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetGetNode.class)
        static final class GetSetGetNodeGen extends GetSetGetNode {

            /**
             * Bit 0b1 means get and its children are ready, and bit 0b10 means the same for
             * getSlot. The children are assigned before the bit is written, so a set bit implies
             * non-null children.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Children for the GetSetDescriptor path. They stay null until bit 0b1 is first set.
             */
            @Child private DescriptorCheckNode get_descriptorCheckNode_;
            @Child private DescrGetNode get_getNode_;
            /**
             * Children for the HiddenKeyDescriptor path. They are kept apart from the get path, so
             * each path builds its own caches.
             */
            @Child private DescriptorCheckNode getSlot_descriptorCheckNode_;
            @Child private DescrGetNode getSlot_getNode_;

            private GetSetGetNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object descriptorValue, Object instanceValue, Object ownerValue) {
                int state = state_;
                // A zero state skips both checks and goes straight to specialization.
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active get(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        return get(frameValue, descriptorValue_, instanceValue, ownerValue, get_descriptorCheckNode_, get_getNode_);
                    }
                    if ((state & 0b10) != 0 /* is-active getSlot(VirtualFrame, HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        return getSlot(frameValue, descriptorValue_1, instanceValue, ownerValue, getSlot_descriptorCheckNode_, getSlot_getNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, descriptorValue, instanceValue, ownerValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object descriptorValue, int instanceValue, Object ownerValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active get(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        return get(frameValue, descriptorValue_, instanceValue, ownerValue, get_descriptorCheckNode_, get_getNode_);
                    }
                    if ((state & 0b10) != 0 /* is-active getSlot(VirtualFrame, HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        return getSlot(frameValue, descriptorValue_1, instanceValue, ownerValue, getSlot_descriptorCheckNode_, getSlot_getNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, descriptorValue, instanceValue, ownerValue);
            }
            
            /**
             * Inserts the children for the matching kind and only then publishes the bit through
             * the volatile state_. A thread that reads the bit without the lock therefore finds
             * the children already in place.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object descriptorValue, Object instanceValue, Object ownerValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        get_descriptorCheckNode_ = super.insert(DescriptorCheckNodeGen.create());
                        get_getNode_ = super.insert(DescrGetNodeGen.create());
                        state_ = state = state | 0b1 /* add-active get(VirtualFrame, GetSetDescriptor, ...) */;
                        // Unlocked before get runs, so the lock is not held across the call.
                        // hasLock stops the finally block from unlocking twice.
                        lock.unlock();
                        hasLock = false;
                        return get(frameValue, descriptorValue_, instanceValue, ownerValue, get_descriptorCheckNode_, get_getNode_);
                    }
                    if (descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        getSlot_descriptorCheckNode_ = super.insert(DescriptorCheckNodeGen.create());
                        getSlot_getNode_ = super.insert(DescrGetNodeGen.create());
                        state_ = state = state | 0b10 /* add-active getSlot(VirtualFrame, HiddenKeyDescriptor, ...) */;
                        lock.unlock();
                        hasLock = false;
                        return getSlot(frameValue, descriptorValue_1, instanceValue, ownerValue, getSlot_descriptorCheckNode_, getSlot_getNode_);
                    }
                    // Neither kind matched. There is one null node for each of the three execution
                    // arguments, and the values are reported as given.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, descriptorValue, instanceValue, ownerValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Same reading as for the repr node: one set bit is monomorphic and both bits are
                // polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Factory for the set builtin node. Its execution arguments are the descriptor, the instance
     * and the value to store.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetSetNode.class)
    static final class GetSetSetNodeFactory implements NodeFactory<GetSetSetNode> {

        private static final GetSetSetNodeFactory GET_SET_SET_NODE_FACTORY_INSTANCE = new GetSetSetNodeFactory();

        private GetSetSetNodeFactory() {
        }

        @Override
        public Class<GetSetSetNode> getNodeClass() {
            return GetSetSetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public GetSetSetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetSetSetNode> getInstance() {
            return GET_SET_SET_NODE_FACTORY_INSTANCE;
        }

        public static GetSetSetNode create() {
            return new GetSetSetNodeGen();
        }

        /**
         * Set builtin node, following the same layout as the get builtin node. Each kind gets its
         * own check node and DescrSetNode, and the value is passed through to set or setSlot as
         * received.
         */
        @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetSetNode.class)
        static final class GetSetSetNodeGen extends GetSetSetNode {

            /**
             * Bit 0b1 guards set and its children, and bit 0b10 guards setSlot and its children.
             */
            @CompilationFinal private volatile int state_;
            @Child private DescriptorCheckNode set_descriptorCheckNode_;
            @Child private DescrSetNode set_setNode_;
            @Child private DescriptorCheckNode setSlot_descriptorCheckNode_;
            @Child private DescrSetNode setSlot_setNode_;

            private GetSetSetNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object descriptorValue, Object instanceValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active set(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        return set(frameValue, descriptorValue_, instanceValue, valueValue, set_descriptorCheckNode_, set_setNode_);
                    }
                    if ((state & 0b10) != 0 /* is-active setSlot(VirtualFrame, HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        return setSlot(frameValue, descriptorValue_1, instanceValue, valueValue, setSlot_descriptorCheckNode_, setSlot_setNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, descriptorValue, instanceValue, valueValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object descriptorValue, int instanceValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active set(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        return set(frameValue, descriptorValue_, instanceValue, valueValue, set_descriptorCheckNode_, set_setNode_);
                    }
                    if ((state & 0b10) != 0 /* is-active setSlot(VirtualFrame, HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        return setSlot(frameValue, descriptorValue_1, instanceValue, valueValue, setSlot_descriptorCheckNode_, setSlot_setNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, descriptorValue, instanceValue, valueValue);
            }
            
            /**
             * Same locking pattern as the get builtin node: insert the children, publish the bit,
             * unlock, then call. An unmatched descriptor throws while still locked, and finally
             * releases the lock.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object descriptorValue, Object instanceValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        set_descriptorCheckNode_ = super.insert(DescriptorCheckNodeGen.create());
                        set_setNode_ = super.insert(DescrSetNodeGen.create());
                        state_ = state = state | 0b1 /* add-active set(VirtualFrame, GetSetDescriptor, ...) */;
                        lock.unlock();
                        hasLock = false;
                        return set(frameValue, descriptorValue_, instanceValue, valueValue, set_descriptorCheckNode_, set_setNode_);
                    }
                    if (descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        setSlot_descriptorCheckNode_ = super.insert(DescriptorCheckNodeGen.create());
                        setSlot_setNode_ = super.insert(DescrSetNodeGen.create());
                        state_ = state = state | 0b10 /* add-active setSlot(VirtualFrame, HiddenKeyDescriptor, ...) */;
                        lock.unlock();
                        hasLock = false;
                        return setSlot(frameValue, descriptorValue_1, instanceValue, valueValue, setSlot_descriptorCheckNode_, setSlot_setNode_);
                    }
                    // Nothing matched, so the lock is still held and is released in finally.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, descriptorValue, instanceValue, valueValue);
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
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Performs the store through a descriptor. The GetSetDescriptor path gets a
     * CallBinaryMethodNode and a BranchProfile, and the HiddenKeyDescriptor path gets a
     * WriteAttributeToObjectNode.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.DescrSetNode.class)
    public static final class DescrSetNodeGen extends DescrSetNode {

        /**
         * Bit 0b1 means the call node and profile exist, and bit 0b10 means the write node exists.
         */
        @CompilationFinal private volatile int state_;
        @Child private CallBinaryMethodNode set_callNode_;
        /**
         * Created once when bit 0b1 is first set and never replaced. Compiled code can therefore
         * treat it as a constant.
         */
        @CompilationFinal private BranchProfile set_branchProfile_;
        @Child private WriteAttributeToObjectNode setSlot_writeNode_;

        private DescrSetNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object descriptorValue, Object instanceValue, Object valueValue) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active set(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    // The call node and profile are handed to set. This node keeps no other state
                    // for that path.
                    return set(frameValue, descriptorValue_, instanceValue, valueValue, set_callNode_, set_branchProfile_);
                }
                if ((state & 0b10) != 0 /* is-active setSlot(HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    return setSlot(descriptorValue_1, instanceValue, valueValue, setSlot_writeNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, descriptorValue, instanceValue, valueValue);
        }
        
        private Object executeAndSpecialize(VirtualFrame frameValue, Object descriptorValue, Object instanceValue, Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    set_callNode_ = super.insert(CallBinaryMethodNode.create());
                    // A profile is a plain object rather than a child node, so it is assigned
                    // without insert.
                    set_branchProfile_ = BranchProfile.create();
                    state_ = state = state | 0b1 /* add-active set(VirtualFrame, GetSetDescriptor, ...) */;
                    lock.unlock();
                    hasLock = false;
                    return set(frameValue, descriptorValue_, instanceValue, valueValue, set_callNode_, set_branchProfile_);
                }
                if (descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    // Only the HiddenKeyDescriptor path needs a write node. The GetSetDescriptor
                    // path never touches this field.
                    setSlot_writeNode_ = super.insert(WriteAttributeToObjectNode.create());
                    state_ = state = state | 0b10 /* add-active setSlot(HiddenKeyDescriptor, ...) */;
                    lock.unlock();
                    hasLock = false;
                    return setSlot(descriptorValue_1, instanceValue, valueValue, setSlot_writeNode_);
                }
                // One null node for each of the descriptor, instance and value arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, descriptorValue, instanceValue, valueValue);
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
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a fresh, unspecialized node. The builtin nodes above call this once per
         * descriptor kind.
         */
        public static DescrSetNode create() {
            return new DescrSetNodeGen();
        }
    }

    /**
     * Performs the read through a descriptor. It uses a CallUnaryMethodNode and a BranchProfile
     * for GetSetDescriptor, and a ReadAttributeFromObjectNode plus a ConditionProfile for
     * HiddenKeyDescriptor.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.DescrGetNode.class)
    public static final class DescrGetNodeGen extends DescrGetNode {

        @CompilationFinal private volatile int state_;
        @Child private CallUnaryMethodNode get_callNode_;
        @CompilationFinal private BranchProfile get_branchProfile_;
        @Child private ReadAttributeFromObjectNode getSlot_readNode_;
        /**
         * Assigned together with the read node and set before bit 0b10, so getSlot always receives
         * both non-null.
         */
        @CompilationFinal private ConditionProfile getSlot_profile_;

        private DescrGetNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object descriptorValue, Object instanceValue) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active get(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    return get(frameValue, descriptorValue_, instanceValue, get_callNode_, get_branchProfile_);
                }
                if ((state & 0b10) != 0 /* is-active getSlot(HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    // The read node and condition profile are passed in, and getSlot derives the
                    // result from them.
                    return getSlot(descriptorValue_1, instanceValue, getSlot_readNode_, getSlot_profile_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, descriptorValue, instanceValue);
        }
        
        /**
         * Same pattern as the store node: each kind creates its own nodes and profile once,
         * publishes its bit, releases the lock, then computes the result.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object descriptorValue, Object instanceValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    get_callNode_ = super.insert(CallUnaryMethodNode.create());
                    get_branchProfile_ = BranchProfile.create();
                    state_ = state = state | 0b1 /* add-active get(VirtualFrame, GetSetDescriptor, ...) */;
                    lock.unlock();
                    hasLock = false;
                    return get(frameValue, descriptorValue_, instanceValue, get_callNode_, get_branchProfile_);
                }
                if (descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    getSlot_readNode_ = super.insert(ReadAttributeFromObjectNode.create());
                    getSlot_profile_ = ConditionProfile.create();
                    state_ = state = state | 0b10 /* add-active getSlot(HiddenKeyDescriptor, ...) */;
                    lock.unlock();
                    hasLock = false;
                    return getSlot(descriptorValue_1, instanceValue, getSlot_readNode_, getSlot_profile_);
                }
                // Two null nodes for the two execution arguments, descriptor and instance.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, descriptorValue, instanceValue);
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
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a fresh node with state 0. It specializes on its first execute.
         */
        public static DescrGetNode create() {
            return new DescrGetNodeGen();
        }
    }

    /**
     * Factory for the delete builtin node. Its two execution arguments are the descriptor and the
     * instance.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetDeleteNode.class)
    static final class GetSetDeleteNodeFactory implements NodeFactory<GetSetDeleteNode> {

        private static final GetSetDeleteNodeFactory GET_SET_DELETE_NODE_FACTORY_INSTANCE = new GetSetDeleteNodeFactory();

        private GetSetDeleteNodeFactory() {
        }

        @Override
        public Class<GetSetDeleteNode> getNodeClass() {
            return GetSetDeleteNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, for descriptor and instance, with no value argument as there is for
            // set.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public GetSetDeleteNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetSetDeleteNode> getInstance() {
            return GET_SET_DELETE_NODE_FACTORY_INSTANCE;
        }

        public static GetSetDeleteNode create() {
            return new GetSetDeleteNodeGen();
        }

        /**
         * Delete builtin node. Each kind gets its own DescriptorCheckNode and DescrDeleteNode,
         * inserted on first use and passed into delete or deleteSlot.
         */
        @GeneratedBy(GetSetDescriptorTypeBuiltins.GetSetDeleteNode.class)
        static final class GetSetDeleteNodeGen extends GetSetDeleteNode {

            @CompilationFinal private volatile int state_;
            @Child private DescriptorCheckNode delete_descriptorCheckNode_;
            @Child private DescrDeleteNode delete_deleteNode_;
            @Child private DescriptorCheckNode deleteSlot_descriptorCheckNode_;
            @Child private DescrDeleteNode deleteSlot_deleteNode_;

            private GetSetDeleteNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object descriptorValue, Object instanceValue) {
                // Unlike the get and set builtin nodes, there is no int-instance entry here, so
                // every call goes through this method.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active delete(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        return delete(frameValue, descriptorValue_, instanceValue, delete_descriptorCheckNode_, delete_deleteNode_);
                    }
                    if ((state & 0b10) != 0 /* is-active deleteSlot(VirtualFrame, HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        return deleteSlot(frameValue, descriptorValue_1, instanceValue, deleteSlot_descriptorCheckNode_, deleteSlot_deleteNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, descriptorValue, instanceValue);
            }
            
            /**
             * Inserts both children for the kind before setting its bit, so the fast path never
             * sees a set bit with null children.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object descriptorValue, Object instanceValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (descriptorValue instanceof GetSetDescriptor) {
                        GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                        delete_descriptorCheckNode_ = super.insert(DescriptorCheckNodeGen.create());
                        delete_deleteNode_ = super.insert(DescrDeleteNodeGen.create());
                        state_ = state = state | 0b1 /* add-active delete(VirtualFrame, GetSetDescriptor, ...) */;
                        lock.unlock();
                        hasLock = false;
                        return delete(frameValue, descriptorValue_, instanceValue, delete_descriptorCheckNode_, delete_deleteNode_);
                    }
                    if (descriptorValue instanceof HiddenKeyDescriptor) {
                        HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                        deleteSlot_descriptorCheckNode_ = super.insert(DescriptorCheckNodeGen.create());
                        deleteSlot_deleteNode_ = super.insert(DescrDeleteNodeGen.create());
                        state_ = state = state | 0b10 /* add-active deleteSlot(VirtualFrame, HiddenKeyDescriptor, ...) */;
                        lock.unlock();
                        hasLock = false;
                        return deleteSlot(frameValue, descriptorValue_1, instanceValue, deleteSlot_descriptorCheckNode_, deleteSlot_deleteNode_);
                    }
                    // Neither kind matched. The lock is still held at this point and is released
                    // in finally.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, descriptorValue, instanceValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // One set bit is monomorphic and both bits are polymorphic, as in the other
                // builtin nodes.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Performs the delete through a descriptor. The GetSetDescriptor path uses a
     * CallBinaryMethodNode and a BranchProfile, like the store node, and the HiddenKeyDescriptor
     * path uses a WriteAttributeToObjectNode.
     */
    @GeneratedBy(GetSetDescriptorTypeBuiltins.DescrDeleteNode.class)
    public static final class DescrDeleteNodeGen extends DescrDeleteNode {

        @CompilationFinal private volatile int state_;
        @Child private CallBinaryMethodNode delete_callNode_;
        @CompilationFinal private BranchProfile delete_branchProfile_;
        /**
         * The same node type as the store node's slot writer, created separately for this node on
         * first HiddenKeyDescriptor use.
         */
        @Child private WriteAttributeToObjectNode deleteSlot_writeNode_;

        private DescrDeleteNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object descriptorValue, Object instanceValue) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active delete(VirtualFrame, GetSetDescriptor, ...) */ && descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    return delete(frameValue, descriptorValue_, instanceValue, delete_callNode_, delete_branchProfile_);
                }
                if ((state & 0b10) != 0 /* is-active deleteSlot(HiddenKeyDescriptor, ...) */ && descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    return deleteSlot(descriptorValue_1, instanceValue, deleteSlot_writeNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, descriptorValue, instanceValue);
        }
        
        /**
         * Creates the nodes for the matching kind under the lock, records the bit, unlocks, then
         * runs delete or deleteSlot.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object descriptorValue, Object instanceValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (descriptorValue instanceof GetSetDescriptor) {
                    GetSetDescriptor descriptorValue_ = (GetSetDescriptor) descriptorValue;
                    delete_callNode_ = super.insert(CallBinaryMethodNode.create());
                    delete_branchProfile_ = BranchProfile.create();
                    state_ = state = state | 0b1 /* add-active delete(VirtualFrame, GetSetDescriptor, ...) */;
                    lock.unlock();
                    hasLock = false;
                    return delete(frameValue, descriptorValue_, instanceValue, delete_callNode_, delete_branchProfile_);
                }
                if (descriptorValue instanceof HiddenKeyDescriptor) {
                    HiddenKeyDescriptor descriptorValue_1 = (HiddenKeyDescriptor) descriptorValue;
                    deleteSlot_writeNode_ = super.insert(WriteAttributeToObjectNode.create());
                    state_ = state = state | 0b10 /* add-active deleteSlot(HiddenKeyDescriptor, ...) */;
                    lock.unlock();
                    hasLock = false;
                    return deleteSlot(descriptorValue_1, instanceValue, deleteSlot_writeNode_);
                }
                // Two null nodes for the descriptor and instance arguments. The lock is released
                // in finally.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, descriptorValue, instanceValue);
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
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a fresh delete node. GetSetDeleteNodeGen creates one per descriptor kind it
         * meets.
         */
        public static DescrDeleteNode create() {
            return new DescrDeleteNodeGen();
        }
    }
}
