/*
 * Builds the call-time nodes behind the builtins of Python method objects (PMethod), and lists one
 * singleton factory per builtin. Each factory's create method returns a node subclass that either
 * reads its arguments through ReadArgumentNode children or receives them as execute parameters.
 * Each node keeps an int bitfield of active cases: zero means nothing has run yet, so the first
 * call goes through executeAndSpecialize. That slow path checks the argument type, creates any
 * helper child nodes, sets the state bit and then runs the inherited operation. Later calls whose
 * state bit is set and whose argument still matches skip straight to that operation, and getCost
 * reports how many bits are set.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.object.ObjectBuiltins;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.builtins.FunctionNodes;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factory shared by the nodes that need PythonObjectLibrary, plus the list of
 * all factories below.
 */
@GeneratedBy(MethodBuiltins.class)
public final class MethodBuiltinsFactory {

    /**
     * Resolved once when the class loads, then reused by DictNodeGen (create and getUncached) and
     * ReprNodeGen (createDispatched).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Each element is the singleton of its factory, so repeated calls hand out the same factory
     * objects. The order is fixed: func, code, dict, getattribute, repr, defaults, kwdefaults,
     * reduce, get. The list comes from Arrays.asList, so it is fixed-size.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(FuncNodeFactory.getInstance(), CodeNodeFactory.getInstance(),
                        DictNodeFactory.getInstance(), GetattributeNodeFactory.getInstance(), ReprNodeFactory.getInstance(),
                        GetMethodDefaultsNodeFactory.getInstance(), GetMethodKwdefaultsNodeFactory.getInstance(),
                        ReduceNodeFactory.getInstance(), GetNodeFactory.getInstance());
    }

    /**
     * Factory for the node that reads one argument and hands a PMethod to doIt without caching any
     * helper node.
     */
    @GeneratedBy(MethodBuiltins.FuncNode.class)
    public static final class FuncNodeFactory implements NodeFactory<MethodBuiltins.FuncNode> {

