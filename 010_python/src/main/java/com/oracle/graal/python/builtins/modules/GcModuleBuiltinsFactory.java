/*
 * Supplies the Truffle node factories behind the Python gc builtins. Each nested factory reports
 * its node class and constructor signature, checks the arguments passed to createNode, and builds
 * a node subclass whose execute reads arguments through ReadArgumentNode children and hands them
 * to the builtin's own method (collect, isenabled, disable, enable, getDebug, setDebug, count,
 * isTracked, getReferents). Several of these nodes keep a stateBits field: zero means no execution
 * has happened yet, and the first execution drops to the interpreter, prepares cached state, sets
 * a bit and returns through the slow path. Later executions check the bit and take the fast path.
 * getFactories collects the nine singleton factories for registration.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.DisableNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.EnableNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcCollectNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcCountNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcGetReferentsNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcIsEnabledNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcIsTrackedNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GetDebugNode;
import com.oracle.graal.python.builtins.modules.GcModuleBuiltins.SetDebugNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeClass;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holder class only: it has no state of its own, and every nested factory is reached through its
 * static getInstance or through getFactories.
 */
@GeneratedBy(GcModuleBuiltins.class)
public final class GcModuleBuiltinsFactory {

    /**
     * Factory for the collect builtin. Its execution signature declares one argument child, so the
     * node reads exactly one Python argument, even though it is built from an array of them.
     */
    @GeneratedBy(GcModuleBuiltins.GcCollectNode.class)
    static final class GcCollectNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcCollectNode> {

        /**
         * Private so that the single instance held in the static field below is the only one;
         * getInstance hands out that shared object.
         */
        private GcCollectNodeFactory() {
        }

