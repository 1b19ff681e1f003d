/*
 * Builds the nodes behind the cmath tanh and isclose builtins. Each factory object reports its
 * node's argument shape and hands out fresh specializing nodes. Each node keeps an int state_
 * whose low bits mark which specializations are active and whose higher bits record which implicit
 * long or double conversion was seen. The fast execute path tests those bits in a fixed order.
 * Otherwise it leaves compiled code and calls executeAndSpecialize, which takes the node lock,
 * adds a bit and runs the matching operation. isclose also keeps a short chain of cached library
 * nodes, which it replaces for good by uncached libraries once the chain is full.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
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

@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {
    /**
     * Resolved once and shared by every isclose node, both to create cached library instances
     * specialized to a given value and to fetch the uncached instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(CmathModuleBuiltins.TanhNode.class)
    static final class TanhNodeFactory implements NodeFactory<CmathModuleBuiltins.TanhNode> {

        private TanhNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.TanhNode> getNodeClass() {
            return CmathModuleBuiltins.TanhNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Tanh takes a single child-node argument, so the execution signature lists one Node.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single empty node signature means a node can only be built with no constructor
            // arguments, which createNode enforces.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CmathModuleBuiltins.TanhNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Stateless, so one shared instance serves every lookup through getInstance.
         */
        private static final TanhNodeFactory TANH_NODE_FACTORY_INSTANCE = new TanhNodeFactory();

        static NodeFactory<CmathModuleBuiltins.TanhNode> getInstance() {
            return TANH_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.TanhNode create() {
            return new TanhNodeGen();
        }

        /**
         * Specializing node for tanh; a fresh instance starts with state_ zero, so the first call
         * always goes through executeAndSpecialize.
         */
        @GeneratedBy(CmathModuleBuiltins.TanhNode.class)
        static final class TanhNodeGen extends CmathModuleBuiltins.TanhNode {

            /**
             * Bits 0 to 3 are active flags for l, d, c and general. Bits 4 to 6 hold the
             * implicit-long type code and bits 7 and 8 the implicit-double code. CompilationFinal
             * lets compiled code treat the value as constant, so every write is preceded by an
             * invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until the general specialization is first chosen and adopted with insert.
             */
            @Child private CoerceToComplexNode general_coerceToComplex_;

            private TanhNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // The stored 3-bit code picks the same conversion that was seen during
                // specialization. For example, state 0b10001 has l active with code 1, and (state
                // & 0b1110000) >>> 4 recovers 1.
                if ((state & 0b1) != 0 /* is-active l */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                // The implicit-double code is only two bits, so it is masked with 0b110000000 and
                // shifted by 7.
                if ((state & 0b10) != 0 /* is-active d */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                // A PComplex needs no conversion, so a plain type check is enough.
                if ((state & 0b100) != 0 /* is-active c */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                // General accepts any value, so once active it catches everything the earlier
                // checks rejected.
                if ((state & 0b1000) != 0 /* is-active general */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // Nothing active matched. The node is about to change its state, so compiled code
                // that assumed the old state_ is discarded before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Same dispatch as execute, but typed to PComplex; the return type shows each
             * do-method yields a PComplex.
             */
            @Override
            public com.oracle.graal.python.builtins.objects.complex.PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active l */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active d */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active c */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-active general */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Runs under the node lock so two threads cannot both change state_ or insert the
             * coercion child. The checks follow the same order as the fast path, so a value that
             * fits several cases picks the same one both times.
             */
            private com.oracle.graal.python.builtins.objects.complex.PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int l0_argument_;
                    // A zero result means no implicit long conversion applies; any nonzero code is
                    // stored so later fast-path calls repeat the same conversion.
                    if ((l0_argument_ = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(l0_argument_, arg0Value);
                        // Bits are only ever OR-ed in, so earlier specializations stay active
                        // alongside the new one.
                        state_ = state = state | l0_argument_ << 4 /* set-implicit arg0 l0 */ | 0b00000001 /* add-active l */;
                        // The lock is released before running the operation so it is not held
                        // during the computation. Clearing hasLock stops the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    int d0_argument_;
                    if ((d0_argument_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(d0_argument_, arg0Value);
                        state_ = state = state | d0_argument_ << 7 /* set-implicit arg0 d0 */ | 0b00000010 /* add-active d */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        state_ = state = state | 0b00000100 /* add-active c */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // The coercion child must be adopted with insert before use. It is stored
                    // before the general bit is set, so the fast path never sees the bit with a
                    // null child.
                    general_coerceToComplex_ = (CoerceToComplexNode) super.insert((CoerceToComplexNodeGen.create()));
                    state_ = state = state | 0b00001000 /* add-active general */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                } finally {
                    // Releases the lock only when an exception was thrown before one of the
                    // explicit unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // No active bit means the node has never run.
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1111 & state - 1) == 0) {
                    /* is-single-active   l || d || c || general */
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }

            }

        }
    }

    @GeneratedBy(CmathModuleBuiltins.IsCloseNode.class)
    static final class IsCloseNodeFactory implements NodeFactory<CmathModuleBuiltins.IsCloseNode> {

        private IsCloseNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.IsCloseNode> getNodeClass() {
            return CmathModuleBuiltins.IsCloseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // isclose takes four child arguments: the two values and the two tolerances, which is
            // why a relTol and an absTol library is used for the last two.
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CmathModuleBuiltins.IsCloseNode createNode(Object... arguments) {
            // Like tanh, the only valid construction takes no arguments.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final IsCloseNodeFactory IS_CLOSE_NODE_FACTORY_INSTANCE = new IsCloseNodeFactory();

        static NodeFactory<CmathModuleBuiltins.IsCloseNode> getInstance() {
            return IS_CLOSE_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.IsCloseNode create() {
            return new IsCloseNodeGen();
        }

        /**
         * Specializing node for isclose. ccdd takes two PComplex values with double tolerances and
         * ccnn takes two PComplex values with PNone tolerances. general0 uses a cached library
         * chain and general1 uses uncached libraries.
         */
        @GeneratedBy(CmathModuleBuiltins.IsCloseNode.class)
        static final class IsCloseNodeGen extends CmathModuleBuiltins.IsCloseNode {

            /**
             * Bits 0 to 3 mark ccdd, ccnn, general0 and general1 as active. Bits 4 and 5 hold the
             * implicit-double code of the third argument and bits 6 and 7 that of the fourth.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 records that general0 was given up in favour of general1; once set, general0
             * is never activated again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked chain of at most two entries, each with its own coercion nodes and
             * tolerance libraries.
             */
            @Child private General0Data general0_cache;
            @Child private CoerceToComplexNode general1_coerceAToComplex_;
            @Child private CoerceToComplexNode general1_coerceBToComplex_;

            private IsCloseNodeGen() {
            }

            /**
             * ExplodeLoop unrolls the cache walk for compilation, which relies on the chain being
             * short and fixed once compiled.
             */
            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state = state_;
                // Both PComplex-based specializations need PComplex first and second arguments, so
                // that check is shared before the tolerance tests.
                if ((state & 0b11) != 0 /* is-active ccdd || ccnn */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    if (arg1Value instanceof PComplex) {
                        PComplex arg1Value_ = (PComplex) arg1Value;
                        // Both tolerances must pass their stored double conversions, each with its
                        // own 2-bit code, or the code falls through to the ccnn and general
                        // checks.
                        if ((state & 0b1) != 0 /* is-active ccdd */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000) >>> 4, arg2Value)) {
                            double arg2Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000) >>> 4, arg2Value);
                            if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000) >>> 6, arg3Value)) {
                                double arg3Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000) >>> 6, arg3Value);
                                return doCCDD(arg0Value_, arg1Value_, arg2Value_, arg3Value_);
                            }
                        }
                        // Both tolerances must be PNone for ccnn; one PNone with one number
                        // matches neither specialization.
                        if ((state & 0b10) != 0 /* is-active ccnn */ && arg2Value instanceof PNone) {
                            PNone arg2Value_ = (PNone) arg2Value;
                            if (arg3Value instanceof PNone) {
                                PNone arg3Value_ = (PNone) arg3Value;
                                return doCCNN(arg0Value_, arg1Value_, arg2Value_, arg3Value_);
                            }
                        }
                    }
                }
                if ((state & 0b1100) != 0 /* is-active general0 || general1 */) {
                    if ((state & 0b100) != 0 /* is-active general0 */) {
                        // Takes the first entry whose libraries accept both tolerance values.
                        // Entries are prepended, so the newest is tried first.
                        for (General0Data s3_ = general0_cache; s3_ != null; s3_ = s3_.next_) {
                            if (s3_.relTolLib_.accepts(arg2Value) && s3_.absTolLib_.accepts(arg3Value)) {
                                return doGeneral(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, s3_.coerceAToComplex_, s3_.coerceBToComplex_, s3_.relTolLib_, s3_.absTolLib_);
                            }
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active general1 */) {
                        // Points the current encapsulating node at this node while the uncached
                        // libraries run, so they have an owning node. The previous value is
                        // restored in finally.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary general1_relTolLib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            PythonObjectLibrary general1_absTolLib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            return doGeneral(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, this.general1_coerceAToComplex_, this.general1_coerceBToComplex_, general1_relTolLib__, general1_absTolLib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // No active case accepted the arguments, so compiled code is invalidated before
                // the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Tries ccdd, then ccnn, then a general0 cache entry, and finally switches to
             * general1. The result is returned as a boolean and boxed by execute.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        if (arg1Value instanceof PComplex) {
                            PComplex arg1Value_ = (PComplex) arg1Value;
                            int d0_argument_;
                            int d1_argument_;
                            // Both tolerances must be convertible. If only the third is, the ccdd
                            // path is skipped without changing the state.
                            if ((d0_argument_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg2Value)) != 0) {
                                double arg2Value_ = PythonArithmeticTypesGen.asImplicitDouble(d0_argument_, arg2Value);
                                if ((d1_argument_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg3Value)) != 0) {
                                    double arg3Value_ = PythonArithmeticTypesGen.asImplicitDouble(d1_argument_, arg3Value);
                                    // Stores both conversion codes and the ccdd bit together in
                                    // one write. For example, codes 1 and 2 give state |
                                    // 0b10010001.
                                    state_ = state = state | d0_argument_ << 4 /* set-implicit arg2 d0 */ | d1_argument_ << 6 /* set-implicit arg3 d1 */ | 0b00000001 /* add-active ccdd */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doCCDD(arg0Value_, arg1Value_, arg2Value_, arg3Value_);
                                }
                            }
                            if (arg2Value instanceof PNone) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                if (arg3Value instanceof PNone) {
                                    PNone arg3Value_ = (PNone) arg3Value;
                                    state_ = state = state | 0b00000010 /* add-active ccnn */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doCCNN(arg0Value_, arg1Value_, arg2Value_, arg3Value_);
                                }
                            }
                        }
                    }
                    // Skipped after the switch to general1, so the node never goes back to cached
                    // libraries.
                    if ((exclude & 0b1) == 0 /* is-not-exclude general */) {
                        int count3_ = 0;
                        General0Data s3_ = general0_cache;
                        if ((state & 0b100) != 0 /* is-active general0 */) {
                            // Walks the chain looking for an entry that already accepts these
                            // tolerances, counting the entries passed. If none is found, s3_ ends
                            // up null.
                            while (s3_ != null) {
                                if ((s3_.relTolLib_.accepts(arg2Value) && s3_.absTolLib_.accepts(arg3Value))) {
                                    break;
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            // The chain is capped at two entries. With two non-matching entries
                            // already present, s3_ stays null and control moves on to general1.
                            if (count3_ < (2)) {
                                // The new entry links to the old head, so it is prepended. It is
                                // adopted with insert before its children are attached, so they
                                // get a proper parent.
                                s3_ = super.insert(new General0Data(general0_cache));
                                s3_.coerceAToComplex_ = s3_.insertAccessor((CoerceToComplexNodeGen.create()));
                                s3_.coerceBToComplex_ = s3_.insertAccessor((CoerceToComplexNodeGen.create()));
                                // Each library is created for the current tolerance value, so that
                                // entry only accepts values that library supports.
                                s3_.relTolLib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg2Value)));
                                s3_.absTolLib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg3Value)));
                                this.general0_cache = s3_;
                                state_ = state = state | 0b00000100 /* add-active general0 */;
                            }
                        }
                        // Either a matching existing entry or the newly added one; either way it
                        // runs without the lock held.
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doGeneral(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, s3_.coerceAToComplex_, s3_.coerceBToComplex_, s3_.relTolLib_, s3_.absTolLib_);
                        }
                    }
                    PythonObjectLibrary general1_absTolLib__ = null;
                    PythonObjectLibrary general1_relTolLib__ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // General1 gets its own coercion children, because the general0
                            // entries that held them are about to be discarded.
                            this.general1_coerceAToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                            this.general1_coerceBToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                            general1_relTolLib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            general1_absTolLib__ = (PYTHON_OBJECT_LIBRARY_.getUncached());
                            // Marks general0 as excluded, so later misses come straight here
                            // instead of growing the cache again.
                            exclude_ = exclude = exclude | 0b1 /* add-exclude general */;
                            // Drop the cached general0 specializations.
                            this.general0_cache = null;
                            // Clears bit 2 together with dropping the chain, so the fast path
                            // never walks a null cache that is still marked active. Bit 3 is then
                            // set for general1.
                            state = state & 0xfffffffb /* remove-active general0 */;
                            state_ = state = state | 0b00001000 /* add-active general */;
                            lock.unlock();
                            hasLock = false;
                            return doGeneral(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, this.general1_coerceAToComplex_, this.general1_coerceBToComplex_, general1_relTolLib__, general1_absTolLib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts as monomorphic only if a single specialization is active and the general0
             * chain has at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1111 & state - 1) == 0) {
                    /* is-single-active   ccdd || ccnn || general0 || general1 */
                    General0Data s3_ = general0_cache;
                    // A chain of two entries counts as polymorphic even when general0 is the only
                    // active specialization.
                    if ((s3_ == null || s3_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                } else {
                    return NodeCost.POLYMORPHIC;
                }

            }

            /**
             * One cache entry: the coercion nodes and tolerance libraries bound to one pair of
             * tolerance kinds, plus a link to the next entry.
             */
            @GeneratedBy(CmathModuleBuiltins.IsCloseNode.class)
            private static final class General0Data extends Node {

                /**
                 * Next entry in the chain, or null at the end; it is set only by the constructor.
                 */
                @Child General0Data next_;
                @Child CoerceToComplexNode coerceAToComplex_;
                @Child CoerceToComplexNode coerceBToComplex_;
                @Child PythonObjectLibrary relTolLib_;
                @Child PythonObjectLibrary absTolLib_;

                General0Data(General0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports NONE so this holder node adds nothing to the cost reported for the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing node can adopt children into
                    // this entry.
                    return super.insert(node);
                }
            }
        }
    }
}
