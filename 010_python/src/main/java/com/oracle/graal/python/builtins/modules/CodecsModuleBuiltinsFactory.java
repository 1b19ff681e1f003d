/*
 * Backs the codecs builtins (encode, decode, lookup and charmap build) and the helper nodes that
 * raise or handle encoding and decoding errors. Each node keeps an int state_ whose bits record
 * which of its specializations have been activated. execute takes a fast path through the active
 * bits. When no active case matches, it drops to the interpreter and calls executeAndSpecialize,
 * which picks the first matching case, inserts the child nodes that case needs, sets its bit and
 * then runs it. The factories build nodes from a ReadArgumentNode array, and getFactories hands
 * the four builtin factories to the module. Each error node also has one shared uncached instance
 * that passes the uncached forms of its children and cannot be adopted into a tree.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds only static members. Every node class is nested here and is reached through a factory or
 * through a create or getUncached method.
 */
@GeneratedBy(CodecsModuleBuiltins.class)
@SuppressWarnings("unused")
public final class CodecsModuleBuiltinsFactory {

    /**
     * Resolved once for the whole class. CharmapBuildNodeGen uses it to create a dispatched
     * HashingStorageLibrary child with a limit of 3 when its only specialization is first
     * activated.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Returns the factories in a fixed order: encode, decode, lookup, charmap build. The
     * error-raising and error-handling nodes are not in this list; callers reach them through
     * their own create or getUncached methods.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(CodecsEncodeNodeFactory.getInstance(), CodecsDecodeNodeFactory.getInstance(), CodecsLookupNodeFactory.getInstance(), CharmapBuildNodeFactory.getInstance());
    }

    /**
     * Cached encoding-error raiser with a single specialization, so state_ is only ever 0 or 0b1.
     * Once the bit is set, the call child, the raise child and the language reference stay in
     * place for every later call.
     */
    @GeneratedBy(CodecsModuleBuiltins.RaiseEncodingErrorNode.class)
    public static final class RaiseEncodingErrorNodeGen extends CodecsModuleBuiltins.RaiseEncodingErrorNode {

        /**
         * Becomes 0b1 after the first call has inserted callNode_ and raiseNode_ and resolved the
         * language reference. Until then it is 0, and every call goes through
         * executeAndSpecialize.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Inserted on first specialization and passed to doRaise on every later call, together
         * with raiseNode_.
         */
        @Node.Child private CallNode callNode_;
        @Node.Child private PRaiseNode raiseNode_;
        /**
         * Looked up lazily on first specialization and then kept. execute reads the current
         * PythonLanguage from it on each call instead of holding the language object itself.
         */
        @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;

        private RaiseEncodingErrorNodeGen() {
        }

        @Override
        public RuntimeException execute(CodecsModuleBuiltins.TruffleEncoder ctx, java.lang.Object exception) {
            // Read once into a local, so the test and the branch both use the same snapshot of the
            // volatile field.
            int state_ = this.state_;
            if (state_ != 0) {
                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                PythonLanguage pythonLanguage = (PythonLanguage) pythonLanguageReference__.get();
                return CodecsModuleBuiltins.RaiseEncodingErrorNode.doRaise(ctx, exception, callNode_, raiseNode_, pythonLanguage);
            } else {
                // First call: drop back to the interpreter and invalidate compiled code that
                // assumed this branch is never taken, then specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(ctx, exception);
            }
        }

