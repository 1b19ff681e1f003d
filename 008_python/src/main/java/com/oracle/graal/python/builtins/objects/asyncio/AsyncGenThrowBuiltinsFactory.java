/*
 * Builds the Truffle nodes for six builtins on PAsyncGenAThrow objects: Await, Iter, Next, Send,
 * Throw and Close. Each builtin has a singleton NodeFactory whose node class extends the matching
 * AsyncGenThrowBuiltins node. A node starts uninitialized, so its first execute falls into
 * executeAndSpecialize. That method checks that the receiver is a PAsyncGenAThrow, creates and
 * adopts any cached child nodes, sets bit 0 of state_0_ and calls the inherited specialization
 * method. Later calls take the fast path while that bit is set and every cached child is present,
 * and any other receiver ends in UnsupportedSpecializationException. The Next node owns a Send
 * node, and getFactories returns all six factories in one list.
 */
package com.oracle.graal.python.builtins.objects.asyncio;

import com.oracle.graal.python.builtins.objects.generator.CommonGeneratorBuiltins;
import com.oracle.graal.python.builtins.objects.generator.CommonGeneratorBuiltinsFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds no state of its own; it only nests one factory class per builtin, each with its own static
 * singleton.
 */
@GeneratedBy(AsyncGenThrowBuiltins.class)
public final class AsyncGenThrowBuiltinsFactory {

    /**
     * Factory for the await node. It takes no construction arguments and hands out one shared
     * instance through getInstance.
     */
    @GeneratedBy(AsyncGenThrowBuiltins.Await.class)
    public static final class AwaitFactory implements NodeFactory<AsyncGenThrowBuiltins.Await> {

        /**
         * Created once when the class initializes. The private constructor keeps this the only
         * instance.
         */
        private static final AwaitFactory AWAIT_FACTORY_INSTANCE = new AwaitFactory();

        /**
         * Has a single specialization on PAsyncGenAThrow and no cached children, so its whole
         * specialization state fits in one bit.
         */
        @GeneratedBy(AsyncGenThrowBuiltins.Await.class)
        public static final class AwaitNodeGen extends AsyncGenThrowBuiltins.Await {

            /**
             * Zero until the first PAsyncGenAThrow arrives, then 1. Because it is
             * compilation-final, compiled code treats the value as a constant, so compiled code
             * must be invalidated before the field changes.
             */
            @CompilationFinal private int state_0_;

            private AwaitNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Reads the field once into a local, so the check uses a single consistent value.
                int state_0 = state_0_;
                // Fast path: taken only once the specialization is active and the receiver is a
                // PAsyncGenAThrow.
                if ((state_0 != 0 /* is-active doAwait(PAsyncGenAThrow) */) && arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    return doAwait(arg0Value_);
                }
                // Reached when the node is still uninitialized or the receiver has another type.
                // Compiled code is discarded before the state changes, so it never keeps running
                // with a stale constant state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Runs only in the interpreter. A PAsyncGenAThrow records the specialization and goes
             * on to doAwait. Any other value, such as an Integer, sets no bit and goes into the
             * exception with a null child slot, because the argument was passed in rather than
             * produced by a child node.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active AwaitNodeGen.doAwait(PAsyncGenAThrow) */;
                    {
                        // The state is stored before the call, so a doAwait that throws still
                        // leaves the node specialized, and the next call takes the fast path.
                        state_0_ = state_0;
                        return doAwait(arg0Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
            }

            /**
             * Reports UNINITIALIZED until the first successful specialization and MONOMORPHIC
             * after it, because only one specialization exists.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        private AwaitFactory() {
        }

        @Override
        public Class<AsyncGenThrowBuiltins.Await> getNodeClass() {
            return AsyncGenThrowBuiltins.Await.class;
        }

        /**
         * One Node entry per executed argument, which here is only the receiver.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, meaning create takes no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsyncGenThrowBuiltins.Await createNode(Object... arguments) {
            // Any non-empty argument array is rejected, even one holding a single null.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AsyncGenThrowBuiltins.Await> getInstance() {
            return AWAIT_FACTORY_INSTANCE;
        }

        /**
         * Never returns null, so a caller that caches this node needs no handling for a default
         * value.
         */
        @NeverDefault
        public static AsyncGenThrowBuiltins.Await create() {
            return new AwaitNodeGen();
        }

    }

