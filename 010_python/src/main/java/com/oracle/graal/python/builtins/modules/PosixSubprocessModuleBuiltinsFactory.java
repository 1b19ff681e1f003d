/*
 * Builds and runs the Truffle node behind the fork-exec builtin, which takes seventeen positional
 * arguments. ForkExecNodeFactory is one shared, stateless instance whose create method makes a
 * ForkExecNodeGen from an array of ReadArgumentNode children. On each execute the node evaluates
 * all seventeen readers, then uses its state bits to pick a path: a typed path that calls forkExec
 * when every value already has its exact Java type, or a generic path that calls forkExecDefault
 * with cached cast nodes and a dispatched object library. When no active path fits, control drops
 * to the interpreter and executeAndSpecialize updates the bits under the node lock. Once the
 * generic path is chosen, the typed path is excluded and never comes back.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.PosixSubprocessModuleBuiltins.ForkExecNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode.CastToListNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds the ForkExecNode factory and the library factory shared by every node it creates;
 * getFactories at the end exposes the factory as a one-element list.
 */
@GeneratedBy(PosixSubprocessModuleBuiltins.class)
public final class PosixSubprocessModuleBuiltinsFactory {

    /**
     * Has no fields of its own, so the single instance in FORK_EXEC_NODE_FACTORY_INSTANCE serves
     * every caller.
     */
    @GeneratedBy(PosixSubprocessModuleBuiltins.ForkExecNode.class)
    static final class ForkExecNodeFactory implements NodeFactory<ForkExecNode> {

        private static final ForkExecNodeFactory FORK_EXEC_NODE_FACTORY_INSTANCE = new ForkExecNodeFactory();

        /**
         * Private so that getInstance is the only way to reach the factory.
         */
        private ForkExecNodeFactory() {
        }

