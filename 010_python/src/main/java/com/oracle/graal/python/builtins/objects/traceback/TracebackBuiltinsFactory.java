/*
 * Builds the Truffle nodes behind five traceback builtins (dir, frame, next, lasti, lineno), plus
 * an internal node that materializes a traceback's stack data. Each public factory is a singleton:
 * it checks the construction arguments and creates a node subclass. On every call, a node
 * evaluates its arguments and tests a bitmask of specializations already enabled. On a miss it
 * leaves compiled code, enables the first case whose guards match, stores the helper children that
 * case needs, and runs it. The frame, next and lineno nodes each create their own
 * MaterializeTruffleStacktraceNodeGen child when a case that uses it is first enabled, and pass it
 * into the specialization method.
 */
package com.oracle.graal.python.builtins.objects.traceback;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.frame.MaterializeFrameNode;
import com.oracle.graal.python.nodes.frame.ReadCallerFrameNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.LoopConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds the factories, and getFactories at the bottom lists five of them; the stack materializer
 * has no factory and is reached only through MaterializeTruffleStacktraceNodeGen.create.
 */
@GeneratedBy(TracebackBuiltins.class)
public final class TracebackBuiltinsFactory {

    /**
     * Singleton factory for the dir builtin node, built from an array of argument readers of which
     * only the first is used.
     */
    @GeneratedBy(TracebackBuiltins.DirNode.class)
    @SuppressWarnings("unused")
    public static final class DirNodeFactory implements NodeFactory<TracebackBuiltins.DirNode> {