    /**
     * Factory for the iter node, built exactly like the await factory with the same empty create
     * signature.
     */
    @GeneratedBy(AsyncGenThrowBuiltins.Iter.class)
    public static final class IterFactory implements NodeFactory<AsyncGenThrowBuiltins.Iter> {

        private static final IterFactory ITER_FACTORY_INSTANCE = new IterFactory();

        /**
         * Uses the same one-bit state as the await node but dispatches to doIter.
         */
        @GeneratedBy(AsyncGenThrowBuiltins.Iter.class)
        public static final class IterNodeGen extends AsyncGenThrowBuiltins.Iter {

            /**
             * Zero before specialization, 1 afterwards; it is never reset to zero.
             */
            @CompilationFinal private int state_0_;

            private IterNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Both conditions must hold. A node that is already specialized but gets a
                // different receiver type still falls through to the slow path, which then throws.
                if ((state_0 != 0 /* is-active doIter(PAsyncGenAThrow) */) && arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    return doIter(arg0Value_);
                }
                // Invalidates compiled code before the slow path can write state_0_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets the single state bit for a PAsyncGenAThrow receiver; any other receiver leaves
             * the state untouched and throws.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active IterNodeGen.doIter(PAsyncGenAThrow) */;
                    {
                        state_0_ = state_0;
                        return doIter(arg0Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
            }

            /**
             * Only two outcomes are possible because the node has just one specialization.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        private IterFactory() {
        }

        @Override
        public Class<AsyncGenThrowBuiltins.Iter> getNodeClass() {
            return AsyncGenThrowBuiltins.Iter.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsyncGenThrowBuiltins.Iter createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AsyncGenThrowBuiltins.Iter> getInstance() {
            return ITER_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static AsyncGenThrowBuiltins.Iter create() {
            return new IterNodeGen();
        }

    }

    /**
     * Factory for the next node, whose specialization needs a cached Send node.
     */
    @GeneratedBy(AsyncGenThrowBuiltins.Next.class)
    public static final class NextFactory implements NodeFactory<AsyncGenThrowBuiltins.Next> {

        private static final NextFactory NEXT_FACTORY_INSTANCE = new NextFactory();

        /**
         * Unlike the await and iter nodes, this node owns a child: the Send node that doSend
         * receives as its third argument.
         */
        @GeneratedBy(AsyncGenThrowBuiltins.Next.class)
        public static final class NextNodeGen extends AsyncGenThrowBuiltins.Next {

            /**
             * Bit 0 marks doSend as active; no other bits are used.
             */
            @CompilationFinal private int state_0_;
            /**
             * Stays null until the first PAsyncGenAThrow is seen, then holds a Send node adopted
             * as a child of this node.
             */
            @Child private AsyncGenThrowBuiltins.Send send_;

            private NextNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // The state bit alone is not enough for the fast path; the cached Send child must
                // also be present.
                if ((state_0 != 0 /* is-active doSend(VirtualFrame, PAsyncGenAThrow, Send) */) && arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    AsyncGenThrowBuiltins.Send send__ = this.send_;
                    // A null child means initialization has not finished or has not been observed
                    // yet. In that case the call falls through to the slow path instead of passing
                    // null to doSend.
                    if (send__ != null) {
                        return doSend(frameValue, arg0Value_, send__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    // The Send node comes from SendFactory.create. insert adopts it so that it
                    // becomes part of this node's tree before it is used.
                    AsyncGenThrowBuiltins.Send send__ = this.insert(SendFactory.create());
                    // Guards the rule that this cache never holds its default null; a null here
                    // would fail with this message instead of corrupting the fast path.
                    Objects.requireNonNull(send__, "Specialization 'doSend(VirtualFrame, PAsyncGenAThrow, Send)' cache 'send' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Makes the new child's initialization visible before the field that publishes
                    // it, so another thread that reads send_ never sees a half-built node.
                    VarHandle.storeStoreFence();
                    this.send_ = send__;
                    // The bit is set only after the child is stored, which keeps the fast path's
                    // rule of an active bit plus a non-null child.
                    state_0 = state_0 | 0b1 /* add-active NextNodeGen.doSend(VirtualFrame, PAsyncGenAThrow, Send) */;
                    {
                        // Stored before the call, so a doSend that throws still leaves the node
                        // specialized.
                        state_0_ = state_0;
                        return doSend(frameValue, arg0Value_, send__);
                    }
                }
                // The receiver is passed as a varargs element; the single null child slot again
                // shows that no child node produced it.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * MONOMORPHIC as soon as bit 0 is set, regardless of which values doSend has seen.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        private NextFactory() {
        }

        @Override
        public Class<AsyncGenThrowBuiltins.Next> getNodeClass() {
            return AsyncGenThrowBuiltins.Next.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsyncGenThrowBuiltins.Next createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AsyncGenThrowBuiltins.Next> getInstance() {
            return NEXT_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static AsyncGenThrowBuiltins.Next create() {
            return new NextNodeGen();
        }

    }

    /**
     * Factory for the send node, which takes the receiver and a sent value and carries the most
     * cached state in this document.
     */
    @GeneratedBy(AsyncGenThrowBuiltins.Send.class)
    public static final class SendFactory implements NodeFactory<AsyncGenThrowBuiltins.Send> {

        private static final SendFactory SEND_FACTORY_INSTANCE = new SendFactory();

        /**
         * Caches eight child nodes: six PRaiseNode instances plus a ThrowNode and a SendNode. It
         * also embeds three class profiles whose state lives in this node's own int and Node
         * fields instead of in separate child nodes.
         */
        @GeneratedBy(AsyncGenThrowBuiltins.Send.class)
        public static final class SendNodeGen extends AsyncGenThrowBuiltins.Send {

            /**
             * Updaters for the three int state fields. They are looked up by field name, so
             * renaming state_0_, state_1_ or state_2_ makes class initialization fail.
             */
            private static final InlineSupport.StateField STATE_0_Send_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_1_Send_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            private static final InlineSupport.StateField STATE_2_Send_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
            /**
             * This exact-class profile keeps its bits in state_0_, in 22 bits starting at bit 1,
             * so it never overlaps the specialization bit 0. Its node reference lives in
             * isAGWrappedValue__field1_, which is again found by name.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectExactProfile INLINED_IS_A_G_WRAPPED_VALUE_ = BuiltinClassProfilesFactory.IsBuiltinObjectExactProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectExactProfile.class, STATE_0_Send_UPDATER.subUpdater(1, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isAGWrappedValue__field1_", Node.class)));
            /**
             * This profile takes 22 bits of state_1_ from bit 0 and two node fields,
             * isStopAsyncIter__field1_ and isStopAsyncIter__field2_.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_IS_STOP_ASYNC_ITER_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_1_Send_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isStopAsyncIter__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isStopAsyncIter__field2_", Node.class)));
            /**
             * This profile takes 22 bits of state_2_ from bit 0 and the two isGeneratorExit node
             * fields.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_IS_GENERATOR_EXIT_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_2_Send_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isGeneratorExit__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isGeneratorExit__field2_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Owned entirely by INLINED_IS_STOP_ASYNC_ITER_; this class never reads or writes it
             * directly.
             */
            @CompilationFinal @UnsafeAccessedField private int state_1_;
            /**
             * Owned entirely by INLINED_IS_GENERATOR_EXIT_.
             */
            @CompilationFinal @UnsafeAccessedField private int state_2_;
            /**
             * Each of the PRaiseNode children from here on is a separate instance, created one
             * after another in executeAndSpecialize and passed to send in declaration order.
             */
            @Child private PRaiseNode raiseReuse_;
            @Child private PRaiseNode raiseAlreadyRunning_;
            @Child private PRaiseNode raiseStopAsyncIteraion_;
            @Child private PRaiseNode raiseNonNodeToNewCoro_;
            @Child private CommonGeneratorBuiltins.ThrowNode throwNode_;
            /**
             * Node fields reserved for the inlined profiles. They are written through the
             * ReferenceField handles built above, not by this class.
             */
            @Child @UnsafeAccessedField private Node isAGWrappedValue__field1_;
            @Child @UnsafeAccessedField private Node isStopAsyncIter__field1_;
            @Child @UnsafeAccessedField private Node isStopAsyncIter__field2_;
            @Child @UnsafeAccessedField private Node isGeneratorExit__field1_;
            @Child @UnsafeAccessedField private Node isGeneratorExit__field2_;
            @Child private PRaiseNode raiseIgnoreExit_;
            @Child private PRaiseNode raiseStopIteration_;
            /**
             * The last of the eight cached children; the fast path checks it last.
             */
            @Child private CommonGeneratorBuiltins.SendNode sendNode_;

            private SendNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // The mask on bit 0 matters here. The wrapped-value profile can set higher bits of
                // state_0_, so a nonzero state alone does not prove that send is active.
                if (((state_0 & 0b1) != 0 /* is-active send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode) */) && arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    PRaiseNode raiseReuse__ = this.raiseReuse_;
                    // Each cached child is checked for null in turn, and any null sends the call
                    // to the slow path. This keeps the fast path correct even if another thread
                    // sees the state bit before it sees a child field.
                    if (raiseReuse__ != null) {
                        PRaiseNode raiseAlreadyRunning__ = this.raiseAlreadyRunning_;
                        if (raiseAlreadyRunning__ != null) {
                            PRaiseNode raiseStopAsyncIteraion__ = this.raiseStopAsyncIteraion_;
                            if (raiseStopAsyncIteraion__ != null) {
                                PRaiseNode raiseNonNodeToNewCoro__ = this.raiseNonNodeToNewCoro_;
                                if (raiseNonNodeToNewCoro__ != null) {
                                    CommonGeneratorBuiltins.ThrowNode throwNode__ = this.throwNode_;
                                    if (throwNode__ != null) {
                                        PRaiseNode raiseIgnoreExit__ = this.raiseIgnoreExit_;
                                        if (raiseIgnoreExit__ != null) {
                                            PRaiseNode raiseStopIteration__ = this.raiseStopIteration_;
                                            if (raiseStopIteration__ != null) {
                                                CommonGeneratorBuiltins.SendNode sendNode__ = this.sendNode_;
                                                if (sendNode__ != null) {
                                                    // The inlined profiles find their state by way of
                                                    // this node, so the node passes itself as the
                                                    // inlining target.
                                                    Node inliningTarget__ = this;
                                                    // The three static profile objects are shared by all
                                                    // SendNodeGen instances; their per-node state comes
                                                    // from inliningTarget__.
                                                    return send(frameValue, arg0Value_, arg1Value, inliningTarget__, raiseReuse__, raiseAlreadyRunning__, raiseStopAsyncIteraion__, raiseNonNodeToNewCoro__, throwNode__, INLINED_IS_A_G_WRAPPED_VALUE_, INLINED_IS_STOP_ASYNC_ITER_, INLINED_IS_GENERATOR_EXIT_, raiseIgnoreExit__, raiseStopIteration__, sendNode__);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached if the bit is clear, the receiver is not a PAsyncGenAThrow, or any of
                // the eight children is still null.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // Stays null on the failure path, where no profile is used.
                Node inliningTarget__ = null;
                if (arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    inliningTarget__ = this;
                    // Every cached child is created, null-checked and published behind a
                    // store-store fence before the state bit is set, in the same pattern as the
                    // next node's Send child.
                    PRaiseNode raiseReuse__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseReuse__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'raiseReuse' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseReuse_ = raiseReuse__;
                    PRaiseNode raiseAlreadyRunning__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseAlreadyRunning__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'raiseAlreadyRunning' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseAlreadyRunning_ = raiseAlreadyRunning__;
                    PRaiseNode raiseStopAsyncIteraion__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseStopAsyncIteraion__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'raiseStopAsyncIteraion' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseStopAsyncIteraion_ = raiseStopAsyncIteraion__;
                    PRaiseNode raiseNonNodeToNewCoro__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseNonNodeToNewCoro__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'raiseNonNodeToNewCoro' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseNonNodeToNewCoro_ = raiseNonNodeToNewCoro__;
                    CommonGeneratorBuiltins.ThrowNode throwNode__ = this.insert(CommonGeneratorBuiltinsFactory.ThrowNodeFactory.create());
                    Objects.requireNonNull(throwNode__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'throwNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.throwNode_ = throwNode__;
                    PRaiseNode raiseIgnoreExit__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseIgnoreExit__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'raiseIgnoreExit' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseIgnoreExit_ = raiseIgnoreExit__;
                    PRaiseNode raiseStopIteration__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseStopIteration__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'raiseStopIteration' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseStopIteration_ = raiseStopIteration__;
                    // The generator SendNode comes from CommonGeneratorBuiltinsFactory, like the
                    // ThrowNode above; all of the other children are plain PRaiseNode instances.
                    CommonGeneratorBuiltins.SendNode sendNode__ = this.insert(CommonGeneratorBuiltinsFactory.SendNodeFactory.create());
                    Objects.requireNonNull(sendNode__, "Specialization 'send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode)' cache 'sendNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.sendNode_ = sendNode__;
                    // Leaves bits 1 to 22 as they are, so any profile state already recorded in
                    // state_0_ survives.
                    state_0 = state_0 | 0b1 /* add-active SendNodeGen.send(VirtualFrame, PAsyncGenAThrow, Object, Node, PRaiseNode, PRaiseNode, PRaiseNode, PRaiseNode, ThrowNode, IsBuiltinObjectExactProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile, PRaiseNode, PRaiseNode, SendNode) */;
                    {
                        // Published after all eight children, and before the call, so an exception
                        // from send still leaves the node specialized.
                        state_0_ = state_0;
                        return send(frameValue, arg0Value_, arg1Value, inliningTarget__, raiseReuse__, raiseAlreadyRunning__, raiseStopAsyncIteraion__, raiseNonNodeToNewCoro__, throwNode__, INLINED_IS_A_G_WRAPPED_VALUE_, INLINED_IS_STOP_ASYNC_ITER_, INLINED_IS_GENERATOR_EXIT_, raiseIgnoreExit__, raiseStopIteration__, sendNode__);
                    }
                }
                // Two null child slots, one for the receiver and one for the sent value, because
                // neither came from a child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Masks bit 0 for the same reason as the fast path. For example, a state of 0b100 set
             * only by the profile still counts as UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        private SendFactory() {
        }

        @Override
        public Class<AsyncGenThrowBuiltins.Send> getNodeClass() {
            return AsyncGenThrowBuiltins.Send.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two executed arguments: the receiver and the value being sent.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsyncGenThrowBuiltins.Send createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AsyncGenThrowBuiltins.Send> getInstance() {
            return SEND_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static AsyncGenThrowBuiltins.Send create() {
            return new SendNodeGen();
        }

    }

    /**
     * Factory for the throw node. Unlike the others, it builds the node from an array of
     * argument-reading nodes.
     */
    @GeneratedBy(AsyncGenThrowBuiltins.Throw.class)
    public static final class ThrowFactory implements NodeFactory<AsyncGenThrowBuiltins.Throw> {

        private static final ThrowFactory THROW_FACTORY_INSTANCE = new ThrowFactory();

        /**
         * Can run in two ways: from explicit values passed to the five-parameter execute, or on
         * its own by reading four frame arguments through its ReadArgumentNode children.
         */
        @GeneratedBy(AsyncGenThrowBuiltins.Throw.class)
        public static final class ThrowNodeGen extends AsyncGenThrowBuiltins.Throw {

            /**
             * Same updater scheme as the send node, but here the stop-async-iteration profile sits
             * in state_0_ from bit 1, generator-exit in state_1_ and the wrapped-value profile in
             * state_2_.
             */
            private static final InlineSupport.StateField STATE_0_Throw_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_1_Throw_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            private static final InlineSupport.StateField STATE_2_Throw_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_IS_STOP_ASYNC_ITERATION_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_Throw_UPDATER.subUpdater(1, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isStopAsyncIteration__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isStopAsyncIteration__field2_", Node.class)));
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_IS_GENERATOR_EXIT_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_1_Throw_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isGeneratorExit__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isGeneratorExit__field2_", Node.class)));
            private static final BuiltinClassProfiles.IsBuiltinObjectExactProfile INLINED_IS_A_G_WRAPPED_VALUE_ = BuiltinClassProfilesFactory.IsBuiltinObjectExactProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectExactProfile.class, STATE_2_Throw_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isAGWrappedValue__field1_", Node.class)));

            /**
             * Each of these reads one frame argument, in order: the receiver and then three
             * further values.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Bit 0 marks doThrow as active and bits 1 to 22 belong to
             * INLINED_IS_STOP_ASYNC_ITERATION_.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @CompilationFinal @UnsafeAccessedField private int state_1_;
            @CompilationFinal @UnsafeAccessedField private int state_2_;
            /**
             * Four cached children: two raise nodes used by the fast path, a ThrowNode, and two
             * more raise nodes after the profile fields.
             */
            @Child private PRaiseNode raiseReuse_;
            @Child private CommonGeneratorBuiltins.ThrowNode throwNode_;
            @Child @UnsafeAccessedField private Node isStopAsyncIteration__field1_;
            @Child @UnsafeAccessedField private Node isStopAsyncIteration__field2_;
            @Child @UnsafeAccessedField private Node isGeneratorExit__field1_;
            @Child @UnsafeAccessedField private Node isGeneratorExit__field2_;
            @Child @UnsafeAccessedField private Node isAGWrappedValue__field1_;
            @Child private PRaiseNode raiseStopIteration_;
            @Child private PRaiseNode raiseIgnoredExit_;

            /**
             * Copies at most the first four entries. A null array, or entries past the array's
             * end, leave the matching field null; for example, an array of length 2 fills
             * arguments0_ and arguments1_ and leaves the other two null.
             */
            private ThrowNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
                this.arguments1_ = (arguments != null && 1 < arguments.length) ? arguments[1] : null;
                this.arguments2_ = (arguments != null && 2 < arguments.length) ? arguments[2] : null;
                this.arguments3_ = (arguments != null && 3 < arguments.length) ? arguments[3] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue, PAsyncGenAThrow arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                int state_0 = state_0_;
                // Masks bit 0 because the stop-async-iteration profile shares state_0_.
                if ((state_0 & 0b1) != 0 /* is-active doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode) */) {
                    PRaiseNode raiseReuse__ = this.raiseReuse_;
                    if (raiseReuse__ != null) {
                        CommonGeneratorBuiltins.ThrowNode throwNode__ = this.throwNode_;
                        if (throwNode__ != null) {
                            PRaiseNode raiseStopIteration__ = this.raiseStopIteration_;
                            if (raiseStopIteration__ != null) {
                                PRaiseNode raiseIgnoredExit__ = this.raiseIgnoredExit_;
                                if (raiseIgnoredExit__ != null) {
                                    Node inliningTarget__ = this;
                                    return doThrow(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, inliningTarget__, raiseReuse__, throwNode__, INLINED_IS_STOP_ASYNC_ITERATION_, INLINED_IS_GENERATOR_EXIT_, INLINED_IS_A_G_WRAPPED_VALUE_, raiseStopIteration__, raiseIgnoredExit__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path still tests the receiver with instanceof, so a null receiver ends
                // in UnsupportedSpecializationException rather than a specialization.
                return executeAndSpecialize(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            /**
             * Evaluates all four argument children first and in order, even if the call then fails
             * to specialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                // This path receives an Object from the reader, so it adds a type check that the
                // five-parameter execute gets from its signature.
                if ((state_0 & 0b1) != 0 /* is-active doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode) */ && arguments0Value_ instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arguments0Value__ = (PAsyncGenAThrow) arguments0Value_;
                    PRaiseNode raiseReuse__ = this.raiseReuse_;
                    if (raiseReuse__ != null) {
                        CommonGeneratorBuiltins.ThrowNode throwNode__ = this.throwNode_;
                        if (throwNode__ != null) {
                            PRaiseNode raiseStopIteration__ = this.raiseStopIteration_;
                            if (raiseStopIteration__ != null) {
                                PRaiseNode raiseIgnoredExit__ = this.raiseIgnoredExit_;
                                if (raiseIgnoredExit__ != null) {
                                    Node inliningTarget__ = this;
                                    return doThrow(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_, inliningTarget__, raiseReuse__, throwNode__, INLINED_IS_STOP_ASYNC_ITERATION_, INLINED_IS_GENERATOR_EXIT_, INLINED_IS_A_G_WRAPPED_VALUE_, raiseStopIteration__, raiseIgnoredExit__);
                                }
                            }
                        }
                    }
                }
                // The argument values already read are passed on, so the argument children are not
                // executed a second time.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Follows the send node's pattern: four children, each checked against null and
             * published behind a fence, then bit 0 set, then doThrow called.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arguments0Value_ = (PAsyncGenAThrow) arguments0Value;
                    // Set only once the receiver is known to be a PAsyncGenAThrow, because the
                    // profiles are used only on that path.
                    inliningTarget__ = this;
                    PRaiseNode raiseReuse__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseReuse__, "Specialization 'doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode)' cache 'raiseReuse' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseReuse_ = raiseReuse__;
                    CommonGeneratorBuiltins.ThrowNode throwNode__ = this.insert(CommonGeneratorBuiltinsFactory.ThrowNodeFactory.create());
                    Objects.requireNonNull(throwNode__, "Specialization 'doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode)' cache 'throwNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.throwNode_ = throwNode__;
                    PRaiseNode raiseStopIteration__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseStopIteration__, "Specialization 'doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode)' cache 'raiseStopIteration' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseStopIteration_ = raiseStopIteration__;
                    PRaiseNode raiseIgnoredExit__ = this.insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseIgnoredExit__, "Specialization 'doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode)' cache 'raiseIgnoredExit' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseIgnoredExit_ = raiseIgnoredExit__;
                    // The OR keeps any profile bits that are already in state_0_.
                    state_0 = state_0 | 0b1 /* add-active ThrowNodeGen.doThrow(VirtualFrame, PAsyncGenAThrow, Object, Object, Object, Node, PRaiseNode, ThrowNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, IsBuiltinObjectExactProfile, PRaiseNode, PRaiseNode) */;
                    {
                        state_0_ = state_0;
                        return doThrow(frameValue, arguments0Value_, arguments1Value, arguments2Value, arguments3Value, inliningTarget__, raiseReuse__, throwNode__, INLINED_IS_STOP_ASYNC_ITERATION_, INLINED_IS_GENERATOR_EXIT_, INLINED_IS_A_G_WRAPPED_VALUE_, raiseStopIteration__, raiseIgnoredExit__);
                    }
                }
                // Unlike the other nodes, this exception lists the real argument children, so it
                // can point to the nodes that produced each value.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            /**
             * UNINITIALIZED until bit 0 is set, whatever the profiles have recorded.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        private ThrowFactory() {
        }

        @Override
        public Class<AsyncGenThrowBuiltins.Throw> getNodeClass() {
            return AsyncGenThrowBuiltins.Throw.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four executed arguments, each read by a ReadArgumentNode.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            // One construction signature: a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public AsyncGenThrowBuiltins.Throw createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array. A null
            // argument gives a node whose four reader fields are all null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AsyncGenThrowBuiltins.Throw> getInstance() {
            return THROW_FACTORY_INSTANCE;
        }

        /**
         * Passes the array straight to the constructor, which reads at most four entries.
         */
        @NeverDefault
        public static AsyncGenThrowBuiltins.Throw create(ReadArgumentNode[] arguments) {
            return new ThrowNodeGen(arguments);
        }

    }

    /**
     * Factory for the close node, with the same empty create signature as the await factory.
     */
    @GeneratedBy(AsyncGenThrowBuiltins.Close.class)
    public static final class CloseFactory implements NodeFactory<AsyncGenThrowBuiltins.Close> {

        private static final CloseFactory CLOSE_FACTORY_INSTANCE = new CloseFactory();

        /**
         * Uses one state bit and no cached children, like the await and iter nodes. The difference
         * is that it calls the static close method directly instead of an inherited instance
         * method.
         */
        @GeneratedBy(AsyncGenThrowBuiltins.Close.class)
        public static final class CloseNodeGen extends AsyncGenThrowBuiltins.Close {

            @CompilationFinal private int state_0_;

            private CloseNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 != 0 /* is-active close(PAsyncGenAThrow) */) && arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    // Because close is static, the call depends only on the receiver and not on
                    // any node state.
                    return AsyncGenThrowBuiltins.Close.close(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Either records the single specialization and calls close, or throws for a receiver
             * that is not a PAsyncGenAThrow.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PAsyncGenAThrow) {
                    PAsyncGenAThrow arg0Value_ = (PAsyncGenAThrow) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active CloseNodeGen.close(PAsyncGenAThrow) */;
                    {
                        state_0_ = state_0;
                        return AsyncGenThrowBuiltins.Close.close(arg0Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
            }

            /**
             * UNINITIALIZED until the first PAsyncGenAThrow is closed through this node,
             * MONOMORPHIC afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        private CloseFactory() {
        }

        @Override
        public Class<AsyncGenThrowBuiltins.Close> getNodeClass() {
            return AsyncGenThrowBuiltins.Close.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsyncGenThrowBuiltins.Close createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AsyncGenThrowBuiltins.Close> getInstance() {
            return CLOSE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static AsyncGenThrowBuiltins.Close create() {
            return new CloseNodeGen();
        }

    }

    /**
     * Returns the six singletons in a fixed order: await, iter, next, send, throw, close. Each
     * call builds a new list, but the factories in it are always the same instances.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(AwaitFactory.getInstance(), IterFactory.getInstance(), NextFactory.getInstance(), SendFactory.getInstance(), ThrowFactory.getInstance(), CloseFactory.getInstance());
    }

}
