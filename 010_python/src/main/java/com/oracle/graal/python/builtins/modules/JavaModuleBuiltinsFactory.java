/*
 * Builds the nodes behind the builtins defined in JavaModuleBuiltins: type lookup, class-path
 * extension, three one-argument predicates and an instance-of test. getFactories hands out one
 * shared factory per builtin, and each factory's createNode checks the argument shape before
 * building a node subclass. Most of these nodes keep a state_ bitmask that records which
 * specialization cases they have already met. Their fast execute path tests only the active bits;
 * on a miss it returns to the interpreter, invalidates compiled code, and calls
 * executeAndSpecialize, which sets the bit and runs the case. The instance-of node also keeps
 * bounded per-value library caches and switches to uncached libraries once a cache overflows.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.JavaModuleBuiltins.AddToClassPathNode;
import com.oracle.graal.python.builtins.modules.JavaModuleBuiltins.InstanceOfNode;
import com.oracle.graal.python.builtins.modules.JavaModuleBuiltins.IsFunctionNode;
import com.oracle.graal.python.builtins.modules.JavaModuleBuiltins.IsObjectNode;
import com.oracle.graal.python.builtins.modules.JavaModuleBuiltins.IsSymbolNode;
import com.oracle.graal.python.builtins.modules.JavaModuleBuiltins.TypeNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.TruffleObject;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the six factories; it has no instances and only groups the nested factory and node
 * classes.
 */
@GeneratedBy(JavaModuleBuiltins.class)
public final class JavaModuleBuiltinsFactory {

    /**
     * Resolved once and shared by all instance-of nodes: create(value) yields a library
     * specialized for one receiver for the caches, and getUncached() yields the library used on
     * the slow paths.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the six factories in a fixed order: type, class path, the three predicates, then
     * instance-of. Each call wraps the same singleton instances in a new fixed-size list.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(TypeNodeFactory.getInstance(), AddToClassPathNodeFactory.getInstance(),
                        IsFunctionNodeFactory.getInstance(), IsObjectNodeFactory.getInstance(),
                        IsSymbolNodeFactory.getInstance(), InstanceOfNodeFactory.getInstance());
    }

    /**
     * Factory for the type builtin; its node takes a single operand and has a no-argument
     * constructor.
     */
    @GeneratedBy(JavaModuleBuiltins.TypeNode.class)
    static final class TypeNodeFactory implements NodeFactory<TypeNode> {

        /**
         * Single shared instance; the private constructor keeps getInstance the only way to obtain
         * this factory.
         */
        private static final TypeNodeFactory TYPE_NODE_FACTORY_INSTANCE = new TypeNodeFactory();

        private TypeNodeFactory() {
        }

        @Override
        public Class<TypeNode> getNodeClass() {
            return TypeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry means the node receives exactly one evaluated operand, which arrives as
            // xValue in execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor signature with no parameters, matching createNode, which
            // accepts only an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public TypeNode createNode(Object... arguments) {
            // A non-empty argument array does not match the one empty signature, so it is rejected
            // with IllegalArgumentException instead of being ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<TypeNode> getInstance() {
            return TYPE_NODE_FACTORY_INSTANCE;
        }

        public static TypeNode create() {
            return new TypeNodeGen();
        }

        /**
         * Node that dispatches on whether the argument is a Java String, a PString, or anything
         * else, and remembers which of these it has seen.
         */
        @GeneratedBy(JavaModuleBuiltins.TypeNode.class)
        static final class TypeNodeGen extends TypeNode {

