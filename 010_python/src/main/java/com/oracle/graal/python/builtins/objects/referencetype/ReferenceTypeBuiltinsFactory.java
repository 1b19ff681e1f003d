/*
 * Builds the Truffle nodes behind seven reference-type builtins and lists their factories. Each
 * nested factory is a singleton that reports its node class and signatures, and makes nodes
 * through createNode or create. Each node that branches keeps an int bitmask, state_, that records
 * which cases it has already met. execute takes a case whose bit and guard both hold; any other
 * input leaves compiled code, and executeAndSpecialize picks the case, sets its bit, adds the
 * needed child nodes and runs the case method. getFactories returns all seven factory instances
 * together.
 */
package com.oracle.graal.python.builtins.objects.referencetype;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.expression.BinaryComparisonNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ReferenceTypeBuiltins.class)
public final class ReferenceTypeBuiltinsFactory {

    /**
     * Resolved once for the whole class. The hash and repr nodes use it to make dispatched
     * PythonObjectLibrary children when they first meet a case that needs one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Makes the init node, which takes its three values directly from its caller and not from
     * argument-reading child nodes, and which has no specialization state.
     */
    @GeneratedBy(ReferenceTypeBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<ReferenceTypeBuiltins.InitNode> {

        @Override
        public Class<ReferenceTypeBuiltins.InitNode> getNodeClass() {
            return ReferenceTypeBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three plain Node entries, one for each value that execute receives.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature with no parameters, which is why createNode accepts only
            // an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Has no state and no guards, so each execute call goes straight to init.
         */
        @GeneratedBy(ReferenceTypeBuiltins.InitNode.class)
        public static final class InitNodeGen extends ReferenceTypeBuiltins.InitNode {

            private InitNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The frame is not passed on; init gets the three values unchanged.
                return init(arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                // Taken when the caller already holds the middle value as an int; it calls init
                // the same way, without converting the int to an object first.
                return init(arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                // Always reports MONOMORPHIC, because with no state there is never an
                // uninitialized or multi-case form.
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * The one shared instance, returned by getInstance and listed by getFactories.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.InitNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, to match the empty node signature.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.InitNode create() {
            return new InitNodeGen();
        }

    }

    /**
     * Makes the node for the callback property. It reads one argument through a ReadArgumentNode
     * child and accepts only PReferenceType values.
     */
    @GeneratedBy(ReferenceTypeBuiltins.RefTypeCallbackPropertyNode.class)
    public static final class RefTypeCallbackPropertyNodeFactory implements NodeFactory<ReferenceTypeBuiltins.RefTypeCallbackPropertyNode> {

        @Override
        public Class<ReferenceTypeBuiltins.RefTypeCallbackPropertyNode> getNodeClass() {
            return ReferenceTypeBuiltins.RefTypeCallbackPropertyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode, which the node executes to obtain its single value.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The constructor takes one ReadArgumentNode array; createNode checks for this shape.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @GeneratedBy(ReferenceTypeBuiltins.RefTypeCallbackPropertyNode.class)
        public static final class RefTypeCallbackPropertyNodeGen extends ReferenceTypeBuiltins.RefTypeCallbackPropertyNode {

            /**
             * Reads the receiver from the frame on each execute.
             */
            @Child private ReadArgumentNode arguments0_;

            /**
             * Bit 0b1 is set once a PReferenceType has been seen. CompilationFinal lets compiled
             * code treat the value as a constant until it is invalidated.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private RefTypeCallbackPropertyNodeGen(ReadArgumentNode[] arguments) {
                // Keeps only the first element. A null or empty array leaves the child null, and
                // any extra elements are ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new one-element array on each call, so callers cannot change the
                // stored child through it.
                return new ReadArgumentNode[] { arguments0_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read into a local once, so both the check and the branch use the same value.
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // Fast path: used only after the first specialization, and only when the value is
                // again a PReferenceType.
                if (state_ != 0 /* is-active getCallback(PReferenceType) */ && arguments0Value_ instanceof PReferenceType) {
                    PReferenceType arguments0Value__ = (PReferenceType) arguments0Value_;
                    return getCallback(arguments0Value__);
                } else {
                    // Discards compiled code that assumed the current state before the slow path
                    // changes that state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arguments0Value_);
                }
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                int state_ = this.state_;
                // PReferenceType is the only accepted type. Setting the bit lets the next call
                // take the fast path.
                if (arguments0Value instanceof PReferenceType) {
                    PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                    this.state_ = state_ = state_ | 0b1 /* add-active getCallback(PReferenceType) */;
                    return getCallback(arguments0Value_);
                }
                // Any other value fails here. The exception carries this node, its child and the
                // rejected value, and no bit is set.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // State 0 means no call has succeeded yet; the one possible bit gives MONOMORPHIC.
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private static final RefTypeCallbackPropertyNodeFactory REF_TYPE_CALLBACK_PROPERTY_NODE_FACTORY_INSTANCE = new RefTypeCallbackPropertyNodeFactory();

        private RefTypeCallbackPropertyNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.RefTypeCallbackPropertyNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode array. A null
            // passes through to the constructor, which then leaves the child null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.RefTypeCallbackPropertyNode> getInstance() {
            return REF_TYPE_CALLBACK_PROPERTY_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.RefTypeCallbackPropertyNode create(ReadArgumentNode[] arguments) {
            return new RefTypeCallbackPropertyNodeGen(arguments);
        }

    }

    /**
     * Makes the node behind calling a reference object. It follows the same single-case pattern as
     * the callback property node, but runs call on the PReferenceType.
     */
    @GeneratedBy(ReferenceTypeBuiltins.RefTypeCallNode.class)
    public static final class RefTypeCallNodeFactory implements NodeFactory<ReferenceTypeBuiltins.RefTypeCallNode> {

        @Override
        public Class<ReferenceTypeBuiltins.RefTypeCallNode> getNodeClass() {
            return ReferenceTypeBuiltins.RefTypeCallNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @GeneratedBy(ReferenceTypeBuiltins.RefTypeCallNode.class)
        public static final class RefTypeCallNodeGen extends ReferenceTypeBuiltins.RefTypeCallNode {

            @Child private ReadArgumentNode arguments0_;

            @CompilerDirectives.CompilationFinal private int state_;

            private RefTypeCallNodeGen(ReadArgumentNode[] arguments) {
                // As in the other one-argument nodes, only arguments[0] is kept, and a null or
                // empty array leaves the child null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // With the bit set and a PReferenceType value, call runs without returning to the
                // interpreter.
                if (state_ != 0 /* is-active call(PReferenceType) */ && arguments0Value_ instanceof PReferenceType) {
                    PReferenceType arguments0Value__ = (PReferenceType) arguments0Value_;
                    return call(arguments0Value__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The first call, or any call with a value that is not a PReferenceType, lands
                    // here after compiled code is invalidated.
                    return executeAndSpecialize(arguments0Value_);
                }
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                int state_ = this.state_;
                if (arguments0Value instanceof PReferenceType) {
                    PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                    // This node inserts no children, so the bit is set without taking the node
                    // lock.
                    this.state_ = state_ = state_ | 0b1 /* add-active call(PReferenceType) */;
                    return call(arguments0Value_);
                }
                // Values that are not references end here with UnsupportedSpecializationException.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private static final RefTypeCallNodeFactory REF_TYPE_CALL_NODE_FACTORY_INSTANCE = new RefTypeCallNodeFactory();

        private RefTypeCallNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.RefTypeCallNode createNode(Object... arguments) {
            // Accepts the same one-argument shape as the callback property factory.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.RefTypeCallNode> getInstance() {
            return REF_TYPE_CALL_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.RefTypeCallNode create(ReadArgumentNode[] arguments) {
            return new RefTypeCallNodeGen(arguments);
        }

    }

    /**
     * Makes the hash node. It reads a cached hash when one is set, computes it when the hash
     * equals HASH_UNSET, and sends all other objects to hashWrong.
     */
    @GeneratedBy(ReferenceTypeBuiltins.RefTypeHashNode.class)
    public static final class RefTypeHashNodeFactory implements NodeFactory<ReferenceTypeBuiltins.RefTypeHashNode> {

        @Override
        public Class<ReferenceTypeBuiltins.RefTypeHashNode> getNodeClass() {
            return ReferenceTypeBuiltins.RefTypeHashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @GeneratedBy(ReferenceTypeBuiltins.RefTypeHashNode.class)
        public static final class RefTypeHashNodeGen extends ReferenceTypeBuiltins.RefTypeHashNode {

            /**
             * Bits: 0b1 for getHash, 0b10 for computeHash, and 0b100 for the hashWrong fallback.
             * It is volatile because executeAndSpecialize writes it under the lock while execute
             * reads it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created only when the computeHash case is first activated. Before bit 0b10 is set,
             * this field and the library field are null and are never read.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile computeHash_referentProfile_;
            @Child private PythonObjectLibrary computeHash_lib_;

            private RefTypeHashNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_ = this.state_;
                // The mask 0b11 enters this block only when a reference case is active. The inner
                // checks then pick the case by the current hash value.
                if ((state_ & 0b11) != 0 /* is-active */ && arg0Value instanceof PReferenceType) {
                    PReferenceType arg0Value_ = (PReferenceType) arg0Value;
                    // The guard is checked again on every call, because a reference met earlier
                    // with an unset hash may now have one, or the reverse.
                    if ((state_ & 0b1) != 0 /* is-active getHash(PReferenceType) */ && (arg0Value_.getHash() != HASH_UNSET)) {
                        return getHash(arg0Value_);
                    } else if ((state_ & 0b10) != 0 /* is-active computeHash(VirtualFrame, PReferenceType, ConditionProfile, PythonObjectLibrary) */ && (arg0Value_.getHash() == HASH_UNSET)) {
                        return computeHash(frameValue, arg0Value_, computeHash_referentProfile_, computeHash_lib_);
                    }
                }
                // fallbackGuard_ is true only for values that are not PReferenceType, so a
                // reference never reaches hashWrong here even when bit 0b100 is set.
                if ((state_ & 0b100) != 0 /* is-active hashWrong(Object) */ && (fallbackGuard_(arg0Value))) {
                    return hashWrong(arg0Value);
                }
                // Reached when the case that matches this value is not active yet, for example a
                // reference whose hash is set when only bit 0b10 has been recorded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) throws UnexpectedResultException {
                int state_ = this.state_;
                // An int argument can never be a PReferenceType, so only the fallback case can
                // apply. The int is boxed for fallbackGuard_, which then returns true.
                if ((state_ & 0b100) /* is-active hashWrong(Object) */ != 0 && (fallbackGuard_(arg0Value))) {
                    return hashWrong(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path returns an Object. expectInteger unboxes it, or throws
                // UnexpectedResultException carrying the value so the caller can use the generic
                // result.
                return expectInteger(executeAndSpecialize(frameValue, arg0Value));
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) throws UnexpectedResultException {
                // No long path is supported, and this method throws as soon as it is called.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                // Node.getLock serializes specialization, so two threads cannot both modify state_
                // and the child fields at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if (arg0Value instanceof PReferenceType) {
                        PReferenceType arg0Value_ = (PReferenceType) arg0Value;
                        // A reference whose hash is set only needs its bit; no children are
                        // created.
                        if (arg0Value_.getHash() != HASH_UNSET) {
                            this.state_ = state_ = state_ | 0b1 /* add-active getHash(PReferenceType) */;
                            // Each branch releases the lock before running its case method, so
                            // that method runs without holding it. hasLock = false stops the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return getHash(arg0Value_);
                        }
                        // The two hash guards are complements, so a reference falls into one of
                        // the two branches and does not reach the hashWrong bit below.
                        if (arg0Value_.getHash() == HASH_UNSET) {
                            // The profile and library are written before the volatile state_ write
                            // that publishes bit 0b10. A thread that sees the bit therefore also
                            // sees both fields.
                            this.computeHash_referentProfile_ = ConditionProfile.createBinaryProfile();
                            // insert adopts the dispatched library as a child of this node. The
                            // cache depth comes from PythonOptions.
                            this.computeHash_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                            this.state_ = state_ = state_ | 0b10 /* add-active computeHash(VirtualFrame, PReferenceType, ConditionProfile, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return computeHash(frameValue, arg0Value_, computeHash_referentProfile_, computeHash_lib_);
                        }
                    }
                    // Only values that are not PReferenceType get this far, and hashWrong handles
                    // them from then on.
                    this.state_ = state_ = state_ | 0b100 /* add-active hashWrong(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return hashWrong(arg0Value);
                } finally {
                    // Releases the lock when an exception escapes before a branch has unlocked it,
                    // for example from insert or from creating a child.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false for every PReferenceType, because its two checks together cover every
             * hash value. Only objects of other types pass the fallback guard.
             */
            private static boolean fallbackGuard_(Object arg0Value) {
                if (arg0Value instanceof PReferenceType) {
                    PReferenceType arg0Value_ = (PReferenceType) arg0Value;
                    if (arg0Value_.getHash() != HASH_UNSET) {
                        return false;
                    }
                    if (arg0Value_.getHash() == HASH_UNSET) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Used only by executeInt. An Integer result is unboxed; any other result is thrown in
             * an UnexpectedResultException.
             */
            private static int expectInteger(Object value) throws UnexpectedResultException {
                if (value instanceof Integer) {
                    return (int) value;
                }
                throw new UnexpectedResultException(value);
            }
        }

        private static final RefTypeHashNodeFactory REF_TYPE_HASH_NODE_FACTORY_INSTANCE = new RefTypeHashNodeFactory();

        private RefTypeHashNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.RefTypeHashNode createNode(Object... arguments) {
            // The hash node takes no children when it is built, so only an empty argument array is
            // valid.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.RefTypeHashNode> getInstance() {
            return REF_TYPE_HASH_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.RefTypeHashNode create() {
            return new RefTypeHashNodeGen();
        }

    }

    /**
     * Makes the repr node. It calls the single-argument repr when the referent (getObject) is
     * null, and the fuller repr with a library and a type-name node when the referent is set.
     */
    @GeneratedBy(ReferenceTypeBuiltins.RefTypeReprNode.class)
    public static final class RefTypeReprNodeFactory implements NodeFactory<ReferenceTypeBuiltins.RefTypeReprNode> {

        @Override
        public Class<ReferenceTypeBuiltins.RefTypeReprNode> getNodeClass() {
            return ReferenceTypeBuiltins.RefTypeReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @GeneratedBy(ReferenceTypeBuiltins.RefTypeReprNode.class)
        public static final class RefTypeReprNodeGen extends ReferenceTypeBuiltins.RefTypeReprNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0b1 stands for the null-referent case and 0b10 for the set-referent case. It is
             * volatile because it is written under the lock and read without it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Both children are created only when bit 0b10 is first set, and the fast path reads
             * them only after that bit is set.
             */
            @Child private PythonObjectLibrary repr1_lib_;
            @Child private TypeNodes.GetNameNode repr1_getNameNode_;

            private RefTypeReprNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // Enters the case checks only if at least one repr case is active and the value is
                // a PReferenceType.
                if (state_ != 0 /* is-active */ && arguments0Value_ instanceof PReferenceType) {
                    PReferenceType arguments0Value__ = (PReferenceType) arguments0Value_;
                    // The referent is checked on every call, because it can differ between
                    // references that reach the same node.
                    if ((state_ & 0b1) != 0 /* is-active repr(PReferenceType) */ && (arguments0Value__.getObject() == null)) {
                        return repr(arguments0Value__);
                    } else if ((state_ & 0b10) != 0 /* is-active repr(VirtualFrame, PReferenceType, PythonObjectLibrary, TypeNodes.GetNameNode) */ && (arguments0Value__.getObject() != null)) {
                        return repr(frameValue, arguments0Value__, repr1_lib_, repr1_getNameNode_);
                    }
                }
                // Reached by values that are not references, or by a referent state whose case is
                // not active yet.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            private String executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if (arguments0Value instanceof PReferenceType) {
                        PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                        // A null referent needs no children, so only the bit is set before repr
                        // runs without the lock.
                        if (arguments0Value_.getObject() == null) {
                            this.state_ = state_ = state_ | 0b1 /* add-active repr(PReferenceType) */;
                            lock.unlock();
                            hasLock = false;
                            return repr(arguments0Value_);
                        }
                        if (arguments0Value_.getObject() != null) {
                            // A dispatched library with a cache limit of 3, inserted together with
                            // the GetNameNode before bit 0b10 is published.
                            this.repr1_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            this.repr1_getNameNode_ = super.insert(TypeNodes.GetNameNode.create());
                            this.state_ = state_ = state_ | 0b10 /* add-active repr(VirtualFrame, PReferenceType, PythonObjectLibrary, TypeNodes.GetNameNode) */;
                            lock.unlock();
                            hasLock = false;
                            return repr(frameValue, arguments0Value_, repr1_lib_, repr1_getNameNode_);
                        }
                    }
                    // Values that are not PReferenceType have no case here. The exception is
                    // thrown while the lock is held, and the finally block releases it.
                    throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private static final RefTypeReprNodeFactory REF_TYPE_REPR_NODE_FACTORY_INSTANCE = new RefTypeReprNodeFactory();

        private RefTypeReprNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.RefTypeReprNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.RefTypeReprNode> getInstance() {
            return REF_TYPE_REPR_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.RefTypeReprNode create(ReadArgumentNode[] arguments) {
            return new RefTypeReprNodeGen(arguments);
        }

    }

    /**
     * Makes the equality node. It reads two arguments and accepts only pairs of PReferenceType
     * values.
     */
    @GeneratedBy(ReferenceTypeBuiltins.RefTypeEqNode.class)
    public static final class RefTypeEqNodeFactory implements NodeFactory<ReferenceTypeBuiltins.RefTypeEqNode> {

        @Override
        public Class<ReferenceTypeBuiltins.RefTypeEqNode> getNodeClass() {
            return ReferenceTypeBuiltins.RefTypeEqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @GeneratedBy(ReferenceTypeBuiltins.RefTypeEqNode.class)
        public static final class RefTypeEqNodeGen extends ReferenceTypeBuiltins.RefTypeEqNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * A comparison node for __eq__, created the first time two references with live
             * referents are compared.
             */
            @Child private BinaryComparisonNode eq0_eqNode_;

            private RefTypeEqNodeGen(ReadArgumentNode[] arguments) {
                // Each child is taken only if the array has that many elements; a shorter array
                // leaves the missing child null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_, arguments1_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Both values must be PReferenceType before either case is tried. Otherwise the
                // call goes to the slow path.
                if (state_ != 0 /* is-active */ && arguments0Value_ instanceof PReferenceType) {
                    PReferenceType arguments0Value__ = (PReferenceType) arguments0Value_;
                    if (arguments1Value_ instanceof PReferenceType) {
                        PReferenceType arguments1Value__ = (PReferenceType) arguments1Value_;
                        // With both referents set, the three-argument form compares them through
                        // the BinaryComparisonNode.
                        if ((state_ & 0b1) != 0 /* is-active eq(VirtualFrame, PReferenceType, PReferenceType, BinaryComparisonNode) */ && (arguments0Value__.getObject() != null) && (arguments1Value__.getObject() != null)) {
                            return eq(frameValue, arguments0Value__, arguments1Value__, eq0_eqNode_);
                        } else if ((state_ & 0b10) != 0 /* is-active eq(PReferenceType, PReferenceType) */ && (arguments0Value__.getObject() == null || arguments1Value__.getObject() == null)) {
                            return eq(arguments0Value__, arguments1Value__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Both values are passed on so the slow path can check them again under the lock.
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if (arguments0Value instanceof PReferenceType) {
                        PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                        if (arguments1Value instanceof PReferenceType) {
                            PReferenceType arguments1Value_ = (PReferenceType) arguments1Value;
                            if (arguments0Value_.getObject() != null && arguments1Value_.getObject() != null) {
                                // The three arguments all name __eq__. The child is inserted and
                                // assigned before bit 0b1 is published.
                                this.eq0_eqNode_ = super.insert(BinaryComparisonNode.create("__eq__", "__eq__", "__eq__"));
                                this.state_ = state_ = state_ | 0b1 /* add-active eq(VirtualFrame, PReferenceType, PReferenceType, BinaryComparisonNode) */;
                                lock.unlock();
                                hasLock = false;
                                return eq(frameValue, arguments0Value_, arguments1Value_, eq0_eqNode_);
                            }
                            // The complement of the guard above, so any pair of references matches
                            // one of the two cases.
                            if (arguments0Value_.getObject() == null || arguments1Value_.getObject() == null) {
                                this.state_ = state_ = state_ | 0b10 /* add-active eq(PReferenceType, PReferenceType) */;
                                lock.unlock();
                                hasLock = false;
                                return eq(arguments0Value_, arguments1Value_);
                            }
                        }
                    }
                    // Reached when either value is not a PReferenceType. The exception carries
                    // both children and both values.
                    throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_, this.arguments1_ }, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private static final RefTypeEqNodeFactory REF_TYPE_EQ_NODE_FACTORY_INSTANCE = new RefTypeEqNodeFactory();

        private RefTypeEqNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.RefTypeEqNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.RefTypeEqNode> getInstance() {
            return REF_TYPE_EQ_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.RefTypeEqNode create(ReadArgumentNode[] arguments) {
            return new RefTypeEqNodeGen(arguments);
        }

    }

    /**
     * Makes the inequality node. It is built like the equality node, but its comparison child uses
     * __ne__.
     */
    @GeneratedBy(ReferenceTypeBuiltins.RefTypeNeNode.class)
    public static final class RefTypeNeNodeFactory implements NodeFactory<ReferenceTypeBuiltins.RefTypeNeNode> {

        @Override
        public Class<ReferenceTypeBuiltins.RefTypeNeNode> getNodeClass() {
            return ReferenceTypeBuiltins.RefTypeNeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @GeneratedBy(ReferenceTypeBuiltins.RefTypeNeNode.class)
        public static final class RefTypeNeNodeGen extends ReferenceTypeBuiltins.RefTypeNeNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created the first time ne sees two references whose referents are both set. It is
             * null until then.
             */
            @Child private BinaryComparisonNode ne0_neNode_;

            private RefTypeNeNodeGen(ReadArgumentNode[] arguments) {
                // A missing entry in the array leaves the matching child null, as in the equality
                // node.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_, arguments1_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_ != 0 /* is-active */ && arguments0Value_ instanceof PReferenceType) {
                    PReferenceType arguments0Value__ = (PReferenceType) arguments0Value_;
                    if (arguments1Value_ instanceof PReferenceType) {
                        PReferenceType arguments1Value__ = (PReferenceType) arguments1Value_;
                        // Bit 0b1 and both referents set lead to the comparison path through
                        // ne0_neNode_.
                        if ((state_ & 0b1) != 0 /* is-active ne(VirtualFrame, PReferenceType, PReferenceType, BinaryComparisonNode) */ && (arguments0Value__.getObject() != null) && (arguments1Value__.getObject() != null)) {
                            return ne(frameValue, arguments0Value__, arguments1Value__, ne0_neNode_);
                        } else if ((state_ & 0b10) != 0 /* is-active ne(PReferenceType, PReferenceType) */ && (arguments0Value__.getObject() == null || arguments1Value__.getObject() == null)) {
                            return ne(arguments0Value__, arguments1Value__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if (arguments0Value instanceof PReferenceType) {
                        PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                        if (arguments1Value instanceof PReferenceType) {
                            PReferenceType arguments1Value_ = (PReferenceType) arguments1Value;
                            if (arguments0Value_.getObject() != null && arguments1Value_.getObject() != null) {
                                // Each of the three names given is __ne__. The child is adopted
                                // and assigned before bit 0b1 is published.
                                this.ne0_neNode_ = super.insert(BinaryComparisonNode.create("__ne__", "__ne__", "__ne__"));
                                this.state_ = state_ = state_ | 0b1 /* add-active ne(VirtualFrame, PReferenceType, PReferenceType, BinaryComparisonNode) */;
                                lock.unlock();
                                hasLock = false;
                                return ne(frameValue, arguments0Value_, arguments1Value_, ne0_neNode_);
                            }
                            // The complement of the live-referent guard, so any two references
                            // land in one of the two cases.
                            if (arguments0Value_.getObject() == null || arguments1Value_.getObject() == null) {
                                this.state_ = state_ = state_ | 0b10 /* add-active ne(PReferenceType, PReferenceType) */;
                                lock.unlock();
                                hasLock = false;
                                return ne(arguments0Value_, arguments1Value_);
                            }
                        }
                    }
                    // Reached when one or both values are not PReferenceType. The lock is then
                    // released in the finally block.
                    throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_, this.arguments1_ }, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private static final RefTypeNeNodeFactory REF_TYPE_NE_NODE_FACTORY_INSTANCE = new RefTypeNeNodeFactory();

        private RefTypeNeNodeFactory() {
        }

        @Override
        public ReferenceTypeBuiltins.RefTypeNeNode createNode(Object... arguments) {
            // Accepts one argument, null or a ReadArgumentNode array, the same as the other
            // argument-reading factories.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReferenceTypeBuiltins.RefTypeNeNode> getInstance() {
            return REF_TYPE_NE_NODE_FACTORY_INSTANCE;
        }

        public static ReferenceTypeBuiltins.RefTypeNeNode create(ReadArgumentNode[] arguments) {
            return new RefTypeNeNodeGen(arguments);
        }

    }

    /**
     * Returns the singleton of each of the seven factories, in a fixed order, as one fixed-size
     * list.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(InitNodeFactory.getInstance(), RefTypeCallbackPropertyNodeFactory.getInstance(), RefTypeCallNodeFactory.getInstance(), RefTypeHashNodeFactory.getInstance(), RefTypeReprNodeFactory.getInstance(), RefTypeEqNodeFactory.getInstance(), RefTypeNeNodeFactory.getInstance());
    }
}
