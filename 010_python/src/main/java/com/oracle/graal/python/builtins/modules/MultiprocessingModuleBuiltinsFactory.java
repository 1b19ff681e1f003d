/*
 * Builds the Truffle nodes for two multiprocessing builtins and exposes their factories as a list
 * that callers can use to create them. Each factory is a singleton that checks the arguments
 * passed to createNode and builds a node subclass. Both nodes start uninitialized. Their first
 * execute takes a slow path under the node lock, which caches the language reference and any cast
 * children and then sets bit 1 of specializationState_. Later calls see that bit and call the
 * builtin directly without locking. The semaphore node reads six arguments through child readers,
 * while the unlink node receives one name and handles only Strings.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.MultiprocessingModuleBuiltins.ConstructSemLockNode;
import com.oracle.graal.python.builtins.modules.MultiprocessingModuleBuiltins.SemUnlink;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.thread.PSemLock;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(MultiprocessingModuleBuiltins.class)
public final class MultiprocessingModuleBuiltinsFactory {

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The list always holds these two factories in this order, and each getInstance returns
        // the same object on every call.
        return Arrays.asList(ConstructSemLockNodeFactory.getInstance(), SemUnlinkFactory.getInstance());
    }

    @GeneratedBy(MultiprocessingModuleBuiltins.ConstructSemLockNode.class)
    static final class ConstructSemLockNodeFactory implements NodeFactory<ConstructSemLockNode> {

        /**
         * Eagerly created sole instance; the private constructor below prevents any others.
         */
        private static final ConstructSemLockNodeFactory CONSTRUCT_SEM_LOCK_NODE_FACTORY_INSTANCE = new ConstructSemLockNodeFactory();

        private ConstructSemLockNodeFactory() {
        }

        @Override
        public Class<ConstructSemLockNode> getNodeClass() {
            return ConstructSemLockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Six entries, one for each ReadArgumentNode child that execute evaluates, from
            // argument0Node_ to argument5Node_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single create signature taking one ReadArgumentNode array, which is exactly the
            // shape createNode checks for.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ConstructSemLockNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; null
            // passes because the constructor tolerates a null array. Any other shape, such as two
            // arrays or a single String, throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ConstructSemLockNode> getInstance() {
            return CONSTRUCT_SEM_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static ConstructSemLockNode create(ReadArgumentNode[] arguments) {
            return new ConstructSemLockNodeGen(arguments);
        }

        @GeneratedBy(MultiprocessingModuleBuiltins.ConstructSemLockNode.class)
        static final class ConstructSemLockNodeGen extends ConstructSemLockNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            @Child private ReadArgumentNode argument3Node_;
            @Child private ReadArgumentNode argument4Node_;
            @Child private ReadArgumentNode argument5Node_;

            @CompilationFinal private volatile int specializationState_;
            @CompilationFinal private LanguageReference<PythonLanguage> languageReference_;
            @Child private ConstructData construct_cache;

            private ConstructSemLockNodeGen(ReadArgumentNode[] arguments) {
                // Each child takes the array element at its own index when that index exists and
                // null otherwise, so any elements past the sixth are ignored.
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.argument3Node_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.argument4Node_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
                this.argument5Node_ = arguments != null && 5 < arguments.length ? arguments[5] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh array on every call, so changing the returned array does not
                // replace the node's children.
                return new ReadArgumentNode[]{argument0Node_, argument1Node_, argument2Node_, argument3Node_, argument4Node_, argument5Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the volatile state once so that the fast-path test below works on one
                // consistent value.
                int specializationState = specializationState_;
                // All six arguments are evaluated in order before the state is checked, so their
                // side effects happen once whichever path runs; the slow path receives the values
                // rather than re-reading them.
                Object argument0Value = argument0Node_.execute(frameValue);
                Object argument1Value = argument1Node_.execute(frameValue);
                Object argument2Value = argument2Node_.execute(frameValue);
                Object argument3Value = argument3Node_.execute(frameValue);
                Object argument4Value = argument4Node_.execute(frameValue);
                Object argument5Value = argument5Node_.execute(frameValue);
                // Fast path. A nonzero state implies languageReference_ was stored first by
                // executeAndSpecialize, so it is used without a null check.
                if (specializationState != 0) {
                    ConstructData s0_ = construct_cache;
                    if (s0_ != null) {
                        LanguageReference<PythonLanguage> languageReference__ = languageReference_;
                        PythonLanguage language = languageReference__.get();
                        return construct(argument0Value, argument1Value, argument2Value, argument3Value, argument4Value, argument5Value, s0_.castNameNode_, s0_.castKindToIntNode_, s0_.castValueToIntNode_,
                                        s0_.castMaxvalueToIntNode_, s0_.castUnlinkToIntNode_, language);
                    }
                }
                // Reaching this line means the node is not yet specialized, so compiled code is
                // invalidated and execution continues in the interpreter to install the
                // specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value, argument2Value, argument3Value, argument4Value, argument5Value);
            }

            private PSemLock executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value,
                            Object arguments5Value) {
                // The node lock serializes concurrent specialization. hasLock records whether the
                // finally block still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int specializationState = specializationState_;
                try {
                    PythonLanguage language = null;
                    // A fresh ConstructData holder is adopted as a child of this node.
                    // insertAccessor then adopts each cast node under the holder, so all five
                    // become part of the tree together.
                    ConstructData s0_ = super.insert(new ConstructData());
                    s0_.castNameNode_ = (s0_.insertAccessor((CastToJavaStringNode.create())));
                    s0_.castKindToIntNode_ = (s0_.insertAccessor((CastToJavaIntExactNode.create())));
                    s0_.castValueToIntNode_ = (s0_.insertAccessor((CastToJavaIntExactNode.create())));
                    s0_.castMaxvalueToIntNode_ = (s0_.insertAccessor((CastToJavaIntExactNode.create())));
                    s0_.castUnlinkToIntNode_ = (s0_.insertAccessor((CastToJavaIntExactNode.create())));
                    {
                        // The language reference is looked up only on first use and kept in a
                        // compilation-final field for later calls.
                        LanguageReference<PythonLanguage> languageReference__ = (languageReference_);
                        if (languageReference__ == null) {
                            languageReference_ = (languageReference__ = (super.lookupLanguageReference(PythonLanguage.class)));
                        }
                        language = (languageReference__).get();
                    }
                    // The cache is stored before the volatile state write, so a fast-path reader
                    // that sees bit 1 also sees construct_cache and can use it.
                    this.construct_cache = s0_;
                    specializationState_ = specializationState = specializationState | 0x00000001;
                    // The lock is released before construct runs, so creating the semaphore does
                    // not hold the node lock. Setting hasLock to false stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return construct(arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value, s0_.castNameNode_, s0_.castKindToIntNode_, s0_.castValueToIntNode_, s0_.castMaxvalueToIntNode_,
                                    s0_.castUnlinkToIntNode_, language);
                } finally {
                    // True only if an exception was thrown before the early unlock above, for
                    // example while creating the cast nodes.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A state of 0 means no call has specialized the node yet; any set bit means its
                // single specialization is active.
                int oldSpecializationState_ = specializationState_;
                if (oldSpecializationState_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(MultiprocessingModuleBuiltins.ConstructSemLockNode.class)
            private static final class ConstructData extends Node {

                @Child CastToJavaStringNode castNameNode_;
                @Child CastToJavaIntExactNode castKindToIntNode_;
                @Child CastToJavaIntExactNode castValueToIntNode_;
                @Child CastToJavaIntExactNode castMaxvalueToIntNode_;
                @Child CastToJavaIntExactNode castUnlinkToIntNode_;

                ConstructData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so the holder is not counted as a separate node
                    // when the parent's cost is assessed.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert method so the outer node can adopt children
                    // under this holder.
                    return super.insert(node);
                }
            }
        }
    }

    @GeneratedBy(MultiprocessingModuleBuiltins.SemUnlink.class)
    static final class SemUnlinkFactory implements NodeFactory<SemUnlink> {

        private static final SemUnlinkFactory SEM_UNLINK_FACTORY_INSTANCE = new SemUnlinkFactory();

        private SemUnlinkFactory() {
        }

        @Override
        public Class<SemUnlink> getNodeClass() {
            return SemUnlink.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single argName value that execute receives.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty create signature, matching createNode, which accepts only zero arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SemUnlink createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SemUnlink> getInstance() {
            return SEM_UNLINK_FACTORY_INSTANCE;
        }

        public static SemUnlink create() {
            return new SemUnlinkNodeGen();
        }

        @GeneratedBy(MultiprocessingModuleBuiltins.SemUnlink.class)
        static final class SemUnlinkNodeGen extends SemUnlink {

            @CompilationFinal private volatile int specializationState_;
            @CompilationFinal private LanguageReference<PythonLanguage> languageReference_;

            private SemUnlinkNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argName) {
                int specializationState = specializationState_;
                if (specializationState != 0) {
                    // Only String names take the fast path; any other type falls through to
                    // executeAndSpecialize, which rejects it.
                    if ((argName instanceof String)) {
                        String name = (String) argName;
                        LanguageReference<PythonLanguage> languageReference__ = languageReference_;
                        PythonLanguage language = languageReference__.get();
                        return doit(name, language);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argName);
            }

            private PNone executeAndSpecialize(Object argName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int specializationState = specializationState_;
                try {
                    PythonLanguage language = null;
                    // String is the only supported type. An Integer name, for example, reaches the
                    // throw below with the state still 0, so the node stays uninitialized and a
                    // later String call can still specialize it.
                    if ((argName instanceof String)) {
                        String name = (String) argName;
                        {
                            LanguageReference<PythonLanguage> languageReference__ = (languageReference_);
                            if (languageReference__ == null) {
                                languageReference_ = (languageReference__ = (super.lookupLanguageReference(PythonLanguage.class)));
                            }
                            language = (languageReference__).get();
                        }
                        // Set only after languageReference_ is stored, which is why the fast path
                        // can read that reference without checking for null.
                        specializationState_ = specializationState = specializationState | 0x00000001;
                        lock.unlock();
                        hasLock = false;
                        return doit(name, language);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, argName);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // 0 means the String specialization has not been installed; once bit 1 is set, the
                // node is monomorphic.
                int oldSpecializationState_ = specializationState_;
                if (oldSpecializationState_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
