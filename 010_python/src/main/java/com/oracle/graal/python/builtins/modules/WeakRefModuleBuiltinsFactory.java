/*
 * Supplies the node factories for four weakref builtins and the nodes they build. Each node first
 * evaluates its ReadArgumentNode children. Its execute method then tests the argument types
 * against the cases marked active in the state_0_ bitmask and calls the matching method of the
 * parent builtin class. On a miss it leaves compiled code and calls executeAndSpecialize, which
 * picks the first case that fits, sets its bit and runs it, so later calls with the same shape
 * take the fast path. The reference-type node also keeps a short chain of per-receiver libraries
 * for native objects, and replaces it with an uncached library once that chain is full.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.referencetype.PReferenceType;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(WeakRefModuleBuiltins.class)
public final class WeakRefModuleBuiltinsFactory {

    /**
     * Resolved once and shared by the reference-type node. It creates the dispatched library for
     * the lazy-class guard, the per-receiver libraries in the native cache, and the uncached
     * library used after that cache overflows.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the four singleton factories so callers can register every builtin here in one pass.
     * Arrays.asList wraps the array, so the list has a fixed size.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{ReferenceTypeNodeFactory.getInstance(),
                GetWeakRefCountNodeFactory.getInstance(), GetWeakRefsNodeFactory.getInstance(),
                RemoveDeadWeakRefsNodeFactory.getInstance()});
    }

    /**
     * Builds ReferenceTypeNode instances; the node takes three call arguments, each read by its
     * own ReadArgumentNode.
     */
    @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
    public static final class ReferenceTypeNodeFactory implements NodeFactory<WeakRefModuleBuiltins.ReferenceTypeNode> {

        private ReferenceTypeNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.ReferenceTypeNode> getNodeClass() {
            return WeakRefModuleBuiltins.ReferenceTypeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry per argument the node evaluates, in execution order: the first, second and
            // third call arguments.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single constructor signature is one ReadArgumentNode array, which createNode
            // unpacks.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public WeakRefModuleBuiltins.ReferenceTypeNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null. A null array
            // yields a node whose three argument children are all null, and any other shape, such
            // as separate nodes, is rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<WeakRefModuleBuiltins.ReferenceTypeNode> getInstance() {
            return ReferenceTypeNodeFactory.REFERENCE_TYPE_NODE_FACTORY_INSTANCE;
        }

        public static WeakRefModuleBuiltins.ReferenceTypeNode create(ReadArgumentNode[] arguments) {
            return new ReferenceTypeNodeGen(arguments);
        }

        /**
         * Singleton returned by getInstance; the factory holds no state, so one instance serves
         * every caller.
         */
        private static final ReferenceTypeNodeFactory REFERENCE_TYPE_NODE_FACTORY_INSTANCE = new ReferenceTypeNodeFactory();

        @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
        public static final class ReferenceTypeNodeGen extends WeakRefModuleBuiltins.ReferenceTypeNode {

            /**
             * Argument readers evaluated in this order at the start of every execute call; index 0
             * is the first call argument.
             */
            @Node.Child private ReadArgumentNode arguments0Node_;
            @Node.Child private ReadArgumentNode arguments1Node_;
            @Node.Child private ReadArgumentNode arguments2Node_;

            /**
             * Bitmask of activated cases: 0b1 PNone third argument, 0b10 lazy-class first
             * argument, 0b100 marks that refType1_lib_ exists, 0b1000 cached native chain, 0b10000
             * uncached native path, 0b100000 generic fallback. It is volatile because
             * executeAndSpecialize writes it under the lock while execute reads it without one.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 is set once the native cache has overflowed. From then on
             * executeAndSpecialize skips the cached chain and goes straight to the uncached
             * library.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Dispatched library used for the isLazyPythonClass guard. It is created lazily in
             * executeAndSpecialize, so it is null while bit 0b100 is clear, and fallbackGuard_
             * checks that bit before calling it.
             */
            @Node.Child private PythonObjectLibrary refType1_lib_;
            /**
             * Head of a linked list of per-receiver libraries for native second arguments, newest
             * first, holding at most two entries. It is set back to null when the uncached path
             * takes over.
             */
            @Node.Child private RefType3_Data refType3_cache_;
            /**
             * Profile passed to refType on the uncached native path, shared by every receiver
             * because the uncached library is not bound to one.
             */
            @Node.Child private IsBuiltinClassProfile refType4_profile_;

            /**
             * Copies the first three readers; a shorter or null array leaves the remaining
             * children null, and extra entries are ignored.
             */
            private ReferenceTypeNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so changing the result does not replace the
                // node's children.
                return new ReadArgumentNode[]{arguments0Node_, arguments1Node_, arguments2Node_};
            }

            // The generic fallback only applies when none of the inactive specializations would match.
            private boolean fallbackGuard_(int state_0, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                // Example: with state_0 = 0, a PNone third argument and a non-native second
                // argument, the first case is inactive but would match. The fallback is refused,
                // and executeAndSpecialize activates that case instead.
                if ((state_0 & 0b1) == 0 && arguments2Value instanceof PNone && !PGuards.isNativeObject(arguments1Value)) {
                    return false;
                }
                // While refType1_lib_ does not exist (bit 0b100 clear), the lazy-class case is
                // assumed to match because its guard cannot be evaluated. Both halves of the
                // condition short-circuit on that bit before touching the field.
                if ((state_0 & 0b10) == 0 && ((state_0 & 0b100) == 0 || refType1_lib_.isLazyPythonClass(arguments0Value))
                    && ((state_0 & 0b100) == 0 || !PGuards.isNativeObject(arguments1Value))) {
                    return false;
                }
                // Only the uncached native bit is tested here, so a PythonAbstractNativeObject
                // second argument blocks the fallback until the uncached path is active.
                if ((state_0 & 0b10000) == 0 && arguments1Value instanceof PythonAbstractNativeObject) {
                    return false;
                }
                // Reached only when every inactive case has been ruled out, so the fallback does
                // not take inputs that an inactive earlier case would accept.
                return true;
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once into a local, so every test in this call sees the same bits
                // even if another thread specializes meanwhile.
                int state_0 = state_0_;
                // All three arguments are evaluated in order before any test. Their evaluation
                // therefore happens exactly once, even when the call falls through to
                // executeAndSpecialize.
                Object arguments0Value = arguments0Node_.execute(frameValue);
                Object arguments1Value = arguments1Node_.execute(frameValue);
                Object arguments2Value = arguments2Node_.execute(frameValue);
                // 0b111011 masks out 0b100, which only records that the library exists and is not
                // a case by itself. With no case bits set, the node goes straight to
                // specialization.
                if ((state_0 & 0b111011) != 0) {
                    if ((state_0 & 0b11) != 0) {
                        if ((state_0 & 0b1) != 0 && arguments2Value instanceof PNone) {
                            PNone arguments2Value_ = (PNone) arguments2Value;
                            if (!PGuards.isNativeObject(arguments1Value)) {
                                return refType(arguments0Value, arguments1Value, arguments2Value_);
                            }
                        }
                        // The library test runs first, then the native test; both must hold,
                        // otherwise control moves on to the native-object cases.
                        if ((state_0 & 0b10) != 0 && refType1_lib_.isLazyPythonClass(arguments0Value) && !PGuards.isNativeObject(arguments1Value)) {
                            return refType(arguments0Value, arguments1Value, arguments2Value, this.refType1_lib_);
                        }
                    }
                    if ((state_0 & 0b111000) != 0) {
                        // Tests 0b11000 together so the cast is done once for both the cached and
                        // the uncached native paths.
                        if ((state_0 & 0b11000) != 0 && arguments1Value instanceof PythonAbstractNativeObject) {
                            PythonAbstractNativeObject arguments1Value_ = (PythonAbstractNativeObject) arguments1Value;
                            if ((state_0 & 0b1000) != 0) {
                                // The @ExplodeLoop on execute unrolls this walk in compiled code.
                                // The chain has at most two entries, and the first entry whose
                                // library accepts the receiver handles the call.
                                for (RefType3_Data s1_ = this.refType3_cache_; s1_ != null; s1_ = s1_.next_) {
                                    if ((s1_.lib_.accepts(arguments1Value_))) {
                                        return refType(arguments0Value, arguments1Value_, arguments2Value, s1_.lib_, s1_.profile_);
                                    }
                                }
                            }
                            // Reached when no cached library accepts the receiver. Setting this
                            // bit clears 0b1000, and exclude_ stops new entries, so the two native
                            // paths are not active together.
                            if ((state_0 & 0b10000) != 0) {
                                return refType3Boundary(state_0, arguments0Value, arguments1Value_, arguments2Value);
                            }
                        }
                        // The fallback re-checks fallbackGuard_, because inputs that an inactive
                        // case would take must go through executeAndSpecialize instead.
                        if ((state_0 & 0b100000) != 0 && fallbackGuard_(state_0, arguments0Value, arguments1Value, arguments2Value)) {
                            return refType(arguments0Value, arguments1Value, arguments2Value);
                        }
                    }

                }
                // Any input not covered by the active bits invalidates compiled code before the
                // state changes, so the next compilation sees the new bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Runs the uncached native path outside compiled code. It looks up the uncached
             * library for the receiver on every call, and it sets this node as the current
             * encapsulating node for the duration of the call. The previous node is restored in
             * finally, even when refType throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object refType3Boundary(int state_0, Object arguments0Value, PythonAbstractNativeObject arguments1Value, Object arguments2Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary refType3_lib = PYTHON_OBJECT_LIBRARY.getUncached(arguments1Value);
                    return refType(arguments0Value, arguments1Value, arguments2Value, refType3_lib, refType4_profile_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Chooses and activates a case under the node lock, testing cases in the same priority
             * as execute. Each branch records its bit before unlocking and then calls refType
             * without holding the lock. hasLock tells the finally block whether an unlock is still
             * owed, so an exception before a branch unlocks still releases the lock.
             */
            private PReferenceType executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (arguments2Value instanceof PNone) {
                        PNone arguments2Value_ = (PNone) arguments2Value;
                        if (!PGuards.isNativeObject(arguments1Value)) {
                            // The state is published before the call, so a concurrent or reentrant
                            // execute can take the fast path for this input.
                            this.state_0_ = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return refType(arguments0Value, arguments1Value, arguments2Value_);
                        }
                    }
                    // Creates the guard library once; bit 0b100 records that it exists, so the
                    // lazy-class test below and fallbackGuard_ can call it.
                    if ((state_0 & 0b100) == 0) {
                        refType1_lib_ = this.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                        this.state_0_ = state_0 = state_0 | 0b100;
                    }
                    if (refType1_lib_.isLazyPythonClass(arguments0Value) && !PGuards.isNativeObject(arguments1Value)) {
                        // On a match, a fresh dispatched library with limit 2 replaces the one
                        // just used for the guard, and bit 0b10 activates the case.
                        refType1_lib_ = this.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                        this.state_0_ = state_0 = state_0 | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return refType(arguments0Value, arguments1Value, arguments2Value, this.refType1_lib_);
                    }
                    // A native second argument that failed the earlier cases uses per-receiver
                    // libraries until the cache is full.
                    if (arguments1Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arguments1Value_ = (PythonAbstractNativeObject) arguments1Value;
                        int exclude = this.exclude_;
                        // A non-zero exclude means the cache already overflowed once; the cached
                        // chain is then skipped for good.
                        if (exclude == 0) {
                            int count1_ = 0;
                            RefType3_Data s1_ = this.refType3_cache_;
                            // count1_ counts the entries that rejected the receiver. If no entry
                            // accepts, it ends equal to the chain length.
                            if ((state_0 & 0b1000) != 0) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(arguments1Value_))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // Limit of two entries. Example: with two entries that both
                                // reject, count1_ is 2, nothing is added and s1_ stays null, so
                                // control falls through to the uncached path.
                                if (count1_ < 2) {
                                    // The new entry is prepended, pointing at the previous head,
                                    // and gets a library created for this receiver plus its own
                                    // profile.
                                    s1_ = this.insert(new RefType3_Data(this.refType3_cache_));
                                    s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY.create(arguments1Value_));
                                    s1_.profile_ = s1_.insertAccessor(IsBuiltinClassProfile.create());
                                    this.refType3_cache_ = s1_;
                                    this.state_0_ = state_0 = state_0 | 0b1000;
                                }
                            }
                            // Either an existing entry accepted the receiver or a new one was
                            // added; in both cases the call uses that entry's library and profile.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return refType(arguments0Value, arguments1Value_, arguments2Value, s1_.lib_, s1_.profile_);
                            }
                        }

                        // Cache limit exceeded: drop the cached libraries and switch to the uncached one.
                        PythonObjectLibrary refType3_lib = null;
                        // This node is the encapsulating node while the uncached library is
                        // fetched and used, and the previous one is restored in finally.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            refType3_lib = PYTHON_OBJECT_LIBRARY.getUncached(arguments1Value_);
                            // The shared profile is inserted, exclude_ set and the cache dropped.
                            // Then 0xfffffff7 clears only bit 0b1000 and bit 0b10000 is set, so
                            // execute goes to refType3Boundary instead of walking the discarded
                            // chain.
                            this.refType4_profile_ = this.insert(IsBuiltinClassProfile.create());
                            this.exclude_ = exclude | 0b1;
                            refType3_cache_ = null;
                            state_0 = state_0 & 0xfffffff7;
                            this.state_0_ = state_0 = state_0 | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return refType(arguments0Value, arguments1Value_, arguments2Value, refType3_lib, this.refType4_profile_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }

                    // Reached when no earlier case applies, for example with a non-PNone third
                    // argument, a first argument that is not a lazy class and a second argument
                    // that is not a PythonAbstractNativeObject.
                    this.state_0_ = state_0 = state_0 | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return refType(arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED with no case bits and MONOMORPHIC with exactly one case bit
             * and at most one cached native entry. Every other state is POLYMORPHIC, and bit 0b100
             * is ignored through the 0b111011 mask.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b111011) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only when one
                    // case bit is set. For state 0b1100 the masked value is 0b1000; minus one
                    // gives 0b0111, masked again 0b0011, and 0b1100 & 0b0011 is 0.
                    if ((state_0 & (0b111011 & (state_0 & 0b111011) - 1)) == 0) {
                        RefType3_Data s1_ = this.refType3_cache_;
                        // A single active case still counts as polymorphic if the native cache
                        // holds two receiver libraries.
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cache entry for the native-object path: a library created for one receiver, a
             * profile, and the link to the older entry.
             */
            @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
            private static final class RefType3_Data extends Node {

                @Node.Child RefType3_Data next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child IsBuiltinClassProfile profile_;

                /**
                 * Takes the current head as next, which is how new entries end up in front.
                 */
                RefType3_Data(RefType3_Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps the entry itself out of cost reports; the outer node's getCost
                    // inspects the chain instead.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so executeAndSpecialize can adopt the library
                    // and profile as children of this entry rather than of the outer node.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Builds GetWeakRefCountNode instances that read a single argument.
     */
    @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefCountNode.class)
    public static final class GetWeakRefCountNodeFactory implements NodeFactory<WeakRefModuleBuiltins.GetWeakRefCountNode> {

        private GetWeakRefCountNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.GetWeakRefCountNode> getNodeClass() {
            return WeakRefModuleBuiltins.GetWeakRefCountNode.class;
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
        public WeakRefModuleBuiltins.GetWeakRefCountNode createNode(Object... arguments) {
            // Same shape rule as the other factories: exactly one argument, either a
            // ReadArgumentNode array or null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<WeakRefModuleBuiltins.GetWeakRefCountNode> getInstance() {
            return GetWeakRefCountNodeFactory.GET_WEAK_REF_COUNT_NODE_FACTORY_INSTANCE;
        }

        public static WeakRefModuleBuiltins.GetWeakRefCountNode create(ReadArgumentNode[] arguments) {
            return new GetWeakRefCountNodeGen(arguments);
        }

        private static final GetWeakRefCountNodeFactory GET_WEAK_REF_COUNT_NODE_FACTORY_INSTANCE = new GetWeakRefCountNodeFactory();

        @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefCountNode.class)
        public static final class GetWeakRefCountNodeGen extends WeakRefModuleBuiltins.GetWeakRefCountNode {

            @Node.Child private ReadArgumentNode arguments0Node_;

            /**
             * Bit 0b1 marks the PReferenceType case and 0b10 the PNone case; executeAndSpecialize
             * updates it without taking a lock.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Takes the first reader; a null or empty array leaves the child null.
             */
            private GetWeakRefCountNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value = arguments0Node_.execute(frameValue);
                // PReferenceType is tested before PNone, and each case casts to its type and calls
                // the getCount overload for it.
                if ((state_0 & 0b1) != 0 && arguments0Value instanceof PReferenceType) {
                    PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                    return getCount(arguments0Value_);
                }
                if ((state_0 & 0b10) != 0 && arguments0Value instanceof PNone) {
                    PNone arguments0Value_ = (PNone) arguments0Value;
                    return getCount(arguments0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value);
            }

            /**
             * Tests the same two types in the same order, sets the matching bit and calls
             * getCount. Any other argument type raises UnsupportedSpecializationException naming
             * the argument node and value.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state_0 = this.state_0_;
                if (arguments0Value instanceof PReferenceType) {
                    PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                    this.state_0_ = state_0 = state_0 | 0b1;
                    return getCount(arguments0Value_);
                }
                if (arguments0Value instanceof PNone) {
                    PNone arguments0Value_ = (PNone) arguments0Value;
                    this.state_0_ = state_0 = state_0 | 0b10;
                    return getCount(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0Node_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // With both bits set, 0b11 & 0b10 is non-zero, so the node reports
                    // POLYMORPHIC; one bit alone gives MONOMORPHIC.
                    if ((state_0 & (state_0 - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }

    /**
     * Builds GetWeakRefsNode instances for a single PythonObject argument.
     */
    @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefsNode.class)
    public static final class GetWeakRefsNodeFactory implements NodeFactory<WeakRefModuleBuiltins.GetWeakRefsNode> {

        private GetWeakRefsNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.GetWeakRefsNode> getNodeClass() {
            return WeakRefModuleBuiltins.GetWeakRefsNode.class;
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
        public WeakRefModuleBuiltins.GetWeakRefsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<WeakRefModuleBuiltins.GetWeakRefsNode> getInstance() {
            return GetWeakRefsNodeFactory.GET_WEAK_REFS_NODE_FACTORY_INSTANCE;
        }

        public static WeakRefModuleBuiltins.GetWeakRefsNode create(ReadArgumentNode[] arguments) {
            return new GetWeakRefsNodeGen(arguments);
        }

        private static final GetWeakRefsNodeFactory GET_WEAK_REFS_NODE_FACTORY_INSTANCE = new GetWeakRefsNodeFactory();

        @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefsNode.class)
        public static final class GetWeakRefsNodeGen extends WeakRefModuleBuiltins.GetWeakRefsNode {

            @Node.Child private ReadArgumentNode arguments0Node_;

            /**
             * Only bit 0b1 is used; it records that a PythonObject argument has been seen.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private GetWeakRefsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value = arguments0Node_.execute(frameValue);
                // Any PythonObject, including instances of subclasses, takes this path once the
                // bit is set.
                if ((state_0 & 0b1) != 0 && arguments0Value instanceof PythonObject) {
                    PythonObject arguments0Value_ = (PythonObject) arguments0Value;
                    return getRefs(arguments0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value);
            }

            /**
             * Activates the single case for a PythonObject. Any other value raises
             * UnsupportedSpecializationException, so such inputs fail on each call and set no bit.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state_0 = this.state_0_;
                if (arguments0Value instanceof PythonObject) {
                    PythonObject arguments0Value_ = (PythonObject) arguments0Value;
                    this.state_0_ = state_0 = state_0 | 0b1;
                    return getRefs(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0Node_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                // With a single case the node is either uninitialized or monomorphic.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Builds RemoveDeadWeakRefsNode instances that read two arguments.
     */
    @GeneratedBy(WeakRefModuleBuiltins.RemoveDeadWeakRefsNode.class)
    public static final class RemoveDeadWeakRefsNodeFactory implements NodeFactory<WeakRefModuleBuiltins.RemoveDeadWeakRefsNode> {

        private RemoveDeadWeakRefsNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.RemoveDeadWeakRefsNode> getNodeClass() {
            return WeakRefModuleBuiltins.RemoveDeadWeakRefsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public WeakRefModuleBuiltins.RemoveDeadWeakRefsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<WeakRefModuleBuiltins.RemoveDeadWeakRefsNode> getInstance() {
            return RemoveDeadWeakRefsNodeFactory.REMOVE_DEAD_WEAK_REFS_NODE_FACTORY_INSTANCE;
        }

        public static WeakRefModuleBuiltins.RemoveDeadWeakRefsNode create(ReadArgumentNode[] arguments) {
            return new RemoveDeadWeakRefsNodeGen(arguments);
        }

        private static final RemoveDeadWeakRefsNodeFactory REMOVE_DEAD_WEAK_REFS_NODE_FACTORY_INSTANCE = new RemoveDeadWeakRefsNodeFactory();

        @GeneratedBy(WeakRefModuleBuiltins.RemoveDeadWeakRefsNode.class)
        public static final class RemoveDeadWeakRefsNodeGen extends WeakRefModuleBuiltins.RemoveDeadWeakRefsNode {

            @Node.Child private ReadArgumentNode arguments0Node_;
            @Node.Child private ReadArgumentNode arguments1Node_;

            /**
             * Bit 0b1 records the PDict case.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Takes the first two readers; missing ones stay null and extra ones are ignored.
             */
            private RemoveDeadWeakRefsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0Node_, arguments1Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both arguments are read before the test; only the first is type-checked, and the
                // second is passed on as a plain Object.
                Object arguments0Value = arguments0Node_.execute(frameValue);
                Object arguments1Value = arguments1Node_.execute(frameValue);
                if ((state_0 & 0b1) != 0 && arguments0Value instanceof PDict) {
                    PDict arguments0Value_ = (PDict) arguments0Value;
                    return removeDeadRefs(arguments0Value_, arguments1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value, arguments1Value);
            }

            /**
             * A first argument that is not a PDict raises UnsupportedSpecializationException
             * listing both argument nodes and values, whatever the second argument is.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = this.state_0_;
                if (arguments0Value instanceof PDict) {
                    PDict arguments0Value_ = (PDict) arguments0Value;
                    this.state_0_ = state_0 = state_0 | 0b1;
                    return removeDeadRefs(arguments0Value_, arguments1Value);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0Node_, this.arguments1Node_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }
}
