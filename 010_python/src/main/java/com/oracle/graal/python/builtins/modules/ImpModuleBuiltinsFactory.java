/*
 * Builds the executable nodes behind the imp module builtins, such as lock handling, the magic
 * number, dynamic and builtin module creation, source hashes, code filenames and extension
 * suffixes. getFactories hands out one singleton NodeFactory per builtin, and each factory checks
 * the createNode arguments and builds its node subclass, which dispatches to the run methods of
 * ImpModuleBuiltins. Most nodes keep a state_ bitmask of active specializations; execute takes a
 * fast path when a bit and the argument types match, otherwise it drops to the interpreter and
 * calls executeAndSpecialize, which records a bit, may insert child nodes and then calls run. Some
 * nodes also keep an exclude_ mask that permanently shuts off a cached specialization once a
 * generic one has replaced it, and getCost derives UNINITIALIZED, MONOMORPHIC or POLYMORPHIC from
 * the state bits.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.AcquireLock;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.CreateBuiltin;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.CreateDynamic;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.ExecDynamicNode;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.ExtensionSuffixesNode;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.FixCoFilename;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.GetMagic;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.IsBuiltin;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.LockHeld;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.ReleaseLockNode;
import com.oracle.graal.python.builtins.modules.ImpModuleBuiltins.SourceHashNode;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.ExecutionContext.ForeignCallContext;
import com.oracle.graal.python.runtime.ExecutionContextFactory;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds only static members: two resolved library factories, the factory list and one nested
 * factory class per builtin node.
 */
@GeneratedBy(ImpModuleBuiltins.class)
public final class ImpModuleBuiltinsFactory {

    /**
     * Resolved once per class load; CreateDynamicNodeGen uses it to make a dispatched
     * InteropLibrary with a dispatch limit of 1.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Used by CreateBuiltinNodeGen both for per-receiver cached libraries (create) and for the
     * uncached fallback (getUncached).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the eleven factory singletons in a fixed order; Arrays.asList gives a fixed-size
     * list, so callers cannot add or remove entries. The raw NodeFactory array is accepted through
     * the explicit type argument as an unchecked conversion.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.<NodeFactory<? extends PythonBuiltinBaseNode>>asList(new NodeFactory[] {
               ImpModuleBuiltinsFactory.AcquireLockFactory.getInstance(),
               ImpModuleBuiltinsFactory.ReleaseLockNodeFactory.getInstance(),
               ImpModuleBuiltinsFactory.LockHeldFactory.getInstance(),
               ImpModuleBuiltinsFactory.GetMagicFactory.getInstance(),
               ImpModuleBuiltinsFactory.CreateDynamicFactory.getInstance(),
               ImpModuleBuiltinsFactory.ExecDynamicNodeFactory.getInstance(),
               ImpModuleBuiltinsFactory.IsBuiltinFactory.getInstance(),
               ImpModuleBuiltinsFactory.CreateBuiltinFactory.getInstance(),
               ImpModuleBuiltinsFactory.SourceHashNodeFactory.getInstance(),
               ImpModuleBuiltinsFactory.FixCoFilenameFactory.getInstance(),
               ImpModuleBuiltinsFactory.ExtensionSuffixesNodeFactory.getInstance(),
        });
    }

    /**
     * Factory for a node whose execute takes no evaluated arguments, so its execution signature is
     * empty while createNode still expects the argument-reader array.
     */
    @GeneratedBy(ImpModuleBuiltins.AcquireLock.class)
    public static final class AcquireLockFactory implements NodeFactory<AcquireLock> {

        /**
         * The only instance; the private constructor leaves getInstance as the sole way to reach
         * it.
         */
        private static final AcquireLockFactory ACQUIRE_LOCK_FACTORY_INSTANCE = new AcquireLockFactory();

        private AcquireLockFactory() {
        }

        @Override
        public Class<AcquireLock> getNodeClass() {
            return AcquireLock.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty because the node evaluates no child argument readers before calling run.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One accepted construction shape: a single ReadArgumentNode[] passed to createNode.
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public AcquireLock createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; the
            // explicit null test is needed because null fails instanceof. Any other shape, for
            // example zero arguments or two arrays, ends in IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AcquireLock> getInstance() {
            return ACQUIRE_LOCK_FACTORY_INSTANCE;
        }

