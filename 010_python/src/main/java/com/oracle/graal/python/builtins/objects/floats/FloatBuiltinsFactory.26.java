/*
 * Builds the Truffle nodes for three float builtins, RealNode, ImagNode and AsIntegerRatio, each
 * behind a singleton NodeFactory whose createNode accepts a single ReadArgumentNode[] argument.
 * Every node reads its one argument through its child and hands it to the parent class's methods
 * (get, getPFloat, getPFloatOverriden). RealNodeGen and AsIntegerRatioNodeGen keep a bit mask of
 * activated specializations in state_. A value that no active bit accepts drops to the
 * interpreter, where executeAndSpecialize picks a specialization under the node lock, records it
 * in the mask and then runs it. ImagNodeGen keeps no state and passes the raw argument straight to
 * get.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {
    /**
     * Resolved once and shared by every RealNodeGen: create gives a library cached for one
     * receiver, and getUncached gives the library used by the uncached fallback specializations.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(FloatBuiltins.RealNode.class)
    static final class RealNodeFactory implements NodeFactory<FloatBuiltins.RealNode> {

        private RealNodeFactory() {}

        @Override
        public Class<FloatBuiltins.RealNode> getNodeClass() {
            return FloatBuiltins.RealNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public FloatBuiltins.RealNode createNode(Object... arguments) {
            // The signature check requires exactly one argument that is a ReadArgumentNode[] or
            // null; a null array passes and yields a node whose argument child is null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * A single shared instance, handed out by getInstance; the private constructor prevents
         * others.
         */
        private static final RealNodeFactory REAL_NODE_FACTORY_INSTANCE = new RealNodeFactory();

        static NodeFactory<FloatBuiltins.RealNode> getInstance() {
            return REAL_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.RealNode create(ReadArgumentNode[] arguments) {
            return new RealNodeGen(arguments);
        }

        @GeneratedBy(FloatBuiltins.RealNode.class)
        static final class RealNodeGen extends FloatBuiltins.RealNode {

            /**
             * Evaluated once per execute call to produce the receiver that every specialization
             * inspects.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Bits of activated specializations: 0b1 is the double path, 0b10 the cached getPFloat
             * chain, 0b100 the uncached getPFloat path, 0b1000 the cached getPFloatOverriden chain
             * and 0b10000 the uncached getPFloatOverriden path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 means the cached getPFloat chain was replaced by its uncached path and must
             * not be rebuilt; bit 0b10 means the same for the getPFloatOverriden chain.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Heads of singly linked cache chains; new entries are pushed at the head, and
             * executeAndSpecialize adds at most two per chain.
             */
            @Node.Child private GetPFloat0Data getPFloat0_cache;
            @Node.Child private GetPFloatOverriden0Data getPFloatOverriden0_cache;

            private RealNodeGen(ReadArgumentNode[] arguments) {
                // Only the first element is used; a null or empty array leaves the child null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh one-element array, so callers cannot replace the child through
                // it.
                return new ReadArgumentNode[] { arguments0_ };
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // The mask is read once so that every check in this call sees the same value even
                // if another thread specializes the node concurrently.
                int state = state_;
                Object argumentValue_ = arguments0_.execute(frameValue);
                if ((state & 0b1) != 0 && argumentValue_ instanceof Double) {
                    double argumentValue__ = (double) argumentValue_;
                    return get(argumentValue__);
                }
                // 0b11110 covers all four PFloat specializations, so a single test skips them
                // together when none is active.
                if ((state & 0b11110) != 0 && argumentValue_ instanceof PFloat) {
                    PFloat argumentValue__ = (PFloat) argumentValue_;
                    if ((state & 0b10) != 0) {
                        GetPFloat0Data s1_ = getPFloat0_cache;
                        while (s1_ != null) {
                            // An entry applies only if its library accepts this receiver and the
                            // receiver's class cannot be overridden; otherwise the walk moves on
                            // to the next entry.
                            if ((s1_.lib_.accepts((argumentValue__))) && (PGuards.cannotBeOverridden(s1_.lib_.getLazyPythonClass(argumentValue__)))) {
                                return getPFloat(argumentValue__, s1_.lib_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b100) != 0) {
                        // This node is made the current encapsulating node while the uncached
                        // library is in use, and the previous node is restored in finally so that
                        // nesting stays balanced.
                        EncapsulatingNodeReference encapsulatingRef_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulatingRef_.set(this);
                        try {
                            PythonObjectLibrary pFloatLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            if ((PGuards.cannotBeOverridden(pFloatLib__.getLazyPythonClass(argumentValue__)))) {
                                // The call goes through a TruffleBoundary method, so the uncached
                                // library work is not compiled inline into this path.
                                return getPFloat1Boundary(state, argumentValue__);
                            }
                        } finally {
                            encapsulatingRef_.set(encapsulatingNode_);
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        GetPFloatOverriden0Data s4_ = getPFloatOverriden0_cache;
                        while (s4_ != null) {
                            // Uses the same chain walk as the getPFloat chain with the guard
                            // inverted: it matches only receivers whose class can be overridden.
                            if ((s4_.lib_.accepts((argumentValue__))) && (!(PGuards.cannotBeOverridden(s4_.lib_.getLazyPythonClass(argumentValue__))))) {
                                return getPFloatOverriden(argumentValue__, s4_.lib_);
                            }
                            s4_ = s4_.next_;
                        }
                    }
                    if ((state & 0b10000) != 0) {
                        EncapsulatingNodeReference encapsulatingRef_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulatingRef_.set(this);
                        try {
                            PythonObjectLibrary overridenPFloatLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            if ((!(PGuards.cannotBeOverridden(overridenPFloatLib__.getLazyPythonClass(argumentValue__))))) {
                                return getPFloatOverriden1Boundary(state, argumentValue__);
                            }
                        } finally {
                            encapsulatingRef_.set(encapsulatingNode_);
                        }
                    }
                }
                // No active specialization accepted the value, so compiled code is discarded
                // before the mask changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argumentValue_);
            }

            @CompilerDirectives.TruffleBoundary
            private java.lang.Object getPFloat1Boundary(int state, com.oracle.graal.python.builtins.objects.floats.PFloat argumentValue__) {
                PythonObjectLibrary pFloatLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                return getPFloat(argumentValue__, pFloatLib__);
            }

            @CompilerDirectives.TruffleBoundary
            private java.lang.Object getPFloatOverriden1Boundary(int state, com.oracle.graal.python.builtins.objects.floats.PFloat argumentValue__) {
                PythonObjectLibrary overridenPFloatLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                return getPFloatOverriden(argumentValue__, overridenPFloatLib__);
            }

            /**
             * Holds the node lock and tries specializations in a fixed order: double, cached
             * getPFloat, uncached getPFloat, cached getPFloatOverriden, uncached
             * getPFloatOverriden. The first that fits records its bit in state_ and, once the lock
             * is released, returns that specialization's result.
             */
            private Object executeAndSpecialize(Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (argumentValue instanceof Double) {
                        double argumentValue_ = (double) argumentValue;
                        // The bit is published before unlocking, so later execute calls take the
                        // fast path for doubles.
                        state_ = state = state | 0b1;
                        // The lock is released before the builtin runs, and hasLock is cleared so
                        // that finally does not unlock a second time.
                        lock.unlock();
                        hasLock = false;
                        return get(argumentValue_);
                    }
                    if (argumentValue instanceof PFloat) {
                        PFloat argumentValue_ = (PFloat) argumentValue;
                        // Skipped once the uncached getPFloat path has taken over, so the cached
                        // chain is never rebuilt.
                        if ((exclude & 0b1) == 0) {
                            // Counts the entries walked without a match. For example, with two
                            // non-matching entries the count reaches 2, the limit check below
                            // fails, no third entry is added and the uncached path is tried
                            // instead.
                            int getPFloat_cache_count_ = 0;
                            GetPFloat0Data s1_ = getPFloat0_cache;
                            if ((state & 0b10) != 0) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts((argumentValue_))) && (PGuards.cannotBeOverridden(s1_.lib_.getLazyPythonClass(argumentValue_)))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    getPFloat_cache_count_++;
                                }
                            }
                            if (s1_ == null) {
                                {
                                    // A library specialized for this receiver; it is kept only if
                                    // the guard holds and the chain is still below its limit.
                                    PythonObjectLibrary lib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create((argumentValue_))));
                                    if ((PGuards.cannotBeOverridden(lib1.getLazyPythonClass(argumentValue_))) && getPFloat_cache_count_ < (2)) {
                                        // The new entry points to the old head and becomes the new
                                        // head, so the most recently added receiver type is
                                        // checked first.
                                        s1_ = super.insert(new GetPFloat0Data(getPFloat0_cache));
                                        s1_.lib_ = s1_.insertAccessor((lib1));
                                        this.getPFloat0_cache = s1_;
                                        state_ = state = state | 0b10;
                                    }
                                }
                            }
                            // Non-null here means either an existing entry matched or a new one
                            // was just added.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getPFloat(argumentValue_, s1_.lib_);
                            }
                        }
                        PythonObjectLibrary pFloatLib_ = null;
                        {
                            EncapsulatingNodeReference encapsulatingRef_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulatingRef_.set(this);
                            try {
                                pFloatLib_ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                if ((PGuards.cannotBeOverridden(pFloatLib_.getLazyPythonClass(argumentValue_)))) {
                                    // Switching to the uncached path sets the exclude bit, drops
                                    // the chain and clears 0b10 with mask 0xfffffffd while setting
                                    // 0b100, so only the uncached getPFloat path stays active.
                                    this.exclude_ = exclude = exclude | 0b1;
                                    this.getPFloat0_cache = null;
                                    state_ = state = (state & 0xfffffffd) | 0b100;
                                    lock.unlock();
                                    hasLock = false;
                                    return getPFloat(argumentValue_, pFloatLib_);
                                }
                            } finally {
                                encapsulatingRef_.set(encapsulatingNode_);
                            }
                        }
                        // Reached when the receiver's class can be overridden, since the uncached
                        // getPFloat guard above failed; it follows the same steps as the getPFloat
                        // chain.
                        if ((exclude & 0b10) == 0) {
                            int getPFloatOverriden_cache_count_ = 0;
                            GetPFloatOverriden0Data s4_ = getPFloatOverriden0_cache;
                            if ((state & 0b1000) != 0) {
                                while (s4_ != null) {
                                    if ((s4_.lib_.accepts((argumentValue_))) && (!(PGuards.cannotBeOverridden(s4_.lib_.getLazyPythonClass(argumentValue_))))) {
                                        break;
                                    }
                                    s4_ = s4_.next_;
                                    getPFloatOverriden_cache_count_++;
                                }
                            }
                            if (s4_ == null) {
                                {
                                    PythonObjectLibrary lib4 = super.insert((PYTHON_OBJECT_LIBRARY_.create((argumentValue_))));
                                    // Same limit of two entries as the getPFloat chain, with the
                                    // overridability guard inverted.
                                    if ((!(PGuards.cannotBeOverridden(lib4.getLazyPythonClass(argumentValue_)))) && getPFloatOverriden_cache_count_ < (2)) {
                                        s4_ = super.insert(new GetPFloatOverriden0Data(getPFloatOverriden0_cache));
                                        s4_.lib_ = s4_.insertAccessor((lib4));
                                        this.getPFloatOverriden0_cache = s4_;
                                        state_ = state = state | 0b1000;
                                    }
                                }
                            }
                            if (s4_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getPFloatOverriden(argumentValue_, s4_.lib_);
                            }
                        }
                        PythonObjectLibrary overridenPFloatLib_ = null;
                        {
                            EncapsulatingNodeReference encapsulatingRef_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulatingRef_.set(this);
                            try {
                                overridenPFloatLib_ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                if ((!(PGuards.cannotBeOverridden(overridenPFloatLib_.getLazyPythonClass(argumentValue_))))) {
                                    // Mirrors the getPFloat switch: mask 0xfffffff7 clears 0b1000
                                    // and 0b10000 marks the uncached overriden path.
                                    this.exclude_ = exclude = exclude | 0b10;
                                    this.getPFloatOverriden0_cache = null;
                                    state_ = state = (state & 0xfffffff7) | 0b10000;
                                    lock.unlock();
                                    hasLock = false;
                                    return getPFloatOverriden(argumentValue_, overridenPFloatLib_);
                                }
                            } finally {
                                encapsulatingRef_.set(encapsulatingNode_);
                            }
                        }
                    }
                    // Thrown when no specialization's type check and guard accepted the value, for
                    // example a value that is neither a Double nor a PFloat.
                    throw new UnsupportedSpecializationException(this, new Node[] { arguments0_ }, argumentValue);
                } finally {
                    // Unlocks only on paths that did not already release the lock before
                    // returning, including the exception path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // An empty mask means nothing has run yet. A single active bit, with each chain
                // holding at most one entry, is monomorphic; everything else is polymorphic. For
                // example, state 0b10 with one chain entry is monomorphic, and 0b11 is
                // polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so it is zero only when
                    // exactly one bit is set; for example 0b100 & 0b011 is 0.
                    if ((state & (state - 1/* Remove least significant bit */)) == 0 /* is-single-active  */) {
                        GetPFloat0Data s1_ = getPFloat0_cache;
                        GetPFloatOverriden0Data s4_ = getPFloatOverriden0_cache;
                        if ((s1_ == null || s1_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(FloatBuiltins.RealNode.class)
            private static final class GetPFloat0Data extends Node {

                @Node.Child GetPFloat0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                GetPFloat0Data(GetPFloat0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so that entries do not add to the cost; RealNodeGen.getCost
                    // judges the chain by its length instead.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            @GeneratedBy(FloatBuiltins.RealNode.class)
            private static final class GetPFloatOverriden0Data extends Node {

                @Node.Child GetPFloatOverriden0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                GetPFloatOverriden0Data(GetPFloatOverriden0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
        }
    }

    @GeneratedBy(FloatBuiltins.ImagNode.class)
    static final class ImagNodeFactory implements NodeFactory<FloatBuiltins.ImagNode> {

        private ImagNodeFactory() {}

        @Override
        public Class<FloatBuiltins.ImagNode> getNodeClass() {
            return FloatBuiltins.ImagNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public FloatBuiltins.ImagNode createNode(Object... arguments) {
            // Uses the same one-argument signature check as RealNodeFactory.createNode.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final ImagNodeFactory IMAG_NODE_FACTORY_INSTANCE = new ImagNodeFactory();

        static NodeFactory<FloatBuiltins.ImagNode> getInstance() {
            return IMAG_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.ImagNode create(ReadArgumentNode[] arguments) {
            return new ImagNodeGen(arguments);
        }

        @GeneratedBy(FloatBuiltins.ImagNode.class)
        static final class ImagNodeGen extends FloatBuiltins.ImagNode {

            @Node.Child private ReadArgumentNode arguments0_;

            private ImagNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0 = arguments0_.execute(frameValue);
                // The argument is forwarded as an Object without any type check or unboxing.
                return get(argument0);
            }

            @Override
            public NodeCost getCost() {
                // Always monomorphic, since there is only a single path.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(FloatBuiltins.AsIntegerRatio.class)
    static final class AsIntegerRatioFactory implements NodeFactory<FloatBuiltins.AsIntegerRatio> {

        private AsIntegerRatioFactory() {}

        @Override
        public Class<FloatBuiltins.AsIntegerRatio> getNodeClass() {
            return FloatBuiltins.AsIntegerRatio.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public FloatBuiltins.AsIntegerRatio createNode(Object... arguments) {
            // Uses the same one-argument signature check as the other factories.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final AsIntegerRatioFactory AS_INTEGER_RATIO_FACTORY_INSTANCE = new AsIntegerRatioFactory();

        static NodeFactory<FloatBuiltins.AsIntegerRatio> getInstance() {
            return AS_INTEGER_RATIO_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.AsIntegerRatio create(ReadArgumentNode[] arguments) {
            return new AsIntegerRatioNodeGen(arguments);
        }

        @GeneratedBy(FloatBuiltins.AsIntegerRatio.class)
        static final class AsIntegerRatioNodeGen extends FloatBuiltins.AsIntegerRatio {

            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Only bit 0b1 is used: it is set once the double specialization has been activated.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Branch profiles passed to get; they are created only when the double specialization
             * is first activated, and are null before that.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile nanProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile infProfile_;

            private AsIntegerRatioNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object argumentValue_ = arguments0_.execute(frameValue);
                // Any non-zero state means the double path is active, so its profiles already
                // exist.
                if (state != 0 /* is-active */ && argumentValue_ instanceof Double) {
                    double argumentValue__ = (double) argumentValue_;
                    return get(argumentValue__, nanProfile_, infProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argumentValue_);
            }

            private PTuple executeAndSpecialize(Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (argumentValue instanceof Double) {
                        double argumentValue_ = (double) argumentValue;
                        // The profiles are assigned before the state bit is published, so a fast
                        // path that sees the bit also finds non-null profiles.
                        this.nanProfile_ = ConditionProfile.createBinaryProfile();
                        this.infProfile_ = ConditionProfile.createBinaryProfile();
                        state_ = state = state | 0b1 /* add-active */;
                        lock.unlock();
                        hasLock = false;
                        return get(argumentValue_, nanProfile_, infProfile_);
                    }
                    // Any argument that is not a Double has no specialization and ends here.
                    throw new UnsupportedSpecializationException(this, new Node[] { arguments0_ }, argumentValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Zero means not yet specialized; otherwise the single double path makes the node
                // monomorphic.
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
