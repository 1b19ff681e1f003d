/*
 * Supplies the Truffle node factories and self-specializing node classes that back the built-in
 * operations on PGenerator objects: name and qualname access, iteration, next, send, throw, close,
 * code, running flag, frame, yield-from and repr. getFactories hands the registration code one
 * singleton factory per operation, and each factory's create builds a fresh node. Every node keeps
 * a stateBits mask of the cases it has already seen. Its fast execute path tests that mask and the
 * argument types, and any miss drops to executeAndSpecialize, which activates a case, inserts the
 * child nodes that case needs and then runs it. Next, send, throw and close all resume the
 * generator through a ResumeGeneratorNodeGen child, which keeps a per-site inline cache of call
 * targets.
 */
package com.oracle.graal.python.builtins.objects.generator;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.builtins.objects.traceback.PTraceback;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.CallTargetInvokeNode;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallVarargsNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(GeneratorBuiltins.class)
public final class GeneratorBuiltinsFactory {
    /**
     * Resolved once and shared by every node here that needs a PythonObjectLibrary;
     * createDispatched(n) on it yields a library node that serves differing receiver objects,
     * caching up to n of them before going generic.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * The returned list holds exactly twelve factories, one per operation. ResumeGeneratorNodeGen
     * and PrepareExceptionNodeGen are absent because they are only ever created as child nodes of
     * the operations that use them.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{NameNodeFactory.getInstance(), QualnameNodeFactory.getInstance(),
                IterNodeFactory.getInstance(), NextNodeFactory.getInstance(), SendNodeFactory.getInstance(),
                ThrowNodeFactory.getInstance(), CloseNodeFactory.getInstance(), GetCodeNodeFactory.getInstance(),
                GetRunningNodeFactory.getInstance(), GetFrameNodeFactory.getInstance(),
                GetYieldFromNodeFactory.getInstance(), ReprNodeFactory.getInstance()});
    }

    @GeneratedBy(GeneratorBuiltins.NameNode.class)
    static final class NameNodeFactory implements NodeFactory<GeneratorBuiltins.NameNode> {

        private NameNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.NameNode> getNodeClass() {
            return GeneratorBuiltins.NameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operand slots, matching execute's generator and name parameters; the second
            // holds the no-value marker when the attribute is read rather than assigned.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor shape with no parameters, which is why createNode accepts only
            // an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GeneratorBuiltins.NameNode createNode(Object... constructorArguments) {
            // Any supplied constructor argument is rejected, since NameNodeGen takes none.
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Created eagerly when the class loads, so getInstance never allocates and every caller
         * shares the same factory.
         */
        private static final NameNodeFactory NAME_NODE_FACTORY = new NameNodeFactory();

        static NodeFactory<GeneratorBuiltins.NameNode> getInstance() {
            return NAME_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.NameNode.class)
        static final class NameNodeGen extends GeneratorBuiltins.NameNode {
            /**
             * Bit 0x1 marks the read case, 0x2 the String assignment and 0x4 the cast assignment.
             * It is written only while the node lock is held but read without it, hence volatile;
             * CompilationFinal lets compiled code treat the current value as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Stays null until the 0x4 case is first activated; the fast path reads it only when
             * that bit is set.
             */
            @Node.Child private StringNodes.CastToJavaStringCheckedNode nameCast;

            private NameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object generatorValue, Object nameValue) {
                // The mask is read once so every test in this call works against the same
                // snapshot, even if another thread specializes the node meanwhile.
                int stateBitsLocal = this.stateBits;
                // A zero mask means nothing has been specialized yet; a non-generator receiver
                // never matches and always falls through to the slow path, which then throws.
                if ((stateBitsLocal != 0 && generatorValue instanceof PGenerator)) {
                    PGenerator generatorValue_ = (PGenerator) generatorValue;
                    if ((stateBitsLocal & 0x1) != 0 /* is-active getName(PGenerator, PNone) */ && (nameValue instanceof PNone)) {
                        PNone nameValue_ = (PNone) nameValue;
                        // A PNone that is not the no-value marker skips the read case and reaches
                        // the 0x4 test below, because it is neither a String nor the no-value
                        // marker, so it is handed to the cast setter.
                        if (PGuards.isNoValue(nameValue_)) {
                            return GeneratorBuiltins.NameNode.getName(generatorValue_, nameValue_);
                        }
                    }
                    // String is tested before the general case, so a String argument keeps using
                    // the cheaper overload even after 0x4 has also become active.
                    if ((stateBitsLocal & 0x2) != 0 /* is-active setName(PGenerator, String) */ && (nameValue instanceof String)) {
                        String nameValue_ = (String) nameValue;
                        return GeneratorBuiltins.NameNode.setName(generatorValue_, nameValue_);
                    }
                    if ((stateBitsLocal & 0x4) != 0 /* is-active setName(PGenerator, Object, CastToJavaStringCheckedNode) */ && !(PGuards.isNoValue(nameValue))) {
                        return GeneratorBuiltins.NameNode.setName(generatorValue_, nameValue, nameCast);
                    }
                }
                // Invalidates any compiled code built on the old mask before the state changes, so
                // the next compilation sees the newly added case.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(generatorValue, nameValue);
            }

