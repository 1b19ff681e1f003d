/*
 * Supplies Truffle node factories and self-specializing node classes for four POSIX builtins:
 * symlink, kill, fsync and ftruncate. Each node keeps a state_ bit field recording which
 * specializations are active. Its execute method tests the incoming values against those bits on a
 * fast path. On a miss it transfers to the interpreter and calls executeAndSpecialize, which picks
 * a specialization, sets its bit and runs the builtin. The symlink and kill nodes also keep
 * exclude_ bits and take the node lock while rewriting, so they can move from a per-type path to a
 * general one; fsync and ftruncate have a single typed specialization.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins.FSyncNode;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins.FTruncateNode;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins.KillNode;
import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins.SymlinkNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/*
 * Factories and specialised node classes for the symlink, kill,
 * fsync and ftruncate builtins of the POSIX module.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Resolved once and shared by the symlink node, which uses create and getUncached, and by the
     * kill fallback, which uses createDispatched.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.SymlinkNode.class)
    public static final class SymlinkNodeFactory implements NodeFactory<SymlinkNode> {

        /**
         * Single shared factory returned by getInstance; the factory holds no per-node state, so
         * one instance serves every caller.
         */
        private static final SymlinkNodeFactory SYMLINK_NODE_FACTORY_INSTANCE = new SymlinkNodeFactory();

        /**
         * Runs symlink only when the fourth argument is a PNone that isNoValue accepts. It first
         * tries libraries cached for the types of the first two arguments and switches permanently
         * to uncached libraries once a second combination of types appears.
         */
        @GeneratedBy(PosixModuleBuiltins.SymlinkNode.class)
        public static final class SymlinkNodeGen extends SymlinkNode {

            /**
             * Copies up to four argument readers. A null array or a short one leaves the missing
             * readers null, and entries past the fourth are ignored; for example, a two-element
             * array fills only arguments0_ and arguments1_.
             */
            private SymlinkNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on every call, in the same order the constructor read them.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once, so every guard below tests the same snapshot even if
                // another thread respecializes meanwhile.
                int state = state_;
                // All four readers run, in order, before any guard, so argument evaluation happens
                // exactly once whichever path is taken, including the respecializing one.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                // A fourth argument that is not a PNone can never match, so it falls straight
                // through to executeAndSpecialize, which then throws
                // UnsupportedSpecializationException.
                if ((state != 0) /* is-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */ && arguments3Value_ instanceof PNone) {
                    PNone arguments3Value__ = (PNone) arguments3Value_;
                    if ((state & 0b1) != 0 /* is-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */) {
                        // The cached libraries were created for the values seen at specialization
                        // time; if the first or second argument now has a type they do not accept,
                        // this path is skipped.
                        if (simple0_libSrc_.accepts(arguments0Value_) && simple0_libDst_.accepts(arguments1Value_) && PGuards.isNoValue(arguments3Value__)) {
                            return doSimple(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value__, this.simple0_libSrc_, this.simple0_libDst_);
                        }
                    }
                    // Bit 0b10 marks the uncached variant, which accepts any receiver because it
                    // asks for uncached library instances on each call.
                    if ((state & 0b10) != 0 /* is-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */) {
                        if (PGuards.isNoValue(arguments3Value__)) {
                            // Makes this node the current encapsulating node while uncached
                            // libraries run, so they have a location in the tree; the finally
                            // block restores the previous node even if doSimple throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary simple1_libSrc__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                PythonObjectLibrary simple1_libDst__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doSimple(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value__, simple1_libSrc__, simple1_libDst__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Any miss invalidates compiled code for this node before rewriting, because
                // state_ is treated as a constant when compiled.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            @Override
            public NodeCost getCost() {
                // The cost is computed from the active-specialization bits, so it changes as the
                // node specializes.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so the result is zero only
                    // when exactly one bit is set. For state 0b10, 0b10 & 0b01 is 0, giving
                    // MONOMORPHIC; for 0b11, 0b11 & 0b10 is 0b10, giving POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                // The lock serializes rewrites of state_, exclude_ and the child libraries.
                // hasLock records whether the lock has already been released before doSimple, so
                // the finally block unlocks exactly once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Both fields are re-read under the lock, since another thread may have
                // specialized between the fast-path miss and acquiring it.
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arguments3Value instanceof PNone) {
                        PNone arguments3Value_ = (PNone) arguments3Value;
                        // The cached variant is considered only while it has not been excluded;
                        // once exclude_ bit 0 is set, every new combination goes to the uncached
                        // variant.
                        if (exclude == 0) {
                            boolean Simple0_duplicateFound_ = false;
                            // Another thread may already have installed cached libraries that
                            // accept these values; in that case they are reused rather than
                            // replaced.
                            if ((state & 0b1) != 0 /* is-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */) {
                                if (this.simple0_libSrc_.accepts(arguments0Value) && this.simple0_libDst_.accepts(arguments1Value) && PGuards.isNoValue(arguments3Value_)) {
                                    Simple0_duplicateFound_ = true;
                                }
                            }
                            if (!Simple0_duplicateFound_) {
                                // The cached libraries are installed at most once, while bit 0 is
                                // still clear. A second, differing combination of types therefore
                                // fails this test and continues to the uncached variant.
                                if (PGuards.isNoValue(arguments3Value_) && (state & 0b1) == 0) {
                                    // Each library is created for the specific value it will
                                    // receive and inserted as a child, so it is adopted into this
                                    // node's tree.
                                    this.simple0_libSrc_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                    this.simple0_libDst_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
                                    this.state_ = state = state | 0b1 /* add-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                    Simple0_duplicateFound_ = true;
                                }
                            }
                            if (Simple0_duplicateFound_) {
                                // The lock is released before running the builtin, so the system
                                // call is not made while holding it.
                                lock.unlock();
                                hasLock = false;
                                return doSimple(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value_, this.simple0_libSrc_, this.simple0_libDst_);
                            }
                        }
                        // Reached when the cached variant is excluded, already occupied by other
                        // types, or its guard failed.
                        PythonObjectLibrary simple1_libDst__ = null;
                        PythonObjectLibrary simple1_libSrc__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if (PGuards.isNoValue(arguments3Value_)) {
                                simple1_libSrc__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                simple1_libDst__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                // Switching to uncached sets the exclude bit, clears bit 0 with
                                // 0xfffffffe and sets bit 1. For example, state 0b01 becomes 0b00
                                // and then 0b10. The old cached children stay in place but are no
                                // longer consulted.
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                state = state & 0xfffffffe /* remove-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                this.state_ = state = state | 0b10 /* add-active doSimple(VirtualFrame, Object, Object, Object, PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doSimple(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value_, simple1_libSrc__, simple1_libDst__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached only when the fourth argument is not a PNone or isNoValue rejects
                    // it; the exception carries the readers and the values that were seen.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1 means the cached-library variant is active and 0b10 means the uncached one
             * is. The field is volatile so threads see rewrites, and compilation-final so compiled
             * code folds it and must be invalidated before it changes.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 records that the cached variant has been given up, so it is never
             * reinstalled.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Meaningful only while state_ bit 0 is set; set once under the lock and never
             * cleared.
             */
            @Child private PythonObjectLibrary simple0_libSrc_;
            @Child private PythonObjectLibrary simple0_libDst_;
            /**
             * Readers that fetch the four call arguments from the frame on every execute.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
        }

        private SymlinkNodeFactory() {
        }

        @Override
        public Class<SymlinkNode> getNodeClass() {
            return SymlinkNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument-reading children, matching the four readers the node holds.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One creation signature: a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SymlinkNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array; a null yields
            // a node whose four readers are all null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SymlinkNode> getInstance() {
            return SYMLINK_NODE_FACTORY_INSTANCE;
        }

        public static SymlinkNode create(ReadArgumentNode[] arguments) {
            return new SymlinkNodeGen(arguments);
        }

    }
    @GeneratedBy(PosixModuleBuiltins.KillNode.class)
    static final class KillNodeFactory implements NodeFactory<KillNode> {

        private static final KillNodeFactory KILL_NODE_FACTORY_INSTANCE = new KillNodeFactory();

        /**
         * Runs kill with two ints when both arguments convert implicitly to int; otherwise it
         * falls back to a general version using a dispatched library. The int path is given up
         * permanently the first time the fallback is chosen.
         */
        @GeneratedBy(PosixModuleBuiltins.KillNode.class)
        static final class KillNodeGen extends KillNode {

            private KillNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // State layout: bit 0 is the int path and bit 1 the fallback; bits 2 to 3 hold the
                // implicit-cast code for the first argument and bits 4 to 5 hold the code for the
                // second.
                if ((state & 0b1) != 0 /* is-active kill(VirtualFrame, int, int, ReadAttributeFromObjectNode, IsNode) */) {
                    // Extracts a two-bit cast code and checks the value against the conversions it
                    // allows. For example, state 0b010101 gives (0b0100 >>> 2) = 1 for the first
                    // argument and (0b010000 >>> 4) = 1 for the second.
                    if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100) >>> 2, arg0Value)) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100) >>> 2, arg0Value);
                        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b110000) >>> 4, arg1Value)) {
                            int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b110000) >>> 4, arg1Value);
                            return kill(frameValue, arg0Value_, arg1Value_, this.kill_readSignalNode_, this.kill_isNode_);
                        }
                    }
                }
                // The fallback takes its children from the cache object, and the null check guards
                // the case where no cache has been stored.
                if ((state & 0b10) != 0 /* is-active killFallback(VirtualFrame, Object, Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsNode) */) {
                    KillFallbackData s2_ = this.killFallback_cache;
                    if (s2_ != null) {
                        return killFallback(frameValue, arg0Value, arg1Value, s2_.lib_, s2_.readSignalNode_, s2_.isNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only the two specialization bits count here; the cast-code bits are masked off.
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // The same lowest-bit test as in symlink, but applied to state & 0b11. For
                    // example, state 0b010110 masks to 0b10, and 0b10 & 0b01 is 0, so the node is
                    // MONOMORPHIC.
                    if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Rewrites happen under the node lock; hasLock again prevents a second unlock in
                // the finally block after the early release.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    int intCast0;
                    // The int path is chosen only if it has not been excluded and
                    // specializeImplicitInteger returns a nonzero cast code for both arguments; a
                    // zero from either one sends the call to the fallback.
                    if (exclude == 0 && (intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arg0Value);
                        int intCast1;
                        if ((intCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                            int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast1, arg1Value);
                            // A later call whose arguments need a different conversion can reach
                            // here again. That call replaces these two children and ORs its cast
                            // codes into the state, so the fast path then accepts both
                            // conversions.
                            this.kill_readSignalNode_ = this.insert(ReadAttributeFromObjectNode.create());
                            this.kill_isNode_ = this.insert(IsExpressionNode.IsNode.create());
                            // The cast codes are shifted into their two-bit slots; the two shifts,
                            // by 2 and by 4, match the masks used in execute.
                            this.state_ = state = state | (intCast0 << 2/* implicit-cast states */) | (intCast1 << 4/* implicit-cast states */) | 0b1 /* add-active kill(VirtualFrame, int, int, ReadAttributeFromObjectNode, IsNode) */;
                            lock.unlock();
                            hasLock = false;
                            return kill(frameValue, arg0Value_, arg1Value_, this.kill_readSignalNode_, this.kill_isNode_);
                        }
                    }
                    // Everything that is not a pair of implicitly convertible ints ends up here.
                    // The data node holds a library dispatching up to the call-site inline cache
                    // depth from PythonOptions, along with its own read and identity-test nodes.
                    KillFallbackData s2_ = super.insert(new KillFallbackData());
                    s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                    s2_.readSignalNode_ = s2_.insertAccessor(ReadAttributeFromObjectNode.create());
                    s2_.isNode_ = s2_.insertAccessor(IsExpressionNode.IsNode.create());
                    // The cache is stored before state_ gains bit 1, so a thread that sees the bit
                    // also finds a filled cache.
                    this.killFallback_cache = s2_;
                    // Choosing the fallback excludes the int path and clears bit 0 while leaving
                    // the cast bits as they were. For example, state 0b010101 becomes 0b010100 and
                    // then 0b010110, and from then on every call uses the fallback.
                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude kill(VirtualFrame, int, int, ReadAttributeFromObjectNode, IsNode) */;
                    state = state & 0xfffffffe /* remove-active kill(VirtualFrame, int, int, ReadAttributeFromObjectNode, IsNode) */;
                    this.state_ = state = state | 0b10 /* add-active killFallback(VirtualFrame, Object, Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return killFallback(frameValue, arg0Value, arg1Value, s2_.lib_, s2_.readSignalNode_, s2_.isNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Children used only by the int path; they are replaced whenever that path is
             * specialized again.
             */
            @Child private ReadAttributeFromObjectNode kill_readSignalNode_;
            @Child private IsExpressionNode.IsNode kill_isNode_;
            /**
             * Set once, when the fallback is first chosen, and read without the lock by execute.
             */
            @Child private KillFallbackData killFallback_cache;

            /**
             * Container node grouping the three fallback children so they can be stored in one
             * child field; it reports cost NONE so it adds nothing to the cost of the tree.
             */
            @GeneratedBy(PosixModuleBuiltins.KillNode.class)
            private static final class KillFallbackData extends Node {

                KillFallbackData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return insert(node);
                }

                @Child PythonObjectLibrary lib_;
                @Child ReadAttributeFromObjectNode readSignalNode_;
                @Child IsExpressionNode.IsNode isNode_;
            }

        }

        private KillNodeFactory() {
        }

        @Override
        public Class<KillNode> getNodeClass() {
            return KillNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two generic argument slots; the node has no child nodes and receives both values
            // directly in execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty creation signature, so createNode accepts only zero arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public KillNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<KillNode> getInstance() {
            return KILL_NODE_FACTORY_INSTANCE;
        }

        public static KillNode create() {
            return new KillNodeGen();
        }

    }
    @GeneratedBy(PosixModuleBuiltins.FSyncNode.class)
    static final class FSyncNodeFactory implements NodeFactory<FSyncNode> {

        private static final FSyncNodeFactory F_SYNC_NODE_FACTORY_INSTANCE = new FSyncNodeFactory();

        /**
         * A single specialization that runs fsync on a boxed Integer descriptor; there is no
         * exclude field and no lock.
         */
        @GeneratedBy(PosixModuleBuiltins.FSyncNode.class)
        static final class FSyncNodeGen extends FSyncNode {

            private FSyncNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state != 0) /* is-active fsync(VirtualFrame, int) */) {
                    // Only a boxed Integer matches; a Long or any other type goes to
                    // executeAndSpecialize, which throws.
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        return fsync(frameValue, arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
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

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    // Setting the bit is a plain OR of one constant, so repeated first calls leave
                    // the same value.
                    this.state_ = state = state | 0b1 /* add-active fsync(VirtualFrame, int) */;
                    return fsync(frameValue, arg0Value_);
                }
                // The node array holds a null because no child node produces this argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * 0 before the first Integer call and 1 afterwards; getCost reports MONOMORPHIC from
             * then on.
             */
            @CompilationFinal private int state_;
        }

        private FSyncNodeFactory() {
        }

        @Override
        public Class<FSyncNode> getNodeClass() {
            return FSyncNode.class;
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
        public FSyncNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FSyncNode> getInstance() {
            return F_SYNC_NODE_FACTORY_INSTANCE;
        }

        public static FSyncNode create() {
            return new FSyncNodeGen();
        }

    }
    @GeneratedBy(PosixModuleBuiltins.FTruncateNode.class)
    static final class FTruncateNodeFactory implements NodeFactory<FTruncateNode> {

        private static final FTruncateNodeFactory F_TRUNCATE_NODE_FACTORY_INSTANCE = new FTruncateNodeFactory();

        /**
         * A single specialization that runs ftruncate on a boxed Integer descriptor and a boxed
         * Long length.
         */
        @GeneratedBy(PosixModuleBuiltins.FTruncateNode.class)
        static final class FTruncateNodeGen extends FTruncateNode {

            private FTruncateNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both types must match exactly: (Integer 3, Long 10) runs ftruncate, while
                // (Integer 3, Integer 10) fails the Long check, falls through to
                // executeAndSpecialize and throws there.
                if ((state != 0) /* is-active ftruncate(VirtualFrame, int, long) */) {
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        if (arg1Value instanceof Long) {
                            long arg1Value_ = (long) arg1Value;
                            return ftruncate(frameValue, arg0Value_, arg1Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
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

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    if (arg1Value instanceof Long) {
                        long arg1Value_ = (long) arg1Value;
                        // The bit is set only after both type checks pass, so a failing call
                        // leaves the node uninitialized.
                        this.state_ = state = state | 0b1 /* add-active ftruncate(VirtualFrame, int, long) */;
                        return ftruncate(frameValue, arg0Value_, arg1Value_);
                    }
                }
                // Both slots are null because the values come straight from the caller and not
                // from child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Holds 0 until a matching call has run, then 1; it is never cleared.
             */
            @CompilationFinal private int state_;
        }

        private FTruncateNodeFactory() {
        }

        @Override
        public Class<FTruncateNode> getNodeClass() {
            return FTruncateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two generic argument slots matching the two values passed to execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FTruncateNode createNode(Object... arguments) {
            // Only the empty signature is valid; any argument makes createNode throw
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FTruncateNode> getInstance() {
            return F_TRUNCATE_NODE_FACTORY_INSTANCE;
        }

        public static FTruncateNode create() {
            return new FTruncateNodeGen();
        }

    }
}
