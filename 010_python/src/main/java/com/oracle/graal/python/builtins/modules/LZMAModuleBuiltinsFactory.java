/*
 * Builds the nodes behind three builtins of an LZMA module. One makes a PLZMACompressor from five
 * arguments, one makes a PLZMADecompressor from four, and one turns a single int, long or PInt
 * value into a boolean. getFactories hands out one shared factory per builtin; each factory checks
 * the arguments given to createNode and constructs its node subclass. Every node keeps an int
 * state_ bitmask that starts at zero: the first execution drops to the interpreter, picks a path,
 * records it in state_, and later executions take the recorded path directly. The two creation
 * nodes also insert a PythonObjectLibrary child under the node lock before their first doCreate
 * call.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.lzma.PLZMACompressor;
import com.oracle.graal.python.builtins.objects.lzma.PLZMADecompressor;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds only static members: the library factory shared by the two creation nodes and one nested
 * factory per builtin.
 */
@GeneratedBy(LZMAModuleBuiltins.class)
public final class LZMAModuleBuiltinsFactory {

    /**
     * Resolved once when the class initializes; both creation nodes call createDispatched on it
     * the first time they specialize, the compressor with a limit of 4 and the decompressor with
     * 2.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a fixed-size list in the order compressor, decompressor, check; each entry is the
     * one shared instance of its factory, so repeated calls yield the same factory objects.
     */
    @SuppressWarnings("unchecked")
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{LZMACompressorNodeFactory.getInstance(), LZMADecompressorNodeFactory.getInstance(), IsCheckSupportedNodeFactory.getInstance()});
    }

    /**
     * Factory for the compressor builtin; the private constructor together with the static
     * instance makes getInstance the only way to reach it.
     */
    @GeneratedBy(LZMAModuleBuiltins.LZMACompressorNode.class)
    static final class LZMACompressorNodeFactory implements NodeFactory<LZMAModuleBuiltins.LZMACompressorNode> {

        private static final LZMACompressorNodeFactory L_Z_M_A_COMPRESSOR_NODE_FACTORY_INSTANCE = new LZMACompressorNodeFactory();

        private LZMACompressorNodeFactory() {
        }

        public Class<LZMAModuleBuiltins.LZMACompressorNode> getNodeClass() {
            return LZMAModuleBuiltins.LZMACompressorNode.class;
        }

        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            // Five entries, one for each ReadArgumentNode child the node evaluates before creating
            // the compressor; the count matches the five child fields of LZMACompressorNodeGen.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor shape taking one ReadArgumentNode array, the same shape
            // createNode checks for.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public LZMAModuleBuiltins.LZMACompressorNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; zero
            // arguments, two arguments or any other type raise IllegalArgumentException. A null
            // array is passed through to create, which leaves every child null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.LZMACompressorNode> getInstance() {
            return L_Z_M_A_COMPRESSOR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Public entry point that builds the node directly, without the argument check in
         * createNode.
         */
        public static LZMAModuleBuiltins.LZMACompressorNode create(ReadArgumentNode[] arguments) {
            return new LZMACompressorNodeFactory.LZMACompressorNodeGen(arguments);
        }

        /**
         * Compressor node whose state_ holds a single bit: zero before the first execution, one
         * once lib_ has been inserted.
         */
        @GeneratedBy(LZMAModuleBuiltins.LZMACompressorNode.class)
        static final class LZMACompressorNodeGen extends LZMAModuleBuiltins.LZMACompressorNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;

            /**
             * Volatile and only ever 0 or 1; execute reads it without the lock, and
             * executeAndSpecialize writes it while holding the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Child private PythonObjectLibrary lib_;

            /**
             * Copies up to five entries by index. A null array or a shorter one leaves the missing
             * children null, and execute then fails with a NullPointerException when it calls
             * execute on them. Entries past the fifth are ignored.
             */
            private LZMACompressorNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh array on each call, so changing the returned array does not
                // replace the node's children.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // state_ is read once, and all five argument nodes are evaluated before the state
                // check, so each runs exactly once per call on both the fast path and the
                // first-call path.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                // A nonzero state means lib_ has already been inserted, so doCreate can use it
                // directly.
                if (state != 0 /* is-active doCreate(VirtualFrame, Object, Object, Object, Object, Object, PythonObjectLibrary) */) {
                    return doCreate(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, this.lib_);
                }
                // First call: invalidates compiled code for this node and continues in the
                // interpreter, because specializing rewrites the node tree.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            private PLZMACompressor executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                // The lock keeps two threads that reach their first call together from both
                // inserting lib_ and updating state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // lib_ is set before the state bit, so a thread that sees a nonzero state_ in
                    // execute also finds lib_ in place; the volatile state_ publishes that order.
                    // The dispatched library uses a limit of 4.
                    this.lib_ = super.insert(LZMAModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(4));
                    this.state_ = state = state | 0b1 /* add-active doCreate(VirtualFrame, Object, Object, Object, Object, Object, PythonObjectLibrary) */;
                    // The lock is released before doCreate runs, so creating the compressor, and
                    // any exception it throws, happen outside the lock; clearing hasLock stops the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return doCreate(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, this.lib_);
                } finally {
                    // The lock is still held here only if insert or createDispatched threw before
                    // the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // With one specialization, the cost is UNINITIALIZED before the first call and
                // MONOMORPHIC after it.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Same structure as the compressor factory, for a node with four argument children that
     * produces a PLZMADecompressor.
     */
    @GeneratedBy(LZMAModuleBuiltins.LZMADecompressorNode.class)
    static final class LZMADecompressorNodeFactory implements NodeFactory<LZMAModuleBuiltins.LZMADecompressorNode> {

        private static final LZMADecompressorNodeFactory L_Z_M_A_DECOMPRESSOR_NODE_FACTORY_INSTANCE = new LZMADecompressorNodeFactory();

        private LZMADecompressorNodeFactory() {
        }

        public Class<LZMAModuleBuiltins.LZMADecompressorNode> getNodeClass() {
            return LZMAModuleBuiltins.LZMADecompressorNode.class;
        }

        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four entries, matching the children arguments0_ to arguments3_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public LZMAModuleBuiltins.LZMADecompressorNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.LZMADecompressorNode> getInstance() {
            return L_Z_M_A_DECOMPRESSOR_NODE_FACTORY_INSTANCE;
        }

        public static LZMAModuleBuiltins.LZMADecompressorNode create(ReadArgumentNode[] arguments) {
            return new LZMADecompressorNodeFactory.LZMADecompressorNodeGen(arguments);
        }

        @GeneratedBy(LZMAModuleBuiltins.LZMADecompressorNode.class)
        static final class LZMADecompressorNodeGen extends LZMAModuleBuiltins.LZMADecompressorNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;

            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Child private PythonObjectLibrary lib_;

            /**
             * As in the compressor node, missing entries or a null array leave children null, and
             * a fifth or later entry is dropped.
             */
            private LZMADecompressorNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // All four arguments are evaluated before the state check, once per call on either
                // path.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                if (state != 0 /* is-active doCreate(VirtualFrame, Object, Object, Object, Object, PythonObjectLibrary) */) {
                    return doCreate(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, this.lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private PLZMADecompressor executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Same order as the compressor node, with lib_ inserted before the state bit
                    // is set, but with a dispatch limit of 2.
                    this.lib_ = super.insert(LZMAModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    this.state_ = state = state | 0b1 /* add-active doCreate(VirtualFrame, Object, Object, Object, Object, PythonObjectLibrary) */;
                    // Unlocks before doCreate runs; the finally block unlocks only if something
                    // threw earlier.
                    lock.unlock();
                    hasLock = false;
                    return doCreate(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, this.lib_);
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
     * Factory for the check builtin; its node takes no constructor arguments, so createNode
     * accepts only an empty argument list.
     */
    @GeneratedBy(LZMAModuleBuiltins.IsCheckSupportedNode.class)
    static final class IsCheckSupportedNodeFactory implements NodeFactory<LZMAModuleBuiltins.IsCheckSupportedNode> {

        private static final IsCheckSupportedNodeFactory IS_CHECK_SUPPORTED_NODE_FACTORY_INSTANCE = new IsCheckSupportedNodeFactory();

        private IsCheckSupportedNodeFactory() {
        }

        public Class<LZMAModuleBuiltins.IsCheckSupportedNode> getNodeClass() {
            return LZMAModuleBuiltins.IsCheckSupportedNode.class;
        }

        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry, because the node receives its one value as a parameter of
            // execute instead of reading it through a ReadArgumentNode child.
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor shape, with no parameters.
            return Arrays.asList(Arrays.asList());
        }

        public LZMAModuleBuiltins.IsCheckSupportedNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.IsCheckSupportedNode> getInstance() {
            return IS_CHECK_SUPPORTED_NODE_FACTORY_INSTANCE;
        }

        public static LZMAModuleBuiltins.IsCheckSupportedNode create() {
            return new LZMAModuleBuiltinsFactory.IsCheckSupportedNodeFactory.IsCheckSupportedNodeGen();
        }

        /**
         * Check node with three paths, doInt(int), doLong(long) and doLong(PInt), any of which can
         * be active at the same time.
         */
        @GeneratedBy(LZMAModuleBuiltins.IsCheckSupportedNode.class)
        static final class IsCheckSupportedNodeGen extends LZMAModuleBuiltins.IsCheckSupportedNode {

            /**
             * Bit 0 marks doInt(int) active, bit 1 doLong(long) and bit 2 doLong(PInt); bits 3-4
             * hold the implicit int cast code chosen for doInt, and bits 5-7 the implicit long
             * cast code for doLong(long).
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private IsCheckSupportedNodeGen() {
            }

            /**
             * Tries the active paths in the order doInt, doLong(long), doLong(PInt), each guarded
             * by its bit and by whether the value still converts with the recorded cast. A value
             * that none of the active paths accept drops to the interpreter and is specialized
             * again, which may add another bit.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doInt(int) */ && PythonArithmeticTypesGen.isImplicitInteger((state & 0b11000) >>> 3, arg0Value)) {
                    // The cast code is unpacked from bits 3-4: with state 0b1001, (0b1001 &
                    // 0b11000) >>> 3 gives 1, the code stored when doInt was first enabled.
                    int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b11000) >>> 3, arg0Value);
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doInt(arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000) >>> 5, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000) >>> 5, arg0Value);
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                // PInt needs no cast code; an instanceof check is its whole guard.
                if ((state & 0b100) != 0 /* is-active doLong(PInt) */ && (arg0Value instanceof PInt)) {
                    PInt arg0Value_ = (PInt) arg0Value;
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * A boolean is offered to the int and long paths through the same implicit-cast
             * checks; no PInt check is made, since a boolean can never be a PInt. On a miss the
             * boolean is boxed and passed to executeAndSpecialize.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doInt(int) */ && PythonArithmeticTypesGen.isImplicitInteger((state & 0b11000) >>> 3, arg0Value)) {
                    int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b11000) >>> 3, arg0Value);
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doInt(arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000) >>> 5, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000) >>> 5, arg0Value);
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * There is no path for a double; reaching this method raises an internal error through
             * shouldNotReachHere.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value) {
                int state = state_;
                // An int goes to doInt on the active bit alone, with no cast check.
                if ((state & 0b1) != 0 /* is-active doInt(int) */) {
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doInt(arg0Value);
                }
                // If doInt is not active yet but doLong(long) is, an int can still take the long
                // path when the recorded long cast accepts it.
                if ((state & 0b10) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000) >>> 5, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000) >>> 5, arg0Value);
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value) {
                int state = state_;
                // Only the long path is tried here, so a long input never takes doInt in this
                // method, even when doInt is active.
                if ((state & 0b10) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000) >>> 5, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000) >>> 5, arg0Value);
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Picks the first path that accepts the value, trying int, then long, then PInt. It
             * sets that path's bit and cast code in state_ and returns that path's result. A value
             * that no path accepts raises UnsupportedSpecializationException.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                int state = state_;
                int intCast0;
                // specializeImplicitInteger returns zero when no int cast applies, otherwise a
                // nonzero code that is kept in bits 3-4; for example, code 1 gives state | 0b1000
                // before bit 0 is added.
                if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                    int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arg0Value);
                    state = state | (intCast0 << 3);
                    this.state_ = state = state | 0b1 /* add-active doInt(int) */;
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doInt(arg0Value_);
                }
                int longCast0;
                if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                    // The long cast code shifts into bits 5-7, so a code of 2 adds 0b1000000
                    // before bit 1 is set.
                    state = state | (longCast0 << 5);
                    this.state_ = state = state | 0b10 /* add-active doLong(long) */;
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                // Reached only when neither implicit cast accepts the value; no cast code is
                // stored for the PInt path.
                if ((arg0Value instanceof PInt)) {
                    PInt arg0Value_ = (PInt) arg0Value;
                    this.state_ = state = state | 0b100 /* add-active doLong(PInt) */;
                    return LZMAModuleBuiltins.IsCheckSupportedNode.doLong(arg0Value_);
                }
                // The node array has one null slot because the value was handed in by the caller,
                // with no child node behind it.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Masks off the cast codes so that only bits 0-2 are examined; none set means no
                // path has been chosen yet.
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b111 & ((state & 0b111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