            /**
             * Bit 0 marks the String case as seen, bit 1 the PString case, and bit 2 the error
             * case. Compiled code may treat it as a constant, so it is written only after
             * transferToInterpreterAndInvalidate has been called.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private TypeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                int state = state_;
                // Cases are tried in the same order as in executeAndSpecialize, so a value that
                // matches a typed case reaches that case before the error case.
                if ((state & 0b1) != 0 /* is-active TypeNode.type(String) */ && xValue instanceof String) {
                    String xValue_ = (String) xValue;
                    return type(xValue_);
                }
                if ((state & 0b10) != 0 /* is-active TypeNode.type(PString) */ && xValue instanceof PString) {
                    PString xValue_ = (PString) xValue;
                    return type(xValue_);
                }
                // The error case runs only when fallbackGuard_ confirms that no typed case that is
                // not yet active would match. Example: with state 0b100 and x = "a", bit 0 is
                // clear, so the guard returns false and control reaches executeAndSpecialize,
                // which sets bit 0 (state 0b101) and calls type("a").
                if ((state & 0b100) != 0 /* is-active TypeNode.doError(Object) */ && fallbackGuard_(state, xValue)) {
                    return doError(xValue);
                }
                // Any compiled code built for the current state_ is discarded before the state is
                // changed, so it cannot keep assuming the old set of cases.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            /**
             * Unlike the other nodes here, it takes no lock; each step only ORs one bit into
             * state_ and calls the matching method. A null argument fails both instanceof tests
             * and therefore goes to doError.
             */
            private Object executeAndSpecialize(Object xValue) {
                int state = state_;
                if (xValue instanceof String) {
                    String xValue_ = (String) xValue;
                    this.state_ = state = state | 0b1 /* add-active TypeNode.type(String) */;
                    return type(xValue_);
                }
                if (xValue instanceof PString) {
                    PString xValue_ = (PString) xValue;
                    this.state_ = state = state | 0b10 /* add-active TypeNode.type(PString) */;
                    return type(xValue_);
                }
                // Anything that is neither String nor PString, including null, activates the error
                // case. Once bit 2 is set, later non-string values stay on the fast path.
                this.state_ = state = state | 0b100 /* add-active TypeNode.doError(Object) */;
                return doError(xValue);
            }