        @Override
        public Class<GcCollectNode> getNodeClass() {
            return GcCollectNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode entry, matching the single argument0 child that the node class
            // evaluates in execute.
            return Arrays.<Class<? extends Node>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Only one constructor shape exists: a single ReadArgumentNode[] parameter. createNode
            // checks against this same shape.
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public GcCollectNode createNode(Object... arguments) {
            // Accepts exactly one element that is either null or a ReadArgumentNode[]. A lone null
            // element passes because the node constructor treats a null array as having no
            // arguments.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                // Any other shape is rejected here rather than failing later with a
                // ClassCastException. Examples are two elements, or one element that is a List
                // instead of an array.
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the shared factory; getFactories uses this to build the builtin list.
         */
        static NodeFactory<GcCollectNode> getInstance() {
            return GC_COLLECT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Typed entry point that skips the varargs shape check done by createNode.
         */
        public static GcCollectNode create(ReadArgumentNode[] arguments) {
            return new GcCollectNodeGen(arguments);
        }

        private static final GcCollectNodeFactory GC_COLLECT_NODE_FACTORY_INSTANCE = new GcCollectNodeFactory();

        @GeneratedBy(GcCollectNode.class)
        static final class GcCollectNodeGen extends GcCollectNode {

            @Child private ReadArgumentNode argument0;
            /**
             * Zero until the first execution finishes specializing, then 0x1. Volatile because
             * execute reads it without the lock while executeAndSpecialize writes it under the
             * lock.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * Created once during specialization and then passed unchanged to every collect call.
             * Being CompilationFinal, it is treated as a constant by compiled code.
             */
            @CompilationFinal private BranchProfile asyncProfile;

            private GcCollectNodeGen(ReadArgumentNode[] arguments) {
                // Only the first array element is used; any further elements are ignored.
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh one-element array on each call, so callers cannot replace the
                // child by writing into the returned array.
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{argument0};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The field is read once into a local so that the check and the branch below see
                // the same value, even if another thread specializes in between.
                int stateBits = this.stateBits;
                // The argument is evaluated before the state check, so both the fast path and the
                // specializing path receive the same already-computed value.
                Object argument0Value = argument0.execute(frameValue);
                // Any nonzero state means asyncProfile has already been set, so the fast path can
                // pass it directly to collect.
                if (stateBits != 0x0) {
                    return collect(frameValue, argument0Value, this.asyncProfile);
                } else {
                    // stateBits and asyncProfile are CompilationFinal, so compiled code that
                    // assumed the uninitialized state is invalidated before they change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, argument0Value);
                }

            }

            /**
             * Declared int, so whatever collect returns here is an int, and it is boxed when
             * execute returns it as Object.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object argument0Value) {
                // Uses the lock that Node supplies, so two threads specializing the same node at
                // once do it one after the other.
                Lock lock = getLock();
                // Records whether the finally block still owns the lock. The lock is released
                // early on the normal path, and this flag prevents a second unlock.
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits = this.stateBits;
                    // The profile is stored before the state bit is published. The volatile write
                    // that follows then guarantees that a thread seeing 0x1 on the fast path also
                    // sees a non-null profile.
                    asyncProfile = (com.oracle.truffle.api.profiles.BranchProfile.create());
                    // Setting 0x1 marks the single specialization as active. Later executions then
                    // skip this method.
                    this.stateBits = stateBits = stateBits | 0x1;
                    // The lock is released before collect runs, so the builtin's work, which may
                    // take long or re-enter node code, never holds the node lock.
                    lock.unlock();
                    hasLock = false;
                    return collect(frameValue, argument0Value, this.asyncProfile);
                } finally {
                    // This unlock is reached only when an exception is thrown before the early
                    // release, for example while creating the profile.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Maps the state to a cost. Zero means uninitialized, a single set bit means
                // monomorphic, and several set bits mean polymorphic.
                int stateBits = this.stateBits;
                if (stateBits == 0x0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBits & (stateBits - 0x1)) == 0 /* is-power-of-two */) {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                } else {
                    return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for isenabled. The node takes no Python arguments: its execution signature is empty,
     * but construction still uses the common ReadArgumentNode[] shape.
     */
    @GeneratedBy(GcModuleBuiltins.GcIsEnabledNode.class)
    static final class GcIsEnabledNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcIsEnabledNode> {

        private GcIsEnabledNodeFactory() {
        }

        @Override
        public Class<GcIsEnabledNode> getNodeClass() {
            return GcIsEnabledNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty list: the node has no argument children to evaluate.
            return Arrays.<Class<? extends Node>>asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public GcIsEnabledNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GcIsEnabledNode> getInstance() {
            return GC_IS_ENABLED_NODE_FACTORY_INSTANCE;
        }

        public static GcIsEnabledNode create(ReadArgumentNode[] arguments) {
            return new GcIsEnabledNodeGen(arguments);
        }

        private static final GcIsEnabledNodeFactory GC_IS_ENABLED_NODE_FACTORY_INSTANCE = new GcIsEnabledNodeFactory();

        @GeneratedBy(GcIsEnabledNode.class)
        static final class GcIsEnabledNodeGen extends GcIsEnabledNode {

            /**
             * The reference to the PythonLanguage context is cached on first specialization. Only
             * the reference is kept; the context itself is fetched again on every execution.
             */
            @CompilationFinal private ContextReference<PythonContext> contextReference;
            /**
             * Zero until the first execution; after that 0x1, meaning contextReference is set.
             */
            @CompilationFinal private volatile int stateBits;

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Empty array, because this node reads no arguments.
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int stateBits = this.stateBits;
                if (stateBits != 0x0) {
                    // Nonzero state guarantees this reference was stored, so it can be
                    // dereferenced without a null check.
                    ContextReference<PythonContext> contextReferenceValue = this.contextReference;
                    // Calling get on each execution returns the context current for this thread
                    // rather than one captured at specialization time.
                    PythonContext context = contextReferenceValue.get();
                    return isenabled(context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize();
                }

            }

            /**
             * Returns the boolean that isenabled produces for the looked-up context; execute boxes
             * it.
             */
            private boolean executeAndSpecialize() {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits = this.stateBits;
                    ContextReference<PythonContext> contextReferenceValue = this.contextReference;
                    // The lookup runs only while the cached reference is null. A thread that
                    // waited on the lock behind another specializing thread reuses the reference
                    // that thread already stored.
                    if (contextReferenceValue == null) {
                        // lookupContextReference is inherited from Node and binds the reference to
                        // PythonLanguage's context type.
                        this.contextReference = contextReferenceValue = super.lookupContextReference(PythonLanguage.class);
                    }
                    PythonContext context = contextReferenceValue.get();
                    // The bit is published only after the reference is stored. A fast-path reader
                    // that sees 0x1 therefore never finds a null reference.
                    this.stateBits = stateBits = stateBits | 0x1;
                    // Released before isenabled runs, so the builtin does not execute while
                    // holding the node lock.
                    lock.unlock();
                    hasLock = false;
                    return isenabled(context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0x0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBits & (stateBits - 0x1)) == 0 /* is-power-of-two */) {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                } else {
                    return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
                }
            }

            /**
             * The argument array is ignored, because this node has no argument children.
             */
            private GcIsEnabledNodeGen(ReadArgumentNode[] arguments) {
            }
        }
    }

    /**
     * Factory for disable. It uses the same context-caching specialization as isenabled, but the
     * node's result is PNone.
     */
    @GeneratedBy(GcModuleBuiltins.DisableNode.class)
    static final class DisableNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.DisableNode> {

        private DisableNodeFactory() {
        }

        @Override
        public Class<DisableNode> getNodeClass() {
            return DisableNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public DisableNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DisableNode> getInstance() {
            return DISABLE_NODE_FACTORY_INSTANCE;
        }

        public static DisableNode create(ReadArgumentNode[] arguments) {
            return new DisableNodeGen(arguments);
        }

        private static final DisableNodeFactory DISABLE_NODE_FACTORY_INSTANCE = new DisableNodeFactory();

        @GeneratedBy(DisableNode.class)
        static final class DisableNodeGen extends DisableNode {

            /**
             * Cached PythonLanguage context reference. It is null until the first execution stores
             * it under the lock.
             */
            @CompilationFinal private ContextReference<PythonContext> contextReference;
            @CompilationFinal private volatile int stateBits;

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int stateBits = this.stateBits;
                if (stateBits != 0x0) {
                    ContextReference<PythonContext> contextReferenceValue = this.contextReference;
                    PythonContext context = contextReferenceValue.get();
                    // Passes the current context to disable. That method acts on the context
                    // rather than on any value read here.
                    return disable(context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize();
                }

            }

            /**
             * Returns the PNone from disable. Context lookup, bit setting and early unlock follow
             * the same order as in the isenabled node.
             */
            private PNone executeAndSpecialize() {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits = this.stateBits;
                    ContextReference<PythonContext> contextReferenceValue = this.contextReference;
                    if (contextReferenceValue == null) {
                        this.contextReference = contextReferenceValue = super.lookupContextReference(PythonLanguage.class);
                    }
                    PythonContext context = contextReferenceValue.get();
                    // Setting the bit after the reference is stored keeps the fast path in execute
                    // from reading a null reference.
                    this.stateBits = stateBits = stateBits | 0x1;
                    lock.unlock();
                    hasLock = false;
                    return disable(context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0x0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBits & (stateBits - 0x1)) == 0 /* is-power-of-two */) {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                } else {
                    return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
                }
            }

            /**
             * No children to keep; the array is accepted only to fit the shared constructor
             * signature.
             */
            private DisableNodeGen(ReadArgumentNode[] arguments) {
            }
        }
    }

    /**
     * Factory for enable. Its structure matches disable: no arguments, a cached context reference,
     * and a PNone result.
     */
    @GeneratedBy(GcModuleBuiltins.EnableNode.class)
    static final class EnableNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.EnableNode> {

        private EnableNodeFactory() {
        }

        @Override
        public Class<EnableNode> getNodeClass() {
            return EnableNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public EnableNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<EnableNode> getInstance() {
            return ENABLE_NODE_FACTORY_INSTANCE;
        }

        public static EnableNode create(ReadArgumentNode[] arguments) {
            return new EnableNodeGen(arguments);
        }

        private static final EnableNodeFactory ENABLE_NODE_FACTORY_INSTANCE = new EnableNodeFactory();

        @GeneratedBy(EnableNode.class)
        static final class EnableNodeGen extends EnableNode {

            /**
             * Starts null; filled in once by executeAndSpecialize and then treated as constant by
             * compiled code.
             */
            @CompilationFinal private ContextReference<PythonContext> contextReference;
            @CompilationFinal private volatile int stateBits;

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int stateBits = this.stateBits;
                if (stateBits != 0x0) {
                    ContextReference<PythonContext> contextReferenceValue = this.contextReference;
                    PythonContext context = contextReferenceValue.get();
                    // Each fast-path call fetches the context through the cached reference and
                    // passes it to enable.
                    return enable(context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize();
                }

            }

            /**
             * On the first call this stores the context reference and then sets bit 0x1. It
             * releases the lock before enable runs, so the builtin never executes under the node
             * lock.
             */
            private PNone executeAndSpecialize() {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits = this.stateBits;
                    ContextReference<PythonContext> contextReferenceValue = this.contextReference;
                    if (contextReferenceValue == null) {
                        this.contextReference = contextReferenceValue = super.lookupContextReference(PythonLanguage.class);
                    }
                    PythonContext context = contextReferenceValue.get();
                    this.stateBits = stateBits = stateBits | 0x1;
                    lock.unlock();
                    hasLock = false;
                    return enable(context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0x0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBits & (stateBits - 0x1)) == 0 /* is-power-of-two */) {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                } else {
                    return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
                }
            }

            /**
             * The argument array is unused, because the node reads no Python arguments.
             */
            private EnableNodeGen(ReadArgumentNode[] arguments) {
            }
        }
    }

    /**
     * Factory for the debug-flag getter. Its node has no children and no specialization state.
     */
    @GeneratedBy(GcModuleBuiltins.GetDebugNode.class)
    static final class GetDebugNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GetDebugNode> {

        private GetDebugNodeFactory() {
        }

        @Override
        public Class<GetDebugNode> getNodeClass() {
            return GetDebugNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public GetDebugNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GetDebugNode> getInstance() {
            return GET_DEBUG_NODE_FACTORY_INSTANCE;
        }

        public static GetDebugNode create(ReadArgumentNode[] arguments) {
            return new GetDebugNodeGen(arguments);
        }

        private static final GetDebugNodeFactory GET_DEBUG_NODE_FACTORY_INSTANCE = new GetDebugNodeFactory();

        /**
         * The node has no fields at all: there is nothing to cache, so execute calls the builtin
         * directly.
         */
        @GeneratedBy(GetDebugNode.class)
        static final class GetDebugNodeGen extends GetDebugNode {

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // No state check and no deoptimization path; every execution calls getDebug.
                return getDebug();
            }

            @Override
            public NodeCost getCost() {
                // Always monomorphic, because this node has only one path and no uninitialized
                // state.
                return NodeCost.MONOMORPHIC;
            }

            private GetDebugNodeGen(ReadArgumentNode[] arguments) {
            }
        }
    }

    /**
     * Factory for the debug-flag setter. It has one argument child and no specialization state.
     */
    @GeneratedBy(GcModuleBuiltins.SetDebugNode.class)
    static final class SetDebugNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.SetDebugNode> {

        private SetDebugNodeFactory() {
        }

        @Override
        public Class<SetDebugNode> getNodeClass() {
            return SetDebugNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry for the single argument child whose value is passed to setDebug.
            return Arrays.<Class<? extends Node>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public SetDebugNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SetDebugNode> getInstance() {
            return SET_DEBUG_NODE_FACTORY_INSTANCE;
        }

        public static SetDebugNode create(ReadArgumentNode[] arguments) {
            return new SetDebugNodeGen(arguments);
        }

        private static final SetDebugNodeFactory SET_DEBUG_NODE_FACTORY_INSTANCE = new SetDebugNodeFactory();

        @GeneratedBy(SetDebugNode.class)
        static final class SetDebugNodeGen extends SetDebugNode {

            /**
             * Reads the first Python argument; it is set from the first element of the constructor
             * array.
             */
            @Child private ReadArgumentNode argument0;

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{argument0};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = argument0.execute(frameValue);
                // The raw argument value goes to setDebug unchanged; any type checks belong to
                // that method.
                return setDebug(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                // Fixed as monomorphic, since there are no state bits that could change the cost.
                return NodeCost.MONOMORPHIC;
            }

            private SetDebugNodeGen(ReadArgumentNode[] arguments) {
                // Takes the first array element and ignores any others.
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }
        }
    }

    /**
     * Factory for count. The node takes no arguments and keeps no state.
     */
    @GeneratedBy(GcModuleBuiltins.GcCountNode.class)
    static final class GcCountNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcCountNode> {

        private GcCountNodeFactory() {
        }

        @Override
        public Class<GcCountNode> getNodeClass() {
            return GcCountNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public GcCountNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GcCountNode> getInstance() {
            return GC_COUNT_NODE_FACTORY_INSTANCE;
        }

        public static GcCountNode create(ReadArgumentNode[] arguments) {
            return new GcCountNodeGen(arguments);
        }

        private static final GcCountNodeFactory GC_COUNT_NODE_FACTORY_INSTANCE = new GcCountNodeFactory();

        @GeneratedBy(GcCountNode.class)
        static final class GcCountNodeGen extends GcCountNode {

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Every execution delegates straight to count with no argument.
                return count();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

            private GcCountNodeGen(ReadArgumentNode[] arguments) {
            }
        }
    }

    /**
     * Factory for isTracked. Its node chooses among three cases by argument type:
     * PythonNativeObject, PythonNativeClass, and any other value.
     */
    @GeneratedBy(GcModuleBuiltins.GcIsTrackedNode.class)
    static final class GcIsTrackedNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcIsTrackedNode> {

        private GcIsTrackedNodeFactory() {
        }

        @Override
        public Class<GcIsTrackedNode> getNodeClass() {
            return GcIsTrackedNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public GcIsTrackedNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GcIsTrackedNode> getInstance() {
            return GC_IS_TRACKED_NODE_FACTORY_INSTANCE;
        }

        public static GcIsTrackedNode create(ReadArgumentNode[] arguments) {
            return new GcIsTrackedNodeGen(arguments);
        }

        private static final GcIsTrackedNodeFactory GC_IS_TRACKED_NODE_FACTORY_INSTANCE = new GcIsTrackedNodeFactory();

        @GeneratedBy(GcIsTrackedNode.class)
        static final class GcIsTrackedNodeGen extends GcIsTrackedNode {

            /**
             * Child that evaluates the single object whose tracking status is queried.
             */
            @Child private ReadArgumentNode argument0;
            /**
             * Bit 0x1 enables the PythonNativeObject case, 0x2 the PythonNativeClass case, and 0x4
             * the generic case. Bits are only ever added, never removed.
             */
            @CompilationFinal private int stateBits;

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{argument0};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // One read of the state, used for all three checks below.
                int stateBits = this.stateBits;
                Object argument0Value = argument0.execute(frameValue);
                // Cases are tested in order, so a value matching an active earlier case is handled
                // there first.
                if ((stateBits & 0x1) != 0 && argument0Value instanceof PythonNativeObject) {
                    PythonNativeObject argument0Value_ = (PythonNativeObject) argument0Value;
                    return isTracked(argument0Value_);
                } else if ((stateBits & 0x2) != 0 && argument0Value instanceof PythonNativeClass) {
                    PythonNativeClass argument0Value_ = (PythonNativeClass) argument0Value;
                    return isTracked(argument0Value_);
                } else if ((stateBits & 0x4) != 0 && fallbackGuard_(stateBits, argument0Value)) {
                    return isTracked(argument0Value);
                }
                // No active case matched this value. Compiled code is invalidated before new state
                // bits are added.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value);
            }

            /**
             * This method takes no lock. It ORs in the bit for the matching case and then calls
             * the matching isTracked overload.
             */
            private boolean executeAndSpecialize(Object argument0Value) {
                int stateBits = this.stateBits;
                // Example: the first call, with a PythonNativeObject, sets 0x1. A later call with
                // a plain Python value falls through to 0x4, leaving the state at 0x5.
                if (argument0Value instanceof PythonNativeObject) {
                    PythonNativeObject argument0Value_ = (PythonNativeObject) argument0Value;
                    this.stateBits = stateBits = stateBits | 0x1;
                    return isTracked(argument0Value_);
                } else if (argument0Value instanceof PythonNativeClass) {
                    PythonNativeClass argument0Value_ = (PythonNativeClass) argument0Value;
                    this.stateBits = stateBits = stateBits | 0x2;
                    return isTracked(argument0Value_);
                } else {
                    // Any value that is neither a PythonNativeObject nor a PythonNativeClass,
                    // including null, enables the generic case.
                    this.stateBits = stateBits = stateBits | 0x4;
                    return isTracked(argument0Value);
                }
            }

            @Override
            public NodeCost getCost() {
                // With state 0x5 from the example above, 0x5 & 0x4 = 0x4 is nonzero, so the node
                // reports polymorphic. A lone 0x2 reports monomorphic.
                int stateBits = this.stateBits;
                if (stateBits == 0x0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBits & (stateBits - 0x1)) == 0 /* is-power-of-two */) {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                } else {
                    return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
                }
            }

            private GcIsTrackedNodeGen(ReadArgumentNode[] arguments) {
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            // The generic case applies only to values whose specific case is not yet active
            private static boolean fallbackGuard_(int stateBits, Object argument0Value) {
                // Example: with state 0x4 only, a PythonNativeObject makes this return false.
                // execute then specializes and adds 0x1 instead of sending the object through the
                // generic overload.
                if ((stateBits & 0x1) == 0 && argument0Value instanceof PythonNativeObject) {
                    return false;
                } else if ((stateBits & 0x2) == 0 && argument0Value instanceof PythonNativeClass) {
                    return false;
                }
                // Reached for values of neither native type, and for native values whose specific
                // bit is already set.
                return true;
            }
        }
    }

    /**
     * Factory for getReferents. It has one argument child and no specialization state.
     */
    @GeneratedBy(GcModuleBuiltins.GcGetReferentsNode.class)
    static final class GcGetReferentsNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<com.oracle.graal.python.builtins.modules.GcModuleBuiltins.GcGetReferentsNode> {

        private GcGetReferentsNodeFactory() {
        }

        @Override
        public Class<GcGetReferentsNode> getNodeClass() {
            return GcGetReferentsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One argument child, namely the object whose referents are requested.
            return Arrays.<Class<? extends Node>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public GcGetReferentsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create(((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GcGetReferentsNode> getInstance() {
            return GC_GET_REFERENTS_NODE_FACTORY_INSTANCE;
        }

        public static GcGetReferentsNode create(ReadArgumentNode[] arguments) {
            return new GcGetReferentsNodeGen(arguments);
        }

        private static final GcGetReferentsNodeFactory GC_GET_REFERENTS_NODE_FACTORY_INSTANCE = new GcGetReferentsNodeFactory();

        @GeneratedBy(GcGetReferentsNode.class)
        static final class GcGetReferentsNodeGen extends GcGetReferentsNode {

            /**
             * Evaluates the single argument on every execution; no value is cached.
             */
            @Child private ReadArgumentNode argument0;

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new com.oracle.graal.python.nodes.argument.ReadArgumentNode[]{argument0};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = argument0.execute(frameValue);
                // The argument is passed as an untyped Object. getReferents decides how to handle
                // each kind of value.
                return getReferents(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                // Always monomorphic: there is only one path and no state bits.
                return NodeCost.MONOMORPHIC;
            }

            private GcGetReferentsNodeGen(ReadArgumentNode[] arguments) {
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }
        }
    }

    /**
     * Lists the nine shared factory instances in a fixed order, one per gc builtin. Each entry
     * comes from its factory's getInstance, so repeated calls return the same objects in a new
     * list.
     */
    public static List<NodeFactory<? extends com.oracle.graal.python.nodes.function.PythonBuiltinNode>> getFactories() {
        return Arrays.<NodeFactory<? extends com.oracle.graal.python.nodes.function.PythonBuiltinNode>>asList(GcCollectNodeFactory.getInstance(),
                        GcIsEnabledNodeFactory.getInstance(),
                        DisableNodeFactory.getInstance(),
                        EnableNodeFactory.getInstance(),
                        GetDebugNodeFactory.getInstance(),
                        SetDebugNodeFactory.getInstance(),
                        GcCountNodeFactory.getInstance(),
                        GcIsTrackedNodeFactory.getInstance(),
                        GcGetReferentsNodeFactory.getInstance());
    }

}
