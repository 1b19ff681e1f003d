/*
 * Supplies the node factories and the specializing node classes behind five reverse-iterator
 * builtins: next, iter, length hint, reduce and set-state. Each factory is a singleton that builds
 * a node only when given no arguments, and getFactories returns all five in a fixed order. The
 * nodes with a state_ bitmask test active bits and argument types on a fast path. On a miss they
 * drop to the interpreter and call executeAndSpecialize, which takes the node lock, records the
 * new case, inserts any child nodes it needs and then calls the matching inherited method. The
 * length-hint and set-state nodes also keep a bounded chain of cached PythonObjectLibrary
 * children, and an exclude_ bit swaps that chain for an uncached library once it overflows.
 */
package com.oracle.graal.python.builtins.objects.reversed;

import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.iterator.PBuiltinIterator;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Serves only as a namespace for the nested factories and the shared library factory; it holds no
 * instance state of its own.
 */
@GeneratedBy(ReversedBuiltins.class)
public final class ReversedBuiltinsFactory {

    /**
     * Singleton factory for the next node; the private constructor means the static instance
     * returned by getInstance is the only one.
     */
    @GeneratedBy(ReversedBuiltins.NextNode.class)
    public static final class NextNodeFactory implements NodeFactory<ReversedBuiltins.NextNode> {

        private NextNodeFactory() {
        }

