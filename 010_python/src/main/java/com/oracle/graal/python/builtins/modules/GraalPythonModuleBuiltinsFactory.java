/*
 * Builds and specializes the nodes behind the GraalPythonModuleBuiltins builtins. Each nested
 * factory is a singleton NodeFactory: it reports its node class, the child slots that execute
 * reads (the execution signature) and the constructor parameters (the node signatures), and it
 * builds a final node subclass. Most node subclasses keep a bit set in state_ that records which
 * typed cases have been seen, and execute checks only the active bits plus the type guards. Any
 * value that no active bit covers deoptimizes into executeAndSpecialize, which sets the bit of the
 * first matching case and runs it, or throws UnsupportedSpecializationException when neither a
 * typed case nor a fallback applies. Nodes whose state_ is volatile take the node lock while
 * specializing and release it before running the builtin body, and getFactories returns all eleven
 * factories in one list.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.LenNode;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.generator.PGenerator;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Only a namespace: it holds one nested factory per builtin node class, plus the library factory
 * shared by the type-check node, and is never instantiated itself.
 */
@GeneratedBy(GraalPythonModuleBuiltins.class)
public final class GraalPythonModuleBuiltinsFactory {

    /**
     * Factory for the node that takes one evaluated argument and needs no constructor arguments;
     * its node picks among several typed doIt overloads and a generic doit.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.DumpTruffleAstNode.class)
    public static final class DumpTruffleAstNodeFactory implements NodeFactory<GraalPythonModuleBuiltins.DumpTruffleAstNode> {

        /**
         * The constructor is private, so this eagerly built instance, handed out by getInstance,
         * is the only factory object; it holds no state and can be shared freely.
         */
        private static final DumpTruffleAstNodeFactory DUMP_TRUFFLE_AST_NODE_FACTORY_INSTANCE = new DumpTruffleAstNodeFactory();

