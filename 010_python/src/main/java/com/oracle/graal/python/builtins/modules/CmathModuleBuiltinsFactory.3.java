/*
 * Builds the nodes behind the cmath builtins polar and rect, and picks which typed method each
 * call runs based on the arguments seen so far. Each node keeps an int state_ whose low bits mark
 * the active cases and whose higher bits hold the implicit-cast codes for long and double
 * arguments. The fast path in execute only reads state_. An argument that no active case accepts
 * drops to interpreter mode, and executeAndSpecialize then adds a case under the node lock,
 * records the cast codes and runs the chosen method. Rect also caches up to two
 * PythonObjectLibrary pairs for its general case before switching to uncached libraries.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.complex.ComplexBuiltins;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CoerceToComplexNode;
import com.oracle.graal.python.nodes.util.CoerceToComplexNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/*
 * Generated node factories for the cmath module's builtins, including the
 * polar and rect builtins with their specialization and dispatch logic.
 */
@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every RectNodeGen. Rect uses it to create cached libraries bound
     * to specific receivers and to fetch uncached libraries for the fallback path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(CmathModuleBuiltins.PolarNode.class)
    static final class PolarNodeFactory implements NodeFactory<CmathModuleBuiltins.PolarNode> {

        /**
         * Single shared factory; getInstance always hands out this object, and a new node comes
         * only from create.
         */
        private static final PolarNodeFactory POLAR_NODE_FACTORY_INSTANCE = new PolarNodeFactory();

        private PolarNodeFactory() {
        }

        public Class<CmathModuleBuiltins.PolarNode> getNodeClass() {
            return CmathModuleBuiltins.PolarNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Holds one entry because execute takes a single argument.
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        public CmathModuleBuiltins.PolarNode createNode(Object... arguments) {
            // The node takes no constructor arguments, so any non-empty argument array is
            // rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<CmathModuleBuiltins.PolarNode> getInstance() {
            return POLAR_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.PolarNode create() {
            return new PolarNodeGen();
        }

        @GeneratedBy(CmathModuleBuiltins.PolarNode.class)
        static final class PolarNodeGen extends CmathModuleBuiltins.PolarNode {

            /**
             * Bits 0 to 3 mark doL, doD, doC and doGeneral as active, bits 4 to 6 hold the
             * implicit-long cast code and bits 7 to 8 hold the implicit-double cast code. Bits are
             * only ever added, so once a case is active it stays in use.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Created only when doC is first activated, so it is null until a PComplex argument
             * has been seen.
             */
            @Child private ComplexBuiltins.AbsNode c_absNode_;

            /**
             * This field and general_absNode_ are created together when doGeneral is first
             * activated.
             */
            @Child private CoerceToComplexNode general_coerceToComplex_;
            @Child private ComplexBuiltins.AbsNode general_absNode_;

            private PolarNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    // Read once into a local so every check below uses the same snapshot, even if
                    // another thread specializes the node at the same time.
                    int state = state_;
                    // The cast code stored at specialization time tells isImplicitLong which
                    // conversion to test. For example, a stored code of 2 sits as 0b100000 in
                    // state, and (state & 0b1110000) >>> 4 gives back 2.
                    if ((state & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                        long arg0Long_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                        return doL(arg0Long_);
                    }
                    if ((state & 0b10) != 0 /* is-active doD(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                        double arg0Double_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                        return doD(arg0Double_);
                    }
                    // Tested after the long and double cases, so a value that converts implicitly
                    // to a number never reaches doC while those cases are active.
                    if ((state & 0b100) != 0 /* is-active doC(PComplex, AbsNode) */ && arg0Value instanceof PComplex) {
                        PComplex arg0Complex_ = (PComplex) arg0Value;
                        return doC(arg0Complex_, c_absNode_);
                    }
                    // doGeneral has no type guard, so once it is active it takes every argument
                    // that the earlier cases refused.
                    if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode, AbsNode) */) {
                        return doGeneral(frameValue, arg0Value, general_coerceToComplex_, general_absNode_);
                    }
                }
                // Reaching here means no active case fits. Dropping compiled code lets the code
                // compiled later include the state that executeAndSpecialize is about to add.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private PTuple executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                // The lock covers the read-modify-write of state_ and the insertion of child
                // nodes. The flag records whether it is still held so the finally block never
                // unlocks twice.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int doLongCast0;
                    int doDoubleCast0;
                    // A nonzero result is the cast code for this argument's type, and zero means
                    // no implicit long conversion applies. The branches are tried in the same
                    // order as in execute: long, double, PComplex, then general.
                    if ((doLongCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Long_ = PythonArithmeticTypesGen.asImplicitLong(doLongCast0, arg0Value);
                        // The cast code is merged into the shared cast bits, so a second integer
                        // type seen later adds its own code next to the first.
                        state |= doLongCast0 << 4;
                        this.state_ = state |= 0b1 /* add-active doL(long) */;
                        // The lock is released before the specialization body runs, so that call
                        // does not hold the node lock.
                        lock.unlock();
                        hasLock = false;
                        return doL(arg0Long_);
                    } else if ((doDoubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Double_ = PythonArithmeticTypesGen.asImplicitDouble(doDoubleCast0, arg0Value);
                        state |= doDoubleCast0 << 7;
                        this.state_ = state |= 0b10 /* add-active doD(double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(arg0Double_);
                    } else if (arg0Value instanceof PComplex) {
                        PComplex arg0Complex_ = (PComplex) arg0Value;
                        // insert adopts the new AbsNode as a child of this node before the field
                        // is published through the state bit below.
                        this.c_absNode_ = super.insert((ComplexBuiltins.AbsNode.create()));
                        this.state_ = state |= 0b100 /* add-active doC(PComplex, AbsNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(arg0Complex_, c_absNode_);
                    } else {
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                        this.general_absNode_ = super.insert((ComplexBuiltins.AbsNode.create()));
                        this.state_ = state |= 0b1000 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode, AbsNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frameValue, arg0Value, general_coerceToComplex_, general_absNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts the active bits 0 to 3. x & (x - 1) clears the lowest set bit, so the result
             * is zero only when exactly one bit is set. For example, 0b0101 & 0b0100 = 0b0100,
             * which is not zero, so the node is polymorphic.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1111 & ((state & 0b1111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(CmathModuleBuiltins.RectNode.class)
    static final class RectNodeFactory implements NodeFactory<CmathModuleBuiltins.RectNode> {

        private static final RectNodeFactory RECT_NODE_FACTORY_INSTANCE = new RectNodeFactory();

        private RectNodeFactory() {
        }

        public Class<CmathModuleBuiltins.RectNode> getNodeClass() {
            return CmathModuleBuiltins.RectNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Holds two entries, one for each argument of execute.
            return Arrays.asList(Node.class, Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        public CmathModuleBuiltins.RectNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<CmathModuleBuiltins.RectNode> getInstance() {
            return RECT_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.RectNode create() {
            return new RectNodeGen();
        }

        @GeneratedBy(CmathModuleBuiltins.RectNode.class)
        static final class RectNodeGen extends CmathModuleBuiltins.RectNode {

            /**
             * Bits 0 to 3 mark doLL, doLD, doDL and doDD, bit 4 marks the cached doGeneral and bit
             * 5 marks the uncached doGeneral. Bits 6 to 8 and 14 to 15 hold the long and double
             * cast codes for the first argument. Bits 9 to 11 and 12 to 13 hold the long and
             * double cast codes for the second argument, shared by the pairs that use them.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set once the cached general case has given way to the uncached one. After
             * that no new cache entries are ever created.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a linked list of library pairs. New entries are put in front, and the list
             * is cleared when the uncached path takes over.
             */
            @Child private General0Data general0_cache;

            private RectNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                {
                    int state = state_;
                    // The first argument is converted once, and then both cases that take a long
                    // first argument are tried against the second argument.
                    if ((state & 0b11) != 0 /* is-active doLL(long, long) || doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000) >>> 6, arg0Value)) {
                        long arg0Long_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000) >>> 6, arg0Value);
                        if ((state & 0b1) != 0 /* is-active doLL(long, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000) >>> 9, arg1Value)) {
                            long arg1Long_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000) >>> 9, arg1Value);
                            return doLL(arg0Long_, arg1Long_);
                        }
                        if ((state & 0b10) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value)) {
                            double arg1Double_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value);
                            return doLD(arg0Long_, arg1Double_);
                        }
                    }
                    if ((state & 0b1100) != 0 /* is-active doDL(double, long) || doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000000) >>> 14, arg0Value)) {
                        double arg0Double_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000000) >>> 14, arg0Value);
                        if ((state & 0b100) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000) >>> 9, arg1Value)) {
                            long arg1Long_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000) >>> 9, arg1Value);
                            return doDL(arg0Double_, arg1Long_);
                        }
                        if ((state & 0b1000) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value)) {
                            double arg1Double_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value);
                            return doDD(arg0Double_, arg1Double_);
                        }
                    }
                    // Bits 4 and 5 are tested together first, so numeric-only states skip the
                    // general handling with one check.
                    if ((state & 0b110000) != 0 /* is-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                        if ((state & 0b10000) != 0 /* is-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                            {
                                General0Data s1_ = general0_cache;
                                // The loop is bounded by the cache limit, which lets @ExplodeLoop
                                // unroll it in compiled code. An entry matches only if both of its
                                // libraries accept the current arguments.
                                while (s1_ != null) {
                                    if ((s1_.rLib_.accepts(arg0Value)) && (s1_.phiLib_.accepts(arg1Value))) {
                                        return doGeneral(arg0Value, arg1Value, s1_.rLib_, s1_.phiLib_);
                                    }
                                    s1_ = s1_.next_;
                                }
                            }
                        }
                        if ((state & 0b100000) != 0 /* is-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                            // Runs when the cache is excluded, or when the cache is still active
                            // but no entry matched and bit 5 is set.
                            return general1Boundary(state, arg0Value, arg1Value);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @CompilerDirectives.TruffleBoundary
            private Object general1Boundary(int state, Object arg0Value, Object arg1Value) {
                // The uncached libraries are not children of this node. Setting this node as the
                // encapsulating node gives their calls a location, and the previous value is
                // restored in finally so nested calls are not disturbed.
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary general1RLib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                    PythonObjectLibrary general1PhiLib = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                    return doGeneral(arg0Value, arg1Value, general1RLib, general1PhiLib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            private PComplex executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // Read under the lock together with state_, so the decision to use the cache
                    // or the uncached path follows the latest settings.
                    int exclude = exclude_;
                    int doLongCast0;
                    int doDoubleCast0;
                    // If the first argument is an implicit long but the second is neither long nor
                    // double, no state is written, and the first argument is tested again as a
                    // double below.
                    if ((doLongCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Long_ = PythonArithmeticTypesGen.asImplicitLong(doLongCast0, arg0Value);
                        int doLongCast1;
                        int doDoubleCast1;
                        if ((doLongCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Long_ = PythonArithmeticTypesGen.asImplicitLong(doLongCast1, arg1Value);
                            // Both cast codes are written only on success, so a failed attempt
                            // with a long first argument leaves no cast bits behind.
                            state |= doLongCast0 << 6;
                            state |= doLongCast1 << 9;
                            this.state_ = state |= 0b1 /* add-active doLL(long, long) */;
                            lock.unlock();
                            hasLock = false;
                            return doLL(arg0Long_, arg1Long_);
                        } else if ((doDoubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Double_ = PythonArithmeticTypesGen.asImplicitDouble(doDoubleCast1, arg1Value);
                            state |= doLongCast0 << 6;
                            state |= doDoubleCast1 << 12;
                            this.state_ = state |= 0b10 /* add-active doLD(long, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doLD(arg0Long_, arg1Double_);
                        }
                    }
                    if ((doDoubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Double_ = PythonArithmeticTypesGen.asImplicitDouble(doDoubleCast0, arg0Value);
                        int doLongCast1;
                        int doDoubleCast1;
                        if ((doLongCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Long_ = PythonArithmeticTypesGen.asImplicitLong(doLongCast1, arg1Value);
                            state |= doDoubleCast0 << 14;
                            state |= doLongCast1 << 9;
                            this.state_ = state |= 0b100 /* add-active doDL(double, long) */;
                            lock.unlock();
                            hasLock = false;
                            return doDL(arg0Double_, arg1Long_);
                        } else if ((doDoubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Double_ = PythonArithmeticTypesGen.asImplicitDouble(doDoubleCast1, arg1Value);
                            state |= doDoubleCast0 << 14;
                            state |= doDoubleCast1 << 12;
                            this.state_ = state |= 0b1000 /* add-active doDD(double, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doDD(arg0Double_, arg1Double_);
                        }
                    }
                    // The cached path is considered only while exclusion bit 0 is clear.
                    if (exclude == 0) {
                        int count0_ = 0;
                        General0Data s1_ = general0_cache;
                        if ((state & 0b10000) != 0 /* is-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */) {
                            // Walks the existing entries and counts them. The walk stops at the
                            // first pair whose libraries accept both arguments, and that entry is
                            // reused.
                            while (s1_ != null) {
                                if ((s1_.rLib_.accepts(arg0Value)) && (s1_.phiLib_.accepts(arg1Value))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count0_++;
                            }
                        }
                        if (s1_ == null) {
                            // at most two cached library pairs before falling back to the uncached path
                            if (count0_ < (2)) {
                                // The new entry links to the current head, so the list grows from
                                // the front. For example, a first unmatched pair gives count 0 and
                                // one entry, a second gives count 1 and two entries, and a third
                                // gives count 2, so no entry is added.
                                s1_ = super.insert(new General0Data(general0_cache));
                                // Libraries created for these exact receivers are adopted as
                                // children of the entry, so later calls pass their accepts checks
                                // cheaply.
                                s1_.rLib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                                s1_.phiLib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg1Value)));
                                this.general0_cache = s1_;
                                this.state_ = state |= 0b10000 /* add-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                            }
                        }
                        // s1_ is still null only when the cache is full and nothing matched. In
                        // that case control falls through to the uncached path.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doGeneral(arg0Value, arg1Value, s1_.rLib_, s1_.phiLib_);
                        }
                    }
                    PythonObjectLibrary general1RLib = null;
                    PythonObjectLibrary general1PhiLib = null;
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        general1RLib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                        general1PhiLib = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                        // Switching to uncached sets the exclusion bit, drops the cache list and
                        // swaps bit 4 for bit 5. From then on execute goes straight to
                        // general1Boundary for general arguments.
                        this.exclude_ = exclude |= 0b1 /* add-excluded-polymorphic doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                        this.general0_cache = null;
                        // Bit 4 is cleared so that execute no longer walks the discarded cache.
                        state = (state & ~0b10000 /* remove-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */);
                        this.state_ = state |= 0b100000 /* add-active doGeneral(Object, Object, PythonObjectLibrary, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(arg0Value, arg1Value, general1RLib, general1PhiLib);
                    } finally {
                        encapsulating.set(prev);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses the six active bits, found with the same single-bit test as in polar.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0b111111 & ((state & 0b111111) - 1)) == 0) {
                        General0Data s1_ = general0_cache;
                        // A single active case still counts as polymorphic if its cache holds two
                        // library pairs.
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry: a pair of libraries for the two arguments and a link to the next
             * entry.
             */
            @GeneratedBy(CmathModuleBuiltins.RectNode.class)
            private static final class General0Data extends Node {

                @Child General0Data next_;
                @Child PythonObjectLibrary rLib_;
                @Child PythonObjectLibrary phiLib_;

                General0Data(General0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so the cost of the entry is not counted separately from the
                    // rect node that owns it.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
        }
    }
}