        public static AcquireLock create(ReadArgumentNode[] arguments) {
            // The array is forwarded but the node constructor does not keep it.
            return new AcquireLockNodeGen(arguments);
        }

        /**
         * Node with a single fixed behavior: no state field and no specialization step.
         */
        @GeneratedBy(AcquireLock.class)
        public static final class AcquireLockNodeGen extends AcquireLock {

            /**
             * The readers are dropped because the builtin reads no arguments.
             */
            private AcquireLockNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A fresh empty array on each call, matching the empty execution signature.
                return new ReadArgumentNode[0];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Ignores the frame and delegates straight to run.
                return run();
            }

            @Override
            public NodeCost getCost() {
                // Always MONOMORPHIC since there is only one behavior and nothing to initialize.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Same shape as AcquireLockFactory: no evaluated arguments and a node that forwards execute to
     * run.
     */
    @GeneratedBy(ImpModuleBuiltins.ReleaseLockNode.class)
    public static final class ReleaseLockNodeFactory implements NodeFactory<ReleaseLockNode> {

        private static final ReleaseLockNodeFactory RELEASE_LOCK_NODE_FACTORY_INSTANCE = new ReleaseLockNodeFactory();

        private ReleaseLockNodeFactory() {
        }

        @Override
        public Class<ReleaseLockNode> getNodeClass() {
            return ReleaseLockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public ReleaseLockNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReleaseLockNode> getInstance() {
            return RELEASE_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static ReleaseLockNode create(ReadArgumentNode[] arguments) {
            return new ReleaseLockNodeGen(arguments);
        }

        @GeneratedBy(ReleaseLockNode.class)
        public static final class ReleaseLockNodeGen extends ReleaseLockNode {

            /**
             * Argument readers are discarded; the node has nothing to read.
             */
            private ReleaseLockNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // No specialization state, so every call goes directly to run.
                return run();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Same shape as AcquireLockFactory: createNode takes one reader array that the node ignores.
     */
    @GeneratedBy(ImpModuleBuiltins.LockHeld.class)
    public static final class LockHeldFactory implements NodeFactory<LockHeld> {

        private static final LockHeldFactory LOCK_HELD_FACTORY_INSTANCE = new LockHeldFactory();

        private LockHeldFactory() {
        }

        @Override
        public Class<LockHeld> getNodeClass() {
            return LockHeld.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public LockHeld createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<LockHeld> getInstance() {
            return LOCK_HELD_FACTORY_INSTANCE;
        }

        public static LockHeld create(ReadArgumentNode[] arguments) {
            return new LockHeldNodeGen(arguments);
        }

        @GeneratedBy(LockHeld.class)
        public static final class LockHeldNodeGen extends LockHeld {

            /**
             * Readers are discarded as the builtin takes no arguments.
             */
            private LockHeldNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Forwards each call to run without touching the frame.
                return run();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the magic-number node, the only node here that caches a heap value across calls.
     */
    @GeneratedBy(ImpModuleBuiltins.GetMagic.class)
    public static final class GetMagicFactory implements NodeFactory<GetMagic> {

        private static final GetMagicFactory GET_MAGIC_FACTORY_INSTANCE = new GetMagicFactory();

        private GetMagicFactory() {
        }

        @Override
        public Class<GetMagic> getNodeClass() {
            return GetMagic.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public GetMagic createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<GetMagic> getInstance() {
            return GET_MAGIC_FACTORY_INSTANCE;
        }

        public static GetMagic create(ReadArgumentNode[] arguments) {
            return new GetMagicNodeGen(arguments);
        }

        /**
         * Two specializations: runCachedSingleContext passes a PBytes held through a weak
         * reference and guarded by the single-context assumption, and run passes a plain byte[]
         * fetched once and kept in a field.
         */
        @GeneratedBy(GetMagic.class)
        public static final class GetMagicNodeGen extends GetMagic {

            /**
             * Bit 0b1 marks runCachedSingleContext active and bit 0b10 marks run active; volatile
             * because execute reads it without the lock while executeAndSpecialize and
             * removeRunCachedSingleContext_ write it under the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set when the byte[] path is chosen, after which executeAndSpecialize
             * never again tries the cached PBytes path.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Weak so the cached PBytes does not stay reachable only through this node; when it
             * has been cleared, execute falls back to the byte[] path or respecializes.
             */
            @CompilationFinal private TruffleWeakReference<PBytes> runCachedSingleContext_weakMagicBytesGen__;
            /**
             * Captured at specialization time; once invalid, the cached PBytes may belong to
             * another context and must not be returned.
             */
            @CompilationFinal private Assumption runCachedSingleContext_assumption0_;
            /**
             * dimensions = 1 lets the compiler treat the array elements, not just the reference,
             * as constant.
             */
            @CompilationFinal(dimensions = 1) private byte[] run_magicBytes_;

            private GetMagicNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read once into a local so all bit tests in this call see the same value.
                int state = state_;
                // Quick test that at least one of the two specializations is active before
                // checking them one by one.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 /* is-active runCachedSingleContext(VirtualFrame, PBytes) */) {
                        // If the assumption has been invalidated, the cached bit is cleared and
                        // specialization runs again; with the assumption now invalid it takes the
                        // byte[] path and sets exclude_.
                        if (!Assumption.isValidAssumption(runCachedSingleContext_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeRunCachedSingleContext_();
                            return executeAndSpecialize(frameValue);
                        }
                        // get may return null once the referent is collected; then control falls
                        // through to the byte[] check and, if that bit is clear, to
                        // executeAndSpecialize, which builds a new weak reference.
                        PBytes runCachedSingleContext_magicBytes__ = (PBytes) runCachedSingleContext_weakMagicBytesGen__.get();
                        if (runCachedSingleContext_magicBytes__ != null) {
                            return runCachedSingleContext(frameValue, runCachedSingleContext_magicBytes__);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active run(VirtualFrame, byte[]) */) {
                        return run(frameValue, run_magicBytes_);
                    }
                }
                // Leaves compiled code and invalidates it so the code recompiles with the new
                // state bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue);
            }

            /**
             * Runs under the node lock; first tries the cached PBytes path (only while exclude_ is
             * 0) and otherwise installs the byte[] path. Example: a fresh node with a valid
             * single-context assumption ends with state_ 0b1; if the assumption is invalid, it
             * ends with state_ 0b10 and exclude_ 0b1.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue) {
                Lock lock = getLock();
                // Tracks whether the finally block must still unlock; each success path unlocks
                // first so run executes without holding the node lock.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    PBytes runCachedSingleContext_magicBytes__ = null;
                    if (exclude == 0) {
                        {
                            TruffleWeakReference<PBytes> runCachedSingleContext_weakMagicBytesGen___;
                            // The reference is created and read back at once; a null result skips
                            // the cached path and continues to the byte[] path below.
                            runCachedSingleContext_weakMagicBytesGen___ = new TruffleWeakReference<>(getMagicNumberPBytes(frameValue));
                            runCachedSingleContext_magicBytes__ = (PBytes) runCachedSingleContext_weakMagicBytesGen___.get();
                            if (runCachedSingleContext_magicBytes__ != null) {
                                Assumption runCachedSingleContext_assumption0 = PNodeWithContext.singleContextAssumption();
                                // Only a valid assumption lets the PBytes be cached; otherwise the
                                // code falls to the byte[] path.
                                if (Assumption.isValidAssumption(runCachedSingleContext_assumption0)) {
                                    runCachedSingleContext_weakMagicBytesGen__ = runCachedSingleContext_weakMagicBytesGen___;
                                    runCachedSingleContext_assumption0_ = runCachedSingleContext_assumption0;
                                    state_ = state = state | 0b1 /* add-active runCachedSingleContext(VirtualFrame, PBytes) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return runCachedSingleContext(frameValue, runCachedSingleContext_magicBytes__);
                                }
                            }
                        }
                    }
                    // Fetched once and then reused by every later call on the fast path.
                    run_magicBytes_ = getMagicNumberBytes(frameValue);
                    exclude_ = exclude |= 0b1;
                    // Clears the cached bit while setting the byte[] bit, e.g. 0b1 becomes (0b1 &
                    // ~0b1) | 0b10 = 0b10, so the two paths are never both active after this step.
                    state_ = state = (state & ~(0b1)) | 0b10 /* add-active run(VirtualFrame, byte[]) remove-active runCachedSingleContext(VirtualFrame, PBytes) */;
                    lock.unlock();
                    hasLock = false;
                    return run(frameValue, run_magicBytes_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // state & (state - 1) is zero only when one bit is set: 0b10 & 0b01 = 0 gives
                // MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Clears only the state bit under the lock; exclude_ is left as is, so the next
             * specialization decides again based on the current assumption.
             */
            void removeRunCachedSingleContext_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & ~(0b1) /* remove-active runCachedSingleContext(VirtualFrame, PBytes) */;
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Factory for a node with two evaluated arguments, both read by ReadArgumentNode children
     * taken from the array given to createNode.
     */
    @GeneratedBy(ImpModuleBuiltins.CreateDynamic.class)
    public static final class CreateDynamicFactory implements NodeFactory<CreateDynamic> {

        private static final CreateDynamicFactory CREATE_DYNAMIC_FACTORY_INSTANCE = new CreateDynamicFactory();

        private CreateDynamicFactory() {
        }

        @Override
        public Class<CreateDynamic> getNodeClass() {
            return CreateDynamic.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                ReadArgumentNode.class,
                ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public CreateDynamic createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CreateDynamic> getInstance() {
            return CREATE_DYNAMIC_FACTORY_INSTANCE;
        }

        public static CreateDynamic create(ReadArgumentNode[] arguments) {
            return new CreateDynamicNodeGen(arguments);
        }

        @GeneratedBy(CreateDynamic.class)
        public static final class CreateDynamicNodeGen extends CreateDynamic {

            /**
             * The first two entries of the constructor array become these children; they are
             * evaluated on every execute before any type check.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * One bit: set once the PythonObject specialization has been installed.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Inserted on the first successful specialization and handed to run on every call
             * afterwards.
             */
            @Child private ForeignCallContext foreignCallContext_;
            /**
             * Dispatched InteropLibrary with limit 1, created together with the call context
             * child.
             */
            @Child private InteropLibrary interop_;

            private CreateDynamicNodeGen(ReadArgumentNode[] arguments) {
                // Entries beyond the array length, or a null array, leave the corresponding child
                // null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array of the two children on each call.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Both values are computed before the type check, so both readers run even when
                // the call then takes the slow path.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // The fast path needs the state bit and a PythonObject first argument; the second
                // argument is passed through untyped.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PythonObject) {
                    PythonObject arguments0Value__ = (PythonObject) arguments0Value_;
                    return run(frameValue, arguments0Value__, arguments1Value_, foreignCallContext_, interop_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Under the node lock, inserts the call-context and interop children, sets the bit and
             * calls run with the lock released; any first argument that is not a PythonObject
             * reaches the throw below after the finally unlocks.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PythonObject) {
                        PythonObject arguments0Value_ = (PythonObject) arguments0Value;
                        foreignCallContext_ = super.insert(ExecutionContextFactory.ForeignCallContextNodeGen.create());
                        interop_ = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                        state_ = state = state | 0b1 /* add-active */;
                        lock.unlock();
                        hasLock = false;
                        return run(frameValue, arguments0Value_, arguments1Value, foreignCallContext_, interop_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                // Reports both child nodes and both values, e.g. a plain Java String as the first
                // argument ends here.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a node with one evaluated argument read by a ReadArgumentNode child.
     */
    @GeneratedBy(ImpModuleBuiltins.ExecDynamicNode.class)
    public static final class ExecDynamicNodeFactory implements NodeFactory<ExecDynamicNode> {

        private static final ExecDynamicNodeFactory EXEC_DYNAMIC_NODE_FACTORY_INSTANCE = new ExecDynamicNodeFactory();

        private ExecDynamicNodeFactory() {
        }

        @Override
        public Class<ExecDynamicNode> getNodeClass() {
            return ExecDynamicNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public ExecDynamicNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ExecDynamicNode> getInstance() {
            return EXEC_DYNAMIC_NODE_FACTORY_INSTANCE;
        }

        public static ExecDynamicNode create(ReadArgumentNode[] arguments) {
            return new ExecDynamicNodeGen(arguments);
        }

        @GeneratedBy(ExecDynamicNode.class)
        public static final class ExecDynamicNodeGen extends ExecDynamicNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Not volatile and not guarded by a lock; specialization only ORs in a bit and inserts
             * no children.
             */
            @CompilationFinal private int state_;

            private ExecDynamicNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // Fast path when the bit is set and the argument is a PythonModule.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    return run(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Takes no lock: it writes only the state bit and then calls run; any value that is
             * not a PythonModule reaches the throw.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PythonModule) {
                    PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                    state_ = state = state | 0b1 /* add-active */;
                    return run(arguments0Value_);
                }
                // Reports the single child and the offending value.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for a node with one evaluated argument whose run has a String overload and an Object
     * overload.
     */
    @GeneratedBy(ImpModuleBuiltins.IsBuiltin.class)
    public static final class IsBuiltinFactory implements NodeFactory<IsBuiltin> {

        private static final IsBuiltinFactory IS_BUILTIN_FACTORY_INSTANCE = new IsBuiltinFactory();

        private IsBuiltinFactory() {
        }

        @Override
        public Class<IsBuiltin> getNodeClass() {
            return IsBuiltin.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public IsBuiltin createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<IsBuiltin> getInstance() {
            return IS_BUILTIN_FACTORY_INSTANCE;
        }

        public static IsBuiltin create(ReadArgumentNode[] arguments) {
            return new IsBuiltinNodeGen(arguments);
        }

        @GeneratedBy(IsBuiltin.class)
        public static final class IsBuiltinNodeGen extends IsBuiltin {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0b1 selects run(String) and bit 0b10 selects run(Object).
             */
            @CompilationFinal private int state_;

            private IsBuiltinNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if ((state & 0b11) != 0) {
                    // The String check comes first, so with both bits set a String still uses
                    // run(String).
                    if ((state & 0b1) != 0 /* is-active run(String) */ && arguments0Value_ instanceof String) {
                        String arguments0Value__ = (String) arguments0Value_;
                        return run(arguments0Value__);
                    }
                    // run(Object) accepts any value, including a String when only bit 0b10 is set.
                    if ((state & 0b10) != 0 /* is-active run(Object) */) {
                        return run(arguments0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Never throws: a String sets 0b1, anything else sets 0b10. Example: a String first
             * and then a non-String object leaves state_ at 0b11, which getCost reports as
             * POLYMORPHIC.
             */
            private int executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof String) {
                    String arguments0Value_ = (String) arguments0Value;
                    state_ = state = state | 0b1 /* add-active run(String) */;
                    return run(arguments0Value_);
                }
                state_ = state = state | 0b10 /* add-active run(Object) */;
                return run(arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

    }

    /**
     * Factory for a node that creates a builtin module from one PythonObject argument, using a
     * chain of cached libraries or a single uncached library.
     */
    @GeneratedBy(ImpModuleBuiltins.CreateBuiltin.class)
    public static final class CreateBuiltinFactory implements NodeFactory<CreateBuiltin> {

        private static final CreateBuiltinFactory CREATE_BUILTIN_FACTORY_INSTANCE = new CreateBuiltinFactory();

        private CreateBuiltinFactory() {
        }

        @Override
        public Class<CreateBuiltin> getNodeClass() {
            return CreateBuiltin.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public CreateBuiltin createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CreateBuiltin> getInstance() {
            return CREATE_BUILTIN_FACTORY_INSTANCE;
        }

        public static CreateBuiltin create(ReadArgumentNode[] arguments) {
            return new CreateBuiltinNodeGen(arguments);
        }

        @GeneratedBy(CreateBuiltin.class)
        public static final class CreateBuiltinNodeGen extends CreateBuiltin {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0b1 means the cached chain in run0_cache is active; bit 0b10 means the uncached
             * path is active.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the uncached path is chosen; from then on no new cache entries
             * are made.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Head of a linked list of cache entries, each with its own PythonObjectLibrary that
             * accepts particular receivers; new entries are added at the head.
             */
            @Child private Run0Data run0_cache;
            /**
             * Children of the uncached path, inserted on this node rather than in a cache entry.
             */
            @Child private CastToJavaStringNode run1_toJavaStringNode_;
            @Child private SetAttributeNode run1_setAttributeNode_;

            private CreateBuiltinNodeGen(ReadArgumentNode[] arguments) {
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
                // Any argument that is not a PythonObject goes to executeAndSpecialize, which
                // throws.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PythonObject) {
                    PythonObject arguments0Value__ = (PythonObject) arguments0Value_;
                    if ((state & 0b11) != 0) {
                        if ((state & 0b1) != 0 /* is-active run(VirtualFrame, PythonObject, CastToJavaStringNode, SetAttributeNode, PythonObjectLibrary) */) {
                            Run0Data s1_ = run0_cache;
                            while (s1_ != null) {
                                // The first entry whose library accepts the receiver is used with
                                // that entry's own children.
                                if ((s1_.pol_.accepts(arguments0Value__))) {
                                    return run(frameValue, arguments0Value__, s1_.toJavaStringNode_, s1_.setAttributeNode_, s1_.pol_);
                                }
                                s1_ = s1_.next_;
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active run(VirtualFrame, PythonObject, CastToJavaStringNode, SetAttributeNode, PythonObjectLibrary) */) {
                            // The uncached library runs with this node set as the encapsulating
                            // node; the previous value is restored in finally even if run throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary run1_pol__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return run(frameValue, arguments0Value__, this.run1_toJavaStringNode_, this.run1_setAttributeNode_, run1_pol__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Under the node lock: find an accepting cache entry, add one if the chain is below
             * the depth limit, otherwise switch the node to the uncached path for good.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // Thrown while the lock is held; the outer finally releases it.
                    if (!(arguments0Value instanceof PythonObject)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
                    }
                    PythonObject arguments0Value_ = (PythonObject) arguments0Value;
                    if (exclude == 0) {
                        {
                            // count1_ counts entries walked; it only grows while the cached bit is
                            // set and no entry accepts.
                            int count1_ = 0;
                            Run0Data s1_ = run0_cache;
                            if ((state & 0b1) != 0 /* is-active run(VirtualFrame, PythonObject, CastToJavaStringNode, SetAttributeNode, PythonObjectLibrary) */) {
                                while (s1_ != null) {
                                    if ((s1_.pol_.accepts(arguments0Value_))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // Example: if the depth limit were 3 and three entries all rejected
                            // the receiver, count1_ would be 3 and no entry would be added, so
                            // control goes on to the uncached path.
                            if (s1_ == null && count1_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                // The new entry takes the old head as next_, so it is prepended
                                // and checked first on later calls.
                                s1_ = super.insert(new Run0Data(run0_cache));
                                s1_.toJavaStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                                // Each entry gets its own attribute setter for the name
                                // "__loader__" and a library created for this receiver.
                                s1_.setAttributeNode_ = s1_.insertAccessor(SetAttributeNode.create("__loader__"));
                                s1_.pol_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arguments0Value_));
                                run0_cache = s1_;
                                state_ = state = state | 0b1 /* add-active run(VirtualFrame, PythonObject, CastToJavaStringNode, SetAttributeNode, PythonObjectLibrary) */;
                            }
                            // s1_ is non-null either because an existing entry accepted or because
                            // one was just added.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return run(frameValue, arguments0Value_, s1_.toJavaStringNode_, s1_.setAttributeNode_, s1_.pol_);
                            }
                        }
                    }
                    {
                        // Uncached path: inserts its own children, sets exclude_, drops the cache
                        // chain and replaces the cached bit, e.g. state_ 0b1 becomes 0b10.
                        PythonObjectLibrary run1_pol__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            this.run1_toJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                            this.run1_setAttributeNode_ = super.insert(SetAttributeNode.create("__loader__"));
                            run1_pol__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            exclude_ = exclude |= 0b1;
                            // Dropping the chain lets its entries leave the tree once nothing else
                            // refers to them, since the cached bit is cleared in the same step.
                            run0_cache = null;
                            state_ = state = (state & ~(0b1)) | 0b10 /* add-active run(VirtualFrame, PythonObject, CastToJavaStringNode, SetAttributeNode, PythonObjectLibrary) remove-active run(VirtualFrame, PythonObject, CastToJavaStringNode, SetAttributeNode, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return run(frameValue, arguments0Value_, this.run1_toJavaStringNode_, this.run1_setAttributeNode_, run1_pol__);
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

            /**
             * With one bit set, MONOMORPHIC is reported only if the chain has at most one entry;
             * two or more entries, or both bits set, give POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                        Run0Data s1_ = run0_cache;
                        if ((s1_ == null || s1_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }

                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry; being a Node lets its library and helper nodes be adopted as
             * children, and NodeCost.NONE keeps it out of cost reporting.
             */
            @GeneratedBy(CreateBuiltin.class)
            private static final class Run0Data extends Node {

                /**
                 * Link to the older entry; null ends the chain.
                 */
                @Child Run0Data next_;
                @Child CastToJavaStringNode toJavaStringNode_;
                @Child SetAttributeNode setAttributeNode_;
                @Child PythonObjectLibrary pol_;

                Run0Data(Run0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the outer node can adopt children into this
                    // entry.
                    return super.insert(node);
                }
            }
        }

    }

    /**
     * Factory for a node whose two arguments are passed directly to execute, so its execution
     * signature holds plain Node placeholders and createNode takes no arguments.
     */
    @GeneratedBy(ImpModuleBuiltins.SourceHashNode.class)
    public static final class SourceHashNodeFactory implements NodeFactory<SourceHashNode> {

        private static final SourceHashNodeFactory SOURCE_HASH_NODE_FACTORY_INSTANCE = new SourceHashNodeFactory();

        private SourceHashNodeFactory() {
        }

        @Override
        public Class<SourceHashNode> getNodeClass() {
            return SourceHashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two placeholder entries, one for each argument passed to execute.
            return Arrays.asList(
                Node.class,
                Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public SourceHashNode createNode(Object... arguments) {
            // Only the zero-argument form is accepted; anything else throws.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SourceHashNode> getInstance() {
            return SOURCE_HASH_NODE_FACTORY_INSTANCE;
        }

        public static SourceHashNode create() {
            return new SourceHashNodeGen();
        }

        @GeneratedBy(SourceHashNode.class)
        public static final class SourceHashNodeGen extends SourceHashNode {

            /**
             * Bit 0b1 selects run(long, PBytesLike) and bit 0b10 selects run(PInt, PBytesLike); no
             * lock is used since no children are inserted.
             */
            @CompilationFinal private int state_;

            private SourceHashNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The second argument must be PBytesLike for either fast path.
                if (state != 0 /* is-active */ && arg1Value instanceof PBytesLike) {
                    PBytesLike arg1Value_ = (PBytesLike) arg1Value;
                    if ((state & 0b11) != 0) {
                        if ((state & 0b1) != 0 /* is-active run(long, PBytesLike) */ && arg0Value instanceof Long) {
                            long arg0Value_ = (long) arg0Value;
                            return run(arg0Value_, arg1Value_);
                        }
                        if ((state & 0b10) != 0 /* is-active run(PInt, PBytesLike) */ && arg0Value instanceof PInt) {
                            PInt arg0Value_ = (PInt) arg0Value;
                            return run(arg0Value_, arg1Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Example: a Long key with a PBytesLike value sets 0b1; a later PInt key adds 0b10,
             * giving 0b11. A second argument that is not PBytesLike, or a first that is neither
             * Long nor PInt, reaches the throw.
             */
            private PBytes executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = state_;
                if (arg1Value instanceof PBytesLike) {
                    PBytesLike arg1Value_ = (PBytesLike) arg1Value;
                    if (arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        state_ = state = state | 0b1 /* add-active run(long, PBytesLike) */;
                        return run(arg0Value_, arg1Value_);
                    }
                    if (arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        state_ = state = state | 0b10 /* add-active run(PInt, PBytesLike) */;
                        return run(arg0Value_, arg1Value_);
                    }
                }
                // The node array holds nulls because the arguments come from execute parameters,
                // not child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

    }

    /**
     * Factory for a node taking a code object and a filename directly through execute; createNode
     * takes no arguments.
     */
    @GeneratedBy(ImpModuleBuiltins.FixCoFilename.class)
    public static final class FixCoFilenameFactory implements NodeFactory<FixCoFilename> {

        private static final FixCoFilenameFactory FIX_CO_FILENAME_FACTORY_INSTANCE = new FixCoFilenameFactory();

        private FixCoFilenameFactory() {
        }

        @Override
        public Class<FixCoFilename> getNodeClass() {
            return FixCoFilename.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two placeholder entries for the two execute parameters.
            return Arrays.asList(
                Node.class,
                Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public FixCoFilename createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FixCoFilename> getInstance() {
            return FIX_CO_FILENAME_FACTORY_INSTANCE;
        }

        public static FixCoFilename create() {
            return new FixCoFilenameNodeGen();
        }

        @GeneratedBy(FixCoFilename.class)
        public static final class FixCoFilenameNodeGen extends FixCoFilename {

            /**
             * Bit 0b1 selects the PString path and bit 0b10 the String path; volatile and
             * lock-guarded because the PString path inserts a child.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Inserted only when a PString filename is first seen.
             */
            @Child private CastToJavaStringNode run0_castToJavaStringNode_;

            private FixCoFilenameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both fast paths need a PCode first argument; the filename type then picks the
                // path.
                if (state != 0 /* is-active */ && arg0Value instanceof PCode) {
                    PCode arg0Value_ = (PCode) arg0Value;
                    if ((state & 0b11) != 0) {
                        if ((state & 0b1) != 0 /* is-active run(PCode, PString, CastToJavaStringNode) */ && arg1Value instanceof PString) {
                            PString arg1Value_ = (PString) arg1Value;
                            return run(arg0Value_, arg1Value_, this.run0_castToJavaStringNode_);
                        }
                        if ((state & 0b10) != 0 /* is-active run(PCode, String) */ && arg1Value instanceof String) {
                            String arg1Value_ = (String) arg1Value;
                            return run(arg0Value_, arg1Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Under the lock, a PString filename inserts the cast child and sets 0b1, and a String
             * filename sets 0b10; the lock is released before run.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PCode) {
                        PCode arg0Value_ = (PCode) arg0Value;
                        if (arg1Value instanceof PString) {
                            PString arg1Value_ = (PString) arg1Value;
                            this.run0_castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                            state_ = state = state | 0b1 /* add-active run(PCode, PString, CastToJavaStringNode) */;
                            lock.unlock();
                            hasLock = false;
                            return run(arg0Value_, arg1Value_, this.run0_castToJavaStringNode_);
                        }
                        if (arg1Value instanceof String) {
                            String arg1Value_ = (String) arg1Value;
                            state_ = state = state | 0b10 /* add-active run(PCode, String) */;
                            lock.unlock();
                            hasLock = false;
                            return run(arg0Value_, arg1Value_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                // Reached for a non-PCode first argument or a filename that is neither PString nor
                // String.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

    }

    /**
     * Factory for a node that reads no arguments but needs the current PythonContext.
     */
    @GeneratedBy(ImpModuleBuiltins.ExtensionSuffixesNode.class)
    public static final class ExtensionSuffixesNodeFactory implements NodeFactory<ExtensionSuffixesNode> {

        private static final ExtensionSuffixesNodeFactory EXTENSION_SUFFIXES_NODE_FACTORY_INSTANCE = new ExtensionSuffixesNodeFactory();

        private ExtensionSuffixesNodeFactory() {
        }

        @Override
        public Class<ExtensionSuffixesNode> getNodeClass() {
            return ExtensionSuffixesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        @Override
        public ExtensionSuffixesNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ExtensionSuffixesNode> getInstance() {
            return EXTENSION_SUFFIXES_NODE_FACTORY_INSTANCE;
        }

        public static ExtensionSuffixesNode create(ReadArgumentNode[] arguments) {
            return new ExtensionSuffixesNodeGen(arguments);
        }

        @GeneratedBy(ExtensionSuffixesNode.class)
        public static final class ExtensionSuffixesNodeGen extends ExtensionSuffixesNode {

            /**
             * One bit, set once the context reference has been looked up.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Looked up lazily on first specialization and reused; the context itself is not
             * stored.
             */
            @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;

            private ExtensionSuffixesNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Each call reads the context through the cached reference, so run receives the
                // context current at that call.
                if (state != 0 /* is-active */) {
                    ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                    PythonContext ctxt__ = pythonLanguageContextReference__.get();
                    return run(ctxt__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize();
            }

            /**
             * Under the lock, looks up the context reference only if it is still null, sets the
             * bit and calls run with the lock released.
             */
            private Object executeAndSpecialize() {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonContext ctxt__ = null;
                    ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__1 == null) {
                        pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                    }
                    ctxt__ = pythonLanguageContextReference__1.get();
                    state_ = state = state | 0b1 /* add-active */;
                    lock.unlock();
                    hasLock = false;
                    return run(ctxt__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single specialization, so any set state is MONOMORPHIC.
                    return NodeCost.MONOMORPHIC;
                }
            }
        }


    }

}