        private DumpTruffleAstNodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.DumpTruffleAstNode> getNodeClass() {
            return GraalPythonModuleBuiltins.DumpTruffleAstNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child slot typed only as Node, because the node receives its single argument
            // already evaluated through execute(frame, arg0) rather than from a child it owns.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor signature with no parameters, which is why createNode accepts
            // only a zero-length argument array.
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.DumpTruffleAstNode createNode(Object... arguments) {
            // Reflective creation is checked against that signature: any non-empty array is
            // rejected with IllegalArgumentException instead of being silently ignored.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.DumpTruffleAstNode> getInstance() {
            return DUMP_TRUFFLE_AST_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct creation path that skips the argument-count check; every call returns a new,
         * unspecialized node whose state_ starts at zero.
         */
        public static GraalPythonModuleBuiltins.DumpTruffleAstNode create() {
            return new DumpTruffleAstNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.DumpTruffleAstNode.class)
        public static final class DumpTruffleAstNodeGen extends GraalPythonModuleBuiltins.DumpTruffleAstNode {

            /**
             * Bits: 0b1 PFunction, 0b10 PMethod whose function passes isFunction, 0b100
             * PGenerator, 0b1000 PCode, 0b10000 generic doit. The field is compilation-final, so
             * compiled code treats the bits as constants and must be invalidated before they
             * change.
             */
            @CompilationFinal private int state_;

            private DumpTruffleAstNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // State is read once into a local so that every test in this call sees the same
                // bits even if another call specializes concurrently.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doIt(PFunction) */ && (arg0Value instanceof PFunction)) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    return doIt(arg0Value_);
                }
                // The isFunction guard is re-evaluated on every call, because a PMethod wrapping
                // something that fails it belongs to the generic case, not to doIt(PMethod).
                if ((state & 0b10) != 0 /* is-active doIt(PMethod) */ && (arg0Value instanceof PMethod) && (isFunction(((PMethod) arg0Value).getFunction()))) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    return doIt(arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doIt(PGenerator) */ && (arg0Value instanceof PGenerator)) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    return doIt(arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-active doIt(PCode) */ && (arg0Value instanceof PCode)) {
                    PCode arg0Value_ = (PCode) arg0Value;
                    return doIt(arg0Value_);
                }
                // The generic case runs only when fallbackGuard_ confirms that no typed case,
                // active or not, claims the value; otherwise a PFunction seen while only the
                // 0b10000 bit is set would wrongly reach doit instead of enabling doIt(PFunction).
                if ((state & 0b10000) != 0 /* is-active doit(Object) */ && fallbackGuard_(state, arg0Value)) {
                    return doit(arg0Value);
                }
                // Reached when no active case fits: compiled code built for the current bits is
                // discarded before executeAndSpecialize changes state_, so no compiled path keeps
                // relying on stale bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Tries the cases in the same order as execute, ORs in the bit of the first one that
             * matches and runs it. Example: a first call with a PGenerator sets state_ to 0b100,
             * and a later PCode makes it 0b1100, after which both are served on the fast path.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    state_ = state = state | 0b1 /* add-active doIt(PFunction) */;
                    return doIt(arg0Value_);
                }
                if (arg0Value instanceof PMethod) {
                    // A PMethod failing isFunction is not rejected here; it falls past the
                    // remaining type tests and lands in the generic block below.
                    if ((isFunction(((PMethod) arg0Value).getFunction()))) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        state_ = state = state | 0b10 /* add-active doIt(PMethod) */;
                        return doIt(arg0Value_);
                    }
                }
                if (arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    state_ = state = state | 0b100 /* add-active doIt(PGenerator) */;
                    return doIt(arg0Value_);
                }
                if (arg0Value instanceof PCode) {
                    PCode arg0Value_ = (PCode) arg0Value;
                    state_ = state = state | 0b1000 /* add-active doIt(PCode) */;
                    return doIt(arg0Value_);
                }
                {
                    state_ = state = state | 0b10000 /* add-active doit(Object) */;
                    return doit(arg0Value);
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports the cost from the bits alone: zero means nothing has run yet.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // state & (state - 1) clears the lowest set bit, so the result is zero only when
                // exactly one bit is set. Example: 0b100 & 0b011 = 0 gives MONOMORPHIC, while
                // 0b1100 & 0b1011 = 0b1000 gives POLYMORPHIC.
                if ((state & (state - 1)) == 0 /* is-single-executable-state */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false for a value that a typed case should take but whose bit is not yet
             * active, so execute falls through to specialization and that case is enabled. A value
             * whose typed bit is active never gets here, because execute returned from the earlier
             * branch.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value) {
                if ((((state & 0b1) == 0 /* is-not-active doIt(PFunction) */) && (arg0Value instanceof PFunction))) {
                    return false;
                }
                // This test ignores the PMethod bit: when that bit is active, such a value was
                // already handled by the earlier branch in execute, so the outcome is the same
                // either way.
                if (((arg0Value instanceof PMethod) && (isFunction(((PMethod) arg0Value).getFunction())))) {
                    return false;
                }
                if ((((state & 0b100) == 0 /* is-not-active doIt(PGenerator) */) && (arg0Value instanceof PGenerator))) {
                    return false;
                }
                if ((((state & 0b1000) == 0 /* is-not-active doIt(PCode) */) && (arg0Value instanceof PCode))) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Factory for a node that reads no evaluated children and whose only constructor parameter is
     * a ReadArgumentNode array.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.CurrentImport.class)
    public static final class CurrentImportFactory implements NodeFactory<GraalPythonModuleBuiltins.CurrentImport> {

        private static final CurrentImportFactory CURRENT_IMPORT_FACTORY_INSTANCE = new CurrentImportFactory();

        private CurrentImportFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.CurrentImport> getNodeClass() {
            return GraalPythonModuleBuiltins.CurrentImport.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // An empty execution signature: execute receives just the frame and takes nothing from
            // child nodes.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature consisting of a single ReadArgumentNode[] parameter.
            return Arrays.asList(Arrays.asList(new Class<?>[] {ReadArgumentNode[].class}));
        }

        @Override
        public GraalPythonModuleBuiltins.CurrentImport createNode(Object... arguments) {
            // Exactly one argument is accepted. null is allowed explicitly because instanceof is
            // false for null, and it is passed on as a null array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.CurrentImport> getInstance() {
            return CURRENT_IMPORT_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.CurrentImport create(ReadArgumentNode[] arguments) {
            return new CurrentImportNodeGen(arguments);
        }

        @GeneratedBy(GraalPythonModuleBuiltins.CurrentImport.class)
        public static final class CurrentImportNodeGen extends GraalPythonModuleBuiltins.CurrentImport {

            /**
             * The array parameter only matches the constructor signature; no field is set from it.
             */
            private CurrentImportNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Each call returns a fresh zero-length array, so callers never see any argument
                // nodes and cannot change shared state through the result.
                return new ReadArgumentNode[0];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return doIt();
            }

            @Override
            public NodeCost getCost() {
                // With a single unguarded path there is nothing to specialize, so the cost is
                // fixed at MONOMORPHIC.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a node whose argument comes from one ReadArgumentNode child, supplied through a
     * ReadArgumentNode array at construction.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.DebugNode.class)
    public static final class DebugNodeFactory implements NodeFactory<GraalPythonModuleBuiltins.DebugNode> {

        private static final DebugNodeFactory DEBUG_NODE_FACTORY_INSTANCE = new DebugNodeFactory();

        private DebugNodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.DebugNode> getNodeClass() {
            return GraalPythonModuleBuiltins.DebugNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution signature names ReadArgumentNode because execute evaluates the
            // arguments0_ child itself instead of receiving a value.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {ReadArgumentNode[].class}));
        }

        @Override
        public GraalPythonModuleBuiltins.DebugNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.DebugNode> getInstance() {
            return DEBUG_NODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.DebugNode create(ReadArgumentNode[] arguments) {
            return new DebugNodeGen(arguments);
        }

        @GeneratedBy(GraalPythonModuleBuiltins.DebugNode.class)
        public static final class DebugNodeGen extends GraalPythonModuleBuiltins.DebugNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Only one bit is used, 0b1, set once doIt(Object[]) has been enabled.
             */
            @CompilationFinal private int state_;

            private DebugNodeGen(ReadArgumentNode[] arguments) {
                // Keeps element 0 only. A null or empty array leaves the child null, and any
                // further elements are ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Wraps the single child in a new one-element array, which may hold null as
                // described for the constructor.
                return new ReadArgumentNode[] {this.arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The child is evaluated before the state test, so it runs exactly once per call,
                // and its value is handed to executeAndSpecialize rather than being read again.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // Only Object[] values are served; anything else, including on the first call,
                // goes through specialization.
                if (state != 0 /* is-active */ && (arguments0Value_ instanceof Object[])) {
                    Object[] arguments0Value__ = (Object[]) arguments0Value_;
                    return doIt(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof Object[]) {
                    Object[] arguments0Value_ = (Object[]) arguments0Value;
                    state_ = state = state | 0b1 /* add-active */;
                    return doIt(arguments0Value_);
                }
                // Any non-array value raises UnsupportedSpecializationException, naming the child
                // and the offending value, and leaves state_ unchanged, so a later call retries
                // specialization.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // There is a single case, so any nonzero state is MONOMORPHIC.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a one-argument node that accepts only PFunction values and needs no constructor
     * arguments.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.BuiltinNode.class)
    public static final class BuiltinNodeFactory implements NodeFactory<GraalPythonModuleBuiltins.BuiltinNode> {

        private static final BuiltinNodeFactory BUILTIN_NODE_FACTORY_INSTANCE = new BuiltinNodeFactory();

        private BuiltinNodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.BuiltinNode> getNodeClass() {
            return GraalPythonModuleBuiltins.BuiltinNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.BuiltinNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.BuiltinNode> getInstance() {
            return BUILTIN_NODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.BuiltinNode create() {
            return new BuiltinNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.BuiltinNode.class)
        public static final class BuiltinNodeGen extends GraalPythonModuleBuiltins.BuiltinNode {

            /**
             * Bit 0b1 is set after the first PFunction; no other value can set it.
             */
            @CompilationFinal private int state_;

            private BuiltinNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PFunction)) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    // This doIt also receives the frame, so the call keeps the caller's frame
                    // available to the builtin body.
                    return doIt(frameValue, arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * The frame is passed through specialization as well, so the first call runs doIt with
             * the same frame that later fast-path calls would use.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    state_ = state = state | 0b1 /* add-active */;
                    return doIt(frameValue, arg0Value_);
                }
                // A non-PFunction value is rejected. The node array holds null because the value
                // arrives as a parameter rather than from a child this class owns.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // A single case: after the first PFunction the node reports MONOMORPHIC.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a one-argument node that, like the previous one, accepts only PFunction, but
     * whose doIt takes no frame.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.BuiltinMethodNode.class)
    public static final class BuiltinMethodNodeFactory implements NodeFactory<GraalPythonModuleBuiltins.BuiltinMethodNode> {

        private static final BuiltinMethodNodeFactory BUILTIN_METHOD_NODE_FACTORY_INSTANCE = new BuiltinMethodNodeFactory();

        private BuiltinMethodNodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.BuiltinMethodNode> getNodeClass() {
            return GraalPythonModuleBuiltins.BuiltinMethodNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.BuiltinMethodNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.BuiltinMethodNode> getInstance() {
            return BUILTIN_METHOD_NODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.BuiltinMethodNode create() {
            return new BuiltinMethodNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.BuiltinMethodNode.class)
        public static final class BuiltinMethodNodeGen extends GraalPythonModuleBuiltins.BuiltinMethodNode {

            /**
             * Bit 0b1 marks that doIt(PFunction) has been enabled.
             */
            @CompilationFinal private int state_;

            private BuiltinMethodNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PFunction)) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    // Unlike BuiltinNodeGen, only the function is passed on; the frame is not
                    // forwarded.
                    return doIt(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    state_ = state = state | 0b1 /* add-active */;
                    return doIt(arg0Value_);
                }
                // Every value that is not a PFunction fails here without changing state_.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a one-argument node whose body takes a String, reached through an implicit
     * string conversion.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.GetToolPathNode.class)
    public static final class GetToolPathNodeFactory implements NodeFactory<GraalPythonModuleBuiltins.GetToolPathNode> {

        private static final GetToolPathNodeFactory GET_TOOL_PATH_NODE_FACTORY_INSTANCE = new GetToolPathNodeFactory();

        private GetToolPathNodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.GetToolPathNode> getNodeClass() {
            return GraalPythonModuleBuiltins.GetToolPathNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.GetToolPathNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.GetToolPathNode> getInstance() {
            return GET_TOOL_PATH_NODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.GetToolPathNode create() {
            return new GetToolPathNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.GetToolPathNode.class)
        public static final class GetToolPathNodeGen extends GraalPythonModuleBuiltins.GetToolPathNode {

            /**
             * Bit 0 marks the case as active; bits 1 and 2 hold the implicit-cast code returned by
             * PythonArithmeticTypesGen.specializeImplicitString, shifted left by one so they sit
             * above the active bit.
             */
            @CompilationFinal private int state_;

            private GetToolPathNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // (state & 0b110) >>> 1 recovers the stored cast code, and both the check and the
                // conversion use that code, so only source types already seen during
                // specialization are accepted here; any other type deoptimizes.
                if ((state & 0b1) != 0 /* is-active */ && PythonArithmeticTypesGen.isImplicitString((state & 0b110) >>> 1, arg0Value)) {
                    String arg0Value_ = PythonArithmeticTypesGen.asImplicitString((state & 0b110) >>> 1, arg0Value);
                    return getToolPath(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                int stringCast0_;
                // A return value of 0 means no implicit string conversion applies to this value;
                // any nonzero code selects the conversion that asImplicitString performs with the
                // same code.
                if ((stringCast0_ = PythonArithmeticTypesGen.specializeImplicitString(arg0Value)) != 0) {
                    String arg0Value_ = PythonArithmeticTypesGen.asImplicitString(stringCast0_, arg0Value);
                    // The cast code is ORed in below the active bit. Example: for code 1 the state
                    // becomes (1 << 1) | 0b1 = 0b11. A later value with another code adds its bits
                    // to those already present instead of replacing them.
                    state = state | (stringCast0_ << 1);
                    state_ = state = state | 0b1 /* add-active */;
                    return getToolPath(arg0Value_);
                }
                // Values that have no string conversion are rejected without touching state_.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only bit 0 decides the cost, because bits 1 and 2 are conversion data rather
                // than separate cases.
                if ((state & 0b1) == 0 /* is-not-active */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a two-argument node that performs a type check through PythonObjectLibrary
     * instances, either cached per receiver or looked up uncached.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.TypeCheckNode.class)
    public static final class TypeCheckNodeFactory implements NodeFactory<GraalPythonModuleBuiltins.TypeCheckNode> {

        private static final TypeCheckNodeFactory TYPE_CHECK_NODE_FACTORY_INSTANCE = new TypeCheckNodeFactory();

        private TypeCheckNodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.TypeCheckNode> getNodeClass() {
            return GraalPythonModuleBuiltins.TypeCheckNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child slots, one for each evaluated argument of execute and the executeBool
            // overloads.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.TypeCheckNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.TypeCheckNode> getInstance() {
            return TYPE_CHECK_NODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.TypeCheckNode create() {
            return new TypeCheckNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.TypeCheckNode.class)
        public static final class TypeCheckNodeGen extends GraalPythonModuleBuiltins.TypeCheckNode {

            /**
             * 0b1 means the cached library chain is in use and 0b10 means the uncached path is.
             * The field is volatile because it is written under the node lock but read on the fast
             * paths without it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the cached variant has been given up; from then on
             * executeAndSpecialize skips the chain and goes straight to the uncached path.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked chain of TypeCheck0Data entries, newest first. Each entry holds a
             * library created for one kind of receiver, and executeAndSpecialize never lets the
             * chain exceed three entries.
             */
            @Child private TypeCheck0Data typeCheck0_cache;

            private TypeCheckNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Each execute overload follows the same plan: walk the chain for a library that
                // accepts the first argument, fall back to the uncached boundary when bit 0b10 is
                // set, and otherwise specialize.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        // ExplodeLoop unrolls this walk in compiled code. That is possible because
                        // the chain is bounded to three entries and changes only after
                        // deoptimization; the first accepting entry wins.
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    // The uncached path is tried only after the chain found no match. Once
                    // exclude_ is set the chain is null and bit 0b1 is cleared, so control comes
                    // here directly.
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * TruffleBoundary keeps the uncached library lookup and the call it feeds out of
             * compiled code, where that lookup would not be partial-evaluation friendly.
             */
            @TruffleBoundary
            private Object typeCheck1Boundary(int state, Object arg0Value, Object arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                // This node is installed as the encapsulating node while uncached library calls
                // run, so anything that needs a location for them finds this node; finally
                // restores the previous value even when typeCheck throws.
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    // getUncached picks a library for this receiver on each call; nothing is
                    // cached in the node.
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                // Primitive overload with the same dispatch as execute. The boolean arguments are
                // boxed where they are passed as Object to accepts and typeCheck, and typeCheck's
                // result is returned as the boolean.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary0(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The boxed primitives enter the common Object-based specialization, so a first
                // call through any overload builds the same chain or exclusion state.
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary0(int state, boolean arg0Value, boolean arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    // The boolean is boxed explicitly because getUncached takes an Object
                    // receiver.
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Boolean.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                // Same logic as the boolean overload, for two doubles; arg0 is boxed where accepts
                // and typeCheck take it as Object.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary1(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary1(int state, double arg0Value, double arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    // Double.valueOf supplies the Object receiver that getUncached expects.
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Double.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                // Mixed double and int operands: only arg0 is used to pick a library, while arg1
                // is just passed through to typeCheck.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary2(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary2(int state, double arg0Value, int arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Double.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                // Mixed double and long operands, handled like the other primitive pairs; library
                // selection depends on arg0 alone.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary3(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary3(int state, double arg0Value, long arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Double.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                // int and double operands; the boxed Integer form of arg0 is what accepts and
                // getUncached see.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary4(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary4(int state, int arg0Value, double arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Integer.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                // Two int operands, dispatched the same way as every other overload.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary5(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary5(int state, int arg0Value, int arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Integer.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                // long and double operands; arg0 is boxed to Long for library selection.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary6(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary6(int state, long arg0Value, double arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Long.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            @ExplodeLoop
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                // Two long operands; this last overload mirrors the others exactly, so all
                // overloads change together.
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        for (TypeCheck0Data s1_ = typeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active typeCheck(Object, Object, PythonObjectLibrary) */) {
                        return typeCheck1Boundary7(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private boolean typeCheck1Boundary7(int state, long arg0Value, long arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {

                    PythonObjectLibrary typeCheck1_lib__ = null;
                    typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(Long.valueOf(arg0Value));


                    return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Reads and writes state_, exclude_ and the chain while holding the node lock, so
             * concurrent first calls cannot build conflicting chains. The lock is released before
             * typeCheck runs, and hasLock stops finally from unlocking a second time.
             */
            private boolean executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    {
                        PythonObjectLibrary typeCheck1_lib__ = null;
                        // The cached chain is considered only while the cached variant has not
                        // been excluded.
                        if (exclude == 0 /* is-not-excluded typeCheck(Object, Object, PythonObjectLibrary) */) {
                            int count1_ = 0;
                            TypeCheck0Data s1_ = typeCheck0_cache;
                            // The chain is walked only when its bit is active. count1_ ends as the
                            // number of entries that rejected the value, and s1_ stays null if
                            // none accepted it.
                            if ((state & 0b1) != 0) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(arg0Value))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // A new entry is added only when nothing accepted the value and fewer
                            // than three entries exist. Example: after three different kinds of
                            // receivers, a fourth kind leaves s1_ null with count1_ at 3 and moves
                            // on to the uncached block.
                            if (s1_ == null && count1_ < (3)) {
                                // insert adopts the new entry into this node's tree before a
                                // library is placed in it, and the entry's next_ is the old head,
                                // so new entries go in front.
                                s1_ = super.insert(new TypeCheck0Data(typeCheck0_cache));
                                // The library is created for this particular receiver, so its
                                // accepts check recognizes later receivers of the same kind.
                                s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                                typeCheck0_cache = s1_;
                                state_ = state = state | 0b1 /* add-active typeCheck(Object, Object, PythonObjectLibrary) */;
                            }
                            // Either an existing entry matched or a new one was just added; in
                            // both cases its library runs the check with the lock already
                            // released.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return typeCheck(arg0Value, arg1Value, s1_.lib_);
                            }
                        }

                        {
                            // Reached when the cached variant is excluded or the three-entry limit
                            // is hit; the encapsulating node is set before the uncached lookup, as
                            // in the boundary methods.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {

                                typeCheck1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);

                                // The switch is one-way: the exclude bit is set, the chain is
                                // dropped, and 0xfffffffe clears only bit 0 before 0b10 is ORed
                                // in. Example: state 0b1 becomes 0b10, and later calls go straight
                                // to the boundary path.
                                exclude_ = exclude = exclude | 0b1 /* add-exclude typeCheck(Object, Object, PythonObjectLibrary) */;
                                typeCheck0_cache = null;
                                state_ = state = (state & 0xfffffffe /* remove typeCheck(Object, Object, PythonObjectLibrary) */) | 0b10 /* add-active typeCheck(Object, Object, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return typeCheck(arg0Value, arg1Value, typeCheck1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                } finally {
                    // Covers exceptions thrown while the lock is still held, for instance during
                    // library creation, so the lock is never left taken.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Cost follows both the bits and the chain length.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single active bit is not enough for MONOMORPHIC: the chain must also hold
                    // at most one entry. Example: state 0b1 with two entries is POLYMORPHIC, while
                    // state 0b10 alone, whose chain is null, is MONOMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-executable-state */) {
                        {
                            TypeCheck0Data s1_ = typeCheck0_cache;
                            if ((s1_ == null || s1_.next_ == null)) {
                                return NodeCost.MONOMORPHIC;
                            }
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(GraalPythonModuleBuiltins.TypeCheckNode.class)
            private static final class TypeCheck0Data extends Node {

                /**
                 * Link to the older entry, or null at the end of the chain; it is set once in the
                 * constructor.
                 */
                @Child TypeCheck0Data next_;
                /**
                 * Library created for one kind of receiver; it stays null only briefly between
                 * insertion and the insertAccessor call in executeAndSpecialize.
                 */
                @Child PythonObjectLibrary lib_;

                TypeCheck0Data(TypeCheck0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes Node.insert, which is protected, so the enclosing node can adopt the
                    // library as a child of this entry rather than of itself.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Resolved once when the class loads and shared by every type-check node, both to create
     * cached libraries and to fetch uncached ones.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a new fixed-size list on each call; Arrays.asList rejects add and remove, so callers
     * cannot change which factories are listed.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(
            CacheModuleCodeFactory.getInstance(),
            HasCachedCodeFactory.getInstance(),
            CachedCodeIsPackageFactory.getInstance(),
            GetCachedCodeFactory.getInstance(),
            DumpTruffleAstNodeFactory.getInstance(),
            CurrentImportFactory.getInstance(),
            DebugNodeFactory.getInstance(),
            BuiltinNodeFactory.getInstance(),
            BuiltinMethodNodeFactory.getInstance(),
            GetToolPathNodeFactory.getInstance(),
            TypeCheckNodeFactory.getInstance());
    }

    /**
     * Factory for a three-argument node whose first argument must be a String, with four cases
     * chosen by the types of the second and third arguments.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.CacheModuleCode.class)
    public static final class CacheModuleCodeFactory implements NodeFactory<GraalPythonModuleBuiltins.CacheModuleCode> {

        private static final CacheModuleCodeFactory CACHE_MODULE_CODE_FACTORY_INSTANCE = new CacheModuleCodeFactory();

        private CacheModuleCodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.CacheModuleCode> getNodeClass() {
            return GraalPythonModuleBuiltins.CacheModuleCode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three generic child slots, matching the three evaluated arguments of execute.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.CacheModuleCode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.CacheModuleCode> getInstance() {
            return CACHE_MODULE_CODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.CacheModuleCode create() {
            return new CacheModuleCodeNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.CacheModuleCode.class)
        public static final class CacheModuleCodeNodeGen extends GraalPythonModuleBuiltins.CacheModuleCode {

            /**
             * Bits: 0b1 for (String, String, PNone), 0b10 for (String, String, PList), 0b100 for
             * (String, PCode, PNone), 0b1000 for (String, PCode, PList). It is volatile because it
             * is written under the lock but read without it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Shared by both PList cases and created at most once, by whichever of them
             * specializes first.
             */
            @Child private CastToJavaStringNode cast;
            /**
             * Looked up lazily during specialization and then kept. The fast path reads both
             * references without null checks, which is safe because a case's bit is set only after
             * its lookup has filled them in.
             */
            @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;
            @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;
            /**
             * Used only by the (String, String, PList) case.
             */
            @Child private LenNode run1_lenNode_;

            private CacheModuleCodeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = state_;
                // Every case needs a String first argument, so that test sits outside all the
                // others.
                if (state != 0 /* is-active */ && (arg0Value instanceof String)) {
                    String arg0Value_ = (String) arg0Value;
                    // The masks 0b11 and 0b1100 group the cases by the type of the second
                    // argument, so a group with no active case skips its instanceof test
                    // altogether.
                    if ((state & 0b11) != 0) /* is-active */ {
                        if ((arg1Value instanceof String)) {
                            String arg1Value_ = (String) arg1Value;
                            if ((state & 0b1) != 0 /* is-active run(String, String, PNone, PythonContext, PythonLanguage) */ && (arg2Value instanceof PNone)) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                // The context and language are fetched through their references on
                                // each call rather than stored, so every call uses whatever
                                // context the reference currently returns.
                                PythonContext run0_ctxt__ = (PythonContext) pythonLanguageContextReference__.get();
                                LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                                PythonLanguage run0_lang__ = (PythonLanguage) pythonLanguageReference__.get();
                                return run(arg0Value_, arg1Value_, arg2Value_, run0_ctxt__, run0_lang__);
                            }
                            if ((state & 0b10) != 0 /* is-active run(String, String, PList, LenNode, CastToJavaStringNode, PythonContext, PythonLanguage) */ && (arg2Value instanceof PList)) {
                                PList arg2Value_ = (PList) arg2Value;
                                ContextReference<PythonContext> pythonLanguageContextReference__1 = this.pythonLanguageContextReference_;
                                PythonContext run1_ctxt__ = (PythonContext) pythonLanguageContextReference__1.get();
                                LanguageReference<PythonLanguage> pythonLanguageReference__1 = this.pythonLanguageReference_;
                                PythonLanguage run1_lang__ = (PythonLanguage) pythonLanguageReference__1.get();
                                // Passes the cached LenNode and cast child nodes along with the
                                // list so that the body can use them on this path.
                                return run(arg0Value_, arg1Value_, arg2Value_, run1_lenNode_, cast, run1_ctxt__, run1_lang__);
                            }
                        }
                    }
                    if ((state & 0b1100) != 0) /* is-active */ {
                        if ((arg1Value instanceof PCode)) {
                            PCode arg1Value_ = (PCode) arg1Value;
                            if ((state & 0b100) != 0 /* is-active run(String, PCode, PNone, PythonLanguage) */ && (arg2Value instanceof PNone)) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                LanguageReference<PythonLanguage> pythonLanguageReference__2 = this.pythonLanguageReference_;
                                PythonLanguage run2_lang__ = (PythonLanguage) pythonLanguageReference__2.get();
                                return run(arg0Value_, arg1Value_, arg2Value_, run2_lang__);
                            }
                            if ((state & 0b1000) != 0 /* is-active run(String, PCode, PList, CastToJavaStringNode, PythonLanguage) */ && (arg2Value instanceof PList)) {
                                PList arg2Value_ = (PList) arg2Value;
                                LanguageReference<PythonLanguage> pythonLanguageReference__3 = this.pythonLanguageReference_;
                                PythonLanguage run3_lang__ = (PythonLanguage) pythonLanguageReference__3.get();
                                // The (String, PCode, PList) case gets the shared cast node but no
                                // LenNode and no context.
                                return run(arg0Value_, arg1Value_, arg2Value_, cast, run3_lang__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                // Calling this int-typed entry point always throws; this node serves only the
                // Object form of execute.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Checks the cases in the same order as execute, but under the node lock; each branch
             * fills in any missing references or child nodes before setting its bit, so the fast
             * path finds them ready.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if ((arg0Value instanceof String)) {
                        String arg0Value_ = (String) arg0Value;
                        if ((arg1Value instanceof String)) {
                            String arg1Value_ = (String) arg1Value;
                            {
                                PythonContext run0_ctxt__ = null;
                                PythonLanguage run0_lang__ = null;
                                if (arg2Value instanceof PNone) {
                                    PNone arg2Value_ = (PNone) arg2Value;
                                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                    if (pythonLanguageContextReference__ == null) {
                                        pythonLanguageContextReference__ = lookupContextReference(PythonLanguage.class);
                                        this.pythonLanguageContextReference_ = pythonLanguageContextReference__;
                                    }
                                    run0_ctxt__ = (PythonContext) pythonLanguageContextReference__.get();
                                    LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                                    if (pythonLanguageReference__ == null) {
                                        pythonLanguageReference__ = lookupLanguageReference(PythonLanguage.class);
                                        this.pythonLanguageReference_ = pythonLanguageReference__;
                                    }
                                    run0_lang__ = (PythonLanguage) pythonLanguageReference__.get();
                                    // The bit is set only after both references are stored, which
                                    // keeps the null-free reads on the fast path valid.
                                    state_ = state = state | 0b1 /* add-active run(String, String, PNone, PythonContext, PythonLanguage) */;
                                    // The lock is released before run executes, so the builtin
                                    // body never runs while this node is locked.
                                    lock.unlock();
                                    hasLock = false;
                                    return run(arg0Value_, arg1Value_, arg2Value_, run0_ctxt__, run0_lang__);
                                }
                            }
                            {
                                PythonContext run1_ctxt__ = null;
                                PythonLanguage run1_lang__ = null;
                                if (arg2Value instanceof PList) {
                                    PList arg2Value_ = (PList) arg2Value;
                                    // A new LenNode is inserted whenever this branch specializes,
                                    // while cast is kept if the other PList case has already
                                    // created it.
                                    run1_lenNode_ = this.insert(LenNode.create());
                                    if (this.cast == null) {
                                        this.cast = this.insert(CastToJavaStringNode.create());
                                    }
                                    ContextReference<PythonContext> pythonLanguageContextReference__1 = this.pythonLanguageContextReference_;
                                    if (pythonLanguageContextReference__1 == null) {
                                        pythonLanguageContextReference__1 = lookupContextReference(PythonLanguage.class);
                                        this.pythonLanguageContextReference_ = pythonLanguageContextReference__1;
                                    }
                                    run1_ctxt__ = (PythonContext) pythonLanguageContextReference__1.get();
                                    LanguageReference<PythonLanguage> pythonLanguageReference__1 = this.pythonLanguageReference_;
                                    if (pythonLanguageReference__1 == null) {
                                        pythonLanguageReference__1 = lookupLanguageReference(PythonLanguage.class);
                                        this.pythonLanguageReference_ = pythonLanguageReference__1;
                                    }
                                    run1_lang__ = (PythonLanguage) pythonLanguageReference__1.get();
                                    state_ = state = state | 0b10 /* add-active run(String, String, PList, LenNode, CastToJavaStringNode, PythonContext, PythonLanguage) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return run(arg0Value_, arg1Value_, arg2Value_, run1_lenNode_, cast, run1_ctxt__, run1_lang__);
                                }
                            }
                        }
                        if ((arg1Value instanceof PCode)) {
                            PCode arg1Value_ = (PCode) arg1Value;
                            {
                                PythonLanguage run2_lang__ = null;
                                if (arg2Value instanceof PNone) {
                                    PNone arg2Value_ = (PNone) arg2Value;
                                    LanguageReference<PythonLanguage> pythonLanguageReference__2 = this.pythonLanguageReference_;
                                    if (pythonLanguageReference__2 == null) {
                                        pythonLanguageReference__2 = lookupLanguageReference(PythonLanguage.class);
                                        this.pythonLanguageReference_ = pythonLanguageReference__2;
                                    }
                                    run2_lang__ = (PythonLanguage) pythonLanguageReference__2.get();
                                    // This case needs only the language, so only that reference is
                                    // looked up.
                                    state_ = state = state | 0b100 /* add-active run(String, PCode, PNone, PythonLanguage) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return run(arg0Value_, arg1Value_, arg2Value_, run2_lang__);
                                }
                            }
                            {
                                PythonLanguage run3_lang__ = null;
                                if (arg2Value instanceof PList) {
                                    PList arg2Value_ = (PList) arg2Value;
                                    // Creates cast only when the (String, String, PList) case has
                                    // not already done so.
                                    if (this.cast == null) {
                                        this.cast = this.insert(CastToJavaStringNode.create());
                                    }
                                    LanguageReference<PythonLanguage> pythonLanguageReference__3 = this.pythonLanguageReference_;
                                    if (pythonLanguageReference__3 == null) {
                                        pythonLanguageReference__3 = lookupLanguageReference(PythonLanguage.class);
                                        this.pythonLanguageReference_ = pythonLanguageReference__3;
                                    }
                                    run3_lang__ = (PythonLanguage) pythonLanguageReference__3.get();
                                    state_ = state = state | 0b1000 /* add-active run(String, PCode, PList, CastToJavaStringNode, PythonLanguage) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return run(arg0Value_, arg1Value_, arg2Value_, cast, run3_lang__);
                                }
                            }
                        }
                    }
                    // Nothing matched: for example a non-String first argument, a second argument
                    // that is neither String nor PCode, or a third that is neither PNone nor
                    // PList. The three nulls stand for child slots this node does not own.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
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
                }
                // Single-bit test as elsewhere. Example: 0b0101, with both PNone cases active, is
                // POLYMORPHIC.
                if ((state & (state - 1)) == 0 /* is-single-executable-state */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for a one-argument node that requires a String and calls its body with the current
     * context and language.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.HasCachedCode.class)
    public static final class HasCachedCodeFactory implements NodeFactory<GraalPythonModuleBuiltins.HasCachedCode> {

        private static final HasCachedCodeFactory HAS_CACHED_CODE_FACTORY_INSTANCE = new HasCachedCodeFactory();

        private HasCachedCodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.HasCachedCode> getNodeClass() {
            return GraalPythonModuleBuiltins.HasCachedCode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.HasCachedCode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.HasCachedCode> getInstance() {
            return HAS_CACHED_CODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.HasCachedCode create() {
            return new HasCachedCodeNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.HasCachedCode.class)
        public static final class HasCachedCodeNodeGen extends GraalPythonModuleBuiltins.HasCachedCode {

            /**
             * Bit 0b1 means run(String, PythonContext, PythonLanguage) is active; it is volatile
             * for the unlocked read on the fast path.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;
            @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;

            private HasCachedCodeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof String)) {
                    String arg0Value_ = (String) arg0Value;
                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    // Both references are known to be set once the bit is active, because
                    // executeAndSpecialize stores them before setting it.
                    PythonContext ctxt__ = (PythonContext) pythonLanguageContextReference__.get();
                    LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                    PythonLanguage lang__ = (PythonLanguage) pythonLanguageReference__.get();
                    return run(arg0Value_, ctxt__, lang__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value) {
                // This boolean overload, like the three after it, always throws; typed primitive
                // arguments are not served and callers must use execute.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns a boolean that execute hands back boxed as an Object. Under the lock it
             * fills in the missing references and then sets the bit.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if ((arg0Value instanceof String)) {
                        String arg0Value_ = (String) arg0Value;
                        {
                            PythonContext ctxt__ = null;
                            PythonLanguage lang__ = null;
                            ContextReference<PythonContext> pythonLanguageContextReference__1 = this.pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__1 == null) {
                                pythonLanguageContextReference__1 = lookupContextReference(PythonLanguage.class);
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__1;
                            }
                            ctxt__ = (PythonContext) pythonLanguageContextReference__1.get();
                            LanguageReference<PythonLanguage> pythonLanguageReference__1 = this.pythonLanguageReference_;
                            if (pythonLanguageReference__1 == null) {
                                pythonLanguageReference__1 = lookupLanguageReference(PythonLanguage.class);
                                this.pythonLanguageReference_ = pythonLanguageReference__1;
                            }
                            lang__ = (PythonLanguage) pythonLanguageReference__1.get();
                            // The bit is set after both references are stored, so a concurrent
                            // fast-path call never sees the bit with a null reference.
                            state_ = state = state | 0b1 /* add-active run(String, PythonContext, PythonLanguage) */;
                            lock.unlock();
                            hasLock = false;
                            return run(arg0Value_, ctxt__, lang__);
                        }
                    }
                    // A non-String value is rejected here, and the lock is released by finally.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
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
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a one-argument node that has a String case plus a generic fallback, so it
     * accepts any value.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.CachedCodeIsPackage.class)
    public static final class CachedCodeIsPackageFactory implements NodeFactory<GraalPythonModuleBuiltins.CachedCodeIsPackage> {

        private static final CachedCodeIsPackageFactory CACHED_CODE_IS_PACKAGE_FACTORY_INSTANCE = new CachedCodeIsPackageFactory();

        private CachedCodeIsPackageFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.CachedCodeIsPackage> getNodeClass() {
            return GraalPythonModuleBuiltins.CachedCodeIsPackage.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.CachedCodeIsPackage createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.CachedCodeIsPackage> getInstance() {
            return CACHED_CODE_IS_PACKAGE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.CachedCodeIsPackage create() {
            return new CachedCodeIsPackageNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.CachedCodeIsPackage.class)
        public static final class CachedCodeIsPackageNodeGen extends GraalPythonModuleBuiltins.CachedCodeIsPackage {

            /**
             * Bits: 0b1 for the String case, which gets the context and language, and 0b10 for the
             * generic run(Object) fallback.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;
            @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;

            private CachedCodeIsPackageNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Both cases share the 0b11 mask, so an uninitialized node skips straight to
                // specialization.
                if ((state & 0b11) != 0) /* is-active */ {
                    if ((state & 0b1) != 0 /* is-active run(String, PythonContext, PythonLanguage) */ && (arg0Value instanceof String)) {
                        String arg0Value_ = (String) arg0Value;
                        ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        PythonContext run_ctxt__ = (PythonContext) pythonLanguageContextReference__.get();
                        LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                        PythonLanguage run_lang__ = (PythonLanguage) pythonLanguageReference__.get();
                        return run(arg0Value_, run_ctxt__, run_lang__);
                    }
                    // The fallback runs only when fallbackGuard_ allows it; a String that arrives
                    // while bit 0b1 is unset must specialize the String case instead of falling
                    // back.
                    if ((state & 0b10) != 0 /* is-active run(Object) */ && fallbackGuard_(state, arg0Value)) {
                        return run(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * The String case takes precedence and needs both references; every other value,
             * including null, enables the fallback, so this method throws only if run itself
             * throws.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if ((arg0Value instanceof String)) {
                        String arg0Value_ = (String) arg0Value;
                        {
                            PythonContext run_ctxt__ = null;
                            PythonLanguage run_lang__ = null;
                            ContextReference<PythonContext> pythonLanguageContextReference__1 = this.pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__1 == null) {
                                pythonLanguageContextReference__1 = lookupContextReference(PythonLanguage.class);
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__1;
                            }
                            run_ctxt__ = (PythonContext) pythonLanguageContextReference__1.get();
                            LanguageReference<PythonLanguage> pythonLanguageReference__1 = this.pythonLanguageReference_;
                            if (pythonLanguageReference__1 == null) {
                                pythonLanguageReference__1 = lookupLanguageReference(PythonLanguage.class);
                                this.pythonLanguageReference_ = pythonLanguageReference__1;
                            }
                            run_lang__ = (PythonLanguage) pythonLanguageReference__1.get();
                            state_ = state = state | 0b1 /* add-active run(String, PythonContext, PythonLanguage) */;
                            lock.unlock();
                            hasLock = false;
                            return run(arg0Value_, run_ctxt__, run_lang__);
                        }
                    }
                    // Non-String values set bit 0b10 and call run(Object) with the lock already
                    // released.
                    state_ = state = state | 0b10 /* add-active run(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return run(arg0Value);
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
                    // One active bit is MONOMORPHIC; with both 0b1 and 0b10 set the state is 0b11
                    // and the node reports POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-executable-state */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Rejects a String only while the String case is still inactive, which forces that
             * case to be specialized on its first String argument.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value) {
                if ((((state & 0b1) == 0 /* is-not-active run(String, PythonContext, PythonLanguage) */) && (arg0Value instanceof String))) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Factory for a one-argument node that requires a String and whose body takes only the
     * language.
     */
    @GeneratedBy(GraalPythonModuleBuiltins.GetCachedCode.class)
    public static final class GetCachedCodeFactory implements NodeFactory<GraalPythonModuleBuiltins.GetCachedCode> {

        private static final GetCachedCodeFactory GET_CACHED_CODE_FACTORY_INSTANCE = new GetCachedCodeFactory();

        private GetCachedCodeFactory() {
        }

        @Override
        public Class<GraalPythonModuleBuiltins.GetCachedCode> getNodeClass() {
            return GraalPythonModuleBuiltins.GetCachedCode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {}));
        }

        @Override
        public GraalPythonModuleBuiltins.GetCachedCode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GraalPythonModuleBuiltins.GetCachedCode> getInstance() {
            return GET_CACHED_CODE_FACTORY_INSTANCE;
        }

        public static GraalPythonModuleBuiltins.GetCachedCode create() {
            return new GetCachedCodeNodeGen();
        }

        @GeneratedBy(GraalPythonModuleBuiltins.GetCachedCode.class)
        public static final class GetCachedCodeNodeGen extends GraalPythonModuleBuiltins.GetCachedCode {

            @CompilationFinal private volatile int state_;
            /**
             * Only a language reference is kept, since this body does not take the context.
             */
            @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;

            private GetCachedCodeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof String)) {
                    String arg0Value_ = (String) arg0Value;
                    LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                    // The reference is non-null here because executeAndSpecialize stores it before
                    // setting bit 0b1.
                    PythonLanguage lang__ = (PythonLanguage) pythonLanguageReference__.get();
                    return run(arg0Value_, lang__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Under the node lock it resolves the language reference if needed, sets bit 0b1 and
             * calls run after unlocking; a non-String argument is rejected.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if ((arg0Value instanceof String)) {
                        String arg0Value_ = (String) arg0Value;
                        {
                            PythonLanguage lang__ = null;
                            LanguageReference<PythonLanguage> pythonLanguageReference__1 = this.pythonLanguageReference_;
                            if (pythonLanguageReference__1 == null) {
                                pythonLanguageReference__1 = lookupLanguageReference(PythonLanguage.class);
                                this.pythonLanguageReference_ = pythonLanguageReference__1;
                            }
                            lang__ = (PythonLanguage) pythonLanguageReference__1.get();
                            state_ = state = state | 0b1 /* add-active run(String, PythonLanguage) */;
                            lock.unlock();
                            hasLock = false;
                            return run(arg0Value_, lang__);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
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
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }
}