        @Override
        public ForkExecNode createNode(Object... arguments) {
            // The reflective entry accepts exactly one argument, either null or a ReadArgumentNode
            // array. For example, createNode(new ReadArgumentNode[17]) passes, while createNode(a,
            // b) or createNode("x") throws IllegalArgumentException. A null array is let through
            // because the constructor turns it into seventeen null children.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ForkExecNode> getNodeClass() {
            return ForkExecNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Seventeen entries, one per child reader, in the same order as the fields arguments0_
            // through arguments16_ and the parameters of forkExec.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature, matching the single array parameter taken by create.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        static NodeFactory<ForkExecNode> getInstance() {
            return FORK_EXEC_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct typed entry point; it skips the argument-shape check that createNode performs.
         */
        public static ForkExecNode create(ReadArgumentNode[] arguments) {
            return new ForkExecNodeGen(arguments);
        }

        @GeneratedBy(PosixSubprocessModuleBuiltins.ForkExecNode.class)
        static final class ForkExecNodeGen extends ForkExecNode {

            /**
             * Groups the children used only by the generic path, so they are allocated and adopted
             * together the first time forkExecDefault is specialized, and not before.
             */
            @GeneratedBy(PosixSubprocessModuleBuiltins.ForkExecNode.class)
            private static final class ForkExecDefaultData extends Node {

                @Child CastToListNode castArgs_;
                @Child CastToListNode castExecList_;
                @Child CastToListNode castFdsToKeep_;
                @Child CastToJavaStringNode castCwd_;
                @Child CastToListNode castEnv_;
                @Child PythonObjectLibrary lib_;

                ForkExecDefaultData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so this holder adds no cost of its own; the outer node's
                    // getCost describes the specialization state.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so executeAndSpecialize can adopt each cast
                    // node with this holder as its parent.
                    return super.insert(node);
                }
            }

            /**
             * Bit 0b1 enables the typed forkExec path and bit 0b10 the generic forkExecDefault
             * path. Writes happen only under the lock in executeAndSpecialize, and execute reads
             * the field without locking, hence volatile. Because the field is CompilationFinal,
             * compiled code treats it as a constant, so any change must follow
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the generic path is chosen, and from then on
             * executeAndSpecialize no longer tries the typed match.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Each reader supplies the argument at its own position; the position decides which
             * type check and which forkExec parameter the value meets.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            @Child private ReadArgumentNode arguments5_;
            @Child private ReadArgumentNode arguments6_;
            @Child private ReadArgumentNode arguments7_;
            @Child private ReadArgumentNode arguments8_;
            @Child private ReadArgumentNode arguments9_;
            @Child private ReadArgumentNode arguments10_;
            @Child private ReadArgumentNode arguments11_;
            @Child private ReadArgumentNode arguments12_;
            @Child private ReadArgumentNode arguments13_;
            @Child private ReadArgumentNode arguments14_;
            @Child private ReadArgumentNode arguments15_;
            @Child private ReadArgumentNode arguments16_;
            /**
             * Stays null until executeAndSpecialize first picks the generic path, then keeps the
             * same holder for the life of the node.
             */
            @Child private ForkExecDefaultData forkExecDefault_cache;

            private ForkExecNodeGen(ReadArgumentNode[] arguments) {
                // Each slot takes the element at its index when the array is long enough and null
                // otherwise. An array of length 5 fills arguments0_ to arguments4_ and leaves the
                // other twelve null, and elements past index 16 are ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
                this.arguments5_ = arguments != null && 5 < arguments.length ? arguments[5] : null;
                this.arguments6_ = arguments != null && 6 < arguments.length ? arguments[6] : null;
                this.arguments7_ = arguments != null && 7 < arguments.length ? arguments[7] : null;
                this.arguments8_ = arguments != null && 8 < arguments.length ? arguments[8] : null;
                this.arguments9_ = arguments != null && 9 < arguments.length ? arguments[9] : null;
                this.arguments10_ = arguments != null && 10 < arguments.length ? arguments[10] : null;
                this.arguments11_ = arguments != null && 11 < arguments.length ? arguments[11] : null;
                this.arguments12_ = arguments != null && 12 < arguments.length ? arguments[12] : null;
                this.arguments13_ = arguments != null && 13 < arguments.length ? arguments[13] : null;
                this.arguments14_ = arguments != null && 14 < arguments.length ? arguments[14] : null;
                this.arguments15_ = arguments != null && 15 < arguments.length ? arguments[15] : null;
                this.arguments16_ = arguments != null && 16 < arguments.length ? arguments[16] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the volatile state once, so both path checks below test the same snapshot
                // even if another thread specializes at the same time.
                int state_ = this.state_;
                // All seventeen readers run in order before any type test, so each argument is
                // evaluated exactly once whichever path follows.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                Object arguments5Value_ = this.arguments5_.execute(frameValue);
                Object arguments6Value_ = this.arguments6_.execute(frameValue);
                Object arguments7Value_ = this.arguments7_.execute(frameValue);
                Object arguments8Value_ = this.arguments8_.execute(frameValue);
                Object arguments9Value_ = this.arguments9_.execute(frameValue);
                Object arguments10Value_ = this.arguments10_.execute(frameValue);
                Object arguments11Value_ = this.arguments11_.execute(frameValue);
                Object arguments12Value_ = this.arguments12_.execute(frameValue);
                Object arguments13Value_ = this.arguments13_.execute(frameValue);
                Object arguments14Value_ = this.arguments14_.execute(frameValue);
                Object arguments15Value_ = this.arguments15_.execute(frameValue);
                Object arguments16Value_ = this.arguments16_.execute(frameValue);
                // The typed path applies only with bit 0b1 set and an exact type at every
                // position: PList at 0, 1, 3 and 5; Boolean at 2, 14 and 15; String at 4; Integer
                // at 6 through 13; PNone at 16. One mismatch, such as position 4 holding something
                // other than a java.lang.String, skips the whole path and falls through to the
                // generic check.
                if ((state_ & 0b1) != 0 && arguments0Value_ instanceof PList) {
                    PList arguments0Value__ = (PList) arguments0Value_;
                    if (arguments1Value_ instanceof PList) {
                        PList arguments1Value__ = (PList) arguments1Value_;
                        if (arguments2Value_ instanceof Boolean) {
                            boolean arguments2Value__ = (boolean) arguments2Value_;
                            if (arguments3Value_ instanceof PList) {
                                PList arguments3Value__ = (PList) arguments3Value_;
                                if (arguments4Value_ instanceof String) {
                                    String arguments4Value__ = (String) arguments4Value_;
                                    if (arguments5Value_ instanceof PList) {
                                        PList arguments5Value__ = (PList) arguments5Value_;
                                        if (arguments6Value_ instanceof Integer) {
                                            int arguments6Value__ = (int) arguments6Value_;
                                            if (arguments7Value_ instanceof Integer) {
                                                int arguments7Value__ = (int) arguments7Value_;
                                                if (arguments8Value_ instanceof Integer) {
                                                    int arguments8Value__ = (int) arguments8Value_;
                                                    if (arguments9Value_ instanceof Integer) {
                                                        int arguments9Value__ = (int) arguments9Value_;
                                                        if (arguments10Value_ instanceof Integer) {
                                                            int arguments10Value__ = (int) arguments10Value_;
                                                            if (arguments11Value_ instanceof Integer) {
                                                                int arguments11Value__ = (int) arguments11Value_;
                                                                if (arguments12Value_ instanceof Integer) {
                                                                    int arguments12Value__ = (int) arguments12Value_;
                                                                    if (arguments13Value_ instanceof Integer) {
                                                                        int arguments13Value__ = (int) arguments13Value_;
                                                                        if (arguments14Value_ instanceof Boolean) {
                                                                            boolean arguments14Value__ = (boolean) arguments14Value_;
                                                                            if (arguments15Value_ instanceof Boolean) {
                                                                                boolean arguments15Value__ = (boolean) arguments15Value_;
                                                                                if (arguments16Value_ instanceof PNone) {
                                                                                    PNone arguments16Value__ = (PNone) arguments16Value_;
                                                                                    // Integers and Booleans are passed unboxed as int
                                                                                    // and boolean, which the typed forkExec overload
                                                                                    // takes directly.
                                                                                    return forkExec(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__, arguments5Value__, arguments6Value__, arguments7Value__, arguments8Value__, arguments9Value__, arguments10Value__, arguments11Value__, arguments12Value__, arguments13Value__, arguments14Value__, arguments15Value__, arguments16Value__);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The generic path accepts any argument types. The cache field is read separately
                // from the state snapshot, so it is null-checked before use.
                if ((state_ & 0b10) != 0) {
                    ForkExecDefaultData s17_ = this.forkExecDefault_cache;
                    if (s17_ != null) {
                        return forkExecDefault(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, arguments6Value_, arguments7Value_, arguments8Value_, arguments9Value_, arguments10Value_, arguments11Value_, arguments12Value_, arguments13Value_, arguments14Value_, arguments15Value_, arguments16Value_, s17_.castArgs_, s17_.castExecList_, s17_.castFdsToKeep_, s17_.castCwd_, s17_.castEnv_, s17_.lib_);
                    }
                }
                // Reached when no enabled path took the values. Compiled code is dropped here so
                // it is rebuilt against whatever state executeAndSpecialize leaves behind.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, arguments6Value_, arguments7Value_, arguments8Value_, arguments9Value_, arguments10Value_, arguments11Value_, arguments12Value_, arguments13Value_, arguments14Value_, arguments15Value_, arguments16Value_);
            }

            /**
             * Decides which path to enable, records that choice in state_ and exclude_, and
             * performs the call once. Its int result is boxed by execute.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value, Object arguments6Value, Object arguments7Value, Object arguments8Value, Object arguments9Value, Object arguments10Value, Object arguments11Value, Object arguments12Value, Object arguments13Value, Object arguments14Value, Object arguments15Value, Object arguments16Value) {
                // Takes the node's lock so two threads cannot specialize at once. hasLock records
                // whether the finally block still has to release it, since each successful branch
                // unlocks before calling the builtin and the lock is therefore not held while
                // fork-exec runs.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Both fields are re-read under the lock, because another thread may have
                    // changed them after execute took its snapshot.
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    // Repeats the exact type tests from execute, but gates them on the exclude bit
                    // instead of the state bit, so the typed path can be enabled for the first
                    // time here.
                    if ((exclude_ & 0b1) == 0 && arguments0Value instanceof PList) {
                        PList arguments0Value_ = (PList) arguments0Value;
                        if (arguments1Value instanceof PList) {
                            PList arguments1Value_ = (PList) arguments1Value;
                            if (arguments2Value instanceof Boolean) {
                                boolean arguments2Value_ = (boolean) arguments2Value;
                                if (arguments3Value instanceof PList) {
                                    PList arguments3Value_ = (PList) arguments3Value;
                                    if (arguments4Value instanceof String) {
                                        String arguments4Value_ = (String) arguments4Value;
                                        if (arguments5Value instanceof PList) {
                                            PList arguments5Value_ = (PList) arguments5Value;
                                            if (arguments6Value instanceof Integer) {
                                                int arguments6Value_ = (int) arguments6Value;
                                                if (arguments7Value instanceof Integer) {
                                                    int arguments7Value_ = (int) arguments7Value;
                                                    if (arguments8Value instanceof Integer) {
                                                        int arguments8Value_ = (int) arguments8Value;
                                                        if (arguments9Value instanceof Integer) {
                                                            int arguments9Value_ = (int) arguments9Value;
                                                            if (arguments10Value instanceof Integer) {
                                                                int arguments10Value_ = (int) arguments10Value;
                                                                if (arguments11Value instanceof Integer) {
                                                                    int arguments11Value_ = (int) arguments11Value;
                                                                    if (arguments12Value instanceof Integer) {
                                                                        int arguments12Value_ = (int) arguments12Value;
                                                                        if (arguments13Value instanceof Integer) {
                                                                            int arguments13Value_ = (int) arguments13Value;
                                                                            if (arguments14Value instanceof Boolean) {
                                                                                boolean arguments14Value_ = (boolean) arguments14Value;
                                                                                if (arguments15Value instanceof Boolean) {
                                                                                    boolean arguments15Value_ = (boolean) arguments15Value;
                                                                                    if (arguments16Value instanceof PNone) {
                                                                                        PNone arguments16Value_ = (PNone) arguments16Value;
                                                                                        // Adds bit 0b1 and keeps any other bit. For example,
                                                                                        // a state of 0 becomes 0b1.
                                                                                        this.state_ = state_ = state_ | 0b1;
                                                                                        lock.unlock();
                                                                                        hasLock = false;
                                                                                        return forkExec(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, arguments6Value_, arguments7Value_, arguments8Value_, arguments9Value_, arguments10Value_, arguments11Value_, arguments12Value_, arguments13Value_, arguments14Value_, arguments15Value_, arguments16Value_);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Any mismatch ends up here. A fresh holder is adopted as this node's child,
                    // then each cast node is inserted under the holder and not under this node.
                    ForkExecDefaultData s17_ = super.insert(new ForkExecDefaultData());
                    s17_.castArgs_ = s17_.insertAccessor(CastToListNode.create());
                    s17_.castExecList_ = s17_.insertAccessor(CastToListNode.create());
                    s17_.castFdsToKeep_ = s17_.insertAccessor(CastToListNode.create());
                    s17_.castCwd_ = s17_.insertAccessor(CastToJavaStringNode.create());
                    s17_.castEnv_ = s17_.insertAccessor(CastToListNode.create());
                    // The dispatched library caches up to three receiver types before it switches
                    // to a generic form.
                    s17_.lib_ = s17_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The cache is stored before state_ gains bit 0b10. Any thread that sees the
                    // bit in the volatile state therefore also sees the filled holder.
                    this.forkExecDefault_cache = s17_;
                    // the generic specialization replaces the typed one for good
                    this.exclude_ = exclude_ = exclude_ | 0b1;
                    // The mask 0xfffffffe clears the typed bit before 0b10 is set. For example,
                    // 0b1 becomes 0b10 and 0 becomes 0b10, so after this point only the generic
                    // path is enabled.
                    this.state_ = state_ = (state_ & 0xfffffffe) | 0b10;
                    lock.unlock();
                    hasLock = false;
                    // The generic call receives the raw Object values together with the cast nodes
                    // and library that forkExecDefault uses to convert them.
                    return forkExecDefault(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value, arguments6Value, arguments7Value, arguments8Value, arguments9Value, arguments10Value, arguments11Value, arguments12Value, arguments13Value, arguments14Value, arguments15Value, arguments16Value, s17_.castArgs_, s17_.castExecList_, s17_.castFdsToKeep_, s17_.castCwd_, s17_.castEnv_, s17_.lib_);
                } finally {
                    // Releases the lock only if no branch already did, for example when creating a
                    // cast node or the library throws while the lock is still held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, in slot order; slots left null by the
                // constructor stay null here.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_, arguments5_, arguments6_, arguments7_, arguments8_, arguments9_, arguments10_, arguments11_, arguments12_, arguments13_, arguments14_, arguments15_, arguments16_};
            }

            @Override
            public NodeCost getCost() {
                // Derives the cost from the state bits. A state of 0 gives UNINITIALIZED. Exactly
                // one bit set gives MONOMORPHIC, because state & (state - 1) clears the lowest
                // bit; for 0b10 that is 0b10 & 0b01 = 0. More than one bit set gives POLYMORPHIC.
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_ & (state_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Resolved once when the class is initialized and shared by every node for creating its
     * dispatched PythonObjectLibrary.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Wraps the single shared factory in an immutable one-element list.
     */
    public static List<NodeFactory<ForkExecNode>> getFactories() {
        return Collections.singletonList(ForkExecNodeFactory.getInstance());
    }

}