            /**
             * Repeats the guards of the fast path in the same order while holding the node lock,
             * so two threads cannot activate cases or insert children at the same time. Each
             * branch publishes its bit, releases the lock and only then runs the case; the hasLock
             * flag tells the finally block whether the unlock is still pending, so the lock is
             * never released twice.
             */
            private Object executeAndSpecialize(Object generatorValue, Object nameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (generatorValue instanceof PGenerator) {
                        PGenerator generatorValue_ = (PGenerator) generatorValue;
                        if (nameValue instanceof PNone) {
                            PNone nameValue_ = (PNone) nameValue;
                            if (PGuards.isNoValue(nameValue_)) {
                                // The bit is set before the call, so a later invocation with the
                                // same shape is served by the fast path.
                                this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active getName(PGenerator, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return GeneratorBuiltins.NameNode.getName(generatorValue_, nameValue_);
                            }
                        }
                        if (nameValue instanceof String) {
                            String nameValue_ = (String) nameValue;
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x2 /* add-active setName(PGenerator, String) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.NameNode.setName(generatorValue_, nameValue_);
                        }
                        if (!(PGuards.isNoValue(nameValue))) {
                            // The child is inserted before the 0x4 bit is written; because the bit
                            // is written to a volatile field afterwards, any thread that sees the
                            // bit also sees a non-null nameCast.
                            this.nameCast = super.insert(StringNodesFactory.CastToJavaStringCheckedNodeGen.create());
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x4 /* add-active setName(PGenerator, Object, CastToJavaStringCheckedNode) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.NameNode.setName(generatorValue_, nameValue, nameCast);
                        }
                    }
                    // Reached only when no case fits, for example when the first operand is not a
                    // PGenerator. The node array is all nulls because the operands are not child
                    // nodes of this node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {generatorValue, nameValue});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if (stateBitsLocal == (stateBitsLocal & -stateBitsLocal) /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static GeneratorBuiltins.NameNode create() {
            return new NameNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.QualnameNode.class)
    static final class QualnameNodeFactory implements NodeFactory<GeneratorBuiltins.QualnameNode> {

        private QualnameNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.QualnameNode> getNodeClass() {
            return GeneratorBuiltins.QualnameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GeneratorBuiltins.QualnameNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final QualnameNodeFactory QUALNAME_NODE_FACTORY = new QualnameNodeFactory();

        static NodeFactory<GeneratorBuiltins.QualnameNode> getInstance() {
            return QUALNAME_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.QualnameNode.class)
        static final class QualnameNodeGen extends GeneratorBuiltins.QualnameNode {
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Inserted lazily when the 0x4 case is first needed, and null before that.
             */
            @Node.Child private StringNodes.CastToJavaStringCheckedNode qualnameCast;
            private QualnameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object generatorValue, Object nameValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && generatorValue instanceof PGenerator)) {
                    PGenerator generatorValue_ = (PGenerator) generatorValue;
                    if ((stateBitsLocal & 0x1) != 0 /* is-active getQualname(PGenerator, PNone) */ && (nameValue instanceof PNone)) {
                        PNone nameValue_ = (PNone) nameValue;
                        if (PGuards.isNoValue(nameValue_)) {
                            return GeneratorBuiltins.QualnameNode.getQualname(generatorValue_, nameValue_);
                        }
                    }
                    if ((stateBitsLocal & 0x2) != 0 /* is-active setQualname(PGenerator, String) */ && (nameValue instanceof String)) {
                        String nameValue_ = (String) nameValue;
                        return GeneratorBuiltins.QualnameNode.setQualname(generatorValue_, nameValue_);
                    }
                    // Reached for any non-String value other than the no-value marker, including a
                    // PNone that is not that marker.
                    if ((stateBitsLocal & 0x4) != 0 /* is-active setQualname(PGenerator, Object, CastToJavaStringCheckedNode) */ && !(PGuards.isNoValue(nameValue))) {
                        return GeneratorBuiltins.QualnameNode.setQualname(generatorValue_, nameValue, qualnameCast);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(generatorValue, nameValue);
            }

            /**
             * Same locking and ordering as NameNodeGen.executeAndSpecialize: read case first, then
             * String, then the cast case, and anything left over throws.
             */
            private Object executeAndSpecialize(Object generatorValue, Object nameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (generatorValue instanceof PGenerator) {
                        PGenerator generatorValue_ = (PGenerator) generatorValue;
                        if (nameValue instanceof PNone) {
                            PNone nameValue_ = (PNone) nameValue;
                            if (PGuards.isNoValue(nameValue_)) {
                                this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active getQualname(PGenerator, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return GeneratorBuiltins.QualnameNode.getQualname(generatorValue_, nameValue_);
                            }
                        }
                        if (nameValue instanceof String) {
                            String nameValue_ = (String) nameValue;
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x2 /* add-active setQualname(PGenerator, String) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.QualnameNode.setQualname(generatorValue_, nameValue_);
                        }
                        if (!(PGuards.isNoValue(nameValue))) {
                            // Inserting the child before publishing 0x4 keeps the fast path from
                            // ever seeing the bit with a null qualnameCast.
                            this.qualnameCast = super.insert(StringNodesFactory.CastToJavaStringCheckedNodeGen.create());
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x4 /* add-active setQualname(PGenerator, Object, CastToJavaStringCheckedNode) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.QualnameNode.setQualname(generatorValue_, nameValue, qualnameCast);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {generatorValue, nameValue});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if (stateBitsLocal == (stateBitsLocal & -stateBitsLocal) /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.QualnameNode create() {
            return new QualnameNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<GeneratorBuiltins.IterNode> {

        private IterNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.IterNode> getNodeClass() {
            return GeneratorBuiltins.IterNode.class;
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
        public GeneratorBuiltins.IterNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final IterNodeFactory ITER_NODE_FACTORY = new IterNodeFactory();

        public static NodeFactory<GeneratorBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.IterNode.class)
        public static final class IterNodeGen extends GeneratorBuiltins.IterNode {
            /**
             * Not volatile, and the slow path takes no lock: the only write ever made is setting
             * 0x1, and two racing threads would write the same value.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    return GeneratorBuiltins.IterNode.iter(selfValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Needs no lock because nothing is inserted; the bit write is idempotent.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int stateBitsLocal_ = stateBits;
                if (selfValue instanceof PGenerator) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active iter(PGenerator) */;
                    return GeneratorBuiltins.IterNode.iter(selfValue_);
                }
                // Only a non-PGenerator receiver reaches this throw.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.IterNode create() {
            return new IterNodeFactory.IterNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.NextNode.class)
    public static final class NextNodeFactory implements NodeFactory<GeneratorBuiltins.NextNode> {

        private NextNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.NextNode> getNodeClass() {
            return GeneratorBuiltins.NextNode.class;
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
        public GeneratorBuiltins.NextNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final NextNodeFactory NEXT_NODE_FACTORY = new NextNodeFactory();

        public static NodeFactory<GeneratorBuiltins.NextNode> getInstance() {
            return NEXT_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.NextNode.class)
        public static final class NextNodeGen extends GeneratorBuiltins.NextNode {
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Null until the first specialization; the fast path reads it only after seeing a
             * non-zero mask.
             */
            @Node.Child private GeneratorBuiltins.ResumeGeneratorNode resumeGeneratorNode;

            private NextNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    // next is inherited from NextNode and receives the caller's frame together
                    // with this node's own resume child.
                    return next(frameValue, selfValue_, this.resumeGeneratorNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (selfValue instanceof PGenerator) {
                        PGenerator selfValue_ = (PGenerator) selfValue;
                        // Each NextNodeGen gets its own ResumeGeneratorNodeGen, so the call-target
                        // cache is per call site and not shared between sites.
                        this.resumeGeneratorNode = super.insert(ResumeGeneratorNodeGen.create());
                        // The child is stored before the bit is published so that the lock-free
                        // fast path never sees the bit with a null child.
                        this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active next(VirtualFrame, PGenerator, ResumeGeneratorNode) */;
                        lock.unlock();
                        hasLock = false;
                        return next(frameValue, selfValue_, this.resumeGeneratorNode);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.NextNode create() {
            return new NextNodeFactory.NextNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.SendNode.class)
    public static final class SendNodeFactory implements NodeFactory<GeneratorBuiltins.SendNode> {

        private SendNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.SendNode> getNodeClass() {
            return GeneratorBuiltins.SendNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Unlike the zero-argument factories, the two operands are ReadArgumentNode children
            // that SendNodeGen evaluates itself inside execute.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public GeneratorBuiltins.SendNode createNode(Object... constructorArguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; the
            // array's own length is not checked here.
            if ((constructorArguments.length == 1 && (constructorArguments[0] == null || constructorArguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) constructorArguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final SendNodeFactory SEND_NODE_FACTORY = new SendNodeFactory();

        public static NodeFactory<GeneratorBuiltins.SendNode> getInstance() {
            return SEND_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.SendNode.class)
        public static final class SendNodeGen extends GeneratorBuiltins.SendNode {
            /**
             * Child read for the receiver, taken from slot 0 of the constructor array.
             */
            @Node.Child private ReadArgumentNode arguments0;
            /**
             * Child read for the value being sent, taken from slot 1.
             */
            @Node.Child private ReadArgumentNode arguments1;
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Null until the send case is first activated.
             */
            @Node.Child private GeneratorBuiltins.ResumeGeneratorNode resumeGeneratorNode;

            /**
             * Entries missing from a short or null array leave the matching field null; entries
             * past index 1 are ignored.
             */
            private SendNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1 = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on every call, so changing the returned array does not change
                // this node's children.
                return new ReadArgumentNode[]{arguments0, arguments1};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int stateBitsLocal = this.stateBits;
                // Both operands are evaluated on every call before the state check, receiver
                // first, so their side effects happen even when specialization then fails.
                Object selfValue = this.arguments0.execute(frameValue);
                Object valueValue = this.arguments1.execute(frameValue);
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    // The value is passed on unchecked; only the receiver's type selects the case.
                    return send(frameValue, selfValue_, valueValue, this.resumeGeneratorNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, valueValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (selfValue instanceof PGenerator) {
                        PGenerator selfValue_ = (PGenerator) selfValue;
                        // A separate resume child per send site, keeping its call-target cache
                        // apart from those of next and throw nodes.
                        this.resumeGeneratorNode = super.insert(ResumeGeneratorNodeGen.create());
                        this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active send(VirtualFrame, PGenerator, Object, ResumeGeneratorNode) */;
                        lock.unlock();
                        hasLock = false;
                        return send(frameValue, selfValue_, valueValue, this.resumeGeneratorNode);
                    }
                    // Here the real argument children are reported, since this node owns them,
                    // with the evaluated values beside them.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0, this.arguments1}, selfValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.SendNode create(ReadArgumentNode[] arguments) {
            return new SendNodeFactory.SendNodeGen(arguments);
        }

    }

    @GeneratedBy(GeneratorBuiltins.ThrowNode.class)
    static final class ThrowNodeFactory implements NodeFactory<GeneratorBuiltins.ThrowNode> {

        private ThrowNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.ThrowNode> getNodeClass() {
            return GeneratorBuiltins.ThrowNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four operand slots, which execute reads as the receiver, the exception type, the
            // exception value and the traceback.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public GeneratorBuiltins.ThrowNode createNode(Object... constructorArguments) {
            // Same single-array constructor contract as the send factory.
            if ((constructorArguments.length == 1 && (constructorArguments[0] == null || constructorArguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) constructorArguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ThrowNodeFactory THROW_NODE_FACTORY = new ThrowNodeFactory();

        static NodeFactory<GeneratorBuiltins.ThrowNode> getInstance() {
            return THROW_NODE_FACTORY;
        }

        public static GeneratorBuiltins.ThrowNode create(ReadArgumentNode[] arguments) {
            return new ThrowNodeGen(arguments);
        }

        @GeneratedBy(GeneratorBuiltins.ThrowNode.class)
        static final class ThrowNodeGen extends GeneratorBuiltins.ThrowNode {
            @Node.Child private ReadArgumentNode arguments0;
            @Node.Child private ReadArgumentNode arguments1;
            @Node.Child private ReadArgumentNode arguments2;
            @Node.Child private ReadArgumentNode arguments3;
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Looked up lazily on the first activation of either sendThrow case and then shared by
             * both, since it is resolved at most once.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> languageReference;
            /**
             * The PNone-traceback and PTraceback cases each own a separate PrepareExceptionNode
             * and ResumeGeneratorNode, so their specializations and call-target caches never mix.
             */
            @Node.Child private GeneratorBuiltins.ThrowNode.PrepareExceptionNode sendThrow0_prepareExceptionNode;
            @Node.Child private GeneratorBuiltins.ResumeGeneratorNode sendThrow0_resumeGeneratorNode;
            @Node.Child private GeneratorBuiltins.ThrowNode.PrepareExceptionNode sendThrow1_prepareExceptionNode;
            @Node.Child private GeneratorBuiltins.ResumeGeneratorNode sendThrow1_resumeGeneratorNode;
            private ThrowNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0 = arguments == null || 0 >= arguments.length ? null : arguments[0];
                this.arguments1 = arguments == null || 1 >= arguments.length ? null : arguments[1];
                this.arguments2 = arguments == null || 2 >= arguments.length ? null : arguments[2];
                this.arguments3 = arguments == null || 3 >= arguments.length ? null : arguments[3];
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0, arguments1, arguments2, arguments3};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int stateBitsLocal = this.stateBits;
                // All four operands are evaluated on every call, in slot order, before any case is
                // chosen.
                Object selfValue = this.arguments0.execute(frameValue);
                Object typValue = this.arguments1.execute(frameValue);
                Object valValue = this.arguments2.execute(frameValue);
                Object tbValue = this.arguments3.execute(frameValue);
                // 0x7 covers all three cases; a receiver that is not a PGenerator skips straight
                // to the slow path.
                if (((stateBitsLocal & 0x7) != 0 /* is-active sendThrow(VirtualFrame, PGenerator, Object, Object, PNone, PrepareExceptionNode, ResumeGeneratorNode, PythonLanguage) || sendThrow(VirtualFrame, PGenerator, Object, Object, PTraceback, PrepareExceptionNode, ResumeGeneratorNode, PythonLanguage) || doError(VirtualFrame, PGenerator, Object, Object, Object) */ && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    if ((stateBitsLocal & 0x1) != 0 /* is-active sendThrow(VirtualFrame, PGenerator, Object, Object, PNone, PrepareExceptionNode, ResumeGeneratorNode, PythonLanguage) */ && (tbValue instanceof PNone)) {
                        PNone tbValue_ = (PNone) tbValue;
                        TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.languageReference;
                        // The language object is fetched from the cached reference on every call
                        // rather than being stored in a field.
                        PythonLanguage sendThrow0_language = languageReference.get();
                        return sendThrow(frameValue, selfValue_, typValue, valValue, tbValue_, sendThrow0_prepareExceptionNode, sendThrow0_resumeGeneratorNode, sendThrow0_language);
                    }
                    if ((stateBitsLocal & 0x2) != 0 /* is-active sendThrow(VirtualFrame, PGenerator, Object, Object, PTraceback, PrepareExceptionNode, ResumeGeneratorNode, PythonLanguage) */ && (tbValue instanceof PTraceback)) {
                        PTraceback tbValue_ = (PTraceback) tbValue;
                        TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.languageReference;
                        PythonLanguage sendThrow1_language = languageReference.get();
                        return sendThrow(frameValue, selfValue_, typValue, valValue, tbValue_, sendThrow1_prepareExceptionNode, sendThrow1_resumeGeneratorNode, sendThrow1_language);
                    }
                    // doError applies only when the traceback is neither PNone nor PTraceback. For
                    // example, an integer traceback activates 0x4 and is routed here on later
                    // calls.
                    if ((stateBitsLocal & 0x4) != 0 /* is-active doError(VirtualFrame, PGenerator, Object, Object, Object) */ && !(PGuards.isPNone(tbValue)) && !(PGuards.isPTraceback(tbValue))) {
                        return doError(frameValue, selfValue_, typValue, valValue, tbValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, typValue, valValue, tbValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object typValue, Object valValue, Object tbValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (selfValue instanceof PGenerator) {
                        PGenerator selfValue_ = (PGenerator) selfValue;
                        if (tbValue instanceof PNone) {
                            PNone tbValue_ = (PNone) tbValue;
                            // Each case calls the shared static create methods of the node
                            // classes, so the two sendThrow variants end up with distinct child
                            // instances.
                            PythonLanguage sendThrow0_language = null;
                            this.sendThrow0_prepareExceptionNode = super.insert(PrepareExceptionNodeGen.create());
                            this.sendThrow0_resumeGeneratorNode = super.insert(ResumeGeneratorNodeGen.create());
                            TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.languageReference;
                            // Only the first case to be activated performs the lookup; a later one
                            // finds the field already set and reuses it.
                            if (languageReference == null) {
                                this.languageReference = languageReference = lookupLanguageReference(PythonLanguage.class);
                            }
                            sendThrow0_language = languageReference.get();
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active sendThrow(VirtualFrame, PGenerator, Object, Object, PNone, PrepareExceptionNode, ResumeGeneratorNode, PythonLanguage) */;
                            lock.unlock();
                            hasLock = false;
                            return sendThrow(frameValue, selfValue_, typValue, valValue, tbValue_, sendThrow0_prepareExceptionNode, sendThrow0_resumeGeneratorNode, sendThrow0_language);
                        }
                        if (tbValue instanceof PTraceback) {
                            PTraceback tbValue_ = (PTraceback) tbValue;
                            PythonLanguage sendThrow1_language = null;
                            this.sendThrow1_prepareExceptionNode = super.insert(PrepareExceptionNodeGen.create());
                            this.sendThrow1_resumeGeneratorNode = super.insert(ResumeGeneratorNodeGen.create());
                            TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.languageReference;
                            if (languageReference == null) {
                                this.languageReference = languageReference = lookupLanguageReference(PythonLanguage.class);
                            }
                            sendThrow1_language = languageReference.get();
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x2 /* add-active sendThrow(VirtualFrame, PGenerator, Object, Object, PTraceback, PrepareExceptionNode, ResumeGeneratorNode, PythonLanguage) */;
                            lock.unlock();
                            hasLock = false;
                            return sendThrow(frameValue, selfValue_, typValue, valValue, tbValue_, sendThrow1_prepareExceptionNode, sendThrow1_resumeGeneratorNode, sendThrow1_language);
                        }
                        // This test is the complement of the two instanceof checks above when
                        // PGuards agrees with them, so any PGenerator receiver reaching this point
                        // activates doError.
                        if (!(PGuards.isPNone(tbValue)) && !(PGuards.isPTraceback(tbValue))) {
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x4 /* add-active doError(VirtualFrame, PGenerator, Object, Object, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return doError(frameValue, selfValue_, typValue, valValue, tbValue);
                        }
                    }
                    // Only a non-PGenerator receiver gets here, because the three traceback tests
                    // above cover every traceback value.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0, this.arguments1, this.arguments2, this.arguments3}, selfValue, typValue, valValue, tbValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if (stateBitsLocal == (stateBitsLocal & -stateBitsLocal) /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        @GeneratedBy(GeneratorBuiltins.ThrowNode.PrepareExceptionNode.class)
        static final class PrepareExceptionNodeGen extends GeneratorBuiltins.ThrowNode.PrepareExceptionNode {
            /**
             * Case bits are 0x1 and 0x2 for typ as an exception instance with val PNone or
             * otherwise, 0x4 for val an exception, 0x10 for val PNone, 0x40 for val a PTuple,
             * 0x100 for any other val and 0x400 for the fallback. Bits 0x8, 0x20, 0x80 and 0x200
             * only record that a library used by a guard has been created.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @Node.Child private PRaiseNode exceptionRaise;
            /**
             * Holder for the val-is-exception case; its lib may first be a library-only instance,
             * created just to evaluate the guard on typ.
             */
            @Node.Child private Exception2Data exceptionCache;
            @Node.Child private LookupAndCallVarargsNode createCallConstructor;
            @Node.Child private PythonObjectLibrary createLib;
            /**
             * Holder for the tuple case, filled in the same two stages as exceptionCache.
             */
            @Node.Child private CreateTupleData createTupleCache;
            @Node.Child private LookupAndCallVarargsNode createObjectCallConstructor;
            @Node.Child private PythonObjectLibrary createObjectLib;
            private PrepareExceptionNodeGen() {
            }

            /**
             * Decides whether the fallback may run on the fast path: it returns false as soon as
             * some case that is not yet active would accept typ and val, sending the call to the
             * slow path so that case can be activated. It returns true only when no inactive case
             * could match.
             */
            private boolean fallbackGuard_(int state, Object typ, Object val) {
                if (typ instanceof PBaseException) {
                    if (((state & 0x1) == 0 /* is-not-active doException(PBaseException, PNone) */) && (val instanceof PNone)) {
                        return false;
                    }
                    if (((state & 0x2) == 0 /* is-not-active doException(PBaseException, Object, PRaiseNode) */) && !(PGuards.isPNone(val))) {
                        return false;
                    }
                }
                // If the guard library does not exist yet, the isLazyPythonClass outcome is
                // unknown, so the case is treated as a possible match and the fallback is refused.
                if (((state & 0x4) == 0 /* is-not-active doException(VirtualFrame, Object, PBaseException, IsInstanceNode, BranchProfile, LookupAndCallVarargsNode, PythonObjectLibrary) */) && (val instanceof PBaseException) && (((state & 0x8) == 0 /* library not yet created */ || (this.exceptionCache.lib.isLazyPythonClass(typ))))) {
                    return false;
                }
                if (((state & 0x10) == 0 /* is-not-active doCreate(VirtualFrame, Object, PNone, LookupAndCallVarargsNode, PythonObjectLibrary) */) && (val instanceof PNone) && (((state & 0x20) == 0 /* library not yet created */ || (this.createLib.isLazyPythonClass(typ))))) {
                    return false;
                }
                if (((state & 0x40) == 0 /* is-not-active doCreateTuple(VirtualFrame, Object, PTuple, GetObjectArrayNode, LookupAndCallVarargsNode, PythonObjectLibrary) */) && (val instanceof PTuple) && (((state & 0x80) == 0 /* library not yet created */ || (this.createTupleCache.lib.isLazyPythonClass(typ))))) {
                    return false;
                }
                // The type exclusions on val can only be read together with the library flag
                // 0x200; before that library exists every value counts as a possible match for
                // doCreateObject.
                if (((state & 0x100) == 0 /* is-not-active doCreateObject(VirtualFrame, Object, Object, LookupAndCallVarargsNode, PythonObjectLibrary) */) && ((((state & 0x200) == 0 /* library not yet created */ || (this.createObjectLib.isLazyPythonClass(typ)))) && (((state & 0x200) == 0 || !(PGuards.isPNone(val)))) && (((state & 0x200) == 0 || !(PGuards.isPTuple(val)))) && (((state & 0x200) == 0 || !(PGuards.isPBaseException(val)))))) {
                    return false;
                }
                return true;
            }

            @Override
            public PBaseException execute(VirtualFrame frameValue, Object typ, Object val) {
                int stateBitsLocal = this.stateBits;
                // 0x3 selects the two cases in which typ itself is an exception instance; they
                // need no library and are tested first.
                if (((stateBitsLocal & 0x3) != 0 /* is-active doException(PBaseException, PNone) || doException(PBaseException, Object, PRaiseNode) */ && typ instanceof PBaseException)) {
                    PBaseException typ_ = (PBaseException) typ;
                    if ((stateBitsLocal & 0x1) != 0 /* is-active doException(PBaseException, PNone) */ && (val instanceof PNone)) {
                        PNone val_ = (PNone) val;
                        return GeneratorBuiltins.ThrowNode.PrepareExceptionNode.doException(typ_, val_);
                    }
                    if ((stateBitsLocal & 0x2) != 0 /* is-active doException(PBaseException, Object, PRaiseNode) */ && !(PGuards.isPNone(val))) {
                        return GeneratorBuiltins.ThrowNode.PrepareExceptionNode.doException(typ_, val, exceptionRaise);
                    }
                }
                // 0x554 is the union of every case that takes typ as a class or a fallback value,
                // so one test skips this whole block when none of them is active.
                if ((stateBitsLocal & 0x554) != 0 /* is-active doException(VirtualFrame, Object, PBaseException, IsInstanceNode, BranchProfile, LookupAndCallVarargsNode, PythonObjectLibrary) || doCreate(VirtualFrame, Object, PNone, LookupAndCallVarargsNode, PythonObjectLibrary) || doCreateTuple(VirtualFrame, Object, PTuple, GetObjectArrayNode, LookupAndCallVarargsNode, PythonObjectLibrary) || doCreateObject(VirtualFrame, Object, Object, LookupAndCallVarargsNode, PythonObjectLibrary) || fallback doError(Object, Object) */) {
                    if ((stateBitsLocal & 0x4) != 0 /* is-active doException(VirtualFrame, Object, PBaseException, IsInstanceNode, BranchProfile, LookupAndCallVarargsNode, PythonObjectLibrary) */ && (val instanceof PBaseException)) {
                        PBaseException val_ = (PBaseException) val;
                        Exception2Data exceptionCache_ = this.exceptionCache;
                        // The holder can be null here when the case bit was set by another thread
                        // in between, so it is checked before use.
                        if (exceptionCache_ != null) {
                            if ((exceptionCache_.lib.isLazyPythonClass(typ))) {
                                return doException(frameValue, typ, val_, exceptionCache_.isInstanceNode_, exceptionCache_.isNotInstanceProfile_, exceptionCache_.callConstructor_, exceptionCache_.lib);
                            }
                        }
                    }
                    if ((stateBitsLocal & 0x10) != 0 /* is-active doCreate(VirtualFrame, Object, PNone, LookupAndCallVarargsNode, PythonObjectLibrary) */ && (val instanceof PNone)) {
                        PNone val_ = (PNone) val;
                        // createLib cannot be null at this point, because 0x10 is set only after
                        // 0x20 has created the library.
                        if ((this.createLib.isLazyPythonClass(typ))) {
                            return doCreate(frameValue, typ, val_, this.createCallConstructor, this.createLib);
                        }
                    }
                    if ((stateBitsLocal & 0x40) != 0 /* is-active doCreateTuple(VirtualFrame, Object, PTuple, GetObjectArrayNode, LookupAndCallVarargsNode, PythonObjectLibrary) */ && (val instanceof PTuple)) {
                        PTuple val_ = (PTuple) val;
                        CreateTupleData createTupleCache_ = this.createTupleCache;
                        if (createTupleCache_ != null) {
                            if ((createTupleCache_.lib.isLazyPythonClass(typ))) {
                                return doCreateTuple(frameValue, typ, val_, createTupleCache_.getObjectArrayNode_, createTupleCache_.callConstructor_, createTupleCache_.lib);
                            }
                        }
                    }
                    // 0x500 groups doCreateObject and the fallback, which are tested last because
                    // their guards exclude the earlier value types.
                    if ((stateBitsLocal & 0x500) != 0 /* is-active doCreateObject(VirtualFrame, Object, Object, LookupAndCallVarargsNode, PythonObjectLibrary) || fallback doError(Object, Object) */) {
                        if ((stateBitsLocal & 0x100) != 0 /* is-active doCreateObject(VirtualFrame, Object, Object, LookupAndCallVarargsNode, PythonObjectLibrary) */ && ((this.createObjectLib.isLazyPythonClass(typ))) && !(PGuards.isPNone(val)) && !(PGuards.isPTuple(val)) && !(PGuards.isPBaseException(val))) {
                            return doCreateObject(frameValue, typ, val, this.createObjectCallConstructor, this.createObjectLib);
                        }
                        // The fallback runs on the fast path only when fallbackGuard_ confirms
                        // that no inactive case would claim these arguments.
                        if ((stateBitsLocal & 0x400) != 0 /* is-active fallback doError(Object, Object) */ && (fallbackGuard_(stateBitsLocal, typ, val))) {
                            return doError(typ, val);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, typ, val);
            }

            private PBaseException executeAndSpecialize(VirtualFrame frameValue, Object typ, Object val) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    // An exception instance passed as typ is handled in this block: a PNone val
                    // activates 0x1 and any other val activates 0x2.
                    if (typ instanceof PBaseException) {
                        PBaseException typ_ = (PBaseException) typ;
                        if (val instanceof PNone) {
                            PNone val_ = (PNone) val;
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active doException(PBaseException, PNone) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.ThrowNode.PrepareExceptionNode.doException(typ_, val_);
                        }
                        if (!(PGuards.isPNone(val))) {
                            this.exceptionRaise = super.insert(PRaiseNode.create());
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x2 /* add-active doException(PBaseException, Object, PRaiseNode) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.ThrowNode.PrepareExceptionNode.doException(typ_, val, exceptionRaise);
                        }
                    }
                    if (val instanceof PBaseException) {
                        PBaseException val_ = (PBaseException) val;
                        Exception2Data exceptionCache_ = this.exceptionCache;
                        // On the first exception-valued val, a holder holding only a library is
                        // created so isLazyPythonClass(typ) can be asked, and 0x8 records that it
                        // exists.
                        if ((stateBitsLocal_ & 0x8) == 0 /* library not yet created */) {
                            exceptionCache_ = super.insert(new Exception2Data());
                            exceptionCache_.lib = exceptionCache_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            this.stateBits = stateBitsLocal_ |= 0x8;
                            this.exceptionCache = exceptionCache_;
                        }
                        // If typ passes, the library-only holder is replaced by a complete one. If
                        // it fails, the library-only holder stays, and the value, being neither
                        // PNone nor PTuple and excluded from doCreateObject, ends in the doError
                        // fallback.
                        if ((exceptionCache_.lib.isLazyPythonClass(typ))) {
                            exceptionCache_ = super.insert(new Exception2Data());
                            exceptionCache_.isInstanceNode_ = exceptionCache_.insertAccessor((BuiltinFunctions.IsInstanceNode.create()));
                            exceptionCache_.isNotInstanceProfile_ = BranchProfile.create();
                            exceptionCache_.callConstructor_ = exceptionCache_.insertAccessor((LookupAndCallVarargsNode.create("__call__")));
                            exceptionCache_.lib = exceptionCache_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            this.exceptionCache = exceptionCache_;
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x4 /* add-active doException(VirtualFrame, Object, PBaseException, IsInstanceNode, BranchProfile, LookupAndCallVarargsNode, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doException(frameValue, typ, val_, exceptionCache_.isInstanceNode_, exceptionCache_.isNotInstanceProfile_, exceptionCache_.callConstructor_, exceptionCache_.lib);
                        }
                    }
                    if (val instanceof PNone) {
                        PNone val_ = (PNone) val;
                        if ((stateBitsLocal_ & 0x20) == 0 /* library not yet created */) {
                            // The guard library for the PNone case is created once; 0x20 stops the
                            // next slow-path call from creating it again.
                            this.createLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            this.stateBits = stateBitsLocal_ |= 0x20;
                        }
                        if ((this.createLib.isLazyPythonClass(typ))) {
                            this.createCallConstructor = super.insert((LookupAndCallVarargsNode.create("__call__")));
                            // On activation createLib is replaced by a fresh library instance
                            // inserted alongside the constructor call node.
                            this.createLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x10 /* add-active doCreate(VirtualFrame, Object, PNone, LookupAndCallVarargsNode, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doCreate(frameValue, typ, val_, this.createCallConstructor, this.createLib);
                        }
                    }
                    if (val instanceof PTuple) {
                        PTuple val_ = (PTuple) val;
                        CreateTupleData createTupleCache_ = this.createTupleCache;
                        // Same two-stage setup as the exception case: first a library-only holder
                        // to test typ, then a complete holder once typ passes.
                        if ((stateBitsLocal_ & 0x80) == 0 /* library not yet created */) {
                            createTupleCache_ = super.insert(new CreateTupleData());
                            createTupleCache_.lib = createTupleCache_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            this.stateBits = stateBitsLocal_ |= 0x80;
                            this.createTupleCache = createTupleCache_;
                        }
                        if ((createTupleCache_.lib.isLazyPythonClass(typ))) {
                            // The complete holder carries the node that turns the tuple into an
                            // object array, presumably used as constructor arguments, and the
                            // __call__ lookup node.
                            createTupleCache_ = super.insert(new CreateTupleData());
                            createTupleCache_.getObjectArrayNode_ = createTupleCache_.insertAccessor((SequenceNodesFactory.GetObjectArrayNodeGen.create()));
                            createTupleCache_.callConstructor_ = createTupleCache_.insertAccessor((LookupAndCallVarargsNode.create("__call__")));
                            createTupleCache_.lib = createTupleCache_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            this.createTupleCache = createTupleCache_;
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x40 /* add-active doCreateTuple(VirtualFrame, Object, PTuple, GetObjectArrayNode, LookupAndCallVarargsNode, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doCreateTuple(frameValue, typ, val_, createTupleCache_.getObjectArrayNode_, createTupleCache_.callConstructor_, createTupleCache_.lib);
                        }
                    }
                    // The library for the catch-all case is created whatever the type of val,
                    // because its guard begins with isLazyPythonClass(typ).
                    if ((stateBitsLocal_ & 0x200) == 0 /* library not yet created */) {
                        this.createObjectLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        this.stateBits = stateBitsLocal_ |= 0x200;
                    }
                    // PNone, PTuple and exception values are left to their own cases, so this case
                    // takes only the remaining values.
                    if ((this.createObjectLib.isLazyPythonClass(typ)) && !(PGuards.isPNone(val)) && !(PGuards.isPTuple(val)) && !(PGuards.isPBaseException(val))) {
                        this.createObjectCallConstructor = super.insert((LookupAndCallVarargsNode.create("__call__")));
                        this.createObjectLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x100 /* add-active doCreateObject(VirtualFrame, Object, Object, LookupAndCallVarargsNode, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doCreateObject(frameValue, typ, val, this.createObjectCallConstructor, this.createObjectLib);
                    }
                    // Reached when every case above declined, for example when typ is not a class
                    // according to the library; afterwards the fast path can reuse this fallback
                    // only through fallbackGuard_.
                    this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x400 /* add-active fallback doError(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doError(typ, val);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if ((stateBitsLocal & 0x557) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((stateBitsLocal & 0x557) == ((stateBitsLocal & 0x557) & -(stateBitsLocal & 0x557)) /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            public static GeneratorBuiltins.ThrowNode.PrepareExceptionNode create() {
                return new PrepareExceptionNodeGen();
            }

            @GeneratedBy(GeneratorBuiltins.ThrowNode.PrepareExceptionNode.class)
            private static final class Exception2Data extends Node {
                @Node.Child BuiltinFunctions.IsInstanceNode isInstanceNode_;
                @CompilerDirectives.CompilationFinal BranchProfile isNotInstanceProfile_;
                @Node.Child LookupAndCallVarargsNode callConstructor_;
                @Node.Child PythonObjectLibrary lib;
                Exception2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes Node.insert to the enclosing node so that children put in this
                    // holder are adopted by the holder rather than by the outer node.
                    return super.insert(node);
                }

            }
            @GeneratedBy(GeneratorBuiltins.ThrowNode.PrepareExceptionNode.class)
            private static final class CreateTupleData extends Node {
                @Node.Child SequenceNodes.GetObjectArrayNode getObjectArrayNode_;
                @Node.Child LookupAndCallVarargsNode callConstructor_;
                @Node.Child PythonObjectLibrary lib;
                CreateTupleData() {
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

    @GeneratedBy(GeneratorBuiltins.CloseNode.class)
    public static final class CloseNodeFactory implements NodeFactory<GeneratorBuiltins.CloseNode> {

        private CloseNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.CloseNode> getNodeClass() {
            return GeneratorBuiltins.CloseNode.class;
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
        public GeneratorBuiltins.CloseNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final CloseNodeFactory CLOSE_NODE_FACTORY = new CloseNodeFactory();

        public static NodeFactory<GeneratorBuiltins.CloseNode> getInstance() {
            return CLOSE_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.CloseNode.class)
        public static final class CloseNodeGen extends GeneratorBuiltins.CloseNode {
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> languageReference;
            @Node.Child private CloseData closeCache;
            private CloseNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    CloseData closeCache_ = this.closeCache;
                    // The holder can still be null on a non-zero mask during a racing
                    // specialization; in that case the call goes to the slow path.
                    if (closeCache_ != null) {
                        TruffleLanguage.LanguageReference<PythonLanguage> languageReference = this.languageReference;
                        // Like the language reference of the throw node, it is fetched from the
                        // reference on each call.
                        PythonLanguage language = languageReference.get();
                        return close(frameValue, selfValue_, closeCache_.lib, closeCache_.isGeneratorExit, closeCache_.isStopIteration, closeCache_.resumeGeneratorNode, closeCache_.isStartedProfile, language);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    TruffleLanguage.LanguageReference<PythonLanguage> languageReference = null;
                    if (selfValue instanceof PGenerator) {
                        PGenerator selfValue_ = (PGenerator) selfValue;
                        // The holder is fully populated before it is stored in closeCache, and the
                        // bit is published after that, so fast-path readers never see half-built
                        // children.
                        CloseData closeCache_ = super.insert(new CloseData());
                        // This library allows three cached receivers, one more than the
                        // PrepareExceptionNodeGen libraries.
                        closeCache_.lib = closeCache_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        closeCache_.isGeneratorExit = closeCache_.insertAccessor((IsBuiltinClassProfile.create()));
                        closeCache_.isStopIteration = closeCache_.insertAccessor((IsBuiltinClassProfile.create()));
                        closeCache_.resumeGeneratorNode = closeCache_.insertAccessor((ResumeGeneratorNodeGen.create()));
                        // A counting condition profile, unlike the binary one used by
                        // GetCodeNodeGen.
                        closeCache_.isStartedProfile = ConditionProfile.create();
                        languageReference = this.languageReference;
                        PythonLanguage language = null;
                        if (languageReference == null) {
                            this.languageReference = languageReference = lookupLanguageReference(PythonLanguage.class);
                        }
                        language = languageReference.get();
                        this.closeCache = closeCache_;
                        this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active close(VirtualFrame, PGenerator, PythonObjectLibrary, IsBuiltinClassProfile, IsBuiltinClassProfile, ResumeGeneratorNode, ConditionProfile, PythonLanguage) */;
                        lock.unlock();
                        hasLock = false;
                        return close(frameValue, selfValue_, closeCache_.lib, closeCache_.isGeneratorExit, closeCache_.isStopIteration, closeCache_.resumeGeneratorNode, closeCache_.isStartedProfile, language);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GeneratorBuiltins.CloseNode.class)
            private static final class CloseData extends Node {
                @Node.Child PythonObjectLibrary lib;
                @Node.Child IsBuiltinClassProfile isGeneratorExit;
                @Node.Child IsBuiltinClassProfile isStopIteration;
                @Node.Child GeneratorBuiltins.ResumeGeneratorNode resumeGeneratorNode;
                @CompilerDirectives.CompilationFinal ConditionProfile isStartedProfile;
                CloseData() {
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

        public static GeneratorBuiltins.CloseNode create() {
            return new CloseNodeFactory.CloseNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.GetCodeNode.class)
    public static final class GetCodeNodeFactory implements NodeFactory<GeneratorBuiltins.GetCodeNode> {

        private GetCodeNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.GetCodeNode> getNodeClass() {
            return GeneratorBuiltins.GetCodeNode.class;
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
        public GeneratorBuiltins.GetCodeNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetCodeNodeFactory GET_CODE_NODE_FACTORY = new GetCodeNodeFactory();

        public static NodeFactory<GeneratorBuiltins.GetCodeNode> getInstance() {
            return GET_CODE_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.GetCodeNode.class)
        public static final class GetCodeNodeGen extends GeneratorBuiltins.GetCodeNode {
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @CompilerDirectives.CompilationFinal private ConditionProfile hasCodeProfile;
            private GetCodeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    return getCode(selfValue_, this.hasCodeProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private Object executeAndSpecialize(Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (selfValue instanceof PGenerator) {
                        PGenerator selfValue_ = (PGenerator) selfValue;
                        // The profile is written before the state bit, so once the bit is visible
                        // the fast path never passes a null profile.
                        this.hasCodeProfile = ConditionProfile.createBinaryProfile();
                        this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active getCode(PGenerator, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return getCode(selfValue_, this.hasCodeProfile);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.GetCodeNode create() {
            return new GetCodeNodeFactory.GetCodeNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.GetRunningNode.class)
    public static final class GetRunningNodeFactory implements NodeFactory<GeneratorBuiltins.GetRunningNode> {

        private GetRunningNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.GetRunningNode> getNodeClass() {
            return GeneratorBuiltins.GetRunningNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GeneratorBuiltins.GetRunningNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetRunningNodeFactory GET_RUNNING_NODE_FACTORY = new GetRunningNodeFactory();

        public static NodeFactory<GeneratorBuiltins.GetRunningNode> getInstance() {
            return GET_RUNNING_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.GetRunningNode.class)
        public static final class GetRunningNodeGen extends GeneratorBuiltins.GetRunningNode {
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @Node.Child private PRaiseNode setRunningRaiseNode;
            private GetRunningNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object generatorValue, Object nameValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && generatorValue instanceof PGenerator)) {
                    PGenerator generatorValue_ = (PGenerator) generatorValue;
                    if ((stateBitsLocal & 0x1) != 0 /* is-active getRunning(PGenerator, PNone) */ && (nameValue instanceof PNone)) {
                        PNone nameValue_ = (PNone) nameValue;
                        if (PGuards.isNoValue(nameValue_)) {
                            return GeneratorBuiltins.GetRunningNode.getRunning(generatorValue_, (nameValue_));
                        }
                    }
                    // Any argument except the no-value marker selects the setter, including a
                    // PNone that is not that marker.
                    if ((stateBitsLocal & 0x2) != 0 /* is-active setRunning(PGenerator, Object, PRaiseNode) */ && !(PGuards.isNoValue(nameValue))) {
                        return GeneratorBuiltins.GetRunningNode.setRunning(generatorValue_, nameValue, this.setRunningRaiseNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(generatorValue, nameValue);
            }

            private Object executeAndSpecialize(Object generatorValue, Object nameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (generatorValue instanceof PGenerator) {
                        PGenerator generatorValue_ = (PGenerator) generatorValue;
                        if (nameValue instanceof PNone) {
                            PNone nameValue_ = (PNone) nameValue;
                            if (PGuards.isNoValue(nameValue_)) {
                                this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active getRunning(PGenerator, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return GeneratorBuiltins.GetRunningNode.getRunning(generatorValue_, (nameValue_));
                            }
                        }
                        if (!(PGuards.isNoValue(nameValue))) {
                            // The raise node is inserted only when the setter case is first
                            // needed.
                            this.setRunningRaiseNode = super.insert(PRaiseNode.create());
                            this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x2 /* add-active setRunning(PGenerator, Object, PRaiseNode) */;
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.GetRunningNode.setRunning(generatorValue_, nameValue, this.setRunningRaiseNode);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, generatorValue, nameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if (stateBitsLocal == (stateBitsLocal & -stateBitsLocal) /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.GetRunningNode create() {
            return new GetRunningNodeFactory.GetRunningNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.GetFrameNode.class)
    public static final class GetFrameNodeFactory implements NodeFactory<GeneratorBuiltins.GetFrameNode> {

        private GetFrameNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.GetFrameNode> getNodeClass() {
            return GeneratorBuiltins.GetFrameNode.class;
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
        public GeneratorBuiltins.GetFrameNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetFrameNodeFactory GET_FRAME_NODE_FACTORY = new GetFrameNodeFactory();

        public static NodeFactory<GeneratorBuiltins.GetFrameNode> getInstance() {
            return GET_FRAME_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.GetFrameNode.class)
        public static final class GetFrameNodeGen extends GeneratorBuiltins.GetFrameNode {
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @Node.Child private PythonObjectFactory factory;
            private GetFrameNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    return GeneratorBuiltins.GetFrameNode.getFrame(selfValue_, this.factory);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private Object executeAndSpecialize(Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBitsLocal_ = stateBits;
                    if (selfValue instanceof PGenerator) {
                        PGenerator selfValue_ = (PGenerator) selfValue;
                        this.factory = super.insert(PythonObjectFactory.create());
                        this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active getFrame(PGenerator, PythonObjectFactory) */;
                        lock.unlock();
                        hasLock = false;
                        return GeneratorBuiltins.GetFrameNode.getFrame(selfValue_, this.factory);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.GetFrameNode create() {
            return new GetFrameNodeFactory.GetFrameNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.GetYieldFromNode.class)
    public static final class GetYieldFromNodeFactory implements NodeFactory<GeneratorBuiltins.GetYieldFromNode> {

        private GetYieldFromNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.GetYieldFromNode> getNodeClass() {
            return GeneratorBuiltins.GetYieldFromNode.class;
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
        public GeneratorBuiltins.GetYieldFromNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetYieldFromNodeFactory GET_YIELD_FROM_NODE_FACTORY = new GetYieldFromNodeFactory();

        public static NodeFactory<GeneratorBuiltins.GetYieldFromNode> getInstance() {
            return GET_YIELD_FROM_NODE_FACTORY;
        }

        @GeneratedBy(GeneratorBuiltins.GetYieldFromNode.class)
        public static final class GetYieldFromNodeGen extends GeneratorBuiltins.GetYieldFromNode {
            /**
             * Lock-free like IterNodeGen: no children, and the single bit write is idempotent.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;
            private GetYieldFromNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    return GeneratorBuiltins.GetYieldFromNode.getYieldFrom(selfValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private Object executeAndSpecialize(Object selfValue) {
                int stateBitsLocal_ = stateBits;
                if (selfValue instanceof PGenerator) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active getYieldFrom(PGenerator) */;
                    return GeneratorBuiltins.GetYieldFromNode.getYieldFrom(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        public static GeneratorBuiltins.GetYieldFromNode create() {
            return new GetYieldFromNodeFactory.GetYieldFromNodeGen();
        }

    }

    @GeneratedBy(GeneratorBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<GeneratorBuiltins.ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<GeneratorBuiltins.ReprNode> getNodeClass() {
            return GeneratorBuiltins.ReprNode.class;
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
        public GeneratorBuiltins.ReprNode createNode(Object... constructorArguments) {
            if (constructorArguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ReprNodeFactory REPR_NODE_FACTORY = new ReprNodeFactory();

        static NodeFactory<GeneratorBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY;
        }

        public static GeneratorBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

        @GeneratedBy(GeneratorBuiltins.ReprNode.class)
        static final class ReprNodeGen extends GeneratorBuiltins.ReprNode {
            @CompilerDirectives.CompilationFinal private int stateBits;
            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int stateBitsLocal = this.stateBits;
                if ((stateBitsLocal != 0 && selfValue instanceof PGenerator)) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    return repr(selfValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private String executeAndSpecialize(Object selfValue) {
                int stateBitsLocal_ = stateBits;
                if (selfValue instanceof PGenerator) {
                    PGenerator selfValue_ = (PGenerator) selfValue;
                    this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active repr(PGenerator) */;
                    return repr(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBitsLocal = stateBits;
                if (stateBitsLocal == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    @GeneratedBy(GeneratorBuiltins.ResumeGeneratorNode.class)
    static final class ResumeGeneratorNodeGen extends GeneratorBuiltins.ResumeGeneratorNode {
        /**
         * 0x1 means the cached list is active and 0x2 means the generic node is active; the slow
         * path clears 0x1 when it sets 0x2.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        /**
         * Once 0x1 is set here, the cached case is never activated again, even if generic state is
         * later lost.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;
        /**
         * Head of the cache list; newest entries are prepended, so lookups try the most recent
         * target first.
         */
        @Node.Child private CachedData cachedData_cache;
        @Node.Child private GenericInvokeNode generic_callNode_;
        private ResumeGeneratorNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(VirtualFrame frame, PGenerator generator, Object sentValue) {
            int stateBitsLocal = this.stateBits;
            if (stateBitsLocal != 0 /* is-active */) {
                if ((stateBitsLocal & 0x1) != 0 /* is-active cached(VirtualFrame, PGenerator, Object, CallTargetInvokeNode) */) {
                    for (CachedData s0_ = this.cachedData_cache; s0_ != null; s0_ = s0_.next_) {
                        // The target is read from the generator on every call, since a generator's
                        // current target can differ from one resume to the next.
                        if (GeneratorBuiltins.ResumeGeneratorNode.sameCallTarget(generator.getCurrentCallTarget(), s0_.call_.getCallTarget())) {
                            return GeneratorBuiltins.ResumeGeneratorNode.cached(frame, generator, sentValue, s0_.call_);
                        }
                    }
                }
                // A miss in the cached list falls through to generic only when generic is active;
                // otherwise the slow path adds a new entry.
                if ((stateBitsLocal & 0x2) != 0 /* is-active generic(VirtualFrame, PGenerator, Object, GenericInvokeNode) */) {
                    return GeneratorBuiltins.ResumeGeneratorNode.generic(frame, generator, sentValue, this.generic_callNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, generator, sentValue);
        }

        /**
         * Under the lock it either finds or adds a cache entry, or converts the node to generic.
         * It also records the prior state so it can report whether this call made the node more
         * polymorphic.
         */
        private Object executeAndSpecialize(VirtualFrame frame, PGenerator generator, Object sentValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int stateBitsLocal_ = stateBits;
                int excludeBitsLocal = excludeBits;
                int oldState = stateBitsLocal_;
                int oldExclude = excludeBitsLocal;
                // The list is counted only for an already specialized node, so the first
                // specialization never walks it.
                int oldSize = (stateBitsLocal_ == 0) ? 0 : countCaches();
                try {
                    if (excludeBitsLocal == 0) {
                        int count0_ = 0;
                        CachedData cached_ = this.cachedData_cache;
                        if ((stateBitsLocal_ & 0x1) != 0 /* is-active cached(VirtualFrame, PGenerator, Object, CallTargetInvokeNode) */) {
                            // Scans for a matching entry; when none matches, count0_ ends up equal
                            // to the current list length.
                            while (cached_ != null) {
                                if (GeneratorBuiltins.ResumeGeneratorNode.sameCallTarget(generator.getCurrentCallTarget(), cached_.call_.getCallTarget())) {
                                    break;
                                }
                                cached_ = cached_.next_;
                                count0_++;
                            }
                        }
                        if (cached_ == null) {
                            // A direct-call node is built for the generator's current target; the
                            // check below confirms it is bound to that same target before keeping
                            // it.
                            CallTargetInvokeNode cachedCall = super.insert((GeneratorBuiltins.ResumeGeneratorNode.createDirectCall(generator.getCurrentCallTarget())));
                            // New entries are allowed only while the list is shorter than the
                            // configured depth. With a depth of 2, two distinct targets get
                            // entries, and a third arrives with count0_ equal to 2, fails 2 < 2,
                            // and moves the node to generic.
                            if ((GeneratorBuiltins.ResumeGeneratorNode.sameCallTarget(generator.getCurrentCallTarget(), cachedCall.getCallTarget())) && count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // The new holder takes the old head as its next entry and becomes
                                // the head itself.
                                cached_ = this.insert(new CachedData(this.cachedData_cache));
                                cached_.call_ = cached_.insertAccessor((cachedCall));
                                this.cachedData_cache = cached_;
                                this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x1 /* add-active cached(VirtualFrame, PGenerator, Object, CallTargetInvokeNode) */;
                            }
                        }
                        // Either a matching entry was found or one was just added; either way the
                        // call goes through that entry's direct-call node.
                        if (cached_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return GeneratorBuiltins.ResumeGeneratorNode.cached(frame, generator, sentValue, (cached_.call_));
                        }
                    }
                    // Switching to generic drops the whole list, clears 0x1, sets 0x2 and excludes
                    // the cached case, so every later call takes the generic path.
                    this.generic_callNode_ = super.insert((GenericInvokeNode.create()));
                    this.excludeBits = excludeBitsLocal = excludeBitsLocal | 0x1 /* exclude cached(VirtualFrame, PGenerator, Object, CallTargetInvokeNode) */;
                    this.cachedData_cache = null;
                    stateBitsLocal_ = stateBitsLocal_ & 0xfffffffe /* remove-active cached(VirtualFrame, PGenerator, Object, CallTargetInvokeNode) */;
                    this.stateBits = stateBitsLocal_ = stateBitsLocal_ | 0x2 /* add-active generic(VirtualFrame, PGenerator, Object, GenericInvokeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return GeneratorBuiltins.ResumeGeneratorNode.generic(frame, generator, sentValue, (this.generic_callNode_));
                } finally {
                    // A previously unspecialized node skips the report, so only changes to an
                    // already specialized node count as polymorphic specialization.
                    if (oldState != 0 || oldExclude != 0) {
                        checkForPolymorphicSpecialize(oldState, oldExclude, oldSize);
                    }
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldSize) {
            // A change in either mask or a larger cache list than before triggers
            // reportPolymorphicSpecialize.
            int newState = this.stateBits;
            int newExclude = this.excludeBits;
            if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldSize < countCaches()) {
                reportPolymorphicSpecialize();
            }
        }

        private int countCaches() {
            // Walks the list from the head; an empty list, after going generic or before the first
            // entry, gives 0.
            int size_ = 0;
            CachedData cache = cachedData_cache;
            while (cache != null) {
                size_++;
                cache = cache.next_;
            }
            return size_;
        }

        @Override
        public NodeCost getCost() {
            int stateBitsLocal = stateBits;
            if (stateBitsLocal == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            } else if (stateBitsLocal == (stateBitsLocal & -stateBitsLocal) /* is-single-active */) {
                CachedData cache = this.cachedData_cache;
                if (cache == null || cache.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static GeneratorBuiltins.ResumeGeneratorNode create() {
            return new ResumeGeneratorNodeGen();
        }

        @GeneratedBy(GeneratorBuiltins.ResumeGeneratorNode.class)
        private static final class CachedData extends Node {
            @Node.Child CachedData next_;
            @Node.Child CallTargetInvokeNode call_;
            CachedData(CachedData next_) {
                this.next_ = next_;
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
