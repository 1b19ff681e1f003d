/*
 * Builds and specializes the nodes behind the sys builtins listed in getFactories. Each builtin
 * gets a singleton factory, and each factory checks its creation arguments before constructing a
 * node subclass. Each node keeps a state_ bit set that records which specializations it has
 * installed. execute takes the fast path when the matching bit is set and its guards hold;
 * otherwise it leaves compiled code and calls executeAndSpecialize. That method, under the node's
 * lock, inserts the child nodes the case needs, publishes the new bits, releases the lock and only
 * then runs the case, while getCost reports a cost derived from the same bits.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.ExcInfoNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.GetDefaultEncodingNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.GetFileSystemEncodeErrorsNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.GetFileSystemEncodingNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.GetFrameNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.GetsizeofNode;
import com.oracle.graal.python.builtins.modules.SysModuleBuiltins.InternNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes.StringMaterializeNode;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory.StringMaterializeNodeGen;
import com.oracle.graal.python.builtins.objects.traceback.GetTracebackNode;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.frame.ReadCallerFrameNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes.GetCaughtExceptionNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SysModuleBuiltins.class)
@SuppressWarnings("unused")
public final class SysModuleBuiltinsFactory {

    /**
     * Resolved once and shared: InternNodeGen uses it for cached and uncached string libraries,
     * and GetsizeofNodeGen uses it for its dispatched library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the seven singleton factories in a fixed order; each call builds a new fixed-size
     * list view, but the factory instances themselves are shared across calls.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ExcInfoNodeFactory.getInstance(), GetFrameNodeFactory.getInstance(),
                GetFileSystemEncodingNodeFactory.getInstance(), GetFileSystemEncodeErrorsNodeFactory.getInstance(),
                InternNodeFactory.getInstance(), GetDefaultEncodingNodeFactory.getInstance(),
                GetsizeofNodeFactory.getInstance());
    }

    @GeneratedBy(SysModuleBuiltins.ExcInfoNode.class)
    public static final class ExcInfoNodeFactory implements NodeFactory<ExcInfoNode> {

        /**
         * Eager singleton returned by getInstance; the private constructor below keeps it the only
         * instance, so callers can compare factories by identity.
         */
        private static final ExcInfoNodeFactory ExcInfoNodeFactoryInstance = new ExcInfoNodeFactory();

        private ExcInfoNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.ExcInfoNode.class)
        public static final class ExcInfoNodeGen extends ExcInfoNode {

            /**
             * Holds the three helper nodes used by run; it stays null until the first execution
             * specializes the node.
             */
            @Child private RunData run_cache;
            /**
             * Bit 0b1 is set once run_cache is filled. It is volatile for the lock-free read in
             * execute, and compilation-final so that compiled code folds it as a constant and must
             * deoptimize when it changes.
             */
            @CompilationFinal private volatile int state_;

            /**
             * The argument array is ignored because this builtin reads no arguments; createNode
             * still requires one (possibly null) array entry.
             */
            @SuppressWarnings("unchecked")
            private ExcInfoNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read into a local once so that the check and the cache read below
                // are based on a single snapshot of the field.
                int state = state_;
                if (state != 0 /* is-active run(VirtualFrame, GetClassNode, GetCaughtExceptionNode, GetTracebackNode) */) {
                    RunData s1_ = run_cache;
                    // The null test guards the window in which the bit could be seen before the
                    // cache; executeAndSpecialize assigns run_cache before it sets the bit.
                    if (s1_ != null) {
                        return run(frameValue, s1_.getClassNode_, s1_.getCaughtExceptionNode_, s1_.getTracebackNode_);
                    }
                }
                // Reaching here means the node is unspecialized, so compiled code is invalidated
                // before the tree is modified.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A new empty array on each call, which is consistent with the empty execution
                // signature reported by the factory.
                return new ReadArgumentNode[] {  };
            }

            private Object executeAndSpecialize(VirtualFrame frameValue) {
                // The lock serializes specialization between threads. hasLock records whether the
                // finally block still owns the lock, so that an early unlock is not repeated.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The holder is adopted into the tree first, and insertAccessor then adopts
                    // each child under the holder rather than directly under this node.
                    RunData s1_ = super.insert(new RunData());
                    s1_.getClassNode_ = s1_.insertAccessor((GetClassNode.create()));
                    s1_.getCaughtExceptionNode_ = s1_.insertAccessor((GetCaughtExceptionNode.create()));
                    s1_.getTracebackNode_ = s1_.insertAccessor((GetTracebackNode.create()));
                    // The cache is published before the state bit, so a thread that sees bit 0b1
                    // in execute also finds a non-null run_cache.
                    run_cache = s1_;
                    state = state | 0b1 /* add-active run(VirtualFrame, GetClassNode, GetCaughtExceptionNode, GetTracebackNode) */;
                    state_ = state;
                    // The lock is released before run executes so that run's own work, including
                    // any nested specialization, happens without holding it.
                    lock.unlock();
                    hasLock = false;
                    return run(frameValue, s1_.getClassNode_, s1_.getCaughtExceptionNode_, s1_.getTracebackNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With a single specialization, any non-zero state means the node is monomorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(SysModuleBuiltins.ExcInfoNode.class)
            private static final class RunData extends Node {

                @Child GetClassNode getClassNode_;
                @Child GetCaughtExceptionNode getCaughtExceptionNode_;
                @Child GetTracebackNode getTracebackNode_;

                RunData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so that the holder itself adds nothing to cost accounting; only
                    // the enclosing node's cost matters.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes Node.insert, which is protected, so that the enclosing node can
                    // adopt children under this holder.
                    return super.insert(node);
                }

            }

        }
        @Override
        public Class<ExcInfoNode> getNodeClass() {
            return ExcInfoNode.class;
        }

        /**
         * The only constructor shape is a single ReadArgumentNode[] argument, matching what
         * createNode accepts.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Empty because execute evaluates no argument children for this builtin.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(

            );
        }

        @Override
        public ExcInfoNode createNode(Object... arguments) {
            // Exactly one argument is required, and it must be null or a ReadArgumentNode[]. For
            // example, createNode() or createNode("x") throws IllegalArgumentException.
            if (arguments.length != 1) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            // A null entry is allowed and is passed through to the constructor as a null array.
            if ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ExcInfoNode> getInstance() {
            return ExcInfoNodeFactoryInstance;
        }

        /**
         * Builds a new node on each call; the factory instance is shared but the nodes are not.
         */
        public static ExcInfoNode create(ReadArgumentNode[] arguments) {
            return new ExcInfoNodeGen(arguments);
        }

    }

    @GeneratedBy(SysModuleBuiltins.GetFrameNode.class)
    public static final class GetFrameNodeFactory implements NodeFactory<GetFrameNode> {

        private static final GetFrameNodeFactory GetFrameNodeFactoryInstance = new GetFrameNodeFactory();

        private GetFrameNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.GetFrameNode.class)
        public static final class GetFrameNodeGen extends GetFrameNode {

            @Child private ReadCallerFrameNode readCallerNode_;
            @Child private ReadArgumentNode arguments0_;
            /**
             * Created together with readCallerNode_ on the first Integer argument and then passed
             * to counted on every call.
             */
            @CompilationFinal private ConditionProfile callStackDepthProfile_;
            /**
             * Bit 0b1 means counted is installed together with its caller-frame node and profile.
             */
            @CompilationFinal private volatile int state_;

            @SuppressWarnings("unchecked")
            private GetFrameNodeGen(ReadArgumentNode[] arguments) {
                // Argument nodes pass through createCasts before use; a null array leaves
                // arguments0_ null.
                ReadArgumentNode[] castedArguments = arguments != null ? createCasts(arguments) : null;
                // Only the first argument node is kept, and it becomes null when the array is null
                // or empty.
                this.arguments0_ = castedArguments != null && 0 < castedArguments.length ? castedArguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The argument is evaluated before the state check so that it runs exactly once
                // per call, even when the call falls through to specialization, which receives the
                // value instead of re-reading it.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if (state != 0 /* is-active counted(VirtualFrame, int, ReadCallerFrameNode, ConditionProfile) */) {
                    // The fast path applies only to boxed Integer values; any other type goes to
                    // executeAndSpecialize.
                    if ((arguments0Value_ instanceof Integer)) {
                        int arguments0Value__ = (int) arguments0Value_;
                        return counted(frameValue, arguments0Value__, this.readCallerNode_, this.callStackDepthProfile_);
                    }
                }
                // Reached on the first call or with a non-Integer argument, so compiled code is
                // invalidated before the tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { this.arguments0_ };
            }

            private PFrame executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The type test is repeated under the lock because the fast-path result may
                    // have been based on stale state.
                    if ((arguments0Value instanceof Integer)) {
                        int arguments0Value_ = (int) arguments0Value;
                        // The frame reader and the profile are created once here. A later call on
                        // a specialized node reuses them through the fast path.
                        this.readCallerNode_ = super.insert((ReadCallerFrameNode.create()));
                        this.callStackDepthProfile_ = ConditionProfile.createBinaryProfile();
                        state = state | 0b1 /* add-active counted(VirtualFrame, int, ReadCallerFrameNode, ConditionProfile) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return counted(frameValue, arguments0Value_, this.readCallerNode_, this.callStackDepthProfile_);
                    }
                    // A non-Integer argument has no matching case. For example, a float value
                    // raises this exception, carrying the argument node and the offending value.
                    throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // With only counted available, any non-zero state is monomorphic.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        @Override
        public Class<GetFrameNode> getNodeClass() {
            return GetFrameNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // One child entry, matching the single argument node read in execute.
            return Arrays.asList(
                ReadArgumentNode.class
            );
        }

        @Override
        public GetFrameNode createNode(Object... arguments) {
            if (arguments.length != 1) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            if ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetFrameNode> getInstance() {
            return GetFrameNodeFactoryInstance;
        }

        public static GetFrameNode create(ReadArgumentNode[] arguments) {
            return new GetFrameNodeGen(arguments);
        }

    }

    @GeneratedBy(SysModuleBuiltins.GetFileSystemEncodingNode.class)
    public static final class GetFileSystemEncodingNodeFactory implements NodeFactory<GetFileSystemEncodingNode> {

        private static final GetFileSystemEncodingNodeFactory GetFileSystemEncodingNodeFactoryInstance = new GetFileSystemEncodingNodeFactory();

        private GetFileSystemEncodingNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.GetFileSystemEncodingNode.class)
        public static final class GetFileSystemEncodingNodeGen extends GetFileSystemEncodingNode {

            @SuppressWarnings("unchecked")
            private GetFileSystemEncodingNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // No arguments and no specialization state: each call delegates straight to
                // getFileSystemEncoding.
                return getFileSystemEncoding();
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {  };
            }

            @Override
            public NodeCost getCost() {
                // Constant cost because there is nothing to specialize.
                return NodeCost.MONOMORPHIC;
            }

        }
        @Override
        public Class<GetFileSystemEncodingNode> getNodeClass() {
            return GetFileSystemEncodingNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(

            );
        }

        @Override
        public GetFileSystemEncodingNode createNode(Object... arguments) {
            if (arguments.length != 1) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            if ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetFileSystemEncodingNode> getInstance() {
            return GetFileSystemEncodingNodeFactoryInstance;
        }

        public static GetFileSystemEncodingNode create(ReadArgumentNode[] arguments) {
            return new GetFileSystemEncodingNodeGen(arguments);
        }

    }

    @GeneratedBy(SysModuleBuiltins.GetFileSystemEncodeErrorsNode.class)
    public static final class GetFileSystemEncodeErrorsNodeFactory implements NodeFactory<GetFileSystemEncodeErrorsNode> {

        private static final GetFileSystemEncodeErrorsNodeFactory GetFileSystemEncodeErrorsNodeFactoryInstance = new GetFileSystemEncodeErrorsNodeFactory();

        private GetFileSystemEncodeErrorsNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.GetFileSystemEncodeErrorsNode.class)
        public static final class GetFileSystemEncodeErrorsNodeGen extends GetFileSystemEncodeErrorsNode {

            @SuppressWarnings("unchecked")
            private GetFileSystemEncodeErrorsNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Same shape as the node above: no arguments, one call, no state.
                return getFileSystemEncoding();
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {  };
            }

            @Override
            public NodeCost getCost() {
                // Constant monomorphic cost, as there is a single behavior.
                return NodeCost.MONOMORPHIC;
            }

        }
        @Override
        public Class<GetFileSystemEncodeErrorsNode> getNodeClass() {
            return GetFileSystemEncodeErrorsNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(

            );
        }

        @Override
        public GetFileSystemEncodeErrorsNode createNode(Object... arguments) {
            if (arguments.length != 1) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            if ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetFileSystemEncodeErrorsNode> getInstance() {
            return GetFileSystemEncodeErrorsNodeFactoryInstance;
        }

        public static GetFileSystemEncodeErrorsNode create(ReadArgumentNode[] arguments) {
            return new GetFileSystemEncodeErrorsNodeGen(arguments);
        }

    }

    @GeneratedBy(SysModuleBuiltins.InternNode.class)
    static final class InternNodeFactory implements NodeFactory<InternNode> {

        private static final InternNodeFactory InternNodeFactoryInstance = new InternNodeFactory();

        private InternNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.InternNode.class)
        static final class InternNodeGen extends InternNode {

            /**
             * Cached library for the first PString seen (bit 0b10); it is used only while accepts
             * returns true for the value.
             */
            @Child private PythonObjectLibrary pString0_lib_;
            /**
             * Paired with pString0_lib_ for the cached PString case.
             */
            @Child private StringMaterializeNode pString0_materializeNode_;
            /**
             * Used with an uncached library once the cached PString case has been excluded (bit
             * 0b100).
             */
            @Child private StringMaterializeNode pString1_materializeNode_;
            @Child private ReadArgumentNode arguments0_;
            /**
             * Bits: 0b1 doString, 0b10 cached doPString, 0b100 uncached doPString, 0b1000
             * doOthers.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 permanently disables the cached PString case after the uncached one is
             * installed, so specialization never reinstalls it.
             */
            @CompilationFinal private volatile int exclude_;

            @SuppressWarnings("unchecked")
            private InternNodeGen(ReadArgumentNode[] arguments) {
                // Unlike GetFrameNodeGen, the argument nodes are used as given, with no cast step.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Evaluated once per call, and the value is passed on to specialization when no
                // fast path matches.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // First group: plain Java String and the cached PString library.
                if ((state & 0b11) != 0 /* is-state_0 doString(String) || doPString(PString, PythonObjectLibrary, StringMaterializeNode) */) {
                    if ((state & 0b1) != 0 /* is-state_0 doString(String) */ && (arguments0Value_ instanceof String)) {
                        String arguments0Value__ = (String) arguments0Value_;
                        return doString(arguments0Value__);
                    }
                    if ((state & 0b10) != 0 /* is-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */ && (arguments0Value_ instanceof PString)) {
                        PString arguments0Value__ = (PString) arguments0Value_;
                        // The cached library serves only receivers it accepts. A PString it
                        // rejects falls through to the later checks and may trigger
                        // specialization.
                        if ((pString0_lib_.accepts(arguments0Value__))) {
                            return doPString(arguments0Value__, this.pString0_lib_, this.pString0_materializeNode_);
                        }
                    }
                }
                // Second group: uncached PString and the fallback case.
                if ((state & 0b1100) != 0 /* is-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) || doOthers(Object) */) {
                    if ((state & 0b100) != 0 /* is-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */ && (arguments0Value_ instanceof PString)) {
                        PString arguments0Value__ = (PString) arguments0Value_;
                        // Runs the uncached PString path behind a boundary, so that the library
                        // lookup is not compiled into this method.
                        return pString1Boundary(state, arguments0Value__);
                    }
                    // doOthers runs only when fallbackGuard_ confirms that no String or PString
                    // case should claim the value first.
                    if ((state & 0b1000) != 0 /* is-state_0 doOthers(Object) */ && fallbackGuard_(state, arguments0Value_)) {
                        return doOthers(arguments0Value_);
                    }
                }
                // No enabled case matched, so compiled code is invalidated and a new case is
                // chosen under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { this.arguments0_ };
            }

            /**
             * Returns false for a String while doString is inactive, or for a PString while
             * uncached doPString is inactive, so that such values trigger specialization instead
             * of doOthers. Example: with only 0b1000 set, a String gives false, and execute then
             * specializes and adds 0b1.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value) {
                if ((state & 0b1) == 0 /* is-not-state_0 doString(String) */ && (arguments0Value instanceof String)) {
                    return false;
                }
                if ((state & 0b100) == 0 /* is-not-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */ && (arguments0Value instanceof PString)) {
                    return false;
                }
                return true;
            }

            /**
             * Marked as a boundary because an uncached library lookup is done on every call and is
             * not meant for partial evaluation.
             */
            @TruffleBoundary
            private Object pString1Boundary(int state, PString arguments0Value__) {
                // Sets this node as the encapsulating node so that uncached calls report it as
                // their location, and restores the previous node in finally even on exceptions.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary pString1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arguments0Value__);
                    return doPString(arguments0Value__, pString1_lib__, this.pString1_materializeNode_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private String executeAndSpecialize(Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                // Read under the lock together with state so that both decisions come from one
                // consistent snapshot.
                int exclude = exclude_;
                try {
                    // Strings take doString without any children, and the bit is added to whatever
                    // bits are already set.
                    if (arguments0Value instanceof String) {
                        String arguments0Value_ = (String) arguments0Value;
                        state = state | 0b1 /* add-state_0 doString(String) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doString(arguments0Value_);
                    }
                    if ((arguments0Value instanceof PString)) {
                        PString arguments0Value_ = (PString) arguments0Value;
                        // The cached PString case is considered only until the uncached case has
                        // excluded it.
                        if (exclude == 0 /* is-not-exclude1_ */) {
                            boolean pString0_duplicateFound_ = false;
                            // An existing cached library that accepts this receiver is reused
                            // rather than replaced.
                            if ((state & 0b10) != 0 /* is-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */ && (pString0_lib_.accepts(arguments0Value_))) {
                                pString0_duplicateFound_ = true;
                            }
                            // A cached library is created only while none exists. If one exists
                            // but rejects this value, control goes on to the uncached case.
                            if (!pString0_duplicateFound_ && (state & 0b10) == 0 /* is-not-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */) {
                                pString0_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.create(arguments0Value_)));
                                pString0_materializeNode_ = super.insert((StringMaterializeNodeGen.create()));
                                state = state | 0b10 /* add-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */;
                                pString0_duplicateFound_ = true;
                            }
                            // Here the state is published, which also covers the newly added 0b10
                            // bit, and the case runs outside the lock.
                            if (pString0_duplicateFound_) {
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return doPString(arguments0Value_, this.pString0_lib_, this.pString0_materializeNode_);
                            }
                        }
                        // Uncached path: a library is looked up for this one value rather than
                        // stored as a child.
                        PythonObjectLibrary pString1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // The lookup happens with this node as the encapsulating node,
                            // restored in the finally block below.
                            pString1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arguments0Value_);
                            this.pString1_materializeNode_ = super.insert((StringMaterializeNodeGen.create()));
                            // Setting the exclude bit before the state update makes the cached
                            // case unreachable for all later specializations.
                            exclude = exclude | 0b1 /* add-exclude1_ */;
                            exclude_ = exclude;
                            // Clears the cached bit and sets the uncached one. Example: state
                            // 0b1011 & 0xfffffffd gives 0b1001, then | 0b100 gives 0b1101.
                            state = (state & 0xfffffffd /* remove-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */) | 0b100 /* add-state_0 doPString(PString, PythonObjectLibrary, StringMaterializeNode) */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doPString(arguments0Value_, pString1_lib__, this.pString1_materializeNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Any value that is neither String nor PString installs doOthers, and the bit
                    // stays set for later calls.
                    state = state | 0b1000 /* add-state_0 doOthers(Object) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doOthers(arguments0Value);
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
                    // state & (state - 1) clears the lowest set bit, so the result is zero only
                    // when exactly one case is active. Example: 0b100 gives 0 (monomorphic), while
                    // 0b101 gives 0b100 (polymorphic).
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        @Override
        public Class<InternNode> getNodeClass() {
            return InternNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                ReadArgumentNode.class
            );
        }

        @Override
        public InternNode createNode(Object... arguments) {
            // The same checks as the other factories: one argument, which is null or a
            // ReadArgumentNode[].
            if (arguments.length != 1) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            if ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Package-private, matching the factory class, while the other factories expose
         * getInstance publicly.
         */
        static NodeFactory<InternNode> getInstance() {
            return InternNodeFactoryInstance;
        }

        public static InternNode create(ReadArgumentNode[] arguments) {
            return new InternNodeGen(arguments);
        }

    }

    @GeneratedBy(SysModuleBuiltins.GetDefaultEncodingNode.class)
    public static final class GetDefaultEncodingNodeFactory implements NodeFactory<GetDefaultEncodingNode> {

        private static final GetDefaultEncodingNodeFactory GetDefaultEncodingNodeFactoryInstance = new GetDefaultEncodingNodeFactory();

        private GetDefaultEncodingNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.GetDefaultEncodingNode.class)
        public static final class GetDefaultEncodingNodeGen extends GetDefaultEncodingNode {

            @SuppressWarnings("unchecked")
            private GetDefaultEncodingNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return getFileSystemEncoding();
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {  };
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        @Override
        public Class<GetDefaultEncodingNode> getNodeClass() {
            return GetDefaultEncodingNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(

            );
        }

        @Override
        public GetDefaultEncodingNode createNode(Object... arguments) {
            if (arguments.length != 1) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            if ((arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetDefaultEncodingNode> getInstance() {
            return GetDefaultEncodingNodeFactoryInstance;
        }

        public static GetDefaultEncodingNode create(ReadArgumentNode[] arguments) {
            return new GetDefaultEncodingNodeGen(arguments);
        }

    }

    @GeneratedBy(SysModuleBuiltins.GetsizeofNode.class)
    public static final class GetsizeofNodeFactory implements NodeFactory<GetsizeofNode> {

        private static final GetsizeofNodeFactory GetsizeofNodeFactoryInstance = new GetsizeofNodeFactory();

        private GetsizeofNodeFactory() {
        }

        @GeneratedBy(SysModuleBuiltins.GetsizeofNode.class)
        public static final class GetsizeofNodeGen extends GetsizeofNode {

            /**
             * Shared by both doGeneric cases and created lazily by whichever case specializes
             * first.
             */
            @Child private PythonObjectLibrary library;
            /**
             * Call node from createWithError, used when the second argument is absent (bit 0b1).
             */
            @Child private LookupAndCallUnaryNode generic0_callSizeofNode_;
            /**
             * Call node from createWithoutError, used when a second argument is supplied (bit
             * 0b10).
             */
            @Child private LookupAndCallUnaryNode generic1_callSizeofNode_;
            @CompilationFinal private volatile int state_;

            private GetsizeofNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The two cases differ only by whether arg1Value is the no-value marker; arg0Value
                // is never type-checked.
                if (state != 0 /* is-active doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, LookupAndCallUnaryNode) */) {
                    if ((state & 0b11) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, LookupAndCallUnaryNode) */) {
                        if ((state & 0b1) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, LookupAndCallUnaryNode) */ && (arg1Value instanceof PNone)) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            // The PNone cast alone is not enough; the value must also pass
                            // isNoValue to use the absent-argument case.
                            if (PGuards.isNoValue(arg1Value_)) {
                                return doGeneric(frameValue, arg0Value, arg1Value_, this.library, this.generic0_callSizeofNode_);
                            }
                        }
                        // Any arg1Value other than the no-value marker uses the second call node,
                        // whatever its type.
                        if ((state & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, LookupAndCallUnaryNode) */ && !(PGuards.isNoValue(arg1Value))) {
                            return doGeneric(frameValue, arg0Value, arg1Value, this.library, this.generic1_callSizeofNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The guards are re-evaluated under the lock before installing the
                    // absent-argument case.
                    if ((arg1Value instanceof PNone)) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if (PGuards.isNoValue(arg1Value_)) {
                            // The null check keeps one shared library when both cases get
                            // installed, whichever comes first.
                            if (this.library == null) {
                                // A dispatched library with a limit of 3 specializes on up to
                                // three receiver types before going generic.
                                this.library = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            }
                            // Each installation replaces the call node for this case and then sets
                            // bit 0b1.
                            this.generic0_callSizeofNode_ = super.insert((createWithError()));
                            state = state | 0b1 /* add-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, LookupAndCallUnaryNode) */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arg0Value, arg1Value_, this.library, this.generic0_callSizeofNode_);
                        }
                    }
                    if ((PGuards.isNoValue(arg1Value))) {
                        throw new UnsupportedSpecializationException(this, new Node[] { null, null }, arg0Value, arg1Value);
                    }
                    if (this.library == null) {
                        this.library = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    }
                    // Installed for any supplied second argument and recorded as bit 0b10; both
                    // bits can be active at once.
                    this.generic1_callSizeofNode_ = super.insert((createWithoutError()));
                    state = state | 0b10 /* add-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, LookupAndCallUnaryNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(frameValue, arg0Value, arg1Value, this.library, this.generic1_callSizeofNode_);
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
                    // Same single-bit test as in InternNodeGen: only 0b1 or 0b10 alone counts as
                    // monomorphic, while 0b11 is polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        @Override
        public Class<GetsizeofNode> getNodeClass() {
            return GetsizeofNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // An empty parameter list, because this node is created without argument nodes.
            return Arrays.asList(
                Arrays.asList());
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for each value passed directly to execute.
            return Arrays.asList(
                Node.class,
                Node.class
            );
        }

        @Override
        public GetsizeofNode createNode(Object... arguments) {
            // Only an empty argument list is accepted; any argument raises
            // IllegalArgumentException.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<GetsizeofNode> getInstance() {
            return GetsizeofNodeFactoryInstance;
        }

        public static GetsizeofNode create() {
            return new GetsizeofNodeGen();
        }

    }

}