        @Override
        public Class<TracebackBuiltins.DirNode> getNodeClass() {
            return TracebackBuiltins.DirNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node has one child, a ReadArgumentNode, and that child supplies the single
            // argument the node works on.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one accepted constructor shape: a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public TracebackBuiltins.DirNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; for
            // example createNode(new ReadArgumentNode[]{r}) yields a node reading through r, while
            // createNode(r1, r2) or createNode() throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Created eagerly with a private constructor, so getInstance always returns this same
         * object.
         */
        private static final DirNodeFactory DIR_NODE_FACTORY_INSTANCE = new DirNodeFactory();

        private DirNodeFactory() {
        }

        public static NodeFactory<TracebackBuiltins.DirNode> getInstance() {
            return DIR_NODE_FACTORY_INSTANCE;
        }

        public static TracebackBuiltins.DirNode create(ReadArgumentNode[] arguments) {
            return new DirNodeGen(arguments);
        }

        @GeneratedBy(TracebackBuiltins.DirNode.class)
        public static final class DirNodeGen extends TracebackBuiltins.DirNode {

            /**
             * Bit 0 is set the first time a PTraceback reaches the node; CompilationFinal makes
             * compiled code treat the value as a constant, so any change has to go through
             * invalidation.
             */
            @CompilationFinal private int state_;

            @Child private ReadArgumentNode arguments0_;

            private DirNodeGen(ReadArgumentNode[] arguments) {
                // Only element 0 is kept and extra readers are ignored; a null or empty array
                // leaves the child null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new one-element array on every call rather than exposing a stored
                // array.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The argument is evaluated once, before the state test, so the slow path receives
                // this value instead of running the reader a second time.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // Fast path: only taken after specialization 0 is enabled and only while the value
                // is still a PTraceback; anything else falls through to the slow path.
                if (state != 0 /* is-active specialization */ && (arguments0Value_ instanceof PTraceback)) {
                    PTraceback arguments0Value__ = (PTraceback) arguments0Value_;
                    return dir(arguments0Value__);
                }
                // Discards compiled code for this node before state_ may change, so the next
                // compilation sees the updated bitmask.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Enables the single case and runs dir for a PTraceback; any other value, such as an
             * Integer 5, raises UnsupportedSpecializationException naming the reader child and the
             * value.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PTraceback) {
                    PTraceback arguments0Value_ = (PTraceback) arguments0Value;
                    state_ = state = state | 0b1 /* add-active specialization 0 */;
                    return dir(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
            }

            /**
             * Reports UNINITIALIZED until the first PTraceback arrives and MONOMORPHIC afterwards,
             * since there is only one case.
             */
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
     * Ensures a traceback is materialized: case 0 (bit 0b1) handles tracebacks that already report
     * isMaterialized and calls doExisting, case 1 (bit 0b10) handles the others with doMaterialize
     * and three helper children. The two guards are opposites, so for a given call exactly one
     * case applies.
     */
    @GeneratedBy(TracebackBuiltins.MaterializeTruffleStacktraceNode.class)
    static final class MaterializeTruffleStacktraceNodeGen extends TracebackBuiltins.MaterializeTruffleStacktraceNode {

        /**
         * Volatile because it is written while holding the node lock but read by execute without
         * the lock.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Stays null until the first unmaterialized traceback arrives; it then holds the frame
         * materializer, traceback getter and object factory that doMaterialize needs.
         */
        @Child private MaterializeData materialize_cache;

        private MaterializeTruffleStacktraceNodeGen() {
        }

        @Override
        public void execute(PTraceback arg0Value) {
            int state = state_;
            if (state != 0 /* is-active specialization */) {
                // isMaterialized is tested again on every call because the same traceback object
                // can switch from unmaterialized to materialized between calls.
                if ((state & 0b1) != 0 /* is-active specialization 0 */ && (arg0Value.isMaterialized())) {
                    doExisting(arg0Value);
                    return;
                }
                if ((state & 0b10) != 0 /* is-active specialization 1 */) {
                    MaterializeData s2_ = this.materialize_cache;
                    // A null check before using the cache; the cache is stored before bit 0b10 is
                    // written, so once that bit is visible the cache should already be present.
                    if (s2_ != null) {
                        if ((!arg0Value.isMaterialized())) {
                            doMaterialize(arg0Value, s2_.materializeFrameNode_, s2_.getTracebackNode_, s2_.factory_);
                            return;
                        }
                    }
                }
            }
            // Reached when the needed case is not yet enabled, for example when bit 0 is set but
            // an unmaterialized traceback arrives.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0Value);
        }

        /**
         * Takes the node lock while changing state_ and inserting children, and releases it before
         * running the chosen case; hasLock tells the finally block whether the lock still needs
         * releasing.
         */
        private void executeAndSpecialize(PTraceback arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if ((arg0Value.isMaterialized())) {
                    state_ = state = state | 0b1 /* add-active specialization 0 */;
                    lock.unlock();
                    hasLock = false;
                    doExisting(arg0Value);
                    return;
                }
                if ((arg0Value.isMaterialized())) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                }
                {
                    // insert adopts the holder as a child of this node, and each helper is adopted
                    // by the holder through insertAccessor, giving all three nodes a parent before
                    // any of them runs.
                    MaterializeData s2__cache = super.insert(new MaterializeData());
                    s2__cache.materializeFrameNode_ = s2__cache.insertAccessor(MaterializeFrameNode.create());
                    s2__cache.getTracebackNode_ = s2__cache.insertAccessor(GetTracebackNode.create());
                    s2__cache.factory_ = s2__cache.insertAccessor(PythonObjectFactory.create());
                    // The cache is stored before the state bit is set, so execute, which reads the
                    // volatile state_ first, finds the cache whenever it sees bit 0b10.
                    this.materialize_cache = s2__cache;
                    state_ = state = state | 0b10 /* add-active specialization 1 */;
                    lock.unlock();
                    hasLock = false;
                    doMaterialize(arg0Value, s2__cache.materializeFrameNode_, s2__cache.getTracebackNode_, s2__cache.factory_);
                }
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
                // state & (state - 1) clears the lowest set bit, so a zero result means exactly
                // one bit is set: 0b10 & 0b01 = 0 gives MONOMORPHIC, while 0b11 & 0b10 = 0b10
                // gives POLYMORPHIC.
                if ((state & (state - 0b1 /* decrement lowest bit */)) == 0 /* is single active */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * The only way to obtain this node; the frame, next and lineno nodes call it when they
         * first need a materializer.
         */
        public static TracebackBuiltins.MaterializeTruffleStacktraceNode create() {
            return new MaterializeTruffleStacktraceNodeGen();
        }

        /**
         * Groups the three children used only by the materialize case, so they are created
         * together and only when that case is first needed.
         */
        @GeneratedBy(TracebackBuiltins.MaterializeTruffleStacktraceNode.class)
        private static final class MaterializeData extends Node {

            @Child MaterializeFrameNode materializeFrameNode_;
            @Child GetTracebackNode getTracebackNode_;
            @Child PythonObjectFactory factory_;

            MaterializeData() {
            }

            @Override
            public NodeCost getCost() {
                // Reports NONE so the holder itself does not count toward cost.
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes the protected Node.insert so the enclosing node can attach helper
                // children to this holder.
                return super.insert(node);
            }

        }
    }

    /**
     * Singleton factory for the node that returns a traceback's frame, built from an array of
     * argument readers of which only the first is used.
     */
    @GeneratedBy(TracebackBuiltins.GetTracebackFrameNode.class)
    @SuppressWarnings("unused")
    public static final class GetTracebackFrameNodeFactory implements NodeFactory<TracebackBuiltins.GetTracebackFrameNode> {

        @Override
        public Class<TracebackBuiltins.GetTracebackFrameNode> getNodeClass() {
            return TracebackBuiltins.GetTracebackFrameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public TracebackBuiltins.GetTracebackFrameNode createNode(Object... arguments) {
            // Same rule as the other reader-based factories: exactly one argument, which must be
            // null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetTracebackFrameNodeFactory GET_TRACEBACK_FRAME_NODE_FACTORY_INSTANCE = new GetTracebackFrameNodeFactory();

        private GetTracebackFrameNodeFactory() {
        }

        public static NodeFactory<TracebackBuiltins.GetTracebackFrameNode> getInstance() {
            return GET_TRACEBACK_FRAME_NODE_FACTORY_INSTANCE;
        }

        public static TracebackBuiltins.GetTracebackFrameNode create(ReadArgumentNode[] arguments) {
            return new GetTracebackFrameNodeGen(arguments);
        }

        @GeneratedBy(TracebackBuiltins.GetTracebackFrameNode.class)
        public static final class GetTracebackFrameNodeGen extends TracebackBuiltins.GetTracebackFrameNode {

            /**
             * Bits 0b1 to 0b1000 record enabled cases 0 to 3; volatile because the slow path
             * writes it under the lock while execute reads it without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created only when case 2, the on-stack case, is first enabled.
             */
            @Child private OnStackData onStack_cache;
            /**
             * Created only when case 3, the no-visible-frame case, is first enabled, and then
             * reused on every later call of that case.
             */
            @Child private TracebackBuiltins.MaterializeTruffleStacktraceNode fromTruffle_materializeTruffleStacktraceNode_;

            @Child private ReadArgumentNode arguments0_;

            private GetTracebackFrameNodeGen(ReadArgumentNode[] arguments) {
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
                // The cases are tried in order, and the first enabled case whose guards match
                // wins: an existing PFrame, then materialized frame info with a visible frame,
                // then unmaterialized frame info with a visible frame, then no visible frame.
                if (state != 0 /* is-active specialization */ && (arguments0Value_ instanceof PTraceback)) {
                    PTraceback arguments0Value__ = (PTraceback) arguments0Value_;
                    if ((state & 0b1) != 0 /* is-active specialization 0 */ && (hasPFrame(arguments0Value__))) {
                        return getExisting(arguments0Value__);
                    }
                    if ((state & 0b10) != 0 /* is-active specialization 1 */ && (!hasPFrame(arguments0Value__))) {
                        // hasFrameInfo is tested before getFrameInfo is read, and materialized
                        // frame info is what separates case 1 from case 2.
                        if ((hasFrameInfo(arguments0Value__)) && (isMaterialized(arguments0Value__.getFrameInfo()))) {
                            if ((hasVisibleFrame(arguments0Value__))) {
                                return doMaterializedFrame(arguments0Value__);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active specialization 2 */) {
                        OnStackData s2_ = this.onStack_cache;
                        if (s2_ != null) {
                            if ((!hasPFrame(arguments0Value__))) {
                                if ((hasFrameInfo(arguments0Value__)) && (!isMaterialized(arguments0Value__.getFrameInfo()))) {
                                    if ((hasVisibleFrame(arguments0Value__))) {
                                        // Only this case receives the current frame, together with
                                        // a frame materializer, a caller-frame reader and a
                                        // condition profile.
                                        return doOnStack(frameValue, arguments0Value__, s2_.materializeNode_, s2_.readCallerFrame_, s2_.isCurFrameProfile_);
                                    }
                                }
                            }
                        }
                    }
                    // Guarded only by the absence of a visible frame, so a traceback that also has
                    // a PFrame is already handled by case 0 whenever that case is enabled.
                    if ((state & 0b1000) != 0 /* is-active specialization 3 */ && (!hasVisibleFrame(arguments0Value__))) {
                        return doFromTruffle(arguments0Value__, this.fromTruffle_materializeTruffleStacktraceNode_);
                    }
                }
                // Reached for a non-PTraceback argument, or when the matching case is not yet
                // enabled; for example, with only bit 0b1 set, a traceback with no PFrame,
                // unmaterialized frame info and a visible frame falls through here and then
                // enables bit 0b100.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Checks the guards in the same order as execute, so the case it enables is the one
             * execute will choose next time; each branch records its bit and any children before
             * releasing the lock and running.
             */
            private PFrame executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arguments0Value instanceof PTraceback) {
                        PTraceback arguments0Value_ = (PTraceback) arguments0Value;
                        if ((hasPFrame(arguments0Value_))) {
                            state_ = state = state | 0b1 /* add-active specialization 0 */;
                            lock.unlock();
                            hasLock = false;
                            return getExisting(arguments0Value_);
                        }
                        // Repeats the hasPFrame test even though reaching this line already
                        // implies no PFrame; cases 1 and 2 differ only in whether the frame info
                        // is materialized.
                        if ((!hasPFrame(arguments0Value_))) {
                            if ((hasFrameInfo(arguments0Value_)) && (isMaterialized(arguments0Value_.getFrameInfo()))) {
                                if ((hasVisibleFrame(arguments0Value_))) {
                                    state_ = state = state | 0b10 /* add-active specialization 1 */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doMaterializedFrame(arguments0Value_);
                                }
                            }
                        }
                        if ((!hasPFrame(arguments0Value_))) {
                            if ((hasFrameInfo(arguments0Value_)) && (!isMaterialized(arguments0Value_.getFrameInfo()))) {
                                if ((hasVisibleFrame(arguments0Value_))) {
                                    {
                                        // Builds the holder and both helper children under the
                                        // lock, then stores it in onStack_cache before setting bit
                                        // 0b100.
                                        OnStackData s2__cache = super.insert(new OnStackData());
                                        s2__cache.materializeNode_ = s2__cache.insertAccessor(MaterializeFrameNode.create());
                                        s2__cache.readCallerFrame_ = s2__cache.insertAccessor(ReadCallerFrameNode.create());
                                        // The profile is created once per node and kept in the
                                        // holder as CompilationFinal, so all later on-stack calls
                                        // share it.
                                        s2__cache.isCurFrameProfile_ = ConditionProfile.createBinaryProfile();
                                        this.onStack_cache = s2__cache;
                                        state_ = state = state | 0b100 /* add-active specialization 2 */;
                                        lock.unlock();
                                        hasLock = false;
                                        return doOnStack(frameValue, arguments0Value_, s2__cache.materializeNode_, s2__cache.readCallerFrame_, s2__cache.isCurFrameProfile_);
                                    }
                                }
                            }
                        }
                        if ((!hasVisibleFrame(arguments0Value_))) {
                            // insert attaches the new materializer as a child of this node before
                            // it is stored and used.
                            this.fromTruffle_materializeTruffleStacktraceNode_ = this.insert(MaterializeTruffleStacktraceNodeGen.create());
                            state_ = state = state | 0b1000 /* add-active specialization 3 */;
                            lock.unlock();
                            hasLock = false;
                            return doFromTruffle(arguments0Value_, this.fromTruffle_materializeTruffleStacktraceNode_);
                        }
                    }
                    // Thrown for any value that is not a PTraceback, or for a traceback that fits
                    // no case: for example one with no PFrame, no frame info and a visible frame
                    // fails every guard.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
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
                    // Same single-bit test as the stack materializer: one enabled case means
                    // MONOMORPHIC, more than one means POLYMORPHIC.
                    if ((state & (state - 0b1 /* decrement lowest bit */)) == 0 /* is single active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holds the children used only by the on-stack case; like MaterializeData, it reports
             * NONE as its cost.
             */
            @GeneratedBy(TracebackBuiltins.GetTracebackFrameNode.class)
            private static final class OnStackData extends Node {

                @Child MaterializeFrameNode materializeNode_;
                @Child ReadCallerFrameNode readCallerFrame_;
                @CompilationFinal ConditionProfile isCurFrameProfile_;

                OnStackData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the enclosing node attach helper children to this holder.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Singleton factory for the node that reads or writes a traceback's next link; unlike the
     * others, it takes no argument readers.
     */
    @GeneratedBy(TracebackBuiltins.GetTracebackNextNode.class)
    @SuppressWarnings("unused")
    public static final class GetTracebackNextNodeFactory implements NodeFactory<TracebackBuiltins.GetTracebackNextNode> {

        @Override
        public Class<TracebackBuiltins.GetTracebackNextNode> getNodeClass() {
            return TracebackBuiltins.GetTracebackNextNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two plain Node entries stand for the two values, which the caller passes straight
            // into execute instead of reading them through child readers.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only constructor shape takes no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public TracebackBuiltins.GetTracebackNextNode createNode(Object... arguments) {
            // Any argument at all is rejected, so createNode() is the only valid call.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetTracebackNextNodeFactory GET_TRACEBACK_NEXT_NODE_FACTORY_INSTANCE = new GetTracebackNextNodeFactory();

        private GetTracebackNextNodeFactory() {
        }

        public static NodeFactory<TracebackBuiltins.GetTracebackNextNode> getInstance() {
            return GET_TRACEBACK_NEXT_NODE_FACTORY_INSTANCE;
        }

        public static TracebackBuiltins.GetTracebackNextNode create() {
            return new GetTracebackNextNodeGen();
        }

        @GeneratedBy(TracebackBuiltins.GetTracebackNextNode.class)
        public static final class GetTracebackNextNodeGen extends TracebackBuiltins.GetTracebackNextNode {

            /**
             * Bits 0b1, 0b10, 0b100 and 0b1000 enable the get, set, clear and setError cases.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Each of get, set and clear keeps its own materializer, created only when that case
             * is first enabled.
             */
            @Child private TracebackBuiltins.MaterializeTruffleStacktraceNode get_materializeTruffleStacktraceNode_;
            /**
             * Counting loop profile used only by the set case; it is created together with that
             * case's materializer.
             */
            @CompilationFinal private LoopConditionProfile set_loopProfile_;
            @Child private TracebackBuiltins.MaterializeTruffleStacktraceNode set_materializeTruffleStacktraceNode_;
            @Child private TracebackBuiltins.MaterializeTruffleStacktraceNode clear_materializeTruffleStacktraceNode_;

            private GetTracebackNextNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The first argument must be a PTraceback; the second argument selects the case:
                // NO_VALUE reads the link, a PTraceback sets it, None clears it, and any other
                // value that is neither PNone nor PTraceback goes to setError.
                if (state != 0 /* is-active specialization */ && (arg0Value instanceof PTraceback)) {
                    PTraceback arg0Value_ = (PTraceback) arg0Value;
                    if ((state & 0b1) != 0 /* is-active specialization 0 */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if ((PGuards.isNoValue(arg1Value_))) {
                            return get(arg0Value_, arg1Value_, this.get_materializeTruffleStacktraceNode_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active specialization 1 */ && arg1Value instanceof PTraceback) {
                        PTraceback arg1Value_ = (PTraceback) arg1Value;
                        // The set case also requires that isNoValue be false for the new
                        // traceback.
                        if ((!PGuards.isNoValue(arg1Value_))) {
                            return set(arg0Value_, arg1Value_, this.set_loopProfile_, this.set_materializeTruffleStacktraceNode_);
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active specialization 2 */ && arg1Value instanceof PNone) {
                        PNone arg1Value_1 = (PNone) arg1Value;
                        // Both the get and clear cases take a PNone; they are told apart by
                        // isNoValue versus isNone.
                        if ((PGuards.isNone(arg1Value_1))) {
                            return clear(arg0Value_, arg1Value_1, this.clear_materializeTruffleStacktraceNode_);
                        }
                    }
                    // Covers every second argument that is neither PNone nor PTraceback, for
                    // example an int, which goes to setError.
                    if ((state & 0b1000) != 0 /* is-active specialization 3 */ && (!PGuards.isPNone(arg1Value) && !PGuards.isPTraceback(arg1Value))) {
                        return setError(arg0Value_, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Takes no frame, since none of the four cases uses one.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PTraceback) {
                        PTraceback arg0Value_ = (PTraceback) arg0Value;
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_1 = (PNone) arg1Value;
                            if ((PGuards.isNoValue(arg1Value_1))) {
                                // Inserts this case's materializer under the lock and stores it
                                // before setting bit 0b1, so execute finds it once that bit is
                                // visible.
                                this.get_materializeTruffleStacktraceNode_ = this.insert(MaterializeTruffleStacktraceNodeGen.create());
                                state_ = state = state | 0b1 /* add-active specialization 0 */;
                                lock.unlock();
                                hasLock = false;
                                return get(arg0Value_, arg1Value_1, this.get_materializeTruffleStacktraceNode_);
                            }
                        }
                        if (arg1Value instanceof PTraceback) {
                            PTraceback arg1Value_ = (PTraceback) arg1Value;
                            if ((!PGuards.isNoValue(arg1Value_))) {
                                this.set_loopProfile_ = LoopConditionProfile.createCountingProfile();
                                this.set_materializeTruffleStacktraceNode_ = this.insert(MaterializeTruffleStacktraceNodeGen.create());
                                state_ = state = state | 0b10 /* add-active specialization 1 */;
                                lock.unlock();
                                hasLock = false;
                                return set(arg0Value_, arg1Value_, this.set_loopProfile_, this.set_materializeTruffleStacktraceNode_);
                            }
                        }
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_1 = (PNone) arg1Value;
                            if ((PGuards.isNone(arg1Value_1))) {
                                this.clear_materializeTruffleStacktraceNode_ = this.insert(MaterializeTruffleStacktraceNodeGen.create());
                                state_ = state = state | 0b100 /* add-active specialization 2 */;
                                lock.unlock();
                                hasLock = false;
                                return clear(arg0Value_, arg1Value_1, this.clear_materializeTruffleStacktraceNode_);
                            }
                        }
                        // Reached only when the second argument is neither a PNone accepted by get
                        // or clear nor a PTraceback accepted by set.
                        if ((!PGuards.isPNone(arg1Value) && !PGuards.isPTraceback(arg1Value))) {
                            state_ = state = state | 0b1000 /* add-active specialization 3 */;
                            lock.unlock();
                            hasLock = false;
                            return setError(arg0Value_, arg1Value);
                        }
                    }
                    // Thrown when the first argument is not a PTraceback, or when the second is a
                    // PNone that is neither NO_VALUE nor None; the child array holds nulls because
                    // this node has no reader children.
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
                } else {
                    if ((state & (state - 0b1 /* decrement lowest bit */)) == 0 /* is single active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }

    /**
     * Singleton factory for the lasti builtin node, which has the same one-reader shape as the dir
     * factory.
     */
    @GeneratedBy(TracebackBuiltins.GetTracebackLastINode.class)
    @SuppressWarnings("unused")
    public static final class GetTracebackLastINodeFactory implements NodeFactory<TracebackBuiltins.GetTracebackLastINode> {

        @Override
        public Class<TracebackBuiltins.GetTracebackLastINode> getNodeClass() {
            return TracebackBuiltins.GetTracebackLastINode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public TracebackBuiltins.GetTracebackLastINode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetTracebackLastINodeFactory GET_TRACEBACK_LAST_I_NODE_FACTORY_INSTANCE = new GetTracebackLastINodeFactory();

        private GetTracebackLastINodeFactory() {
        }

        public static NodeFactory<TracebackBuiltins.GetTracebackLastINode> getInstance() {
            return GET_TRACEBACK_LAST_I_NODE_FACTORY_INSTANCE;
        }

        public static TracebackBuiltins.GetTracebackLastINode create(ReadArgumentNode[] arguments) {
            return new GetTracebackLastINodeGen(arguments);
        }

        @GeneratedBy(TracebackBuiltins.GetTracebackLastINode.class)
        public static final class GetTracebackLastINodeGen extends TracebackBuiltins.GetTracebackLastINode {

            /**
             * Bit 0 is set the first time a PTraceback arrives; no lock is taken when it changes,
             * because this case needs no helper child.
             */
            @CompilationFinal private int state_;

            @Child private ReadArgumentNode arguments0_;

            private GetTracebackLastINodeGen(ReadArgumentNode[] arguments) {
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
                // Single case: any PTraceback goes straight to get without further guards.
                if (state != 0 /* is-active specialization */ && (arguments0Value_ instanceof PTraceback)) {
                    PTraceback arguments0Value__ = (PTraceback) arguments0Value_;
                    return get(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PTraceback) {
                    PTraceback arguments0Value_ = (PTraceback) arguments0Value;
                    // Records the only case and runs get; any other value raises
                    // UnsupportedSpecializationException in the next statement.
                    state_ = state = state | 0b1 /* add-active specialization 0 */;
                    return get(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // UNINITIALIZED before the first PTraceback arrives, MONOMORPHIC afterwards.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Singleton factory for the lineno builtin node, built from one argument reader like the dir
     * and lasti factories.
     */
    @GeneratedBy(TracebackBuiltins.GetTracebackLinenoNode.class)
    @SuppressWarnings("unused")
    public static final class GetTracebackLinenoNodeFactory implements NodeFactory<TracebackBuiltins.GetTracebackLinenoNode> {

        @Override
        public Class<TracebackBuiltins.GetTracebackLinenoNode> getNodeClass() {
            return TracebackBuiltins.GetTracebackLinenoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public TracebackBuiltins.GetTracebackLinenoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetTracebackLinenoNodeFactory GET_TRACEBACK_LINENO_NODE_FACTORY_INSTANCE = new GetTracebackLinenoNodeFactory();

        private GetTracebackLinenoNodeFactory() {
        }

        public static NodeFactory<TracebackBuiltins.GetTracebackLinenoNode> getInstance() {
            return GET_TRACEBACK_LINENO_NODE_FACTORY_INSTANCE;
        }

        public static TracebackBuiltins.GetTracebackLinenoNode create(ReadArgumentNode[] arguments) {
            return new GetTracebackLinenoNodeGen(arguments);
        }

        @GeneratedBy(TracebackBuiltins.GetTracebackLinenoNode.class)
        public static final class GetTracebackLinenoNodeGen extends TracebackBuiltins.GetTracebackLinenoNode {

            /**
             * Volatile because the slow path writes it under the lock while execute reads it
             * without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Inserted together with bit 0, so it is non-null whenever the fast path uses it.
             */
            @Child private TracebackBuiltins.MaterializeTruffleStacktraceNode materializeTruffleStacktraceNode_;

            @Child private ReadArgumentNode arguments0_;

            private GetTracebackLinenoNodeGen(ReadArgumentNode[] arguments) {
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
                // Once bit 0 is set, any PTraceback takes this path; other values fall through to
                // the slow path, which throws.
                if (state != 0 /* is-active specialization */ && (arguments0Value_ instanceof PTraceback)) {
                    PTraceback arguments0Value__ = (PTraceback) arguments0Value_;
                    return get(arguments0Value__, this.materializeTruffleStacktraceNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                // Takes the lock because enabling the case also inserts a child node, unlike the
                // lasti node, which only sets a bit.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arguments0Value instanceof PTraceback) {
                        PTraceback arguments0Value_ = (PTraceback) arguments0Value;
                        // The materializer is inserted and stored before bit 0 is set, so a caller
                        // that sees the bit also sees the child.
                        this.materializeTruffleStacktraceNode_ = this.insert(MaterializeTruffleStacktraceNodeGen.create());
                        state_ = state = state | 0b1 /* add-active specialization 0 */;
                        lock.unlock();
                        hasLock = false;
                        return get(arguments0Value_, this.materializeTruffleStacktraceNode_);
                    }
                    // Any value that is not a PTraceback, for example None, ends here.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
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
     * Lists the five builtin factories in a fixed order: dir, frame, next, lasti, lineno; the
     * stack materializer is not included because it has no factory.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(DirNodeFactory.getInstance(), GetTracebackFrameNodeFactory.getInstance(), GetTracebackNextNodeFactory.getInstance(), GetTracebackLastINodeFactory.getInstance(), GetTracebackLinenoNodeFactory.getInstance());
    }

}