            @Override
            public NodeCost getCost() {
                // With no bits set the node has never run. A single set bit means one case is in
                // use.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so the result is zero only
                    // when one bit is set. Example: 0b100 & 0b011 = 0 gives MONOMORPHIC; 0b101 &
                    // 0b100 = 0b100 gives POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false when the value would match a typed case whose bit is still clear,
             * which forces respecialization instead of sending a string to doError.
             */
            private static boolean fallbackGuard_(int state, Object xValue) {
                if ((state & 0b1) == 0 && xValue instanceof String) {
                    return false;
                }
                if ((state & 0b10) == 0 && xValue instanceof PString) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Factory for the class-path builtin; its node reads its single operand through a
     * ReadArgumentNode child instead of having it passed in.
     */
    @GeneratedBy(JavaModuleBuiltins.AddToClassPathNode.class)
    static final class AddToClassPathNodeFactory implements NodeFactory<AddToClassPathNode> {

        private static final AddToClassPathNodeFactory ADD_TO_CLASS_PATH_NODE_FACTORY_INSTANCE = new AddToClassPathNodeFactory();

        private AddToClassPathNodeFactory() {
        }

        @Override
        public Class<AddToClassPathNode> getNodeClass() {
            return AddToClassPathNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The operand is produced by a ReadArgumentNode child, so execute takes only the
            // frame.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The one constructor signature takes an array of argument-reading nodes.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public AddToClassPathNode createNode(Object... arguments) {
            // A null array is accepted as well as a ReadArgumentNode[]; the cast of null succeeds
            // and the constructor then leaves the argument child unset.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<AddToClassPathNode> getInstance() {
            return ADD_TO_CLASS_PATH_NODE_FACTORY_INSTANCE;
        }

        public static AddToClassPathNode create(ReadArgumentNode[] arguments) {
            return new AddToClassPathNodeGen(arguments);
        }

        /**
         * Node that reads one argument, requires it to be an Object[], and passes it to add
         * together with a string-casting helper.
         */
        @GeneratedBy(JavaModuleBuiltins.AddToClassPathNode.class)
        static final class AddToClassPathNodeGen extends AddToClassPathNode {

            /**
             * Only the first element of the constructor's array is kept; any further readers are
             * dropped.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Created only on the first successful specialization. Until state_ is set it stays
             * null, and the fast path does not run while state_ is zero.
             */
            @Node.Child private CastToJavaStringNode castToString_;

            /**
             * One bit: set once an Object[] argument has been seen. It is volatile because it is
             * written under the node lock and read without it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private AddToClassPathNodeGen(ReadArgumentNode[] arguments) {
                // A null or empty array leaves the child null; otherwise index 0 becomes the
                // adopted reader.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Rebuilds a one-element array on each call, so callers cannot change the stored
                // child through it.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The argument is read before the state check, so it is evaluated once per call
                // and the same value is handed to executeAndSpecialize.
                Object arg0Value_ = this.arguments0_.execute(frameValue);
                // Any value that is not an Object[] goes to executeAndSpecialize, where it is
                // rejected, even after the node has specialized.
                if (state != 0 /* is-active */ && arg0Value_ instanceof Object[]) {
                    Object[] arg0Value__ = (Object[]) arg0Value_;
                    return add(arg0Value__, castToString_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            private PNone executeAndSpecialize(Object arg0Value) {
                // The lock from getLock serializes specialization, so two threads meeting an
                // uninitialized node cannot both insert a castToString_ child.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (!(arg0Value instanceof Object[])) {
                        // Non-array arguments have no matching case, so an
                        // UnsupportedSpecializationException naming the argument child and value
                        // is thrown. The finally block still releases the lock.
                        throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arg0Value);
                    }
                    Object[] arg0Value_ = (Object[]) arg0Value;
                    // insert adopts the new child into this node's tree before it is used or
                    // published through state_.
                    this.castToString_ = super.insert((CastToJavaStringNode.create()));
                    this.state_ = state = state | 0b1 /* add-active AddToClassPathNode.add(Object[], CastToJavaStringNode) */;
                    // The lock is released before add runs so that the builtin's own work does not
                    // hold the node lock. Clearing hasLock stops the finally block from unlocking
                    // a second time.
                    lock.unlock();
                    hasLock = false;
                    return add(arg0Value_, castToString_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only two answers are possible because the node has one case: zero means it has
                // not run yet, and any set bit means that case is in use.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a one-operand predicate node with a no-argument constructor.
     */
    @GeneratedBy(JavaModuleBuiltins.IsFunctionNode.class)
    static final class IsFunctionNodeFactory implements NodeFactory<IsFunctionNode> {

        private static final IsFunctionNodeFactory IS_FUNCTION_NODE_FACTORY_INSTANCE = new IsFunctionNodeFactory();

        private IsFunctionNodeFactory() {
        }

        @Override
        public Class<IsFunctionNode> getNodeClass() {
            return IsFunctionNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single evaluated operand, passed to execute as xValue.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IsFunctionNode createNode(Object... arguments) {
            // Only an empty argument array matches the no-argument constructor; anything else
            // throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IsFunctionNode> getInstance() {
            return IS_FUNCTION_NODE_FACTORY_INSTANCE;
        }

        public static IsFunctionNode create() {
            return new IsFunctionNodeGen();
        }

        /**
         * Stateless node: every entry point forwards straight to check, so there is nothing to
         * specialize.
         */
        @GeneratedBy(JavaModuleBuiltins.IsFunctionNode.class)
        static final class IsFunctionNodeGen extends IsFunctionNode {

            private IsFunctionNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                // Boxed values and the primitive overloads below all reach check, so the result
                // depends only on check and not on which entry point was used.
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xValue) {
                // The primitive entry points spare callers a separate path for unboxed operands;
                // each returns the boolean result of check directly.
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xValue) {
                return check(xValue);
            }

            @Override
            public NodeCost getCost() {
                // The node has no state, so it always reports a single case.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for another one-operand predicate; its structure matches the function predicate
     * above.
     */
    @GeneratedBy(JavaModuleBuiltins.IsObjectNode.class)
    static final class IsObjectNodeFactory implements NodeFactory<IsObjectNode> {

        private static final IsObjectNodeFactory IS_OBJECT_NODE_FACTORY_INSTANCE = new IsObjectNodeFactory();

        private IsObjectNodeFactory() {
        }

        @Override
        public Class<IsObjectNode> getNodeClass() {
            return IsObjectNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IsObjectNode createNode(Object... arguments) {
            // Rejects any argument array that is not empty, since the node's only constructor
            // takes no parameters.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IsObjectNode> getInstance() {
            return IS_OBJECT_NODE_FACTORY_INSTANCE;
        }

        public static IsObjectNode create() {
            return new IsObjectNodeGen();
        }

        /**
         * Stateless node whose every entry point forwards to check.
         */
        @GeneratedBy(JavaModuleBuiltins.IsObjectNode.class)
        static final class IsObjectNodeGen extends IsObjectNode {

            private IsObjectNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                // No state is read or written, so this entry point never leaves compiled code to
                // respecialize.
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xValue) {
                return check(xValue);
            }

            @Override
            public NodeCost getCost() {
                // Always a single case, because no specialization state exists.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the third one-operand predicate, built the same way as the two above.
     */
    @GeneratedBy(JavaModuleBuiltins.IsSymbolNode.class)
    static final class IsSymbolNodeFactory implements NodeFactory<IsSymbolNode> {

        private static final IsSymbolNodeFactory IS_SYMBOL_NODE_FACTORY_INSTANCE = new IsSymbolNodeFactory();

        private IsSymbolNodeFactory() {
        }

        @Override
        public Class<IsSymbolNode> getNodeClass() {
            return IsSymbolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IsSymbolNode createNode(Object... arguments) {
            // Only an empty argument array is accepted, matching the no-argument constructor.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IsSymbolNode> getInstance() {
            return IS_SYMBOL_NODE_FACTORY_INSTANCE;
        }

        public static IsSymbolNode create() {
            return new IsSymbolNodeGen();
        }

        /**
         * Stateless node whose boxed and primitive entry points all forward to check.
         */
        @GeneratedBy(JavaModuleBuiltins.IsSymbolNode.class)
        static final class IsSymbolNodeGen extends IsSymbolNode {

            private IsSymbolNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                // Forwarding directly means every input, including null, is handled by check
                // itself.
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xValue) {
                return check(xValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xValue) {
                return check(xValue);
            }

            @Override
            public NodeCost getCost() {
                // Reported as a single case because the node keeps no specialization state.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the instance-of builtin, whose node receives two evaluated operands.
     */
    @GeneratedBy(JavaModuleBuiltins.InstanceOfNode.class)
    static final class InstanceOfNodeFactory implements NodeFactory<InstanceOfNode> {

        private static final InstanceOfNodeFactory INSTANCE_OF_NODE_FACTORY_INSTANCE = new InstanceOfNodeFactory();

        private InstanceOfNodeFactory() {
        }

        @Override
        public Class<InstanceOfNode> getNodeClass() {
            return InstanceOfNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands: the object under test and the class value, passed in that order to
            // execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The node has a no-argument constructor even though it takes two operands; operands
            // are passed at execute time.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public InstanceOfNode createNode(Object... arguments) {
            // Only an empty argument array matches the no-argument constructor.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<InstanceOfNode> getInstance() {
            return INSTANCE_OF_NODE_FACTORY_INSTANCE;
        }

        public static InstanceOfNode create() {
            return new InstanceOfNodeGen();
        }

        /**
         * Node choosing among four library-guarded cases and a fallback. The class value must be a
         * TruffleObject that the library reports as foreign for either check case to apply, and
         * the object's own foreignness selects check or checkForeign.
         */
        @GeneratedBy(JavaModuleBuiltins.InstanceOfNode.class)
        static final class InstanceOfNodeGen extends InstanceOfNode {

            /**
             * Bit 0: cached check; bit 1: uncached check; bit 2: cached checkForeign; bit 3:
             * uncached checkForeign; bit 4: fallback.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 forbids the cached check case and bit 1 the cached checkForeign case. Bits are
             * only ever added in this class, so once a case switches to uncached it never returns
             * to its cache.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a list of cache entries for check, newest first, holding at most three
             * entries.
             */
            @Node.Child private Check0Data check0_cache;
            /**
             * Head of the matching list for checkForeign, with the same limit of three entries.
             */
            @Node.Child private CheckForeign0Data checkForeign0_cache;

            private InstanceOfNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object objValue, Object classValue) {
                // With state zero nothing has run yet, so the whole fast path is skipped.
                int state = state_;
                if (state != 0 /* is-active */) {
                    // Any of the four check cases requires a TruffleObject class value; bits 0 to
                    // 3 are tested together to skip them all at once.
                    if ((state & 0b1111) != 0 /* is-active check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) || checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */ && classValue instanceof TruffleObject) {
                        TruffleObject classValue_ = (TruffleObject) classValue;
                        if ((state & 0b1) != 0 /* is-active cached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                            // The loop is unrolled under compilation, which the bound of three
                            // entries keeps small.
                            for (Check0Data s1_ = check0_cache; s1_ != null; s1_ = s1_.next_) {
                                // An entry applies only if both of its libraries accept these
                                // exact values and the foreignness guards hold: the object is not
                                // foreign and the class is foreign.
                                if (s1_.iLibObject_.accepts(objValue) && s1_.iLibKlass_.accepts(classValue_) && !(s1_.iLibObject_.isForeignObject(objValue)) && s1_.iLibKlass_.isForeignObject(classValue_)) {
                                    return check(objValue, classValue_, s1_.iLibObject_, s1_.iLibKlass_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active uncached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                            // This node is registered as the current encapsulating node while
                            // uncached libraries run, so their work is attributed to this node.
                            // The previous value is restored in the finally block.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary check1_iLibObject__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (!(check1_iLibObject__.isForeignObject(objValue))) {
                                    PythonObjectLibrary check1_iLibKlass__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (check1_iLibKlass__.isForeignObject(classValue_)) {
                                        // The actual check runs behind a TruffleBoundary, which
                                        // keeps uncached library dispatch out of compiled code.
                                        // The libraries are fetched again inside it.
                                        return check1Boundary(state, objValue, classValue_);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Same cache lookup for checkForeign, which requires both the object and
                        // the class to be foreign.
                        if ((state & 0b100) != 0 /* is-active cached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                            for (CheckForeign0Data s3_ = checkForeign0_cache; s3_ != null; s3_ = s3_.next_) {
                                // Differs from the check lookup only in requiring
                                // isForeignObject(objValue) to be true.
                                if (s3_.iLibObject_.accepts(objValue) && s3_.iLibKlass_.accepts(classValue_) && (s3_.iLibObject_.isForeignObject(objValue)) && s3_.iLibKlass_.isForeignObject(classValue_)) {
                                    return checkForeign(objValue, classValue_, s3_.iLibObject_, s3_.iLibKlass_);
                                }
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-active uncached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                            // The uncached foreign path, entered only after the cached
                            // checkForeign list has been abandoned.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary checkForeign1_iLibObject__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (checkForeign1_iLibObject__.isForeignObject(objValue)) {
                                    PythonObjectLibrary checkForeign1_iLibKlass__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (checkForeign1_iLibKlass__.isForeignObject(classValue_)) {
                                        return checkForeign1Boundary(state, objValue, classValue_);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Fallback is taken only when fallbackGuard_ shows that neither check guard
                    // holds, so a value meant for a check case is not sent to fallback.
                    if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                        return fallback(objValue, classValue);
                    }
                }
                // Reached when no active case matched, including when the fallback guard is false
                // for an inactive check case.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object check1Boundary(int state, Object objValue, TruffleObject classValue_) {
                PythonObjectLibrary check1_iLibObject__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                PythonObjectLibrary check1_iLibKlass__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return check(objValue, classValue_, check1_iLibObject__, check1_iLibKlass__);
            }

            @CompilerDirectives.TruffleBoundary
            private Object checkForeign1Boundary(int state, Object objValue, TruffleObject classValue_) {
                PythonObjectLibrary checkForeign1_iLibObject__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                PythonObjectLibrary checkForeign1_iLibKlass__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return checkForeign(objValue, classValue_, checkForeign1_iLibObject__, checkForeign1_iLibKlass__);
            }

            /**
             * A primitive class value is boxed to a type that is not a TruffleObject, so only the
             * fallback case can apply. The values are boxed when passed to fallbackGuard_ and
             * fallback.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean objValue, boolean classValue) {
                int state = state_;
                // For primitive classes fallbackGuard_ always returns true once bit 4 is set,
                // because its TruffleObject test fails.
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            /**
             * Same shape as the boolean overload: only the fallback bit is consulted, and other
             * states respecialize.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double objValue, double classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            /**
             * Mixed primitive pairs follow the same rule; the class value is never a TruffleObject
             * here.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double objValue, int classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double objValue, long classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int objValue, double classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int objValue, int classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long objValue, double classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long objValue, long classValue) {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(objValue, classValue)) {
                    return fallback(objValue, classValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue, classValue);
            }

            /**
             * Cases are tried in a fixed order: cached check, uncached check, cached checkForeign,
             * uncached checkForeign, then fallback. All changes to state_, exclude_ and the caches
             * happen under the node lock.
             */
            private boolean executeAndSpecialize(Object objValue, Object classValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (classValue instanceof TruffleObject) {
                        TruffleObject classValue_ = (TruffleObject) classValue;
                        // Skipped for good once check has switched to its uncached form.
                        if ((exclude & 0b1) == 0 /* is-not-excluded cached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                            int count1_ = 0;
                            Check0Data s1_ = check0_cache;
                            if ((state & 0b1) != 0 /* is-active cached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                                // Walks the list, counting entries. If nothing matches, count1_
                                // ends equal to the list length and s1_ ends as null.
                                while (s1_ != null) {
                                    if (s1_.iLibObject_.accepts(objValue) && s1_.iLibKlass_.accepts(classValue_) && !(s1_.iLibObject_.isForeignObject(objValue)) && s1_.iLibKlass_.isForeignObject(classValue_)) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // Libraries are created for these particular receivers. The class
                                // library is created only after the object has passed the
                                // not-foreign test.
                                PythonObjectLibrary iLibObject__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(objValue)));
                                if (!(iLibObject__.isForeignObject(objValue))) {
                                    PythonObjectLibrary iLibKlass__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(classValue_)));
                                    if (iLibKlass__.isForeignObject(classValue_)) {
                                        // At most three entries. Example: with three entries
                                        // already present, count1_ is 3, the test fails, s1_ stays
                                        // null, and control falls through to the uncached path,
                                        // which discards the list.
                                        if (count1_ < (3)) {
                                            // The new entry links to the old head and becomes the
                                            // new head, so the list is ordered newest first.
                                            s1_ = super.insert(new Check0Data(check0_cache));
                                            s1_.iLibObject_ = s1_.insertAccessor((iLibObject__));
                                            s1_.iLibKlass_ = s1_.insertAccessor((iLibKlass__));
                                            check0_cache = s1_;
                                            state = state | 0b1 /* add-active cached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                            // The lock is released before check runs, whether the entry was found
                            // or just created.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return check(objValue, classValue_, s1_.iLibObject_, s1_.iLibKlass_);
                            }
                        }
                        // Reached when the cached check case is excluded, its cache is full, or
                        // its guards failed for this value.
                        PythonObjectLibrary check1_iLibKlass__ = null;
                        PythonObjectLibrary check1_iLibObject__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            check1_iLibObject__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (!(check1_iLibObject__.isForeignObject(objValue))) {
                                check1_iLibKlass__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (check1_iLibKlass__.isForeignObject(classValue_)) {
                                    // Switching to uncached: the exclude bit is set, the cache
                                    // list is dropped, and bit 0 is cleared with 0xfffffffe while
                                    // bit 1 is set. Example: state 0b1 becomes 0b10.
                                    exclude_ = exclude = exclude | 0b1 /* add-excluded cached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                    check0_cache = null;
                                    state = state & 0xfffffffe /* remove-active cached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                    state = state | 0b10 /* add-active uncached check(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                    state_ = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return check(objValue, classValue_, check1_iLibObject__, check1_iLibKlass__);
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                        // The foreign case gets its own cache, tried only when the check case's
                        // guards did not hold.
                        if ((exclude & 0b10) == 0 /* is-not-excluded cached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                            int count3_ = 0;
                            CheckForeign0Data s3_ = checkForeign0_cache;
                            if ((state & 0b100) != 0 /* is-active cached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                                // Same bounded walk as for check, with count3_ counting the
                                // entries.
                                while (s3_ != null) {
                                    if (s3_.iLibObject_.accepts(objValue) && s3_.iLibKlass_.accepts(classValue_) && (s3_.iLibObject_.isForeignObject(objValue)) && s3_.iLibKlass_.isForeignObject(classValue_)) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            if (s3_ == null) {
                                PythonObjectLibrary iLibObject__1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(objValue)));
                                // Both values must be foreign for a new entry; otherwise s3_ stays
                                // null and the uncached test below applies.
                                if (iLibObject__1.isForeignObject(objValue)) {
                                    PythonObjectLibrary iLibKlass__1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(classValue_)));
                                    if (iLibKlass__1.isForeignObject(classValue_)) {
                                        // Same limit of three entries as the check cache.
                                        if (count3_ < (3)) {
                                            s3_ = super.insert(new CheckForeign0Data(checkForeign0_cache));
                                            s3_.iLibObject_ = s3_.insertAccessor((iLibObject__1));
                                            s3_.iLibKlass_ = s3_.insertAccessor((iLibKlass__1));
                                            checkForeign0_cache = s3_;
                                            state = state | 0b100 /* add-active cached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return checkForeign(objValue, classValue_, s3_.iLibObject_, s3_.iLibKlass_);
                            }
                        }
                        // Reached when the foreign cache is excluded, full, or its guards failed.
                        PythonObjectLibrary checkForeign1_iLibKlass__ = null;
                        PythonObjectLibrary checkForeign1_iLibObject__ = null;
                        EncapsulatingNodeReference encapsulating_1 = EncapsulatingNodeReference.getCurrent();
                        Node prev_1 = encapsulating_1.set(this);
                        try {
                            checkForeign1_iLibObject__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (checkForeign1_iLibObject__.isForeignObject(objValue)) {
                                checkForeign1_iLibKlass__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (checkForeign1_iLibKlass__.isForeignObject(classValue_)) {
                                    exclude_ = exclude = exclude | 0b10 /* add-excluded cached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                    checkForeign0_cache = null;
                                    // 0xfffffffb clears bit 2 and bit 3 is then set. Example:
                                    // state 0b101 becomes 0b001, then 0b1001.
                                    state = state & 0xfffffffb /* remove-active cached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                    state = state | 0b1000 /* add-active uncached checkForeign(Object, TruffleObject, PythonObjectLibrary, PythonObjectLibrary) */;
                                    state_ = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return checkForeign(objValue, classValue_, checkForeign1_iLibObject__, checkForeign1_iLibKlass__);
                                }
                            }
                        } finally {
                            encapsulating_1.set(prev_1);
                        }
                    }
                    // Reached when the class is not a TruffleObject or neither check guard holds,
                    // for example when the class value is not foreign.
                    this.state_ = state = state | 0b10000 /* add-active fallback(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return fallback(objValue, classValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Zero bits means the node has not run yet.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Monomorphic needs a single active bit and at most one entry in each cache
                    // list. Example: state 0b1 with two check entries is POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        Check0Data s1_ = check0_cache;
                        CheckForeign0Data s3_ = checkForeign0_cache;
                        if ((((s1_ == null) || ((s1_.next_) == null)) && ((s3_ == null) || ((s3_.next_) == null)))) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false exactly when check's guard or checkForeign's guard holds, using
             * uncached libraries. Together the two tests return false whenever the class is a
             * foreign TruffleObject, whatever the object is.
             */
            private static boolean fallbackGuard_(Object objValue, Object classValue) {
                if (classValue instanceof TruffleObject) {
                    if (!(PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(objValue))) {
                        TruffleObject classValue_ = (TruffleObject) classValue;
                        if (PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(classValue_)) {
                            return false;
                        }
                    }
                    if (PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(objValue)) {
                        TruffleObject classValue_ = (TruffleObject) classValue;
                        if (PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(classValue_)) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @GeneratedBy(JavaModuleBuiltins.InstanceOfNode.class)
            private static final class Check0Data extends Node {

                @Child Check0Data next_;
                @Child PythonObjectLibrary iLibObject_;
                @Child PythonObjectLibrary iLibKlass_;

                Check0Data(Check0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report no cost of their own; the outer node's getCost accounts for
                    // the lists.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the outer node can adopt libraries as
                    // children of this entry.
                    return super.insert(node);
                }

            }

            @GeneratedBy(JavaModuleBuiltins.InstanceOfNode.class)
            private static final class CheckForeign0Data extends Node {

                @Child CheckForeign0Data next_;
                @Child PythonObjectLibrary iLibObject_;
                @Child PythonObjectLibrary iLibKlass_;

                CheckForeign0Data(CheckForeign0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own; list length is judged by the outer node's
                    // getCost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer node adopt libraries under this entry through the protected
                    // insert.
                    return super.insert(node);
                }

            }
        }
    }
}