        @Override
        public Class<ReversedBuiltins.NextNode> getNodeClass() {
            return ReversedBuiltins.NextNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single entry means the node's execute takes exactly one argument, the iterator
            // being advanced.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no constructor parameters, which matches createNode accepting
            // only an empty argument array.
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public ReversedBuiltins.NextNode createNode(Object... arguments) {
            // Any non-empty array is rejected; for example, createNode(someObject) throws
            // IllegalArgumentException instead of ignoring the extra value.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReversedBuiltins.NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        private static final NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new NextNodeFactory();

        /**
         * Returns a new node on every call, because each node keeps its own specialization state
         * and children and so cannot be shared between call sites.
         */
        public static ReversedBuiltins.NextNode create() {
            return new ReversedBuiltinsFactory.NextNodeFactory.NextNodeGen();
        }

        @GeneratedBy(ReversedBuiltins.NextNode.class)
        public static final class NextNodeGen extends ReversedBuiltins.NextNode {

            /**
             * Bit 0b1 selects the exhausted case, 0b10 the sequence-iterator next case and 0b100
             * the string-iterator next case. CompilationFinal lets compiled code treat the value
             * as a constant, and volatile makes writes made under the lock visible to threads that
             * read it without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Both children stay null until the sequence case is first activated, and they are
             * read only when bit 0b10 is set.
             */
            @Node.Child private LookupAndCallBinaryNode next0_callGetItem_;
            @Node.Child private IsBuiltinClassProfile next0_profile_;

            private NextNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Reads the bitmask once so that every check below sees the same snapshot, even if
                // another thread specializes in the meantime.
                int state = state_;
                // An exhausted PBuiltinIterator is handled before the two next cases, and those
                // cases accept only iterators that are not exhausted, so the two groups never both
                // match one argument.
                if ((state & 0b1) != 0 /* is-active exhausted(PBuiltinIterator) */ && arg0Value instanceof PBuiltinIterator) {
                    PBuiltinIterator arg0Value_ = (PBuiltinIterator) arg0Value;
                    if (arg0Value_.isExhausted()) {
                        return exhausted(arg0Value_);
                    }
                }
                if ((state & 0b10) != 0 /* is-active next(VirtualFrame, PSequenceReverseIterator, LookupAndCallBinaryNode, IsBuiltinClassProfile) */ && arg0Value instanceof PSequenceReverseIterator) {
                    PSequenceReverseIterator arg0Value_ = (PSequenceReverseIterator) arg0Value;
                    if (!arg0Value_.isExhausted()) {
                        return next(frameValue, arg0Value_, next0_callGetItem_, next0_profile_);
                    }
                }
                if ((state & 0b100) != 0 /* is-active next(PStringReverseIterator) */ && arg0Value instanceof PStringReverseIterator) {
                    PStringReverseIterator arg0Value_ = (PStringReverseIterator) arg0Value;
                    if (!arg0Value_.isExhausted()) {
                        return next(arg0Value_);
                    }
                }
                // Reached when no active case fits the argument or a guard has failed.
                // Invalidating discards compiled code that assumed the old state, so the bit set
                // below takes effect on the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Repeats the guards of execute in the same order. For the first case that fits, it
             * sets that case's bit before calling it, so the next call with a similar argument
             * takes the fast path.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                // Each success path unlocks before making its call and clears this flag. The
                // finally block therefore unlocks only when an exception leaves the lock still
                // held, and the lock is released exactly once.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PBuiltinIterator) {
                        PBuiltinIterator arg0Value_ = (PBuiltinIterator) arg0Value;
                        if (arg0Value_.isExhausted()) {
                            this.state_ = state = state | 0b1 /* add-active exhausted(PBuiltinIterator) */;
                            lock.unlock();
                            hasLock = false;
                            return exhausted(arg0Value_);
                        }
                    }
                    if (arg0Value instanceof PSequenceReverseIterator) {
                        PSequenceReverseIterator arg0Value_ = (PSequenceReverseIterator) arg0Value;
                        if (!arg0Value_.isExhausted()) {
                            // insert adopts the new children into this node's tree. From then on
                            // the fast path passes the same __getitem__ lookup node and class
                            // profile to next on every call.
                            this.next0_callGetItem_ = super.insert((LookupAndCallBinaryNode.create("__getitem__")));
                            this.next0_profile_ = super.insert((IsBuiltinClassProfile.create()));
                            this.state_ = state = state | 0b10 /* add-active next(VirtualFrame, PSequenceReverseIterator, LookupAndCallBinaryNode, IsBuiltinClassProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return next(frameValue, arg0Value_, next0_callGetItem_, next0_profile_);
                        }
                    }
                    if (arg0Value instanceof PStringReverseIterator) {
                        PStringReverseIterator arg0Value_ = (PStringReverseIterator) arg0Value;
                        if (!arg0Value_.isExhausted()) {
                            this.state_ = state = state | 0b100 /* add-active next(PStringReverseIterator) */;
                            lock.unlock();
                            hasLock = false;
                            return next(arg0Value_);
                        }
                    }
                    // Reached only when none of the three guards accepts the argument, for example
                    // an object of none of the iterator types. The single null in the node array
                    // matches the node's single argument.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // State 0 means that no case has run yet.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only when
                    // exactly one bit is set. For example, 0b100 & 0b011 is 0, giving MONOMORPHIC,
                    // while 0b110 & 0b101 is 0b100, giving POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
    /**
     * Singleton factory for the iter node; it has the same zero-argument creation contract as the
     * other factories.
     */
    @GeneratedBy(ReversedBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<ReversedBuiltins.IterNode> {

        private IterNodeFactory() {
        }

        @Override
        public Class<ReversedBuiltins.IterNode> getNodeClass() {
            return ReversedBuiltins.IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public ReversedBuiltins.IterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReversedBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        public static ReversedBuiltins.IterNode create() {
            return new ReversedBuiltinsFactory.IterNodeFactory.IterNodeGen();
        }

        /**
         * Has no specialization state, because one static method serves every argument type.
         */
        @GeneratedBy(ReversedBuiltins.IterNode.class)
        public static final class IterNodeGen extends ReversedBuiltins.IterNode {

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The frame is not used; the argument goes straight to doGeneric, whatever its
                // type.
                return ReversedBuiltins.IterNode.doGeneric(arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // Always reports MONOMORPHIC, since this node has only one path.
                return NodeCost.MONOMORPHIC;
            }
        }
    }
    /**
     * Singleton factory for the length-hint node; it takes one execution argument and no
     * construction arguments.
     */
    @GeneratedBy(ReversedBuiltins.LengthHintNode.class)
    public static final class LengthHintNodeFactory implements NodeFactory<ReversedBuiltins.LengthHintNode> {

        private LengthHintNodeFactory() {
        }

        @Override
        public Class<ReversedBuiltins.LengthHintNode> getNodeClass() {
            return ReversedBuiltins.LengthHintNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public ReversedBuiltins.LengthHintNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReversedBuiltins.LengthHintNode> getInstance() {
            return LENGTH_HINT_NODE_FACTORY_INSTANCE;
        }

        private static final LengthHintNodeFactory LENGTH_HINT_NODE_FACTORY_INSTANCE = new LengthHintNodeFactory();

        public static ReversedBuiltins.LengthHintNode create() {
            return new ReversedBuiltinsFactory.LengthHintNodeFactory.LengthHintNodeGen();
        }

        @GeneratedBy(ReversedBuiltins.LengthHintNode.class)
        public static final class LengthHintNodeGen extends ReversedBuiltins.LengthHintNode {

            /**
             * Bit 0b1 is the exhausted case, 0b10 the string iterator, 0b100 a sequence iterator
             * over a PSequence, 0b1000 the cached-library chain and 0b10000 the uncached library
             * used for other wrapped objects.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the library cache has overflowed. After that the cached case is
             * never added again, and only the uncached case serves non-PSequence objects.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Inserted when bit 0b100 is first set, and used only for iterators whose isPSequence
             * is true.
             */
            @Node.Child private SequenceNodes.LenNode lengthHint1_lenNode_;
            /**
             * Head of a linked chain of cache entries, newest first. Its length is capped by the
             * call-site inline cache depth.
             */
            @Node.Child private LengthHint2Data lengthHint2_cache;

            private LengthHintNodeGen() {
            }

            /**
             * ExplodeLoop unrolls the cache walk below during compilation, which works because the
             * chain length is bounded and its links are compilation-final children.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active exhausted(PBuiltinIterator) */ && arg0Value instanceof PBuiltinIterator) {
                    PBuiltinIterator arg0Value_ = (PBuiltinIterator) arg0Value;
                    if (arg0Value_.isExhausted()) {
                        return exhausted(arg0Value_);
                    }
                }
                if ((state & 0b10) != 0 /* is-active lengthHint(PStringReverseIterator) */ && arg0Value instanceof PStringReverseIterator) {
                    PStringReverseIterator arg0Value_ = (PStringReverseIterator) arg0Value;
                    if (!arg0Value_.isExhausted()) {
                        return lengthHint(arg0Value_);
                    }
                }
                // 0b11100 combines the three sequence-iterator cases, so the instanceof test and
                // the cast are done once for all of them.
                if ((state & 0b11100) != 0 /* is-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary), lengthHint(PSequenceReverseIterator, LenNode), lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */ && arg0Value instanceof PSequenceReverseIterator) {
                    PSequenceReverseIterator arg0Value_ = (PSequenceReverseIterator) arg0Value;
                    // A PSequence-backed iterator that is not exhausted uses the LenNode path; the
                    // remaining cases require isPSequence to be false.
                    if ((state & 0b100) != 0 /* is-active lengthHint(PSequenceReverseIterator, LenNode) */ && !arg0Value_.isExhausted() && arg0Value_.isPSequence()) {
                        return lengthHint(arg0Value_, lengthHint1_lenNode_);
                    }
                    {
                        if ((state & 0b1000) != 0 /* is-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */) {
                            LengthHint2Data s4_ = lengthHint2_cache;
                            while (s4_ != null) {
                                // An entry is used only if its library accepts the object the
                                // iterator wraps. Because the guards are checked again for each
                                // entry, a changed iterator falls through instead of reaching the
                                // wrong case.
                                if ((s4_.lib_.accepts(arg0Value_.getObject())) && (!arg0Value_.isExhausted()) && (!arg0Value_.isPSequence())) {
                                    return lengthHint(frameValue, arg0Value_, s4_.lib_);
                                }
                                s4_ = s4_.next_;
                            }
                        }
                    }
                    // After the cache has been replaced, every non-PSequence wrapped object is
                    // served by the single uncached library instead of a per-object entry.
                    if ((state & 0b10000) != 0 /* is-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */ && !arg0Value_.isExhausted() && !arg0Value_.isPSequence()) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            // Records this node as the encapsulating node while the uncached
                            // library runs, and the finally block restores the previous node even
                            // when lengthHint throws.
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary lengthHint3_lib__ = (PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return lengthHint(frameValue, arg0Value_, lengthHint3_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached on a type or guard miss, including a wrapped object that no cached
                // library accepts.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * This node does not serve the int-typed entry point; any call to it throws the error
             * built by shouldNotReachHere.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns int, so every inherited method it calls here yields an int, which execute's
             * Object return then boxes.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PBuiltinIterator) {
                        PBuiltinIterator arg0Value_ = (PBuiltinIterator) arg0Value;
                        if (arg0Value_.isExhausted()) {
                            this.state_ = state = state | 0b1 /* add-active exhausted(PBuiltinIterator) */;
                            lock.unlock();
                            hasLock = false;
                            return exhausted(arg0Value_);
                        }
                    }
                    if (arg0Value instanceof PStringReverseIterator) {
                        PStringReverseIterator arg0Value_ = (PStringReverseIterator) arg0Value;
                        if (!arg0Value_.isExhausted()) {
                            this.state_ = state = state | 0b10 /* add-active lengthHint(PStringReverseIterator) */;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(arg0Value_);
                        }
                    }
                    if (arg0Value instanceof PSequenceReverseIterator) {
                        PSequenceReverseIterator arg0Value_ = (PSequenceReverseIterator) arg0Value;
                        // The PSequence case needs no cache, because a single LenNode handles any
                        // such sequence.
                        if (!arg0Value_.isExhausted() && arg0Value_.isPSequence()) {
                            this.lengthHint1_lenNode_ = super.insert((SequenceNodes.LenNode.create()));
                            this.state_ = state = state | 0b100 /* add-active lengthHint(PSequenceReverseIterator, LenNode) */;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(arg0Value_, lengthHint1_lenNode_);
                        }
                        // Once the exclude bit is set, the cache is skipped entirely and control
                        // goes straight to the uncached block below.
                        if (exclude == 0 /* is-not-exclude lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */) {
                            // Counts the entries walked. When none accepts the object, it ends up
                            // equal to the chain length, which is then compared with the depth
                            // limit.
                            int count4_ = 0;
                            LengthHint2Data s4_ = lengthHint2_cache;
                            if ((state & 0b1000) != 0 /* is-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */) {
                                while (s4_ != null) {
                                    if ((s4_.lib_.accepts(arg0Value_.getObject())) && (!arg0Value_.isExhausted()) && (!arg0Value_.isPSequence())) {
                                        break;
                                    }
                                    s4_ = s4_.next_;
                                    count4_++;
                                }
                            }
                            if (s4_ == null) {
                                // A new entry is added only below the depth limit. With a limit of
                                // 3 and three entries that all reject the object, count4_ is 3,
                                // nothing is added, s4_ stays null, and control reaches the
                                // uncached transition.
                                if (!arg0Value_.isExhausted() && !arg0Value_.isPSequence() && count4_ < (com.oracle.graal.python.runtime.PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    // The new entry takes the old head as its next link, so it is
                                    // prepended and checked first on later calls.
                                    s4_ = super.insert(new LengthHint2Data(lengthHint2_cache));
                                    // The library is created for the currently wrapped object, and
                                    // its accepts method later decides which objects this entry
                                    // serves.
                                    s4_.lib_ = s4_.insertAccessor((PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value_.getObject()));
                                    this.lengthHint2_cache = s4_;
                                    this.state_ = state = state | 0b1000 /* add-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */;
                                }
                            }
                            if (s4_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(frameValue, arg0Value_, s4_.lib_);
                            }
                        }
                        {
                            // Runs when the cache is excluded or full. It performs a one-way
                            // switch to the uncached library.
                            PythonObjectLibrary lengthHint3_lib__ = null;
                            {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    if (!arg0Value_.isExhausted() && !arg0Value_.isPSequence()) {
                                        lengthHint3_lib__ = ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                        // Sets the exclude bit and drops the whole chain, so that
                                        // cached and uncached entries are never active together.
                                        this.exclude_ = exclude = exclude | 0b1 /* add-exclude lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */;
                                        this.lengthHint2_cache = null;
                                        // 0xfffffff7 clears bit 0b1000 and the OR then sets
                                        // 0b10000; for example, a state of 0b1100 becomes 0b10100.
                                        this.state_ = state = state & 0xfffffff7 /* remove-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */ | 0b10000 /* add-active lengthHint(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return lengthHint(frameValue, arg0Value_, lengthHint3_lib__);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached only when no guard accepts the argument, for instance an object of
                    // none of the iterator types.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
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
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        // A single active bit is not enough on its own: if that bit is the cached
                        // case with two or more entries, the node is still polymorphic.
                        LengthHint2Data s4_ = lengthHint2_cache;
                        if (s4_ == null || s4_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One link of the library cache chain. Its cost is NONE so that the entries do not
             * count as nodes of their own, and insertAccessor lets the outer node insert lib_ as a
             * child of this entry, since insert itself is protected.
             */
            @GeneratedBy(ReversedBuiltins.LengthHintNode.class)
            private static final class LengthHint2Data extends Node {

                @Node.Child LengthHint2Data next_;
                @Node.Child PythonObjectLibrary lib_;

                LengthHint2Data(LengthHint2Data next_) {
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
    /**
     * Singleton factory for the reduce node, following the same zero-argument contract.
     */
    @GeneratedBy(ReversedBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<ReversedBuiltins.ReduceNode> {

        private ReduceNodeFactory() {
        }

        @Override
        public Class<ReversedBuiltins.ReduceNode> getNodeClass() {
            return ReversedBuiltins.ReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public ReversedBuiltins.ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReversedBuiltins.ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        public static ReversedBuiltins.ReduceNode create() {
            return new ReversedBuiltinsFactory.ReduceNodeFactory.ReduceNodeGen();
        }

        @GeneratedBy(ReversedBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends ReversedBuiltins.ReduceNode {

            /**
             * Bit 0b1 is the string iterator, 0b10 a PSequence-backed sequence iterator and 0b100
             * any other sequence iterator.
             */
            @CompilationFinal private volatile int state_;
            /**
             * A single dispatched library that all three cases share. It is created lazily by
             * whichever case runs first.
             */
            @Node.Child private PythonObjectLibrary pol;

            private ReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Unlike next and length hint, this node has no exhausted case: a string reverse
                // iterator always goes to reduce, whatever its position.
                if ((state & 0b1) != 0 /* is-active reduce(PStringReverseIterator, PythonObjectLibrary) */ && arg0Value instanceof PStringReverseIterator) {
                    PStringReverseIterator arg0Value_ = (PStringReverseIterator) arg0Value;
                    return reduce(arg0Value_, pol);
                }
                if ((state & 0b110) != 0 /* is-active reduce(PSequenceReverseIterator, PythonObjectLibrary), reduce(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */ && arg0Value instanceof PSequenceReverseIterator) {
                    PSequenceReverseIterator arg0Value_ = (PSequenceReverseIterator) arg0Value;
                    // The two sequence cases split on isPSequence, so once both bits are set every
                    // sequence reverse iterator matches one of them.
                    if ((state & 0b10) != 0 /* is-active reduce(PSequenceReverseIterator, PythonObjectLibrary) */ && arg0Value_.isPSequence()) {
                        return reduce(arg0Value_, pol);
                    }
                    // This is the only case that receives the frame.
                    if ((state & 0b100) != 0 /* is-active reduce(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */ && !arg0Value_.isPSequence()) {
                        return reduce(frameValue, arg0Value_, pol);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PStringReverseIterator) {
                        PStringReverseIterator arg0Value_ = (PStringReverseIterator) arg0Value;
                        // Created only if still null, so a second case activated later reuses the
                        // library the first case inserted. The argument 1 is the dispatch limit
                        // passed to createDispatched.
                        if (pol == null) {
                            this.pol = super.insert((PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        }
                        this.state_ = state = state | 0b1 /* add-active reduce(PStringReverseIterator, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return reduce(arg0Value_, pol);
                    }
                    if (arg0Value instanceof PSequenceReverseIterator) {
                        PSequenceReverseIterator arg0Value_ = (PSequenceReverseIterator) arg0Value;
                        if (arg0Value_.isPSequence()) {
                            if (pol == null) {
                                this.pol = super.insert((PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                            }
                            this.state_ = state = state | 0b10 /* add-active reduce(PSequenceReverseIterator, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return reduce(arg0Value_, pol);
                        }
                        if (!arg0Value_.isPSequence()) {
                            if (pol == null) {
                                this.pol = super.insert((PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                            }
                            this.state_ = state = state | 0b100 /* add-active reduce(VirtualFrame, PSequenceReverseIterator, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return reduce(frameValue, arg0Value_, pol);
                        }
                    }
                    // Reached only for arguments that are neither reverse-iterator type.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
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
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
    /**
     * Singleton factory for the set-state node; it is the only one whose node takes two execution
     * arguments.
     */
    @GeneratedBy(ReversedBuiltins.SetStateNode.class)
    public static final class SetStateNodeFactory implements NodeFactory<ReversedBuiltins.SetStateNode> {

        private SetStateNodeFactory() {
        }

        @Override
        public Class<ReversedBuiltins.SetStateNode> getNodeClass() {
            return ReversedBuiltins.SetStateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries: the iterator and the state value to apply to it.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public ReversedBuiltins.SetStateNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReversedBuiltins.SetStateNode> getInstance() {
            return SET_STATE_NODE_FACTORY_INSTANCE;
        }

        private static final SetStateNodeFactory SET_STATE_NODE_FACTORY_INSTANCE = new SetStateNodeFactory();

        public static ReversedBuiltins.SetStateNode create() {
            return new ReversedBuiltinsFactory.SetStateNodeFactory.SetStateNodeGen();
        }

        @GeneratedBy(ReversedBuiltins.SetStateNode.class)
        public static final class SetStateNodeGen extends ReversedBuiltins.SetStateNode {

            /**
             * Bit 0b1 is the cached-library chain and bit 0b10 the uncached library. Both cases
             * call the same reduce overload and differ only in how they obtain the library.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the cache has overflowed, which permanently switches this node
             * to the uncached path.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Entries are keyed by the second argument, the state value, not by the iterator,
             * since each entry's library is tested with accepts(arg1Value).
             */
            @Node.Child private Reduce0Data reduce0_cache;

            private SetStateNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Checks that some case is active before testing the type, because both cases
                // require a PBuiltinIterator as the first argument.
                if (state != 0 /* is-active */ && arg0Value instanceof PBuiltinIterator) {
                    PBuiltinIterator arg0Value_ = (PBuiltinIterator) arg0Value;
                    if ((state & 0b1) != 0 /* is-active reduce(PBuiltinIterator, Object, PythonObjectLibrary) */) {
                        Reduce0Data s1_ = reduce0_cache;
                        while (s1_ != null) {
                            // The first entry whose library accepts the state value is used; if
                            // none accepts it, the uncached bit is tested next.
                            if ((s1_.pol_.accepts(arg1Value))) {
                                return reduce(arg0Value_, arg1Value, s1_.pol_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active reduce(PBuiltinIterator, Object, PythonObjectLibrary) */) {
                        // The uncached call goes through a boundary method so that the library
                        // lookup and the call stay out of compiled code.
                        return reduce1Boundary(state, arg0Value_, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * The state parameter is not read inside this method. The encapsulating node is set
             * around the uncached call and restored in the finally block.
             */
            @TruffleBoundary
            private Object reduce1Boundary(int state, PBuiltinIterator arg0Value_, Object arg1Value) {
                {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary reduce1_pol__ = (PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                        return reduce(arg0Value_, arg1Value, reduce1_pol__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // A first argument that is not a PBuiltinIterator is rejected up front, and
                    // both arguments are reported in the exception.
                    if (!(arg0Value instanceof PBuiltinIterator)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                    }
                    PBuiltinIterator arg0Value_ = (PBuiltinIterator) arg0Value;
                    if (exclude == 0 /* is-not-exclude reduce(PBuiltinIterator, Object, PythonObjectLibrary) */) {
                        // Counts the entries walked, as in the length-hint node; it equals the
                        // chain length when no entry accepts the value.
                        int count1_ = 0;
                        Reduce0Data s1_ = reduce0_cache;
                        if ((state & 0b1) != 0 /* is-active reduce(PBuiltinIterator, Object, PythonObjectLibrary) */) {
                            while (s1_ != null) {
                                if ((s1_.pol_.accepts(arg1Value))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // Beyond the inline cache depth, no entry is added and s1_ stays null,
                            // which leads to the uncached switch below.
                            if (count1_ < (com.oracle.graal.python.runtime.PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                s1_ = super.insert(new Reduce0Data(reduce0_cache));
                                // The new library is created for this particular state value, so
                                // later values that it does not accept will start a further entry.
                                s1_.pol_ = s1_.insertAccessor((PythonObjectLibrary) ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg1Value));
                                this.reduce0_cache = s1_;
                                this.state_ = state = state | 0b1 /* add-active reduce(PBuiltinIterator, Object, PythonObjectLibrary) */;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return reduce(arg0Value_, arg1Value, s1_.pol_);
                        }
                    }
                    {
                        // This block always returns or throws, so unlike the other nodes there is
                        // no trailing unsupported-specialization throw for a PBuiltinIterator
                        // argument.
                        PythonObjectLibrary reduce1_pol__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                reduce1_pol__ = ReversedBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude reduce(PBuiltinIterator, Object, PythonObjectLibrary) */;
                                this.reduce0_cache = null;
                                // 0xfffffffe clears the cached bit 0b1 and the OR sets 0b10; for
                                // example, a state of 0b1 becomes 0b10.
                                this.state_ = state = state & 0xfffffffe /* remove-active reduce(PBuiltinIterator, Object, PythonObjectLibrary) */ | 0b10 /* add-active reduce(PBuiltinIterator, Object, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return reduce(arg0Value_, arg1Value, reduce1_pol__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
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
                    // As in the length-hint node, one active bit reports MONOMORPHIC only when the
                    // cache has at most one entry.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        Reduce0Data s1_ = reduce0_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One link of the set-state library cache. It has cost NONE and exposes insert so that
             * pol_ can be adopted under this entry.
             */
            @GeneratedBy(ReversedBuiltins.SetStateNode.class)
            private static final class Reduce0Data extends Node {

                @Node.Child Reduce0Data next_;
                @Node.Child PythonObjectLibrary pol_;

                Reduce0Data(Reduce0Data next_) {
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

    /**
     * Lists the factories in a fixed order: next, iter, length hint, reduce, set-state.
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove factories from it.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NextNodeFactory.getInstance(), IterNodeFactory.getInstance(), LengthHintNodeFactory.getInstance(), ReduceNodeFactory.getInstance(), SetStateNodeFactory.getInstance());
    }

    /**
     * Resolved once at class initialization and shared by every node here, for cached creation,
     * dispatched creation and uncached lookups alike.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

}
