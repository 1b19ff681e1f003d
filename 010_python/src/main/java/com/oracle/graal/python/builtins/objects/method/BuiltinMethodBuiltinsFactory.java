/*
 * Builds the specializing nodes for six builtins of method objects: repr, reduce, text signature,
 * objclass, name and qualified name. Each builtin has a singleton NodeFactory, and getFactories
 * collects all six. Every node keeps an int bit set of active specializations. Its execute method
 * tests those bits in a fixed order against the argument's type and guards, then calls the
 * matching body in BuiltinMethodBuiltins. On a miss it drops to the interpreter and calls
 * executeAndSpecialize, which sets a bit, inserts the needed child nodes and runs the body. Repr
 * and qualified name also cache up to three PythonObjectLibrary instances per receiver self, after
 * which an exclude bit switches them to the shared uncached library for good.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.GetAttributeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(BuiltinMethodBuiltins.class)
public final class BuiltinMethodBuiltinsFactory {

    /**
     * Resolved once for the whole class. Each cache entry gets its own library through
     * create(self), and each uncached path asks this same factory for getUncached().
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a fixed-size list backed by the array, in the order repr, reduce, text signature,
     * objclass, name, qualified name. Each element is its factory's singleton, so repeated calls
     * hand out the same factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{ReprNodeFactory.getInstance(), ReduceNodeFactory.getInstance(),
                TextSignatureNodeFactory.getInstance(), ObjclassNodeFactory.getInstance(),
                MethodNameFactory.getInstance(), MethodQualNameFactory.getInstance()});
    }

    /**
     * Hands out one shared factory instance and builds ReprNodeGen nodes, which start with state
     * 0, meaning no specialization is active yet.
     */
    @GeneratedBy(BuiltinMethodBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<BuiltinMethodBuiltins.ReprNode> {

        /**
         * The constructor is private, so getInstance is the only way to reach a ReprNodeFactory.
         */
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        /**
         * One entry of the cached reprBuiltinMethod path for PBuiltinMethod arguments. It holds a
         * library specialized to one receiver self, plus its own name-attribute and type-name
         * nodes. Entries form a singly linked list through next_, with the newest entry at the
         * head.
         */
        @GeneratedBy(BuiltinMethodBuiltins.ReprNode.class)
        private static final class ReprBuiltinMethod0Data extends Node {

            @Child ReprBuiltinMethod0Data next_;

            /**
             * Created for the self of the argument that first missed the cache; its accepts() call
             * is the entry's guard in both execute and executeAndSpecialize.
             */
            @Child PythonObjectLibrary lib_;
            @Child GetAttributeNode getNameNode_;
            @Child TypeNodes.GetNameNode getTypeNameNode_;

            ReprBuiltinMethod0Data(ReprBuiltinMethod0Data next_) {
                this.next_ = next_;
            }

            /**
             * NONE keeps this holder from adding a cost of its own; the owning node's getCost
             * accounts for the cache by looking at the list length.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Node.insert is protected, so the owning node calls this to adopt the entry's
                // children under the entry itself.
                return super.insert(node);
            }

        }

        /**
         * Same layout as ReprBuiltinMethod0Data, but serves the cached reprBuiltinMethod path for
         * PMethod arguments. It lives in a separate list, so each receiver type fills its own cap
         * of three independently.
         */
        @GeneratedBy(BuiltinMethodBuiltins.ReprNode.class)
        private static final class ReprBuiltinMethod2Data extends Node {

            @Child ReprBuiltinMethod2Data next_;

            @Child PythonObjectLibrary lib_;
            @Child GetAttributeNode getNameNode_;
            @Child TypeNodes.GetNameNode getTypeNameNode_;

            ReprBuiltinMethod2Data(ReprBuiltinMethod2Data next_) {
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

        /**
         * Six specializations share state_. Bits 0b1 and 0b10 are reprBuiltinFunction for PMethod
         * and for PBuiltinMethod. Bits 0b100 and 0b1000 are the cached and uncached
         * reprBuiltinMethod for PBuiltinMethod, and 0b10000 and 0b100000 are the same pair for
         * PMethod. In exclude_, bit 0b1 retires the PBuiltinMethod cache and 0b10 retires the
         * PMethod cache.
         */
        @GeneratedBy(BuiltinMethodBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends BuiltinMethodBuiltins.ReprNode {

            // bit set of the specializations activated so far
            @CompilerDirectives.CompilationFinal private volatile int state_;
            // bit set of the cached specializations replaced by their uncached variants
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Inserted when bit 0b1 is activated; execute reads it only while that bit is on, so
             * it is never used before being set.
             */
            @Child private GetAttributeNode reprBuiltinFunction0_getNameNode_;
            @Child private GetAttributeNode reprBuiltinFunction1_getNameNode_;
            /**
             * Head of the PBuiltinMethod receiver list. It is null until the first entry is added,
             * and is set back to null when exclude_ bit 0b1 is set.
             */
            @Child private ReprBuiltinMethod0Data reprBuiltinMethod0_cache;
            /**
             * Children of the uncached PBuiltinMethod path. Only the library is uncached; these
             * attribute and type-name nodes are still ordinary inserted children.
             */
            @Child private GetAttributeNode reprBuiltinMethod1_getNameNode_;
            @Child private TypeNodes.GetNameNode reprBuiltinMethod1_getTypeNameNode_;
            /**
             * Head of the PMethod receiver list, nulled together with clearing bit 0b10000 when
             * the PMethod cache is retired.
             */
            @Child private ReprBuiltinMethod2Data reprBuiltinMethod2_cache;
            @Child private GetAttributeNode reprBuiltinMethod3_getNameNode_;
            @Child private TypeNodes.GetNameNode reprBuiltinMethod3_getTypeNameNode_;

            private ReprNodeGen() {
            }

            /**
             * Fast path that makes no state changes. It tries builtin-function PMethod, then the
             * PBuiltinMethod cases, then the non-builtin PMethod cases. The first active bit whose
             * type and guard match runs its body.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The volatile field is read once, so every test below works on one snapshot even
                // if another thread specializes meanwhile.
                int state = state_;
                // A PMethod failing isBuiltinFunction is not lost here; it is tested again further
                // down against the reprBuiltinMethod bits for PMethod.
                if ((state & 0b1) != 0 && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if (isBuiltinFunction(arg0Value_)) {
                        return reprBuiltinFunction(frameValue, arg0Value_, this.reprBuiltinFunction0_getNameNode_);
                    }
                }
                // 0b1110 is the union of the four PBuiltinMethod bits, so one test skips the whole
                // block when none of them is active.
                if ((state & 0b1110) != 0 && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if ((state & 0b10) != 0 && isBuiltinFunction(arg0Value_)) {
                        return reprBuiltinFunction(frameValue, arg0Value_, this.reprBuiltinFunction1_getNameNode_);
                    }
                    if ((state & 0b100) != 0) {
                        // @ExplodeLoop unrolls this walk in compiled code. That stays bounded
                        // because executeAndSpecialize stops adding entries once three exist.
                        for (ReprBuiltinMethod0Data s3_ = this.reprBuiltinMethod0_cache; s3_ != null; s3_ = s3_.next_) {
                            // The builtin-function guard is repeated beside accepts() because
                            // reprBuiltinMethod applies only to non-builtin functions; builtin
                            // ones were meant for the branch above.
                            if ((s3_.lib_.accepts(arg0Value_.getSelf())) && !isBuiltinFunction(arg0Value_)) {
                                return reprBuiltinMethod(frameValue, arg0Value_, s3_.lib_, s3_.getNameNode_, s3_.getTypeNameNode_);
                            }
                        }
                    }
                    // Once bit 0b1000 is on, bit 0b100 has been cleared and exclude_ stops it from
                    // returning. This branch then serves every non-builtin PBuiltinMethod,
                    // whatever its self.
                    if ((state & 0b1000) != 0 && !isBuiltinFunction(arg0Value_)) {
                        // This node becomes the current encapsulating node while the uncached
                        // library runs, because that library is not adopted into this tree. The
                        // previous value is restored in finally, even if the body throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Fetched on each call from the shared factory; nothing about the
                            // receiver is remembered between calls.
                            PythonObjectLibrary reprBuiltinMethod1_lib__ = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            return reprBuiltinMethod(frameValue, arg0Value_, reprBuiltinMethod1_lib__, this.reprBuiltinMethod1_getNameNode_, this.reprBuiltinMethod1_getTypeNameNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // 0b110000 covers both PMethod reprBuiltinMethod bits. This block mirrors the
                // PBuiltinMethod one, with its own list and children.
                if ((state & 0b110000) != 0 && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if ((state & 0b10000) != 0) {
                        for (ReprBuiltinMethod2Data s5_ = this.reprBuiltinMethod2_cache; s5_ != null; s5_ = s5_.next_) {
                            if ((s5_.lib_.accepts(arg0Value_.getSelf())) && !isBuiltinFunction(arg0Value_)) {
                                return reprBuiltinMethod(frameValue, arg0Value_, s5_.lib_, s5_.getNameNode_, s5_.getTypeNameNode_);
                            }
                        }
                    }
                    if ((state & 0b100000) != 0 && !isBuiltinFunction(arg0Value_)) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary reprBuiltinMethod3_lib__ = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            return reprBuiltinMethod(frameValue, arg0Value_, reprBuiltinMethod3_lib__, this.reprBuiltinMethod3_getNameNode_, this.reprBuiltinMethod3_getTypeNameNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // No active specialization matched. Compiled code is invalidated because state_ is
                // about to change, and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Runs under the node's lock so concurrent misses activate specializations one at a
             * time, in execute's order. hasLock records whether the finally block still has to
             * unlock. That way the lock is released exactly once on every path, including a thrown
             * exception.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // State is reread under the lock, since another thread may have activated bits
                    // after execute took its snapshot.
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        if (isBuiltinFunction(arg0Value_)) {
                            // super.insert adopts the new child into this tree before the body
                            // uses it.
                            this.reprBuiltinFunction0_getNameNode_ = super.insert((BuiltinMethodBuiltins.ReprNode.createGetAttributeNode()));
                            // The bit is published through the volatile field before the body
                            // runs, so later calls take the fast path without coming back here.
                            state_ = state = state | 0b1;
                            // The lock is released before the body runs, so it is not held during
                            // the repr call. Clearing hasLock stops the finally block from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return reprBuiltinFunction(frameValue, arg0Value_, this.reprBuiltinFunction0_getNameNode_);
                        }
                    }
                    // For PBuiltinMethod the cases are tried in execute's order: builtin function,
                    // then a cached library, then the uncached library.
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        if (isBuiltinFunction(arg0Value_)) {
                            this.reprBuiltinFunction1_getNameNode_ = super.insert((BuiltinMethodBuiltins.ReprNode.createGetAttributeNode()));
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return reprBuiltinFunction(frameValue, arg0Value_, this.reprBuiltinFunction1_getNameNode_);
                        }
                        // The cache is skipped entirely once exclude_ bit 0b1 is set, so every
                        // such receiver falls through to the uncached block.
                        if ((exclude & 0b1) == 0) {
                            int count3_ = 0;
                            ReprBuiltinMethod0Data s3_ = this.reprBuiltinMethod0_cache;
                            // The list is searched only while the cache bit is active. count3_
                            // ends as the number of entries passed; for example, it is 2 after
                            // walking a two-entry list with no match.
                            if ((state & 0b100) != 0) {
                                while (s3_ != null) {
                                    if ((s3_.lib_.accepts(arg0Value_.getSelf())) && !isBuiltinFunction(arg0Value_)) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            // at most three cached libraries, then the uncached variant takes over
                            if (s3_ == null) {
                                // Example: with entries for two different self kinds, count3_ is 2
                                // and a third entry is added. A fourth unmatched kind leaves
                                // count3_ at 3, so s3_ stays null and control goes to the uncached
                                // block below.
                                if (!isBuiltinFunction(arg0Value_) && count3_ < (3)) {
                                    // The new entry takes the current head as its next_, so
                                    // existing entries stay reachable and the list reads newest
                                    // first.
                                    s3_ = super.insert(new ReprBuiltinMethod0Data(this.reprBuiltinMethod0_cache));
                                    // The library is specialized to this self, and its accepts()
                                    // becomes the guard that later arguments must pass to reuse
                                    // the entry.
                                    s3_.lib_ = s3_.insertAccessor(BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value_.getSelf()));
                                    s3_.getNameNode_ = s3_.insertAccessor((BuiltinMethodBuiltins.ReprNode.createGetAttributeNode()));
                                    s3_.getTypeNameNode_ = s3_.insertAccessor((TypeNodes.GetNameNode.create()));
                                    // The head is replaced only after all the entry's children are
                                    // set, so the entry is complete when it becomes reachable from
                                    // the list.
                                    this.reprBuiltinMethod0_cache = s3_;
                                    state_ = state = state | 0b100;
                                }
                            }
                            // s3_ is non-null here either because an entry matched or because one
                            // was just added; the body then runs with that entry's children.
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return reprBuiltinMethod(frameValue, arg0Value_, s3_.lib_, s3_.getNameNode_, s3_.getTypeNameNode_);
                            }
                        }

                        // Reached when the cache is excluded, or when it already holds three
                        // entries and none accepted this self.
                        PythonObjectLibrary reprBuiltinMethod1_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!isBuiltinFunction(arg0Value_)) {
                                    reprBuiltinMethod1_lib__ = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                    this.reprBuiltinMethod1_getNameNode_ = super.insert((BuiltinMethodBuiltins.ReprNode.createGetAttributeNode()));
                                    this.reprBuiltinMethod1_getTypeNameNode_ = super.insert((TypeNodes.GetNameNode.create()));
                                    // Caching is turned off for good: exclude bit 0b1 is set, the
                                    // list is dropped, bit 0b100 is cleared with the mask
                                    // 0xfffffffb and bit 0b1000 is set. For example, state 0b110
                                    // becomes 0b010 and then 0b1010.
                                    exclude_ = exclude = exclude | 0b1;
                                    this.reprBuiltinMethod0_cache = null;
                                    state = state & 0xfffffffb;
                                    state_ = state = state | 0b1000;
                                    lock.unlock();
                                    hasLock = false;
                                    return reprBuiltinMethod(frameValue, arg0Value_, reprBuiltinMethod1_lib__, this.reprBuiltinMethod1_getNameNode_, this.reprBuiltinMethod1_getTypeNameNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // The PMethod cached and uncached cases follow the same shape, using exclude
                    // bit 0b10 and state bits 0b10000 and 0b100000.
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        if ((exclude & 0b10) == 0) {
                            int count5_ = 0;
                            ReprBuiltinMethod2Data s5_ = this.reprBuiltinMethod2_cache;
                            if ((state & 0b10000) != 0) {
                                while (s5_ != null) {
                                    if ((s5_.lib_.accepts(arg0Value_.getSelf())) && !isBuiltinFunction(arg0Value_)) {
                                        break;
                                    }
                                    s5_ = s5_.next_;
                                    count5_++;
                                }
                            }
                            // Same cap of three as the PBuiltinMethod cache, but counted on this
                            // list only.
                            if (s5_ == null) {
                                if (!isBuiltinFunction(arg0Value_) && count5_ < (3)) {
                                    s5_ = super.insert(new ReprBuiltinMethod2Data(this.reprBuiltinMethod2_cache));
                                    s5_.lib_ = s5_.insertAccessor(BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value_.getSelf()));
                                    s5_.getNameNode_ = s5_.insertAccessor((BuiltinMethodBuiltins.ReprNode.createGetAttributeNode()));
                                    s5_.getTypeNameNode_ = s5_.insertAccessor((TypeNodes.GetNameNode.create()));
                                    this.reprBuiltinMethod2_cache = s5_;
                                    state_ = state = state | 0b10000;
                                }
                            }
                            if (s5_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return reprBuiltinMethod(frameValue, arg0Value_, s5_.lib_, s5_.getNameNode_, s5_.getTypeNameNode_);
                            }
                        }

                        PythonObjectLibrary reprBuiltinMethod3_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!isBuiltinFunction(arg0Value_)) {
                                    reprBuiltinMethod3_lib__ = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                    this.reprBuiltinMethod3_getNameNode_ = super.insert((BuiltinMethodBuiltins.ReprNode.createGetAttributeNode()));
                                    this.reprBuiltinMethod3_getTypeNameNode_ = super.insert((TypeNodes.GetNameNode.create()));
                                    // Mask 0xffffffef clears 0b10000. For example, state 0b10001
                                    // becomes 0b00001 and then 0b100001 once the uncached bit is
                                    // added.
                                    exclude_ = exclude = exclude | 0b10;
                                    this.reprBuiltinMethod2_cache = null;
                                    state = state & 0xffffffef;
                                    state_ = state = state | 0b100000;
                                    lock.unlock();
                                    hasLock = false;
                                    return reprBuiltinMethod(frameValue, arg0Value_, reprBuiltinMethod3_lib__, this.reprBuiltinMethod3_getNameNode_, this.reprBuiltinMethod3_getTypeNameNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when no case applied, for instance for an argument that is neither
                    // PMethod nor PBuiltinMethod. The Node array holds one null because the single
                    // argument has no executing child node.
                    throw new UnsupportedSpecializationException(this, new Node[] { null }, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost comes from state_ together with the lengths of the two receiver lists.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // state & (state - 1) clears the lowest set bit, so the result is zero only when
                // exactly one bit is on. For example, 0b100 & 0b011 is 0, while 0b110 & 0b101 is
                // 0b100.
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    ReprBuiltinMethod0Data s3_ = this.reprBuiltinMethod0_cache;
                    ReprBuiltinMethod2Data s5_ = this.reprBuiltinMethod2_cache;
                    // Even with a single bit on, a list of two or more entries handles several
                    // receiver kinds, so the node reports itself as polymorphic.
                    if ((s3_ == null || s3_.next_ == null) && (s5_ == null || s5_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        /**
         * Private, so REPR_NODE_FACTORY_INSTANCE is the only factory object.
         */
        private ReprNodeFactory() {
        }

        @Override
        public Class<BuiltinMethodBuiltins.ReprNode> getNodeClass() {
            return BuiltinMethodBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One argument, the method object passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, which is why createNode accepts only a call with no
            // arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BuiltinMethodBuiltins.ReprNode createNode(Object... arguments) {
            // A node needs no construction arguments; any non-empty array is rejected with
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BuiltinMethodBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call builds a new node with no specialization active.
         */
        public static BuiltinMethodBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

    }

    @GeneratedBy(BuiltinMethodBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<BuiltinMethodBuiltins.ReduceNode> {

        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        /**
         * Three specializations in state_: 0b1 is doBuiltinMethod for PBuiltinMethod, 0b10 is
         * doBuiltinMethod for PMethod, and 0b100 is doGeneric for anything else. Nothing is ever
         * excluded, so there is no exclude_ field.
         */
        @GeneratedBy(BuiltinMethodBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends BuiltinMethodBuiltins.ReduceNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Each typed case has its own name-attribute and string-cast nodes, inserted when its
             * bit is first set.
             */
            @Child private GetAttributeNode builtinMethod0_getNameNode_;
            @Child private CastToJavaStringNode builtinMethod0_castToStringNode_;
            @Child private GetAttributeNode builtinMethod1_getNameNode_;
            @Child private CastToJavaStringNode builtinMethod1_castToStringNode_;

            private ReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Both typed cases are tested before the generic one, so a PBuiltinMethod with bit
                // 0b1 on never reaches doGeneric.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 && arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        return doBuiltinMethod(frameValue, arg0Value_, builtinMethod0_getNameNode_, builtinMethod0_castToStringNode_);
                    }
                    if ((state & 0b10) != 0 && arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        return doBuiltinMethod(frameValue, arg0Value_, builtinMethod1_getNameNode_, builtinMethod1_castToStringNode_);
                    }
                }
                // doGeneric runs only if the fallback guard agrees. For example, a PMethod
                // arriving while only 0b100 is on fails the guard and goes on to specialize.
                if ((state & 0b100) != 0 && fallbackGuard_(state, arg0Value)) {
                    return doGeneric(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // There is no guard beyond the type test, so any PBuiltinMethod activates 0b1
                    // here and returns.
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        this.builtinMethod0_getNameNode_ = super.insert((BuiltinMethodBuiltins.ReduceNode.createGetAttributeNode()));
                        this.builtinMethod0_castToStringNode_ = super.insert((CastToJavaStringNode.create()));
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doBuiltinMethod(frameValue, arg0Value_, this.builtinMethod0_getNameNode_, this.builtinMethod0_castToStringNode_);
                    }
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        this.builtinMethod1_getNameNode_ = super.insert((BuiltinMethodBuiltins.ReduceNode.createGetAttributeNode()));
                        this.builtinMethod1_castToStringNode_ = super.insert((CastToJavaStringNode.create()));
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doBuiltinMethod(frameValue, arg0Value_, this.builtinMethod1_getNameNode_, this.builtinMethod1_castToStringNode_);
                    }
                    // Any other value, including null, activates doGeneric. For example, state 0b1
                    // becomes 0b101 after the first non-method argument.
                    state_ = state = state | 0b100 /* add-active doGeneric */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value);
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
                // With no caches in this node, one active bit always means monomorphic.
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            // the generic case only applies to values not claimed by an inactive typed specialization
            private static boolean fallbackGuard_(int state, Object arg0Value) {
                // Example: with state 0b100, a PBuiltinMethod returns false here, so execute
                // respecializes. The state becomes 0b101, and from then on the typed case takes
                // such arguments first.
                if (((state & 0b1) == 0) && arg0Value instanceof PBuiltinMethod) {
                    return false;
                }
                if (((state & 0b10) == 0) && arg0Value instanceof PMethod) {
                    return false;
                }
                return true;
            }

        }

        private ReduceNodeFactory() {
        }

        @Override
        public Class<BuiltinMethodBuiltins.ReduceNode> getNodeClass() {
            return BuiltinMethodBuiltins.ReduceNode.class;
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
        public BuiltinMethodBuiltins.ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BuiltinMethodBuiltins.ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Every call returns a new node with state 0.
         */
        public static BuiltinMethodBuiltins.ReduceNode create() {
            return new ReduceNodeGen();
        }

    }

    @GeneratedBy(BuiltinMethodBuiltins.TextSignatureNode.class)
    public static final class TextSignatureNodeFactory implements NodeFactory<BuiltinMethodBuiltins.TextSignatureNode> {

        private static final TextSignatureNodeFactory TEXT_SIGNATURE_NODE_FACTORY_INSTANCE = new TextSignatureNodeFactory();

        /**
         * Two specializations, both calling getTextSignature with the second argument passed
         * through unchanged: 0b1 for PBuiltinMethod and 0b10 for PMethod.
         */
        @GeneratedBy(BuiltinMethodBuiltins.TextSignatureNode.class)
        public static final class TextSignatureNodeGen extends BuiltinMethodBuiltins.TextSignatureNode {

            /**
             * This field is not volatile, and executeAndSpecialize writes it without taking the
             * lock. Specializing only sets a bit; there are no children to insert.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private TextSignatureNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // While nothing is active, both type tests are skipped and the call goes straight
                // to specialization.
                if (state != 0) {
                    if ((state & 0b1) != 0 && arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        return getTextSignature(frameValue, arg0Value_, arg1Value);
                    }
                    if ((state & 0b10) != 0 && arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        return getTextSignature(frameValue, arg0Value_, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    state_ = state = state | 0b1;
                    return getTextSignature(frameValue, arg0Value_, arg1Value);
                }
                if (arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    state_ = state = state | 0b10;
                    return getTextSignature(frameValue, arg0Value_, arg1Value);
                }
                // Thrown for a first argument that is neither PBuiltinMethod nor PMethod. The two
                // null nodes match the two arguments.
                throw new UnsupportedSpecializationException(this, new Node[] { null, null }, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private TextSignatureNodeFactory() {
        }

        @Override
        public Class<BuiltinMethodBuiltins.TextSignatureNode> getNodeClass() {
            return BuiltinMethodBuiltins.TextSignatureNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two arguments: the method object and a second value that is handed on to
            // getTextSignature.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BuiltinMethodBuiltins.TextSignatureNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BuiltinMethodBuiltins.TextSignatureNode> getInstance() {
            return TEXT_SIGNATURE_NODE_FACTORY_INSTANCE;
        }

        public static BuiltinMethodBuiltins.TextSignatureNode create() {
            return new TextSignatureNodeGen();
        }

    }

    @GeneratedBy(BuiltinMethodBuiltins.ObjclassNode.class)
    public static final class ObjclassNodeFactory implements NodeFactory<BuiltinMethodBuiltins.ObjclassNode> {

        private static final ObjclassNodeFactory OBJCLASS_NODE_FACTORY_INSTANCE = new ObjclassNodeFactory();

        /**
         * Handles only PBuiltinMethod, split on whether the wrapped function's enclosing type is
         * null. Bit 0b1 runs objclassMissing; bit 0b10 runs objclass with a condition profile.
         */
        @GeneratedBy(BuiltinMethodBuiltins.ObjclassNode.class)
        public static final class ObjclassNodeGen extends BuiltinMethodBuiltins.ObjclassNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created when bit 0b10 is activated and passed to each objclass call afterwards.
             * CompilationFinal lets compiled code treat the reference as a constant.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile objclass_profile_;

            private ObjclassNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Any other argument type goes to executeAndSpecialize, which throws for it.
                if (state != 0 && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    // The enclosing type is read again for each guard. A null result picks
                    // objclassMissing; a non-null result picks objclass.
                    if ((state & 0b1) != 0 && arg0Value_.getFunction().getEnclosingType() == null) {
                        return objclassMissing(arg0Value_);
                    }
                    if ((state & 0b10) != 0 && arg0Value_.getFunction().getEnclosingType() != null) {
                        return objclass(arg0Value_, objclass_profile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        if (arg0Value_.getFunction().getEnclosingType() == null) {
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return objclassMissing(arg0Value_);
                        }
                        if (arg0Value_.getFunction().getEnclosingType() != null) {
                            // A new binary profile is created each time this branch specializes,
                            // replacing any earlier one in the field.
                            objclass_profile_ = ConditionProfile.createBinaryProfile();
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return objclass(arg0Value_, objclass_profile_);
                        }
                    }
                    // Reached for an argument that is not a PBuiltinMethod.
                    throw new UnsupportedSpecializationException(this, new Node[] { null }, arg0Value);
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
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private ObjclassNodeFactory() {
        }

        @Override
        public Class<BuiltinMethodBuiltins.ObjclassNode> getNodeClass() {
            return BuiltinMethodBuiltins.ObjclassNode.class;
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
        public BuiltinMethodBuiltins.ObjclassNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BuiltinMethodBuiltins.ObjclassNode> getInstance() {
            return OBJCLASS_NODE_FACTORY_INSTANCE;
        }

        public static BuiltinMethodBuiltins.ObjclassNode create() {
            return new ObjclassNodeGen();
        }

    }

    @GeneratedBy(BuiltinMethodBuiltins.MethodName.class)
    public static final class MethodNameFactory implements NodeFactory<BuiltinMethodBuiltins.MethodName> {

        private static final MethodNameFactory METHOD_NAME_FACTORY_INSTANCE = new MethodNameFactory();

        /**
         * Two specializations, each calling getName with its own __name__ attribute node: 0b1 for
         * PBuiltinMethod and 0b10 for PMethod.
         */
        @GeneratedBy(BuiltinMethodBuiltins.MethodName.class)
        public static final class MethodNameNodeGen extends BuiltinMethodBuiltins.MethodName {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private GetAttributeNode getName0_getNameAttrNode_;
            @Child private GetAttributeNode getName1_getNameAttrNode_;

            private MethodNameNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // 0b11 is the union of both bits; when neither is on, both instanceof tests are
                // skipped.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 && arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        return getName(frameValue, arg0Value_, getName0_getNameAttrNode_);
                    }
                    if ((state & 0b10) != 0 && arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        return getName(frameValue, arg0Value_, getName1_getNameAttrNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        // Each case creates its own __name__ lookup node, so the two receiver
                        // types keep separate child nodes.
                        getName0_getNameAttrNode_ = super.insert((GetAttributeNode.create("__name__")));
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return getName(frameValue, arg0Value_, getName0_getNameAttrNode_);
                    }
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        getName1_getNameAttrNode_ = super.insert((GetAttributeNode.create("__name__")));
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return getName(frameValue, arg0Value_, getName1_getNameAttrNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] { null }, arg0Value);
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
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private MethodNameFactory() {
        }

        @Override
        public Class<BuiltinMethodBuiltins.MethodName> getNodeClass() {
            return BuiltinMethodBuiltins.MethodName.class;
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
        public BuiltinMethodBuiltins.MethodName createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BuiltinMethodBuiltins.MethodName> getInstance() {
            return METHOD_NAME_FACTORY_INSTANCE;
        }

        public static BuiltinMethodBuiltins.MethodName create() {
            return new MethodNameNodeGen();
        }

    }

    @GeneratedBy(BuiltinMethodBuiltins.MethodQualName.class)
    public static final class MethodQualNameFactory implements NodeFactory<BuiltinMethodBuiltins.MethodQualName> {

        private static final MethodQualNameFactory METHOD_QUAL_NAME_FACTORY_INSTANCE = new MethodQualNameFactory();

        /**
         * Cached PMethod entry. It holds its own __name__ and __qualname__ attribute nodes, a type
         * test, a string cast, a condition profile and a library specialized to one receiver self.
         * Entries are linked newest first through next_.
         */
        @GeneratedBy(BuiltinMethodBuiltins.MethodQualName.class)
        private static final class GetQualName0Data extends Node {

            @Child GetQualName0Data next_;

            @Child GetAttributeNode getNameAttrNode_;
            @Child GetAttributeNode getQualNameAttrNode_;
            @Child TypeNodes.IsTypeNode isTypeNode_;
            @Child CastToJavaStringNode castToJavaStringNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile isGlobalProfile_;
            @Child PythonObjectLibrary pol_;

            GetQualName0Data(GetQualName0Data next_) {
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

        /**
         * Holder for the uncached PMethod case. It has the same helper nodes as GetQualName0Data
         * but no library and no next_, because the library comes from getUncached on each call and
         * only one holder is kept.
         */
        @GeneratedBy(BuiltinMethodBuiltins.MethodQualName.class)
        private static final class GetQualName1Data extends Node {

            @Child GetAttributeNode getNameAttrNode_;
            @Child GetAttributeNode getQualNameAttrNode_;
            @Child TypeNodes.IsTypeNode isTypeNode_;
            @Child CastToJavaStringNode castToJavaStringNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile isGlobalProfile_;

            GetQualName1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * Cached PBuiltinMethod entry, laid out like GetQualName0Data but kept in its own list
         * with its own cap of three.
         */
        @GeneratedBy(BuiltinMethodBuiltins.MethodQualName.class)
        private static final class GetQualName2Data extends Node {

            @Child GetQualName2Data next_;

            @Child GetAttributeNode getNameAttrNode_;
            @Child GetAttributeNode getQualNameAttrNode_;
            @Child TypeNodes.IsTypeNode isTypeNode_;
            @Child CastToJavaStringNode castToJavaStringNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile isGlobalProfile_;
            @Child PythonObjectLibrary pol_;

            GetQualName2Data(GetQualName2Data next_) {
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

        /**
         * Single holder for the uncached PBuiltinMethod case, laid out like GetQualName1Data.
         */
        @GeneratedBy(BuiltinMethodBuiltins.MethodQualName.class)
        private static final class GetQualName3Data extends Node {

            @Child GetAttributeNode getNameAttrNode_;
            @Child GetAttributeNode getQualNameAttrNode_;
            @Child TypeNodes.IsTypeNode isTypeNode_;
            @Child CastToJavaStringNode castToJavaStringNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile isGlobalProfile_;

            GetQualName3Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        /**
         * Bits in state_: 0b1 is cached and 0b10 uncached getQualName for PMethod; 0b100 is cached
         * and 0b1000 uncached for PBuiltinMethod. In exclude_, bit 0b1 retires the PMethod cache
         * and 0b10 the PBuiltinMethod cache. PMethod comes first here, unlike in ReprNodeGen.
         */
        @GeneratedBy(BuiltinMethodBuiltins.MethodQualName.class)
        public static final class MethodQualNameNodeGen extends BuiltinMethodBuiltins.MethodQualName {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Heads of the two cached lists and the two single uncached holders. A cached head is
             * nulled when its case is excluded.
             */
            @Child private GetQualName0Data getQualName0_cache;
            @Child private GetQualName1Data getQualName1_cache;
            @Child private GetQualName2Data getQualName2_cache;
            @Child private GetQualName3Data getQualName3_cache;

            private MethodQualNameNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // 0b11 covers both PMethod bits; a PMethod whose self no cached entry accepts
                // moves on to the uncached holder.
                if ((state & 0b11) != 0 && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if ((state & 0b1) != 0) {
                        for (GetQualName0Data s1_ = this.getQualName0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.pol_.accepts(arg0Value_.getSelf()))) {
                                return getQualName(frameValue, arg0Value_, s1_.getNameAttrNode_, s1_.getQualNameAttrNode_, s1_.isTypeNode_, s1_.castToJavaStringNode_, s1_.isGlobalProfile_, s1_.pol_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        GetQualName1Data s2_ = this.getQualName1_cache;
                        // A null holder falls through to executeAndSpecialize instead of failing.
                        if (s2_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The library is fetched on each call, and this node is made the
                                // encapsulating node while it runs because the uncached library is
                                // not adopted into the tree.
                                PythonObjectLibrary pol__ = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return getQualName(frameValue, arg0Value_, s2_.getNameAttrNode_, s2_.getQualNameAttrNode_, s2_.isTypeNode_, s2_.castToJavaStringNode_, s2_.isGlobalProfile_, pol__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                if ((state & 0b1100) != 0 && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if ((state & 0b100) != 0) {
                        for (GetQualName2Data s3_ = this.getQualName2_cache; s3_ != null; s3_ = s3_.next_) {
                            if ((s3_.pol_.accepts(arg0Value_.getSelf()))) {
                                return getQualName(frameValue, arg0Value_, s3_.getNameAttrNode_, s3_.getQualNameAttrNode_, s3_.isTypeNode_, s3_.castToJavaStringNode_, s3_.isGlobalProfile_, s3_.pol_);
                            }
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        GetQualName3Data s4_ = this.getQualName3_cache;
                        if (s4_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary pol__1 = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return getQualName(frameValue, arg0Value_, s4_.getNameAttrNode_, s4_.getQualNameAttrNode_, s4_.isTypeNode_, s4_.castToJavaStringNode_, s4_.isGlobalProfile_, pol__1);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        if ((exclude & 0b1) == 0) {
                            int count1_ = 0;
                            GetQualName0Data s1_ = this.getQualName0_cache;
                            if ((state & 0b1) != 0) {
                                while (s1_ != null) {
                                    if ((s1_.pol_.accepts(arg0Value_.getSelf()))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // at most three cached libraries, then the uncached variant takes over
                            if (s1_ == null) {
                                // Unlike repr, there is no builtin-function guard: any PMethod
                                // whose self no entry accepts adds an entry while fewer than three
                                // exist.
                                if (count1_ < (3)) {
                                    s1_ = super.insert(new GetQualName0Data(this.getQualName0_cache));
                                    s1_.getNameAttrNode_ = s1_.insertAccessor((GetAttributeNode.create("__name__")));
                                    s1_.getQualNameAttrNode_ = s1_.insertAccessor((GetAttributeNode.create("__qualname__")));
                                    s1_.isTypeNode_ = s1_.insertAccessor((TypeNodes.IsTypeNode.create()));
                                    s1_.castToJavaStringNode_ = s1_.insertAccessor((CastToJavaStringNode.create()));
                                    // Each entry gets its own profile, so profiling data is kept
                                    // per cache entry.
                                    s1_.isGlobalProfile_ = ConditionProfile.create();
                                    s1_.pol_ = s1_.insertAccessor(BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value_.getSelf()));
                                    this.getQualName0_cache = s1_;
                                    state_ = state = state | 0b1;
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getQualName(frameValue, arg0Value_, s1_.getNameAttrNode_, s1_.getQualNameAttrNode_, s1_.isTypeNode_, s1_.castToJavaStringNode_, s1_.isGlobalProfile_, s1_.pol_);
                            }
                        }

                        PythonObjectLibrary pol__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // Each time this path runs, a new holder with fresh helper nodes
                                // is inserted and stored in getQualName1_cache; only the library
                                // is shared.
                                GetQualName1Data s2_ = super.insert(new GetQualName1Data());
                                s2_.getNameAttrNode_ = s2_.insertAccessor((GetAttributeNode.create("__name__")));
                                s2_.getQualNameAttrNode_ = s2_.insertAccessor((GetAttributeNode.create("__qualname__")));
                                s2_.isTypeNode_ = s2_.insertAccessor((TypeNodes.IsTypeNode.create()));
                                s2_.castToJavaStringNode_ = s2_.insertAccessor((CastToJavaStringNode.create()));
                                s2_.isGlobalProfile_ = ConditionProfile.create();
                                pol__ = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                this.getQualName1_cache = s2_;
                                // The PMethod cache is retired: exclude bit 0b1 is set, the list
                                // is dropped, bit 0b1 is cleared with 0xfffffffe and bit 0b10 is
                                // set. For example, state 0b101 becomes 0b100 and then 0b110.
                                exclude_ = exclude = exclude | 0b1;
                                this.getQualName0_cache = null;
                                state = state & 0xfffffffe;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return getQualName(frameValue, arg0Value_, s2_.getNameAttrNode_, s2_.getQualNameAttrNode_, s2_.isTypeNode_, s2_.castToJavaStringNode_, s2_.isGlobalProfile_, pol__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        // Skipped once exclude bit 0b10 is set, which sends every PBuiltinMethod
                        // receiver to the uncached holder.
                        if ((exclude & 0b10) == 0) {
                            int count3_ = 0;
                            GetQualName2Data s3_ = this.getQualName2_cache;
                            if ((state & 0b100) != 0) {
                                while (s3_ != null) {
                                    if ((s3_.pol_.accepts(arg0Value_.getSelf()))) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            if (s3_ == null) {
                                if (count3_ < (3)) {
                                    s3_ = super.insert(new GetQualName2Data(this.getQualName2_cache));
                                    s3_.getNameAttrNode_ = s3_.insertAccessor((GetAttributeNode.create("__name__")));
                                    s3_.getQualNameAttrNode_ = s3_.insertAccessor((GetAttributeNode.create("__qualname__")));
                                    s3_.isTypeNode_ = s3_.insertAccessor((TypeNodes.IsTypeNode.create()));
                                    s3_.castToJavaStringNode_ = s3_.insertAccessor((CastToJavaStringNode.create()));
                                    s3_.isGlobalProfile_ = ConditionProfile.create();
                                    s3_.pol_ = s3_.insertAccessor(BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value_.getSelf()));
                                    this.getQualName2_cache = s3_;
                                    state_ = state = state | 0b100;
                                }
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getQualName(frameValue, arg0Value_, s3_.getNameAttrNode_, s3_.getQualNameAttrNode_, s3_.isTypeNode_, s3_.castToJavaStringNode_, s3_.isGlobalProfile_, s3_.pol_);
                            }
                        }

                        PythonObjectLibrary pol__1 = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                GetQualName3Data s4_ = super.insert(new GetQualName3Data());
                                s4_.getNameAttrNode_ = s4_.insertAccessor((GetAttributeNode.create("__name__")));
                                s4_.getQualNameAttrNode_ = s4_.insertAccessor((GetAttributeNode.create("__qualname__")));
                                s4_.isTypeNode_ = s4_.insertAccessor((TypeNodes.IsTypeNode.create()));
                                s4_.castToJavaStringNode_ = s4_.insertAccessor((CastToJavaStringNode.create()));
                                s4_.isGlobalProfile_ = ConditionProfile.create();
                                pol__1 = BuiltinMethodBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                this.getQualName3_cache = s4_;
                                // For example, state 0b110 loses 0b100 through the mask
                                // 0xfffffffb, becoming 0b010, and gains 0b1000 to become 0b1010.
                                exclude_ = exclude = exclude | 0b10;
                                this.getQualName2_cache = null;
                                state = state & 0xfffffffb;
                                state_ = state = state | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return getQualName(frameValue, arg0Value_, s4_.getNameAttrNode_, s4_.getQualNameAttrNode_, s4_.isTypeNode_, s4_.castToJavaStringNode_, s4_.isGlobalProfile_, pol__1);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Both typed blocks return on every path, so only an argument that is neither
                    // PMethod nor PBuiltinMethod gets here.
                    throw new UnsupportedSpecializationException(this, new Node[] { null }, arg0Value);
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
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    GetQualName0Data s1_ = this.getQualName0_cache;
                    GetQualName2Data s3_ = this.getQualName2_cache;
                    // Reported as polymorphic if either cached list holds two or more entries,
                    // even when only one state bit is on.
                    if ((s1_ == null || s1_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private MethodQualNameFactory() {
        }

        @Override
        public Class<BuiltinMethodBuiltins.MethodQualName> getNodeClass() {
            return BuiltinMethodBuiltins.MethodQualName.class;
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
        public BuiltinMethodBuiltins.MethodQualName createNode(Object... arguments) {
            if (arguments.length == 0) {
                // No construction arguments are expected, so an empty array is the only accepted
                // input.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BuiltinMethodBuiltins.MethodQualName> getInstance() {
            return METHOD_QUAL_NAME_FACTORY_INSTANCE;
        }

        public static BuiltinMethodBuiltins.MethodQualName create() {
            return new MethodQualNameNodeGen();
        }

    }

}