        private RuntimeException executeAndSpecialize(CodecsModuleBuiltins.TruffleEncoder ctx, java.lang.Object exception) {
            // The lock serialises specialization with any other thread specializing this node at
            // the same time. hasLock records whether the finally block still has to release it.
            Lock lock = getLock();
            boolean hasLock = true;
                lock.lock();
            try {
                int state_ = this.state_;
                PythonLanguage pythonLanguage = null;
                // insert adopts each child under this node. Each pass through this method replaces
                // both children with new instances.
                this.callNode_ = super.insert((CallNode.create()));
                this.raiseNode_ = super.insert((PRaiseNode.create()));
                {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                    // The reference is resolved only when still null; later passes reuse the
                    // stored one.
                    if (pythonLanguageReference__ == null) {
                        this.pythonLanguageReference_ = pythonLanguageReference__ = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    pythonLanguage = (PythonLanguage) pythonLanguageReference__.get();
                }
                // The bit is published only after the children and the reference are set, so a
                // fast-path read that sees a nonzero state finds them in place.
                this.state_ = state_ = state_ | 0b1;
                // Released before doRaise runs, so doRaise and the callNode_ it receives run
                // without holding this node's lock. Clearing hasLock stops the finally block from
                // unlocking a second time.
                lock.unlock();
                hasLock = false;
                return CodecsModuleBuiltins.RaiseEncodingErrorNode.doRaise(ctx, exception, callNode_, raiseNode_, pythonLanguage);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // Reports UNINITIALIZED before the first call and MONOMORPHIC afterwards, because only
            // one bit can ever be set.
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a new cached node with state 0; its first execute call will specialize it.
         */
        public static CodecsModuleBuiltins.RaiseEncodingErrorNode create() {
            return new RaiseEncodingErrorNodeGen();
        }

        /**
         * Returns the single shared uncached instance, for callers that run without a node of
         * their own in the tree.
         */
        public static CodecsModuleBuiltins.RaiseEncodingErrorNode getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(CodecsModuleBuiltins.RaiseEncodingErrorNode.class)
        private static final class Uncached extends CodecsModuleBuiltins.RaiseEncodingErrorNode {

            /**
             * Resolved when the shared uncached instance is built and kept for its lifetime; each
             * call reads the language from it.
             */
            private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public RuntimeException execute(CodecsModuleBuiltins.TruffleEncoder ctx, java.lang.Object exception) {
                // Marked as a boundary so compiled callers do not inline it. It passes the
                // uncached call and raise nodes on every call instead of caching children.
                return CodecsModuleBuiltins.RaiseEncodingErrorNode.doRaise(ctx, exception, CallNode.getUncached(), PRaiseNode.getUncached(), pythonLanguageReference_.get());
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this one shared object from being inserted as a child
                // anywhere, since every caller uses the same instance.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Uncached forms report MEGAMORPHIC because they accept every input without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

        }
    }

    /**
     * Cached error handler for encoding with one specialization. The three condition profiles and
     * the two child nodes that handle needs are grouped in a HandleData node.
     */
    @GeneratedBy(CodecsModuleBuiltins.HandleEncodingErrorNode.class)
    public static final class HandleEncodingErrorNodeGen extends CodecsModuleBuiltins.HandleEncodingErrorNode {

        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Holder for the handle specialization's profiles and children; null until the first call
         * specializes this node.
         */
        @Node.Child private HandleData handle_cache;

        private HandleEncodingErrorNodeGen() {
        }

        @Override
        public void execute(CodecsModuleBuiltins.TruffleEncoder ctx, java.lang.String action, java.lang.Object encoded) {
            // The cache is used only when bit 0b1 is set and the holder is present. If either test
            // fails, the call falls through to respecialize.
            if ((state_ & 0b1) != 0 /* is-active handle(TruffleEncoder, String, Object, ConditionProfile, ConditionProfile, ConditionProfile, RaiseEncodingErrorNode, PRaiseNode) */) {
                HandleData s0_ = this.handle_cache;
                if (s0_ != null) {
                    CodecsModuleBuiltins.HandleEncodingErrorNode.handle(ctx, action, encoded, s0_.strictProfile_, s0_.backslashreplaceProfile_, s0_.surrogatepassProfile_, s0_.raiseEncodingErrorNode_, s0_.raiseNode_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(ctx, action, encoded);
        }

        private void executeAndSpecialize(CodecsModuleBuiltins.TruffleEncoder ctx, java.lang.String action, java.lang.Object encoded) {
            Lock lock = getLock();
            boolean hasLock = true;
                lock.lock();
            try {
                int state_ = this.state_;
                // The holder is inserted first so that it has a parent. Its own children then go
                // in through insertAccessor, so their parent is the holder and not this node.
                HandleData s0_ = super.insert(new HandleData());
                // Each profile gets its own instance. The cached and uncached paths pass them to
                // handle in the same order: strict, backslashreplace, surrogatepass.
                s0_.strictProfile_ = ConditionProfile.create();
                s0_.backslashreplaceProfile_ = ConditionProfile.create();
                s0_.surrogatepassProfile_ = ConditionProfile.create();
                // The nested raiser is a cached RaiseEncodingErrorNodeGen, so it specializes on
                // its own first use, independently of this node.
                s0_.raiseEncodingErrorNode_ = s0_.insertAccessor((RaiseEncodingErrorNodeGen.create()));
                s0_.raiseNode_ = s0_.insertAccessor((PRaiseNode.create()));
                // The holder is stored before the bit is published, so a fast-path reader that
                // sees the bit also finds a non-null cache.
                handle_cache = s0_;
                state_ = state_ | 0b1 /* add-active handle(TruffleEncoder, String, Object, ConditionProfile, ConditionProfile, ConditionProfile, RaiseEncodingErrorNode, PRaiseNode) */;
                this.state_ = state_;
                // Released before handle runs, so error handling, which may raise through the
                // nested raiser, does not hold this node's lock.
                lock.unlock();
                hasLock = false;
                CodecsModuleBuiltins.HandleEncodingErrorNode.handle(ctx, action, encoded, s0_.strictProfile_, s0_.backslashreplaceProfile_, s0_.surrogatepassProfile_, s0_.raiseEncodingErrorNode_, s0_.raiseNode_);
                return;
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
                return NodeCost.MONOMORPHIC;
            }
        }

        public static CodecsModuleBuiltins.HandleEncodingErrorNode create() {
            return new HandleEncodingErrorNodeGen();
        }

        public static CodecsModuleBuiltins.HandleEncodingErrorNode getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(CodecsModuleBuiltins.HandleEncodingErrorNode.class)
        private static final class Uncached extends CodecsModuleBuiltins.HandleEncodingErrorNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public void execute(CodecsModuleBuiltins.TruffleEncoder ctx, java.lang.String action, java.lang.Object encoded) {
                // Uses the uncached form of each profile and child, in the same argument positions
                // that the cached path uses.
                CodecsModuleBuiltins.HandleEncodingErrorNode.handle(ctx, action, encoded, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), RaiseEncodingErrorNodeGen.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

        @GeneratedBy(CodecsModuleBuiltins.HandleEncodingErrorNode.class)
        private static final class HandleData extends Node {

            @CompilerDirectives.CompilationFinal ConditionProfile strictProfile_;
            @CompilerDirectives.CompilationFinal ConditionProfile backslashreplaceProfile_;
            @CompilerDirectives.CompilationFinal ConditionProfile surrogatepassProfile_;
            @Node.Child CodecsModuleBuiltins.RaiseEncodingErrorNode raiseEncodingErrorNode_;
            @Node.Child PRaiseNode raiseNode_;

            HandleData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Same shape as RaiseEncodingErrorNodeGen, but it takes a TruffleDecoder context and delegates
     * to RaiseDecodingErrorNode.doRaise.
     */
    @GeneratedBy(CodecsModuleBuiltins.RaiseDecodingErrorNode.class)
    public static final class RaiseDecodingErrorNodeGen extends CodecsModuleBuiltins.RaiseDecodingErrorNode {

        /**
         * 0 until the first call inserts the two children and resolves the language reference,
         * then 0b1 for good.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        @Node.Child private CallNode callNode_;
        @Node.Child private PRaiseNode raiseNode_;
        @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;

        private RaiseDecodingErrorNodeGen() {
        }

        @Override
        public RuntimeException execute(CodecsModuleBuiltins.TruffleDecoder ctx, java.lang.Object exception) {
            // Single snapshot of the volatile state for this call.
            int state_ = this.state_;
            if (state_ != 0) {
                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                PythonLanguage pythonLanguage = (PythonLanguage) pythonLanguageReference__.get();
                return CodecsModuleBuiltins.RaiseDecodingErrorNode.doRaise(ctx, exception, callNode_, raiseNode_, pythonLanguage);
            } else {
                // Not yet specialized: leave compiled code and specialize under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(ctx, exception);
            }
        }

        private RuntimeException executeAndSpecialize(CodecsModuleBuiltins.TruffleDecoder ctx, java.lang.Object exception) {
            // The lock and the hasLock flag follow the same pattern as the encoding raiser: the
            // lock is released either explicitly before doRaise or in finally.
            Lock lock = getLock();
            boolean hasLock = true;
                lock.lock();
            try {
                int state_ = this.state_;
                PythonLanguage pythonLanguage = null;
                this.callNode_ = super.insert((CallNode.create()));
                this.raiseNode_ = super.insert((PRaiseNode.create()));
                {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                    if (pythonLanguageReference__ == null) {
                        // Resolved only on the first pass and reused after that.
                        this.pythonLanguageReference_ = pythonLanguageReference__ = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    pythonLanguage = (PythonLanguage) pythonLanguageReference__.get();
                }
                // Set after the children and the reference are stored, so the fast path never
                // reads a null child.
                this.state_ = state_ = state_ | 0b1;
                // The lock is dropped before doRaise so the call into the error path runs
                // unlocked.
                lock.unlock();
                hasLock = false;
                return CodecsModuleBuiltins.RaiseDecodingErrorNode.doRaise(ctx, exception, callNode_, raiseNode_, pythonLanguage);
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
                return NodeCost.MONOMORPHIC;
            }
        }

        public static CodecsModuleBuiltins.RaiseDecodingErrorNode create() {
            return new RaiseDecodingErrorNodeGen();
        }

        public static CodecsModuleBuiltins.RaiseDecodingErrorNode getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(CodecsModuleBuiltins.RaiseDecodingErrorNode.class)
        private static final class Uncached extends CodecsModuleBuiltins.RaiseDecodingErrorNode {

            /**
             * Bound when the shared uncached instance is created; every call reads the language
             * through it.
             */
            private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public RuntimeException execute(CodecsModuleBuiltins.TruffleDecoder ctx, java.lang.Object exception) {
                // Boundary call that uses uncached call and raise nodes on each invocation.
                return CodecsModuleBuiltins.RaiseDecodingErrorNode.doRaise(ctx, exception, CallNode.getUncached(), PRaiseNode.getUncached(), pythonLanguageReference_.get());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }
    }

    /**
     * Decoding counterpart of HandleEncodingErrorNodeGen. Its single specialization is doStrict,
     * which still receives all three profiles and both children.
     */
    @GeneratedBy(CodecsModuleBuiltins.HandleDecodingErrorNode.class)
    public static final class HandleDecodingErrorNodeGen extends CodecsModuleBuiltins.HandleDecodingErrorNode {

        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Holder for doStrict's profiles and children; null until specialized.
         */
        @Node.Child private StrictData strict_cache;

        private HandleDecodingErrorNodeGen() {
        }

        @Override
        public void execute(CodecsModuleBuiltins.TruffleDecoder ctx, java.lang.String action, java.lang.Object decoded) {
            // Uses the holder only when bit 0b1 is set and the holder is non-null; otherwise the
            // call respecializes.
            if ((state_ & 0b1) != 0 /* is-active doStrict(TruffleDecoder, String, Object, ConditionProfile, ConditionProfile, ConditionProfile, RaiseDecodingErrorNode, PRaiseNode) */) {
                StrictData s0_ = this.strict_cache;
                if (s0_ != null) {
                    CodecsModuleBuiltins.HandleDecodingErrorNode.doStrict(ctx, action, decoded, s0_.strictProfile_, s0_.backslashreplaceProfile_, s0_.surrogatepassProfile_, s0_.raiseDecodingErrorNode_, s0_.raiseNode_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(ctx, action, decoded);
        }

        private void executeAndSpecialize(CodecsModuleBuiltins.TruffleDecoder ctx, java.lang.String action, java.lang.Object decoded) {
            Lock lock = getLock();
            boolean hasLock = true;
                lock.lock();
            try {
                int state_ = this.state_;
                // The holder is adopted first, then its children are adopted under it through
                // insertAccessor.
                StrictData s0_ = super.insert(new StrictData());
                s0_.strictProfile_ = ConditionProfile.create();
                s0_.backslashreplaceProfile_ = ConditionProfile.create();
                s0_.surrogatepassProfile_ = ConditionProfile.create();
                // A cached RaiseDecodingErrorNodeGen, which specializes separately on its first
                // use.
                s0_.raiseDecodingErrorNode_ = s0_.insertAccessor((RaiseDecodingErrorNodeGen.create()));
                s0_.raiseNode_ = s0_.insertAccessor((PRaiseNode.create()));
                // Stored before the bit is published, so readers that see the bit find the holder.
                strict_cache = s0_;
                state_ = state_ | 0b1 /* add-active doStrict(TruffleDecoder, String, Object, ConditionProfile, ConditionProfile, ConditionProfile, RaiseDecodingErrorNode, PRaiseNode) */;
                this.state_ = state_;
                // Unlocked before doStrict runs, so the decoding error path does not hold this
                // node's lock.
                lock.unlock();
                hasLock = false;
                CodecsModuleBuiltins.HandleDecodingErrorNode.doStrict(ctx, action, decoded, s0_.strictProfile_, s0_.backslashreplaceProfile_, s0_.surrogatepassProfile_, s0_.raiseDecodingErrorNode_, s0_.raiseNode_);
                return;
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
                return NodeCost.MONOMORPHIC;
            }
        }

        public static CodecsModuleBuiltins.HandleDecodingErrorNode create() {
            return new HandleDecodingErrorNodeGen();
        }

        public static CodecsModuleBuiltins.HandleDecodingErrorNode getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(CodecsModuleBuiltins.HandleDecodingErrorNode.class)
        private static final class Uncached extends CodecsModuleBuiltins.HandleDecodingErrorNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public void execute(CodecsModuleBuiltins.TruffleDecoder ctx, java.lang.String action, java.lang.Object decoded) {
                // Same order of arguments as the cached path, using the uncached profiles and
                // nodes.
                CodecsModuleBuiltins.HandleDecodingErrorNode.doStrict(ctx, action, decoded, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), RaiseDecodingErrorNodeGen.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

        @GeneratedBy(CodecsModuleBuiltins.HandleDecodingErrorNode.class)
        private static final class StrictData extends Node {

            @CompilerDirectives.CompilationFinal ConditionProfile strictProfile_;
            @CompilerDirectives.CompilationFinal ConditionProfile backslashreplaceProfile_;
            @CompilerDirectives.CompilationFinal ConditionProfile surrogatepassProfile_;
            @Node.Child CodecsModuleBuiltins.RaiseDecodingErrorNode raiseDecodingErrorNode_;
            @Node.Child PRaiseNode raiseNode_;

            StrictData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Factory for the encode builtin. Its nodes read three arguments: the value, the encoding and
     * the errors setting, as the specialization parameter names show.
     */
    @GeneratedBy(CodecsModuleBuiltins.CodecsEncodeNode.class)
    public static final class CodecsEncodeNodeFactory implements NodeFactory<CodecsModuleBuiltins.CodecsEncodeNode> {

        private static final CodecsEncodeNodeFactory CODECS_ENCODE_NODE_FACTORY_INSTANCE = new CodecsEncodeNodeFactory();

        private CodecsEncodeNodeFactory() {
        }

        @Override
        public Class<CodecsModuleBuiltins.CodecsEncodeNode> getNodeClass() {
            return CodecsModuleBuiltins.CodecsEncodeNode.class;
        }

        @Override
        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode per argument, in the order the node evaluates them.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            // One constructor shape only: a single ReadArgumentNode array.
            return Collections.singletonList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public CodecsModuleBuiltins.CodecsEncodeNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode array. A null
            // array yields a node whose argument children are all null. Anything else, for example
            // two separate arrays, throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || (arguments[0] instanceof ReadArgumentNode[]))) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<CodecsModuleBuiltins.CodecsEncodeNode> getInstance() {
            return CODECS_ENCODE_NODE_FACTORY_INSTANCE;
        }

        public static CodecsModuleBuiltins.CodecsEncodeNode create(ReadArgumentNode[] arguments) {
            return new CodecsEncodeNodeGen(arguments);
        }

        @GeneratedBy(CodecsModuleBuiltins.CodecsEncodeNode.class)
        public static final class CodecsEncodeNodeGen extends CodecsModuleBuiltins.CodecsEncodeNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * The three cast children are shared between specializations. Each is inserted only
             * while still null, so activating 0b1 and later 0b1000 reuses the same castStr.
             */
            @Node.Child private CastToJavaStringNode castStr;
            @Node.Child private CastToJavaStringNode castEncoding;
            @Node.Child private CastToJavaStringNode castErrors;

            private CodecsEncodeNodeGen(ReadArgumentNode[] arguments_) {
                // A shorter or null array leaves the missing children null. For example, a
                // two-element array sets arguments2_ to null. execute reads all three without a
                // null check, so callers must supply all three.
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on every call, so changing the result does not change this
                // node's children.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_};
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                // All three arguments are evaluated in order before any type test, so each
                // argument node runs exactly once per call, whichever branch is taken.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if (state_ != 0) {
                    // 0b11 groups the two specializations that need errors to be None, so the
                    // PNone test on errors is done once for both.
                    if ((state_ & 0b11) != 0 /* is-active */) {
                        if (arguments2Value_ instanceof PNone) {
                            PNone errors__ = (PNone) arguments2Value_;
                            if ((state_ & 0b1) != 0 /* is-active */) {
                                if (arguments1Value_ instanceof PNone) {
                                    PNone encoding__ = (PNone) arguments1Value_;
                                    if (PGuards.isString(arguments0Value_)) {
                                        return encode(arguments0Value_, encoding__, errors__, this.castStr);
                                    }
                                }
                            }
                            if ((state_ & 0b10) != 0 /* is-active */) {
                                if (PGuards.isString(arguments0Value_)) {
                                    if (PGuards.isString(arguments1Value_)) {
                                        return encode(arguments0Value_, arguments1Value_, errors__, this.castStr, this.castEncoding);
                                    }
                                }
                            }
                        }
                    }
                    // 0b11100 groups the remaining three cases. A call that matched nothing above,
                    // for example one with errors given as a string, is tested here.
                    if ((state_ & 0b11100) != 0 /* is-active */) {
                        if ((state_ & 0b100) != 0 /* is-active */) {
                            if (arguments1Value_ instanceof PNone) {
                                PNone encoding__2 = (PNone) arguments1Value_;
                                if (PGuards.isString(arguments0Value_)) {
                                    if (PGuards.isString(arguments2Value_)) {
                                        return encode(arguments0Value_, encoding__2, arguments2Value_, this.castStr, this.castErrors);
                                    }
                                }
                            }
                        }
                        if ((state_ & 0b11000) != 0 /* is-active */) {
                            if ((state_ & 0b1000) != 0 /* is-active */) {
                                if (PGuards.isString(arguments0Value_)) {
                                    if (PGuards.isString(arguments1Value_)) {
                                        if (PGuards.isString(arguments2Value_)) {
                                            return encode(arguments0Value_, arguments1Value_, arguments2Value_, this.castStr, this.castEncoding, this.castErrors);
                                        }
                                    }
                                }
                            }
                            if ((state_ & 0b10000) != 0 /* is-active */) {
                                // The generic path runs only when no still-inactive specific case
                                // would accept these arguments. Otherwise execution respecializes
                                // so that the specific case gets its bit.
                                if (fallbackGuard(state_, arguments0Value_, arguments1Value_, arguments2Value_)) {
                                    return encode(arguments0Value_, arguments1Value_, arguments2Value_);
                                }
                            }
                        }
                    }
                }
                // Reached when no active specialization matched, including the very first call,
                // when state is 0.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            private Object executeAndSpecialize(java.lang.Object arguments0Value, java.lang.Object arguments1Value, java.lang.Object arguments2Value) {
                // Held while cast children are inserted and bits are set, and released before the
                // chosen encode runs.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    // Cases are tried in bit order and the first match wins. Example: ('abc',
                    // None, None) takes this branch and sets 0b1. ('abc', 'utf-8', None) fails the
                    // encoding test and sets 0b10 at the next check. ('abc', None, 'strict') has
                    // errors that are not None, so it reaches the 0b100 branch.
                    if (arguments2Value instanceof PNone) {
                        PNone errors__ = (PNone) arguments2Value;
                        if (arguments1Value instanceof PNone) {
                            PNone encoding__ = (PNone) arguments1Value;
                            if (PGuards.isString(arguments0Value)) {
                                if (castStr == null) {
                                    this.castStr = super.insert((CastToJavaStringNode.create()));
                                }
                                this.state_ = state_ = state_ | 0b1 /* add-active */;
                                lock.unlock();
                                hasLock = false;
                                return encode(arguments0Value, encoding__, errors__, castStr);
                            }
                        }
                        // Still inside the errors-is-None block. This is reached when encoding is
                        // not None or the value failed the string test.
                        if (PGuards.isString(arguments0Value)) {
                            if (PGuards.isString(arguments1Value)) {
                                if (castStr == null) {
                                    this.castStr = super.insert((CastToJavaStringNode.create()));
                                }
                                if (castEncoding == null) {
                                    this.castEncoding = super.insert((CastToJavaStringNode.create()));
                                }
                                this.state_ = state_ = state_ | 0b10 /* add-active */;
                                lock.unlock();
                                hasLock = false;
                                return encode(arguments0Value, arguments1Value, errors__, castStr, castEncoding);
                            }
                        }
                    }
                    // Reached when errors is not None, or when errors is None but neither earlier
                    // case matched.
                    if (arguments1Value instanceof PNone) {
                        PNone encoding__2 = (PNone) arguments1Value;
                        if (PGuards.isString(arguments0Value)) {
                            if (PGuards.isString(arguments2Value)) {
                                if (castStr == null) {
                                    this.castStr = super.insert((CastToJavaStringNode.create()));
                                }
                                if (castErrors == null) {
                                    this.castErrors = super.insert((CastToJavaStringNode.create()));
                                }
                                this.state_ = state_ = state_ | 0b100 /* add-active */;
                                lock.unlock();
                                hasLock = false;
                                return encode(arguments0Value, encoding__2, arguments2Value, castStr, castErrors);
                            }
                        }
                    }
                    // All three arguments pass PGuards.isString, so all three cast children are
                    // needed.
                    if (PGuards.isString(arguments0Value)) {
                        if (PGuards.isString(arguments1Value)) {
                            if (PGuards.isString(arguments2Value)) {
                                if (castStr == null) {
                                    this.castStr = super.insert((CastToJavaStringNode.create()));
                                }
                                if (castEncoding == null) {
                                    this.castEncoding = super.insert((CastToJavaStringNode.create()));
                                }
                                if (castErrors == null) {
                                    this.castErrors = super.insert((CastToJavaStringNode.create()));
                                }
                                this.state_ = state_ = state_ | 0b1000 /* add-active */;
                                lock.unlock();
                                hasLock = false;
                                return encode(arguments0Value, arguments1Value, arguments2Value, castStr, castEncoding, castErrors);
                            }
                        }
                    }
                    // Anything not caught above activates the generic encode, which takes no cast
                    // children. An example is a value for which PGuards.isString is false,
                    // whatever the other two arguments are.
                    this.state_ = state_ = state_ | 0b10000 /* add-active encode(Object, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return encode(arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // state & (state - 1) clears the lowest set bit, so the result is zero only when
                // exactly one bit is set. Example: 0b1000 & 0b0111 = 0 gives MONOMORPHIC, while
                // 0b1010 & 0b1001 = 0b1000 gives POLYMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false whenever a specific case whose bit is still clear would accept the
             * arguments, so the generic path never hides a case that has not been activated.
             * Example: with state 0b10000 and ('abc', None, None), the first test fires because
             * 0b1 is clear. It returns false, and the call respecializes and adds 0b1.
             */
            private static boolean fallbackGuard(int state_, java.lang.Object arguments0Value, java.lang.Object arguments1Value, java.lang.Object arguments2Value) {
                // The first two tests apply only when errors is None, matching the nesting in
                // executeAndSpecialize.
                if (arguments2Value instanceof PNone) {
                    if ((state_ & 0b1) == 0 /* is-not-active */ && (arguments1Value instanceof PNone && PGuards.isString(arguments0Value))) {
                        return false;
                    }
                    if ((state_ & 0b10) == 0 /* is-not-active */ && (PGuards.isString(arguments0Value) && PGuards.isString(arguments1Value))) {
                        return false;
                    }
                }
                if ((state_ & 0b100) == 0 /* is-not-active */ && (arguments1Value instanceof PNone && PGuards.isString(arguments0Value) && PGuards.isString(arguments2Value))) {
                    return false;
                }
                if ((state_ & 0b1000) == 0 /* is-not-active */ && (PGuards.isString(arguments0Value) && PGuards.isString(arguments1Value) && PGuards.isString(arguments2Value))) {
                    return false;
                }
                // No inactive specific case fits, so the generic encode may handle the call.
                return true;
            }
        }

    }

    /**
     * Factory for the decode builtin. Its nodes read four arguments: the data, the encoding, the
     * errors setting and a fourth value that is passed through to decode without any type test.
     */
    @GeneratedBy(CodecsModuleBuiltins.CodecsDecodeNode.class)
    static final class CodecsDecodeNodeFactory implements NodeFactory<CodecsModuleBuiltins.CodecsDecodeNode> {

        private static final CodecsDecodeNodeFactory CODECS_DECODE_NODE_FACTORY_INSTANCE = new CodecsDecodeNodeFactory();

        private CodecsDecodeNodeFactory() {
        }

        @Override
        public Class<CodecsModuleBuiltins.CodecsDecodeNode> getNodeClass() {
            return CodecsModuleBuiltins.CodecsDecodeNode.class;
        }

        @Override
        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            // Four argument readers, in evaluation order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            return Collections.singletonList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public CodecsModuleBuiltins.CodecsDecodeNode createNode(Object... arguments) {
            // Same creation rule as the encode factory: exactly one argument, null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || (arguments[0] instanceof ReadArgumentNode[]))) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CodecsModuleBuiltins.CodecsDecodeNode> getInstance() {
            return CODECS_DECODE_NODE_FACTORY_INSTANCE;
        }

        public static CodecsModuleBuiltins.CodecsDecodeNode create(ReadArgumentNode[] arguments) {
            return new CodecsDecodeNodeGen(arguments);
        }

        @GeneratedBy(CodecsModuleBuiltins.CodecsDecodeNode.class)
        static final class CodecsDecodeNodeGen extends CodecsModuleBuiltins.CodecsDecodeNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            @Node.Child private ReadArgumentNode arguments3_;
            /**
             * Bits 0b1 to 0b1000 select the four PBytesLike cases and 0b10000 the fallback. No
             * child nodes hang off any of them.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private CodecsDecodeNodeGen(ReadArgumentNode[] arguments_) {
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                this.arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                // All four arguments are evaluated before any type test, so each reader runs once
                // per call.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                if (state_ != 0) {
                    // 0b1111 groups every case that needs PBytesLike data, so one instanceof test
                    // covers all four.
                    if ((state_ & 0b1111) != 0 /* is-active */) {
                        if (arguments0Value_ instanceof PBytesLike) {
                            PBytesLike data__ = (PBytesLike) arguments0Value_;
                            if ((state_ & 0b11) != 0 /* is-active */) {
                                if (arguments2Value_ instanceof PNone) {
                                    PNone errors__ = (PNone) arguments2Value_;
                                    if ((state_ & 0b1) != 0 /* is-active */) {
                                        if (arguments1Value_ instanceof PNone) {
                                            PNone encoding__ = (PNone) arguments1Value_;
                                            // Passes the frame through, unlike the generic decode
                                            // overload below.
                                            return decode(frameValue, data__, encoding__, errors__, arguments3Value_);
                                        }
                                    }
                                    if ((state_ & 0b10) != 0 /* is-active */) {
                                        if (PGuards.isString(arguments1Value_)) {
                                            return decode(frameValue, data__, arguments1Value_, errors__, arguments3Value_);
                                        }
                                    }
                                }
                            }
                            if ((state_ & 0b1100) != 0 /* is-active */) {
                                if ((state_ & 0b100) != 0 /* is-active */) {
                                    if (arguments1Value_ instanceof PNone) {
                                        PNone encoding__2 = (PNone) arguments1Value_;
                                        if (PGuards.isString(arguments2Value_)) {
                                            return decode(frameValue, data__, encoding__2, arguments2Value_, arguments3Value_);
                                        }
                                    }
                                }
                                if ((state_ & 0b1000) != 0 /* is-active */) {
                                    if (PGuards.isString(arguments1Value_)) {
                                        if (PGuards.isString(arguments2Value_)) {
                                            return decode(frameValue, data__, arguments1Value_, arguments2Value_, arguments3Value_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_ & 0b10000) != 0 /* is-active */) {
                        // As in the encode node, the generic decode runs only if no inactive
                        // PBytesLike case would match.
                        if (fallbackGuard(state_, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_)) {
                            return decode(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, java.lang.Object arguments0Value, java.lang.Object arguments1Value, java.lang.Object arguments2Value,
                            java.lang.Object arguments3Value) {
                // Only bits are set here. With no children to insert, this method does not take
                // the node's lock, unlike the encode node.
                int state_ = this.state_;
                // Tried in bit order, with data any PBytesLike and x any fourth value: (data,
                // None, None, x) sets 0b1; (data, string encoding, None, x) sets 0b10; (data,
                // None, string errors, x) sets 0b100; (data, string encoding, string errors, x)
                // sets 0b1000.
                if (arguments0Value instanceof PBytesLike) {
                    PBytesLike data__ = (PBytesLike) arguments0Value;
                    if (arguments2Value instanceof PNone) {
                        PNone errors__ = (PNone) arguments2Value;
                        if (arguments1Value instanceof PNone) {
                            PNone encoding__ = (PNone) arguments1Value;
                            this.state_ = state_ = state_ | 0b1 /* add-active */;
                            return decode(frameValue, data__, encoding__, errors__, arguments3Value);
                        }
                        if (PGuards.isString(arguments1Value)) {
                            this.state_ = state_ = state_ | 0b10 /* add-active */;
                            return decode(frameValue, data__, arguments1Value, errors__, arguments3Value);
                        }
                    }
                    if (arguments1Value instanceof PNone) {
                        PNone encoding__2 = (PNone) arguments1Value;
                        if (PGuards.isString(arguments2Value)) {
                            this.state_ = state_ = state_ | 0b100 /* add-active */;
                            return decode(frameValue, data__, encoding__2, arguments2Value, arguments3Value);
                        }
                    }
                    if (PGuards.isString(arguments1Value)) {
                        if (PGuards.isString(arguments2Value)) {
                            this.state_ = state_ = state_ | 0b1000 /* add-active */;
                            return decode(frameValue, data__, arguments1Value, arguments2Value, arguments3Value);
                        }
                    }
                }
                // Data that is not PBytesLike always lands here, whatever the other arguments are,
                // as does PBytesLike data with an encoding or errors value that is neither None
                // nor a string.
                this.state_ = state_ = state_ | 0b10000 /* add-active decode(Object, Object, Object, Object) */;
                return decode(arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            private static boolean fallbackGuard(int state_, java.lang.Object arguments0Value, java.lang.Object arguments1Value, java.lang.Object arguments2Value, java.lang.Object arguments3Value) {
                // If data is not PBytesLike, no specific case can match, so the guard returns
                // true.
                if (arguments0Value instanceof PBytesLike) {
                    if (arguments2Value instanceof PNone) {
                        if ((state_ & 0b1) == 0 /* is-not-active */ && (arguments1Value instanceof PNone)) {
                            return false;
                        }
                        if ((state_ & 0b10) == 0 /* is-not-active */ && (PGuards.isString(arguments1Value))) {
                            return false;
                        }
                    }
                    if ((state_ & 0b100) == 0 /* is-not-active */ && (arguments1Value instanceof PNone && PGuards.isString(arguments2Value))) {
                        return false;
                    }
                    if ((state_ & 0b1000) == 0 /* is-not-active */ && (PGuards.isString(arguments1Value) && PGuards.isString(arguments2Value))) {
                        return false;
                    }
                }
                return true;
            }
        }

    }

    /**
     * Factory for the lookup builtin; its nodes read a single argument, the codec name.
     */
    @GeneratedBy(CodecsModuleBuiltins.CodecsLookupNode.class)
    static final class CodecsLookupNodeFactory implements NodeFactory<CodecsModuleBuiltins.CodecsLookupNode> {

        private static final CodecsLookupNodeFactory CODECS_LOOKUP_NODE_FACTORY_INSTANCE = new CodecsLookupNodeFactory();

        private CodecsLookupNodeFactory() {
        }

        @Override
        public Class<CodecsModuleBuiltins.CodecsLookupNode> getNodeClass() {
            return CodecsModuleBuiltins.CodecsLookupNode.class;
        }

        @Override
        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            return Collections.singletonList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public CodecsModuleBuiltins.CodecsLookupNode createNode(Object... arguments) {
            // Exactly one argument, null or a ReadArgumentNode array, or IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || (arguments[0] instanceof ReadArgumentNode[]))) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CodecsModuleBuiltins.CodecsLookupNode> getInstance() {
            return CODECS_LOOKUP_NODE_FACTORY_INSTANCE;
        }

        public static CodecsModuleBuiltins.CodecsLookupNode create(ReadArgumentNode[] arguments) {
            return new CodecsLookupNodeGen(arguments);
        }

        @GeneratedBy(CodecsModuleBuiltins.CodecsLookupNode.class)
        static final class CodecsLookupNodeGen extends CodecsModuleBuiltins.CodecsLookupNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @CompilerDirectives.CompilationFinal private int state_;

            private CodecsLookupNodeGen(ReadArgumentNode[] arguments_) {
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if (state_ != 0) {
                    // Only the exact Java String type matches. The result comes straight from the
                    // static CodecsLookupNode.lookup.
                    if (arguments0Value_ instanceof java.lang.String) {
                        java.lang.String name__ = (java.lang.String) arguments0Value_;
                        return CodecsModuleBuiltins.CodecsLookupNode.lookup(name__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(java.lang.Object arguments0Value) {
                int state_ = this.state_;
                if (arguments0Value instanceof java.lang.String) {
                    java.lang.String name__ = (java.lang.String) arguments0Value;
                    // No lock and no children: activating the case only sets the bit.
                    this.state_ = state_ = state_ | 0b1 /* add-active lookup(String) */;
                    return CodecsModuleBuiltins.CodecsLookupNode.lookup(name__);
                }
                // A name that is not a String reaches here on every call, because no case ever
                // accepts it. The exception carries the argument node and the rejected value.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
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
     * Factory for the charmap build builtin; its nodes read one argument, the map.
     */
    @GeneratedBy(CodecsModuleBuiltins.CharmapBuildNode.class)
    static final class CharmapBuildNodeFactory implements NodeFactory<CodecsModuleBuiltins.CharmapBuildNode> {

        private static final CharmapBuildNodeFactory CHARMAP_BUILD_NODE_FACTORY_INSTANCE = new CharmapBuildNodeFactory();

        private CharmapBuildNodeFactory() {
        }

        @Override
        public Class<CodecsModuleBuiltins.CharmapBuildNode> getNodeClass() {
            return CodecsModuleBuiltins.CharmapBuildNode.class;
        }

        @Override
        public java.util.List<java.lang.Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<java.lang.Class<?>>> getNodeSignatures() {
            return Collections.singletonList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public CodecsModuleBuiltins.CharmapBuildNode createNode(Object... arguments) {
            // Exactly one argument, null or a ReadArgumentNode array, or IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || (arguments[0] instanceof ReadArgumentNode[]))) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CodecsModuleBuiltins.CharmapBuildNode> getInstance() {
            return CHARMAP_BUILD_NODE_FACTORY_INSTANCE;
        }

        public static CodecsModuleBuiltins.CharmapBuildNode create(ReadArgumentNode[] arguments) {
            return new CharmapBuildNodeGen(arguments);
        }

        @GeneratedBy(CodecsModuleBuiltins.CharmapBuildNode.class)
        static final class CharmapBuildNodeGen extends CodecsModuleBuiltins.CharmapBuildNode {

            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * 0 until the first String argument has caused the library child and the language
             * reference to be set up, then 0b1.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Dispatched library with a limit of 3, created from the class-level library factory
             * on first specialization.
             */
            @Node.Child private HashingStorageLibrary lib_;
            @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;

            private CharmapBuildNodeGen(ReadArgumentNode[] arguments_) {
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if (state_ != 0) {
                    if (arguments0Value_ instanceof java.lang.String) {
                        java.lang.String map__ = (java.lang.String) arguments0Value_;
                        // The language is fetched through the stored reference on every call; the
                        // reference itself is looked up only once.
                        TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                        PythonLanguage pythonLanguage = (PythonLanguage) pythonLanguageReference__.get();
                        return lookup(map__, pythonLanguage, lib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(java.lang.Object arguments0Value) {
                // Held while the reference is resolved and the library child is inserted.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonLanguage pythonLanguage = null;
                    if (arguments0Value instanceof java.lang.String) {
                        java.lang.String map__ = (java.lang.String) arguments0Value;
                        {
                            TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                            if (pythonLanguageReference__ == null) {
                                this.pythonLanguageReference_ = pythonLanguageReference__ = super.lookupLanguageReference(PythonLanguage.class);
                            }
                            pythonLanguage = (PythonLanguage) pythonLanguageReference__.get();
                        }
                        // Inserted under the lock and before the bit is published, so a fast-path
                        // caller that sees a nonzero state finds lib_ set.
                        this.lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(3)));
                        this.state_ = state_ = state_ | 0b1 /* add-active lookup(String, PythonLanguage, HashingStorageLibrary) */;
                        // Released before lookup runs, so building the map does not hold this
                        // node's lock.
                        lock.unlock();
                        hasLock = false;
                        return lookup(map__, pythonLanguage, lib_);
                    }
                    // A map that is not a String throws while the lock is still held; the finally
                    // block releases it because hasLock is still true.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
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
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }
}