        /**
         * Private so that INSTANCE below is the only object; callers go through getInstance.
         */
        private FuncNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.FuncNode> getNodeClass() {
            return MethodBuiltins.FuncNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor shape: a single array of ReadArgumentNode, not one parameter per
            // argument.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One argument is evaluated per call, matching the single argument0Node child of the
            // node.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public MethodBuiltins.FuncNode createNode(Object... arguments) {
            // Exactly one argument is accepted, and it must be a ReadArgumentNode array or null. A
            // null array passes this check, and the constructor then stores a null child. Any
            // other count or type raises IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.FuncNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Each call builds a new node, so nodes are never shared between call sites the way the
         * factory is.
         */
        public static MethodBuiltins.FuncNode create(ReadArgumentNode[] arguments) {
            return new FuncNodeGen(arguments);
        }

        private static final FuncNodeFactory INSTANCE = new FuncNodeFactory();

        /**
         * Node with a single case, PMethod; there is no lock, and it holds only the argument child
         * and one state bit.
         */
        @GeneratedBy(MethodBuiltins.FuncNode.class)
        public static final class FuncNodeGen extends MethodBuiltins.FuncNode {

            @Child private ReadArgumentNode argument0Node;
            /**
             * Bit 0b1 is set once a PMethod has been seen. It is CompilationFinal, so compiled
             * code treats it as a constant until invalidated.
             */
            @CompilerDirectives.CompilationFinal private int specializationState;

            private FuncNodeGen(ReadArgumentNode[] arguments) {
                // Takes the first array element when there is one and ignores any extras. A null
                // or empty array leaves the child null.
                this.argument0Node = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new one-element array on each call, so callers cannot change the child
                // field through it.
                return new ReadArgumentNode[] {argument0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read before the argument is evaluated, so the fast-path test uses
                // the value from before this call.
                int specializationStateValue = this.specializationState;
                Object arg0Value_ = this.argument0Node.execute(frameValue);
                // Fast path: a nonzero state means the PMethod case is active. A matching argument
                // goes straight to doIt. Anything else drops through to the slow path.
                if (specializationStateValue != 0) {
                    if (arg0Value_ instanceof PMethod) {
                        PMethod arg0Value_1 = (PMethod) arg0Value_;
                        return doIt(arg0Value_1);
                    }
                }
                // Reaching here means the state may change. Compiled code that assumed the old
                // state is thrown away, and the rest runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            /**
             * The state is reread here, because execute only passes the argument value along.
             */
            private Object executeAndSpecialize(Object arg0Value_) {
                int specializationStateValue = this.specializationState;
                if (arg0Value_ instanceof PMethod) {
                    PMethod arg0Value_1 = (PMethod) arg0Value_;
                    // ORing in 0b1 keeps any bits already set. For this node the result is always
                    // 0b1.
                    this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                    return doIt(arg0Value_1);
                }
                // A value that is not a PMethod has no matching case. The exception carries the
                // child node and the value that failed.
                throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node}, arg0Value_);
            }

            @Override
            public NodeCost getCost() {
                // With a single possible bit, a nonzero state can only be MONOMORPHIC.
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that hands a PMethod to doIt together with a cached binary
     * lookup-and-call node.
     */
    @GeneratedBy(MethodBuiltins.CodeNode.class)
    public static final class CodeNodeFactory implements NodeFactory<MethodBuiltins.CodeNode> {

        private CodeNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.CodeNode> getNodeClass() {
            return MethodBuiltins.CodeNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public MethodBuiltins.CodeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.CodeNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.CodeNode create(ReadArgumentNode[] arguments) {
            return new CodeNodeGen(arguments);
        }

        private static final CodeNodeFactory INSTANCE = new CodeNodeFactory();

        /**
         * Same shape as FuncNodeGen, but it inserts a child node when it specializes, so the slow
         * path runs under the node lock.
         */
        @GeneratedBy(MethodBuiltins.CodeNode.class)
        public static final class CodeNodeGen extends MethodBuiltins.CodeNode {

            @Child private ReadArgumentNode argument0Node;
            /**
             * Declared volatile because it is written under the lock in executeAndSpecialize but
             * read without the lock in execute.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Null until the first PMethod arrives, and execute only reads it once the state bit
             * says it has been inserted.
             */
            @Child private LookupAndCallBinaryNode getCodeNode;

            private CodeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int specializationStateValue = this.specializationState;
                Object arg0Value_ = this.argument0Node.execute(frameValue);
                if (specializationStateValue != 0) {
                    if (arg0Value_ instanceof PMethod) {
                        PMethod arg0Value_1 = (PMethod) arg0Value_;
                        // The cached lookup node is passed to doIt; it is never created on this
                        // path.
                        return doIt(frameValue, arg0Value_1, this.getCodeNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value_) {
                // getLock gives the lock shared by the node tree, so two threads specializing at
                // once cannot both insert children.
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int specializationStateValue = this.specializationState;
                    if (arg0Value_ instanceof PMethod) {
                        PMethod arg0Value_1 = (PMethod) arg0Value_;
                        // The child is inserted before the state bit is published. A thread that
                        // sees the bit on the fast path therefore also finds getCodeNode set.
                        // Calling this path again replaces the child with a new one.
                        this.getCodeNode = super.insert(LookupAndCallBinaryNode.create("__getattribute__"));
                        this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                        // The lock is released before doIt runs, so the Python code that doIt may
                        // run never holds it. Clearing hasLock stops the finally block from
                        // unlocking a second time.
                        lock_.unlock();
                        hasLock = false;
                        return doIt(frameValue, arg0Value_1, this.getCodeNode);
                    }
                    // Thrown while the lock is still held; the finally block below releases it.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node}, arg0Value_);
                } finally {
                    // Unlocks only on the paths that did not already unlock, which is the
                    // exception path.
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only one case exists, so any nonzero state is MONOMORPHIC.
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that gives a PMethod's function to doIt together with a
     * PythonObjectLibrary. The library is either cached for one function or looked up uncached per
     * call.
     */
    @GeneratedBy(MethodBuiltins.DictNode.class)
    public static final class DictNodeFactory implements NodeFactory<MethodBuiltins.DictNode> {

        private DictNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.DictNode> getNodeClass() {
            return MethodBuiltins.DictNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public MethodBuiltins.DictNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.DictNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.DictNode create(ReadArgumentNode[] arguments) {
            return new DictNodeGen(arguments);
        }

        private static final DictNodeFactory INSTANCE = new DictNodeFactory();

        /**
         * Two cases are kept in the state: 0b1 uses a cached library bound to the first function
         * seen, and 0b10 uses uncached libraries. Once the cached library rejects a function, the
         * node moves to 0b10 for good.
         */
        @GeneratedBy(MethodBuiltins.DictNode.class)
        public static final class DictNodeGen extends MethodBuiltins.DictNode {

            @Child private ReadArgumentNode argument0Node;
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Bit 0b1 here means the cached-library case is excluded. Once it is set,
             * executeAndSpecialize no longer tries to create or use the cached library.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludedState;
            /**
             * Created for the function of the first PMethod. accepts must be checked before each
             * use, because it may be bound to a different receiver.
             */
            @Child private PythonObjectLibrary objectLibrary;

            private DictNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int specializationStateValue = this.specializationState;
                Object arg0Value_ = this.argument0Node.execute(frameValue);
                if (specializationStateValue != 0) {
                    if (arg0Value_ instanceof PMethod) {
                        PMethod arg0Value_1 = (PMethod) arg0Value_;
                        // The cached case applies only if its bit is set and the library accepts
                        // this method's function. Otherwise the uncached case is tried next.
                        if ((specializationStateValue & 0b1) != 0 && (this.objectLibrary.accepts(arg0Value_1.getFunction()))) {
                            return doIt(arg0Value_1, this.objectLibrary);
                        }
                        // Uncached case: no acceptance test is needed, because a fresh uncached
                        // library is fetched for each function.
                        if ((specializationStateValue & 0b10) != 0) {
                            return doItBoundary(specializationStateValue, arg0Value_1);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            /**
             * TruffleBoundary keeps the uncached library lookup and its calls out of compiled
             * code. Compiled code only sees a call to this method.
             */
            @CompilerDirectives.TruffleBoundary
            private Object doItBoundary(int specializationStateValue, PMethod arg0Value_) {
                // The current node is recorded as the encapsulating node while the uncached
                // library runs, so that code can find a node location. The previous value is put
                // back in finally even if doIt throws.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // Fetched on every call for this particular function, and never stored in a
                    // field.
                    PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_.getFunction());
                    return doIt(arg0Value_, uncached);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private Object executeAndSpecialize(Object arg0Value_) {
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int specializationStateValue = this.specializationState;
                    // Reread under the lock, because another thread may have excluded the cached
                    // case since execute ran.
                    int excludedStateValue_ = this.excludedState;
                    if (arg0Value_ instanceof PMethod) {
                        PMethod arg0Value_1 = (PMethod) arg0Value_;
                        // The cached case is considered only while it has not been excluded. After
                        // exclusion, every PMethod falls through to the uncached block below.
                        if (excludedStateValue_ == 0) {
                            boolean onSpecialization = false;
                            // If the cached case is already active, for example set up by another
                            // thread, it is reused only when its library accepts this function.
                            if ((specializationStateValue & 0b1) != 0) {
                                onSpecialization = this.objectLibrary.accepts(arg0Value_1.getFunction());
                            }
                            // A library is created only the first time, when bit 0b1 is still
                            // clear. If the bit is set and the library rejects the function,
                            // control moves on to the uncached block instead of replacing the
                            // library.
                            if (!onSpecialization && (specializationStateValue & 0b1) == 0)   {
                                // Specialized to the function of this first PMethod. Later calls
                                // with other functions must pass accepts to use it.
                                this.objectLibrary = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg0Value_1.getFunction()));
                                this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                                onSpecialization = true;
                            }
                            if (onSpecialization) {
                                lock_.unlock();
                                hasLock = false;
                                return doIt(arg0Value_1, this.objectLibrary);
                            }
                        }
                        // The cached library did not accept the function: switch to the uncached one for good.
                        PythonObjectLibrary uncached = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            uncached = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_1.getFunction());
                            // Marks the cached case as excluded, so the check above skips it from
                            // now on.
                            this.excludedState = excludedStateValue_ = excludedStateValue_ | 0b1;
                            // Clears bit 0b1 and sets 0b10 in its place. For example, state 0b01
                            // becomes 0b00 and then 0b10, so execute stops testing the cached
                            // library and goes to doItBoundary.
                            specializationStateValue = specializationStateValue & 0b11111110;
                            this.specializationState = specializationStateValue = specializationStateValue | 0b10;
                            lock_.unlock();
                            hasLock = false;
                            return doIt(arg0Value_1, uncached);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached only for values that are not PMethod; the lock is released in
                    // finally.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node}, arg0Value_);
                } finally {
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((specializationStateValue & (specializationStateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the two-argument attribute lookup node. It has one case for PMethod receivers
     * and one for all other receivers.
     */
    @GeneratedBy(MethodBuiltins.GetattributeNode.class)
    public static final class GetattributeNodeFactory implements NodeFactory<MethodBuiltins.GetattributeNode> {

        private GetattributeNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.GetattributeNode> getNodeClass() {
            return MethodBuiltins.GetattributeNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two values are read per call, receiver and key, though the constructor still takes
            // them as one array.
            return Arrays.asList(ReadArgumentNode.class,
                            ReadArgumentNode.class);
        }

        @Override
        public MethodBuiltins.GetattributeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.GetattributeNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.GetattributeNode create(ReadArgumentNode[] arguments) {
            return new GetattributeNodeGen(arguments);
        }

        private static final GetattributeNodeFactory INSTANCE = new GetattributeNodeFactory();

        /**
         * Bit 0b1 covers PMethod receivers, using the helper nodes cached in ItData. Bit 0b10
         * covers any receiver the PGuards.isPMethod guard rejects, and that case calls
         * getattribute. Both bits can be set at once.
         */
        @GeneratedBy(MethodBuiltins.GetattributeNode.class)
        public static final class GetattributeNodeGen extends MethodBuiltins.GetattributeNode {

            @Child private ReadArgumentNode argument0Node;
            @Child private ReadArgumentNode argument1Node;
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Bundles the three helper nodes of the PMethod case. One assignment to this field
             * publishes all of them together.
             */
            @Child private ItData cache;

            private GetattributeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node = arguments != null && 0 < arguments.length ? arguments[0] : null;
                // The second array element, if present, becomes the key reader. A shorter array
                // leaves this child null.
                this.argument1Node = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument0Node, argument1Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int specializationStateValue = this.specializationState;
                Object arg0Value_ = this.argument0Node.execute(frameValue);
                Object arg1Value_ = this.argument1Node.execute(frameValue);
                if (specializationStateValue != 0) {
                    if ((specializationStateValue & 0b1) != 0) {
                        if (arg0Value_ instanceof PMethod) {
                            PMethod arg0Value_1 = (PMethod) arg0Value_;
                            // Copied to a local and null-checked so that a single read of the
                            // field decides which helpers are used.
                            ItData s0_ = this.cache;
                            if (s0_ != null) {
                                return doIt(frameValue, arg0Value_1, arg1Value_, s0_.objectGetattrNode, s0_.errorProfile, s0_.castKeyToStringNode);
                            }
                        }
                    }
                    // Checked after the PMethod case, so a receiver that matches neither case
                    // falls through to the slow path.
                    if ((specializationStateValue & 0b10) != 0) {
                        if (!(PGuards.isPMethod(arg0Value_))) {
                            return getattribute(arg0Value_, arg1Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value_, Object arg1Value_) {
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int specializationStateValue = this.specializationState;
                    // The PMethod case is tried first. Running it again builds a new ItData and
                    // replaces the old one, for example when a PMethod first appears after the
                    // 0b10 case is already active.
                    if (arg0Value_ instanceof PMethod) {
                        PMethod arg0Value_1 = (PMethod) arg0Value_;
                        // The helpers are inserted under ItData rather than directly under this
                        // node. This keeps them grouped as one child.
                        ItData s0_ = super.insert(new ItData());
                        s0_.objectGetattrNode = s0_.insertAccessor(ObjectBuiltins.GetAttributeNode.create());
                        s0_.errorProfile = s0_.insertAccessor(IsBuiltinClassProfile.create());
                        s0_.castKeyToStringNode = s0_.insertAccessor(CastToJavaStringNode.create());
                        // The cache is assigned only after all three helpers are in place, and the
                        // state bit only after that. A fast-path reader that sees the bit
                        // therefore never finds a half-filled ItData.
                        this.cache = s0_;
                        this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                        lock_.unlock();
                        hasLock = false;
                        return doIt(frameValue, arg0Value_1, arg1Value_, s0_.objectGetattrNode, s0_.errorProfile, s0_.castKeyToStringNode);
                    }
                    // Guard for the second case; it adds bit 0b10 without touching 0b1.
                    if (!(PGuards.isPMethod(arg0Value_))) {
                        this.specializationState = specializationStateValue = specializationStateValue | 0b10;
                        lock_.unlock();
                        hasLock = false;
                        return getattribute(arg0Value_, arg1Value_);
                    }
                    // Thrown only when neither the instanceof check nor the isPMethod guard picks
                    // a case for the receiver.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node, this.argument1Node}, arg0Value_, arg1Value_);
                } finally {
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((specializationStateValue & (specializationStateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder node for the PMethod case's helpers. It reports NodeCost.NONE so that it adds
             * nothing to the cost totals.
             */
            @GeneratedBy(MethodBuiltins.GetattributeNode.class)
            private static final class ItData extends Node {

                @Child ObjectBuiltins.GetAttributeNode objectGetattrNode;
                @Child IsBuiltinClassProfile errorProfile;
                @Child CastToJavaStringNode castKeyToStringNode;

                ItData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert of Node so the outer node can adopt helpers as
                    // children of this holder.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for the repr node. It receives its argument directly instead of reading it through a
     * child.
     */
    @GeneratedBy(MethodBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<MethodBuiltins.ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.ReprNode> getNodeClass() {
            return MethodBuiltins.ReprNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // An empty constructor shape: the node is built with no arguments at all.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One value comes in through execute. Node.class stands for it because there is no
            // ReadArgumentNode child.
            return Arrays.asList(Node.class);
        }

        @Override
        public MethodBuiltins.ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.ReprNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

        private static final ReprNodeFactory INSTANCE = new ReprNodeFactory();

        /**
         * Single-case node for PMethod whose three helpers sit in ReprMethodData, published under
         * the lock.
         */
        @GeneratedBy(MethodBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends MethodBuiltins.ReprNode {

            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            @Child private ReprMethodData cache;

            private ReprNodeGen() {
            }

            /**
             * The argument comes in as a parameter, so there is no child to execute before the
             * state test.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg00) {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue != 0) {
                    if (arg00 instanceof PMethod) {
                        PMethod arg00_ = (PMethod) arg00;
                        ReprMethodData s0_ = this.cache;
                        // Null-checked like the cache in the attribute node: the helpers are used
                        // only once a complete holder is visible.
                        if (s0_ != null) {
                            return reprMethod(frameValue, arg00_, s0_.callReprNode, s0_.toJavaStringNode, s0_.objectLibrary);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg00);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg00) {
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int specializationStateValue = this.specializationState;
                    if (arg00 instanceof PMethod) {
                        PMethod arg00_ = (PMethod) arg00;
                        // The three helpers are inserted into the holder before it is assigned to
                        // cache and before the state bit is set.
                        ReprMethodData s0_ = super.insert(new ReprMethodData());
                        s0_.callReprNode = s0_.insertAccessor(LookupAndCallUnaryNode.create("__repr__"));
                        s0_.toJavaStringNode = s0_.insertAccessor(CastToJavaStringNode.create());
                        // A dispatched library with a limit of 1 can cache one receiver kind, and
                        // it dispatches per call instead of being tied to one receiver as in
                        // DictNodeGen.
                        s0_.objectLibrary = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        this.cache = s0_;
                        this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                        lock_.unlock();
                        hasLock = false;
                        return reprMethod(frameValue, arg00_, s0_.callReprNode, s0_.toJavaStringNode, s0_.objectLibrary);
                    }
                    // The child array holds null because no child node produced this value.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg00);
                } finally {
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Holder for the repr helpers. Like ItData, it reports NodeCost.NONE and gives the
             * outer node access to insert.
             */
            @GeneratedBy(MethodBuiltins.ReprNode.class)
            private static final class ReprMethodData extends Node {

                @Child LookupAndCallUnaryNode callReprNode;
                @Child CastToJavaStringNode toJavaStringNode;
                @Child PythonObjectLibrary objectLibrary;

                ReprMethodData() {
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
    }

    /**
     * Factory for the node that passes a PMethod and a cached GetDefaultsNode to defaults.
     */
    @GeneratedBy(MethodBuiltins.GetMethodDefaultsNode.class)
    public static final class GetMethodDefaultsNodeFactory implements NodeFactory<MethodBuiltins.GetMethodDefaultsNode> {

        private GetMethodDefaultsNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.GetMethodDefaultsNode> getNodeClass() {
            return MethodBuiltins.GetMethodDefaultsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public MethodBuiltins.GetMethodDefaultsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.GetMethodDefaultsNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.GetMethodDefaultsNode create() {
            return new GetMethodDefaultsNodeGen();
        }

        private static final GetMethodDefaultsNodeFactory INSTANCE = new GetMethodDefaultsNodeFactory();

        /**
         * Single-case node: its only helper is created on the first PMethod and reused afterwards.
         */
        @GeneratedBy(MethodBuiltins.GetMethodDefaultsNode.class)
        public static final class GetMethodDefaultsNodeGen extends MethodBuiltins.GetMethodDefaultsNode {

            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Inserted under the lock before the state bit is set, so it is non-null whenever the
             * fast path uses it.
             */
            @Child private FunctionNodes.GetDefaultsNode getDefaultsNode;

            private GetMethodDefaultsNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg00) {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue != 0) {
                    if (arg00 instanceof PMethod) {
                        PMethod arg00_ = (PMethod) arg00;
                        // The fast path needs a nonzero state and a PMethod. Any other value goes
                        // to executeAndSpecialize and then to the exception.
                        return defaults(arg00_, this.getDefaultsNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg00);
            }

            private Object executeAndSpecialize(Object arg00) {
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int specializationStateValue = this.specializationState;
                    if (arg00 instanceof PMethod) {
                        PMethod arg00_ = (PMethod) arg00;
                        // A later slow-path run with a PMethod would insert a new node and replace
                        // this one. The fast path normally prevents that once the state is set.
                        this.getDefaultsNode = super.insert(FunctionNodes.GetDefaultsNode.create());
                        this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                        lock_.unlock();
                        hasLock = false;
                        return defaults(arg00_, this.getDefaultsNode);
                    }
                    // No child node supplied the value, hence the null entry in the child array.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg00);
                } finally {
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that passes a PMethod and a cached GetKeywordDefaultsNode to
     * kwDefaults.
     */
    @GeneratedBy(MethodBuiltins.GetMethodKwdefaultsNode.class)
    public static final class GetMethodKwdefaultsNodeFactory implements NodeFactory<MethodBuiltins.GetMethodKwdefaultsNode> {

        private GetMethodKwdefaultsNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.GetMethodKwdefaultsNode> getNodeClass() {
            return MethodBuiltins.GetMethodKwdefaultsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public MethodBuiltins.GetMethodKwdefaultsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.GetMethodKwdefaultsNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.GetMethodKwdefaultsNode create() {
            return new GetMethodKwdefaultsNodeGen();
        }

        private static final GetMethodKwdefaultsNodeFactory INSTANCE = new GetMethodKwdefaultsNodeFactory();

        /**
         * Follows the same pattern as GetMethodDefaultsNodeGen, with the keyword-defaults helper
         * in place of the defaults helper.
         */
        @GeneratedBy(MethodBuiltins.GetMethodKwdefaultsNode.class)
        public static final class GetMethodKwdefaultsNodeGen extends MethodBuiltins.GetMethodKwdefaultsNode {

            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Stays null until the first PMethod call, under the lock, inserts it.
             */
            @Child private FunctionNodes.GetKeywordDefaultsNode getKeywordDefaultsNode;

            private GetMethodKwdefaultsNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg00) {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue != 0) {
                    if (arg00 instanceof PMethod) {
                        PMethod arg00_ = (PMethod) arg00;
                        return kwDefaults(arg00_, this.getKeywordDefaultsNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg00);
            }

            private Object executeAndSpecialize(Object arg00) {
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int specializationStateValue = this.specializationState;
                    if (arg00 instanceof PMethod) {
                        PMethod arg00_ = (PMethod) arg00;
                        // Inserted before the state bit below is set, so that a fast-path reader
                        // that sees the bit also finds the helper.
                        this.getKeywordDefaultsNode = super.insert(FunctionNodes.GetKeywordDefaultsNode.create());
                        this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                        lock_.unlock();
                        hasLock = false;
                        return kwDefaults(arg00_, this.getKeywordDefaultsNode);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg00);
                } finally {
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a node with no type check and no state, which passes its argument straight to
     * doGeneric.
     */
    @GeneratedBy(MethodBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<MethodBuiltins.ReduceNode> {

        private ReduceNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.ReduceNode> getNodeClass() {
            return MethodBuiltins.ReduceNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public MethodBuiltins.ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.ReduceNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.ReduceNode create() {
            return new ReduceNodeGen();
        }

        private static final ReduceNodeFactory INSTANCE = new ReduceNodeFactory();

        /**
         * With no cases to choose between, this node never specializes and keeps no state or lock.
         */
        @GeneratedBy(MethodBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends MethodBuiltins.ReduceNode {

            private ReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Every value, of any type, goes to doGeneric; this node itself never throws
                // UnsupportedSpecializationException.
                return doGeneric(arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // Always MONOMORPHIC, because the single path is in place from the moment the node
                // is created.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the three-value node that passes a PMethod, an object and a type to doGeneric.
     */
    @GeneratedBy(MethodBuiltins.GetNode.class)
    public static final class GetNodeFactory implements NodeFactory<MethodBuiltins.GetNode> {

        private GetNodeFactory() {
        }

        @Override
        public Class<MethodBuiltins.GetNode> getNodeClass() {
            return MethodBuiltins.GetNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three values (function, object and type) come in as execute parameters, one
            // Node.class entry each.
            return Arrays.asList(Node.class,
                            Node.class,
                            Node.class);
        }

        @Override
        public MethodBuiltins.GetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MethodBuiltins.GetNode> getInstance() {
            return INSTANCE;
        }

        public static MethodBuiltins.GetNode create() {
            return new GetNodeGen();
        }

        private static final GetNodeFactory INSTANCE = new GetNodeFactory();

        /**
         * Single-case node like FuncNodeGen, but with two entry points, one of which takes the
         * object as an int.
         */
        @GeneratedBy(MethodBuiltins.GetNode.class)
        public static final class GetNodeGen extends MethodBuiltins.GetNode {

            /**
             * Not volatile, and no lock is taken: specializing only sets this bit and inserts no
             * child.
             */
            @CompilerDirectives.CompilationFinal private int specializationState;

            private GetNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object funcValue, Object objValue, Object typeValue) {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue != 0) {
                    if (funcValue instanceof PMethod) {
                        PMethod funcValue_ = (PMethod) funcValue;
                        return doGeneric(funcValue_, objValue, typeValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(funcValue, objValue, typeValue);
            }

            /**
             * Same test as execute. The int object value is passed on as it is, and it is boxed
             * when handed to executeAndSpecialize's Object parameter.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object funcValue, int objValue, Object typeValue) {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue != 0) {
                    if (funcValue instanceof PMethod) {
                        PMethod funcValue_ = (PMethod) funcValue;
                        return doGeneric(funcValue_, objValue, typeValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(funcValue, objValue, typeValue);
            }

            /**
             * Returns the PMethod from doGeneric. Both execute methods reach it after invalidation
             * when the state is zero or the function is not a PMethod.
             */
            private PMethod executeAndSpecialize(Object funcValue, Object objValue, Object typeValue) {
                int specializationStateValue = this.specializationState;
                if (funcValue instanceof PMethod) {
                    PMethod funcValue_ = (PMethod) funcValue;
                    this.specializationState = specializationStateValue = specializationStateValue | 0b1;
                    return doGeneric(funcValue_, objValue, typeValue);
                }
                // Only the function's type is checked; object and type values of any kind are
                // reported alongside it in the exception.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, funcValue, objValue, typeValue);
            }

            @Override
            public NodeCost getCost() {
                int specializationStateValue = this.specializationState;
                if (specializationStateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
